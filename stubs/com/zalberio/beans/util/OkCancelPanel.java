package com.zalberio.beans.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stand-in for the kit's OkCancelPanel, written from its callers: OK and Cancel buttons that
 * tell their one listener the commands "ok" and "cancel".
 */
public class OkCancelPanel extends JPanel
{
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private ActionListener listener;

    public OkCancelPanel()
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        add(okButton);
        add(cancelButton);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fire("ok");
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fire("cancel");
            }
        });
    }

    public void addActionListener(ActionListener listener) throws TooManyListenersException
    {
        if (this.listener != null)
            throw new TooManyListenersException();
        this.listener = listener;
    }

    public JButton getOKButton()
    {
        return okButton;
    }

    private void fire(String command)
    {
        if (listener != null)
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }
}
