/*
 * Shows the signed-in user's type-6 feedback records for one room in a paged pull-to-refresh list,
 * with the room's owner and address in a header. On creation it takes the room, property and
 * community ids from the first record returned by CommunitDao.getCalls() and requests the room
 * info; onResume then requests the first page of the list. All replies come back to one Handler,
 * which tells them apart by message code: -68 for room info, -76 for a list page, -78 for a
 * deletion and -10000 for a token refresh. The activity and PraseAdapter share the same
 * Feedback_lists instance, so clearing it or appending to it changes what the ListView shows once
 * notifyDataSetChanged is called. Tapping a row opens its detail, long-pressing a row deletes it,
 * the popup opens the screen for new feedback, and picking another room in CellList reloads the
 * list for that room.
 */
package com.solsano.wuye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Feedback_list;
import com.solsano.control.Futil;
import com.solsano.my.district.CellList;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinxizixunActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	private ImageView back, add;
	
	private Intent intent;
	ImageView icon;
	private String community_id;
	/**
	 * The same list object is handed to PraseAdapter, so every clear, add and remove made here is
	 * what the adapter renders.
	 */
	List<Feedback_list> Feedback_lists= new ArrayList<Feedback_list>();

	PraseAdapter adapter;

	private PullToRefreshListView listView;

	private PullToRefreshScrollView lv_noorder;
	private View view;
	private PopupWindow popupWindow;
	TextView address;
	TextView name;
	String room_id;
	private TextView text_title;
	private String property_id;
	/**
	 * Zero-based page index, not a row offset: xutils1 sends start_num*15, so page 2 is sent as
	 * "30".
	 */
	int start_num=0;
	/**
	 * Index of the row whose deletion was last confirmed; the -10000 branch reads it to retry that
	 * deletion after a token refresh.
	 */
	private int pos;
	CommunitDao Cdao;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxizixun_activity);
		init();
		setListener();
	}

	

	private void setListener() {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);

	}

	private void init() {
		context=XinxizixunActivity.this;
		Cdao = new CommunitDao(context);
		icon=(ImageView)findViewById(R.id.imageView1);
		String url=SharedPreUtils.getString("avatar", "", context);
		icon.setTag(url);
		Log.d("TAG", url);
		ImageLoader.getImageLoader().showImageView(icon, url, context);
		name=(TextView)findViewById(R.id.name);
		lv_noorder=(PullToRefreshScrollView)findViewById(R.id.lv_noorder);
		lv_noorder.setVisibility(View.GONE);
		lv_noorder.setOnRefreshListener(this);
		address=(TextView)findViewById(R.id.address);
		try {
			// room_id from this record keys every request on this screen until onActivityResult
			// replaces it.
			room_id=Cdao.getCalls().get(0).getRoom_id();
			property_id=Cdao.getCalls().get(0).getProperty_id();
			community_id=Cdao.getCalls().get(0).getCommunity_id();
			// The dialog is shown only when there is a network connection, and the -68 reply
			// dismisses it.
			xutils();
			if(Futil.isNetworkConnected()){
				dialog.show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The id is taken from the io.rong.imkit R class, and onClick matches against that same
		// constant.
		add = (ImageView) findViewById(io.rong.imkit.R.id.add);
		text_title=(TextView) findViewById(R.id.text_title);
		// The popup content is inflated once and reused by showDropView; its linearlayout1 click
		// is routed to onClick.
		view=LayoutInflater.from(context).inflate(R.layout.xinxi_popup, null);
		view.findViewById(R.id.linearlayout1).setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		listView=(PullToRefreshListView)findViewById(R.id.listView);
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter=new PraseAdapter(Feedback_lists, context);
		listView.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		// The list is reset to the first page every time the activity comes back to the front, for
		// example on return from ParseActivity1 or the detail screen; the -76 branch then drops
		// the old rows because start_num is 0.
		start_num=0;	
		xutils1();
		super.onResume();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回按钮
			finish();
			
			break;
		
		case R.id.linearlayout1:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();

			}
			// id 3 and the three stored ids tell ParseActivity1 which kind of feedback to create
			// and for which room.
			startActivity(new Intent(context,ParseActivity1.class).putExtra("id",3).putExtra("room_id", room_id).putExtra("property_id", property_id).putExtra("community_id", community_id));
			break;
		case io.rong.imkit.R.id.add:
			this.showDropView(add, view, 0, 0);
			break;
			case R.id.select_cummon://切换小区房间
				// Request code 101 is the only one that onActivityResult handles.
				startActivityForResult(new Intent(context,CellList.class).putExtra("flag", "1"), 101);
				break;
		default:
			break;
		}
	}
	/**
	 * Builds the feedback_list request: feed_type 6, 15 rows per page, and offset start_num*15.
	 * Encrypt.setMap adds the api, module and action to the map, and the reply comes back to the
	 * handler as -76.
	 */
	public void xutils1() {
		if(Futil.isNetworkConnected()){
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id",  SharedPreUtils.getString("member_id", "",context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			maps.put("feed_type", "6");
			maps.put("start_num", start_num*15+"");
			maps.put("per_pager_nums", "15");
			Encrypt.setMap(maps,"ml_api","feedback","feedback_list");
			Futil.xutils("https://api.example/", maps, handler, -76);
		}else{
			ToastUtil.show("无网络");	
		}
	}

	
	/**
	 * Requests get_room_info for room_id; the reply comes back as -68 and fills the header.
	 */
	public void xutils() {
		if(Futil.isNetworkConnected()){
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id",  SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			Encrypt.setMap(maps,"ml_api","user","get_room_info");
			Futil.xutils("https://api.example/", maps, handler, -68);
		}else{
			ToastUtil.show("无网络");	
		}
	}
	/**
	 * Every network reply lands here, told apart by msg.what, and msg.obj carries the parsed JSON
	 * body.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		
			if (msg.what == -68) {
				JSONObject json = (JSONObject) msg.obj;
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
	
				try {
					// state is turned into a string and compared against "1", which marks success.
					String state = json.getInt("state") + "";
					JSONObject data=json.getJSONObject("return_data");
					if (state.equals("1")) {
						JSONObject room_data=data.getJSONObject("room_data");	
						if(!TextUtils.isEmpty(room_data.toString())){
							name.setText(room_data.getString("owner_name"));
							address.setText(room_data.getString("room_address"));
						}else{
							ToastUtil.show("没有该房间的信息");
						}	
						// The save_token from the room-info reply is stored, and xutils3 later
						// sends it with each delete request.
						SharedPreUtils.putString("save_token", data.getString("save_token"), context);
						
					} else {
						ToastUtil.show(json.getString("return_data"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}} else if(msg.what==-76){
					JSONObject json = (JSONObject) msg.obj;
					// Both refresh widgets are completed before parsing begins, so their spinners
					// stop whatever the outcome.
					listView.onRefreshComplete();
					lv_noorder.onRefreshComplete();
					try {
						String state = json.getInt("state") + "";
						if (state.equals("1")) {
							// Rows are cleared only for page 0, so any later page is appended to
							// the rows already loaded.
							if(Feedback_lists.size()>0&&start_num==0){
								Feedback_lists.clear();
							}
							lv_noorder.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							JSONObject data=json.getJSONObject("return_data");
							JSONObject room_data=data.getJSONObject("room_data");
							JSONArray item=data.getJSONArray("feedback_list");
							// An empty array switches to the placeholder view whatever the page,
							// so a pull-up that returns no rows also hides the rows already
							// loaded.
							if(item.length()>0){
							for(int i=0;i<item.length();i++){
							Feedback_list feedback_list = new Feedback_list();
							JSONObject it=item.getJSONObject(i);
							
							//把room_data相关信息加进链表
							feedback_list.setBuilding_area(room_data.getString("building_area"));
							feedback_list.setOwner_name(room_data.getString("owner_name"));
							feedback_list.setRoom_address(room_data.getString("room_address"));
							feedback_list.setCommunity_name(room_data.getString("community_name"));
							feedback_list.setCommunity_id(room_data.getString("community_id"));
							feedback_list.setProperty_telephone(room_data.getString("property_telephone"));
							feedback_list.setProperty_full_name(room_data.getString("property_full_name"));
							feedback_list.setProperty_id(room_data.getString("property_id"));
							
							//把item相关信息加进链表
							
							feedback_list.setFeedback_id(it.getString("feedback_id"));
							feedback_list.setType(it.getString("type"));
							feedback_list.setMember_id(it.getString("member_id"));
							feedback_list.setRoom_id(it.getString("room_id"));
							feedback_list.setContent(it.getString("content"));
							feedback_list.setContact(it.getString("contact"));
							feedback_list.setPost_time(it.getString("post_time"));
							feedback_list.setPost_ip(it.getString("post_ip"));
							feedback_list.setIs_anonymous(it.getString("is_anonymous"));
							feedback_list.setReply_content(it.getString("reply_content"));
							feedback_list.setReply_time(it.getString("reply_time"));
							feedback_list.setIs_reply(it.getString("is_reply"));
							
							// Each reply image keeps both its full file and its icon file.
							List<Feedback_list.Reply_images> reply_images2=new ArrayList<Feedback_list.Reply_images>();
							JSONArray reply_images = it.getJSONArray("reply_images");
							for(int j=0;j<reply_images.length();j++){
					              JSONObject item2=reply_images.getJSONObject(j);	
					              String file_ico = item2.getString("file_ico");
				                  String file= item2.getString("file");
				                  Feedback_list.Reply_images images2=new Feedback_list.Reply_images();
				                  images2.setFile(file);
				                  images2.setFile_ico(file_ico);
				                  reply_images2.add(images2);
					              }
							feedback_list.setReply_images(reply_images2);
							//把item图片加进链表
							List<String> strs=new ArrayList<String>();
							// Only the "file" string of each submitted image is kept.
							JSONArray images_json=it.getJSONArray("images_json");
							for(int j=0;j<images_json.length();j++){
								JSONObject image_json=images_json.getJSONObject(j);
								strs.add(image_json.getString("file"));
							}
							feedback_list.setImages(strs);
							
							Feedback_lists.add(feedback_list);
							}
							// The adapter is notified once, after the whole page has been parsed.
							adapter.notifyDataSetChanged();
							}else{
								lv_noorder.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								ToastUtil.show("没有数据");
							}
							
						} else {
							lv_noorder.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							ToastUtil.show(json.getString("return_data"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(msg.what==-78){
					JSONObject json = (JSONObject) msg.obj;
					try {
						String state = json.getInt("state") + "";
						if (state.equals("1")) {
							// arg1 carries the position that xutils3 passed along with the
							// request, and the row at that index is removed.
							int position = msg.arg1;
							Feedback_lists.remove(position);				
							adapter.notifyDataSetChanged();
						}else if(state.equals("4")){
							// State "4" asks BaseActivity's getSave_Token to run with this
							// handler; the -10000 branch then stores the new token and retries the
							// deletion.
							getSave_Token(handler);
						} else {
							ToastUtil.show(json.getString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(msg.what==-10000){
					JSONObject json = (JSONObject) msg.obj;
					try {
						String state = json.getInt("state") + "";
						if (state.equals("1")) {
							JSONObject data = json.getJSONObject("return_data");
							SharedPreUtils.putString("save_token", data.getString("save_token"), context);
							// The deletion is retried for the row at pos, which the long-press
							// confirm button sets.
							xutils3(Feedback_lists.get(pos).getFeedback_id(), pos);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The rows are cleared and the adapter notified at once, so the list empties while the
		// page-0 request is in flight.
		if(Feedback_lists.size()>0)
		Feedback_lists.clear();
		adapter.notifyDataSetChanged();
		start_num=0;
		
		xutils1();
		
	}



	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request is sent: after the first page start_num becomes
		// 1, which is sent as offset 15.
		start_num++;
		xutils1();
	}

	
	/**
	 * Renders one row per feedback item from the list passed to it, and inflates rows with the
	 * enclosing activity's context.
	 */
	public class PraseAdapter extends BaseAdapter{
		List<Feedback_list> Feedback_lists;
		
		public PraseAdapter(List<Feedback_list> Feedback_lists,Context parse) {
			super();
			this.Feedback_lists = Feedback_lists;
		}

		@Override
		public int getCount() {
			return Feedback_lists.size();
		}

		@Override
		public Object getItem(int position) {
			return Feedback_lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// View-holder pattern: the child views are looked up only when a row is first
			// inflated, then taken from the tag when the row is recycled.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.parse_item2, null);
				holder.tvstus=(TextView) convertView.findViewById(R.id.staus);
				holder.tvtime=(TextView) convertView.findViewById(io.rong.imkit.R.id.time);
				holder.tvword=(TextView) convertView.findViewById(io.rong.imlib.R.id.text);
				holder.lil=(LinearLayout) convertView.findViewById(R.id.lil);
			 convertView.setTag(holder);
			}else{ holder=(Holder) convertView.getTag(); }
			 // "N" shows the not-replied label; any other value shows the replied label.
			 if(Feedback_lists.get(position).getIs_reply().equals("N")){
				 holder.tvstus.setText("未回复");
			 }else{
				 holder.tvstus.setText("已回复");
			 }
			holder.tvtime.setText(Feedback_lists.get(position).getPost_time());
			holder.tvword.setText(Feedback_lists.get(position).getContent());
			// Both listeners are attached again on every getView call, so a recycled row always
			// uses its current position.
			holder.lil.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("list11=");
					Intent intent = new Intent(context,ParseDetailActivity.class);
					intent.putExtra("id", 3);
					// The whole Feedback_list object goes into the intent as an extra, so it has
					// to be Serializable or Parcelable.
					intent.putExtra("list", Feedback_lists.get(position));
					startActivity(intent);					
				}
			});
			holder.lil.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确实要删除该条记录吗");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// position is forwarded to xutils3 and comes back as msg.arg1 in the
							// -78 reply.
							xutils3(Feedback_lists.get(position).getFeedback_id(), position);
							pos=position;
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
					return true;
				}
			});
			return convertView;
		}
		class Holder{
			TextView tvstus;
			TextView tvtime;
			TextView tvword;
			TextView tvhao;
			LinearLayout lil;
		}
		}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	            // Only a successful CellList result is handled here: the newly chosen room_id
	            // replaces the old one and the list reloads from page 0.
	            if (requestCode == 101 && resultCode == RESULT_OK){
	            	room_id=data.getStringExtra("room_id");
	            	if(Feedback_lists.size()>0)
	            		Feedback_lists.clear();
	            	adapter.notifyDataSetChanged();
	            	start_num=0;
	            	xutils1();
	            }
	        super.onActivityResult(requestCode, resultCode, data);
	   }
	 /**
	  * Works as a toggle: a popup that is showing is dismissed, otherwise a new focusable popup is
	  * created and shown below the anchor, offset by width and height.
	  */
	 public void showDropView(View anchor, View child, int width,
				int height) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();

			} else {
				popupWindow = new PopupWindow(child, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// The empty ColorDrawable background lets the focusable popup be dismissed by
				// touching outside it.
				popupWindow.setBackgroundDrawable(new ColorDrawable());
				 popupWindow.showAsDropDown(anchor, width, height);
			}
		}
	 /**
	  * Sends feedback_del with the stored save_token; the reply comes back as -78, and position is
	  * forwarded so the handler knows which row to remove.
	  */
	 public void xutils3(String feedback_id,int position) {
			if(Futil.isNetworkConnected()){
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
				maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
				maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
				maps.put("feedback_id", feedback_id);
				Encrypt.setMap(maps,"ml_api","feedback","feedback_del");
				Futil.xutils("https://api.example/", maps, handler, -78,position);
			}else{
				ToastUtil.show("无网络");	
			}
		}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if(Feedback_lists.size()>0)
			Feedback_lists.clear();
			start_num=0;
			
			xutils1();
	}
	
	}
