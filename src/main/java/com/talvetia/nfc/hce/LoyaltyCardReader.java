package com.talvetia.nfc.hce;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reader-mode callback: selects the transfer application on the other device (emulating a card)
 * by its AID and hands the data it answers with, before the status word 90 00, to the callback.
 */
public class LoyaltyCardReader implements NfcAdapter.ReaderCallback {
    private static final String TAG = "LoyaltyCardReader";
    /**
     * AID of the transfer application the sending device emulates.
     */
    public static final String AID = "F0746C76657469";
    private static final byte[] SELECT_OK_SW = {(byte) 0x90, (byte) 0x00};

    private final WeakReference<AccountCallback> mAccountCallback;

    public interface AccountCallback {
        void onAccountReceived(String account);
    }

    public LoyaltyCardReader(AccountCallback accountCallback) {
        mAccountCallback = new WeakReference<>(accountCallback);
    }

    /**
     * Called on a binder thread when a tag is found in reader mode.
     */
    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null)
            return;
        try {
            isoDep.connect();
            byte[] result = isoDep.transceive(buildSelectApdu(AID));
            int length = result.length;
            if (length >= 2 && Arrays.equals(SELECT_OK_SW, Arrays.copyOfRange(result, length - 2, length))) {
                String account = new String(result, 0, length - 2, StandardCharsets.UTF_8);
                AccountCallback callback = mAccountCallback.get();
                if (callback != null)
                    callback.onAccountReceived(account);
            }
        } catch (IOException e) {
            Log.e(TAG, "Error communicating with card: " + e);
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * ISO 7816-4 SELECT by AID: 00 A4 04 00, the AID's length, the AID.
     */
    static byte[] buildSelectApdu(String aid) {
        byte[] apdu = new byte[5 + aid.length() / 2];
        apdu[1] = (byte) 0xA4;
        apdu[2] = 0x04;
        apdu[4] = (byte) (aid.length() / 2);
        for (int i = 0; i < aid.length() / 2; i++)
            apdu[5 + i] = (byte) Integer.parseInt(aid.substring(2 * i, 2 * i + 2), 16);
        return apdu;
    }
}
