/*
 * Carries one success flag, written as the text true or false of a success element.
 */
package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

public class DeployAppResponse extends EMResponseImpl implements EMDataIO
{
  private boolean successful = false;
  private static final String successTag = "success";

  /** Creates a new instance of DeployAppResponse */
  public DeployAppResponse()
  {
  }

  public DeployAppResponse(boolean success)
  {
    successful = success;
  }

  public boolean wasSuccessful()
  {
    return successful;
  }

  public Element writeData() throws JDOMException
  {
    Element data = new Element(XML_NAME);
    Element sd = new Element(successTag);
    sd.setText(successful ? "true" : "false");
    data.addContent(sd);
    return data;
  }

  public void readData(Element dataElement) throws JDOMException
  {
    // Only the exact text "true" reads as success, and a missing success element makes getChild
    // return null so this line throws.
    successful = dataElement.getChild(successTag).getText().equals("true");
  }
}
