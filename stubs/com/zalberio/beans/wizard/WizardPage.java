package com.zalberio.beans.wizard;

import java.awt.Color;
import javax.swing.JPanel;

/**
 * Stand-in for the kit's WizardPage, written from its callers: a named page of a wizard with a
 * title, the bits of the buttons it offers (Wizard.FINISH, NEXT, PREVIOUS) and the names of the
 * pages after and before it.
 */
public class WizardPage extends JPanel
{
    public static final Color HINT_COLOR = new Color(0, 0, 128);

    private String title;
    private int buttons;
    private String nextPageName;
    private String previousPageName;

    public WizardPage(String name, String title, int buttons)
    {
        setName(name);
        this.title = title;
        this.buttons = buttons;
    }

    public String getTitle()
    {
        return title;
    }

    public int getButtons()
    {
        return buttons;
    }

    public String getNextPageName()
    {
        return nextPageName;
    }

    public void setNextPageName(String nextPageName)
    {
        this.nextPageName = nextPageName;
    }

    public String getPreviousPageName()
    {
        return previousPageName;
    }

    public void setPreviousPageName(String previousPageName)
    {
        this.previousPageName = previousPageName;
    }
}
