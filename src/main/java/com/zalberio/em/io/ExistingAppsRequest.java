/*
 * Asks the server for the applications found in one folder and returns them as NamedContext
 * entries in an ExistingAppsResponse. process first adds every entry whose name ends in ".war",
 * ignoring case, flagged "false". Then, when directories are included, it adds each subfolder
 * flagged "true", unless the same name plus ".war" exists beside it. The folder path and the
 * directories flag travel as attributes of one "existing_apps" element.
 */
package com.zalberio.em.io;

import com.zalberio.em.util.NamedContext;
import com.zalberio.em.util.ServerFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ExistingAppsRequest extends EMRequestImpl implements EMDataIO
    {
    private static final String existingAppsElement = "existing_apps";
    private static final String directoryAttribute = "directory";
    private static final String contextsAttribute = "contexts";

    private String directory = "";
    private boolean includeDirectories = true;

    public ExistingAppsRequest(){}

    public ExistingAppsRequest(String directory, boolean includeDirectories)
        {
        this.directory = directory;
        this.includeDirectories = includeDirectories;
        }

    public EMResponse process() throws Exception
        {
        // first list the war files in the specified directory
        List existing = new ArrayList();
        // list returns null for a folder that is missing or unreadable; len then stays 0, both
        // loops are skipped, and the response is empty.
        File folderFile = new File(directory);
        String[]files = folderFile.list();

        int len = 0;
        if (files != null)
            {
            len = files.length;
            }

        String warExt = ".war";
        String name;

        for(int i = 0; i < len; i++)
            {
            name = files[i].toLowerCase();
            if (name.endsWith(warExt))
                {
                // The name is stored in its original case, not the lowercased copy used for the
                // test.
                existing.add(new NamedContext(files[i], "false"));
                }
            }

        if (includeDirectories)
            {
            for (int i = 0; i < len; i++)
                {
                if (new File(directory, files[i]).isDirectory())
                    {
                    // For example, folder "shop" is left out when "shop.war" sits beside it,
                    // because the first loop already listed that archive.
                    if (!new File(directory, files[i] + warExt).exists())
                        {
                        existing.add(new NamedContext(files[i], "true"));
                        }
                    }
                }
            }

        return new ExistingAppsResponse(existing);
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);

        Element fileElement = new Element(existingAppsElement);
        fileElement.setAttribute(directoryAttribute,
            ServerFile.getServerPath(directory));
        fileElement.setAttribute(contextsAttribute, (includeDirectories)?
            "true" : "false");
        result.addContent(fileElement);
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        Element fileElement = in.getChild(existingAppsElement);
        directory = fileElement.getAttributeValue(directoryAttribute);
        // Only the exact text "true" turns directories on.
        includeDirectories =
            fileElement.getAttributeValue(contextsAttribute).equals("true");
        }
    }
