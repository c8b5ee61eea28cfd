/*
 * Screen for one mall product: some rows open the image, graphic-detail and evaluation screens,
 * two rows expand or collapse hidden panels, a heart icon switches between two drawables, and plus
 * and minus buttons drive a quantity box. The quantity lives in num and is mirrored into edt and
 * ttt. Button clicks rewrite edt, and because setText on edt fires OnTextChangeListener, the
 * watcher re-reads the text and is the last to write num and ttt. init must run before
 * initListerner, because the listeners are attached to the views that init looks up.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsano.tyzx.R;

public class ProductDetailsMallModeChoose extends Activity implements View.OnClickListener {

	private ImageView back;
	private ImageView img;

	private LinearLayout sp;
	private RelativeLayout gra;
	private RelativeLayout choose_color;
	private LinearLayout gone;
	/**
	 * Open/closed state shared by both expandable rows, choose_color and shangpincanshu; a click
	 * on either row reads and flips this one flag.
	 */
	boolean visibility_Flag = false;
	private ImageView choose_img;

	private RelativeLayout shangpincanshu;
	private ImageView shangpincanshu_img;
	private LinearLayout product_canshu;
	private ImageView love;
	/**
	 * False while the first heart drawable is showing; the love case flips it after swapping the
	 * image.
	 */
	boolean isChanged = false;

	private TextView bt01;
	private TextView bt02;
	private TextView edt, ttt;
	/**
	 * Current quantity, starting at 0; both listeners keep it from going negative.
	 */
	int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_product_details_mall_mode_choose);
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		sp.setOnClickListener(this);
		gra.setOnClickListener(this);
		choose_color.setOnClickListener(this);
		gone.setOnClickListener(this);
		img.setOnClickListener(this);
		love.setOnClickListener(this);
		choose_img.setOnClickListener(this);
		shangpincanshu.setOnClickListener(this);
		shangpincanshu_img.setOnClickListener(this);
		product_canshu.setOnClickListener(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		sp = (LinearLayout) findViewById(R.id.sp);
		gra = (RelativeLayout) findViewById(R.id.gra);
		choose_color = (RelativeLayout) findViewById(R.id.choose_color);
		gone = (LinearLayout) findViewById(R.id.gone);
		img = (ImageView) findViewById(R.id.img);
		love = (ImageView) findViewById(R.id.love);
		choose_img = (ImageView) findViewById(R.id.choose_img);
		shangpincanshu = (RelativeLayout) findViewById(R.id.shangpincanshu);
		shangpincanshu_img = (ImageView) findViewById(R.id.shangpincanshu_img);
		product_canshu = (LinearLayout) findViewById(R.id.product_canshu);

		bt01 = (TextView) findViewById(R.id.addbt);
		bt02 = (TextView) findViewById(R.id.subbt);
		edt = (TextView) findViewById(R.id.edt);
		ttt = (TextView) findViewById(R.id.ttt);

		// The tags let the one OnButtonClickListener class tell the add button from the subtract
		// button.
		bt01.setTag("+");
		bt02.setTag("-");
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Shows the starting quantity "0"; this runs before setViewListener, so the watcher never
		// sees this first text.
		edt.setText(String.valueOf(num));// 设置文本的内容
		setViewListener();
	}

	private void setViewListener() {
		bt01.setOnClickListener(new OnButtonClickListener());
		bt02.setOnClickListener(new OnButtonClickListener());
		edt.addTextChangedListener(new OnTextChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img:
			startActivity(new Intent(ProductDetailsMallModeChoose.this,
					ProductDetailsMallModePic.class));
			break;
		case R.id.gra:
			startActivity(new Intent(ProductDetailsMallModeChoose.this,
					Graphicdetails.class));
			break;
		case R.id.sp:
			startActivity(new Intent(ProductDetailsMallModeChoose.this,
					Evaluation.class));
			break;
		case R.id.love:
			if (v == love) {

				// On the first tap isChanged is false, so dj1x_135 is shown and the flag becomes
				// true; the next tap restores gw1x_41.
				if (isChanged) {
					love.setImageDrawable(getResources().getDrawable(
							R.drawable.gw1x_41));
				} else {
					love.setImageDrawable(getResources().getDrawable(
							R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;
		case R.id.choose_color:
			// The flag is shared with shangpincanshu, so whether this click shows or hides gone
			// depends on whichever row was toggled last.
			if (visibility_Flag) {
				gone.setVisibility(View.GONE);
				visibility_Flag = false;
				choose_img.setImageResource(R.drawable.ios1x04);
			} else {
				gone.setVisibility(View.VISIBLE);
				visibility_Flag = true;
				choose_img.setImageResource(R.drawable.lly_33);
			}

			break;
		case R.id.shangpincanshu:
			if (visibility_Flag) {
				product_canshu.setVisibility(View.GONE);
				visibility_Flag = false;
				shangpincanshu_img.setImageResource(R.drawable.ios1x04);
			} else {
				product_canshu.setVisibility(View.VISIBLE);
				visibility_Flag = true;
				shangpincanshu_img.setImageResource(R.drawable.lly_33);
			}
			break;
		}

	}

	class OnTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			String numString = s.toString();
			// Empty text resets num to 0 and copies the empty text into ttt.
			if (numString != null && !numString.equals("")) {
				int numInt;
				try {
					numInt = Integer.parseInt(numString);
				} catch (NumberFormatException e) {
					return;
				}

				// A negative value only raises a toast (0 is Toast.LENGTH_SHORT), and num keeps
				// its previous value.
				if (numInt < 0) {
					Toast.makeText(ProductDetailsMallModeChoose.this, "请输入一个大于0的数字",
							0).show();
				} else {
					num = numInt;
					ttt.setText(edt.getText());
				}
			} else {
				num = 0;
				ttt.setText(edt.getText());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String numString = edt.getText().toString();
			// When edt is empty the buttons don't step; they write "0", and the watcher then also
			// sets num to 0.
			if (numString != null && !numString.equals("")) {
				if (v.getTag().equals("+")) {
					// num is stepped first and the step is undone if the result is negative; for
					// "+" this catches the wrap from Integer.MAX_VALUE to a negative int.
					++num;
					if (num < 0) {
						--num;
						Toast.makeText(ProductDetailsMallModeChoose.this,
								"请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {// 给文本赋值
						// setText also fires afterTextChanged, which parses the new text back into
						// num and sets ttt again.
						edt.setText(String.valueOf(num));
						ttt.setText(edt.getText());
					}
				} else if (v.getTag().equals("-")) {
					// Example: with num 0, "-" gives -1, which is undone back to 0 with a toast;
					// with num 3 it gives 2, and edt shows "2".
					--num;
					if (num < 0) {
						++num;// 超过0就不减少了
						Toast.makeText(ProductDetailsMallModeChoose.this,
								"请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {// 给文本赋值
						edt.setText(String.valueOf(num));
						ttt.setText(edt.getText());
					}
				}

			} else {
				num = 0;
				edt.setText("0");
			}

		}

	}

}
