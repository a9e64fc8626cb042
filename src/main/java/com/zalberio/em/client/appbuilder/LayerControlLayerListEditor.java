package com.zalberio.em.client.appbuilder;

import com.zalberio.em.util.PanelTagEditor;
import com.zalberio.em.util.TagWidget;
import com.zalberio.em.util.TagPanel;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Element;

public class LayerControlLayerListEditor extends PanelTagEditor
{
	// class constants
	private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

   private static final String captionText = emStrings.getString("tags.editor.layercontrollayerlist.title");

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
		// All cells go into a single row. With no panels, the root tag is returned without a row.
		if (tagPanels.size() > 0)
		{
			// build the tag from the selections
			Element tr = new Element("tr");
			rootTag.addContent(tr);
			for (Iterator it = tagPanels.iterator(); it.hasNext(); )
			{
				TagPanel tagPanel = (TagPanel) it.next();
				if (tagPanel.isSelected())
				{
					// there is at least one selected panel - add a td tag
					TagWidget tag = tagPanel.getTag();
               Element td = new Element("td");
               // A tag with attributes emits its own editor's custom tag. Any other tag emits an
               // empty "prefix..name" element.
               if (tag.getEditor().getTagAttributes().size() > 0)
               {
               	// this tag contains parameters
                  td.addContent(tag.getEditor().getCustomTag());
               }
               else
               {
                  td.addContent(new Element(getLibraryPrefix() + ".." + tag.getName()));
               }
					tr.addContent(td);
				}
			}
		}
		return rootTag;
	}

	// Installs the custom tag, selecting the panels it names.
	public void setCustomTag(Element el) throws Exception
	{
		super.setCustomTag(el);
		// a panel whose tag is not in a cell stays unselected
		for (Iterator panels = getTagPanels().iterator(); panels.hasNext(); )
			((TagPanel) panels.next()).setSelected(false);

      // select the panel for the tag found in each table cell
		Iterator it = el.getChildren().iterator();
		while (it.hasNext())
		{
			// Every child of el is treated as a row, and every child of a row as a cell.
			Element tr = (Element) it.next();
			Iterator cells = tr.getChildren().iterator();
			while (cells.hasNext())
			{
				Element td = (Element) cells.next();
            // Each cell must hold at least one child element, and only the first one is read.
            Element child = (Element) td.getChildren().iterator().next();
            String name = child.getQualifiedName();
            // The panel name is the text after the first "..". With no "..", indexOf returns -1
            // and substring(1) drops only the first character.
            int i = name.indexOf("..");
            name = name.substring(i + 2);
            TagPanel tagPanel = findPanelWithName(name);
            if (tagPanel != null)
            {
            	tagPanel.setSelected(true);
               tagPanel.getTag().setCustomTag(child);
            }
			}
		}
	}

	public void setTags(List tags)
	{
		super.setTags(tags);
	}

   public TagPanel findPanelWithName(String name)
   {
		List tagPanels = getTagPanels();
		for (Iterator it = tagPanels.iterator(); it.hasNext();)
		{
			TagPanel tagPanel = (TagPanel) it.next();
			// The match is exact and case-sensitive, unlike the equalsIgnoreCase lookup of
			// "layerlist" in LayerControlEditor.
			if (tagPanel.getTag().getName().equals(name))
			{
				return tagPanel;
			}
		}
      return null;
   }

}
