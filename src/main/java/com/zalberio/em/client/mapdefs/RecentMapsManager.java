/*
 * Keeps the server-stored list of recently used maps in a static cache that is fetched on first
 * use and written back in full after each change.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.RecentMapsRequest;
import com.zalberio.em.io.RecentMapsResponse;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.util.MapXtremeRuntimeException;

import java.util.List;

public final class RecentMapsManager
{
    private static final EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();
    /**
     * Null until the first successful fetch; a failed fetch throws and leaves it null, so the next
     * call asks again.
     */
    private static List maps;

    public final static List getMaps()
    {
        if (maps == null)
        {
            try
            {
                maps = ((RecentMapsResponse)dispatcher.sendRequest(new RecentMapsRequest())).getMaps();
            }
            catch(Exception e)
            {
                throw new MapXtremeRuntimeException(e, "Error retrieving list of recent maps: " + e.getMessage());
            }
        }

        return maps;
    }

    public final static void addMap(MapDefParams map)
    {
        // Only file based maps are remembered; a known map is moved to the top
        if (map.getMapDefContainer() instanceof FileMapDefContainer)
        {
            // indexOf compares with equals. A new map (-1) is inserted at 0, a map at 3 is removed
            // and reinserted at 0, and one already at 0 changes nothing and sends no update.
            int index = getMaps().indexOf(map);
            if (index > 0)
                getMaps().remove(index);

            if (index != 0)
            {
                getMaps().add(0, map);
                updateServer();
            }
        }
    }

    public final static MapDefParams getMap(int index)
    {
        MapDefParams map = null;
        // Out-of-range indexes, negative ones included, give null instead of an exception.
        if (index < getMaps().size() && index >= 0)
            map = (MapDefParams)getMaps().get(index);
        return map;
    }

    public final static MapDefParams removeMap(int index)
    {
        MapDefParams map = null;
        // An out-of-range index returns null and sends nothing to the server.
        if (index < getMaps().size() && index >= 0)
        {
            map = (MapDefParams)getMaps().remove(index);
            updateServer();
        }
        return map;
    }

    public final static void updateServer()
    {
        try
        {
            dispatcher.sendRequest(new RecentMapsRequest(getMaps()));
        }
        catch(Exception e)
        {
            throw new MapXtremeRuntimeException(e, "Error saving list of recent maps: " + e.getMessage());
        }
    }
}
