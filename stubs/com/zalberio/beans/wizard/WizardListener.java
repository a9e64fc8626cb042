package com.zalberio.beans.wizard;

import java.util.EventListener;

/**
 * Stand-in for the kit's WizardListener, written from its callers: told of each wizard button.
 */
public interface WizardListener extends EventListener
{
    public void onNext(WizardEvent event);

    public void onPrevious(WizardEvent event);

    public void onFinish(WizardEvent event);

    public void onCancel(WizardEvent event);
}
