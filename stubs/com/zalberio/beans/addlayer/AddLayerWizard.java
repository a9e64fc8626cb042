package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.Wizard;
import com.zalberio.beans.wizard.WizardEvent;
import com.zalberio.beans.wizard.WizardListener;
import com.zalberio.beans.wizard.WizardPage;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.util.TabUtil;
import com.zalberio.util.ComponentFactory;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Stand-in for the kit's AddLayerWizard, written from its callers. Its first page lets the user
 * pick a .tab file through createFileChooser2; Next turns the path into a file with createFile,
 * calls checkRasterReference for it and goes on to the page named by nextPageName. The layer is
 * built from getDataProviderRef. The flag is kept as given; this stand-in has no use for it.
 */
public class AddLayerWizard extends Wizard implements WizardListener
{
    private WizardPage tablePage;
    private JTextField tableField = new JTextField(30);
    private File table;
    private boolean rasterReference;

    public AddLayerWizard(Window owner, String title, boolean modal, boolean flag, String nextPageName)
    {
        super(owner, title, modal);
        tablePage = new WizardPage("table", "Choose the table of the layer", NEXT);
        tablePage.setNextPageName(nextPageName);
        tablePage.add(new JLabel("Table:"));
        tableField.setName("table");
        tablePage.add(tableField);
        JButton browse = new JButton("...");
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = createFileChooser2(new String[] { "tab" }, "Tables (*.tab)");
                if (chooser.showOpenDialog(AddLayerWizard.this) == JFileChooser.APPROVE_OPTION)
                    tableField.setText(chooser.getSelectedFile().getPath());
            }
        });
        tablePage.add(browse);
        addPage(tablePage);
        addWizardListener(this);
    }

    public void onNext(WizardEvent event)
    {
        if (event.getCurrentPage() == tablePage)
        {
            if (tableField.getText().trim().length() == 0)
            {
                JOptionPane.showMessageDialog(this, "Choose a table.", getTitle(), JOptionPane.WARNING_MESSAGE);
                return;
            }
            table = createFile(tableField.getText().trim());
            checkRasterReference(table.getPath());
        }
        next();
    }

    public void onPrevious(WizardEvent event)
    {
        previous();
    }

    public void onFinish(WizardEvent event)
    {
        finish();
    }

    public void onCancel(WizardEvent event)
    {
        cancel();
    }

    protected ComponentFactory getHelper()
    {
        return new ComponentFactory();
    }

    protected JFileChooser createFileChooser2(String[] extensions, String description)
    {
        return getHelper().createFileChooser(extensions, description);
    }

    protected File createFile(String path)
    {
        return new File(path);
    }

    public void checkRasterReference(String tabFileName)
    {
        try
        {
            setRasterReference(TabUtil.tabReferencesRaster(tabFileName));
        }
        catch (Exception e)
        {
            setRasterReference(false);
        }
    }

    public boolean isRasterReference()
    {
        return rasterReference;
    }

    public void setRasterReference(boolean rasterReference)
    {
        this.rasterReference = rasterReference;
    }

    /**
     * The table the user chose.
     */
    public File getDataProviderHelper()
    {
        return table;
    }

    public DataProviderRef getDataProviderRef()
    {
        return new DataProviderRef(getDataProviderHelper());
    }
}
