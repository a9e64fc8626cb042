package com.zalberio.util.servlet;

import java.io.PrintWriter;
import java.util.Enumeration;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the kit's StatusWriter, written from its callers: HTML lines and the status
 * tables of a servlet.
 */
public class StatusWriter
{
    private PrintWriter writer;

    public StatusWriter(PrintWriter writer)
    {
        this.writer = writer;
    }

    public void println(String line)
    {
        writer.println(line);
    }

    public void writeInitParams(ServletConfig config)
    {
        startTable("Init Parameters");
        for (Enumeration e = config.getInitParameterNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            row(name, config.getInitParameter(name));
        }
        endTable();
    }

    public void writeServerInfo(ServletContext context)
    {
        startTable("Server Information");
        row("Server", context.getServerInfo());
        row("Servlet API", context.getMajorVersion() + "." + context.getMinorVersion());
        row("Web application", context.getRealPath("/"));
        endTable();
    }

    public void writeRequestHeaders(HttpServletRequest request)
    {
        startTable("Request Headers");
        for (Enumeration e = request.getHeaderNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            row(name, request.getHeader(name));
        }
        endTable();
    }

    private void startTable(String caption)
    {
        writer.println("<H2>" + caption + "</H2>");
        writer.println("<TABLE BORDER=1>");
    }

    private void row(String name, String value)
    {
        writer.println("<TR><TD>" + escape(name) + "</TD><TD>" + escape(value) + "</TD></TR>");
    }

    private void endTable()
    {
        writer.println("</TABLE>");
    }

    private static String escape(String text)
    {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
