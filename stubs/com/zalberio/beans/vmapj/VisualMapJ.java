package com.zalberio.beans.vmapj;

import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JPanel;

/**
 * Stand-in for the kit's VisualMapJ (the renderer can't be had), written from its callers: a
 * panel around a MapJ that draws the layer names, holds the RendererParams and fires a property
 * change when the map's zoom or centre change.
 */
public class VisualMapJ extends JPanel
{
    private MapJ map = new MapJ();
    private RendererParams rendererParams = new RendererParams(null, "image/gif");

    public VisualMapJ()
    {
        map.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
                repaint();
            }
        });
        map.addLayersChangeListener(new LayersChangeListener()
        {
            public void layersChange(LayersChangeEvent e)
            {
                repaint();
            }
        });
    }

    public MapJ getMapJ()
    {
        return map;
    }

    public RendererParams getRendererParams()
    {
        return rendererParams;
    }

    public void setRendererParams(RendererParams rendererParams)
    {
        this.rendererParams = rendererParams;
    }

    /**
     * The map point under a pixel of this panel: the centre is in the middle and the zoom is the
     * width the panel shows.
     */
    public double[] toMapPoint(int x, int y)
    {
        double scale = map.getZoom() / Math.max(1, getWidth());
        return new double[] { map.getCenterX() + (x - getWidth() / 2) * scale,
                              map.getCenterY() - (y - getHeight() / 2) * scale };
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        String where = rendererParams.getURL() == null ? "local" : "remote " + rendererParams.getMime();
        g.drawString("Zoom " + map.getZoom() + ", rendering " + where, 10, 20);
        for (int i = 0; i < map.getLayers().size(); i++)
        {
            String theme = map.getLayers().elementAt(i).getTheme();
            g.drawString(map.getLayers().elementAt(i).getName() + (theme == null ? "" : " (" + theme + ")"), 10, 40 + 16 * i);
        }
    }
}
