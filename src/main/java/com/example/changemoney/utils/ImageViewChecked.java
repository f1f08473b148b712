/*
 * An ImageView that carries a checked flag and exposes it as the state_checked drawable state, so
 * a selector drawable can switch images. Each click flips the flag before any click listener runs.
 */
package com.example.changemoney.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 可选中的ImageView，点击时先切换选中状态再执行点击监听
 */
public class ImageViewChecked extends ImageView implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean mChecked;

	public ImageViewChecked(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick means an OnClickListener already sees the new
		// isChecked value.
		toggle();
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so the checked state can be merged into the returned array.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}
