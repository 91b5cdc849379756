package com.talvetia.mbank;

import android.app.Application;

import com.talvetia.mbank.communicate.PacketSenderService;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.service.EnhancedPushService;
import com.talvetia.messages.model.Packet;

/**
 * Application of the client. It holds what the screens and services share while the process
 * lives: the shown screen, the exchange key of the session and the open state of the card dialog.
 * At start it puts the packet sender on the bus, so every SendPacketEvent is sent, and starts the
 * push service. Realm is initialised by RealmHelper, which every DAO goes through.
 */
public class MBankApplication extends Application {

    private static MBankApplication instance;
    /**
     * The screen in the foreground, or null while no screen of the app is shown.
     */
    private static BaseActivity currentActivity;
    /**
     * The key the login response returned; payloads of this session are encrypted with it.
     */
    private static String exchangeKey;
    private static boolean cardDialogOpen;
    /**
     * The bus lives as long as the process, so the sender is put on it once; an Application
     * created again in the same process (as the test host does) finds it there.
     */
    private static boolean senderRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!senderRegistered) {
            BusProvider.getInstance().register(PacketSenderService.service());
            senderRegistered = true;
        }
        try {
            startService(EnhancedPushService.startIntent(this));
        } catch (IllegalStateException e) {
            // Android 8+ lets no service start while the process runs for a broadcast only; the
            // push socket comes up at the next start in the foreground.
            e.printStackTrace();
        }
    }

    public static MBankApplication applicationContext() {
        return instance;
    }

    public static BaseActivity currentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    public static String exchangeKey() {
        return exchangeKey;
    }

    public static void putExchangeKey(String key) {
        exchangeKey = key;
    }

    /**
     * The origin this client puts in every packet header.
     */
    public static Packet.Origin platform() {
        return Packet.Origin.ANDROID;
    }

    public static boolean isCardDialogOpen() {
        return cardDialogOpen;
    }

    public static void setCardDialogOpen(boolean open) {
        cardDialogOpen = open;
    }
}
