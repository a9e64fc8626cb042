package com.zalberio.beans.layercontrol;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.util.ComponentFactory;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stand-in for the kit's LayerControl, written from its callers. Its button opens the layer
 * control: the map's layers and an Add button that shows the factory's add-layer wizard and,
 * after Finish, adds the wizard's layer to the map and calls layerAdded. buildControls builds the
 * control panel; selecting a layer calls updateControls.
 */
public class LayerControl extends JButton implements LayersChangeListener
{
    private Container parent;
    private VisualMapJ map;
    private JDialog dialog;
    private JPanel controlPanel;
    private DefaultListModel nodes = new DefaultListModel();
    private JList layerList = new JList(nodes);
    private JButton addButton = new JButton("Add...");
    private JButton closeButton = new JButton("Close");

    public LayerControl()
    {
        this(null);
    }

    public LayerControl(Container parent)
    {
        super("Layer Control");
        this.parent = parent;
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showControl();
            }
        });
    }

    public void setVisualMapJ(VisualMapJ map)
    {
        this.map = map;
        map.getMapJ().addLayersChangeListener(this);
        layersChange(null);
    }

    public void layersChange(LayersChangeEvent event)
    {
        nodes.clear();
        for (int i = 0; i < getMapLayers().size(); i++)
            nodes.addElement(new MapLayerNode(getMapLayers().elementAt(i)));
    }

    private void showControl()
    {
        if (dialog == null)
        {
            buildControls();
            dialog = new JDialog(getOwnerFrame(), "Layer Control", false);
            dialog.getContentPane().add(controlPanel, BorderLayout.CENTER);
            dialog.pack();
            dialog.setLocationRelativeTo(getOwnerFrame());
        }
        dialog.setVisible(true);
    }

    /**
     * Builds the control panel: the layer list in rows 0 to 5, Add beside it and Close in the row
     * getGridRow gives.
     */
    protected void buildControls()
    {
        controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0; c.gridy = 0; c.gridheight = 6;
        controlPanel.add(new JScrollPane(layerList), c);
        c.gridx = 1; c.gridheight = 1;
        controlPanel.add(addButton, c);
        c.gridy = getGridRow();
        controlPanel.add(closeButton, c);
        layerList.setName("layers");
        layerList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                int index = getSelectedLayerIndex();
                updateControls(index >= 0, index >= 0 ? (LayerNode) nodes.elementAt(index) : null);
            }
        });
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addLayer();
            }
        });
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.setVisible(false);
            }
        });
    }

    private void addLayer()
    {
        try
        {
            AddLayerWizard wizard = getComponentFactory().createAddLayerWizard(dialog);
            if (!wizard.showWizard())
                return;
            DataProviderRef ref = wizard.getDataProviderRef();
            if (ref == null)
                return;
            File table = ref.getTable();
            String name = table.getName();
            if (name.lastIndexOf('.') > 0)
                name = name.substring(0, name.lastIndexOf('.'));
            getMapLayers().add(new Layer(name, table.getPath()));
            layerAdded(wizard, map);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(dialog, e.getMessage(), "Add Layer", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected JPanel getControlPanel()
    {
        return controlPanel;
    }

    /**
     * Called when the selection changes, with the selected entry or null.
     */
    protected void updateControls(boolean enabled, LayerNode layer)
    {
    }

    protected int getGridRow()
    {
        return 7;
    }

    protected ComponentFactory getComponentFactory()
    {
        return new ComponentFactory();
    }

    /**
     * Called after the wizard's layer has been added to the map.
     */
    protected void layerAdded(AddLayerWizard wizard, VisualMapJ map)
    {
    }

    protected Frame getOwnerFrame()
    {
        Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(this);
        return window instanceof Frame ? (Frame) window : null;
    }

    protected Layers getMapLayers()
    {
        return map.getMapJ().getLayers();
    }

    protected int getSelectedLayerIndex()
    {
        return layerList.getSelectedIndex();
    }
}
