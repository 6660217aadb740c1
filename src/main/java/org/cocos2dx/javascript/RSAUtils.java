/*
 * Encrypts bytes with the embedded RSA public key for the game server. Each call parses the key
 * and builds a fresh cipher. The input is then cut into the largest chunks that PKCS#1 v1.5
 * padding allows.
 */
package org.cocos2dx.javascript;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    // The game server's public key (X.509, Base64)
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArR3VzPsgOMzoZWSzJsOK5ir0Tg0ubAhI0o4PqafmggDT87eDKi5IZ89m6AIyTUsIzYOdm92vud7xy45a/Ejpcxq/7jmQEOsmUuCS1y4wXtAacvt/V61mWLDYuVTeKGnAJq/PpyfNeStIVlDnHI3QHE+qdJk/TCSGxPikOs9Ks8d4DBpqTpC1bCJScbohEKpoRvKnnxIcKI6bdKwDaXR7mKziL6I6zSsTQjeXFuE+0YwFgH3XrDW0GQ56jSfvfH4JznZ5AGGqSxPyb6z15TQhFmcaeXMcFIhh9/a19Xu8WPwViQwPGKIZ0GmYjLB74kCgbuX1WT7s0/uB23AjZLBfBwIDAQAB";

    // Encrypts data with the server's public key, one PKCS#1 block at a time, so any length fits.
    public static byte[] publicEncrypt(byte[] data) throws Exception {
        // Throws if the embedded Base64 or X.509 data does not parse, and the exception goes to
        // the caller.
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding uses 11 bytes of each block. With a 2048-bit modulus, for example,
        // each chunk holds 256 - 11 = 245 input bytes, so 600 bytes become chunks of 245, 245 and
        // 110.
        int maxBlock = key.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += maxBlock) {
            // Each chunk encrypts to a full modulus-sized block, so the 600-byte example gives 768
            // bytes, and a receiver must split at that size. Empty input skips the loop and yields
            // an empty array.
            out.write(cipher.doFinal(data, offset, Math.min(maxBlock, data.length - offset)));
        }
        return out.toByteArray();
    }
}
