/*
 * Holds a parsed comment-list reply. Gson fills the private fields by reflection from JSON keys
 * with the same names, so each field stays null when its key is absent, and the class has only
 * getters.
 */
package com.solsano.discovery.shopping.shangchengxiangqing.bean;

import java.util.List;

/**
 * Reply of a goods' comment list, filled by Gson: one row per comment.
 */
public class PingLieBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        /**
         * All five values, star included, are kept as strings exactly as the server sent them;
         * nothing here converts or checks them.
         */
        private String avatar, nick_name, post_time, star, comment;

        public String getAvatar() {
            return avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getStar() {
            return star;
        }

        public String getComment() {
            return comment;
        }
    }
}
