package com.zalberio.beans.util;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.util.WindowUtils;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the kit's ChooserDialog, written from its callers: a modal dialog of tabs that
 * chooses a map definition, for loading or saving, and keeps the choice.
 */
public abstract class ChooserDialog extends JDialog
{
    private JTabbedPane tabbedPane = new JTabbedPane();
    private boolean loadMode;
    private boolean approved;
    private String mapName;
    private MapDefContainer mapDefContainer;
    private MapDefParams mapDefParams;

    public ChooserDialog(Window owner, String title)
    {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        getContentPane().add(tabbedPane);
    }

    public abstract void setupLoad(FileMapDefContainer container);

    public abstract void setupSave(String name, FileMapDefContainer container);

    /**
     * Shows the dialog and answers whether the user approved a choice.
     */
    public boolean showChooser()
    {
        approved = false;
        pack();
        WindowUtils.centerComponentOnOwner(getOwner(), this);
        setVisible(true);
        return approved;
    }

    public void closeChooser(boolean approved)
    {
        this.approved = approved;
        setVisible(false);
    }

    public JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    public boolean isLoadMode()
    {
        return loadMode;
    }

    protected void setLoadMode(boolean loadMode)
    {
        this.loadMode = loadMode;
    }

    public String getMapName()
    {
        return mapName;
    }

    public void setMapName(String mapName)
    {
        this.mapName = mapName;
    }

    public MapDefContainer getMapDefContainer()
    {
        return mapDefContainer;
    }

    public void setMapDefContainer(MapDefContainer mapDefContainer)
    {
        this.mapDefContainer = mapDefContainer;
    }

    public MapDefParams getMapDefParams()
    {
        return mapDefParams;
    }

    public void setMapDefParams(MapDefParams mapDefParams)
    {
        this.mapDefParams = mapDefParams;
    }
}
