package com.zalberio.beans.util;

import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import java.awt.Window;

/**
 * Stand-in for the kit's LoadSaveDialog, written from its callers: shows the chooser from
 * createDialog modally for loading or saving a map definition and hands on the choice.
 */
public abstract class LoadSaveDialog
{
    private Window parent;
    private String title;
    private ChooserDialog dialog;

    public LoadSaveDialog(Window parent, String title)
    {
        this.parent = parent;
        this.title = title;
    }

    protected abstract ChooserDialog createDialog(Window parent, String title);

    private ChooserDialog getDialog()
    {
        if (dialog == null)
            dialog = createDialog(parent, title);
        return dialog;
    }

    /**
     * Answers whether the user chose a map to open.
     */
    public boolean showLoad(FileMapDefContainer container)
    {
        getDialog().setupLoad(container);
        dialog.setTitle(title == null ? "Open" : title);
        return dialog.showChooser();
    }

    /**
     * Answers whether the user chose where to save the map.
     */
    public boolean showSave(String name, FileMapDefContainer container)
    {
        getDialog().setupSave(name, container);
        dialog.setTitle(title == null ? "Save" : title);
        return dialog.showChooser();
    }

    public String getMapName()
    {
        return getDialog().getMapName();
    }

    public MapDefContainer getMapDefContainer()
    {
        return getDialog().getMapDefContainer();
    }
}
