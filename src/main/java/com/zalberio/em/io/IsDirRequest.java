/*
 * Asks the server whether a path names a directory and answers with an IsDirResponse built from
 * File.isDirectory. The path, passed through ServerFile.getServerPath, travels as the text of a
 * "path" element. equals and hashCode add it to the type check from EMRequestImpl.
 */
package com.zalberio.em.io;

import com.zalberio.em.util.ServerFile;

import java.io.File;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This class encapsulates a request that checks whether a path is a directory.
 */
public class IsDirRequest extends EMRequestImpl implements EMDataIO
    {
    private static final String pathElement = "path";

    private String path;

    public IsDirRequest(){}

    public IsDirRequest(String path)
        {
        this.path = path;
        }

    public String getPath()
        {
        return path;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public boolean equals(Object obj)
        {
        boolean equals = super.equals(obj);
        if(equals)
            {
            IsDirRequest other = (IsDirRequest)obj;
            equals = getPath().equals(other.getPath());
            }
        return equals;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public int hashCode()
        {
        int result = super.hashCode();
        result += getPath().hashCode();
        return result;
        }

    /**
     * The server-side processing for this request.
     */
    public EMResponse process() throws Exception
        {
        File file = new File(path);
        // isDirectory gives false both for a plain file and for a path that does not exist.
        return new IsDirResponse(file.isDirectory());
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);

        Element pathEl = new Element(pathElement);
        pathEl.setText(ServerFile.getServerPath(path));
        result.addContent(pathEl);
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        // The path is read as element text, not as an attribute, and a missing "path" element
        // leaves path null.
        path = in.getChildText(pathElement);
        }
    }
