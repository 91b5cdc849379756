/*
 * AsyncTask that sends an encoded packet as a binary data SMS to a server number and port taken
 * from resources, prefixed with a "KMB" marker. Each task listens on its own broadcast action for
 * the sent status, then unregisters and reports to PacketSenderService.doComplete with okSent set
 * to true and the broadcast result code.
 */
package com.talvetia.mbank.communicate;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Log;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.messages.model.Packet;

import java.util.concurrent.atomic.AtomicInteger;

public class SmsPacketSenderTask extends AsyncTask<Void, Void, Integer> {
	
	private static final String TAG = "SmsPacketSenderTask";
	
	private static final String SMS_SENT = "com.talvetia.action.SMS_SENT";
	private static final String SMS_DELIVERED = "com.talvetia.action.SMS_DELIVERED";
	
	private static final int MAX_SMS_MESSAGE_LENGTH = 140;
	
	/**
	 * Numbers each task so that its action string is unique, e.g. the first task uses SMS_SENT
	 * followed by ".1". A receiver then hears only the status of its own message.
	 */
	private static final AtomicInteger SENT_COUNTER = new AtomicInteger();
	private final String sentAction = SMS_SENT + "." + SENT_COUNTER.incrementAndGet();

	PacketSenderService service;
	Packet packet;
	
	/**
	 * Static, so every new task overwrites it with the same resource value; the port is stored per
	 * instance.
	 */
	private static String SERVER_SIMNUMBER;
	private int SMS_PORT;

	public SmsPacketSenderTask(PacketSenderService context, Packet packet, Context applicationContext) {
		this.service = context;
		this.packet = packet;
		SMS_PORT = applicationContext.getResources().getInteger(R.integer.sms_port);
		SERVER_SIMNUMBER = applicationContext.getResources().getString(R.string.server_sim_number);
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// Waits one second before sending; an interruption is only printed and the send goes
			// ahead.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		MBankApplication context = MBankApplication.applicationContext();
		// Registered before the send so that the status broadcast cannot arrive before a listener
		// exists.
		context.registerReceiver(sendReceiver, new IntentFilter(sentAction));
		SmsManager sms = SmsManager.getDefault();
		// The request code and flags are both 0; the unique action keeps each task's PendingIntent
		// distinct.
		PendingIntent piSent = PendingIntent.getBroadcast(context, 0, new Intent(sentAction), 0);
		
		
		// the packet is prefixed with a "KMB" marker before sending
		byte[] content = Packet.ADAPTER.encode(packet);
		byte[] key = "KMB".getBytes();
		// The output is the marker bytes followed by the packet, e.g. a 100-byte packet with the
		// 3-byte marker makes 103 bytes.
		byte[] output = new byte [key.length + content.length];
		System.arraycopy(key, 0, output, 0, key.length);
		System.arraycopy(content, 0, output, key.length, content.length);
		
		Log.i(TAG, "send packet size : " + output.length);
		
		// Passes a null service center and no delivery intent, so only the sent status is
		// reported.
		sms.sendDataMessage(SERVER_SIMNUMBER, null, (short) SMS_PORT, output, piSent, null);

		// The result reaches the service through sendReceiver, not through this return value.
		return null;
	}
	
	private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			int resultCode = getResultCode();
			int errorCode = getResultCode();
			
			SmsPacketSenderTask.this.sent(resultCode);
		}
	};
	
	/**
	 * Unregistering makes the receiver fire once per task; doComplete gets okSent as true whatever
	 * the code, so it saves whenever the transaction is positive.
	 */
	private void sent(int errorCode) {
		MBankApplication context = MBankApplication.applicationContext();
		context.unregisterReceiver(sendReceiver);
		service.doComplete(packet, true, errorCode);
		
	}
}
