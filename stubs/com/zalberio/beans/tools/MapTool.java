package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.VisualMapJ;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JToggleButton;

/**
 * Stand-in base of the kit's map tools: a toggle button of the tool bar; while it is the current
 * tool, a click on the map is handed to apply.
 */
public class MapTool extends JToggleButton
{
    protected VisualMapJ map;

    public MapTool(String name)
    {
        super(name);
        setName(name);
    }

    public void setVisualMapJ(VisualMapJ visualMap)
    {
        map = visualMap;
        map.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (isSelected())
                    apply(map.toMapPoint(e.getX(), e.getY()));
            }
        });
    }

    /**
     * What the tool does at a map point; by default nothing.
     */
    protected void apply(double[] point)
    {
    }
}
