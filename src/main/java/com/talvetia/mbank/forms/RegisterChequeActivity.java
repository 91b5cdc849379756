/*
 * Collects the data for registering a cheque and sends it as a RegisterChequeRequest. onCreate
 * wires the form: an account spinner filled from AccountsDao, a sayad id field whose tap starts a
 * camera-permission check and barcode scan, an amount field with a CurrencyWatcher, a read-only
 * due date filled by a date picker, behalf and description fields, and a customer type spinner
 * with id and name fields. The spinner listeners store the chosen account and type in fields that
 * accept reads. accept checks the inputs in a fixed order and shows the first failure as a snack
 * message; if all pass, it builds and sends the request, and once the packet is sent the screen
 * closes.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.views.wizard.model.CurrencyWatcher;
import com.talvetia.messages.model.CustomerDto;
import com.talvetia.messages.model.RegisterChequeRequest;
import com.talvetia.util.AppUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.JalaliCalendar;
import com.brirador.util.TextUtil;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RegisterChequeActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
	/**
	 * Set by the account spinner's listener. It stays null until a selection is reported, and
	 * accept rejects a null account with its first message.
	 */
	private AccountModel account = null;
	private CustomAccountAdapter accountAdapter;

	/**
	 * Label of the chosen customer type. accept compares it against the string resources to pick
	 * the CustomerDto.Type.
	 */
	private String type = null;
	private CustomerTypeAdapter typeAdapter;

	private MaterialTextField sayadIdField, amountField, dueDateField, behalfField, descField, customerId, customerName;

	private DatePickerDialog dueDateDialog;
	private AppCompatButton acceptButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_cheque);
		coloredStatus(R.color.colorActionBar);

		final Spinner accountSpinner = (Spinner) findViewById(R.id.account_spinner);
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				account = accountAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Every account that AccountsDao loads is listed. An empty list leaves account null.
		accountSpinner.setAdapter(accountAdapter = new CustomAccountAdapter(this,
				new AccountsDao(this).loadAllAccounts()));

		sayadIdField = (MaterialTextField) findViewById(R.id.sayad_id_field);
		sayadIdField.getEditText().setTypeface(yekanFace());
		sayadIdField.getLabel().setTypeface(regularFace());
		// Tap handling goes to scanAction instead of the field's own toggle or text behaviour.
		sayadIdField.setAllowToggleOnClick(false);
		sayadIdField.setAllowTextOnClick(false);
		sayadIdField.setUserClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanAction();
			}
		});

		amountField = (MaterialTextField) findViewById(R.id.sayad_amount_field);
		amountField.getEditText().setTypeface(yekanFace());
		amountField.getLabel().setTypeface(regularFace());
		// accept does not read this text raw: it passes it through TextUtil.numbersOf before
		// Long.parseLong.
		amountField.getEditText().addTextChangedListener(new CurrencyWatcher(amountField.getEditText()));
		amountField.setAllowToggleOnClick(false);

		dueDateField = (MaterialTextField) findViewById(R.id.du_date_field);

		JalaliCalendar jc = new JalaliCalendar();
		// The dialog is made once and seeded with the year, month and day read from a new
		// JalaliCalendar. This activity is its OnDateSetListener, so a picked date lands in
		// onDateSet.
		dueDateDialog = DatePickerDialog.newInstance(this, RegisterChequeActivity.this, jc.get(Calendar.YEAR),
				jc.get(Calendar.MONTH), jc.get(Calendar.DAY_OF_MONTH));

		dueDateField.setAllowToggleOnClick(false);
		dueDateField.getLabel().setTypeface(regularFace());
		// With no input type and no focus the keyboard never opens for the due date, so its text
		// is set only by onDateSet.
		dueDateField.getEditText().setInputType(InputType.TYPE_NULL);
		dueDateField.getEditText().setFocusable(false);
		dueDateField.getEditText().setFocusableInTouchMode(false);
		dueDateField.getEditText().setGravity(Gravity.CENTER);
		dueDateField.getEditText().setTypeface(yekanFace());

		dueDateField.setUserClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap on a collapsed field only expands it. A tap on an expanded field
				// opens the picker.
				if(!dueDateField.isExpanded()) {
					dueDateField.toggle();
				} else {
					dueDateDialog.show(getSupportFragmentManager(), "datepicker");
				}
			}
		});

		behalfField = (MaterialTextField) findViewById(R.id.sayad_behalf_field);
		behalfField.getEditText().setTypeface(regularFace());
		behalfField.getLabel().setTypeface(regularFace());
		behalfField.setAllowToggleOnClick(false);

		descField = (MaterialTextField) findViewById(R.id.sayad_desc_field);
		descField.getEditText().setTypeface(regularFace());
		descField.getLabel().setTypeface(regularFace());
		descField.setAllowToggleOnClick(false);

		final Spinner customerTypeSpinner = (Spinner) findViewById(R.id.customer_type_spinner);
		customerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				type = typeAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The order here sets the spinner positions. accept maps the chosen label back by its
		// text, so these strings must stay the ones accept compares against.
		List<String> customerTypes = new ArrayList<>();
		customerTypes.add(getString(R.string.indivisual));
		customerTypes.add(getString(R.string.legal));
		customerTypes.add(getString(R.string.foreigner));
		customerTypeSpinner.setAdapter(typeAdapter = new CustomerTypeAdapter(this, customerTypes));

		customerId = (MaterialTextField) findViewById(R.id.customer_id_field);
		customerId.getEditText().setTypeface(yekanFace());
		customerId.getLabel().setTypeface(regularFace());
		customerId.setAllowToggleOnClick(false);

		customerName = (MaterialTextField) findViewById(R.id.customer_name_field);
		customerName.getEditText().setTypeface(regularFace());
		customerName.getLabel().setTypeface(regularFace());
		customerName.setAllowToggleOnClick(false);

		acceptButton = (AppCompatButton) findViewById(R.id.accept_button);
		acceptButton.setTypeface(yekanFace());
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});
	}

	@Override
	protected void setupView() {
		// After 100 ms the back action is enabled and all seven text fields are expanded, so the
		// first tap on the due date already opens the picker.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activeBack();
				sayadIdField.expand();
				amountField.expand();
				dueDateField.expand();
				behalfField.expand();
				descField.expand();
				customerId.expand();
				customerName.expand();
			}
		}, 100);
	}

	@Override
	protected void onActionBarClicked(View view, int action) {
		onBackPressed();
	}

	//////// date picker
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		// The month is zero-based, hence the +1. Year 1399, month 0, day 5 gives "1399/01/05". The
		// digits are always written as ASCII, and the text is sent as
		// doDate unchanged.
		dueDateField.getEditText().setText(String.format(Locale.US,
				"%d/%02d/%02d", year, month + 1, day));
	}

	//////// scanner

	private void scanAction() {
		// Scanning needs the CAMERA permission. When it is refused the user gets a message and
		// nothing is scanned.
		PermissionResultSingleListener listener = new PermissionResultSingleListener() {
			@Override
			public void permissionResult(PermissionBean permissionBean) {
				if(permissionBean.isGranted()) {
					scan();
				} else {
					snackMessage(R.string.scanner_permission_message);
				}
			}
		};
		AppUtil.check(RegisterChequeActivity.this, listener, Manifest.permission.CAMERA);
	}

	private void scan() {
		// Request code 2020 is the one onActivityResult checks. The scanned text comes back under
		// BUNDLE_SCANNED_CODE.
		Intent i = new Intent(this, BarcodeScannerActivity.class);
		i.putExtra("BUNDLE_SCAN_QR", true);
		i.putExtra("REVEAL_COLOR", getResources().getColor(R.color.light_blue_400));
		startActivityForResult(i, 2020);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful 2020 result that has extras is used. The scanned code replaces
		// whatever the sayad field held, and any exception while reading it is printed and
		// dropped.
		if(resultCode == RESULT_OK) {
			if(requestCode == 2020) {
				final Bundle bundle = data.getExtras();
				if(bundle != null) {
					try {
						String code = bundle.getString("BUNDLE_SCANNED_CODE");
						sayadIdField.getEditText().setText(code);

					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//////// submit

	private void accept() {
		IndigoUtil.hideKeyboard(sayadIdField);
		String sayadId = sayadIdField.getEditText().getText().toString();
		String amount = TextUtil.numbersOf(amountField.getEditText().getText().toString());
		String dueDate = dueDateField.getEditText().getText().toString();
		String behalf = behalfField.getEditText().getText().toString();
		String desc = descField.getEditText().getText().toString();
		String cId = customerId.getEditText().getText().toString();
		String cName = customerName.getEditText().getText().toString();

		String msg = null;
		// Checks run in this order and only the first failure is reported. A sayad id needs at
		// least 16 characters; every other value only has to be non-empty, the amount as returned
		// by TextUtil.numbersOf.
		if(account == null)
			msg = getString(R.string.message_select_account);
		else if(sayadId.length() < 16)
			msg = getString(R.string.message_invalid_sayad_id);
		else if(TextUtils.isEmpty(amount))
			msg = getString(R.string.message_invalid_amount);
		else if(TextUtils.isEmpty(dueDate))
			msg = getString(R.string.message_invalid_cheque_date);
		else if(TextUtils.isEmpty(behalf))
			msg = getString(R.string.message_input_behalf);
		else if(TextUtils.isEmpty(desc))
			msg = getString(R.string.message_input_description);
		else if(TextUtils.isEmpty(type))
			msg = getString(R.string.message_select_customer_type);
		else if(TextUtils.isEmpty(cId))
			msg = getString(R.string.message_invalid_customer_no);
		else if(TextUtils.isEmpty(cName))
			msg = getString(R.string.message_input_name);

		// An empty msg means every check passed.
		if(TextUtils.isEmpty(msg)) {
			CustomerDto customerDto = new CustomerDto.Builder()
					.id(cId)
					.name(cName)
					.type((type.equals(getString(R.string.indivisual))) ?
							CustomerDto.Type.individual :
							(type.equals(getString(R.string.legal)) ?
									CustomerDto.Type.legal :
									CustomerDto.Type.foreigner)
					)
					.build();
			// The request carries exactly one customer, the one entered on this form.
			List<CustomerDto> customers = new ArrayList<>();
			customers.add(customerDto);
			// The account number goes through the same TextUtil.formatAsKosar call used for the
			// spinner rows. The amount must fit in a long, or Long.parseLong throws.
			RegisterChequeRequest message = new RegisterChequeRequest.Builder()
					.account(TextUtil.formatAsKosar(account.getNumber()))
					.sayad(sayadId)
					.amount(Long.parseLong(amount))
					.doDate(dueDate)
					.behalf(behalf)
					.description(desc)
					.customers(customers)
					.build();
			// The screen stays open until sendComplete reports the packet as sent.
			request(Actions.REGISTER_CHEQUE_REQUEST).message(message).send();
		} else {
			snackMessage(msg);
		}
	}

	@Override
	public void sendComplete(PacketSentEvent event) {
		// The base handling runs first, then the form closes.
		super.sendComplete(event);
		finish();
	}

	/**
	 * Spinner adapter over the loaded accounts. The position doubles as the item id, and getItem
	 * at that position is how the listener finds the chosen account.
	 */
	public static class CustomAccountAdapter extends BaseAdapter {
		Context context;
		List<AccountModel> mData;

		public CustomAccountAdapter(Activity context, List<AccountModel> mData) {
			this.context = context;
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public AccountModel getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row showing the formatted account number and the account
			// title.
			final AccountModel item = getItem(position);
			convertView = LayoutInflater.from(context).inflate(R.layout.view_account_spinner_item, parent, false);
			TextView number = (TextView) convertView.findViewById(R.id.account_number);
			TextView name = (TextView) convertView.findViewById(R.id.account_name);

			number.setText(TextUtil.formatAsKosar(item.getNumber()));
			name.setText(item.getTitle());
			return convertView;
		}
	}

	/**
	 * Non-static because getView uses the activity's blackFace(). It reuses the account row
	 * layout, puts the label in the number view in that face and hides the name view.
	 */
	public class CustomerTypeAdapter extends BaseAdapter {
		Context context;
		List<String> mData;

		public CustomerTypeAdapter(Activity context, List<String> mData) {
			this.context = context;
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public String getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String item = getItem(position);
			convertView = LayoutInflater.from(context).inflate(R.layout.view_account_spinner_item, parent, false);
			TextView number = (TextView) convertView.findViewById(R.id.account_number);
			TextView name = (TextView) convertView.findViewById(R.id.account_name);
			number.setTypeface(blackFace());
			number.setText(item);
			name.setVisibility(View.GONE);
			return convertView;
		}
	}
}
