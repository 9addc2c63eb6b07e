/*
 * Inflates view_radiobutton into this LinearLayout, then reads the MyRadioButton styled attributes
 * to set the label text and size and the image source, background, alpha and height. setSelected
 * pushes the selected state to both child views and to the container, so all three share it.
 */
package com.zalvania.toutime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;

public class MyShopRadioButton extends LinearLayout
{
	private TextView textView;
	private ImageView imageView;
	@SuppressWarnings("deprecation")
	public MyShopRadioButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The layout is attached to this container before init runs, because init looks up
		// radio_img and radio_text inside it.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    inflater.inflate(R.layout.view_radiobutton, this);  
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);  
		init(typedArray);
	}
	@SuppressLint("NewApi")
	private void init(TypedArray typedArray)
	{
		imageView = (ImageView) findViewById(R.id.radio_img);
		textView = (TextView) findViewById(R.id.radio_text);
		
		// Attributes are read by index into the MyRadioButton styleable, so these indices must
		// match that array's order.
		String text = typedArray.getString(0);
		float textSize = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		if(text != null){
			if(textView != null){
				textView.setText(text);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
		// The fallback height is 25 taken as pixels, truncated to int; the same value also becomes
		// the control's minimum height.
		int imgHeight = (int) typedArray.getDimension(6, 25);
		int imgSrc = typedArray.getResourceId(3, 0);
		int imgBg = typedArray.getResourceId(4, 0);
		// 0xff (255) is fully opaque; ImageView.setAlpha(int) takes 0 to 255.
		int aplpha = typedArray.getInt(5, 0xff);
		if(imageView != null){
			imageView.setAlpha(aplpha);
			imageView.setImageResource(imgSrc);
			imageView.setBackgroundResource(imgBg);
			// Replaces the params the layout gave the image with full width and a fixed height of
			// imgHeight.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, imgHeight);
			imageView.setLayoutParams(layoutParams);
		}
		this.setMinimumHeight(imgHeight);
		// The array is recycled here, so it must not be used after init returns.
		typedArray.recycle();
	}
	public void setTextColor(int color)
	{
		// Takes a color resource id, not a color value, and resolves it through the resources.
		textView.setTextColor(getResources().getColor(color));
	}
	public void setMyText(String text)
	{
		if(textView != null){
			textView.setText(text);
		}
	}
	public void setImageViewSrc(int resouceId)
	{
		if(imageView != null){
			imageView.setImageResource(resouceId);
		}
	}
	/**
	 * Relies on init having found both child views; unlike the other setters, it has no null
	 * check.
	 */
	public void setSelected(boolean selected) {
		imageView.setSelected(selected);
		textView.setSelected(selected);
		super.setSelected(selected);
	}
	
}
