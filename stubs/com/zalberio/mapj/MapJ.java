package com.zalberio.mapj;

import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.mxtj.MapJComposer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import org.jdom.Element;

/**
 * Stand-in for the kit's MapJ (the map; its renderer can't be had), written from its callers. It
 * keeps its layers, a zoom and a centre, tells its LayersChangeListeners of every change of
 * layers and its property listeners of every setting of zoom or centre, and reads back what
 * MapJComposer and GeosetWriter write.
 */
public class MapJ
{
    public static final String MDF_ROOT = "mapdefinition";

    private Layers layers = new Layers(this);
    private Vector listeners = new Vector();
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private double zoom = 1000;
    private double centerX = 0;
    private double centerY = 0;

    public Layers getLayers()
    {
        return layers;
    }

    public void addLayersChangeListener(LayersChangeListener listener)
    {
        listeners.addElement(listener);
    }

    void fireLayersChange()
    {
        LayersChangeEvent event = new LayersChangeEvent(this);
        for (int i = 0; i < listeners.size(); i++)
            ((LayersChangeListener) listeners.elementAt(i)).layersChange(event);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes.addPropertyChangeListener(listener);
    }

    public double getZoom()
    {
        return zoom;
    }

    public void setZoom(double zoom)
    {
        this.zoom = zoom;
        changes.firePropertyChange("zoom", null, Double.valueOf(zoom));
    }

    public double getCenterX()
    {
        return centerX;
    }

    public double getCenterY()
    {
        return centerY;
    }

    public void setCenter(double x, double y)
    {
        centerX = x;
        centerY = y;
        changes.firePropertyChange("center", null, x + "," + y);
    }

    /**
     * Reads a map definition written by MapJComposer.
     */
    public void loadMapDefinition(InputStream in) throws Exception
    {
        Element root = XMLUtils.createSAXBuilder(false).build(in).getRootElement();
        Vector loaded = new Vector();
        for (Iterator it = root.getChildren("layer").iterator(); it.hasNext();)
        {
            Element e = (Element) it.next();
            Layer layer = new Layer(e.getAttributeValue("name"), e.getAttributeValue("table"));
            layer.setTheme(e.getAttributeValue("theme"));
            loaded.addElement(layer);
        }
        layers.setAll(loaded);
        setZoom(Double.parseDouble(root.getAttributeValue("zoom")));
        setCenter(Double.parseDouble(root.getAttributeValue("centerx")), Double.parseDouble(root.getAttributeValue("centery")));
    }

    public void loadMapDefinition(MapDefContainer container, String name) throws Exception
    {
        loadMapDefinition(container.read(name));
    }

    public void saveMapDefinition(MapDefContainer container, String name) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MapJComposer(this).toStream(out, "UTF-8", container.isHumanReadable());
        container.write(name, out.toByteArray());
    }

    /**
     * Reads a geoset written by GeosetWriter; relative table paths are taken from directory.
     * The service URL names the renderer, which this stand-in does not have.
     */
    public void loadGeoset(InputStream in, String directory, String serviceUrl) throws Exception
    {
        Map values = new HashMap();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        for (String line; (line = reader.readLine()) != null;)
        {
            int eq = line.indexOf("\" = \"");
            if (line.startsWith("\"") && eq > 0)
                values.put(line.substring(1, eq), line.substring(eq + 5, line.length() - 1));
        }
        Vector loaded = new Vector();
        for (int i = 1; values.containsKey("\\TABLE\\" + i + "\\FILE"); i++)
        {
            File table = new File((String) values.get("\\TABLE\\" + i + "\\FILE"));
            if (!table.isAbsolute())
                table = new File(directory, table.getPath());
            loaded.addElement(new Layer((String) values.get("\\TABLE\\" + i + "\\NAME"), table.getPath()));
        }
        layers.setAll(loaded);
        setZoom(Double.parseDouble((String) values.get("\\GEOSET\\ZOOM")));
        String[] center = ((String) values.get("\\GEOSET\\CENTER")).split(",");
        setCenter(Double.parseDouble(center[0]), Double.parseDouble(center[1]));
    }
}
