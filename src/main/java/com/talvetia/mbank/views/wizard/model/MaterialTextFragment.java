/*
 * One-line text input for a wizard page. The fragment looks up its Page by the key in its
 * arguments, shows the page title, hint, optional image and description, and mirrors every edit
 * into the page data under Page.SIMPLE_DATA_KEY. The host must implement PageFragmentCallbacks:
 * onAttach stores the callbacks and onCreate uses them to fetch the page. Subclasses shape the
 * input through two hooks called from onViewCreated. setInputMask runs before the stored text is
 * put back, and setInputType runs last, after the watcher field is set, so a subclass can swap
 * that watcher.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.widget.mask.MaskedEditText;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

/**
 * this is a basic page that is used in wizard, or any page to input one line of text in to a view
 * and load the page's stored value into it, if any
 */

public class MaterialTextFragment extends Fragment {
    /**
     * Bundle key for the page key.
     */
    protected static final String ARG_KEY = "key";
    /**
     * Set through setDescription after create; shown under the field only when not null.
     */
    protected String description;
    /**
     * Read from the PASSWORD argument in onCreateView so that subclasses can use it in
     * setInputType.
     */
    boolean isPass;

    protected MaterialTextField textInput;

    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    protected Page mPage;

    /**
     * Kept in a field so subclasses can remove it in setInputType.
     */
    protected TextWatcherAdapter watcher;

    /**
     * Values go into the arguments bundle so they survive recreation; an image of -1 shows no
     * image.
     */
    public static MaterialTextFragment create(String key, String hint, int image) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);
        args.putInt("IMAGE", image);

        MaterialTextFragment fragment = new MaterialTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mKey = args.getString(ARG_KEY);
        // Relies on onAttach having set mCallbacks.
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        String hint = getArguments().getString("HINT");
        // The -1 default means no image; only values above -1 are applied.
        int image = getArguments().getInt("IMAGE", -1);
        isPass = getArguments().getBoolean("PASSWORD", false);

        View rootView = inflater.inflate(
                R.layout.fragment_page_text, container, false);

        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        // The layout's data_field must hold a MaskedEditText, because onViewCreated casts its edit
        // text to one.
        textInput = (MaterialTextField) rootView.findViewById(R.id.data_field);
        textInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));

        if (hint != null) {
            textInput.getLabel().setText(hint);
        }
        if (image > -1) {
            textInput.getImage().setImageResource(image);
        }

        textInput.setAllowToggleOnClick(false);
        textInput.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        textInput.getEditText().setText(mPage.getData().getString(Page.SIMPLE_DATA_KEY));
        if (description != null) {
            TextView desc = (TextView) rootView.findViewById(R.id.description_field);
            desc.setText(description);
            desc.setVisibility(View.VISIBLE);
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

        // The mask is applied before the stored text is set again, so that text passes through it.
        // The watcher is not attached yet, so this setText neither writes back nor notifies.
        setInputMask((MaskedEditText) textInput.getEditText());
        textInput.getEditText().setText(mPage.getData().getString(Page.SIMPLE_DATA_KEY));
        watcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                String data = null;
                if (editable != null) {
                    data = editable.toString();
                }
                mPage.getData().putString(Page.SIMPLE_DATA_KEY, data);
                // Lets the wizard check completion again after each edit.
                mPage.notifyDataChanged();
            }
        };
        textInput.getEditText().addTextChangedListener(watcher);
        textInput.expand();
        // Runs last so subclasses overriding it can rely on the watcher already being attached.
        setInputType((textInput.getEditText()));
    }

    protected void setInputType(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * No mask by default.
     */
    protected void setInputMask(MaskedEditText editText) {
    }

    public Fragment setDescription(String description) {
        this.description = description;
        return this;
    }

    public boolean isPass() {
        return isPass;
    }
}
