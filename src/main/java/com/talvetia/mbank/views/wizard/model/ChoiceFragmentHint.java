/*
 * Lists one wizard page's options as a single-choice list with each option's hint beneath it, and
 * writes a click back to that page. The page key travels in the fragment arguments. onCreate
 * resolves it through the host activity captured in onAttach, the views are built from the page,
 * and each click updates the page and notifies the wizard.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.ArrayList;

/**
 * The choices of a ChoicePageHint as a single-choice list, each with its hint under it. A pick is
 * stored in the page under "_" and reported to the wizard.
 */
public class ChoiceFragmentHint extends ListFragment {
    protected static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    private ChoicePageHint mPage;

    /**
     * The key goes in the arguments rather than a field, so a fragment the system re-creates can
     * still find its page.
     */
    public static ChoiceFragmentHint create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        ChoiceFragmentHint fragment = new ChoiceFragmentHint();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach if the host cannot supply pages, instead of failing later at the lookup
        // in onCreate.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mCallbacks having been set in onAttach; a page of another type under this key
        // throws ClassCastException.
        mPage = (ChoicePageHint) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page_choice_hint, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        ((ListView) rootView.findViewById(android.R.id.list)).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ArrayList<String> choices = new ArrayList<>();
        for (int i = 0; i < mPage.getOptionCount(); i++)
            choices.add(mPage.getOptionAt(i));

        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, choices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows may be recycled, so the hint is set on every call; otherwise a reused row
                // would keep its previous hint.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text2)).setText(mPage.getHintAt(position));
                return row;
            }
        });

        // Restores the check from the stored text. With options A, B, C and B stored, this is 1.
        // If nothing is stored or the value is not among the options, it is -1 and every row stays
        // unchecked.
        int checked = choices.indexOf(mPage.getData().getString("_"));
        if (checked >= 0)
            getListView().setItemChecked(checked, true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The option's text is stored, not its position, and that text is what onViewCreated later
        // matches with indexOf.
        mPage.setValue(mPage.getOptionAt(position));
        mPage.notifyDataChanged();
    }
}
