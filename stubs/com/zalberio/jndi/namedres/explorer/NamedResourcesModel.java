package com.zalberio.jndi.namedres.explorer;

import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in for the kit's NamedResourcesModel (the named-resources server can't be had): keeps
 * one in-memory naming context (simple-jndi) per repository URL, for the life of the program.
 */
public class NamedResourcesModel
{
    private static Hashtable contexts = new Hashtable();

    public Context getContext(String url) throws NamingException
    {
        String key = String.valueOf(url);
        Context context = (Context) contexts.get(key);
        if (context == null)
        {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
            env.put("org.osjava.sj.jndi.shared", "false");
            context = new InitialContext(env);
            contexts.put(key, context);
        }
        return context;
    }
}
