/*
 * A modal dialog that asks the user whether to split horizontally or vertically. Its preview is a
 * small JSplitPane holding two empty labels, and the pane's orientation follows whichever radio
 * button was last clicked. showDialog enables only the allowed choices, preselects one, and blocks
 * while the dialog is shown. It returns whether OK closed the dialog. Callers then read the chosen
 * split from getOrientation, which reports the preview pane's orientation, so it is meaningful
 * only after showDialog returns.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.util.OkCancelPanel;
import com.zalberio.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

/**
 * Dialog box which allows user to choose the type of split.
 */
public class SplitDialog extends JDialog {

    /**
     * The title and button labels are looked up here when the dialog is built, so a missing key
     * throws MissingResourceException from a field initializer or the constructor.
     */
    private static final ResourceBundle strings =
        ResourceBundle.getBundle("com.zalberio.em.EMStrings");

    /**
     * The preview is 80 by 80 and each half is 38 wide, so the two halves plus the 1-pixel divider
     * take 77 pixels and fit inside it.
     */
    private static final Dimension largeSize = new Dimension(80, 80);
    private static final Dimension smallSize = new Dimension(38, 38);

    private JRadioButton horizontalButton = new JRadioButton(
            strings.getString("dialog.container_splitter.button.horizontal"));
    private JRadioButton verticalButton = new JRadioButton(
            strings.getString("dialog.container_splitter.button.vertical"));
    private JLabel firstLabel = new JLabel();
    private JLabel secondLabel = new JLabel();
    /**
     * The pane serves as both the preview and the stored answer, because getOrientation reads its
     * orientation directly.
     */
    private JSplitPane splitPane =
            new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, firstLabel, secondLabel);
    private OkCancelPanel okCancelPanel = new OkCancelPanel();
    /**
     * The OK/Cancel listener writes this flag and showDialog reads it once show() returns.
     */
    private boolean confirmed = false;

/**
 * Constructs a new SplitDialog.
 *
 * @param	parent	dialog box's parent.
 */
    public SplitDialog(JDialog parent) {
        // The dialog is modal (true), which is what makes show() in showDialog block until hide()
        // is called.
        super(parent, strings.getString("dialog.container_splitter.title"), true);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        splitPane.setBackground(Color.white);
        splitPane.setPreferredSize(largeSize);
        splitPane.setDividerSize(1);
        firstLabel.setPreferredSize(smallSize);
        secondLabel.setPreferredSize(smallSize);

        JPanel directionPanel = new JPanel(new GridLayout(2, 1));

        ButtonGroup splitChoices = new ButtonGroup();

        splitChoices.add(horizontalButton);
        horizontalButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                }
            }
        );
        directionPanel.add(horizontalButton);
        // The click fires the listener registered just above, so the button is selected and the
        // preview starts horizontal; it must come after addActionListener.
        horizontalButton.doClick();

        splitChoices.add(verticalButton);
        verticalButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                }
            }
        );
        directionPanel.add(verticalButton);

        contentPane.add(directionPanel, BorderLayout.WEST);
        contentPane.add(splitPane, BorderLayout.EAST);

        try {
            okCancelPanel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Any action command other than "ok" counts as not confirmed. hide() ends
                        // the modal show() call in showDialog.
                        confirmed = e.getActionCommand().equals("ok");
                        hide();
                    }
                }
            );
        } catch (TooManyListenersException e) {
        }

        contentPane.add(okCancelPanel, BorderLayout.SOUTH);

        setContentPane(contentPane);

        // pack fixes the dialog's size before centering, since centering depends on that size.
        pack();
        WindowUtils.centerComponentOnOwner(parent, this);
    }

/**
 * Shows this dialog box and returns true
 * if user agrees.
 * @param allowedSplitType The only split type to offer
 *        (JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT),
 *        -1 for none, any other value for both
 *
 * @return  true if user agrees.
 */
    public boolean showDialog(int allowedSplitType) {
        boolean splitHorizontally = true;
        boolean splitVertically = true;

        // For example, HORIZONTAL_SPLIT disables only the vertical button,
        // SplitCell.ORIENTATION_NONE disables both buttons and OK, and any other value leaves both
        // enabled.
        if (allowedSplitType == JSplitPane.HORIZONTAL_SPLIT)
            splitVertically = false;
        else if (allowedSplitType == JSplitPane.VERTICAL_SPLIT)
            splitHorizontally = false;
        else if (allowedSplitType == SplitCell.ORIENTATION_NONE) {
            splitHorizontally = false;
            splitVertically = false;
        }

        horizontalButton.setEnabled(splitHorizontally);
        verticalButton.setEnabled(splitVertically);
        okCancelPanel.getOKButton().setEnabled((splitVertically || splitHorizontally));

        // Clicking an enabled button keeps the preview in sync with the allowed choice. When both
        // are disabled nothing is clicked, so the preview keeps its previous orientation.
        if (splitHorizontally)
            horizontalButton.doClick();
        else if (splitVertically)
            verticalButton.doClick();

        // Reset before showing, so closing the window without OK or Cancel reports false.
        confirmed = false;
        // Blocks until the OK/Cancel listener or closing the window hides the dialog.
        show();
        return confirmed;
    }

/**
 * Returns the current split type selected as
 * JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT.
 *
 * @return  split type.
 */
    public int getOrientation() {
        return splitPane.getOrientation();
    }
}
