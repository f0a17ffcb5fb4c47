/*
 * A LinearLayout that only stores a url string through its setter; nothing here reads it back.
 */
package com.prirofen.lyf.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LeftSlideMenuView extends LinearLayout {

	private String currentUrl;

	public LeftSlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}
}
