/*
 * Encrypts and decrypts with RSA/ECB/PKCS1Padding, using keys and data carried as Base64 text.
 * getPrivateKey and getPublicKeyFromX509 turn Base64 PKCS#8 and X.509 encodings into keys through
 * KeyFactory. decrypt splits the decoded ciphertext into 128-byte blocks and decrypts each one
 * separately. encryptByPublic encrypts a UTF-8 string in one block and returns Base64.
 */
package com.bellalia.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    public static String pri_key2 = "YOUR_RSA_PRIVATE_KEY";
    /**
     * Base64 X.509 public keys, in the form getPublicKeyFromX509 parses.
     */
    public static String public_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA18nSB3C0GdexTMqQ1S1qfDR40eaNWvHJWXwFH4zEcUNp/8Ji+GklL417E9IAIv0h13XZ5QCzlszAbr2hTIVfgpqfHK5cuOY0BnAnGbFUSvH0ttJ2wXlVyIIMmOhuEudt+jSzUXn3alYA75EWKNCkd0VA2grdLKzFhtoBQ9B6I0Wh4evUf9e3VfI1ajaaI8w3gGEvZ9vQRtDDgOfJ1+7aiq6RBO2YaWmDCrKQIz9RRGIEQsAlJJLe/4WM16OOv9FDe7/W0SYLwoxScEedC9xMHn3Debl9ieo2ry+cIGOTsGlyn6dsREDgCjf90NSF5okbGzdJytbev7RaHhARp5PWnQIDAQAB";
    public static String public_key2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3/XLzqkvtDM/fY9FUnutmN2YycNC7I6hmJBDskvrGNZTOqfar61DCBatF+UvJDBMhMXeeT5xHuJ7GVEr5w6FbB/bBBVvZqCzf3EPGRN0tnvsx5tugYmk0NZkh3KNWCrcCYmSbE52q8n/dh+fd5mOCFTnuBLz6mVsgjnv7Kcx8SwIDAQAB";

    /**
     * 解密
     *
     * @param password 密文
     * @param key      私钥
     * @return
     * @throws Exception
     */
    public static String decrypt(String password, String key, String charSet) throws Exception {
        PrivateKey privateKey = getPrivateKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        InputStream in = new ByteArrayInputStream(Base64Util.decode2(password));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Each read fills at most 128 bytes, and each chunk goes to doFinal as one RSA block. The
        // ciphertext must therefore be whole blocks of that size, as a 1024-bit key produces; for
        // example, 256 bytes decrypt as two blocks whose plaintexts are joined.
        byte[] b = new byte[128];
        int len = 0;
        while ((len = in.read(b)) != -1) {

            byte[] cache;
            // A short final read is copied into an exact-length array, because doFinal takes the
            // whole array passed to it.
            if (b.length == len) {
                cache = b;
            } else {
                cache = new byte[len];
                for (int i = 0; i < len; i++) {
                    cache[i] = b[i];
                }
            }

            byte[] encode = cipher.doFinal(cache);
            bout.write(encode);
        }
        // charSet names the encoding of the joined plaintext bytes.
        return new String(bout.toByteArray(), charSet);
    }

    /**
     * 得到私钥
     *
     * @param base64PrivateKey base64编码的私钥
     * @return
     * @throws Exception
     */
    public static PrivateKey getPrivateKey(String base64PrivateKey) throws Exception {
        byte[] keyBytes = Base64Util.decode2(base64PrivateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    private static PublicKey getPublicKeyFromX509(String base64PublicKey) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Util.decode2(base64PublicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    public static String encryptByPublic(String content, String key) {
        try {
            PublicKey pubkey = getPublicKeyFromX509(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);
            // One doFinal call limits the UTF-8 input to the key size minus 11 bytes of PKCS#1
            // padding, for example 117 bytes with a 1024-bit key.
            byte plaintext[] = cipher.doFinal(content.getBytes("UTF-8"));
            byte[] output = Base64Util.encode(plaintext).getBytes();
            return new String(output);
        } catch (Exception e) {
            // Any failure, including a bad key or input that is too long, returns null instead of
            // throwing.
            return null;
        }
    }
}
