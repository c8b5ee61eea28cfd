// Stand-in for ImageSelector (com.yuyh.library.imgsel): the remembered selection, shared with the app.
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> imageList = new ArrayList<>();
}
