package com.zalberio.mapdefman;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.MapJ;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the kit's MapStatusBar, written from its callers: shows the map's zoom and
 * centre when they change; clearing it empties them.
 */
public class MapStatusBar extends JPanel implements PropertyChangeListener, MapDefManager
{
    private VisualMapJ map;
    private JLabel zoom = new JLabel();
    private JLabel center = new JLabel();

    public MapStatusBar(VisualMapJ map)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        this.map = map;
        zoom.setName("zoom");
        center.setName("center");
        add(new JLabel("Zoom:"));
        add(zoom);
        add(new JLabel("Center:"));
        add(center);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        MapJ mapj = map.getMapJ();
        zoom.setText(String.valueOf(mapj.getZoom()));
        center.setText(mapj.getCenterX() + ", " + mapj.getCenterY());
    }

    public void clearDisplay()
    {
        zoom.setText("");
        center.setText("");
    }
}
