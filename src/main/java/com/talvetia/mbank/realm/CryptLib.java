/*
 * Wraps one AES-CBC cipher with PKCS5 padding whose key and IV are rebuilt from strings on every
 * encrypt or decrypt call. Static helpers add MD5 and SHA-256 hex digests and random hex strings.
 * The key and IV arrays and the cipher are fields reused across calls, so one instance must not be
 * used from several threads at once.
 */
package com.talvetia.mbank.realm;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {

    Cipher _cx;
    byte[] _key;
    byte[] _iv;

    public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
        _cx = Cipher.getInstance("AES/CBC/PKCS5Padding");
        _key = new byte[32]; //256 bit key space
        _iv = new byte[16]; //128 bit IV

    }

    public static final String md5(final String inputString) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(inputString.getBytes());
            byte[] hash = digester.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash) {
                String hex = Integer.toHexString(0xFF & aHash);
                // Pads single-digit bytes; for example, 0x0a gives "a" and then "0a", so the
                // result always has 32 characters.
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private byte[] encryptDecrypt(byte[] _inputText, String _encryptionKey, EncryptMode _mode, String _initVector) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        // The key's UTF-8 bytes are capped at 32; for example, a 20-byte key copies 20 bytes and
        // leaves the last 12 zero, while a 40-byte key keeps only its first 32.
        int len = _encryptionKey.getBytes("UTF-8").length; // length of the key	provided
        if (_encryptionKey.getBytes("UTF-8").length > _key.length)
            len = _key.length;

        // Likewise, the IV is capped at 16 bytes and zero-filled when it is shorter.
        int ivlen = _initVector.getBytes("UTF-8").length;

        if (_initVector.getBytes("UTF-8").length > _iv.length)
            ivlen = _iv.length;

        // Clearing both buffers first stops bytes from a longer earlier key or IV from carrying
        // over into this call.
        Arrays.fill(_key, (byte) 0);
        Arrays.fill(_iv, (byte) 0);
        System.arraycopy(_encryptionKey.getBytes("UTF-8"), 0, _key, 0, len);
        System.arraycopy(_initVector.getBytes("UTF-8"), 0, _iv, 0, ivlen);
        SecretKeySpec keySpec = new SecretKeySpec(_key, "AES"); // Create a new
        // SecretKeySpec
        // for the
        // specified key
        // data and
        // algorithm
        // name.

        IvParameterSpec ivSpec = new IvParameterSpec(_iv); // Create a new
        // IvParameterSpec
        // instance with the
        // bytes from the
        // specified buffer
        // iv used as
        // initialization
        // vector.

        // encryption
        byte[] results = null;

        // Each mode re-initialises the shared cipher, so a call does not depend on the cipher
        // state left by the previous call.
        if (_mode.equals(EncryptMode.ENCRYPT)) {
            _cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec); // Initialize this
            // cipher
            // instance
            results = _cx.doFinal(_inputText); // Finish multi-part
            // transformation (encryption)
        }

        if (_mode.equals(EncryptMode.DECRYPT)) {
            _cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec); // Initialize this
            // cipher
            // instance
            results = _cx.doFinal(_inputText); // Finish multi-part
            // transformation (decryption)
        }

        // Stays null only if the mode is neither value, which the two enum constants rule out.
        return results;
    }

    public static String sha256(String base, int max) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(base.getBytes("UTF-8"));
        StringBuffer hexString = new StringBuffer();

        for (byte aHash : hash) {
            String hex = String.format("%02x", aHash);
            hexString.append(hex);
        }

        // Cuts the 64-character hex digest to max characters; a max of 10 gives the first 10,
        // while 64 or more returns the whole digest.
        return max > hexString.toString().length() ? hexString.toString() : hexString.toString().substring(0, max);
    }

    public byte[] encrypt(byte[] _plainText, String _key, String _iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(_plainText, _key, EncryptMode.ENCRYPT, _iv);
    }

    public byte[] decrypt(byte[] encryptedText, String _key, String _iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(encryptedText, _key, EncryptMode.DECRYPT, _iv);
    }

    /**
     * Always draws 16 random bytes, that is 32 hex characters, and len only trims that string; for
     * example, len 16 gives 16 characters and len 40 gives all 32.
     */
    public static String generateRandomIV(int len) {
        SecureRandom ranGen = new SecureRandom();
        byte[] aesKey = new byte[16];
        ranGen.nextBytes(aesKey);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < aesKey.length; i++) {
            String hex = Integer.toHexString(0xFF & aesKey[i]);
            if (hex.length() == 1) {
                // could use a for loop, but we're only dealing with a single  byte
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return len > hexString.toString().length() ? hexString.toString() : hexString.toString().substring(0, len);
    }

    private enum EncryptMode {
        ENCRYPT, DECRYPT
    }
}
