/*
 * Lets the user pay a utility bill for a room and hands a successful submission on to the next
 * payment screen. onCreate reads the first stored room and community from the local DAO, requests
 * the room's details and shows the owner name and address. It then builds three pager pages, each
 * with a bill number and an amount field. The "next" button checks the current page's fields and
 * the invoice choice, then posts a bill submission. Replies come back to one Handler and are told
 * apart by msg.what, while onActivityResult takes the room picker result (101) and the invoice
 * form result (102). These paths share room_id, community_id, is_need_invoice, invoice and amount.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.Invoice;
import com.solsano.control.Futil;
import com.solsano.loginactivity.ProtocolActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HydropowerCoalCapture extends BaseActivity implements View.OnClickListener{
	
	 private Context context;
	 private TextView textView0,textView1,textView2,commit_text;
	 /**
	  * Page index to open first, read from the launching intent; it is applied only at the end of
	  * init.
	  */
	 private int tag;
	 private ImageView back;
	 private View view0,view1,view2;
	 private ViewPager viewPager;
	 private PagerAdapter pagerAdapter;  
	 private ArrayList<View> views; 
	 private View list_View1,list_View2,list_View3;
	 EditText jifeihaoma1,jifeijinge1,jifeihaoma2,jifeijinge2,jifeihaoma3,jifeijinge3;
	 TextView name,address,fapiao1,fapiao2,fapiao3;
	 /**
	  * Currently selected room. It starts as the first DAO record, can be replaced by the picker
	  * result, and is sent with every request.
	  */
	 String room_id;
	 ImageView icon;
	 /**
	  * Amount of the bill just submitted, kept so the -69 success branch can forward it.
	  */
	 String amount;
	 CommunitDao Cdao;
	 String community_id;
	 /**
	  * Filled from the invoice form result; is_need_invoice must be non-empty before any page may
	  * submit.
	  */
	 String invoice_type,invoice_title,contacts,telephone,delivery_way,is_need_invoice,delivery_time,address_id;
	 boolean isChanged = false;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hydropower_coal_capture);
		// With no "tag" extra this defaults to 0, the first page.
		tag=getIntent().getIntExtra("tag", 0);
		// init must run before setListener, because setListener attaches listeners to views that
		// init looks up and inflates.
		init();
		setListener();
	}



	private void init() {
		this.context=this;
		Cdao=new CommunitDao(this);
		try {
			room_id= Cdao.getCalls().get(0).getRoom_id();
			community_id= Cdao.getCalls().get(0).getCommunity_id();
			xutils();
			// The dialog is shown only when connected, matching the check inside xutils, so it is
			// not left open when no request was sent; the -68 reply branch dismisses it.
			if(Futil.isNetworkConnected()){
				dialog.show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		icon=(ImageView) findViewById(R.id.imageView1);
		SharedPreUtils.getString("avatar", "", context);
		String url = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(url);
		Log.d("TAG",url);
		ImageLoader.getImageLoader().showImageView(icon, url, context);
		name=(TextView) findViewById(R.id.name);
		address=(TextView) findViewById(R.id.address);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		textView2=(TextView) findViewById(R.id.textView2);
		textView1=(TextView) findViewById(R.id.textView1);
		textView0=(TextView) findViewById(R.id.textView0);
		// Tab 0 starts highlighted to match the pager's default page; if tag is 1 or 2,
		// setCurrentItem at the end of init moves the highlight.
		textView0.setTextColor(Color.parseColor("#FF009248"));//设置文字颜色变绿
		textView1.setTextColor(Color.parseColor("#4d4d4d"));
		textView2.setTextColor(Color.parseColor("#4d4d4d"));
		
		commit_text=(TextView) findViewById(R.id.commit_text);
		view0=findViewById(R.id.view0);
		view1=findViewById(R.id.view1);
		view2=findViewById(R.id.view2);
		back=(ImageView) findViewById(R.id.back);
		
		
		// Three pages share the same layout, one per payment type
			views=new ArrayList<>();
			list_View1=LayoutInflater.from(context).inflate(R.layout.hydropower_coal_capture_activity1, null);
			jifeihaoma1=(EditText)list_View1.findViewById(R.id.jifeihaoma);
			jifeijinge1=(EditText)list_View1.findViewById(R.id.jifeijinge);
			fapiao1=(TextView)list_View1.findViewById(R.id.fapiao);
			
			
			list_View2=LayoutInflater.from(context).inflate(R.layout.hydropower_coal_capture_activity1, null);
			jifeihaoma2=(EditText)list_View2.findViewById(R.id.jifeihaoma);
			jifeijinge2=(EditText)list_View2.findViewById(R.id.jifeijinge);
			fapiao2=(TextView)list_View2.findViewById(R.id.fapiao);
			
			
			list_View3=LayoutInflater.from(context).inflate(R.layout.hydropower_coal_capture_activity1, null);
			jifeihaoma3=(EditText)list_View3.findViewById(R.id.jifeihaoma);
			jifeijinge3=(EditText)list_View3.findViewById(R.id.jifeijinge);
			fapiao3=(TextView)list_View3.findViewById(R.id.fapiao);
			
			views.add(list_View1);
			views.add(list_View2);
			views.add(list_View3);

			// Each page's key object is its own prebuilt view, so isViewFromObject can compare by
			// identity.
			pagerAdapter=new PagerAdapter() {

				@Override
				public int getCount() {
					return views.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0==arg1;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// Pages are inflated once in init and only added to or removed from the
					// container here, so text typed on a page survives while it is off screen.
					container.addView(views.get(position));
					return views.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView(views.get(position));
				}
		 };  
		 
		 viewPager.setAdapter(pagerAdapter);
		 // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				setVisible(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// For example, tag=2 selects the third page, onPageSelected fires with 2, and
		// setVisible(2) greens textView2 and shows view2.
		viewPager.setCurrentItem(tag);
	}
    /**
     * Moves the pager to the given page, shows only that page's indicator view, colours its tab
     * green and the other two grey; positions other than 0 to 2 change nothing. When reached from
     * onPageSelected, the item is already current, so setCurrentItem here does not select it
     * again.
     */
    public void setVisible(int position){
			
    	if(position==0){
    		 viewPager.setCurrentItem(0);
 			 view0.setVisibility(View.VISIBLE);
 			 view1.setVisibility(View.INVISIBLE);
 			 view2.setVisibility(View.INVISIBLE);
 			 textView0.setTextColor(Color.parseColor("#FF009248"));
 			 textView1.setTextColor(Color.parseColor("#4d4d4d"));
 			 textView2.setTextColor(Color.parseColor("#4d4d4d"));
    	}else if(position==1){
    		 viewPager.setCurrentItem(1);
			 view1.setVisibility(View.VISIBLE);
			 view0.setVisibility(View.INVISIBLE);
			 view2.setVisibility(View.INVISIBLE);
			 textView1.setTextColor(Color.parseColor("#FF009248"));
			 textView0.setTextColor(Color.parseColor("#4d4d4d"));
			 textView2.setTextColor(Color.parseColor("#4d4d4d"));
    	}else if(position==2){
    		 viewPager.setCurrentItem(2);
			 view2.setVisibility(View.VISIBLE);
			 view1.setVisibility(View.INVISIBLE);
			 view0.setVisibility(View.INVISIBLE);
			 textView2.setTextColor(Color.parseColor("#FF009248"));
			 textView0.setTextColor(Color.parseColor("#4d4d4d"));
			 textView1.setTextColor(Color.parseColor("#4d4d4d"));
    	}
		
	}


	private void setListener() {
		back.setOnClickListener(this);
		textView0.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		commit_text.setOnClickListener(this);
		// The three pages share one layout, so their buttons carry the same ids; onClick tells
		// them apart by the pager's current item.
		findViewById(R.id.select_cummon).setOnClickListener(this);
		list_View1.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View2.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View3.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View1.findViewById(R.id.next).setOnClickListener(this);
		list_View2.findViewById(R.id.next).setOnClickListener(this);
		list_View3.findViewById(R.id.next).setOnClickListener(this);
		list_View1.findViewById(R.id.fapiao_info).setOnClickListener(this);
		list_View2.findViewById(R.id.fapiao_info).setOnClickListener(this);
		list_View3.findViewById(R.id.fapiao_info).setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textView0:
			setVisible(0);
			break;
		case R.id.textView1:
			setVisible(1);
			break;
		case R.id.textView2:
			setVisible(2);
			break;
		case R.id.select_cummon:
			// Request code 101 is handled in onActivityResult, which replaces room_id and reloads
			// the room details.
			startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 0x207), 101);
			break;
		case R.id.commit_text:
				startActivity(new Intent(this, HydropowerCoalCaptureHistory.class));
			break;
		case R.id.xieyi:
			startActivity(new Intent(context, ProtocolActivity.class));	
			break;
		// Checks the bill number, then the amount, then the invoice choice, and shows a toast for
		// the first one that is empty. For example, on page 1 with a bill number but no amount,
		// only the amount toast appears and no request is sent.
		case R.id.next:
			if(viewPager.getCurrentItem()==0){
				if(!TextUtils.isEmpty(jifeihaoma1.getText().toString())){
					if(!TextUtils.isEmpty(jifeijinge1.getText().toString())){
						// is_need_invoice is set only by the 102 result and is a single field, so
						// one invoice choice made on any page satisfies the check on all three.
						if(!TextUtils.isEmpty(is_need_invoice)){
							// Stored before sending so the reply handler can pass the same amount
							// on.
							amount=jifeijinge1.getText().toString();
							xutils1();
							if(Futil.isNetworkConnected()){
								dialog.show();
							}
						}else{
							ToastUtil.show("发票信息不能为空");
						}
					}else{
						ToastUtil.show("缴费金额不能为空");
					}
				}else{
					ToastUtil.show("缴费号码不能为空");
				}
			}else if(viewPager.getCurrentItem()==1){
				if(!TextUtils.isEmpty(jifeihaoma2.getText().toString())){
					if(!TextUtils.isEmpty(jifeijinge2.getText().toString())){
						if(!TextUtils.isEmpty(is_need_invoice)){
							amount=jifeijinge2.getText().toString();
							xutils2();
							if(Futil.isNetworkConnected()){
								dialog.show();
							}
						}else{
							ToastUtil.show("发票信息不能为空");
						}
					}else{
						ToastUtil.show("缴费金额不能为空");
					}
				}else{
					ToastUtil.show("缴费号码不能为空");
				}
			}else if(viewPager.getCurrentItem()==2){
				if(!TextUtils.isEmpty(jifeihaoma3.getText().toString())){
					if(!TextUtils.isEmpty(jifeijinge3.getText().toString())){
						if(!TextUtils.isEmpty(is_need_invoice)){
							amount=jifeijinge3.getText().toString();
							xutils3();
							if(Futil.isNetworkConnected()){
								dialog.show();
							}
						}else{
							ToastUtil.show("发票信息不能为空");
						}
					}else{
						ToastUtil.show("缴费金额不能为空");
					}
				}else{
					ToastUtil.show("缴费号码不能为空");
				}
			}
			
			break;
		case R.id.fapiao_info:
			// Request code 102 returns the invoice form values to onActivityResult.
			startActivityForResult(new Intent(context, FapiaoXinxiActivity.class), 102);
		default:
			break;
		}
	}
    
	/**
	 * Posts page 1's bill number and amount with the user's stored credentials, save_token, room
	 * and community. The map goes through Encrypt.setMap with the api, module and action names
	 * before sending, and the reply reaches handler with what -69.
	 */
	public void xutils1(){
		if(Futil.isNetworkConnected()){
			 HashMap<String,String> maps=new HashMap<>();
			    maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			    maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			    maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			    maps.put("bill[room_id]",room_id);
			    maps.put("bill[community_id]",community_id);
			    maps.put("bill[bill_no]",jifeihaoma1.getText().toString());
			    maps.put("bill[pay_amount]",jifeijinge1.getText().toString());
			    Encrypt.setMap(maps,"ml_api","bill","utilities_submit");
			    Futil.xutils("https://api.example/", maps, handler, -69);
		}else{
			 ToastUtil.show("无网络");
		}
	}
	
	/**
	 * Same request as xutils1 but takes page 2's fields and tags the reply -70.
	 */
	public void xutils2(){
		if(Futil.isNetworkConnected()){
			 HashMap<String,String> maps=new HashMap<>();
			    maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			    maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			    maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			    maps.put("bill[room_id]",room_id);
			    maps.put("bill[community_id]",community_id);
			    maps.put("bill[bill_no]",jifeihaoma2.getText().toString());
			    maps.put("bill[pay_amount]",jifeijinge2.getText().toString());
			    Encrypt.setMap(maps,"ml_api","bill","utilities_submit");
			    Futil.xutils("https://api.example/", maps, handler, -70);
		}else{
			 ToastUtil.show("无网络");
		}
	}
	
	/**
	 * Same request for page 3 with reply code -71; the key insertion order differs from the other
	 * two, which a HashMap does not preserve anyway.
	 */
	public void xutils3(){
		if(Futil.isNetworkConnected()){
			 HashMap<String,String> maps=new HashMap<>();
			    maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			    maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			    maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
			    maps.put("bill[community_id]",community_id);
			    maps.put("bill[room_id]",room_id);
			    maps.put("bill[bill_no]",jifeihaoma3.getText().toString());
			    maps.put("bill[pay_amount]",jifeijinge3.getText().toString());
			    Encrypt.setMap(maps,"ml_api","bill","utilities_submit");
			    Futil.xutils("https://api.example/", maps, handler, -71);
		}else{
			 ToastUtil.show("无网络");
		}
	}

	 /**
	  * Requests the selected room's details, tagged -68. No save_token is sent, but the reply
	  * supplies a new one that the bill submits then use.
	  */
	 public void xutils() {
	    	if(Futil.isNetworkConnected()){
	    	  HashMap<String,String> maps=new HashMap<>();
		          maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		          maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		          maps.put("room_id",room_id);
		          Encrypt.setMap(maps,"ml_api","user","get_room_info");
		        Futil.xutils("https://api.example/", maps, handler, -68);
	    	}else{
	    		ToastUtil.show("无网络");
	    	}
	}
	 
	
	/**
	 * Routes each network reply by the what code given to Futil.xutils. Every branch except -10000
	 * dismisses the progress dialog before parsing, so a JSONException still leaves the dialog
	 * closed.
	 */
	Handler handler=new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==-68){
				JSONObject object = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					// state is read as an int and turned into a string for comparison; a missing
					// or non-numeric state throws JSONException, which is logged and leaves the
					// screen unchanged.
					String state = "" + object.getInt("state");
					if (state.equals("1")) {
						JSONObject obj = object.getJSONObject("return_data");
						JSONObject jsonObject = obj.getJSONObject("room_data");
					    if(!TextUtils.isEmpty(jsonObject.toString())){
								name.setText(jsonObject.getString("owner_name"));
								address.setText(jsonObject.getString("room_address"));
					    }else{
					    	ToastUtil.show("没有该房间的信息");
					    }
					    // Saves the token returned with the room details so the next bill submit
					    // sends it.
					    SharedPreUtils.putString("save_token", obj.getString("save_token"), context);
        				
					} else {
						ToastUtil.show(object.getString("return_data"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what==-69){
				JSONObject object = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String state = "" + object.getInt("state");
					// On success the bill id in return_data, the saved amount and the invoice
					// object go to JiaofeiActivity4, and this screen closes.
					if (state.equals("1")) {
						ToastUtil.show("提交成功");	
						startActivity(new Intent(context,JiaofeiActivity4.class).putExtra("bills_id", object.getString("return_data")).putExtra("amount", amount).putExtra("invoice", invoice));
						finish();
					} else if(state.equals("4")){
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					}else{
						ToastUtil.show(object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what==-70){
				JSONObject object = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String state = "" + object.getInt("state");
					if (state.equals("1")) {
					} else if(state.equals("4")){
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					}else{
						ToastUtil.show(object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what==-71){
				JSONObject object = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String state = "" + object.getInt("state");
					if (state.equals("1")) {
					} else if(state.equals("4")){
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					}else{
						ToastUtil.show(object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}else if(msg.what==-10000){
				JSONObject object=(JSONObject) msg.obj;
	        	try {
					String state = ""+object.getInt("state");
					if(state.equals("1")){
						JSONObject obj=object.getJSONObject("return_data");
						SharedPreUtils.putString("save_token", obj.getString("save_token"), context);
                     
					}
				} catch (JSONException e) {
				
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Collects the invoice form results and is passed whole to the payment screen. The setters run
	 * only for values the form returned, so choosing "N" later keeps any type, title or contact
	 * set by an earlier choice.
	 */
	Invoice invoice=new Invoice();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns only a room id; its community id is read from the first DAO record
		// for that room before the room details are fetched again.
		if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {
			try {
				room_id = data.getStringExtra("room_id");
				community_id=Cdao.getall(room_id).get(0).getCommunity_id();
				xutils();
				if(Futil.isNetworkConnected()){
					dialog.show();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else if(resultCode == Activity.RESULT_OK&&requestCode==102){
			is_need_invoice = data.getStringExtra("is_need_invoice");
			invoice.setIs_need_invoice(is_need_invoice);
			if(is_need_invoice.equals("N")){
				if(viewPager.getCurrentItem()==0){
					fapiao1.setText("不需要发票");
				}else if(viewPager.getCurrentItem()==1){
					fapiao2.setText("不需要发票");
				}else if(viewPager.getCurrentItem()==2){
					fapiao3.setText("不需要发票");
				}
			}else{
				if(viewPager.getCurrentItem()==0){
					fapiao1.setText("需要发票");
				}else if(viewPager.getCurrentItem()==1){
					fapiao2.setText("需要发票");
				}else if(viewPager.getCurrentItem()==2){
					fapiao3.setText("需要发票");
				}
				invoice_type = data.getStringExtra("invoice_type");
				invoice.setInvoice_type(invoice_type);
				invoice_title = data.getStringExtra("invoice_title");
				invoice.setInvoice_title(invoice_title);
				contacts = data.getStringExtra("contacts");
				invoice.setContacts(contacts);
				telephone = data.getStringExtra("telephone");
				invoice.setTelephone(telephone);
				delivery_way = data.getStringExtra("delivery_way");
				invoice.setDelivery_way(delivery_way);
				// Door delivery stores a delivery time and courier stores an address id; any other
				// delivery way stores neither.
				if(delivery_way.equals("送票上门")){
				delivery_time = data.getStringExtra("delivery_time");
				invoice.setDelivery_time(delivery_time);
				}else if(delivery_way.equals("快递")){
				address_id = data.getStringExtra("address_id");
				invoice.setAddress_id(address_id);
				}
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
