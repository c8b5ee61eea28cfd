/*
 * Lets a user compose and publish a community activity: free or paid with a price, start and end
 * times picked from a seven-day wheel dialog, subject, address, head-count limit, text and up to
 * nine photos. Pressing publish snapshots the text fields, validates them in a fixed order and
 * calls getSave_Token with the handler. When a -10000 reply with state 1 arrives, a placeholder
 * copy of the activity is cached in shared preferences, the upload is sent with the compressed
 * photos, and the screen finishes with result code 888 before the -142 upload reply comes back.
 * Photos arrive from the camera or an album picker through onActivityResult and are kept in three
 * lists that share indices with the grid adapter.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.bean.bean.ImageItem;
import com.solsano.bean.bean.Type;
import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.GridViewForScrollView;
import com.solsano.wuye.BigImg2;
import com.solsano.wuye.ImageBucketChooseActivity;
import com.solsano.wuye.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 发布活动界面
 */
public class ReleasedActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Price row; shown when the paid option is tapped and hidden for free, while mPrize inside it
	 * holds the price text.
	 */
	private LinearLayout mJiaGe;
	private TextView mMianFei;
	private TextView mShouFei;
	private EditText mPrize;
	/**
	 * date1 and date3 are the tappable rows that open the time wheel for start and end; date2 and
	 * date4 show the chosen text.
	 */
	private LinearLayout date1;
	private TextView date2;
	private LinearLayout date3;
	private TextView date4;
	private EditText etTitle;
	private EditText etAddress;
	private EditText etNumberLimit;
	/**
	 * File the camera writes into; set when the camera option is tapped and read back when the 102
	 * result arrives.
	 */
	private File tempFile;
	private EditText etContent;
	/**
	 * address, pepole_limit, content and subject are snapshots taken when publish is pressed; the
	 * handler reuses them later for the cache and the upload, so edits made after pressing publish
	 * are not sent.
	 */
	private String address;
	private String pepole_limit;
	private String content;
	private GridAdapter adapter;
	private String subject;
	private GridViewForScrollView gridView;
	SelectPicPopupWindow menuWindow;
	private ImageView ra_back;
	private TextView ra_fabu;
	private Activity context;
	/**
	 * Taken from the launching intent and both sent as subd[community_id] and written into the
	 * cached copy.
	 */
	private String community_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_activity);
		context = this;
		community_id = getIntent().getStringExtra("community_id");
		// init must run first because initListerner attaches listeners to the views that init
		// looks up.
		init();
		initListerner();
	}

	private void init() {
		// An empty isFree means no type has been chosen, which judge reports before anything else.
		isFree = "";
		ra_back = (ImageView) findViewById(R.id.ra_back);
		ra_fabu = (TextView) findViewById(R.id.ra_fabu);
		date1 = (LinearLayout) findViewById(R.id.date1);
		date2 = (TextView) findViewById(R.id.date2);
		date3 = (LinearLayout) findViewById(R.id.date3);
		date4 = (TextView) findViewById(R.id.date4);
		mMianFei = (TextView) findViewById(R.id.tv_mianFei);
		mShouFei = (TextView) findViewById(R.id.tv_shouFei);
		mJiaGe = (LinearLayout) findViewById(R.id.ll_jiage);
		mPrize = (EditText) findViewById(R.id.et_Number_prize);

		// initEndDateTime is still empty at this point, so both time labels start blank.
		date2.setText(initEndDateTime);
		date4.setText(initEndDateTime);
		etAddress = (EditText) findViewById(R.id.et_address);
		etTitle = (EditText) findViewById(R.id.et_title);
		etNumberLimit = (EditText) findViewById(R.id.et_Number_limit);
		etContent = (EditText) findViewById(R.id.et_content);
		gridView = (GridViewForScrollView) findViewById(R.id.gridView);
		// The adapter holds the FileTypes list object itself, so later changes to that list appear
		// after notifyDataSetChanged.
		adapter = new GridAdapter(context, FileTypes);
		gridView.setAdapter(adapter);
	}

	private void initListerner() {
		date1.setOnClickListener(this);
		date3.setOnClickListener(this);
		ra_back.setOnClickListener(this);
		ra_fabu.setOnClickListener(this);
		mMianFei.setOnClickListener(this);
		mShouFei.setOnClickListener(this);
	}

	/**
	 * Receives both network replies: -10000 carries the save-token JSON, -142 the upload result.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {// save_token;
				JSONObject object = (JSONObject) msg.obj;
				try {
					// Only state 1 continues; any other state leaves the form open, and a missing
					// key only prints a stack trace.
					if (object.getString("state").equals("1")) {

						// 得到开启token
						String save_token = object.getJSONObject("return_data")
								.getString("save_token");
						// The cache is written before the upload starts and the screen finishes at
						// once, so the caller gets result 888 with tag true and the cached entry
						// even when xUtils finds no network.
						CreateCache();
						xUtils(save_token);
						SharedPreUtils.putString("isActivity", "Y", context);
						Intent intent = new Intent();
						intent.putExtra("tag", true);
						context.setResult(888, intent);
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -142) {
				// This reply arrives after finish has already been called, so its only effect is a
				// toast or error message.
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						ToastUtil.show("发布成功");
					} else {
						Futil.showErrorMessage(context, "发布失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date1:
			initDialog();
			// flag is set after initDialog builds the dialog; the confirm and cancel handlers read
			// it only when pressed, so they act on the start time when it is true and the end time
			// otherwise.
			flag = true;
			break;
		case R.id.ra_back:
			finish();
			break;
		case R.id.ra_fabu:
			 // Inputs are copied into fields before validation; judge and the later upload read
			 // these copies, not the views.
			 subject = etTitle.getText().toString().trim();
             pepole_limit = etNumberLimit.getText().toString().trim();
             content = etContent.getText().toString().trim();
             address = etAddress.getText().toString().trim();
             mStringPrize = mPrize.getText().toString().trim();
             judge();
			break;
		case R.id.tv_shouFei:
			mShouFei.setBackgroundResource(R.drawable.icon15_a2x);
			mMianFei.setBackgroundResource(R.drawable.icon15_n2x);
			mJiaGe.setVisibility(View.VISIBLE);
			// N marks a paid activity, which makes judge require a price.
			isFree ="N";
			break;
		case R.id.tv_mianFei:
			mMianFei.setBackgroundResource(R.drawable.icon15_a2x);
			mShouFei.setBackgroundResource(R.drawable.icon15_n2x);
			mJiaGe.setVisibility(View.GONE);
			isFree = "Y";
			break;
		case R.id.date3:
			initDialog();
			flag = false;
			break;
		default:
			break;

		}

	}
/**
 * Checks run in a fixed order and only the first missing item is reported: type, start time, end
 * time, subject, address, head-count limit, price for paid only, then content. Only when every
 * check passes is the save-token request started with this handler.
 */
private void judge() {
	if(TextUtils.isEmpty(isFree)){
		Futil.showErrorMessage(context, "请选择活动类型");
	}else if(TextUtils.isEmpty(initStartDateTime)){
		Futil.showErrorMessage(context, "请选择活动开始时间");
	}else if(TextUtils.isEmpty(initEndDateTime)){
		Futil.showErrorMessage(context, "请选择活动结束时间");
	}else if(TextUtils.isEmpty(subject)){
		Futil.showErrorMessage(context, "请填写活动主题");
	}else if(TextUtils.isEmpty(address)){
		Futil.showErrorMessage(context, "请填写活动地址");
	}else if(TextUtils.isEmpty(pepole_limit)){
		Futil.showErrorMessage(context, "请填写活动人数限制");
	}else if(isFree.equals("N")&&TextUtils.isEmpty(mStringPrize)){
		Futil.showErrorMessage(context, "请填写活动价格");
	}else if(TextUtils.isEmpty(content)){
		Futil.showErrorMessage(context, "请填写活动内容");
	}else{
		//判断请求
		getSave_Token(handler);
		dialog.show();
	}
}

	/**
	 * Sends the form snapshot and the compressed photo files in one request, using the save token
	 * from the -10000 reply; the server reply is delivered to handler as what -142. Without
	 * network it only shows a toast.
	 */
	public void xUtils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "activity", "activity_do");
			maps.put("user_id", SharedPreUtils.getString("member_id", "",
					context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "",
					context));
			maps.put("save_token", save_token);
			maps.put("subd[activity_id]", "0");
			maps.put("subd[community_id]", community_id);
			maps.put("subd[subject]", subject);
			maps.put("subd[address]", address);
			maps.put("subd[pepole_limit]", pepole_limit);
			maps.put("subd[content]", content);
			// The price is sent whatever the type; for a free activity it is whatever text the
			// hidden price box holds.
			maps.put("subd[activity_fee]", mStringPrize);
			maps.put("subd[start_time]", initStartDateTime);
			maps.put("subd[end_time]", initEndDateTime);
			maps.put("subd[is_free]", isFree);

			// Photo files are taken from images, in the order they were compressed, under the
			// field name images.
			Futil.xutilsFile1("https://api.example/", "images", images, maps, handler, -142);
		} else {
			ToastUtil.show("无网络");
		}

	}

	/**
	 * 创建缓存
	 */
	private void CreateCache() {
		// Fills a ReturnDataBean with the form snapshot and the user's stored profile values,
		// marks it as the user's own with empty entry and favourite lists, and stores it as Gson
		// JSON under the key activity.
		ActivityBean.ReturnDataBean item = new ActivityBean.ReturnDataBean();
		item.setCommunity_name(SharedPreUtils.getString("VillageName", "",
				context));
		item.setIs_fav("N");
		String url = SharedPreUtils.getString("avatar", "",context);
		item.setAvatar(url);
		item.setNick_name(SharedPreUtils.getString("nick_name", "",
				context));
		item.setAddress(address);
		item.setChat_account("");
		item.setChat_pwd("");
		item.setCommunity_id(community_id);
		item.setContent(content);
		item.setEnd_time(initEndDateTime);
		List<ActivityBean.ReturnDataBean.EntryListBean> entryList = new ArrayList<>();
		item.setEntry_list(entryList);
		List<ActivityBean.ReturnDataBean.FavListBean> favList = new ArrayList<>();
		item.setFav_list(favList);
		List<ActivityBean.ReturnDataBean.ImagesJsonBean> imagesList = new ArrayList<>();
		// Each image entry holds the local compressed file path (the File's string form) for both
		// the full image and the icon.
		for (int i = 0; i < images.size(); i++) {
			ActivityBean.ReturnDataBean.ImagesJsonBean image = new ActivityBean.ReturnDataBean.ImagesJsonBean();
			image.setFile(images.get(i)+ "");
			image.setFile_ico(images.get(i)+ "");
			imagesList.add(image);
		}
		item.setImages_json(imagesList);
		item.setMember_id(SharedPreUtils.getString("member_id", "",context));
		item.setIs_me("Y");
		item.setPepole_limit(pepole_limit);
		item.setSex(SharedPreUtils.getString("sex", "", context));
		// The post time holds the literal 上传中 text rather than a timestamp.
		item.setPost_time("上传中");
		item.setStart_time(initStartDateTime);
		item.setSubject(subject);

		Gson gson = new Gson();
		String json = gson.toJson(item);
		SharedPreUtils.putString("activity", json, context);

	}

	/**
	 * Empty until a type is tapped; Y for free, N for paid.
	 */
	private String isFree;
	private File file = null;
	/**
	 * FileTypes, listFilePath and images are parallel by index: thumbnail with file, path for the
	 * full-screen viewer, and compressed file for upload. Each is capped at nine by dropping its
	 * oldest entry.
	 */
	private List<Type> FileTypes = new ArrayList<Type>(); // 显示图片用的集合
	private ArrayList<String> listFilePath = new ArrayList<String>();
	List<File> images = new ArrayList<File>();
	/**
	 * Kept in a field so the listeners inside the add dialog can dismiss it.
	 */
	private Dialog selectDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the album picker and 102 the camera.
		if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			List<ImageItem> incomingDataList = (List<ImageItem>) data
					.getSerializableExtra("image_list");
			if (incomingDataList.size() > 0) {
				for (int i = 0; i < incomingDataList.size(); i++) {
					File filephoto = new File(incomingDataList.get(i)
							.getSourcePath());
					Bitmap bitmap = getimage(incomingDataList.get(i)
							.getSourcePath());
					Log.d("TAG", "" + incomingDataList.get(i).getSourcePath());
					Type type = new Type();
					type.setBm(bitmap);
					type.setFile(filephoto);
					// Before a tenth entry is added the oldest is dropped, keeping nine at most,
					// and listFilePath is trimmed in step so indices still match.
					if (FileTypes.size() > 8) {
						FileTypes.remove(0);
						listFilePath.remove(0);
					}
					FileTypes.add(type);
					listFilePath.add(incomingDataList.get(i).getSourcePath());
				}
				adapter.notifyDataSetChanged();

				// Only the newly added entries in FileTypes are recompressed, one after another.
				// Each file is named after the time and its index in Command.IMAGE_DIR, so it cannot
				// overwrite the file of a picture still in the grid.
				int start = FileTypes.size()
						- Math.min(incomingDataList.size(), FileTypes.size());
				for (int i = start; i < FileTypes.size(); i++) {
					// A final copy of the index so the Runnable can read it.
					final int j = i;
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap bm = FileTypes.get(j).getBm();
							File file = cQuality(bm, System.currentTimeMillis() + "_" + j);
							if (images.size() > 8) {
								images.remove(0);
							}
							images.add(file);
						}
					});
					// run is called directly, so the Runnable executes on this thread and images
					// is filled before this method returns.
					th.run();
				}
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
			// The photo is read from tempFile on disk, not from the returned intent data.
			startPhotoZoom1(Uri.fromFile(tempFile));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Turns the camera photo at tempFile into a downscaled bitmap and a compressed upload file,
	 * then appends them to all three lists. Unlike the album path, the Type file and listFilePath
	 * entry here point at the compressed copy, not the source photo.
	 */
	private void startPhotoZoom1(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1.2);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 900);
		intent.putExtra("outputY", 900);
		intent.putExtra("return-data", true);
		// The camera photo is stored under the current millisecond time as its name, so it cannot
		// collide with the album files.
		Bitmap bitmap = getimage(tempFile.toString());
		File file = cQuality(bitmap, System.currentTimeMillis() + "");
		Type type = new Type();
		type.setBm(bitmap);
		type.setFile(file);
		// Each list drops its oldest entry only when it already holds nine, so each stays at nine
		// or fewer after the add.
		if (images.size() > 8) {
			images.remove(0);
		}
		if (FileTypes.size() > 8) {
			FileTypes.remove(0);
			listFilePath.remove(0);
		}
		images.add(file);
		FileTypes.add(type);
		listFilePath.add(file.getAbsolutePath());
		adapter.notifyDataSetChanged();
	}

	/**
	 * The quoted IMG is literal text, so names are IMG_, an eight-digit date, an underscore, a
	 * six-digit time and .jpg; names resolve only to the second.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Shows one tile per photo plus a trailing add tile, reading from the same list object as
	 * FileTypes.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<Type> types;

		public GridAdapter(Context context, List<Type> types) {
			this.inflater = LayoutInflater.from(context);
			this.types = types;
		}

		public int getCount() {
			// Below nine photos one extra add tile is counted, so 3 photos give 4 tiles; at nine
			// photos the count stays 9 and no add tile is shown.
			return (types.size() < 9) ? (types.size() + 1) : 9;
		}

		public Object getItem(int arg0) {
			return types.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// New tile views are inflated once and their children cached in a ViewHolder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.photo_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.show = (LinearLayout) convertView
						.findViewById(R.id.show);
				holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
				holder.time = (TextView) convertView
						.findViewById(R.id.luyin_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The tile at index types.size() is the add button; every other index shows its
			// thumbnail. Both branches set visibility because a recycled view may carry either
			// state.
			if (position == types.size()) {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.ios1x_021);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageBitmap(types.get(position).getBm());
			}
			// Listeners are attached again on every bind so they capture this call's position.
			holder.image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					// Compares with FileTypes, the list the adapter reads, to tell the add tile
					// from a photo.
					if (position == FileTypes.size()) {
						selectDialog = new Dialog(context, R.style.pn_dialog);
						selectDialog.setContentView(R.layout.dialog_no);
						selectDialog.setCanceledOnTouchOutside(true);
						selectDialog.setCancelable(true);
						Window window = selectDialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						window.setAttributes(lp);
						window.setGravity(Gravity.BOTTOM);
						((TextView) selectDialog
								.findViewById(R.id.tv_nei_bottem1))
								.setText("拍照");
						selectDialog.findViewById(R.id.tv_nei_bottem1)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent photointent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// The camera writes into Command.IMAGE_DIR under a
										// timestamped name; the 102 result reads it back through
										// tempFile.
										tempFile = new File(
												Command.IMAGE_DIR,
												getPhotoFileName());
										photointent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(tempFile));
										startActivityForResult(photointent, 102);
										selectDialog.dismiss();
									}
								});
						((TextView) selectDialog
								.findViewById(R.id.tv_nei_bottem2))
								.setText("从手机相册选择");
						selectDialog.findViewById(R.id.tv_nei_bottem2)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent intent = new Intent(
												context,
												ImageBucketChooseActivity.class);
										// The album picker is allowed any count; the nine-photo
										// cap is applied afterwards in onActivityResult by
										// dropping the oldest entries.
										intent.putExtra(
												"can_add_image_size",
												Integer.MAX_VALUE);
										startActivityForResult(intent, 101);
										selectDialog.dismiss();
									}
								});
						selectDialog.findViewById(R.id.tv_nei_bottem3)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										selectDialog.dismiss();
									}
								});
						selectDialog.show();
					} else {
						// The viewer gets the tapped index and the whole path list, which lines up
						// with the grid because listFilePath is kept parallel to FileTypes.
						Intent intent = new Intent(context, BigImg2.class);
						intent.putExtra("select", position);
						intent.putStringArrayListExtra("list", listFilePath);
						startActivity(intent);
					}
				}
			});

			holder.image.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View arg0) {
					// Excludes the add tile, so only real photos offer deletion.
					if ((position != FileTypes.size()) && FileTypes.size() > 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("亲，你确定要删除这个吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The same index is removed from all three lists to keep
										// them aligned; position is the one captured when this
										// tile was bound.
										FileTypes.remove(position);
										listFilePath.remove(position);
										adapter.notifyDataSetChanged();
										images.remove(position);
									}
								});
						builder.setNegativeButton("取消", null);
						builder.create().show();
					}
					return true;
				}
			});
			return convertView;
		}

		/**
		 * Holds a tile's child views; show, stbo and time are looked up, but only image is given
		 * content here.
		 */
		public class ViewHolder {
			public ImageView image;
			LinearLayout show;
			public ImageView stbo;
			TextView time;
		}
	}

	/**
	 * Quality starts at 100 and drops by 15 (100, 85, 70, ...) until the JPEG is at most 500 KB
	 * or quality reaches 10.
	 * Because of integer division, up to 513023 bytes still counts as 500.
	 */
	public static File cQuality(Bitmap bitmap, String bitName) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(); // 内存流
		int beginRate = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
		// Each pass throws away the previous attempt and re-encodes from the bitmap, so at most
		// seven encodes run, at qualities 100 down to 10.
		while (bOut.size() / 1024 > 500 && beginRate > 10) {
			beginRate -= 15;
			bOut.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);
		}
		File fileDir = new File(Command.IMAGE_DIR); // 图片文件存放目录
		// mkdir creates only the last directory level, so the parent of Command.IMAGE_DIR must
		// already exist.
		if (!fileDir.exists())
			fileDir.mkdir();
		File f = new File(fileDir, bitName + ".jpg"); // jpg图片命名
		try {
			FileOutputStream fOut = new FileOutputStream(f);
			fOut.write(bOut.toByteArray());
			Log.v("TAG==", bOut.size() + "");
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Decodes the file at reduced size so the longer side ends near 640 wide or 720 high: a first
	 * pass reads only the dimensions, a second decodes with the computed sample size.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 720f;// 这里设置高度为720f
		float ww = 640f;// 这里设置宽度为640f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// A 3000x2000 image gives 3000/640 = 4 and a 2000x3000 image gives 3000/720 = 4. A square
		// image is scaled by its width.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		// The decoder uses powers of two for the sample size, so be = 3 acts as 2; a 3000x2000
		// image with be = 4 decodes to 750x500.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * Builds the wheel dialog for one time value: a day wheel with today and the next six days and
	 * an hour wheel from 08:00 to 21:00. Confirm joins the two picks into initStartDateTime or
	 * initEndDateTime depending on flag.
	 */
	public void initDialog() {
		final Dialog Adialogexit = new Dialog(context,
				R.style.circularDialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);// 点击外部区域是否消失
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.wheel_view_twocolumn1, null);

		TextView textView = (TextView) view.findViewById(R.id.textView1);

		if (flag) {
			textView.setText("活动开始时间");
		} else {
			textView.setText("活动结束时间");
		}

		wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
		wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);

		wvday.setVisibleItems(5);
		wvshangwu.setVisibleItems(5);

		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so i + WEEK - 1 gives 1 for Monday;
		// getWeek folds values above 7.
		int WEEK = c.get(Calendar.DAY_OF_WEEK);
		String Month = String.valueOf(mMonth);
		Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
		// dayss is the length of the current month, read from a second calendar.
		int dayss = aCalendar.getActualMaximum(Calendar.DATE);
		// PLANETS is static, so every instance shares it; entry 0 is overwritten by the loop.
		PLANETS = new String[7];
		PLANETS[0] = " ";
		for (int i = 0; i < 7; i++) {
			// On day 29 of a 30-day month, i = 0 and 1 give days 29 and 30, and from i = 2 the
			// else branch gives day 29 + 2 - 30 = 1 of the next month.
			if ((i + day) <= dayss) {
				// Month and day are not zero-padded, so month 6 and day 5 appear as -6-5 before
				// the weekday text.
				PLANETS[i] = year + "-" + Month + "-" + String.valueOf(i + day)
						+ "  星期" + getWeek(i + WEEK - 1);
			} else {
				// 跨月时进入下个月，12月之后进入下一年
				int nextMonth = mMonth == 12 ? 1 : mMonth + 1;
				int nextYear = mMonth == 12 ? year + 1 : year;
				PLANETS[i] = nextYear + "-" + String.valueOf(nextMonth) + "-"
						+ String.valueOf(day + i - dayss) + "  星期"
						+ getWeek(i + WEEK - 1);
			}
		}

		wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
		wvday.setCurrentItem(0);

		// Fourteen hour slots; the first five carry a trailing space, which ends up in the saved
		// time string.
		WUSHI = new String[] { "08:00 ", "09:00 ", "10:00 ", "11:00 ",
				"12:00 ", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
				"19:00", "20:00", "21:00" };

		wvshangwu
				.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
		wvshangwu.setCurrentItem(0);

		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel blanks only the label; a time stored by an earlier confirm stays and is
				// still validated and sent.
				Adialogexit.dismiss();
				if (flag) {
					date2.setText("");
				} else {
					date4.setText("");
				}
			}
		});
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
				if (flag) {

					// The saved value is the day text, two spaces and the hour text exactly as
					// shown on the wheels; it is sent and cached unchanged.
					initStartDateTime = PLANETS[wvday.getCurrentItem()] + "  "
							+ WUSHI[wvshangwu.getCurrentItem()];
					date2.setText(initStartDateTime);
				} else {
					initEndDateTime = PLANETS[wvday.getCurrentItem()] + "  "
							+ WUSHI[wvshangwu.getCurrentItem()];
					date4.setText(initEndDateTime);
				}
			}
		});

		Adialogexit.setContentView(view);
		WindowManager.LayoutParams params = Adialogexit.getWindow()
				.getAttributes();
		// The dialog width is 93 percent of the display width.
		params.width = (int) (context.getWindowManager().getDefaultDisplay()
				.getWidth() * 0.93);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);

		Adialogexit.show();
	}

	private static String[] PLANETS;
	private String[] WUSHI;
	/**
	 * Empty until confirmed in the wheel dialog; judge treats empty as not chosen.
	 */
	private String initStartDateTime = "";// 初始化开始时间
	private String initEndDateTime = "";// 初始化结束时间
	private String mStringPrize;
	private WheelView wvday;
	private WheelView wvshangwu;
	/**
	 * True while the start time is being picked, false for the end time.
	 */
	private boolean flag = false;

	/**
	 * Maps a weekday number with 1 as Monday to its Chinese numeral; values 8 to 12 wrap by
	 * subtracting 7, so 12 gives 5, and 0 or 7 give Sunday. Any other value returns an empty
	 * string.
	 */
	public String getWeek(int i) {
		String week = "";
		if (i > 7) {
			i = i - 7;
		}
		switch (i) {
		case 1:
			week = "一";
			break;
		case 2:
			week = "二";
			break;
		case 3:
			week = "三";
			break;
		case 4:
			week = "四";
			break;
		case 5:
			week = "五";
			break;
		case 6:
			week = "六";
			break;
		// 当天为星期日时传入的是 0
		case 0:
		case 7:
			week = "日";
			break;
		}
		return week;
	}

	

}
