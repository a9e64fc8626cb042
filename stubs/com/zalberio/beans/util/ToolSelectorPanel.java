package com.zalberio.beans.util;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Stand-in for the kit's ToolSelectorPanel, written from its callers: a list of available and a
 * list of included entries, with buttons that move the selected entry between them. The flag is
 * kept as given; this stand-in has no use for it.
 */
public class ToolSelectorPanel extends JPanel
{
    private DefaultListModel availableModel = new DefaultListModel();
    private DefaultListModel includeModel = new DefaultListModel();

    public ToolSelectorPanel(String availableCaption, String includeCaption, boolean flag)
    {
        super(new BorderLayout(5, 5));
        JList available = new JList(availableModel);
        JList include = new JList(includeModel);
        available.setName("available");
        include.setName("include");
        JPanel moves = new JPanel(new GridLayout(2, 1, 5, 5));
        moves.add(mover(">", available, availableModel, includeModel));
        moves.add(mover("<", include, includeModel, availableModel));
        JPanel middle = new JPanel(new GridBagLayout());
        middle.add(moves);
        add(list(available, availableCaption), BorderLayout.WEST);
        add(middle, BorderLayout.CENTER);
        add(list(include, includeCaption), BorderLayout.EAST);
    }

    public DefaultListModel getAvailableModel()
    {
        return availableModel;
    }

    public DefaultListModel getIncludeModel()
    {
        return includeModel;
    }

    private JScrollPane list(JList list, String caption)
    {
        list.setFixedCellWidth(140);
        list.setVisibleRowCount(6);
        JScrollPane pane = new JScrollPane(list);
        pane.setBorder(BorderFactory.createTitledBorder(caption));
        return pane;
    }

    private JButton mover(String text, final JList from, final DefaultListModel fromModel, final DefaultListModel toModel)
    {
        JButton button = new JButton(text);
        button.setName(text);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object selected = from.getSelectedValue();
                if (selected != null)
                {
                    fromModel.removeElement(selected);
                    toModel.addElement(selected);
                }
            }
        });
        return button;
    }
}
