package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.wizard.WizardPage;

/**
 * Defines the behavior of each of the wizard pages in the
 * Enterprise Manager's application builder wizard.
 */
public abstract class AppBuilderPage 
extends WizardPage {
    
    
    /**
     * Instantiates this page by invoking {@link com.zalberio.beans.wizard.WizardPage#WizardPage}.
     * 
     * @param name The name of this page to be used internally by the wizard.
     */
    public AppBuilderPage(String name, String title, int buttons, 
            String nextPage, String previousPage) {
        // The buttons value is forwarded unchanged; page links are set by name and must match the
        // names other pages pass to this constructor.
        super(name, title, buttons);
        setNextPageName(nextPage);
        setPreviousPageName(previousPage);        
    }
    
    
    /**
     * Validates the contents of this page.
     * 
     * Implementers of this method should do whatever work is necessary to validate 
     * input prior to the end-user being allowed to continuing browsing the wizard.
     * This is often read simply as validating user input when the user clicks
     * the <i>Next</i> or <i>Finish</i> buttons on the page.
     */
    public boolean validatePage() {
        // By default a page always passes validation; pages with required input override this.
        return true;
    }
    
    
    /**
     * Finish initializing this page.
     * 
     * Implementers of this method should perform work that which cannot be
     * completed during the time when this page's constructor is invoked.
     * An example would be pre-filling input fields with values propagated along
     * from previous wizard pages.
     */
    public void finishInitializing() {}   
    
    
    /**
     * Returns a reference to this page's parent {@link AppBuilderWizard}.
     */
    public AppBuilderWizard getWizard() {
        // Assumes the page sits inside an AppBuilderWizard; before it is added to one this cast
        // fails or returns null.
        return (AppBuilderWizard) getTopLevelAncestor();
    }
}
