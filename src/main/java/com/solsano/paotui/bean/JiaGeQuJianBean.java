/*
 * Holds one price range with int bounds start and end and four doubles, price, juli, yejianprice
 * and shangpinprice. It is Parcelable, so it can travel in an Intent or Bundle. writeToParcel and
 * the Parcel constructor must read and write the same fields in the same order.
 */
package com.solsano.paotui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JiaGeQuJianBean implements Parcelable {

    private int end;
    private int start;
    private double price;
    private double juli;
    private double yejianprice;
    private double shangpinprice;


    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getJuli() {
        return juli;
    }

    public void setJuli(double juli) {
        this.juli = juli;
    }

    public double getYejianprice() {
        return yejianprice;
    }

    public void setYejianprice(double yejianprice) {
        this.yejianprice = yejianprice;
    }

    public double getShangpinprice() {
        return shangpinprice;
    }

    public void setShangpinprice(double shangpinprice) {
        this.shangpinprice = shangpinprice;
    }

    public JiaGeQuJianBean() {
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is price, juli, yejianprice, shangpinprice, start, end, which differs
        // from the declaration order. Adding or moving a field here needs the same change in the
        // Parcel constructor.
        dest.writeDouble(this.price);
        dest.writeDouble(this.juli);
        dest.writeDouble(this.yejianprice);
        dest.writeDouble(this.shangpinprice);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
    }

    /**
     * Reads the fields back in exactly the order they were written. Swapping two reads of the same
     * type would silently exchange their values, for example start and end.
     */
    protected JiaGeQuJianBean(Parcel in) {
        this.price = in.readDouble();
        this.juli = in.readDouble();
        this.yejianprice = in.readDouble();
        this.shangpinprice = in.readDouble();
        this.start = in.readInt();
        this.end = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays when
     * unparceling.
     */
    public static final Parcelable.Creator<JiaGeQuJianBean> CREATOR = new Parcelable.Creator<JiaGeQuJianBean>() {
        @Override
        public JiaGeQuJianBean createFromParcel(Parcel source) {
            return new JiaGeQuJianBean(source);
        }

        @Override
        public JiaGeQuJianBean[] newArray(int size) {
            return new JiaGeQuJianBean[size];
        }
    };
}
