package com.zalberio.em.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the client from the test thread: actions run on the event thread, modal dialogs are
 * found by their titles and their parts by names or texts.
 */
public class Gui
{
    public static void edt(Runnable task) throws Exception
    {
        SwingUtilities.invokeAndWait(task);
    }

    /**
     * Runs the task on the event thread and rethrows its exception on the calling thread.
     */
    public static <T> T edt(final Callable<T> task) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result.set(task.call());
                }
                catch (Exception e)
                {
                    error.set(e);
                }
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    /** Clicks the button on the event thread without waiting, for a click that opens a modal dialog. */
    public static void clickLater(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    public static void click(final AbstractButton button) throws Exception
    {
        edt(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    /** Clicks the button named or labelled text inside root. */
    public static void click(Container root, String text) throws Exception
    {
        click(find(root, AbstractButton.class, text));
    }

    public static void clickLater(Container root, String text) throws Exception
    {
        clickLater(find(root, AbstractButton.class, text));
    }

    /** Waits for a showing window with this title. */
    public static Window window(String title) throws Exception
    {
        // Polls about 10 s (200 × 50 ms) and returns the first showing window in Window.getWindows
        // order.
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (windows[w].isShowing() && title.equals(titleOf(windows[w])))
                    return windows[w];
            Thread.sleep(50);
        }
        throw new AssertionError("no window titled " + title);
    }

    /** Chooses the file in the open or save dialog's file tab and presses its approve button. */
    public static void choose(Window dialog, final File file) throws Exception
    {
        final JFileChooser chooser = find((Container) dialog, JFileChooser.class, null);
        edt(new Runnable()
        {
            public void run()
            {
                chooser.setCurrentDirectory(file.getParentFile());
                chooser.setSelectedFile(file);
            }
        });
        // Found by the chooser UI's own approve-button text, which differs between open and save
        // dialogs.
        clickLater(find(chooser, AbstractButton.class, chooser.getUI().getApproveButtonText(chooser)));
    }

    /** Waits for the JOptionPane dialog with this title and presses the button. */
    public static void answer(String title, String button) throws Exception
    {
        // Polls about 5 s. The JOptionPane check keeps it from pressing a button in some other
        // window with the same title.
        for (int i = 0; i < 100; i++)
        {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (windows[w].isShowing() && title.equals(titleOf(windows[w]))
                    && search((Container) windows[w], JOptionPane.class, null) != null)
                {
                    // Pressing the button closes the modal dialog, so the click is queued rather
                    // than waited for.
                    clickLater((Container) windows[w], button);
                    closed(windows[w]);
                    return;
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no message titled " + title);
    }

    /** Waits until the window is hidden. */
    public static void closed(Window window) throws Exception
    {
        // Waits up to about 10 s, then idles so that work queued by the close has run.
        for (int i = 0; i < 200 && window.isShowing(); i++)
            Thread.sleep(50);
        if (window.isShowing())
            throw new AssertionError("still showing: " + titleOf(window));
        idle();
    }

    /** Lets the event thread finish what is queued. */
    public static void idle() throws Exception
    {
        // The empty invokeAndWait returns only after everything queued before it has run.
        Thread.sleep(100);
        edt(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /** The first component of the type inside root whose name or text is text (any, if null). */
    public static <T extends Component> T find(Container root, Class<T> type, String text)
    {
        T found = search(root, type, text);
        if (found == null)
            throw new AssertionError("no " + type.getSimpleName() + " " + text + " in " + root);
        return found;
    }

    public static <T extends Component> T search(Container root, Class<T> type, String text)
    {
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            Component c = children[i];
            // Depth-first: a child is checked, then searched, before its next sibling. A
            // JTextField has no text in textOf, so it can only match by its name.
            if (type.isInstance(c) && (text == null || text.equals(c.getName()) || text.equals(textOf(c))))
                return type.cast(c);
            if (c instanceof Container)
            {
                T inner = search((Container) c, type, text);
                if (inner != null)
                    return inner;
            }
        }
        return null;
    }

    private static String textOf(Component c)
    {
        if (c instanceof AbstractButton)
            return ((AbstractButton) c).getText();
        if (c instanceof JLabel)
            return ((JLabel) c).getText();
        return null;
    }

    private static String titleOf(Window window)
    {
        if (window instanceof Dialog)
            return ((Dialog) window).getTitle();
        if (window instanceof Frame)
            return ((Frame) window).getTitle();
        // Other windows have no title and never match a title search.
        return null;
    }
}
