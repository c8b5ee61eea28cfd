// Stand-in for ImageSelector (com.yuyh.library.imgsel): the app's way of showing an image file in a cell.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
