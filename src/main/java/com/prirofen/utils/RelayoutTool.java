/*
 * Recursively resizes a view tree by the ratio of the screen width in pixels to 720, scaling fixed
 * layout sizes and text sizes.
 */
package com.prirofen.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RelayoutTool {

	public static void relayoutViewHierarchy(View view) {
		// On a 1080-pixel-wide screen the scale is 1.5, so a 100px width becomes 150 and 20px text
		// becomes 30px.
		float scale = view.getResources().getDisplayMetrics().widthPixels / 720f;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left
			// as they are.
			params.width = params.width > 0 ? (int) (params.width * scale) : params.width;
			params.height = params.height > 0 ? (int) (params.height * scale) : params.height;
		}
		if (view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * scale);
		}
		// Running the method twice on the same tree scales it twice; views that are not groups
		// skip the loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			relayoutViewHierarchy(((ViewGroup) view).getChildAt(i));
		}
	}
}
