// Stand-in for com.tech.freak.wizardpager.ui.PageFragmentCallbacks of the WizardPager fork (not
// served): what a page's fragment asks of the wizard's activity.
package com.tech.freak.wizardpager.ui;

import com.tech.freak.wizardpager.model.Page;

public interface PageFragmentCallbacks {
    Page onGetPage(String key);

    Page onGetCurrentPage();
}
