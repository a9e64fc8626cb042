package com.zalberio.beans.wizard;

import com.zalberio.util.WindowUtils;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Stand-in for the kit's Wizard, written from its callers: a dialog holding its pages in a card
 * layout, with Previous, Next, Finish and Cancel buttons enabled by the current page's button
 * bits and page names. Each button sends a WizardEvent to the listeners, which move the wizard
 * with next, previous, finish and cancel.
 */
public class Wizard extends JDialog
{
    public static final int FINISH = 1;
    public static final int NEXT = 2;
    public static final int PREVIOUS = 4;

    private CardLayout cards = new CardLayout();
    private JPanel pagePanel = new JPanel(cards);
    private Map pages = new HashMap();
    private WizardPage firstPage;
    private WizardPage currentPage;
    private Vector listeners = new Vector();
    private JLabel titleLabel = new JLabel();
    private JButton previousButton = new JButton("< Previous");
    private JButton nextButton = new JButton("Next >");
    private JButton finishButton = new JButton("Finish");
    private JButton cancelButton = new JButton("Cancel");
    private boolean finished;

    public Wizard(Window parent, String title, boolean modal)
    {
        super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previousButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        ActionListener buttonListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fire(e.getSource());
            }
        };
        previousButton.addActionListener(buttonListener);
        nextButton.addActionListener(buttonListener);
        finishButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                fire(cancelButton);
            }
        });
    }

    public void addWizardListener(WizardListener listener)
    {
        listeners.addElement(listener);
    }

    public void addPage(WizardPage page)
    {
        pages.put(page.getName(), page);
        pagePanel.add(page, page.getName());
        if (firstPage == null)
        {
            firstPage = page;
            showPage(page);
        }
    }

    public WizardPage getCurrentPage()
    {
        return currentPage;
    }

    /**
     * Shows the wizard from its first page; answers true when it was closed by finish().
     */
    public boolean showWizard()
    {
        finished = false;
        showPage(firstPage);
        pack();
        WindowUtils.centerComponentOnOwner(getOwner(), this);
        setVisible(true);
        return finished;
    }

    public void next()
    {
        showPage((WizardPage) pages.get(currentPage.getNextPageName()));
    }

    public void previous()
    {
        showPage((WizardPage) pages.get(currentPage.getPreviousPageName()));
    }

    public void finish()
    {
        finished = true;
        setVisible(false);
    }

    public void cancel()
    {
        finished = false;
        setVisible(false);
    }

    private void showPage(WizardPage page)
    {
        currentPage = page;
        cards.show(pagePanel, page.getName());
        titleLabel.setText(page.getTitle());
        int bits = page.getButtons();
        previousButton.setEnabled((bits & PREVIOUS) != 0 && pages.containsKey(page.getPreviousPageName()));
        nextButton.setEnabled((bits & NEXT) != 0 && pages.containsKey(page.getNextPageName()));
        finishButton.setEnabled((bits & FINISH) != 0);
    }

    private void fire(Object button)
    {
        WizardEvent event = new WizardEvent(this, currentPage);
        for (int i = 0; i < listeners.size(); i++)
        {
            WizardListener listener = (WizardListener) listeners.elementAt(i);
            if (button == nextButton)
                listener.onNext(event);
            else if (button == previousButton)
                listener.onPrevious(event);
            else if (button == finishButton)
                listener.onFinish(event);
            else
                listener.onCancel(event);
        }
    }
}
