package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.util.MouseDoubleClickAdapter;
import com.zalberio.em.io.ContainerInfoRequest;
import com.zalberio.em.io.ContainerInfoResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchAppTemplatesRequest;
import com.zalberio.em.io.FetchAppTemplatesResponse;
import com.zalberio.em.io.FetchTagLibrariesRequest;
import com.zalberio.em.io.FetchTagLibrariesResponse;
import com.zalberio.em.io.SaveAppTemplateRequest;
import com.zalberio.em.util.CustomTagEditor;
import com.zalberio.em.util.TagLib;
import com.zalberio.em.util.TagWidget;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdom.Element;

/**
 * The second AppBuilderPage in the Enterprise Manager's application builder wizard.
 * 
 * Combines template selection, widget selection and the layout designer
 * into a single page.
 */
public class TemplateAndWidgetsPage 
extends AppBuilderPage
implements PropertyChangeListener 
{
    
    
    /**
     * The bundle containing localizable UI-related strings.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    /**
     * The templates folder is resolved relative to the server context path returned by
     * ContainerInfoRequest.
     */
    private static final String templatesFolderName = "templates";
    
    /**
     * Class names of the custom tags that are handled specially when the tool palettes are initialized.
     */
    private static final String rootTagClassName = "com.zalberio.jsptags.RootTag";
    private static final String toolbarTagClassName = "com.zalberio.jsptags.ToolbarTag"; 
    private static final String toolTagClassName = "com.zalberio.jsptags.ToolTag";
    private static final String layerControlTagClassName = "com.zalberio.jsptags.mapxtreme.LayerControlTag";
    private static final String layerControlLayerListTagClassName = "com.zalberio.jsptags.mapxtreme.LayerControlLayerListTag";
    private static final String legendListTagClassName = "com.zalberio.jsptags.mapxtreme.LegendListTag";
    
    /**
     * Dialog strings.
     */
    private static final String noWidgetsMessage = bundle.getString("wizard.appbuilder.step2.label.no_widgets");    
    private static final String needWidgetMessage = bundle.getString("wizard.appbuilder.step2.label.need_widget");
    private static final String templateNameTitle = bundle.getString("wizard.appbuilder.step2.template_name.title");
    private static final String templateNameMessage = bundle.getString("wizard.appbuilder.step2.template_name.msg");
    private static final String reservedNameTitle = bundle.getString("wizard.appbuilder.step2.reserved_name.title");
    /**
     * Two bundle strings are joined with a newline so the dialog shows them as separate lines.
     */
    private static final String reservedNameMessage = bundle.getString("wizard.appbuilder.step2.reserved_name.msg_1") + "\n"
    + bundle.getString("wizard.appbuilder.step2.reserved_name.msg_2");
    private static final String templateExistsTitle = bundle.getString("wizard.appbuilder.step2.template_exists.title");
    private static final String templateExistsMessage = bundle.getString("wizard.appbuilder.step2.template_exists.msg_1") + "\n"
    + bundle.getString("wizard.appbuilder.step2.template_exists.msg_2");
    
    /**
     * The name given to any manually defined templates.
     */
    private static final String customTemplateName = bundle.getString("wizard.appbuilder.step2.template.custom");
    
    /**
     * Contains the drawing surface on which the layout of this application is specified.
     */
    private AppBuilderTabs layoutEditor = new AppBuilderTabs();
    
    /** Indicates which node in the layout editor is currently selected. */
    private SplitCell selectedNode;
    
    /** The dialog used to get user's choice for splitting a node */
    private SplitDialog splitDialog;

    /**
     * Template selection / management UI components.
     * The 'templateSelectionEnabled' flag disables the combo listener while
     * a template is being saved.
     */
    private DefaultComboBoxModel     templateModel = new DefaultComboBoxModel();
    private JComboBox                templateCombo = new JComboBox(templateModel);
    private JButton                  saveTemplateButton = new JButton(bundle.getString("wizard.appbuilder.step2.button.save_template"));

    
    /**
     * Widget selection UI components.
     */
    private DefaultListModel        widgetListModel = new DefaultListModel();
    private JList                   widgetList = new JList(widgetListModel);    
    private JButton                 addButton = new JButton(bundle.getString("wizard.appbuilder.step2.button.add"));
    private JButton                 editButton = new JButton(bundle.getString("wizard.appbuilder.step2.button.edit"));
    private JButton                 removeButton = new JButton(bundle.getString("wizard.appbuilder.step2.button.remove"));
    private JButton 				splitButton = new JButton(bundle.getString("wizard.appbuilder.step2.button.split"));
    private JButton 				undoSplitButton = new JButton(bundle.getString("wizard.appbuilder.step2.button.undo_split"));
    
    /**
     * Sends requests to the server.
     */
    private EMRequestDispatcher requestDispatcher = EMRequestDispatcher.getDispatcher();
    private File templatesDir;
    /**
     * Set to false while saveTemplate changes the combo model, so adding, removing or selecting
     * templates there does not reapply a template to the layout.
     */
    private boolean templateSelectionEnabled = true;
    
    
    /**
     * Instantiates this AppBuilderPage by invoking
     * {@link AppBuilderPage#AppBuilderPage}.
     */
    public TemplateAndWidgetsPage() {
        // This is the middle page, between step1 and step3; the value 6 is its buttons argument.
        super("step2", 
                bundle.getString("wizard.appbuilder.step2.title"),
                6, 
                "step3", "step1");
        
        // Structure the entire page as: template and widgets panels, layout designer.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        // Get the tag contexts from which our tool palettes are populated.
        loadCustomTags();
        
        // Locate the templates folder and load the templates stored there.
        resolveTemplatesDir();
        // Depends on resolveTemplatesDir; if that request failed, templatesDir stays null and null
        // is passed to the fetch request.
        loadTemplates();
                
        //////////////////////////////////////////////////////////////////////
        // Build a panel to contain the assorted templates UI.
        JPanel templatePanel = new JPanel();
        templatePanel.setLayout(new BoxLayout(templatePanel, BoxLayout.Y_AXIS));
        templatePanel.setBorder(BorderFactory.createTitledBorder(
                    bundle.getString("wizard.appbuilder.step2.panel.templates")));
        templatePanel.add(Box.createVerticalStrut(5));
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));        
        buttonPanel.add(Box.createHorizontalStrut(5));
        
        // The template combo.
        buttonPanel.add(new JLabel(bundle.getString("wizard.appbuilder.step2.label.template")));
        buttonPanel.add(Box.createHorizontalStrut(5));
        templateCombo.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               // Selecting a template replaces the current layout, so this is skipped while a save
               // is updating the combo.
               if (templateSelectionEnabled) {
                   applySelectedTemplate();
               }
           }
        });
        buttonPanel.add(templateCombo);
        buttonPanel.add(Box.createHorizontalStrut(5));        
        templatePanel.add(buttonPanel);        
                
        // Listener is declared to save the current layout as a template when clicked.
        templatePanel.add(Box.createVerticalStrut(10));
        saveTemplateButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               saveTemplate();
           }
        });
        templatePanel.add(saveTemplateButton);
        templatePanel.add(Box.createVerticalStrut(5));
        
        // Add the template selection region to the tool palette.
        JPanel templateEditor = new JPanel();
        templateEditor.setLayout(new BoxLayout(templateEditor, BoxLayout.Y_AXIS));
        templateEditor.add(templatePanel);
        templateEditor.add(Box.createVerticalGlue());
        
        //////////////////////////////////////////////////////////////////////////        
        // Build a panel to contain the assorted list and buttons.
        JPanel widgetsPanel = new JPanel();
        widgetsPanel.setLayout(new BoxLayout(widgetsPanel, BoxLayout.X_AXIS));        
        widgetsPanel.add(Box.createHorizontalStrut(5));
        
        // Create the region in which the widget list and label are displayed.
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));        
        listPanel.add(Box.createVerticalGlue());
        
        listPanel.add(new JLabel(bundle.getString("wizard.appbuilder.step2.label.widgets")));
        widgetList.setFixedCellWidth(120);
        widgetList.setFixedCellHeight(20);
        // A fixed cell size and 11 visible rows set the preferred size that is then used as the
        // scroll pane's maximum size.
        widgetList.setVisibleRowCount(11);
        widgetList.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               // Add is enabled only when a list item and a layout cell are both selected and the
               // widget is not already in the layout, so a widget appears at most once.
               addButton.setEnabled(
                       widgetList.getSelectedIndex() != -1 &&
                       selectedNode != null &&
                       !containsWidget((TagWidget) widgetList.getSelectedValue()));
           }
        });        
        widgetList.addMouseListener(new MouseDoubleClickAdapter() {
            public void mouseDoubleClicked(MouseEvent e) {
                if (addButton.isEnabled()) {
                    // Double click goes through the Add button so it follows the same enable
                    // rules.
                    addButton.doClick();
                }
            }
        });
        JScrollPane widgetListScrollPane = new JScrollPane(widgetList);
        widgetListScrollPane.setMaximumSize(widgetListScrollPane.getPreferredSize());
        widgetListScrollPane.setAlignmentX(Box.LEFT_ALIGNMENT);
        listPanel.add(widgetListScrollPane);
        
        // Add the widget list region to the tool palette.
        widgetsPanel.add(listPanel);
        widgetsPanel.add(Box.createHorizontalStrut(10));
        
        // Build a panel to contain the buttons.
        JPanel buttonsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
        
        // Add button.
        addButton.setEnabled(false);
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TagWidget widget = (TagWidget) widgetList.getSelectedValue();
                selectedNode.setWidget(widget);
                // The cell stays selected, so no selection change comes; refresh the button
                // states for the new contents here.
                propertyChange(new PropertyChangeEvent(selectedNode, null, null, selectedNode));
            }
        });
        buttonsPanel.add(addButton, buttonConstraints);
        buttonsPanel.add(Box.createVerticalStrut(5), buttonConstraints);
        
        // Remove button.
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedNode.clearWidget();
                propertyChange(new PropertyChangeEvent(selectedNode, null, null, selectedNode));
                // Remove is disabled directly because the cell no longer holds a widget.
                removeButton.setEnabled(false);
            }
        });        
        buttonsPanel.add(removeButton, buttonConstraints);        
        buttonsPanel.add(Box.createVerticalStrut(15), buttonConstraints);
        
        // Edit button.
        editButton.setEnabled(false);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedNode.editWidget();
            }
        });
        buttonsPanel.add(editButton, buttonConstraints);
        buttonsPanel.add(Box.createVerticalStrut(5), buttonConstraints);
        
        // Split button.
        splitButton.setEnabled(false);
        splitButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
            	if (splitDialog == null) {
            		// The dialog is created on first use and reused afterwards; it is owned by the
            		// wizard window.
            		splitDialog = new SplitDialog(getWizard());
            	}            	
            	
            	// The dialog is given the orientations the cell allows; the split happens only if
            	// the user confirms.
            	if (splitDialog.showDialog(selectedNode.getAllowedSplitOrientations())) {
            		selectedNode.split(splitDialog.getOrientation());
            	}
            }
        });
        buttonsPanel.add(splitButton, buttonConstraints);
        buttonsPanel.add(Box.createVerticalStrut(5), buttonConstraints);
        
        // Undo split button.
        undoSplitButton.setEnabled(false);
        undoSplitButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
            	selectedNode.unSplit();
            }
        });
        buttonsPanel.add(undoSplitButton, buttonConstraints);
        
        widgetsPanel.add(buttonsPanel);
        
        // Add the widget selection region to the tool palette.
        templateEditor.add(widgetsPanel);
        add(templateEditor);
        add(Box.createHorizontalStrut(10));
        
        // Build out the application layout.
        // Listener is used for enabling/disabling buttons depending on which
        // SplitCell is currently selected.
        layoutEditor.addPropertyChangeListener(this);
        // Button state depends on this listener, because property events from the layout editor
        // carry the newly selected SplitCell.
        add(layoutEditor);
    }    
    
    
    /**
     * Asks the server for its context path and resolves the templates folder from it.
     */
    private void resolveTemplatesDir() {
        try {
            ContainerInfoRequest getRequest = new ContainerInfoRequest();            
            ContainerInfoResponse response = (ContainerInfoResponse) requestDispatcher.sendRequest(getRequest);
            // If the request fails, the error is printed and templatesDir stays null.
            templatesDir = new File(response.getContextPath(), templatesFolderName);            
            
        } catch (Exception e) {
            e.printStackTrace();
        }   
    }
    
    
    /**
     * Applies the selected template to the layout.
     */
    private void applySelectedTemplate() {
    	try {
			// The widget list model is passed along with the template, presumably for resolving
			// widgets; errors are logged and the current layout is left as it is.
			layoutEditor.setTemplate( (AppTemplate) templateModel.getSelectedItem(), widgetListModel);
		} catch (Exception e) {
			System.out.println("An error occurred while trying to update the application layout from the selected template.");
			e.printStackTrace();
		}
    }
    
    
    /**
     * Dispatches a request to save the template defined in this page
     * to an appropriate place on the file system.
     */
    private void saveTemplate() {                
        // This flag must be reset on every path out of the loop; an exception thrown before the
        // end would leave template selection disabled.
        templateSelectionEnabled = false;
        // Solicit the user for an template name.
        AppTemplate template;
        String name = ((AppTemplate) templateModel.getSelectedItem()).getName();            
        
        // Only return when this dialog was cancelled or we have secured a valid 
        // filename for our new template.            
        while (true) {
            // The reserved custom name is never offered as a default, so the prompt starts empty
            // for the unsaved custom layout.
            if (name.equals(customTemplateName)) {
                name = "";
            }
            name = (String) JOptionPane.showInputDialog(
                    this,
                    templateNameMessage,
                    templateNameTitle,
                    JOptionPane.QUESTION_MESSAGE,
                    null, null,
                    name);                
            
            // Validate what we've been given and perform the save if possible.
            if (name != null && name.length() > 0 && 
                    !name.equals(customTemplateName)) {
                
                // The name is checked against existing entries through getIndexOf, which relies on
                // AppTemplate equality.
                template = new AppTemplate(name, layoutEditor.getJSP(true));
                
                // We've got a potentially valid template name.
                // Make sure we don't have a conflict with another template.
                boolean shouldSave = true;
                int templateIndex = templateModel.getIndexOf(template);
                if (templateIndex != -1) {
                    // We have a pre-existing template by the same name.
                    // Confirm overwrite with the end-user.
                    if (JOptionPane.showConfirmDialog(
                                this, 
                                templateExistsMessage, 
                                templateExistsTitle, 
                                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        
                        // Declining an overwrite, or closing the dialog, keeps the loop going, so
                        // the user is asked for a different name.
                        shouldSave = false;
                    }
                }
                
                // Compose and send the template out to the server.
                if (shouldSave) {
                    try {
                        requestDispatcher.sendRequest(
                                new SaveAppTemplateRequest(template, templatesDir));
                        // Overwriting is cool once the save succeeded. Go ahead and remove
                        // the existing template.
                        if (templateIndex != -1) {
                            templateModel.removeElementAt(templateIndex);
                        }
                        templateModel.addElement(template);
                        templateModel.setSelectedItem(template);
                    } catch (Exception e) {
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(this, e.getMessage(),
                                bundle.getString("wizard.appbuilder.error.title"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                    // Breaks after a save attempt even if it failed; the user has been told.
                    break;
                }
                
            } else if (name == null) {
                // Operation was cancelled.  End looping.
                break;
                
            } else if (name.equals(customTemplateName)) {
                // Throw the error if the customTemplateName was specified.
                JOptionPane.showMessageDialog(this,
                        reservedNameMessage,
                        reservedNameTitle,
                        JOptionPane.WARNING_MESSAGE);
            }
        }            

        // Restored only after the combo model has been updated, so selecting the saved template
        // does not reapply it to the layout.
        templateSelectionEnabled = true;
    }
    
    
    /**
     * Loads the templates stored on the server into the template combo, then
     * adds the custom template and selects it.
     */
    private void loadTemplates() {
        try {
            FetchAppTemplatesRequest getRequest = new FetchAppTemplatesRequest(templatesDir);            
            FetchAppTemplatesResponse response = (FetchAppTemplatesResponse) requestDispatcher.sendRequest(getRequest);
            // Server templates come first; the custom entry is always added last, even if the
            // fetch fails.
            Iterator templateInfos = response.getAppTemplates().iterator();

            while (templateInfos.hasNext()) {
                templateModel.addElement(templateInfos.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }            
        
        // The root element is cloned so the custom template keeps its own copy of the layout
        // starting point.
        AppTemplate defaultTemplate = new AppTemplate(customTemplateName,
                                              (Element) layoutEditor.getRootElement().clone());
        templateModel.addElement(defaultTemplate);
        // The custom layout starts selected, so server templates apply only when the user picks
        // one.
        templateModel.setSelectedItem(defaultTemplate);
    }
    
    
    /**
     * Loads custom tags from the server for which the tool palettes are populated.
     */
    @SuppressWarnings("unchecked")
	private void loadCustomTags() {
    	try {
    		FetchTagLibrariesRequest getRequest = new FetchTagLibrariesRequest();            
			FetchTagLibrariesResponse response = (FetchTagLibrariesResponse) requestDispatcher.sendRequest(getRequest);
			// A null or empty library list leaves every palette empty and the root element unset.
			List customTagLibraries = response.getCustomTagLibraries();        	
        	
			// Process the widgets from each and every retrieved tag library.
	        if (customTagLibraries != null && customTagLibraries.size() != 0 ) {
	        	Iterator iterator = customTagLibraries.iterator();
	        	DefaultListModel toolbarTools = new DefaultListModel();
	            DefaultListModel toolbarOptionalTools = new DefaultListModel();
	            DefaultListModel toolbarDefaultTools = new DefaultListModel();
	            List layerControlTags = new ArrayList();
	            List layerControlLayerListTags = new ArrayList();
	            List legendListTags = new ArrayList();
	            List customTagEditors = new ArrayList();
	        		        	
	        	while (iterator.hasNext()) {        	
		        	TagLib tagLibrary = (TagLib) iterator.next();
		        	List allCustomTags = tagLibrary.getCustomTagWidgets();
		        		        	
		            if (allCustomTags != null && allCustomTags.size() != 0) {     

		            	for (Iterator customTags = allCustomTags.iterator(); customTags.hasNext() ;) {                                        
		                    
		                    TagWidget customTag = (TagWidget) customTags.next();
		                    String tagClassName = customTag.getTagClassName();
		                    
		                    // Initialize root tag, toolbar, and toolbar tools.
		                    if (tagClassName.equals(rootTagClassName)) {

		                    	// Just set the root element.  It will be used as the layout starting point.
		                    	Element rootElement = customTag.getCustomTag();
		                    	// Attributes on the root tag are cleared before it becomes the
		                    	// layout root.
		                    	rootElement.setAttributes(new ArrayList());
		                    	layoutEditor.setRootElement(rootElement);
		                    	
		                    } else if (tagClassName.equals(toolbarTagClassName)) {
		                    	((ToolbarEditor) customTag.getEditor()).setTools(toolbarTools, toolbarDefaultTools, toolbarOptionalTools);
		                    
		                    } else if (tagClassName.equals(layerControlTagClassName)) {
		                    	// Editors are collected and given their tag lists only after all
		                    	// libraries are processed, because the lists are not complete
		                    	// until then.
		                    	customTagEditors.add( (LayerControlEditor) customTag.getEditor());
		                    	
		                    } else if (tagClassName.equals(layerControlLayerListTagClassName)) {                     	
		                    	customTagEditors.add( (LayerControlLayerListEditor) customTag.getEditor());
		                    	
		                    } else if (tagClassName.equals(legendListTagClassName)) {
		                    	customTagEditors.add((LegendListEditor) customTag.getEditor());
		                    }
	
		                    // Determine what tag contexts we're being given for this particular tag.
		                    // Populate the appropriate tool palettes accordingly.
						    int allowedContext = customTag.getAllowedContext();
		
		                    // Deploy page context.
		                    if (( allowedContext & 1 ) == 1 ) {
		                    	widgetListModel.addElement(customTag);
		                    } else
		                    // Toolbar context.
		                    if (( allowedContext & 2 ) == 2 ) {
		                    	// The generic tool tag is kept out of the toolbar lists.
		                    	if (!tagClassName.equals(toolTagClassName)) {	// Skip the generic tool tag itself.

		                        	toolbarTools.addElement(customTag);
		                        	// Specify which tools users have the option of skipping.
		                        	if (( allowedContext & 0x8000 ) == 0x8000 ) {
		                            	toolbarOptionalTools.addElement(customTag);
		                        	} else {
		                            	toolbarDefaultTools.addElement(customTag);
		                        	}
		                    	}
		                    
		                    // Layer control context.
		                    } else if (( allowedContext & 4 ) == 4 ) {
		                    	layerControlTags.add(customTag);
		                    // Layer control layer list context.
		                    } else if (( allowedContext & 0x4000 ) == 0x4000 ) {
		                    	layerControlLayerListTags.add(customTag);
		                    // Legend context.
		                    } else if (( allowedContext & 0x10 ) == 0x10 ) {
		                    	// The tag named legend, in any letter case, is left out of the
		                    	// legend list.
		                    	if (!customTag.getName().equalsIgnoreCase("legend")) {
		                        	legendListTags.add(customTag);
		                    	}
		                    }
		            	}	// end tag iteration
		            }	// end if tags are found
	        	}	// end tag library iteration
	        	
	        	// Distribute related tags among all customEditors with the ability to use them. 
	        	for (Iterator editors = customTagEditors.iterator(); editors.hasNext(); ) {
	        		// All editors of one type share the same list instance.
	        		CustomTagEditor customTagEditor = (CustomTagEditor) editors.next();
	        		if (customTagEditor instanceof LayerControlEditor) {
	        			((LayerControlEditor) customTagEditor).setTags(layerControlTags);
	        		} else
	        		if (customTagEditor instanceof LayerControlLayerListEditor) {
	        			((LayerControlLayerListEditor) customTagEditor).setTags(layerControlLayerListTags);
	        		} else
	        		if (customTagEditor instanceof LegendListEditor) {
	        			((LegendListEditor) customTagEditor).setTags(legendListTags);
	        		}
	        	}
	        }	// end custom tag library check
        } catch (Exception e) {
        	// Any failure here is printed; tags processed before the failure stay loaded.
        	e.printStackTrace();
        }        	
    }
    
    
    /** Finishes initializing this page by propagating the title entered on
     * the previous page into the layout editor.
     */
    public void finishInitializing() {
    	// propagate the title entered in the project info page
        DeployConfig properties = getWizard().getAppProperties();
        // Assumes step1 already stored a DeployConfig; reaching this page without it throws a
        // NullPointerException.
        layoutEditor.setTitle(properties.getTitle());        
    }
    
    
    /**
     * Validates the contents of this page by ensuring the end-user has specified at 
     * least one widget.
     * 
     * @return <code>true</code> if this page's user input data is valid, 
     *    <code>false</code> if otherwise.
     */
    public boolean validatePage() {
        
        // Just ensure that at least one widget has been specified.
        String title = null;
        String message = null;        
        List widgets = layoutEditor.getWidgets();
        
        // At least one widget must be placed in the layout; the dialog title and message come from
        // the no_widgets and need_widget keys.
        if (widgets.size() == 0) {
            title = TemplateAndWidgetsPage.noWidgetsMessage;
            message = TemplateAndWidgetsPage.needWidgetMessage;
        }
        
        if (message == null) {
            // Fields are valid if we get here.  
        	// Propagate changes to parent wizard.
            DeployConfig properties = getWizard().getAppProperties();
            // Updates the DeployConfig created by step1 rather than replacing it, so the title and
            // description are kept.
            properties.setWidgets(widgets);
            // This getJSP call takes no argument, unlike the getJSP(true) used when saving a
            // template.
            properties.setJSPElement(layoutEditor.getJSP());            
            return true;
        } else {
            // Display the error.
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
        }
        
        return false;
    }
    

    /**
     * Listens for {@link SplitCell} nodes in the layout editor being selected.
     * 
     * The newly selected node is remembered and the enabled state of the
     * UI buttons is updated to match it.
     *
     * @param event Encapsulates information retrieved from a monitored event.
     */
    public void propertyChange(PropertyChangeEvent event) {

        // The event's new value is used as the selected cell; hasWidget is called on it right
        // away, so a null value would throw before the null check below is reached.
        selectedNode = (SplitCell) event.getNewValue();
        
        boolean hasWidget = selectedNode.hasWidget();
        addButton.setEnabled(
                widgetList.getSelectedIndex() != -1 &&
                selectedNode != null &&
                !containsWidget((TagWidget) widgetList.getSelectedValue()));
        editButton.setEnabled(hasWidget);        
        removeButton.setEnabled(hasWidget);
		int orientations = selectedNode.getAllowedSplitOrientations();
		// ORIENTATION_NONE means the cell cannot be split.
		splitButton.setEnabled(orientations != SplitCell.ORIENTATION_NONE);
        // Undo split is offered only for a cell that has a sibling.
        undoSplitButton.setEnabled(selectedNode.hasSibling());
    }
    
    /**
     * Tells whether the layout contains the given widget or not.
     * 
     * @param widget The widget to test for containment.
     * @return true if present.
     */
    private boolean containsWidget(TagWidget widget) {
        boolean contains = false;
        
        // Null means no list selection, which counts as not contained.
        if (widget == null) {
            return false;
        }
        
        List widgets = layoutEditor.getWidgets();
        
        if (widgets.size() > 0) {
            Iterator i = widgets.iterator();
            while (!contains && i.hasNext()) {
                // Comparison uses TagWidget equality, and the loop stops at the first match.
                contains = widget.equals(i.next());
            }
        }
        
        return contains;
    }
}
