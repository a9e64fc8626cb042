/*
 * Shows one tag as a checkbox or a fixed label, plus an edit button when the tag's editor has
 * attributes. A selected flag is synchronized with the checkbox only through updateView and
 * updateModel. The edit button opens the editor in a shared modal TagEditorDialog. The model is
 * copied into the editor first, and copied back only if the dialog is accepted.
 */
package com.zalberio.em.util;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A panel component that displays a checkbox (if selectable) or a label along with
 * an edit button if the associated tag has one or more settable attributes.
 */

public class TagPanel extends JPanel {
  private static final ResourceBundle STRINGS_BUNDLE = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
  private static final String NO_EDITOR_TITLE = STRINGS_BUNDLE.getString("tags.no_editor.title");
  private static final String NO_EDITOR_MSG = STRINGS_BUNDLE.getString("tags.no_editor.msg");
  private static final String EDIT_BUTTON_TITLE = STRINGS_BUNDLE.getString("tags.nestedpanel.editbutton.title");

  private TagWidget tag;
  private JButton editButton;
  /**
   * Starts true while a new checkbox starts unchecked, so updateView must run before the checkbox
   * shows the flag.
   */
  private boolean selected = true;
  private JComponent component;

  public TagPanel(TagWidget tag, boolean selectable) {
    this.tag = tag;
    this.setLayout(new GridLayout(1, 2, 5, 3));

    if (selectable) {
      component = new JCheckBox(this.tag.getName());

      ((JCheckBox) component).addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // The edit button exists only when the editor has attributes, so the same test guards it
          // here; unchecking the box disables editing.
          if (TagPanel.this.tag.getEditor().getTagAttributes().size() > 0)
            editButton.setEnabled(((JCheckBox) component).isSelected());
        }
      });
    }
    else {
      component = new JLabel(this.tag.getName());
    }

    this.add(component);

    if (this.tag.getEditor().getTagAttributes().size() > 0) {
      editButton = new JButton(EDIT_BUTTON_TITLE);
      editButton.setEnabled(true);
      editButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          openEditor(TagPanel.this.tag.getEditor());
        }
      });

      this.add(editButton);
    }
  }

  private void openEditor(CustomTagEditor editor) {
    if (editor != null) {
      // The top-level ancestor must be a Dialog, and that owner also decides which hidden dialog
      // can be reused.
      TagEditorDialog dlg = TagEditorDialog.getDialog((Dialog) this.getTopLevelAncestor());

      editor.updateViewFromModel();

      // On cancel or window close the model is untouched; the editor's view keeps its edits until
      // updateViewFromModel runs at the next opening.
      if (dlg.showEditor(editor))
        editor.updateModelFromView();
    }
    else {
      JOptionPane.showMessageDialog(this, NO_EDITOR_MSG, NO_EDITOR_TITLE, JOptionPane.WARNING_MESSAGE);
    }
  }

  public void updateView() {
    if (component instanceof JCheckBox)
      ((JCheckBox) component).setSelected(selected);
  }

  /**
   * A label means the tag cannot be deselected, so it always counts as selected.
   */
  public void updateModel() {
    if (component instanceof JCheckBox)
      selected = ((JCheckBox) component).isSelected();
    else if (component instanceof JLabel)
      selected = true;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    updateView();
  }

  public TagWidget getTag() {
    return tag;
  }
}
