/*
 * Lists the communities stored in the local database with their certification state and lets the
 * user choose a certified one. A tap on a certified row remembers its room_id and opens a confirm
 * dialog; a tap on an uncertified row only shows a toast. Confirming returns the room_id to the
 * caller with RESULT_OK and closes the screen. The list is reloaded from the database every time
 * the screen resumes.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 小区列表页面
 */
public class CommunList extends BaseActivity implements OnClickListener {
	private Context context;
	private ArrayList<Community> list;
	private ListViewAdapter adapter;
	private ListView mlistView;
	/**
	 * Confirm dialog content; its cancel and yes buttons are both handled by this activity's
	 * onClick.
	 */
	View views;
	TextView text;
	/**
	 * False until the dialog has been created once through showPopwindow; after that, menuWindow
	 * is reused.
	 */
	boolean isShow;
	private ImageView back;
	String room_id;
	CommunitDao Cdao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_cummon_list);
		initView();
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);

		// Any touch on the root layout closes an open dialog; returning false lets the touch keep
		// going to other views.
		findViewById(R.id.all).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuWindow.isShowing()) {
					menuWindow.dismiss();
					isShow = true;
				}
				return false;
			}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		context = this;
		Cdao = new CommunitDao(context);
		views = LayoutInflater.from(context).inflate(R.layout.dialog_cancle,
				null);
		views.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		views.findViewById(R.id.dialog_yes).setOnClickListener(this);
		text = (TextView) views.findViewById(io.rong.imlib.R.id.text);
	}

	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<Community>();
		// The adapter holds the same list object, so clearing and refilling it in onResume
		// followed by a notify updates the rows.
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);

		mlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 已认证的小区弹出确认框
				if (list.get(position).getIs_real().equals("Y")) {
					// Set before the dialog opens so the yes button knows which room to return.
					room_id = list.get(position).getRoom_id();
					if (isShow) {
						text.setText("确定要选择该小区吗？");
						menuWindow.show();
					} else {
						showPopwindow(views);
						isShow = true;
					}
				} else {
					ToastUtil.show("该小区未认证。。。");
				}
			}
		});
		mlistView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		// Clears before refilling so rows are not duplicated on each resume; the notify in finally
		// refreshes the rows even when the query fails.
		if (list.size() > 0) {
			list.clear();
		}
		try {
			list.addAll(Cdao.queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			adapter.notifyDataSetChanged();
		}
		super.onResume();

	}

	class ListViewAdapter extends BaseAdapter {

		ArrayList<Community> list;

		public ListViewAdapter(ArrayList<Community> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder hoder;

			// Rows are recycled: the holder is created once per new row view and read back from
			// its tag afterwards.
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(CommunList.this).inflate(
						R.layout.my_district_cell_list_item, null);

				hoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
				hoder.flag = (ImageView) convertView.findViewById(R.id.flag);

				convertView.setTag(hoder);

			} else {
				hoder = (ViewHoder) convertView.getTag();
			}

			hoder.xiaoqu.setText(list.get(position).getCity_name() + "-"
					+ list.get(position).getCommunity_name());

			if (list.get(position).getIs_real().equals("Y")) {
				hoder.flag.setImageResource(R.drawable.dui3);
				hoder.renzh.setText("已认证");
			} else {
				hoder.flag.setImageResource(R.drawable.dui4);
				hoder.renzh.setText("未认证");
			}
			return convertView;
		}

		class ViewHoder {
			TextView xiaoqu;
			TextView renzh;
			ImageView flag;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dialog_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			break;
		case R.id.dialog_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			// The screen finishes either way; a result is set only when a room_id was picked, so
			// otherwise the caller gets no data.
			if (TextUtils.isEmpty(room_id)) {
				ToastUtil.show("请重新选择。。。");
			}else {
				Intent intent = new Intent();
				intent.putExtra("room_id", room_id);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
