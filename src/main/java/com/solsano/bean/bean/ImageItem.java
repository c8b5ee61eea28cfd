/*
 * Pairs a picture's id with its file path. imageId and isSelected are public and can be changed;
 * sourcePath is set once in the constructor and is only readable afterwards, and isSelected starts
 * as false.
 */
package com.solsano.bean.bean;

import java.io.Serializable;

/**
 * One picked picture as ImageBucketChooseActivity returns it in "image_list".
 */
public class ImageItem implements Serializable {
	public String imageId;
	private String sourcePath;
	public boolean isSelected;

	public ImageItem(String imageId, String sourcePath) {
		this.imageId = imageId;
		this.sourcePath = sourcePath;
	}

	public String getSourcePath() {
		return sourcePath;
	}
}
