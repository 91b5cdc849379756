package com.talvetia.mbank.realm;

import java.util.Base64;

/**
 * Payload encryption for packets and stored data: AES through CryptLib with the given key and
 * initial vector, and Base64 for text.
 */
public class Crypto {

    public static byte[] encryptData(byte[] data, String key, String iv) {
        try {
            return new CryptLib().encrypt(data, key, iv);
        } catch (Exception e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    public static byte[] decryptData(byte[] data, String key, String iv) {
        try {
            return new CryptLib().decrypt(data, key, iv);
        } catch (Exception e) {
            throw new IllegalStateException("decryption failed", e);
        }
    }

    public static String toBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] fromBase64(String text) {
        return Base64.getDecoder().decode(text);
    }
}
