/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning the password into
 * key bytes through getRawKey. encrypt picks a random IV, places it in front of the ciphertext and
 * Base64-encodes the whole without line breaks. decrypt reverses this by taking the first block as
 * the IV. Both directions must derive the key the same way, so changing getRawKey or the block
 * size stops earlier output from decrypting.
 */
package com.fentazo.auctions.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptionUtils {

    private static final String CHARSET = "UTF-8";
    public static final int ENCRYPTION_VERSION = 1;

    /**
     * Encrypt data based on input password and plaintext
     * 
     * @param password
     *            Is converted to secret key
     * @param plaintext
     *            Text to encrypt
     * @return Base64 encoded IV followed by the ciphertext
     * @throws Exception
     */
    public static String encrypt(String password, String plaintext) throws Exception {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // AES reports a 16-byte block, so the key built from it is 16 bytes and AES-128 is used.
        int blockSize = cipher.getBlockSize();
        byte[] keyBytes = getRawKey(password.getBytes(CHARSET), blockSize, ENCRYPTION_VERSION);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

        // A fresh IV on every call means the same password and plaintext give different output
        // each time.
        byte[] ivBytes = new byte[blockSize];
        SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
        rand.nextBytes(ivBytes);
        IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);

        // init the encryption
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParamSpec);
        byte[] encrypted = cipher.doFinal(plaintext.getBytes(CHARSET));

        byte[] combined = new byte[ivBytes.length + encrypted.length];

        // The layout is the IV in the first blockSize bytes, then the ciphertext. decrypt depends
        // on exactly this order.
        System.arraycopy(ivBytes, 0, combined, 0, blockSize);
        System.arraycopy(encrypted, 0, combined, blockSize, encrypted.length);

        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Decrypt data based on the input password and ciphertext
     * 
     * @param password
     *            Will be converted to secret key
     * @param ciphertext
     *            Base64 encoded ciphertext
     * @return Decrypted text
     * @throws Exception
     */
    public static String decrypt(String password, String ciphertext) throws Exception {
        return decrypt(password, ciphertext, ENCRYPTION_VERSION);
    }

    public static String decrypt(String password, String ciphertext, int version) throws Exception {
        byte[] combined = Base64.decode(ciphertext.getBytes(CHARSET), Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        int blockSize = cipher.getBlockSize();
        byte[] keyBytes = getRawKey(password.getBytes(CHARSET), blockSize, ENCRYPTION_VERSION);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

        byte[] ivBytes = new byte[blockSize];
        // Input shorter than one block makes this copy throw. A wrong password usually shows up as
        // a padding failure from doFinal.
        System.arraycopy(combined, 0, ivBytes, 0, blockSize);
        IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);

        byte[] encrypted = new byte[combined.length - ivBytes.length];
        System.arraycopy(combined, blockSize, encrypted, 0, encrypted.length);

        // init the decryption
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParamSpec);
        byte[] output = cipher.doFinal(encrypted);

        // Decodes as UTF-8, matching the charset encrypt uses for the plaintext.
        return new String(output, CHARSET);
    }

    /**
     * Generate key with specific length of the initial value
     * 
     * @param initVal
     *            Initial value of the key
     * @param desiredLength
     *            Desired length of the key
     * @param version
     *            Version of the encryption method
     * @return Key bytes of the desired length
     * @throws Exception
     */
    public static byte[] getRawKey(byte[] initVal, int desiredLength, int version) throws Exception {

        byte[] keyBytes = new byte[desiredLength];

        // Use bytes from beginning and end of the key to generate a key
        int offset = keyBytes.length / 2;

        // The first half of the key is the first offset bytes, and the second half is offset bytes
        // ending one byte before the last. With a 20-byte password and a 16-byte key, this uses
        // bytes 0–7 and 11–18. A password shorter than offset + 1 bytes makes arraycopy throw.
        System.arraycopy(initVal, 0, keyBytes, 0, offset);
        System.arraycopy(initVal, initVal.length - offset - 1, keyBytes, offset, offset);

        return keyBytes;
    }
}
