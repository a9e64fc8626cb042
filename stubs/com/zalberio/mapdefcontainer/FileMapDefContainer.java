package com.zalberio.mapdefcontainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the kit's FileMapDefContainer, written from its callers: map definitions kept as
 * files in a folder, which is also its text. Two such containers are equal when their folders
 * are.
 */
public class FileMapDefContainer extends MapDefContainer
{
    private String directory;

    public FileMapDefContainer(String directory)
    {
        this.directory = directory;
    }

    public String getDirectory()
    {
        return directory;
    }

    public boolean mapExists(String name)
    {
        return new File(directory, name).exists();
    }

    public InputStream read(String name) throws Exception
    {
        return new FileInputStream(new File(directory, name));
    }

    public void write(String name, byte[] mapDefinition) throws Exception
    {
        FileOutputStream out = new FileOutputStream(new File(directory, name));
        out.write(mapDefinition);
        out.close();
    }

    public boolean equals(Object other)
    {
        return other instanceof FileMapDefContainer
            && String.valueOf(directory).equals(String.valueOf(((FileMapDefContainer) other).getDirectory()));
    }

    public int hashCode()
    {
        return String.valueOf(directory).hashCode();
    }

    public String toString()
    {
        return directory;
    }
}
