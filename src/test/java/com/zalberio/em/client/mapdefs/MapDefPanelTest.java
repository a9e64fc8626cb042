/*
 * Works the Map Definitions tab of the shared test client through its tool bar and the windows it
 * opens. It checks the results on the VisualMapJ, the status-bar labels, the files written to
 * disk, and the server's preference and recent-map state read back through the request dispatcher.
 * The panel, map, toolbar and dispatcher are static and fetched once. Each test gets a fresh
 * temporary directory and an empty map from the @Before method. Server state is not reset between
 * tests, so the recent-maps test counts rows relative to what it finds.
 */
package com.zalberio.em.client.mapdefs;

import static com.zalberio.em.client.Gui.answer;
import static com.zalberio.em.client.Gui.choose;
import static com.zalberio.em.client.Gui.click;
import static com.zalberio.em.client.Gui.clickLater;
import static com.zalberio.em.client.Gui.closed;
import static com.zalberio.em.client.Gui.edt;
import static com.zalberio.em.client.Gui.find;
import static com.zalberio.em.client.Gui.idle;
import static com.zalberio.em.client.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.client.TestClient;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.io.RecentMapsRequest;
import com.zalberio.em.io.RecentMapsResponse;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.plaf.basic.BasicFileChooserUI;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Map Definitions tab as the client builds it, driven through its tool bar (M1-M4, M6, M8).
 */
public class MapDefPanelTest
{
    private static MapDefPanel panel;
    private static VisualMapJ map;
    private static JToolBar toolbar;
    private static EMRequestDispatcher dispatcher;
    /**
     * Unlike the static fields, this is set for each test, so each test's files land in a
     * directory of their own.
     */
    private File dir;

    @BeforeClass
    public static void client() throws Exception
    {
        panel = TestClient.panel(MapDefPanel.class);
        map = find(panel, VisualMapJ.class, "map");
        toolbar = find(panel, JToolBar.class, "toolbar");
        dispatcher = EMRequestDispatcher.getDispatcher();
    }

    @Before
    public void newMap() throws Exception
    {
        dir = Files.createTempDirectory("maps").toFile();
        click(toolbar, "New");
    }

    /**
     * Adds a layer on the event thread, with a table path that points into dir. No .tab file is
     * written, because the tests only read back layer names and saved text.
     */
    private void addLayer(final String name) throws Exception
    {
        edt(new Runnable()
        {
            public void run()
            {
                map.getMapJ().getLayers().add(new Layer(name, new File(dir, name + ".tab").getPath()));
            }
        });
    }

    /**
     * Returns the layer names in map order, formatted by ArrayList.toString, for example [roads,
     * rivers].
     */
    private static String layerNames()
    {
        Layers layers = map.getMapJ().getLayers();
        List names = new ArrayList();
        for (int i = 0; i < layers.size(); i++)
            names.add(layers.elementAt(i).getName());
        return names.toString();
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void newClearsTheLayersAndTheStatusBar() throws Exception
    {
        addLayer("roads");
        edt(new Runnable()
        {
            public void run()
            {
                map.getMapJ().setZoom(500);
            }
        });
        // Setting the zoom on the MapJ updates the zoom label, which shows the double as 500.0.
        // New then clears the label to an empty string.
        assertEquals("500.0", find(panel, JLabel.class, "zoom").getText());
        click(toolbar, "New");
        assertEquals(0, map.getMapJ().getLayers().size());
        assertEquals("", find(panel, JLabel.class, "zoom").getText());
    }

    @Test
    public void saveAsksForANameOnceAndSaveAsAsksBeforeReplacing() throws Exception
    {
        // Save... is enabled only while the map has unsaved changes. It is off for the empty map,
        // on after a layer is added, and off again after each successful save.
        AbstractButton save = find(toolbar, AbstractButton.class, "Save...");
        assertFalse(save.isEnabled());
        addLayer("roads");
        assertTrue(save.isEnabled());
        clickLater(save);
        Window dialog = window("Save");
        choose(dialog, new File(dir, "world.mdf"));
        closed(dialog);
        assertTrue(read(new File(dir, "world.mdf")).contains("name=\"roads\""));
        assertFalse(save.isEnabled());

        addLayer("rivers");
        assertTrue(save.isEnabled());
        // Once the map has a file, Save writes to it at once, so plain click is used and no dialog
        // is expected.
        click(save);
        assertTrue(read(new File(dir, "world.mdf")).contains("name=\"rivers\""));

        clickLater(toolbar, "Save As...");
        dialog = window("Save");
        // The file name has 304 characters: world repeated 60 times plus .mdf. The save fails, the
        // Error message is dismissed, and Save stays enabled because nothing was saved.
        choose(dialog, new File(dir, "world".repeat(60) + ".mdf"));
        closed(dialog);
        answer("Error", "OK");
        assertTrue(save.isEnabled());

        clickLater(toolbar, "Save As...");
        dialog = window("Save");
        // world.mdf already exists, so a Save confirmation appears. Answering No leaves the
        // chooser open for another choice.
        choose(dialog, new File(dir, "world.mdf"));
        answer("Save", "No");
        assertTrue(dialog.isShowing());
        choose(dialog, new File(dir, "world.gst"));
        closed(dialog);
        // The written format follows the extension. The .mdf file holds name="..." attributes,
        // while the .gst file starts with !GEOSET and numbers its tables, so rivers, the second
        // layer, is table 2.
        String geoset = read(new File(dir, "world.gst"));
        assertTrue(geoset.startsWith("!GEOSET"));
        assertTrue(geoset.contains("\"\\TABLE\\2\\NAME\" = \"rivers\""));
        assertFalse(save.isEnabled());

        click(toolbar, "New");
        clickLater(toolbar, "Open...");
        dialog = window("Open");
        choose(dialog, new File(dir, "world.gst"));
        closed(dialog);
        // Reopening the geoset after New restores both layers in their saved order.
        assertEquals("[roads, rivers]", layerNames());
    }

    @Test
    public void openReadsTheChosenFileOfTheServerAndTheMapJoinsTheRecentMaps() throws Exception
    {
        // The definition sets zoom 20 and two layers. notes.txt and the archive folder are there
        // to test what the Open chooser lists.
        Files.write(new File(dir, "atlas.mdf").toPath(), ("<mapdefinition zoom=\"20.0\" centerx=\"1.0\" centery=\"2.0\">"
            + "<layer name=\"lakes\" table=\"/data/lakes.tab\"/><layer name=\"towns\" table=\"/data/towns.tab\"/></mapdefinition>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "notes.txt").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        new File(dir, "archive").mkdir();
        clickLater(toolbar, "Open...");
        Window dialog = window("Open");
        final JFileChooser chooser = find((Container) dialog, JFileChooser.class, null);
        edt(new Runnable()
        {
            public void run()
            {
                chooser.setCurrentDirectory(dir);
            }
        });
        ListModel listed = ((BasicFileChooserUI) chooser.getUI()).getModel();
        // The chooser's directory model fills in the background. The loop polls up to 100 times at
        // 50 ms, about 5 seconds, for the expected entries, and idle() runs before the listing is
        // read.
        for (int i = 0; i < 100 && listed.getSize() < 2; i++)
            Thread.sleep(50);
        idle();
        List names = new ArrayList();
        for (int i = 0; i < listed.getSize(); i++)
            names.add(((File) listed.getElementAt(i)).getName());
        // The folder and the .mdf file are listed, while notes.txt is not.
        assertEquals("[archive, atlas.mdf]", names.toString());
        choose(dialog, new File(dir, "atlas.mdf"));
        closed(dialog);
        assertEquals("[lakes, towns]", layerNames());
        assertEquals(20.0, map.getMapJ().getZoom(), 0);
        // The opened map is the first entry of the server's recent list, identified by a file
        // container for dir plus the file name.
        MapDefParams recent = (MapDefParams) ((RecentMapsResponse) dispatcher.sendRequest(new RecentMapsRequest())).getMaps().get(0);
        assertEquals(new MapDefParams(new FileMapDefContainer(dir.getPath()), "atlas.mdf"), recent);

        Files.write(new File(dir, "coast.mdf").toPath(), "<mapdefinition/>".getBytes(StandardCharsets.UTF_8));
        clickLater(toolbar, "Open...");
        dialog = window("Open");
        // listed is the model captured in the first dialog. The reopened dialog uses the same
        // chooser, still in dir, and its listing now has coast.mdf as the third entry.
        for (int i = 0; i < 100 && listed.getSize() < 3; i++)
            Thread.sleep(50);
        idle();
        assertEquals("coast.mdf", ((File) listed.getElementAt(2)).getName());
        clickLater(chooser, "Cancel");
        closed(dialog);
    }

    @Test
    public void theRecentTabOpensAndRemovesMapsAndWarns() throws Exception
    {
        // Saving coast.mdf under dir puts it in row 0 of the Recent tab, the second tab of the
        // Open dialog. The row's columns are file name, directory and container type.
        addLayer("coast");
        clickLater(toolbar, "Save As...");
        Window dialog = window("Save");
        choose(dialog, new File(dir, "coast.mdf"));
        closed(dialog);
        click(toolbar, "New");

        clickLater(toolbar, "Open...");
        dialog = window("Open");
        final JTabbedPane tabs = find((Container) dialog, JTabbedPane.class, null);
        edt(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(1);
            }
        });
        final RecentMapsPanel recent = (RecentMapsPanel) tabs.getSelectedComponent();
        final JTable table = find(recent, JTable.class, null);
        assertEquals("coast.mdf", table.getValueAt(0, 0));
        assertEquals(dir.getPath(), table.getValueAt(0, 1));
        assertEquals(RecentMapsPanel.TYPE_FILE, table.getValueAt(0, 2));
        // Load with no row selected shows the no-map warning and keeps the dialog open. After row
        // 0 is selected, Load opens coast and closes the dialog.
        clickLater(recent, RecentMapsPanel.LOAD_CAPTION);
        answer(RecentMapsPanel.NO_MAP_TITLE, "OK");
        edt(new Runnable()
        {
            public void run()
            {
                table.setRowSelectionInterval(0, 0);
            }
        });
        clickLater(recent, RecentMapsPanel.LOAD_CAPTION);
        closed(dialog);
        assertEquals("[coast]", layerNames());

        clickLater(toolbar, "Open...");
        dialog = window("Open");
        // The recent list is server state shared with the other tests, so its length is not fixed,
        // and the checks use the count found here. table and recent are still the components from
        // the earlier Open dialog, and this reuse relies on them being shown again.
        int before = table.getRowCount();
        edt(new Runnable()
        {
            public void run()
            {
                table.setRowSelectionInterval(0, 0);
            }
        });
        click(recent, "Remove");
        assertEquals(before - 1, table.getRowCount());
        // Remove takes the map off the server's list as well as off the table.
        assertEquals(before - 1, ((RecentMapsResponse) dispatcher.sendRequest(new RecentMapsRequest())).getMaps().size());
        while (table.getRowCount() > 0)
            click(recent, "Remove");
        // With every row removed, Load shows the no-maps warning instead of the no-map one.
        clickLater(recent, RecentMapsPanel.LOAD_CAPTION);
        answer(RecentMapsPanel.NO_MAPS_TITLE, "OK");
        clickLater(recent, "Cancel");
        closed(dialog);
    }

    @Test
    public void preferencesReachTheServerAndTheRenderer() throws Exception
    {
        clickLater(toolbar, "Preferences...");
        Window prefs = window("Preferences");
        clickLater((Container) prefs, "...");
        Window folders = window("Select Default Map Directory");
        final JFileChooser chooser = find((Container) folders, JFileChooser.class, null);
        // The folder chooser is driven on the event thread: it opens at dir's parent, then dir is
        // selected and approved. That fills the preferences text field with dir's path.
        edt(new Runnable()
        {
            public void run()
            {
                chooser.setCurrentDirectory(dir.getParentFile());
                chooser.setSelectedFile(dir);
                chooser.approveSelection();
            }
        });
        closed(folders);
        assertEquals(dir.getPath(), find((Container) prefs, JTextField.class, null).getText());
        final JComboBox mime = find((Container) prefs, JComboBox.class, "MIME Type for Remote Rendering:");
        // A positive width shows the MIME combo box was laid out in the dialog.
        assertTrue(mime.getWidth() > 0);
        edt(new Runnable()
        {
            public void run()
            {
                mime.setSelectedItem("image/png");
            }
        });
        click((Container) prefs, "Render Maps Remotely");
        clickLater((Container) prefs, "OK");
        closed(prefs);
        // After OK the server holds the directory, the remote flag and the MIME type. The renderer
        // now points at the servlet URL with image/png.
        MapPreferencesResponse saved = (MapPreferencesResponse) dispatcher.sendRequest(new MapPreferencesRequest());
        assertEquals(dir.getPath(), saved.getDirectory());
        assertTrue(saved.isRemote());
        assertEquals("image/png", saved.getMime());
        assertEquals("http://localhost:8080/mapxtreme/servlet/mapxtreme", map.getRendererParams().getURL());
        assertEquals("image/png", map.getRendererParams().getMime());

        clickLater(toolbar, "Preferences...");
        prefs = window("Preferences");
        click((Container) prefs, "Render Maps Locally");
        clickLater((Container) prefs, "OK");
        closed(prefs);
        // Switching back to local rendering clears both the renderer URL and the server's remote
        // flag.
        assertNull(map.getRendererParams().getURL());
        assertFalse(((MapPreferencesResponse) dispatcher.sendRequest(new MapPreferencesRequest())).isRemote());
    }

    /**
     * Sends a single MOUSE_CLICKED event with no modifiers straight to the map on the event
     * thread, so the active tool handles a click at (x, y).
     */
    private static void clickMap(final int x, final int y) throws Exception
    {
        edt(new Runnable()
        {
            public void run()
            {
                map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false));
            }
        });
    }

    @Test
    public void theMapToolsOptionsAndThemesActOnTheMap() throws Exception
    {
        AbstractButton options = find(toolbar, AbstractButton.class, "Map Options...");
        // Map Options... is enabled only once the map has a layer.
        assertFalse(options.isEnabled());
        addLayer("roads");
        assertTrue(options.isEnabled());
        clickLater(options);
        Window dialog = window("Map Options");
        find((Container) dialog, JTextField.class, "zoom").setText("400");
        find((Container) dialog, JTextField.class, "centerx").setText("10");
        find((Container) dialog, JTextField.class, "centery").setText("20");
        clickLater((Container) dialog, "OK");
        closed(dialog);
        assertEquals("400.0", find(panel, JLabel.class, "zoom").getText());
        assertEquals("10.0, 20.0", find(panel, JLabel.class, "center").getText());

        int w = map.getWidth();
        int h = map.getHeight();
        click(toolbar, "Zoom In");
        clickMap(w / 2 + w / 4, h / 2);
        // Zoom In at a point a quarter width right of centre halves the zoom to 200 and recentres
        // on that point. The old zoom of 400 spans the map width, so one pixel is 400 / w units.
        // With w = 800, the 200-pixel offset is 100 units and centerX goes from 10 to 110. w / 4
        // is integer division, which matches the pixel actually clicked.
        assertEquals(200, map.getMapJ().getZoom(), 0);
        assertEquals(10 + 400 * (w / 4) / (double) w, map.getMapJ().getCenterX(), 1e-9);
        click(toolbar, "Zoom Out");
        // Zoom Out at the centre doubles the zoom back to 400 without moving the centre.
        clickMap(w / 2, h / 2);
        assertEquals(400, map.getMapJ().getZoom(), 0);
        click(toolbar, "Pan");
        clickMap(w / 2, h / 2 - h / 4);
        assertEquals(400, map.getMapJ().getZoom(), 0);
        // Pan recentres on a point h / 4 pixels above centre and keeps the zoom. Map y grows
        // upward, and vertical pixels are also scaled by the width. With w = 800 and h = 600, the
        // 150-pixel offset adds 75 to centerY.
        assertEquals(20 + 400 * (h / 4) / (double) w, map.getMapJ().getCenterY(), 1e-9);
        click(toolbar, "Ruler");
        // A Ruler click leaves the zoom unchanged.
        clickMap(0, 0);
        assertEquals(400, map.getMapJ().getZoom(), 0);

        clickLater(toolbar, "Add Theme");
        // Add Theme first shows a message titled Add Theme, answered OK. A second window with the
        // same title then asks for the theme name, and Traffic becomes the theme of the first
        // layer.
        answer("Add Theme", "OK");
        Window name = window("Add Theme");
        find((Container) name, JTextField.class, null).setText("Traffic");
        clickLater((Container) name, "OK");
        closed(name);
        assertEquals("Traffic", map.getMapJ().getLayers().elementAt(0).getTheme());
    }
}
