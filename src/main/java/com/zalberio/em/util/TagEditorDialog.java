package com.zalberio.em.util;

import com.zalberio.beans.util.OkCancelPanel;
import com.zalberio.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TagEditorDialog extends JDialog {
  /**
   * Hidden dialogs waiting to be reused; a dialog keeps its first owner, so one is reused only
   * for that owner.
   */
  private static Stack openDialogs = new Stack();

  private boolean accepted = false;
  private OkCancelPanel buttons = new OkCancelPanel();

  private TagEditorDialog(Dialog owner) {
    super(owner, true);

    try {
      buttons.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Compared by reference, so this depends on the button panel passing the same "ok"
          // string constant.
          accepted = e.getActionCommand() == "ok";
          hide();
        }
      });
    }
    catch (TooManyListenersException ex) {
      ex.printStackTrace();
    }
  }

  // reuses a previously hidden dialog when one is available
  public static TagEditorDialog getDialog(Dialog owner) {
    TagEditorDialog dialog;

    if (openDialogs.empty() || ((Dialog) openDialogs.peek()).getOwner() != owner) {
      dialog = new TagEditorDialog(owner);
      dialog.setResizable(false);
    }
    else
      dialog = (TagEditorDialog) openDialogs.pop();

    return dialog;
  }

  public void hide() {
    super.hide();
    // Every hide, from a button or otherwise, returns the dialog to the pool, so calling hide
    // twice pushes it twice.
    openDialogs.push(this);
  }

  /**
   * The dialog is modal, so show blocks until it is hidden; accepted then holds the button
   * choice, and closing the window without a button gives false.
   */
  public boolean showEditor(CustomTagEditor editor) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    panel.add(editor, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    super.setContentPane(panel);
    super.setTitle(editor.getCaption());
    super.pack();
    WindowUtils.centerComponentOnOwner(super.getOwner(), this);
    accepted = false;
    super.show();
    return accepted;
  }
}
