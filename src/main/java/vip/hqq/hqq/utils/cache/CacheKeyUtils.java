package vip.hqq.hqq.utils.cache;

import java.security.MessageDigest;

/**
 * Cache keys to file names.
 */
public class CacheKeyUtils {

    /**
     * The key's MD5 in hex: a file name that is safe whatever the key holds.
     */
    public static String toFileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
