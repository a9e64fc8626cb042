package com.zalberio.dp;

import java.io.File;

/**
 * Stand-in for the kit's DataProviderRef, written from its callers: where a layer's data comes
 * from, here the table file.
 */
public class DataProviderRef
{
    private File table;

    public DataProviderRef(File table)
    {
        this.table = table;
    }

    public File getTable()
    {
        return table;
    }
}
