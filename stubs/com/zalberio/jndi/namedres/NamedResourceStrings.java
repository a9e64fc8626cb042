package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Stand-in for the kit's NamedResourceStrings bundle, with the keys the client reads.
 */
public class NamedResourceStrings extends ListResourceBundle
{
    static final Object[][] resourceEntries =
    {
        {"explorer.button.load", "Open"},
        {"explorer.button.save", "Save"},
        {"explorer.button.cancel", "Cancel"},
    };

    protected Object[][] getContents()
    {
        return resourceEntries;
    }
}
