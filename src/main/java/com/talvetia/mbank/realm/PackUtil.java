/*
 * Stores raw protocol packets in the local database and later turns them back into Wire messages.
 * processCache walks unused cached packets, decodes each through buildPayload, hands it to
 * MessageHandler, then marks it consumed. buildPayload looks up the message class from the action
 * and decrypts the bytes first for every action except login response, notification and error. It
 * then decodes the bytes with the class's ADAPTER field.
 */
package com.talvetia.mbank.realm;

import android.content.Context;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.realm.dao.RawPacketDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.RawPacketModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.service.MessageHandler;
import com.talvetia.messages.model.Packet;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.util.List;

public class PackUtil {

    public static void processCache(Context context) {
        RawPacketDao dao = new RawPacketDao(context);
        List<RawPacketModel> packetCache = dao.loadNotUsed();
        for (RawPacketModel p : packetCache) {
            byte[] payload = p.getPayload();
            if (payload != null) {
                Message message = PackUtil.buildPayload(p.getAction(), payload, context);
                // A packet that fails to decode skips the update below, so it stays unconsumed and
                // is retried on the next pass.
                if (message == null)
                    continue;
                MessageHandler.serve(message, p.getAction(), p.getTransaction(), p.getMedialType(), true, false);
            }
            // Packets with no payload are still marked consumed.
            p.setConsumed(true);
            dao.update(p);
        }
    }

    public static void processLater(Context context, Integer action, long transaction, int contentType, int mediaType, byte[] message, Packet packet) {
        // Saved with consumed set to false so that the next processCache call picks it up.
        savePacket(context, action, transaction, contentType, mediaType, message, packet, false);
    }

    /**
     * Saves packet to database
     */
    private static void savePacket(Context context, Integer action, long transaction, int contentType, int mediaType, byte[] message, Packet packet, boolean sent) {
        RawPacketDao dao = new RawPacketDao(context);

        RawPacketModel raw = new RawPacketModel();
        raw.setTime(System.currentTimeMillis());
        raw.setAction(action);
        raw.setTransaction(transaction);
        raw.setConsumed(sent);
        raw.setContentType(contentType);
        raw.setMedialType(mediaType);
        raw.setPayload(message);
        // packet.header.version is read here, so the packet and its header must both be present.
        raw.setVersion(packet.header.version);
        dao.insert(raw);

    }


    public static Message buildPayload(int action, byte[] msg, Context context) {
        try {
            Class messageClass = Actions.forValue(action).message();
            byte[] data = msg;
            if (encryptionNeeded(action)) {
                UserDataModel loginData = new UserDataDao(context).loadFirst();
                // The decryption key comes from MBankApplication.exchangeKey, and the stored
                // user's verification code, as a string, is passed alongside it.
                data = Crypto.decryptData(data, MBankApplication.exchangeKey(), String.valueOf(loginData.getVerificationCode()));
            }
            ProtoAdapter adapter = (ProtoAdapter) messageClass.getField("ADAPTER").get(null);


            return (Message) adapter.decode(data);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean encryptionNeeded(Integer action) {
        return !(action.intValue() == Actions.LOGIN_RESPONSE.value() || action.intValue() == Actions.NOTIFICATION.value() || action.intValue() == Actions.ERROR.value());
    }


}
