/*
 * Checks the file requests that EMRequestDispatcher sends to the test server against fixture files
 * the test writes into a temporary folder. files() runs once, before any test: it creates the
 * shared dispatcher and folder that every test reads. Each test sends a request, casts the reply
 * to the matching response type and compares it with what java.io sees locally, so the assertions
 * assume the server reads the same file system as the test.
 */
package com.zalberio.em.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.em.TestServer;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.em.util.NamedContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The requests the client's file choosers and map jobs send, answered on files the test makes.
 */
public class FileRequestsTest
{
    private static EMRequestDispatcher dispatcher;
    /**
     * Holds the fixtures. The saved-file test writes into sub rather than here, so the top-level
     * listing expected by the dir-list test is the same whatever order the tests run in.
     */
    private static File dir;

    @BeforeClass
    public static void files() throws Exception
    {
        dispatcher = EMRequestDispatcher.getDispatcher(TestServer.url());
        dir = Files.createTempDirectory("files").toFile();
        // Gives the listings a folder entry, and gives the save test a place to write.
        new File(dir, "sub").mkdir();
        write("world.mdf", "<mapdefinition/>");
        // The upper-case extension checks that the "gst" filter matches regardless of case.
        write("europe.GST", "!GEOSET");
        write("notes.txt", "notes");
        write("roads.tab", "!table\n!version 300\nDefinition Table\n  Type NATIVE Charset \"WindowsLatin1\"\n");
        // Only this table declares Type "RASTER", so it is the positive case for
        // TABIsRasterRequest and roads.tab is the negative one.
        write("photo.tab", "!table\n!version 300\nDefinition Table\n  File \"photo.tif\"\n  Type \"RASTER\"\n");
    }

    private static void write(String name, String text) throws Exception
    {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Gives a sorted set of names with "/" added to folders, for example "sub/", so comparisons
     * ignore the server's order and still tell folders from files.
     */
    private static TreeSet names(File[] files)
    {
        TreeSet names = new TreeSet();
        for (int i = 0; i < files.length; i++)
            names.add(files[i].getName() + (files[i].isDirectory() ? "/" : ""));
        return names;
    }

    @Test
    public void rootDrivesAreTheServersRoots() throws Exception
    {
        File[] roots = ((RootDrivesResponse) dispatcher.sendRequest(new RootDrivesRequest())).getRoots();
        // Compares string forms in order, so the server must give its roots in the same order as
        // File.listRoots.
        assertEquals(Arrays.asList(File.listRoots()).toString(), Arrays.asList(roots).toString());
    }

    @Test
    public void dirListGivesFilesAndFoldersAndFiltersByExtension() throws Exception
    {
        // A null filter keeps every entry, including notes.txt and the folder.
        File[] all = ((DirListResponse) dispatcher.sendRequest(new DirListRequest(dir.getPath(), null))).getFiles();
        assertEquals(new TreeSet(Arrays.asList("europe.GST", "notes.txt", "photo.tab", "roads.tab", "sub/", "world.mdf")), names(all));
        ExtensionFileFilter maps = new ExtensionFileFilter(new String[] { "mdf", "gst" }, "Maps");
        File[] filtered = ((DirListResponse) dispatcher.sendRequest(new DirListRequest(dir.getPath(), maps))).getFiles();
        // Folders pass the extension filter, and europe.GST passes "gst".
        assertEquals(new TreeSet(Arrays.asList("europe.GST", "sub/", "world.mdf")), names(filtered));
        // With false as the third argument, folders are dropped, as the expected set without sub/
        // shows.
        ExtensionFileFilter noFolders = new ExtensionFileFilter(new String[] { "tab" }, "Tables", false);
        File[] tables = ((DirListResponse) dispatcher.sendRequest(new DirListRequest(dir.getPath(), noFolders))).getFiles();
        assertEquals(new TreeSet(Arrays.asList("photo.tab", "roads.tab")), names(tables));
        // A folder that does not exist gives an empty array.
        File[] none = ((DirListResponse) dispatcher.sendRequest(new DirListRequest(new File(dir, "gone").getPath(), maps))).getFiles();
        assertEquals(0, none.length);
    }

    @Test
    public void isDirAndFileExistsAskTheServersFiles() throws Exception
    {
        assertTrue(((IsDirResponse) dispatcher.sendRequest(new IsDirRequest(new File(dir, "sub").getPath()))).isDirectory());
        assertFalse(((IsDirResponse) dispatcher.sendRequest(new IsDirRequest(new File(dir, "world.mdf").getPath()))).isDirectory());
        assertTrue(((FileExistsResponse) dispatcher.sendRequest(new FileExistsRequest(new File(dir, "world.mdf").getPath()))).fileExists());
        assertFalse(((FileExistsResponse) dispatcher.sendRequest(new FileExistsRequest(new File(dir, "gone.mdf").getPath()))).fileExists());
    }

    @Test
    public void aSavedFileLoadsBackInTheGivenEncoding() throws Exception
    {
        // The u-umlaut is non-ASCII, so a wrong encoding would change the bytes.
        String text = "<map name=\"Z\u00fcrich\">\n  <layer/>\n</map>\n";
        String path = new File(dir, "sub/saved.mdf").getPath();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(text.getBytes());
        dispatcher.sendRequest(new SaveFileRequest(path, content, "UTF-8"));
        // Reads the file directly as UTF-8 to prove the encoding named in the request was used.
        assertEquals(text, new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        LoadFileResponse loaded = (LoadFileResponse) dispatcher.sendRequest(new LoadFileRequest(path));
        assertEquals(text, new String(loaded.getInputStream().readAllBytes()));
    }

    @Test
    public void tabIsRasterReadsTheTableType() throws Exception
    {
        assertTrue(((TABIsRasterResponse) dispatcher.sendRequest(new TABIsRasterRequest(new File(dir, "photo.tab").getPath()))).isRaster());
        assertFalse(((TABIsRasterResponse) dispatcher.sendRequest(new TABIsRasterRequest(new File(dir, "roads.tab").getPath()))).isRaster());
    }

    @Test
    public void existingAppsListsWarsAndFoldersWithoutAWar() throws Exception
    {
        // A separate folder keeps the listing free of the other fixtures.
        File apps = Files.createTempDirectory("apps").toFile();
        new File(apps, "shop").mkdir();
        new File(apps, "atlas").mkdir();
        // atlas exists both as a folder and as a war, so it is listed once, as atlas.war.
        // readme.txt is neither a war nor a folder, so it never appears.
        new File(apps, "atlas.war").createNewFile();
        new File(apps, "readme.txt").createNewFile();
        assertEquals("[atlas.war]", appNames(apps, false));
        // With folders included, only shop is added, because atlas already has a war.
        assertEquals("[atlas.war, shop]", appNames(apps, true));
    }

    private static String appNames(File apps, boolean folders) throws Exception
    {
        List found = ((ExistingAppsResponse) dispatcher.sendRequest(new ExistingAppsRequest(apps.getPath(), folders))).getApps();
        TreeSet names = new TreeSet();
        for (Iterator it = found.iterator(); it.hasNext();)
            names.add(((NamedContext) it.next()).getName());
        return names.toString();
    }
}
