/*
 * Encode and Decode share keys, which derives two keys from the MD5 of the key, and crypt, a byte
 * stream cipher whose XOR lets one call both encrypt and decrypt. Encode lays out a 10-character
 * expiry, a 16-character check over the text plus keyb, and the UTF-8 text, then puts the
 * 4-character salt in front. Decode peels these off in the same order.
 */
package com.dalralor.sdk.framework.encrypt;

import android.util.Base64;

import com.dalralor.sdk.framework.utils.CommonUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 可逆的带密钥编码 (authcode 算法): 随机 4 位前缀参与生成密钥流, 正文前附 10 位过期时间与 16 位校验,
 * 以 Base64 输出且去掉 "=" 补位. 解码校验失败时返回空串.
 */
public class AuthCode {

    private static final int CKEY_LENGTH = 4;

    public static String Encode(String text, String key) {
        if (text == null) {
            text = "";
        }
        String[] keys = keys(key);
        // The salt is the last 4 hex chars of an MD5 of the nanosecond clock; it changes the
        // stream key, so the same text encodes differently on each call.
        String keyc = CommonUtil.Md5(String.valueOf(System.nanoTime())).substring(32 - CKEY_LENGTH);
        // The expiry is written as ten zeros, which Decode treats as never expiring.
        byte[] body = ("0000000000" + CommonUtil.Md5(text + keys[1]).substring(0, 16) + text)
                .getBytes(StandardCharsets.UTF_8);
        byte[] result = crypt(body, keys[0] + CommonUtil.Md5(keys[0] + keyc));
        // Length example: "abc" gives 29 bytes, which is 40 Base64 chars with one "=" removed, so
        // 39 chars plus the 4-char salt makes 43.
        return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
    }

    public static String Decode(String text, String key) {
        if (text == null || text.length() < CKEY_LENGTH) {
            return "";
        }
        try {
            String[] keys = keys(key);
            String keyc = text.substring(0, CKEY_LENGTH);
            byte[] body = Base64.decode(text.substring(CKEY_LENGTH), Base64.DEFAULT);
            byte[] result = crypt(body, keys[0] + CommonUtil.Md5(keys[0] + keyc));
            // Fewer than 26 bytes cannot hold the expiry and the check, e.g. an input that is only
            // the salt.
            if (result.length < 26) {
                return "";
            }
            String expiry = new String(result, 0, 10, StandardCharsets.US_ASCII);
            String check = new String(result, 10, 16, StandardCharsets.US_ASCII);
            String plain = new String(Arrays.copyOfRange(result, 26, result.length), StandardCharsets.UTF_8);
            long expiresAt = Long.parseLong(expiry);
            // The expiry is compared in seconds; a non-numeric expiry throws
            // NumberFormatException, which the catch turns into "".
            boolean alive = expiresAt == 0 || expiresAt - System.currentTimeMillis() / 1000 > 0;
            if (alive && check.equals(CommonUtil.Md5(plain + keys[1]).substring(0, 16))) {
                return plain;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** keya, keyb */
    private static String[] keys(String key) {
        String md5 = CommonUtil.Md5(key == null ? "" : key);
        // keya drives the stream and keyb feeds the check; each is the MD5 of one 16-char half of
        // the key's MD5, and a null key is hashed as "".
        return new String[]{CommonUtil.Md5(md5.substring(0, 16)), CommonUtil.Md5(md5.substring(16, 32))};
    }

    private static byte[] crypt(byte[] data, String cryptKey) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        // The key schedule permutes box with the key's chars; here these are hex digits, so every
        // sum stays small and % 256 keeps j in range.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + cryptKey.charAt(i % cryptKey.length())) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[data.length];
        // The keystream pass has its own a and j counters; box is rebuilt on every call, so each
        // call starts from the key alone.
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            out[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }
}
