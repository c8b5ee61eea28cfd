/*
 * Mirrors the news_detail reply so that Gson can fill it. return_data holds comment_list, and each
 * CommentListBean is one comment row with its author, text, time and reply fields. The nested
 * classes are static, so Gson can build them without an outer instance. LlyVipDetailActivity
 * parses comment_list straight into CommentListBean and never uses the outer classes.
 */
package com.solsano.lly;

import java.util.List;

/**
 * Reply of a neighbourhood post's detail (news_detail), filled by Gson; the comment rows are what
 * LlyVipDetailActivity and CommentAdapter read.
 */
public class LlyVipDetailBean {
    private ReturnDataBean return_data;

    public static class ReturnDataBean {
        private List<CommentListBean> comment_list;

        public static class CommentListBean {
            private String news_id, member_id, nick_name, sex, avatar, comment, post_time;
            /**
             * is_replay, re_nick_name and reply_member_id describe which comment a row answers. A
             * placeholder row built from 无评论 leaves them null, as it does every field except
             * nick_name.
             */
            private String is_replay, re_nick_name, reply_member_id;

            public String getNews_id() {
                return news_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getSex() {
                return sex;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getComment() {
                return comment;
            }

            public String getPost_time() {
                return post_time;
            }

            public String getIs_replay() {
                return is_replay;
            }

            public String getRe_nick_name() {
                return re_nick_name;
            }

            public String getReply_member_id() {
                return reply_member_id;
            }
        }
    }
}
