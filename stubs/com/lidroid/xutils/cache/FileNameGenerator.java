// Stand-in for xUtils 2 (com.lidroid.xutils): names disk-cache files after their keys.
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
    String generate(String key);
}
