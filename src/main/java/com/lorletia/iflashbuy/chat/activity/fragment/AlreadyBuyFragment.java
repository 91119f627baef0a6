/*
 * Shows a paged, single-column list of purchased products for the id given to setBabyId. The user
 * can check entries and either pass the checked ones to a host listener or delete them after a
 * confirmation. Pages of 10 come from ChatModule into babyList, which is handed to
 * BabyListAdapter. Each resume resets paging and the selection display and reloads from page one.
 * Delete results go through a Handler, which removes the deleted ids from the adapter or shows a
 * failure toast.
 */
package com.lorletia.iflashbuy.chat.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mine.dialog.ConfirmListener;
import com.lorletia.iflashbuy.activity.mine.dialog.DeleteConfirmDialog;
import com.lorletia.iflashbuy.chat.activity.SelectNumListener;
import com.lorletia.iflashbuy.chat.activity.adapter.BabyListAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.BabyBean;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.chat.BabyInfo;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.callback.BabyCallBack;
import com.lorletia.iflashbuy.module.callback.user.DelFavCallback;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyFragment extends Fragment {

    /**
     * Handler message codes. MSG_LOAD_DATA carries the list of deleted product ids in obj, and
     * MSG_DELETE_FAIL carries nothing.
     */
    private static final int MSG_LOAD_DATA = 0x33;
    private static final int MSG_DELETE_FAIL = 0x34;

    private GridView gridView;
    private PageGridView pageGridView;
    private BabyListAdapter adapter;
    private View emptyView;
    private View deleteBar;
    private TextView confirmButton;
    private TextView selectNumText;

    private Context context;
    private Disposable disposable;
    /**
     * Backing list given to the adapter through setData. A first-page response clears it, and
     * later pages append to it.
     */
    private ArrayList<BabyBean> babyList = new ArrayList<>();
    private int babyId;
    /**
     * Next page to request, starting at 1. It is incremented only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Total page count from the last response. Load-more is switched off once page exceeds it.
     */
    private int totalPage = 0;
    private boolean loading = false;
    private ImageView emptyImage;
    private itemListener listener;

    /**
     * Counts reported by the adapter's SelectNumListener, used for the "selected/total" label and
     * the confirm button text.
     */
    private int selectedTotal = 0;
    private int selectedCount = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_baby_goods, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposes the pending list request and removes queued handler messages, then recycles the
        // bitmaps held by the grid and list.
        if (disposable != null) disposable.dispose();
        handler.removeCallbacksAndMessages(null);
        BitmapRecycle.recycle(gridView, babyList);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 and clears the selection display, so the first-page
        // branch in loadBabyList replaces babyList rather than appending to it.
        page = 1;
        selectedCount = 0;
        selectedTotal = 0;
        selectNumText.setVisibility(View.GONE);
        confirmButton.setText("确定");
        refreshList();
    }

    /**
     * Shows the host's progress indicator, which finishLoading later dismisses, then requests the
     * current page. The host activity must be a BaseActivity.
     */
    private void refreshList() {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        loadBabyList();
    }

    private void initViews() {
        emptyView = getView().findViewById(R.id.ll_empty);
        pageGridView = getView().findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(loadMoreListener);
        gridView = pageGridView.getGridView();
        gridView.setNumColumns(1);
        // A row tap opens product details built from that row's product id, name and image, looked
        // up by position in babyList.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            BabyBean babyBean = babyList.get(position);
            Item item = new Item();
            item.setId(String.valueOf(babyBean.getProductId()));
            item.setName(babyBean.getProductName());
            item.setImage(babyBean.getImg());
            IntentUtils.openProductInfoFlash(context, item, false);
        });
        adapter = new BabyListAdapter(getContext());
        // The adapter reports the selected and total counts. With at least one selected, the label
        // shows, for example, "2/5" and the button reads 确定(2). Otherwise the label hides and the
        // button reads 确定.
        adapter.setSelectNumListener(new SelectNumListener() {
            @Override
            public void onNumberSelected(int selected, int total) {
                selectedTotal = total;
                selectedCount = selected;
                if(selected > 0) {
                    selectNumText.setText(String.format(selectedCount + "/" + selectedTotal));
                    selectNumText.setVisibility(View.VISIBLE);
                    confirmButton.setText("确定(" + selectedCount + ")");
                } else {
                    selectNumText.setVisibility(View.GONE);
                    confirmButton.setText("确定");
                }
            }
        });
        adapter.setData(babyList);
        gridView.setAdapter(adapter);
        // The bottom bar starts visible, and setSelectionMode(0) hides it.
        deleteBar = getView().findViewById(R.id.rl_all_delete);
        confirmButton = getView().findViewById(R.id.tv_determine);
        selectNumText = getView().findViewById(R.id.tv_select_num);
        deleteBar.setVisibility(View.VISIBLE);

        confirmButton.setOnClickListener(v -> onDetermineClick());
    }

    private PageGridView.OnLoadMoreListener loadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadBabyList();
        }
    };

    /**
     * Any exception here, such as a null activity after detach, is swallowed.
     */
    private void finishLoading() {
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            pageGridView.onLoadFinished();
        } catch (Exception e) {

        }
    }

    private void loadBabyList() {
        // Requests page number page with 10 items and STATUS_READ. The Disposable is kept so
        // onDestroy can cancel the request.
        disposable = ChatModule.INSTANCE.getBabyList(getActivity(), babyId, page, 10, ChatConstant.STATUS_READ, new BabyCallBack() {
            @Override
            public void onSuccess(MSFHttpResult<BabyInfo> result) {
                if (page == 1) {
                    babyList.clear();
                }
                if (result != null) {
                    totalPage = result.getData().getTotalPage();
                    List<BabyBean> fetchedList = result.getData().getData();
                    if (fetchedList != null && fetchedList.size() > 0) {
                        // The page counter advances only on a non-empty page. Example: after
                        // loading page 3 with totalPage 3, page becomes 4 > 3 and load-more is
                        // disabled. After page 2 of 3, page becomes 3 and load-more stays enabled.
                        page++;
                        if (page > totalPage) {
                            pageGridView.setCanLoadMore(false);
                        } else {
                            pageGridView.setCanLoadMore(true);
                        }
                        babyList.addAll(fetchedList);
                        adapter.setData(babyList);
                        selectNumText.setText(String.format(selectedCount + "/" + selectedTotal));
                        adapter.notifyDataSetChanged();
                    } else {
                        pageGridView.setCanLoadMore(false);
                    }
                } else {
                    pageGridView.setCanLoadMore(false);
                }
                // Both success branches and the error path end in updateEmptyState, which also
                // stops the progress and load-more indicators.
                updateEmptyState("");
            }

            @Override
            public void onError(Throwable e) {
                updateEmptyState("");
                ToastUtils.show(context, e.getMessage());
            }
        });
    }

    /**
     * Stops the loading indicators first, then shows the empty view only when babyList is empty.
     * msg is toasted only when the list has items and msg is non-empty; every caller here passes
     * an empty string.
     */
    private void updateEmptyState(String msg) {
        finishLoading();
        if (babyList.size() > 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(getActivity(), msg);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 0 hides the bottom bar and sets adapter mode 0. Any other value sets mode 1 and shows
     * the bar. The call does nothing before initViews has created the adapter.
     */
    public void setSelectionMode(int mode) {
        if(adapter != null) {
            if (mode == 0) {
                deleteBar.setVisibility(View.GONE);
                adapter.setMode(0);
            } else {
                adapter.setMode(1);
                deleteBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the adapter's current mode, or 0 before the adapter exists.
     */
    public int getSelectedCount() {
        return adapter != null ? adapter.getMode() : 0;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Empties the list, refreshes the adapter and shows the empty view. initViews must have run
     * first, since adapter is not null-checked here.
     */
    public void clearList() {
        babyList.clear();
        adapter.setData(babyList);
        adapter.notifyDataSetChanged();
        updateEmptyState("");
    }

    /**
     * Shows progress, then asks the collection module to delete the given product ids. Both
     * outcomes are posted to handler, so the UI work runs on the handler's looper thread.
     */
    private void deleteFavorites(List<String> productIds) {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        AppModule.INS.collectionModule().deleteFavorites(getContext(), AppConstant.TYPE_NORMAL, productIds, new DelFavCallback() {
            @Override
            public void onSuccess(int id, List<String> ids) {
                Message msg = handler.obtainMessage(MSG_LOAD_DATA);
                msg.obj = ids;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int id) {
                Message msg = handler.obtainMessage(MSG_DELETE_FAIL);
                handler.sendMessage(msg);
            }
        });
    }

    public void setItemListener(itemListener listener) {
        this.listener = listener;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    /**
     * Handles delete results. It returns early if the fragment has no activity; otherwise it
     * dismisses progress, then removes the deleted ids from the adapter or toasts the failure
     * text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            if (getActivity() == null) return;
            ((BaseActivity) getActivity()).dismissProgressDialog();
            if (what == MSG_LOAD_DATA) {
                List<String> ids = (List<String>) msg.obj;
                adapter.removeByProductIds(ids);
            } else if (what == MSG_DELETE_FAIL) {
                Toast.makeText(getContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Collects the checked product ids from the adapter. If there are any, it asks for
     * confirmation before calling deleteFavorites; if none are checked, it toasts a prompt.
     * Cancelling the dialog does nothing.
     */
    public void confirmDelete() {
        if(adapter != null) {
            List<String> productIds = adapter.getCheckedProductIds();
            if (productIds != null && productIds.size() > 0) {
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog();
                deleteConfirmDialog.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteFavorites(productIds);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                deleteConfirmDialog.show(getFragmentManager(), "DeleteConfirmDialog");
            } else {
                Toast.makeText(getContext(), getString(R.string.pls_select_first), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins the checked rows' names, images, prices and product ids into four strings in list
     * order, each item followed by a comma, so two checked items give "A,B,". The listener is
     * called whenever the adapter holds data, even with nothing checked, in which case all four
     * strings are empty. setItemListener must therefore have been called first.
     */
    private void onDetermineClick() {
        List<BabyBean> datas = adapter.data;
        if (datas != null && datas.size() > 0) {
            StringBuffer productNames = new StringBuffer();
            StringBuffer imgs = new StringBuffer();
            StringBuffer prices = new StringBuffer();
            StringBuffer ids = new StringBuffer();
            for (BabyBean babyBean : adapter.data) {
                if(babyBean.isLocalCheck()) {
                    productNames.append(babyBean.getProductName());
                    productNames.append(",");
                    imgs.append(babyBean.getImg());
                    imgs.append(",");
                    prices.append(babyBean.getPrice() + "");
                    prices.append(",");
                    ids.append(babyBean.getProductId() + "");
                    ids.append(",");
                }
            }
            listener.onItemsSelected(productNames.toString(), imgs.toString(), prices.toString(),ids.toString());
        }
    }

    /**
     * Receives the four comma-terminated strings built by onDetermineClick, all in the same item
     * order.
     */
    public interface itemListener {
        void onItemsSelected(String productName, String img, String price, String productId);
    }
}
