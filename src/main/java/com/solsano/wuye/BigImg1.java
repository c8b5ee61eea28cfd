/*
 * Supplies BigImg2 with picture paths read from the "list" extra and loads each picture through
 * ImageUtils.
 */
package com.solsano.wuye;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.bean.bean.Type;
import com.solsano.tyzx.R;
import com.solsano.util.ImageUtils;
import com.solsano.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Large view of a repair's pictures: "list" is the JSON of its media items (List&lt;Type&gt;);
 * the pictures (type "1", sorted first) are paged, starting at "select".
 */
public class BigImg1 extends BigImg2 {

	@Override
	protected ArrayList<String> readList() {
		ArrayList<String> paths = new ArrayList<String>();
		String json = getIntent().getStringExtra("list");
		if (json != null) {
			List<Type> types = new Gson().fromJson(json, new TypeToken<List<Type>>() {
			}.getType());
			for (Type type : types) {
				// Only items whose type is "1" are kept, in their JSON order; without the extra
				// the list is empty.
				if ("1".equals(type.getType())) {
					paths.add(type.getFilepath());
				}
			}
		}
		return paths;
	}

	@Override
	protected void show(ImageView imageView, String path) {
		// The base address comes from the "app_image_url" preference and is passed with the item's
		// path and the view.
		ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", this), path, imageView, 1,
				R.drawable.ic_launcher, null);
	}
}
