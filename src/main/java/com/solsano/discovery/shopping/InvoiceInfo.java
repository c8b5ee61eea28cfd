/*
 * Collects invoice choices for an order and hands them back to the calling activity. Tapping one
 * of three mode tabs sets invoiceMode and shows or hides the llRoot section. Tapping one of two
 * content rows sets invoiceContent. Both fields are read only when the wancheng view is pressed,
 * which returns mode, content and title under result code 509, after requiring a non-blank title
 * whenever llRoot is visible. init must run before initListerner, since the listeners attach to
 * the views init looks up.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;

public class InvoiceInfo extends Activity implements View.OnClickListener {
	private TextView back,wancheng,tvUnwanted,tvPaper,tvVATInvoice;
	private ImageView lvOffice,lvGift;
	private LinearLayout llRoot,llOffice,llGift;
	private EditText etInvoiceTitle;
	/**
	 * These defaults match the title section that init hides, so finishing without any tap returns
	 * the first mode string and the office content string.
	 */
	private String invoiceMode="不开发票",invoiceContent="办公用品";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_invoice_information);
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		tvUnwanted.setOnClickListener(this);
		tvPaper.setOnClickListener(this);
		tvVATInvoice.setOnClickListener(this);
		llOffice.setOnClickListener(this);
		llGift.setOnClickListener(this);
	}

	private void init() {
		back=(TextView)findViewById(R.id.back);
		wancheng=(TextView)findViewById(R.id.wancheng);
		tvUnwanted=(TextView)findViewById(R.id.tv_unwanted);
		tvPaper=(TextView)findViewById(R.id.tv_paper);
		tvVATInvoice=(TextView)findViewById(R.id.tv_VATInvoice);
		llRoot=(LinearLayout)findViewById(R.id.ll_root);
		etInvoiceTitle=(EditText)findViewById(R.id.et_invoiceTitle);
		lvOffice=(ImageView)findViewById(R.id.lv_office);
		lvGift=(ImageView)findViewById(R.id.lv_gift);
		llOffice=(LinearLayout)findViewById(R.id.ll_office);
		llGift=(LinearLayout)findViewById(R.id.ll_gift);
		// Hidden at start to fit the default mode; the finish branch below uses this visibility to
		// decide whether a title is required.
		llRoot.setVisibility(View.GONE);
	}
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.back:
		finish();
		break;
	case R.id.wancheng:
		// A title that trims to empty, such as three spaces, shows the error and keeps the screen
		// open; a valid title is still sent untrimmed.
		if(llRoot.getVisibility()==View.VISIBLE){
			if(!etInvoiceTitle.getText().toString().trim().isEmpty()){
				Intent intent=new Intent();
				intent.putExtra("invoiceMode", invoiceMode);
				intent.putExtra("invoiceContent", invoiceContent);
				intent.putExtra("invoiceTitle", etInvoiceTitle.getText().toString());
				// The caller must match this exact code, 509, rather than RESULT_OK, to read the
				// three extras.
				setResult(509, intent);
				finish();
			}else{
				Futil.showErrorMessage(this, "请输入发票抬头");
			}
		}else if(llRoot.getVisibility()==View.GONE){
			Intent intent=new Intent();
			intent.putExtra("invoiceMode", invoiceMode);
			intent.putExtra("invoiceContent", invoiceContent);
			intent.putExtra("invoiceTitle", etInvoiceTitle.getText().toString());
			setResult(509, intent);
			finish();
		}
		
		break;
	// Each mode case sets invoiceMode, toggles llRoot and restyles all three tabs, so only the
	// tapped one carries the #FD210A text colour and the _red border.
	case R.id.tv_unwanted://不开发票

		invoiceMode="不开发票";
		llRoot.setVisibility(View.GONE);
		tvUnwanted.setTextColor(Color.parseColor("#FD210A"));
		tvPaper.setTextColor(Color.parseColor("#88121212"));
		tvVATInvoice.setTextColor(Color.parseColor("#88121212"));
		tvUnwanted.setBackgroundResource(R.drawable.textview_border_red);
		tvPaper.setBackgroundResource(R.drawable.textview_border);
		tvVATInvoice.setBackgroundResource(R.drawable.textview_border);
		break;
	case R.id.tv_paper: //纸质发票
		llRoot.setVisibility(View.VISIBLE);

		invoiceMode="纸质发票";
		tvUnwanted.setTextColor(Color.parseColor("#88121212"));
		tvPaper.setTextColor(Color.parseColor("#FD210A"));
		tvVATInvoice.setTextColor(Color.parseColor("#88121212"));
		tvUnwanted.setBackgroundResource(R.drawable.textview_border);
		tvPaper.setBackgroundResource(R.drawable.textview_border_red);
		tvVATInvoice.setBackgroundResource(R.drawable.textview_border);
		break;
	case R.id.tv_VATInvoice://增值税发票
		llRoot.setVisibility(View.VISIBLE);
		invoiceMode="增值税发票";
		tvUnwanted.setTextColor(Color.parseColor("#88121212"));
		tvPaper.setTextColor(Color.parseColor("#88121212"));
		tvVATInvoice.setTextColor(Color.parseColor("#FD210A"));
		tvUnwanted.setBackgroundResource(R.drawable.textview_border);
		tvPaper.setBackgroundResource(R.drawable.textview_border);
		tvVATInvoice.setBackgroundResource(R.drawable.textview_border_red);
		break;
	// The two rows swap the same pair of drawables, so the chosen row shows dgh1x_88 and the other
	// shows gw1x_32.
	case R.id.ll_office:
		invoiceContent="办公用品";
		lvOffice.setImageResource(R.drawable.dgh1x_88);
		lvGift.setImageResource(R.drawable.gw1x_32);
		break;
	case R.id.ll_gift:
		invoiceContent="礼品";
		lvOffice.setImageResource(R.drawable.gw1x_32);
		lvGift.setImageResource(R.drawable.dgh1x_88);
		break;
	}
}
}
