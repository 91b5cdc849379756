/*
 * A number field whose click opens the system contact picker instead of taking typed text, built
 * on MaterialNumberFragment's view. pickContact sends an ACTION_PICK request limited to phone
 * entries. onActivityResult reads the returned row: the contact's name goes into the page data
 * under NAME_DATA_KEY and into the field label, and the phone number, reduced by
 * TextUtil.numbersOf, goes into the field's text.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.brirador.util.TextUtil;

public class ContactPickerFragment extends MaterialNumberFragment {
    private static final int PICK_CONTACT = 1818;

    public static MaterialNumberFragment create(String key, String hint, int image) {
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("HINT", hint);
        // An image of -1 selects the built-in contact icon; any other resource id is passed
        // through.
        args.putInt("IMAGE", image == -1 ? R.drawable.ic_contact : image);

        ContactPickerFragment fragment = new ContactPickerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static final String NAME_DATA_KEY = "NAME_DATA_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Text entry on click is turned off, so a tap runs pickContact instead.
        textInput.setAllowTextOnClick(false);
        textInput.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickContact();
            }
        });
        return view;
    }

    private void pickContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The phone content type makes the picker return a phone row, which is why
            // onActivityResult can read both the number and the display name from the same cursor.
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int retCode, Intent data) {
        // Results with other request codes, and cancelled results, fall through without touching
        // the field or the page data.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (retCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                    Log.d("phone number", cursor.getString(phoneIndex));
                    mPage.getData().putString(NAME_DATA_KEY, cursor.getString(nameIndex));
                    textInput.getLabel().setText(cursor.getString(nameIndex));
                    String phoneNumber = TextUtil.numbersOf(cursor.getString(phoneIndex));
                    // The cursor is closed only after the last read from it.
                    cursor.close();
                    // Replace the "98" country code with a local leading zero
                    if (phoneNumber.startsWith("98")) {
                        // A result of 98 followed by ten digits becomes 0 followed by the same ten
                        // digits, eleven in all.
                        phoneNumber = "0" + phoneNumber.substring(2);
                    }
                    textInput.getEditText().setText(phoneNumber);
                }
                break;
        }
    }
}
