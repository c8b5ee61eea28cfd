// Stand-in for ImageSelector (com.yuyh.library.imgsel): a grid of the device's images to pick from; the picked paths come back in the extra "result".
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImgSelActivity extends Activity {

    private static ImgSelConfig sConfig;
    private final ArrayList<String> mPicked = new ArrayList<>();
    private ImgSelConfig mConfig;
    private Button mOk;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        sConfig = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = sConfig != null ? sConfig : new ImgSelConfig.Builder(this, null).build();
        if (mConfig.rememberSelected) {
            mPicked.addAll(Constant.imageList);
        }
        if (Build.VERSION.SDK_INT >= 21 && mConfig.statusBarColor != 0) {
            getWindow().setStatusBarColor(mConfig.statusBarColor);
        }
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mConfig.titleBgColor);
        bar.setPadding(pad, pad, pad, pad);
        ImageView back = new ImageView(this);
        if (mConfig.backResId != 0) {
            back.setImageResource(mConfig.backResId);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(3 * pad, 3 * pad));
        TextView title = new TextView(this);
        title.setText(mConfig.title);
        title.setTextColor(mConfig.titleColor);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mOk = new Button(this);
        mOk.setTextColor(mConfig.btnTextColor);
        mOk.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bar.addView(mOk);
        root.addView(bar);
        final ArrayList<String> images = new ArrayList<>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            c.close();
        }
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                iv.setLayoutParams(new AdapterView.LayoutParams(cell, cell));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = getItem(position);
                if (mConfig.loader != null) {
                    mConfig.loader.displayImage(getContext(), path, iv);
                }
                iv.setAlpha(mPicked.contains(path) ? 0.4f : 1f);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (!mConfig.multiSelect) {
                    mPicked.clear();
                    // The crop is always a fixed centre cut with no user step. The library instead
                    // hands the image to the system crop screen, where the user chooses the area.
                    mPicked.add(mConfig.needCrop ? crop(path) : path);
                    done();
                } else if (!mPicked.remove(path) && mPicked.size() < mConfig.maxNum) {
                    // Picks live only in mPicked and are never written back to Constant.imageList.
                    // The library keeps that shared list as the live selection, so remembering
                    // picks here depends on the app copying the result into it.
                    mPicked.add(path);
                }
                count();
                grid.invalidateViews();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        count();
    }

    private void count() {
        mOk.setText("确定(" + mPicked.size() + "/" + mConfig.maxNum + ")");
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", mPicked));
        finish();
    }

    /** Centre-cuts the image to the aspect ratio and scales it to the output size; a copy in the cache folder. */
    private String crop(String path) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return path;
        }
        float ratio = mConfig.aspectX / (float) mConfig.aspectY;
        int w = src.getWidth(), h = src.getHeight();
        if (w > h * ratio) {
            w = (int) (h * ratio);
        } else {
            h = (int) (w / ratio);
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        Bitmap out = Bitmap.createScaledBitmap(cut, mConfig.outputX, mConfig.outputY, true);
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream os = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return file.getPath();
        } catch (Exception e) {
            return path;
        }
    }
}
