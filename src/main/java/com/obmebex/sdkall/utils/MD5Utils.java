/*
 * Signs parameters: they are sorted by key, joined as key=value pairs with '&', then hashed with
 * MD5 into 32 lowercase hex characters.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {

    /**
     * 签名：参数按键排序拼成 key1=value1&key2=value2 后取 MD5，小写十六进制
     */
    public static String getSortParams(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts a copy by String order, so uppercase keys come before lowercase and a null
        // key throws; {pvc=1, apknum=12} gives apknum=12&pvc=1.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints a negative byte as unsigned, so -1 becomes
                // ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
