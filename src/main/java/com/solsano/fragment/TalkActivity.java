/*
 * Lets the user write a comment, or a reply to another member when reply extras are passed, on the
 * news item whose id comes in the launching intent, with a paged emoji panel for inserting
 * smileys. onCreate reads the extras and stored location, builds the views and the seven emoji
 * pages, then wires the clicks. Sending calls getSave_Token with the shared handler, whose token
 * branch stores save_token and calls xutils, and xutils passes the same handler with -85 for its
 * reply. On state 1 the activity sets a result, broadcasts the comment with action pinglun and
 * finishes.
 */
package com.solsano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.adapter.ExpressionAdapter;
import com.solsano.adapter.ExpressionPagerAdapter;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.SmileUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.GridViewForScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论
 */
public class TalkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Post fields filled in initData; comment is captured on send and used both in the request and
	 * in the success broadcast.
	 */
	private String news_id, member_id, comment, mReply_member_id,
			mReply_name, post_location;
	/**
	 * Caller's list position, 0 when absent, passed back unchanged in the success broadcast.
	 */
	private int mPosition;
	private TextView emptyText, pluckSure;
	private ImageView pluckBiaoqing;
	private EditText pluckTalk;
	private Activity context;
	private RelativeLayout pluckLayoutPinglun;
	private LinearLayout more,ll_face_container;
	private ViewPager vPager;
	private InputMethodManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tlak_latyout);
		// context must be set before initData, which reads SharedPreUtils with it, and initData
		// must run before initView, which uses mReply_name for the hint.
		context=this;
		initData();
		initView();
		addListener();
	}

	private void initData() {
		Intent intent=getIntent();
		news_id=intent.getStringExtra("id");
		member_id =  intent.getStringExtra("member_id");
		mPosition = intent.getIntExtra("position",0);
		mReply_member_id = intent.getStringExtra("reply_member_id");
		mReply_name = intent.getStringExtra("reply_name");
		// Joins stored city and community names with no separator; a missing key becomes an empty
		// string.
		post_location=SharedPreUtils.getString("city_name", "",context)+SharedPreUtils.getString("community_name", "",context);
	}

	private void addListener() {
		emptyText.setOnClickListener(this);
		pluckTalk.setOnClickListener(this);
		pluckBiaoqing.setOnClickListener(this);
		pluckSure.setOnClickListener(this);
	}

	private void initView() {
		manager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ll_face_container=(LinearLayout) findViewById(R.id.ll_face_container);
		emptyText=(TextView) findViewById(R.id.empty_text);
		pluckSure=(TextView) findViewById(R.id.pluck_sure);
		pluckBiaoqing=(ImageView) findViewById(R.id.pluck_biaoqing);
		pluckTalk=(EditText) findViewById(R.id.pluck_talk);
		// The hint changes only when replying; a plain comment keeps the layout's hint.
		if(!TextUtils.isEmpty(mReply_name)){
			pluckTalk.setHint("回复:"+mReply_name);
		}
		more = (LinearLayout) findViewById(R.id.more);
		vPager = (ViewPager) findViewById(R.id.vPager);
		pluckTalk.requestFocus();
		// reslist must be filled before the pages are built, since getGridChildView slices it; 132
		// gives ee_1 to ee_132.
		reslist = getExpressionRes(132);
		// Seven pages: six of 20 emoji and a last one of 12 (indices 120 to 131), each with a
		// delete key appended.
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_text:
			finish();
			break;
		case R.id.pluck_sure:
			// Text is read at send time, so emoji added through the panel are included.
			comment=pluckTalk.getText().toString();
			Log.v("TAG",comment);
			if (!TextUtils.isEmpty(comment)) {
					// Non-empty text only starts the token step; the comment itself is posted
					// after the token reply reaches the handler.
					getSave_Token(handler);
					dialog.show();
			} else {
				ToastUtil.show("内容不能为空");
				dialog.dismiss();
			}
			break;
		case R.id.pluck_biaoqing:
			hideKeyboard();
			// The keyboard is hidden first so the emoji panel and keyboard don't share the screen.
			if (ll_face_container.getVisibility() == View.VISIBLE) {
				ll_face_container.setVisibility(View.GONE);
			} else {
				ll_face_container.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pluck_talk:
			// Tapping the text field closes the emoji panel.
			ll_face_container.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Reply to the comment post sent by xutils.
			if ((msg.what) == (-85)) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					// state is read as an int and compared as text; a missing or non-numeric state
					// lands in the catch, which only dismisses the dialog.
					String state = json.getInt("state") + "";
					if (state.equals("1")) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("tag", 1);
						// Result code 802 with tag 1 goes to the caller, while the broadcast
						// carries position, text, the user's nick name and reply target to
						// receivers of action pinglun.
						context.setResult(802, intent);
						
						Intent intent1 = new Intent();
						intent1.putExtra("position", mPosition);
						intent1.putExtra("comment", comment);
						intent1.putExtra("user",SharedPreUtils.getString("nick_name", context));
						intent1.putExtra("reply_name", mReply_name);
						if(!TextUtils.isEmpty(mReply_member_id)){
							intent1.putExtra("mReply_member_id", mReply_member_id);
						}
						intent1.setAction("pinglun");
						TalkActivity.this.sendBroadcast(intent1);
						context.finish();
						
					} else if (state.equals("4")) {
						// State 4 restarts the token-then-post sequence, leaving the dialog
						// showing.
						getSave_Token(handler);
					} else {
						dialog.dismiss();
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			} else if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String string_state = json.getInt("state") + "";
					if (string_state.equals("1")) {
						SharedPreUtils.putString("save_token", json
								.getJSONObject("return_data").getString(
										"save_token"), context);
						xutils();
					} else {
						dialog.dismiss();
						ToastUtil.show(json.optString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Builds the post from the stored token and login values plus the comm[...] fields;
	 * reply_member_id is sent only when replying, and Encrypt.setMap gets the map with ml_api,
	 * news and comment before Futil.xutils sends it.
	 */
	public void xutils() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("comm[news_id]", news_id);
		maps.put("comm[comment]", comment);
		maps.put("comm[member_id]", member_id);
		maps.put("comm[post_location]", post_location);
		if(!TextUtils.isEmpty(mReply_member_id)){
			maps.put("comm[reply_member_id]", mReply_member_id);
		}
		Encrypt.setMap(maps, "ml_api", "news", "comment");
		Futil.xutils("https://api.service.example/", maps, handler, -85);
	}
	/**
	 * Filled in initView; getGridChildView needs at least 120 entries here.
	 */
	private List<String> reslist;
	/**
	 * 获取表情的id
	 * 
	 */
	public List<String> getExpressionRes(int getSum) {
		// Local list shadows the field; getSum 3 gives ee_1, ee_2, ee_3, and zero or less gives an
		// empty list.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);

		}
		return reslist;

	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// Does nothing when the window's soft input mode is hidden or no view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@SuppressWarnings("unchecked")
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridViewForScrollView gv = (GridViewForScrollView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page i takes indices (i-1)*20 up to i*20 and page 7 takes the rest, so any i outside 1
		// to 7 gets only the delete key.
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
		// Delete key is always the last cell on each page.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(
				this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class
								.forName("com.solsano.util.SmileUtils");
						// Looks up the public static SmileUtils field named like the picked item
						// and appends its smiley text at the end of the field, not at the cursor.
						Field field = clz.getField(filename);
						pluckTalk.append(SmileUtils.getSmiledText(context,
								(String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(pluckTalk.getText())) {

							// Deletes backwards from the cursor: if the text before it has a [ and
							// the run from that [ to the cursor is a SmileUtils key, the whole run
							// goes, else one character; for ab[k] with cursor 5 and [k] a key,
							// indices 2 to 5 are removed.
							int selectionStart = pluckTalk.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = pluckTalk.getText().toString();
								String tempStr = body.substring(0,
										selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i,
											selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										pluckTalk.getEditableText().delete(i,
												selectionStart);
									else
										pluckTalk.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
								} else {
									pluckTalk.getEditableText().delete(
											selectionStart - 1, selectionStart);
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
}
