/*
 * Holds one notice as strings and travels between screens through Java serialization. The fields
 * are package-private, and with no serialVersionUID declared, any change to the fields changes the
 * derived id.
 */
package com.solsano.bean.bean;

import java.io.Serializable;

/**
 * A notice (article) of the community's notice board: the row MoreFragment reads and
 * NoticeDetailActivity receives as the Serializable extra "notice".
 */
public class Notice implements Serializable {
	/**
	 * hits is a String, so a count must be parsed before any arithmetic.
	 */
	String article_id, article_title, hits, post_time, url;

	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getHits() {
		return hits;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
