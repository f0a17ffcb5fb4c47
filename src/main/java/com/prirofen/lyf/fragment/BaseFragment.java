/*
 * Base for screens hosted by MainActivity. It keeps the host on attach, and on each resume shows
 * the back button and hides next, before subclasses add their own title.
 */
package com.prirofen.lyf.fragment;

import android.app.Fragment;
import android.content.Context;

import com.prirofen.lyf.MainActivity;

public class BaseFragment extends Fragment {

	protected MainActivity mainActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Assumes the host is always MainActivity; any other host throws ClassCastException.
		mainActivity = (MainActivity) context;
	}

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setTitleBarWidgetVisible(true, false);
	}

	/**
	 * Removes itself by its own tag, so it must have been added with one, as startFragment does.
	 */
	public void finish() {
		mainActivity.removeFragment(getTag());
	}
}
