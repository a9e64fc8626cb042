/*
 * Builds the map-definition client panel: a map component in the centre with a status bar below,
 * and a toolbar above once finishInitializing runs. The constructor reads the map preferences from
 * the server and configures the renderer, using the service URL only when rendering is remote.
 * finishInitializing wires one MapDefDialog into the Open, Save and Save As actions. It also
 * registers Save and Save As as listeners, so they follow layer and property changes on the map.
 * The unsaved-changes methods use the Save action's enabled state as their flag, so
 * finishInitializing must run before them.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.theme.AddTheme;
import com.zalberio.beans.tools.BoundarySelectionMapTool;
import com.zalberio.beans.tools.InfoMapTool;
import com.zalberio.beans.tools.MapToolBar;
import com.zalberio.beans.tools.ObjectSelectionMapTool;
import com.zalberio.beans.tools.PanMapTool;
import com.zalberio.beans.tools.PolygonSelectionMapTool;
import com.zalberio.beans.tools.RadiusSelectionMapTool;
import com.zalberio.beans.tools.RectangleSelectionMapTool;
import com.zalberio.beans.tools.RulerMapTool;
import com.zalberio.beans.tools.ZoomInMapTool2;
import com.zalberio.beans.tools.ZoomOutMapTool;
import com.zalberio.beans.vmapj.MapPrinter;
import com.zalberio.beans.vmapj.RendererParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.ClientPanel;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.mapdefman.MapStatusBar;
import com.zalberio.util.WindowUtils;
import com.zalberio.util.AppletUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class MapDefPanel extends ClientPanel
{
    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

    private VisualMapJ map = new VisualMapJ();
    private MapStatusBar statusBar = null;
    /**
     * Stays null when the preferences request fails; it is still passed to PreferencesDialog in
     * finishInitializing.
     */
    private MapPreferencesResponse preferences = null;

    /**
     * Static, so these hold the actions of the last panel whose finishInitializing ran.
     */
    private static NewMapAction newAction;
    private static MapPrinter printer;
    private static SaveMapAction saveAction;

    public MapDefPanel()
    {
        super(strings.getString("panel.mapdefs.title"), EMServiceType.MAPXTREME);

        setLayout(new BorderLayout());
        EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();

        map.setBorder(BorderFactory.createEtchedBorder());
        map.setBackground(Color.white);
        map.setName("map");

        try
        {
            preferences = (MapPreferencesResponse)dispatcher.sendRequest(new MapPreferencesRequest());
            String mime = preferences.getMime();
            String serviceUrl = null;

            // A remote renderer needs the URL of the MapXtreme Java service
            if (preferences.isRemote())
            {
                FetchServiceResponse response = (FetchServiceResponse)dispatcher.sendRequest(
                    new FetchServiceRequest(EMServiceType.MAPXTREME));

                serviceUrl = response.getService().getURL();
                if (serviceUrl == null)
                    throw new RuntimeException("The MapXtreme Java service is not available on the server.");
            }

            // With local rendering serviceUrl is still null here, e.g. isRemote false gives
            // RendererParams(null, mime); if any request above fails, no renderer params are set
            // at all.
            RendererParams params = new RendererParams(serviceUrl, mime);
            map.setRendererParams(params);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        add(map, BorderLayout.CENTER);

        statusBar = new MapStatusBar(map);
        // The status bar is registered so it receives the map's property change events.
        map.addPropertyChangeListener(statusBar);

        add(statusBar, BorderLayout.SOUTH);
    }

    public void finishInitializing()
    {
        Frame parent = null;
        // Inside an applet no frame ancestor is looked up, and both dialogs get a null parent.
        if (!AppletUtils.isInsideApplet())
            parent = (Frame)WindowUtils.getWindowAncestor(this);


        // This single dialog serves Open, Save and Save As, so the save name kept by one is seen
        // by the others.
        MapDefDialog dialog = new MapDefDialog(parent, null);
        PreferencesDialog preferencesDialog = new PreferencesDialog(parent, preferences);


        newAction = new NewMapAction(parent, map, statusBar);
        printer = new MapPrinter(parent, map);


        MapToolBar toolbar = new MapToolBar(null);
        toolbar.setFloatable(false);
        toolbar.add(newAction).setName("New");
        toolbar.add(new LoadMapAction(dialog, map)).setName("Open...");
        saveAction = new SaveMapAction(dialog, map, SaveMapAction.SAVE_TYPE_PROMPT_ONCE);
        toolbar.add(saveAction).setName("Save...");
        SaveMapAction saveAsAction = new SaveMapAction(dialog, map, SaveMapAction.SAVE_TYPE_PROMPT_ALWAYS);
        // Save As needs the Save action so it can disable Save after a name is confirmed and
        // enable it again when the write fails.
        saveAsAction.setSaveAction(saveAction);
        toolbar.add(saveAsAction).setName("Save As...");
        // Both save actions listen to layer and property changes, which enable them whenever the
        // map has at least one layer.
        map.getMapJ().addLayersChangeListener(saveAction);
        map.addPropertyChangeListener(saveAction);
        map.getMapJ().addLayersChangeListener(saveAsAction);
        map.addPropertyChangeListener(saveAsAction);
        toolbar.add(printer).setName("Print...");

        toolbar.addSeparator();

        toolbar.add(new ZoomInMapTool2());
        toolbar.add(new ZoomOutMapTool());
        toolbar.add(new PanMapTool());
        toolbar.add(new RulerMapTool());
        toolbar.add(new InfoMapTool());

        toolbar.addSeparator();

        toolbar.add(new ObjectSelectionMapTool());
        toolbar.add(new RectangleSelectionMapTool());
        toolbar.add(new RadiusSelectionMapTool());
        toolbar.add(new PolygonSelectionMapTool());
        toolbar.add(new BoundarySelectionMapTool());

        toolbar.addSeparator();

        MapOptionsAction optionsAction = new MapOptionsAction(parent, map);
        map.getMapJ().addLayersChangeListener(optionsAction);
        toolbar.add(optionsAction).setName("Map Options...");
        toolbar.add(new PreferencesAction(preferencesDialog, map)).setName("Preferences...");

        toolbar.addSeparator();

        AddTheme addTheme = new AddTheme(parent);
        // A failure to attach the map is only printed; the theme control is still added to the
        // toolbar.
        try
        {
            addTheme.setVisualMapJ(map);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        toolbar.add(addTheme);


        toolbar.addSeparator();

        toolbar.add(new SaveLayerControl()).setName("Layer Control");

        toolbar.setName("toolbar");
        add(toolbar, BorderLayout.NORTH);
    }

    public boolean hasUnsavedChanges()
    {
        // Save is disabled after a successful save and enabled again by any layer or property
        // change while the map has layers, so its state marks unsaved work; this needs
        // finishInitializing to have set saveAction.
        return saveAction.isEnabled();
    }

    /**
     * This runs Save with a null event. It returns false when the user cancels the dialog or
     * the save fails, since Save then stays enabled.
     */
    public boolean processUnsavedChanges()
    {
        saveAction.actionPerformed(null);
        return !hasUnsavedChanges();
    }
}
