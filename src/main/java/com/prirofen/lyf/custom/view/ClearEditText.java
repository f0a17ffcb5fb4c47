/*
 * An EditText that shows the platform's clear icon at its right end while it holds text, and
 * empties itself when that icon is tapped.
 */
package com.prirofen.lyf.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearEditText extends EditText {

	private Drawable clearIcon;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onTextChanged checks this for null because the TextView constructor already sets text,
		// and so calls onTextChanged, before this assignment runs.
		clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (clearIcon != null) {
			setClearIconVisible(text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right compound drawable, which is set only while the icon shows. A
		// release right of width minus total right padding lands on it: with width 600 and padding
		// 80, any x above 520 clears.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still reaches EditText, so a tap on the icon also does the usual focus and
		// cursor handling.
		return super.onTouchEvent(event);
	}

	public void setClearIconVisible(boolean visible) {
		setCompoundDrawablesWithIntrinsicBounds(null, null, visible ? clearIcon : null, null);
	}
}
