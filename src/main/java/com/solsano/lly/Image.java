/*
 * Describes one image of a post by a big and a small image string plus width and height strings.
 * It is Parcelable so that lists of it can travel inside BinForNeighborhood. writeToParcel and the
 * Parcel constructor both use the order images_big, images_small, ico_width, ico_height, and the
 * two must stay matched.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    String images_big;
    String images_small;

    /**
     * Width and height are kept as strings, so callers parse them for any numeric use.
     */
    String ico_width;
    String ico_height;

    public String getIco_width() {
        return ico_width;
    }

    public void setIco_width(String ico_width) {
        this.ico_width = ico_width;
    }

    public String getIco_height() {
        return ico_height;
    }

    public void setIco_height(String ico_height) {
        this.ico_height = ico_height;
    }

    public String getImages_big() {
        return images_big;
    }

    public void setImages_big(String images_big) {
        this.images_big = images_big;
    }

    public String getImages_small() {
        return images_small;
    }

    public void setImages_small(String images_small) {
        this.images_small = images_small;
    }

    @Override
    public String toString() {
        // toString leaves out ico_width and ico_height, so logged output does not show the size.
        return "Image [images_big=" + images_big + ", images_small="
                + images_small + "]";
    }

    /**
     * Fields start null when an Image is built this way and are then filled through setters.
     */
    public Image() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.images_big);
        dest.writeString(this.images_small);
        dest.writeString(this.ico_width);
        dest.writeString(this.ico_height);
    }

    protected Image(Parcel in) {
        this.images_big = in.readString();
        this.images_small = in.readString();
        this.ico_width = in.readString();
        this.ico_height = in.readString();
    }
}
