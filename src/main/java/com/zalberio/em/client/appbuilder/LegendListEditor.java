/*
 * Edits a legend list: each selected tag panel becomes one paragraph element in the generated
 * markup, in panel order. Reading a tag back and installing tags are left to the base editor.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.em.util.PanelTagEditor;
import com.zalberio.em.util.TagWidget;
import com.zalberio.em.util.TagPanel;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Element;

public class LegendListEditor extends PanelTagEditor
{
	// class constants
	private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

   private static final String captionText = emStrings.getString("tags.editor.legendlist.title");

	// caption
	public String getCaption()
	{
		return captionText;
	}

	// Builds/returns the custom tag from the selected panels.
	public Element getCustomTag()
	{
		Element rootTag = super.getCustomTag();

		List tagPanels = getTagPanels();
		if (tagPanels.size() > 0)
		{
			// Build the tag from the selections
			for (Iterator it = tagPanels.iterator(); it.hasNext(); )
			{
				TagPanel tagPanel = (TagPanel) it.next();
				// Unselected panels add no paragraph, so with none selected only the base root is
				// returned.
				if (tagPanel.isSelected())
				{
					TagWidget tag = tagPanel.getTag();

               Element p = new Element("p");
					rootTag.addContent(p);
               // A tag whose editor has attributes contributes that editor's full custom tag;
               // otherwise an empty element named prefix..name stands for it.
               if (tag.getEditor().getTagAttributes().size() > 0)
               {
               	// contains parameters
                  p.addContent(tag.getEditor().getCustomTag());
               }
               else
               {
                  p.addContent(new Element(getLibraryPrefix() + ".." + tag.getName()));
               }
				}
			}
		}
		return rootTag;
	}

	// Installs the custom tag.
	public void setCustomTag(Element el) throws Exception
	{
		super.setCustomTag(el);
	}

	public void setTags(List tags)
	{
		super.setTags(tags);
	}

}
