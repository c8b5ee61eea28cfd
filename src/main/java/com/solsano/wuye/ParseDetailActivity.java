/*
 * Shows one feedback entry handed over through the launching Intent: the int extra "id" picks the
 * title and section heading, and the serialized Feedback_list under "list" fills the text views,
 * the reply block and two image grids. onCreate runs init, which fills every view and ends by
 * calling xutils, then setListener wires the back button. xutils sends a room-info request, and
 * its reply comes back to the handler under message code -68. The handler dismisses the dialog
 * that init created and only speaks up, through a toast, on a non-"1" state or an empty room
 * payload.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.bean.Feedback_list;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageUtils;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.GridViewForScrollView;
import com.solsano.view.MyDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class ParseDetailActivity extends Activity implements View.OnClickListener {
	TextView title_text;
	Feedback_list feed;
	TextView content;
	private LinearLayout mdafu;
	TextView dafu;
	TextView time;
	TextView state;
	TextView name;
	TextView address;
	ImageView icon,iv_dafu;
	GridAdapter adapter;
	GridViewForScrollView gv;
	private GridViewForScrollView mGv1;
	com.solsano.adapter.GridAdapter adapter1;
	Context context;
	private TextView tvContentMode;
	int flag;//1 是评价  ，2是建议，3 信息咨询
	/**
	 * Built during field initialisation, so it is bound to the main looper. It handles only the
	 * -68 code that xutils passes with its request, and any other code falls through to default.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -68:
				JSONObject json = (JSONObject) msg.obj;
				// Dismissing before parsing means the dialog closes even when one of the JSON
				// reads below throws.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject data;
				try {
					// The int state becomes a string for the comparison with "1". return_data is
					// read as an object before that check, so a JSONException from either read is
					// caught here and only printed.
					String state=json.getInt("state")+"";
					data = json.getJSONObject("return_data");
					if (state.equals("1")) {
						JSONObject json1 = data.getJSONObject("room_data");
						String reg=json1.toString();
						// A non-empty room_data changes nothing on screen; only an empty
						// serialized object raises the toast and returns early.
						if(TextUtils.isEmpty(reg)){
							ToastUtil.show("没有该房间的信息");
							return;
						}
						
					} else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				break;

			default:
				break;
			}
		};
	};
	private String room_id;
	private MyDialog dialog;
	private ImageOptions mOptions;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parsedetail_activity);
		init();
		setListener();
	}

	
	private void setListener() {
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void init() {
		context = this;
		// The handler checks and dismisses this dialog, so it has to exist before xutils sends the
		// request.
		dialog = DialogUtils.GetDialog(context);
		// These options are shared by the avatar and the photo grid: RGB_565 bitmaps, memory cache
		// on, GIFs ignored, and the same drawable shown while loading and on failure.
		mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101).setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
				.setIgnoreGif(true).build();
		// Defaults to 1 when the extra is absent. A value other than 1, 2 or 3 leaves the title
		// and heading as the layout sets them.
		flag = getIntent().getIntExtra("id", 1);
		// Every later step of init reads from feed, so the launching Intent has to carry it.
		feed =(Feedback_list) getIntent().getSerializableExtra("list");
		title_text = (TextView) findViewById(R.id.title_text);
		tvContentMode = (TextView) findViewById(R.id.tv_contentMode);
		
		if(flag==1){
			title_text.setText(R.string.praise5);
			tvContentMode.setText(R.string.parsedetail4);
		}else if(flag==2){
			title_text.setText(R.string.praise6);
			tvContentMode.setText(R.string.parsedetail1);
		}else if(flag==3){
			title_text.setText("信息咨询");
			tvContentMode.setText("咨询详情");
		}
		time = (TextView) findViewById(R.id.time);
		state = (TextView) findViewById(R.id.state);
		content = (TextView) findViewById(R.id.content);
		dafu = (TextView) findViewById(R.id.dafu);
		mdafu = (LinearLayout) findViewById(R.id.ll_dafu);
		icon = (ImageView) findViewById(R.id.imageView1);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		iv_dafu = (ImageView) findViewById(R.id.iv_dafu);
		gv = (GridViewForScrollView) findViewById(R.id.gv);
		mGv1= (GridViewForScrollView) findViewById(R.id.gv1);
		// The post's own photos use the inner GridAdapter, which loads each path against the
		// stored app_image_url base.
		adapter = new GridAdapter(context, feed.getImages());
		// The reply grid uses the shared com.solsano.adapter.GridAdapter, not the inner GridAdapter
		// below.
		adapter1 = new com.solsano.adapter.GridAdapter(context, feed.getReply_images());
		gv.setAdapter(adapter);
		mGv1.setAdapter(adapter1);
		room_id = feed.getRoom_id();
		xutils();
		time.setText(feed.getPost_time());

		// Only the exact value "N" hides the reply block. Any other value counts as replied and
		// shows it.
		if(feed.getIs_reply().equals("N")){
			mdafu.setVisibility(View.GONE);
			state.setText("未回复");
		}else{
			state.setText("已回复");
			mdafu.setVisibility(View.VISIBLE);
		}
		content.setText(feed.getContent());
		dafu.setText(feed.getReply_content());
		name.setText(feed.getOwner_name());
		address.setText(feed.getRoom_address());
		// The avatar comes from saved preferences under "avatar", with "" as the default, not from
		// the feed. The same string is stored as the view's tag before loading.
		String image = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(image);
		ImageUtils.setImages("http://api.app.example/", image, icon, 1, R.drawable.dl1x_101, mOptions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the request from the user id and session key in preferences plus the feed's room_id,
	 * passes the map to Encrypt.setMap with "ml_api", "user" and "get_room_info", then hands it to
	 * Futil.xutils with the handler and code -68. Without a connection only a toast is shown and
	 * the dialog is left as it is.
	 */
	public void xutils(){

		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			Encrypt.setMap(maps, "ml_api", "user", "get_room_info");
			Futil.xutils("https://api.app.example/", maps, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	
	}

	
	/**
	 * Grid over a list of image paths, one cell per entry, whose item id is its position. setflag
	 * stores a flag and a count and then asks the grid to redraw.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<String> datas;
		boolean flag;
		int time;
		public GridAdapter(Context context,List<String> list) {
			this.inflater = LayoutInflater.from(context);
			datas =list;
		}
		public void setflag(int cons,boolean flah1){
			flag =flah1;
			time =cons;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// The size comes from the list kept by reference from the constructor, so later
			// changes to that list appear after notifyDataSetChanged.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
				return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final ViewHolder holder;
			// A recycled cell reuses the ViewHolder stored as its tag, which skips inflating and
			// the four findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_item_published_grida, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.show=(LinearLayout) convertView.findViewById(R.id.show);
				holder.stbo=(ImageView) convertView.findViewById(R.id.stbo);
				holder.time=(TextView) convertView.findViewById(R.id.luyin_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

				// Visibility is set on every call, new or recycled, so a reused cell never keeps
				// an earlier state.
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", context), datas.get(position),
						holder.image, 6, R.drawable.ic_launcher, mOptions);
		
			return convertView;
		
		}
		
		public class ViewHolder {
			public ImageView image;
			LinearLayout show;
			public ImageView stbo;
			TextView time;
		}

	}
}
