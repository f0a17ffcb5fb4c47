/*
 * Screen that only sets the title to registration on each resume.
 */
package com.prirofen.lyf.fragment;

public class Register1Fragment extends BaseFragment {

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setTitleText("注册");
	}
}
