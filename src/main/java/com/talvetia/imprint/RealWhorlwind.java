package com.talvetia.imprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import okio.ByteString;

/**
 * Keeps values that can be read back only after a fingerprint is accepted. write encrypts with
 * the public half of an RSA key pair kept in the Android KeyStore under the key alias; the private
 * half is usable only for a cipher that FingerprintManager has authenticated, so read decrypts
 * after the sensor accepts a finger. The encrypted values live in the storage.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class RealWhorlwind {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private final FingerprintManager fingerprintManager;
    private final SharedPreferencesStorage storage;
    private final String keyAlias;

    private RealWhorlwind(FingerprintManager fingerprintManager, SharedPreferencesStorage storage, String keyAlias) {
        this.fingerprintManager = fingerprintManager;
        this.storage = storage;
        this.keyAlias = keyAlias;
    }

    /**
     * Null before Android 6 or where the system has no fingerprint service.
     */
    public static RealWhorlwind createRealWhorlwind(Context context, SharedPreferencesStorage storage, String keyAlias) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager == null ? null : new RealWhorlwind(manager, storage, keyAlias);
    }

    public boolean hasHardware() {
        return fingerprintManager.isHardwareDetected();
    }

    public boolean hasEnrolled() {
        return hasHardware() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Starts the sensor for the value under name; the listener hears each attempt, and READY with
     * the value once a finger is accepted. Nothing stored, or a key that can no longer be used,
     * goes to onError at once.
     */
    public CancellationSignal read(String name, final ImprintListener listener) {
        CancellationSignal signal = new CancellationSignal();
        final ByteString encrypted = storage.get(name);
        if (encrypted == null) {
            listener.onError(new IllegalStateException("Nothing stored under " + name));
            return signal;
        }
        Cipher cipher;
        try {
            PrivateKey key = (PrivateKey) keyStore().getKey(keyAlias, null);
            if (key == null) throw new IllegalStateException("No key " + keyAlias);
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            listener.onError(e);
            return signal;
        }
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), signal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED)
                            listener.onCancel();
                        else
                            listener.onResult(new ReadResult(ReadResult.ReadState.UNRECOVERABLE_ERROR, text(errString), null));
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        listener.onResult(new ReadResult(ReadResult.ReadState.RECOVERABLE_ERROR, text(helpString), null));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        listener.onResult(new ReadResult(ReadResult.ReadState.AUTHORIZATION_ERROR, null, null));
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        FingerprintManager.CryptoObject crypto = result.getCryptoObject();
                        if (crypto == null || crypto.getCipher() == null) {
                            listener.onResult(new ReadResult(ReadResult.ReadState.NEEDS_AUTH, null, null));
                            return;
                        }
                        try {
                            ByteString value = ByteString.of(crypto.getCipher().doFinal(encrypted.toByteArray()));
                            listener.onResult(new ReadResult(ReadResult.ReadState.READY, null, value));
                        } catch (GeneralSecurityException e) {
                            listener.onError(e);
                        }
                    }
                }, null);
        return signal;
    }

    /**
     * Stores the value under name, encrypted for the fingerprint-guarded key (made on first use);
     * null removes it.
     */
    public void write(String name, ByteString value) {
        if (value == null) {
            storage.remove(name);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey());
            storage.put(name, ByteString.of(cipher.doFinal(value.toByteArray())));
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot encrypt " + name, e);
        }
    }

    private PublicKey publicKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = keyStore();
        if (!keyStore.containsAlias(keyAlias)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE);
            generator.initialize(new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setUserAuthenticationRequired(true)
                    .build());
            generator.generateKeyPair();
        }
        // The key store's own public key carries the pair's restrictions; a plain copy encrypts
        // without them.
        PublicKey key = keyStore.getCertificate(keyAlias).getPublicKey();
        return KeyFactory.getInstance(key.getAlgorithm()).generatePublic(new X509EncodedKeySpec(key.getEncoded()));
    }

    private static KeyStore keyStore() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        return keyStore;
    }

    private static String text(CharSequence s) {
        return s == null ? null : s.toString();
    }
}
