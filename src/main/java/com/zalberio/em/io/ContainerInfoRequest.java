/*
 * Declares no members and relies wholly on ServerSideRequest.
 */
package com.zalberio.em.io;

public class ContainerInfoRequest extends ServerSideRequest
{
}
