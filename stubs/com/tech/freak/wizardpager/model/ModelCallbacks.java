// Stand-in for com.tech.freak.wizardpager.model.ModelCallbacks of the WizardPager fork the app was
// built with (not served): what a page tells its model, and the model its listeners.
package com.tech.freak.wizardpager.model;

public interface ModelCallbacks {
    void onPageDataChanged(Page page);

    void onPageTreeChanged();
}
