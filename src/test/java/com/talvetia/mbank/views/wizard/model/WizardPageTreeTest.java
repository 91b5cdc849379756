/*
 * Builds a wizard model shaped like the transfer wizard. A "type" branch leads either to selfEula
 * or othersEula, both titled "dest", and then to one shared "amount" page, starting on "self". The
 * test switches the branch to "others" and checks one tree-change callback, the new page sequence,
 * and the selected option index. It also checks that the new branch's page completes once its
 * simple data holds "true", and that the two "dest" pages have distinct keys that findByKey
 * resolves.
 */
package com.talvetia.mbank.views.wizard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.BranchPage;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
public class WizardPageTreeTest {
    /**
     * Assigned inside onNewRootPageList, so the test compares against the very page objects the
     * model holds.
     */
    EulaPage selfEula, othersEula, amount;
    BranchPage type;
    int treeChanges;

    // The shape of the transfer wizard: a type branch whose branches share a page, and two pages
    // with the same title.
    AbstractWizardModel model() {
        return new AbstractWizardModel(RuntimeEnvironment.getApplication()) {
            @Override
            protected PageList onNewRootPageList() {
                selfEula = new EulaPage(this, "dest");
                othersEula = new EulaPage(this, "dest");
                amount = new EulaPage(this, "amount");
                // The same amount object is passed to both branches, so either dest page is
                // followed by that one page.
                type = new BranchPage(this, "type")
                        .addBranch("self", selfEula, amount)
                        .addBranch("others", othersEula, amount)
                        .setValue("self");
                return new PageList(type);
            }
        };
    }

    @Test
    public void pickingABranchLeadsThroughItsPages() {
        AbstractWizardModel model = model();
        model.registerListener(new ModelCallbacks() {
            public void onPageDataChanged(Page page) { }
            public void onPageTreeChanged() { treeChanges++; }
        });
        assertEquals(Arrays.<Page>asList(type, selfEula, amount), model.getCurrentPageSequence());

        // The branch change is announced with notifyDataChanged, and the listener must then have
        // counted exactly one tree change.
        type.setValue("others", "1");
        type.notifyDataChanged();
        assertEquals(1, treeChanges);
        assertEquals(Arrays.<Page>asList(type, othersEula, amount), model.getCurrentPageSequence());
        // "others" is the second branch added, so its option index is 1.
        assertEquals(1, type.getSelectedOption());
        assertFalse(othersEula.isCompleted());
        othersEula.setKeyValue(Page.SIMPLE_DATA_KEY, "true");
        assertTrue(othersEula.isCompleted());

        // each page has its own key, so a fragment finds its own page
        assertNotEquals(selfEula.getKey(), othersEula.getKey());
        assertSame(othersEula, model.findByKey(othersEula.getKey()));
    }
}
