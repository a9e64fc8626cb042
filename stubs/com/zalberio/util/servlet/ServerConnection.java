package com.zalberio.util.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the kit's ServerConnection, written from its callers: a plain HTTP connection to
 * the servlet URL.
 */
public class ServerConnection
{
    private String url;
    private boolean useCaches;
    private HttpURLConnection connection;

    public ServerConnection(String url)
    {
        this(url, true);
    }

    public ServerConnection(String url, boolean useCaches)
    {
        this.url = url;
        this.useCaches = useCaches;
    }

    /**
     * Fails unless a GET of the URL answers 200.
     */
    public void test() throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setUseCaches(useCaches);
        try
        {
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("Server answered " + code + ": " + url);
        }
        finally
        {
            c.disconnect();
        }
    }

    /**
     * Opens a POST connection to the URL.
     */
    public HttpURLConnection open() throws IOException
    {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setUseCaches(useCaches);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    public OutputStream getOutputStream() throws IOException
    {
        return connection.getOutputStream();
    }

    public InputStream getInputStream() throws IOException
    {
        return connection.getInputStream();
    }

    public void close()
    {
        if (connection != null)
            connection.disconnect();
        connection = null;
    }
}
