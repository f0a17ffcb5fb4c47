/*
 * Screen that only sets the title to phone password recovery on each resume.
 */
package com.prirofen.lyf.fragment;

public class InputPhoneFragment extends BaseFragment {

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setTitleText("手机找回密码");
	}
}
