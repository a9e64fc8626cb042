package com.zalberio.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;

/**
 * Stand-in for the browser's Java plug-in, which these machines lack; it plays its part and no
 * more. It reads the applet loader page from the servlet URL given as the one argument, loads
 * the applet class the page names (from the page's archive list, else the class path), hands it
 * a stub whose parameters are the page's, calls init() and start() and shows it in a frame.
 */
public class AppletHost implements AppletStub
{
    private static final Pattern PARAM = Pattern.compile("<PARAM NAME\\s*=\\s*\"?(\\w+)\"?\\s+VALUE\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private URL page;
    private Map parameters = new HashMap();

    AppletHost(URL page) throws Exception
    {
        this.page = page;
        InputStream in = page.openStream();
        String html = new String(in.readAllBytes(), "ISO-8859-1");
        in.close();
        Matcher m = PARAM.matcher(html);
        while (m.find())
            parameters.put(m.group(1).toLowerCase(), m.group(2));
    }

    public static void main(String[] args) throws Exception
    {
        AppletHost host = new AppletHost(new URL(args[0]));
        List archives = new ArrayList();
        String archive = host.getParameter("archive");
        if (archive != null)
        {
            String[] names = archive.split(",");
            for (int i = 0; i < names.length; i++)
                archives.add(new URL(host.getCodeBase(), names[i].trim()));
        }
        ClassLoader loader = new URLClassLoader((URL[]) archives.toArray(new URL[0]), AppletHost.class.getClassLoader());
        String code = host.getParameter("code").replace('/', '.');
        Applet applet = (Applet) loader.loadClass(code.substring(0, code.length() - ".class".length())).getDeclaredConstructor().newInstance();
        applet.setStub(host);
        AppletUtils.insideApplet = true;
        JFrame frame = new JFrame(host.page.toString());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(640, 480);
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    /**
     * Always true, unlike the plug-in, which answers true only between start() and stop().
     */
    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return page;
    }

    public URL getCodeBase()
    {
        try
        {
            return new URL(page, ".");
        }
        catch (Exception e)
        {
            return page;
        }
    }

    public String getParameter(String name)
    {
        return (String) parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext()
    {
        return null;
    }

    public void appletResize(int width, int height)
    {
    }
}
