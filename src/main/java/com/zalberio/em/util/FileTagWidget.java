/*
 * Widget built from a tag definition that also instantiates the tag class, which needs a public
 * no-argument constructor, and takes icon, required services, allowed context and editor from that
 * TagHandler. Icon "x.gif" becomes "/images/x.gif". Each attribute gets its type and default from
 * the tag class, and one named dialog, in any case, is left out.
 */
package com.zalberio.em.util;

import com.zalberio.jsptags.TagHandler;

import java.util.Iterator;

import org.jdom.Element;

public class FileTagWidget extends TagWidget
{
	private static final String IMAGE_PATH_PREFIX = "/images/";

    public FileTagWidget(Element customTag, FileTagLib tagLib) throws Exception
    {
        super(customTag,tagLib);
		TagHandler tagHandler = (TagHandler)tagClass.newInstance();
		String tagHandlerIcon = tagHandler.getIcon();
		if(tagHandlerIcon != null)iconPath = IMAGE_PATH_PREFIX+tagHandlerIcon;
		requiredServices = tagHandler.getRequiredServices();
		allowedContext = tagHandler.getAllowedContext();
		editorClassName = tagHandler.getEditor();
        Iterator it = customTag.getChildren(ATTRIBUTE_ELEMENT, customTag.getNamespace()).iterator();
        while(it.hasNext())
        {
            TagAttribute attribute = new DefaultedTagAttribute((Element)it.next(),tagClass);
            if(!attribute.getName().equalsIgnoreCase("dialog"))
			{
				attributes.add(attribute);
			}
        }
    }
}
