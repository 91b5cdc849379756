/*
 * Abstract base activity that sets up a toolbar and a navigation drawer with two lists, and sends
 * taps on them to wizard and feature screens. A subclass calls defineDrawerLayout once its layout
 * holds the toolbar, drawer and list views. That method fills topItems and bottomItems through the
 * add helpers, wraps them in adapters and wires click listeners. Top-list taps map the row's index
 * to a screen. The QR rows first check the camera permission, then open a scanner for result 2020,
 * and onActivityResult sends each scanned code as a verify request. The token menu item
 * RSA-encrypts a '#'-joined Base64 token and copies it to the clipboard.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.drawer.DrawerListItem;
import com.talvetia.mbank.drawer.DrawerListItemBottom;
import com.talvetia.mbank.drawer.DrawerListItemHeader;
import com.talvetia.mbank.drawer.DrawerListItemTop;
import com.talvetia.mbank.drawer.NavigationDrawerAdapter;
import com.talvetia.mbank.drawer.NavigationDrawerBottomAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.forms.dialog.IbanDialog;
import com.talvetia.mbank.forms.help.HelpActivity;
import com.talvetia.mbank.forms.wizard.BillPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.CardLessCashWizardActivity;
import com.talvetia.mbank.forms.wizard.ChargeWizardActivity;
import com.talvetia.mbank.forms.wizard.FacilityOtherPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.GenerateOtpWizardActivity;
import com.talvetia.mbank.forms.wizard.NfcWizardActivity;
import com.talvetia.mbank.forms.wizard.OpenAccountWizardActivity;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.VerifyTransferQRRequest;
import com.talvetia.util.AppUtil;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public abstract class NavigationDrawerActivity extends BaseActivity {

    /**
     * Holds headers and rows in the order they were added. That order is the index scheme
     * onListItemTopClick switches on, so adding, removing or reordering any addSection or addItem
     * call shifts every later case.
     */
    private List<DrawerListItem> topItems = new ArrayList<>();
    /**
     * The order of addBottomItem calls sets the positions onListItemBottomClick reads: 0 is branch
     * info, 1 is settings, 2 is help.
     */
    private List<DrawerListItemBottom> bottomItems = new ArrayList<>();
    
    protected ActionBarDrawerToggle mDrawerToggle;
    protected DrawerLayout mDrawerLayout;
    protected NavigationDrawerAdapter mListTopAdapter;
    protected ListView mTopListView, mBottomListView;
    protected NavigationDrawerBottomAdapter mListBottomAdapter;
    protected ViewGroup mDrawerLeft;
    protected Toolbar toolbar;
    
    /**
     * Stays empty if the package lookup fails, and the drawer header then shows the version string
     * with nothing in it.
     */
    private String versionName = "";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    /**
     * Requires the layout to contain toolbar, left_drawer, drawer, left_drawer_listview and
     * left_drawer_bottom_listview, and a stored user record. Every call appends to topItems and
     * bottomItems, so a second call would list every entry twice.
     */
    protected void defineDrawerLayout() {
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        toolbar = findViewById(R.id.toolbar);
        
        // The menu must be inflated first, because the nfc_receiver and search lookups below only
        // find views that exist after inflation.
        toolbar.inflateMenu(R.menu.home_toolbar);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        toolbar.setTitleTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
        toolbar.setSubtitleTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        // INVISIBLE hides the NFC icon but keeps its slot in the toolbar layout, unlike GONE.
        if (!IndigoUtil.nfc(this)) {
            toolbar.findViewById(R.id.nfc_receiver).setVisibility(View.INVISIBLE);
        }
        // Returns true for every item, including ones none of these branches match.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.gen_token) {
                    createToken();
                } else if (item.getItemId() == R.id.take_tour) {
                    takeATour();
                } else if (item.getItemId() == R.id.reload) {
                	requestReload();
                } else if (item.getItemId() == R.id.nfc_receiver) {
	                Intent intent = new Intent(NavigationDrawerActivity.this, NfcWizardActivity.class);
	                // The icon's screen position is passed on as the reveal origin, and
	                // overridePendingTransition(0, 0) suppresses the default window transition.
	                intent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(toolbar.findViewById(R.id.nfc_receiver)));
	                startActivity(intent);
	                overridePendingTransition(0, 0);
                }
                return true;
            }
        });
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                doSearchFor(newText);
                return true;
            }
        });
        
        mDrawerLeft = findViewById(R.id.left_drawer);
        mDrawerLayout = findViewById(R.id.drawer);
        // Closing the drawer clears the title and subtitle again, so the toolbar stays blank
        // whatever was set while it was open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                toolbar.setTitle("");
                toolbar.setSubtitle("");
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // syncState matches the drawer indicator to the drawer's current state. Registering the
        // toggle as listener lets it receive the open and close callbacks.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        // Resulting indices: archive 0, header 1, accounts 2, cards 3, counterparts 4, header 5,
        // internal 6, shetab 7, paya 8, satna 9, header 10, draft 11, bill 12, charge 13, header
        // 14, QR camera 15, gallery 16, header 17, OTP 18, open account 19, IBAN 20, other
        // facility 21, header 22, cheque 23 to 26.
        addItem(R.string.archive, null);
        
        addSection(R.string.myAccounts);
        addItem(R.string.customization_accounts, null);
        addItem(R.string.customization_cards, null);
        addItem(R.string.counterparts, null);
        
        addSection(R.string.fundTransfer);
        addItem(R.string.internal, null);
        addItem(R.string.shetab, null);
        addItem(R.string.paya, null);
        addItem(R.string.satna, null);
        
        addSection(R.string.payment);
        addItem(R.string.electronic_draft, null);
        addItem(R.string.bill, null);
        addItem(R.string.charge, null);
        
        addSection(R.string.paymentValidation);
        addItem(R.string.use_qr_reader, null);
        addItem(R.string.use_gallery, null);

        addSection(R.string.services);
        addItem(R.string.generate_otp, null);
        addItem(R.string.openAccount, null);
        addItem(R.string.calculateIban, null);
        addItem(R.string.otherFacility, null);

        addSection(R.string.cheque_services);
        addItem(R.string.cheque_register, null);
        addItem(R.string.cheque_accept, null);
        addItem(R.string.cheque_transfer, null);
        addItem(R.string.cheque_inquiry, null);
        
        // Positions 0, 1 and 2 of the bottom list. No listener is set on any of them, so clicks
        // reach onListItemBottomClick only through the list's item listener.
        addBottomItem(R.string.branchInfo, null, R.drawable.ic_action_place);
        addBottomItem(null, 0);
        addBottomItem(null, 1);

        mListTopAdapter = new NavigationDrawerAdapter(this, R.layout.view_navigation_drawer_row, topItems);
        mTopListView = findViewById(R.id.left_drawer_listview);

        // Inflating with the list as parent but without attaching gives the header the right
        // layout params. It is added before setAdapter, which older platform versions require for
        // header views.
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.view_drawer_header, mTopListView, false);
        ((TextView)headerView.findViewById(R.id.version_info)).setText(getString(R.string.version, versionName));
        UserDataModel user = new UserDataDao(this).loadFirst();
        ((TextView)headerView.findViewById(R.id.customer_no)).setText(getString(R.string.customer_no_value, user.getUserId()));
        ((TextView)headerView.findViewById(R.id.customer_score)).setText(getString(R.string.customer_score, TextUtil.formatAsPrice(new ParameterDao(this).findByName("SCORE", "0"))));
        ((TextView)headerView.findViewById(R.id.customer_name)).setText(user.getFullName());
        ((TextView)headerView.findViewById(R.id.last_seen)).setText(getString(R.string.last_seen, getIntent().getStringExtra("LAST-LOGIN")));
        // The header takes position 0, so every real row's position is its topItems index plus
        // one.
        mTopListView.addHeaderView(headerView);
        mTopListView.setAdapter(mListTopAdapter);
        mTopListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	System.out.println();
                onListItemTopClick(parent, view, position);
            }
        });
        
        mListBottomAdapter = new NavigationDrawerBottomAdapter(this, R.layout.view_navigation_drawer_row, bottomItems);
        mBottomListView = findViewById(R.id.left_drawer_bottom_listview);
        mBottomListView.setAdapter(mListBottomAdapter);
        mBottomListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemBottomClick(view, position);
            }
        });
        
        // Only below API 21 does the bottom list get the shadow drawable as its background; newer
        // versions keep the background from the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        	mBottomListView.setBackgroundResource(R.drawable.navigation_drawer_bottom_shadow);
        }
    }
    
	/**
	 * Turns a tapped position into a screen launch, a dialog or a message. Section headers match
	 * no case, so they only close the drawer.
	 */
	private void onListItemTopClick(AdapterView<?> parent, View view, int position) {
        // The location is taken before the header check, so every launch below can use it as the
        // reveal origin.
        final int startingLocation[] = IndigoUtil.screenLocation(view);
        
        // position 0 is the header view
        if (position == 0) {
            return;
        }

        mDrawerLayout.closeDrawers();
        Intent intent = null;
        // itemIndex is assigned once and so stays effectively final, which lets the permission
        // callback below capture it.
        int itemIndex = position - 1;
        
        switch (itemIndex) {
            case 0: // Archive Activity
                intent = new Intent(this, ArchiveActivity.class);
                break;
            case 2: // Customize Accounts Activity
                intent = new Intent(this, CustomizeAccountsActivity.class);
                break;
            case 3: // Customize Card Activity
                intent = new Intent(this, CustomizeCardsActivity.class);
                break;
            case 4: // Counterpart Activity
                intent = new Intent(this, AddressBookActivity.class);
                break;

            case 6: // Internal Transfer
            case 7: // Shetab Transfer
            case 8: // Paya Transfer
                intent = new Intent(this, TransferWizardActivity.class);
                // Gives the wizard 1 for internal, 2 for shetab and 3 for paya (e.g. index 7 minus
                // 5 gives 2).
                intent.putExtra("ARG_TRANSFER_TYPE", itemIndex - 5);
                break;
            // The dialog is shown directly and intent stays null, so the common launch at the end
            // is skipped.
            case 20: // IBAN Calculation
                IbanDialog fragment = new IbanDialog();
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
                fragment.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_IBAN");
                break;
            case 11: // Electronic Draft
                intent = new Intent(this, CardLessCashWizardActivity.class);
                break;
            // Shows the unavailable message only, and nothing is launched.
            case 9: // Satna Transfer
                snackMessage(R.string.message_service_unavailable);
                break;
            case 12: // Bill Payment Activity
                intent = new Intent(this, BillPaymentWizardActivity.class);
                break;
            case 13: // Charge Activity
                intent = new Intent(this, ChargeWizardActivity.class);
                break;

            // Both QR entries need the camera permission. They return here so the common launch
            // below is skipped. The scan starts from the permission callback, and itemIndex 16
            // makes scan() pick the gallery.
            case 16: // QR Code from Gallery
            case 15: // QR Code from Camera
                AppUtil.check(this, new PermissionResultSingleListener() {
                    @Override
                    public void permissionResult(PermissionBean permission) {
                        if (permission.isGranted()) {
                            scan(itemIndex, startingLocation);
                        } else {
                            snackMessage(R.string.scanner_permission_message);
                        }
                    }
                }, Manifest.permission.CAMERA);
                return;
            case 18:
                intent = new Intent(this, GenerateOtpWizardActivity.class);
                break;
            case 19:
                intent = new Intent(this, OpenAccountWizardActivity.class);
                break;
            case 21:
                intent = new Intent(this, FacilityOtherPaymentWizardActivity.class);
                break;

            case 23:
                intent = new Intent(this, RegisterChequeActivity.class);
                break;

            case 24:
                intent = new Intent(this, AcceptChequeActivity.class);
                break;

            case 25:
                intent = new Intent(this, TransferChequeActivity.class);
                break;

            case 26:
                intent = new Intent(this, InquiryChequeActivity.class);
                break;
        }

        // A null intent (header, IBAN, satna) launches nothing. Each other case gets the reveal
        // origin and is handed to startActivityAfter with 200.
        if (intent != null) {
            intent.putExtra("REVEAL_START_LOCATION", startingLocation);
            startActivityAfter(intent, 200);
        }
    }
    
    /**
     * Request code 2020 must match the check in onActivityResult. BUNDLE_FROM_GALLERY is true only
     * for mode 16, so 15 opens the camera scan.
     */
    private void scan(int scanMode, final int[] startingLocation) {
        Intent intent = new Intent(this, BarcodeScannerActivity.class);
        intent.putExtra("REVEAL_COLOR", getResources().getColor(R.color.light_blue_400));
        intent.putExtra("BUNDLE_SCAN_QR", true);
        intent.putExtra("REVEAL_START_LOCATION", startingLocation);
        intent.putExtra("BUNDLE_FROM_GALLERY", scanMode == 16);
        startActivityForResult(intent, 2020);
    }
    
    /**
     * Position 0 opens branch info through openBranchApp without closing the drawer. Settings also
     * receives the PASSWORD extra taken from this activity's own intent. Any other position is
     * ignored.
     */
    protected void onListItemBottomClick(View view, int position) {
        final int startingLocation[] = IndigoUtil.screenLocation(view);
        Intent intent;
        if (position == 1) {
        	intent =  new Intent(this, SettingActivity.class);
            intent.putExtra("REVEAL_START_LOCATION", startingLocation);
            intent.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));
        	mDrawerLayout.closeDrawers();
    		startActivityAfter(intent, 200);
        } 	else if (position == 2) {
        	intent = new Intent(this, HelpActivity.class);
            intent.putExtra("REVEAL_START_LOCATION", startingLocation);
        	mDrawerLayout.closeDrawers();
    		startActivityAfter(intent, 200);
        } else if (position == 0) {
        	openBranchApp();
        }
    }
    
    /**
     * Each section header takes one index in topItems, the same as a row does.
     */
    public void addSection(int resId) {
    	DrawerListItemHeader header = new DrawerListItemHeader();
        header.setTitle(this, resId);
        topItems.add(header);
    }
    
    public void addSection(String text) {
    	DrawerListItemHeader header = new DrawerListItemHeader();
        header.setTitle(text);
        topItems.add(header);
    }
    
    /**
     * Appends a row titled from the resource, moving every later index up by one.
     */
    public void addItem(int title, Fragment fragment) {
    	DrawerListItemTop item = new DrawerListItemTop();
        item.setTitle(this, title);
        topItems.add(item);
    }

    /**
     * Same as the resource-title row, but the row also gets an icon.
     */
    public void addItem(Drawable icon, int title) {
        DrawerListItemTop item = new DrawerListItemTop();
        item.setTitle(this, title);
        item.setIcon(icon);
        topItems.add(item);
    }

    public void addItem(String title, Fragment fragment) {
    	DrawerListItemTop item = new DrawerListItemTop();
        item.setTitle(title);
        topItems.add(item);
    }
    
    /**
     * Builds an item of the given type with no title or icon set here. The type is passed straight
     * to the DrawerListItemBottom constructor.
     */
    public void addBottomItem(View.OnClickListener onClickListener, int type) {
        DrawerListItemBottom item = new DrawerListItemBottom(this, type);
        item.setOnClickListener(onClickListener);
        bottomItems.add(item);
    }
    
    /**
     * The -1 type is used for entries that carry their own title and icon.
     */
    public void addBottomItem(String title, View.OnClickListener onClickListener, int icon) {
    	DrawerListItemBottom item = new DrawerListItemBottom(this, -1);
        item.setOnClickListener(onClickListener);
        item.setIcon(this, icon);
        item.setTitle(title);
        bottomItems.add(item);
    }
    
    public void addBottomItem(int title, View.OnClickListener onClickListener, int icon) {
    	DrawerListItemBottom item = new DrawerListItemBottom(this, -1);
        item.setOnClickListener(onClickListener);
        item.setIcon(this, icon);
        item.setTitle(this, title);
        bottomItems.add(item);
    }
    
    /**
     * Empty by default; the toolbar's take_tour item calls it, so a subclass overrides it to act.
     */
    public void takeATour(){}
    
    /**
     * Empty by default; called from the toolbar's reload item.
     */
    public void requestReload(){}
    
    /**
     * Called with the full query on every text change, including an empty string when the field is
     * cleared.
     */
    protected void doSearchFor(String filter) {}
    
    /**
     * Requires fine location permission before opening the map, which starts with 300 and no
     * reveal origin. A denial only shows a message.
     */
    protected void openBranchApp() {
        AppUtil.check(this, new PermissionResultSingleListener() {
            @Override
            public void permissionResult(PermissionBean permission) {
                if (permission.isGranted()) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, MapActivity.class);
                    startActivityAfter(intent, 300);
                } else {
                    snackMessage(R.string.branches_permission_message);
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scans started by scan() with request code 2020 that end with RESULT_OK are handled;
        // every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 2020) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {

                // A missing BUNDLE_SCANNED_RESULT defaults to 0, which is treated as success. -1
                // means no barcode was found, and any other value shows the load-problem message.
                int scanResult = bundle.getInt("BUNDLE_SCANNED_RESULT", 0);

                if (scanResult == 0) {
                    final String scanCode = bundle.getString("BUNDLE_SCANNED_CODE");
                    // The verify request is posted 1000 ms later through the activity's handler
                    // and carries the scanned code as the signature.
                    handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            request(Actions.VERIFY_QR_REQUEST)
                                    .message(new VerifyTransferQRRequest.Builder().signature(scanCode).build())
                                    .send();
                        }
                    }, 1000);
                } else {
                    snackMessage(scanResult == -1 ? R.string.message_no_barcode : R.string.message_load_problem);
                }
            }
        }
    }

    /**
     * Each of the five fields is Base64-encoded before joining, so a '#' inside a field cannot
     * split it. Base64.DEFAULT ends every segment with a newline, so the token reads like
     * "A\n#B\n#...". The fields are customer number, current password, time in milliseconds,
     * manufacturer+model+release, and the constant "6".
     */
    private void createToken() {
        String token = Base64.encodeToString(new UserDataDao(this).loadFirst().getCustomerNumber().getBytes(), Base64.DEFAULT) + "#"
                + Base64.encodeToString(AppUtil.getCurrentPass().getBytes(), Base64.DEFAULT) + "#"
                + Base64.encodeToString(String.valueOf(System.currentTimeMillis()).getBytes(), Base64.DEFAULT) + "#"
                + Base64.encodeToString((Build.MANUFACTURER + Build.MODEL + Build.VERSION.RELEASE).getBytes(), Base64.DEFAULT) + "#"
                + Base64.encodeToString(String.valueOf(6).getBytes(), Base64.DEFAULT);

        try {
            InputStream inputStream = getResources().getAssets().open("mobile_token_public.pem");
            StringBuilder stringBuilder = new StringBuilder();
            byte[] buffer = new byte[1024];
            while (inputStream.read(buffer) > -1) {
                stringBuilder.append(new String(buffer));
            }
            inputStream.close();
            // The regex strips the PEM BEGIN and END lines, leaving only the Base64 body to decode
            // into the DER key.
            byte[] encodedKey = Base64.decode(stringBuilder.toString().replaceAll("(-+BEGIN PUBLIC KEY-+\\r?\\n|-+END PUBLIC KEY-+\\r?\\n?)", ""), Base64.DEFAULT);
            // X509EncodedKeySpec takes the SubjectPublicKeyInfo structure that a "PUBLIC KEY" PEM
            // block holds.
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11. For a
            // 2048-bit key that is 245 bytes, and a longer token throws in doFinal.
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] secretMessageBytes = encryptCipher.doFinal(token.getBytes());
            String encodedMessage = Base64.encodeToString(secretMessageBytes, Base64.DEFAULT);

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("token", encodedMessage);

            // The ciphertext is Base64-encoded and placed on the clipboard under the label
            // "token"; the success message follows.
            clipboard.setPrimaryClip(clip);

            snackMessage(R.string.message_copy_token);
        } catch (Exception e) {
            e.printStackTrace();
            snackMessage(R.string.message_load_problem);
        }
    }
}
