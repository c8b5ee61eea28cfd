package com.solsano.tyzx.JSON;

/**
 * 系统通知(news/notice)的一条
 */
public class SystemNoticeBean {
    private String notice_id;
    private String title;
    private String content;
    private String post_time;

    public String getNotice_id() {
        return notice_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPost_time() {
        return post_time;
    }
}
