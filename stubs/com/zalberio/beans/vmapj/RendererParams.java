package com.zalberio.beans.vmapj;

/**
 * Stand-in for the kit's RendererParams, written from its callers: where the map is rendered
 * (the service URL, or null for local rendering) and the image MIME type.
 */
public class RendererParams
{
    private String url;
    private String mime;

    public RendererParams(String url, String mime)
    {
        this.url = url;
        this.mime = mime;
    }

    public String getURL()
    {
        return url;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    public String getMime()
    {
        return mime;
    }

    public void setMime(String mime)
    {
        this.mime = mime;
    }
}
