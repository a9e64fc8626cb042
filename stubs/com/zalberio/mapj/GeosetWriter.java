package com.zalberio.mapj;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Stand-in for the kit's GeosetWriter, written from its callers: writes a map as a geoset, a
 * text file of quoted keys and values that MapJ.loadGeoset reads back.
 */
public class GeosetWriter
{
    private MapJ map;
    private OutputStream out;

    public GeosetWriter(MapJ map, OutputStream out)
    {
        this.map = map;
        this.out = out;
    }

    public void writeGeoset() throws IOException
    {
        PrintWriter w = new PrintWriter(out);
        w.println("!GEOSET");
        w.println("version 100");
        w.println("begin_metadata");
        w.println("\"\\GEOSET\\ZOOM\" = \"" + map.getZoom() + "\"");
        w.println("\"\\GEOSET\\CENTER\" = \"" + map.getCenterX() + "," + map.getCenterY() + "\"");
        for (int i = 0; i < map.getLayers().size(); i++)
        {
            Layer layer = map.getLayers().elementAt(i);
            w.println("\"\\TABLE\\" + (i + 1) + "\\NAME\" = \"" + layer.getName() + "\"");
            w.println("\"\\TABLE\\" + (i + 1) + "\\FILE\" = \"" + layer.getTable() + "\"");
        }
        w.println("end_metadata");
        w.flush();
    }
}
