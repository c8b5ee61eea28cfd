// Stand-in for TakePhoto (com.jph.takephoto): general options of a take.
package com.jph.takephoto.model;

public class TakePhotoOptions {

    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            // The value is stored but never read, so no rotation correction happens here.
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
