/*
 * Maps the system-message reply onto a list of entries: objectFromData parses the JSON text with
 * Gson, and each entry exposes its strings through getters, with is_read the only value a caller
 * can change afterwards.
 */
package com.solsano.yunchart.modle;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of user/my_msg (system messages): gson target, field names are the JSON keys.
 */
public class XiaoXiBean {
    /**
     * Null, not empty, when the reply has no return_data key.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Builds a fresh Gson on every call; text that is not valid JSON makes Gson throw, and keys
     * absent from the text leave their fields null.
     */
    public static XiaoXiBean objectFromData(String str) {
        return new Gson().fromJson(str, XiaoXiBean.class);
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String plog_id, is_me, is_read, pusher_name, content, post_time, push_type, type, id, h5_url;

        public String getPlog_id() {
            return plog_id;
        }

        public String getIs_me() {
            return is_me;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getPusher_name() {
            return pusher_name;
        }

        public String getContent() {
            return content;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getPush_type() {
            return push_type;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
