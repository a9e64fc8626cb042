package com.zalberio.beans.theme;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.Layers;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Stand-in for the kit's AddTheme (theme rendering can't be had), written from its callers: names
 * a theme for a layer the user chooses.
 */
public class AddTheme extends AbstractAction
{
    private Frame owner;
    private VisualMapJ map;

    public AddTheme(Frame owner)
    {
        super("Add Theme");
        putValue(SHORT_DESCRIPTION, "Add Theme...");
        this.owner = owner;
    }

    public void setVisualMapJ(VisualMapJ map) throws Exception
    {
        this.map = map;
    }

    public void actionPerformed(ActionEvent event)
    {
        Layers layers = map.getMapJ().getLayers();
        if (layers.size() == 0)
        {
            JOptionPane.showMessageDialog(owner, "The map has no layers.", "Add Theme", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Object[] choices = new Object[layers.size()];
        for (int i = 0; i < choices.length; i++)
            choices[i] = layers.elementAt(i);
        Object layer = JOptionPane.showInputDialog(owner, "Layer:", "Add Theme", JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
        if (layer == null)
            return;
        String theme = JOptionPane.showInputDialog(owner, "Theme name:", "Add Theme", JOptionPane.QUESTION_MESSAGE);
        if (theme != null && theme.length() > 0)
        {
            ((com.zalberio.mapj.Layer) layer).setTheme(theme);
            map.repaint();
        }
    }
}
