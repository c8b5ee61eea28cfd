/*
 * Holds string keys for Intent extras; the sender and the receiver must use the same constant so
 * the extra is found under the same key.
 */
package com.solsano.util;

public class IntentConstants {
	public static final String EXTRA_IMAGE_LIST="image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION="current_img_position";
	public static final String EXTRA_BUCKET_NAME="buck_name";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE="can_add_image_size";
}
