/*
 * Shows the user's browsing history in a list with sticky date headers, and offers a manage mode
 * for selecting and deleting entries. refreshHistory reads the entries from HistoryManager. It
 * keeps the first image, turns a two-part price into a single value or a range, and formats the
 * timestamp as a date whose hash becomes the group id, so one header covers each day. Manage mode
 * is switched on the adapter as edit mode 1. toggleManageMode, run from the delete text, also
 * removes the checked items from the adapter and from HistoryManager when it leaves that mode.
 * initData sets the views up and loads once, and onResume loads again.
 */
package com.lorletia.iflashbuy.activity.product;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.adapter.BrowseTraceAdapter;
import com.lorletia.iflashbuy.entity.product.ProductHistory;
import com.lorletia.iflashbuy.history.HistoryManager;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ProductHistoryActivity extends BaseActivity {

    private StickyListHeadersListView historyListView;
    private BrowseTraceAdapter browseAdapter;

    private View allDeleteLayout;
    private ImageView checkIcon;
    private TextView deleteText;
    private boolean allChecked = false;
    private View emptyView;

    /**
     * Makes a new HistoryManager each time and changes the returned entries in place before giving
     * the list to the adapter. The empty view follows the adapter's count afterwards.
     */
    private void refreshHistory() {
        List<ProductHistory> historyList = new HistoryManager(getApplicationContext()).getHistoryList();
        if (historyList != null) {
            for (ProductHistory history : historyList) {
                String time = history.getTime();
                String image = history.getImageUrl();
                if (!TextUtils.isEmpty(image)) {
                    // Only the first of the semicolon-separated image URLs is kept.
                    String[] imageArr = image.split(";");
                    history.setImageUrl(imageArr[0]);
                }
                String price = history.getPrice();
                price = formatPrice(price);
                history.setPrice(price);
                if (!TextUtils.isEmpty(time)) {
                    try {
                        // The time is read as epoch milliseconds and formatted as "yyyy-MM-dd".
                        // Hashing that string gives every entry from the same day the same group
                        // id, which groups them under one sticky header. A time that does not
                        // parse leaves the date and group id unset.
                        long millis = Long.parseLong(time);
                        Date date = new Date(millis);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String dateformat = simpleDateFormat.format(date);
                        history.setDateTime(dateformat);
                        history.setGroupId(dateformat.hashCode());
                    } catch (Exception e) {

                    }
                }
            }
        }
        browseAdapter.setHistoryList(historyList);
        if (browseAdapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        emptyView = findViewById(R.id.ll_empty);
        setTitleText("浏览记录");
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText("管理");
        getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        allDeleteLayout = findViewById(R.id.rl_all_delete);
        checkIcon = (ImageView) findViewById(R.id.iv_check);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        historyListView = (StickyListHeadersListView) findViewById(R.id.lv_browse_history);
        browseAdapter = new BrowseTraceAdapter(getApplicationContext());
        historyListView.setAdapter(browseAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by the header view count so it indexes the adapter's
                // data.
                position -= historyListView.getHeaderViewsCount();
                ProductHistory mProductHistory = (ProductHistory) browseAdapter.getItem(position);
                NavigationUtils.openItemNoScan(ProductHistoryActivity.this, mProductHistory.getId() + "",
                        mProductHistory.getImageUrl(), mProductHistory.getName(), "", "", "", "", false);
            }
        });
        if (!allChecked) {
            checkIcon.setImageResource(R.drawable.store_uncheck);
        } else {
            checkIcon.setImageResource(R.drawable.store_check);
        }
        allDeleteLayout.setVisibility(View.GONE);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChecked = !allChecked;
                if (allChecked) {
                    browseAdapter.selectAll();
                    checkIcon.setImageResource(R.drawable.store_check);
                } else {
                    browseAdapter.deselectAll();
                    checkIcon.setImageResource(R.drawable.store_uncheck);
                }
            }
        });
        // The delete text runs toggleManageMode. When manage mode is on, this deletes the checked
        // entries and leaves manage mode.
        deleteText.setOnClickListener(v -> toggleManageMode());
    }

    /**
     * 控制编辑器的打开和关闭
     */
    private void toggleManageMode() {
        // Leaving edit mode removes the checked items from the adapter and passes their ids to
        // HistoryManager so the removal is stored. It then resets the select-all flag and icon.
        // Entering edit mode clears every selection.
        if (browseAdapter.getEditMode() == 1) {
            allDeleteLayout.setVisibility(View.GONE);
            setRightButtonText("管理");
            browseAdapter.setEditMode(0);
            List<String> removeIds = browseAdapter.removeCheckedItems();
            allChecked = false;
            checkIcon.setImageResource(R.drawable.store_uncheck);
            new HistoryManager(getApplicationContext()).removeHistories(removeIds);
            if (browseAdapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            setRightButtonText("完成");
            allDeleteLayout.setVisibility(View.VISIBLE);
            browseAdapter.setEditMode(1);
            if (browseAdapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            browseAdapter.deselectAll();
        }
    }


    /**
     * "10,20" becomes "10~20" and "10,10" becomes "10". A price with no comma is returned
     * unchanged, and so is "10,", because splitting it leaves only one part.
     */
    private String formatPrice(String price) {
        if (!TextUtils.isEmpty(price) && price.contains(",")) {
            String[] prices = price.split(",");
            if (prices.length >= 2) {
                if (prices[0].equals(prices[1])) {
                    price = prices[0];
                } else {
                    price = prices[0] + "~" + prices[1];
                }
            }
        }
        return price;
    }


    /**
     * These public methods read the select-all flag and set the icon, and neither changes
     * allChecked.
     */
    public boolean isAllChecked() {
        return allChecked;
    }

    public void showCheckedIcon() {
        checkIcon.setImageResource(R.drawable.store_check);
    }

    public void showUncheckedIcon() {
        checkIcon.setImageResource(R.drawable.store_uncheck);
    }

    @Override
    protected void onRightButtonClick(View v) {
        if (browseAdapter.getEditMode() == 1) {
            allDeleteLayout.setVisibility(View.GONE);
            setRightButtonText("管理");
            browseAdapter.setEditMode(0);
        } else {
            setRightButtonText("完成");
            allDeleteLayout.setVisibility(View.VISIBLE);
            browseAdapter.setEditMode(1);
        }
    }

    @Override
    protected void onClickTitleLeft(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistory();
    }

    @Override
    public void initData() {
        // initViews must run before refreshHistory, which uses the adapter and empty view it
        // creates.
        setLayoutMinHeight(this, R.id.ll_status);
        initViews();
        refreshHistory();
    }

    @Override
    public View createView() {
        isActive = true;
        return LayoutInflater.from(this).inflate(R.layout.activity_product_history, null, false);
    }
}
