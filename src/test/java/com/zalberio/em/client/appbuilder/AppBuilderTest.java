/*
 * Drives the App Builder wizard of the shared TestClient through the real Swing component tree.
 * Before each test a new wizard is opened from the panel. The helpers then work on it: cells lists
 * the SplitCell components in tree order, put and split act on a cell picked by that index, edit
 * opens a tag editor by its caption, and jsp reads the generated page from the second tab. Modal
 * dialogs are opened with clickLater and answered from the test thread through Gui. The three
 * tests cover the layout page and templates, the checks on the deploy settings, and building WAR
 * files on the server.
 */
package com.zalberio.em.client.appbuilder;

import static com.zalberio.em.client.Gui.answer;
import static com.zalberio.em.client.Gui.click;
import static com.zalberio.em.client.Gui.clickLater;
import static com.zalberio.em.client.Gui.closed;
import static com.zalberio.em.client.Gui.edt;
import static com.zalberio.em.client.Gui.find;
import static com.zalberio.em.client.Gui.idle;
import static com.zalberio.em.client.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.em.TestServer;
import com.zalberio.em.client.TestClient;
import com.zalberio.em.io.DeployAppRequest;
import com.zalberio.em.io.DeployAppResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.util.NamedContext;
import com.zalberio.em.util.TagWidget;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

/**
 * The App Builder tab and its wizard as AppBuilderPanel opens it (A1-A5).
 */
public class AppBuilderTest
{
    private AppBuilderPanel panel;
    private Container wizard;

    @Before
    public void newWizard() throws Exception
    {
        panel = TestClient.panel(AppBuilderPanel.class);
        // Clears the wizard the panel holds, so the click below builds a new one.
        AppBuilderPanel.setWizard(panel, null);
        // The wizard is a modal window, so the click is queued and the test thread waits for the
        // window by its title.
        clickLater(panel, "Create New Web Application...");
        wizard = (Container) window("Web Application Wizard");
    }

    private void toLayout(String title) throws Exception
    {
        // find matches a text field only by its component name, because textOf reads text from
        // buttons and labels only.
        find(wizard, JTextField.class, "Title:").setText(title);
        click(wizard, "Next >");
    }

    private List cells()
    {
        List cells = new ArrayList();
        collect(wizard, cells);
        return cells;
    }

    private static void collect(Container root, List cells)
    {
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // A cell is added before its children are searched, so a split cell comes before its
            // two halves. Splitting cell 0 gives 0, 1, 2, and then splitting cell 2 gives 0, 1, 2,
            // 3, 4.
            if (children[i] instanceof SplitCell)
                cells.add(children[i]);
            if (children[i] instanceof Container)
                collect((Container) children[i], cells);
        }
    }

    private SplitCell cell(int index)
    {
        return (SplitCell) cells().get(index);
    }

    private void put(int cell, final String widget) throws Exception
    {
        // Clicking a cell selects it, and the widget buttons then act on that cell.
        click(cell(cell));
        // The first JList in the wizard is the list of available widgets.
        final JList list = find(wizard, JList.class, null);
        edt(new Runnable()
        {
            public void run()
            {
                // Selects by display text; if no entry matches, the selection is left as it was.
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (list.getModel().getElementAt(i).toString().equals(widget))
                        list.setSelectedIndex(i);
            }
        });
        click(wizard, "Add Widget");
    }

    private void split(int cell, String orientation) throws Exception
    {
        click(cell(cell));
        // The Split Cell dialog is modal, so it is opened with clickLater. The orientation click
        // then runs synchronously because it opens nothing.
        clickLater(wizard, "Split Cell...");
        Container dialog = (Container) window("Split Cell");
        click(dialog, orientation);
        clickLater(dialog, "OK");
        closed((Window) dialog);
    }

    private Container edit(int cell, String caption) throws Exception
    {
        click(cell(cell));
        clickLater(wizard, "Edit Widget...");
        return (Container) window(caption);
    }

    private static void ok(Container dialog) throws Exception
    {
        clickLater(dialog, "OK");
        closed((Window) dialog);
    }

    private String jsp() throws Exception
    {
        // Switches to the page tab, reads its text and switches back, all in one event-thread
        // task, so the layout tab is showing again when this returns.
        final AppBuilderTabs tabs = find(wizard, AppBuilderTabs.class, null);
        return edt(new java.util.concurrent.Callable<String>()
        {
            public String call()
            {
                tabs.setSelectedIndex(1);
                String text = find(tabs, JTextArea.class, null).getText();
                tabs.setSelectedIndex(0);
                return text;
            }
        });
    }

    private List widgetNames()
    {
        List names = new ArrayList();
        for (Object widget : find(wizard, AppBuilderTabs.class, null).getWidgets())
            names.add(((TagWidget) widget).getName());
        // Sorted, so the comparisons do not depend on the order the widgets were added.
        Collections.sort(names);
        return names;
    }

    @Test
    public void theLayoutPageSplitsCellsEditsEveryWidgetAndKeepsTemplates() throws Exception
    {
        // Next with an empty title is refused with a message before the title is filled in.
        clickLater(wizard, "Next >");
        answer("Setting Required", "OK");
        toLayout("City Atlas");
        DefaultListModel widgets = (DefaultListModel) find(wizard, JList.class, null).getModel();
        assertEquals("[toolbar, numerictext, map, layercontrol, legendlist]", widgets.toString());
        // An empty layout still produces the outer application tag.
        assertTrue(jsp().contains("<mapinfo:mapapp />"));

        split(0, "Horizontal");
        put(1, "map");
        assertEquals("[map]", widgetNames().toString());
        // A cell that holds a widget enables Remove Widget and disables Add Widget.
        assertTrue(find(wizard, AbstractButton.class, "Remove Widget").isEnabled());
        assertFalse(find(wizard, AbstractButton.class, "Add Widget").isEnabled());
        click(cell(2));
        // Undoing from the empty half merges the split back into one cell that keeps the map
        // widget.
        click(wizard, "Undo Split");
        assertEquals(1, cells().size());
        assertEquals("map", cell(0).getText());
        click(wizard, "Remove Widget");
        assertEquals("[]", widgetNames().toString());
        split(0, "Horizontal");
        click(cell(1));
        click(wizard, "Undo Split");
        assertTrue(jsp().contains("<mapinfo:mapapp />"));
        click(cell(0));
        clickLater(wizard, "Split Cell...");
        // Closing the Split Cell dialog by its title bar splits nothing.
        closeWindow(window("Split Cell"));
        assertEquals(1, cells().size());

        // Each put fills the first half of the cell just split, and the next split acts on its
        // second half. That yields toolbar at 1, map at 3, layercontrol at 5, legendlist at 7 and
        // numerictext at 8.
        split(0, "Vertical");
        put(1, "toolbar");
        split(2, "Horizontal");
        put(3, "map");
        split(4, "Vertical");
        put(5, "layercontrol");
        split(6, "Horizontal");
        put(7, "legendlist");
        put(8, "numerictext");
        // zoomin and zoomout come with the toolbar, on top of the five widgets that were added.
        assertEquals("[layercontrol, legendlist, map, numerictext, toolbar, zoomin, zoomout]", widgetNames().toString());

        Container toolbar = edit(1, "Toolbar Tag Editor");
        // The toolbar editor's list of tools not yet used, found by its component name.
        final JList available = find(toolbar, JList.class, "available");
        edt(new Runnable()
        {
            public void run()
            {
                available.setSelectedIndex(0);
            }
        });
        click(toolbar, ">");
        click(toolbar, "Lay out tools vertically");
        find(toolbar, JTextField.class, null).setText("6");
        ok(toolbar);
        Container map = edit(3, "map Tag Editor");
        find(map, JTextField.class, null).setText("640");
        ok(map);
        map = edit(3, "map Tag Editor");
        find(map, JTextField.class, null).setText("320");
        closeWindow((Window) map);
        Container layers = edit(5, "Layer Control Tag Editor");
        click(find(layers, JCheckBox.class, "label"));
        ok(layers);
        Container legends = edit(7, "LegendList Tag Editor");
        // Opens a nested editor for a child tag, which needs its own OK before the outer one.
        clickLater(legends, "Edit Attributes...");
        Container legendTitle = (Container) window("legendtitle Tag Editor");
        find(legendTitle, JTextField.class, null).setText("Parks");
        ok(legendTitle);
        ok(legends);
        Container numbers = edit(8, "Numeric Tag Editor");
        find(numbers, JComboBox.class, null).setSelectedIndex(4);
        ok(numbers);

        String page = jsp();
        assertTrue(page.contains("<mapinfo:toolbar>"));
        assertTrue(page.contains("<TABLE CELLPADDING=\"3\">"));
        assertTrue(page.replaceAll("\\s", "").contains("<TR><TD><mapinfo:zoomin/></TD></TR><TR><TD><mapinfo:zoomout/></TD></TR><TR><TD><mapinfo:pan/></TD></TR>"));
        assertTrue(page.contains("<mapxtreme:map width=\"640\" height=\"300\" />"));
        assertTrue(page.contains("<mapxtreme:visible />"));
        assertFalse(page.contains("<mapxtreme:label />"));
        assertTrue(page.contains("<mapxtreme:legendtitle title=\"Parks\" />"));
        assertTrue(page.contains("<mapinfo:numerictext round=\"1\" readOnly=\"true\" />"));

        clickLater(wizard, "Save Template As...");
        // Custom is refused as a reserved name, and the name dialog is then answered again with a
        // real name.
        answerInput("Specify Template Name", "Custom");
        answer("Reserved Name", "OK");
        answerInput("Specify Template Name", "Five widgets");
        // Lets the event thread finish the save before the folder is read.
        idle();
        File templates = new File(TestServer.webapps(), "ems/templates");
        // Expects exactly one file in ems/templates, so this assumes the folder held none before
        // this test.
        assertEquals(1, templates.list().length);
        String saved = new String(Files.readAllBytes(templates.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains("name=\"Five widgets\""));
        clickLater(wizard, "Save Template As...");
        answerInput("Specify Template Name", "Five widgets");
        // Closing Template Exists by its title bar leads back to the name dialog; cancelling that
        // saves nothing.
        closeWindow(window("Template Exists"));
        Container again = (Container) window("Specify Template Name");
        clickLater(again, "Cancel");
        closed((Window) again);
        clickLater(wizard, "Save Template As...");
        answerInput("Specify Template Name", "Five widgets");
        // Yes overwrites the template, so the folder still holds one file.
        answer("Template Exists", "Yes");
        idle();
        assertEquals(1, templates.list().length);
        clickLater(wizard, "Cancel");
        closed((Window) wizard);

        // Opens a second wizard in the same test, to load the saved template from a clean state.
        newWizard();
        toLayout("City Atlas");
        final JComboBox chooser = find(wizard, JComboBox.class, null);
        edt(new Runnable()
        {
            public void run()
            {
                // The item is a new AppTemplate carrying only the name and an empty element. The
                // widgets and page checked next come from the saved template.
                chooser.setSelectedItem(new AppTemplate("Five widgets", new org.jdom.Element("x")));
            }
        });
        assertEquals("[layercontrol, legendlist, map, numerictext, pan, toolbar, zoomin, zoomout]", widgetNames().toString());
        assertTrue(jsp().contains("<mapxtreme:map width=\"640\" height=\"300\" />"));
        assertFalse(jsp().contains("<mapxtreme:label />"));
        clickLater(wizard, "Cancel");
        closed((Window) wizard);
    }

    /** Closes the window as its title bar's close button does. */
    private static void closeWindow(final Window window) throws Exception
    {
        // Queued, so that closing a modal window does not block the test thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
        closed(window);
    }

    /** Types the text into the input dialog with this title and presses OK. */
    private static void answerInput(String title, String text) throws Exception
    {
        Container dialog = (Container) window(title);
        find(dialog, JTextField.class, null).setText(text);
        clickLater(dialog, "OK");
        closed((Window) dialog);
    }

    private void toDeploySettings(String widget) throws Exception
    {
        find(wizard, JTextField.class, "Description:").setText("Ferries and docks");
        toLayout("Harbour Map");
        clickLater(wizard, "Next >");
        // Next on an empty layout is refused, and the widget is then put into the only cell, index
        // 0.
        answer("No Widgets", "OK");
        put(0, widget);
        click(wizard, "Next >");
    }

    /**
     * Sets one named field, presses Finish, answers the expected message and checks that the
     * wizard is still open.
     */
    private void refused(String field, String value, String title) throws Exception
    {
        find(wizard, JTextField.class, field).setText(value);
        clickLater(wizard, "Finish");
        answer(title, "OK");
        assertTrue(((Window) wizard).isShowing());
    }

    @Test
    public void theDeploySettingsAreCheckedAsThePageChecksThem() throws Exception
    {
        toDeploySettings("numerictext");
        DeploySettingsPage page = find(wizard, DeploySettingsPage.class, null);
        // texts returns the page's editable plain text fields in layout order: WAR name, JSP name,
        // map file, alias, timeout.
        JTextField war = texts(page).get(0);
        JTextField jsp = texts(page).get(1);
        JTextField map = texts(page).get(2);
        JTextField alias = texts(page).get(3);
        JTextField timeout = texts(page).get(4);
        war.setText("");
        clickLater(wizard, "Finish");
        answer("Setting Required", "OK");
        // EMS-copy is refused as reserved, and harbour is accepted.
        war.setText("EMS-copy");
        clickLater(wizard, "Finish");
        answer("Reserved Name", "OK");
        war.setText("harbour");
        jsp.setText("");
        clickLater(wizard, "Finish");
        answer("Setting Required", "OK");
        jsp.setText("index");
        // A .tab map path is refused, and the .GST path set next passes this check.
        map.setText("/maps/harbour.tab");
        clickLater(wizard, "Finish");
        answer("Setting Required", "OK");
        map.setText("/maps/harbour.GST");
        // With servlet forwarding ticked, an alias that nothing answers on is refused. Unticking
        // it brings back the earlier settings for the timeout checks.
        click(page, "Use Servlet Forwarding to Render Maps In-process");
        alias.setText("nothing-answers-here");
        clickLater(wizard, "Finish");
        answer("Setting Required", "OK");
        click(page, "Use Servlet Forwarding to Render Maps In-process");
        // Both a zero timeout and a non-number are refused.
        timeout.setText("0");
        clickLater(wizard, "Finish");
        answer("Setting Required", "OK");
        timeout.setText("ten");
        clickLater(wizard, "Finish");
        answer("Setting Required", "OK");
        assertTrue(((Window) wizard).isShowing());
        clickLater(wizard, "Cancel");
        closed((Window) wizard);
        // Cancelling leaves the wizard without any application properties.
        assertEquals(null, ((AppBuilderWizard) wizard).getAppProperties());
    }

    private static List<JTextField> texts(Container page)
    {
        List<JTextField> texts = new ArrayList<JTextField>();
        // Compares the exact class, so subclasses of JTextField are skipped, as are read-only
        // fields.
        for (Component c : find(page, javax.swing.JPanel.class, null).getComponents())
            if (c.getClass() == JTextField.class && ((JTextField) c).isEditable())
                texts.add((JTextField) c);
        return texts;
    }

    @Test
    public void finishBuildsTheWarOnTheServerAndTheListShowsIt() throws Exception
    {
        File webapps = TestServer.webapps();
        // An existing WAR with the name used first, so Finish asks whether to replace it.
        new File(webapps, "older.war").createNewFile();
        // Extra files in the served ems folder, which the WAR is expected to carry: js and jsp as
        // they are, and the jars under WEB-INF/lib.
        new File(webapps, "ems/js").mkdir();
        Files.write(new File(webapps, "ems/js/map.js").toPath(), "// map".getBytes(StandardCharsets.UTF_8));
        new File(webapps, "ems/jsp").mkdir();
        Files.write(new File(webapps, "ems/jsp/error.jsp").toPath(), "error".getBytes(StandardCharsets.UTF_8));
        new File(webapps, "ems/client/mapinfo.jar").createNewFile();
        new File(webapps, "ems/client/mapxtreme/mapxtreme.jar").createNewFile();

        toDeploySettings("map");
        DeploySettingsPage page = find(wizard, DeploySettingsPage.class, null);
        texts(page).get(0).setText("older");
        texts(page).get(2).setText("/maps/harbour.mdf");
        clickLater(wizard, "Finish");
        // No leaves the wizard open so another WAR name can be tried.
        answer("WAR File Exists", "No");
        texts(page).get(0).setText("harbour");
        clickLater(wizard, "Finish");
        answer("Application Deployed", "OK");
        closed((Window) wizard);

        File war = new File(webapps, "harbour.war");
        List entries = new ArrayList();
        try (JarFile jar = new JarFile(war))
        {
            for (Enumeration e = jar.entries(); e.hasMoreElements();)
                entries.add(((ZipEntry) e.nextElement()).getName());
            Collections.sort(entries);
            assertEquals(Arrays.asList("META-INF/MANIFEST.MF", "WEB-INF/lib/mapinfo.jar", "WEB-INF/lib/mapxtreme.jar",
                "WEB-INF/tlds/mapinfo.tld", "WEB-INF/tlds/mapxtreme.tld", "WEB-INF/web.xml", "images/autolabel.gif",
                "images/selectable.gif", "images/visible.gif", "js/map.js", "jsp/error.jsp", "map.jsp"), entries);
            String page1 = new String(jar.getInputStream(jar.getEntry("map.jsp")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page1.contains("<%@ taglib uri=\"/mapxtreme\" prefix=\"mapxtreme\" %>"));
            assertTrue(page1.contains("<title>Harbour Map</title>"));
            // Width 400 and height 300 because the map was never edited in this test.
            assertTrue(page1.contains("<mapinfo:mapapp><mapxtreme:map width=\"400\" height=\"300\" /></mapinfo:mapapp>"));
            String web = new String(jar.getInputStream(jar.getEntry("WEB-INF/web.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(web.contains("<description>Ferries and docks</description>"));
            assertTrue(web.contains("<param-value>MapJ</param-value>"));
            assertTrue(web.contains("<session-timeout>15</session-timeout>"));
            // Only the file name of the map path goes into web.xml.
            assertTrue(web.contains("<param-value>harbour.mdf</param-value>"));
            assertTrue(web.contains("<taglib-location>/WEB-INF/tlds/mapxtreme.tld</taglib-location>"));
        }
        List apps = new ArrayList();
        JList list = find(panel, JList.class, null);
        for (int i = 0; i < list.getModel().getSize(); i++)
            apps.add(((NamedContext) list.getModel().getElementAt(i)).getName());
        // The panel's list shows the WAR that was there before and the one just built.
        assertTrue(apps.contains("older.war"));
        assertTrue(apps.contains("harbour.war"));

        // The settings kept after Finish are sent straight to the server, without the wizard's
        // checks, to vary one value at a time.
        DeployConfig config = ((AppBuilderWizard) wizard).getAppProperties();
        config.setWARFile("secure");
        config.setMapMarkerURL("https://markers.local/mapmarker");
        assertTrue(deploy(config));
        try (JarFile jar = new JarFile(new File(webapps, "secure.war")))
        {
            String web = new String(jar.getInputStream(jar.getEntry("WEB-INF/web.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(web.contains("<param-value>https://markers.local/mapmarker</param-value>"));
        }
        config.setWARFile("broken");
        config.setServerEncoding("no-such-encoding");
        // An unknown server encoding makes the build fail, and no WAR with that name is left
        // behind.
        assertFalse(deploy(config));
        assertFalse(new File(webapps, "broken.war").exists());
    }

    private static boolean deploy(DeployConfig config) throws Exception
    {
        return ((DeployAppResponse) EMRequestDispatcher.getDispatcher().sendRequest(new DeployAppRequest(config))).wasSuccessful();
    }
}
