/*
 * Composes and publishes a neighbourhood post of text plus photos. onCreate loads the first saved
 * community row. On a fresh start it clears the static images and content held by
 * writtenWordsFragment and opens the camera or gallery, and each picked photo is appended to that
 * static list before the fragment is rebuilt. Two picker screens set the location and visibility
 * fields. Publishing first posts a placeholder bean over EventBus, then asks for a save token; the
 * handler uploads the post with that token and closes the screen, or asks again when the state is
 * "4".
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.lly.BinForNeighborhood;
import com.solsano.lly.Image;
import com.solsano.lly.Share;
import com.solsano.lly.Video;
import com.solsano.tyzx.BaseFragmentActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发布邻里圈图文动态。extra "do"：0 先拍照，1 先从相册选。文字和图片由writtenWordsFragment编辑，
 * 发布时先把"上传中"的动态交给列表(EventBus)，再取save_token后上传news/submit，结果由SuccessReceiver广播通知。
 */
public class FabuXinxiActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Request code for the camera or gallery pick; the location and visibility pickers use 104 and
	 * 103 instead.
	 */
	private static final int PHOTO = 1;
	private Context context;
	private TextView location, moshi;
	/**
	 * Filled from the first community row in onCreate and sent both in the placeholder bean and in
	 * the upload; they stay null if no row exists or the query fails.
	 */
	private String community_id, mCity_id, city, community_name, mProperty_id;
	/**
	 * Sent as news[post_location]; the location picker replaces it with the chosen text, or with
	 * "" when the answer is "0".
	 */
	private String post_location = "1";
	/**
	 * Visibility code sent as news[who_see] and copied into the placeholder's share content: "1"
	 * is shown as private, "2" as this community only, and anything else as public.
	 */
	private String who_see = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_xinxi_activity);
		context = this;
		location = (TextView) findViewById(R.id.location);
		moshi = (TextView) findViewById(R.id.moshi);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.fabu).setOnClickListener(this);
		findViewById(R.id.relativeLayout1).setOnClickListener(this);
		findViewById(R.id.relativeLayout2).setOnClickListener(this);
		try {
			List<Community> calls = CommunitDao.getInstance(context).getCalls();
			if (calls.size() > 0) {
				Community community = calls.get(0);
				community_id = community.getCommunity_id();
				mCity_id = community.getCity_id();
				city = community.getCity_name();
				community_name = community.getCommunity_name();
				mProperty_id = community.getProperty_id();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Only on a fresh start: after recreation the static list and text are kept, and the
		// picker is not launched a second time.
		if (savedInstanceState == null) {
			writtenWordsFragment.images = new ArrayList<File>();
			writtenWordsFragment.content = "";
			showFragment();
			// The "do" extra defaults to 1, so a missing extra opens the gallery; only 0 opens the
			// camera.
			Intent intent = getIntent().getIntExtra("do", 1) == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			try {
				startActivityForResult(intent, PHOTO);
			} catch (ActivityNotFoundException e) {
				ToastUtil.show("无法打开相机或相册");
			}
		}
	}

	private void showFragment() {
		// A new fragment instance is swapped in each time so it rereads the static images and
		// content; state loss is allowed because this also runs from onActivityResult.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new writtenWordsFragment()).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.relativeLayout1:
			startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
			break;
		case R.id.relativeLayout2:
			startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
			break;
		case R.id.fabu:
			List<File> files = writtenWordsFragment.images;
			String content = writtenWordsFragment.content;
			// Text alone, photos alone or both are accepted; publishing is refused only when both
			// are empty.
			if (TextUtils.isEmpty(content) && (files == null || files.isEmpty())) {
				ToastUtil.show("内容不能为空");
				return;
			}
			if (!Futil.isNetworkConnected()) {
				ToastUtil.show("无网络");
				return;
			}
			// Placeholder entry for the feed, with news_id "cache", post time "上传中" and zero likes
			// and comments, so the list can show the post before the server answers.
			BinForNeighborhood bfn = new BinForNeighborhood();
			bfn.setNews_id("cache");
			bfn.setMember_id(SharedPreUtils.getString("member_id", context));
			bfn.setNick_name(SharedPreUtils.getString("nick_name", context));
			bfn.setSex(SharedPreUtils.getString("sex", context));
			bfn.setAvatar(SharedPreUtils.getString("avatar", context));
			bfn.setCommunity_id(community_id);
			bfn.setCity_id(mCity_id);
			bfn.setProperty_id(mProperty_id);
			bfn.setCommunity_name(city + "•" + community_name);
			bfn.setPost_location(post_location);
			bfn.setNews_content(content);
			bfn.setPost_time("上传中");
			bfn.setNosee("N");
			bfn.setLikes("0");
			bfn.setIs_like("N");
			bfn.setIs_me("Y");
			bfn.setComments("0");
			Share share = new Share();
			share.setContent(who_see);
			share.setImages("");
			share.setTitle("");
			share.setUrl("");
			bfn.setShare(share);
			List<Image> images = new ArrayList<Image>();
			// Each local absolute path serves as both thumbnail and full image, so the placeholder
			// shows the photos straight from disk.
			for (File file : files) {
				Image image = new Image();
				image.setImages_small(file.getAbsolutePath());
				image.setImages_big(file.getAbsolutePath());
				images.add(image);
			}
			bfn.setImages(images);
			bfn.setVideos(new ArrayList<Video>());
			EventBus.getDefault().post(bfn);
			dialog.show();
			// The token reply comes back to handler under what -10000; the dialog stays up until
			// that reply arrives.
			Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result is ignored, so no file is added.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PHOTO) {
			File file = null;
			// A content Uri is copied into a local .jpg by the fragment. Otherwise a camera
			// thumbnail Bitmap in the "data" extra is written to the cache dir as a JPEG at
			// quality 90, named by the current time in milliseconds.
			if (data.getData() != null) {
				file = writtenWordsFragment.copy(context, data.getData(), ".jpg");
			} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (IOException e) {
					file = null;
				}
			}
			// A failed copy or write leaves file null and only shows a toast.
			if (file == null) {
				ToastUtil.show("图片读取失败");
			} else {
				writtenWordsFragment.images.add(file);
				showFragment();
			}
		} else if (requestCode == 104) {
			String moshi = data.getStringExtra("moshi");
			// "0" is the picker's answer for hiding the location, which is then sent as an empty
			// post_location.
			if (moshi.equals("0")) {
				location.setText("不显示位置");
				post_location = "";
			} else {
				location.setText(moshi);
				post_location = moshi;
			}
		} else if (requestCode == 103) {
			who_see = data.getStringExtra("moshi");
			moshi.setText(who_see.equals("1") ? "私密" : who_see.equals("2") ? "本小区可见" : "公开");
		}
	}

	/**
	 * Builds the news/submit request with the save token and uploads the photos as the multipart
	 * field "images"; the list is passed as a copy, so later edits to the static list do not
	 * change what is sent.
	 */
	private void xUtils(String save_token) {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "news", "submit");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("save_token", save_token);
		maps.put("news[type]", "IT");
		maps.put("news[community_id]", community_id);
		maps.put("news[city_id]", mCity_id);
		maps.put("news[property_id]", mProperty_id);
		maps.put("news[community_name]", city + "•" + community_name);
		// news_content is left out entirely when the text is empty, as for a photo-only post.
		if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
			maps.put("news[news_content]", writtenWordsFragment.content);
		}
		maps.put("news[post_location]", post_location);
		maps.put("news[who_see]", who_see);
		Futil.xutilsFile("https://api.community-app.example/", "images", new ArrayList<File>(writtenWordsFragment.images), maps, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the save-token reply is handled; other message codes are dropped.
			if (msg.what != -10000) {
				return;
			}
			JSONObject jo = (JSONObject) msg.obj;
			String state = jo.optString("state");
			// On "1" the upload starts and the screen finishes at once. On "4" a new token is
			// requested and the dialog stays open. Any other state closes the dialog and shows
			// return_data.
			if (state.equals("1")) {
				dialog.dismiss();
				xUtils(jo.optJSONObject("return_data").optString("save_token"));
				finish();
			} else if (state.equals("4")) {
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
			} else {
				dialog.dismiss();
				ToastUtil.show(jo.optString("return_data"));
			}
		}
	};
}
