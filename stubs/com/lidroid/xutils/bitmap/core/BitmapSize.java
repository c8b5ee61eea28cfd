// Stand-in for xUtils 2 (com.lidroid.xutils): a width and height in pixels.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

    private final int width, height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
