package com.zalberio.em.io;

/**
 * Requests information about the server
 */
public class ServerInfoRequest extends ServerSideRequest
{
/**
 * Create an empty ServerInfoRequest
 */
public ServerInfoRequest()
{
}
}
