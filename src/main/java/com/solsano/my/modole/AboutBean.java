/*
 * Plain holder for one article row filled through setters; only title, post time, url and from can
 * be read back.
 */
package com.solsano.my.modole;

/**
 * One help or function-intro article row; "from" names the list it came from.
 */
public class AboutBean {
	/**
	 * Every value is kept as a string, hits included, so no number parsing happens here.
	 */
	private String article_id, article_title, hits, post_time, url, from;

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
