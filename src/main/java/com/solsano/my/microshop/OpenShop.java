/*
 * Hosts the shop-opening form, whose rows lead to the ID and license upload, business hours and
 * receiving address screens. The service-category row opens a dialog in place. The home-visit icon
 * is a two-state toggle whose state lives only in isChanged, so it starts from false whenever the
 * activity is created. All clicks funnel through one onClick switch wired in initListerner.
 */
package com.solsano.my.microshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.R;

/** 开店界面
 */
public class OpenShop extends Activity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout idcards,yingyeshijian,fuwuleibie,addr;
    private ImageView shangmen;
    /**
     * Found only inside the service-category dialog, so it is null until that dialog has been
     * opened once.
     */
    private TextView quxiao;
    private Dialog selectDialog;
    /**
     * False means the next tap shows ico41; true means the next tap shows ico41h.
     */
    boolean  isChanged=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_micro_shop_open);
        initView();
        initListerner();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        idcards= (RelativeLayout) findViewById(R.id.idcards);//身份证营业执照上传
        yingyeshijian= (RelativeLayout) findViewById(R.id.yingyeshijian);//营业时间
        fuwuleibie= (RelativeLayout) findViewById(R.id.fuwuleibie);//服务类别
        shangmen= (ImageView) findViewById(R.id.shangmen);//是否上门
        addr= (RelativeLayout) findViewById(R.id.addr);//收货地址
    }
    private void initListerner() {
        back.setOnClickListener(this);
        idcards.setOnClickListener(this);
        yingyeshijian.setOnClickListener(this);
        fuwuleibie.setOnClickListener(this);
        shangmen.setOnClickListener(this);
        addr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addr://收货地址
                startActivity(new Intent(OpenShop.this,ReceivingAddress.class));
                break;
            case R.id.yingyeshijian://营业时间
                startActivity(new Intent(OpenShop.this,BusinessHours.class));
                break;
            case R.id.idcards://身份证营业执照上传
                startActivity(new Intent(OpenShop.this,IDCardBusinessLicenseUpload.class));
                break;
            case R.id.fuwuleibie://服务类别
                // A new dialog is built per click and stored in selectDialog, which the cancel
                // listener reads when tapped, dismissing the most recently built dialog.
                selectDialog=new Dialog(OpenShop.this,R.style.pn_dialog);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.my_micro_service_category);
                //取消
                quxiao= (TextView) selectDialog.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
            case R.id.shangmen://是否上门
                if (v == shangmen) {
                    // The image is chosen from the current flag and then the flag flips: the first
                    // tap shows ico41 and sets it true, and the second shows ico41h and sets it
                    // false.
                    if (isChanged) {
                        shangmen.setImageDrawable(getResources().getDrawable(
                                R.drawable.ico41h));
                    } else {
                        shangmen.setImageDrawable(getResources().getDrawable(
                                R.drawable.ico41));
                    }
                    isChanged = !isChanged;
                }
                break;
        }
    }
}
