/*
 * Serves a browser-loaded client applet and answers the typed requests it posts over HTTP. At
 * start-up it reads service URLs from init parameters, tag library descriptors from the client
 * directory and settings from /WEB-INF/em.xml, and fills a response cache keyed by request
 * objects; later steps rely on state set by earlier ones, such as serviceMask and encoding. GET
 * returns either an HTML page embedding the applet or a status page. POST recreates a request
 * object from a class named in a header, fills it from an XML body, answers it from the cache or
 * by processing it, and writes the response back as XML. On shutdown it rewrites em.xml from the
 * kept settings and the cached preferences and recent maps.
 */
package com.zalberio.em;

import com.zalberio.em.io.AllowedPanelsRequest;
import com.zalberio.em.io.AllowedPanelsResponse;
import com.zalberio.em.io.ContainerInfoRequest;
import com.zalberio.em.io.ContainerInfoResponse;
import com.zalberio.em.io.EMDataIO;
import com.zalberio.em.io.EMRequest;
import com.zalberio.em.io.EMResponse;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.FetchTagLibrariesRequest;
import com.zalberio.em.io.FetchTagLibrariesResponse;
import com.zalberio.em.io.IOTags;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.io.RecentMapsRequest;
import com.zalberio.em.io.RecentMapsResponse;
import com.zalberio.em.io.ServerInfoRequest;
import com.zalberio.em.io.ServerInfoResponse;
import com.zalberio.em.io.ServerSideExtras;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.em.util.FileTagLib;
import com.zalberio.em.util.TagLib;
import com.zalberio.em.util.FilteredTagLib;
import com.zalberio.em.util.Preferences;
import com.zalberio.util.Logger;
import com.zalberio.util.servlet.StatusWriter;
import com.zalberio.xmlprot.XMLUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Fields are written during init and then only read by request threads, except responseCache,
 * which doPost keeps updating; Hashtable synchronizes each get and put.
 */
public class EMServlet extends HttpServlet{
    
    /**
     * A request-version header at or below this value is accepted; a missing header reads as -1
     * from getIntHeader and so also passes.
     */
    protected static final int SUPPORTED_CLIENT_VERSION = 100;
        
    /**
     * Init parameter holding a numeric log level, read in setDebugLevel.
     */
    private static final String VERBOSITY_LEVEL_PARAM = "verbositylevel";
    private static final String CONFIG_FILE_PATH = "em.xml";  // file name inside /WEB-INF
    
    /**
     * These names are used both to parse em.xml and, in destroy, to write it back, so renaming one
     * changes the saved file format too.
     */
    private static final String ROOT_ELEMENT_NAME = "enterprise-manager-settings";        
    private static final String PREFERRED_ENCODING_ELEMENT = "preferred-encoding";        
    private static final String PANEL_ELEMENT = "panel";            
    private static final String REQUIRED_SERVICES_ATTRIBUTE = "required-services";        
    private static final String CLASS_ATTRIBUTE = "class";        
    private static final String TAGLIB_ELEMENT = "taglib";
    private static final String TAG_ELEMENT = "tag";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String SERVICE_ELEMENT = "service";        
    private static final String URI_ATTRIBUTE = "uri";        
    /**
     * Directory under the web application root holding client archives and descriptors; each
     * service's files sit in a subdirectory of it.
     */
    private static final String CLIENT_DIRECTORY =  "client";        
    /**
     * Loaded by reflection in loadServices; its static int fields define the service types.
     */
    private static final String SERVICE_TYPE_CLASS_NAME = "com.zalberio.em.EMServiceType";        

    /**
     *	The tag library objects sent to the client.
     */
    private List  tagLibraries = new ArrayList();
    
    /**
     * Kept so destroy can write the same taglib elements back to em.xml.
     */
    private List  tagLibElements;     // list of taglib JDOM Element objects
    /**
     * Holds every panel element, including those readPanels filters out, so destroy preserves them
     * all.
     */
    private List  panelElements;      // list of panel(s) JDOM Element objects
    /**
     * Bitwise OR of every configured service type; e.g. types 2 and 8 give 10. Panel and tag
     * library filtering compare required bits against it.
     */
    private int serviceMask;                
    /**
     * Maps an Integer service type to its EMService.
     */
    private Hashtable  services;
    /**
     * Comma-separated archive list for the applet; stays null when buildArchive finds no archives,
     * which makes the GET page omit the archive parameter.
     */
    private String archiveValue;                
    /**
     * MIME encoding used for every XML response and for the saved em.xml.
     */
    private String  encoding;
    
    /**
     *  Caches the responses keyed by the request.
     *
     */
    private Hashtable responseCache = new Hashtable();
    
    
    /**
     *  This method is called once by the servlet container prior to the first request being 
     *  serviced.
     */
    public void init(ServletConfig config) throws ServletException{
        // super.init must run first so getServletConfig and getServletContext work later, as
        // doGetHTMLStatus and destroy use them.
        super.init(config);

        ServletContext context = config.getServletContext();
        
		// Order matters: setDebugLevel also loads services, which loadTaglibs iterates and whose
		// serviceMask readPanels and readTagLibs test; loadConfigFile sets encoding before
		// cacheClientFiles stores it, and tagLibraries must be complete before cacheClientFiles
		// wraps it.
		setDebugLevel(config);
		loadTaglibs(context);
        loadConfigFile(context);
        cacheClientFiles(context);
        buildArchive(context);
        
    }


    /**
     * Creates the logger at the configured level, then loads services so their log lines already
     * use that level.
     */
    private void setDebugLevel(ServletConfig config) {
         
		// Without the parameter, or when it isn't an integer, the default level stays; e.g. "3"
		// gives level 3, while "high" keeps the default and sets the warning flag.
		int level = Logger.DEFAULT_LOG_LEVEL.getLevel();
		String verbosity = config.getInitParameter(VERBOSITY_LEVEL_PARAM);
		boolean wrongVerbosity = false;
		if (verbosity != null) {
			try {
				level = Integer.parseInt(verbosity);
			} catch (NumberFormatException ex) {
				wrongVerbosity = true;
			}
		}
		Logger.createLogger( config.getServletContext(), level );
		Logger.log( "Debug logging enabled...", Logger.LOG_LEVEL_DEBUG );
		
		// The warning is logged only now because the logger did not exist yet when parsing failed.
		if (wrongVerbosity)
			Logger.log( "Invalid verbositylevel: " + verbosity, Logger.LOG_LEVEL_WARN );
         
        // Read service info out of web.xml
        loadServices(config);
    }
    
    
    /**
     * For each service type field, reads a URL from the init parameter named after the field in
     * lower case, registers an EMService and caches its FetchServiceResponse; a field named
     * FOO_BAR reads parameter foo_bar and takes its files from client/foo_bar.
     */
    private void loadServices(ServletConfig config) {
    
        // Read service types and URIs from the servlet init parameters
        ServletContext context = config.getServletContext();
        services = new Hashtable();

        try{
		// Any exception, including a field that can't be read as a static int, ends the whole
		// scan; services registered before it remain.
		Class c = Class.forName( SERVICE_TYPE_CLASS_NAME );
		Field[] fields = c.getDeclaredFields();
            
		for( int i = 0; i < fields.length; i++ ){
			// getInt(null) reads a static field; the range check drops zero, negatives, ANY itself
			// and anything above it.
			int t = fields[i].getInt(null);
			if( t > 0 && t < EMServiceType.ANY ){
				String fieldName   = fields[i].getName();
				// the init param name is the field name in lower case.
				String paramName = fieldName.toLowerCase();
				String uri = config.getInitParameter( paramName );
				// A service with no init parameter stays out of services and serviceMask, so
				// panels and tags requiring it are left out later.
				if( uri != null ){
					Logger.log( "Read '" + paramName + "' service URL: " + uri, Logger.LOG_LEVEL_DEBUG );
					File[] serviceLibs = null;
					File serviceTagFile = null;

					// for now this relies on directory in client relating to paramName.
					// get list of jar files from client/serviceName directory.
					// get TLD from same directory (must be only one)

					File serviceDir = new File( context.getRealPath( "/" + CLIENT_DIRECTORY ), paramName );

					// A missing directory leaves both the archive list and the descriptor null;
					// the service is still registered with its URL.
					if( serviceDir.exists() ){
						// get list of service archives
						serviceLibs = serviceDir.listFiles( new ExtensionFileFilter( new String[]{ "jar","zip" }, null, false ) );
						// get first TLD file - expect only one.
						File[] taglibs = serviceDir.listFiles( new ExtensionFileFilter( new String[]{ "tld" }, null, false ) );
						// If several descriptors exist only the first in listFiles order is used,
						// and File does not define that order.
						if( taglibs.length != 0 ){
							serviceTagFile = taglibs[0];
						}
					}   
					
					
					EMService newService = new EMService( t, uri, serviceLibs, serviceTagFile );
					// add the fetchservice requests and responses to our cache
					responseCache.put( new FetchServiceRequest( t ), new FetchServiceResponse( newService ) );

					services.put( new Integer( t ), newService );
					serviceMask |= t;
				}

			}
		}
        
        
	}catch( Exception ex ){
		Logger.log( "Error reading services" , ex, Logger.LOG_LEVEL_FATAL );
	}
    }
    
    
    // for each tld in the /client directory, build a FileTagLib
    private void loadTaglibs(ServletContext context){

        // Runs after loadServices, so services is already filled; only files directly in the
        // client directory are scanned here, while service descriptors in subdirectories come from
        // the second loop.
        String clientDirPath = context.getRealPath( "/" + CLIENT_DIRECTORY );
        File clientDir = new File( clientDirPath );
        File[] tldFiles = clientDir.listFiles( new ExtensionFileFilter( new String[]{ "tld" }, null, false ) );
        
        for ( int i = 0; i < tldFiles.length; i++ ) {

            // Each file is parsed in its own try so one bad descriptor doesn't stop the rest from
            // loading.
            try{
                TagLib tagLib = new FileTagLib(tldFiles[i] );                        
                tagLibraries.add( tagLib );
                Logger.log( "Added 'root' tag lib: " + tagLib.getFile(), Logger.LOG_LEVEL_DEBUG );
            }catch( Exception ex ){
                Logger.log( "Error reading MapInfo custom tag libraries", ex, Logger.LOG_LEVEL_FATAL );
            }
        
        }
        
        
        // build taglibs for those services with tags
        Iterator serviceIter = services.values().iterator();
        while ( serviceIter.hasNext() ) {
         
            try{
                EMService service = (EMService) serviceIter.next();
                
                File serviceTaglib = null;
                // Services whose directory held no descriptor return null and add no library.
                if ( (serviceTaglib = service.getTLD()) != null){
                    TagLib serviceTagLib = new FileTagLib( serviceTaglib );
                    tagLibraries.add( serviceTagLib );
                    Logger.log( "Added 'service' tag lib: " + serviceTagLib.getFile(), Logger.LOG_LEVEL_DEBUG );
                }
            }catch( Exception ex ){
                Logger.log( "Error reading MapInfo service tag libraries", ex, Logger.LOG_LEVEL_FATAL );            
            }
            
        }
        
    }
    
    
    
    /**
     * Parses /WEB-INF/em.xml without validation and hands its root to the readers in order; a
     * parse or read failure is logged and the remaining readers are skipped, leaving the fields
     * they set unset.
     */
    private void loadConfigFile(ServletContext context){
    
        InputStream fis = null;

        try{
            SAXBuilder builder = XMLUtils.createSAXBuilder(false);  // don't validate
            // The file is read through the context resource API, whereas destroy writes it through
            // getRealPath.
            fis = context.getResourceAsStream( "/WEB-INF/" + CONFIG_FILE_PATH );
        
            // Get the root element of the config file
            Document configDocument = builder.build(  fis );
            Element configRoot = configDocument.getRootElement();
                   
            // readEncoding runs first so encoding is set even if a later reader throws.
            readEncoding(configRoot);
            readPanels(configRoot);
            readTagLibs(configRoot, context);                    
            readPreferences(configRoot);
            readRecentMaps(configRoot);
            
        }catch( JDOMException | IOException e ){
            Logger.log( "Error reading em.xml", e, Logger.LOG_LEVEL_FATAL );            
        }finally{
            try{
                if (fis != null) {
                    fis.close(); 
                    fis = null;
                }
            }catch( IOException ignored ){
            }
        } 
   
    }
    
    
    // find preferred encoding from config file  (if present)
    // otherwise determine the default encoding of this server's platform
    private void readEncoding(Element configRoot) throws JDOMException {
    
        // When the element is absent the platform default encoding, in MIME form, is used instead.
        encoding = configRoot.getChildText(PREFERRED_ENCODING_ELEMENT);

        if (encoding == null)
            encoding = XMLUtils.getPlatformDefaultEncodingAsMIME();

        Logger.log("Using encoding: " + encoding, Logger.LOG_LEVEL_INFO); 
    }

    
    
    /**
     *  See which panel classes are allowed and build AllowedPanelsResponse
     *
     */
    private void readPanels(Element configRoot) throws JDOMException {
        // Collects class names of the panels whose required services are all configured and caches
        // them as the AllowedPanelsResponse.
        List panelClassNames = new ArrayList();

        // Both lists stay attached to the parsed document for destroy; panelElements includes
        // panels filtered out below.
        panelElements = configRoot.getChildren( PANEL_ELEMENT );
        tagLibElements = configRoot.getChildren( TAGLIB_ELEMENT );

        Iterator iter = panelElements.iterator();
        while ( iter.hasNext() ) {

            Element panel = (Element) iter.next();
            boolean servicesAvailable = true;
            Attribute requiredServices = panel.getAttribute( REQUIRED_SERVICES_ATTRIBUTE );
            if ( requiredServices != null){
                // The attribute is a bitmask of service types and the panel passes only when every
                // bit is in serviceMask; e.g. with a mask of 5, a bitmap of 4 passes (5 & 4 = 4)
                // but 6 fails (5 & 6 = 4). A non-integer value throws a JDOMException that ends
                // this reader and those after it.
                int bitmap = requiredServices.getIntValue();
                servicesAvailable = ((serviceMask & bitmap) == bitmap);
            }

            // Add panel only if all of its required services are available
            if ( servicesAvailable ) {
                // A panel without a class attribute adds a null name to the list.
                String panelClassName = panel.getAttributeValue( CLASS_ATTRIBUTE );
                panelClassNames.add( panelClassName );
                Logger.log( "Added panel: " + panelClassName, Logger.LOG_LEVEL_DEBUG );
            }
        }
        // add panels response to our cache
        responseCache.put( new AllowedPanelsRequest(), new AllowedPanelsResponse( panelClassNames ));
                                   
    }
    
    
    
    /**
     * Adds a FilteredTagLib for each taglib element in em.xml, passing it the element and
     * serviceMask; a failure on one library is logged and the others still load.
     */
    private void readTagLibs(Element configRoot, ServletContext context) throws JDOMException{

        List taglibs = configRoot.getChildren( TAGLIB_ELEMENT );
        Iterator taglibIterator = taglibs.iterator();
        Element taglib;        

        while ( taglibIterator.hasNext() ) {

            taglib = (Element) taglibIterator.next();
            String tldURI = taglib.getAttributeValue( URI_ATTRIBUTE );
            // The uri attribute is a path inside the web application, mapped to a file under its
            // real root.
            File tldFile = new File( context.getRealPath( tldURI ) );

            try{
                FilteredTagLib tagLib = new FilteredTagLib(tldFile, taglib, serviceMask);
                tagLibraries.add( tagLib );
                Logger.log( "Added 'third-party' tag lib: " + tldFile, Logger.LOG_LEVEL_DEBUG );
            }catch( Exception ex ){
                Logger.log( "Error reading third-party custom tag library: " + tldFile.getPath(), ex, Logger.LOG_LEVEL_FATAL );
            }
        }      
    }
    
    
    /**
     * Caches a MapPreferencesResponse only when em.xml has a preferences element; otherwise there
     * is no entry, and destroy then saves no preferences.
     */
    private void readPreferences(Element configRoot) throws JDOMException {
    
        Element preferencesE = configRoot.getChild( Preferences.PREFERENCES_TAG );
        if ( preferencesE != null) {
            Preferences prefs = new Preferences( preferencesE );
            Logger.log( prefs.logString(), Logger.LOG_LEVEL_DEBUG );
            responseCache.put( new MapPreferencesRequest(), new MapPreferencesResponse( prefs ) );
        }
      
    } 
    
    
    
    /**
     * Always caches a RecentMapsResponse read from the config root, so destroy finds one whenever
     * this reader ran.
     */
    private void readRecentMaps(Element configRoot) throws JDOMException {
    
        RecentMapsResponse response = new RecentMapsResponse();
        response.readData( configRoot );
        responseCache.put( new RecentMapsRequest(), response );
        
    }
    
      
    
    
    
    
    /**
     *  Cache server info, container info and tag library responses
     *
     */
    private void cacheClientFiles(ServletContext context) {
        
        // Server and container details are gathered once at start-up and cached as ready
        // responses.
        String osName  = System.getProperty( "os.name" );
        String osVersion = System.getProperty( "os.version" );
        String osArch = System.getProperty( "os.arch" );
        char filesep = File.separatorChar; 
        String javaHome = System.getProperty( "java.home" );
        String javaVersion = System.getProperty( "java.version" );
        String javaVendor = System.getProperty( "java.vendor" );
        Locale locale = Locale.getDefault();
        
        // encoding comes from loadConfigFile, which must run before this method.
        responseCache.put( new ServerInfoRequest(), 
                    new ServerInfoResponse(
                        osName, osVersion, osArch, filesep,
                        javaHome, javaVersion, javaVendor,
                        locale, encoding 
                    )
        );
        

                                              
        String contextMajorVersion = context.getMajorVersion()+"."+context.getMinorVersion();
        String serverInfo = context.getServerInfo();
        String realPathRoot = context.getRealPath( "/" );
        // The parent of the web application's root directory, e.g. /srv/webapps for a root of
        // /srv/webapps/em.
        String rootDir = new File(realPathRoot).getParent();


        
        responseCache.put( new ContainerInfoRequest(), 
                    new ContainerInfoResponse(
                        contextMajorVersion, serverInfo,
                        rootDir,realPathRoot
                    )
        );   
        
        
        // Wraps the tagLibraries list built by loadTaglibs and readTagLibs, so both must have run
        // by now.
        responseCache.put( new FetchTagLibrariesRequest(),
                new FetchTagLibrariesResponse(tagLibraries)  );       
        
    }
    
    
    /**
     *  Build a string for use in the Applet archive parameter
     *  Determine files in client directory and make a list of
     *  all the jars
     *
     */
    private void buildArchive(ServletContext context) {
        // Lists archives directly in the client directory first, then one level of subdirectories,
        // joining them with commas; with client/a.jar and client/x/b.zip the value is
        // client/a.jar,client/x/b.zip. Deeper levels are not scanned.
        StringBuffer buffer = new StringBuffer();
        boolean     writtenBefore = false;
        
        File clientDir = new File( context.getRealPath( "/" + CLIENT_DIRECTORY ) );
        // Entries this filter passes that are directories are set aside for the second pass
        // instead of being listed.
        File[] files = clientDir.listFiles( new ExtensionFileFilter( new String[]{ "jar","zip" }, null ) );
        Vector deeperDirs = new Vector();
        
        for ( int i = 0; i < files.length; i++ ) {
        
            File file = files[ i ];
            // Remember - and process - sub directories later
            if ( file.isDirectory() )
                deeperDirs.add( file );
            else {
                // writtenBefore puts a comma before every entry except the first, across both
                // passes.
                if ( writtenBefore )
                    buffer.append( ',' );
                buffer.append( CLIENT_DIRECTORY + "/" + file.getName() );
                writtenBefore = true;
            }
        }
        
        // Process directories and look for JARs   
        Iterator iter = deeperDirs.iterator();
        String[] archiveFileExtensions = new String[] { "jar","zip" };
        // Inside each subdirectory every passed entry is appended as is, with no further
        // recursion.
        ExtensionFileFilter filter = new ExtensionFileFilter(archiveFileExtensions, null, false);
        while ( iter.hasNext() ) {
            File dir = (File) iter.next();
            files = dir.listFiles( filter );
            for ( int i = 0; i < files.length; i++ ) {
                File file = files[ i ];
                                
                if ( writtenBefore )
                    buffer.append( ',' );
                // Paths stay relative, prefixed with the client directory and subdirectory names,
                // e.g. client/x/b.zip.
                buffer.append( CLIENT_DIRECTORY + "/" + dir.getName() 
                                        + "/" + file.getName() );

                writtenBefore = true;
            }
        }
        
        // If nothing was found archiveValue stays null rather than an empty string.
        if ( writtenBefore ) {                    
            archiveValue = buffer.toString();
            Logger.log( "built ARCHIVE value: " + archiveValue, Logger.LOG_LEVEL_DEBUG );
        }
        
    }         
       
    /**
     *  Sends the applet loader page, or a status page when "debug" or "status" is given
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response){

        // Any debug or status parameter, even an empty one, selects the status page; otherwise the
        // applet page is sent.
        PrintWriter writer = null;
        
        try{

            response.setContentType( "text/html" );
            writer = response.getWriter();
            
                        
            if( request.getParameter( "debug" ) == null &&
               request.getParameter( "status" ) == null){
                //Just started with Internet browser - send the applet loader 
                doGetHTMLForApplet(writer, request);
            }else{ // used for check if the servlet started - so provide back some html
                doGetHTMLStatus(new StatusWriter( writer ), request );
            }
            
        }catch( IOException e ){
            Logger.log( "Error reading em.xml", e, Logger.LOG_LEVEL_FATAL );
        }finally{
            if( writer != null ){
                // Closing in finally flushes whatever was written, even when writing failed
                // midway.
                writer.close();
                writer = null;
            }
        }
        
    }
    

    // handle HMTL browser connection- send the applet loading html
    private void doGetHTMLForApplet(PrintWriter writer, HttpServletRequest request){
    // Send a dummy Web page with just EMClient

        boolean suppliedArchive = (archiveValue != null);
        
        
        // getRequestURL rebuilds this servlet's URL without the query string; it is handed to the
        // applet as the ems parameter.
        String urlStringValue = HttpUtils.getRequestURL( request ).toString();
        

        writer.println("<HTML>");
        writer.println("<HEAD>");
        writer.println("<TITLE>Enterprise Manager Client</TITLE>");
        writer.println("</HEAD>");
        writer.println("<BODY>");
        writer.println("<H2>Enterprise Manager Client</H2>");
        // The OBJECT tag and the EMBED tag inside it repeat the same code, size, archive and ems
        // values, so a change to one must also be made to the other.
        writer.println("<OBJECT classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\"");
        writer.println("WIDTH = 640  HEIGHT = 480");
        writer.println("codebase=\"http://java.sun.com/products/plugin/1.2.2/jinstall-1_2_2-win.cab#Version=1,2,2,0\">");
        writer.println("<PARAM NAME = CODE VALUE = \"com/zalberio/em/client/EMClient.class\" >");
        if (suppliedArchive)
            writer.println("<PARAM NAME=archive VALUE=\"" + archiveValue + "\">");
        writer.println("<PARAM NAME=\"type\" VALUE=\"application/x-java-applet;version=1.2\">");
        writer.println("<PARAM NAME=ems VALUE=\"" + urlStringValue + "\">");
        writer.println("<COMMENT>");
        writer.println("<EMBED type=\"application/x-java-applet;version=1.2.2\"");
        writer.println("CODE = \"com/zalberio/em/client/EMClient.class\"");
        writer.println("WIDTH = 640 HEIGHT = 480");
        if (suppliedArchive)
            writer.println("archive=\"" + archiveValue + "\"");
        writer.println("ems = \"" + urlStringValue + "\"" );
        writer.println("pluginspage=\"http://java.sun.com/products/plugin/1.2.2/plugin-install.html\">");
        writer.println("<NOEMBED></COMMENT>");
        writer.println("alt=\"Your browser understands the &lt;APPLET&gt; tag but isn't running the applet, for some reason.\"");
        writer.println("</NOEMBED></EMBED>");
        writer.println("</OBJECT>");
   
        writer.println("</BODY>");
        writer.println("</HTML>");
        

    }
    
    // handle HMTL browser connection- display debug info on servlet status
    private void doGetHTMLStatus(StatusWriter statusWriter, HttpServletRequest request){
        // send a brief status summary to a browser

        statusWriter.println("<HTML>");
        statusWriter.println("<HEAD>");
        statusWriter.println("<TITLE>Enterprise Manager Servlet Status</TITLE>");
        statusWriter.println("</HEAD>");
        statusWriter.println("<BODY>");
        statusWriter.println("<H1>EMServlet Status</H1><P>");
        // Reports the servlet's init parameters, the server details and the headers of this
        // request.
        statusWriter.writeInitParams(this.getServletConfig());
        statusWriter.writeServerInfo(this.getServletContext());
        statusWriter.writeRequestHeaders(request);
        statusWriter.println("</BODY>");
        statusWriter.println("</HTML>");

    }


    /**
     *  Recreates the client's EMRequest, answers it from the cache or by processing it,
     *  and writes the response back.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response){

        // The whole request is rejected unless this version passes the check below.
        int clientVersion = request.getIntHeader( "request-version" );
        Logger.log( "client version: " + clientVersion, Logger.LOG_LEVEL_DEBUG );
        if( clientVersion <= SUPPORTED_CLIENT_VERSION ){
            
            // Read the request type from the header
            String requestType = request.getHeader( "request-type" );                        
            Logger.log( "request type: " + requestType, Logger.LOG_LEVEL_DEBUG );
            
            // Compared with EMRequest.CACHING_ENABLED and CACHING_DISABLED further down; a missing
            // header reads as -1.
            int cache = request.getIntHeader( "request-caching" );
            Logger.log( "response caching: " + cache, Logger.LOG_LEVEL_DEBUG );
            
            
            EMRequest emRequest;
            EMResponse emResponse = null;
            
            // Read in the request
            InputStream input = null;
            // One outputter, without indentation and in the configured encoding, serves both the
            // debug log and the response body.
            XMLOutputter xmlOutputter = new XMLOutputter( "", false, encoding );
            // Class.forName with initialize set to false plus asSubclass rejects a named class
            // that isn't an EMRequest before its code runs; a ServerSideExtras request is then
            // replaced by the class named with SSE appended, e.g. x.Y becomes x.YSSE. Every
            // failure here, including a missing request-type header, ends in the outer catch with
            // a 400.
            try{
                // Create a new request object, loading only request classes
                emRequest =
                    Class.forName( requestType, false, getClass().getClassLoader() ).asSubclass( EMRequest.class ).newInstance(); 
                    
                // Use the server-side variant of the request if it has one
                if ( emRequest instanceof ServerSideExtras )
                    emRequest = (EMRequest) Class.forName( requestType + "SSE" ).newInstance();

                // Only requests that carry data read a body, parsed as an XML document whose root
                // element the request reads itself from.
                if ( emRequest instanceof EMDataIO ) {

                    input = new DataInputStream( request.getInputStream() );

                    SAXBuilder builder = XMLUtils.createSAXBuilder(false);  // don't validate

                    // Build JDOM tree
                    Document doc = builder.build( input );

                    Element e = doc.getRootElement();
                    Logger.log( "read request data: " + xmlOutputter.outputString( e ), Logger.LOG_LEVEL_DEBUG );
                    ((EMDataIO) emRequest).readData( e );
                }
                
                Logger.log( "recreated request: " + emRequest.getClass(), Logger.LOG_LEVEL_DEBUG );
                
                // See if we can satisfy this from our cache
                if ( cache == EMRequest.CACHING_ENABLED ) {

                    // Hashtable matches keys by equals and hashCode, so a newly built request
                    // finds a cached response only if its class compares equal that way.
                    emResponse = (EMResponse) responseCache.get( emRequest );
                    if ( emResponse != null )
                       Logger.log( "retrieved response from cache: " + emResponse.getClass(), Logger.LOG_LEVEL_DEBUG );
                }
                
                
                // We still need to process the request
                if ( emResponse == null ) {

                    // Only CACHING_ENABLED reads the cache, while anything other than
                    // CACHING_DISABLED stores the result, so a value that is neither forces fresh
                    // processing yet still refreshes the entry.
                    try{
                        // Go and process the EMRequest
                        emResponse = emRequest.process();
                        Logger.log( "processed request - got response: " + emResponse.getClass(), Logger.LOG_LEVEL_DEBUG );
                        
                        // Cache the response unless a fresh one is forced
                        if ( cache != EMRequest.CACHING_DISABLED ) {
                            responseCache.put( emRequest, emResponse );
                            Logger.log( "stored response in cache: ", Logger.LOG_LEVEL_DEBUG );
                        }
                    }catch( Exception e ){
                        Logger.log( "Error processing request", e, Logger.LOG_LEVEL_FATAL );                                
                        // After sendError emResponse stays null, so the method returns before the
                        // writing step.
                        response.sendError( 
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                            "An error occurred while processing the request: " + e.getMessage()
                        );
                    }
                }
                           
            }catch( Exception e ){
                // Probably can't recreate EMRequest
                Logger.log( "Error reading request", e, Logger.LOG_LEVEL_FATAL );
                try{
                    // The message names the requested class, which reads null when the header was
                    // missing.
                    response.sendError( 
                        HttpServletResponse.SC_BAD_REQUEST,
                        "An error occurred while reading the request from the client: " + requestType 
                    );
                } catch ( IOException ioe ){
                }
            }finally{                
                // The request stream is closed whether or not reading succeeded.
                if ( input != null ) {
                    try{ input.close(); input = null; }catch( IOException ignored ){};
                }
            }

            // An error response has already been sent
            if ( emResponse == null )
                return;
            
            // Send the response
            OutputStream os = null;
            try{
                // The response-type header is set for every response; only EMDataIO responses
                // write an XML body, others send just the status and header.
                response.setHeader( "response-type", emResponse.getType() );
                response.setStatus( HttpServletResponse.SC_OK );

                if ( emResponse instanceof EMDataIO ) {

                    os = response.getOutputStream();

                    Element jdomElement = ((EMDataIO)emResponse).writeData();
                    // Document takes the element as its root, so writeData's element must not
                    // already have a parent.
                    Document doc = new Document( jdomElement );
                    xmlOutputter.output( doc, os );
                    Logger.log( "wrote response data: " + xmlOutputter.outputString( jdomElement ), Logger.LOG_LEVEL_DEBUG );
                }

            }catch( Exception e ){
                Logger.log( "Error sending response", e, Logger.LOG_LEVEL_FATAL );
                try{
                    response.sendError( 
                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "An error occurred while sending the response: " + e.getMessage()
                    );
                } catch ( IOException ioe ){
                }
            }finally{
                if ( os != null ) {
                    try{ os.close(); os = null; }catch( IOException ignored ){};
                }            
            }
            
        }else{
            // request version is not supported by this server. Send an error response
            Logger.log( "Unsupported client version", Logger.LOG_LEVEL_FATAL );
            try{
                // Versions above SUPPORTED_CLIENT_VERSION get a 400 naming the version sent.
                response.sendError( 
                    HttpServletResponse.SC_BAD_REQUEST,
                    "Unsupported client version: " + clientVersion 
                );
            } catch ( IOException e ){
            }
        }

    }
    
    
    
    
    /**
     *  This method gets called once when the servlet container is exiting
     */
    public void destroy () {
       
        // Rebuilds em.xml from state kept since init, in this order: encoding, every panel
        // element, the taglib elements, then the cached preferences and recent maps; it then
        // overwrites the file on disk.
        String path = "/WEB-INF/" + CONFIG_FILE_PATH;
        Logger.log( "in destroy() - updating config file: "+path, Logger.LOG_LEVEL_DEBUG );  
      
        FileOutputStream fos = null; 
        
        // Using ServletContext.getRealPath() to obtain path to real (non-jarred)
        // em.xml file 
        try{
        

            // Create new 'enterprise-manager-settings' Element
            Element configRoot = new Element( ROOT_ELEMENT_NAME );
        
            // The encoding is written even when it came from the platform default, so from then on
            // the file fixes it.
            configRoot.addContent( new Element( PREFERRED_ENCODING_ELEMENT ).setText( encoding ) );
            
            configRoot.addContent( new Comment( " All possible client panels " ) );
            // Panels are cloned because the originals still belong to the parsed document and a
            // JDOM element can have only one parent.
            Iterator panels = panelElements.iterator();
            while ( panels.hasNext() )
                configRoot.addContent( (Element) ((Element) panels.next() ).clone() );
                            
            // 3rd-party JSP custom tag libraries
            configRoot.addContent( new Comment( "  3rd-party JSP custom tag libraries  " ) );
            // Taglib elements go through copyElement instead, which keeps attributes and child
            // elements.
            Iterator taglibs = tagLibElements.iterator();
            while ( taglibs.hasNext() )
                configRoot.addContent( copyElement((Element) taglibs.next()) );
                 
            // Preferences
            MapPreferencesResponse mapPrefsResponse = (MapPreferencesResponse) responseCache.get( new MapPreferencesRequest() );
            // Whatever is cached under this key now is saved, which includes a response stored by
            // doPost after processing an equal request.
            if ( mapPrefsResponse != null ) {
                configRoot.addContent( new Comment( " Mapping preferences specified in the EM Client " ) );
                configRoot.addContent( mapPrefsResponse.getPreferencesElement() );
            }              
            
            // Recent Maps
            RecentMapsResponse rmResponse = (RecentMapsResponse) responseCache.get( new RecentMapsRequest() );
            if ( rmResponse != null ) {
                configRoot.addContent( new Comment( " Recent maps loaded in EM Client " ) );
                // Only the RECENT_MAPS child of writeData's element is saved, cloned so it can
                // join configRoot.
                Element rmElement = rmResponse.writeData().getChild( IOTags.RECENT_MAPS );
                configRoot.addContent( (Element) rmElement.clone() );
            }
            
            // getRealPath returns null when the web application isn't unpacked on disk; the stream
            // then fails and the error is only logged.
            fos = new FileOutputStream( getServletContext().getRealPath( path ) );
            // Indented with two spaces and line breaks, unlike the compact request responses, so
            // the file stays readable.
            XMLOutputter xmlOutputter = new XMLOutputter( "  ", true, encoding );
            xmlOutputter.output( new Document( configRoot ), fos );                
            
            
                    
        }catch( Exception ex ){
            Logger.log( "Error saving file: "+path, ex, Logger.LOG_LEVEL_ERROR  );                
        }finally{
            if( fos != null ){
                try{ fos.close();}catch( IOException ignored ){};
            }            
        }
    }
    

    /**
     *  Produces a copy of an element with its attributes and, recursively, its child elements.
     */    
    protected Element copyElement( Element src ) {

        // Only the name, attributes and child elements are copied, so text, comments and any
        // namespace of src are dropped; attributes are cloned because an attribute belongs to one
        // element at a time.
        Element dest = new Element( src.getName() );
        Iterator attributes = src.getAttributes().iterator();
        while ( attributes.hasNext() )
            dest.setAttribute( (Attribute) ((Attribute) attributes.next()).clone() );
        
        // Re-create any children
        List destChildren = new ArrayList();        
        Iterator children = src.getChildren().iterator();
        while ( children.hasNext() )
            destChildren.add( copyElement( (Element) children.next() ) );
        dest.setChildren( destChildren );                
        
        return dest;
    }

    
    
}
