/*
 * Encrypts and decrypts strings with a random 128-bit AES key that is kept in preferences only in
 * RSA-wrapped, Base64 form. On first construction it ensures three things exist, in order: an RSA
 * key pair in the Android keystore, a 12-byte IV in preferences, and the wrapped AES key. The
 * wrapping needs the RSA pair, so that order matters. Each encrypt or decrypt call unwraps the AES
 * key with the RSA private key through getAes, then runs AES-GCM with a 128-bit tag and the stored
 * IV, exchanging Base64 text.
 */
package com.fentazo.auctions.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Provides simple interface to KeyStore
 */
@SuppressLint("NewApi")
public class KeyStoreHelper {

    private static final String TAG = KeyStoreHelper.class.getSimpleName();

    /**
     * Name of the preferences store that holds the IV and the wrapped AES key; both must stay in
     * the same store across launches or decrypt cannot rebuild the key.
     */
    private static final String SHARED_PREFERENCES_NAME = "keystore";

    /**
     * Alias of the RSA pair in the Android keystore, also used as the CN of its self-signed
     * certificate subject.
     */
    private static final String KEY_ALIAS = "key_alias";
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    /**
     * GCM appends its authentication tag to the ciphertext in doFinal, so no padding is needed.
     */
    private static final String AES_MODE = "AES/GCM/NoPadding";
    private static final String PREFS_PUBLIC_IV = "PREFS_PUBLIC_IV";
    private static final String PREFS_AES_KEY = "PREFS_AES_KEY";

    /**
     * Set only by a successful construction; after a failed attempt it stays null, so the next
     * getInstance call tries again.
     */
    private static KeyStoreHelper instance;
    private final KeyStore keyStore;
    private final SharedPreferencesHelper preferences;


    /**
     * Returns the shared instance, or null when construction throws one of the listed exceptions,
     * so callers must check for null.
     */
    @Nullable
    static KeyStoreHelper getInstance(Context context) {
        if(instance == null) {
            try {
                instance = new KeyStoreHelper(context);
            } catch (NoSuchPaddingException | NoSuchProviderException
                    | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                    | KeyStoreException | CertificateException |
                    IOException | UnrecoverableEntryException | InvalidKeyException e) {
                e.printStackTrace();
                LogUtil.LOGD(TAG, "Failed to initialize");
            }
        }
        return instance;
    }


    private KeyStoreHelper(Context context) throws NoSuchPaddingException,
            NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, KeyStoreException,
            CertificateException, IOException, UnrecoverableEntryException,
            InvalidKeyException {
        keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        // The AndroidKeyStore must be loaded before use; a null stream loads it without a
        // password.
        keyStore.load(null);
        preferences = SharedPreferencesHelper.create(context, SHARED_PREFERENCES_NAME);
        // generateAes wraps the new key with the public key stored under KEY_ALIAS, so the pair
        // must exist before it runs.
        generateRsaPair(context);
        generateRandomIV();
        generateAes();
    }

    private void generateRsaPair(Context context) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            KeyStoreException, CertificateException, IOException {

        // Runs only when the alias is absent, so the pair made on an earlier launch is reused and
        // previously wrapped data stays readable.
        if(!keyStore.containsAlias(KEY_ALIAS)){
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // generate for 1 year
            end.add(Calendar.YEAR, 1);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(KEY_ALIAS)
                    .setKeyType("RSA")
                    .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            // generateKeyPair stores the pair under the alias; the returned pair is ignored
            // because later calls fetch it by alias.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();
        }
    }

    private void generateRandomIV(){
        // The IV is written once and read by both encrypt and decrypt, so both build the same
        // GCMParameterSpec from the same 12 bytes.
        if(!preferences.contains(PREFS_PUBLIC_IV)){
            String iv = Base64.encodeToString(new SecureRandom().generateSeed(12), Base64.DEFAULT);
            preferences.putString(PREFS_PUBLIC_IV, iv);
        }
    }

    private void generateAes() throws NoSuchPaddingException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException,
            NoSuchProviderException, InvalidKeyException, KeyStoreException {
        // Only the RSA-wrapped Base64 form is stored; the 16 raw bytes exist only in memory here
        // and in getAes.
        if(!preferences.contains(PREFS_AES_KEY)){
            // ensure key size of 128
            byte[] key = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);
            String aes = Base64.encodeToString(rsaEncrypt(key), Base64.DEFAULT);
            preferences.putString(PREFS_AES_KEY, aes);
        }
    }

    private byte[] rsaEncrypt(byte[] secret) throws NoSuchPaddingException,
            NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeyException, IOException, UnrecoverableEntryException, KeyStoreException {
        // Read with no protection parameter; the cast fails with ClassCastException if the alias
        // holds anything other than a private-key entry.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(KEY_ALIAS, null);

        // RSA Encrypt Cipher
        Cipher inputCipher = Cipher.getInstance(RSA_MODE);
        inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                outputStream, inputCipher);
        cipherOutputStream.write(secret);
        // Closing calls doFinal on the cipher, which is when RSA actually produces its output;
        // without it the returned array would be empty.
        cipherOutputStream.close();

        return outputStream.toByteArray();
    }

    private byte[] rsaDecrypt(byte[] encrypted) throws NoSuchPaddingException,
            NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeyException, IOException, UnrecoverableEntryException, KeyStoreException {
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(KEY_ALIAS, null);

        // RSA Decrypt Cipher
        Cipher output = Cipher.getInstance(RSA_MODE);
        output.init(Cipher.DECRYPT_MODE,privateKeyEntry.getPrivateKey());

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(encrypted), output);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // Reads one byte at a time until the stream ends, because the decrypted block is only
        // produced once the input is exhausted; for a wrapped AES key this yields the original 16
        // bytes.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte)nextByte);
        }

        // Unboxes the collected bytes into the array that callers expect.
        byte[] bytes = new byte[values.size()];
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        return bytes;
    }

    @Nullable
    public String encrypt(final String secret) {
        try {

            String iv = preferences.getString(PREFS_PUBLIC_IV);

            // AES Encryption
            Cipher aes = Cipher.getInstance(AES_MODE);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128
                    , Base64.decode(iv, Base64.DEFAULT));
            // getAes unwraps the AES key on every call, so each encryption also performs one RSA
            // decryption.
            aes.init(Cipher.ENCRYPT_MODE, getAes(), gcmParameterSpec);

            byte[] values = aes.doFinal(secret.getBytes("UTF-8"));
            return Base64.encodeToString(values, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | NoSuchProviderException | BadPaddingException
                | IOException | IllegalBlockSizeException
                | UnrecoverableEntryException | KeyStoreException
                | InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            LogUtil.LOGD(TAG, "Failed to encrypt");
            return null;
        }
    }

    @Nullable
    public String decrypt(final String ciphertext) {
        try {

            String iv = preferences.getString(PREFS_PUBLIC_IV);

            // AES Decryption
            Cipher aes = Cipher.getInstance(AES_MODE);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128
                    , Base64.decode(iv, Base64.DEFAULT));
            aes.init(Cipher.DECRYPT_MODE, getAes(), gcmParameterSpec);

            // Decodes the Base64 produced by encrypt back into ciphertext plus tag before doFinal
            // verifies and decrypts it.
            byte[] values = Base64.decode(ciphertext.getBytes("UTF-8"), Base64.DEFAULT);
            byte[] plainBytes = aes.doFinal(values);

            // Uses the platform default charset, which on Android is UTF-8, matching the encoding
            // encrypt used.
            return new String(plainBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | NoSuchProviderException | BadPaddingException
                | IllegalBlockSizeException
                | IOException | UnrecoverableEntryException
                | KeyStoreException | InvalidKeyException
                | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            LogUtil.LOGD(TAG, "Failed to decrypt: " + ciphertext);
            return null;
        }
    }

    /**
     * Base64-decodes the stored wrapped key, RSA-decrypts it to 16 bytes, and wraps those as an
     * AES SecretKeySpec.
     */
    private Key getAes() throws NoSuchPaddingException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException,
            NoSuchProviderException, InvalidKeyException, KeyStoreException {
        String aes = preferences.getString(PREFS_AES_KEY);
        byte[] decodedAes = rsaDecrypt(Base64.decode(aes, Base64.DEFAULT));
        return new SecretKeySpec(decodedAes, "AES");
    }

}
