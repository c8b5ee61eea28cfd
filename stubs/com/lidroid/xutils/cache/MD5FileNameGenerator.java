// Stand-in for xUtils 2 (com.lidroid.xutils): names a cache file by the MD5 hex of its key.
package com.lidroid.xutils.cache;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
