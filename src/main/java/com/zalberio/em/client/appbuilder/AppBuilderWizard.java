package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.wizard.Wizard;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;

/**
 * This wizard leads a user through the process of creating a new
 * application using the Enterprise Manager's application builder.
 * It presents three sequential pages.  The choices made on those pages
 * are collected in a {@link DeployConfig}.
 * 
 * See the {@link #getAppProperties()} method for more information.
 */
public class AppBuilderWizard extends Wizard {
    
    
    /**
     * The bundle containing localizable UI-related strings.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    
    /**
     * Contains deployment configuration information captured by the wizard
     * pages.
     */
    private DeployConfig appProperties;
    
    
    /**
     * Instantiates the wizard.
     * 
     * @param parent The owner of this wizard, or <code>null</code> for a top-level wizard.
     */
    public AppBuilderWizard(Window parent) {
        // The third argument is passed as true to the Wizard constructor; the title comes from the
        // shared EMStrings bundle, so a missing key fails construction before any page exists.
        super(parent, bundle.getString("wizard.appbuilder.title"), true);
        
        // Any exception while adding pages is printed and swallowed, so the wizard can be returned
        // with fewer than three pages.
        try {
            // Show a wait cursor while the wizard is being created.
            if (parent != null) {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            // The listener must be registered before the pages so Next, Previous, Cancel and
            // Finish are routed through page validation.
            addWizardListener(new AppBuilderWizardListener());    
            // Pages are added in step order; their constructors link step1 to step2 to step3 by
            // name, so renaming a page means updating its neighbours.
            addPage(new ProjectInfoPage());
            addPage(new TemplateAndWidgetsPage());
            addPage(new DeploySettingsPage());
                                    
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Restore the default cursor now that the wizard has been created.
            if (parent != null) {
                // Runs in finally so the parent's cursor is reset even when page construction
                // throws.
                parent.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
    
    
    /**
     * Sets the deployment configuration information for this wizard.
     * 
     * Called by the pages contained within this wizard to capture the end-users
     * deployment choices.
     * 
     * @param appProperties 
     */
    public void setAppProperties(DeployConfig appProperties) {
        // Null is a meaningful value here: the Cancel handler stores null so callers can tell a
        // cancelled run from a finished one.
        this.appProperties = appProperties;
    }
    
    
    /**
     * Returns deployment configuration information captured by this wizard.
     *
     * @return The deployment configuration information captured by this wizard, 
     *    or <code>null</code> if the <i>Cancel</i> button was clicked.
     */
    public DeployConfig getAppProperties() {
        // Holds whatever the last page validation stored; before step1 validates it is null, which
        // later pages assume never happens.
        return appProperties;
    }
}
