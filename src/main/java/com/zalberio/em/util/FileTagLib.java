/*
 * Library whose tags all come from the parsed file: one FileTagWidget for each tag element in the
 * root's namespace, in document order.
 */
package com.zalberio.em.util;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class FileTagLib extends TagLib
{
    public FileTagLib(File file) throws Exception
    {
		super(file);
		List definedTags = super.root.getChildren(TAG_ELEMENT, super.root.getNamespace());
		Iterator it = definedTags.iterator();
		while (it.hasNext())
		{
			super.tags.add(new FileTagWidget((Element)it.next(), this));
		}
    }
}
