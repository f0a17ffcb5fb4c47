/*
 * Shows the current user's profile: avatar, verification badge, nickname and email, all read from
 * mainActivity.getCurrentUser() in init. Tapping the avatar opens UserMessageFragment on top of
 * this screen. Tapping one of four rows hands the activity a page title and a URL carrying the
 * session id, then closes this fragment.
 */
package com.prirofen.lyf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirofen.lyf.MainActivity;
import com.prirofen.lyf.R;
import com.prirofen.lyf.custom.view.AsyncImageView;
import com.prirofen.lyf.custom.view.LeftSlideMenuView;
import com.prirofen.utils.RelayoutTool;

public class MyFragmet extends BaseFragment implements View.OnClickListener {

	private View myView;//我的界面

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_my, null);
		init();
		return myView;
	}
	
	//初始化界面
	public void init(){
		//设置头像
		AsyncImageView userHeadPhoto = myView.findViewById(R.id.my_head_photo);
		// Loads the user's head image asynchronously, showing user_default_photo as the fallback
		// drawable.
		userHeadPhoto.loadImage(mainActivity.getCurrentUser().getHeadimg(), R.drawable.user_default_photo, 5, 200, 200);
	 
		//设置是否为认证用户
		ImageView isVip = myView.findViewById(R.id.my_isvip_image);
		// The badge is visible only when rz equals "1". Any other value uses GONE, which also
		// frees the badge's layout space.
		if(mainActivity.getCurrentUser().getRz().equals("1")){
			isVip.setVisibility(View.VISIBLE);
		}else{
			isVip.setVisibility(View.GONE);
		}
		//设置昵称
		TextView userNickName = myView.findViewById(R.id.my_nickname);
		userNickName.setText(mainActivity.getCurrentUser().getNickname());
		//设置邮箱地址
		TextView userEmail = myView.findViewById(R.id.my_email);
		userEmail.setText(mainActivity.getCurrentUser().getEmail());
		addOnClickListener();
		RelayoutTool.relayoutViewHierarchy(myView);
	}
	
	//增加点击事件
	private void addOnClickListener(){
		myView.findViewById(R.id.my_topic_layout).setOnClickListener(this);
		myView.findViewById(R.id.my_friend_layout).setOnClickListener(this);
		myView.findViewById(R.id.my_event_layout).setOnClickListener(this);
		myView.findViewById(R.id.my_message_layout).setOnClickListener(this);
		myView.findViewById(R.id.my_head_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click resets the left slide menu's current URL to an empty string before the view
		// id is checked, including clicks on the avatar.
		LeftSlideMenuView leftSlideMenuView = mainActivity
				.getLeftSlideMenuView();
		if (leftSlideMenuView != null) {
			leftSlideMenuView.setCurrentUrl("");
		}
		switch (v.getId()) {
		case R.id.my_head_photo:
			UserMessageFragment userMessageFragment = new UserMessageFragment();
			mainActivity.startFragment(userMessageFragment, true, true,"UserMessageFragment");
			// Returns instead of breaking, so finish is skipped and this fragment stays beneath
			// the user message screen.
			return;
		case R.id.my_topic_layout:
			mainActivity.setMyPageTitle("我的话题");
			// The session id is appended as the "se" query parameter; each row follows the same
			// pattern with a different path.
			mainActivity.setMyPageUrl("https://app.example/star/taolun/taolun_my.html?se="+MainActivity.getSessionId());
			break;
		case R.id.my_friend_layout:
			mainActivity.setMyPageTitle("我的好友");
			mainActivity.setMyPageUrl("https://app.example/star/user/user_friend.html?se="+MainActivity.getSessionId());
			break;
		case R.id.my_event_layout:
			mainActivity.setMyPageTitle("我的活动");
			mainActivity.setMyPageUrl("https://app.example/star/huodong/huodong.html?openlist=mylist&se="+MainActivity.getSessionId());
			break;
		case R.id.my_message_layout:
			mainActivity.setMyPageTitle("我的私信");
			mainActivity.setMyPageUrl("https://app.example/star/user/user_sixin_list.html?se="+MainActivity.getSessionId());
			break;
	
		}
		// Reached by every row click and by any unmatched id, so each of them closes this
		// fragment.
		finish();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics page name matches the string passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("MyFragmet");
		mainActivity.setTitleText("我的");
		mainActivity.setTitleBarWidgetVisible(true, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyFragmet");
	}
}
