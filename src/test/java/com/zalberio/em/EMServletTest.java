/*
 * Tests the servlet as hosted by TestServer in Jetty, both through the client's request dispatcher
 * and through raw HTTP. Class setup gets the dispatcher for /ems. It then deploys a second
 * context, "other", whose web.xml loses the named_resource init-param, whose em.xml gains a
 * threads tag library and whose client folder holds two empty jars. Most tests compare what the
 * two contexts report. The static dispatchers and the copied web applications on disk are shared
 * by every test. The stop-and-restart test uses a third context, "restart", so stopping it leaves
 * /ems and other running.
 */
package com.zalberio.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.em.io.AllowedPanelsRequest;
import com.zalberio.em.io.AllowedPanelsResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.FetchTagLibrariesRequest;
import com.zalberio.em.io.FetchTagLibrariesResponse;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.io.RecentMapsRequest;
import com.zalberio.em.io.RecentMapsResponse;
import com.zalberio.em.util.Preferences;
import com.zalberio.em.util.TagAttribute;
import com.zalberio.em.util.TagLib;
import com.zalberio.em.util.TagWidget;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.NamedMapDefContainer;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The servlet in Jetty: start (S1), the loader and status pages (S2, S3), the request protocol
 * (S4) and stop (S5).
 */
public class EMServletTest
{
    /**
     * Talks to the /ems context that TestServer.url() starts on first use.
     */
    private static EMRequestDispatcher dispatcher;
    /**
     * A separate dispatcher instance for the "other" context, built by TestServer.dispatcher.
     */
    private static EMRequestDispatcher other;
    /**
     * The copied web application behind "other", edited in start() before it is deployed.
     */
    private static File otherApp;

    /**
     * A second web application with only the map service, a third-party tag library in
     * em.xml and jars in client/.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        // Calling TestServer.url() first starts the server and deploys /ems, so this dispatcher
        // has a live servlet to talk to.
        dispatcher = EMRequestDispatcher.getDispatcher(TestServer.url());
        otherApp = TestServer.copyWebapp("other");
        File webXml = new File(otherApp, "WEB-INF/web.xml");
        String web = new String(Files.readAllBytes(webXml.toPath()), StandardCharsets.UTF_8);
        // (?s) lets .*? run across line breaks, and the lazy match stops at the first closing tag,
        // so only the named_resource parameter goes. Without it the other context reports no URL
        // for service 8 and one panel fewer.
        Files.write(webXml.toPath(), web.replaceAll("(?s)<init-param>\\s*<param-name>named_resource.*?</init-param>", "").getBytes(StandardCharsets.UTF_8));
        // The tag classes are real JavaBeans, and the tests then expect int for priority, String
        // for name and a Date value for gregorianChange.
        write(new File(otherApp, "WEB-INF/threads.tld"), "<taglib><shortname>threads</shortname>"
            + "<tag><name>worker</name><tagclass>java.lang.Thread</tagclass><attribute><name>priority</name></attribute><attribute><name>name</name></attribute></tag>"
            + "<tag><name>marker</name><tagclass>java.lang.Thread</tagclass></tag>"
            + "<tag><name>calendar</name><tagclass>java.util.GregorianCalendar</tagclass><attribute><name>gregorianChange</name></attribute></tag></taglib>");
        File emXml = new File(otherApp, "WEB-INF/em.xml");
        String em = new String(Files.readAllBytes(emXml.toPath()), StandardCharsets.UTF_8);
        Files.write(emXml.toPath(), em.replace("<preferences", "<taglib uri=\"/WEB-INF/threads.tld\">"
            + "<tag name=\"worker\" required_services=\"1\" allowed_context=\"1\" editor=\"com.example.NoSuchEditor\"><attribute name=\"priority\" value=\"7\"/></tag>"
            + "<tag name=\"marker\" required_services=\"2\"/><tag name=\"calendar\" required_services=\"1\"><attribute name=\"gregorianChange\" value=\""
            + DateFormat.getInstance().format(new Date(0)) + "\"/></tag></taglib><preferences").getBytes(StandardCharsets.UTF_8));
        write(new File(otherApp, "client/widgets.jar"), "");
        write(new File(otherApp, "client/mapxtreme/map.jar"), "");
        // Deployed only after every edit, because the servlet reads web.xml and em.xml when the
        // context starts.
        TestServer.deploy("other", otherApp);
        other = TestServer.dispatcher("other");
    }

    /**
     * Overwrites the file, or creates it in an existing folder, with UTF-8 text.
     */
    private static void write(File file, String text) throws Exception
    {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String get(String url) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("X-Probe", "status-check");
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sends the protocol headers by hand and returns only the status code, so rejected requests
     * can be asserted as numbers instead of dispatcher exceptions.
     */
    private static int post(String type, String version, String body) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("request-type", type);
        c.setRequestProperty("request-version", version);
        c.setRequestProperty("request-caching", "3");
        try (OutputStream out = c.getOutputStream())
        {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    @Test
    public void startKeepsOnlyPanelsWhoseServicesAreConfigured() throws Exception
    {
        // Without named_resource the named-resources panel is dropped; StartTest shows /ems
        // keeping all three.
        List panels = ((AllowedPanelsResponse) other.sendRequest(new AllowedPanelsRequest())).getPanels();
        assertEquals(Arrays.asList("com.zalberio.em.client.mapdefs.MapDefPanel",
                                   "com.zalberio.em.client.appbuilder.AppBuilderPanel"), panels);
    }

    @Test
    public void startReadsTheServiceUrlsFromTheInitParameters() throws Exception
    {
        assertEquals("http://localhost:8080/mapxtreme/servlet/mapxtreme",
                     ((FetchServiceResponse) dispatcher.sendRequest(new FetchServiceRequest(1))).getService().getURL());
        assertEquals("http://localhost:8080/namedresources",
                     ((FetchServiceResponse) dispatcher.sendRequest(new FetchServiceRequest(8))).getService().getURL());
        // A service with no configured URL still answers, with a null URL.
        assertNull(((FetchServiceResponse) dispatcher.sendRequest(new FetchServiceRequest(2))).getService().getURL());
        // The same service id 8 that /ems serves has no URL in other, because start() removed its
        // parameter.
        assertNull(((FetchServiceResponse) other.sendRequest(new FetchServiceRequest(8))).getService().getURL());
    }

    @Test
    public void startLoadsTheClientTagLibrariesAndTheFilteredThirdPartyOne() throws Exception
    {
        List libraries = ((FetchTagLibrariesResponse) other.sendRequest(new FetchTagLibrariesRequest())).getCustomTagLibraries();
        List prefixes = new ArrayList();
        for (Iterator it = libraries.iterator(); it.hasNext();)
            prefixes.add(((TagLib) it.next()).getPrefix());
        // The two client libraries come first and the one added to em.xml comes last, so index 2
        // below is threads.
        assertEquals(Arrays.asList("mapinfo", "mapxtreme", "threads"), prefixes);
        List threadTags = ((TagLib) libraries.get(2)).getCustomTagWidgets();
        assertEquals(2, threadTags.size());
        TagWidget worker = (TagWidget) threadTags.get(0);
        assertEquals("worker", worker.getName());
        // Comes from allowed_context="1" in em.xml.
        assertEquals(1, worker.getAllowedContext());
        List attributes = worker.getEditor().getTagAttributes();
        assertEquals(int.class, ((TagAttribute) attributes.get(0)).getType());
        // The em.xml value "7" is converted to the attribute's int type and boxed as an Integer.
        assertEquals(Integer.valueOf(7), ((TagAttribute) attributes.get(0)).getValue());
        assertEquals(String.class, ((TagAttribute) attributes.get(1)).getType());
        // Index 1 is calendar, because marker was left out.
        TagAttribute change = (TagAttribute) ((TagWidget) threadTags.get(1)).getEditor().getTagAttributes().get(0);
        assertEquals(new Date(0), change.getValue());
    }

    @Test
    public void theLoaderPageNamesTheAppletTheServletAndTheArchives() throws Exception
    {
        // A plain GET on the servlet URL with no query returns the loader page.
        String page = get(TestServer.contextUrl("other"));
        assertTrue(page.contains("CODE VALUE = \"com/zalberio/em/client/EMClient.class\""));
        // The ems parameter carries the servlet's own URL.
        assertTrue(page.contains("<PARAM NAME=ems VALUE=\"" + TestServer.contextUrl("other") + "\">"));
        assertTrue(page.contains("<PARAM NAME=archive VALUE=\"client/widgets.jar,client/mapxtreme/map.jar\">"));
    }

    @Test
    public void theStatusPageShowsInitParametersServerAndHeaders() throws Exception
    {
        String page = get(TestServer.url() + "?status");
        assertTrue(page.contains("<TD>named_resource</TD><TD>http://localhost:8080/namedresources</TD>"));
        assertTrue(page.contains("<TD>Server</TD><TD>jetty/"));
        assertTrue(page.contains("<TD>X-Probe</TD><TD>status-check</TD>"));
        // The whole page is compared, so ?status and ?debug must produce exactly the same text for
        // the same request headers.
        assertEquals(page, get(TestServer.url() + "?debug"));
    }

    @Test
    public void aWriteWithCacheMode2IsWhatALaterReadGets() throws Exception
    {
        Preferences prefs = new Preferences("/maps", "true", "image/png", "false");
        dispatcher.sendRequest(new MapPreferencesRequest(prefs));
        MapPreferencesResponse read = (MapPreferencesResponse) dispatcher.sendRequest(new MapPreferencesRequest());
        assertEquals("/maps", read.getDirectory());
        assertTrue(read.isRemote());
        assertEquals("image/png", read.getMime());
        // Writes a different set afterwards, so later tests on the shared /ems context do not read
        // /maps back.
        dispatcher.sendRequest(new MapPreferencesRequest(new Preferences(null, "false", "image/gif", "true")));
    }

    /** A class that is not a request; it notes when it is set up. */
    public static class NotARequest
    {
        static boolean made;

        public NotARequest()
        {
            made = true;
        }
    }

    @Test
    public void badRequestsGetTheErrorsTheServletSends() throws Exception
    {
        // Version 101 is refused, while 100 is accepted in the requests below, so the 400s there
        // come from the type or the body.
        assertEquals(400, post("com.zalberio.em.io.AllowedPanelsRequest", "101", ""));
        assertEquals(400, post("com.zalberio.em.io.NoSuchRequest", "100", ""));
        assertEquals(400, post(NotARequest.class.getName(), "100", ""));
        assertFalse(NotARequest.made);
        // A truncated XML body is bad input and gets 400. A save into a folder that does not exist
        // fails on the server and gets 500.
        assertEquals(400, post("com.zalberio.em.io.LoadFileRequest", "100", "<data><file"));
        assertEquals(500, post("com.zalberio.em.io.SaveFileRequest", "100",
            "<data><file path=\"/no/such/folder/x.mdf\" encoding=\"UTF-8\"/><line>x</line></data>"));
    }

    @Test
    public void stoppingRewritesEmXmlAndARestartReadsItBack() throws Exception
    {
        // A context of its own, because stopping it must not disturb /ems or other.
        File app = TestServer.copyWebapp("restart");
        File config = new File(app, "WEB-INF/em.xml");
        String before = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        write(config, before.replace("<preferences", "<taglib uri=\"/client/mapinfo.tld\"/><preferences"));
        WebAppContext context = TestServer.deploy("restart", app);
        EMRequestDispatcher restart = TestServer.dispatcher("restart");
        restart.sendRequest(new MapPreferencesRequest(new Preferences("/data/maps", "true", "image/jpeg", "true")));
        List maps = new ArrayList();
        maps.add(new MapDefParams(new FileMapDefContainer("/data/maps"), "world.mdf"));
        restart.sendRequest(new RecentMapsRequest(maps));
        // Stopping the context writes em.xml, so the file is read only after this call.
        context.stop();
        String em = new String(Files.readAllBytes(new File(app, "WEB-INF/em.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(em.contains("<preferred-encoding>UTF-8</preferred-encoding>"));
        assertTrue(em.contains("required-services=\"9\""));
        assertTrue(em.contains("<taglib uri=\"/client/mapinfo.tld\""));
        assertTrue(em.contains("maps_dir=\"/data/maps\""));
        // Restarting the same context re-reads the rewritten file, and the same dispatcher reaches
        // it again at the same URL.
        context.start();
        MapPreferencesResponse prefs = (MapPreferencesResponse) restart.sendRequest(new MapPreferencesRequest());
        assertEquals("/data/maps", prefs.getDirectory());
        assertEquals("image/jpeg", prefs.getMime());
        List recent = ((RecentMapsResponse) restart.sendRequest(new RecentMapsRequest())).getMaps();
        // Compares the whole list, so each MapDefParams must come back equal to the one sent.
        assertEquals(maps, recent);
    }

    @Test
    public void recentMapsKeepAMapThatIsNotAFile() throws Exception
    {
        List maps = new ArrayList();
        maps.add(new MapDefParams(new NamedMapDefContainer(null), "harbour"));
        maps.add(new MapDefParams(new FileMapDefContainer("/data/maps"), "world.mdf"));
        other.sendRequest(new RecentMapsRequest(maps));
        List recent = ((RecentMapsResponse) other.sendRequest(new RecentMapsRequest())).getMaps();
        // Only the name of the named-container entry is checked, while the file-based entry must
        // come back equal in full.
        assertEquals("harbour", ((MapDefParams) recent.get(0)).getMapName());
        assertEquals(maps.get(1), recent.get(1));
    }
}
