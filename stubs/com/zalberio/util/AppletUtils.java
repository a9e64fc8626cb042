package com.zalberio.util;

/**
 * Stand-in for the kit's AppletUtils, written from its callers: the client runs inside an
 * applet only when the applet host stand-in (AppletHost) started it.
 */
public class AppletUtils
{
    static boolean insideApplet = false;

    public static boolean isInsideApplet()
    {
        return insideApplet;
    }
}
