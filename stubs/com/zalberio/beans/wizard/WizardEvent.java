package com.zalberio.beans.wizard;

import java.util.EventObject;

/**
 * Stand-in for the kit's WizardEvent, written from its callers: its source is the wizard.
 */
public class WizardEvent extends EventObject
{
    private WizardPage currentPage;

    public WizardEvent(Wizard source, WizardPage currentPage)
    {
        super(source);
        this.currentPage = currentPage;
    }

    public WizardPage getCurrentPage()
    {
        return currentPage;
    }
}
