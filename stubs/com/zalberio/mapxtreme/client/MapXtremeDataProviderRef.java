package com.zalberio.mapxtreme.client;

import com.zalberio.dp.DataProviderRef;
import java.io.File;

/**
 * Stand-in for the kit's MapXtremeDataProviderRef, written from its callers: a table read
 * through the map service at the given URL (a server these machines lack).
 */
public class MapXtremeDataProviderRef extends DataProviderRef
{
    private String serviceUrl;

    public MapXtremeDataProviderRef(File table, String serviceUrl)
    {
        super(table);
        this.serviceUrl = serviceUrl;
    }
}
