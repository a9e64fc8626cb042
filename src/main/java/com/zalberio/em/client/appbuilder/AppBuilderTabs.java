/*
 * A two-tab Swing pane for building a page layout. The first tab holds a white panel around a root
 * SplitCell, and the second shows the layout as read-only XML text. Selecting the second tab
 * rebuilds that text: getJSPText calls getJSP, which refills rootElement with the root cell's
 * element and prints it. The ButtonGroup is shared with the cells, and selection changes on its
 * buttons are passed on to property change listeners. setRootElement must be called before any JSP
 * text is built.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.em.util.TagWidget;
import com.zalberio.util.FontUtils;
import com.zalberio.util.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class AppBuilderTabs extends JTabbedPane
    implements ItemListener
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
  private static final Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
  private static final Dimension defaultSize = new Dimension(300, 360);
  private static final XMLOutputter xmlOutputter = new XMLOutputter("  ", true);
  /**
   * "XXX" is only an initial title; setTitle replaces it.
   */
  private TitledBorder titledBorder = BorderFactory.createTitledBorder(bevelBorder, "XXX", TitledBorder.LEFT, TitledBorder.BELOW_TOP, FontUtils.getFont(Font.BOLD, 14.0F), Color.black);
  private ButtonGroup buttonGroup;
  private PropertyChangeSupport changeSupport;
  private SplitCell rootContainer;
  private JTextArea jspArea = new JTextArea();

  private Element rootElement;
  private AppTemplate template;

  public AppBuilderTabs()
  {
    JPanel layoutPanel = new JPanel();
    layoutPanel.setBorder(titledBorder);
    layoutPanel.setBackground(Color.white);
    layoutPanel.setPreferredSize(defaultSize);
    // Each button added to this group also gets this pane as its item listener, so selection
    // changes on cells built with the group reach itemStateChanged.
    this.buttonGroup = new ButtonGroup()
    {
      public void add(AbstractButton button) {
        super.add(button);
        button.addItemListener(AppBuilderTabs.this);
      }
    };
    this.rootContainer = new SplitCell(layoutPanel, this.buttonGroup);
    this.rootContainer.setMaximumSize(defaultSize);
    layoutPanel.add(this.rootContainer);
    addTab(bundle.getString("wizard.appbuilder.step2.panel.layout"), layoutPanel);

    this.jspArea.setBorder(bevelBorder);
    this.jspArea.setFont(new Font("Courier", Font.PLAIN, 10));
    this.jspArea.setEditable(false);
    JScrollPane jspScrollPane = new JScrollPane(this.jspArea);

    addTab(bundle.getString("wizard.appbuilder.step2.panel.jsp"), jspScrollPane);

    // Fixes the preferred size at the value computed now from both tabs, so later content changes
    // do not alter it.
    setPreferredSize(getPreferredSize());

    // Refresh the JSP source view whenever its tab gets selected
    addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent event) {
          // Index 1 is the JSP tab, the second one added above.
          if (AppBuilderTabs.this.getSelectedIndex() == 1)
            jspArea.setText(getJSPText());
        }
      });
  }

  /**
   * Created on first use and shared by the add, remove and fire calls below.
   */
  private PropertyChangeSupport getChangeSupport()
  {
    if (this.changeSupport == null) {
      this.changeSupport = new PropertyChangeSupport(this);
    }
    return this.changeSupport;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    getChangeSupport().addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    getChangeSupport().removePropertyChangeListener(listener);
  }

  public void setTitle(String title)
  {
    this.titledBorder.setTitle(title);
    repaint();
  }

  public SplitCell getRootContainer() {
    return this.rootContainer;
  }

  public void setRootElement(Element rootElement) {
    this.rootElement = rootElement;
  }

  public Element getRootElement() {
    return this.rootElement;
  }

  /**
   * rootElement must be set first, or this throws a NullPointerException. Its old children are
   * removed so repeated calls do not pile up copies, and it stays empty if the root cell returns
   * null.
   */
  public Element getJSP(boolean modifyDivider)
  {
    this.rootElement.removeChildren();
    Element layout = this.rootContainer.getJSP(modifyDivider);
    if (layout != null) {
      this.rootElement.addContent(layout);
    }
    return this.rootElement;
  }

  public Element getJSP() {
    return getJSP(false);
  }

  /**
   * A template with exactly one child element fills the cleared container; with zero or several
   * children the container is left empty.
   */
  public void setTemplate(AppTemplate template, DefaultListModel widgets) throws Exception
  {
    this.template = template;
    this.rootContainer.clear();
    List children = template.getTemplate().getChildren();
    if (children.size() == 1) {
      this.rootContainer.setFromJSP((Element)children.get(0), widgets);
    }
  }

  /**
   * The old value is null, so PropertyChangeSupport fires every time, with a null property name
   * and the clicked button as the new value.
   */
  public void itemStateChanged(ItemEvent event) {
    getChangeSupport().firePropertyChange(null, null, event
      .getItemSelectable());
  }

  /**
   * On an IOException this prints the stack trace and returns an empty string.
   */
  public String getJSPText()
  {
    StringWriter writer = new StringWriter();
    try {
      xmlOutputter.output(getJSP(), writer);
    }
    catch (IOException e) {
      e.printStackTrace();
      return ""; }
    // Turn the placeholder tokens back into the characters they stand for
    String str = writer.toString();
    // Each replacement runs over the whole text in this order, so any ".." in the output becomes
    // ":", e.g. "a..b" gives "a:b".
    str = StringUtils.replace(str, "..", ":", true);
    str = StringUtils.replace(str, "_DOUBLEQOUTE_", "\"", true);
    str = StringUtils.replace(str, "_LESSTHANBRACKET_", "<", true);
    str = StringUtils.replace(str, "_GREATERTHANBRACKET_", ">", true);

    return str;
  }

  /**
   * Every button in the group is cast to SplitCell. Each cell's widget is added, followed by the
   * tags its getChildTags returns, with duplicates skipped by contains. A widget that was already
   * added as another widget's child is skipped, and so are its own children.
   */
  public List getWidgets()
  {
    ArrayList widgets = new ArrayList();
    Enumeration buttons = this.buttonGroup.getElements();
    SplitCell cell;
    TagWidget widget;
    while (buttons.hasMoreElements()) {
      cell = (SplitCell)buttons.nextElement();
      if (cell.hasWidget()) {
        widget = cell.getWidget();
        if (!widgets.contains(widget)) {
          widgets.add(widget);
          Iterator children = widget.getChildTags().iterator();
          while (children.hasNext()) {
            TagWidget child = (TagWidget)children.next();
            if (!widgets.contains(child)) {
              widgets.add(child);
            }
          }
        }
      }
    }
    return widgets;
  }

}
