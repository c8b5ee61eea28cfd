/*
 * A Dialog whose content is the progressbar layout, with a progress bar, an end icon and a text
 * view, each controlled through a setter. Only the constructor that takes a theme calls init. The
 * setters use the view fields that init fills, so they rely on the dialog having been built that
 * way.
 */
package com.solsano.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class MyDialog extends Dialog {
	Context context;
	ProgressBar bar;
	ImageView icon;
	TextView text;
	LayoutInflater inflater;

	public MyDialog(Context context) {
		super(context);
		this.context=context;

	}

	public MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}

	public MyDialog(Context context,int theme ){
		super(context,theme);
		this.context=context;
		init();
	}
	
	/**
	 * Inflating with a null parent ignores the layout_ parameters of the layout's root element.
	 * Calling init again replaces the content and rebinds all three fields to the new views.
	 */
	public void init(){
		inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.progressbar, null);
		this.setContentView(view);

		bar = (ProgressBar) view.findViewById(R.id.progress_bar);
		icon = (ImageView) view.findViewById(R.id.progress_end);
		text = (TextView) view.findViewById(R.id.progress_text);
	}
	/**
	 * 设置ProgressBar的可见性
	 * @param visibility
	 */
	public void setPVisibility(int visibility){
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE, the same as the other visibility
		// setters below.
		bar.setVisibility(visibility);
	}
	/**
	 * 设置ImageView的图标
	 * @param id
	 */
	public void setIcon(int id){
		 // id must be a drawable resource id.
		 icon.setImageResource(id);
	}
	/**
	 * 设置TextView的文字
	 */
	public void setDText(String str){
		text.setText(str);
	}
	
	/**
	 * 设置icon是否可见
	 * @param visibility
	 */
	public void setIVisibility(int visibility){
		icon.setVisibility(visibility);
	}
	
	/**
	 * 设置text是否可见
	 * @param visibility
	 */
	public void setTVisibility(int visibility){
		text.setVisibility(visibility);
	}
	
}
