/*
 * Opens a map chosen in the map-definition dialog and loads it into the shared map component. The
 * constructor asks the dispatcher once for the map service URL. Each action then shows the dialog
 * through showLoad, reads the chosen name and container back from it, and loads either a geoset or
 * a map definition. File-based choices are first fetched from the server as a stream, while other
 * containers load directly. A successful load clears the dialog's save name and records the map in
 * RecentMapsManager, so a later Save asks for a name again.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.tools.IconFactory;
import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.LoadFileRequest;
import com.zalberio.em.io.LoadFileResponse;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.util.ServerFile;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class LoadMapAction extends AbstractAction
{
    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

    private EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();

    private MapDefDialog panel;
    private VisualMapJ map;
    private String serviceUrl;

    /**
     * Set after the first actionPerformed even when the preferences request failed, so the server
     * is asked for the directory at most once per action instance.
     */
    boolean initialized = false;

    public LoadMapAction(MapDefDialog panel, VisualMapJ map)
    {
        super();
        putValue(AbstractAction.SMALL_ICON, IconFactory.create("/images/open.gif", getClass()));
        putValue(AbstractAction.SHORT_DESCRIPTION, strings.getString("panel.mapdefs.load.description"));

        this.panel = panel;
        this.map = map;

        // The service URL is fetched once. If this fails, the user is told, serviceUrl stays null
        // and geoset loads receive null.
        try
        {
            FetchServiceResponse response = (FetchServiceResponse)dispatcher.sendRequest(
                new FetchServiceRequest(EMServiceType.MAPXTREME));

            serviceUrl = response.getService().getURL();
            if (serviceUrl == null)
                throw new RuntimeException("The MapXtreme Java service is not available on the server.");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(map, e.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        // The preferred directory is only offered the first time the dialog opens
        FileMapDefContainer container = null;
        if (!initialized)
        {
            String initialDirectory = null;
            try
            {
                MapPreferencesResponse response = (MapPreferencesResponse)dispatcher.sendRequest(new MapPreferencesRequest());
                initialDirectory = response.getDirectory();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if (initialDirectory != null)
                container = new FileMapDefContainer(initialDirectory);

            initialized = true;
        }

        // On later calls container is null, so the dialog gets no starting directory from here;
        // only a true result goes on to load.
        if (panel.showLoad(container))
        {
            String mapName = panel.getMapName();
            MapDefContainer c = panel.getMapDefContainer();

            try
            {
                if (c instanceof FileMapDefContainer)
                {
                    FileMapDefContainer fc = (FileMapDefContainer)c;

                    // The server path is the chosen directory joined with the name, e.g. directory
                    // maps and name world.gst give maps/world.gst with the platform separator.
                    File file = new File(fc.getDirectory(), mapName);
                    String serverFileName = file.getPath();

                    LoadFileResponse response = (LoadFileResponse)dispatcher.sendRequest(new LoadFileRequest(serverFileName));

                    // The extension test ignores case, so World.GST is loaded as a geoset with its
                    // server-side parent directory and the service URL, which may be null; any
                    // other name is read as a map definition.
                    if (mapName.toLowerCase().endsWith(".gst"))
                        map.getMapJ().loadGeoset(response.getInputStream(), ServerFile.getServerPath(file.getParent()), serviceUrl);
                    else
                        map.getMapJ().loadMapDefinition(response.getInputStream());
                }
                else
                    map.getMapJ().loadMapDefinition(c, mapName);

                // Clearing the save name makes SaveMapAction prompt for a name on the next Save
                // instead of writing under an earlier name.
                panel.setSaveName(null);
                RecentMapsManager.addMap(new MapDefParams(c, mapName));
                map.repaint();
            }
            catch(Exception e)
            {
                // Load, recent-list and repaint failures are only printed; unlike the constructor,
                // the user gets no dialog here.
                e.printStackTrace();
            }
        }
    }
}
