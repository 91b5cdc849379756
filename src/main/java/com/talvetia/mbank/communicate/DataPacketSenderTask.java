package com.talvetia.mbank.communicate;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talvetia.mbank.R;
import com.talvetia.mbank.service.EnhancedPushService;
import com.talvetia.mbank.service.PushConnector;
import com.talvetia.messages.model.Packet;

/**
 * Sends a packet over the duplex WebSocket of PushConnector. The reply comes back on the same
 * socket and PushConnector hands it to MessageReceiver. Completion goes to
 * PacketSenderService.doComplete with 0 when sent, 404 when the bank could not be reached.
 */
public class DataPacketSenderTask extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = "DataPacketSenderTask";

	public static final int RESULT_SENT = 0;
	public static final int RESULT_SEND_FAILED = -1;
	public static final int RESULT_UNREACHABLE = 404;

	/** How long a send waits for the duplex socket to open. */
	private static final long CONNECT_WAIT = 5000;

	PacketSenderService service;
	Packet packet;
	Context context;
	boolean retry = false;

	public DataPacketSenderTask(PacketSenderService service, Packet packet, Context applicationContext) {
		this.service = service;
		this.packet = packet;
		this.context = applicationContext;
	}

	/**
	 * A resend: the duplex socket is opened afresh, and the push socket moves to its next URL
	 * until the last one.
	 */
	public DataPacketSenderTask retry() {
		retry = true;
		UrlSwitcher switcher = new UrlSwitcher(context, R.array.push_urls, "PUSH-URL");
		if (!switcher.isLast()) {
			switcher.next();
			context.startService(EnhancedPushService.startIntent(context));
		}
		return this;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		byte[] content = Packet.ADAPTER.encode(packet);
		Log.i(TAG, "send packet size : " + content.length);

		PushConnector connector = PushConnector.connector(context);
		if (retry || !connector.isConnected())
			connector.connect();
		// a socket lost without a close from the bank still reads as connected: one fresh
		// connection is tried when the send fails
		for (int attempt = 0; attempt < 2; attempt++) {
			if (attempt > 0)
				connector.connect();
			if (!awaitConnection(connector)) {
				Log.i(TAG, "bank unreachable at " + context.getString(R.string.duplex_url));
				return RESULT_UNREACHABLE;
			}
			if (connector.sendData(content))
				return RESULT_SENT;
		}
		return RESULT_SEND_FAILED;
	}

	private boolean awaitConnection(PushConnector connector) {
		long deadline = System.currentTimeMillis() + CONNECT_WAIT;
		while (!connector.isConnected() && System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return connector.isConnected();
	}

	@Override
	protected void onPostExecute(Integer result) {
		service.doComplete(packet, result == RESULT_SENT, result);
	}
}
