package com.zalberio.util;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.beans.addlayer.PageDataAccess;
import java.awt.Window;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Stand-in for the kit's ComponentFactory, written from its callers: plain file choosers and
 * the plain add-layer wizard. EMComponentFactory overrides them.
 */
public class ComponentFactory
{
    public JFileChooser createFileChooser()
    {
        return new JFileChooser();
    }

    public JFileChooser createFileChooser(String[] extensions, String description)
    {
        JFileChooser chooser = createFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(description, extensions));
        return chooser;
    }

    public AddLayerWizard createAddLayerWizard(Window parent) throws Exception
    {
        AddLayerWizard wizard = new AddLayerWizard(parent, "Add Layer", true, false, "settings");
        wizard.addPage(new PageDataAccess("settings", "Other Settings", 5, null, null, false));
        return wizard;
    }
}
