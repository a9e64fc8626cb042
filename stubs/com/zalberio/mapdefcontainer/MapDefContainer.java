package com.zalberio.mapdefcontainer;

import java.io.InputStream;

/**
 * Stand-in for the kit's MapDefContainer, written from its callers: a place where map
 * definitions are kept by name.
 */
public abstract class MapDefContainer
{
    private boolean humanReadable;

    public void setHumanReadable(boolean humanReadable)
    {
        this.humanReadable = humanReadable;
    }

    public boolean isHumanReadable()
    {
        return humanReadable;
    }

    public abstract boolean mapExists(String name);

    public abstract InputStream read(String name) throws Exception;

    public abstract void write(String name, byte[] mapDefinition) throws Exception;
}
