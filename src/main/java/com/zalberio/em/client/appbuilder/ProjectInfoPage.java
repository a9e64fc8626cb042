package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.util.FormPanel;
import com.zalberio.beans.wizard.WizardPage;

import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A WizardPage for recording information related to the application built by this wizard.
 * 
 * This page presents two fields to the user: a title and a description.
 */
public class ProjectInfoPage extends AppBuilderPage {
    
 
    /**
     * The bundle containing localizable UI-related strings.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    /**
     * Both messages are resolved once when the class loads, so a missing bundle key fails class
     * initialisation.
     */
    private static final String settingRequiredMessage = bundle.getString("wizard.appbuilder.step1.label.setting_required");
    private static final String noTitleMessage = bundle.getString("wizard.appbuilder.step1.label.no_title");
    
    /**
     * Input fields on this page.
     */
    private JTextField titleField = new JTextField(20);
    /**
     * Only the title is required; the description may be left empty and is passed on unchanged.
     */
    private JTextField descriptionField = new JTextField(20);
    
    /**
     * Instantiates a new ProjectInfoPage instance.
     */
    public ProjectInfoPage() {    
        // This is the first page: it names step2 as next and null as previous. The value 2 is the
        // buttons argument of WizardPage.
        super("step1", 
                bundle.getString("wizard.appbuilder.step1.title"),
                2,
                "step2", null); 
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        // Page introduction.
        add(Box.createVerticalStrut(20));
        JLabel introLabel = new JLabel(bundle.getString("wizard.appbuilder.step1.label.fields_optional"));
        introLabel.setForeground(WizardPage.HINT_COLOR);
        introLabel.setAlignmentX(Box.CENTER_ALIGNMENT);
        add(introLabel);
        
        // Input panel managed by a FormPanel.       
        FormPanel inputFieldsPanel = new FormPanel(2);
        
        JLabel titleLabel = new JLabel(bundle.getString("wizard.appbuilder.step1.label.title"));
        inputFieldsPanel.addRow(titleLabel, titleField);
        // Component names are fixed literals rather than localized strings, so they stay the same
        // in every locale.
        titleField.setName("Title:");
        
        JLabel descriptionLabel = new JLabel(bundle.getString("wizard.appbuilder.step1.label.description"));
        // The description label uses the hint colour because the field is optional.
        descriptionLabel.setForeground(WizardPage.HINT_COLOR);
        inputFieldsPanel.addRow(descriptionLabel, descriptionField);
        descriptionField.setName("Description:");

        add(Box.createVerticalStrut(10));
        add(inputFieldsPanel);
    }
    
    
    /**
     * Validates this WizardPage's user input data.
     * 
     * @return <code>true</code> if this page's user input data is valid, 
     *    <code>false</code> if otherwise.
     */
    @Override
    public boolean validatePage() {
        // Validate fields on this page.
        String errorMessage = null;
        JComponent problemField = null;

        String title = titleField.getText();
        String description = descriptionField.getText();

        // Only a completely empty title is rejected; a title of spaces passes, because the text is
        // not trimmed.
        if (title.length() == 0) {
            errorMessage = noTitleMessage;
            problemField = titleField;
        } else {
            // Fields are valid if we get here.  Propagate changes to parent wizard.
            DeployConfig appConfiguration = new DeployConfig(title, description);
            // A new DeployConfig replaces any earlier one, so widgets and JSP set by step2 are
            // lost if the user goes back to step1 and forward again; step2 validation sets them
            // once more.
            getWizard().setAppProperties(appConfiguration);
            
            return true;
        }
           
        // Display error if input data failed validation.
        JOptionPane.showMessageDialog(this, errorMessage, settingRequiredMessage, JOptionPane.WARNING_MESSAGE);
        // Focus moves to the failing field after the dialog is closed, so the user can correct it
        // straight away.
        problemField.requestFocus();
        return false;
    }
}
