/*
 * Holds one post: its id, its text, and its lists of Image and Video entries. Gson leaves a list
 * null rather than empty when images_json or video_json is missing.
 */
package com.solsano.lly;

import java.util.List;

/**
 * One post of a person's dynamic list, parsed with Gson: its text, images and videos.
 */
public class BinForPd {
	private String news_id, news_content;
	private List<Image> images_json;
	private List<Video> video_json;

	public String getNews_id() {
		return news_id;
	}
	public String getNews_content() {
		return news_content;
	}
	public List<Image> getImages_json() {
		return images_json;
	}
	public List<Video> getVideo_json() {
		return video_json;
	}
}
