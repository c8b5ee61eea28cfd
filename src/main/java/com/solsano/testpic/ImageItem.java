/*
 * Serializable data holder for one picture's id, thumbnail path, full path and selection flag.
 */
package com.solsano.testpic;

import java.io.Serializable;

/**
 * 图片Bean
 *
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;//是否选中

}
