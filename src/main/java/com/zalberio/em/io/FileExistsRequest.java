/*
 * Asks the server whether a path exists and answers with a FileExistsResponse built from
 * File.exists on that path. The name, passed through ServerFile.getServerPath, travels as the
 * "filename" attribute of a "file" element. equals and hashCode add the name to the type check
 * from EMRequestImpl.
 */
package com.zalberio.em.io;

import com.zalberio.em.util.ServerFile;

import java.io.File;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * checks to see whether a file exists or not
 */
public class FileExistsRequest extends EMRequestImpl implements EMDataIO
    {
    private static final String fileElement = "file";
    private static final String fileNameAttribute = "filename";

    private String fileName;

    public FileExistsRequest(){}

    public FileExistsRequest(String fileName)
        {
        this.fileName = fileName;
        }

    public String getFileName()
        {
        return fileName;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public boolean equals(Object obj)
        {
        boolean equals = super.equals(obj);
        if(equals)
            {
            FileExistsRequest other = (FileExistsRequest)obj;
            equals = getFileName().equals(other.getFileName());
            }
        return equals;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public int hashCode()
        {
        int result = super.hashCode();
        // Adds the file name's hash to the type's, so requests that equals treats as equal hash
        // alike.
        result += getFileName().hashCode();
        return result;
        }

    /**
     * The server-side processing for this request.
     */
    public EMResponse process() throws Exception
        {
        // A path that is not absolute is resolved against the server process's working directory.
        File file = new File(fileName);
        return new FileExistsResponse(file.exists());
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);

        Element file = new Element(fileElement);
        file.setAttribute(fileNameAttribute,
            ServerFile.getServerPath(fileName));
        result.addContent(file);

        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        Element file = in.getChild(fileElement);
        // A missing "filename" attribute leaves fileName null.
        fileName = file.getAttributeValue(fileNameAttribute);
        }
    }
