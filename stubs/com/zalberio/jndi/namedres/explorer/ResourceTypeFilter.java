package com.zalberio.jndi.namedres.explorer;

import com.zalberio.jndi.namedres.NamedResource;

/**
 * Stand-in for the kit's ResourceTypeFilter, written from its callers: lets through the named
 * resources of one type.
 */
public class ResourceTypeFilter
{
    private String type;

    public ResourceTypeFilter(String type)
    {
        this.type = type;
    }

    public boolean accept(Object resource)
    {
        return resource instanceof NamedResource && type.equals(((NamedResource) resource).getType());
    }
}
