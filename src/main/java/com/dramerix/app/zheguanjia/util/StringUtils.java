/*
 * Static text helpers: an emptiness test, reading a whole stream as UTF-8 text, and a hex MD5
 * digest of UTF-8 text.
 */
package com.dramerix.app.zheguanjia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串操作工具包
 */
public class StringUtils {

    public static boolean isEmpty(String input) {
        // Only null and zero length count as empty; a string of spaces does not.
        return input == null || input.length() == 0;
    }

    /**
     * Reads the whole stream as UTF-8 text; null when it can't be read.
     */
    public static String toConvertString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies only the n bytes that each read filled, until read returns -1 at end of
            // stream.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes once at the end, so a multibyte character split across two 4096-byte chunks
            // still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, so the stream is finished with afterwards and the
            // caller must not reuse it.
            StreamUtils.close(is);
        }
    }

    /**
     * The hex MD5 of the text (lower case).
     */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits: -1
                // gives "ff" and 10 gives "0a", so 16 bytes become 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
