/*
 * Shows the details of one team passed in as a serialized TeamListItem and lets the user ask to
 * join it. initData finds the views, reads the item from the Intent, then fills the views from it,
 * so the item must be present before initPageData runs. Tapping the level note opens a browser
 * page. Tapping the join area shows a centred hint naming the team and then posts an addTeam
 * request whose result comes back through the activity's handler.
 */
package com.lorletia.iflashbuy.boss.activity;

import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.boss.callback.ModelCallbackListener;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListGsonResult;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListItem;
import com.lorletia.iflashbuy.boss.request.RequestBossUrl;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.HashMap;

/**
 * 我的战队详情
 */
public class TeamInfoActivity extends BaseActivity {

	/**
	 * 战队名称
	 */
	private TextView txtTeamName;
	/**
	 * 战队人群
	 */
	private TextView txtTeamPeopleCount;
	/**
	 * 头像
	 */
	private SGImageView image;
	/**
	 * 级别
	 */
	private TextView levelTxt;
	/**
	 * 级别说明
	 */
	private TextView levelIntroduceTxt;
	/**
	 * 所属学校
	 */
	private TextView schoolTxt;
	/**
	 * 口号
	 */
	private TextView sloganTxt;
	/**
	 * 战队介绍
	 */
	private TextView introduceTxt;
	/**
	 * Team read from the Intent extra "TeamListItem.key"; the view fill, the hint and the join
	 * request all read it.
	 */
	private TeamListItem item;
	/**
	 * 申请加入战队按钮
	 */
	private RelativeLayout ryltAdd;
	
	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.boss_activity_teaminfo, null, false);
	}

	@Override
	public void initData() {
		initView();
		// Must run before initPageData, which dereferences item; the view lookup comes first so
		// the fields filled there are set.
		getIntentData();
		initPageData();
	}

	/**
	 * 获取传递参数
	 */
	private void getIntentData() {
		item = (TeamListItem) getIntent().getSerializableExtra("TeamListItem.key");
	}

	/**
	 * init view
	 */
	private void initView() {
		setTitle(R.string.boss_team_info);
		txtTeamName = (TextView) findViewById(R.id.txt_team_name);
		txtTeamPeopleCount = (TextView) findViewById(R.id.txt_people_count);
		image = (SGImageView) findViewById(R.id.imgv_head);
		levelTxt = (TextView) findViewById(R.id.level_value);
		levelIntroduceTxt = (TextView) findViewById(R.id.level_instruction);
		schoolTxt = (TextView) findViewById(R.id.school_value);
		sloganTxt = (TextView) findViewById(R.id.slogan_value);
		introduceTxt = (TextView) findViewById(R.id.introduce_value);
		ryltAdd = (RelativeLayout) findViewById(R.id.rlyt_add);
		// Both clickable views register this activity, so their taps arrive in handleClick.
		ryltAdd.setOnClickListener(this);
		levelIntroduceTxt.setOnClickListener(this);
	}

	/**
	 * init data
	 */
	private void initPageData() {
		txtTeamName.setText(item.getName());
		image.LoadRoundCornerImage(item.getImage(), 10);
		// Shows members over capacity, e.g. 8 of 20 as "8/20人".
		txtTeamPeopleCount.setText(item.getMembers() + "/" + item.getTotalMember() + "人");
		levelTxt.setText(item.getGrade());
		schoolTxt.setText(item.getSchool());
		sloganTxt.setText(item.getSlogan());
		introduceTxt.setText(item.getDesc());
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.level_instruction:
			// The level description URL is AppConstant.getBaseUrl() followed by the path from
			// RequestBossUrl.
			IntentUtils.openItemBrowser(this, AppConstant.getBaseUrl() + RequestBossUrl.getLevelDesc());
			break;
		case R.id.rlyt_add:
			// The hint is shown as the request is sent, before any reply arrives.
			toastHint();
			addTeam();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The switch below has no cases, so the base handling is all that happens and false is
		// returned.
		super.handleMessage(msg);
		switch (msg.what) {
		}
		return false;
	}
	
	/**
	 * toast hint
	 */
	private void toastHint() {
		Toast toast = Toast.makeText(this, getString(R.string.boss_add_team_hint1)
				+ item.getName() + getString(R.string.boss_add_team_hint2), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	private void addTeam() {
		// Built with the handler and the method name "addTeam"; the parameter map is set before
		// postData sends it.
		ModelCallbackListener modelListener = new ModelCallbackListener(
				this, handler, "addTeam",
				TeamListGsonResult.class);
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the team id is sent, under "id", with method "addTeam". The reply is parsed as
		// TeamListGsonResult and reported through handler.
		params.put("id", item.getId());
		modelListener.setParams(params);
		modelListener.postData();
	}
}
