// Stand-in for com.tech.freak.wizardpager.model.PageList of the WizardPager fork (not served): the
// pages of one level of a wizard's page tree, in order.
package com.tech.freak.wizardpager.model;

import java.util.ArrayList;
import java.util.Arrays;

public class PageList extends ArrayList<Page> {
    public PageList(Page... pages) {
        super(Arrays.asList(pages));
    }
}
