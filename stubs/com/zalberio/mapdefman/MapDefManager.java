package com.zalberio.mapdefman;

/**
 * Stand-in for the kit's MapDefManager, written from its callers: what shows the current map's
 * state and is cleared for a new map.
 */
public interface MapDefManager
{
    public void clearDisplay();
}
