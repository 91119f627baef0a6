/*
 * Lists the negotiation history of a refund. initData sets the title and calls initView, which
 * registers the activity with NotificationCenter, builds the list with pull-to-refresh disabled
 * and starts loadHistory. loadHistory shows a progress dialog and asks the refund module to fetch
 * the history for the "RefundId" extra. The ConsultHistoryCallback methods close the dialog and
 * either fill the adapter or show a toast. The observer registration is undone in onDestroy.
 */
package com.lorletia.newiflash.returns;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.adapter.ConsultHistoryAdapter;
import com.lorletia.newiflash.returns.callback.ConsultHistoryCallback;
import com.lorletia.newiflash.returns.entity.ConsultHistory;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.List;

public class ConsultHistoryActivity extends BaseActivity implements ConsultHistoryCallback {

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private ConsultHistoryAdapter adapter;

	private String refundId;

	public void initView() {
		// Paired with removeObserver in onDestroy.
		NotificationCenter.INSTANCE.addObserver(this);
		((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.consult_history));

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh);
		// Mode DISABLED turns off pulling, so the pull-down listener below is not triggered by
		// gestures here; the first load comes from the direct loadHistory call at the end of this
		// method.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHistory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		adapter = new ConsultHistoryAdapter(getApplicationContext());

		listView = refreshListView.getRefreshableView();
		listView.setAdapter(adapter);

		loadHistory();

	}

	public void loadHistory() {

		showProgressIfHidden();
		// Re-read on each call; a missing extra gives null, which is passed to the fetch as is.
		refundId = getIntent().getStringExtra("RefundId");
		AppModule.INS.refundModule().fetchConsultHistory(refundId);

	}


	@Override
	public void onHistoryLoaded(List<ConsultHistory> histories) {
		dismissProgressDialog();
		// Replaces the list contents with the fetched entries.
		adapter.setItems(histories);
	}

	@Override
	public void onHistoryError() {
		dismissProgressDialog();
		ToastUtils.showToast(this, "获取协商历史失败");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	protected void onContentViewCreated(View contentView) {

	}

	@Override
	public void initData() {
		setLayoutMinHeight(this, R.id.ll_status);
		setTitleText(getString(R.string.consult_history));
		initView();
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_sonsult_history, null,
				false);
	}

}
