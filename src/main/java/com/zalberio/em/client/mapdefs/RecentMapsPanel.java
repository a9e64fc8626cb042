/*
 * Shows the recently used map definitions in a three-column table, with an approve button
 * captioned Load or Save, a cancel button and a remove button. The table model keeps no rows of
 * its own: every count, value, lookup and removal goes straight to the static RecentMapsManager
 * store. Approve and cancel are reported to one registered ActionListener as the APPROVE_ACTION or
 * CANCEL_ACTION command. Approve, whether clicked or reached by a double-click, fires only after
 * checkSelection confirms that a row is selected. Callers call setup before showing the panel and
 * read the chosen map with getSelectedMap.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.util.MouseDoubleClickAdapter;
import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.util.FontUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RecentMapsPanel extends JPanel
{
  private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
  private static final ResourceBundle namedResourceStrings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  
  /**
   * Action commands carried by the events that fireAction sends to the listener.
   */
  public static final String APPROVE_ACTION = "approve";
  public static final String CANCEL_ACTION = "cancel";

  public static final String LOAD_CAPTION = namedResourceStrings.getString("explorer.button.load");
  public static final String SAVE_CAPTION = namedResourceStrings.getString("explorer.button.save");

  public static final String TYPE_FILE = emStrings.getString("mapchooser.tab.recent.type.file");
  public static final String NO_MAP_TITLE = emStrings.getString("mapchooser.tab.recent.title.no_map_selected");
  public static final String NO_MAP_MSG = emStrings.getString("mapchooser.tab.recent.msg.no_map_selected");
  public static final String NO_MAPS_TITLE = emStrings.getString("mapchooser.tab.recent.title.no_maps");
  public static final String NO_MAPS_MSG = emStrings.getString("mapchooser.tab.recent.msg.no_maps");

  /**
   * The model reads the manager on every call, so the table shows current data only after a
   * table-changed event such as the one setup fires.
   */
  private RecentMapsModel recentMapsModel = new RecentMapsModel();
  private JTable mapTable = new JTable(recentMapsModel);
  private JButton approveButton = new JButton();

  private ActionListener actionListener;

  public RecentMapsPanel() {

    super(new BorderLayout());

    JLabel label = new JLabel(emStrings.getString("mapchooser.tab.recent.label.recent_maps"));
    label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    add(label, BorderLayout.NORTH);

    mapTable.setShowVerticalLines(false);
    mapTable.setRowHeight(20);
    mapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    //allow users to select row only
    mapTable.setColumnSelectionAllowed(false);

    //override the default renderer for all String columns
    mapTable.setDefaultRenderer(String.class, new TableCellRenderer() {

      private final Font plainFont = FontUtils.getFont(Font.PLAIN);
      private final Font boldFont = FontUtils.getFont(Font.BOLD);

      // One label is reused for every cell, so each call below resets alignment, font, text and
      // colours and no cell keeps another cell's look.
      private JLabel label = new JLabel();
      {
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        label.setOpaque(true);
      }

      public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        //left justify only the first two columns and center justify the rest
        label.setHorizontalAlignment(column < 2 ? SwingConstants.LEFT : SwingConstants.CENTER);

        //format + select based on column & selection
        label.setFont(column == 0 ? boldFont: plainFont);
        label.setText((String) value);
        label.setForeground(isSelected ? Color.white : Color.black);
        label.setBackground(isSelected ? Color.blue : Color.white);

        return label;
      }
    });

    // A double-click goes through the approve button so it passes the same selection check and
    // fires the same event as a click.
    mapTable.addMouseListener(new MouseDoubleClickAdapter() {
      public void mouseDoubleClicked(MouseEvent mouseEvent) {
        approveButton.doClick();
      }
    });

    // Preferred widths are 100, 340 and 50, which sum to the 490-pixel viewport width set below.
    setupTableColumns();

    //size the viewport so that all three columns are visible
    mapTable.setPreferredScrollableViewportSize(new Dimension(490, 270));
    JScrollPane scrollPane = new JScrollPane(mapTable);
    // JPanel's default FlowLayout keeps the scroll pane at its preferred size instead of letting
    // the BorderLayout centre stretch it.
    JPanel panel = new JPanel();
    panel.add(scrollPane);

    add(panel, BorderLayout.CENTER);

    panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // right button section
    JPanel hPanel = new JPanel(new GridLayout(2, 1, 0, 8));
    approveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        if (checkSelection()) {
          fireAction(APPROVE_ACTION);
        }
      }
    });
    hPanel.add(approveButton);
    JButton button = new JButton(namedResourceStrings.getString("explorer.button.cancel"));
    // Cancel fires without any selection check, so it works even when the list is empty.
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        fireAction(CANCEL_ACTION);
      }
    });
    hPanel.add(button);
    panel.add(hPanel, BorderLayout.EAST);

    // left button section
    hPanel = new JPanel(new GridLayout(2, 1, 0, 8));
    button = new JButton(emStrings.getString("mapchooser.tab.recent.button.remove"));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        if (checkSelection()) {

          int row = mapTable.getSelectedRow();

          recentMapsModel.removeMapAt(row);

          int numRows = recentMapsModel.getRowCount();
          if (numRows != 0) {
            // Selection stays at the same index, or moves to the new last row if the removed row
            // was last: with 3 rows, removing row 2 leaves 2 rows and selects min(2, 1) = 1. With
            // no rows left, nothing is selected.
            row = Math.min(row, numRows - 1);
            mapTable.setRowSelectionInterval(row, row);
          }
        }
      }
    });
    hPanel.add(button);
    hPanel.add(Box.createRigidArea(new Dimension(10, 10)));
    panel.add(hPanel, BorderLayout.WEST);

    add(panel, BorderLayout.SOUTH);
  }

  /**
   * Only one listener is held, so adding a second one replaces the first.
   */
  public void addActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * Clears the listener only when the same instance is passed, so a stale remove call cannot drop
   * a newer listener.
   */
  public void removeActionListener(ActionListener actionListener) {
    if(this.actionListener == actionListener) {
      this.actionListener = null;
    }
  }

  /**
   * Returns true only when the store has maps and a row is selected. Otherwise it shows a warning
   * that tells an empty list apart from a missing selection, and returns false.
   */
  private boolean checkSelection() {

    String title = null;
    String message = null;
    if (!recentMapsModel.isEmpty()) {
      if (mapTable.getSelectedRow() != -1) {
        return true;
      } else {
        title = NO_MAP_TITLE;
        message = NO_MAP_MSG;
      }
    } else {
      title = NO_MAPS_TITLE;
      message = NO_MAPS_MSG;
    }

    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    return false;
  }

  /**
   * Events carry id 0 and this panel as source. With no listener set, the action is dropped.
   */
  private void fireAction(String command) {
    if (actionListener != null) {
      actionListener.actionPerformed(new ActionEvent(this, 0, command));
    }
  }

  /**
   * Returns null when no row is selected.
   */
  public MapDefParams getSelectedMap() {
    MapDefParams map = null;

    int row = mapTable.getSelectedRow();
    if (row != -1) {
      map = recentMapsModel.getMapAt(row);
    }
    return map;
  }

  public void setup(boolean isLoading) {

    approveButton.setText(isLoading ? LOAD_CAPTION : SAVE_CAPTION);

    // Makes the table reread every row from the manager, which may have changed while the panel
    // was hidden.
    recentMapsModel.fireTableDataChanged();
  }

  public void setupTableColumns() {

    TableColumnModel model = mapTable.getColumnModel();

    for(int i = 0; i < model.getColumnCount(); i++) {

      TableColumn column = model.getColumn(i);

      int w = 0;
      // Widths are picked by index, so any column past the second gets 50.
      if(i == 0) {
        w = 100;
      } else if (i == 1) {
        w = 340;
      } else {
        w = 50;
      }
      column.setPreferredWidth(w);
    }
  }

  private class RecentMapsModel extends AbstractTableModel
  {
    private final String[] columnNames = {
      emStrings.getString("mapchooser.tab.recent.label.name"),
      emStrings.getString("mapchooser.tab.recent.label.container"),
      emStrings.getString("mapchooser.tab.recent.label.type")
    };

    public MapDefParams getMapAt(int row) {
      return RecentMapsManager.getMap(row);
    }

    /**
     * The store is changed before the event so that the table, when it reacts, already sees the
     * smaller row count.
     */
    public void removeMapAt(int row) {
      RecentMapsManager.removeMap(row);
      fireTableRowsDeleted(row, row);
    }

    public Class getColumnClass(int columnIndex) {
      return String.class;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
      return columnNames[columnIndex];
    }

    public int getRowCount() {
      // Counted from the manager's list on every call, so the count matches what getValueAt will
      // read.
      return RecentMapsManager.getMaps().size();
    }

    public boolean isEmpty() {
      return RecentMapsManager.getMaps().isEmpty();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

      String value = null;

      MapDefParams map = getMapAt(rowIndex);

      // The container is read for every column, not only the container column.
      MapDefContainer container = map.getMapDefContainer();

      switch (columnIndex) {
        case 0: //name
          value = map.getMapName();
          break;
        case 1: //container
          value = container.toString();
          break;
        case 2: //type
          // The type column stays null for any container that is not a FileMapDefContainer.
          if (container instanceof FileMapDefContainer) {
            value = RecentMapsPanel.TYPE_FILE;
          }
      }

      return value;
    }
  }
}
