package com.zalberio.mapdefcontainer;

import com.zalberio.jndi.namedres.NamedResource;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Stand-in for the kit's NamedMapDefContainer, written from its callers: map definitions kept
 * as named resources of type "MapDefinition" in a naming context.
 */
public class NamedMapDefContainer extends MapDefContainer
{
    public static final String TYPE = "MapDefinition";

    private Context context;

    public NamedMapDefContainer(Context context)
    {
        this.context = context;
    }

    public boolean mapExists(String name)
    {
        try
        {
            return context.lookup(name) != null;
        }
        catch (NamingException e)
        {
            return false;
        }
    }

    public InputStream read(String name) throws Exception
    {
        NamedResource resource = (NamedResource) context.lookup(name);
        return new ByteArrayInputStream((byte[]) resource.getContent());
    }

    public void write(String name, byte[] mapDefinition) throws Exception
    {
        context.rebind(name, new NamedResource(TYPE, mapDefinition));
    }

    public String toString()
    {
        return "named";
    }
}
