package com.zalberio.dp.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the kit's TabUtil, written from its callers.
 */
public class TabUtil
{
    /**
     * Reads a TAB file and answers whether it declares a raster table, a line such as
     * Type "RASTER".
     */
    public static boolean tabReferencesRaster(String path) throws IOException
    {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try
        {
            for (String line; (line = reader.readLine()) != null;)
            {
                String[] words = line.trim().split("\\s+");
                if (words.length > 1 && words[0].equalsIgnoreCase("Type") && words[1].replace("\"", "").equalsIgnoreCase("RASTER"))
                    return true;
            }
            return false;
        }
        finally
        {
            reader.close();
        }
    }
}
