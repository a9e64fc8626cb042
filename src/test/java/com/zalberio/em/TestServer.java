package com.zalberio.em;

import com.zalberio.em.io.EMRequestDispatcher;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The servlet hosted in Jetty on a free loopback port, serving copies of src/main/webapp in a
 * web-apps folder of its own. The context /ems is the one the client's dispatcher talks to.
 */
public class TestServer
{
    /**
     * Created on the first url() call. Every context shares this one server and the contexts
     * collection.
     */
    private static Server server;
    private static ContextHandlerCollection contexts = new ContextHandlerCollection();
    private static File webapps;

    public static synchronized String url() throws Exception
    {
        if (server == null)
        {
            webapps = Files.createTempDirectory("webapps").toFile();
            // Port 0 lets the OS pick a free port; contextUrl reads the actual port back.
            server = new Server(new InetSocketAddress("127.0.0.1", 0));
            server.setHandler(contexts);
            server.start();
            // deploy calls url() again; server is already set by then, and the method is
            // reentrant, so this does not recurse.
            deploy("ems", copyWebapp("ems"));
        }
        return contextUrl("ems");
    }

    public static String contextUrl(String name)
    {
        // Requires a started server. Every context's servlet is reached at /name/ems.
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/" + name + "/ems";
    }

    /** The folder that holds the web applications. */
    public static File webapps()
    {
        return webapps;
    }

    /** A fresh copy of src/main/webapp in the web-apps folder. */
    public static File copyWebapp(String name) throws Exception
    {
        // Resolved against the working directory, so the tests must run from the project root.
        Path source = new File("src/main/webapp").toPath();
        Path target = new File(webapps, name).toPath();
        try (Stream<Path> paths = Files.walk(source))
        {
            // Files.walk yields a folder before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) paths::iterator)
                Files.copy(p, target.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        return target.toFile();
    }

    /** Starts the web application in dir at /name. */
    public static WebAppContext deploy(String name, File dir) throws Exception
    {
        url();
        WebAppContext context = new WebAppContext(dir.getPath(), "/" + name);
        // Parent classes load first, so the web application and the test share the same Class
        // objects for request and response types.
        context.setParentLoaderPriority(true);
        contexts.addHandler(context);
        // The server is already running, so a context added to it has to be started here.
        context.start();
        return context;
    }

    /** A dispatcher of its own for another context than /ems. */
    public static EMRequestDispatcher dispatcher(String name) throws Exception
    {
        // Opens the non-public String constructor so that each call returns a new dispatcher bound
        // to this context.
        Constructor c = EMRequestDispatcher.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return (EMRequestDispatcher) c.newInstance(contextUrl(name));
    }
}
