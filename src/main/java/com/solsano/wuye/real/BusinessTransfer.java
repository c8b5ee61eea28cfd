/*
 * Screen for filling in a listing: back closes it, baocun opens SelectPublicationCategory, and the
 * two option rows act as a pair, each tap giving its own icon ios_11x_03 and the other icon
 * ios_011x_03. Tapping desc opens RentDesc with request code 0 and shows the text it returns.
 * Tapping shangchuan shows a RealEstatePopupWindow whose buttons start the camera or the gallery.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class BusinessTransfer extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView baocun;
	private  LinearLayout lear_geren;
	private ImageView img_geren;
	private  LinearLayout lear_zhongjie;
	private ImageView img_zhongjie;
	private ImageView shangchuan;
	private RealEstatePopupWindow menuWindow;
	private TextView desc;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_business_transfer);
		initView();
		initListerner();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0, the RentDesc result, is read here, and its "aaa" extra replaces the desc
		// text; camera (1) and gallery (2) results are not read in this method.
		if (requestCode==0&&resultCode==RESULT_OK){
			String shus = data.getExtras().getString("aaa");
			desc.setText(shus);
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		baocun = (TextView) findViewById(R.id.baocun);
		lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
		img_geren = (ImageView) findViewById(R.id.img_geren);
		lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
		img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
		shangchuan = (ImageView) findViewById(R.id.shangchuan);
		desc = (TextView) findViewById(R.id.desc);
	}
	/**
	 * All six views route to onClick below. img_geren and img_zhongjie get no listener of their
	 * own, so they change only through taps on their rows.
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		lear_geren.setOnClickListener(this);
		lear_zhongjie.setOnClickListener(this);
		shangchuan.setOnClickListener(this);
		desc.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.baocun:
            startActivity(new Intent(BusinessTransfer.this,SelectPublicationCategory.class));
            break;
          case R.id.desc:
              Intent intent = new Intent();
              intent.setClass(BusinessTransfer.this, RentDesc.class);
              Bundle bundle = new Bundle();
              // The bundle is empty, so this intent carries no data to RentDesc.
              intent.putExtras(bundle);
              this.startActivityForResult(intent,0);
              break;
        case R.id.lear_geren:
            img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
            img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
            break;
        case R.id.lear_zhongjie:
            img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
            img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
            break;
          case R.id.shangchuan:
              // A new popup is built on every tap and stored in menuWindow, which itemsOnClick
              // dismisses; it is shown at the bottom centre, anchored on the R.id.main view.
              menuWindow = new RealEstatePopupWindow(this,itemsOnClick);
              //显示窗口
              menuWindow.showAtLocation(BusinessTransfer.this.findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
              break;
        default:
            break;
    }
		
	}

	
	/**
	 * Handles the popup's buttons. The window is dismissed first, then request code 1 starts image
	 * capture and request code 2 opens a picker over external images.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
	
		public void onClick(View v) {
	
			menuWindow.dismiss();	
	        switch (v.getId()) {
	        case R.id.btn_take_photo:
	        	//照相
	        	Intent intent = new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent,1); 
	            break;
	        case R.id.btn_pick_photo:
	        	//图库选取
	        	  Intent i = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	 	          startActivityForResult(i, 2);
	            break;
	        default:
	            break;
	        }
	
	}
	};
}
