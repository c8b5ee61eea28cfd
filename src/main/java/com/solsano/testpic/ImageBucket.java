/*
 * Plain data holder for one album: its name, image count and list of image items.
 */
package com.solsano.testpic;

import java.util.List;

/**
 * 相册Bean
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
