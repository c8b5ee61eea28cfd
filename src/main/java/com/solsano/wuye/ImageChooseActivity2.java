/*
 * Lets the user pick images, up to a limit, from a list passed in the intent and hands the picks
 * back through setResult. onCreate reads the extras and falls back to defaults, initView binds
 * ImageGridAdapter to the grid, and initListener toggles an item's isSelected flag and its entry
 * in selectedImgs on each tap.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsano.adapter.ImageGridAdapter;
import com.solsano.bean.bean.ImageItem;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity2 extends Activity {
    private ImageView back;
    private TextView tv_sure;
    private GridView mGridView;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private ImageGridAdapter mAdapter;
    private String mBucketName;
    /**
     * Current picks keyed by imageId, so two items with the same id count as one.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    private int availableSize;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        intent = getIntent();
        // A missing image_list extra gives an empty grid instead of a null list.
        mDataList = (List<ImageItem>) intent.getSerializableExtra("image_list");
        if (null == mDataList) {
            mDataList = new ArrayList<ImageItem>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        // Maximum number of picks; 6 when the caller passes none.
        availableSize = getIntent().getIntExtra("can_add_image_size", 6);
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView
                .setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity2.this, mDataList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // tv_sure starts hidden, so with this setup a result is returned by tapping an item.
        tv_sure.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so the caller's other extras come back along with
                // the replaced image_list.
                intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 判断是否已经超过最大值了
                ImageItem item = mDataList.get(position);
                if (item.isSelected) {// 是选中状态了话，点击后则取消选中
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    // At the limit a new pick is refused with a toast and the activity stays open;
                    // for example, with availableSize 6 and six picked, a seventh tap only shows
                    // the message.
                    if (selectedImgs.size() >= availableSize) {
                        Toast.makeText(
                                ImageChooseActivity2.this,
                                "最多选择" + availableSize + "张图片",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        item.isSelected = true;
                        selectedImgs.put(item.imageId, item);
                    }
                }
                // Every accepted tap, select or deselect, returns the whole current selection and
                // closes the screen.
                intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
                setResult(RESULT_OK, intent);
                finish();
                mAdapter.notifyDataSetChanged();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
