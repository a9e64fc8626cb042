package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.WizardPage;
import javax.swing.JLabel;

/**
 * Stand-in for the kit's PageDataAccess, written from its callers: the add-layer wizard's last
 * page. The flag is kept as given; this stand-in has no settings that use it.
 */
public class PageDataAccess extends WizardPage
{
    public PageDataAccess(String name, String title, int buttons, String nextPageName, String previousPageName, boolean flag)
    {
        super(name, title, buttons);
        setNextPageName(nextPageName);
        setPreviousPageName(previousPageName);
        add(new JLabel("Press Finish to add the layer to the map."));
    }
}
