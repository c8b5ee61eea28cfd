/*
 * Binds a list of feedback records to recycler rows. Each row shows a four-step status indicator,
 * the post time, a location, an avatar, a name or anonymous label, text, an image grid, a video
 * thumbnail, a voice clip and an optional reply. Rows share the mediaPlayer field and the
 * mDrawable field, which track the voice bar tied to playback. A tap on a voice bar stops any
 * running animation and loads the clip with prepareAsync; the prepared listener then starts it,
 * and the completion and error listeners reset both fields' objects. The host should call onPause
 * to stop playback and onDes to release the player, and it may register an Onclick to learn which
 * row was tapped.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.bean.bean.Feedback;
import com.solsano.playvideo.PlayActivity;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it; that cast holds because onCreateViewHolder only ever returns MyTouSuViewHolder.
 */
public class TouSuAdapter extends RecyclerView.Adapter{
    /**
     * Stored by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * the caller must notify the adapter after changing the list.
     */
    private List<Feedback.ReturnDataBean> mFeedbacks;
    private Context mContext;
    /**
     * Animation of the voice bar currently tied to playback, and null until the first voice tap.
     * It is set in the voice click handler and returned to frame 0 by stopVoice and by the error
     * and completion listeners.
     */
    private AnimationDrawable mDrawable;
    /**
     * Reassigned on every onCreateViewHolder call, so it refers to the player created with the
     * most recent holder; click handlers, listeners, stopVoice, onPause and onDes all go through
     * this field.
     */
    private MediaPlayer mediaPlayer;

    public TouSuAdapter(Context context,  List<Feedback.ReturnDataBean> feedbacks) {
        mContext = context;
        mFeedbacks=feedbacks;
    }
    /**
     * Optional row-tap callback; while it is null, taps on a row's root do nothing.
     */
    private Onclick mOnclick;
    public void setOnclick(Onclick oc){
        this.mOnclick=oc;
    }
    public interface Onclick{
        void click(int pos);

    }
    /**
     * Formats reply timestamps after onBindViewHolder turns reply_time from seconds into
     * milliseconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Releases the player, so it must not be used again afterwards; call this only when the list
     * is torn down. It does nothing if no holder has been created yet.
     */
    public void  onDes(){
        if(null!=mediaPlayer){
            mediaPlayer.release();
        }

    }
    /**
     * Returns the animation to its first frame before stopping it, so the bar shows its idle
     * image. It then resets the player to the idle state, where a new data source may be set.
     * Assumes mediaPlayer is non-null.
     */
    private void stopVoice() {
        if (mDrawable != null) {
            mDrawable.selectDrawable(0);
            mDrawable.stop();
        }
        mediaPlayer.reset();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.tousu_item,parent,false);
        final MyTouSuViewHolder myTouSuViewHolder = new MyTouSuViewHolder(view);
        // Each new holder creates a fresh player and wires its listeners; the listeners read the
        // mediaPlayer and mDrawable fields rather than any per-row state.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting on completion puts the player back in the idle state, so the next tap
                // can call setDataSource on it.
                if (mDrawable.isRunning()) {
                    mDrawable.selectDrawable(0);//暂停播放动画
                    mDrawable.stop();//停止动画
                }
                mediaPlayer.reset();//重置音频。

            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only here, because every tap branch prepares with prepareAsync
                // instead of calling start itself.
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mDrawable != null) {
                    mDrawable.selectDrawable(0);
                    mDrawable.stop();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called as well; reset returns the player to idle for the next tap.
                mp.reset();
                return true;
            }
        });
        return myTouSuViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyTouSuViewHolder touSuViewHolder = (MyTouSuViewHolder) holder;
        // Keeps the nested image grid from taking focus.
        touSuViewHolder.mImageS.setFocusable(false);
        final Feedback.ReturnDataBean returnDataBean = mFeedbacks.get(position);
        //设置不同的状态
        String state = returnDataBean.getState();
        // state must be non-null, because a switch on a null String throws NullPointerException.
        setState(state,touSuViewHolder);

        //设置时间与地点
        String post_time = returnDataBean.getPost_time();
        touSuViewHolder.mData.setText(post_time);
        String room_info = returnDataBean.getRoom_info();
        touSuViewHolder.mWeiZhi.setText(room_info);
        //设置头像
        Feedback.ReturnDataBean.UserInfoBean user_info = returnDataBean.getUser_info();
        // getUser_info must return a non-null value here, since the avatar is read from it without
        // a check.
        String avatar = user_info.getAvatar();
        LoadPicture.GlideCacheCircle(mContext,avatar,touSuViewHolder.mIcon);
        String true_name = user_info.getTrue_name();
        //判断是否是匿名
        String contact_uname = returnDataBean.getContact_uname();
        String is_anonymous = returnDataBean.getIs_anonymous();
        //不是匿名
        if(!TextUtils.isEmpty(is_anonymous)&&!is_anonymous.equals("Y")){
            touSuViewHolder.mName.setText(contact_uname);
            touSuViewHolder.mWeiZhi.setVisibility(View.VISIBLE);
        }else{//是
            //设置匿名
            touSuViewHolder.mName.setText("匿名");
            //不显示具体位置
            touSuViewHolder.mWeiZhi.setVisibility(View.GONE);
        }
        // Holders are recycled, so every bind first hides the video, voice and image sections and
        // shows the text; the steps below turn back on only what this record has.
        touSuViewHolder.mRRShiPin.setVisibility(View.GONE);
        touSuViewHolder.mYunYin.setVisibility(View.GONE);
        touSuViewHolder.mImageS.setVisibility(View.GONE);
        touSuViewHolder.mContent.setVisibility(View.VISIBLE);

        //解析json
        //文本内容
        touSuViewHolder.mContent.setText(returnDataBean.getContent());
        // ivv_json must be non-null, while each media list inside it may be null or empty.
        final Feedback.ReturnDataBean.IvvJsonBean ivv_json = returnDataBean.getIvv_json();
        //图片
        final List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> images = ivv_json.getImages();
        //设置照片
        if(images!=null&&images.size()>0){
            //设置图片的适配器
            ImageThreeAdapter1 imageThreeAdapter = new ImageThreeAdapter1(mContext,images);
            // A tap opens the pager with a list built from each image's getImages_ico value and
            // the tapped index, e.g. tapping the third cell passes index 2.
            imageThreeAdapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                @Override
                public void onClick(int pos) {
                    ArrayList<String> urls2 = new ArrayList<>();
                    ArrayList<String> urls3 = new ArrayList<>();
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean i : images) {
                        urls2.add(i.getImages());
                    }
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean i : images) {
                        urls3.add(i.getImages_ico());
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls3);
                    intent.putExtra("image_index", pos);
                    intent.putExtra("image_urls1", urls3);
                    mContext.startActivity(intent);
                }
            });
            touSuViewHolder.mImageS.setAdapter(imageThreeAdapter);
            // Three columns with auto-measure let the nested grid size itself to its rows inside
            // the item, e.g. 5 images take two rows.
            GridLayoutManager layout = new GridLayoutManager(mContext,3);
            layout.setAutoMeasureEnabled(true);
            touSuViewHolder.mImageS.setLayoutManager(layout);
            touSuViewHolder.mImageS.setVisibility(View.VISIBLE);

        }
        //视频
        if(ivv_json.getVideo()!=null&&ivv_json.getVideo().size()>0){
            // Only the first video is shown, and the text is hidden while a video is present.
            final Feedback.ReturnDataBean.IvvJsonBean.VideoBean videoBean = ivv_json.getVideo().get(0);
            ImageView shiPin = touSuViewHolder.mShiPin;
            touSuViewHolder.mRRShiPin.setVisibility(View.VISIBLE);
            touSuViewHolder.mContent.setVisibility(View.GONE);
            Glide.with(mContext).load(videoBean.getVideo_img_ico()).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                    .placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).into(shiPin);
            touSuViewHolder.mRRShiPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The click re-reads the list and checks its size before taking the first
                     // entry; mContext must be an Activity for the cast to succeed.
                     List<Feedback.ReturnDataBean.IvvJsonBean.VideoBean> video = ivv_json.getVideo();
                    if(video.size()>0){
                        String video_img = video.get(0).getVideo_img();
                        String video2 = video.get(0).getVideo();
                        PlayActivity.goToVideoPlayer((Activity) mContext,touSuViewHolder.mRRShiPin,video2,video_img);
                    }
                }
            });
        }
       //语音
        final List<Feedback.ReturnDataBean.IvvJsonBean.VoiceBean> voice = ivv_json.getVoice();
        if(ivv_json.getVoice() !=null&& voice.size() > 0) {
            String s = voice.get(0).getVoice_time();
            // Shows the duration with a leading space and a trailing double quote, e.g. 12 becomes
            // 12".
            touSuViewHolder.mTime.setText(" "+s+"\"");

            touSuViewHolder.mYunYin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any running animation is reset first, so only the bar started below animates
                    // after the tap.
                    if(mDrawable!=null &&mDrawable.isRunning()){
                        mDrawable.selectDrawable(0);
                        mDrawable.stop();
                    }
                    // After a bar's first tap, the tag on mAnim holds that bar's
                    // AnimationDrawable; later taps compare it with mDrawable to tell a toggle
                    // from a switch.
                    Object tag = touSuViewHolder.mAnim.getTag();
                    if(tag==null){
                        //这是第一次播放
                        AnimationDrawable animationDrawable =(AnimationDrawable) touSuViewHolder.mAnim.getBackground();
                        mDrawable = animationDrawable;
                        touSuViewHolder.mAnim.setTag(animationDrawable);
                        animationDrawable.start();
                        // Both branches end the same way: the player is reset to idle, given the
                        // first clip's URL and prepared asynchronously. The playing branch also
                        // stops the other clip first.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            final Feedback.ReturnDataBean.IvvJsonBean.VoiceBean voiceBean1 =voice.get(0);
                            String voice1 = voiceBean1.getVoice();
                            Uri uri = Uri.parse(voice1);
                            try {
                                mediaPlayer.setDataSource(mContext, uri);
                                // prepareAsync() loads the source off the UI thread, and the
                                // prepared listener starts playback.
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                // If setDataSource fails, stopVoice returns the animation to frame
                                // 0 and resets the player.
                                stopVoice();
                            }

                        } else {
                            final Feedback.ReturnDataBean.IvvJsonBean.VoiceBean voiceBean =voice.get(0);
                            String voice1 = voiceBean.getVoice();
                            Uri uri = Uri.parse(voice1);
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(mContext, uri);
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                stopVoice();
                            }
                        }

                    }else{
                        //不是第一次播放
                        AnimationDrawable getTag = (AnimationDrawable) tag;
                        // A tap on the bar that is already current acts as a play/stop toggle.
                        // Resuming reloads the clip, so it plays from the start rather than from
                        // where it stopped.
                        if (getTag.equals(mDrawable)){
                            //当摁下的是当前的语音条时  要暂停也要停止并切换
                            if(mediaPlayer.isPlaying()){
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                            }else{
                                mDrawable.start();
                                final Feedback.ReturnDataBean.IvvJsonBean.VoiceBean voiceBean =voice.get(0);
                                String voice1 = voiceBean.getVoice();
                                Uri uri = Uri.parse(voice1);
                                try {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(mContext, uri);
                                    mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    stopVoice();
                                }
                            }

                        }else{
                            //摁下其他语音条  要切换播放
                            AnimationDrawable animationDrawable =(AnimationDrawable) touSuViewHolder.mAnim.getBackground();
                            mDrawable = animationDrawable;
                            mDrawable.start();
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                final Feedback.ReturnDataBean.IvvJsonBean.VoiceBean voiceBean =voice.get(0);
                                String voice1 = voiceBean.getVoice();
                                Uri uri = Uri.parse(voice1);
                                try {
                                    mediaPlayer.setDataSource(mContext, uri);
                                    mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    stopVoice();
                                }
                            } else {
                                final Feedback.ReturnDataBean.IvvJsonBean.VoiceBean voiceBean =voice.get(0);
                                String voice1 = voiceBean.getVoice();
                                Uri uri = Uri.parse(voice1);
                                try {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(mContext, uri);
                                    mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    stopVoice();
                                }
                            }

                        }

                    }

                }
            });

            // Voice rows show the text again, even when a video section above hid it.
            touSuViewHolder.mYunYin.setVisibility(View.VISIBLE);
            touSuViewHolder.mContent.setVisibility(View.VISIBLE);
        }
        //回复
        String reply_content = returnDataBean.getReply_content();
        String remaining_time = returnDataBean.getReply_time();
        // reply_time is in seconds; appending three zeros gives milliseconds, e.g. 1500000000
        // becomes 1500000000000, which sdf then formats. When reply_content is non-empty, the
        // value must be all digits, or parseLong throws NumberFormatException.
        remaining_time = remaining_time+"000";

        if(!TextUtils.isEmpty(reply_content)&&!TextUtils.isEmpty(remaining_time)){
            long i = Long.parseLong(remaining_time);
            String format = sdf.format(new Date(i));
            touSuViewHolder.mHuiFu.setVisibility(View.VISIBLE);
            touSuViewHolder.mHuiFu.setText("回复内容:"+reply_content+"\n"+"回复时间:"+format);
        }else{
            touSuViewHolder.mHuiFu.setVisibility(View.GONE);
        }
        touSuViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnclick!=null){
                    // position is captured at bind time, so the callback gets the index the row
                    // had when it was last bound.
                    mOnclick.click(position);
                }

            }
        });
    }

    /**
     * Stops the animation and resets the player, so a later tap starts the clip from the
     * beginning; the null check covers a pause before any holder exists.
     */
    public void onPause() {
        if (mediaPlayer != null) {
            stopVoice();
        }
    }

    /**
     * Marks exactly one of the four step images with mlby_1n07 and sets the other three to
     * mlby_1n08; the last three states all mark the fourth step. Any other value leaves the images
     * unchanged, which on a recycled holder means they still show the previous row's state.
     */
    private void setState(String state, MyTouSuViewHolder myTouSuViewHolder) {
        switch (state){
            case "已发布":

                myTouSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n07);
                myTouSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n08);

                break;
            case "未处理":

                myTouSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n07);
                myTouSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n08);

                break;
            case "处理中":

                myTouSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n07);
                myTouSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n08);

                break;
            case "已取消":
            case "已完成":
            case "已评价":

                myTouSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n08);
                myTouSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n07);

                break;
        }
    }

    @Override
    public int getItemCount() {
        return mFeedbacks.size();
    }


    /**
     * Looks up every row widget once in the constructor, so each bind only sets values; the
     * adapter reads the final fields directly.
     */
    class MyTouSuViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mImage1;
        private final ImageView mImage2;
        private final ImageView mImage3;
        private final ImageView mImage4;
        private final TextView mContent;
        private final LinearLayout mYunYin;
        private final ImageView mShiPin;
        private final ImageView mAnim;
        private final TextView mTime;
        private final ImageView mIcon;
        private final TextView mData;
        private final TextView mWeiZhi;
        private final TextView mHuiFu;
        private final TextView mName;
        private final RelativeLayout mRoot;
        private final RelativeLayout mRRShiPin;
        private final  RecyclerView mImageS;

        public MyTouSuViewHolder(View itemView) {
            super(itemView);
            mImageS = (RecyclerView) itemView.findViewById(R.id.imglist);
            mImage1 = (ImageView) itemView.findViewById(R.id.img1);
            mImage2 = (ImageView) itemView.findViewById(R.id.img2);
            mImage3 = (ImageView) itemView.findViewById(R.id.img3);
            mImage4 = (ImageView) itemView.findViewById(R.id.img4);
            // The content id comes from the io.rong.imkit R class, not from the app's own R.
            mContent = (TextView) itemView.findViewById(io.rong.imkit.R.id.content);
            mYunYin = (LinearLayout) itemView.findViewById(R.id.ll_voice);
            mShiPin = (ImageView) itemView.findViewById(R.id.shipin);
            mIcon = (ImageView) itemView.findViewById(R.id.img);
            mName = (TextView) itemView.findViewById(R.id.name);
            mData = (TextView) itemView.findViewById(R.id.data);
            mWeiZhi = (TextView) itemView.findViewById(R.id.weizhi);
            mRRShiPin = (RelativeLayout) itemView.findViewById(R.id.rr_shipin);
            mAnim=(ImageView) itemView.findViewById(R.id.stbo);
            mTime=(TextView) itemView.findViewById(R.id.luyin_time);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mHuiFu = (TextView) itemView.findViewById(R.id.huifu);
        }
    }
}
