/*
 * Extends the load/save dialog with a MapDefChooser as its chooser window and a remembered save
 * name shared by the load and save actions.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.util.LoadSaveDialog;
import com.zalberio.beans.util.ChooserDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

public class MapDefDialog extends LoadSaveDialog
{
    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    private static final String loadTitle = strings.getString("panel.mapdefs.load_title");
    private static final String saveTitle = strings.getString("panel.mapdefs.save_title");

    /**
     * Null until a save succeeds; SaveMapAction prompts while it is null or empty, and
     * LoadMapAction resets it to null after a load.
     */
    private String saveName = null;

    public MapDefDialog(Dialog parent, String title)
    {
        super(parent, title);
    }

    public MapDefDialog(Frame parent, String title)
    {
        super(parent, title);
    }

    protected ChooserDialog createDialog(Window parent, String title)
    {
        return new MapDefChooser(parent, title);
    }

    public void setSaveName(String n)
    {
        saveName = n;
    }

    public String getSaveName()
    {
        return saveName;
    }
}
