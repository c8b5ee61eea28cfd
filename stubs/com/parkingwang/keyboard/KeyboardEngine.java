// Stand-in for the parkingwang plate keyboard (com.parkingwang.keyboard): which keys a plate field offers.
package com.parkingwang.keyboard;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEngine {

    public static final String DELETE = "删除", OK = "确定";
    private static final String PROVINCES = "京津晋冀蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新";
    private static final String CHARS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private boolean mHideOKKey;

    public void setHideOKKey(boolean hideOKKey) {
        mHideOKKey = hideOKKey;
    }

    /** The first field takes a province, the second a letter, the rest letters and digits. */
    public List<String> keys(int fieldIndex) {
        // No special last-field characters such as 警 or 学 are offered here, unlike the library's
        // engine.
        String src = fieldIndex == 0 ? PROVINCES : fieldIndex == 1 ? CHARS.substring(10) : CHARS;
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < src.length(); i++) {
            keys.add(src.substring(i, i + 1));
        }
        keys.add(DELETE);
        if (!mHideOKKey) {
            keys.add(OK);
        }
        return keys;
    }
}
