package com.prirofen.lyf.fragment;

import android.app.Fragment;
import android.content.Context;

import com.prirofen.lyf.MainActivity;

public class BaseFragment extends Fragment {

	protected MainActivity mainActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mainActivity = (MainActivity) context;
	}

	public void finish() {
		mainActivity.removeFragment(getTag());
	}
}
