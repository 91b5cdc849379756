package com.talvetia.nfc.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.talvetia.nfc.NfcData;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Host card emulation of the transfer application: answers the reader's SELECT of its AID with
 * the data the sender put in NfcData, followed by the status word 90 00. An empty slot or any
 * other command gets "not found" (6A 82).
 */
public class CardService extends HostApduService {
    private static final byte[] SELECT_APDU = LoyaltyCardReader.buildSelectApdu(LoyaltyCardReader.AID);
    private static final byte[] SELECT_OK_SW = {(byte) 0x90, (byte) 0x00};
    private static final byte[] NOT_FOUND_SW = {(byte) 0x6A, (byte) 0x82};

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        String data = NfcData.get();
        if (data == null || !Arrays.equals(SELECT_APDU, commandApdu))
            return NOT_FOUND_SW;
        byte[] account = data.getBytes(StandardCharsets.UTF_8);
        byte[] response = Arrays.copyOf(account, account.length + 2);
        System.arraycopy(SELECT_OK_SW, 0, response, account.length, 2);
        return response;
    }

    @Override
    public void onDeactivated(int reason) {
    }
}
