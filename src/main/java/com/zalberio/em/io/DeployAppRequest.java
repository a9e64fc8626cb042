package com.zalberio.em.io;

import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.appbuilder.DeployConfig;
import com.zalberio.em.util.TagWidget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

/**
 * A request to deploy a web application.  This request is processed on the server, where
 * it builds a .war file from the information sent by the client's DeployConfig.
 */
public class DeployAppRequest extends EMRequestImpl implements EMDataIO, ServerSideExtras
{
  /**
   * Only the client-side constructor sets this, and writeData needs it. On the server the fields
   * below are filled by DeployAppRequestSSE.readData, because readData here does nothing.
   */
  protected DeployConfig webAppInfo;

  protected String title;
  protected String description;
  protected String mapAppXml;
  protected String warName;
  protected String jspName;
  protected String directory;

  protected boolean useForwarding;
  protected String forwardingContext;
  protected String forwardingAlias;
  protected boolean customLocation;
  protected int timeout;  // session timeout
  protected String defaultMap;
  protected String emsDirectory;
  protected String mapXtremeUrl;
  protected String mapMarkerUrl;
  protected String routingUrl;
  protected String serverEncoding;

  /* build war file with using HashMap for storing TLD files */
  protected HashMap tldFiles = new HashMap(6);
  /**
   * Bitmask of EMServiceType values, ORed together from the widgets. Each set bit selects a client
   * subdirectory in collectFiles.
   */
  protected int requiredServices = 0;
  /**
   * Comma-separated bean names, written to web.xml as the "Beans" init parameter.
   */
  protected String beans="";

  protected static final String webAppTag = "web_app";
  protected static final String widgetTag = "widget";
  protected static final String titleAttribute = "title";
  protected static final String descriptionAttribute = "description";
  protected static final String warNameAttribute = "war_name";
  protected static final String jspNameAttribute = "jsp_name";
  protected static final String directoryAttribute = "directory";
  protected static final String useForwardingAttribute = "use_forwarding";
  protected static final String forwardingContextAttribute = "forwarding_context";
  protected static final String forwardingAliasAttribute = "forwarding_alias";
  protected static final String customLocationAttribute = "custom_location";
  protected static final String timeoutAttribute = "timeout";
  protected static final String defaultMapAttribute = "default_map";
  protected static final String reqServicesAttribute = "req_services";
  protected static final String classAttribute = "class";
  protected static final String emsDirectoryAttribute = "ems_directory";
  protected static final String mapXtremeUrlAttribute = "mapxtreme_url";
  protected static final String mapMarkerUrlAttribute = "mapmarker_url";
  protected static final String routingUrlAttribute = "routing_url";
  protected static final String serverEncodingAttribute = "server_encoding";
  protected static final String widgetPrefixAttribute = "widget_prefix";
  protected static final String widgetTldFileAttribute = "widget_tld_file";

  protected static final String requestHandlerClass = "com.zalberio.jsptags.RequestHandler";
  protected static final String serviceTypeClass = "com.zalberio.em.EMServiceType";

  protected static final String clientDir = "client";
  protected static final String mapXtremeDir = "mapxtreme";
  protected static final String imagesDir = "images";
  protected static final String webInfDir = "WEB-INF";
  protected static final String jsDir = "js";
  protected static final String jspDir = "jsp";
  protected static final String tldsDir = "tlds";
  protected static final String libDir = "lib";

  /**
   * Create an empty request; its data is filled in by readData.
   */
  public DeployAppRequest() {
  }

  /**
   * Create a request to build a web application
   * @param info Web appplication build information
   */
  public DeployAppRequest(DeployConfig info)
  {
    webAppInfo = info;
  }

  /**
   * Never reports a failure by throwing: buildWar prints its exceptions and returns false, which
   * becomes an unsuccessful response.
   */
  public EMResponse process() throws Exception
  {
    return new DeployAppResponse(buildWar());
  }

  /**
   * Create the war
   */
  private boolean buildWar()
  {
    JarOutputStream jarOut = null;
    FileInputStream fin = null;

    try
    {
      // The war is first written as a .tmp file, so an existing .war stays in place until the
      // build finishes. With a "/" separator, directory "/apps" and warName "demo" give
      // "/apps/demo.tmp" and then "/apps/demo.war".
      String warFileBase = ensureTrailingSeparator(directory) + warName;
      String warFileName = warFileBase + ".war";
      String tmpFileName = warFileBase + ".tmp";

      // Initialize a manifest object
      String manifestStr = "Manifest-Version: 1.0\n";

      // Convert the String to an InputStream and construct the Manifest
      Manifest manifest = new Manifest(new ByteArrayInputStream(manifestStr.getBytes()));

      // Create a output stram for the JAR file
      jarOut = new JarOutputStream(new FileOutputStream(new File(tmpFileName)), manifest);

      // Entry names inside the archive always use "/", whatever File.separator is. For example,
      // libPath is "WEB-INF/lib/".
      String webInfPath = ensureTrailingSlash(webInfDir);
      String libPath = webInfPath + ensureTrailingSlash(libDir);
      String tldPath = webInfPath + ensureTrailingSlash(tldsDir);
      String jsPath = ensureTrailingSlash(jsDir);
      String jspPath = ensureTrailingSlash(jspDir);
      String imagesPath = ensureTrailingSlash(imagesDir);

      String localPath = null;
      JarEntry jarEntry = null;
      byte[]writeBuffer = new byte[512];
      int len;

      // Collect all the files that need to be added to the WAR
      Vector files = collectFiles();

      // Use a hash map to keep track of which JAR we've added
      HashMap jarAdded = new HashMap();
      // Set by the JSP and web.xml steps; the file entries above do not affect it.
      boolean success;

      // add jar, tld, images, js, jsp to war
      for (int i=0; i<files.size(); i++)
      {
        File f = (File)files.elementAt(i);
        String filename = f.getName();

        // Choose the location inside the war by the file's extension
        if (filename.endsWith(".tld"))
          localPath = tldPath;

        else if (filename.endsWith(".jar"))
          localPath = libPath;

        else if (filename.endsWith(".js"))
          localPath = jsPath;

          // add jsp files
        else if (filename.endsWith(".jsp"))
          localPath = jspPath;

          // save images
        else if (filename.endsWith(".gif") || filename.endsWith(".jpg") ||
                filename.endsWith(".jpeg") )
          localPath = imagesPath;
        else
          localPath = null;

        // Other extensions are skipped. Only jars are de-duplicated by name, so when two
        // directories hold the same jar name, the one collectFiles listed first wins. The mapinfo
        // files come first.
        if (localPath == null || (filename.endsWith(".jar") && jarAdded.containsKey(filename)))
          continue;

        // Create a new entry in the JAR file
        jarEntry = new JarEntry(localPath+filename);

        // Kept in the outer variable so the finally block can close it if copying throws.
        fin = new FileInputStream(f);

        // Add to the new entry
        jarOut.putNextEntry(jarEntry);

        // Read in the bytes
        while ((len = fin.read(writeBuffer)) != -1)
        {
          // Write out the bytes to the JAR file
          jarOut.write(writeBuffer, 0, len);
        }
        jarOut.flush();

        // Close the file input stream for this file
        fin.close();
        fin = null;

        // Only the key is used; the value does not matter.
        jarAdded.put(filename, null);
      }

      // Now we need to write out the jsp file.
      jarOut.putNextEntry(new JarEntry(jspName + ".jsp"));
      // The JSP sits at the archive root as jspName + ".jsp". This must match the MapPage init
      // parameter that writeWebXml emits.
      success = writeJsp(jarOut);
      jarOut.flush();

      // web.xml is written only if the JSP was written; otherwise the build counts as failed.
      if (success)
      {
        // Generate and write out the web.xml file
        jarOut.putNextEntry(new JarEntry(webInfPath + "web.xml"));
        success = writeWebXml(jarOut);
        jarOut.flush();
      }

      // Close the output stream
      jarOut.close();
      // Cleared so the finally block does not close the stream a second time.
      jarOut = null;

      // Rename temporary file to war file; an incomplete one is dropped instead.
      File f1 = new File(tmpFileName);
      File f2 = new File(warFileName);
      // On failure the temporary file is removed. On success an existing war is deleted first,
      // because File.renameTo can fail on some platforms when the target exists.
      if (!success)
        f1.delete();
      else if (f2.exists())
        f2.delete();
      // Returns false if the rename fails; in that case the .tmp file is left on disk.
      return success && f1.renameTo(f2);
    }
    catch (Exception e) { e.printStackTrace(); }
    finally
    {
      // Close the stream if it is still open - when an exception occurs control jumps here immediately
      try
      {
        if (jarOut != null) jarOut.close();
        jarOut = null;

        if (fin != null) fin.close();
        fin = null;

      }
      catch (Exception e) { e.printStackTrace(); }
    }

    // Reached only after an exception. The partly written .tmp file is not deleted on this path.
    return false;
  }

  /**
   * Collect the files that need to be added to the .war file.
   * This includes files from the widgets, extensions, etc.
   */
  private Vector collectFiles()
  {
    Vector files = new Vector();
    // emsDirectory must be set, or ensureTrailingSeparator throws NullPointerException.
    String path = ensureTrailingSeparator(emsDirectory) + ensureTrailingSeparator(clientDir);

    // Add the MapInfo files
    addMatchingFiles(files, path, new String[] {"jar", "tld"}, "mapinfo");

    // Keep track of the composite services which were already added, and thus should not
    // checked again when scanning the tlds.
    ArrayList cServices = new ArrayList();
    // Marked as scanned so the loop over tldFiles below does not scan its folder again.
    cServices.add("mapinfo");

    try
    {
      // Add all of the composite directories
      Class serviceTypeClz = Class.forName(serviceTypeClass);
      // Every declared field is read with getInt(null), which assumes static int fields. The catch
      // is outside the loop, so one field that cannot be read ends the scan of all remaining
      // services.
      Field[] serviceFields = serviceTypeClz.getDeclaredFields();
      for (int i=0; i<serviceFields.length; i++)
      {
        Field f = serviceFields[i];
        int serviceType = f.getInt(null);
        // Only values strictly between 0 and ANY count; ANY itself is never treated as a
        // directory.
        if (serviceType > 0 && serviceType < EMServiceType.ANY)
        {
          // Only service types in this range are checked for a directory
          if ((requiredServices & serviceType) > 0)
          {
            // This is a required service
            String name = f.getName().toLowerCase();
            addMatchingFiles(files, path + ensureTrailingSeparator(name), new String[] {"jar", "tld"}, name);
            cServices.add(name);
          }
        }
      }
    }
    catch (Exception e)
    {
      // If this fails, the war file might be built without the necessary JAR files
      e.printStackTrace();
    }

    // Iterate through the tld files found so far; if the folder is one
    // we have not scanned yet, add its files.
    Set tldEntries = tldFiles.entrySet();
    Iterator iter = tldEntries.iterator();
    while (iter.hasNext())
    {
      Map.Entry me = (Map.Entry)iter.next();
      String dirName = (String)me.getKey();
      if (!cServices.contains(dirName))
      {
        String file = (String)me.getValue();
        File f = new File(file);
        String dir = f.getParent();
        // A bare file name has no parent, and its entry is skipped.
        if (dir != null)
          addMatchingFiles(files, ensureTrailingSeparator(dir), new String[] {"jar", "tld"}, dirName);
      }
    }

    // Add image files
    addMatchingFiles(files, ensureTrailingSeparator(emsDirectory) + ensureTrailingSeparator(imagesDir),
            new String[] {"gif", "jpg", "jpeg"}, null);

    // Add javascript files
    addMatchingFiles(files, ensureTrailingSeparator(emsDirectory) + ensureTrailingSeparator(jsDir),
            new String[] {"js"}, null);

    // Add jsp files
    addMatchingFiles(files, ensureTrailingSeparator(emsDirectory) + ensureTrailingSeparator(jspDir),
            new String[] {"jsp"}, null);

    return files;
  }

  /**
   * Add Files that are the specified types from a directory to a vector.
   *
   * @param files  Vector to add files to
   * @param fromDir  Directory to scan
   * @param extensions  Array of valid extensions
   * @param requiredService  A required service associated with the files
   */
  private void addMatchingFiles(Vector files, String fromDir, String[] extensions, String requiredService)
  {
    // Create a file pointers for the directories, and listings
    File f = new File(fromDir);

    // Get the list of files in the directory
    String[] filesInDir = f.list(new StandardFilesFilter(extensions));
    if (filesInDir != null)
    {
      // Walks the listing backwards. Only the first tld met per service is recorded in tldFiles;
      // later ones are still added to files.
      for (int i=filesInDir.length; i>0; i--)
      {
        String file = filesInDir[i-1];
        files.addElement(new File(fromDir + file));

        if (requiredService != null && file.toLowerCase().endsWith(".tld"))
        {
          if (tldFiles.get(requiredService) == null)
            tldFiles.put(requiredService, fromDir + file);
        }
      }
    }
  }

  /**
   * Ensure that a directory's name has a trailing separator.
   *
   * @param path  Directory name that should have a trailing separator
   * @return  path
   */
  private String ensureTrailingSeparator(String path)
  {
    if (!path.endsWith(File.separator))
      return path + File.separator;
    return path;
  }

  /**
   * Ensure that a web-app directory has a trailing '/'
   *
   * @param path Directory
   * @return path
   */
  private String ensureTrailingSlash(String path)
  {
    // Used for archive entry names, which always use "/".
    if (!path.endsWith("/"))
      return path + "/";
    return path;
  }

  /**
   * Generate a JSP file for the map app we are deploying with the .war file
   */
  private boolean writeJsp(OutputStream w)
  {
    boolean rc = true;

    try
    {
      // Add imports for the taglibs we are using

      Set tlds = tldFiles.keySet();
      for (Iterator itor=tlds.iterator(); itor.hasNext(); )
      {
        String taglib = (String)itor.next();
        writeText(w, "<%@ taglib uri=\"/" + taglib +"\" prefix=\"" + taglib + "\" %>\n");
      }

      writeText(w, "<%@ page language = \"java\" %>\n");
      writeText(w, "<html><head><title>" + title + "</title></head>\n");
      writeText(w, "<body><h1>" + title + "</h1>\n");
      writeText(w, mapAppXml);
      writeText(w, "\n</body></html>");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      rc = false;
    }

    return rc;
  }

  /**
   * Helper method to write a string into an output stream.
   *
   * @param out Output stream to writer to
   * @param s String to write
   */
  private void writeText(OutputStream out, String s) throws IOException
  {
    // getBytes uses the platform default charset, not serverEncoding.
    out.write(s.getBytes());
  }

  /**
   * Generate a web.xml file for the web application we are dpeloying with the .war file
   */
  private boolean writeWebXml(OutputStream out)
  {
    boolean rc = true;

    try
    {
      // Begin constructing the elements
      Element root = new Element("web-app");

      Element displayName = new Element("display-name");
      root.addContent(displayName);
      displayName.setText(title);

      if (description != null && description.length() > 0)
      {
        Element e = new Element("description");
        root.addContent(e);
        e.setText(description);
      }

      // We always set a session timeout
      Element session = new Element("session-config");
      root.addContent(session);
      Element timeoutElement = new Element("session-timeout");
      session.addContent(timeoutElement);
      timeoutElement.setText(String.valueOf(timeout));

      // The servlet is always named RequestHandler
      Element servlet = new Element ("servlet");
      root.addContent(servlet);

      Element servletName = new Element ("servlet-name");
      servlet.addContent(servletName);
      // The servlet name and the servlet class are both the RequestHandler class name.
      servletName.setText(requestHandlerClass);
      Element servletClass = new Element ("servlet-class");
      servlet.addContent(servletClass);
      servletClass.setText(requestHandlerClass);

      servlet.addContent(createInitParam("Beans", beans));
      servlet.addContent(createInitParam("MapPage", jspName + ".jsp"));

      if (useForwarding)
      {
        servlet.addContent(createInitParam("UseForwarding", "true"));
        servlet.addContent(createInitParam("ForwardingContext", forwardingContext));
        servlet.addContent(createInitParam("ForwardingAlias", forwardingAlias));
      }

      servlet.addContent(createInitParam("MapXtremeURL", mapXtremeUrl));
      // The default map path is split into a file name and a directory; the directory serves as
      // both the remote map path and the save directory. "/maps/world.mdf" gives "world.mdf" and
      // "/maps".
      File f = new File(defaultMap);
      servlet.addContent(createInitParam("MapFile", f.getName()));
      servlet.addContent(createInitParam("RemoteMapPath", f.getParent()));
      servlet.addContent(createInitParam("SaveDirectory", f.getParent()));
      // The map size (400 by 300) and the zoom factor (2.0) are fixed values, not taken from the
      // request.
      servlet.addContent(createInitParam("MapWidth", "400"));
      servlet.addContent(createInitParam("MapHeight", "300"));
      servlet.addContent(createInitParam("ZoomFactor", "2.0"));
      String mapMarkerHost, mapMarkerPort;
      if (mapMarkerUrl != null && mapMarkerUrl.length() > 0)
      {
        mapMarkerUrl = mapMarkerUrl.trim();
        if (mapMarkerUrl.startsWith("http://") || mapMarkerUrl.startsWith("https://"))
          servlet.addContent(createInitParam("MapMarkerURL", mapMarkerUrl));
        else
        {
          // the host follows the scheme's "//", if there is one
          int start = mapMarkerUrl.lastIndexOf("/") + 1;
          int colon = mapMarkerUrl.indexOf(":", start);
          mapMarkerHost = mapMarkerUrl.substring(start, colon);
          mapMarkerPort = mapMarkerUrl.substring(colon+1);
          servlet.addContent(createInitParam("MapMarkerHost", mapMarkerHost));
          servlet.addContent(createInitParam("MapMarkerPort", mapMarkerPort));
        }
      }
      if (routingUrl != null && routingUrl.length() > 0)
        servlet.addContent(createInitParam("RoutingURL", routingUrl));

      Element loadOnStartup = new Element("load-on-startup");
      servlet.addContent(loadOnStartup);
      loadOnStartup.setText("1");

      // Add taglibs
      Set tlds = tldFiles.entrySet();
      for (Iterator itor=tlds.iterator(); itor.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)itor.next();
        File tldFile = new File((String)entry.getValue());
        // The uri matches the JSP directive. The location works because buildWar places every
        // collected .tld under WEB-INF/tlds/ with the same file name.
        root.addContent(createTaglib("/"+entry.getKey(), "/WEB-INF/tlds/" + tldFile.getName()));
      }

      // Write the xml document out to the specified stream
      Document doc = new Document(root);
      XMLOutputter xo = new XMLOutputter("  ", true, serverEncoding);
      xo.output(doc, out);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      rc = false;
    }

    return rc;
  }

  /**
   * Create an init paramter for web.xml
   *
   * @param name Name of init parameter
   * @param value Value of parameter
   * @return new Element object
   */
  private Element createInitParam(String name, String value)
  {
    Element ip = new Element("init-param");
    Element n = new Element("param-name");
    ip.addContent(n);
    n.setText(name);
    Element v = new Element("param-value");
    ip.addContent(v);
    v.setText(value);
    return ip;
  }

  /**
   * Create a taglib paramter for web.xml
   *
   * @param loc URI of the taglib
   * @param value Location of the tld file
   * @return new Element object
   */
  private Element createTaglib(String loc, String value)
  {
    Element tl = new Element("taglib");
    Element n = new Element("taglib-uri");
    tl.addContent(n);
    n.setText(loc);
    Element v = new Element("taglib-location");
    tl.addContent(v);
    v.setText(value);
    return tl;
  }

  /**
   * An inner class that can select the specific standard files we need to add to the war.
   */
  class StandardFilesFilter implements FilenameFilter
  {
    String []extensions = null;

    public StandardFilesFilter(String []exts)
    {
      extensions = exts;
    }

    public boolean accept(File dir, String name)
    {
      // See if a file is one of out standard file types
      for (int i=0; i<extensions.length; i++)
      {
        if (name.toLowerCase().endsWith(extensions[i]))
          return true;
      }

      return false;
    }
  }

  /**
   * Client-side serialization; it needs the DeployConfig constructor. The map marker and routing
   * attributes are written only when present, because readData accepts them as null.
   */
  public Element writeData() throws JDOMException
  {
    Element data = new Element(XML_NAME);
    Element webAppElement = new Element(webAppTag);
    webAppElement.setAttribute(titleAttribute, webAppInfo.getTitle());
    webAppElement.setAttribute(descriptionAttribute, webAppInfo.getDescription());
    webAppElement.setAttribute(warNameAttribute, webAppInfo.getWARFile());
    webAppElement.setAttribute(jspNameAttribute, webAppInfo.getJSPFile());
    webAppElement.setAttribute(directoryAttribute, webAppInfo.getDirectory());
    webAppElement.setAttribute(useForwardingAttribute, webAppInfo.isUseForwarding() ? "true" : "false");
    webAppElement.setAttribute(forwardingContextAttribute, webAppInfo.getForwardingContext());
    webAppElement.setAttribute(forwardingAliasAttribute, webAppInfo.getForwardingAlias());
    webAppElement.setAttribute(customLocationAttribute, webAppInfo.isCustomLocation() ? "true" : "false");
    webAppElement.setAttribute(timeoutAttribute, String.valueOf(webAppInfo.getTimeout()));
    webAppElement.setAttribute(defaultMapAttribute, webAppInfo.getDefaultMapFile());
    webAppElement.setAttribute(emsDirectoryAttribute, webAppInfo.getEMSDirectory());
    webAppElement.setAttribute(mapXtremeUrlAttribute, webAppInfo.getMapXtremeURL());
    if (webAppInfo.getMapMarkerURL() != null)
      webAppElement.setAttribute(mapMarkerUrlAttribute, webAppInfo.getMapMarkerURL());
    if (webAppInfo.getRoutingURL() != null)
      webAppElement.setAttribute(routingUrlAttribute, webAppInfo.getRoutingURL());
    webAppElement.setAttribute(serverEncodingAttribute, webAppInfo.getServerEncoding());

    List widgets = webAppInfo.getWidgets();
    Iterator iter = widgets.iterator();
    while (iter.hasNext())
    {
      TagWidget tw = (TagWidget)iter.next();
      Element wElem = new Element(widgetTag);
      wElem.setAttribute(classAttribute, tw.getTagClassName());
      // Written as a decimal int, which DeployAppRequestSSE parses with Integer.parseInt.
      wElem.setAttribute(reqServicesAttribute, String.valueOf(tw.getRequiredServices()));
      wElem.setAttribute(widgetPrefixAttribute, tw.getTagLib().getPrefix());
      wElem.setAttribute(widgetTldFileAttribute, tw.getTagLib().getFile().getPath());

      webAppElement.addContent(wElem);
    }

    data.addContent(webAppElement);

    // Cloned because a JDOM element can have only one parent; adding the original would fail while
    // it is still attached to its document.
    Element jsp = (Element)webAppInfo.getJSPElement().clone();
    data.addContent(jsp);

    return data;
  }

  public void readData(Element dataElement) throws JDOMException
  {
  }

}
