/*
 * Attribute editor that also stacks one TagPanel per given tag beneath the attribute form, 10
 * pixels apart, and runs each panel's view or model update after the attribute update.
 */
package com.zalberio.em.util;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class PanelTagEditor extends AttributeTagEditor
{
    private List tags;
    private List tagPanels = new ArrayList();

    public void updateViewFromModel()
    {
        super.updateViewFromModel();
        Iterator it = tagPanels.iterator();
        while(it.hasNext())
        {
            TagPanel tp = (TagPanel)it.next();
            tp.updateView();
        }
    }

    public void updateModelFromView()
    {
        super.updateModelFromView();
        Iterator it = tagPanels.iterator();
        while(it.hasNext())
        {
            TagPanel tp = (TagPanel)it.next();
            tp.updateModel();
        }
    }

    /**
     * Placing the stack in SOUTH relies on the BorderLayout that setTagAttributes sets for a
     * non-empty attribute list. Panels accumulate, so a second call adds more after the first.
     */
    public void setTags(List widgets)
    {
        this.tags = widgets;

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main,BoxLayout.Y_AXIS));
        Iterator it = this.tags.iterator();
        while(it.hasNext())
        {
            TagWidget tag = (TagWidget)it.next();
			// Bit 0x2000 of the allowed context marks a tag whose panel scrolls; a context
			// of -1 has every bit set and so counts as scrollable.
			boolean scrollable = (tag.getAllowedContext() & 0x2000) == 0x2000;
            TagPanel tp = new TagPanel(tag,scrollable);
            tagPanels.add(tp);
            main.add(tp);
            main.add(Box.createVerticalStrut(10));
        }
        add(main,BorderLayout.SOUTH);
    }

    /**
     * The live list in tag order, not a copy.
     */
    public List getTagPanels()
    {
        return tagPanels;
    }

}
