/*
 * Screen that only sets the title to email password recovery on each resume.
 */
package com.prirofen.lyf.fragment;

public class InputEmailFragment extends BaseFragment {

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setTitleText("邮箱找回密码");
	}
}
