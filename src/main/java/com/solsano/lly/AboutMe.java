/*
 * Read-only holder of one reaction to my posts. It records who acted (atmember_id, nick_name,
 * avatar), on which post (news_id, news_images), when, and the type and comment text. All values
 * stay strings, filled by reflection-based parsing.
 */
package com.solsano.lly;

/**
 * 与我相关：别人对我的动态的评论、点赞
 */
public class AboutMe {
	private String news_id, atmember_id, avatar, post_time, nick_name, news_images, type, comment;

	public String getNews_id() {
		return news_id;
	}

	public String getAtmember_id() {
		return atmember_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getNews_images() {
		return news_images;
	}

	public String getType() {
		return type;
	}

	public String getComment() {
		return comment;
	}
}
