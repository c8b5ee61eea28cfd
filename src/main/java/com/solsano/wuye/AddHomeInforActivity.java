/*
 * Form screen for a house's area, unit price, layout, building type, floor and building age. When
 * the launching Intent carries a parcelable "data" extra, the fields are prefilled from it.
 * Submitting puts each field's text into the result Intent and finishes with result code 521. The
 * back icon finishes without setting a result.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solsano.bean.bean.HouseAllFragmentBean;
import com.solsano.tyzx.R;

public class AddHomeInforActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private EditText etArea,etPrice,etHouseLayout,etHouseMode,etHouseHeight,etHouseYear;
    private ImageView ivDelete;
    private HouseAllFragmentBean.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addhomeinfor_activity);
        // init must run before initData, because initData writes into the EditText fields that
        // init looks up.
        init();
        setListener();
        initData();

    }

    private void initData() {
        // Without the extra, data stays null and every field keeps the text it has from the
        // layout.
        data = getIntent().getParcelableExtra("data");
        if(data != null){
            etArea.setText(data.getArea());
            etPrice.setText(data.getUnit_price());
            etHouseLayout.setText(data.getHousing_type());
            etHouseMode.setText(data.getBuilding_type());
            etHouseHeight.setText(data.getFloor());
            etHouseYear.setText(data.getBuilding_age());
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        etArea = (EditText) findViewById(R.id.et_area);
        etPrice = (EditText) findViewById(R.id.et_price);
        etHouseLayout = (EditText) findViewById(R.id.et_house_layout);
        etHouseMode = (EditText) findViewById(R.id.et_house_mode);
        etHouseHeight = (EditText) findViewById(R.id.et_house_height);
        etHouseYear = (EditText) findViewById(R.id.et_house_year);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        // The delete icon from the layout is hidden and is given no click listener here.
        ivDelete.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:
                Intent intent = new Intent();
                // Each field goes back as its raw text, an empty string if left blank, under keys
                // such as "Area" and "Price"; nothing is validated or parsed here.
                intent.putExtra("Area",etArea.getText().toString());
                intent.putExtra("Price",etPrice.getText().toString());
                intent.putExtra("HouseLayout",etHouseLayout.getText().toString());
                intent.putExtra("HouseMode",etHouseMode.getText().toString());
                intent.putExtra("HouseHeight",etHouseHeight.getText().toString());
                intent.putExtra("HouseYear",etHouseYear.getText().toString());
                // 521 is the result code the launching activity receives in onActivityResult.
                setResult(521,intent);
                finish();
                break;
        }
    }
}
