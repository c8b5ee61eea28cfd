/*
 * Shows one image full-screen in a fragment. A preview from the second URL is shown at once
 * through ImageLoader. The main URL is then served from the shared LruCache, or downloaded by an
 * AsyncTask that hides the preview and spinner when it finishes. A PhotoViewAttacher wraps the
 * main view. Tapping the photo or the root finishes the activity, and a long press opens a bottom
 * dialog whose save item hands the main URL and a toast handler to DownloadImage. The views found
 * in onCreateView must exist before onActivityCreated or the task callbacks touch them.
 */
package com.solsano.ImageDetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.util.DownloadImage;
import com.solsano.util.ImageLoader;
import com.solsano.util.LruCache;
import com.solsano.util.ToastUtil;
import com.solsano.view.MyDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private String xImageUrl;
    /**
     * Full-size image. Its tag holds mImageUrl, and the load task compares against that tag before
     * drawing.
     */
    private ImageView mImageView;
   
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;
    /**
     * Preview image loaded from xImageUrl. It is hidden as soon as the full image arrives from
     * cache or network.
     */
    private ImageView xImage;

    /**
     * Both URLs travel in the argument bundle under "url" and "xurl", so they are read back in
     * onCreate after the framework recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl,String ximageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("xurl", ximageUrl);
        f.setArguments(args);

        return f;
    }

    /**
     * Left empty and public because the framework recreates fragments through the no-argument
     * constructor, and state comes only from the arguments.
     */
    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both URLs stay null.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        xImageUrl = getArguments()!=null?getArguments().getString("xurl"):null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(io.rong.imlib.R.id.image);
        xImage= (ImageView)v.findViewById(R.id.xImage);
        // The tag is set to the preview URL before the ImageLoader call on the next lines.
        xImage.setTag(xImageUrl);
        xImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.getImageLoader().showImageView(xImage,xImageUrl,getActivity());
        v.findViewById(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        // Only messages whose what is 601 produce the toast. Any other message is passed straight
        // to the superclass.
        final Handler handler = new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 601:
                        ToastUtil.show("保存成功");
                        break;
                }
                super.handleMessage(msg);
            }
        };
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("TAG",mImageUrl);
                final Dialog selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no);
                selectDialog.setCancelable(true);
                Window w = selectDialog.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                // -1 is MATCH_PARENT, so the dialog spans the screen width. Together with BOTTOM
                // gravity, this makes it a bottom sheet.
                lp.width = -1;
                w.setAttributes(lp);
                w.setGravity(Gravity.BOTTOM);
                final TextView saveToAlbumItem = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);

                // The shared dialog layout is reused: two items and two dividers are hidden,
                // leaving just the save item and tv_nei_bottem3, which only dismisses.
                selectDialog.findViewById(R.id.tv_nei_bottem1).setVisibility(View.GONE);
                selectDialog.findViewById(R.id.tv_nei_bottem2).setVisibility(View.GONE);
                selectDialog.findViewById(R.id.line).setVisibility(View.GONE);
                selectDialog.findViewById(io.rong.imkit.R.id.line1).setVisibility(View.GONE);
                saveToAlbumItem.setVisibility(View.VISIBLE);
                saveToAlbumItem.setBackgroundResource(R.drawable.circular_selector);
                saveToAlbumItem.setText("保存到相册");
                saveToAlbumItem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //以下为下载保存图片
                        DownloadImage.loadImage(mImageUrl, getActivity(),handler);
                        selectDialog.dismiss();
                    }
                });

                selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                selectDialog.show();
                return true;
            }
        });
        // The spinner must be assigned here because onPreExecute and onPostExecute dereference it.
        progressBar = (ProgressBar) v.findViewById(io.rong.imkit.R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tag must be set before the task starts so that onPostExecute finds a matching URL.
        mImageView.setTag(mImageUrl);
        // On a cache hit the bitmap shows immediately and no spinner appears. On a miss the task
        // handles the spinner and the preview.
        Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(mImageUrl);
        if (bitmap == null) {
            ImageLoaderAsyncTask imageLoaderAsyncTask = new ImageLoaderAsyncTask(mImageView, mImageUrl, getActivity());
            imageLoaderAsyncTask.execute(mImageUrl);
        } else {
            xImage.setVisibility(View.GONE);
            mImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Runs getBitmapForUrl off the UI thread, and its callbacks update this fragment's
     * progressBar, xImage and mAttacher. The MyDialog progress type is never published.
     */
    private class ImageLoaderAsyncTask extends AsyncTask<String, MyDialog, Bitmap> {
        private ImageView imageView;
        private String mUrl;

        ImageLoaderAsyncTask(ImageView imageView, String url, Context context) {
            this.imageView = imageView;
            this.mUrl = url;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            final String url = params[0];
            Bitmap bitmap = getBitmapForUrl(url);
            // Only successfully decoded bitmaps are cached, so a failed URL is retried on the next
            // load.
            if (bitmap != null) {
                LruCache.getLruCache().addBitmapToCache(url, bitmap);
            } else {
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressBar.setVisibility(View.GONE);
            xImage.setVisibility(View.GONE);
            // The result is drawn only if the view's tag still equals this task's URL. A null
            // result shows the placeholder drawable as a background instead.
            if (imageView.getTag().equals(mUrl)) {
                if (bitmap == null) {
                    imageView.setBackgroundResource(R.drawable.dl1x_101);
                } else {
                    imageView.setImageBitmap(bitmap);

                }
            }
            // Runs whether or not a bitmap was drawn.
            mAttacher.update();
        }
    }

    

    /**
     * Decodes the response body directly from the stream. Bodies of at least 701 × 1024 = 717824
     * bytes (fileSize / 1024 > 700) are decoded at one quarter of the width and height. A content
     * length of -1 gives 0, so it takes the full-size branch.
     */
    private Bitmap getBitmapForUrl(String urlString) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
        	URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getInputStream() != null) {
            	int fileSize = connection.getContentLength();
                Log.v("TAG",fileSize+"--");
                in = new BufferedInputStream(connection.getInputStream());
                if(fileSize/1024>700){
                	BitmapFactory.Options opts = new BitmapFactory.Options();
                	opts.inJustDecodeBounds = false;
                	// With inSampleSize 4, a 4000×3000 image decodes to about 1000×750, and
                	// outWidth and outHeight report those sampled sizes.
                	opts.inSampleSize = 4;
                	bitmap = BitmapFactory.decodeStream(in, null, opts);
                	if(bitmap!=null){
                		int outWidth = opts.outWidth;
                		int outHeight = opts.outHeight;
                		// Integer division means only ratios of 8:1 or more pass. For 1000×8000,
                		// 8000 / 1000 = 8 > 7, so the bitmap is cropped from the top to 1000×6800.
                		// For 1000×7999 the ratio is 7 and nothing is cropped.
                		if(outHeight/outWidth>7){
                			bitmap=Bitmap.createBitmap(bitmap,0,0,outWidth,(int)(outHeight*0.85));
                			Log.v("TAG","这边应该对着呢");
                		}else if(outWidth/outHeight>7){
                			// The same rule applies sideways: a 9000×1000 bitmap keeps its left
                			// 7650 columns.
                			bitmap=Bitmap.createBitmap(bitmap,0,0,(int)(outWidth*0.85),outHeight);
                			Log.v("TAG","这边应该对着呢");
                		}
                		return bitmap;
                	}
                }else{
                	// For smaller or unknown-length bodies, decoding runs at full size but uses
                	// the same 8:1 crop rule as above.
                	BitmapFactory.Options opts = new BitmapFactory.Options();  
                    opts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(in, null, opts);
                    if(bitmap!=null){
                    	 int outWidth = opts.outWidth;
 	                	 int outHeight = opts.outHeight;
 	                	 if(outHeight/outWidth>7){
 	                			bitmap=Bitmap.createBitmap(bitmap,0,0,outWidth,(int)(outHeight*0.85));
 	                			Log.v("TAG","这边应该对着呢");
 	                	 }else if(outWidth/outHeight>7){
 	                		 bitmap=Bitmap.createBitmap(bitmap,0,0,(int)(outWidth*0.85),outHeight);
 	                		 Log.v("TAG","这边应该对着呢");
 	                	 }
 	                	 return bitmap;
                    }
                }
                // only reached when decoding failed
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the stream runs on every path, including the early returns of a decoded
            // bitmap.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a failed decode or an IOException, so the value here is null.
        return bitmap;
    }
    /**
     * Same cache-then-task path as onActivityCreated, but for any view and URL. The task still
     * updates this fragment's spinner, preview and attacher, and the context argument is not
     * stored.
     */
    public void showImageView(final ImageView imageView, String url, Context context) {
		Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(url);
		if (bitmap == null) {
			ImageLoaderAsyncTask imageLoaderAsyncTask = new ImageLoaderAsyncTask(imageView,url,context);
			imageLoaderAsyncTask.execute(url);
		} else {
			imageView.setImageBitmap(bitmap);

		}
	}
}
