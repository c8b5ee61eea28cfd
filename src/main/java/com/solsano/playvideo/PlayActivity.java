/*
 * Full-screen video player. goToVideoPlayer packs the video and image URLs into an Intent, and
 * onCreate plays the video URL in a MyVideoView with a standard MediaController.
 */
package com.solsano.playvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import com.solsano.cutvideo.MyVideoView;
import com.solsano.tyzx.R;

/**
 * 全屏播放一段视频（投诉、表扬、报修里的视频）
 */
public class PlayActivity extends Activity {

    public static void goToVideoPlayer(Context context, View view, String videoUrl, String imgUrl) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("video", videoUrl);
        intent.putExtra("img", imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        MyVideoView video = (MyVideoView) findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        // A missing video extra would pass null to Uri.parse, which throws, so the extra must
        // always be set, as goToVideoPlayer does.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        video.start();
    }
}
