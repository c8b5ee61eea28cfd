/*
 * Shows the feedback records for the user's current room in a pull-to-refresh list, and lets the
 * user open or delete each one. In init, the first entry of CommunitDao.getCalls supplies room_id,
 * property_id and community_id, and xutils requests the room's owner and address. onResume resets
 * paging and loads the first page through xutils1. Every server reply arrives on the shared
 * handler, keyed by its message code; the handler fills Feedback_lists, which is the same list
 * object the adapter reads. Picking another room through CellList clears the list and reloads both
 * the room info and the feedback. A confirmed long press deletes a record through xutils3, and a
 * state 4 answer triggers a save-token refresh followed by a retry.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Feedback_list;
import com.solsano.bean.bean.Feedback_list.Reply_images;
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

public class YiJianFanKuiActivity extends BaseActivity  implements OnClickListener,OnRefreshListener2<ListView>, OnRefreshListener<ScrollView>{


	/**
	 * Local store read only in init; the first entry of getCalls supplies the room, property and
	 * community ids.
	 */
	CommunitDao Cdao;

	/**
	 * Room whose feedback is listed; sent with every room-info and feedback-list request, and
	 * replaced by the room chosen in CellList.
	 */
	String room_id;
	private Context context;
	private ImageView back;
	private PullToRefreshListView listView;
	private TextView text_title;
	TextView name,address;
	private String property_id,community_id;
    private PopupWindow popupWindow;
    /**
     * Empty-state view shown instead of the list when a first load comes back empty or the server
     * reports an error; pulling it reloads from page 0.
     */
    private PullToRefreshScrollView lv_noorder;
	/**
	 * Shared by reference with the adapter, so the handler and the refresh callbacks change it
	 * directly and then call notifyDataSetChanged.
	 */
	List<Feedback_list> Feedback_lists=new ArrayList<Feedback_list>();
	PraseAdapter adapter;
	ImageView icon;
	/**
	 * Page index; 0 is the first page of 15 items.
	 */
	int start_num=0;
	/**
	 * Row whose delete was last confirmed; the -10000 token reply reads it to retry the delete.
	 */
	private int pos;
	private Intent intent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui_activity);
		init();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);

	}

	/**
	 * The room-info request goes out and the dialog is shown before listView and back are looked
	 * up further down; a SQLException from the store skips both the request and the dialog.
	 */
	private void init() {
		context=this;
		Cdao=new CommunitDao(this);
		icon=(ImageView) findViewById(R.id.imageView1);
		// Avatar URL cached in preferences, empty when none is stored; the view is tagged with it
		// before ImageLoader loads it.
		String url=SharedPreUtils.getString("avatar", "", context);
		icon.setTag(url);
		Log.d("TAG",url);
		ImageLoader.getImageLoader().showImageView(icon,url,context);
		name = (TextView) findViewById(R.id.name);
		lv_noorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
		lv_noorder.setVisibility(View.GONE);
		lv_noorder.setOnRefreshListener(this);

		address = (TextView) findViewById(R.id.address);
		try {
			room_id=Cdao.getCalls().get(0).getRoom_id();
			property_id=Cdao.getCalls().get(0).getProperty_id();
			community_id=Cdao.getCalls().get(0).getCommunity_id();
			xutils();
			// The dialog is shown only when a request was sent; the -68 handler branch dismisses
			// it.
			if (Futil.isNetworkConnected()) {
				dialog.show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		text_title = (TextView) findViewById(R.id.text_title);
		back = (ImageView) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull down, which reloads page 0, and pull up, which loads the next page.
		listView.setMode(Mode.BOTH);
		adapter=new PraseAdapter( Feedback_lists, context);
		listView.setAdapter(adapter);

	}


	@Override
	protected void onResume() {
		// Reloads from the first page on every return to the screen; the list is not cleared here,
		// but the -76 branch clears old rows when start_num is 0.
		start_num=0;
		xutils1();
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			case R.id.select_cummon:
				// flag 1 is passed to CellList; the chosen room comes back through
				// onActivityResult under request code 101.
				startActivityForResult(new Intent(context,CellList.class).putExtra("flag","1"),101);
				break;
		}
	}
	/**
	 * Requests one page of type 7 feedback for room_id; for example, start_num 2 sends an offset
	 * of 2 * 15 = 30. Without a network it ends both refresh animations immediately, because no
	 * -76 reply will come to end them.
	 */
	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			maps.put("feed_type", "7");
			// start_num is a page index; the server expects an item offset
			maps.put("start_num", start_num * 15 + "");
			maps.put("per_pager_nums", "15");
			Encrypt.setMap(maps, "ml_api", "feedback", "feedback_list");
			
			maps.toString();
			// The reply is posted to handler with what = -76.
			Futil.xutils("https://api.example/", maps, handler, -76);
		} else {
			listView.onRefreshComplete();
			lv_noorder.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}
	/**
	 * Requests the owner name and address for room_id; the -68 reply fills the header and stores a
	 * new save_token.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("room_id", room_id);
			Encrypt.setMap(maps, "ml_api", "user", "get_room_info");
			Futil.xutils("https://api.example/", maps, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (Feedback_lists.size() > 0) {
			Feedback_lists.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils1();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		start_num++;
		xutils1();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			room_id = data.getStringExtra("room_id");
			if(Feedback_lists.size()>0)
				Feedback_lists.clear();
			adapter.notifyDataSetChanged();
			start_num=0;
			xutils1();
			// Room info is fetched again so the header shows the new room's owner and address.
			xutils();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	// Handles server responses: -68 room info, -76 feedback list, -78 delete, -10000 refreshed save token
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -68) {
				JSONObject json = (JSONObject) msg.obj;
				if(dialog.isShowing())
					dialog.dismiss();
				try {
					// state is read as an int and compared as text; "1" means success.
					String state =  json.getInt("state") + "";
					if (state.equals("1")) {
						JSONObject return_data = json.getJSONObject("return_data");
						JSONObject room_data = return_data.getJSONObject("room_data");
						if (!TextUtils.isEmpty(room_data.toString())) {
							name.setText(room_data.getString("owner_name"));
							address.setText(room_data.getString("room_address"));
						}else {
							ToastUtil.show("没有该房间的信息");
						}
						// Stored on every successful room-info reply; xutils3 sends this token
						// with each delete.
						SharedPreUtils.putString("save_token", return_data.getString("save_token"),context);
					}else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -76) {
				JSONObject json = (JSONObject) msg.obj;
				
				// Both animations stop before parsing, so a reply that fails to parse still ends
				// them.
				listView.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				try {
					String state =  json.getInt("state") + "";
					JSONObject return_data;
					if (state.equals("1")) {
						// Needed for onResume, which reloads page 0 without clearing the list
						// first.
						if (Feedback_lists.size() > 0&&start_num==0) {
							Feedback_lists.clear();
						}
						lv_noorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						return_data = json.getJSONObject("return_data");
						JSONObject room_data = return_data.getJSONObject("room_data");
						JSONArray feedback_list = return_data.getJSONArray("feedback_list");
						if (feedback_list.length()>0) {
							// The room fields come from the one room_data object and are copied
							// into every row, so each item passed to ParseDetailActivity carries
							// them.
							for (int i = 0; i < feedback_list.length(); i++) {
								Feedback_list Feedback_list=new Feedback_list();
								JSONObject our_data = feedback_list.getJSONObject(i);
								Feedback_list.setBuilding_area(room_data.getString("building_area"));
								Feedback_list.setOwner_name(room_data.getString("owner_name"));
								Feedback_list.setRoom_address(room_data.getString("room_address"));
								Feedback_list.setCommunity_name(room_data.getString("community_name"));
								Feedback_list.setCommunity_id(room_data.getString("community_id"));
								Feedback_list.setProperty_telephone(room_data.getString("property_telephone"));
								Feedback_list.setProperty_full_name(room_data.getString("property_full_name"));
								Feedback_list.setProperty_id(room_data.getString("property_id"));
								Feedback_list.setFeedback_id(our_data.getString("feedback_id"));
								Feedback_list.setType(our_data.getString("type"));
								Feedback_list.setMember_id(our_data.getString("member_id"));
								Feedback_list.setRoom_id(our_data.getString("room_id"));
								Feedback_list.setContent(our_data.getString("content"));
								Feedback_list.setContact(our_data.getString("contact"));
								Feedback_list.setPost_time(our_data.getString("post_time"));
								Feedback_list.setPost_ip(our_data.getString("post_ip"));
								Feedback_list.setIs_anonymous(our_data.getString("is_anonymous"));
								Feedback_list.setReply_content(our_data.getString("reply_content"));
								Feedback_list.setReply_time(our_data.getString("reply_time"));
								Feedback_list.setIs_reply(our_data.getString("is_reply"));
								// Reply images keep both file and file_ico, while the user's own
								// images below keep only file.
								List<Reply_images> Reply_images=new ArrayList<Reply_images>();
								JSONArray js_reply_images = our_data.getJSONArray("reply_images");
								for (int j = 0; j <js_reply_images.length();j++) {
									JSONObject jsonObject = js_reply_images.getJSONObject(j);
									String file_ico=jsonObject.getString("file_ico");
									String file=jsonObject.getString("file");
									Reply_images Reply_images1=new Reply_images();
									Reply_images1.setFile(file);
									Reply_images1.setFile_ico(file_ico);
									Reply_images.add(Reply_images1);
								}
								Feedback_list.setReply_images(Reply_images);

								List<String> strs=new ArrayList<String>();
								JSONArray images_json = our_data.getJSONArray("images_json");
								for (int j = 0; j < images_json.length(); j++) {
									JSONObject jsonObject = images_json.getJSONObject(j);
									strs.add(jsonObject.getString("file"));
								}
								Feedback_list.setImages(strs);
								Feedback_lists.add(Feedback_list);
							}
							adapter.notifyDataSetChanged();

						}else {
							// An empty later page keeps the rows already loaded on screen; only an
							// empty first load switches to the empty-state view.
							if (Feedback_lists.isEmpty()) {
								lv_noorder.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
							ToastUtil.show("没有数据");
						}
					}else {
						// Any state other than 1 hides the list and shows return_data as the
						// message.
						lv_noorder.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -78) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state =  json.getInt("state") + "";
					if (state.equals("1")) {
						
						// arg1 is read as the row position handed to xutils3, so the removed row
						// is the one the delete was sent for.
						final int position = msg.arg1;
						Feedback_lists.remove(position);
						adapter.notifyDataSetChanged();

					}else if (state.equals("4")) {
						// State 4 asks for a new save token; its -10000 reply retries the delete
						// at pos.
						getSave_Token(handler);
					}
					else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state =  json.getInt("state") + "";
					JSONObject return_data;
					if (state.equals("1")) {
						return_data = json.getJSONObject("return_data");
						SharedPreUtils.putString("save_token", return_data.getString("save_token"),context);
						// Retries the delete for the row stored in pos, using the token just
						// saved.
						xutils3(Feedback_lists.get(pos).getFeedback_id(), pos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	 
	/**
	 * Deletes one feedback record by id and sends the stored save_token; pos travels with the
	 * request so the -78 reply knows which row to remove.
	 */
	public void xutils3(String id,int pos) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			maps.put("feedback_id", id);
			Encrypt.setMap(maps, "ml_api", "feedback", "feedback_del");
			Futil.xutils("https://api.example/", maps, handler, -78,pos);
		} else {
			ToastUtil.show("无网络");
		}
	}
	 

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull on the empty-state view: same reset as pull down, but the adapter is not notified
		// here.
		if (Feedback_lists.size() > 0) {
			Feedback_lists.clear();
		}
		start_num = 0;
		xutils1();
	}

	/**
	 * Reads the list it is given rather than a copy, so the activity's changes appear after
	 * notifyDataSetChanged; inflation and dialogs use the outer activity's context field.
	 */
	public class PraseAdapter extends BaseAdapter {
		List<Feedback_list> Feedback_lists;
		public PraseAdapter( List<Feedback_list> Feedback_lists,
							 Context context) {
			this.Feedback_lists=Feedback_lists;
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
			// Each row is inflated once and then reused; Holder caches its child views in the
			// row's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.parse_item2, null);
				holder.tvstus = (TextView) convertView.findViewById(R.id.staus);
				holder.tvtime = (TextView) convertView.findViewById(R.id.time);
				holder.tvword = (TextView) convertView.findViewById(R.id.text);
				holder.lil=(LinearLayout) convertView.findViewById(R.id.lil);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// is_reply "N" shows as unreplied, and any other value counts as replied.
			if (Feedback_lists.get(position).getIs_reply().equals("N")) {
				holder.tvstus.setText("未回复");
			}else {
				holder.tvstus.setText("已回复");
			}
			holder.tvtime.setText(Feedback_lists.get(position).getPost_time());
			holder.tvword.setText(Feedback_lists.get(position).getContent());
			
			// Listeners are set again on every bind so that a reused row acts on its current
			// position.
			holder.lil.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("list11=");
					Intent intent=new Intent(context, ParseDetailActivity.class);
					intent.putExtra("id", 3);
					// The whole row object goes to ParseDetailActivity, together with an id extra
					// of 3.
					intent.putExtra("list", Feedback_lists.get(position));
					startActivity(intent);
				}
			});
			holder.lil.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Nothing is deleted until the user confirms in this dialog; the cancel button
					// has no listener and only closes it.
					Builder builder=new AlertDialog.Builder(context);
					builder.setMessage("确实要删除该条记录吗");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							xutils3(Feedback_lists.get(position).getFeedback_id(), position);
							pos=position;
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				
					// Returning true consumes the long press, so the row's click does not fire as
					// well.
					return true;
				}
			});
			return convertView;
		}
		class Holder {
			TextView tvstus, tvtime, tvword,tvhao;
			LinearLayout lil;

		}

	}
}
