package com.zalberio.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the kit's WindowUtils, written from its callers.
 */
public class WindowUtils
{
    public static Window getWindowAncestor(Component component)
    {
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Centres the window on its owner, or on the screen when there is no owner showing.
     */
    public static void centerComponentOnOwner(Component owner, Window window)
    {
        Dimension size = window.getSize();
        if (owner != null && owner.isShowing())
        {
            Point at = owner.getLocationOnScreen();
            window.setLocation(at.x + (owner.getWidth() - size.width) / 2,
                               at.y + (owner.getHeight() - size.height) / 2);
        }
        else
        {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        }
    }
}
