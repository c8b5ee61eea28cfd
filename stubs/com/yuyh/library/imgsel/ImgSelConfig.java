// Stand-in for ImageSelector (com.yuyh.library.imgsel): how the picker looks and what it may return.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.graphics.Color;

public class ImgSelConfig {

    public ImageLoader loader;
    public boolean multiSelect = true, rememberSelected = true, needCrop, needCamera = true;
    public int maxNum = 9, btnTextColor = Color.WHITE, statusBarColor, backResId, titleColor = Color.WHITE, titleBgColor = 0xFF333333;
    public int aspectX = 1, aspectY = 1, outputX = 400, outputY = 400;
    public String title = "图片";

    public static class Builder {
        private final ImgSelConfig c = new ImgSelConfig();

        public Builder(Context context, ImageLoader loader) {
            c.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            c.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            c.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnTextColor(int color) {
            c.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            c.statusBarColor = color;
            return this;
        }

        public Builder backResId(int backResId) {
            c.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            c.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            c.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            c.titleBgColor = color;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            c.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            c.aspectX = aspectX;
            c.aspectY = aspectY;
            c.outputX = outputX;
            c.outputY = outputY;
            return this;
        }

        /** Accepted; this stand-in offers no camera cell (the camera is a device). */
        public Builder needCamera(boolean needCamera) {
            c.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            c.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return c;
        }
    }
}
