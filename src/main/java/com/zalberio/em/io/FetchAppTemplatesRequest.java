/*
 * Asks the server to load every application template stored as an XML file in one folder. process
 * lists the files that match an "xml" extension filter and parses each with the builder from
 * XMLUtils.createSAXBuilder(false). It fills a fresh AppTemplate from each root element and
 * collects them into a FetchAppTemplatesResponse. The folder travels as the text of a
 * "templates_dir" element, and equals and hashCode add the folder to the type check from
 * EMRequestImpl.
 */
package com.zalberio.em.io;

import com.zalberio.em.client.appbuilder.AppTemplate;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.xmlprot.XMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class FetchAppTemplatesRequest extends EMRequestImpl implements EMDataIO
    {
    private static final String xmlType = "xml";
    private static final String templatesDirElement = "templates_dir";

    private File directory;

    public FetchAppTemplatesRequest(){}

    public FetchAppTemplatesRequest(File directory)
        {
        this.directory = directory;
        }

    public File getDirectory()
        {
        return directory;
        }

    /**
     * Overriden from the EMRequestImpl implementation.
     */
    public boolean equals(Object obj)
        {
        boolean equals = super.equals(obj);
        if(equals)
            {
            FetchAppTemplatesRequest other = (FetchAppTemplatesRequest)obj;
            equals = getDirectory().equals(other.getDirectory());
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
        return result;
        }

    /**
     * The server-side processing for this request.
     */
    public EMResponse process() throws Exception
        {
        List templates = new ArrayList();
        // A missing folder gives an empty template list, not an error.
        if(directory.exists())
            {
            ExtensionFileFilter filter = new ExtensionFileFilter(
                new String[]{xmlType}, null, false);
            File [] files = directory.listFiles(filter);
            int count = files.length;
            SAXBuilder builder = XMLUtils.createSAXBuilder(false);
            for(int i = 0; i < count; i++)
                {
                // If one file fails to parse, the exception ends the whole request, so no partial
                // list is returned.
                Document doc = builder.build(files[i]);
                AppTemplate template = new AppTemplate();
                template.set(doc.getRootElement());
                templates.add(template);
                }
            }
        return new FetchAppTemplatesResponse(templates);
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);

        Element templatesDirElem = new Element(templatesDirElement);
        templatesDirElem.setText(directory.getPath());
        result.addContent(templatesDirElem);

        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        // getChildText returns null when "templates_dir" is absent, and new File(null) then throws
        // NullPointerException.
        directory = new File(in.getChildText(templatesDirElement));
        }
    }
