/*
 * Builds its layout in code: a description box above a four-column grid of picked pictures
 * followed by an add tile. Typing writes straight into the static content field, and the grid
 * reads and edits the static images list, so the draft outlives this fragment and its views.
 * Tapping the add tile opens ImgSelActivity for the remaining slots, and onActivityResult
 * compresses the returned files and adds them; tapping a picture asks before removing it. copy()
 * is also used by videoFragment to turn a picked URI into a cache file.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solsano.util.ToastUtil;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * Text and pictures of a report (up to 9, picked with ImgSelActivity and compressed with Luban; tap
 * one to remove it). Like
 * VoiceFragment, the draft lives in static fields that the hosting screen reads and clears.
 */
public class writtenWordsFragment extends Fragment {
    private static final int MAX_IMAGES = 9;
    private static final int PICK_IMAGE = 1;
    public static String content = "";
    public static List<File> images;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created only once and then kept; reopening the fragment shows whatever the
        // hosting screen has not yet cleared.
        if (images == null) {
            images = new ArrayList<File>();
        }
        float density = getResources().getDisplayMetrics().density;
        // Cells are 72 dp square; at density 3.0 that is 216 px, with 36 px of outer padding and
        // 27 px between grid rows.
        final int size = (int) (72 * density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(size / 6, size / 6, size / 6, size / 6);
        EditText editText = new EditText(getActivity());
        editText.setHint("请描述您要反映的问题");
        editText.setTextSize(14);
        editText.setGravity(Gravity.TOP);
        editText.setMinLines(4);
        editText.setBackgroundColor(Color.WHITE);
        // The text is restored before the watcher is attached, so setting it here does not write
        // back into content.
        editText.setText(content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
            }
        });
        root.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(size / 8);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than there are pictures, for the add tile, but never more than
                // nine: 3 pictures give 4 cells, 8 give 9 with the last one adding, and 9 give 9
                // with no add tile.
                return Math.min(images.size() + 1, MAX_IMAGES);
            }

            @Override
            public Object getItem(int position) {
                return position < images.size() ? images.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh ImageView is made for every cell and convertView is ignored, so no
                // earlier picture can show through a reused view.
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (position < images.size()) {
                    Glide.with(writtenWordsFragment.this).load(images.get(position)).into(imageView);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setBackgroundColor(0xFFEEEEEE);
                    imageView.setImageResource(android.R.drawable.ic_input_add);
                }
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position >= images.size()) {
                    // maxNum limits this pick to the free slots: with 5 pictures at most 4 more
                    // can be chosen, so the total stays within nine.
                    ImgSelActivity.startActivity(writtenWordsFragment.this, new ImgSelConfig.Builder(getActivity(), LOADER)
                            .multiSelect(true).rememberSelected(false).maxNum(MAX_IMAGES - images.size()).title("图片").build(), PICK_IMAGE);
                    return;
                }
                new AlertDialog.Builder(getActivity()).setMessage("删除这张图片？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by index, using the position captured when the dialog
                                // was opened.
                                images.remove(position);
                                // The grid holds no copy of the list, so it must be told to redraw
                                // after each change; this also brings back the add tile once the
                                // count drops below nine.
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<File> picked = new ArrayList<File>();
        // The picker's paths arrive as a string list under "result" and are wrapped as File
        // objects for Luban.
        for (String path : data.getStringArrayListExtra("result")) {
            picked.add(new File(path));
        }
        if (picked.isEmpty()) {
            return;
        }
        // compressed copies are uploaded, as YanshouActivity does with its photos
        Luban.compress(getActivity(), picked).putGear(3).launch(new OnMultiCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<File> fileList) {
                // Runs once the whole batch is compressed; the compressed files, not the
                // originals, join the draft.
                images.addAll(fileList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("图片读取失败");
            }
        });
    }

    /**
     * Used by ImgSelActivity to draw each thumbnail in its picker, loading the path with Glide,
     * center-cropped.
     */
    private static final ImageLoader LOADER = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    };

    /** Copies the picked content into a new file in the app's cache; null when it cannot be read. */
    static File copy(Context context, Uri uri, String suffix) {
        // Names the file after the current time in milliseconds plus the suffix, so a video
        // becomes <millis>.mp4 in the cache directory.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + suffix);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
