/*
 * Encrypts and decrypts strings with AES, using a string's UTF-8 bytes as the key and carrying
 * cipher text as Base64. Both public methods go through one helper that builds a fresh cipher for
 * each call.
 */
package com.ixtevo.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes; the cipher text travels as Base64 without line breaks.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String key, String text) {
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String key, String base64) {
        byte[] decrypted = run(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(base64));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES accepts only 16, 24 or 32 key bytes, so any other UTF-8 length makes init throw,
            // which the catch rethrows unchecked.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
