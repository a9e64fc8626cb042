package com.zalberio.jndi.namedres;

import com.zalberio.mapj.Layer;
import java.io.Serializable;

/**
 * Stand-in for the kit's NamedResource, written from its callers: a resource of a type, such as
 * a layer ("MapDefinitionLayer") or a map definition ("MapDefinition"), bound under a name.
 */
public class NamedResource implements Serializable
{
    public static final String LAYER_TYPE = "MapDefinitionLayer";

    private String type;
    private Object content;

    public NamedResource(Layer layer)
    {
        this(LAYER_TYPE, layer);
    }

    public NamedResource(String type, Object content)
    {
        this.type = type;
        this.content = content;
    }

    public String getType()
    {
        return type;
    }

    public Object getContent()
    {
        return content;
    }
}
