/*
 * Carries one yes-or-no answer about whether a file exists, written as the "validfile" attribute
 * of a "fileexists" element with the text "true" or "false".
 */
package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A response holding a boolean
 */
public class FileExistsResponse extends EMResponseImpl implements EMDataIO
    {
    private static final String fileExistsElement = "fileexists";
    private static final String validFileAttribute = "validfile";

    private boolean exists;

    public FileExistsResponse(){}

    public FileExistsResponse(boolean exists)
        {
        this.exists = exists;
        }

    public boolean fileExists()
        {
        return exists;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);
        Element fileExists = new Element(fileExistsElement);
        fileExists.setAttribute(validFileAttribute, (exists) ? "true" : "false" );
        result.addContent(fileExists);
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        Element fileExists = in.getChild(fileExistsElement);
        // Only the exact text "true" reads as existing; for example, "TRUE" gives false.
        exists = fileExists.getAttributeValue(validFileAttribute).equals("true");
        }
    }
