package com.zalberio.util;

import java.awt.Font;
import javax.swing.UIManager;

/**
 * Stand-in for the kit's FontUtils, written from its callers: the default label font in the
 * given style and size.
 */
public class FontUtils
{
    public static Font getFont(int style)
    {
        return UIManager.getFont("Label.font").deriveFont(style);
    }

    public static Font getFont(int style, float size)
    {
        return UIManager.getFont("Label.font").deriveFont(style, size);
    }
}
