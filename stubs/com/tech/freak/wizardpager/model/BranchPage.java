// Stand-in for com.tech.freak.wizardpager.model.BranchPage of the WizardPager fork (not served): a
// choice page whose chosen value decides which pages come after it.
package com.tech.freak.wizardpager.model;

import java.util.ArrayList;
import java.util.List;

public class BranchPage extends SingleFixedChoicePage {
    private final List<String> mBranchChoices = new ArrayList<>();
    private final List<PageList> mBranchPages = new ArrayList<>();

    public BranchPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /** Adds a choice and the pages that follow when it is picked (none is allowed). */
    public BranchPage addBranch(String choice, Page... childPages) {
        mBranchChoices.add(choice);
        mBranchPages.add(new PageList(childPages));
        mChoices.add(choice);
        return this;
    }

    @Override
    public BranchPage setValue(String value) {
        super.setValue(value);
        return this;
    }

    /** A new choice changes the pages that follow, so the tree is reported changed too. */
    @Override
    public void notifyDataChanged() {
        mCallbacks.onPageTreeChanged();
        super.notifyDataChanged();
    }

    @Override
    void flattenCurrentPageSequence(List<Page> dest) {
        super.flattenCurrentPageSequence(dest);
        int branch = mBranchChoices.indexOf(mData.getString(SIMPLE_DATA_KEY));
        if (branch < 0)
            return;
        for (Page page : mBranchPages.get(branch))
            page.flattenCurrentPageSequence(dest);
    }

    @Override
    void collectPages(List<Page> dest) {
        super.collectPages(dest);
        for (PageList pages : mBranchPages)
            for (Page page : pages)
                page.collectPages(dest);
    }
}
