/*
 * Stores strings in a private SharedPreferences file, with key names and values both AES-encrypted
 * and Base64-encoded. The constructor hashes the password with SHA-256 into one key shared by
 * three ciphers: a CBC pair for values and an ECB encryptor for key names. get and put encrypt the
 * key name first, then decrypt or encrypt the value. Every crypto or encoding failure is rethrown
 * as the unchecked CryptoException.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedPreferences {
    public static final class CryptoException extends RuntimeException {
        public CryptoException(Throwable cause) {
            super(cause);
        }
    }

    private static final String IV_SOURCE = StringDecoder.decode(new long[]
      {
            4832036387732877540L,
            -30977051589874558L,
            1742079746753710926L,
            -2273089780560204646L,
            -7343358447792420863L,
            4658942550785825294L,
      });

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    private final Cipher ecbCipher;
    private final SharedPreferences prefs;
    private final boolean encrypting;

    public EncryptedPreferences(Context context, String prefPrefix, String password) {
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The IV is the first block-size bytes (16 for AES) of IV_SOURCE's bytes in the
            // platform charset. arraycopy throws if that string is shorter.
            byte[] iv = new byte[encryptCipher.getBlockSize()];
            System.arraycopy(IV_SOURCE.getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.reset();
            // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the password length.
            byte[] key = sha.digest(password.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParams);
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivParams);
            // keys are encrypted deterministically so the stored entry can be found again
            ecbCipher.init(Cipher.ENCRYPT_MODE, keySpec);

            prefs = context.getSharedPreferences(prefPrefix, Context.MODE_PRIVATE);

            encrypting = true;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    private static String encrypt(final String in, final Cipher cipher) {
        byte[] encrypted;

        try {
            encrypted = doCipher(cipher, in.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

        // NO_WRAP keeps the text on one line, so it works as a preferences key and decodes back
        // exactly.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Wraps any cipher failure in CryptoException, such as bad padding from a wrong password.
     */
    private static byte[] doCipher(final Cipher cipher, final byte[] in) {
        try {
            return cipher.doFinal(in);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private String encryptKey(final String in) {
        return encrypting ? encrypt(in, ecbCipher) : in;
    }

    private String decrypt(final String encrypted) {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        byte[] raw = doCipher(decryptCipher, in);

        try {
            return new String(raw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    public String get(final String key) {
        // A missing key gives null. The key name is encrypted twice, and both results match
        // because the ECB output is deterministic.
        return prefs.contains(encryptKey(key)) ? decrypt(prefs.getString(encryptKey(key), "")) : null;
    }

    public void put(final String key, final String value) {
        // A null value deletes the entry, so get returns null for it afterwards.
        if (value == null)
            prefs.edit().remove(encryptKey(key)).commit();
        else {
            final String encryptedKey = encryptKey(key);
            final String encryptedValue = encrypt(value, encryptCipher);
            // commit writes synchronously, so the value is stored when put returns.
            prefs.edit().putString(encryptedKey, encryptedValue).commit();
        }
    }
}
