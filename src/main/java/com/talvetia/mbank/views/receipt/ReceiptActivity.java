/*
 * Base for receipt screens that display a Wire message passed as a Serializable intent extra.
 * onCreate sets the subclass layout, hides the content pane, and wires print and share to a text
 * built from a stored notification. setupView then waits 100 ms, enables back and calls the
 * subclass loadData, which reads the message through parseMessage and reveals the pane. Accept
 * taps go through onAccept0, whose flag blocks repeats until sendComplete clears it, and a
 * successful send then closes the screen through closeIfSent, which subclasses may narrow.
 */
package com.talvetia.mbank.views.receipt;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.util.ShareUtil;
import com.brirador.util.DateUtil;
import com.squareup.wire.Message;

import java.io.Serializable;

public abstract class ReceiptActivity<T extends Message> extends BaseActivity {

   public static final String ARG_MESSAGE = "ARG_TRANSFER_TYPE";
   FloatingActionButton fabPrint;
   FloatingActionButton fabShare;

   T message;
   /**
    * Set on the first accept tap and cleared in sendComplete (or by a receipt whose own check
    * refuses before sending), so further taps are ignored until a send completes.
    */
   boolean accept = false;
   /**
    * Key for a long extra naming the notification row used by print and share; sharableMessage
    * uses -1 when the extra is absent.
    */
   public static final String RAW_ID = "RAW_ID";

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getLayoutId());
      // Kept hidden until the subclass loadData has filled every row.
      contentPane().setVisibility(View.INVISIBLE);
      coloredStatus(R.color.colorActionBar);
      fabPrint = (FloatingActionButton) findViewById(R.id.fab_print);
      fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
      fabPrint.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View view) {
            ShareUtil.printIt(ReceiptActivity.this, sharableMessage());
         }
      });
      fabShare.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View view) {
            ShareUtil.shareIt(ReceiptActivity.this, sharableMessage());
         }
      });
      // Only some receipt layouts contain accept and reject buttons, so each lookup is
      // null-checked before its typeface is set.
      if (findViewById(R.id.reject_button) != null) {
         ((Button) findViewById(R.id.reject_button)).setTypeface(yekanFace());
      }
      if (findViewById(R.id.accept_button) != null) {
         ((Button) findViewById(R.id.accept_button)).setTypeface(yekanFace());
      }
   }

   /**
    * Reads the extra once and caches it in message, so repeated calls return the same object. The
    * cast is unchecked: erasure checks only the Message bound, so an extra of the wrong response
    * type fails later, where a subclass reads message.
    */
   public Serializable parseMessage() {
      if (message == null) {
         message = (T) getIntent().getSerializableExtra(ARG_MESSAGE);
      }
      return message;
   }

   @Override protected void setupView() {
      // The 100 ms delay puts loadData after the current layout pass instead of running it inside
      // setupView.
      handler().postDelayed(new Runnable() {
         @Override public void run() {
            activeBack();
            loadData();
         }
      }, 100);
   }

   protected abstract int getLayoutId();

   protected abstract void loadData();

   /**
    * Built from the notification store, not from message: the RAW_ID row's time becomes the
    * Persian date, its type indexes notification_types for the subject, and its content becomes
    * the body. A row must exist for that id, since model is dereferenced at once.
    */
   protected com.talvetia.mbank.model.Message sharableMessage() {
      final long rowId = getIntent().getLongExtra(RAW_ID, -1);
      NotificationModel model = new NotificationDao(this).findByRawId(rowId);
      String date = DateUtil.toDateString(DateUtil.georgian2Persian(model.getTime()), 1);
      String subject = getResources().getStringArray(R.array.notification_types)[model.getType()];
      return new com.talvetia.mbank.model.Message(subject, model.getContent(), date, 0, 0);
   }

   @Override protected void onActionBarClicked(View view, int index) {
      finish();
   }

   public void onReject(View view) {
      finish();
   }

   /**
    * XML click target for the accept button: the first tap sets the flag and calls the subclass
    * onAccept, and further taps are ignored until the flag is cleared.
    */
   public void onAccept0(View view) {
      if (!accept) {
         accept = true;
         onAccept(view);
      }
   }

   public abstract void onAccept(View view);

   @Override public void sendComplete(PacketSentEvent sent) {
      // Cleared before the base handling and closeIfSent, so a failed send lets the user tap
      // accept again.
      accept = false;
      super.sendComplete(sent);
      closeIfSent(sent);
   }

   protected void closeIfSent(PacketSentEvent sent) {
      // Closes after any successful send except a batch balance request.
      if (sent.isSuccess() && sent.getSourcePacket().header.action != Actions.BATCH_BALANCE_REQUEST.value()) finish();
   }
}
