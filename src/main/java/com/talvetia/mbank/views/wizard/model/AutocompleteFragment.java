/*
 * Shows one wizard page as a labeled auto-complete text field and writes the user's pick back into
 * that page's data. The activity must implement PageFragmentCallbacks; it is captured in onAttach
 * and used in onCreate to look up the page by the key in the arguments. onCreateView builds the
 * field and fills it from SIMPLE_DATA_KEY, and onViewCreated attaches a default suggestion list.
 * setData can later swap in Entry items through AutoCompleteAdapter, whose filter matches names by
 * substring. Each selection stores the shown text and an index or value, then notifies the page.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.BiDiString;
import com.brirador.util.IndigoUtil;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutocompleteFragment extends Fragment {
    protected static final String ARG_KEY = "key";
    /**
     * Set through setDescription, not through the arguments Bundle; when non-null, onCreateView
     * shows it in the description view.
     */
    protected String description;
    protected Page mPage;
    protected MaterialTextField textInput;
    protected AutoCompleteTextView autoComplete;
    private PageFragmentCallbacks mCallbacks;
    private String mKey;

    public Fragment setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Packs the page key, label hint and image resource into the arguments; an imageResId of -1
     * leaves the layout's own image unchanged.
     */
    public static AutocompleteFragment create(String key, String hint, int imageResId) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);
        args.putInt("IMAGE", imageResId);

        AutocompleteFragment fragment = new AutocompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mKey = args.getString(ARG_KEY);
        // mCallbacks is assigned in onAttach, which the framework runs before onCreate, so this
        // lookup depends on that order.
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String hint = getArguments().getString("HINT");
        // Defaults to -1 when no image was passed, which the check below treats as "keep the
        // layout's image".
        int image = getArguments().getInt("IMAGE", -1);
        View rootView = inflater.inflate(R.layout.fragment_page_autocomplete, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        textInput = (MaterialTextField) rootView.findViewById(R.id.data_field);
        textInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));

        if (hint != null)
            textInput.getLabel().setText(hint);

        if (image > -1)
            textInput.getImage().setImageResource(image);

        textInput.setAllowToggleOnClick(false);
        textInput.getEditText().setGravity(Gravity.CENTER);
        textInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        // The field's edit text is cast to AutoCompleteTextView, so the layout must supply one;
        // onViewCreated and setData both depend on this reference being set here first.
        autoComplete = ((AutoCompleteTextView) textInput.getEditText());
        // Fills the field with the page's stored choice, so returning to the page shows the
        // earlier pick.
        textInput.getEditText().setText(mPage.getData().getString(Page.SIMPLE_DATA_KEY));

        if (description != null) {
            TextView dText = (TextView) rootView.findViewById(R.id.description_field);
            dText.setText(description);
            dText.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Default suggestions come from the states string array; a later setData call replaces
        // both this adapter and the click listener.
        ArrayAdapter adapter =
                new ArrayAdapter
                        (getActivity(), android.R.layout.simple_list_item_1, getContext().getResources().getStringArray(R.array.states));

        autoComplete.setAdapter(adapter);
        // A threshold of 1 opens suggestions after the first typed character.
        autoComplete.setThreshold(1);
        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position counts rows in the currently filtered list, so once text is typed it
                // can differ from the item's place in the full array; it is saved as a decimal
                // string.
                Object selected = adapter.getItem(position);
                mPage.getData().putString(Page.SIMPLE_DATA_KEY, selected.toString());
                mPage.getData().putString(AutocompletePage.INDEX_DATA_KEY, String.valueOf(position));
                mPage.notifyDataChanged();
            }
        });
        textInput.expand();
    }

    /**
     * Replaces the suggestions with the given entries, so it needs autoComplete, which is set only
     * in onCreateView. Choosing an item saves the entry's name as the page value and its value
     * under INDEX_DATA_KEY, then notifies the page.
     */
    public void setData(Entry... entries) {
        List<Entry> simpleList = new ArrayList<>(Arrays.asList(entries));
        AutoCompleteAdapter adapter =
                new AutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, (ArrayList<Entry>) simpleList);

        autoComplete.setAdapter(adapter);
        autoComplete.setThreshold(1);
        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getItem reads the adapter's filtered shownList, so the clicked position maps to
                // the entry that was actually shown.
                Entry selected = adapter.getItem(position);
                mPage.getData().putString(Page.SIMPLE_DATA_KEY, selected.name);
                mPage.getData().putString(AutocompletePage.INDEX_DATA_KEY, selected.value);
                mPage.notifyDataChanged();
            }
        });
    }

    /**
     * Pairs a display name with a stored value; toString returns the name, which is the text the
     * default row view and the text field show.
     */
    public static class Entry {
        String name;
        String value;

        public Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * shownList is what is currently shown, and mOriginalValues holds every entry that filtering
     * starts from. getCount and getItem read shownList, not the superclass array.
     */
    public class AutoCompleteAdapter extends ArrayAdapter<Entry> implements Filterable {

        private ArrayList<Entry> shownList;
        private ArrayList<Entry> mOriginalValues;
        private ArrayFilter mFilter;

        public AutoCompleteAdapter(Context context, int resource, ArrayList<Entry> entries) {
            // The superclass gets its own array copy. Count and items still come from shownList.
            super(context, resource, entries.toArray(new Entry[entries.size()]));
            shownList = entries;
            mOriginalValues = new ArrayList<>(shownList);
        }

        public int getCount() {
            return shownList.size();
        }

        public Entry getItem(int position) {
            return shownList.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ArrayAdapter builds each row from getItem, so the overridden getItem makes the rows
            // follow shownList rather than the superclass array.
            return super.getView(position, convertView, parent);
        }


        /**
         * {@inheritDoc}
         */
        public Filter getFilter() {
            // Created on first request and reused for every later filter call.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * <p>An array filter constrains the content of the array adapter with
         * a prefix. Each item whose name contains neither BiDi form of the
         * supplied prefix is removed from the list.</p>
         */
        private class ArrayFilter extends Filter {
            private final Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Filter calls this method off the UI thread and publishResults on it, which is
                // why the copies of mOriginalValues below are taken under the lock.
                FilterResults results = new FilterResults();

                if (mOriginalValues == null) {
                    synchronized (lock) {
                        mOriginalValues = new ArrayList<>(shownList);
                    }

                }
                // A null or empty prefix yields a fresh copy of every original entry, so clearing
                // the text restores the full list.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Entry> list;
                    synchronized (lock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // The prefix and the names are compared lower-cased. contains() matches
                    // anywhere in the name, not just at the start. Both BiDiString forms of the
                    // prefix are tried.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<Entry> values = mOriginalValues;

                    final int count = values.size();
                    final ArrayList<Entry> newValues = new ArrayList<>(count);

                    for (int i = 0; i < count; i++) {
                        final Entry value = values.get(i);

                        final String name = value.name.toLowerCase();
                        // An entry is added at most once even when both forms match, and the
                        // result keeps the original order.
                        if (name.contains(BiDiString.filter(prefixString)) || name.contains(BiDiString.filterBack(prefixString)))
                            newValues.add(value);
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result becomes an empty list so getCount never reads a null shownList.
                if (results.values != null) {
                    shownList = (ArrayList<Entry>) results.values;
                } else
                    shownList = new ArrayList<>();
                // A count of 0, whether from no match or from an empty original list, leads to
                // invalidation; any match leads to a data-change notice.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }
    }
}
