// Stand-in for TakePhoto (com.jph.takephoto): the shape a photo is cropped to.
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX = 1, aspectY = 1;
    private boolean withOwnCrop;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** The photo is made at the output size when one is given (see getAspectX/Y). */
        public Builder setOutputX(int outputX) {
            options.aspectX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.aspectY = outputY;
            return this;
        }

        /** The stand-in camera has one lens. */
        public Builder setBackCamera(boolean backCamera) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            // The value is stored but never read, so neither crop screen is shown, while the
            // library uses it to choose between its own cropper and the system one.
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
