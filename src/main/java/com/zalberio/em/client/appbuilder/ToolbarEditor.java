/*
 * Editor for the toolbar tag, holding an orientation, a spacing in pixels and an ordered list of
 * included tools chosen through a ToolSelectorPanel. The three list models passed to setTools,
 * together with horizontal and spacing, are the model, while the radio buttons, the text field and
 * the selector's own list models are the view; updateViewFromModel and updateModelFromView copy
 * between them. getCustomTag writes the included widgets as a TABLE, and setCustomTag reads one
 * back, rebuilding the available list from the full tool list. setTools must come before any
 * method that touches the list models, which are null until then.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.util.ValidatingDocument;
import com.zalberio.beans.util.ToolSelectorPanel;
import com.zalberio.em.util.CustomTagEditor;
import com.zalberio.em.util.TagWidget;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Editor for the toolbar widget.
 */
public class ToolbarEditor extends CustomTagEditor {
    private static final ResourceBundle messages = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

	private static final String title = messages.getString("tags.editor.toolbar.title");

    private static final int DEFAULT_SPACING = 2;

	/**
	 * Model values; user input changes only the controls until updateModelFromView runs.
	 */
	private boolean horizontal = true;
    private int spacing = DEFAULT_SPACING;
    /**
     * The full tool set, read only by setCustomTag to refill the available list before included
     * tools are taken out of it.
     */
    private DefaultListModel toolsModel; // all sorts of tools
    private DefaultListModel availableModel; // list of available tools
    private DefaultListModel includeModel; // list of included tools
    private JRadioButton horizontalButton = new JRadioButton(messages.getString("tags.editor.toolbar.radio.horizontal"),
        true);
    private JRadioButton verticalButton = new JRadioButton(messages.getString("tags.editor.toolbar.radio.vertical"));
    private JTextField spacingField = new JTextField(new ValidatingDocument(false, false, true), "", 3);

    private ToolSelectorPanel toolSelector =
        new ToolSelectorPanel(messages.getString("tags.editor.toolbar.available_tools.caption"),
                              messages.getString("tags.editor.toolbar.include_tools.caption"),
                              true);

	public ToolbarEditor() {
		setLayout(new BorderLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);

        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(horizontalButton);
        orientationGroup.add(verticalButton);

        JPanel formatPanel = new JPanel(new GridBagLayout());
        formatPanel.add(horizontalButton, gbc);
        formatPanel.add(Box.createHorizontalStrut(10));
        formatPanel.add(new JLabel(messages.getString("tags.editor.toolbar.label.spacing")), gbc);
        formatPanel.add(spacingField, gbc);
        // REMAINDER ends the first row after the pixels label, so the vertical button starts a
        // second row; the width is set back to 1 for it.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        formatPanel.add(new JLabel(messages.getString("tags.editor.toolbar.label.pixels")), gbc);
        gbc.gridwidth = 1;
        formatPanel.add(verticalButton, gbc);
        add(formatPanel, BorderLayout.NORTH);

        add(toolSelector, BorderLayout.CENTER);
	}

    public void setTools(DefaultListModel toolsModel,
                         DefaultListModel availableModel,
                         DefaultListModel includeModel) {
        this.toolsModel = toolsModel;
        this.availableModel = availableModel;
        this.includeModel = includeModel;
    }

    /**
     * Returns a new list of the included widgets in display order, so changes to the list do not
     * reach the model.
     */
    public List getChildTags() {
        List ret = new ArrayList();
        Enumeration e = includeModel.elements();
        while (e.hasMoreElements()) {
            ret.add(e.nextElement());
        }
        return ret;
    }

	public String getCaption() {
        return title;
	}

	public void updateViewFromModel() {
		if (horizontal) {
			horizontalButton.doClick();
		} else {
			verticalButton.doClick();
		}
        ((ValidatingDocument) spacingField.getDocument()).setSilent(false);
        spacingField.setText(String.valueOf(spacing));
        // copyElements clears the destination first, so each view list ends up with exactly the
        // model's elements, the same objects in the same order.
        copyElements(availableModel, toolSelector.getAvailableModel());
        copyElements(includeModel, toolSelector.getIncludeModel());
	}

	public void updateModelFromView() {
		horizontal = horizontalButton.isSelected();

        try {
            // Empty or non-numeric text falls back to DEFAULT_SPACING, so "" gives 2.
            spacing = Integer.parseInt(spacingField.getText());
        }
        catch (NumberFormatException e) {
            spacing = DEFAULT_SPACING;
        }

        copyElements(toolSelector.getAvailableModel(), availableModel);
        copyElements(toolSelector.getIncludeModel(), includeModel);
	}

	public Element getCustomTag() {
		Element main = new Element(getLibraryPrefix() + ".." + getTagName());
        // With no included tools the tag is written bare, with no TABLE inside.
        if (includeModel.size() != 0) {
            Element table = new Element("TABLE");
            main.addContent(table);
            // cell padding is half of the spacing
            table.setAttribute("CELLPADDING", String.valueOf(spacing / 2));
            Enumeration e = includeModel.elements();

            Element tr = new Element("TR");
            table.addContent(tr);
            // The first widget goes into the first row before the loop. With three widgets,
            // horizontal output is one TR with three TDs, while vertical output is three TRs with
            // one TD each.
            TagWidget widget = (TagWidget) e.nextElement();
            Element td = new Element("TD");
            tr.addContent(td);
            td.addContent(widget.getCustomTag());

            while (e.hasMoreElements()) {
                widget = (TagWidget) e.nextElement();
                td = new Element("TD");
                td.addContent(widget.getCustomTag());
                if (!horizontal) {
                    tr = new Element("TR");
                    table.addContent(tr);
                }
                tr.addContent(td);
            }
        }
        return main;
	}

    public void setCustomTag(Element element) throws Exception {
        List ids = new ArrayList();
        // Without a TABLE, the orientation, spacing and lists are all left as they were.
        Element table = element.getChild("TABLE");
        if (table != null) {
            Attribute a = table.getAttribute("CELLPADDING");
            // CELLPADDING must be present and hold an integer, or this line throws.
            spacing = 2 * a.getIntValue();

            List children = table.getChildren();
            // More than one TR marks a vertical layout.
            if (children.size() > 1) {
                horizontal = false;
            }
            Iterator i = children.iterator();
            while (i.hasNext()) {
                Element tr = (Element) i.next();
                Iterator j = tr.getChildren().iterator();
                while (j.hasNext()) {
                    Element td = (Element) j.next();
                    // Each TD must hold at least one child element; only the first is read.
                    Element component = (Element) td.getChildren().iterator().next();
                    String fullName = component.getQualifiedName();
                    // The name after the first "..", so "lib..Zoom" gives "Zoom", which matches
                    // how getCustomTag builds the tag name.
                    ids.add(fullName.substring(fullName.indexOf("..") + 2));
                }
            }
            includeModel.clear();
            // The available list is reset to all tools before named ones are moved out, so each
            // tool ends in exactly one list. Names with no match are dropped, and a repeated name
            // finds nothing the second time.
            copyElements(toolsModel, availableModel);
            i = ids.iterator();
            while (i.hasNext()) {
                String id = (String) i.next();
                TagWidget tw = takeWidgetByName(availableModel, id);
                if (tw != null) {
                    includeModel.addElement(tw);
                }
            }
        }
    }

    private void copyElements(DefaultListModel source, DefaultListModel dest) {
        dest.clear();
        Enumeration e = source.elements();
        while (e.hasMoreElements()) {
            dest.addElement(e.nextElement());
        }
    }

    /**
     * Removes and returns the first widget whose name matches exactly, case included, or returns
     * null when none does.
     */
    private TagWidget takeWidgetByName(DefaultListModel model, String name) {
        Enumeration e = model.elements();
        TagWidget tw;
        while (e.hasMoreElements()) {
            tw = (TagWidget) e.nextElement();
            if (tw.getName().equals(name)) {
                model.removeElement(tw);
                return tw;
            }
        }
        return null;
    }
}
