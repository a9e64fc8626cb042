package com.zalberio.beans.util;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.util.ComponentFactory;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Stand-in for the kit's BaseMapDefChooser, written from its callers. Its first tab is the file
 * chooser from createChooser; approving a file takes its folder through createContainer, and in
 * save mode an existing map (mapExists) is confirmed before it is replaced.
 */
public class BaseMapDefChooser extends ChooserDialog implements ActionListener
{
    private JFileChooser chooser;

    public BaseMapDefChooser(Window owner, String title)
    {
        super(owner, title);
        chooser = createChooser();
        chooser.addActionListener(this);
        if (getFilter() != null)
            chooser.setFileFilter(getFilter());
        getTabbedPane().add(chooser, "Files");
    }

    protected ComponentFactory createResourceSource()
    {
        return new ComponentFactory();
    }

    protected JFileChooser createChooser()
    {
        return createResourceSource().createFileChooser();
    }

    protected FileMapDefContainer createContainer(String directory)
    {
        return new FileMapDefContainer(directory);
    }

    protected FileFilter getFilter()
    {
        return null;
    }

    protected void selectFileFilter(FileFilter filter)
    {
        chooser.setFileFilter(filter);
    }

    protected void setupPanels(boolean isLoading)
    {
        chooser.setDialogType(isLoading ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);
        chooser.rescanCurrentDirectory();
        getTabbedPane().setSelectedIndex(0);
    }

    public void setupLoad(FileMapDefContainer container)
    {
        setLoadMode(true);
        if (container != null)
            chooser.setCurrentDirectory(new File(container.getDirectory()));
        setupPanels(true);
    }

    public void setupSave(String name, FileMapDefContainer container)
    {
        setLoadMode(false);
        if (container != null)
            chooser.setCurrentDirectory(new File(container.getDirectory()));
        if (name != null && name.length() > 0)
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
        setupPanels(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() != chooser)
            return;
        if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
        {
            File file = chooser.getSelectedFile();
            FileMapDefContainer container = createContainer(file.getParent());
            String name = file.getName();
            if (!isLoadMode() && container.mapExists(name)
                && JOptionPane.showConfirmDialog(this, name + " already exists.\nDo you want to replace it?",
                       getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            setMapDefContainer(container);
            setMapName(name);
            setMapDefParams(new MapDefParams(container, name));
            closeChooser(true);
        }
        else if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand()))
            closeChooser(false);
    }
}
