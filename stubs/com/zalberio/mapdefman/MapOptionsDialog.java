package com.zalberio.mapdefman;

import com.zalberio.beans.util.FormPanel;
import com.zalberio.beans.util.OkCancelPanel;
import com.zalberio.mapj.MapJ;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Stand-in for the kit's MapOptionsDialog, written from its callers: edits the map's zoom and
 * centre.
 */
public class MapOptionsDialog extends JDialog
{
    private JTextField zoom = new JTextField(12);
    private JTextField centerX = new JTextField(12);
    private JTextField centerY = new JTextField(12);
    private boolean confirmed;

    public MapOptionsDialog(Frame owner)
    {
        super(owner, "Map Options", true);
        FormPanel form = new FormPanel(3);
        form.addRow(new JLabel("Zoom:"), zoom);
        form.addRow(new JLabel("Center X:"), centerX);
        form.addRow(new JLabel("Center Y:"), centerY);
        zoom.setName("zoom");
        centerX.setName("centerx");
        centerY.setName("centery");
        getContentPane().add(form, BorderLayout.CENTER);
        OkCancelPanel buttons = new OkCancelPanel();
        try
        {
            buttons.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    confirmed = e.getActionCommand().equals("ok");
                    setVisible(false);
                }
            });
        }
        catch (java.util.TooManyListenersException e)
        {
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Answers true when the user pressed OK with numbers in every field; the map then has them.
     */
    public boolean showOptions(MapJ map)
    {
        zoom.setText(String.valueOf(map.getZoom()));
        centerX.setText(String.valueOf(map.getCenterX()));
        centerY.setText(String.valueOf(map.getCenterY()));
        confirmed = false;
        setVisible(true);
        if (!confirmed)
            return false;
        try
        {
            double z = Double.parseDouble(zoom.getText());
            double x = Double.parseDouble(centerX.getText());
            double y = Double.parseDouble(centerY.getText());
            map.setZoom(z);
            map.setCenter(x, y);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
