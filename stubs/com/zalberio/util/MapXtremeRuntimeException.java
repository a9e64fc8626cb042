package com.zalberio.util;

/**
 * Stand-in for the kit's runtime exception, written from its callers.
 */
public class MapXtremeRuntimeException extends RuntimeException
{
    public MapXtremeRuntimeException(Exception cause, String message)
    {
        super(message, cause);
    }
}
