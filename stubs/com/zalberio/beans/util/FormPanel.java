package com.zalberio.beans.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the kit's FormPanel, written from its callers: rows of a label and a field.
 */
public class FormPanel extends JPanel
{
    private int row = 0;

    public FormPanel(int rows)
    {
        super(new GridBagLayout());
    }

    public void addRow(JComponent label, JComponent field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridy = row++;
        c.anchor = GridBagConstraints.EAST;
        add(label, c);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
    }
}
