/*
 * Shows a centered loading overlay with optional text and keeps one shared instance through static
 * start and stop calls. The constructor inflates the layout and sets any text; onCreate, run on
 * first show, sets the layout again and carries that text over. startProgress dismisses any
 * current overlay before showing a new one; stopProgress dismisses and clears it.
 */
package com.jalrito.widget.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.jalrito.utils.logger.AbLogger;
import com.terenceframe.R;

/**
 * @ClassName: LoadingDialog
 * @Description: Loading 浮层
 */
public class LoadingDialog extends Dialog {

	/**
	 * The overlay currently shown by startProgress, or null after stopProgress has run.
	 */
	public static LoadingDialog instance = null;

	/** The context. */
	private Context mContext;
	/** The inflater. */
	private LayoutInflater inflater;
	/** The lp. */
	private WindowManager.LayoutParams lp;

	private TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout_loadingdialog);
		// Non-null only when text was passed in; setting the content view again replaces the view
		// holding it, so the text is read first and copied onto the new TextView.
		if (loadingText != null) {
			CharSequence text = loadingText.getText();
			loadingText = (TextView) findViewById(mContext.getResources().getIdentifier(
					"loading_text", "id", mContext.getPackageName()));
			loadingText.setText(text);
		}
	}

	/**
	 * Instantiates a new loading dialog.
	 * 
	 * @param context
	 *            the context
	 */
	public LoadingDialog(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new loading dialog.
	 * 
	 * @param context
	 *            the context
	 * @param loadingtext
	 *            the loadingtext
	 */
	public LoadingDialog(Context context, String loadingtext) {

		super(context, R.style.Dialog);

		this.mContext = context;

		// 加载布局
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int loadingdialogId = context.getResources().getIdentifier(
				"frame_layout_loadingdialog", "layout", context.getPackageName());

		View layout = inflater.inflate(loadingdialogId, null);

		// 添加布局到dialog
		setContentView(layout);

		// Without text, the layout's own text stays and loadingText stays null, so onCreate skips
		// its copy.
		if (loadingtext != null) {

			int loading_textId = context.getResources().getIdentifier(
					"loading_text", "id", context.getPackageName());
			loadingText = (TextView) findViewById(loading_textId);
			loadingText.setText(loadingtext);
		}
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;

		// The screen behind is dimmed by 0.3 while the dialog itself stays fully opaque.
		lp.dimAmount = 0.3f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	public static Animation getScaleAnimation(float fromX, float toX,
			float fromY, float toY, int duration) {

		// Pivots sit at half the view's width and height, so scaling from 0 to 1 grows out from
		// the centre; fill-after keeps the end scale.
		ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		scale.setDuration(duration);
		scale.setFillAfter(true);
		return scale;
	}

	public static void startProgress(Context context) {

		if (instance != null) {

			stopProgress(context);
		}
		instance = new LoadingDialog(context);
		instance.show();
	}

	public static void startProgress(Context context, String loadingText) {

		if (instance != null) {

			stopProgress(context);
		}
		instance = new LoadingDialog(context, loadingText);
		instance.show();
	}

	public static void stopProgress(Context context) {

		if (instance != null) {

			try {

				instance.dismiss();
			} catch (Exception e) {

				AbLogger.ex(LoadingDialog.class.getName(), e);
			}
			// Cleared even when dismiss throws, so a later start never tries to dismiss this
			// dialog again.
			instance = null;
		}

	}
}
