/*
 * Turns text into one Base64 string. A fresh salt feeds PBKDF2, which derives a 128-bit AES key
 * from the stored password, and a fresh IV starts CBC encryption. Salt and IV are stored ahead of
 * the cipher text, so whoever decrypts can repeat the key derivation.
 */
package com.fenlanix.internal;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES under a key derived from a password (PBKDF2). Each result starts with its
 * own random salt and IV, so the same text gives a different result every time.
 */
final class PasswordCipher {
    private static final String KEY_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * Decryption must use the same iteration count, key size and salt and IV lengths, or the key
     * or the byte layout will not match.
     */
    private static final int ITERATIONS = 1000;
    private static final int KEY_BITS = 128;
    private static final int SALT_BYTES = 8;
    private static final int IV_BYTES = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final char[] password;
    private final SecureRandom random = new SecureRandom();

    PasswordCipher(String password) {
        // Kept as a char array because PBEKeySpec takes one; the password must not be null.
        this.password = password.toCharArray();
    }

    /**
     * Returns Base64 of salt, IV and cipher text.
     */
    String encrypt(String text) throws GeneralSecurityException {
        final byte[] salt = new byte[SALT_BYTES];
        final byte[] iv = new byte[IV_BYTES];
        random.nextBytes(salt);
        random.nextBytes(iv);

        final SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        final SecretKey derived = factory.generateSecret(
                new PBEKeySpec(password, salt, ITERATIONS, KEY_BITS));
        // The derived bytes are wrapped again under the algorithm name AES, the form the AES
        // cipher needs.
        final SecretKey key = new SecretKeySpec(derived.getEncoded(), "AES");

        final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));

        // Layout: bytes 0-7 salt, 8-23 IV, then cipher text padded to a multiple of 16; e.g. 5
        // bytes of UTF-8 text give 16 bytes, 40 bytes in all before Base64.
        final byte[] out = new byte[salt.length + iv.length + encrypted.length];
        System.arraycopy(salt, 0, out, 0, salt.length);
        System.arraycopy(iv, 0, out, salt.length, iv.length);
        System.arraycopy(encrypted, 0, out, salt.length + iv.length, encrypted.length);
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
