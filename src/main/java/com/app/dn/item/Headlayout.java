/*
 * Provides a reusable title bar view. The constructors inflate item_headlayout into this
 * LinearLayout and keep references to the back button, title, right text, collect checkbox, share
 * image, bar container and divider line. Screens then style and wire the bar through the setters.
 * The right text, collect box and share image are made visible when a click handler is given to
 * them, while the back button and title are only configured.
 */
package com.app.dn.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dn.R;

public class Headlayout extends LinearLayout {
	public ImageButton itemheadlayout_btnback;
	public TextView itemheadlayout_tvtitle;
	public TextView itemheadlayout_tvregister;
	public CheckBox itemheadlayout_imgvcollect;
	public ImageView itemheadlayout_imgvshare;
	public RelativeLayout itemheadlayout_relayout;
	public ImageView itemheadlayout_imgvline;

	public Headlayout(Context context) {
		super(context);
		initView();
	}

	public Headlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this as the root attaches the inflated views to the bar itself, so the lookups
		// below search inside this layout.
		View view = inflater.inflate(R.layout.item_headlayout, this);
		itemheadlayout_btnback = (ImageButton) view
				.findViewById(R.id.itemheadlayout_btnback);
		itemheadlayout_tvtitle = (TextView) view
				.findViewById(R.id.itemheadlayout_tvtitle);
		itemheadlayout_tvregister = (TextView) view
				.findViewById(R.id.itemheadlayout_tvregister);
		itemheadlayout_imgvcollect = (CheckBox) view
				.findViewById(R.id.itemheadlayout_imgvcollect);
		itemheadlayout_imgvshare = (ImageView) view
				.findViewById(R.id.itemheadlayout_imgvshare);
		itemheadlayout_relayout = (RelativeLayout) view
				.findViewById(R.id.itemheadlayout_relayout);
		itemheadlayout_imgvline = (ImageView) view
				.findViewById(R.id.itemheadlayout_imgvline);
	}
	
	/**
	 * bg is a color int applied directly, not a resource id.
	 */
	public void setLinebg(int bg) {
		itemheadlayout_imgvline.setBackgroundColor(bg);
	}
	
	/**
	 * Always uses black; no color can be chosen.
	 */
	public void setHeadBg(){
		itemheadlayout_relayout.setBackgroundColor(Color.BLACK);
	}

	public void setLeftBackBg(Drawable draw) {
		itemheadlayout_btnback.setBackgroundDrawable(draw);
	}

	/**
	 * Always uses white for the title text.
	 */
	public void setTitleColor() {
		itemheadlayout_tvtitle.setTextColor(Color.WHITE);
	}

	public void setLeftBack(OnClickListener click) {
		itemheadlayout_btnback.setOnClickListener(click);
	}

	public void setTitle(String str) {
		itemheadlayout_tvtitle.setText(str);
	}

	public void setRightTvColor() {
		itemheadlayout_tvregister.setTextColor(Color.WHITE);
	}

	/**
	 * A null or empty str keeps the current label, while the view is still made visible and gets
	 * the click handler.
	 */
	public void setRightTvClick(String str, OnClickListener click) {
		if (str != null && !str.equals("")) {
			itemheadlayout_tvregister.setText(str);
		}
		itemheadlayout_tvregister.setVisibility(View.VISIBLE);
		itemheadlayout_tvregister.setOnClickListener(click);
	}

	/**
	 * Returns the right text with surrounding whitespace trimmed.
	 */
	public String getRightTvString() {
		return itemheadlayout_tvregister.getText().toString().trim();
	}

	public void setRightTv(String str) {
		itemheadlayout_tvregister.setText(str);
	}

	/**
	 * Behaves the same as setRightTvClick.
	 */
	public void setRightCancleTvClick(String str, OnClickListener click) {
		if (str != null && !str.equals("")) {
			itemheadlayout_tvregister.setText(str);
		}
		itemheadlayout_tvregister.setVisibility(View.VISIBLE);
		itemheadlayout_tvregister.setOnClickListener(click);
	}

	public void isRightTvVis(boolean isShow) {
		if (isShow) {
			itemheadlayout_tvregister.setVisibility(View.VISIBLE);
		} else {
			itemheadlayout_tvregister.setVisibility(View.GONE);
		}
	}

	/**
	 * The box is made visible, then the listener is attached.
	 */
	public void setCollectClick(CompoundButton.OnCheckedChangeListener click) {
		itemheadlayout_imgvcollect.setVisibility(View.VISIBLE);
		itemheadlayout_imgvcollect.setOnCheckedChangeListener(click);
	}

	/**
	 * setChecked fires any listener attached through setCollectClick when the state changes, so
	 * call setCollectClickable first to change the state without that callback.
	 */
	public void setCollectCheck(boolean is) {
		itemheadlayout_imgvcollect.setChecked(is);
	}

	/**
	 * Only removes the checked listener; the box can still be toggled, just without a callback.
	 */
	public void setCollectClickable() {
		itemheadlayout_imgvcollect.setOnCheckedChangeListener(null);
	}

	public void setShareBg(Drawable draw) {
		itemheadlayout_imgvshare.setBackgroundDrawable(draw);
	}

	public void setShareClick(OnClickListener click) {
		itemheadlayout_imgvshare.setVisibility(View.VISIBLE);
		itemheadlayout_imgvshare.setOnClickListener(click);
	}

	/**
	 * Sets the collect box's background, unlike setShareBg, which targets the share image.
	 */
	public void setColleckBg(Drawable draw) {
		itemheadlayout_imgvcollect.setBackgroundDrawable(draw);
	}
}
