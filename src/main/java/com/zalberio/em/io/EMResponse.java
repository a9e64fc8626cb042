package com.zalberio.em.io;

/**
 * A response returned from the server as the result of an EMRequest.
 *
 */
public interface EMResponse
    {
    /**
     * These values match the HTTP status codes 200, 400 and 500.
     */
    public static final int STATUS_OK = 200;
    public static final int STATUS_UNSUPPORTED = 400;
    public static final int STATUS_ERROR = 500;

    /**
     * Get the type of this response.
     */
    public String getType();

    /**
     * Get the return status of this request.  This can be STATUS_OK,
     * STATUS_UNSUPPORTED or STATUS_ERROR
     */
    public int getStatus();

    /**
     * Get the reason for the status of this response.
     */
    public String getReason();
    }
