/*
 * Builds a full-width bottom sheet of three buttons from a layout and shows it inside a
 * PopupWindow. Cancel closes the window itself.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solsano.tyzx.R;

/**
 * Bottom menu for a listing photo: take a photo, pick one from the gallery, or cancel. The two
 * choices go to the caller's listener, which dismisses the window. It holds the PopupWindow rather
 * than being one, so that showAtLocation(findViewById(..), ..) has a single View overload.
 */
public class RealEstatePopupWindow {
	private final PopupWindow window;

	public RealEstatePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		window = new PopupWindow(context);
		View view = LayoutInflater.from(context).inflate(R.layout.real_estate_popup_window, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		window.setContentView(view);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the window take focus, so the back key closes it.
		window.setFocusable(true);
		// 0xb0000000 is black with alpha 0xb0 (176 of 255), a partly see-through dark backing
		// behind the buttons.
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/**
	 * Passes the call to the wrapped window. parent only supplies the window token; gravity and
	 * the x and y offsets place the sheet.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		window.dismiss();
	}
}
