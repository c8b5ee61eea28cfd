/*
 * Lets a resident file a feedback note of one of three kinds, optionally with up to nine photos,
 * and sends it to the property service. On start it reads the room, community and property ids
 * from the first stored community row, then asks the server for the room's owner name and address,
 * which `handler` puts on screen. Photos come from the album picker, or from the camera followed
 * by the system cropper; each is kept three times at the same index (file in `images`, scaled
 * bitmap and file in `FileTypes`, path in `listFilePath`) and shown by `GridAdapter`. Submitting
 * posts the text, anonymity choice and files, and if the server asks for a new save_token it
 * fetches one and resubmits.
 */
package com.solsano.wuye;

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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;//返回
	private Context context;//上下文
	private GridView gv;//图片九宫格
	private GridAdapter adapter; //九宫格适配器
	private TextView text_title;//标题
	private CommunitDao mDao;//小区数据库
	private TextView name;//业主名
	private TextView address;//业主地址
	private String room_name;//业主名
	private String room_address;//业主地址
	private String room_phone;//业主手机号
	private EditText content;//内容
	private ImageView iv1;
	private ImageView iv2;
	private String is_anonymous="Y"; //是否隐藏
	/**
	 * Taken from the intent extra "id" (-1 if absent); 1, 2 and 3 choose both the screen title and
	 * the feedback type sent, and any other value sends nothing.
	 */
	private int flag;//标志
	private String room_id;//房间号
	private String community_id;//小区号
	private String property_id;//物业号
	private Gson gson;//用来解析json数据
	private String word;//发送给服务器的话的内容
	/**
	 * `images`, `FileTypes` and `listFilePath` are filled together so that one index names the
	 * same photo in all three; the long-press delete in `GridAdapter` removes by that shared
	 * index.
	 */
	private List<File> images=new ArrayList<File>();//需要提交到服务器的图片
	private List<Type> FileTypes=new ArrayList<Type>();//图片及其文件
	private ArrayList<String> listFilePath=new ArrayList<String>();//图片路径
	private Dialog selectDialog;//选择从什么地方上传图片
	private ImageView icon; //业主图片
	/**
	 * Dispatches on `msg.what`: -68 is the room-info reply requested by `xutils`, -77 is the reply
	 * to a submit from `xutils1`, and -10000 carries a newly fetched save_token.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -68) {
				JSONObject json = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String state = json.getInt("state") + "";
					JSONObject data=json.getJSONObject("return_data");
						// On success the room fields are cached as well as shown, because
						// `xutils1` builds the contact string from them when the note is not
						// anonymous.
						if (state.equals("1")) {
							JSONObject room=data.getJSONObject("room_data");
							if(!TextUtils.isEmpty(room.toString())){
								name.setText(room.getString("owner_name"));
								address.setText(room.getString("room_address"));			
								room_name=room.getString("owner_name");
								room_address=room.getString("room_address");
								room_phone=SharedPreUtils.getString("mobile_phone", context);
							}else {
								ToastUtil.show("没有该房间的信息");
							}
					
						// The token from this reply is kept for the next submit, which sends it
						// back as "save_token".
						SharedPreUtils.putString("save_token", data.getString("save_token"), context);
					} else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -77) {
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				Log.d("TAG==", json.toString());
				try {
					String state = json.getInt("state") + "";
					// State 1 means the note was accepted, so the screen closes; state 4 triggers
					// a token refresh, and any other state clears the text and shows the server's
					// message.
					if (state.equals("1")) {
						ToastUtil.show(json.getString("return_data"));
						finish();
					} else if(state.equals("4")){
						getSave_Token(handler);
					}else{
						content.getText().clear();
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -10000) {// 重新获取save_token后再次提交
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (json.getString("state").equals("1")) {
						JSONObject data = json.getJSONObject("return_data");
						String save_token = data.getString("save_token");
						SharedPreUtils.putString("save_token", save_token,
								context);
						// Resubmits with the same flag-to-type mapping as the submit button,
						// reusing the `word`, photos and anonymity choice that are already stored.
						if (flag == 1) {
							xutils1(4);
						} else if (flag == 2) {
							xutils1(5);
						} else if (flag == 3) {
							xutils1(6);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parse_activity);
		gson = new Gson();
		init();
		setListener();

	}
	@Override
	protected void onResume() {
		super.onResume();
		if (listFilePath == null) {
			listFilePath = new ArrayList<String>();
		}
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.tijiao).setOnClickListener(this);
		findViewById(R.id.lil1).setOnClickListener(this);
		findViewById(R.id.lil2).setOnClickListener(this);
	}
	private void init() {
		context = this;
		flag = getIntent().getIntExtra("id", -1);// 获取从哪个界面跳转过来
		mDao = new CommunitDao(context);
		try {
			// Only the first stored community row is read; if the query throws, the three ids stay
			// null and are sent as they are.
			Community mCommunity = mDao.getCalls().get(0);
			room_id = mCommunity.getRoom_id();// 房间号
			community_id = mCommunity.getCommunity_id();// 小区号
			property_id = mCommunity.getProperty_id();// 物业号
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		icon=(ImageView) findViewById(R.id.imageView1);
		String url=SharedPreUtils.getString("avatar", "", context);
		icon.setTag(url);
		Log.d("TAG", url);
		ImageLoader.getImageLoader().showImageView(icon, url, context);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		// The room-info request is made here, after `name` and `address` are bound, because its
		// reply writes into those views.
		xutils();
		if (Futil.isNetworkConnected()) {
			dialog.show();
		}
		text_title = (TextView) findViewById(R.id.text_title);
		content=(EditText) findViewById(io.rong.imkit.R.id.content);
		back = (ImageView) findViewById(R.id.back);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2=(ImageView) findViewById(R.id.iv2);
		if (flag == 1) {
			text_title.setText(R.string.praise3);
		} else if (flag == 2) {
			text_title.setText(R.string.praise4);
		}else if (flag == 3) {
			text_title.setText("咨询");
		}
		gv = (GridView) findViewById(R.id.gv);
		 // The adapter holds the `FileTypes` list itself, not a copy, so adding or removing photos
		 // followed by `notifyDataSetChanged` is enough to redraw the grid.
		 adapter = new GridAdapter(context, FileTypes);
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
			if(TextUtils.isEmpty(word)){
				ToastUtil.show("内容不能为空");
				return;
			}
			
			// Example: a screen opened with id 2 sends feedback type 5; ids 1 and 3 send 4 and 6.
			if (flag == 1) {
				xutils1(4);
			} else if (flag == 2) {
				xutils1(5);
			}else if (flag == 3) {
				xutils1(6);
			}
			break;
		case R.id.lil1:
			iv1.setImageResource(R.drawable.dui3);
			iv2.setImageResource(R.drawable.dui4);
			is_anonymous="Y" ;
			break;
		case R.id.lil2:
			iv1.setImageResource(R.drawable.dui4);
			iv2.setImageResource(R.drawable.dui3);
			is_anonymous="N" ;
			break;
		}
	}
	/**
	 * 上传评价和投诉
	 */
	public void xutils1(int flag) {
		// The `flag` parameter hides the field of the same name and is the feedback type (4, 5 or
		// 6), not the screen id.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "feedback", "feedback");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			maps.put("feedback[room_id]", room_id);
			maps.put("feedback[type]",flag+"");
			maps.put("feedback[content]", word);
			maps.put("feedback[is_anonymous]",is_anonymous);
			maps.put("feedback[community_id]",community_id);
			maps.put("feedback[property_id]",property_id);
			// With "N", the contact is the cached address, owner name and phone joined by "-", for
			// example "B2-301-Li-138..."; with "Y", only a single space is sent.
			if(is_anonymous.equals("N")){
				maps.put("feedback[contact]",room_address+"-"+room_name+"-"+room_phone);
			}else {
				maps.put("feedback[contact]"," ");
			}
			Log.d("TAG==", images.toString());
			// The photo files go under the "images" key, and the reply comes back to `handler` as
			// message -77.
			Futil.xutilsFile1("https://api.community.example/", "images", images, maps, handler, -77);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}
	}
	/**
	 * 获取业主信息
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			Encrypt.setMap(maps, "ml_api", "user", "get_room_info");
			Futil.xutils("https://api.community.example/", maps, handler,
					-68);
		} else {
			ToastUtil.show("无网络");
		}
	}
	/**
	 * 以下部分是照相上传图片功能
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album result: each chosen path is decoded at reduced size for the grid, and its file and
		// path are added to the three lists.
		if (resultCode == RESULT_OK && requestCode == 101) {// 从相册里选取图片
			List<ImageItem> incomingDataList = (List<ImageItem>) data
					.getSerializableExtra("image_list");
			if (incomingDataList.size() <= 0) {
				return;
			}
			for (int i = 0; i < incomingDataList.size(); i++) {
				File filephoto = new File(incomingDataList.get(i)
						.getSourcePath());// 得到图片路径
				// 生成压缩后的图片
				Bitmap photo = getimage(incomingDataList.get(i).getSourcePath());
				Type mType = new Type();
				mType.setBm(photo);
				mType.setFile(filephoto);
				// Caps the lists at nine. When nine photos are already held, the oldest is dropped
				// before the new one is added, so a tenth pick leaves nine, starting from the old
				// second one.
				if (images.size() > 8) {
					images.remove(0);
				}
				if (FileTypes.size() > 8) {
					FileTypes.remove(0);
				}
				FileTypes.add(mType);
				images.add(filephoto);
				listFilePath.add(incomingDataList.get(i).getSourcePath());
			}
			adapter.notifyDataSetChanged();
		} else if (resultCode == RESULT_OK && requestCode == 102) {// 拍照上传
			
		  // Camera result: the small bitmap in the "data" extra is saved to a file and then passed
		  // to the cropper, whose output arrives with request code 2.
		  if(data==null){
			  return;
		  }
		  Bundle extras = data.getExtras();
          if(extras != null){
              Bitmap bm = extras.getParcelable("data");
              saveBitmap(bm);
          }

		} else if (resultCode == RESULT_OK && requestCode == 2) {// 剪切
			if (data != null) {
				getImageToView(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取文件路径
	public File getFile(String extensionName) {
		File file = null;
		//保存目录
		File dir = new File(Environment.getExternalStorageDirectory(),
				"tyzx");
		if (!dir.exists()) {//当保存目录文件不存在时，创建文件夹
			dir.mkdirs();//创建文件夹
		}
		// Files are named by the current time in milliseconds, for example "1700000000000.jpg",
		// inside the "tyzx" folder on external storage.
		file = new File(dir, System.currentTimeMillis() + "."+extensionName);
		return file;
	}

	// 根据bitmap创建文件，为剪切功能
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if(photo != null){
            	 // Stored in the `file` field, so after each crop the field points to the newest
            	 // cropped photo.
            	 file = getFile("jpg");
                 try {
     				photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
     			} catch (FileNotFoundException e) {
     				e.printStackTrace();
     			}finally{
     				/* 把剪切后的文件设置给文件容器 */
         			BitmapFactory.Options opts = new BitmapFactory.Options();
         			// The JPEG just written is read back through `getimage`, so the grid shows the
         			// same reduced bitmap that album photos get.
         			Bitmap bm = getimage(file.getAbsolutePath());
         			Type mType = new Type();
     				mType.setBm(bm);
     				mType.setFile(file);
     				// The same nine-photo cap as for album picks applies here.
     				if (images.size() > 8) {
     					images.remove(0);
     				}
     				if (FileTypes.size() > 8) {
     					FileTypes.remove(0);
     				}
     				images.add(file);
     				FileTypes.add(mType);
     				listFilePath.add(file.getAbsolutePath());
     				adapter.notifyDataSetChanged();	 				
     			}
     				                
            }
       
        }
    }
    
    /**
	 * 调用系统的裁剪功能
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system cropper for a square 320×320 result.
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
		// With "return-data", the cropped bitmap comes back inside the result intent's "data"
		// extra, which `getImageToView` reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	/**
	 * 将拍照后的图片保存到文件
	 * @param bm 拍照后的bitmap
	 */
	private void saveBitmap(Bitmap bm) {
		File fileS = getFile("jpg");
		try {
			FileOutputStream fos = new FileOutputStream(fileS);
			bm.compress(Bitmap.CompressFormat.PNG, 80, fos);//把位图的压缩信息写入到一个指定的输出流中   
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}finally{
			 // The crop step is started from `finally`, so it comes right after the save attempt.
			 Uri uri = Uri.fromFile(fileS);  
		     startPhotoZoom(uri);
		}
		
		
	}
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		// 只读入图片尺寸，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		// The bounds-only pass fills in `outWidth` and `outHeight` without decoding any pixels.
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 280f;// 这里设置高度为280f
		float ww = 280f;// 这里设置宽度为280f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The longer side is divided by 280 and the result truncated. Example: 1120×840 gives
		// 1120/280 = 4; 600×900 gives 900/280 = 3; an image no larger than 280 on either side
		// keeps 1.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * 图片的上传
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		List<Type> types;

		public GridAdapter(Context c, List<Type> list) {
			inflater = LayoutInflater.from(c);
			this.types = list;
		}

		/**
		 * One extra cell holds the add button while fewer than nine photos exist. Example: 3
		 * photos give 4 cells; 9 photos give 9 cells and no add button.
		 */
		public int getCount() {
			int i;
			if (types.size() < 9) {
				i=types.size() + 1;
			}else {
				i=9;
			}
			return i;
		}

		public Object getItem(int arg0) {
			return types.get(arg0);
		}

		public long getItemId(int arg0) {

			return arg0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.show = (LinearLayout) convertView.findViewById(R.id.show);
				holder.stbo=(ImageView) convertView.findViewById(R.id.stbo);
				holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
				holder.lil = (RelativeLayout) convertView.findViewById(R.id.lil);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell just after the last photo is the add button; every other cell shows the
			// stored bitmap at its index.
			if (position == types.size()) {//加载图片
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.ios1x_021);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageBitmap(types.get(position).getBm());
			}
			holder.lil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the add cell opens a bottom sheet offering the album (result 101),
					// the camera (result 102) or cancel.
					if(position == FileTypes.size()){
						selectDialog=new Dialog(context, R.style.pn_dialog);
						selectDialog
								.setContentView(R.layout.my_personal_information_photo);
						selectDialog.setCancelable(true);
						Window window = selectDialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
						window.setAttributes(lp);
						window.setGravity(Gravity.BOTTOM);
						selectDialog.findViewById(R.id.my_getphoto)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent intent = new Intent(context,
												ImageBucketChooseActivity.class);
										// The album picker is not given a limit here; the
										// nine-photo cap is applied in `onActivityResult`.
										intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
										/**
										 * 这里的请求码用于区分返回的是拍照上传还是相册上传
										 */
										startActivityForResult(intent, 101);
										selectDialog.dismiss();
									}
								});			
							selectDialog.findViewById(R.id.my_takingpictures)
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
										/**
										 * 使用intent调用系统提供的相机功能，使用MediaStore.ACTION_IMAGE_CAPTURE动作
										 */
										Intent photointent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										startActivityForResult(photointent, 102);
										selectDialog.dismiss();
										}
							
									});
							selectDialog.findViewById(R.id.quxiao)
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											selectDialog.dismiss();
										}

									});
							selectDialog.show();
					}else {
						// The path list is rebuilt from `FileTypes` so the viewer gets paths in
						// grid order, and opens at the tapped index.
						if (!listFilePath.isEmpty()) {
							listFilePath.clear();
						}
						for (int i = 0; i < FileTypes.size(); i++) {
							File filepath = FileTypes.get(i).getFile();
							listFilePath.add(filepath.getAbsolutePath());
						}
						Intent intent = new Intent(context,
								BigImg2.class);
						intent.putExtra("select", position);
						intent.putStringArrayListExtra("list", listFilePath);
						startActivity(intent);
					}
				}
			});
			
			holder.lil.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Long-press deletes only photo cells, never the add cell.
					if (!(position == FileTypes.size())&& FileTypes.size()>0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("亲，你确定要删除这个吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The same index is removed from all three parallel lists
										// so that they stay aligned.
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
		
		public class ViewHolder {
			public ImageView image;
			public ImageView stbo;
			LinearLayout show;
			TextView time;
			RelativeLayout lil;
		}


	}
	/**
	 * Written by `getImageToView` to hold the most recently cropped camera photo.
	 */
	File file = null;

}
