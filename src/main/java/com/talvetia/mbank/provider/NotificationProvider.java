/*
 * Builds and posts a single notification through a fluent setter chain started by from(context).
 * The setters only store values. notify reads them all and picks a plain-text, big-text or
 * big-picture layout. It adds priority and category on newer platforms, wires a content or
 * full-screen intent and LED settings, then posts under an id taken from the clock. It returns
 * that id so the caller can update or cancel the notification.
 */
package com.talvetia.mbank.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.LockActivity;
import com.brirador.util.IndigoUtil;

public final class NotificationProvider {

    int icon = R.drawable.ic_logo_fab;//default icon app
    int priority = 0; //0 is default, 2 is max priority
    String category = Notification.CATEGORY_MESSAGE;//default category is message
    boolean blink = false;
    boolean styled = false;
    boolean autoCancel = false;
    Bitmap bigImage = null;
    int flags = Notification.FLAG_AUTO_CANCEL;
    int ledColor = Color.parseColor("#ff03a9f4");

    String title;
    CharSequence text;
    Intent intent;
    Context context;

    private NotificationManager notificationManager;

    private NotificationProvider(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public static NotificationProvider from(Context context) {
        return new NotificationProvider(context);
    }

    public NotificationProvider icon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationProvider title(String title) {
        this.title = title;
        return this;
    }

    public NotificationProvider content(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * Setting an image also switches on the styled layout, which selects big-picture style in
     * notify.
     */
    public NotificationProvider bigImage(Bitmap bigImage) {
        this.bigImage = bigImage;
        this.styled = true;
        return this;
    }

    public NotificationProvider priority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationProvider ledColor(int ledColor) {
        this.ledColor = ledColor;
        return this;
    }

    public NotificationProvider blink() {
        blink = true;
        return this;
    }

    public NotificationProvider autoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationProvider styled(boolean styled) {
        this.styled = styled;
        return this;
    }

    /**
     * Bits are OR-ed into the current set, so none can be cleared; for example, passing
     * FLAG_ONGOING_EVENT keeps the default FLAG_AUTO_CANCEL as well.
     */
    public NotificationProvider flags(int flags) {
        this.flags = (flags | this.flags);
        return this;
    }

    public NotificationProvider category(String category) {
        this.category = category;
        return this;
    }

    public NotificationProvider launchIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public int notify(boolean screenOn) {
        // Truncating the millisecond clock to an int gives a per-call id, which also serves as the
        // PendingIntent request code so each notification gets its own pending intent.
        int notifyID = (int) System.currentTimeMillis();
        NotificationCompat.Builder notifyBuilder;
        notifyBuilder = new NotificationCompat.Builder(context);
        notifyBuilder.setSmallIcon(icon);

        if (title != null) {
            notifyBuilder.setContentTitle(title);
        }

        if (!styled) {
            if (text != null) {
                notifyBuilder.setContentText(text);
            }
        } else {
            if (bigImage == null) {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(title);
                style.bigText(text);
                // The collapsed summary is the first half of the text; for example, 11 characters
                // give the first 5.
                style.setSummaryText(text.subSequence(0, text.length() / 2));
                notifyBuilder.setStyle(style);
            } else {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.setBigContentTitle(title);
                style.bigPicture(bigImage);
                style.setSummaryText(text);
                notifyBuilder.setStyle(style);
            }
        }

        if (IndigoUtil.isJellyBean()) {
            notifyBuilder.setPriority(priority);
        }

        if (IndigoUtil.isLollipop()) {
            notifyBuilder.setCategory(category);
        }

        PendingIntent contentIntent = null;
        if (intent != null) {
            contentIntent = PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // With the screen on, on Lollipop or later, the notification is also raised as a
        // full-screen intent; without a caller intent, it opens LockActivity in a new task.
        if (IndigoUtil.isLollipop() && screenOn) {
            if (contentIntent == null) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setClass(context, LockActivity.class);
                contentIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            notifyBuilder.setFullScreenIntent(contentIntent, true);
        }

        // blink() only adds the default notification sound here; the LED is configured separately
        // below.
        if (blink)
            notifyBuilder.setSound(RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION));
        notifyBuilder.setAutoCancel(autoCancel);

        // Before Jelly Bean, the older getNotification call builds the notification.
        Notification notification = IndigoUtil.isJellyBean() ? notifyBuilder.build() : notifyBuilder.getNotification();
        if (intent != null) {
            notification.contentIntent = contentIntent;
        }

        // Passing -1 to ledColor leaves the LED off; any other value blinks it 1000 ms on and 500
        // ms off.
        if (ledColor != -1) {
            notification.ledARGB = ledColor;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 500;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        // Caller flags are applied last, on top of any flags the builder already set.
        notification.flags |= flags;
        notificationManager.notify(notifyID, notification);
        return notifyID;
    }
}
