/*
 * Screen that only sets the title to personal profile on each resume.
 */
package com.prirofen.lyf.fragment;

public class UserMessageFragment extends BaseFragment {

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setTitleText("个人资料");
	}
}
