package com.zalberio.em.io;

/**
 * A request object.
 */
public interface EMRequest
    {
    // possible values for caching - ensure that any extension codes avoid
    // collisions
    public static final int CACHING_ENABLED = 1;
    /**
     * Sent as the request-caching header. New codes must not reuse these values.
     */
    public static final int CACHE_WRITE_ONLY = 2;
    public static final int CACHING_DISABLED = 3;
    public static final int DEFAULT_CACHING = CACHING_DISABLED;

    /**
     * Get the complete type (class) name of the request.
     */
    public String getType();

    /**
     * Sent as the request-version header.
     */
    public int getVersion();

    public int getResponseCaching();

    /**
     * Process this request on the server and return its response.
     */
    public EMResponse process() throws Exception;

    }
