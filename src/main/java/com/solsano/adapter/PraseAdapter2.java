/*
 * Binds a list of repair records to list rows. For each row it picks one media block: a video
 * thumbnail, a voice bar, up to five photo thumbnails, or plain description text. It also picks
 * which of four action buttons to show from the record's status string. Row and button taps are
 * forwarded by position to a ZhuangTaiClick callback; photo taps open ImagePagerActivity and video
 * taps go to PlayActivity. A voice tap opens a bottom dialog through playVoice, which posts to
 * mHandler; the handler owns a single MediaPlayer and a countdown that ticks every 900 ms. The
 * playback fields and dialog views are adapter-wide, so they describe only the most recently
 * opened voice dialog.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.bean.BaoXiuBean;
import com.solsano.playvideo.PlayActivity;
import com.solsano.tyzx.R;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The list passed in is kept by reference, and getCount, getItem and getView read it on every
 * call, so a caller that changes the list must notify the adapter before the next layout pass.
 */
public class PraseAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * One player is shared by every row; the MSG_PLAY_VOICE branch releases the previous instance
     * before creating a fresh one for each new playback.
     */
    MediaPlayer mediaPlayer;
    private List<BaoXiuBean.ReturnDataBean.RepairDataBean> Repairbills;
    /**
     * Replaced on each playVoice call. The completion listener dismisses it, and each countdown
     * tick checks isShowing to stop playback after the user closes it.
     */
    Dialog selectDialog;
    /**
     * tv_time, iv_left, iv_right and iv_voice belong to the current voice dialog and stay null
     * until playVoice runs for the first time.
     */
    TextView tv_time;
    ImageView iv_left, iv_right;
    Button iv_voice;

    MyDialog myDialog;
    boolean flag;

    /**
     * Every click listener set in getView calls mZhuangTaiClick without checking it, so this must
     * be called before rows or their buttons can be tapped.
     */
    public void setDingDanOnClick(ZhuangTaiClick dingDanOnClick) {
        mZhuangTaiClick = dingDanOnClick;
    }

    private ZhuangTaiClick mZhuangTaiClick;

    public PraseAdapter2(List<BaoXiuBean.ReturnDataBean.RepairDataBean> Repairbills, Context context) {
        this.Repairbills = Repairbills;
        this.context = context;
    }

    /**
     * The row count follows the list size directly, so an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return Repairbills.size();
    }

    @Override
    public Object getItem(int position) {
        return Repairbills.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // View-holder pattern: the layout is inflated and its views looked up only once per
        // recycled row, then fetched again from the tag.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.parse_item4, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.hao = (TextView) convertView.findViewById(R.id.hao);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.llVoice = (LinearLayout) convertView.findViewById(R.id.ll_voice);
            viewHolder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
            viewHolder.luyinTime = (TextView) convertView.findViewById(R.id.luyin_time);
            viewHolder.rrVideo = (RelativeLayout) convertView.findViewById(R.id.rr_video);
            viewHolder.ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.llImageRoot = (LinearLayout) convertView.findViewById(R.id.ll_image_root);
            viewHolder.lvPhoto1 = (ImageView) convertView.findViewById(R.id.lv_photo1);
            viewHolder.lvPhoto2 = (ImageView) convertView.findViewById(R.id.lv_photo2);
            viewHolder.lvPhoto3 = (ImageView) convertView.findViewById(R.id.lv_photo3);
            viewHolder.lvPhoto4 = (ImageView) convertView.findViewById(R.id.lv_photo4);
            viewHolder.lvPhoto5 = (ImageView) convertView.findViewById(R.id.lv_photo5);
            viewHolder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);
            viewHolder.quxiaodingdan = (TextView) convertView.findViewById(R.id.quxiaodingdan);
            viewHolder.lianxishifu = (TextView) convertView.findViewById(R.id.lianxishifu);
            viewHolder.yanshouhuokuan = (TextView) convertView.findViewById(R.id.yanshouhuokuan);
            viewHolder.shanshudingdan = (TextView) convertView.findViewById(R.id.shanshudingdan);
            viewHolder.neirong = (TextView) convertView.findViewById(R.id.neirong);
            viewHolder.root = (LinearLayout) convertView.findViewById(R.id.root);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        // All listeners are set again on every bind, so a recycled row reports the position it now
        // shows rather than the one it was created for.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTaiClick.itemOnClick(position);
            }
        });
        // Reset first because a recycled row may still have neirong visible from an earlier
        // binding; only the photo branch below can show it again.
        viewHolder.neirong.setVisibility(View.GONE);
        viewHolder.hao.setText(Repairbills.get(position).getRepair_no());
        viewHolder.tvTime.setText(Repairbills.get(position).getRepair_time());
        List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();
        List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VideoBean> video = Repairbills.get(position).getIvv_json().getVideo();
        // Empty defaults let records with no video or voice entry fall through to the image and
        // text checks below.
        String video_img = "";
        if (video.size() > 0) {
            video_img = video.get(0).getVideo_img_ico();
        }
        List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean> voice1 = Repairbills.get(position).getIvv_json().getVoice();
        BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean voiceBean = null;
        String voice = "";
        // Only the first voice entry is used, both for the duration label here and in the voice
        // click handler.
        if (voice1.size() > 0) {
            voiceBean = voice1.get(0);
            voice = voiceBean.getVoice();
        }
        // The media blocks are checked in priority order: video, then voice, then photos, then
        // text. For example, a record with one video and three images shows only the video
        // thumbnail.
        if (video_img == null || video_img.isEmpty()) {
            if (voice == null || voice.isEmpty()) {
                // With no media at all, the row shows only the description text in tvRemarks.
                if (images == null || images.size() <= 0) {
                    viewHolder.llImageRoot.setVisibility(View.GONE);
                    viewHolder.llVoice.setVisibility(View.GONE);
                    viewHolder.tvRemarks.setVisibility(View.VISIBLE);
                    viewHolder.rrVideo.setVisibility(View.GONE);
                    viewHolder.imageView.setImageResource(R.drawable.mlgj2x34s);
                    viewHolder.tvRemarks.setText(Repairbills.get(position).getDescription());
                } else {
                    viewHolder.llImageRoot.setVisibility(View.VISIBLE);
                    viewHolder.llVoice.setVisibility(View.GONE);
                    // In the photo layout, the description moves to neirong and is shown only when
                    // it is non-empty.
                    String description = Repairbills.get(position).getDescription();
                    if (TextUtils.isEmpty(description)) {
                        viewHolder.neirong.setVisibility(View.GONE);
                    } else {
                        viewHolder.neirong.setVisibility(View.VISIBLE);
                        viewHolder.neirong.setText(description);
                    }

                    viewHolder.tvRemarks.setVisibility(View.GONE);
                    viewHolder.rrVideo.setVisibility(View.GONE);
                    viewHolder.imageView.setImageResource(R.drawable.mlgj2x36);
                    // Each case shows exactly as many photo slots as there are images and loads an
                    // icon URL into each one. For example, three images make lvPhoto1 to lvPhoto3
                    // visible, hide lvPhoto4 and lvPhoto5, and make three GlideCache calls.
                    switch (images.size()) {
                        case 1:
                            viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto2.setVisibility(View.GONE);
                            viewHolder.lvPhoto3.setVisibility(View.GONE);
                            viewHolder.lvPhoto4.setVisibility(View.GONE);
                            viewHolder.lvPhoto5.setVisibility(View.GONE);
                            LoadPicture.GlideCache(context, images.get(0).getImages_ico(), viewHolder.lvPhoto1);

                            break;
                        case 2:
                            viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto3.setVisibility(View.GONE);
                            viewHolder.lvPhoto4.setVisibility(View.GONE);
                            viewHolder.lvPhoto5.setVisibility(View.GONE);
                            LoadPicture.GlideCache(context, images.get(0).getImages_ico(), viewHolder.lvPhoto1);
                            LoadPicture.GlideCache(context, images.get(1).getImages_ico(), viewHolder.lvPhoto2);
                            break;
                        case 3:
                            viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto4.setVisibility(View.GONE);
                            viewHolder.lvPhoto5.setVisibility(View.GONE);
                            LoadPicture.GlideCache(context, images.get(0).getImages_ico(), viewHolder.lvPhoto1);
                            LoadPicture.GlideCache(context, images.get(1).getImages_ico(), viewHolder.lvPhoto2);
                            LoadPicture.GlideCache(context, images.get(2).getImages_ico(), viewHolder.lvPhoto3);
                            break;
                        case 4:
                            viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto5.setVisibility(View.GONE);
                            LoadPicture.GlideCache(context, images.get(0).getImages_ico(), viewHolder.lvPhoto1);
                            LoadPicture.GlideCache(context, images.get(1).getImages_ico(), viewHolder.lvPhoto2);
                            LoadPicture.GlideCache(context, images.get(2).getImages_ico(), viewHolder.lvPhoto3);
                            LoadPicture.GlideCache(context, images.get(3).getImages_ico(), viewHolder.lvPhoto4);
                            break;
                        case 5:
                            viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
                            viewHolder.lvPhoto5.setVisibility(View.VISIBLE);
                            LoadPicture.GlideCache(context, images.get(0).getImages_ico(), viewHolder.lvPhoto1);
                            LoadPicture.GlideCache(context, images.get(1).getImages_ico(), viewHolder.lvPhoto2);
                            LoadPicture.GlideCache(context, images.get(2).getImages_ico(), viewHolder.lvPhoto3);
                            LoadPicture.GlideCache(context, images.get(3).getImages_ico(), viewHolder.lvPhoto4);
                            LoadPicture.GlideCache(context, images.get(4).getImages_ico(), viewHolder.lvPhoto5);
                            break;
                    }
                    // Sizes above five match no case, so this block shows all five slots with the
                    // first five icons. With seven images, indexes 0 to 4 are displayed, but a tap
                    // still passes all seven URLs to the pager.
                    if (images.size() > 5) {
                        viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                        viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                        viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                        viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
                        viewHolder.lvPhoto5.setVisibility(View.VISIBLE);
                        LoadPicture.GlideCache(context, images.get(0).getImages_ico(), viewHolder.lvPhoto1);
                        LoadPicture.GlideCache(context, images.get(1).getImages_ico(), viewHolder.lvPhoto2);
                        LoadPicture.GlideCache(context, images.get(2).getImages_ico(), viewHolder.lvPhoto3);
                        LoadPicture.GlideCache(context, images.get(3).getImages_ico(), viewHolder.lvPhoto4);
                        LoadPicture.GlideCache(context, images.get(4).getImages_ico(), viewHolder.lvPhoto5);
                    }
                }
            } else {
                viewHolder.llImageRoot.setVisibility(View.GONE);
                viewHolder.llVoice.setVisibility(View.VISIBLE);
                viewHolder.tvRemarks.setVisibility(View.GONE);
                viewHolder.rrVideo.setVisibility(View.GONE);
                viewHolder.imageView.setImageResource(R.drawable.mlgj2x35s);
                // voiceBean is non-null here because a non-empty voice string can only come from
                // voice1 having an entry.
                viewHolder.luyinTime.setText(voiceBean.getVoice_time());
            }
        } else {

            viewHolder.llImageRoot.setVisibility(View.GONE);
            viewHolder.llVoice.setVisibility(View.GONE);
            viewHolder.tvRemarks.setVisibility(View.GONE);
            viewHolder.rrVideo.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.mlgj37);
            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            // Only the small video icon is loaded here; the click handler later uses the larger
            // video_img and the video URL.
            LoadPicture.GlideCache(context, video_img, viewHolder.ivVideo);
        }

        // The click re-reads the record at tap time instead of reusing the values bound above, and
        // it does nothing when the record has no voice entry.
        viewHolder.llVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;

                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean> voice = Repairbills.get(position).getIvv_json().getVoice();
                if (voice.size() > 0) {
                    BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean voiceBean = voice.get(0);
                    String voice_time = voiceBean.getVoice_time();
                    String voice1 = voiceBean.getVoice();
                    playVoice(voice1, voice_time);
                }
            }
        });
        viewHolder.rrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = false;
                // A dialog is obtained from DialogUtils on every video tap, before the video list
                // is checked.
                myDialog = DialogUtils.GetDialog(context);

                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VideoBean> video = Repairbills.get(position).getIvv_json().getVideo();
                if (video.size() > 0) {
                    String video_img = video.get(0).getVideo_img();
                    String video2 = video.get(0).getVideo();
                    // The cast requires the adapter's context to be an Activity. The rrVideo view
                    // is passed along with the video URL and the full-size image.
                    PlayActivity.goToVideoPlayer((Activity) context, viewHolder.rrVideo, video2, video_img);

                }

            }
        });
        viewHolder.lvPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // urls2 collects the full-size URLs and urls3 the icon URLs, in the same order, so
                // the two lists line up index by index in the pager.
                ArrayList<String> urls2 = new ArrayList<>();
                ArrayList<String> urls3 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();

                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean i : images) {

                    urls2.add(i.getImages());
                    urls3.add(i.getImages_ico());
                }


                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls2);
                // The index equals the slot number minus one, so tapping lvPhoto1 opens the pager
                // at the first image.
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls1", urls3);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls2 = new ArrayList<>();
                ArrayList<String> urls3 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();

                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean i : images) {

                    urls2.add(i.getImages());
                    urls3.add(i.getImages_ico());
                }


                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls2);
                // Tapping lvPhoto2 opens the pager at index 1, the second image of the same full
                // list.
                intent.putExtra("image_index", 1);
                intent.putExtra("image_urls1", urls3);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls2 = new ArrayList<>();
                ArrayList<String> urls3 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();

                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean i : images) {

                    urls2.add(i.getImages());
                    urls3.add(i.getImages_ico());
                }


                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls2);
                // Tapping lvPhoto3 starts the pager at index 2.
                intent.putExtra("image_index", 2);
                intent.putExtra("image_urls1", urls3);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls2 = new ArrayList<>();
                ArrayList<String> urls3 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();

                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean i : images) {

                    urls2.add(i.getImages());
                    urls3.add(i.getImages_ico());
                }


                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls2);
                // Tapping lvPhoto4 starts the pager at index 3.
                intent.putExtra("image_index", 3);
                intent.putExtra("image_urls1", urls3);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls2 = new ArrayList<>();
                ArrayList<String> urls3 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();

                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean i : images) {

                    urls2.add(i.getImages());
                    urls3.add(i.getImages_ico());
                }


                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls2);
                // Tapping lvPhoto5 starts the pager at index 4. With more than five images, the
                // pager can still page past this index.
                intent.putExtra("image_index", 4);
                intent.putExtra("image_urls1", urls3);
                context.startActivity(intent);
            }
        });
        BaoXiuBean.ReturnDataBean.RepairDataBean repairDataBean = Repairbills.get(position);
        // The status is read once per bind and decides which of the four action buttons the switch
        // below shows.
        final String repair_status = repairDataBean.getRepair_status();
        viewHolder.quxiaodingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTaiClick.quxiaoOnClick(position);
            }
        });
        viewHolder.lianxishifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTaiClick.lianxishifuOnClick(position);
            }
        });
        viewHolder.yanshouhuokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTaiClick.yanshoufukuanOnClick(position);
            }
        });
        viewHolder.shanshudingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTaiClick.shanchuOnClick(position);
            }
        });
        // A status that matches no case changes no button visibility, so the four buttons keep
        // whatever state the recycled view last had.
        switch (repair_status) {
            case "未处理":
                // The first status shows only quxiaodingdan.
                viewHolder.quxiaodingdan.setVisibility(View.VISIBLE);
                viewHolder.lianxishifu.setVisibility(View.GONE);
                viewHolder.yanshouhuokuan.setVisibility(View.GONE);
                viewHolder.shanshudingdan.setVisibility(View.GONE);
                break;
            // These three statuses share one layout: quxiaodingdan, lianxishifu and yanshouhuokuan
            // are shown, and shanshudingdan is hidden.
            case "已处理":
            case "处理中":
            case "已分配":
                viewHolder.quxiaodingdan.setVisibility(View.VISIBLE);
                viewHolder.lianxishifu.setVisibility(View.VISIBLE);
                viewHolder.yanshouhuokuan.setVisibility(View.VISIBLE);
                viewHolder.shanshudingdan.setVisibility(View.GONE);
                break;
            // The last two statuses both leave shanshudingdan as the only visible button.
            case "已完成":
                viewHolder.quxiaodingdan.setVisibility(View.GONE);
                viewHolder.lianxishifu.setVisibility(View.GONE);
                viewHolder.yanshouhuokuan.setVisibility(View.GONE);
                viewHolder.shanshudingdan.setVisibility(View.VISIBLE);
                break;
            case "已取消":
                viewHolder.quxiaodingdan.setVisibility(View.GONE);
                viewHolder.lianxishifu.setVisibility(View.GONE);
                viewHolder.yanshouhuokuan.setVisibility(View.GONE);
                viewHolder.shanshudingdan.setVisibility(View.VISIBLE);
                break;
        }


        return convertView;
    }

    /**
     * Acts only while playState is true, which onPrepared sets. On completion it clears the flags,
     * restores the play-button icon and closes the dialog.
     */
    MediaPlayer.OnCompletionListener listener3 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playState) {
                playState = false;
                tag = false;

                iv_voice.setBackgroundResource(R.drawable.icon_n_97);

                selectDialog.dismiss();
            }
        }
    };
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the adapter. playVoice and the dialog button post work to it rather than touching
     * the player directly.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // MSG_PLAY_VOICE acts as a toggle. When nothing is playing it starts a new player for
            // the URL in msg.obj; otherwise it stops the current one.
            if (msg.what == MSG_PLAY_VOICE) {
                Log.v("TAG", "--5--");
                if (!playState) {
                    Log.v("TAG", "--6--");

                    // Releasing the old instance frees its native resources before it is replaced.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    String url = (String) msg.obj;

                    Uri uri = Uri.parse(url);

                    Log.v("TAG", url);
                    try {
                        // The dialog's spinner is hidden as soon as loading begins, not when
                        // playback actually starts.
                        progressBar.setVisibility(View.GONE);
                        mediaPlayer.setDataSource(context, uri);
                        // prepareAsync returns before the audio is ready, so start, the playState
                        // change and the first countdown tick all wait for this callback.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                playState = true;
                                mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIME, 900);
                                // The completion listener is attached only after start, so a
                                // player that never prepares never dismisses the dialog on its
                                // own.
                                mp.setOnCompletionListener(listener3);
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Stopping without releasing is enough here, because the next play request
                    // releases this instance before creating another.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        playState = false;
                    } else {
                        playState = false;
                    }

                }
            } else if (msg.what == MSG_PLAY_TIME) {
                // Each tick lowers time by one and shows it. For example, starting at 3, the ticks
                // display 2, 1 and 0.
                time--;

                tv_time.setText("" + time);
                // Even and odd values swap the two side icons, which makes them alternate on every
                // tick.
                if (time % 2 == 0) {

                    iv_left.setBackgroundResource(R.drawable.icon_a_103);

                    iv_right.setBackgroundResource(R.drawable.icon_a_103);
                } else {
                    iv_left.setBackgroundResource(R.drawable.icon_a_102);

                    iv_right.setBackgroundResource(R.drawable.icon_a_102);
                }
                // Closing the dialog by touching outside or pressing back is caught here on the
                // next tick, which stops the player.
                if (!selectDialog.isShowing()) {

                    if (mediaPlayer.isPlaying()) {

                        mediaPlayer.stop();
                        playState = false;
                    } else {
                        playState = false;
                    }

                }
                // The next tick is scheduled only while playback is active and the count is still
                // above zero, so the countdown ends at 0 or when playback stops.
                if (playState) {
                    if (time > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIME, 900);
                    }

                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Caches the view lookups for one row; it is stored as the row view's tag.
     */
    class Holder {
        ImageView imageView;
        TextView hao;
        TextView tvTime;
        LinearLayout llVoice;
        LinearLayout llImageRoot;
        ImageView stbo;
        TextView luyinTime;
        TextView tvRemarks;
        RelativeLayout rrVideo;
        ImageView ivVideo;
        ImageView lvPhoto1;
        ImageView lvPhoto2;
        ImageView lvPhoto3;
        ImageView lvPhoto4;
        ImageView lvPhoto5;
        TextView quxiaodingdan;
        TextView lianxishifu;
        TextView yanshouhuokuan;
        TextView shanshudingdan;
        TextView neirong;
        LinearLayout root;
    }

    /**
     * Distinct message codes that handleMessage compares against msg.what to tell a play or stop
     * request from a countdown tick.
     */
    private static final int MSG_PLAY_VOICE = 0x32d;
    private static final int MSG_PLAY_TIME = 0x32f;
    /**
     * True only from onPrepared until completion, a toggle stop or dialog dismissal. It decides
     * whether a play message starts or stops playback.
     */
    private boolean playState;
    /**
     * The countdown value shown in tv_time. It is set from the voice duration string in playVoice
     * and again on each play-button tap.
     */
    private int time;
    /**
     * Each method receives the adapter position of the tapped row: the four action buttons map to
     * the first four methods and the whole row to itemOnClick.
     */
    public interface ZhuangTaiClick {
        void quxiaoOnClick(int position);

        void lianxishifuOnClick(int position);

        void yanshoufukuanOnClick(int position);

        void shanchuOnClick(int position);

        void itemOnClick(int position);
    }
    boolean tag = true;
    File videoFile;

    /**
     * Builds a new dialog on each call, replacing the shared dialog fields, then starts playback
     * if a URL is given. Integer.parseInt throws NumberFormatException for a duration that is not
     * a whole number, before any dialog is shown.
     */
    private void playVoice(String s, final String time1) {
        time = Integer.parseInt(time1);
        selectDialog = new Dialog(context, R.style.pn_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.play_voice_dialog, null);

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_voice = (Button) view.findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from playState before the posted message toggles it: a tap
                // during playback shows icon_n_97, and a tap while idle shows icon_n_98.
                if (playState) {
                    iv_voice.setBackgroundResource(R.drawable.icon_n_97);
                } else {
                    iv_voice.setBackgroundResource(R.drawable.icon_n_98);

                }

                // The countdown is reset to the full duration so that each restart counts down
                // from the beginning.
                time = Integer.parseInt(time1);

                Message message = mHandler.obtainMessage();
                message.what = MSG_PLAY_VOICE;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The spinner stays visible until the handler begins loading; with an empty URL it remains
        // visible until the user taps the button.
        progressBar.setVisibility(View.VISIBLE);
        tv_time.setText(time1);
        selectDialog.setContentView(view);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width and sits at the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        selectDialog.show();

        // Autoplay happens only for a non-empty URL; an empty one still shows the dialog, with no
        // playback started.
        if (!TextUtils.isEmpty(s)) {
            Log.v("TAG", "--1--");
            Log.d("TAG", "item.getVideo()==" + s);

            Message message = mHandler.obtainMessage();
            message.what = MSG_PLAY_VOICE;
            message.obj = s;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Assigned in playVoice for the current dialog and hidden by the handler once a player starts
     * loading.
     */
    ProgressBar progressBar;

}
