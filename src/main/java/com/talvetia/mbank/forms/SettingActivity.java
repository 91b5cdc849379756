/*
 * Edits the single stored UserDataModel: connection type, dashboard style, email, fingerprint
 * login and password. loadData fills the controls from the first stored user, or from a new model
 * if none exists. Leaving through back calls saveData, which saves the local settings at once. If
 * the email changed, saveData sends a CONFIGURATION request and keeps the screen open. The
 * server's answer arrives in onResponse through the otto bus, and the newPass field tells it
 * whether the pending request was an email update (null or empty) or a password change from
 * changePass.
 */
package com.talvetia.mbank.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvetia.imprint.RealWhorlwind;
import com.talvetia.imprint.SharedPreferencesStorage;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.dialog.ChangePasswordDialog;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.ConfigurationRequest;
import com.talvetia.util.AppUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.widget.ItemSwitcher;
import com.brirador.widget.action.JumpingBeans;
import com.squareup.otto.Subscribe;

import java.util.List;

import okio.ByteString;

public class SettingActivity extends BaseActivity {

    /**
     * Intent extra keys: CHANGE_PASSWORD makes the screen open the password dialog at start, and
     * PASSWORD carries the current password given to the dialog and to fingerprint storage.
     */
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public static final String PASSWORD = "PASSWORD";
    SwitchCompat imprintButton;
    SwitchCompat dashboardButton;
    MaterialTextField emailField;
    UserDataModel preference;
    String newPass;
    RealWhorlwind whorlwind;
    /**
     * Its index follows the addView order (0 for the SMS label, 1 for the GPRS label) and is
     * stored as the connection type.
     */
    ItemSwitcher switcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_setting);
        rootPane().setVisibility(View.INVISIBLE);
        coloredStatus(R.color.colorActionBar);
        switcher = (ItemSwitcher)findViewById(R.id.connection_switcher);
        switcher.addView(getString(R.string.sms_connection), getResources().getColor(R.color.deep_orange_500));
        switcher.addView(getString(R.string.gprs_connection), getResources().getColor(R.color.green_500));
        findViewById(R.id.change_connection_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.showNext();
            }
        });
        // The label is disabled, so its click listener never advances the switcher, and the
        // switcher itself is disabled too, which leaves the index set by loadData.
        switcher.setEnabled(false);
        findViewById(R.id.change_connection_label).setEnabled(false);
    }

    @Override
    protected void setupView() {
        // The controls are looked up, and loadData runs, 200 ms after setupView.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                imprintButton = (SwitchCompat)findViewById(R.id.imprint_button);
                dashboardButton = (SwitchCompat)findViewById(R.id.dashboard_button);
                emailField = (MaterialTextField)findViewById(R.id.email_field);
                emailField.getEditText().setTypeface(blackFace());
                emailField.getImage().setImageResource(R.drawable.ic_email);
                emailField.expand();
                loadData();
            }
        },200);
    }

    private void loadData() {
        List<UserDataModel> users = new UserDataDao(this).loadAll();
        UserDataModel model ;
        // Only the first stored user is used; with none, a fresh model is created and later
        // inserted by saveData.
        if(users.size() > 0){
            model = users.get(0);
        }else{
            model = new UserDataModel();
        }
        this.preference = model;
        this.switcher.setCurrentIndex(preference.getConnectionType());
        // The switch is the inverse of the retro-home flag, and saveData writes it back inverted.
        this.dashboardButton.setChecked(!AppUtil.isRetroHome(this));
        this.emailField.getEditText().setText(preference.getEmail());
        if (getIntent().getBooleanExtra(CHANGE_PASSWORD, false)){
            // Passes null because changePass does not use its view parameter.
            changePass(null);
        }
        checkImprint(preference);
    }

    @Override
    protected void onActionBarClicked(View view, int action) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(saveData()){
            super.onBackPressed();
        }
    }

    private boolean saveData() {
        // The title shows jumping dots while the local save runs and stops them once the record is
        // written.
        TextView title = actionBar().getTitle();
        title.setTextColor(Color.WHITE);
        final JumpingBeans beans = JumpingBeans.with(title).appendJumpingDots().build();

        // Retro home, connection type and fingerprint state are saved before the email check, so
        // they persist even when a server round trip follows.
        AppUtil.setRetroHome(this, !dashboardButton.isChecked());
        String email = emailField.getEditText().getText().toString();
        this.preference.setConnectionType(this.switcher.getCurrentIndex());
        activeImprint();
        UserDataDao dao = new UserDataDao(this);
        // Clearing before inserting keeps exactly one user record in storage.
        dao.clearAll();
        dao.insert(this.preference);
        beans.stopJumping();
        // The comparison ignores case, so an email that differs only in letter case sends no
        // request. A changed email is not put on the model here; onResponse does that once the
        // server answers.
        if (!this.preference.getEmail().equalsIgnoreCase(email)) {
            // Clearing newPass marks the pending reply as an email update for onResponse and
            // onError.
            newPass = null;
            ConfigurationRequest request = new ConfigurationRequest.Builder()
                    .email(email)
                    .password("")
                    .build();
            request(Actions.CONFIGURATION)
                    .message(request)
                    .sendAndWait();
            // False keeps the activity open; onResponse or onError closes it later.
            return false;
        }
        return true;
    }

    @Subscribe
    public void onResponse(Events.SettingResponseReceived event) {
        dismissWaitDialog();
        // A null or empty newPass means the reply answers the email request from saveData.
        if(newPass == null || newPass.isEmpty()){
            String email = emailField.getEditText().getText().toString();
            preference.setEmail(email);
            UserDataDao dao = new UserDataDao(this);
            dao.clearAll();
            dao.insert(preference);
            finish();
        }else {
            snackMessage(R.string.message_password_changed);
            changeImprintPass(newPass);
            // Records the new password's length under PASS-LEN, and below it the change time in
            // epoch milliseconds under PASS-CHANGE-TIME.
            new ParameterDao(this).save("PASS-LEN", String.valueOf(this.newPass.length()));
            preference.setPasswordLen(newPass.length());
            UserDataDao dao = new UserDataDao(this);
            dao.clearAll();
            dao.insert(preference);
            new ParameterDao(this).save("PASS-CHANGE-TIME", String.valueOf(System.currentTimeMillis()));
            Intent intent = new Intent(this, LockActivity.class);
            // These flags clear the current task, so LockActivity becomes its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(Events.ServerError error) {
        super.onError(error);
        dismissWaitDialog();
        // After a failed email update the screen closes; after a failed password change it stays
        // open.
        if(newPass == null){
            finish();
        }
    }

    public void changePass(View view) {
        final ChangePasswordDialog dialog = new ChangePasswordDialog();
        dialog.setCurrentPassword(getIntent().getStringExtra(PASSWORD));
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
        dialog.setCancelable(false);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if(!dialog.isCanceled()){
                    // Set before sending, so the reply takes the password branch of onResponse.
                    newPass = dialog.getPassword();
                    ConfigurationRequest request = new ConfigurationRequest.Builder()
                            .email("")
                            .password(newPass)
                            .build();
                    request(Actions.CONFIGURATION)
                            .message(request)
                            .sendAndWait();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "FRAGMENT_CHANGE_PASS");
    }

    private void checkImprint(UserDataModel model) {
        // Fingerprint support is set up only when IndigoUtil.isMarshMallow() is true; otherwise
        // whorlwind stays null and the switch keeps its layout state.
        if(IndigoUtil.isMarshMallow()){
            whorlwind = RealWhorlwind.createRealWhorlwind(this, new SharedPreferencesStorage(this, "MBANK-IMPRINT-PREF"), "IMPRINT-ALIAS");
            if(whorlwind != null && whorlwind.hasHardware()){
                imprintButton.setVisibility(View.VISIBLE);
                // Login type 1 stands for fingerprint login and 0 for password login, as
                // activeImprint sets them.
                imprintButton.setChecked(model.getLoginType() == 1);
                imprintButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning the switch on with no enrolled fingerprint shows a message and
                        // turns it back off.
                        if(isChecked && !whorlwind.hasEnrolled()){
                            snackMessage(R.string.message_fingerprint_not_enrolled);
                            imprintButton.setChecked(false);
                        }
                    }
                });
                findViewById(R.id.imprint_separator).setVisibility(View.VISIBLE);
                findViewById(R.id.imprint_label).setVisibility(View.VISIBLE);
            }
        }
    }

    private void activeImprint() {
        if(IndigoUtil.isMarshMallow()){
            // Writes happen only on a change: moving from 0 to checked stores the current password
            // under app-login, and moving from 1 to unchecked writes null there.
            if(this.preference.getLoginType() == 0 && this.imprintButton.isChecked()){
                System.out.println("active imprint" );
                this.preference.setLoginType(1);
                whorlwind.write("app-login", ByteString.encodeUtf8(getIntent().getStringExtra(PASSWORD)));
            }else if(this.preference.getLoginType() == 1 && !this.imprintButton.isChecked()){
                System.out.println("deactive imprint" );
                this.preference.setLoginType(0);
                whorlwind.write("app-login", null);
            }
        }
    }

    private void changeImprintPass(String pass) {
        // Only an active fingerprint login is updated: the old entry is cleared, then the new
        // password is written.
        if(IndigoUtil.isMarshMallow() && this.preference.getLoginType() == 1){
            if(whorlwind != null){
                whorlwind.write("app-login", null);
                whorlwind.write("app-login", ByteString.encodeUtf8(pass));
            }
        }
    }
}
