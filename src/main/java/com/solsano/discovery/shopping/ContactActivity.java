/*
 * Shows the locally stored contacts in a list and returns the one the user confirms. onResume
 * reloads the list from ContactsDao each time the screen comes to the front. Tapping a row records
 * it and shows a yes/cancel popup built from select_contact. Pressing yes sends the contact's name
 * and phone back with RESULT_OK.
 */
package com.solsano.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.adapter.Contact2Adapter;
import com.solsano.bean.ContactsDao;
import com.solsano.bean.DBbean.Contact;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	ListView lv;
	ContactsDao Cdao ;
	
	/**
	 * Shared with Contact2Adapter, so it is cleared and refilled in place rather than replaced.
	 */
	List<Contact> contacts;
	Contact  con = null;
	Contact2Adapter adapter;
	TextView text;
	View Select;
	/**
	 * False until the first tap; after that, taps reopen the existing menuWindow instead of
	 * calling showPopwindow again.
	 */
	boolean isshow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		Cdao = new ContactsDao(this);
		contacts = new ArrayList<Contact>();
		setupview();
		
	}
	
	
	
	public void setupview(){
		getLayoutInflater();
		// The popup view is inflated once here and reused for every tap; its text view shows the
		// tapped contact's name.
		Select = LayoutInflater.from(this).inflate(R.layout.select_contact, null);//获取对话框视图
		text = (TextView) Select.findViewById(io.rong.imlib.R.id.text);
		Select.findViewById(R.id.dialog_yes).setOnClickListener(this);
		Select.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		
		lv = (ListView)findViewById(R.id.lv_contact);
		lv.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		adapter = new Contact2Adapter(this,contacts);
		lv.setAdapter(adapter);
	}
	
	
	@Override
	protected  void onResume() {
		// Clearing before adding keeps contacts from appearing twice after returning to this
		// screen.
		contacts.clear();
		contacts.addAll(Cdao.getContacts());
		adapter.notifyDataSetChanged();
		super.onResume();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.dialog_cancle:
			if(menuWindow.isShowing()){
			menuWindow.dismiss();
			isshow =true;
				}
			break;
		case R.id.dialog_yes:
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
				menuWindow = null;
			}
			if(con != null){
				Intent intent = new Intent();
				intent.putExtra("contact_name", con.getDisplayName());
				intent.putExtra("contact_phone", con.getNumber());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				ToastUtil.show("您没有选中联系人");
			}
			break;
		default:
			break;
		}
		
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		text.setText(contacts.get(position).getDisplayName());
		con=contacts.get(position);
		if(!isshow){
			showPopwindow(Select); 
			isshow =true;
		}else{
			menuWindow.show();
		}		
	}

}
