/*
 * Builds and reads the markup for a layer control: a table whose header row holds icon cells and
 * an optional name cell, then the layer list markup and a refresh submit button. All list work is
 * delegated to the layer list editor found in setTags, so setTags must run before any update or
 * tag method, and which cells appear depends on which of that editor's panels are selected.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.em.util.AttributeTagEditor;
import com.zalberio.em.util.TagWidget;
import com.zalberio.em.util.TagPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Element;

public class LayerControlEditor extends AttributeTagEditor
{
	// class constants
	private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

   private static final String captionText = emStrings.getString("tags.editor.layercontrol.title");

	private List tags = new ArrayList();
	/**
	 * Stays null until setTags finds a tag named layerlist; getCustomTag then returns only the
	 * bare root element.
	 */
	private LayerControlLayerListEditor layerListEditor;

   /**
    * The keys below are written into localString markup in the generated tag, not looked up in
    * emStrings here.
    */
   private static final String backgroundColor = "#C1C1C1";
   private static final String visibleIconPath = "images/visible.gif";
   private static final String visibleLabelKey = "dialog_visible";
   private static final String labelIconPath = "images/autolabel.gif";
   private static final String labelKey = "dialog_label";
   private static final String selectIconPath = "images/selectable.gif";
   private static final String selectKey = "dialog_select";
   private static final String nameKey = "dialog_name";
   private static final String refreshKey = "dialog_refresh";

	// caption
	public String getCaption()
	{
		return captionText;
	}

	// installs the required tags
	public void setTags(List tags)
	{
		this.tags = tags;
		for(Iterator it = this.tags.iterator(); it.hasNext();)
		{
			TagWidget tag = (TagWidget) it.next();
			// The match ignores case and stops at the first hit, so one layer list editor at most
			// is installed and added to this panel; that tag's editor must be a
			// LayerControlLayerListEditor or the cast fails.
			if(tag.getName().equalsIgnoreCase("layerlist"))
			{
				layerListEditor = (LayerControlLayerListEditor) tag.getEditor();
				add(layerListEditor);
				break;
			}
		}
	}

	// updating the view from the model
	public void updateViewFromModel()
	{
		layerListEditor.updateViewFromModel();
	}

	// updating the model from the view
	public void updateModelFromView()
	{
		layerListEditor.updateModelFromView();
	}

	// returns the custom tag
	public Element getCustomTag()
	{
		// The ".." joins prefix and name, so a prefix p and tag name n give an element named p..n.
		Element rootTag = new Element(getLibraryPrefix() + ".." + getTagName());
		if (layerListEditor != null)
		{
			// table
			Element table = new Element("table");
			table.setAttribute("border", "0");
			table.setAttribute("cellspacing", "0");
			table.setAttribute("cellpadding", "2");
			rootTag.addContent(table);

			// tr
			Element tr = new Element("tr");
			tr.setAttribute("bgcolor", backgroundColor);
			table.addContent(tr);
			// Icon cells come in the fixed order visible, label, select, each only if its panel is
			// selected, so the header row holds zero to three of them.
			addIconCell("visible", visibleIconPath,
                        visibleLabelKey, tr);
			addIconCell("label", labelIconPath,
                        labelKey, tr);
			addIconCell("select", selectIconPath,
                        selectKey, tr);

			// is the name icon selected?
			TagPanel namePanel = layerListEditor.findPanelWithName("layername");
			// The name cell follows any icon cells and spans five columns.
			if (namePanel != null && namePanel.isSelected())
			{
				// b
				Element b = new Element("b");

				// localstring
				Element localstring = new Element("mapinfo..localString");
				localstring.setAttribute("string", nameKey);

				// td
				Element td = new Element("td");
				td.setAttribute("colspan", "5");
				b.addContent(localstring);
				td.addContent(b);
				tr.addContent(td);
			}

			// layerlist table
			table.addContent(layerListEditor.getCustomTag());

			// input
			Element input = new Element("input");
			input.setAttribute("type", "submit");

			// The button label is a localString tag spelled with placeholder tokens in place of
			// its angle brackets and quotes.
			String esc = "_LESSTHANBRACKET_mapinfo:localString string=_DOUBLEQOUTE_" +
				refreshKey + "_DOUBLEQOUTE_/_GREATERTHANBRACKET_";

			input.setAttribute("value", esc);

			rootTag.addContent(input);
		}
		return rootTag;
	}

	// installs the custom tag
	public void setCustomTag(Element el) throws Exception
	{
		// attributes
		super.setCustomTag(el);

		// rebuild the views from the model
		layerListEditor.updateViewFromModel();

		// layer control layer list
		Element table = el.getChild("table");
		// Reading back expects a table child holding a mapxtreme..layerlist element; the view is
		// rebuilt from the model before that element is applied.
		Element lcll = table.getChild("mapxtreme..layerlist");
		layerListEditor.setCustomTag(lcll);
	}

	private void addIconCell(String tagName, String iconPath,
                            String imageToolTip, Element tr)
	{
		// is a tag selected?
		TagPanel tagPanel = layerListEditor.findPanelWithName(tagName);
		// Adds nothing when no panel has this name or it is unselected; otherwise the tool tip key
		// becomes the img alt text as a placeholder-token localString tag.
		if (tagPanel != null && tagPanel.isSelected())
		{
			// icon
			Element icon = new Element("img");
			icon.setAttribute("src", iconPath);
			String esc = "_LESSTHANBRACKET_mapinfo:localString string=_DOUBLEQOUTE_" +
				imageToolTip + "_DOUBLEQOUTE_" + "/" + "_GREATERTHANBRACKET_";
			icon.setAttribute("alt", esc);

			// cell
			Element td = new Element("td");
			td.addContent(icon);
			tr.addContent(td);
		}
	}

}
