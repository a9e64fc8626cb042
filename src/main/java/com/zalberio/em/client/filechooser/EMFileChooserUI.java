/*
 * A Metal file chooser UI that puts a SortedDirectoryModel in place of the default directory model
 * and installs its own listener set. The base UI obtains the model through createModel and
 * getModel. installListeners registers the property listener, the model itself, an ancestor
 * listener that focuses the approve button, and an Escape binding that cancels selection.
 * uninstallListeners removes the same objects, which is why the listeners are kept in fields.
 */
package com.zalberio.em.client.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * A modification of MetalFileChooserUI which uses a FileSystemView to
 * perform its work and a sorted directory model.
 */
public class EMFileChooserUI extends MetalFileChooserUI {
    private SortedDirectoryModel model;
    private PropertyChangeListener propertyListener = null;
    private AncestorListener ancestorListener = null;

/**
 * Constructs a FileChooserUI without a component.
 */
  public EMFileChooserUI() {
    // No chooser is passed here; getFileChooser returns the chooser this UI is later installed on.
    super(null);
  }


/**
 * Creates the sorted model for the directory.
 */
  protected void createModel() {
    model = new SortedDirectoryModel(getFileChooser());
  }

 /**
  * Returns the model for this UI.
  * @see #createModel
  */
  public BasicDirectoryModel getModel() {
    return model;
  }

  protected void installListeners(JFileChooser fc) {
    propertyListener = createPropertyChangeListener(fc);
    if (propertyListener != null) {
      fc.addPropertyChangeListener(propertyListener);
    }
    // Registering the model lets BasicDirectoryModel's handling of chooser property changes, such
    // as a new current directory, reach the sorted model.
    fc.addPropertyChangeListener(getModel());
    ancestorListener = new AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {
        // When the chooser is added to a visible hierarchy, focus moves to the approve button, if
        // there is one.
        JComponent c = getApproveButton(getFileChooser());
        if (c != null) {
          c.requestFocus();
        }
      }
      public void ancestorRemoved(AncestorEvent e) {
      }
      public void ancestorMoved(AncestorEvent e) {
      }
    };
    fc.addAncestorListener(ancestorListener);
    Action cancelSelectionAction = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        getFileChooser().cancelSelection();
      }
      // Because this follows the chooser's enabled state, Escape does nothing while the chooser is
      // disabled.
      public boolean isEnabled() {
        return getFileChooser().isEnabled();
      }
    };

    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work while focus is on any component inside
    // the chooser.
    fc.registerKeyboardAction(cancelSelectionAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  protected void uninstallListeners(JFileChooser fc) {
    if (propertyListener != null) {
      fc.removePropertyChangeListener(propertyListener);
    }
    fc.removePropertyChangeListener(getModel());
    fc.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    fc.removeAncestorListener(ancestorListener);
    ancestorListener = null;
  }

  // increase access to super.getApproveButton
  protected JButton getApproveButton(JFileChooser fc) {
    return super.getApproveButton(fc);
  }
}
