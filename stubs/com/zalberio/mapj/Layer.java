package com.zalberio.mapj;

import java.io.Serializable;

/**
 * Stand-in for the kit's Layer, written from its callers: a named layer over a table, with the
 * theme AddTheme names for it.
 */
public class Layer implements Serializable
{
    private String name;
    private String table;
    private String theme;

    public Layer(String name, String table)
    {
        this.name = name;
        this.table = table;
    }

    public String getName()
    {
        return name;
    }

    public String getTable()
    {
        return table;
    }

    public String getTheme()
    {
        return theme;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }

    public String toString()
    {
        return name;
    }
}
