/*
 * Plays a local video on a loop and lets the user write a post with text and emoji that uploads
 * that video. onCreate takes ids from the first stored community and the path from the "path" or
 * "video_file" extra, then derives the thumbnail file, its size and the duration the post needs.
 * Tapping the publish view first posts a placeholder item on EventBus, then requests a save token.
 * The handler gets that token under what -10000 and calls xutils to upload the video and thumbnail
 * with the form fields. Two picker screens set post_location and who_see through onActivityResult.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.solsano.adapter.ExpressionAdapter;
import com.solsano.adapter.ExpressionPagerAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.cutvideo.MyVideoView;
import com.solsano.lly.BinForNeighborhood;
import com.solsano.lly.Share;
import com.solsano.lly.Video;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.SmileUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.GridViewForScrollView;
import com.solsano.view.MyDialog;

import io.rong.imkit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PlayActivity extends Activity implements View.OnClickListener {

	private MyVideoView videoView;
	private MediaController mediaController;
	private String videoPath;
	private EditText text;
	private TextView mFaBu;
	private int mWidth;
	private int mHeight;
	private File mImage;
	private String mDuration;
	private File mVideoFile;
	private List<String> reslist;
	private ViewPager vPager;
	private LinearLayout ll_face_container;
	private TextView location;
	private InputMethodManager manager;
	private ImageView mBiaoQing;
	private CommunitDao mCommunitDao;
	private MyDialog mMyDialog;
	private Context context;
	private String community_id;
	private String mCity_id;
	private String city;
	private String community_name;
	private String mProperty_id;
	/**
	 * Sent as news[post_location]; replaced by the request-104 picker result, where a result of
	 * "0" becomes the empty string.
	 */
	private String post_location = "1";
	/**
	 * Sent as news[who_see] and copied into the placeholder's Share content; the request-103
	 * picker sets it, and "0", "1" and "2" each get their own label.
	 */
	private String who_see = "0";
	private TextView moshi;
	private String content;
	public static final String TRANSITION = "TRANSITION";
	public static final String IMG_TRANSITION = "IMG_TRANSITION";

	/**
	 * On API 21 and above, tele is paired with IMG_TRANSITION for a shared-element transition, so
	 * a view in the new screen with that transition name animates from it; older versions use a
	 * plain fade. The video path travels as "video_file", which onCreate reads when no "path"
	 * extra is present.
	 */
	public static void goToVideoPlayer(Activity activity,View tele, String video_file, String video_img) {

		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra(TRANSITION, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("video_file", video_file);
		intent.putExtra("video_img", video_img);

		if (Build.VERSION.SDK_INT >= 21) {
			Pair<View, String> pair = new Pair<View, String>(tele, IMG_TRANSITION);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
			ActivityCompat.startActivity(activity, intent, options.toBundle());
		} else {
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.solsano.tyzx.R.layout.activity_play);
		context = this;
		mMyDialog = DialogUtils.GetDialog(context);
		initView();
		videoView = (MyVideoView) findViewById(com.solsano.tyzx.R.id.videoview);
		mCommunitDao = CommunitDao.getInstance(context);
		// When no community row is stored, community_id, mCity_id, city, community_name and
		// mProperty_id stay null, and both the placeholder and the upload carry those nulls.
		try {
			List<Community> calls = mCommunitDao.getCalls();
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

		// A "path" extra takes precedence over "video_file" from goToVideoPlayer.
		videoPath = getIntent().getStringExtra("path");
		if (videoPath == null) {
			videoPath = getIntent().getStringExtra("video_file");
		}
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(videoPath);

		// The thumbnail may come back null, and then mImage stays null; the publish check refuses
		// to post while it is null.
		Bitmap videoThumb2 = getVideoThumb2(videoPath);
		if (videoThumb2 != null) {
			mHeight = videoThumb2.getHeight();
			mWidth = videoThumb2.getWidth();
			mImage = bitmap2File(videoThumb2);
		}
		// The retriever returns the duration as a string of milliseconds, which is sent unchanged
		// as the video time.
		mDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		mVideoFile = new File(videoPath);
		play(videoPath);

	}

	/**
	 * With no time argument, the retriever picks a representative frame from the file.
	 */
	public static Bitmap getVideoThumb(String path) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(path);
		return media.getFrameAtTime();
	}

	public static Bitmap getVideoThumb2(String path, int kind) {

		return ThumbnailUtils.createVideoThumbnail(path, kind);
	}

	public static Bitmap getVideoThumb2(String path) {

		return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 50 to a file named from the current millisecond
	 * timestamp, creating the folder first. If writing fails, it returns null instead of the file.
	 */
	public static File bitmap2File(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory() + "/tyzx//image/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File f = new File(Environment.getExternalStorageDirectory() + "/tyzx//image/" + System.currentTimeMillis()
				+ ".jpg");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			f = null;
		}
		return f;
	}

	private void initView() {
		text = (EditText) findViewById(io.rong.imlib.R.id.text);
		mFaBu = (TextView) findViewById(com.solsano.tyzx.R.id.fabu);
		mFaBu.setOnClickListener(this);
		location = (TextView) findViewById(com.solsano.tyzx.R.id.location);
		moshi = (TextView) findViewById(com.solsano.tyzx.R.id.moshi);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mBiaoQing = (ImageView) findViewById(com.solsano.tyzx.R.id.img_biaoqing);
		mBiaoQing.setOnClickListener(this);
		text.setOnClickListener(this);
		findViewById(com.solsano.tyzx.R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayActivity.this.finish();
			}
		});

		findViewById(com.solsano.tyzx.R.id.relativeLayout1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayActivity.this.startActivityForResult(new Intent(context, MoshiActivity.class).putExtra(
						"flag", "1"), 104);
			}
		});
		findViewById(com.solsano.tyzx.R.id.relativeLayout2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayActivity.this.startActivityForResult(new Intent(context, MoshiActivity.class).putExtra(
						"flag", "2"), 103);
			}
		});

		ll_face_container = (LinearLayout) findViewById(com.solsano.tyzx.R.id.ll_face_container);
		vPager = (ViewPager) findViewById(com.solsano.tyzx.R.id.vPager);
		// The 132 names ee_1 to ee_132 fill seven pages: pages 1 to 6 get 20 each, and page 7
		// takes indexes 120 to 131, so 12 names.
		reslist = getExpressionRes(132);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		View gv4 = getGridChildView(4);
		View gv5 = getGridChildView(5);
		View gv6 = getGridChildView(6);
		View gv7 = getGridChildView(7);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);
		views.add(gv5);
		views.add(gv6);
		views.add(gv7);
		vPager.setAdapter(new ExpressionPagerAdapter(views));
	}

	/**
	 * Page i shows a 20-name slice of reslist, except page 7, which runs to the end. A trailing
	 * delete cell is added, and taps either insert an emoji or delete backwards from the cursor.
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, com.solsano.tyzx.R.layout.expression_gridview, null);
		GridViewForScrollView gv = (GridViewForScrollView) view.findViewById(com.solsano.tyzx.R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, 40));
		} else if (i == 3) {
			list.addAll(reslist.subList(40, 60));
		} else if (i == 4) {
			list.addAll(reslist.subList(60, 80));
		} else if (i == 5) {
			list.addAll(reslist.subList(80, 100));
		} else if (i == 6) {
			list.addAll(reslist.subList(100, 120));
		} else if (i == 7) {
			list.addAll(reslist.subList(120, reslist.size()));
		}
		// Every page ends with the same delete cell, placed after its emoji.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// The item name is looked up as a public static String field of SmileUtils by
					// reflection, and the field's value is turned into smiley text. Any failure,
					// such as a missing field, is swallowed, so the tap does nothing.
					if (filename != "delete_expression") {
						// the item name is the name of a constant in SmileUtils holding the emoji key
						Class<?> clz = Class.forName("com.solsano.util.SmileUtils");
						Field field = clz.getField(filename);
						text.append(SmileUtils.getSmiledText(context, (String) field.get(null)));
					} else {
						// Deletes backwards from the cursor. For text "ab[xy]" with the cursor at
						// 6, lastIndexOf finds "[" at 2 and cs is "[xy]". If SmileUtils knows that
						// key, characters 2 to 6 are removed as one emoji; otherwise only the last
						// character before the cursor goes.
						if (!TextUtils.isEmpty(text.getText())) {
							int selectionStart = text.getSelectionStart();
							if (selectionStart > 0) {
								String tempStr = text.getText().toString().substring(0, selectionStart);
								int i = tempStr.lastIndexOf("[");
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										text.getEditableText().delete(i, selectionStart);
									else
										text.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									text.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {

				}
			}
		});
		return view;
	}

	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the video when the screen is destroyed, so playback does not outlive it.
		videoView.stopPlayback();
	}

	/**
	 * The MediaController is attached but hidden. onPrepared turns on looping, and the completion
	 * listener also reloads the path and restarts. Returning false from onError leaves the error
	 * to the VideoView's default handling.
	 */
	private void play(final String path) {
		mediaController = new MediaController(this);
		videoView.setVideoPath(path);
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		mediaController.setVisibility(View.INVISIBLE);
		videoView.start();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVideoPath(path);
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the text field hides the emoji panel so the keyboard can take its place.
		case io.rong.imlib.R.id.text:
			ll_face_container.setVisibility(View.GONE);
			break;
		case com.solsano.tyzx.R.id.fabu:
			content = text.getText().toString();
			// Publishing needs a video file, a saved thumbnail and a duration; the text content
			// may be empty.
			if (mVideoFile == null || mImage == null || TextUtils.isEmpty(mDuration)) {
				ToastUtil.show("内容不能为空");
				return;
			} else {
				// Builds a local placeholder for the feed before any upload. It has news_id
				// "cache", a pending post time, is marked as the user's own, and has zero likes
				// and comments. It is sent on EventBus so subscribers can show it at once.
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
				
				List<Video> videos = new ArrayList<Video>();
				Video video = new Video();
				video.setVideo_file(videoPath);
				video.setVideo_img(mImage.getAbsolutePath());
				video.setVideo_time(mDuration);
				// The thumbnail size is halved and sent as strings, so a 1080x1920 thumbnail gives
				// "540" and "960".
				video.setIco_width(mWidth / 2 + "");
				video.setIco_height(mHeight / 2 + "");
				videos.add(video);
				bfn.setVideos(videos);
				EventBus.getDefault().post(bfn);
				
				// The token reply arrives in handler with what -10000, and the dialog stays up
				// until then.
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
				mMyDialog.show();
			}
			break;
		case com.solsano.tyzx.R.id.img_biaoqing:
			// Hides the keyboard before toggling the emoji panel, so the two do not overlap.
			hideKeyboard();
			if (ll_face_container.getVisibility() == View.VISIBLE)
				ll_face_container.setVisibility(View.GONE);
			else
				ll_face_container.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void hideKeyboard() {
		// Only tries to hide the keyboard when the window's soft input mode is not already the
		// hidden state and some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// 隐藏软键盘
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 104 sets the location: a result of "0" shows the hide-location label and clears
		// post_location, and any other value is both shown and sent.
		if (resultCode == Activity.RESULT_OK && requestCode == 104) {
			String moshi = data.getStringExtra("moshi");
			if (moshi.equals("0")) {
				location.setText("不显示位置");
				post_location = "";
			} else {
				location.setText(moshi);
				post_location = moshi;
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 103) {
			who_see = data.getStringExtra("moshi");
			if (who_see.equals("0")) {
				moshi.setText("公开");
			} else if (who_see.equals("1")) {
				moshi.setText("私密");
			} else if (who_see.equals("2")) {
				moshi.setText("本小区可见");
			}
		}
	}

	/**
	 * Builds the news submit form with the save token, session and community ids, duration,
	 * location and visibility. The content is added only when non-empty. The video and thumbnail
	 * files are uploaded with it, and without a network only a toast is shown.
	 */
	public void xutils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();

			Encrypt.setMap(map, "ml_api", "news", "submit");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("news[type]", "VIDEO");
			map.put("news[community_id]", community_id);
			map.put("news[community_name]", city + "•" + community_name);
			map.put("news[city_id]", mCity_id);
			map.put("news[property_id]", mProperty_id);
			if (!TextUtils.isEmpty(content)) {
				map.put("news[news_content]", content);
			}
			map.put("vv[video_time]", mDuration);
			map.put("news[post_location]", post_location);
			map.put("news[who_see]", who_see);
			map.toString();

			Futil.xutilsVideo("https://api.community-app.example/", map, mVideoFile, mImage, handler, -1001);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Every message's obj is cast to JSONObject before the switch. For -10000, state "1" gives a
	 * save token, starts the upload and closes the screen, and state "3" asks for a token again.
	 * Other states only dismiss the dialog.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int type = msg.what;
			JSONObject jo = (JSONObject) msg.obj;
			switch (type) {
			case -10000:
				mMyDialog.dismiss();
				String state = jo.optString("state");
				if (state.equals("1")) {
					JSONObject optJSONObject = jo.optJSONObject("return_data");
					String save_token = optJSONObject.optString("save_token");
					xutils(save_token);
					finish();
				} else if (state.equals("3")) {
					Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
				}
				break;
			}
		};
	};
}
