/*
 * Collects a property repair request and submits it: a repair category, a residence or
 * public-facility location, a time, contact details, and voice, text/image or video content held
 * in static fields of three pager fragments. onCreate builds the views, wires the clicks, sets up
 * the pager and loads the property, community and room ids from the first stored community row.
 * Submitting validates the inputs and asks for a save token (reply -10000). The handler stores the
 * token, validates again and calls xUtils1 for the multipart upload (reply -1003). GPS lookups
 * (-38) and scanned codes (-133) fill mAddress, which the public-facility tab shows.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.adapter.ProductFragmentAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.my.district.CellList;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.TimeDialog;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.NoScrollViewPager;
import com.solsano.wuye.real.RepairBill;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairsActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView ivWater,ivElectric,ivGas,ivLock,ivOther;
	private RelativeLayout rrTime;
	private TextView tvTime;
	private EditText tvAddress;
	private Button nextButton;
	private LinearLayout tellButton;
	private Button weixiuButton;

	private ImageView ivVillage ,ivCode;//小区的时候用ivVillage，扫码的时候用ivCode
	private TextView line1,line2,line3;
	private ImageView ivVoice,ivWrite,ivVideo;
	private NoScrollViewPager viewpager;
	private String sort_class = "1";// 水电气锁其他为1 2 3 4 5
	private String parent_class = "1";// 小区为1，公共设施为2
	private String community_id,mCity_name,mRoom_address;//小区ID
	private ImageView imageLeft,imageRight;

	private DialogOneTitle oneTitle;
	private ScrollView scrollViewRoot;
	private RelativeLayout rrRoot;
	/**
	 * Address returned by the GPS or scanned-code lookup. It starts empty, so the public-facility
	 * tab shows an empty address until one of those replies succeeds.
	 */
	private String mAddress = "";

	RelativeLayout viewById;
	private CommunitDao Cdao;
	private String property_id;// 物业ID
	private String room_id;//房屋ID
	private String time;//尽快或者具体时间
	private String mProperty_telephone;
	private EditText mLianXiRen;//联系人
	private EditText mPhone;

	/**
	 * context and dialog1 must be assigned before initView, because initView reads preferences
	 * with context. addListener must run after initView, because it registers on the fields
	 * initView fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs);
		context = this;
		dialog1 = DialogUtils.GetDialog(this);
		initView();
		addListener();
		initViewPager();
		try {
			Cdao = new CommunitDao(this);
			// This needs at least one stored community row. SQLException and a missing row are
			// caught here, and on failure the ids stay null.
			Community add = Cdao.getCalls().get(0);
			// 在数据库中获取值
			property_id = add.getProperty_id();
			room_id= add.getRoom_id();
			// The property phone comes from preferences, not from the stored row; tell_button
			// refuses to dial when it is empty.
			mProperty_telephone=SharedPreUtils.getString("property_telephone",context);
			community_id=add.getCommunity_id();
			mCity_name = add.getCity_name();
			mRoom_address = add.getRoom_address();
			// The residence tab's address is the city name followed by the room address, the same
			// text rr_left and onActivityResult restore.
			tvAddress.setText(mCity_name+mRoom_address);
		} catch (SQLException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages are added in the order voice, written, video, so indexes 0, 1 and 2 match setLine and
	 * the setCurrentItem calls in onClick.
	 */
	private void initViewPager() {
		FragmentManager manager = getSupportFragmentManager();
		List<Fragment> pagerList = new ArrayList<Fragment>();
		VoiceFragment voice = new VoiceFragment();
		writtenWordsFragment written = new writtenWordsFragment();
		videoFragment video = new videoFragment();
		pagerList.add(voice);
		pagerList.add(written);
		pagerList.add(video);
		ProductFragmentAdapter adapter = new ProductFragmentAdapter(manager,
				pagerList);
		viewpager.setAdapter(adapter);

	}

	private void addListener() {
		ivWater.setOnClickListener(this);
		ivElectric.setOnClickListener(this);
		ivGas.setOnClickListener(this);
		ivLock.setOnClickListener(this);
		ivOther.setOnClickListener(this);
		rrTime.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		tellButton.setOnClickListener(this);
		weixiuButton.setOnClickListener(this);
		ivCode.setOnClickListener(this);
		ivVillage.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rr_video).setOnClickListener(this);
		findViewById(R.id.rr_write).setOnClickListener(this);
		findViewById(R.id.rr_voice).setOnClickListener(this);
		findViewById(R.id.rr_right).setOnClickListener(this);
		findViewById(R.id.rr_left).setOnClickListener(this);
		findViewById(R.id.tv_Repair).setOnClickListener(this);
		// Swiping is turned off in initView, so pages change only through setCurrentItem; this
		// listener keeps the tab underlines and icons in step with the page shown.
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                setLine(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
	}

	/**
	 * Besides binding views, this sets the starting state: voice tab, water category (sort_class
	 * "1") and residence location (parent_class "1"), with the same two icons the rr_left branch
	 * uses.
	 */
	private void initView() {
		ivWater = (ImageView) findViewById(R.id.iv_water);
		ivElectric = (ImageView) findViewById(R.id.iv_electric);
		ivGas = (ImageView) findViewById(R.id.iv_gas);
		ivLock = (ImageView) findViewById(R.id.iv_Lock);
		ivOther = (ImageView) findViewById(R.id.iv_other);
		rrTime = (RelativeLayout) findViewById(R.id.rr_time);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvAddress = (EditText) findViewById(R.id.tv_address);
		nextButton = (Button) findViewById(R.id.next_button);
		tellButton = (LinearLayout) findViewById(R.id.tell_button);
		weixiuButton = (Button) findViewById(R.id.weixiu_button);
		ivVillage = (ImageView) findViewById(R.id.iv_village);
		ivCode = (ImageView) findViewById(R.id.iv_code);
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		ivVoice = (ImageView) findViewById(R.id.iv_voice);
		ivWrite = (ImageView) findViewById(R.id.iv_write);
		ivVideo = (ImageView) findViewById(R.id.iv_video);
		imageLeft = (ImageView) findViewById(R.id.image_left);
		imageRight = (ImageView) findViewById(R.id.image_right);
		viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
		viewpager.setNoScroll(true);

		setLine(0);
		setSort_class(1);
		parent_class = "1";
		imageLeft.setImageResource(R.drawable.icon_2x37);
		imageRight.setImageResource(R.drawable.icon_2x37press);

		scrollViewRoot = (ScrollView) findViewById(R.id.scroll_view_root);
		rrRoot = (RelativeLayout) findViewById(R.id.rr_root);
		viewById = (RelativeLayout) findViewById(R.id.rr_write);
		
		mPhone=(EditText) findViewById(R.id.et_lianxidianhua);
		String mobile_phone = SharedPreUtils.getString("mobile_phone", context);
		// The contact phone and name fields are prefilled from preferences only when a stored
		// value exists, so the layout's text stays when none is stored.
		if(!TextUtils.isEmpty(mobile_phone)){
			mPhone.setText(mobile_phone);
		}
		mLianXiRen=(EditText) findViewById(R.id.et_lianxiren);
		String true_name = SharedPreUtils.getString("true_name", context);
		if(!TextUtils.isEmpty(true_name)){
			mLianXiRen.setText(true_name);
		}
		
	}

	/**
	 * Highlights the underline and icon of one tab, 0 to 2, and clears the other two; any other
	 * index changes nothing.
	 */
	private void setLine(int i) {
		switch (i) {
		case 0:
			line1.setBackgroundResource(R.color.solsano);
			line2.setBackgroundResource(R.color.backgroud_audit);
			line3.setBackgroundResource(R.color.backgroud_audit);
			ivVoice.setSelected(true);
			ivWrite.setSelected(false);
			ivVideo.setSelected(false);
			break;
		case 1:
			line2.setBackgroundResource(R.color.solsano);
			line1.setBackgroundResource(R.color.backgroud_audit);
			line3.setBackgroundResource(R.color.backgroud_audit);
			ivVoice.setSelected(false);
			ivWrite.setSelected(true);
			ivVideo.setSelected(false);
			break;
		case 2:
			line3.setBackgroundResource(R.color.solsano);
			line1.setBackgroundResource(R.color.backgroud_audit);
			line2.setBackgroundResource(R.color.backgroud_audit);
			ivVoice.setSelected(false);
			ivWrite.setSelected(false);
			ivVideo.setSelected(true);
			break;
		}
	}

	/**
	 * Measured on the first click on the written tab and kept after that. The value 0 means not
	 * yet measured, so a result of exactly 0 is measured again on the next click.
	 */
	private int scrollOffset = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_code:
			getUrl();
			break;
		case R.id.tv_Repair://我的报修
			startActivity(new Intent(context, RepairsbillActivity1.class));
			break;
		// Residence tab: parent_class "1" is sent with the repair, the community picker icon
		// replaces the scan icon, and the address box goes back to the stored city and room
		// address.
		case R.id.rr_left://小区
			parent_class = "1";
			ivVillage.setVisibility(View.VISIBLE);
			ivCode.setVisibility(View.GONE);

			tvAddress.setText(mCity_name+mRoom_address);
			imageLeft.setImageResource(R.drawable.icon_2x37);
			imageRight.setImageResource(R.drawable.icon_2x37press);
			break;
		// Public-facility tab: parent_class "2", the scan icon is shown, and the address box shows
		// the last looked-up mAddress.
		case R.id.rr_right://公共设施
			parent_class = "2";
			ivVillage.setVisibility(View.GONE);
			ivCode.setVisibility(View.VISIBLE);
			tvAddress.setText(""+mAddress);
			imageLeft.setImageResource(R.drawable.icon_2x37press);
			imageRight.setImageResource(R.drawable.icon_2x37);

			break;
		// Request code 101 is matched in onActivityResult, which reloads the ids after a community
		// is picked.
		case R.id.iv_village:
			startActivityForResult(
					new Intent(context, CellList.class).putExtra("flag", 1+"")
                            .putExtra("tag", 519),101);
			break;
		case R.id.rr_time:
			new TimeDialog(context, tvTime).show();
			break;
		// The string sort_class is what the upload sends, and setSort_class only changes the
		// icons, so every category branch sets both.
		case R.id.iv_water:
			sort_class="1";
			setSort_class(1);
			break;
		case R.id.iv_electric:
			sort_class="2";
			setSort_class(2);
			break;
		case R.id.iv_gas:
			sort_class="3";
			setSort_class(3);
			break;
		case R.id.iv_Lock:
			sort_class="4";
			setSort_class(4);
			break;
		case R.id.iv_other:
			sort_class="5";
			setSort_class(5);
			break;
		// fullScroll to the bottom brings the pager content into view after switching the page.
		case R.id.rr_voice:
			viewpager.setCurrentItem(0);
			scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case R.id.rr_write:
			if (scrollOffset == 0) {
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top+0;

				int[] location1 = new int[2];
				viewById.getLocationInWindow(location1);
				int y1 = location1[1];
				int height1 = viewById.getHeight();

				int[] location2 = new int[2];
				rrRoot.getLocationInWindow(location2);
				int y2 = location2[1];

				// The written tab's window y, minus the root's y plus the tab height, minus the
				// status bar top. For example, y1 900, y2 100, height 200 and status bar 50 give
				// 900 - 300 - 50 = 550.
				scrollOffset = y1 - (y2 + height1) - statusBarHeight;
			}
			viewpager.setCurrentItem(1);
			scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case R.id.rr_video:
			viewpager.setCurrentItem(2);
			scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		// Reads the content from the fragments' static fields. At least one of voice, video,
		// images or text must be present, then a non-empty address, a phone that passes
		// checkPhoneNum, and a contact name; each failure shows a toast and stops.
		case R.id.next_button://预约或者直接下一步
			time = tvTime.getText().toString();
			File filevideo = VoiceFragment.filevideo;
			List<File> voices = new ArrayList<File>();
			if(filevideo != null){
				voices.add(filevideo);
			}

			File videoFile = videoFragment.videoFile;
			List<File> videos = new ArrayList<File>();
			if(videoFile != null){
				videos.add(videoFile);
			}

			List<File> images = writtenWordsFragment.images;
			String content = writtenWordsFragment.content;
			if( voices.size() == 0 &&  videos.size() == 0 &&
					(images == null || images.size() == 0) && TextUtils.isEmpty(content)){
				ToastUtil.show("请选择你需要的报修内容！");
				return;
			}
			String address = tvAddress.getText().toString();
			if(TextUtils.isEmpty(address)){
				ToastUtil.show("请添加定位地址！");
				return;
			}
           String ph= mPhone.getText().toString();
			if(TextUtils.isEmpty(ph)||!StringUtil.checkPhoneNum(ph)){
				ToastUtil.show("请添加正确手机号！");
				return;
			}
			String name= mLianXiRen.getText().toString();
			if(TextUtils.isEmpty(name)){
				ToastUtil.show("请添加联系人！");
				return;
			}
			// Nothing is uploaded here. The token request replies with what -10000, and that
			// handler does the upload, so dialog1 stays shown until the reply arrives.
			Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
			dialog1.show();
			break;
		// The confirm dialog is built once and reused. Confirming starts ACTION_CALL; a
		// SecurityException, thrown when the phone permission is missing, opens a permission
		// dialog that is also built once and reused.
		case R.id.tell_button:
			if(TextUtils.isEmpty(mProperty_telephone)){
				Futil.showErrorMessage(context, "暂时没有对方电话");
				return;
			}
			if(oneTitle == null) {
				oneTitle = new DialogOneTitle(context, "是否拨打" + mProperty_telephone, "取消", "确定");
				oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
					@Override
					public void confirm() {
						oneTitle.dismiss();

						//用intent启动拨打电话
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:" + mProperty_telephone);
							intent.setData(data);
							startActivity(intent);
						}catch (SecurityException exception){
							if (dialogPermission == null) {
								dialogPermission = new DialogPermission(context);
								dialogPermission.setTitle("电话权限被禁止！是否去开启");
								dialogPermission.showDialog2();
							} else {
								dialogPermission.setTitle("电话权限被禁止！是否去开启");
								dialogPermission.showDialog2();
							}
						}
					}
				});
			}
			oneTitle.showDialog2();
			break;
		// community_id is null here if onCreate found no stored community row.
		case R.id.weixiu_button:
			startActivity(new Intent(context,
					ShoufeiBiaozhunActivity.class).putExtra("community_id",community_id));
			break;
		}
	}

	/**
	 *根据定位坐标获取地址
	 */
	private void getUrl() {
		// Needs a network connection and both stored coordinates, lng1 and lat1. Only then is the
		// request sent and dialog1 shown; the reply arrives as what -38, which dismisses the
		// dialog.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<>();
			Encrypt.setMap(maps, "ml_api", "region", "gps2add");
			String lng1 = SharedPreUtils.getString("lng1", "", this);
			String lat1= SharedPreUtils.getString("lat1", "", this);
			if (!TextUtils.isEmpty(lng1) && !TextUtils.isEmpty(lat1)){
				maps.put("gps_lng",lng1);
				maps.put("gps_lat",lat1);
				Futil.xutils("https://api.service.example/", maps, mHandler, -38);
				dialog1.show();
			}else {
				ToastUtil.show("定位失败!请手动添加");
			}
		}else{
			ToastUtil.show("请检查网络");
		}
	}

	/**
	 * Selects exactly one of the five category icons for values 1 to 5 and clears the rest; any
	 * other value leaves the icons unchanged.
	 */
	private void setSort_class(int i) {
		switch (i) {
		case 1:
			ivWater.setSelected(true);
			ivElectric.setSelected(false);
			ivGas.setSelected(false);
			ivLock.setSelected(false);
			ivOther.setSelected(false);
			break;
		case 2:
			ivWater.setSelected(false);
			ivElectric.setSelected(true);
			ivGas.setSelected(false);
			ivLock.setSelected(false);
			ivOther.setSelected(false);
			break;
		case 3:
			ivWater.setSelected(false);
			ivElectric.setSelected(false);
			ivGas.setSelected(true);
			ivLock.setSelected(false);
			ivOther.setSelected(false);
			break;
		case 4:
			ivWater.setSelected(false);
			ivElectric.setSelected(false);
			ivGas.setSelected(false);
			ivLock.setSelected(true);
			ivOther.setSelected(false);
			break;
		case 5:
			ivWater.setSelected(false);
			ivElectric.setSelected(false);
			ivGas.setSelected(false);
			ivLock.setSelected(false);
			ivOther.setSelected(true);
			break;
		}

	}
	
	/**
	 * If no save_token is stored, this only requests one and returns; the -10000 handler stores
	 * the token before calling this again, so that call takes the upload branch. The upload reply
	 * arrives as what -1003.
	 */
	public void xUtils1(String name,String phone,String position, int flag,
						List<File> listVoices,List<File> listfileImg,List<File> listvideos,
						String thumbPath,String content,int recordTime) {
		if (Futil.isNetworkConnected()) {
			if (TextUtils.isEmpty(SharedPreUtils.getString("save_token", "", context))) {
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
			} else {
				HashMap<String,String> maps = new HashMap<>();
				Encrypt.setMap(maps, "ml_api", "repair", "do_repair");
				maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
				maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
				maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
				
				// These ids come from the first stored community row, as loaded in onCreate or
				// onActivityResult, and stay null if no row was loaded.
				maps.put("repair[property_id]",property_id);
				maps.put("repair[community_id]",community_id);
				maps.put("repair[room_id]",room_id);
				maps.put("repair[parent_class]",parent_class);
				maps.put("repair[sort_class]",sort_class);
				maps.put("repair[name]",name);
				maps.put("repair[contact]",phone);
				maps.put("repair[position]", position);
				// flag 0 sends repair_time "尽快" with no serving_time. Any other flag sends "预约"
				// and the time field as serving_time.
				if (flag == 0){
					maps.put("repair[repair_time]", "尽快");
				}else{
					maps.put("repair[repair_time]", "预约");
					maps.put("repair[serving_time]", time);
				}

				// The voice length is sent only when a voice file is attached, and the description
				// only when the text is non-empty.
				if(listVoices.size() > 0){
					maps.put("voice_time[0]",VoiceFragment.voiceTime);
				}

				if (!TextUtils.isEmpty(content)){
					maps.put("repair[description]",content);
				}

				maps.toString();

				Futil.xutilsFiles("https://api.service.example/",listVoices,listfileImg,listvideos,videoFragment.video_path,
						maps, mHandler, -1003);
			}
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Builds a placeholder RepairBill with id "cache" and status "上传中" from the current form
	 * state, and stores it as Gson JSON under the preference key "UpdateRepairsCache". time must
	 * already be set, because equals is called on it.
	 */
	private void CreateCache(
			int flag,List<File> listVoices,List<File> listfileImg,List<File> listvideos,
			String thumbPath,String content,int recordTime)  {
		RepairBill mSaveRepair = new RepairBill();
		mSaveRepair.setPaid_time("");
		mSaveRepair.setSort_class(sort_class);
		mSaveRepair.setParent_class(parent_class);
		// Both "尽快" and the spaced "尽 快" are stored as "尽快". Any other text, such as a chosen
		// appointment time, is stored as it is.
		if(time.equals("尽快")|time.equals("尽 快")){
			mSaveRepair.setServing_time("尽快");
		}else {
			mSaveRepair.setServing_time(time);
		}

		mSaveRepair.setRepair_id("cache");
		mSaveRepair.setRepair_status("上传中");
		mSaveRepair.setRepair_time(time);
		mSaveRepair.setRepair_no("上传中");
		mSaveRepair.setPay_type("");
		mSaveRepair.setDescription(content);
		mSaveRepair.setPaid_fee("");
		mSaveRepair.setRoom_id(room_id);
		mSaveRepair.setIs_paid("N");
		mSaveRepair.setCancel_reason("");
		if(listVoices.size() > 0){
			// The voice entry is the list's toString, for example "[/path/a.amr]" for a single
			// file.
			mSaveRepair.setVoice(listVoices.toString());
			mSaveRepair.setVoice_time(VoiceFragment.voiceTime);
		}
		List<String> s= new ArrayList<String>();
		if (listfileImg != null && listfileImg.size() > 0){
			for (int j = 0; j < listfileImg.size(); j++) {
				s.add(listfileImg.get(j).toString());
			}
		}
		mSaveRepair.setImages(s);
		if (listvideos.size() > 0) {
			mSaveRepair.setVideo(listvideos.get(0).toString());
			mSaveRepair.setVideo_img(videoFragment.video_path);
		} else {
			mSaveRepair.setVideo("");
			mSaveRepair.setVideo_img("");
		}
		// The community id is stored in come_in_time and the property id in come_out_time.
		mSaveRepair.setCome_in_time(community_id);
		mSaveRepair.setCome_out_time(property_id);
		mSaveRepair.setService_charge("");
		mSaveRepair.setTotal_cost("");
		mSaveRepair.setRepair_master_name("");
		mSaveRepair.setFinished_time("");
		mSaveRepair.setMaterial_fee("");
		mSaveRepair.setOwner_cost("");
		try {
			// The city, room address and community name come from the first stored community row,
			// and the owner name from the "nick_name" preference.
			Community add = Cdao.getCalls().get(0);
			String mCity_name1 = add.getCity_name();
			String mRoom_address1 = add.getRoom_address();
			mSaveRepair.setCity_name(mCity_name1);
			mSaveRepair.setOwner_name(SharedPreUtils.getString("nick_name", context));
			mSaveRepair.setRoom_address(mRoom_address1);
			mSaveRepair.setCommunity_name(add.getCommunity_name());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		String UpdateRepairsCache = gson.toJson(mSaveRepair);
		SharedPreUtils.putString("UpdateRepairsCache",UpdateRepairsCache,context);
	}

	/**
	 * Request code that marks scan results. The scanned text is read from the result bundle under
	 * the key "result".
	 */
	private static final int SCANNIN_GREQUEST_CODE = 100;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a community is picked, the ids and address parts are read from the first stored
		// row again. The address box is updated only on the residence tab, so a public-facility
		// address stays in place.
		if(requestCode == 101 && resultCode == RESULT_OK){
			room_id = data.getStringExtra("room_id");
			try {
				Cdao = new CommunitDao(this);
				Community add = Cdao.getCalls().get(0);
				property_id = add.getProperty_id();
				room_id = add.getRoom_id();
				community_id=add.getCommunity_id();
				mCity_name = add.getCity_name();
				mRoom_address = add.getRoom_address();
				if (parent_class.equals("1")){
					tvAddress.setText(mCity_name+mRoom_address);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else if (resultCode == RESULT_OK && requestCode == SCANNIN_GREQUEST_CODE) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			Log.d("TAG==",""+scanResult);
			// Only a non-empty scan result is looked up; the reply arrives as what -133.
			if(scanResult != null && !scanResult.isEmpty()){
				GetAddress(scanResult);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This sends the scanned code as location_no. The reply comes back as what -133: the
	 * facility's address, or a non-1 state shown using return_data as the message.
	 */
	private void GetAddress(String sss){
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "repair", "QRC_location");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("location_no",sss);

		Futil.xutils("https://api.service.example/", maps, mHandler, -133);
	}
	private Activity context;
	private MyDialog dialog1;
	private DialogPermission dialogPermission;
	/**
	 * Dispatches the network replies by what: -1003 upload, -10000 token, -133 scanned code and
	 * -38 GPS address. In each case msg.obj is cast to a JSONObject.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On state 1, the fragments' static content is cleared so the next repair starts
			// empty, then the repair list opens and this screen finishes. state is read as an int
			// and compared as text, so 1 becomes "1".
			if (msg.what == -1003) {// 联合上传
				JSONObject jso = (JSONObject) msg.obj;
				try {
					String state = jso.getInt("state") + "";
					if (state.equals("1")) {
						VoiceFragment.filevideo = null;
						videoFragment.videoFile = null;
						writtenWordsFragment.images = null;
						writtenWordsFragment.content = "";
						dialog1.dismiss();
						startActivity(new Intent(context,
                                RepairsbillActivity1.class));
						finish();
					} else if (state.equals("4")) {
						Futil.showErrorMessage(context, "稍后再试");
					} else if (state.equals("0")) {
						Futil.showErrorMessage(context, "报修失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -10000){
				// The dialog is dismissed before the state is checked. The token from return_data
				// is stored before xUtils1 runs, which is what lets xUtils1 upload instead of
				// requesting another token.
				JSONObject jso = (JSONObject) msg.obj;
				try {
					dialog1.dismiss();
					String state = jso.getInt("state") + "";
					if (state.equals("1")) {
						SharedPreUtils.putString("save_token",
								jso.getJSONObject("return_data").getString("save_token"), context);
						// The inputs are read and checked again, because the upload uses the form
						// values at the moment the token reply arrives.
						time = tvTime.getText().toString();
						File filevideo = VoiceFragment.filevideo;
						List<File> voices = new ArrayList<File>();
						if(filevideo != null){
							voices.add(filevideo);
						}

						File videoFile = videoFragment.videoFile;
						List<File> videos = new ArrayList<File>();
						if(videoFile != null){
							videos.add(videoFile);
						}

						List<File> images = writtenWordsFragment.images;
						String content = writtenWordsFragment.content;
						if( voices.size() == 0 &&  videos.size() == 0 &&
								images == null && TextUtils.isEmpty(content)){
							ToastUtil.show("请选择你需要的报修类型！");
							return;
						}
						String address = tvAddress.getText().toString();
						if(TextUtils.isEmpty(address)){
							ToastUtil.show("请添加定位地址！");
							return;
						}
						String ph= mPhone.getText().toString();
						if(TextUtils.isEmpty(ph)||!StringUtil.checkPhoneNum(ph)){
							ToastUtil.show("请添加正确手机号！");
							return;
						}
						String name= mLianXiRen.getText().toString();
						if(TextUtils.isEmpty(name)){
							ToastUtil.show("请添加联系人！");
							return;
						}
						// "尽快" or "尽 快" means as soon as possible (flag 0). Any other time text is
						// sent as an appointment (flag 1) with that text as the serving time.
						if(time.equals("尽快")|time.equals("尽 快")){
							xUtils1(name,ph,address, 0,voices,images,videos,"",content,0);
						}else {
							xUtils1(name,ph,address, 1,voices,images,videos,"",content,0);
						}
					}else{
						// Any state other than 1 tells the user to try again later.
						Futil.showErrorMessage(context, "稍后再试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -133){//二维码设施返回结果
				// A state other than "1" shows return_data as the error text. Otherwise the
				// address is taken from the return_data object.
				JSONObject jso = (JSONObject) msg.obj;
				try {
					String state = jso.getString("state");
					if (!state.equals("1")) {
						Futil.showErrorMessage(context,jso.getString("return_data"));
					}else {
						// The facility's address is kept and shown as the -38 reply's is.
						mAddress = jso.getJSONObject("return_data").optString("address");
						tvAddress.setText(""+mAddress);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else if (msg.what == -38){//定位地址返回结果
				// Dismisses the dialog getUrl showed. On state 1 with a missing return_data
				// object, the address stays unchanged; any other state shows return_data as the
				// message.
				dialog1.dismiss();
				JSONObject jso = (JSONObject) msg.obj;
				try {
					String state = jso.getString("state");
					if(state.equals("1")){
						JSONObject jsonObject1 = jso.optJSONObject("return_data");
						if (jsonObject1 != null){
							mAddress = jsonObject1.optString("address");
							tvAddress.setText(""+mAddress);
						}
					}else {
						Futil.showErrorMessage(context,jso.getString("return_data"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.handleMessage(msg);
		}
	};



}
