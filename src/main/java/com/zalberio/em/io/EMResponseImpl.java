/*
 * Base response holding a type, a status code and a reason. The type defaults to the concrete
 * class name and the status to zero until the three-argument constructor sets them.
 */
package com.zalberio.em.io;

/**
 * Base implementation for an EMResponse object.
 */
public class EMResponseImpl implements EMResponse
    {
    private String type;
    private int status;
    private String reason;

    public EMResponseImpl()
        {
        status = 0;
        type = getClass().getName();
        }

    public EMResponseImpl(String type, int status, String reason)
        {
        this();
        // A null type keeps the class name set by this(), so callers can pass null to keep the
        // default.
        if(type != null)
            this.type = type;
        this.status = status;
        this.reason = reason;
        }

    public String getType()
        {
        return type;
        }

    public int getStatus()
        {
        return status;
        }

    public String getReason()
        {
        return reason;
        }
    }
