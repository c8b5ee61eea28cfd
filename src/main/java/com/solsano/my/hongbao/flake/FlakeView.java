/*
 * Animates falling, turning packets over the view. An endless animator moves each flake's position
 * and angle by the real time since the last frame and wraps those past the bottom back above the
 * top at a new x. onDraw then paints each flake as a rotated red rounded rectangle with a gold
 * dot. addFlakes grows the shared list, and pause and resume stop and restart the motion.
 */
package com.solsano.my.hongbao.flake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Red packets falling and turning over the view, redrawn on every animation frame. Flakes that
 * leave the bottom start again above the top.
 */
public class FlakeView extends View {
	/**
	 * Units are pixels for x, y and size, pixels per second for speed, and degrees and degrees per
	 * second for angle and spin.
	 */
	private final List<float[]> flakes = new ArrayList<float[]>(); // x, y, size, speed, angle, spin
	private final Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gold = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final RectF rect = new RectF();
	private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	private long prevTime;

	public FlakeView(Context context) {
		super(context);
		red.setColor(0xFFE53935);
		gold.setColor(0xFFFFD54F);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				// The first frame after start or resume moves nothing, so paused time never
				// becomes a jump. Example: frames 16 ms apart at speed 200 move a flake 3.2 px.
				float secs = prevTime == 0 ? 0 : (now - prevTime) / 1000f;
				prevTime = now;
				for (float[] f : flakes) {
					f[1] += f[3] * secs;
					f[4] += f[5] * secs;
					// A flake wraps once its centre is a full size below the bottom, so it has
					// already left the view; it restarts one size above the top.
					if (f[1] - f[2] > getHeight()) {
						f[1] = -f[2];
						f[0] = random.nextFloat() * getWidth();
					}
				}
				invalidate();
			}
		});
		animator.start();
	}

	/** Adds quantity flakes at random places above the top of the view. */
	public void addFlakes(int quantity) {
		float density = getResources().getDisplayMetrics().density;
		// Before layout getWidth is 0, so the screen width is used as the lower bound.
		int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
		for (int i = 0; i < quantity; i++) {
			float size = (20 + random.nextInt(20)) * density;
			flakes.add(new float[]{random.nextFloat() * width, -size - random.nextFloat() * 300 * density,
					size, (80 + random.nextInt(150)) * density, random.nextInt(360), random.nextInt(180) - 90});
		}
	}

	public void pause() {
		animator.cancel();
	}

	public void resume() {
		prevTime = 0;
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (float[] f : flakes) {
			float w = f[2] * 0.7f;
			canvas.save();
			canvas.rotate(f[4], f[0], f[1]);
			rect.set(f[0] - w / 2, f[1] - f[2] / 2, f[0] + w / 2, f[1] + f[2] / 2);
			canvas.drawRoundRect(rect, w / 8, w / 8, red);
			canvas.drawCircle(f[0], f[1], w / 5, gold);
			canvas.restore();
		}
	}
}
