/*
 * Collects a resident's acceptance of a finished repair and uploads it: a service-quality grade, a
 * satisfaction level, a payment choice, a text comment and up to nine photos. Photos come from a
 * gallery picker (request 101, compressed by Luban) or from the camera (request 102, saved,
 * cropped, then request 2). Each photo is kept at the same index in images and FileTypes, and
 * FileTypes backs the grid. Submitting first asks Futil for a save token. The handler stores that
 * token under what -10000, after which xutils posts the form. The -73 reply then opens the payment
 * screen, finishes with a toast, or shows the server's message.
 */
package com.solsano.wuye;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.jph.takephoto.uitl.TUtils;
import com.solsano.adapter.GridRecAdapter;
import com.solsano.bean.bean.Type;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.tyzx.infent.SetClicklistener;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

public class YanshouActivity extends BaseActivity implements View.OnClickListener, SetClicklistener {
	/**
	 * Check icons for three single-choice groups: iv1-iv2 for payment, iv3-iv6 for service quality
	 * and iv7-iv9 for satisfaction. The chosen row shows dui3 and the other rows of its group show
	 * dui4.
	 */
	ImageView iv1, iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9;
	RecyclerView gv;
	GridRecAdapter adapter;
	EditText content;// 内容
	Dialog selectDialog;
	/**
	 * These defaults equal the values of lil7 and lil3, so submitting without tapping those groups
	 * sends them.
	 */
	String satisfied="非常满意", service_quality="优秀";
	String contents = "";// 内容
	/**
	 * Either "0" (lil1) or "5" (lil2). After a successful upload, "0" continues to
	 * JiaofeiActivity3 and any other value just finishes.
	 */
	String pay_type = "0";// 缴费方式
	String repair_id;
	Context context;
	/**
	 * Files sent as accrepair[images]. Long-press removal deletes by position from this list and
	 * from FileTypes, so the two lists must stay index-aligned.
	 */
	List<File> images = new ArrayList<File>();

	List<Type> FileTypes = new ArrayList<Type>();
	private ImgSelConfig mConfig;
	private String mPrice;
	private ProgressDialog mProgressDialog;
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yanshou_main);

		// The picker allows at most nine images, crops each to 1:1 at 200x200 and has no in-picker
		// camera. Camera capture is offered separately in clicklistenner.
		mConfig = new ImgSelConfig.Builder(this,mLoader)
				// 记住已选图片
				.rememberSelected(true)
				// 返回图标ResId
				.statusBarColor(getResources().getColor(R.color.solsano)).backResId(R.drawable.ios1x09)
				.title("图片").titleColor(0xffffffff).btnTextColor(0xffffffff).needCamera(false).maxNum(9)
				.titleBgColor(getResources().getColor(R.color.solsano))
				.cropSize(1, 1, 200, 200).needCrop(true)
				.build();
		setupview();
		setListener();
	}

	public void setupview() {
		context=this;
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);
		iv6 = (ImageView) findViewById(R.id.iv6);
		iv7 = (ImageView) findViewById(R.id.iv7);
		iv8 = (ImageView) findViewById(R.id.iv8);
		iv9 = (ImageView) findViewById(R.id.iv9);
		content = (EditText) findViewById(R.id.contents);
		Intent it=getIntent();
		// repair_id goes into the acceptance form, while price is only forwarded to
		// JiaofeiActivity3.
		repair_id=it.getStringExtra("repair_id");
		mPrice=it.getStringExtra("price");
		gv = (RecyclerView) findViewById(R.id.gv);
		// The adapter reads FileTypes directly, so every change to that list is followed by
		// notifyDataSetChanged.
		adapter = new GridRecAdapter(this, FileTypes, context);
		gv.setAdapter(adapter);

		GridLayoutManager layout = new GridLayoutManager(context,4);
		layout.setAutoMeasureEnabled(true);
		gv.setLayoutManager(layout);
	}
	/**
	 * Used by the picker to draw thumbnails: Glide loads the file path and center-crops it into
	 * the view.
	 */
	private ImageLoader mLoader = new ImageLoader() {
		@Override
		public void displayImage(Context context, String path, ImageView imageView) {
			Glide.with(context).load(path).centerCrop().into(imageView);
		}
	};
	public void setListener() {
		findViewById(R.id.lil1).setOnClickListener(this);
		findViewById(R.id.lil2).setOnClickListener(this);
		findViewById(R.id.lil3).setOnClickListener(this);
		findViewById(R.id.lil4).setOnClickListener(this);
		findViewById(R.id.lil5).setOnClickListener(this);
		findViewById(R.id.lil6).setOnClickListener(this);
		findViewById(R.id.lil7).setOnClickListener(this);
		findViewById(R.id.lil8).setOnClickListener(this);
		findViewById(R.id.lil9).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tijiao).setOnClickListener(this);
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			// An empty comment blocks submission. Otherwise only a save token is requested here,
			// and the upload itself starts when the token reply reaches the handler.
			contents=content.getText().toString();
			if(!TextUtils.isEmpty(contents)){
				Futil.getSave_Token(handler,context);		
				dialog.show();
			}else{
				ToastUtil.show("没有输入评论内容");
			}
			break;
		// Each case marks its own icon, resets the others in the same group, and records the value
		// that xutils will send.
		case R.id.lil4:
			iv4.setImageResource(R.drawable.dui3);
			iv3.setImageResource(R.drawable.dui4);
			iv5.setImageResource(R.drawable.dui4);
			iv6.setImageResource(R.drawable.dui4);
			service_quality = "良好";
			break;
		case R.id.lil5:
			iv5.setImageResource(R.drawable.dui3);
			iv3.setImageResource(R.drawable.dui4);
			iv4.setImageResource(R.drawable.dui4);
			iv6.setImageResource(R.drawable.dui4);
			service_quality = "一般";
			break;
		case R.id.lil6:
			iv6.setImageResource(R.drawable.dui3);
			iv3.setImageResource(R.drawable.dui4);
			iv4.setImageResource(R.drawable.dui4);
			iv5.setImageResource(R.drawable.dui4);
			service_quality = "不合格";
			break;
		case R.id.lil1:
			iv1.setImageResource(R.drawable.dui3);
			iv2.setImageResource(R.drawable.dui4);
			pay_type = "0";
			break;
		case R.id.lil2:
			iv2.setImageResource(R.drawable.dui3);
			iv1.setImageResource(R.drawable.dui4);
			pay_type = "5";
			break;
		case R.id.lil3:
			iv3.setImageResource(R.drawable.dui3);
			iv4.setImageResource(R.drawable.dui4);
			iv5.setImageResource(R.drawable.dui4);
			iv6.setImageResource(R.drawable.dui4);
			service_quality = "优秀";
			break;
		case R.id.lil7:
			iv7.setImageResource(R.drawable.dui3);
			iv8.setImageResource(R.drawable.dui4);
			iv9.setImageResource(R.drawable.dui4);
			satisfied = "非常满意";
			break;
		case R.id.lil8:
			iv8.setImageResource(R.drawable.dui3);
			iv7.setImageResource(R.drawable.dui4);
			iv9.setImageResource(R.drawable.dui4);
			satisfied = "满意";
			break;
		case R.id.lil9:
			iv9.setImageResource(R.drawable.dui3);
			iv7.setImageResource(R.drawable.dui4);
			iv8.setImageResource(R.drawable.dui4);
			satisfied = "不满意";
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery result replaces any earlier photos: both lists are cleared and rebuilt from
		// the returned paths.
		if (resultCode == RESULT_OK && requestCode == 101) {
			// 获取返回的图片列表
			List<String> paths = data.getStringArrayListExtra("result");
			FileTypes.clear();
			images.clear();
			if (paths.size() > 0) {
				for (int i = 0; i < paths.size(); i++) {
					File photofile = new File(paths.get(i));
					images.add(photofile);
				}
				// Compression runs asynchronously. images is swapped for the compressed files in
				// onSuccess, and FileTypes is only filled there, so the grid shows nothing new
				// until compression finishes.
				Luban.compress(context, images)
						.putGear(3)
						.launch(new OnMultiCompressListener() {

							@Override
							public void onStart() {
								// The progress dialog is created on the first selection and
								// reshown on later ones.
								if (mProgressDialog == null) {
									mProgressDialog = TUtils.showProgressDialog(YanshouActivity.this, "正在压缩");
								} else {
									if (!mProgressDialog.isShowing()) {
										mProgressDialog.show();
									}
								}
							}

							@Override
							public void onSuccess(List<File> fileList) {
								images.clear();
								images.addAll(fileList);
								for (int i = 0; i < fileList.size(); i++) {
									File file = fileList.get(i);
									Type t = new Type();
									t.setFile(file);
									FileTypes.add(t);
								}
								if (mProgressDialog!=null)mProgressDialog.dismiss();
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onError(Throwable e) {
								// On failure, images still holds the uncompressed originals while
								// FileTypes stays empty.
								if (mProgressDialog!=null)mProgressDialog.dismiss();
								Futil.showErrorMessage(context, "抱歉,文件格式暂不支持请重新选择!");
							}

						});
			}
			return;
		} else if (resultCode == RESULT_OK && requestCode == 102) {

			// Camera result: the bitmap in the "data" extra is written to a file and handed to the
			// crop screen, whose result returns as request 2.
			if (data == null) {
				return;
			}
			Bundle Extras = data.getExtras();
			if (Extras != null) {
				Bitmap bm = Extras.getParcelable("data");
				saveBitmap(bm);
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			// The cropped bitmap is appended to the lists by getImageToView.
			if (data != null)
				getImageToView(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Builds the form from the current selections and the stored member_id, session_key and
	 * save_token. It then passes the map to Encrypt.setMap with the API names and uploads it
	 * together with the image files. The reply arrives in handler as what -73.
	 */
	public void xutils(){
		if(Futil.isNetworkConnected()){
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			maps.put("accrepair[repair_id]", repair_id);
			maps.put("accrepair[satisfied]", satisfied);
			maps.put("accrepair[service_quality]", service_quality);
			maps.put("accrepair[contents]", contents);
			maps.put("accrepair[pay_type]", pay_type);
			Encrypt.setMap(maps, "ml_api", "repair", "repair_acceptance");
			Futil.xutilsFile1("https://api.example/", "accrepair[images]", images, maps, handler, -73);	
		}else{
			ToastUtil.show("无网络");
		}
	}
	File file = null;

	/**
	 * Returns a file in the tyzx folder at the external storage root, creating the folder if
	 * needed. The name is the current time in milliseconds plus the given extension, and the file
	 * itself is not created here.
	 */
	public File getFile(String type) {
		File cameraFile = new File(
				Environment.getExternalStorageDirectory(),
				"tyzx");
		if (!cameraFile.exists()) {
			cameraFile.mkdirs();
		}
		return new File(cameraFile,
				System.currentTimeMillis() + "." + type);
	}

	/**
	 * Writes the cropped bitmap as JPEG at quality 80. The finally block still adds the file to
	 * the lists if opening the stream failed.
	 */
	private void getImageToView(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				file = getFile("jpg");
				try {
					photo.compress(Bitmap.CompressFormat.JPEG, 80,
							new FileOutputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					Type t = new Type();
					t.setFile(file);
					// Caps both lists at nine. With nine entries, index 0 is dropped before the
					// new file is appended, so a tenth photo still leaves nine.
					if (images.size() > 8) {
						images.remove(0);
					}
					if (FileTypes.size() > 8) {
						FileTypes.remove(0);
					}
					images.add(file);
					FileTypes.add(t);
					// Also recorded in Constant.imageList, which long-press removal indexes by the
					// same position and onDestroy clears.
					Constant.imageList.add(file.getAbsolutePath());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Requests a 1:1 crop scaled to 320x320. Through return-data, it also asks for the bitmap
	 * itself in the result extras, which onActivityResult reads for request 2.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置允许的宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁切尺寸
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Writes the camera bitmap in PNG format, for which Android ignores the quality argument. The
	 * crop screen is launched from finally, so it opens even when writing failed.
	 */
	private void saveBitmap(Bitmap bm) {
		File fileS = getFile("jpg");
		try {
			FileOutputStream fos = new FileOutputStream(fileS);
			bm.compress(Bitmap.CompressFormat.PNG, 80, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Uri uri = Uri.fromFile(fileS);
			startPhotoZoom(uri);
		}
	}
	@Override
	protected void onDestroy() {
		// Constant.imageList is a static list, so clearing it here drops the paths this screen
		// added in getImageToView.
		Constant.imageList.clear();
		super.onDestroy();
	}
	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * sample size taken from the longer side. The decoder rounds inSampleSize down to a power of
	 * two, so a be of 3 samples like 2.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 280f;// 这里设置高度为280f
		float ww = 280f;// 这里设置宽度为280f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Only a side longer than 280 triggers scaling. For example, 1120x840 gives be = 1120/280
		// = 4, which decodes at about 280x210. A square image (w == h) takes the width branch.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap; // 压缩好比例大小后不再进行质量压缩
	}

	@Override
	public void clicklistenner(int position) {
		// Only a tap at index FileTypes.size(), one past the last photo, opens the bottom sheet
		// with gallery, camera and cancel. Taps on existing photos do nothing here.
		if (position == FileTypes.size()) {
			selectDialog = new Dialog(context, R.style.pn_dialog);
			selectDialog.setContentView(R.layout.my_personal_information_photo);
			selectDialog.setCancelable(true);
			Window window = selectDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			// A gallery choice returns as request 101 and a camera capture as request 102 in
			// onActivityResult, and each button closes the sheet.
			selectDialog.findViewById(R.id.my_getphoto).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImgSelActivity.startActivity(YanshouActivity.this, mConfig, 101);
							selectDialog.dismiss();
						}
					});
			selectDialog.findViewById(R.id.my_takingpictures)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent photointent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(photointent, 102);
							selectDialog.dismiss();

						}
					});
			selectDialog.findViewById(R.id.quxiao).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectDialog.dismiss();
						}
					});
			selectDialog.show();
		}
	}

	@Override
	public boolean longclicklistenner(final int position) {
		// A long-press on a photo asks for confirmation, then removes the same index from
		// FileTypes, images and Constant.imageList.
		if (position != FileTypes.size()) {
			if (FileTypes.size()>0) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						context);
				builder.setMessage("亲，你确定要删除这个吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								FileTypes.remove(position);
								adapter.notifyDataSetChanged();
								images.remove(position);
								Constant.imageList.remove(position);
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}

		}
		return false;
	}
	/**
	 * Handles both network replies on the thread that created the activity: what -10000 carries
	 * the save token and what -73 carries the upload result.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -73) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					// state is read as an int and compared as text. 1 means success, 4 triggers
					// another token request, and any other value shows return_data as the message.
					String state = json.getInt("state") + "";
					if (state.equals("1")) {
						// Payment choice "0" continues to JiaofeiActivity3 with the server's
						// repair_id and repair_no plus the price from the starting intent.
						if (pay_type.equals("0")) {
							JSONObject data = json.getJSONObject("return_data");
							startActivity(new Intent(context, JiaofeiActivity3.class)
									.putExtra("repair_id",
											data.getString("repair_id"))
									.putExtra("repair_no",
											data.getString("repair_no"))
									.putExtra("price", mPrice));
							finish();
						} else {
							ToastUtil.show("验收完成");
							finish();

						}
					} else if (state.equals("4")) {
						getSave_Token(handler);
					} else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getInt("state") + "";
					if (state.equals("1")) {
						// The token is saved before xutils runs because xutils reads save_token
						// back from SharedPreUtils. A reply whose state is not 1 is ignored.
						SharedPreUtils.putString("save_token", json.getJSONObject("return_data").getString("save_token"), context);
						xutils();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<Type> types;

		public GridAdapter(Context context, List<Type> types) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.types = types;
		}

		@Override
		public int getCount() {
			// Adds an add-tile cell while there are fewer than nine items. For example, 3 items
			// give 4 cells, and 9 items give exactly 9 cells with no add tile.
			return types.size() < 9 ? types.size() + 1 : 9;
		}

		@Override
		public Object getItem(int arg0) {

			return types.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.photo_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.show = (LinearLayout) convertView
						.findViewById(R.id.show);
				holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
				holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position equal to the list size is the add tile drawn with ios1x_021. Every
			// other cell shows the bitmap returned by getBm.
			if (position == types.size()) {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.ios1x_021);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image
						.setImageBitmap(types.get(position).getBm());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView stbo;
			LinearLayout show;
			TextView time;
		}
	}
}
