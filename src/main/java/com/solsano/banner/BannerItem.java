/*
 * Holds one banner page's image address and caption as public fields.
 */
package com.solsano.banner;

public class BannerItem {

    public String imgUrl;
    public String title;

    public BannerItem() {
    }

    public BannerItem(String imgUrl, String title) {
        this.imgUrl = imgUrl;
        this.title = title;
    }
}
