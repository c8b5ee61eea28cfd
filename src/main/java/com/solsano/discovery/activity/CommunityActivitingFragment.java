/*
 * Shows one community's ongoing activities in a pull-to-refresh list, 15 rows per page, and lets
 * the user mark interest, join or leave, delete their own activities, and retry or drop a locally
 * cached activity upload. Each request first fetches a save token through Encrypt.GetSaveToken
 * with what -10000. For the list and row actions, the type field and mPos, set before that call,
 * decide which request the token feeds and which row it targets. Replies come back on handler as
 * -141 (list), -143 (join), -144 (interest) or -145 (delete), and each edits mData in place before
 * the shared adapter is notified. Upload results arrive through the CacheMessage callback Receive,
 * and the retry path runs on the separate mHandler.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.ActivityAdapter;
import com.solsano.bean.EvenbusBean;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.control.Futil;
import com.solsano.receiver.CacheMessage;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivitingFragment extends Fragment implements CacheMessage.OnCacheMessage {

	/**
	 * Shows the activity rows; lvNoorder is the empty-state view shown instead when the first page
	 * returns no data, and each has its own refresh listener.
	 */
	private PullToRefreshListView listView;
	private PullToRefreshScrollView lvNoorder;
	private Activity context;
	private View view;
	/**
	 * True between onResume and onPause.
	 */
	public boolean isFlag;
	private String community_id;
	private ActivityAdapter adapter;
	private boolean flag;
	/**
	 * Index of the row the pending interest, join or delete action targets; click listeners set it
	 * before the token request, and both the request builders and the reply handlers read it.
	 */
	int mPos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so setup, EventBus registration, listener wiring and the
		// first load run once per fragment instance; later calls only reattach the same view.
		if (view == null){
			view=inflater.inflate(R.layout.activity_listview, null);
			context = getActivity();
			EventBus.getDefault().register(this);
			// The arguments must carry community_id, which is sent as subd[community_id] by both
			// the list request and the upload request.
			community_id = getArguments().getString("community_id");
			dialog = DialogUtils.GetDialog(getActivity());
			// The order matters: initView finds the two list views, initBase creates the adapter
			// on them, and only then can initLinear attach listeners to that adapter.
			initView();
			initBase();
			initLinear();
			CacheMessage.setOnCacheMessage(this);
			// type is still empty here, so the token reply leads to xUtils and loads page 0; the
			// dialog is dismissed by the -141 reply or by stopLoading.
			Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);
			dialog.show();
		}
		// The cached view may still be attached to the previous container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup vg = (ViewGroup)view.getParent();
		if (vg != null)
			vg.removeView(view);
		return view;
	}
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenbusBean bean){
		// Only events tagged "ing" apply to this list, the same tag the details screen is opened
		// with; the row at pos is replaced, so pos must still be a valid index into mData or set
		// throws.
		if(bean.getFrom().equals("ing")){
			int pos = bean.getPos();
			ActivityBean.ReturnDataBean returnDataBean = bean.getReturnDataBean();
			mData.set(pos,returnDataBean);
			adapter.notifyDataSetChanged();
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made on the first onCreateView pass.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		isFlag = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isFlag = false;
		super.onPause();
	}

	private void initLinear() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down clears the rows and resets to page 0 before refetching, so the
				// reply's rows are appended to an empty list instead of duplicating old ones.
				mData.clear();
				adapter.notifyDataSetChanged();
				start_num = 0;
				type = "";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up asks for the next page; the offset sent is start_num * 15, so after
				// two pull-ups start_num is 2 and the request asks from row 30.
				start_num++;
				type = "";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);
			}
		});
		lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Refreshing the empty-state view also restarts from page 0; the list is hidden at
				// that point, so the adapter is not notified here.
				mData.clear();
				start_num = 0;
				type = "";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);

			}
		});
		adapter.setJoinOnClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int pos) {
				// mPos and type must be set before the token request, because the handler reads
				// both only when the token arrives.
				mPos = pos;
				type = "start_join";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);
				dialog.show();
			}
		});
		adapter.setInterestOnClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int pos) {
				mPos = pos;
				type = "interest";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);
				dialog.show();
			}
		});
		adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int pos){
				// Rows whose post_time is the uploading or upload-failed marker are local cached
				// entries, not server rows; tapping one marks isActivity and broadcasts the cache
				// action with "error" (the action and extra that Receive handles) instead of
				// opening details.
				if (mData.get(pos).getPost_time().equals("上传中") || mData.get(pos).getPost_time().equals("上传失败")) {
					SharedPreUtils.putString("isActivity", "Y", AppcationHome.getContext());
					Intent intent = new Intent("com.solsano.application.cache");
					intent.putExtra("cache", "error");
					AppcationHome.getContext().sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
					return;
				}
			// The row is passed as a Parcelable together with its index and the "ing" tag, the
			// values onMessageEvent later uses to put an edited row back in place.
			startActivity(new Intent(context,DetailsActivity.class).putExtra("data", (Parcelable) mData.get(pos)).putExtra("pos",pos).
					putExtra("from", "ing"));
			}
		});
		adapter.setLongOnClickListener(new Views.LongOnClickListener() {
			@Override
			public boolean LongOnClick(final int pos) {
				// Only rows with is_me "Y" get the delete confirmation; mPos and type are assigned
				// only when the user confirms, so cancelling leaves any earlier action state
				// untouched.
				if (mData.get(pos).getIs_me().equals("Y")) {
					final DialogOneTitle oneTitle = new DialogOneTitle(context,
							"确定删除此活动","取消","确定");
					oneTitle.showDialog2();
					oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
						@Override
						public void confirm() {
							mPos = pos;
							type = "delete";
							Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()), handler, -10000);
							dialog.show();
							oneTitle.dismiss();
						}
					});
				}else{
					Futil.showErrorMessage(context,"不能删除别人发布的活动");
				}
				return true;
			}
		});
	}
	/**
	 * Puts the cached activity JSON at the top of the list when isActivity is "Y" and the cache is
	 * non-empty; unlike the -141 path, it keeps the post_time stored in the cache.
	 */
	public void onRefresh(){
		String isActivity = SharedPreUtils.getString("isActivity", "",context);
		String activity = SharedPreUtils.getString("activity", "",context);
		if(isActivity.equals("Y")&&!TextUtils.isEmpty(activity)){
			ActivityBean.ReturnDataBean returnDataBean = gson.fromJson(activity, ActivityBean.ReturnDataBean.class);
			mData.add(0,returnDataBean);
			adapter.notifyDataSetChanged();
		}
	}
	private void initBase() {
		// The adapter gets the mData list itself, so every change made to mData elsewhere shows
		// only after notifyDataSetChanged.
		adapter = new ActivityAdapter(context, mData);
		listView.setAdapter(adapter);
		// BOTH enables pull-down (reload from page 0) and pull-up (next page), which go to the two
		// callbacks set in initLinear.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
	}

	//联网区域
	private Gson gson = new Gson();
	private int start_num = 0;
	public MyDialog dialog;
	private String type = "";//取得save_token后要发的请求：interest、start_join、delete，为空则加载列表
	private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
	/**
	 * Routes server replies by msg.what: -10000 carries a save token and dispatches on type, and
	 * the other codes carry the result of the request that token was used for.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					// State "1" means a token was issued; any other state or a malformed reply
					// ends loading through stopLoading and sends no request.
					if (json.getString("state").equals("1")) {
						String save_token = json.getJSONObject("return_data").getString("save_token");
						if (type.equals("interest")) {
							// Only the interest branch clears type here; start_join and delete
							// keep their value until a refresh, a click or Receive assigns a new
							// one.
							type = "";
							Interest(save_token);//活动兴趣
						} else if (type.equals("start_join")) {
							starJoin(save_token);//活动报名与取消
						} else if(type.equals("delete")) {
							deleteXUtils(save_token);//删除活动
						}else{
							xUtils(save_token);
						}
					} else {
						stopLoading();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					stopLoading();
				}
			}else if(msg.what == -141){
				JSONObject object = (JSONObject) msg.obj;
				// Dismissing the dialog and finishing both refresh views before parsing stops the
				// spinners even when parsing throws.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				try {
					if(object.getString("state").equals("1")){
						listView.setVisibility(View.VISIBLE);
						lvNoorder.setVisibility(View.GONE);
						ActivityBean activityBean = gson.fromJson(object.toString(), ActivityBean.class);
						List<ActivityBean.ReturnDataBean> return_data = activityBean.getReturn_data();
						for (ActivityBean.ReturnDataBean item :return_data){
							mData.add(item);
						}
						String isActivity = SharedPreUtils.getString("isActivity", "",context);
						String activity = SharedPreUtils.getString("activity", "",context);
						// On the first page, a cached upload still flagged in preferences is
						// parsed, marked as upload failed and inserted at index 0, where
						// isPendingRow looks for it.
						if(start_num==0&&isActivity.equals("Y")&&!TextUtils.isEmpty(activity)){
							ActivityBean.ReturnDataBean returnDataBean = gson.fromJson(activity, ActivityBean.ReturnDataBean.class);
							returnDataBean.setPost_time("上传失败");
							mData.add(0,returnDataBean);
							adapter.notifyDataSetChanged();
						}
						adapter.notifyDataSetChanged();
					}else{
						// A non-success reply on a later page only shows a "no more data" toast;
						// on page 0 the list is swapped for the empty-state view.
						if(start_num>0){
							ToastUtil.show("没有更多数据");
						}else{
							listView.setVisibility(View.GONE);
							lvNoorder.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == -144){//活动兴趣
				JSONObject object = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if(object.getString("state").equals("1")){
						// On success the interest flag and list are toggled locally instead of
						// reloading the page.
						setInterest();
						adapter.notifyDataSetChanged();
					}else{
						Futil.showErrorMessage(context,"操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == -143){//活动报名与取消
				JSONObject object = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if(object.getString("state").equals("1")){
						// On success the join state is toggled locally by setStartJoin, using the
						// same isJoin check starJoin used to choose the request.
						setStartJoin(object.getString("return_data"));
						adapter.notifyDataSetChanged();
					}else{
						Futil.showErrorMessage(context,"请检查网络");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == -145){//删除活动
				JSONObject object = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if(object.getString("state").equals("1")){
						// Removes the row at mPos, the index saved when the delete was confirmed.
						mData.remove(mPos);
						adapter.notifyDataSetChanged();
					}else{
						Futil.showErrorMessage(context,"删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Ends both the blocking dialog and the pull-to-refresh indicators when a token request fails.
	 */
	private void stopLoading() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		listView.onRefreshComplete();
		lvNoorder.onRefreshComplete();
	}
	private boolean isPendingRow() {
		// Checks only index 0 because onRefresh and the -141 handler both insert the cached row at
		// the top; an empty list returns false.
		return !mData.isEmpty() && ("上传中".equals(mData.get(0).getPost_time()) || "上传失败".equals(mData.get(0).getPost_time()));
	}
	//记录请求参数，不含会话密钥和令牌
	private void logRequest(HashMap<String, String> maps) {
		// Works on a copy so that removing the session key and token for the log leaves the map
		// that is sent afterwards unchanged.
		HashMap<String, String> logMaps = new HashMap<String, String>(maps);
		logMaps.remove("session_key");
		logMaps.remove("save_token");
		LogG.V(logMaps.toString());
	}
	/**
	 * Requests one page of ongoing activities: per_pager_nums is fixed at 15 and start_num is
	 * turned from a page number into a row offset.
	 */
	public void xUtils(String save_token) {
		if(Futil.isNetworkConnected()){
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps,"ml_api","activity","activity_list");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("subd[community_id]", community_id);
			maps.put("subd[type]", "进行中");
			maps.put("start_num", start_num * 15 + "");
			maps.put("per_pager_nums", 15 + "");
			maps.put("save_token", save_token);
			logRequest(maps);
			Futil.xutils("https://api.app-backend.example/", maps, handler, -141);
		}else{
			ToastUtil.show("无网络");
		}
	}
	/**
	 * Toggles interest on the row at mPos; the server reply comes back as -144.
	 */
	public void Interest(String save_token) {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps,"ml_api","activity","activity_fav");
		maps.put("save_token",save_token);
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("activity_id", mData.get(mPos).getActivity_id());
		logRequest(maps);
		Futil.xutils("https://api.app-backend.example/", maps, handler, -144);
	}

	//删除活动
	public void deleteXUtils(String save_token) {
		if(Futil.isNetworkConnected()){
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps,"ml_api","activity","activity_del");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("activity_id", mData.get(mPos).getActivity_id());
			maps.put("save_token",save_token);
			logRequest(maps);
			Futil.xutils("https://api.app-backend.example/", maps, handler, -145);
		}else{
			ToastUtil.show("无网络");
		}
	}
	/**
	 * Sends subd[is_entry] "N" when isJoin finds the user already in the row's entry list (leave)
	 * and "Y" otherwise (join); the reply comes back as -143.
	 */
	public void starJoin(String save_token) {//活动报名与取消
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps,"ml_api","activity","activity_entry");
		maps.put("save_token",save_token);
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("subd[activity_id]", mData.get(mPos).getActivity_id());
		if (isJoin()) {
			maps.put("subd[is_entry]", "N");
		} else {
			maps.put("subd[is_entry]", "Y");
		}
		logRequest(maps);
		Futil.xutils("https://api.app-backend.example/", maps, handler, -143);
	}
	/**
	 * Matches the user by comparing the stored nick_name with each favourite's nick name: if the
	 * row is a favourite, the first match is removed and is_fav becomes "N"; otherwise is_fav
	 * becomes "Y" and an entry built from the stored profile values is appended to the row's fav
	 * list.
	 */
	private void setInterest() {
		if (mData.get(mPos).getIs_fav().equals("Y")) {
			for (int i = 0; i < mData.get(mPos).getFav_list().size(); i++) {
				String member_id = SharedPreUtils.getString("nick_name", context);
				if (member_id.equals(mData.get(mPos).getFav_list().get(i).getNick_name())) {
					mData.get(mPos).getFav_list().remove(i);
					break;
				}
			}
			mData.get(mPos).setIs_fav("N");
		} else {
			mData.get(mPos).setIs_fav("Y");
			List<ActivityBean.ReturnDataBean.FavListBean> entry_list = mData.get(mPos).getFav_list();
			ActivityBean.ReturnDataBean.FavListBean item=new ActivityBean.ReturnDataBean.FavListBean();
			item.setSex(SharedPreUtils.getString("sex", context));
			item.setMember_id(SharedPreUtils.getString("member_id", context));
			item.setNick_name(SharedPreUtils.getString("nick_name", context));
			String url = SharedPreUtils.getString("avatar", "",context);
			item.setAvatar(url);
			item.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
			entry_list.add(item);
		}
	}

	/**
	 * 判断报名列表是否有自己
	 */

	private boolean isJoin() {
		// A null entry list counts as not joined; otherwise the user is matched by stored
		// nick_name, not by member id.
		if (mData.get(mPos).getEntry_list() != null) {
			for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
				String member_id = SharedPreUtils.getString("nick_name", context);
				if (member_id.equals(mData.get(mPos).getEntry_list().get(i).getNick_name())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Mirrors a successful join toggle in three cases: with a null entry list, a new list holding
	 * the user's entry is attached; if isJoin finds the user, their first matching entry is
	 * removed and flag is set; otherwise the user's entry is appended.
	 */
	private void setStartJoin(final String type) {
		if (mData.get(mPos).getEntry_list() != null) {
			if (isJoin()) {
				for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
					String member_id = SharedPreUtils.getString("nick_name", context);
					if (member_id.equals(
							mData.get(mPos).getEntry_list().get(i).getNick_name())) {
						mData.get(mPos).getEntry_list().remove(i);
						flag = true;
						break;
					}
				}
			} else {
				List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.get(mPos).getEntry_list();
				ActivityBean.ReturnDataBean.EntryListBean item= new ActivityBean.ReturnDataBean.EntryListBean();
				item.setSex(SharedPreUtils.getString("sex", context));
				item.setMember_id(SharedPreUtils.getString("member_id", context));
				item.setNick_name(SharedPreUtils.getString("nick_name", context));
				String url = SharedPreUtils.getString("avatar", "",context);
				item.setAvatar(url);
				item.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
				entry_list.add(item);
			}
		}else{
			List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = new ArrayList<>();
			mData.get(mPos).setEntry_list(entry_list);
			ActivityBean.ReturnDataBean.EntryListBean item= new ActivityBean.ReturnDataBean.EntryListBean();
			item.setSex(SharedPreUtils.getString("sex", context));
			item.setMember_id(SharedPreUtils.getString("member_id", context));
			item.setNick_name(SharedPreUtils.getString("nick_name", context));
			String url = SharedPreUtils.getString("avatar", "",context);
			item.setAvatar(url);
			item.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
			entry_list.add(item);
		}
	}
	//活动上传
	private DialogOneTitle dialogOneTitle;
	/**
	 * Reacts to the cache broadcast: "success" reloads the whole list from page 0 and closes any
	 * retry dialog, and any other value offers a retry only while cached activity JSON remains.
	 */
	@Override
	public void Receive(Context context, Intent intent) {
		if(intent.getAction().equals("com.solsano.application.cache")){
			String cache = intent.getStringExtra("cache");
			LogG.V("cache=="+cache);
			if(cache.equals("success")){
				mData.clear();
				adapter.notifyDataSetChanged();
				start_num = 0;
				type = "";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","", getActivity()), handler, -10000);
				if(dialogOneTitle!=null&&dialogOneTitle.isShowing()){
					dialogOneTitle.dismiss();
				}
			}else{
				if(TextUtils.isEmpty(SharedPreUtils.getString("activity","",context))){
					ToastUtil.show("上传完成，请刷新！");
				}else{
					// One retry dialog is created and reused; its confirm and cancel listeners are
					// reassigned on every broadcast, so they always point at the current cache
					// state.
					if(dialogOneTitle==null){
						dialogOneTitle = new DialogOneTitle(getActivity(),"是否重新上传");
					}
					if(!dialogOneTitle.isShowing()){
						dialogOneTitle.showDialog();
					}
					dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
						@Override
						public void confirm() {
							if(TextUtils.isEmpty(SharedPreUtils.getString("activity","",context))){
								ToastUtil.show("上传完成，请刷新！");
							}else{
								// The pending row, if shown, is at index 0, so the retry and
								// cancel actions both work on row 0.
								if(isPendingRow()){
									mData.get(0).setPost_time("上传中");
								}
								adapter.notifyDataSetChanged();
								// The retry token goes to mHandler rather than handler, so its
								// reply starts the upload instead of a list or row request.
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),mHandler,-10000);
								dialogOneTitle.dismiss();
							}
						}
					});
					dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
						@Override
						public void confirm() {
							// Clearing the cached JSON stops onRefresh and the -141 handler from
							// putting the row back, and the pending top row is then dropped from
							// the list.
							SharedPreUtils.putString("activity","",context);
							if(isPendingRow()){
								mData.remove(0);
							}
							adapter.notifyDataSetChanged();
							return;
						}
					});
				}
			}
		}
	}
	//联网区域
	Handler mHandler = new Handler(){
		// State is read as an int and compared as a string: "1" stores the token in preferences
		// and uploads the cached activity, and "4" asks for another token on this same handler, so
		// the request repeats while the state stays 4.
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getInt("state")+"";
					if(state.equals("1")){
						SharedPreUtils.putString("save_token", json.getJSONObject("return_data").getString("save_token"),context);
						String activity = SharedPreUtils.getString("activity", "",context);
						ActivityBean.ReturnDataBean returnDataBean = gson.fromJson(activity, ActivityBean.ReturnDataBean.class);
						xUtils(json.getJSONObject("return_data").getString("save_token"), returnDataBean);
					}else if(state.equals("4")){
						String member_id = SharedPreUtils.getString("member_id","",context);
						Encrypt.GetSaveToken(member_id, mHandler, -10000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Posts the cached activity as a new one (activity_id "0") under this community, turning each
	 * images_json entry's file path into a File and sending the list as multipart "images"; the
	 * reply comes back with what -142.
	 */
	public void xUtils(String save_token, ActivityBean.ReturnDataBean bean) {
	if(Futil.isNetworkConnected()){
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps,"ml_api","activity","activity_do");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("save_token", save_token);
		maps.put("subd[activity_id]", "0");
		maps.put("subd[community_id]", community_id);
		maps.put("subd[subject]", bean.getSubject());
		maps.put("subd[address]", bean.getAddress());
		maps.put("subd[pepole_limit]", bean.getPepole_limit());
		maps.put("subd[content]", bean.getContent());
		maps.put("subd[start_time]", bean.getStart_time());
		maps.put("subd[end_time]", bean.getEnd_time());
		List<File> images = new ArrayList<>();
		for(int i =0;i<bean.getImages_json().size();i++){
			File file = new File(bean.getImages_json().get(i).getFile());
			images.add(file);
		}
		Log.d("TAG==", images.toString());
		Futil.xutilsFile1("https://api.app-backend.example/", "images", images ,maps, mHandler, -142);
	}else{
		ToastUtil.show("无网络");
	}
}
}
