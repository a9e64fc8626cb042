package com.zalberio.beans.tools;

import com.zalberio.beans.layercontrol.LayerControl;
import com.zalberio.beans.vmapj.VisualMapJ;
import java.awt.Component;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

/**
 * Stand-in for the kit's MapToolBar, written from its callers. When it is shown it binds itself
 * to the given VisualMapJ, or (given null) to the one beside it, and hands the map to its map
 * tools, which form one group, and to its layer control.
 */
public class MapToolBar extends JToolBar
{
    private VisualMapJ map;
    private boolean bound = false;

    public MapToolBar(VisualMapJ map)
    {
        this.map = map;
    }

    public void addNotify()
    {
        super.addNotify();
        if (bound)
            return;
        bound = true;
        Component[] siblings = getParent().getComponents();
        for (int i = 0; i < siblings.length && map == null; i++)
            if (siblings[i] instanceof VisualMapJ)
                map = (VisualMapJ) siblings[i];
        ButtonGroup tools = new ButtonGroup();
        Component[] items = getComponents();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof MapTool)
            {
                ((MapTool) items[i]).setVisualMapJ(map);
                tools.add((MapTool) items[i]);
            }
            else if (items[i] instanceof LayerControl)
                ((LayerControl) items[i]).setVisualMapJ(map);
        }
    }
}
