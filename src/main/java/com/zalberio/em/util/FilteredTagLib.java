/*
 * Library that keeps only the tags a filter element lists and whose required services all lie in
 * the given mask. A tag needs every bit of its required_services value, default 0, set in
 * requiredServices. With a mask of 6, a tag requiring 2 is kept and one requiring 3 is not.
 */
package com.zalberio.em.util;

import java.io.File;
import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

public class FilteredTagLib extends TagLib
{
    private static final String NAME_ATTRIBUTE = "name";

    public FilteredTagLib(File file, Element filter, int requiredServices) throws Exception
    {
        super(file);

        Iterator filtIt = filter.getChildren(TAG_ELEMENT).iterator();
        // One iterator serves all searches, so each search resumes after the previous match.
        // Filter entries must name tags in the order the file defines them, or a search runs off
        // the end and throws.
        Iterator defsIt = super.root.getChildren(TAG_ELEMENT, super.root.getNamespace()).iterator();

        while (filtIt.hasNext())
        {
            Element filtTag = (Element)filtIt.next();
            int servicesRequired = 0x0;
            Attribute req = filtTag.getAttribute("required_services");
            if(req != null)servicesRequired = req.getIntValue() ;
            if((requiredServices & servicesRequired) == servicesRequired)
            {
                Element defTag = findTagElement(defsIt, filtTag.getAttributeValue(NAME_ATTRIBUTE));
                super.tags.add(new TagDescriptor(defTag, filtTag, this));
            }
        }
    }

	private Element findTagElement(Iterator it, String tagName) throws Exception
	{
		while(it.hasNext())
		{
			Element tagElem = (Element)it.next();
			// Matches on the text of the name child, ignoring case.
			String tagLibName = tagElem.getChildText(NAME_ATTRIBUTE, tagElem.getNamespace());
			if(tagLibName.equalsIgnoreCase(tagName))
			{
				return tagElem;
			}
		}
		throw new Exception("Can't find tag '"+tagName+" in "+super.file.getPath());
	}
}
