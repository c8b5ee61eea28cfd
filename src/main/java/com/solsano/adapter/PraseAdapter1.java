/*
 * Fills a list with repair bills, each row showing its number and time plus one kind of
 * attachment, picked in this order: video thumbnail, voice clip, up to five photos, or the text
 * description. Tapping a row's attachment either opens ImagePagerActivity for photos, or fetches
 * the media through FileUtils.setFile, which is handed mHandler. mHandler then plays the audio
 * inside a bottom dialog with a countdown, or opens the fetched video in an outside player. The
 * flag, playState, time, file and the dialog views are single fields shared by all rows, so only
 * one voice or video action is tracked at a time.
 */
package com.solsano.adapter;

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
import com.solsano.control.Command;
import com.solsano.tyzx.R;
import com.solsano.util.FileUtils;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.real.RepairBill;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PraseAdapter1 extends BaseAdapter {
	private Context context;
	List<RepairBill> Repairbills ;
	/**
	 * Set to false when a voice clip finishes playing.
	 */
	boolean tag=true;
	/**
	 * Views of the voice dialog, looked up again each time playVoice builds a new dialog and then
	 * updated by mHandler.
	 */
	TextView tv_time;
	Button iv_voice;
	ImageView iv_left;
	ImageView iv_right;
	// 定义变量判断当前音频是否在播放
	boolean playState;// 默认不播放
	/**
	 * Seconds left on the voice countdown: parsed from the bill's voice_time and lowered by one on
	 * each 815 message.
	 */
	int time;
	/**
	 * Released and replaced on every new play, so at most one player from this adapter holds audio
	 * at a time.
	 */
	MediaPlayer mediaPlayer;
	ProgressBar progressBar;
	Dialog selectDialog;
	/**
	 * Loading dialog shown while a video is fetched; mHandler dismisses it before opening the
	 * video.
	 */
	MyDialog myDialog;

	// 定义变量，标注是播放音频文件还是视频文件  true：播放音频文件
	boolean flag;

	/**
	 * The list is kept by reference, so getCount and getView always reflect the caller's current
	 * list contents.
	 */
	public PraseAdapter1(List<RepairBill> Repairbills, Context context) {
		this.Repairbills=Repairbills;
		this.context = context;
	}

	@Override
	public int getCount() {
		return Repairbills.size();
	}

	@Override
	public Object getItem(int position) {
		return Repairbills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id, so ids are not stable if the list is reordered.
		return position;
	}

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class Holder {
		ImageView imageView;

		TextView hao;//报修单号
		TextView tvTime;//报修时间

		//语音
		LinearLayout llVoice;
		ImageView stbo;//语音图片
		TextView luyinTime;//时间

		//视频
		RelativeLayout rrVideo;
		ImageView ivVideo;

		//图片
		LinearLayout llImageRoot;
		ImageView lvPhoto1;
		ImageView lvPhoto2;
		ImageView lvPhoto3;
		ImageView lvPhoto4;
		ImageView lvPhoto5;

		//文字
		TextView tvRemarks;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// views are cached. Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.parse_item3, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.hao = (TextView) convertView.findViewById(R.id.hao);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.llVoice = (LinearLayout) convertView.findViewById(R.id.ll_voice);
			viewHolder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
			viewHolder.luyinTime =(TextView) convertView.findViewById(R.id.luyin_time);
			viewHolder.rrVideo = (RelativeLayout) convertView.findViewById(R.id.rr_video);
			viewHolder.ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
			viewHolder.llImageRoot = (LinearLayout) convertView.findViewById(R.id.ll_image_root);
			viewHolder.lvPhoto1 = (ImageView) convertView.findViewById(R.id.lv_photo1);
			viewHolder.lvPhoto2 = (ImageView) convertView.findViewById(R.id.lv_photo2);
			viewHolder.lvPhoto3 = (ImageView) convertView.findViewById(R.id.lv_photo3);
			viewHolder.lvPhoto4 = (ImageView) convertView.findViewById(R.id.lv_photo4);
			viewHolder.lvPhoto5 = (ImageView) convertView.findViewById(R.id.lv_photo5);
			viewHolder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		viewHolder.hao.setText(Repairbills.get(position).getRepair_no());
		viewHolder.tvTime.setText(Repairbills.get(position).getRepair_time());

		List<String> images = Repairbills.get(position).getImages();
		String video_img = Repairbills.get(position).getVideo_img();
		String imagesllUrl = "";

		String voice = Repairbills.get(position).getVoice();

		// Only one attachment kind is shown, and a non-empty video thumbnail wins over voice,
		// voice over photos, and photos over plain text. Each branch sets the visibility of all
		// four containers because a recycled row may still show another kind.
		if (video_img!=null && !video_img.isEmpty()) {
			viewHolder.llImageRoot.setVisibility(View.GONE);
			viewHolder.llVoice.setVisibility(View.GONE);
			viewHolder.tvRemarks.setVisibility(View.GONE);
			viewHolder.rrVideo.setVisibility(View.VISIBLE);
			viewHolder.imageView.setImageResource(R.drawable.mlgj37);

			viewHolder.ivVideo.setVisibility(View.VISIBLE);
			// The tag holds the URL this view is meant to show, the same way as for the photo
			// slots below.
			viewHolder.ivVideo.setTag(imagesllUrl + video_img);
			ImageLoader.getImageLoader().showImageView(viewHolder.ivVideo, imagesllUrl + video_img, context);

		} else if(voice!=null && !voice.isEmpty()){
			viewHolder.llImageRoot.setVisibility(View.GONE);
			viewHolder.llVoice.setVisibility(View.VISIBLE);
			viewHolder.tvRemarks.setVisibility(View.GONE);
			viewHolder.rrVideo.setVisibility(View.GONE);
			viewHolder.imageView.setImageResource(R.drawable.mlgj2x35s);
			// Shows the clip length followed by a seconds mark, for example "12''".
			viewHolder.luyinTime.setText(Repairbills.get(position).getVoice_time() + "''");

		}else if(images!=null && images.size()>0){
			viewHolder.llImageRoot.setVisibility(View.VISIBLE);
			viewHolder.llVoice.setVisibility(View.GONE);
			viewHolder.tvRemarks.setVisibility(View.GONE);
			viewHolder.rrVideo.setVisibility(View.GONE);
			viewHolder.imageView.setImageResource(R.drawable.mlgj2x36);
			// For 1 to 5 images, exactly that many slots are shown and the rest are hidden. Any
			// larger count matches no case and is handled by the check below.
			int i = images.size();
			switch (i) {
				case 1:
					viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto2.setVisibility(View.GONE);
					viewHolder.lvPhoto3.setVisibility(View.GONE);
					viewHolder.lvPhoto4.setVisibility(View.GONE);
					viewHolder.lvPhoto5.setVisibility(View.GONE);

					viewHolder.lvPhoto1.setTag(imagesllUrl + images.get(0));
					ImageLoader.getImageLoader().showImageView(viewHolder.lvPhoto1,imagesllUrl+images.get(0), context);
					break;
				case 2:
					viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto3.setVisibility(View.GONE);
					viewHolder.lvPhoto4.setVisibility(View.GONE);
					viewHolder.lvPhoto5.setVisibility(View.GONE);

					viewHolder.lvPhoto1.setTag(imagesllUrl + images.get(0));
					ImageLoader.getImageLoader().showImageView(viewHolder.lvPhoto1,imagesllUrl+images.get(0), context);
					viewHolder.lvPhoto2.setTag(imagesllUrl + images.get(1));
					ImageLoader.getImageLoader().showImageView(   viewHolder.lvPhoto2,imagesllUrl+images.get(1), context);
					break;
				case 3:
					viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto4.setVisibility(View.GONE);
					viewHolder.lvPhoto5.setVisibility(View.GONE);

					viewHolder.lvPhoto1.setTag(imagesllUrl + images.get(0));
					ImageLoader.getImageLoader().showImageView(   viewHolder.lvPhoto1,imagesllUrl+images.get(0), context);
					viewHolder.lvPhoto2.setTag(imagesllUrl + images.get(1));
					ImageLoader.getImageLoader().showImageView(    viewHolder.lvPhoto2,imagesllUrl+images.get(1), context);
					viewHolder.lvPhoto3.setTag(imagesllUrl + images.get(2));
					ImageLoader.getImageLoader().showImageView(    viewHolder.lvPhoto3,imagesllUrl+images.get(2), context);
					break;
				case 4:
					viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto5.setVisibility(View.GONE);

					viewHolder.lvPhoto1.setTag(imagesllUrl + images.get(0));
					ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto1,imagesllUrl+images.get(0), context);
					viewHolder.lvPhoto2.setTag(imagesllUrl + images.get(1));
					ImageLoader.getImageLoader().showImageView(   viewHolder.lvPhoto2,imagesllUrl+images.get(1), context);
					viewHolder.lvPhoto3.setTag(imagesllUrl + images.get(2));
					ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto3,imagesllUrl+images.get(2), context);
					viewHolder.lvPhoto4.setTag(imagesllUrl + images.get(3));
					ImageLoader.getImageLoader().showImageView( viewHolder.lvPhoto4,imagesllUrl+images.get(3), context);

					break;
				case 5:
					viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
					viewHolder.lvPhoto5.setVisibility(View.VISIBLE);

					viewHolder.lvPhoto1.setTag(imagesllUrl + images.get(0));
					ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto1,imagesllUrl+images.get(0), context);
					viewHolder.lvPhoto2.setTag(imagesllUrl + images.get(1));
					ImageLoader.getImageLoader().showImageView(   viewHolder.lvPhoto2,imagesllUrl+images.get(1), context);
					viewHolder.lvPhoto3.setTag(imagesllUrl + images.get(2));
					ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto3,imagesllUrl+images.get(2), context);
					viewHolder.lvPhoto4.setTag(imagesllUrl + images.get(3));
					ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto4,imagesllUrl+images.get(3), context);
					viewHolder.lvPhoto5.setTag(imagesllUrl + images.get(4));
					ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto5,imagesllUrl+images.get(4), context);

					break;

			}

			// More than five images fill all five slots with the first five. For example, 7 images
			// show images 0 to 4, and the other two are reachable only from the pager.
			if(images.size()>5){
				viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
				viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
				viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
				viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
				viewHolder.lvPhoto5.setVisibility(View.VISIBLE);

				viewHolder.lvPhoto1.setTag(imagesllUrl + images.get(0));
				ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto1,imagesllUrl+images.get(0), context);
				viewHolder.lvPhoto2.setTag(imagesllUrl + images.get(1));
				ImageLoader.getImageLoader().showImageView(   viewHolder.lvPhoto2,imagesllUrl+images.get(1), context);
				viewHolder.lvPhoto3.setTag(imagesllUrl + images.get(2));
				ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto3,imagesllUrl+images.get(2), context);
				viewHolder.lvPhoto4.setTag(imagesllUrl + images.get(3));
				ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto4,imagesllUrl+images.get(3), context);
				viewHolder.lvPhoto5.setTag(imagesllUrl + images.get(4));
				ImageLoader.getImageLoader().showImageView(  viewHolder.lvPhoto5,imagesllUrl+images.get(4), context);

			}

		} else {
			viewHolder.llImageRoot.setVisibility(View.GONE);
			viewHolder.llVoice.setVisibility(View.GONE);
			viewHolder.tvRemarks.setVisibility(View.VISIBLE);
			viewHolder.rrVideo.setVisibility(View.GONE);
			viewHolder.imageView.setImageResource(R.drawable.mlgj2x34s);
			viewHolder.tvRemarks.setText(Repairbills.get(position).getDescription());
		}

		// Listeners are set again on every bind so that they capture this call's position rather
		// than one left over from the recycled row.
		viewHolder.llVoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = true;// 表示播放音频文件
				// The clip length string is passed as the second argument, and playVoice parses it
				// as an integer number of seconds.
				String desc =  Repairbills.get(position).getVoice_time();
				String video_img =  Repairbills.get(position).getVoice();
				String voiceroot = SharedPreUtils.getString(
						"app_voice_url", "", PraseAdapter1.this.context);

				playVoice(video_img, desc);
			}
		});

		// Shows the loading dialog and stores the fetched file in videoFile. Message 813 with flag
		// false later dismisses the dialog and opens that file.
		viewHolder.rrVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = false;// 表示播放视频文件

				myDialog = DialogUtils.GetDialog(context);
				String video =  Repairbills.get(position).getVideo();

				myDialog.show();
				videoFile = FileUtils.setFile(SharedPreUtils.getString(
						"app_video_url", "", PraseAdapter1.this.context),
						video, mHandler);
			}
		});

		// Builds two identical lists of full image URLs by adding the stored app_avatar_url prefix
		// to each path. The pager opens at index 0 for this slot, and at indexes 1 to 4 for the
		// other slots.
		viewHolder.lvPhoto1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 图片浏览功能实现
				ArrayList<String> urls2 = new ArrayList<String>();
				ArrayList<String> urls3 = new ArrayList<String>();
				List<String> urls = Repairbills.get(position).getImages();
				String avatarroot = SharedPreUtils.getString(
						Command.app_avatar_url, "", PraseAdapter1.this.context);
				for (String s : urls) {

					urls2.add(avatarroot + s);
					urls3.add(avatarroot + s);
				}
				Intent intent = new Intent(PraseAdapter1.this.context,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_urls1", urls3);

				PraseAdapter1.this.context.startActivity(intent);
			}
		});

		// Same as the first slot, except that the pager starts at image index 1.
		viewHolder.lvPhoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 图片浏览功能实现
				ArrayList<String> urls2 = new ArrayList<String>();
				ArrayList<String> urls3 = new ArrayList<String>();
				List<String> urls = Repairbills.get(position).getImages();
				String avatarroot = SharedPreUtils.getString(
						Command.app_avatar_url, "", PraseAdapter1.this.context);
				for (String s : urls) {

					urls2.add(avatarroot + s);
					urls3.add(avatarroot + s);
				}
				Intent intent = new Intent(PraseAdapter1.this.context,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", 1);
				intent.putExtra("image_urls1", urls3);

				PraseAdapter1.this.context.startActivity(intent);
			}
		});

		// Same as the first slot, except that the pager starts at image index 2.
		viewHolder.lvPhoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 图片浏览功能实现
				ArrayList<String> urls2 = new ArrayList<String>();
				ArrayList<String> urls3 = new ArrayList<String>();
				List<String> urls = Repairbills.get(position).getImages();
				String avatarroot = SharedPreUtils.getString(
						Command.app_avatar_url, "", PraseAdapter1.this.context);
				for (String s : urls) {

					urls2.add(avatarroot + s);
					urls3.add(avatarroot + s);
				}
				Intent intent = new Intent(PraseAdapter1.this.context,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", 2);
				intent.putExtra("image_urls1", urls3);

				PraseAdapter1.this.context.startActivity(intent);
			}
		});

		// Same as the first slot, except that the pager starts at image index 3.
		viewHolder.lvPhoto4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 图片浏览功能实现
				ArrayList<String> urls2 = new ArrayList<String>();
				ArrayList<String> urls3 = new ArrayList<String>();
				List<String> urls = Repairbills.get(position).getImages();
				String avatarroot = SharedPreUtils.getString(
						Command.app_avatar_url, "", PraseAdapter1.this.context);
				for (String s : urls) {

					urls2.add(avatarroot + s);
					urls3.add(avatarroot + s);
				}
				Intent intent = new Intent(PraseAdapter1.this.context,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", 3);
				intent.putExtra("image_urls1", urls3);

				PraseAdapter1.this.context.startActivity(intent);
			}
		});

		// Same as the first slot, except that the pager starts at image index 4.
		viewHolder.lvPhoto5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 图片浏览功能实现
				ArrayList<String> urls2 = new ArrayList<String>();
				ArrayList<String> urls3 = new ArrayList<String>();
				List<String> urls = Repairbills.get(position).getImages();
				String avatarroot = SharedPreUtils.getString(
						Command.app_avatar_url, "", PraseAdapter1.this.context);
				for (String s : urls) {

					urls2.add(avatarroot + s);
					urls3.add(avatarroot + s);
				}
				Intent intent = new Intent(PraseAdapter1.this.context,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", 4);
				intent.putExtra("image_urls1", urls3);

				PraseAdapter1.this.context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Builds a full-width dialog at the bottom of the screen with a countdown, two animated side
	 * icons and a play button, then fetches the clip into the file field. The item argument must
	 * be a decimal integer, or Integer.parseInt throws NumberFormatException before the dialog is
	 * built.
	 */
	private void playVoice(final String file, final String item) {
		time = Integer.parseInt(item);
		selectDialog = new Dialog(context, R.style.pn_dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.play_voice_dialog, null);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		iv_voice = (Button) view.findViewById(R.id.iv_voice);

		// The icon is chosen from playState before message 813 flips it, and the countdown
		// restarts from the full clip length on each press.
		iv_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (playState) {
					iv_voice.setBackgroundResource(R.drawable.icon_n_97);
				} else {
					iv_voice.setBackgroundResource(R.drawable.icon_n_98);
				}

				// 播放音频
				time = Integer.parseInt(item);
				mHandler.sendEmptyMessage(813);

			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		// Stays visible until message 813 starts playback, which hides it.
		progressBar.setVisibility(View.VISIBLE);

		tv_time.setText(item);
		selectDialog.setContentView(view);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.setCancelable(true);
		Window window = selectDialog.getWindow();
		// 以下这两句是为了保证按钮可以水平满屏
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 设置显示位置
		window.setGravity(Gravity.BOTTOM);
		selectDialog.show();
		// With an empty file name nothing is fetched, and the file field keeps whatever an earlier
		// call stored.
		if (!TextUtils.isEmpty(file)) {
			Log.v("TAG", "--1--");
			Log.d("TAG", "item.getVideo()==" + file);
			// 播放音频需要提前下载音频文件
			PraseAdapter1.this.file = FileUtils.setFile(SharedPreUtils.getString(
					"app_voice_url", "", PraseAdapter1.this.context), file,
					mHandler);
		}
	}


	// 设置视频文件路径
	File videoFile;
	File file;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built the adapter. Message 813 toggles audio or opens the video, and 815 is the roughly
	 * one-second countdown tick.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 813) {
				if (flag) {
					Log.v("TAG", "--5--");
					// Not playing yet: the old player is released, and a new one is set up from
					// the fetched file, prepared synchronously and started. The first countdown
					// tick is then scheduled after 900 ms.
					if (!playState) {
						Log.v("TAG", "--6--");
						// 为播放音频初始化
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();

						// Relies on playVoice having stored a file. If file is still null, this
						// line throws NullPointerException, which the catch blocks below do not
						// handle.
						String path = file.getAbsolutePath();
						Log.v("TAG", path);
						try {
							progressBar.setVisibility(View.GONE);
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();     //准备
							mediaPlayer.start();       //播放
							playState = true;
							mHandler.sendEmptyMessageDelayed(815, 900);

							// 停止播放的监听事件
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
											if (playState) {
												playState = false;
												tag = false;
												iv_voice.setBackgroundResource(R.drawable.icon_n_97);
												selectDialog.dismiss();
											}
										}
									});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// Already playing: pressing again stops the player. In both cases
						// playState becomes false, which ends the countdown chain.
						if (mediaPlayer.isPlaying()) {  //正在播放
							mediaPlayer.stop();  //结束播放
							playState = false;
						} else {
							playState = false;
						}
					}
				} else {
					myDialog.dismiss();
					Intent intents = new Intent(Intent.ACTION_VIEW);
					intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Log.v("videoFile=", videoFile.toString());
					intents.setDataAndType(Uri.fromFile(videoFile), "video/*");
					PraseAdapter1.this.context.startActivity(intents);
				}

			} else if (msg.what == 815) {
				// Counts down one step and alternates both side icons by parity. For example, time
				// 5 becomes 4, which is even, so both icons switch to icon_a_103; at 3 they use
				// icon_a_102.
				time--;
				tv_time.setText("" + time);
				if ((time % 2) == 0) {
					iv_left.setBackgroundResource(R.drawable.icon_a_103);
					iv_right.setBackgroundResource(R.drawable.icon_a_103);
				} else {
					iv_left.setBackgroundResource(R.drawable.icon_a_102);
					iv_right.setBackgroundResource(R.drawable.icon_a_102);
				}
				// If the user closed the dialog, playback is stopped here, so the audio does not
				// keep running without its controls.
				if (!selectDialog.isShowing()) {
					if (mediaPlayer.isPlaying()) {  //正在播放
						mediaPlayer.stop();  //结束播放
						playState = false;
					} else {
						playState = false;
					}
				}
				// Ticks are only rescheduled while audio plays and time is above zero. For
				// example, a 3-second clip ticks at about 0.9, 1.8 and 2.7 s, showing 2, 1 and 0,
				// and then stops.
				if (playState) {
					if (time > 0) {
						mHandler.sendEmptyMessageDelayed(815, 900);
					}
				}
			}

			super.handleMessage(msg);
		}
	};

}
