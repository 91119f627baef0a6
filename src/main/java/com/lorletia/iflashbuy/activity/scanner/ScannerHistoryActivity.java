package com.lorletia.iflashbuy.activity.scanner;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.scanner.ScannerHistoryAdapter;
import com.lorletia.iflashbuy.component.ClearScannerHistoryComponent;
import com.lorletia.iflashbuy.entity.scan.ScannerHistoryInfo;
import com.lorletia.iflashbuy.entity.scan.ScannerHistoryPage;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.scanner.ScannerListCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫历史记录：分页加载扫描记录，右上角“清空”删除全部记录
 */
public class ScannerHistoryActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private CustomListView listView;
    private TextView emptyView;
    private ScannerHistoryAdapter adapter;
    private final List<ScannerHistoryInfo> histories = new ArrayList<>();
    private ClearScannerHistoryComponent clearComponent;

    private int currentPage = 1;
    private int totalPage = 0;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_scanner_history, null, false);
    }

    @Override
    public void initData() {
        setTitleText(getString(R.string.v_scanner_history_title));
        setRightButtonText(getString(R.string.v_scanner_history_clear));
        setRightButtonVisibility(View.VISIBLE);

        emptyView = findViewById(R.id.txt_null);
        listView = findViewById(R.id.lvw_history);
        adapter = new ScannerHistoryAdapter(this);
        adapter.bindData(histories);
        listView.setAdapter(adapter);
        listView.setCanRefresh(false);
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHistory(currentPage + 1);
            }
        });
        clearComponent = new ClearScannerHistoryComponent(this, handler, getString(R.string.v_scanner_history_clear_tip));

        showProgressIfHidden();
        loadHistory(1);
    }

    /**
     * 加载第 page 页；第 1 页替换列表，其后追加
     */
    private void loadHistory(final int page) {
        AppModule.INS.decodeModule().getScanHistory(page, PAGE_SIZE, new ScannerListCallback() {
            @Override
            public void onHistoryLoaded(ScannerHistoryPage historyPage) {
                dismissProgressDialog();
                listView.onLoadMoreComplete();
                if (page == 1) {
                    histories.clear();
                }
                if (historyPage != null) {
                    currentPage = page;
                    totalPage = historyPage.getTotalPage();
                    if (historyPage.getData() != null) {
                        histories.addAll(historyPage.getData());
                    }
                }
                showHistory();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                listView.onLoadMoreComplete();
                ToastUtils.showToast(ScannerHistoryActivity.this, msg);
                showHistory();
            }
        });
    }

    private void showHistory() {
        adapter.notifyDataSetChanged();
        listView.setCanLoadMore(currentPage < totalPage);
        emptyView.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
        setRightButtonVisibility(histories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRightButtonClick(View v) {
        clearComponent.showClearPopup(getContentLayout());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.handler_type_refreshView) {
            // 清空成功后重新加载
            currentPage = 1;
            totalPage = 0;
            loadHistory(1);
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void handleClick(View v) {
    }
}
