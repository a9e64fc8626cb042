package com.zalberio.em.io;

/**
 * Request for the custom tag libraries.
 */
public class FetchTagLibrariesRequest extends ServerSideRequest
    {
    }
