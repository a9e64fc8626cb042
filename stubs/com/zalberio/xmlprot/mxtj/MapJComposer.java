package com.zalberio.xmlprot.mxtj;

import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import org.jdom.Element;

/**
 * Stand-in for the kit's MapJComposer, written from its callers: writes a map as a map
 * definition (XML) that MapJ.loadMapDefinition reads back.
 */
public class MapJComposer extends JDOMComposer
{
    private MapJ map;

    public MapJComposer(MapJ map)
    {
        this.map = map;
    }

    public Element compose()
    {
        Element root = new Element(MapJ.MDF_ROOT);
        root.setAttribute("zoom", String.valueOf(map.getZoom()));
        root.setAttribute("centerx", String.valueOf(map.getCenterX()));
        root.setAttribute("centery", String.valueOf(map.getCenterY()));
        for (int i = 0; i < map.getLayers().size(); i++)
        {
            Layer layer = map.getLayers().elementAt(i);
            Element e = new Element("layer");
            e.setAttribute("name", layer.getName());
            e.setAttribute("table", layer.getTable());
            if (layer.getTheme() != null)
                e.setAttribute("theme", layer.getTheme());
            root.addContent(e);
        }
        return root;
    }
}
