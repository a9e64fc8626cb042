package com.zalberio.em.io;

/**
 * Tag interface that indicates that the message is meant to be
 * processed only on the server.
 */
public interface ServerSideExtras
{
/* intentionally empty; all we want is a tag */
}
