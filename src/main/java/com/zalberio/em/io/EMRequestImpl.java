/*
 * Gives every request a type equal to its runtime class name, a fixed version of 100 and a
 * response-caching code, and leaves process to subclasses. Equality and hash code here depend on
 * the type alone, and subclasses add their own fields on top.
 */
package com.zalberio.em.io;

/**
 * Defines the base implementation for a request.
 */
public abstract class EMRequestImpl implements EMRequest
    {
    protected final static int version = 100;
    private String type;
    private int responseCaching;

    public EMRequestImpl()
        {
        this(DEFAULT_CACHING);
        }

    public EMRequestImpl(int responseCaching)
        {
        // getClass returns the concrete subclass, so a DirListRequest, for example, reports
        // "com.zalberio.em.io.DirListRequest".
        type = getClass().getName();
        this.responseCaching = responseCaching;
        }

    public String getType()
        {
        return type;
        }

    public int getVersion()
        {
        return version;
        }

    public int getResponseCaching()
        {
        return responseCaching;
        }

    public boolean equals(Object obj)
        {
        EMRequestImpl other = (EMRequestImpl)obj;
        return getType().equals(other.getType());
        }

    public int hashCode()
        {
        return getType().hashCode();
        }

    public abstract EMResponse process() throws Exception;
    }
