/*
 * Shows another member's profile and lets the user message, befriend, follow or report them. Each
 * server call takes two steps: getSave_Token is given this handler, and its -10000 branch reads a
 * save_token and, by mShuju, sends the matching request through Futil.xutils with a reply code
 * that the same handler also handles (-128 profile, -132 add friend, -130 follow). The -128 reply
 * fills the views and sets data or data2, mChatUser, mNick_name and mIs_at, which the click
 * handlers and the popup read afterwards. mShuju must therefore be set before each getSave_Token
 * call.
 */
package com.solsano.lly;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.bean.bean.ChatUser;
import com.solsano.bean.bean.DetailDataBean;
import com.solsano.bean.bean.DetailDataBean2;
import com.solsano.bean.bean.utils.dao.ChatUserDao;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.yunchart.utils.DemoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One listener serves the layout views and the popup items, and onClick tells them apart by view
 * id.
 */
public class DetailDataActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private ImageView dianImg;
	private ImageView image;
	private ImageView sexImage;
	private TextView tvName;
	private TextView tvVillageName;
	private TextView tvAddress;
	private TextView tvSign;
	private LinearLayout llRoot;
	private Button nextButton;
	private String member_id;
	private Gson gson;
	private Activity context;
	private DetailDataBean mDetailDataBean;
	private DetailDataBean2 mDetailDataBean2;
	private ImageLoader imageLoader;
	/**
	 * Chooses the request the -10000 branch sends once a save_token arrives: 0 loads the profile,
	 * 1 adds a friend, 2 toggles follow; any other value sends nothing.
	 */
	private int mShuju;
	//无头像
		private ImageOptions mOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading and failure both show dl1x_101; RGB_565 stores 2 bytes per pixel instead of 4
		// for ARGB_8888, and GIFs are decoded as still images.
		mOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
				.setIgnoreGif(true).build();
		setContentView(R.layout.detaildata_activity);
		context = this;
		gson = new Gson();
		// member_id names the profile being viewed; chat_account may be missing here and is
		// replaced by the server's value in the -128 branch.
		member_id = getIntent().getStringExtra("member_id");
		mChat_account = getIntent().getStringExtra("chat_account");
		mChatUserDao = ChatUserDao.getInstance(this);
		imageLoader = ImageLoader.getImageLoader();
		init();
		setListener();
		// mShuju is set to 0 before the token request so that the first token loads the profile;
		// the progress dialog shown next is dismissed in the -128 branch.
		mShuju=0;
		getSave_Token(handler);
		dialog.show();
	}

	private void setListener() {
		back.setOnClickListener(this);
		dianImg.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		llRoot.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		findViewById(R.id.rr_root).setOnClickListener(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		dianImg = (ImageView) findViewById(R.id.dian_img);
		image = (ImageView) findViewById(io.rong.imlib.R.id.image);
		sexImage = (ImageView) findViewById(R.id.sex_image);
		tvVillageName = (TextView) findViewById(R.id.tv_villageName);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		nextButton = (Button) findViewById(R.id.next_button);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		mRoot = (ScrollView) findViewById(R.id.sl_root);
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only state "1" goes on; any other state sends no request.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						JSONObject return_data = object
								.getJSONObject("return_data");
						String save_token = return_data.getString("save_token");
						// 获取保存记录值，由save_token返回结
						switch (mShuju) {
						case 0:
							xUtils(save_token);
							break;
						case 1://添加好友
							addFriend(save_token);
							break;
						case 2:
							xUtils2(save_token);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -128) {
				dialog.dismiss();
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						JSONObject return_data = object.getJSONObject("return_data");
						// mChatUser is built from the raw JSON so that next_button can store this
						// contact in the local ChatUserDao before opening a chat.
						mChatUser = new ChatUser();
						String chat_account = return_data.optString("chat_account");
						mChat_account = chat_account;
						mChatUser.setChat_account(chat_account);
						mChatUser.setFriend_id_type(return_data.optString("friend_id_type"));
						mChatUser.setNick_name(return_data.optString("nick_name"));
						mChatUser.setTrue_name(return_data.optString("true_name"));
						mChatUser.setSignature(return_data.optString("signature"));
						mChatUser.setIs_at(return_data.optString("is_at"));
						mChatUser.setSex(return_data.optString("sex"));
						mChatUser.setAvatar(return_data.optString("avatar"));
						// The type of my_community picks the bean, an array giving DetailDataBean2
						// and an object giving DetailDataBean; JSONObject.get throws JSONException
						// when the key is absent, and the catch below then leaves the views
						// unfilled.
						Object object2 = return_data.get("my_community");
						Class<? extends Object> class1 = object2.getClass();
						if (class1.equals(JSONArray.class)) {
							//json为空的时候
							mDetailDataBean2 = gson.fromJson(object.toString(), DetailDataBean2.class);
							data2 = mDetailDataBean2.getReturn_data();
							mNick_name = data2.getNick_name();
							image.setTag(data2.getAvatar());
							x.image().bind(image, data2.getAvatar(),
									mOptions);
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ArrayList<String> mAvatarUrls = new ArrayList<String>();
									ArrayList<String> mAvatarUrls1 = new ArrayList<String>();
									// The viewer gets the big avatar under image_urls and the
									// small one under image_urls1, starting at index 0.
									mAvatarUrls.add(data2.getAvatar());
									mAvatarUrls1.add(data2.getAvatar_big());
									Intent intent=new Intent(context,ImagePagerActivity.class);
										intent.putExtra("image_urls",
												 mAvatarUrls1);
										intent.putExtra("image_index",0);
										intent.putExtra("image_urls1", mAvatarUrls);
								    context.startActivity(intent);
								}
							});
							tvName.setText(data2.getNick_name());
							// Only the exact strings "男" and "女" choose an icon; any other value
							// hides it.
							if (data2.getSex().equals("男")) {
								sexImage.setImageResource(R.drawable.xq1x_04);
							} else if (data2.getSex().equals("女")) {
								sexImage.setImageResource(R.drawable.xq1x_05);
							} else {
								sexImage.setVisibility(View.GONE);
							}
							tvVillageName.setText(data2.getCity_name()
									+ "·" + data2.getCommunity_name());
							tvAddress.setText(data2.getCity_name() + "·"
									+ data2.getCommunity_name());
							tvSign.setText(data2.getSignature());
							// F shows a send-message button, M (the user's own profile) hides the
							// button but keeps its space, and any other value offers add-friend;
							// onClick later branches on this text.
							if (data2.getFriend_id_type().equals("F")) {
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("发送消息");
								//前面是好友
							} else if (data2.getFriend_id_type().equals("M")) {
								nextButton.setVisibility(View.INVISIBLE);
								//前面M自己
							} else {
								//前面不是好友
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("加为好友");
							}
							// 动态缩略图
							int width = llRoot.getWidth();
							int height = llRoot.getHeight();
							// Integer division gives how many square thumbnails fit in the row: a
							// width of 720 and a height of 120 give 6, cut to 4 when only 4
							// thumbnails exist.
							int size = width / height;
							Log.d("TAG", size + "--");
							if (size > data2.getNews_thumbnail().size()) {
								size = data2.getNews_thumbnail().size();
							}
							Log.d("TAG", size+ "+++");
							for (int i = 0; i < size; i++) {
								// This local shadows the avatar field, so the loop never touches
								// the avatar view.
								ImageView image = new ImageView(context);
								String ico = data2.getNews_thumbnail().get(i)
										.getIco();
								image.setTag(ico);
								image.setImageResource(R.drawable.dl1x_101);
								imageLoader.showImageView(image, ico, context);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										height, height);
								// Each thumbnail is height by height pixels with an 8-pixel left
								// gap.
								params.leftMargin = 8;
								image.setLayoutParams(params);
								llRoot.addView(image);
							}
						} else {
							// Same filling as the array branch, but it reads from DetailDataBean,
							// so data is set instead of data2.
							mDetailDataBean = gson.fromJson(object.toString(), DetailDataBean.class);
							data = mDetailDataBean.getReturn_data();
							mNick_name = data.getNick_name();
							image.setTag(data.getAvatar());
							x.image().bind(image,
									data.getAvatar(),
									mOptions);
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ArrayList<String> mAvatarUrls = new ArrayList<String>();
									ArrayList<String> mAvatarUrls1 = new ArrayList<String>();
									mAvatarUrls.add(data.getAvatar());
									mAvatarUrls1.add(data.getAvatar_big());
									Intent intent=new Intent(context,ImagePagerActivity.class);
										intent.putExtra("image_urls",
												 mAvatarUrls1);
										intent.putExtra("image_index",0);
										intent.putExtra("image_urls1", mAvatarUrls);
								    context.startActivity(intent);
								    
								}
							});
							tvName.setText(data.getNick_name());
							if (data.getSex().equals("男")) {
								sexImage.setImageResource(R.drawable.xq1x_04);
							} else if (data.getSex().equals("女")) {
								sexImage.setImageResource(R.drawable.xq1x_05);
							} else {
								sexImage.setVisibility(View.GONE);
							}
							tvVillageName.setText(data.getCity_name() + "·"
									+ data.getCommunity_name());
							tvAddress.setText(data.getCity_name() + "·"
									+ data.getCommunity_name());
							tvSign.setText(data.getSignature());
							if (data.getFriend_id_type().equals("F")) {
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("发送消息");
								//前面是好友
							} else if (data.getFriend_id_type().equals("M")) {
								nextButton.setVisibility(View.INVISIBLE);
								//前面M自己
							} else {
								//前面不是好友
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("加为好友");
							}
							// 动态缩略图
							int width = llRoot.getWidth();
							int height = llRoot.getHeight();
							int size = width / height;
							Log.d("TAG", size + "--");
							if (size > data.getNews_thumbnail().size()) {
								size = data.getNews_thumbnail().size();
							}
							Log.d("TAG", size+ "+++");
							for (int i = 0; i < size; i++) {
								ImageView image = new ImageView(context);
								String ico = data.getNews_thumbnail().get(i)
										.getIco();
								image.setTag(ico);
								image.setImageResource(R.drawable.dl1x_101);
								imageLoader.showImageView(image, ico, context);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										height, height);
								params.leftMargin = 8;
								image.setLayoutParams(params);
								llRoot.addView(image);
							}
						}
						// Only one of the two beans is filled by a reply, and data is checked
						// first because it is non-null only when the object form was parsed.
						if (data!=null) {
							mIs_at = data.getIs_at();
						}else{
							mIs_at = data2.getIs_at();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what==-132){
				//加为好友对应
				dialog.dismiss();
					JSONObject object = (JSONObject)msg.obj;
					  try {
						if (object.getString("state").equals("1")) {
							  ToastUtil.show("发送请求成功！");
						}else {
							Futil.showErrorMessage(context, "发送请求失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}else if(msg.what==-130){
				JSONObject object = (JSONObject)msg.obj;
				
				try {
					dialog.dismiss();
					// The request sent the opposite of mIs_at, so on success mIs_at is flipped to
					// match and the toast names the action just done.
					if (object.getString("state").equals("1")) {
						if (mIs_at.equals("Y")) {
							ToastUtil.show("取消成功");
							mIs_at = "N";
						}else {
							ToastUtil.show("关注成功");
							mIs_at = "Y";
						}
					}else if(object.getString("state").equals("4")){
						// State 4 asks for a fresh token; mShuju is still 2, so the -10000 branch
						// sends xUtils2 again.
						getSave_Token(handler);
					}else {
						if (mIs_at.equals("Y")) {
							mIs_at = "N";
						}else {
							mIs_at = "Y";
						}
						String returnMessage = object.getString("return_data");
						Futil.showErrorMessage(context, returnMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Every message code, handled or not, is passed on to the base Handler.
			super.handleMessage(msg);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The address text and rr_root both open the village page for the member's community,
		// taken from whichever bean the -128 reply filled.
		case R.id.tv_address:
			String community_id2;
			if (data!=null) {
				community_id2 = data.getCommunity_id();
			}else{
				community_id2 = data2.getCommunity_id();
			}
			startActivity(new Intent(context, VillageDetailsActivity.class)
					.putExtra("community_id", community_id2));
			break;
		case R.id.ll_root:
			startActivity(new Intent(context, LlyPersonDynamicActivity.class)
					.putExtra("member_id", member_id));
			break;
		case R.id.rr_root:
			String community_id1;
			if (data!=null) {
				community_id1 = data.getCommunity_id();
			}else{
				community_id1 = data2.getCommunity_id();
			}
			startActivity(new Intent(context, VillageDetailsActivity.class)
					.putExtra("community_id", community_id1));
			break;
		case R.id.dian_img:
			// PopUpWindow dianImg
			showPopUp(v);
			break;
		case R.id.next_button:
			// The button text is set only in the -128 branch, right after mChatUser is built
			// there, so it decides between chatting and adding a friend.
			if (nextButton.getText().equals("发送消息")) {
				if (!TextUtils.isEmpty(mChat_account)) {
					List<ChatUser> queryByChatAccount = mChatUserDao
							.queryByChatAccount(mChat_account);
					// If the DAO already holds this chat account, the first match is overwritten
					// with the fresh profile fields; otherwise the new mChatUser is inserted.
					if (queryByChatAccount!=null&&queryByChatAccount.size()>0) {
						ChatUser chatUser = queryByChatAccount.get(0);
						chatUser.setAvatar(mChatUser.getAvatar());
						chatUser.setSex(mChatUser.getSex());
						chatUser.setSignature(mChatUser.getSignature());
						chatUser.setFriend_id_type(mChatUser.getFriend_id_type());
						chatUser.setIs_at(mChatUser.getIs_at());
						chatUser.setTrue_name(mChatUser.getTrue_name());
						chatUser.setChat_account(mChatUser.getChat_account());
						chatUser.setNick_name(mChatUser.getNick_name());
						mChatUserDao.update(chatUser);
					}else{
						mChatUserDao.add(mChatUser);
					}
					// The chat opens only when a chat account is known; with an empty account the
					// tap does nothing.
					DemoHelper.getInstance().SendToUser(this,mChat_account,mChatUser.getNick_name());
				}
			}else if(nextButton.getText().equals("加为好友")){
				final EditText inputServer = new EditText(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("备注").setIcon(
						android.R.drawable.ic_dialog_info).setView(inputServer)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								inputServer.getText().toString();
								// The remark is kept in a field because addFriend runs later, when
								// the token reply arrives.
								remarks = inputServer.getText().toString();
								// Setting mShuju to 1 before requesting the token makes the -10000
								// branch call addFriend.
								mShuju=1;
								getSave_Token(handler);
							}
						});
				builder.show();
			}
			break;
		case R.id.jubao:
			mPopupWindow.dismiss();
			// The report page gets the member id, the nickname from the profile reply and a tag of
			// 520.
			startActivity(new Intent(this,LlyReportActivity.class).putExtra("id", member_id).putExtra("name", mNick_name).putExtra("tag", 520));
			break;
		case R.id.guanzhu:
			// Mode 2 makes the token reply call xUtils2; the progress dialog is dismissed in the
			// -130 branch.
			mShuju=2;
			mPopupWindow.dismiss();
			getSave_Token(handler);
			dialog.show();
			break;
		}

	}
	/**
	 * 
	 * 获取用户信息
	 * @param save_token 
	 * 
	 */
	public void xUtils(String save_token) {

		// Encrypt.setMap adds the API, module and action keys before the request fields are put.
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "user", "get_user_info");
		maps.put("save_token", save_token);
		// user_id is the signed-in user's id from shared preferences, and member_id below is the
		// profile being viewed; a missing preference is sent as an empty string.
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		maps.put("member_id", member_id);
		maps.toString();
		// -128 is the message code that the handler's profile branch reads.
		Futil.xutils("https://api.community.example/", maps, handler,
				-128);
	}
	/**
	 * 
	 * 添加好友
	 * @param save_token 
	 * 
	 */
	public void addFriend(String save_token) {

		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "user", "add_friends");
		maps.put("save_token", save_token);
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		// The friend request targets the viewed member and carries the remark typed in the dialog.
		maps.put("af[my_friend_id]", member_id);
		maps.put("af[remarks]", remarks);
		Futil.xutils("https://api.community.example/", maps, handler,
				-132);
	}
	/**
	 * Exactly one of data and data2 is filled by a profile reply, depending on the type of
	 * my_community.
	 */
	private DetailDataBean.ReturnDataBean data;
	private DetailDataBean2.ReturnDataBean data2;
	private String remarks;
	private String mNick_name;
	private View mInflate;
	private PopupWindow mPopupWindow;
	private TextView mGuanZhu;
	private TextView mJuBao;
	/**
	 * Follow state as "Y" or "N", taken from the profile reply and flipped in the -130 branch; it
	 * stays null until the profile has loaded.
	 */
	private String mIs_at;
	private ScrollView mRoot;
	private String mChat_account;
	private ChatUserDao mChatUserDao;
	private ChatUser mChatUser;
	private DetailDataBean.ReturnDataBean mReturnDataBean;

	/**
	 * 填写备注Dialog弹出
	 * 
	 */
	public void upDate(final Dialog dialogexit) {
		// The dialog can be closed by the back key or by a touch outside it, as well as by
		// tv_exit.
		dialogexit.setCanceledOnTouchOutside(true);
		dialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong_et, null);
		view.setBackgroundColor(0x99999999);
		dialogexit.setContentView(view);

		WindowManager.LayoutParams lp = dialogexit.getWindow().getAttributes();
		final EditText et = (EditText) view
				.findViewById(R.id.et_remarks);
		view.findViewById(R.id.tv_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dialogexit.dismiss();
					}
				});
		view.findViewById(R.id.tv_njoinvillage).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						remarks = et.getText().toString();
						dialogexit.dismiss();
						dialog.show();
						getSave_Token(handler);
					}
				});

		WindowManager windowManager = context.getWindowManager();
		windowManager.getDefaultDisplay();
		// Width and height are set to wrap content so the dialog takes the size of its inflated
		// layout.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;// 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(lp);

		dialogexit.show();
	}
	private void showPopUp(View v) {
		mInflate = LayoutInflater.from(this).inflate(
				R.layout.popwindows_jubao, null);
		// A new PopupWindow is built on each call, sized to its content.
		mPopupWindow = new PopupWindow(mInflate,
				  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		// The background drawable, together with outside-touchable, lets a touch outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(v);
		mGuanZhu = (TextView) mInflate.findViewById(R.id.guanzhu);
		// The follow item gets its label and click listener only after the profile reply has set
		// mIs_at; before that it does nothing.
		if (!TextUtils.isEmpty(mIs_at)) {
			if (mIs_at.equals("Y")) {
				mGuanZhu.setText("取消关注");
			}else{
				mGuanZhu.setText("关注TA");
			}
			mGuanZhu.setOnClickListener(this);
		}
		mJuBao = (TextView) mInflate.findViewById(R.id.jubao);
		// The report item is always clickable, but it sends mNick_name, which is null until the
		// profile loads.
		mJuBao.setOnClickListener(this);
	}
	public void xUtils2(String save_token) {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "user", "at_friends");
		maps.put("save_token", save_token);
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		maps.put("af[at_member_id]", member_id);
		// The request asks for the opposite of the current state: "Y" sends "N" (unfollow) and "N"
		// sends "Y"; mIs_at changes only when the -130 reply arrives.
		maps.put("af[is_at]", mIs_at.equals("Y")?"N":"Y");
		Log.d("TAG", maps.toString());
		// -130 is the message code read by the handler's follow branch.
		Futil.xutils("https://api.community.example/", maps, handler,
				-130);
	}
}
