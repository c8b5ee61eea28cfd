// Stand-in for TakePhoto (com.jph.takephoto), a camera device: a "capture" writes a plain grey photo of the crop shape to the given file and reports it.
package com.jph.takephoto.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhoto {

    /** Where the results go; TakePhotoActivity and TakePhotoFragment implement it. */
    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private final TakeResultListener mListener;
    private CompressConfig mCompress;
    private TakePhotoOptions mOptions;

    public TakePhoto(TakeResultListener listener) {
        mListener = listener;
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
        mOptions = options;
    }

    /**
     * The second argument is ignored here, while the library shows a progress dialog during
     * compression when it is true.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompress = config;
    }

    /**
     * No camera or crop screen is opened. A grey JPEG of the crop size, capped by the maximum
     * pixel size, is written at once and reported on the main thread. The library instead starts
     * the camera and crop activities and reports through the activity result.
     */
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        TResult result;
        String msg = null;
        try {
            File out = new File(outPutUri.getPath());
            int max = mCompress == null ? 800 : mCompress.getMaxPixel();
            float scale = Math.min(1f, max / (float) Math.max(options.getAspectX(), options.getAspectY()));
            Bitmap photo = Bitmap.createBitmap(Math.max(1, (int) (options.getAspectX() * scale)),
                    Math.max(1, (int) (options.getAspectY() * scale)), Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.GRAY);
            write(photo, out, 95);
            String compressed = null;
            if (mCompress != null) {
                File small = new File(out.getParentFile(), "compress_" + out.getName());
                int quality = 90;
                do {
                    write(photo, small, quality);
                    quality -= 10;
                } while (small.length() > mCompress.getMaxSize() && quality > 10);
                compressed = small.getPath();
            }
            result = new TResult(new TImage(out.getPath(), compressed));
        } catch (IOException e) {
            result = new TResult(null);
            msg = e.getMessage();
        }
        final TResult r = result;
        final String m = msg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m == null) {
                    mListener.takeSuccess(r);
                } else {
                    mListener.takeFail(r, m);
                }
            }
        });
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            os.close();
        }
    }
}
