/*
 * Turns a chapter address into hex ciphertext and back using AES keyed by a content key. encrypt
 * builds a fresh random IV, encrypts, and prefixes the IV before hex encoding. decrypt reverses
 * these steps and returns an empty string on any failure, whereas encrypt throws. The two methods
 * share only the key derivation and the hex helpers.
 */
package com.syvitra.tingshushenqi.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 章节地址加密协议（服务器加密，客户端解密）：
 * <ul>
 * <li>密钥：content_key 的 UTF-8 字节做 MD5，得到 16 字节 AES-128 密钥；</li>
 * <li>加密：AES/CBC/PKCS5Padding，IV 为 16 个随机字节；</li>
 * <li>密文：IV 与加密结果首尾相接后转成小写十六进制字符串（不以 "http" 开头）。</li>
 * </ul>
 * 只用 JDK 的类，服务器端可直接调用 encrypt。
 */
public class EncryptUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 解密章节地址；密文或密钥不对时返回空字符串
     */
    public static String decrypt(String data, String contentKey) {
        try {
            // Two hex digits make one byte, and upper- or lower-case digits are both accepted; a
            // non-hex pair throws and is caught below, giving "".
            byte[] all = fromHex(data);
            // Anything no longer than the IV alone holds no cipher block, so it is rejected before
            // the cipher is built.
            if (all.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(contentKey), new IvParameterSpec(all, 0, IV_LENGTH));
            // A wrong key or a truncated body usually fails the padding or block-length check here
            // and ends in the catch, which returns "".
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 加密章节地址（decrypt 的逆过程）
     */
    public static String encrypt(String url, String contentKey) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on every call means the same address and key give different
            // ciphertexts each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(contentKey), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to the next 16-byte block, so a 30-byte address encrypts to
            // 32 bytes, which with the IV makes 48 bytes, or 96 hex characters.
            byte[] encrypted = cipher.doFinal(url.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, all, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
            return toHex(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String contentKey) throws Exception {
        // MD5 always yields 16 bytes, which fixes the key at AES-128 for a content key of any
        // length.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(contentKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Character.forDigit returns lowercase letters, and each byte becomes exactly two
            // characters, high nibble first.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // An odd-length input drops its final character, because only whole pairs are decoded.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
