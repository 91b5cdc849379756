/*
 * Collects a utility bill's bill number and payment number, either typed or read from a barcode
 * scan, and checks them with BillInfoBean. Each edit of either field runs validateBill on the
 * digits of both fields. A verified pair shows the amount and service in the read-only value field
 * and stores both numbers, the price and the service label in the page's data. Any failure clears
 * the display and blanks those four keys, and every path ends with notifyDataChanged. The activity
 * must implement PageFragmentCallbacks and is captured in onAttach before onCreate uses it.
 */
package com.talvetia.mbank.views.wizard.model;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.BarcodeScannerActivity;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.util.AppUtil;
import com.talvetia.util.BillInfoBean;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

public class BillInfoFragment extends Fragment {

    protected static final String ARG_KEY = "key";

    protected MaterialTextField billNoInput, payNoInput, billValueInput;
    protected Page mPage;
    protected FloatingActionButton scanButton;
    /**
     * Field whose text changed last; onGlobalLayout gives it focus back once and then clears it.
     */
    protected View lastFocus;
    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    /**
     * The layout's original label, kept so clearBillView can restore it after a service name has
     * replaced it.
     */
    private CharSequence billValueLabel;

    public static BillInfoFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        BillInfoFragment fragment = new BillInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mKey = args.getString(ARG_KEY);
        // Depends on mCallbacks being set in onAttach, which the framework calls first.
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_page_bill_info, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        billNoInput = (MaterialTextField) rootView.findViewById(R.id.bill_no_field);
        billNoInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        billNoInput.setAllowToggleOnClick(false);
        billNoInput.getEditText().setGravity(Gravity.CENTER);
        billNoInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        // Filled from the page data under the same keys that validateBill writes.
        billNoInput.getEditText().setText(mPage.getData().getString("BILL_NO_DATA_KEY"));
        billNoInput.getImage().setImageResource(R.drawable.ic_bill);

        payNoInput = (MaterialTextField) rootView.findViewById(R.id.pay_no_field);
        payNoInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        payNoInput.setAllowToggleOnClick(false);
        payNoInput.getEditText().setGravity(Gravity.CENTER);
        payNoInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        payNoInput.getEditText().setText(mPage.getData().getString("PAY_NO_DATA_KEY"));
        payNoInput.getImage().setImageResource(R.drawable.ic_bill);

        billValueInput = (MaterialTextField) rootView.findViewById(R.id.bill_value_field);
        // Read before any change, so the label clearBillView restores is the layout's own text.
        billValueLabel = billValueInput.getLabel().getText();
        billValueInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        billValueInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        billValueInput.getEditText().setGravity(Gravity.CENTER);
        billValueInput.setAllowToggleOnClick(false);
        // The value field only displays results: clicks neither toggle it nor start text entry,
        // and touch gives it no focus.
        billValueInput.setAllowTextOnClick(false);
        billValueInput.getEditText().setFocusableInTouchMode(false);
        billValueInput.getEditText().setFocusableInTouchMode(false);
        billValueInput.getImage().setImageResource(R.drawable.ic_money);

        scanButton = (FloatingActionButton) rootView.findViewById(R.id.fab_scan_barcode);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanAction();
            }
        });

        // After a layout pass, if this page is the one on screen, focus goes back to the field
        // last edited. Resetting lastFocus makes this happen once per edit, so later layouts do
        // not pull focus.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mCallbacks != null) {
                    if (mCallbacks.onGetCurrentPage() == mPage) {

                        if (lastFocus != null) {
                            lastFocus.requestFocus();
                            lastFocus = null;
                        }
                    }
                }
            }
        });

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

        // The text is set before the watcher is added, so restoring a saved value does not run
        // validateBill.
        billNoInput.getEditText().setText(mPage.getData().getString("BILL_NO_DATA_KEY"));
        billNoInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers pass the digits of both fields, payment first, so an edit to
                // either field re-checks the pair.
                lastFocus = billNoInput.getEditText();
                validateBill(TextUtil.numbersOf(payNoInput.getEditText().getText().toString()),
                        TextUtil.numbersOf(billNoInput.getEditText().getText().toString()));
            }
        });

        billNoInput.setExpandListener(new MaterialTextField.OnExpandListener() {
            @Override
            public void expand(boolean state) {
                // Asks the parent to lay out and redraw after the field expands or collapses; the
                // cast requires the parent to be a RelativeLayout.
                billNoInput.getParent().requestLayout();
                ((RelativeLayout) billNoInput.getParent()).invalidate();
            }
        });

        payNoInput.getEditText().setText(mPage.getData().getString("PAY_NO_DATA_KEY"));
        payNoInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lastFocus = payNoInput.getEditText();
                validateBill(TextUtil.numbersOf(payNoInput.getEditText().getText().toString()),
                        TextUtil.numbersOf(billNoInput.getEditText().getText().toString()));
            }
        });

        billValueInput.expand();
        payNoInput.expand();
        billNoInput.expand();

    }

    private void scanAction() {
        // Scanning needs the CAMERA permission; when it is denied, the activity, cast to
        // BaseActivity, shows a snack message instead.
        AppUtil.check(getActivity(), new PermissionResultSingleListener() {
            @Override
            public void permissionResult(PermissionBean permission) {
                if(permission.isGranted()) {
                    scan();
                } else
                    ((BaseActivity)getActivity()).snackMessage(R.string.scanner_permission_message);
            }
        }, Manifest.permission.CAMERA);
    }

    private void scan() {
        Intent i = new Intent(getActivity(), BarcodeScannerActivity.class);
        // Passes the button's on-screen center and a color under the REVEAL_ extras for the
        // scanner activity to use.
        i.putExtra("REVEAL_START_LOCATION", IndigoUtil.centerOnScreen(scanButton));
        i.putExtra("REVEAL_COLOR", getResources().getColor(R.color.light_blue_400));
        // 2020 is the request code that onActivityResult checks for.
        startActivityForResult(i, 2020);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 2020) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                try {
                    String code = extras.getString("BUNDLE_SCANNED_CODE");
                    // The scanned code is split by position: characters 0 to 12 become the bill
                    // number, and characters 13 to 25, with leading zeros removed, become the
                    // payment number. A missing code or one shorter than 26 characters throws
                    // inside the try and is reported as an invalid bill.
                    String billNo = code.substring(0, 13);
                    String payNo = TextUtil.removeLeadingZeros(code.substring(13, 26));

                    // Each setText fires that field's watcher, so validateBill runs twice: the
                    // first run still sees the old payment number, and the second sees both
                    // scanned values.
                    billNoInput.getEditText().setText(billNo);
                    payNoInput.getEditText().setText(payNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    BusProvider.getInstance().post(new Events.WizardErrorEvent(getActivity().getString(R.string.message_invalid_bill)));
                }
            }
        }
    }

    private void validateBill(String paymentId, String billId) {

        // Lengths are counted on the digit-only strings: the payment id needs 6 to 13 digits and
        // the bill id at least 12. For example, a 5-digit payment id fails here, clears the value
        // field and blanks all four keys without posting a message.
        if (paymentId.length() < 6 || paymentId.length() > 13 || billId.length() < 12) {
            clearBillView();

            mPage.getData().putString("PAY_NO_DATA_KEY", "");
            mPage.getData().putString("BILL_NO_DATA_KEY", "");
            mPage.getData().putString("BILL_PRICE_DATA_KEY", "");
            mPage.getData().putString("BILL_TYPE_DATA_KEY", "");
            mPage.notifyDataChanged();

            return;
        }

        // The bill id is brought to 13 characters with '0' as the fill before BillInfoBean checks
        // it, so a 12-digit id gets one fill character.
        String billNo = TextUtil.makeFixLen(billId, 13, '0');

        BillInfoBean bill = new BillInfoBean(paymentId, billNo);

        if (bill.getError() == BillInfoBean.BillErrorMessage.Bill_Verified) {
            // Cost and icon are set first because the price and type stored below are read back
            // from the value field's text and label.
            setBillServiceCost(bill.getAmount());
            setBillServiceIcon(bill.getService());

            mPage.getData().putString("PAY_NO_DATA_KEY", paymentId);
            mPage.getData().putString("BILL_NO_DATA_KEY", TextUtil.makeFixLen(billId, 13, '0'));
            mPage.getData().putString("BILL_PRICE_DATA_KEY", billValueInput.getEditText().getText().toString());
            mPage.getData().putString("BILL_TYPE_DATA_KEY", billValueInput.getLabel().getText().toString());

            // A WizardErrorEvent is posted on success as well, carrying the valid-bill message.
            BusProvider.getInstance().post(new Events.WizardErrorEvent(getActivity().getString(R.string.message_valid_bill)));
        } else {
            // This is only an initial value; the switch replaces it, and any error other than the
            // four bill-id and payment-id cases gets the general invalid-bill message.
            int messageId = R.string.message_invalid_payment_id;

            switch (bill.getError()) {
                case BillId_Lenght_Invalid:
                case BillId_Is_Not_Correct:
                    messageId = R.string.message_invalid_bill_id;
                    break;
                case PaymentId_Lenght_Invalid:
                case PaymentId_Is_Not_Correct:
                    messageId = R.string.message_invalid_payment_id;
                    break;
                default:
                    messageId = R.string.message_invalid_bill;

            }

            // This branch posts a message before clearing, unlike the length check above, which
            // clears silently.
            BusProvider.getInstance().post(new Events.WizardErrorEvent(getActivity().getString(messageId)));
            clearBillView();
            mPage.getData().putString("PAY_NO_DATA_KEY", "");
            mPage.getData().putString("BILL_NO_DATA_KEY", "");
            mPage.getData().putString("BILL_PRICE_DATA_KEY", "");
            mPage.getData().putString("BILL_TYPE_DATA_KEY", "");
        }

        // Shared by the verified and the rejected branch; the length failure has already notified
        // and returned.
        mPage.notifyDataChanged();
    }

    private void clearBillView() {
        billValueInput.getEditText().setText("");
        billValueInput.getLabel().setText(billValueLabel);
        billValueInput.getImage().setImageResource(R.drawable.ic_money);
    }

    private void setBillServiceCost(long billCost) {

        // The formatted text is also what validateBill later stores under BILL_PRICE_DATA_KEY.
        billValueInput.getEditText().setText(TextUtil.formatAsPrice(billCost));

    }

    private void setBillServiceIcon(int serviceId) {
        String serviceName;
        int imageId;

        // Service ids 1 to 7 and 9 get a name and icon, with 6 and 7 sharing one. Id 8 and any
        // other id fall to the default "..." label and the money icon, and that label is then
        // stored as the bill type.
        switch (serviceId) {
            case 1:
                serviceName = getString(R.string.bill_water);
                imageId = R.drawable.ic_water;
                break;
            case 2:
                serviceName = getString(R.string.bill_electric);
                imageId = R.drawable.ic_power;
                break;
            case 3:
                serviceName = getString(R.string.bill_gas);
                imageId = R.drawable.ic_gas;
                break;
            case 4:
                serviceName = getString(R.string.bill_phone);
                imageId = R.drawable.ic_telecome;
                break;
            case 5:
                serviceName = getString(R.string.bill_mobile);
                imageId = R.drawable.ic_hamrahe_avval;
                break;
            case 6:
            case 7:
                serviceName = getString(R.string.bill_mayoralty);
                imageId = R.drawable.ic_maior;
                break;
            case 9:
                serviceName = getString(R.string.bill_police);
                imageId = R.drawable.ic_police;
                break;
            default:
                serviceName = "...";
                imageId = -1;
        }

        billValueInput.getLabel().setText(serviceName);

        if (imageId != -1) {
            billValueInput.getImage().setImageResource(imageId);
        } else {
            billValueInput.getImage().setImageResource(R.drawable.ic_money);
        }

    }

}
