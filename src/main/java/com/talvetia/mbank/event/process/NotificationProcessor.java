/*
 * Turns a server notification into a system notification, a deferred packet or a list entry. The
 * title falls back to the app name, and the HTML body is rendered to spans. If the processor is
 * fresh, it shows a system notification: update types open BetaUpdateActivity, and other types
 * open the message detail screen or the message URL. While the app runs on LockActivity, the
 * message is re-encoded into a packet and queued with PackUtil.processLater. While it runs
 * elsewhere, every type except SYSTEM_NOTI is added to the message list, and only update types
 * also store a receipt.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.forms.BetaUpdateActivity;
import com.talvetia.mbank.forms.LockActivity;
import com.talvetia.mbank.forms.MessageDetailActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.provider.NotificationProvider;
import com.talvetia.mbank.realm.PackUtil;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.messages.model.NotificationMessage;
import com.talvetia.messages.model.Packet;
import com.brirador.util.DateUtil;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import okio.ByteString;

public class NotificationProcessor  extends ActionProcessor{

	/**
	 * These constants are compared with message.type: 1000 update, 2000 system (never listed),
	 * 3000 center and 4000 admin; other values still notify and are listed under list type 0.
	 */
	private static final int CENTER_NOTI = 3000;
	private static final int SYSTEM_NOTI = 2000;
	private static final int UPDATE_NOTI = 1000;
	private static final int ADMIN_NOTI = 4000;
	private static final int LONG_NOTI = 100;

	public NotificationProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		NotificationMessage message = (NotificationMessage) getMessage();
		String title = message.title;
		if(TextUtils.isEmpty(title)){
			title = context.getString(R.string.app_name);
		}
		CharSequence text = message.message;
		int type = message.type;
		Bitmap image = null;
		ByteString img = message.attachment;
		// An empty attachment leaves image null; bytes that BitmapFactory cannot decode also yield
		// null.
		if (img.size() > 0) {
			byte[] byteArray = img.toByteArray();
			image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		}
		System.out.println(text.toString());
		CharSequence message_text = new HtmlSpanner().fromHtml(text.toString());
		String url = message.url;
		// Messages arriving while the lock screen is shown are deferred until after unlock
		boolean populate = false;
		// populate stays false when the app is not running; otherwise it is true only if the
		// current activity's class name equals LockActivity's exactly, so subclasses do not match.
		if (isRunning()) {
			BaseActivity activity = MBankApplication.currentActivity();
			String lockActivityName = LockActivity.class.getName();
			String name = activity.getClass().getName();
			if (name.equals(lockActivityName)) {
				populate = true;
			}
		}
		// isFresh alone decides whether a system notification is shown; the list and deferral
		// steps below depend only on isRunning.
		if (isFresh()) {
			if (type == UPDATE_NOTI) {
				final Intent intent = new Intent(context, BetaUpdateActivity.class);
				int position[] = new int[2];
				position[0] = 50;
				position[1] = 50;
				intent.putExtra("REVEAL_START_LOCATION", position);
				intent.putExtra("ARG_URL", url);
				intent.putExtra("ARG_TITLE", title);
				intent.putExtra("ARG_NOTE", message_text);
				NotificationProvider.from(context).title(context.getString(R.string.message_new_version))
						.content(message_text).styled(true).launchIntent(intent).autoCancel(true).blink()
						.notify(true);
			} else {
				// Center notifications use colors[15] and all others use colors[0], so note_colors
				// needs at least 16 entries for type 3000.
				int color_index = 0;
				if(type == CENTER_NOTI){
					color_index = 15;
				}
				int colors[] = context.getResources().getIntArray(R.array.note_colors);
				final Intent intent;
				// With no URL the detail screen shows title, body and today's date; with a URL the
				// notification opens it through ACTION_VIEW.
				if (TextUtils.isEmpty(url)) {
					intent = new Intent(context, MessageDetailActivity.class);
					int position[] = new int[2];
					position[0] = 50;
					position[1] = 50;
					intent.putExtra("REVEAL_START_LOCATION", position);
					intent.putExtra("REVEAL_COLOR", colors[color_index]);
					intent.putExtra("ARG_MESSAGE_TITLE", title);
					intent.putExtra("ARG_MESSAGE_BODY", message_text);
					// The current time is converted with georgian2Persian and then formatted with
					// style 1.
					String date = DateUtil.toDateString(DateUtil.georgian2Persian(System.currentTimeMillis()), 1);
					intent.putExtra("ARG_MESSAGE_INFO", date);
				} else {
					intent = new Intent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}

				NotificationProvider.from(context).title(title).content(message_text).styled(true)
						.bigImage(image).autoCancel(true).launchIntent(intent).blink().notify(true);
			}
		}

		if (isRunning() && populate) {
			// A header-only packet is rebuilt with this processor's version and action and with
			// SERVER origin, so the queued message can be dispatched again later.
			Packet packet = new Packet.Builder().header(new Packet.Header.Builder().version(getVersion()).action(getAction()).origin(Packet.Origin.SERVER).build()).build();
			PackUtil.processLater(context, getAction(), transaction(), getMediaType(), getMediaType(), NotificationMessage.ADAPTER.encode(message), packet);
		}

		if (isRunning() && !populate && type != SYSTEM_NOTI) {
			long id = 0l;
			// Only update notifications get a stored receipt, so their list entry carries a real
			// uid; all others use id 0.
			if (type == UPDATE_NOTI) {
				ReceiptDao dao = new ReceiptDao(context);
				ReceiptModel model = new ReceiptModel();
				model.setTime(System.currentTimeMillis());
				model.setAction(getAction());
				model.setPayload(NotificationMessage.ADAPTER.encode(message));
				id = dao.insert(model).getUid();
			}
			int listType = 0;
			if (type == CENTER_NOTI) {
				listType = MockDataGenerator.SYSTEM_NOTIFICATION;
			} else if(type == UPDATE_NOTI){
				listType = MockDataGenerator.UPDATE_NOTIFICATION;
			}else if(type == ADMIN_NOTI){
				listType = MockDataGenerator.ADMIN_NOTIFICATION;
			}
			MockDataGenerator.generateMessage(context, listType, message_text.toString(), System.currentTimeMillis(), id);
			BusProvider.getInstance().post(new Events.NotificationReceived());
		}

	}
}
