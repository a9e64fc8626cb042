package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * Stand-in for the kit's MapDefManagerStrings bundle, with the keys the client reads.
 */
public class MapDefManagerStrings extends ListResourceBundle
{
    static final Object[][] resourceEntries =
    {
        {"Unsaved_Changes", "Unsaved Changes"},
        {"map_definition_contains_unsaved_changes", "The map definition contains unsaved changes."},
        {"save_it_now", "Do you want to save it now?"},
    };

    protected Object[][] getContents()
    {
        return resourceEntries;
    }
}
