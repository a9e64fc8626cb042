/*
 * Holds the entries of a folder listing and moves them as XML. writeData writes one "file" element
 * per entry, with its path and whether it is a directory. readData turns each such element back
 * into a ServerFile built from that path and flag, so after reading, the array is a ServerFile[].
 */
package com.zalberio.em.io;

import com.zalberio.em.util.ServerFile;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * An EMResponse encapsulating a list of files and directories.
 */
public class DirListResponse extends EMResponseImpl implements EMDataIO
    {
    private static final String fileElement = "file";
    private static final String pathAttribute = "path";
    private static final String isDirAttribute = "isdir";

    /**
     * Starts empty, so writeData on a default-constructed response writes no entries.
     */
    private File[] files = new File[0];

    public DirListResponse(){}

    public DirListResponse(File[] files)
        {
        this.files = files;
        }

    public File[] getFiles()
        {
        return files;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);
        for(int i = 0; i < files.length; i++)
            {
            Element entry = new Element(fileElement);
            entry.setAttribute(pathAttribute, files[i].getPath());
            entry.setAttribute(isDirAttribute, 
                               String.valueOf(files[i].isDirectory()));
            result.addContent(entry);
            }
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        List fileList = in.getChildren(fileElement);
        files = new ServerFile[fileList.size()];
        int i = 0;
        for(Iterator iter = fileList.iterator(); iter.hasNext(); i++)
            {
            Element entry = (Element)iter.next();
            String path = entry.getAttributeValue(pathAttribute);
            // getBooleanValue parses the "isdir" text, and readData passes the result with the
            // path to the ServerFile constructor.
            boolean isDir = entry.getAttribute(isDirAttribute)
                .getBooleanValue();
            files[i] = new ServerFile(path, isDir);
            }
        }
    }
