/*
 * Adds zoom and pan to an ImageView by switching it to matrix scaling and composing two matrices.
 * baseMatrix fits the drawable centred in the view, suppMatrix holds the user's zoom and offset,
 * and their product, drawMatrix, is what the view draws. Touches feed a ScaleGestureDetector for
 * pinches, a platform GestureDetector for taps, double taps and long presses, and a centroid
 * tracker for drags. Every change passes through apply, which keeps the image within the view's
 * bounds before setting the matrix. update must run once the drawable and view size are known, and
 * a layout size change triggers it.
 */
package com.solsano.ImageDetail;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image matrix: pinch or double tap to zoom (1x to
 * 3x), drag to move, single tap and long press go to the listeners. The image is fitted to the
 * view on layout and on {@link #update()}.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
    /**
     * This is the upper zoom limit relative to the fitted size. The lower limit of 1 is enforced
     * in onScale.
     */
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    /**
     * Fit-to-view transform, rebuilt only by update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix. Its X scale is the zoom level that getScale
     * reads.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch product of the base and supplementary matrices, shared by getDisplayRect and apply
     * and handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object every time, so callers must read it before the next
     * call.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Centroid of all pointers at the previous event, in view pixels.
     */
    private float lastX, lastY;
    /**
     * Pointer count at the previous event. A drag is applied only when the count is unchanged, so
     * adding or lifting a finger does not turn the centroid jump into a pan.
     */
    private int lastPointerCount;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Only a change in size refits the image. A move at the same size keeps the
                // current zoom.
                if (r - l != or - ol || b - t != ob - ot) {
                    update();
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so onScale multiplies it
                // into the current zoom.
                PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(imageView.getContext(), new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF r = getDisplayRect();
                    // The tap is normalised to the displayed image. For example, a tap at x=150 on
                    // an image spanning 100 to 300 gives 0.25. Math.max avoids dividing by zero
                    // when no image is shown.
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - r.left) / Math.max(1, r.width()), (e.getY() - r.top) / Math.max(1, r.height()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // If the image is zoomed in beyond a small tolerance, this returns to 1x.
                // Otherwise it zooms to MAX_SCALE / 1.5 = 2x around the tap, e.g. from scale 1 the
                // factor is 2.
                onScale(scale > 1.01f ? 1f / scale : MAX_SCALE / 1.5f / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Fits the current drawable into the view again and resets the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Both matrices are reset, so any previous zoom or pan is discarded.
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a zero intrinsic width or an unmeasured view, baseMatrix stays
        // identity until a later update.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            // CENTER keeps the aspect ratio. For example, a 1000x500 image in a 500x800 view
            // scales by 0.5 to 500x250 and is placed with its top at 275.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the drag tracking runs. onDrag then ignores moves
        // while the scale detector reports a pinch in progress.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        // Averaging the pointer positions gives the centroid, so a two-finger move pans by the
        // shift of its midpoint.
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // Only moves with the same finger count as the last event pan the image. DOWN and UP
        // events just reset the reference point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            onDrag(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        lastPointerCount = count;
        // Without this check, a view that has no parent would throw on the call below.
        if (v.getParent() != null) {
            // lets the pager swipe only when the image is not zoomed
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        // Consuming every event, including DOWN, keeps the rest of the gesture coming to this
        // view, so the detectors also see its MOVE and UP events.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Pans are suppressed during a pinch, which moves the image about its focus point instead.
        if (!scaleDetector.isInProgress()) {
            suppMatrix.postTranslate(dx, dy);
            apply();
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The resulting zoom is clamped to 1 to 3, and the matrix is scaled by the ratio actually
        // allowed. For example, at 2.5 a factor of 1.6 would give 4; it is capped at 3, so the
        // scale applied is 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        // Scaling about the focus point keeps that screen point fixed under the fingers.
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    /**
     * Reads only the X scale of suppMatrix. Since suppMatrix only ever gets uniform postScale
     * calls and translations, this equals the zoom relative to the fitted size.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's intrinsic bounds through base and then supp to find where the image sits
     * on screen. With no drawable, the rect collapses to zero size.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        rect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act on the already
        // fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image centred when smaller than the view, and its edges at the view's otherwise. */
    private void apply() {
        RectF r = getDisplayRect();
        int w = imageView.getWidth(), h = imageView.getHeight();
        // Each axis is handled the same way. An image smaller than the view is centred; otherwise
        // a gap at the start edge is closed by moving back, a gap at the end edge by moving
        // forward, and with no gap there is no shift. For example, in a 500-wide view, a 1000-wide
        // image at left 50 moves by -50, and at left -600 (right 400) it moves by 100.
        float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
        float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
        // The correction goes into suppMatrix, so the next gesture starts from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Receives single taps once they are confirmed not to be part of a double tap.
     */
    public interface OnPhotoTapListener {
        /** x and y are the tap position as fractions of the shown image's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
