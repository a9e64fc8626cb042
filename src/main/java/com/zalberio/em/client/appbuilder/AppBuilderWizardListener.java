package com.zalberio.em.client.appbuilder;

import com.zalberio.beans.wizard.WizardEvent;
import com.zalberio.beans.wizard.WizardListener;

/**
 * Every page of AppBuilderWizard must extend AppBuilderPage, because each handler casts the
 * current page without checking.
 */
public class AppBuilderWizardListener implements WizardListener {
    
    /**
     * Responds to <i>Next</i> events by validating the current page and
     * advancing the wizard to the next page in the wizard.
     */
    public void onNext(WizardEvent event) {
        // Finish initializing the next page and display it.
        AppBuilderPage prevPage = (AppBuilderPage) event.getCurrentPage();
        // The event source is cast to AppBuilderWizard, so this listener only works when
        // registered on that wizard.
        AppBuilderWizard wizard = (AppBuilderWizard) event.getSource();
        if (prevPage.validatePage()) {
            // The wizard advances only after validation passes; a failed page keeps the user where
            // they are and shows its own message.
            wizard.next();
            AppBuilderPage nextPage = (AppBuilderPage) wizard.getCurrentPage();
            // finishInitializing runs on the page just reached, after the previous page has stored
            // its results, so it can read values such as the title.
            nextPage.finishInitializing();
        }
    }
    
    
    /**
     * Responds to <i>Previous</i> events by returning the wizard to the
     * previous page in the wizard.
     */
    public void onPrevious(WizardEvent event) {
        AppBuilderWizard wizard = (AppBuilderWizard) event.getSource();    
        // Going back does no validation and does not clear stored properties, so returning and
        // leaving again re-validates and overwrites them.
        wizard.previous();
    }
    
    
    /**
     * Responds to <i>Cancel</i> events by clearing the captured properties
     * and cancelling this wizard.
     */
    public void onCancel(WizardEvent event) {
        AppBuilderWizard wizard = (AppBuilderWizard) event.getSource();    
        // The properties are cleared before cancelling so getAppProperties returns null after a
        // cancel, as its contract promises.
        wizard.setAppProperties(null);
        wizard.cancel();
    }
    
    
    /**
     * Responds to <i>Finish</i> events by validating the current page and
     * then finishing this wizard.
     */
    public void onFinish(WizardEvent event) {
        AppBuilderPage currentPage = (AppBuilderPage) event.getCurrentPage();
        AppBuilderWizard wizard = (AppBuilderWizard) event.getSource();
        // Only the current page is validated on Finish; earlier pages were validated on their
        // Next.
        if (currentPage.validatePage()) {
            wizard.finish();
        }    
    }

}
