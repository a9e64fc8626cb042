package com.zalberio.beans.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Stand-in for the kit's MouseDoubleClickAdapter, written from its callers: hands double clicks
 * to mouseDoubleClicked.
 */
public abstract class MouseDoubleClickAdapter extends MouseAdapter
{
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
            mouseDoubleClicked(e);
    }

    public abstract void mouseDoubleClicked(MouseEvent e);
}
