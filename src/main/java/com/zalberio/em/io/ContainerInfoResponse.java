/*
 * Holds four container strings (API version, container name, web-apps directory and context path)
 * and writes them as attributes of a single info element inside the data element. readData
 * reverses this, so the attribute names used by both methods must stay in step.
 */
package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ContainerInfoResponse extends EMResponseImpl implements EMDataIO
{
  private String apiVersion;
  private String containerName;
  private String webAppsDirectory;
  private String contextPath;
  private static final String infoTag = "info";
  private static final String apiAttribute = "api";
  private static final String containerAttribute = "container";
  private static final String appsDirAttribute = "apps_dir";
  private static final String contextAttribute = "context";

  /** Creates a new instance of ContainerInfoResponse */
  public ContainerInfoResponse()
  {
  }

  public ContainerInfoResponse(String apiVersion, String containerName, String webAppsDir, String contextPath)
  {
    this.apiVersion = apiVersion;
    this.containerName = containerName;
    webAppsDirectory = webAppsDir;
    this.contextPath = contextPath;
  }

  public String getAPIVersion()
  {
    return apiVersion;
  }

  public String getContainer()
  {
    return containerName;
  }

  public String getWebAppsDirectory()
  {
    return webAppsDirectory;
  }

  public String getContextPath()
  {
    return contextPath;
  }

  public Element writeData() throws JDOMException
  {
    Element data = new Element(XML_NAME);
    // Only one info element is written, and readData reads just the first info child.
    Element r = new Element(infoTag);
    r.setAttribute(apiAttribute, apiVersion);
    r.setAttribute(containerAttribute, containerName);
    r.setAttribute(appsDirAttribute, webAppsDirectory);
    r.setAttribute(contextAttribute, contextPath);
    data.addContent(r);
    return data;
  }

  public void readData(Element dataElement) throws JDOMException
  {
    // Expects an info child: if it is absent, getChild returns null and the next line throws
    // NullPointerException, while a missing attribute only leaves its field null.
    Element r = dataElement.getChild(infoTag);
    apiVersion = r.getAttributeValue(apiAttribute);
    containerName = r.getAttributeValue(containerAttribute);
    webAppsDirectory = r.getAttributeValue(appsDirAttribute);
    contextPath = r.getAttributeValue(contextAttribute);
  }
}
