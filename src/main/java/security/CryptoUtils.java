/*
 * Seals and opens strings under a string key: secretKey turns the key into an AES key, encrypt
 * puts a caller-supplied IV in front of the ciphertext, and decrypt splits that IV back off before
 * decrypting, so both sides need only share the key string.
 */
package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the app's server traffic: AES/CBC/PKCS5Padding under the SHA-256 of the app's key;
 * a message is Base64 of the 16-byte IV followed by the ciphertext. decrypt reads what encrypt
 * writes.
 */
public class CryptoUtils {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, so a key string of any length becomes a 256-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /** Throws when the text is not a message encrypted under this key. */
    public static String decrypt(String key, String text) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, 16));
        // Bytes 0 to 15 are the IV and the rest is the ciphertext; for example, a 44-character
        // message decodes to 32 bytes, which is 16 bytes of IV and one cipher block.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    /** A fresh random 16-byte IV. */
    public static byte[] newIv() {
        byte[] iv = new byte[16];
        // A new random IV for each message makes two encryptions of the same text differ.
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    /** Base64 of iv followed by the ciphertext of text; null for a null text or a failure. */
    public static String encrypt(String key, byte[] iv, String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            // PKCS5 padding adds 1 to 16 bytes, so 5 bytes of text become a 16-byte body while
            // exactly 16 bytes become 32.
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] message = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, message, 0, iv.length);
            System.arraycopy(body, 0, message, iv.length, body.length);
            return Base64.encodeToString(message, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
