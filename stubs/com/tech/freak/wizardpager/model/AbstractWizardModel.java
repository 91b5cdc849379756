// Stand-in for com.tech.freak.wizardpager.model.AbstractWizardModel of the WizardPager fork the app
// was built with (not served): a wizard's page tree, the page sequence its current values lead
// through, and the listeners it passes page changes on to.
package com.tech.freak.wizardpager.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public abstract class AbstractWizardModel implements ModelCallbacks {
    protected Context mContext;
    private final List<ModelCallbacks> mListeners = new ArrayList<>();
    private final PageList mRootPageList;
    private final List<Page> mAllPages = new ArrayList<>();

    public AbstractWizardModel(Context context) {
        mContext = context;
        mRootPageList = onNewRootPageList();
        // A page may sit in several branches and two pages may share a title: each page instance
        // gets a key of its own, in tree order, so the same tree always gets the same keys.
        List<Page> pages = new ArrayList<>();
        for (Page page : mRootPageList)
            page.collectPages(pages);
        IdentityHashMap<Page, Boolean> seen = new IdentityHashMap<>();
        Set<String> keys = new HashSet<>();
        for (Page page : pages) {
            if (seen.put(page, true) != null)
                continue;
            String key = page.getTitle();
            for (int n = 2; !keys.add(key); n++)
                key = page.getTitle() + "#" + n;
            page.setKey(key);
            mAllPages.add(page);
        }
    }

    protected abstract PageList onNewRootPageList();

    @Override
    public void onPageDataChanged(Page page) {
        for (ModelCallbacks listener : new ArrayList<>(mListeners))
            listener.onPageDataChanged(page);
    }

    @Override
    public void onPageTreeChanged() {
        for (ModelCallbacks listener : new ArrayList<>(mListeners))
            listener.onPageTreeChanged();
    }

    public Page findByKey(String key) {
        for (Page page : mAllPages)
            if (page.getKey().equals(key))
                return page;
        return null;
    }

    public void registerListener(ModelCallbacks listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(ModelCallbacks listener) {
        mListeners.remove(listener);
    }

    /** The pages in the order the current values lead through the tree, worked out anew each time. */
    public List<Page> getCurrentPageSequence() {
        ArrayList<Page> sequence = new ArrayList<>();
        for (Page page : mRootPageList)
            page.flattenCurrentPageSequence(sequence);
        return sequence;
    }
}
