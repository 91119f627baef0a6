/*
 * Lists BabyBean products page by page, using ChatModule.getBabyList with status
 * ChatConstant.STATUS_SENT, in a one-column grid. Users can open a product, tick entries, delete
 * ticked entries, or pass their details to an itemListener. The flow is: onActivityCreated builds
 * the views and adapter through initViews, onResume zeroes paging and selection and fetches page
 * 1, and load-more requests append further pages to babyList. Deletion runs through a confirm
 * dialog and the collection module. The module's callbacks post messages to handler, which closes
 * the progress dialog and removes rows or shows a failure toast.
 */
package com.lorletia.iflashbuy.chat.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class CollectionFragment extends Fragment {

    private Context activity;
    private PageGridView pageGridView;
    private GridView gridView;
    private BabyListAdapter adapter;
    private View emptyView;
    private View deleteAllView;
    private ImageView imageView;
    private TextView confirmButton;
    private TextView selectNumText;
    private ArrayList<BabyBean> babyList = new ArrayList();
    /**
     * Page to fetch next. It is reset to 1 on resume and advanced only when a response carries
     * rows; a response handled while it is 1 clears the list first.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the latest response; once pageIndex passes it, load-more is disabled.
     */
    private int totalPages = 0;
    private boolean loading = false;
    /**
     * Holds the Disposable of the latest load only, since every loadBabyList call replaces it;
     * that one is disposed in onDestroy.
     */
    private Disposable subscription;
    /**
     * Forwarded to getBabyList on each load, so a change applies only to later loads.
     */
    private int listType;
    /**
     * totalCount and selectedCount copy the adapter's SelectNumListener values and are set to 0 on
     * each resume.
     */
    private int totalCount = 0;
    private int selectedCount = 0;
    /**
     * Target of submitSelection; it stays null until setItemListener assigns it.
     */
    private itemListener listener;
    /**
     * MSG_LIST_LOADED carries the id list from a successful delete; MSG_DELETE_FAILED signals a
     * delete error.
     */
    private static final int MSG_LIST_LOADED = 51;
    private static final int MSG_DELETE_FAILED = 52;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here only because onCreateView has already returned the inflated
        // layout.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context kept for opening product pages and for toasts from load errors.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_baby_goods, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        BitmapRecycle.recycle(gridView, babyList);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews has run by now, so both text views are set. Putting pageIndex back to 1 makes
        // the next successful load replace babyList rather than add to it.
        pageIndex = 1;
        selectedCount = 0;
        totalCount = 0;
        selectNumText.setVisibility(View.GONE);
        confirmButton.setText("确定");
        refresh();
    }

    /**
     * Shows the progress dialog if hidden; finishLoading closes it after success or failure.
     */
    private void refresh(){
        ((BaseActivity) getActivity()).showProgressIfHidden();
        loadBabyList();
    }

    private void initViews(){
        emptyView = (View) getView().findViewById(R.id.ll_empty);
        pageGridView = (PageGridView) getView().findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(loadMoreListener);
        gridView = pageGridView.getGridView();
        gridView.setNumColumns(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // babyList is the list given to the adapter, so the click position selects the
                // matching bean.
                BabyBean babyBean = babyList.get(position);
                Item item = new Item();
                item.setId(String.valueOf(babyBean.getProductId()));
                item.setName(babyBean.getProductName());
                item.setImage(babyBean.getImg());
                IntentUtils.openProductInfoFlash(activity, item, false);
            }
        });
        adapter = new BabyListAdapter(getContext());
        adapter.setSelectNumListener(new SelectNumListener() {

            @Override
            public void onNumberSelected(int checkNum, int total) {
                // Example: with 2 of 7 ticked, the counter reads "2/7" and the confirm label gains
                // "(2)"; with none ticked, the counter is hidden and the label is plain.
                totalCount = total;
                selectedCount = checkNum;
                if (checkNum > 0) {
                    selectNumText.setText(selectedCount + "/" + totalCount);
                    selectNumText.setVisibility(View.VISIBLE);
                    confirmButton.setText("确定(" + selectedCount + ")");
                }else{
                    selectNumText.setVisibility(View.GONE);
                    confirmButton.setText("确定");
                }
            }
        });
        adapter.setData(babyList);
        gridView.setAdapter(adapter);
        // These views are found after the listener above is attached; that is fine because it uses
        // them only on later selection changes.
        deleteAllView = (View) getView().findViewById(R.id.rl_all_delete);
        confirmButton = (TextView) getView().findViewById(R.id.tv_determine);
        selectNumText = (TextView) getView().findViewById(R.id.tv_select_num);
        // The delete bar is visible from the start; setEditMode toggles it afterwards.
        deleteAllView.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    private void finishLoading() {
        // Exceptions, for example a failed cast after detachment, are ignored so the empty-view
        // update that follows still runs.
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            pageGridView.onLoadFinished();
        } catch (Exception e) {
        }
    }

    private void loadBabyList(){
        subscription = ChatModule.INSTANCE.getBabyList(getActivity(), listType, pageIndex, 10, ChatConstant.STATUS_SENT, new BabyCallBack() {
            @Override
            public void onSuccess(MSFHttpResult<BabyInfo> result) {
                // Rows from earlier loads are dropped when page 1 arrives.
                if (pageIndex == 1) {
                    babyList.clear();
                }
                if(result != null) {
                    totalPages = result.getData().getTotalPage();
                    List<BabyBean> list = result.getData().getData();
                    if (list != null && list.size() > 0) {

                        // Example with totalPages 2: page 1 moves pageIndex to 2, which is not >
                        // 2, so load-more stays on; page 2 moves it to 3 and load-more stops. An
                        // empty page or a null result stops it too.
                        pageIndex += 1;
                        if (pageIndex > totalPages) {
                            pageGridView.setCanLoadMore(false);
                        } else {
                            pageGridView.setCanLoadMore(true);
                        }
                        babyList.addAll(list);
                        adapter.setData(babyList);
                        // The counter is refreshed with the stored counts after new rows arrive.
                        selectNumText.setText(selectedCount + "/" + totalCount);
                        adapter.notifyDataSetChanged();
                    } else {
                        pageGridView.setCanLoadMore(false);
                    }
                } else {
                    pageGridView.setCanLoadMore(false);
                }
                // Every success path ends here, closing the loading indicators and toggling the
                // empty view.
                updateEmptyView("");
            }

            @Override
            public void onError(Throwable e) {
                // On failure, loading is ended as on success and the throwable's message is shown.
                updateEmptyView("");
                ToastUtils.showToast(activity, e.getMessage());
            }
        });
    }

    private void updateEmptyView(String error) {
        finishLoading();

        // An error toast appears only if rows exist and the message is non-empty; with no rows,
        // only the empty view appears.
        if (babyList.size() > 0) {
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.showToast(getActivity(), error);
            }

            emptyView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mode 0 hides the delete bar and sets adapter mode 0; any other value switches to mode 1 and
     * shows it. Calls before the adapter exists are ignored.
     */
    public void setEditMode(int editMode) {
        if(adapter!=null) {
            if (editMode == 0) {
                deleteAllView.setVisibility(View.GONE);
                adapter.setMode(0);
            } else {
                adapter.setMode(1);
                deleteAllView.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getSelectedCount() {
        return adapter!=null?adapter.getMode():0;
    }

    public int getItemCount() {
        return adapter==null?0:adapter.getCount();
    }

    /**
     * Local clear only, with no request sent; the adapter must already exist because it is not
     * null-checked here.
     */
    public void clearList() {
        babyList.clear();
        adapter.setData(babyList);
        adapter.notifyDataSetChanged();
        updateEmptyView("");
    }

    private PageGridView.OnLoadMoreListener loadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadBabyList();
        }
    };

    private void deleteFavorites(List<String> productIds) {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        // The callbacks only post messages, so the adapter and toast work happens on the handler's
        // looper thread.
        AppModule.INS.collectionModule().deleteFavorites(getContext(), AppConstant.TYPE_NORMAL,
                productIds, new DelFavCallback(){
                    @Override
                    public void onSuccess(int favCount, List<String> remainIds) {
                        Message message = handler.obtainMessage(MSG_LIST_LOADED);
                        message.obj = remainIds;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(int code) {
                        Message message = handler.obtainMessage(MSG_DELETE_FAILED);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that built the
     * fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            // Once the fragment has no activity, messages are skipped before the dialog or adapter
            // is touched.
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).dismissProgressDialog();
            switch (what) {
                case MSG_LIST_LOADED:
                    List<String> result = (List<String>) msg.obj;
                    // The ids delivered by the success callback go to adapter.removeByProductIds.
                    adapter.removeByProductIds(result);
                    break;
                case MSG_DELETE_FAILED:
                    Toast.makeText(getContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public void setItemListener(itemListener listener) {
        this.listener = listener;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void showDeleteConfirm() {
        if(adapter!=null) {
            // The ticked ids are read once, before the dialog appears, and that list is what
            // onConfirm deletes. When nothing is ticked, the pls_select_first toast is shown
            // instead.
            final List<String> productIds = adapter.getCheckedProductIds();
            if (productIds != null && productIds.size() > 0) {
                DeleteConfirmDialog dialog = new DeleteConfirmDialog();
                dialog.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteFavorites(productIds);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getFragmentManager(), "DeleteConfirmDialog");
            } else {
                Toast.makeText(getContext(), getString(R.string.pls_select_first), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submitSelection() {
        // Iterates adapter.data, not babyList. Checked rows with ids 3 and 8 produce "3,8,", and
        // each string ends with a comma. Rows present but none checked gives four empty strings;
        // no rows means no listener call.
        List<BabyBean> list = adapter.data;
        if(list!=null&&list.size()>0){
            StringBuffer productNames = new StringBuffer();
            StringBuffer productImgs = new StringBuffer();
            StringBuffer productPrices = new StringBuffer();
            StringBuffer productIds = new StringBuffer();
            for(BabyBean babyBean:adapter.data){
                if(babyBean.isLocalCheck()) {
                    productNames.append(babyBean.getProductName());
                    productNames.append(",");
                    productImgs.append(babyBean.getImg());
                    productImgs.append(",");
                    productPrices.append(babyBean.getPrice() + "");
                    productPrices.append(",");
                    productIds.append(babyBean.getProductId() + "");
                    productIds.append(",");
                }
            }
            listener.onItemsSelected(productNames.toString(), productImgs.toString(),
                    productPrices.toString(), productIds.toString());
        }
    }

    /**
     * The host gets names, images, prices and ids as parallel comma-joined strings in row order.
     */
    public interface itemListener {
        void onItemsSelected(String names, String imgs, String prices, String ids);
    }


}
