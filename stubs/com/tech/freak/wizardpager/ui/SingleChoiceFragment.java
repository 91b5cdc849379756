// Stand-in for com.tech.freak.wizardpager.ui.SingleChoiceFragment of the WizardPager fork (not
// served): the page title over a single-choice list of a SingleFixedChoicePage's choices; a pick is
// stored in the page and reported to the wizard.
package com.tech.freak.wizardpager.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a SingleFixedChoicePage, looked up by its key through the host activity, as a title above
 * a single-choice list built in code. A tapped row stores its text and position in the page, then
 * notifies it. The list is refilled from the page's choices, and the row equal to the stored value
 * is checked; if none matches, the check is cleared. onAttach must run before onCreate, because
 * the lookup goes through the activity's callbacks.
 */
public class SingleChoiceFragment extends ListFragment {
    private static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    private SingleFixedChoicePage mPage;
    private ArrayAdapter<String> mAdapter;

    public static SingleChoiceFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof PageFragmentCallbacks))
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        mCallbacks = (PageFragmentCallbacks) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = (SingleFixedChoicePage) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText(mPage.getTitle());
        root.addView(title);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice,
                android.R.id.text1, new ArrayList<String>());
        setListAdapter(mAdapter);
        showChoices();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mPage.setValue(mAdapter.getItem(position), String.valueOf(position));
        mPage.notifyDataChanged();
    }

    public Page page() {
        return mPage;
    }

    /** Replaces the page's choices (and the list, once shown) with these. */
    public void setChoices(List<String> choices) {
        mPage.setChoices(choices.toArray(new String[choices.size()]));
        if (mAdapter != null)
            showChoices();
    }

    private void showChoices() {
        mAdapter.clear();
        for (int i = 0; i < mPage.getOptionCount(); i++)
            mAdapter.add(mPage.getOptionAt(i));
        String value = mPage.getData().getString(Page.SIMPLE_DATA_KEY);
        int checked = value == null ? -1 : mAdapter.getPosition(value);
        if (checked >= 0)
            getListView().setItemChecked(checked, true);
        else
            getListView().clearChoices();
    }
}
