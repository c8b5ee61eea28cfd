/*
 * Lets a resident write praise, a complaint or an enquiry, attach up to nine photos and post it
 * with their room and community ids. The intent extra "id" picks the mode: it sets the title, and
 * on submit it becomes feedback type 4, 5 or 6. On start the activity reads the first stored
 * community row, then asks the server for room info so the owner's name and address are shown and
 * kept as contact details. All network replies come back through one Handler keyed by msg.what.
 * Photos come from the album, or from the camera followed by a crop. Each one is added to three
 * lists that stay index-aligned, and a GridView shows them.
 */
package com.solsano.wuye;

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
import android.os.Environment;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.ImageItem;
import com.solsano.bean.bean.Type;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价。咨询。投诉页面
 */
public class ParseActivity1 extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	/**
	 * Mode taken from the intent: 1, 2 or 3 give a title and a feedback type; any other value,
	 * including the default -1, submits nothing.
	 */
	private int flag;
	private EditText content;
	private TextView text_title;
	private Context context;
	private String community_id;// 小区id
	private String property_id;
	private String room_id;// 房屋id
	private TextView name, address;
	private String room_name;
	private String room_address;
	private String room_phone;
	private ImageView icon;
	private ImageView iv1, iv2;
	/**
	 * "Y" sends a blank contact and "N" sends room address, owner name and phone; lil1 and lil2
	 * switch between the two.
	 */
	private String is_anonymous = "Y";
	private String word;
	/**
	 * images, FileTypes and listFilePath grow and shrink together, so one index names the same
	 * photo in all three; images is what gets uploaded.
	 */
	private List<File> images = new ArrayList<File>();
	private List<Type> FileTypes = new ArrayList<Type>();
	private GridView gv;
	private GridAdapter adapter;
	private CommunitDao mDao;
	private ArrayList<String> listFilePath = new ArrayList<String>();
	private Gson gson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parse_activity1);
		gson = new Gson();
		// init must run before setListener, because setListener uses the back view that init looks
		// up.
		init();
		setListener();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Makes sure the path list exists before the grid's click handlers clear it and refill it.
		if (listFilePath == null) {
			listFilePath = new ArrayList<String>();
		}
	}


	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.tijiao).setOnClickListener(this);
		findViewById(R.id.lil1).setOnClickListener(this);
		findViewById(R.id.lil2).setOnClickListener(this);
	}

	private void init() {
		context = this;
		// Defaults to -1 when the launching intent gives no "id".
		flag = getIntent().getIntExtra("id", -1);
		mDao = new CommunitDao(context);
		try {
			// Only the first stored community row is used; if the query throws SQLException, the
			// three ids stay null and are sent as null.
			Community community = mDao.getCalls().get(0);
			room_id = community.getRoom_id();
			community_id=community.getCommunity_id();
			property_id=community.getProperty_id();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		icon = (ImageView) findViewById(R.id.imageView1);
		String url = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(url);
		Log.d("TAG", url);

		ImageLoader.getImageLoader().showImageView(icon, url, context);
		
		name = (TextView) findViewById(R.id.name);

		// name and address are looked up before the room-info request is sent, because its -68
		// reply writes into them.
		address = (TextView) findViewById(R.id.address);
		xutils();
		// The progress dialog is shown only when a request actually went out; the -68 reply
		// dismisses it.
		if (Futil.isNetworkConnected()) {
			dialog.show();
		}
		text_title = (TextView) findViewById(R.id.text_title);
		content = (EditText) findViewById(R.id.content);
		back = (ImageView) findViewById(R.id.back);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		if (flag == 1) {
			text_title.setText(R.string.praise3);
		} else if (flag == 2) {
			text_title.setText(R.string.praise4);
		} else if (flag == 3) {
			text_title.setText("咨询");
		}
		gv = (GridView) findViewById(R.id.gv);
		// The adapter gets the FileTypes list itself, so after that list changes,
		// notifyDataSetChanged alone redraws the grid.
		adapter = new GridAdapter(context, FileTypes);// 给GridView加上适配器
		gv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			word = content.getText().toString();
			if (!TextUtils.isEmpty(word)) {
				// Maps mode to server feedback type: 1→4, 2→5, 3→6; the -10000 token-refresh
				// branch repeats this same mapping.
				if (flag == 1) {

					xutils1(4);

				} else if (flag == 2) {

					xutils1(5);

				} else if (flag == 3) {

					xutils1(6);

				}
			} else {
				ToastUtil.show("内容不能为空");
			}
			break;
		case R.id.lil1:
			iv1.setImageResource(R.drawable.dui3);
			iv2.setImageResource(R.drawable.dui4);
			is_anonymous = "Y";
			break;
		case R.id.lil2:
			iv1.setImageResource(R.drawable.dui4);
			iv2.setImageResource(R.drawable.dui3);
			is_anonymous = "N";
			break;
		default:
			break;
		}
	}
	/**
	 * 提交评价、投诉或咨询
	 */
	public void xutils1(int flag) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "feedback", "feedback");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			maps.put("feedback[room_id]", room_id);
			maps.put("feedback[type]", flag+"");
			maps.put("feedback[content]", word);
			maps.put("feedback[is_anonymous]",is_anonymous);
			maps.put("feedback[community_id]",community_id);
			maps.put("feedback[property_id]",property_id);
			// The contact string is built from values cached by the -68 reply, joined with "-",
			// for example "address-owner-phone".
			if (is_anonymous.equals("N")) {
				maps.put("feedback[contact]",room_address+"-"+room_name+"-"+room_phone);
			}else {
				maps.put("feedback[contact]"," ");
			}
			Log.d("TAG==",images.toString());
			// Sends the text fields together with every file in images under the "images" part;
			// the reply arrives as what -77.
			Futil.xutilsFile1(
					"https://api.feedback-service.example/",
					"images", images, maps, handler, -77);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}

	}
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			// Unlike xutils1, the signing fields are added after the request fields; the reply
			// arrives as what -68.
			Encrypt.setMap(maps, "ml_api", "user", "get_room_info");
			Futil.xutils(
					"https://api.feedback-service.example/",
					maps,handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -68) {
				JSONObject json = (JSONObject) msg.obj;
				if(dialog.isShowing()){dialog.dismiss();}
				try {
					// state is read as an int and turned into a string, so a state of 1 compares
					// equal to "1".
					String state = state = json.getInt("state") + "";
					JSONObject data=json.getJSONObject("return_data");
					if (state.equals("1")) {
						JSONObject room=data.getJSONObject("room_data");
						if (!TextUtils.isEmpty(room.toString())) {

							name.setText(room.getString("owner_name"));
							address.setText(room.getString("room_address"));
							room_name=room.getString("owner_name");
							room_address=room.getString("room_address");
							// The phone number comes from preferences, not from the room data; all
							// three cached values feed the contact in xutils1.
							room_phone= SharedPreUtils.getString("mobile_phone", context);
						} else {
							ToastUtil.show("没有该房间的信息");
						}
						// Every successful room-info reply carries a new save_token, which is
						// stored for the next signed request.
						SharedPreUtils.putString("save_token",data.getString("save_token"), context);
					} else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(msg.what == -77){
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				Log.d("TAG==", json.toString());
				try {
					String state = state = json.getInt("state") + "";
					// State 1 shows the server message and closes the screen; state 4 asks for a
					// new save token; any other state clears the typed text and shows the message.
					if (state.equals("1")) {
						ToastUtil.show(json.getString("return_data"));
						finish();
					} else if(state.equals("4")){
						getSave_Token(handler);
					} else {
						content.getText().clear();
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if(msg.what == -10000){
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getString("state");

					if (state.equals("1")) {
						
						
						String save_token = json.getJSONObject("return_data").getString("save_token");
						SharedPreUtils.putString("save_token", save_token, context);
						if(flag==1)
						xutils1(4);
						else if(flag==2)
							xutils1(5);
						else if(flag==3)
							xutils1(6);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			super.handleMessage(msg);
		}
	};
	 private Dialog selectDialog;

	 /**
	  * Shows each picked photo as a thumbnail, plus one trailing "add" cell while fewer than nine
	  * photos are held.
	  */
	 public class GridAdapter extends BaseAdapter {
			private LayoutInflater inflater; // 视图容器
			List<Type> types;

			public GridAdapter(Context context,List<Type> types) {
				inflater = LayoutInflater.from(context);
				this.types=types;
			}
			@Override
			public int getCount() {
				// For example, 3 photos give 4 cells, the last one being "add"; 9 photos give
				// exactly 9 cells and no "add" cell.
				return (types.size() < 9 ? types.size() + 1 : 9);
			}

			@Override
			public Object getItem(int arg0) {
				return types.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			/**
			 * GridView Item设置
			 */
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.photo_item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
					holder.show=(LinearLayout) convertView.findViewById(R.id.show);
					holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
					holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
					holder.lil=(RelativeLayout) convertView.findViewById(R.id.lil);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The cell just past the last photo is the "add" button and uses a fixed drawable.
				if (position == types.size()) {
					holder.image.setVisibility(View.VISIBLE);
					holder.show.setVisibility(View.GONE);
					holder.image.setImageResource(R.drawable.ios1x_021);
				}else{
					holder.image.setVisibility(View.VISIBLE);
					holder.show.setVisibility(View.GONE);
					holder.image.setImageBitmap(types.get(position).getBm());

				}

				holder.lil.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the "add" cell opens a bottom sheet with album, camera and
						// cancel options.
						if (position == FileTypes.size()) {
							selectDialog = new Dialog(context,
									R.style.pn_dialog);
							selectDialog
									.setContentView(R.layout.my_personal_information_photo);
							selectDialog.setCancelable(true);
							Window window = selectDialog.getWindow();
							WindowManager.LayoutParams lp = window.getAttributes();
							lp.width = WindowManager.LayoutParams.FILL_PARENT;
							window.setAttributes(lp);
							window.setGravity(Gravity.BOTTOM);
							// 从相册中获取照片
							selectDialog.findViewById(R.id.my_getphoto)
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											Intent intent = new Intent(context,
													ImageBucketChooseActivity.class);
											// No limit is passed to the album picker;
											// onActivityResult enforces the nine-photo cap
											// instead.
											intent.putExtra("can_add_image_size",Integer.MAX_VALUE);
											ParseActivity1.this.startActivityForResult(intent, 101);
											selectDialog.dismiss();
										}
									});

							// 拍照
							selectDialog.findViewById(R.id.my_takingpictures)
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											Intent photointent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											ParseActivity1.this.startActivityForResult(photointent, 102);
											selectDialog.dismiss();
										}
									});

							selectDialog.findViewById(R.id.quxiao)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											selectDialog.dismiss();
										}
									});
							selectDialog.show();
						} else {
							// The path list is rebuilt from FileTypes before the viewer opens, so
							// the viewer gets the current order, starting at the tapped index.
							if (!listFilePath.isEmpty()) {
								listFilePath.clear();
							}
							for (int i = 0; i < FileTypes.size(); i++) {
								File filepath = FileTypes.get(i).getFile();
								listFilePath.add(filepath.getAbsolutePath());
							}
							Intent intent = new Intent(context, BigImg2.class);
							intent.putExtra("select", position);
							intent.putStringArrayListExtra("list",listFilePath);
							startActivity(intent);

						}
					}

				});
				holder.lil.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Long-press deletes only photo cells, never the "add" cell.
						if (position != FileTypes.size()) {
							if (FileTypes.size() > 0) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setMessage("亲，你确定要删除这个吗？");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// The same index is removed from all three lists to
												// keep them aligned.
												FileTypes.remove(position);
												listFilePath.remove(position);
												adapter.notifyDataSetChanged();
												images.remove(position);

											}
										});
								builder.setNegativeButton("取消", null);
								builder.create().show();

							}
						}
						return true;
					}
				});

				return convertView;
			}
			 public class ViewHolder {
					public ImageView image;
					public ImageView stbo;
					LinearLayout show;
					TextView time;

					RelativeLayout lil;
				}
		}
	File file = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK
				&& requestCode == 101) {

			// Request 101 returns the album picks as a serializable list of ImageItem.
			List<ImageItem> incomingDataList = (List<ImageItem>) data
					.getSerializableExtra("image_list");
			if (incomingDataList.size() <= 0) {
				return;
			}
			for (int i = 0; i < incomingDataList.size(); i++) {
				File filephoto = new File(incomingDataList.get(i)
						.getSourcePath());
				Bitmap photo = getimage(incomingDataList.get(i)
						.getSourcePath());
				Type t = new Type();
				t.setBm(photo);
				t.setFile(filephoto);
				// With nine photos already held, the oldest is dropped before each new one is
				// added, so at most nine are kept: 9 → remove index 0 → add → 9.
				if(images.size()>8){
					images.remove(0);}
				if(FileTypes.size()>8){
					FileTypes.remove(0);}
				FileTypes.add(t);
				images.add(filephoto);
				listFilePath.add(incomingDataList.get(i)
									.getSourcePath());
				
			}
			adapter.notifyDataSetChanged();
			
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 102) {
			if (data == null) {

				return;
			}
			
			// Request 102 gets the camera's thumbnail in the "data" extra; it is saved to a file
			// and then sent to the crop screen.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bm = (Bitmap) extras.getParcelable("data");
				saveBitmap(bm);
			}
			
		}else if (resultCode == Activity.RESULT_OK
				&& requestCode == 2 && data != null) {
			getImageToView(data);
			
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Creates the "tyzx" folder on external storage if needed and names each file by the current
	 * millisecond, e.g. 1700000000000.jpg.
	 */
	public File getFile(String type){
		/**图片存放路径**/
		File dir = new File(Environment.getExternalStorageDirectory(), "tyzx");
		/**如果路径不存在则创建**/
		if(!dir.exists()){
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis()+"."+type);
	}
	/**
	 * 保存裁剪后的图片并加入列表
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is written as a full-quality JPEG; if the file can't be opened,
			// file is set to null and the photo is not added.
			if (photo != null) {
				/**创建文件**/
				file=getFile("jpg");
				try {
				    // 写数据到SDCard
					OutputStream stream = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				} catch (FileNotFoundException e) {
				    // 文件不存在

					e.printStackTrace();
					file = null;
				}
				if (file != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The grid shows a downsampled copy read back from disk, not the crop bitmap
					// itself.
					Bitmap bm = getimage(file.getAbsolutePath()); 
					Type t=new Type();
					t.setBm(bm);
					t.setFile(file);
                     // Same cap as the album path: the oldest entry is dropped once nine are held.
                     if(images.size()>8)
                    	 images.remove(0);
                     if(FileTypes.size()>8){
                    	 FileTypes.remove(0);}
                    	 
					images.add(file);
					FileTypes.add(t);
					listFilePath.add(file.getAbsolutePath());
					adapter.notifyDataSetChanged();// 刷新图片列表
				  }
				}
			}

	}
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 square scaled to 320×320, with the result returned inline
		// and delivered as request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * 保存图片到文件并进入裁剪
	 * 
	 * @param bm
	 */
	private void saveBitmap(Bitmap bm) {

		File fileS=getFile("jpg");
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
			// The crop is started from finally, so it starts whether or not the write succeeded.
			Uri uri = Uri.fromFile(fileS);

			startPhotoZoom(uri);
		}
	}

	/**
	 * 根据路径获得图片并压缩返回bitmap用于显示
	 *
	 * @param srcPath
	 * @return
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// loaded.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 280f;// 这里设置高度为280f
		float ww = 280f;// 这里设置宽度为280f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The larger side decides the factor. For example, 1200×900 gives be = (int)(1200/280) =
		// 4, a quarter in each direction; 200×150 is under 280 on both sides, so be stays 1.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero factor, such as when the bounds read fails and the sizes stay 0.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

}
