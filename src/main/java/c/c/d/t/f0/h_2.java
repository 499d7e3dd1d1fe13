package c.c.d.t.f0;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import security.CryptoUtils;

/**
 * The encrypting half of the server traffic cipher; security.CryptoUtils.decrypt reads what n
 * writes.
 */
public class h_2 {

    /** A fresh random 16-byte IV. */
    public static byte[] H() {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    /** Base64 of iv followed by the ciphertext of text; null for a null text or a failure. */
    public static String n(String key, byte[] iv, String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CryptoUtils.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, CryptoUtils.secretKey(key), new IvParameterSpec(iv));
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
