/*
 * Builds a Swing form for one custom tag's attributes and copies values between that form, the
 * TagAttribute objects and a JDOM element. setTagAttributes creates one widget per attribute, in
 * list order, into a parallel widgets list. updateViewFromModel and updateModelFromView walk both
 * lists in step, so the attribute list must keep its order and size once the form is built.
 * getCustomTag and setCustomTag work on the TagAttribute values only. So updateModelFromView must
 * run before getCustomTag for typed edits to appear, and updateViewFromModel must run after
 * setCustomTag for loaded values to show.
 */
package com.zalberio.em.util;

import com.zalberio.beans.util.FormPanel;
import com.zalberio.beans.util.ValidatingDocument;
import com.zalberio.beans.util.DecimalDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Element;

public class AttributeTagEditor extends CustomTagEditor
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    private static final String colonText = bundle.getString("general.colon");
    private static final String titleText = bundle.getString("tags.editor.title");
    private static final String attributesCaption = bundle.getString("tags.editor.attributes_caption");
    /**
     * Dark red, used both for the labels of optional attributes and for the hint label shown above
     * them.
     */
    private static final Color captionColor = new Color(80,0,0);

    /**
     * One per editor, since a Swing component can sit in only one parent at a time.
     */
    private JLabel optionalLabel = new JLabel( bundle.getString("wizard.appbuilder.step1.label.fields_optional") );


    /**
     * Editors created by createEditor, index for index with getTagAttributes(). It stays null
     * while the attribute list is empty, which makes both update methods and getCustomTag skip
     * their loops.
     */
    private List widgets;

    public AttributeTagEditor()
    {
        optionalLabel.setForeground(captionColor);
    }

    /**
     * Stores the list and, only when it has at least one attribute, builds a titled panel of label
     * and editor rows at the top of this panel. Each call starts a new widgets list but adds a
     * further panel without removing an earlier one.
     */
    public void setTagAttributes(List tagAttributes)
    {
        super.setTagAttributes(tagAttributes);
        List attributes = getTagAttributes();
        int attributeCount = attributes.size();
        // An empty list leaves the layout untouched and widgets null.
        if(attributeCount == 0)return;
        setLayout(new BorderLayout());
        JPanel inner = new JPanel(new BorderLayout());
        inner.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),attributesCaption),
                                                           BorderFactory.createEmptyBorder(5,5,5,5)));

        boolean anyAttrOptional = false;
        widgets = new ArrayList();
        FormPanel layout = new FormPanel(attributeCount);
        Iterator it = attributes.iterator();
        while(it.hasNext())
        {
            TagAttribute attr = (TagAttribute)it.next();
            JLabel label = new JLabel(attr.getName()+colonText);
            // Optional attributes get the caption colour, and finding one is what makes the hint
            // label appear.
            if(!attr.isRequired())
            {
                label.setForeground(captionColor);
                anyAttrOptional = true;
            }

            // createEditor also appends the editor to widgets, which keeps that list aligned with
            // the attribute order.
            layout.addRow(label, createEditor(attr));
        }
        inner.add(layout,"Center");

        if(anyAttrOptional)inner.add(optionalLabel,"North");

        add(inner,"North");
    }

    public String getCaption()
    {
        return getTagName() + titleText;
    }


    /**
     * Pushes each attribute value into its widget, pairing the n-th widget with the n-th
     * attribute.
     */
    public void updateViewFromModel()
    {
        if(widgets == null)return;
        Iterator attrIt = getTagAttributes().iterator();
        Iterator widgetIt = widgets.iterator();
        while(widgetIt.hasNext())
        {
            JComponent widget = (JComponent)widgetIt.next();
            TagAttribute attr = (TagAttribute)attrIt.next();
            updateComponentFromAttribute(widget,attr);
        }
    }

    /**
     * Reads every widget back into its attribute with the same pairing; text that does not parse
     * leaves that attribute unchanged.
     */
    public void updateModelFromView()
    {
        if(widgets == null)return;
        Iterator attrIt = getTagAttributes().iterator();
        Iterator widgetIt = widgets.iterator();
        while(widgetIt.hasNext())
        {
            TagAttribute attr = (TagAttribute)attrIt.next();
            JComponent widget = (JComponent)widgetIt.next();
            updateAttributeFromComponent(attr,widget);
        }
    }

    /**
     * Builds the element from the attribute values and names it prefix, "..", tag name, so prefix
     * "c" and tag "out" give "c..out". Attributes whose text is empty, null values included, are
     * left off, and with no attributes the bare element is returned.
     */
    public Element getCustomTag()
    {
        Element tag = new Element(getLibraryPrefix()+CustomTagEditor.COLON_REPLACEMENT+getTagName());
        if(widgets == null)return tag;
        Iterator it = getTagAttributes().iterator();
        while(it.hasNext())
        {
            TagAttribute attr = (TagAttribute)it.next();
            String name = attr.getName();
            String value = attr.toString();
            if(!value.equals(""))tag.setAttribute(name,value);
        }
        return tag;
    }

    /**
     * Copies each element attribute into the TagAttribute with exactly the same name. The first
     * unknown name throws, with earlier attributes already applied. The widgets are not touched.
     */
    public void setCustomTag(Element tag) throws Exception
    {
        Iterator it = tag.getAttributes().iterator();
        while(it.hasNext())
        {
            Attribute attr = (Attribute)it.next();
            applyAttribute(attr);
        }
    }

    private void applyAttribute(Attribute attr) throws Exception
    {
        Iterator it = getTagAttributes().iterator();
        while(it.hasNext())
        {
            TagAttribute tagAttr = (TagAttribute)it.next();
            if(tagAttr.getName().equals(attr.getName()))
            {
                tagAttr.setValueFromString(attr.getValue());
                return;
            }
        }
        throw new Exception("Can't find TagAttribute for attr: "+attr);
    }


    /**
     * Picks the editor from the attribute type: a check box for boolean, otherwise a 12-column
     * text field. Int, short and byte get a ValidatingDocument, double and float a
     * DecimalDocument, and long, char, String and other types keep the default document.
     */
    private JComponent createEditor(TagAttribute attr)
    {
        Class type = attr.getType();
        JComponent widget;
        if((type == Boolean.class) || (type == boolean.class))
        {
            widget = new JCheckBox();
            boolean selected = false;
            // A null value shows as unchecked.
            if(attr.getValue() != null)selected = ((Boolean)attr.getValue()).booleanValue();
            ((JCheckBox)widget).setSelected(selected);
        }
        else
        {
			String value = attr.toString();
            widget = new JTextField(value,12);
            if((type == Integer.class ) || (type == int.class ) ||
               (type == Short.class   ) || (type == short.class) ||
               (type == Byte.class    ) || (type == byte.class )                )
            {
                ((JTextField)widget).setDocument(new ValidatingDocument());
            }
            else if((type == Double.class) || (type == double.class) ||
                    (type == Float.class ) || (type == float.class )  )
            {
                ((JTextField)widget).setDocument(new DecimalDocument());
            }
            // A new document starts empty, so the value is shown again.
            ((JTextField)widget).setText(value);
        }
        widgets.add(widget);
        return widget;
    }

    private void updateComponentFromAttribute(JComponent widget, TagAttribute attr)
    {
        // A null value leaves the widget as it is.
        if(attr.getValue() != null)
        {
            if(widget instanceof JCheckBox)
            {
                boolean selected = ((Boolean)attr.getValue()).booleanValue();
                ((JCheckBox)widget).setSelected(selected);
            }
            else
            {
                ((JTextField)widget).setText(attr.toString());
            }
        }
    }

    /**
     * A check box always yields a Boolean. Text goes through setValueFromString, so for an int
     * attribute "12a" fails, the stack trace is printed and the old value stays. An empty field
     * stores "" for a String attribute but fails for numeric ones.
     */
    private void updateAttributeFromComponent(TagAttribute attr, JComponent widget)
    {
        if(widget instanceof JCheckBox)
        {
            boolean selected = ((JCheckBox)widget).isSelected();
            attr.setValue(new Boolean(selected));
        }
        else
        {
            String value = ((JTextField)widget).getText();
            try
            {
                attr.setValueFromString(value);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
