/*
 * Carries a folder path and an optional extension filter to the server, where process lists that
 * folder's entries into a DirListResponse. writeData puts the path, passed through
 * ServerFile.getServerPath, in the "path" attribute of a "dir" element and appends the filter's
 * own XML. readData reverses this and looks for the filter under a child named "filter", so it
 * depends on the filter's XML using that name. equals and hashCode add the path and the filter to
 * the type comparison from EMRequestImpl.
 */
package com.zalberio.em.io;

import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.em.util.ServerFile;

import java.io.File;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This class encapsulates a directory listing request.
 */
public class DirListRequest extends EMRequestImpl implements EMDataIO
    {
    private static final String dirElement = "dir";
    private static final String pathAttribute = "path";

    /**
     * Folder to list, opened on the server as a java.io.File path; it is set by the two-argument
     * constructor or by readData.
     */
    private String directory;
    private ExtensionFileFilter filter;

    public DirListRequest(){}

    public DirListRequest(String directory, ExtensionFileFilter filter)
        {
        // Chains to the no-argument constructor, which through EMRequestImpl leaves response
        // caching at DEFAULT_CACHING.
        this();
        this.directory = directory;
        this.filter = filter;
        }

    public String getDirectory()
        {
        return directory;
        }

    public ExtensionFileFilter getFilter()
        {
        return filter;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public boolean equals(Object obj)
        {
        boolean equals = super.equals(obj);
        if(equals)
            {
            DirListRequest other = (DirListRequest)obj;
            equals = getDirectory().equals(other.getDirectory());
            if(equals)
                {
                ExtensionFileFilter filter = getFilter();
                ExtensionFileFilter otherFilter = other.getFilter();
                // A filter on one side only makes the requests differ, while no filter on either
                // side keeps the result of the path check; for example, two requests for the same
                // path, both without a filter, are equal.
                if(filter != null && otherFilter != null)
                    {
                    equals = filter.equals(otherFilter);
                    }
                else if (filter != null || otherFilter != null)
                    {
                    equals = false;
                    }
                }
            }
        return equals;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public int hashCode()
        {
        int result = super.hashCode();
        result += getDirectory().hashCode();
        // A null filter adds nothing, which matches equals treating two null filters as equal.
        if(getFilter() != null)
            {
            result += getFilter().hashCode();
            }
        return result;
        }

    /**
     * The server-side processing for this request.
     */
    public EMResponse process() throws Exception
        {
        File directoryFile = new File(directory);
        File[] files;
        // With no filter, every entry is listed, files and subfolders alike.
        if(filter == null)
            {
            files = directoryFile.listFiles();
            }
        else
            {
            files = directoryFile.listFiles(filter);
            }
        // a folder that does not exist or cannot be read lists nothing
        return new DirListResponse(files == null ? new File[0] : files);
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);

        Element dir = new Element(dirElement);
        dir.setAttribute(pathAttribute, ServerFile.getServerPath(directory));
        result.addContent(dir);

        // No filter element is written when filter is null, so readData on the other side leaves
        // its filter null too.
        if(filter != null)
            {
            result.addContent(filter.toXML());
            }
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        Element dir = in.getChild(dirElement);
        directory = dir.getAttributeValue(pathAttribute);
        Element filterElement = in.getChild("filter");
        if(filterElement != null)
            {
            filter = new ExtensionFileFilter();
            filter.set(filterElement);
            }
        }
    }
