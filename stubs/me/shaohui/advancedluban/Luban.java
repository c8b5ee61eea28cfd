// Stand-in for AdvancedLuban (me.shaohui.advancedluban): scales images down and re-encodes them as JPEG in the cache folder, off the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Luban {

    private final File mDir;
    private final List<File> mFiles;
    private int mGear = 3;

    private Luban(Context context, List<File> files) {
        mDir = new File(context.getCacheDir(), "luban");
        mFiles = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    /** 1 keeps the size, 3 (the default) limits the longer side to 1280 px. */
    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        run(new Done() {
            @Override
            public void ok(List<File> out) {
                listener.onSuccess(out.get(0));
            }

            @Override
            public void fail(Throwable e) {
                listener.onError(e);
            }
        });
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        run(new Done() {
            @Override
            public void ok(List<File> out) {
                listener.onSuccess(out);
            }

            @Override
            public void fail(Throwable e) {
                listener.onError(e);
            }
        });
    }

    private interface Done {
        void ok(List<File> out);

        void fail(Throwable e);
    }

    private void run(final Done done) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> out = new ArrayList<>();
                try {
                    for (int i = 0; i < mFiles.size(); i++) {
                        out.add(one(mFiles.get(i), i));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            done.ok(out);
                        }
                    });
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            done.fail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File one(File in, int index) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in.getPath(), o);
        int longer = Math.max(o.outWidth, o.outHeight);
        if (longer <= 0) {
            throw new IOException("not an image: " + in);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // Every gear except 1 takes this 1280 px cap and quality 60, including the library's
        // custom gear 4, whose size settings this stub does not have.
        while (mGear != 1 && longer / o.inSampleSize > 1280) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(in.getPath(), o);
        if (bitmap == null) {
            throw new IOException("not an image: " + in);
        }
        mDir.mkdirs();
        File out = new File(mDir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, mGear == 1 ? 85 : 60, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
