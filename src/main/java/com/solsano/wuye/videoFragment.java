/*
 * Builds its whole layout in code, with no XML: a square preview, a hint line and a player stacked
 * vertically. A tap on the empty preview runs choose(), which starts the camera or gallery for a
 * result. onActivityResult copies the returned clip into the cache, writes a JPEG thumbnail beside
 * it and calls showVideo() to redraw. Deleting clears both static fields and redraws the same way,
 * so showVideo() is the one place that maps the static state onto the views.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.cutvideo.MyVideoView;
import com.solsano.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Video of a report: shot with the camera (up to 15 s) or picked from the gallery; tap the
 * preview to remove it; the clip plays in a MyVideoView below. videoFile is the video and
 * video_path its preview picture, static like
 * VoiceFragment's draft.
 */
public class videoFragment extends Fragment {
    private static final int PICK_VIDEO = 1;
    public static File videoFile;
    public static String video_path;
    private ImageView preview;
    private TextView hint;
    private MyVideoView player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preview is 120 dp square; at density 2.0 that is 240 px, which gives 24 px of hint
        // padding and a 480 px tall player.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        preview = new ImageView(getActivity());
        preview.setBackgroundColor(0xFFEEEEEE);
        root.addView(preview, new LinearLayout.LayoutParams(size, size));
        hint = new TextView(getActivity());
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, size / 10, 0, 0);
        root.addView(hint);
        player = new MyVideoView(getActivity());
        root.addView(player, new LinearLayout.LayoutParams(-1, size * 2));
        player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP toggles play and pause, so one tap switches once. Returning true
                // for every event, including ACTION_DOWN, is what keeps the rest of the gesture,
                // and so the ACTION_UP, coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                return true;
            }
        });
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoFile alone decides what a tap does: with no clip the tap adds one,
                // otherwise it asks before removing the clip.
                if (videoFile == null) {
                    choose();
                } else {
                    new AlertDialog.Builder(getActivity()).setMessage("删除这段视频？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the static references are cleared; the copied clip and
                                    // its thumbnail stay in the cache directory.
                                    videoFile = null;
                                    video_path = null;
                                    showVideo();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
        showVideo();
        return root;
    }

    private void choose() {
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"拍摄视频", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 records with the camera, capped at 15 seconds, with quality
                        // extra 0 asking for low quality; any other choice opens a picker for any
                        // video type.
                        Intent intent = which == 0
                                ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
                                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                                : new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
                        startActivityForResult(intent, PICK_VIDEO);
                    }
                }).show();
    }

    private void showVideo() {
        if (videoFile == null) {
            preview.setScaleType(ImageView.ScaleType.CENTER);
            preview.setImageResource(android.R.drawable.ic_menu_camera);
            hint.setText("点击添加视频");
            player.setVisibility(View.GONE);
        } else {
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // video_path is null when no thumbnail could be made, which leaves the preview empty
            // on its grey background.
            preview.setImageURI(video_path == null ? null : android.net.Uri.fromFile(new File(video_path)));
            hint.setText("点击删除视频，点击下方播放");
            player.setVisibility(View.VISIBLE);
            player.setVideoPath(videoFile.getPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a content URI leaves the
        // current clip untouched.
        if (requestCode != PICK_VIDEO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The content is copied into the app cache with the .mp4 suffix whatever its real format,
        // so later code deals with a plain file path.
        File file = writtenWordsFragment.copy(getActivity(), data.getData(), ".mp4");
        if (file == null) {
            ToastUtil.show("视频读取失败");
            return;
        }
        videoFile = file;
        // Reset first, so that a failed thumbnail never leaves the previous clip's picture paired
        // with the new clip.
        video_path = null;
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb != null) {
            // The thumbnail sits next to the copy under the same name ending in .jpg, for example
            // <cache>/<millis>.jpg beside <cache>/<millis>.mp4.
            File image = new File(file.getPath().replace(".mp4", ".jpg"));
            try {
                FileOutputStream out = new FileOutputStream(image);
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                video_path = image.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showVideo();
    }
}
