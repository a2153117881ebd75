/*
 * Holds an AES key taken from the native library and turns hex-encoded ciphertext back into text.
 * Loading the class loads "native-lib". initialize builds the single instance and stores the first
 * 16 characters of the native token in a static field. decrypt then uses that key for every call.
 * getInstance returns null until initialize has run.
 */
package com.alvolor.cameratranslator.utilitis;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Security {

    private static Security instance;
    private static String token;

    private Security(Context context) {
        // The AES key is the first 16 characters of the token from the native library
        setToken(AppUtils.truncateKey(bakeAtoken()));
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new Security(context);
        }
    }

    /**
     * The key is static, so setting it changes decryption for every caller.
     */
    public void setToken(String key) {
        token = key;
    }

    private String decryptHex(String key, String hexCipher) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] cypher = decryptAes(key.getBytes(), hexToBytes(hexCipher));
        return new String(cypher);
    }

    private byte[] decryptAes(final byte[] key, final byte[] cyphertext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // A bare "AES" name leaves the mode and padding to the provider's default.
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(cyphertext);
    }

    /**
     * Two hex characters make one byte, e.g. "A5" gives 165, stored as -91. An odd-length string
     * loses its last character.
     */
    private static byte[] hexToBytes(String hexCipher) {
        byte[] bytes = new byte[hexCipher.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int index = i * 2;
            bytes[i] = Integer.valueOf(hexCipher.substring(index, index + 2), 16).byteValue();
        }
        return bytes;
    }

    public static Security getInstance() {
        return instance;
    }

    /**
     * Any failure, such as a bad key, bad padding or non-hex input, is only printed. The result is
     * then "", so callers cannot tell an error from empty plaintext. The decrypted bytes are
     * decoded with the platform default charset.
     */
    public String decrypt(String cipher) {
        String result = "";
        try {
            result = decryptHex(token, cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static native String bakeAtoken();

    static {
        System.loadLibrary("native-lib");
    }
}
