/*
 * Checks the unsaved-changes prompt when the client window is closed. A security manager installed
 * for the class turns System.exit into a SecurityException, so a confirmed close does not end the
 * test JVM. Each case builds a fresh client, adds a map layer to make a change, sends
 * WINDOW_CLOSING and answers the dialogs through Gui. Cancel keeps the window and No disposes it.
 * Yes opens a save dialog: cancelling it keeps the window, and choosing a file writes the map and
 * closes.
 */
package com.zalberio.em.client;

import static com.zalberio.em.client.Gui.answer;
import static com.zalberio.em.client.Gui.choose;
import static com.zalberio.em.client.Gui.clickLater;
import static com.zalberio.em.client.Gui.closed;
import static com.zalberio.em.client.Gui.edt;
import static com.zalberio.em.client.Gui.find;
import static com.zalberio.em.client.Gui.window;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.TestServer;
import com.zalberio.mapj.Layer;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Closing the client's window (C3). Closing ends the program, so System.exit is trapped.
 */
public class EMClientTest
{
    @BeforeClass
    public static void trapExit()
    {
        System.setSecurityManager(new SecurityManager()
        {
            // Left empty so that every other permission check passes and only exit is blocked.
            public void checkPermission(Permission permission)
            {
            }

            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @AfterClass
    public static void releaseExit()
    {
        // Removes the trap so later test classes run without it.
        System.setSecurityManager(null);
    }

    /** A client of its own whose map has a layer, and so unsaved changes. */
    private static JFrame changedClient() throws Exception
    {
        EMClient client = new EMClient(new String[] { TestServer.url() });
        final VisualMapJ map = find(client, VisualMapJ.class, "map");
        edt(new Runnable()
        {
            public void run()
            {
                // Changed on the event thread; the added layer is what makes the map count as
                // unsaved.
                map.getMapJ().getLayers().add(new Layer("roads", "/data/roads.tab"));
            }
        });
        return EMClient.getFrame(client);
    }

    private static void close(final JFrame frame)
    {
        // invokeLater, not invokeAndWait, because the close opens a modal dialog; waiting would
        // block the test thread that has to answer it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    @Test
    public void closingWithUnsavedChangesAsksToSave() throws Exception
    {
        JFrame frame = changedClient();
        close(frame);
        answer("Unsaved Changes", "Cancel");
        assertTrue(frame.isDisplayable());
        close(frame);
        answer("Unsaved Changes", "No");
        assertFalse(frame.isDisplayable());

        // A fresh temporary folder, so map.exists() can only be true through this save.
        File map = new File(Files.createTempDirectory("closing").toFile(), "closing.mdf");
        frame = changedClient();
        close(frame);
        answer("Unsaved Changes", "Yes");
        Window save = window("Save");
        // Presses the chooser's own Cancel button, not the window's, then waits for the save
        // window to hide.
        clickLater(find((Container) save, JFileChooser.class, null), "Cancel");
        closed(save);
        assertTrue(frame.isDisplayable());
        close(frame);
        answer("Unsaved Changes", "Yes");
        save = window("Save");
        choose(save, map);
        closed(save);
        assertTrue(map.exists());
        assertFalse(frame.isDisplayable());
    }
}
