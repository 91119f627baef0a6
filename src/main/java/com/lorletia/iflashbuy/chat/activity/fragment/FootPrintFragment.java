/*
 * Shows the locally stored browsing history as a one-column list whose entries can be checked and
 * sent back to the host through itemListener. The lifecycle drives it: onCreateView inflates the
 * layout, onActivityCreated binds views and adapters, and every onResume resets the selection
 * counters and reloads history. loadHistory turns each ProductHistory into a BabyBean in the
 * shared babyBeans list, which backs both the list adapter and item taps. The confirm button joins
 * the checked beans into comma-separated strings for onSubmit, while the adapter's count callback
 * keeps the selection label and button text current.
 */
package com.lorletia.iflashbuy.chat.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.adapter.BrowseTraceAdapter;
import com.lorletia.iflashbuy.chat.activity.SelectNumListener;
import com.lorletia.iflashbuy.chat.activity.adapter.BabyListAdapter;
import com.lorletia.iflashbuy.entity.BabyBean;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductHistory;
import com.lorletia.iflashbuy.history.HistoryManager;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FootPrintFragment extends Fragment {

    private static final int REQUEST_SELECT_MODE = 51;
    private static final int REQUEST_DELETE_MODE = 52;
    private View emptyView;
    private PageGridView pageGridView;
    private GridView gridView;
    private View deleteLayout;
    private ImageView headerImage;
    private TextView confirmButton;
    private TextView selectNumView;
    private int pageIndex;

    private BrowseTraceAdapter browseTraceAdapter;
    private BabyListAdapter babyListAdapter;
    /**
     * Backs babyListAdapter and item taps; it is cleared and refilled on each loadHistory, so a
     * grid position indexes straight into it.
     */
    private ArrayList<BabyBean> babyBeans = new ArrayList<>();
    private itemListener itemClickListener;

    private int pageNo = 1;
    private int pageCount = 0;
    private boolean loading = false;
    private Context context;
    private Disposable loadDisposable;


    /**
     * Latest counts reported by the adapter's SelectNumListener; onResume sets both back to 0.
     */
    private int totalCount = 0;
    private int selectedCount = 0;


    /**
     * Ends each load-more request right away; loadHistory reads the whole history in one pass, so
     * there is no further page to fetch.
     */
    private PageGridView.OnLoadMoreListener loadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageGridView.onLoadFinished();
        }
    };

    /**
     * Any exception, such as the host not being a BaseActivity or the grid not yet bound, is
     * swallowed so that dismissing never crashes the caller.
     */
    private void dismissLoading() {
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            pageGridView.onLoadFinished();
        } catch (Exception e) {

        }
    }

    private void refreshData() {
        loadHistory();
    }

    private void submitSelected() {

        List<BabyBean> list = babyListAdapter.data;
        // Nothing is submitted when the adapter has no data; with data but nothing checked,
        // onSubmit still receives four empty strings.
        if (list != null && list.size() > 0) {
            StringBuffer nameSB = new StringBuffer();
            StringBuffer imgSB = new StringBuffer();
            StringBuffer priceSB = new StringBuffer();
            StringBuffer productIdSB = new StringBuffer();

            // Each checked bean adds one value plus a trailing comma to every buffer, keeping the
            // four strings parallel: checking A priced 9.9 and B priced 20 gives names "A,B," and
            // prices "9.9,20,".
            for (BabyBean babyBean : babyListAdapter.data) {
                if (babyBean.isLocalCheck()) {
                    nameSB.append(babyBean.getProductName()).append(",");
                    imgSB.append(babyBean.getImg()).append(",");
                    priceSB.append(babyBean.getPrice() + "").append(",");
                    productIdSB.append(babyBean.getProductId() + "").append(",");
                }
            }
            // itemClickListener must have been set through setItemListener before the confirm
            // button is tapped.
            itemClickListener.onSubmit(nameSB.toString(), imgSB.toString(), priceSB.toString(), productIdSB.toString());
        }
    }

    /**
     * Turns a "low,high" price pair into display text: "10,20" gives "10~20", "10,10" gives "10",
     * and null, empty or comma-free input is returned as is.
     */
    private String formatPriceRange(String priceRange) {
        String str = priceRange;
        if (!TextUtils.isEmpty(priceRange) && priceRange.contains(",")) {
            String strArr[] = priceRange.split(",");
            // split drops trailing empty parts, so "10," yields one element and is returned
            // unchanged; "10,20,30" uses only the first two, giving "10~20".
            if (strArr.length >= 2) {
                if (strArr[0].equals(strArr[1])) {
                    str = strArr[0];
                } else {
                    str = strArr[0] + "~" + strArr[1];
                }
            }
        }
        return str;
    }

    /**
     * Dismisses loading first, then shows msg only when the list has entries and msg is non-empty,
     * so an empty history gets no toast.
     */
    private void showToast(String msg) {
        dismissLoading();
        if (babyBeans.size() > 0 && !TextUtils.isEmpty(msg)) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after the layout exists and before onResume, which reads
        // selectNumView and confirmButton.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for opening the product page from item taps.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_baby_goods, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        BitmapRecycle.recycle(gridView, babyBeans);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the fragment: clears the selection state, label and button count,
        // then reloads the history from HistoryManager.
        pageNo = 1;
        selectedCount = 0;
        totalCount = 0;
        selectNumView.setVisibility(View.GONE);
        confirmButton.setText("确定");
        startLoad();

    }

    /**
     * Shows the host's progress dialog if hidden; loadHistory dismisses it when done. The host
     * must be a BaseActivity.
     */
    private void startLoad() {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        refreshData();
    }

    private void initViews() {
        emptyView = getView().findViewById(R.id.ll_empty);
        pageGridView = getView().findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(loadMoreListener);

        gridView = pageGridView.getGridView();
        gridView.setNumColumns(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match babyBeans because the grid's adapter is given that same list in
                // loadHistory; only id, name and image are passed to the product page.
                BabyBean historyBean = babyBeans.get(position);
                Item item = new Item();
                item.setId(String.valueOf(historyBean.getProductId()));
                item.setName(historyBean.getProductName());
                item.setImage(historyBean.getImg());
                IntentUtils.openProductInfoFlash(context, item, false);
            }
        });
        // browseTraceAdapter fills the grid only until the first loadHistory swaps in
        // babyListAdapter.
        browseTraceAdapter = new BrowseTraceAdapter(getContext());
        babyListAdapter = new BabyListAdapter(getContext());
        babyListAdapter.setSelectNumListener(new SelectNumListener() {
            @Override
            public void onNumberSelected(int count, int totalNum) {
                // For 2 of 5 checked, the label reads "2/5" and the button "确定(2)"; at 0 the label
                // hides and the button text resets.
                totalCount = totalNum;
                selectedCount = count;
                if (count > 0) {
                    String str = selectedCount + "/" + totalCount;
                    selectNumView.setText(str);
                    selectNumView.setVisibility(View.VISIBLE);
                    confirmButton.setText("确定" + "(" + selectedCount + ")");
                } else {
                    selectNumView.setVisibility(View.GONE);
                    confirmButton.setText("确定");
                }
            }
        });

        gridView.setAdapter(browseTraceAdapter);

        deleteLayout = getView().findViewById(R.id.rl_all_delete);
        confirmButton = getView().findViewById(R.id.tv_determine);
        selectNumView = getView().findViewById(R.id.tv_select_num);
        deleteLayout.setVisibility(View.VISIBLE);
        // Tapping confirm submits the checked entries through submitSelected.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelected();
            }
        });


    }

    public void setPage(int i) {
        this.pageIndex = i;
    }


    /**
     * Rebuilds babyBeans from scratch on every call, so repeated resumes never duplicate entries;
     * it ends by setting babyListAdapter on the grid and dismissing the progress dialog.
     */
    public void loadHistory() {
        babyBeans.clear();

        List<ProductHistory> historyList = new HistoryManager(getActivity()).getHistoryList();
        if (historyList != null) {
            for (ProductHistory history : historyList) {
                String dateTime = history.getTime();
                String img = history.getImageUrl();
                BabyBean babyBean = new BabyBean();
                if (!TextUtils.isEmpty(img)) {
                    // Only the first ';'-separated image is kept, written back to the history and
                    // to the bean: "a.jpg;b.jpg" becomes "a.jpg".
                    String strArr[] = img.split(";");
                    history.setImageUrl(strArr[0]);
                    babyBean.setImg(strArr[0]);
                }


                babyBean.setPrice(formatPriceRange(history.getPrice()));
                babyBean.setProductName(history.getName());
                // The id is parsed only when non-empty and must then be a plain decimal integer
                // for parseInt; otherwise productId keeps the bean's default.
                if (history.getId() != null && !TextUtils.isEmpty(history.getId())) {
                    babyBean.setProductId(Integer.parseInt(history.getId()));
                }
                babyBeans.add(babyBean);


                history.setPrice(formatPriceRange(history.getPrice()));
                // The stored time is epoch milliseconds; it becomes a yyyy-MM-dd string, and
                // groupId is that string's hashCode, so entries from the same day share a group.
                // An unparsable time is ignored and leaves both fields untouched.
                if (!TextUtils.isEmpty(dateTime)) {
                    try {
                        long millis = Long.parseLong(dateTime);
                        Date d = new Date(millis);
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(d);
                        history.setDateTime(date);
                        history.setGroupId(date.hashCode());
                    } catch (Exception e) {

                    }
                }
            }
        }

        if (babyBeans.size() > 0) {
            emptyView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        babyListAdapter.setData(babyBeans);
        gridView.setAdapter(babyListAdapter);
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }


    /**
     * Returns the adapter's getMode value, or 0 before initViews has created the adapter.
     */
    public int getCheckedCount() {
        if (babyListAdapter != null) {
            return babyListAdapter.getMode();
        }
        return 0;
    }

    /**
     * 0 until initViews has created the adapter.
     */
    public int getItemCount() {
        if (babyListAdapter == null) {
            return 0;
        } else {
            return babyListAdapter.getCount();
        }
    }

    public void setItemListener(itemListener listener) {
        this.itemClickListener = listener;

    }

    /**
     * Receives the four comma-joined strings built by submitSelected, in matching order.
     */
    public interface itemListener {
        void onSubmit(String productName, String images, String prices, String priductId);
    }

}
