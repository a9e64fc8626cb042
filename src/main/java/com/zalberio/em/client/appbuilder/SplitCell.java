package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.util.MouseDoubleClickAdapter;
import com.zalberio.em.util.CustomTagEditor;
import com.zalberio.em.util.TagEditorDialog;
import com.zalberio.em.util.TagWidget;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

import org.jdom.Element;

/**
 * This class represents a single element in the app editor's drag and drop
 * layout panel. <br><br>
 *
 * A split cell will perform one of three different roles depending on
 * where it exists in cell composition graph.<br><br>
 *
 * No parent and no children -> by default this is a single cell and is rendered
 *                              as a small rectangle on the layout panel <br><br>
 *
 * Has children             -> contains a JSplitPane with the left and right
 *                             components set to the first and second child
 *                             cells respectively. The orientation of the
 *                             JSplitPane must be either HORIZONTAL_SPLIT or
 *                             VERTICAL_SPLIT. <br><br>
 *
 * Has a parent and no children -> single cell contained within a split cell.
 *
 */
public class SplitCell extends JToggleButton implements MouseListener {
    private static final ResourceBundle messages = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    
    public static final int ORIENTATION_NONE = -1; 
    public static final int ORIENTATION_BOTH = -2;
    
    private static final Color unselectedBorderColor = Color.lightGray;
    private static final Color selectedBorderColor = Color.red.darker();
    private static final Insets unselectedInsets = new Insets(1, 1, 1, 1);
    private static final Insets selectedInsets = new Insets(2, 2, 2, 2);
    
    private static final int DIVIDER_SIZE = 2;
    private static final int MIN_CELL_SIZE = 10; 
    /**
     * A cell can split only when it is 22 pixels or more along the split, two 10-pixel halves plus
     * the 2-pixel divider.
     */
    private static final int MIN_SPLIT_SIZE = MIN_CELL_SIZE * 2 + DIVIDER_SIZE;
    
    private static final String noEditorTitle = messages.getString("tags.no_editor.title");
	private static final String noEditorMessage = messages.getString("tags.no_editor.msg");

    //----------------------------------------------------------------------------------------------------------------//
    // MEMEBER VARIABLES                                                                                              //
    //----------------------------------------------------------------------------------------------------------------//
    
    private TagWidget widget;
    private JSplitPane splitter;
    private JComponent parent;
    private ButtonGroup group;

    public SplitCell(JComponent parent, ButtonGroup group) {
        super();
        this.parent = parent;
        this.group = group;
        
        setBackground(Color.white);
        
        // only the borders are painted; a split adds the splitter as the
        // button's contents
        setContentAreaFilled(false);
        
        // handle editing of a widget by double clicking
        addMouseListener(new MouseDoubleClickAdapter() {
            public void mouseDoubleClicked(MouseEvent e) {
                if (isEnabled())
                    editWidget();
            }
        });
        
        group.add(this);        
    }
    

    //----------------------------------------------------------------------------------------------------------------//
    // SIZING METHODS                                                                                                 //
    //----------------------------------------------------------------------------------------------------------------//
    public Dimension getMinimumSize() {
        // A child fills its parent across the split and may shrink to 10 pixels along it.
        Dimension min;
        if (parent instanceof SplitCell) {            
            Dimension max = subtractInsets(parent, parent.getMaximumSize());
            
            if (((SplitCell) parent).getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {                
                min = new Dimension(MIN_CELL_SIZE, max.height);                
            } else {
                min = new Dimension(max.width, MIN_CELL_SIZE);
            }            
        } else {
            min = super.getMinimumSize();
        }
        return min;
    }

    public Dimension getMaximumSize() {
        Dimension max;
        if (parent instanceof SplitCell) {
            max = subtractInsets(parent, parent.getMaximumSize());
            
            if (((SplitCell) parent).getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {                
                // A child may grow along the split only as far as leaves room for the divider and
                // a 10-pixel sibling.
                max = new Dimension(max.width - MIN_CELL_SIZE - DIVIDER_SIZE, max.height);                
            } else {
                max = new Dimension(max.width, max.height - MIN_CELL_SIZE - DIVIDER_SIZE);
            }            
        } else {
            max = super.getMaximumSize();
        }        
        return max;
    }
    
    public Dimension getPreferredSize() {
        Dimension pref;
        if (parent instanceof SplitCell) {            
            pref = super.getPreferredSize();                        
        } else {            
            // A root cell prefers the full inner size of its container.
            pref = subtractInsets(parent, parent.getPreferredSize());
        }
        return pref;
    }
    
    //----------------------------------------------------------------------------------------------------------------//
    // LAF OVERIDES                                                                                                   //
    //----------------------------------------------------------------------------------------------------------------//

    public Insets getInsets() {
        // Selected cells get two-pixel insets to make room for the double border drawn in
        // paintBorder.
        return isSelected() ? selectedInsets : unselectedInsets;
    }
    
    protected void paintBorder(Graphics g) {
        Color old = g.getColor();
        
        g.setColor(isSelected() ? selectedBorderColor : unselectedBorderColor);            
        Dimension size = getSize();        
        g.drawRect(0, 0, size.width - 1, size.height - 1);
        
        if (isSelected()) {
            g.drawRect(1, 1, size.width - 3, size.height - 3);
        }
        
        g.setColor(old);
    }
    
    //----------------------------------------------------------------------------------------------------------------//
    // SPLITTING METHODS                                                                                               //
    //----------------------------------------------------------------------------------------------------------------//
    
    /** 
     * Returns the current allowable splits based on the cells current size. 
     * 
     * @return one of:
     *          ORIENTATION_NONE
     *          ORIENTATION_BOTH
     *          JSplitPane.HORIZONTAL_SPLIT
     *          JSplitPane.VERTICAL_SPLIT       
     */
    public int getAllowedSplitOrientations() {
        int retVal = ORIENTATION_NONE;

        Dimension size = getSize();
        // Each direction is allowed independently; when both are, ORIENTATION_BOTH is returned.
        if (size.width >= MIN_SPLIT_SIZE && size.height >= MIN_CELL_SIZE)
                retVal = JSplitPane.HORIZONTAL_SPLIT;

        if (size.height >= MIN_SPLIT_SIZE && size.width >= MIN_CELL_SIZE) {
            // both -- orientation don't matter
            if (retVal == JSplitPane.HORIZONTAL_SPLIT) {
                retVal = ORIENTATION_BOTH;
            } else {
                retVal = JSplitPane.VERTICAL_SPLIT;
            }             
        }
        
        return retVal;
    }

    /**
     *  Transforms the current cell into a JSplitPane with the two cells on either
     *  side of the split being equal size and containing all of the same characteristics
     *  (buttongroups and mouse listeners).
     * 
     *  If the original cell had a widget it will display on the left cell after
     *  the split occurs.
     * 
     *  @param orientation either JSplitpane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT
     */
    public void split(int orientation) {        
        // Both children share this cell's button group so only one cell in the layout is selected
        // at a time.
        SplitCell left = new SplitCell(this, group);
        SplitCell right = new SplitCell(this, group);
        splitter = new JSplitPane(orientation, true, left, right);        
        add(splitter);
        
        splitter.setDividerSize(DIVIDER_SIZE);        
        // The split pane is laid out before the divider is placed, since a proportional location
        // depends on its size.
        validate();
        repaint();
        
        if (hasWidget()) {
            left.setWidget(getWidget());
            clearWidget();
        }
        
        // Selecting the left child moves selection away from this now-split cell.
        left.doClick();
                
        splitter.setDividerLocation(.5);
        // This cell now forwards clicks on its own area to the child under the mouse.
        addMouseListener(this);       
    }
    
    /**
     * Removes the split of the parent cell, moving the widget of either
     * sibling (if any) to the parent and selecting the parent. Does nothing
     * if the cell has no sibling.
     */
    public void unSplit() {
        // Acts on this cell's parent; a widget on the left sibling wins over one on the right, and
        // any widget deeper inside a split sibling is dropped.
        if (hasSibling()) {            
            JSplitPane splitter = ((SplitCell) parent).getSplitter();
            SplitCell sibling1 = (SplitCell) splitter.getLeftComponent();
            SplitCell sibling2 = (SplitCell) splitter.getRightComponent();
            
            TagWidget widget = null;
            if (sibling1.hasWidget()) {
                widget = sibling1.getWidget();
            } else if (sibling2.hasWidget()) {
                widget = sibling2.getWidget();
            }
            
            group.remove(sibling1);
            group.remove(sibling2);
            parent.removeAll();
            ((SplitCell) parent).splitter = null;
            if (widget != null) {
                ((SplitCell) parent).setWidget(widget);
            }
            parent.removeMouseListener((SplitCell) parent);
            ((SplitCell) parent).doClick();   
        }
    }
    
    //----------------------------------------------------------------------------------------------------------------//
    // MOUSE LISTENER METHODS                                                                                         //
    //----------------------------------------------------------------------------------------------------------------//
    public void mouseClicked(MouseEvent e) {
        SplitCell left = (SplitCell) splitter.getLeftComponent();
        SplitCell right = (SplitCell) splitter.getRightComponent();        
        
        Rectangle leftBounds = left.getBounds();
        Rectangle rightBounds = right.getBounds();
        
        SplitCell toClick = left;
        
        int orientation = getOrientation();
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            // Clicks not past the right child's start go to the left child.
            if (e.getX() > rightBounds.x) {
                toClick = right;
            }
        } else {
            if (e.getY() > rightBounds.y) {
                toClick = right;
            }
        }
        toClick.doClick();
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    
    //----------------------------------------------------------------------------------------------------------------//
    // CELL ATTRIBUTE QUERIES                                                                                         //
    //----------------------------------------------------------------------------------------------------------------//
    public int getOrientation() {
        int orientation = ORIENTATION_NONE;
        if (isSplit()) {
            orientation = splitter.getOrientation();
        }
        return orientation;
    }
        
    public boolean hasWidget() {        
        return getWidget() != null;
    }
    
    public JSplitPane getSplitter() {
        return splitter;
    }    

    public boolean isSplit() {
        return getSplitter() != null;
    }
    
    public boolean hasSibling() {
        return parent instanceof SplitCell;
    }

    public void setWidget(TagWidget widget) {
        this.widget = widget;
        
        if (widget != null) {        
            setText(widget.getName());
        } else {
            setText("");
        }
        repaint();
    }

    public TagWidget getWidget() {
        return widget;
    }

    public void clearWidget() {
        setWidget(null);
    }
    
    public void clear() {
        clearWidget();
        removeAll();
        
        if (isSplit()) {
            splitter = null;
            removeMouseListener(this);
        }
        
        // The group's cells are copied before any is removed, since removing elements while
        // enumerating the group skips some; only this cell is left.
        Enumeration e = new Vector(Collections.list(group.getElements())).elements();
        while (e.hasMoreElements()) {
            SplitCell cell = (SplitCell) e.nextElement();
            if (cell != this) 
                group.remove(cell);                
        }
    }    
    
    /**
     * Displays an editor dialog for the widget contained in the split cell
     * if there is one.
     */
    public void editWidget() {
    	if (hasWidget()) {
	    	CustomTagEditor editor = getWidget().getEditor();
            if (editor != null) {
                TagEditorDialog dialog = TagEditorDialog.getDialog((Dialog) getTopLevelAncestor());
                editor.updateViewFromModel();
                if (dialog.showEditor(editor)) {
                    editor.updateModelFromView();
                }
            } else {
            	JOptionPane.showMessageDialog(this, noEditorMessage, noEditorTitle, JOptionPane.WARNING_MESSAGE);
            }
    	}
    }
    
    //----------------------------------------------------------------------------------------------------------------//
    // JSP SERIALIZATION METHODS                                                                                      //
    //----------------------------------------------------------------------------------------------------------------//    
    
    /** 
     * Recursively builds a dom hierarchy representing the layout of all the 
     * cells contained in this cell and offspring. This method should be 
     * called on the root SplitCell of a Layout and it will return a 
     * fully serialized JSP or return null if the cell is emtpy.
     * 
     * @return a Element containing the DOM hierarchy representing all
     *         of the layout cells and embedded widget JSP or null if
     *         the cell has no children or widgets
     */
    public Element getJSP(boolean modifyDivider) {
        Element retVal = null;
        
        // A cell holding a widget writes only that widget's tag even if it is also split.
        if (hasWidget()) {
            retVal = getWidget().getCustomTag();
        } else if (isSplit()) {
            retVal = new Element("TABLE");
           // Divider positions are pixel values and are written only when asked.
           if (modifyDivider)
               retVal.setAttribute("DIVIDER", splitter.getDividerLocation() + "");


            Element firstRow = new Element("TR");
            retVal.addContent(firstRow);
            
            SplitCell left = (SplitCell) splitter.getLeftComponent();
            SplitCell right = (SplitCell) splitter.getRightComponent();
                        
            Element firstData = new Element("TD");
            firstData.setAttribute("VALIGN", "top");
            Element content = left.getJSP(modifyDivider);
            if (content != null) {
                firstData.addContent(content);
            } else {
                // Empty cells get a single space as text.
                firstData.setText(" ");
            }
            firstRow.addContent(firstData);
            
            Element secondData = new Element("TD");
            secondData.setAttribute("VALIGN", "top");
            content = right.getJSP(modifyDivider);
            if (content != null) {
                secondData.addContent(content);
            } else {
                secondData.setText(" ");
            }
            // A horizontal split puts both cells in one row; a vertical split puts each in its own
            // row, which setFromJSP reads back by counting rows.
            if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                firstRow.addContent(secondData);
            } else {
                Element lastRow = new Element("TR");
                retVal.addContent(lastRow);
                lastRow.addContent(secondData);
            }            
        }
        
        return retVal;
    }        

    public Element getJSP()
    {
        return getJSP(false);
    }

    /**
     * Sets the DOM layout and widgets of this cell and its offspring based
     * on item passed in. Should be called on the root SplitCell object.
     * 
     * @throws Exception if a widget named in the JSP cannot be found
     */
    public void setFromJSP(Element jsp, DefaultListModel widgets) throws Exception {
        if (jsp.getName().equals("TD")) {
            List children = jsp.getChildren();
            // A cell holding zero or several children is left empty.
            if (children.size() == 1) {
                jsp = (Element) children.get(0);
            } else {
                return;
            }
        }
        
        if (jsp.getName().equals("TABLE")) {
            List children = jsp.getChildren();
            
            // One row means horizontal, two means vertical.
            int orientation = children.size() == 1 ? 
                    JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
             
            split(orientation);
            
            String dividerLocation = jsp.getAttributeValue("DIVIDER");        
            if (dividerLocation != null) {
                // Set after split, overriding its even split; a non-numeric value throws
                // NumberFormatException.
                splitter.setDividerLocation(Integer.parseInt(dividerLocation));
            }
            
            SplitCell left = (SplitCell) splitter.getLeftComponent();
            SplitCell right = (SplitCell) splitter.getRightComponent();

            List firstRow = ((Element) children.get(0)).getChildren();
            left.setFromJSP((Element) firstRow.get(0), widgets);
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                right.setFromJSP((Element) firstRow.get(1), widgets);        
            } else {
                right.setFromJSP((Element) ((Element) children.get(1)).getChildren().get(0), widgets);        
            }                            
        } else {            
            // The same widget instance is reused each time a tag names it, so two cells can share
            // one widget.
            TagWidget widget = findWidget(widgets.elements(), jsp);
            widget.setCustomTag(jsp);
            setWidget(widget);
        }
    }    
    
    private TagWidget findWidget(Enumeration e, Element jsp) throws Exception {
        String widgetId = jsp.getQualifiedName();
        int dotsInd = widgetId.indexOf("..");
        dotsInd = dotsInd + 2;    
        widgetId = widgetId.substring(dotsInd);
        
        while (e.hasMoreElements()) {
            TagWidget candidate = (TagWidget) e.nextElement();
            // The name match ignores case, unlike the toolbar's lookup.
            if (candidate.getName().equalsIgnoreCase(widgetId)) {
                return candidate;
            }
        }
        throw new Exception("Unable to find CustomTagWidget: " + widgetId);
    }
    
    private Dimension subtractInsets(Container cell, Dimension target) {
        Insets insets = cell.getInsets();
        return new Dimension(target.width - insets.left - insets.right , 
                                       target.height - insets.top - insets.bottom);
    }

}
