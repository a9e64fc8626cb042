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
  private static final Border bevelBorder = BorderFactory.createBevelBorder(1);
  private static final Dimension defaultSize = new Dimension(300, 360);
  private static final XMLOutputter xmlOutputter = new XMLOutputter("  ", true);
  private TitledBorder titledBorder = BorderFactory.createTitledBorder(bevelBorder, "XXX", 1, 3, FontUtils.getFont(1, 14.0F), Color.black);
  private ButtonGroup buttonGroup;
  private PropertyChangeSupport changeSupport;
  private SplitCell rootContainer;
  private JTextArea jspArea = new JTextArea();

  private Element rootElement;
  private AppTemplate template;

  public AppBuilderTabs()
  {
    JPanel localJPanel = new JPanel();
    localJPanel.setBorder(titledBorder);
    localJPanel.setBackground(Color.white);
    localJPanel.setPreferredSize(defaultSize);
    // Every button added to the group gets this pane as item listener, so any selection change is
    // forwarded as a property change.
    this.buttonGroup = new ButtonGroup()
    {
      AppBuilderTabs parent = AppBuilderTabs.this;

      public void add(AbstractButton paramAnonymousAbstractButton) {
        super.add(paramAnonymousAbstractButton);
        paramAnonymousAbstractButton.addItemListener(this.parent);
      }
    };
    this.rootContainer = new SplitCell(localJPanel, this.buttonGroup);
    this.rootContainer.setMaximumSize(defaultSize);
    localJPanel.add(this.rootContainer);
    addTab(bundle.getString("wizard.appbuilder.step2.panel.layout"), localJPanel);

    this.jspArea.setBorder(bevelBorder);
    this.jspArea.setFont(new Font("Courier", 0, 10));
    this.jspArea.setEditable(false);
    JScrollPane localJScrollPane = new JScrollPane(this.jspArea);

    addTab(bundle.getString("wizard.appbuilder.step2.panel.jsp"), localJScrollPane);

    // Fixes the preferred size computed from both tabs so later content changes don't resize the
    // pane.
    setPreferredSize(getPreferredSize());

    // Refresh the JSP source view whenever its tab gets selected
    addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent paramAnonymousChangeEvent) {
          // Index 1 is the JSP tab added second in the constructor; the text is rebuilt only when
          // that tab becomes visible, so it is never stale there.
          if (AppBuilderTabs.this.getSelectedIndex() == 1)
            AppBuilderTabs.getJspArea(AppBuilderTabs.this).setText(AppBuilderTabs.this.getJSPText());
        }
      });
  }

  private PropertyChangeSupport getChangeSupport()
  {
    // Created lazily because JTabbedPane's constructor may call the listener methods before this
    // field is initialized.
    if (this.changeSupport == null) {
      this.changeSupport = new PropertyChangeSupport(this);
    }
    return this.changeSupport;
  }

  public void addPropertyChangeListener(PropertyChangeListener paramPropertyChangeListener)
  {
    getChangeSupport().addPropertyChangeListener(paramPropertyChangeListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener paramPropertyChangeListener)
  {
    getChangeSupport().removePropertyChangeListener(paramPropertyChangeListener);
  }

  public void setTitle(String paramString)
  {
    this.titledBorder.setTitle(paramString);
    repaint();
  }

  public SplitCell getRootContainer() {
    return this.rootContainer;
  }

  public void setRootElement(Element paramElement) {
    this.rootElement = paramElement;
  }

  public Element getRootElement() {
    return this.rootElement;
  }

  public Element getJSP(boolean paramBoolean)
  {
    // Reuses the one root element the caller set: its old children are dropped before the fresh
    // tree is attached, so a null root element throws here, and earlier returned results change on
    // the next call.
    this.rootElement.removeChildren();
    Element localElement = this.rootContainer.getJSP(paramBoolean);
    // An empty layout yields no child, leaving the root element empty rather than failing.
    if (localElement != null) {
      this.rootElement.addContent(localElement);
    }
    return this.rootElement;
  }

  public Element getJSP() {
    return getJSP(false);
  }

  public void setTemplate(AppTemplate paramAppTemplate, DefaultListModel paramDefaultListModel) throws Exception
  {
    this.template = paramAppTemplate;
    this.rootContainer.clear();
    List localList = paramAppTemplate.getTemplate().getChildren();
    Object localObject;
    // Only a template with exactly one top-level child is loaded; with zero or several, the layout
    // just stays cleared.
    if (localList.size() == 1) {
      localObject = (Element)localList.get(0);
      this.rootContainer.setFromJSP((Element)localObject, paramDefaultListModel);
    }
  }

  public void itemStateChanged(ItemEvent paramItemEvent) {
    // The property name and old value are null, so listeners get every selection change and
    // receive the selected item as the new value.
    getChangeSupport().firePropertyChange(null, null, paramItemEvent
      .getItemSelectable());
  }

  public String getJSPText()
  {
    StringWriter localStringWriter = new StringWriter();
    try {
      xmlOutputter.output(getJSP(), localStringWriter);
    }
    catch (IOException localIOException) {
      localIOException.printStackTrace();
      // A failed write yields an empty string instead of partial output.
      return ""; }
    // Turn the placeholder tokens back into the characters they stand for
    String str = localStringWriter.toString();
    // The XML is built with placeholder tokens for characters that would otherwise be escaped or
    // invalid in element names and text; each replace restores one. Every ".." becomes ":", so a
    // literal double dot in any value is also turned into a colon.
    str = StringUtils.replace(str, "..", ":", true);
    str = StringUtils.replace(str, "_DOUBLEQOUTE_", "\"", true);
    str = StringUtils.replace(str, "_LESSTHANBRACKET_", "<", true);
    str = StringUtils.replace(str, "_GREATERTHANBRACKET_", ">", true);

    return str;
  }

  public List getWidgets()
  {
    ArrayList localArrayList = new ArrayList();
    Enumeration localEnumeration = this.buttonGroup.getElements();
    SplitCell localSplitCell;
    TagWidget localTagWidget;
    while (localEnumeration.hasMoreElements()) {
      // Assumes every button in the group is a SplitCell; any other button type causes a
      // ClassCastException.
      localSplitCell = (SplitCell)localEnumeration.nextElement();
      if (localSplitCell.hasWidget()) {
        localTagWidget = localSplitCell.getWidget();
        // The contains checks keep each widget once even when several cells share it or it is also
        // a child tag; order is first encounter.
        if (!localArrayList.contains(localTagWidget)) {
          localArrayList.add(localTagWidget);
          Iterator localIterator = localTagWidget.getChildTags().iterator();
          while (localIterator.hasNext()) {
            TagWidget localObject = (TagWidget)localIterator.next();
            if (!localArrayList.contains(localObject)) {
              localArrayList.add(localObject);
            }
          }
        }
      }
    }
    return localArrayList;
  }

  static JTextArea getJspArea(AppBuilderTabs paramAppBuilderTabs) { return paramAppBuilderTabs.jspArea; }

}
