/*
 * Shows the details of one complaint fetched from the server and lets the user play its voice
 * clip, open its video or images, and go on to rate it. onCreate sets up one shared MediaPlayer
 * and its listeners and binds the views. initData then sends a request keyed by the intent's
 * feedback_id, and the JSON reply comes back to mHandler under code -237, where formatView renders
 * it. Tapping the voice row toggles that player together with an AnimationDrawable, while onPause
 * and onDestroy reset and release the player. When the rating screen, started under request 100,
 * returns RESULT_OK, this screen hands its "pos" extra back to its own caller and closes.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.adapter.ComplaintHistoryAdapter;
import com.solsano.adapter.ImageThreeAdapter1;
import com.solsano.bean.bean.Feedback;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;
import com.solsano.wuye.bean.FeedbackHistoryBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTiTle;
    private Context mContext;
    private RecyclerView mImgList;
    private RecyclerView mImgList1;
    private View mVoice;
    private ImageView mAmin;
    private AnimationDrawable mDrawable;
    private TextView mVoice_time;
    /**
     * URL of the first voice entry in ivv_json; stays null until formatView finds one.
     */
    private String mVoiceString;
    private TextView mName;
    private MyDialog mMyDialog;
    private Handler mHandler;
    /**
     * Taken from the launching intent; sent with the detail request and passed on to the rating
     * screen.
     */
    private String mFeedback_id;
    private TextView mTvRight;
    /**
     * Caller-supplied position, -1 when absent, echoed back in the result after a successful
     * rating.
     */
    private int mPos;
    private View mVideo;
    private String mVideoString;
    private ImageView mVideoImg;
    private RecyclerView mHistory;
    private ComplaintHistoryAdapter mAdapter;
    /**
     * The same list instance backs mAdapter, so formatView appends to it in place and then
     * notifies the adapter.
     */
    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private SimpleDateFormat mSdf;
    private TextView mHuiFu;
    private TextView mAddress;
    private ImageView mHeader;
    private TextView mContent;
    /**
     * The one player reused for every voice tap; each path ends in reset() so the next
     * setDataSource starts from the idle state.
     */
    private MediaPlayer mediaPlayer;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_complaint );
        mContext = this;
        // Used only to print reply_time after it has been turned from seconds into milliseconds.
        mSdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        mediaPlayer = new MediaPlayer();
        // When the clip ends, the animation stops and the player goes back to idle so the next tap
        // can load a source again.
        mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion( MediaPlayer mp ) {
                if (mDrawable.isRunning()) {
                    mDrawable.stop();
                }
                mediaPlayer.reset();

            }
        } );
        // onClick uses prepareAsync, so playback begins here once the source is ready rather than
        // on the tap itself.
        mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared( MediaPlayer mp ) {
                mp.start();
            }
        } );
        // On error the animation shows its first frame and stops; returning true marks the error
        // as handled, so the completion listener is not called as well.
        mediaPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError( MediaPlayer mp, int what, int extra ) {
                mDrawable.selectDrawable( 0 );
                mDrawable.stop();
                mediaPlayer.reset();
                return true;
            }
        } );
        // initView must come first, because setListener, the player listeners and formatView all
        // use the views and mDrawable it assigns.
        initView();
        setListener();
        // The handler is created before initData because the request names it as the target for
        // the reply.
        mHandler = new Handler( new Handler.Callback() {
            @Override
            public boolean handleMessage( Message msg ) {
                switch (msg.what) {
                    // -237 is the code initData passes with the request, so only the detail reply
                    // arrives here.
                    case -237:
                        // The loading dialog is dismissed whatever the reply's state turns out to
                        // be.
                        mMyDialog.dismiss();
                        JSONObject obj = (JSONObject) msg.obj;
                        String state = obj.optString( "state" );
                        // A state of "1" is rendered and "0" shows the server's message; an empty
                        // state gives a generic data-error toast, and any other value is ignored.
                        if (TextUtils.isEmpty( state )) {
                            ToastUtil.show( "数据错误" );
                        } else {
                            if (state.equals( "1" )) {
                                // formatView's result becomes the callback's return value, and
                                // true tells the Handler that the message has been fully handled.
                                return formatView( obj );
                            } else {
                                if (state.equals( "0" )) {
                                    ToastUtil.show( obj.optString( "return_data" ) );
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        } );
        initData();
        // The dialog is shown only when there is a network, which is the same condition under
        // which initData sends the request.
        mMyDialog = DialogUtils.GetDialog( this );
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
        }
    }

    /**
     * Fills the views from return_data and returns true only when that object is missing, after a
     * toast; otherwise it returns false. Each section shows its view only when its data is
     * present, so absent fields leave the layout's default visibility.
     */
    private boolean formatView( JSONObject obj ) {
        JSONObject object = obj.optJSONObject( "return_data" );
        if (object == null) {
            ToastUtil.show( "数据错误" );
            return true;
        }
        String state = object.optString( "state" );
        // The rating button appears only for these two states ("replied" and "completed"); in
        // every other case it keeps the GONE set in initView.
        if (state.equals( "已回复" ) || state.equals( "已完成" )) {
            mTvRight.setVisibility( View.VISIBLE );
            mTvRight.setText( "评价" );
        }
        String room_info = object.optString( "room_info" );
        if (!TextUtils.isEmpty( room_info )) {
            mAddress.setText( room_info );
        }
        String contact_uname = object.optString( "contact_uname" );
        String is_anonymous = object.optString( "is_anonymous" );
        // An anonymous complaint hides the address even if room_info was just filled in.
        if (is_anonymous.equals( "Y" )) {
            mAddress.setVisibility( View.GONE );
        }
        if (!TextUtils.isEmpty( contact_uname )) {
            mName.setText( contact_uname );
        }
        JSONObject user_info = object.optJSONObject( "user_info" );
        if (user_info != null) {
            String avatar = user_info.optString( "avatar" );
            if (!TextUtils.isEmpty( avatar )) {
                LoadPicture.GlideCacheCircle( this, avatar, mHeader );
            }
        }
        // Reply images use the keys file_ico and file, which go into the bean's images and
        // images_ico, whereas the complaint's own images below use the keys images and images_ico.
        JSONArray replyImages = object.optJSONArray( "reply_images" );
        if (replyImages != null && replyImages.length() > 0) {
            List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> imageslist = new ArrayList<>();
            for (int i = 0; i < replyImages.length(); i++) {
                JSONObject jsonObject = replyImages.optJSONObject( i );
                if (jsonObject != null) {
                    String images = jsonObject.optString( "file_ico" );
                    String images_ico = jsonObject.optString( "file" );
                    Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imagesBean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                    imagesBean.setImages( images );
                    imagesBean.setImages_ico( images_ico );
                    imageslist.add( imagesBean );
                }
            }
            mImgList1.setVisibility( View.VISIBLE );
            ImageThreeAdapter1 imageThreeAdapter = new ImageThreeAdapter1( this, imageslist );
            // Tapping an image opens the pager at that index, passing the list of every bean's
            // images_ico value as the URL extras.
            imageThreeAdapter.setOnclickListent( new ImageThreeAdapter1.ClickListent() {
                @Override
                public void onClick( int pos ) {
                    ArrayList<String> urls2 = new ArrayList<String>();
                    ArrayList<String> urls3 = new ArrayList<String>();
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean i : imageslist) {
                        urls2.add( i.getImages() );
                    }
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean i : imageslist) {
                        urls3.add( i.getImages_ico() );
                    }
                    Intent intent = new Intent( mContext, ImagePagerActivity.class );
                    intent.putExtra( "image_urls", urls3 );
                    intent.putExtra( "image_index", pos );
                    intent.putExtra( "image_urls1", urls3 );
                    mContext.startActivity( intent );
                }
            } );
            mImgList1.setAdapter( imageThreeAdapter );


            // A three-column grid with auto-measure, so the list takes the height of its rows.
            GridLayoutManager layout = new GridLayoutManager( mContext, 3 );
            layout.setAutoMeasureEnabled( true );
            mImgList1.setLayoutManager( layout );
        }
        JSONObject ivv_json = object.optJSONObject( "ivv_json" );
        if (ivv_json != null) {
            JSONArray ivvImages = ivv_json.optJSONArray( "images" );
            if (ivvImages != null && ivvImages.length() > 0) {
                List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> imageslist = new ArrayList<>();
                for (int i = 0; i < ivvImages.length(); i++) {
                    JSONObject jsonObject = ivvImages.optJSONObject( i );
                    if (jsonObject != null) {
                        String images = jsonObject.optString( "images" );
                        String images_ico = jsonObject.optString( "images_ico" );
                        Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imagesBean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                        imagesBean.setImages( images );
                        imagesBean.setImages_ico( images_ico );
                        imageslist.add( imagesBean );
                    }
                }
                mImgList.setVisibility( View.VISIBLE );
                ImageThreeAdapter1 imageThreeAdapter = new ImageThreeAdapter1( this, imageslist );
                // The same tap behaviour as the reply images, built over this list.
                imageThreeAdapter.setOnclickListent( new ImageThreeAdapter1.ClickListent() {
                    @Override
                    public void onClick( int pos ) {
                        ArrayList<String> urls2 = new ArrayList<String>();
                        ArrayList<String> urls3 = new ArrayList<String>();
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean i : imageslist) {
                            urls2.add( i.getImages() );
                        }
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean i : imageslist) {
                            urls3.add( i.getImages_ico() );
                        }
                        Intent intent = new Intent( mContext, ImagePagerActivity.class );
                        intent.putExtra( "image_urls", urls3 );
                        intent.putExtra( "image_index", pos );
                        intent.putExtra( "image_urls1", urls3 );
                        mContext.startActivity( intent );
                    }
                } );
                mImgList.setAdapter( imageThreeAdapter );


                GridLayoutManager layout = new GridLayoutManager( mContext, 3 );
                layout.setAutoMeasureEnabled( true );
                mImgList.setLayoutManager( layout );
            }
            // Only the first voice entry is used, and its length is shown with a trailing double
            // quote, so a voice_time of "15" is displayed as 15".
            JSONArray array = ivv_json.optJSONArray( "voice" );
            if (array != null && array.length() > 0) {
                mVoice.setVisibility( View.VISIBLE );
                JSONObject voice = array.optJSONObject( 0 );
                mVoiceString = voice.optString( "voice" );
                String voice_time = voice.optString( "voice_time" );
                mVoice_time.setText( voice_time + "\"" );
            }
            // Only the first video entry is used; the tap handler later opens its URL, and
            // video_img_ico supplies the thumbnail.
            JSONArray video = ivv_json.optJSONArray( "video" );
            if (video != null && video.length() > 0) {
                JSONObject jsonObject = video.optJSONObject( 0 );
                if (jsonObject != null) {
                    mVideo.setVisibility( View.VISIBLE );
                    mVideoString = jsonObject.optString( "video" );
                    String video_img = jsonObject.optString( "video_img_ico" );
                    LoadPicture.GlideCache( this, video_img, mVideoImg );
                }
            }
        }
        String content = object.optString( "content" );
        if (!TextUtils.isEmpty( content )) {
            mContent.setText( content );
            mContent.setVisibility( View.VISIBLE );
        }

        // The entries are appended to the list shared with mAdapter, so another reply would add to
        // the existing rows rather than replace them.
        JSONArray feedback_history = object.optJSONArray( "feedback_history" );
        if (feedback_history != null && feedback_history.length() > 0) {
            mHistory.setVisibility( View.VISIBLE );
            List<FeedbackHistoryBean> feedbackHistoryBeen = FeedbackHistoryBean.arrayFeedbackHistoryBeanFromData( feedback_history.toString() );
            mFeedbackHistoryBeen.addAll( feedbackHistoryBeen );
            mAdapter.notifyDataSetChanged();
        }
        String reply_time = object.optString( "reply_time" );
        String reply_content = object.optString( "reply_content" );
        if (!TextUtils.isEmpty( reply_content )) {
            mHuiFu.setVisibility( View.VISIBLE );
            if (!TextUtils.isEmpty( reply_time )) {
                // Appending "000" turns a seconds value into milliseconds, so "1500000000" becomes
                // 1500000000000; a non-numeric reply_time throws NumberFormatException here.
                long l = Long.parseLong( reply_time + "000" );
                String format = mSdf.format( new Date( l ) );
                // Shows the reply text, followed by its formatted time on a second line.
                mHuiFu.setText( "回复内容:" + reply_content + "\n回复时间:" + format );
            } else {
                mHuiFu.setText( "回复内容:" + reply_content );
            }
        }
        return false;
    }

    /**
     * Reads the intent extras and, if a network is available, sends the detail request and routes
     * its reply to mHandler under -237; without a network it only shows a toast.
     */
    private void initData() {
        String title = getIntent().getStringExtra( "title" );
        mFeedback_id = getIntent().getStringExtra( "feedback_id" );
        mPos = getIntent().getIntExtra( "pos", -1 );
        mTiTle.setText( title );
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap( map, "ml_api", "feedback", "get_feedback_info" );
            // The stored member_id and session_key identify the user, and an empty string is sent
            // when either is missing.
            map.put( "user_id", SharedPreUtils.getString( "member_id", "", this ) );
            map.put( "session_key", SharedPreUtils.getString( "session_key", "", this ) );
            map.put( "feedback_id", mFeedback_id );
            Futil.xutils( "https://api.example/",
                    map, mHandler, -237 );
        } else {
            ToastUtil.show( "请检查网络" );
        }

    }

    /**
     * Back, the voice row and the video tile are routed to onClick; the right-hand button's
     * listener is set in initView.
     */
    private void setListener() {
        findViewById( R.id.back ).setOnClickListener( this );
        mVoice.setOnClickListener( this );
        mVideo.setOnClickListener( this );
    }

    /**
     * Stops the animation and returns the player to idle, so a clip does not keep sounding once
     * the screen is paused, and the next tap loads its source afresh.
     */
    @Override
    protected void onPause() {
        mDrawable.stop();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mediaPlayer.reset();
        }
        mediaPlayer.reset();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After release the player can no longer be used, which is acceptable because the screen
        // is ending.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Binds the views, with the title and content ids taken from the io.rong.imkit R class, and
     * sets up the history list.
     */
    private void initView() {
        mTiTle = (TextView) findViewById( io.rong.imkit.R.id.title );
        mTvRight = (TextView) findViewById( R.id.text_right );
        mTvRight.setVisibility( View.GONE );
        mTvRight.setOnClickListener( this );
        mName = (TextView) findViewById( R.id.tv_name );
        mAddress = (TextView) findViewById( R.id.tv_address );
        mHeader = (ImageView) findViewById( R.id.img_header );
        mContent = (TextView) findViewById( io.rong.imkit.R.id.content );
        mImgList = (RecyclerView) findViewById( R.id.imglist );
        mImgList1 = (RecyclerView) findViewById( R.id.imglist1 );
        mVoice = findViewById( R.id.ll_voice );
        mVoice_time = (TextView) findViewById( R.id.luyin_time );
        mAmin = (ImageView) findViewById( R.id.stbo );
        // The cast requires the layout to give this ImageView an animation-list background; any
        // other drawable type throws ClassCastException.
        mDrawable = (AnimationDrawable) mAmin.getBackground();
        mVideo = findViewById( R.id.rr_shipin );
        mVideoImg = (ImageView) findViewById( R.id.shipin );
        mHistory = (RecyclerView) findViewById( R.id.feedback_history );
        // reverseLayout is true, so the first history entry is laid out at the bottom.
        LinearLayoutManager layout = new LinearLayoutManager( mContext, LinearLayoutManager.VERTICAL, true );
        layout.setAutoMeasureEnabled( true );
        mHistory.setLayoutManager( layout );
        mFeedbackHistoryBeen = new ArrayList<>();
        mAdapter = new ComplaintHistoryAdapter( mFeedbackHistoryBeen, mContext );
        mHistory.setAdapter( mAdapter );
        mHuiFu = (TextView) findViewById( R.id.huifu );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Request code 100 matches the rating screen launched from onClick; on success this screen
        // returns RESULT_OK with mPos and then closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra( "pos", mPos );
            setResult( RESULT_OK, intent );
            onBackPressed();
        }
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Toggles playback: if a clip is playing it is stopped and reset; otherwise the
            // animation starts and the clip is prepared asynchronously.
            case R.id.ll_voice:
                if (mediaPlayer.isPlaying()) {
                    mDrawable.selectDrawable( 0 );
                    mDrawable.stop();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else {
                    mDrawable.start();
                    if (!TextUtils.isEmpty( mVoiceString )) {
                        Uri uri = Uri.parse( mVoiceString );
                        try {
                            // setDataSource is only valid in the idle state, so the player is
                            // reset first in case an earlier clip left it prepared.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource( mContext, uri );
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            mDrawable.selectDrawable( 0 );
                            mDrawable.stop();
                            mediaPlayer.reset();
                        }
                    }
                }
                break;
            case R.id.rr_shipin:
                // The video opens only once formatView has stored a URL.
                if (!TextUtils.isEmpty( mVideoString )) {
                    PlayActivity.goToVideoPlayer( (Activity) mContext, v, mVideoString, "" );
                }

                break;
            case R.id.text_right:
                // Opens the rating screen for result under request code 100, which
                // onActivityResult checks for.
                Intent intent = new Intent( mContext, ComplaintPJActivity.class );
                intent.putExtra( "title", "评价" );
                intent.putExtra( "feedback_id", mFeedback_id );
                startActivityForResult( intent, 100 );
                break;
        }
    }
}
