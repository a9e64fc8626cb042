/*
 * Saves the current map under a name chosen in the shared map-definition dialog, either prompting
 * only while no name is known or prompting every time. The constructor fetches the service URL and
 * the server's preferred encoding, and the action starts disabled; layer and property change
 * events enable it once the map has a layer. For file-based containers the map is serialised into
 * memory, as a geoset or an XML map definition, and sent to the server in one request. Other
 * containers save directly. A successful save stores the name in the dialog and in the recent maps
 * list.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.tools.IconFactory;
import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.io.SaveFileRequest;
import com.zalberio.em.io.ServerInfoRequest;
import com.zalberio.em.io.ServerInfoResponse;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.GeosetWriter;
import com.zalberio.xmlprot.mxtj.JDOMComposer;
import com.zalberio.xmlprot.mxtj.MapJComposer;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class SaveMapAction extends AbstractAction  implements LayersChangeListener, PropertyChangeListener
{
    public static final int SAVE_TYPE_PROMPT_ONCE = 0;
    public static final int SAVE_TYPE_PROMPT_ALWAYS = 1;

    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

    private EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();

    private MapDefDialog panel;
    private VisualMapJ map;
    private String serviceUrl;
    private String encoding;

    /**
     * SAVE_TYPE_PROMPT_ONCE or SAVE_TYPE_PROMPT_ALWAYS; it picks the icon, the description and the
     * prompting behaviour.
     */
    private int saveType;

    boolean initialized = false;
    /**
     * Taken from the preferences on first use and stays false when that request fails; it is
     * applied to every container saved into.
     */
    boolean humanReadable = false;

    /**
     * The Save instance, set through setSaveAction; a SAVE_TYPE_PROMPT_ALWAYS action uses it to
     * disable and re-enable Save, so it must be set before that action runs.
     */
    private SaveMapAction saveAction;

    public SaveMapAction(MapDefDialog panel, VisualMapJ map, int saveType)
    {
        super();

        this.panel = panel;
        this.map = map;

        this.saveType = saveType;

        String image  = saveType == SAVE_TYPE_PROMPT_ONCE ? "/images/save.gif" : "/images/saveas.gif";
        String description  = saveType == SAVE_TYPE_PROMPT_ONCE ? strings.getString("panel.mapdefs.save.description") :
             strings.getString("panel.mapdefs.saveas.description");

        putValue(AbstractAction.SMALL_ICON, IconFactory.create(image, getClass()));
        putValue(AbstractAction.SHORT_DESCRIPTION, description);

        try
        {
            FetchServiceResponse serviceResponse = (FetchServiceResponse)dispatcher.sendRequest(
                new FetchServiceRequest(EMServiceType.MAPXTREME));

            serviceUrl = serviceResponse.getService().getURL();
            if (serviceUrl == null)
                throw new RuntimeException("The MapXtreme Java service is not available on the server.");

            ServerInfoResponse serverInfoResponse =
                (ServerInfoResponse)dispatcher.sendRequest(new ServerInfoRequest());

            // If any request here fails, the error is only printed and encoding stays null, which
            // is then passed as is to the composer and the save request.
            encoding = serverInfoResponse.getPreferredEncoding();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Stays disabled until a layer or property change event arrives while the map has a layer.
        setEnabled(false);
    }

    void setSaveAction(SaveMapAction saveAction)
    {
        this.saveAction = saveAction;
    }

    public void actionPerformed(ActionEvent event)
    {
        FileMapDefContainer container = null;
        // Each instance asks for preferences once, so Save and Save As each make their own
        // request.
        if (!initialized)
        {
            String initialDirectory = null;
            try
            {
                MapPreferencesResponse response = (MapPreferencesResponse)dispatcher.sendRequest(new MapPreferencesRequest());
                initialDirectory = response.getDirectory();
                humanReadable = response.isHumanReadable();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if (initialDirectory != null)
            {
                container = new FileMapDefContainer(initialDirectory);
                container.setHumanReadable(humanReadable);
            }
            initialized = true;
        }

        String mapName;

        // "Save As" always prompts; "Save" prompts only while no name is known
        if (saveType == SAVE_TYPE_PROMPT_ALWAYS)
        {
            // Save is disabled once the dialog is confirmed, before the write is attempted; a
            // failed write enables it again.
            if (panel.showSave("", container))
                saveAction.setEnabled(false);
            else
                return;

            mapName = panel.getMapName();
        }
        else
        {
            mapName = panel.getSaveName();
            if (mapName == null || mapName.equals(""))
            {
                if (panel.showSave("", container))
                    mapName = panel.getMapName();
                else
                    return;
            }

            // Save disables itself as soon as a name is known, before writing, which is what marks
            // the map as saved for hasUnsavedChanges.
            setEnabled(false);
        }

        // Read from the shared dialog even when no prompt was shown in this call.
        MapDefContainer c = panel.getMapDefContainer();
        c.setHumanReadable(humanReadable);

        try
        {
            if (c instanceof FileMapDefContainer)
            {
                FileMapDefContainer fc = (FileMapDefContainer)c;

                File file = new File(fc.getDirectory(), mapName);
                String serverFileName = file.getPath();

                // The map is serialised fully into memory and sent in one SaveFileRequest; a name
                // such as Roads.Gst is written as a geoset, and any other as an XML map definition
                // in the preferred encoding.
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                if (mapName.toLowerCase().endsWith(".gst"))
                {
                    GeosetWriter writer = new GeosetWriter(map.getMapJ(), out);
                    writer.writeGeoset();
                }
                else
                {
                    JDOMComposer composer = new MapJComposer(map.getMapJ());
                    composer.toStream(out, encoding, humanReadable);
                }

                dispatcher.sendRequest(new SaveFileRequest(serverFileName, out, encoding));
            }
            else
                map.getMapJ().saveMapDefinition(c, mapName);

            // Remembering the name lets the next Save write to the same name without prompting.
            panel.setSaveName(mapName);
            RecentMapsManager.addMap(new MapDefParams(c, mapName));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Nothing was saved: Save is enabled again and the user is told why.
            (saveType == SAVE_TYPE_PROMPT_ALWAYS ? saveAction : this).setEnabled(true);
            JOptionPane.showMessageDialog(map, e.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void layersChange(LayersChangeEvent event)
    {
        // Enabled exactly when the map has at least one layer, e.g. removing all layers disables
        // the action.
        setEnabled(map.getMapJ().getLayers().size() > 0);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Any property change of the map while layers are present enables the action again,
        // marking the map as changed.
        setEnabled(map.getMapJ().getLayers().size() > 0);
    }
}
