/*
 * Hosts one MessageFragment for a single message type. It reads EXTRA_MSG_TYPE from the launching
 * intent, sets the matching title and passes the type on in the fragment's arguments.
 */
package com.lorletia.iflashbuy.activity.mashanghua.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

public class MessageSubActivity extends BaseActivity {

	public static final int TYPE_PLAY = 0;

	public static final int TYPE_NOTICE = 1;

	public static final String EXTRA_MSG_TYPE="MSG_TYPE";

	@Override
	public void initData() {
		setLayoutMinHeight(this,R.id.ll_status);
		Fragment fragment = new MessageFragment();
		Bundle bundle = new Bundle();
		// Any value other than TYPE_NOTICE, including a missing extra, is treated as TYPE_PLAY, so
		// the fragment only ever receives 0 or 1.
		if(getIntent().getIntExtra(MessageSubActivity.EXTRA_MSG_TYPE, MessageSubActivity.TYPE_PLAY) == MessageSubActivity.TYPE_NOTICE){
			setTitle(R.string.title_notice_msg);
			bundle.putInt(MessageSubActivity.EXTRA_MSG_TYPE, MessageSubActivity.TYPE_NOTICE);
		}else {
			setTitle(R.string.title_play_msg);
			bundle.putInt(MessageSubActivity.EXTRA_MSG_TYPE, MessageSubActivity.TYPE_PLAY);
		}
		fragment.setArguments(bundle);
		// Replaces whatever fragment the R.id.main container holds, so only this one fragment is
		// shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.main,fragment).commit();
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_sub_message, null, false);
	}

	@Override
	protected void handleClick(View v) {

	}


}
