// Stand-in for com.EvbeVan.PaymentGateway.PGEncrypt (the payment gateway's mobile SDK, not served by
// any Maven repository): encrypts a card's direct-post string for the gateway with the merchant's
// public key, so the card data can pass through the app's server as an opaque token.
//
// Key (setKey): optionally "<key id>|", then the base64 DER of an X.509 certificate or of an RSA
// public key (SubjectPublicKeyInfo); PEM armour lines and white space are ignored.
// Token (encrypt): "PGE1|<key id>|<wrapped key>|<iv>|<ciphertext>", each part base64 (no wrap):
// a fresh AES-256 key encrypts the UTF-8 direct-post string with AES/CBC/PKCS5Padding and is itself
// encrypted with the public key (RSA/ECB/PKCS1Padding).
package com.EvbeVan.PaymentGateway;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class PGEncrypt {

    private static final String FORMAT = "PGE1";
    private static final int B64 = Base64.NO_WRAP;

    private String keyId = "";
    private PublicKey publicKey;
    private String keyError = "no key set";

    /**
     * A key that cannot be read is remembered as such; encrypt() then throws.
     */
    public void setKey(String key) {
        publicKey = null;
        keyId = "";
        if (key == null) {
            keyError = "no key set";
            return;
        }
        String body = key;
        int bar = key.indexOf('|');
        if (bar >= 0) {
            keyId = key.substring(0, bar).trim();
            body = key.substring(bar + 1);
        }
        try {
            publicKey = readPublicKey(body);
            keyError = null;
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            keyError = "the key is not an RSA public key or certificate: " + e.getMessage();
        }
    }

    private static PublicKey readPublicKey(String text) throws GeneralSecurityException {
        StringBuilder b64 = new StringBuilder();
        for (String line : text.split("\\r?\\n")) {
            if (!line.startsWith("-----")) {
                b64.append(line.replaceAll("\\s", ""));
            }
        }
        byte[] der = Base64.decode(b64.toString(), Base64.DEFAULT);
        if (der.length == 0) {
            throw new GeneralSecurityException("empty key");
        }
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException notAKey) {
            return CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
        }
    }

    public String encrypt(PGCard card, boolean includeCVV) {
        return encrypt(card.getDirectPostString(includeCVV));
    }

    private String encrypt(String plain) {
        if (publicKey == null) {
            throw new IllegalStateException("Cannot encrypt: " + keyError);
        }
        try {
            SecureRandom random = new SecureRandom();
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, random);
            SecretKey aesKey = generator.generateKey();
            byte[] iv = new byte[16];
            random.nextBytes(iv);

            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            byte[] cipherText = aes.doFinal(plain.getBytes(Charset.forName("UTF-8")));

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey, random);
            byte[] wrappedKey = rsa.doFinal(aesKey.getEncoded());

            return FORMAT + "|" + keyId
                    + "|" + Base64.encodeToString(wrappedKey, B64)
                    + "|" + Base64.encodeToString(iv, B64)
                    + "|" + Base64.encodeToString(cipherText, B64);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt the card data", e);
        }
    }
}
