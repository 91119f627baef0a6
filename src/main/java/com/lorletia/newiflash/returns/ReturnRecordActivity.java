/*
 * Lists the current user's refund records page by page and lets the user cancel one after
 * confirming. loadRecords requests the page at pageIndex; onListLoaded replaces the list for page
 * 1, appends for later pages and advances pageIndex, while onListError only stops the refresh
 * indicator and shows the error. onResume, pull-down and a successful cancel all reset to page 1,
 * and pull-up asks for the next page. The activity registers with NotificationCenter in initData
 * and removes itself in onDestroy.
 */
package com.lorletia.newiflash.returns;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.adapter.NewRefundListAdapter;
import com.lorletia.newiflash.returns.callback.RefundListCallback;
import com.lorletia.newiflash.returns.entity.ReturnRecord;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;
import com.solvalio.library.utils.DialogHelp;

import java.util.List;

public class ReturnRecordActivity extends BaseActivity implements RefundListCallback {

    private View emptyView;
    /**
     * Next page to request, starting at 1; it moves forward only when a non-empty page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    PullToRefreshListView listView;

    private NewRefundListAdapter adapter;

    @Override
    protected void handleClick(View v) {
    }

    private void loadRecords() {
        showProgressIfHidden();
        String uid = UserUtils.getUserId(getApplicationContext());
        AppModule.INS.refundModule().fetchRefundsByCustomer(uid, pageIndex, pageSize);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.ptrlv_home);
        // The adapter reports a refund id to cancel; an empty id is ignored, otherwise a yes/no
        // dialog asks for confirmation and only yes calls cancelRefund.
        adapter = new NewRefundListAdapter(this, refundId -> {
            if (!TextUtils.isEmpty(refundId)) {
                DialogHelp.showDialog(this, "温馨提示", "请确认是否取消", "是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelRefund(refundId);
                            }
                        }, "否", (dialog, which) -> dialog.dismiss());
            }
        });
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.ll_empty);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current pageIndex, which has already moved past the last page that
                // returned records.
                loadRecords();
            }
        });
    }

    final void cancelRefund(String refundId) {
        showProgressIfHidden();
        AppModule.INS.refundModule().revokeRefunds(refundId, new OkhttpCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissProgressDialog();
                // A cancellation changes the list, so it is reloaded from the first page, which
                // replaces rather than appends.
                pageIndex = 1;
                loadRecords();
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
                ToastUtils.showToast(ReturnRecordActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onListError(String error) {
        dismissProgressDialog();
        // Ends the pull indicator so another pull can start.
        listView.onRefreshComplete();
        ToastUtils.showToast(this, error);
    }

    @Override
    public void onListLoaded(List<ReturnRecord> records) {
        dismissProgressDialog();
        listView.onRefreshComplete();
        // A null or empty result leaves both the adapter contents and pageIndex as they were, so
        // the next pull-up asks for the same page again. Example: after page 1 returns records
        // pageIndex is 2; if page 2 then comes back empty, a later pull-up requests page 2 again.
        if (records != null && records.size() > 0) {
            if (pageIndex == 1) {
                adapter.setRecords(records);
            } else {
                adapter.addRecords(records);
            }
            pageIndex++;
        }
        // The empty view follows the adapter count rather than this response, so an empty later
        // page keeps the earlier records on show.
        if (adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.fragment_return_list, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, and this also covers the first load after
        // initData.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void initData() {

        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText("退款售后");
        NotificationCenter.INSTANCE.addObserver(this);
        initListView();
    }

}
