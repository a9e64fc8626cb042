package com.zalberio.em.io;

/**
 * Marks a request as being valid only on the server.
 */
public abstract class ServerSideRequest extends EMRequestImpl
{

/**
 * Create an empty ServerSideRequest
 */
public ServerSideRequest()
{
  // Every server-side request starts with caching enabled.
  super( CACHING_ENABLED );
}

/** Returns no response of its own.
 *
 * @return null
 *
 * @throws Exception declared for subclasses
 */
public EMResponse process ()
                    throws Exception
{
  // Null means there is no response of its own here. Subclasses may override this.
  return ( null );
}

}
