package com.zalberio.jndi.namedres.explorer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stand-in for the kit's NamedResourcesBrowser (the named-resources server can't be had),
 * written from its callers: lists the names bound in the repository's context that the filter
 * lets through, each time it is shown. Unless it is an explorer, it has a name field and approve and cancel buttons
 * that fire "approve" and "cancel". The last flag is kept as given; this stand-in has no use for
 * it.
 */
public class NamedResourcesBrowser extends JPanel
{
    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");

    private NamedResourcesModel model;
    private String url;
    private ResourceTypeFilter filter;
    private DefaultListModel names = new DefaultListModel();
    private JList nameList = new JList(names);
    private JTextField nameField = new JTextField(20);
    private JButton approveButton = new JButton(strings.getString("explorer.button.load"));
    private Vector listeners = new Vector();

    public NamedResourcesBrowser(String url, boolean explorer)
    {
        this(new NamedResourcesModel(), url, explorer, false);
    }

    public NamedResourcesBrowser(NamedResourcesModel model, String url, boolean explorer, boolean flag)
    {
        super(new BorderLayout(5, 5));
        this.model = model;
        this.url = url;
        nameList.setName("resources");
        nameField.setName("resource name");
        add(new JLabel("Named resources: " + url), BorderLayout.NORTH);
        add(new JScrollPane(nameList), BorderLayout.CENTER);
        nameList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (nameList.getSelectedValue() != null)
                    nameField.setText((String) nameList.getSelectedValue());
            }
        });
        if (!explorer)
        {
            JPanel controls = new JPanel(new FlowLayout());
            controls.add(new JLabel("Name:"));
            controls.add(nameField);
            controls.add(approveButton);
            JButton cancelButton = new JButton(strings.getString("explorer.button.cancel"));
            controls.add(cancelButton);
            approveButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (nameField.getText().trim().length() > 0)
                        fire("approve");
                }
            });
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    fire("cancel");
                }
            });
            add(controls, BorderLayout.SOUTH);
        }
        addHierarchyListener(new HierarchyListener()
        {
            public void hierarchyChanged(HierarchyEvent e)
            {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
                    refreshResources();
            }
        });
    }

    public void setFilter(ResourceTypeFilter filter)
    {
        this.filter = filter;
        refreshResources();
    }

    public void addActionListener(ActionListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * Sets the approve button for loading or saving and lists the resources again.
     */
    public void setup(boolean isLoading)
    {
        approveButton.setText(strings.getString(isLoading ? "explorer.button.load" : "explorer.button.save"));
        refreshResources();
    }

    public void refreshResources()
    {
        names.clear();
        try
        {
            NamingEnumeration bindings = getSelectedContext().listBindings("");
            while (bindings.hasMore())
            {
                Binding binding = (Binding) bindings.next();
                if (filter == null || filter.accept(binding.getObject()))
                    names.addElement(binding.getName());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Context getSelectedContext()
    {
        try
        {
            return model.getContext(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name in the name field.
     */
    public String getName()
    {
        return nameField == null ? super.getName() : nameField.getText().trim();
    }

    private void fire(String command)
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
    }
}
