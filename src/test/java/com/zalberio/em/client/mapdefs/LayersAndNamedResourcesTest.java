/*
 * Drives the running test client through the Layer Control window and its add-layer wizard, the
 * Save Named Layer dialog, and the Named tab shared by the Open and Save dialogs. After each step
 * it checks the map's layers, its renderer settings, and the server's preferences and named
 * resources. The static map and toolbar come from the one client panel fetched in the @BeforeClass
 * method, so both tests act on the same map, and each test starts by clicking New. Two table
 * definition files are written once into a temporary directory, and the wizard reaches them
 * through a file chooser.
 */
package com.zalberio.em.client.mapdefs;

import static com.zalberio.em.client.Gui.answer;
import static com.zalberio.em.client.Gui.choose;
import static com.zalberio.em.client.Gui.click;
import static com.zalberio.em.client.Gui.clickLater;
import static com.zalberio.em.client.Gui.closed;
import static com.zalberio.em.client.Gui.edt;
import static com.zalberio.em.client.Gui.find;
import static com.zalberio.em.client.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.client.TestClient;
import com.zalberio.em.client.namedres.NamedResourcesPanel;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.util.Preferences;
import com.zalberio.mapj.Layer;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The layer control and its add-layer wizard (M7), the Named tab of the open and save dialog
 * (M5) and the Named Resources tab (N1).
 */
public class LayersAndNamedResourcesTest
{
    private static VisualMapJ map;
    private static JToolBar toolbar;
    private static File dir;

    @BeforeClass
    public static void client() throws Exception
    {
        MapDefPanel panel = TestClient.panel(MapDefPanel.class);
        map = find(panel, VisualMapJ.class, "map");
        toolbar = find(panel, JToolBar.class, "toolbar");
        dir = Files.createTempDirectory("tables").toFile();
        // roads.tab is declared with a NATIVE type and photo.tab as RASTER. The first test relies
        // on that difference: the native table leaves rendering local, while the raster one
        // switches it to the remote servlet.
        Files.write(new File(dir, "roads.tab").toPath(), "!table\nDefinition Table\n  Type NATIVE Charset \"WindowsLatin1\"\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "photo.tab").toPath(), "!table\nDefinition Table\n  File \"photo.tif\"\n  Type \"RASTER\"\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Walks the wizard from the control: Add..., the ... browse button, the file chooser, then
     * Next > and Finish. clickLater is used wherever the click brings up a window that the next
     * Gui call then looks for. Plain click is used for steps whose effects are checked directly
     * afterwards.
     */
    private static void addLayer(Window control, String table) throws Exception
    {
        clickLater((Container) control, "Add...");
        Window wizard = window("Add Remote Layer Wizard");
        clickLater((Container) wizard, "...");
        Window files = window("Open");
        choose(files, new File(dir, table));
        closed(files);
        click((Container) wizard, "Next >");
        click((Container) wizard, "Finish");
        closed(wizard);
    }

    private static ListModel names(Container root) throws Exception
    {
        // The JList named resources holds the entries the tests look for, both in the Named
        // Resources panel and in the dialogs' Named tab.
        return find(root, JList.class, "resources").getModel();
    }

    @Test
    public void theLayerControlAddsServerTablesAndSavesANamedLayer() throws Exception
    {
        EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();
        click(toolbar, "New");
        click(toolbar, "Layer Control");
        Window control = window("Layer Control");
        addLayer(control, "roads.tab");
        assertEquals(1, map.getMapJ().getLayers().size());
        assertEquals(new File(dir, "roads.tab").getPath(), map.getMapJ().getLayers().elementAt(0).getTable());
        // A native table leaves the renderer without a URL, so the map is drawn locally.
        assertNull(map.getRendererParams().getURL());

        addLayer(control, "photo.tab");
        assertEquals("photo", map.getMapJ().getLayers().elementAt(1).getName());
        // Adding the raster table sets the renderer to the servlet URL and stores remote rendering
        // as the server's preference.
        assertEquals("http://localhost:8080/mapxtreme/servlet/mapxtreme", map.getRendererParams().getURL());
        assertTrue(((MapPreferencesResponse) dispatcher.sendRequest(new MapPreferencesRequest())).isRemote());
        dispatcher.sendRequest(new MapPreferencesRequest(new Preferences(null, "false", "image/gif", "true")));

        AbstractButton save = find((Container) control, AbstractButton.class, "Save...");
        // Save... stays disabled until a layer is selected in the control's list. Index 0 is
        // roads, the first layer added.
        assertFalse(save.isEnabled());
        final JList layers = find((Container) control, JList.class, "layers");
        edt(new Runnable()
        {
            public void run()
            {
                layers.setSelectedIndex(0);
            }
        });
        assertTrue(save.isEnabled());
        clickLater(save);
        Window named = window("Save Named Layer");
        // The name roads.tab is refused: an Error message appears and is dismissed with OK, and
        // the dialog stays open for another name.
        find((Container) named, JTextField.class, "resource name").setText("roads.tab");
        clickLater((Container) named, "Save");
        answer("Error", "OK");
        assertTrue(named.isShowing());
        find((Container) named, JTextField.class, "resource name").setText("main roads");
        clickLater((Container) named, "Save");
        closed(named);
        click((Container) control, "Close");

        // The saved name is looked for in the Named Resources panel, the third tab of its
        // JTabbedPane parent. That tab is selected before its list is read, and the first tab is
        // selected again afterwards.
        NamedResourcesPanel tab = TestClient.panel(NamedResourcesPanel.class);
        final JTabbedPane tabs = (JTabbedPane) tab.getParent();
        edt(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(2);
            }
        });
        assertTrue(names(tab).toString().contains("main roads"));
        edt(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(0);
            }
        });
    }

    @Test
    public void theNamedTabSavesAndOpensAMapDefinition() throws Exception
    {
        click(toolbar, "New");
        edt(new Runnable()
        {
            public void run()
            {
                // The layer is added straight to the MapJ on the event thread, which gives the new
                // map something to save without going through the wizard.
                map.getMapJ().getLayers().add(new Layer("parks", "/data/parks.tab"));
            }
        });
        clickLater(toolbar, "Save As...");
        Window dialog = window("Save");
        // In the Save dialog the third tab is the Named tab. Naming the map city and saving closes
        // the whole dialog.
        final JTabbedPane tabs = find((Container) dialog, JTabbedPane.class, null);
        edt(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(2);
            }
        });
        Container named = (Container) tabs.getSelectedComponent();
        find(named, JTextField.class, "resource name").setText("city");
        clickLater(named, "Save");
        closed(dialog);

        click(toolbar, "New");
        clickLater(toolbar, "Open...");
        // tabs and named still hold the components found in the Save dialog, and the Open dialog
        // is worked through them. The test therefore depends on both dialogs showing the same
        // tabbed pane.
        dialog = window("Open");
        edt(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(2);
            }
        });
        // Only city is listed. The assertion relies on the list model's toString printing its
        // entries in brackets.
        assertEquals("[city]", names(named).toString());
        final JList list = find(named, JList.class, "resources");
        edt(new Runnable()
        {
            public void run()
            {
                list.setSelectedIndex(0);
            }
        });
        clickLater(named, "Open");
        closed(dialog);
        // New emptied the map, so parks being back as the first layer shows the named definition
        // was read back.
        assertEquals("parks", map.getMapJ().getLayers().elementAt(0).getName());
    }
}
