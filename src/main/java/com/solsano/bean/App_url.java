/*
 * Holds five URL strings, one for sharing and one each for avatar, image, video and voice
 * resources, as package-visible fields with getters and setters.
 */
package com.solsano.bean;

public class App_url {
    /**
     * The fields are package-private, so classes in com.solsano.bean can read them without the
     * accessors.
     */
    String app_share_url;
    String app_avatar_url;

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }

    public String getApp_avatar_url() {
        return app_avatar_url;
    }

    public void setApp_avatar_url(String app_avatar_url) {
        this.app_avatar_url = app_avatar_url;
    }

    public String getApp_image_url() {
        return app_image_url;
    }

    public void setApp_image_url(String app_image_url) {
        this.app_image_url = app_image_url;
    }

    public String getApp_video_url() {
        return app_video_url;
    }

    public void setApp_video_url(String app_video_url) {
        this.app_video_url = app_video_url;
    }

    public String getApp_voice_url() {
        return app_voice_url;
    }

    public void setApp_voice_url(String app_voice_url) {
        this.app_voice_url = app_voice_url;
    }

    String app_image_url;
    String app_video_url;
    String app_voice_url;

    /**
     * Lists four of the fields; app_share_url does not appear in the text.
     */
    @Override
    public String toString() {
        return "App_url [app_avatar_url=" + app_avatar_url + ", app_image_url="
                + app_image_url + ", app_video_url=" + app_video_url
                + ", app_voice_url=" + app_voice_url + "]";
    }

}
