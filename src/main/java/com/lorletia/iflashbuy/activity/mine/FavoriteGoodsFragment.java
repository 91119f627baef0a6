/*
 * Shows the user's favorited goods as a one-column, page-by-page list and lets them select and
 * delete entries. Each resume resets to page one, and loadFavorites fetches ten entries per page
 * from the collection module. The results go into collections, the same list the adapter renders
 * and the item click reads by position. Scrolling to the end makes the PageGridView ask for the
 * next page through the same method. Deletion runs from deleteSelected through a confirm dialog to
 * deleteFavorites, whose callback posts its result to the handler, which removes the returned ids
 * from the adapter.
 */
package com.lorletia.iflashbuy.activity.mine;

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
import com.lorletia.iflashbuy.adapter.product.ProductInfoListAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.collection.CollectionInfo;
import com.lorletia.iflashbuy.entity.collection.CollectionMid;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.collection.CollectionCallback;
import com.lorletia.iflashbuy.module.callback.user.DelFavCallback;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGoodsFragment extends Fragment {

    /**
     * Captured in onCreateView, which runs before initViews and before any load, so later
     * callbacks and the item click still hold this reference after the fragment leaves its
     * activity.
     */
    private Context context;

    private PageGridView pageGridView;
    private GridView gridView;
    private ProductInfoListAdapter adapter;
    private View emptyView;
    private View allDeleteLayout;
    private ImageView checkImage;
    private TextView deleteText;

    private ArrayList<CollectionInfo> collections = new ArrayList<>();
    /**
     * Next page number to request; starts at 1, is reset to 1 on each resume, and advances only
     * when a page returns at least one entry.
     */
    private int page = 1;
    /**
     * Page count last reported by the server; once page passes it, loading more is turned off.
     */
    private int totalPage = 0;

    /**
     * Tracks only what the select-all icon last toggled to; showCheckedState and
     * showUncheckedState change the icon without changing this flag.
     */
    private boolean allChecked = false;
    private static final int MSG_DELETE_SUCCESS = 51;
    private static final int MSG_DELETE_FAIL = 52;

    private PageGridView.OnLoadMoreListener loadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reuses the current page value, which already points past the last non-empty page, so
            // each call fetches the next one.
            loadFavorites();
        }
    };

    /**
     * Delete results are posted here so that the list changes on the thread that built this
     * handler. The progress dialog is dismissed for every message, whether the delete succeeded or
     * failed; a message that arrives after the fragment has left its activity is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int msgType = msg.what;
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).dismissProgressDialog();
            if (msgType == MSG_DELETE_SUCCESS) {
                // msg.obj carries the ids the server's success callback returned, so only those
                // are removed, which need not be every id that was requested.
                List<String> ids = (List<String>) msg.obj;
                adapter.removeItemsByIds(ids);
            } else if (msgType == MSG_DELETE_FAIL) {
                Toast.makeText(getContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs getView(), which is set once onCreateView has returned the inflated
        // layout.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        return inflater.inflate(R.layout.fragment_favorite_goods, container, false);
    }

    @Override
    public void onDestroy() {
        BitmapRecycle.recycleGridView(gridView ,collections);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting again from page one makes the next successful load clear collections first, so
        // returning to this screen replaces the list rather than appending duplicates.
        page = 1;
        reload();
    }

    private void reload() {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        // The progress dialog shown just before this request is closed by stopRefresh whether the
        // request succeeds or fails.
        loadFavorites();
    }

    private void initViews() {
        emptyView = getView().findViewById(R.id.ll_empty);
        pageGridView = (PageGridView) getView().findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(loadMoreListener);
        gridView = pageGridView.getGridView();
        gridView.setNumColumns(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes collections directly, which lines up because the adapter was
                // given this same list.
                CollectionInfo collectionInfo = collections.get(position);
                Item item = new Item();
                item.setId(collectionInfo.getEntityId());
                item.setName(collectionInfo.getEntityName());
                item.setImage(collectionInfo.getImageUrl());
                IntentUtils.openProductInfoFlash(context, item, false);
            }
        });
        adapter = new ProductInfoListAdapter(getContext(), this);
        adapter.setItems(collections);
        gridView.setAdapter(adapter);

        // 全选、删除
        allDeleteLayout = getView().findViewById(R.id.rl_all_delete);
        checkImage = (ImageView) getView().findViewById(R.id.iv_check);
        deleteText = (TextView) getView().findViewById(R.id.tv_delete);
        // The select/delete bar starts hidden until setEditMode turns on a nonzero mode.
        allDeleteLayout.setVisibility(View.GONE);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and applies it to every item: true selects all, false
                // clears the selection.
                allChecked = !allChecked;
                if (allChecked) {
                    adapter.selectAll();
                    checkImage.setImageResource(R.drawable.store_check);
                } else {
                    adapter.deselectAll();
                    checkImage.setImageResource(R.drawable.store_uncheck);
                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }

    public void setEditMode(int mode) {
        // Does nothing before initViews has created the adapter. Mode 0 hides the bar and sets
        // selection mode 0; any other value sets selection mode 1 and shows the bar.
        if (adapter != null) {
            if (mode == 0) {
                allDeleteLayout.setVisibility(View.GONE);
                adapter.setSelectionMode(0);
            } else {
                adapter.setSelectionMode(1);
                allDeleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void deleteSelected() {
        if (adapter != null) {
            // The ids are read once here; confirming the dialog deletes this list even if the
            // selection changes while the dialog is open. A null or empty list shows a prompt
            // instead.
            final List<String> checkedIds = adapter.getCheckedIds();
            if (checkedIds != null && checkedIds.size() > 0) {
                DeleteConfirmDialog dialog = new DeleteConfirmDialog();
                dialog.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteFavorites(checkedIds);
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

    public int getCheckedCount() {
        return adapter != null ? adapter.getSelectionMode() : 0;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void showCheckedState() {
        checkImage.setImageResource(R.drawable.store_check);
    }

    public void showUncheckedState() {
        checkImage.setImageResource(R.drawable.store_uncheck);
    }

    public void clearFavorites() {
        // Empties only the local list and shows the empty view; no request goes to the server.
        collections.clear();
        adapter.setItems(collections);
        adapter.notifyDataSetChanged();
        updateEmptyState("");
    }

    private void updateEmptyState(String alertMessage) {
        // alertMessage is toasted only when entries remain and it is non-empty, and every caller
        // in this class passes "". With entries, the host, which must be a
        // FavoriteFragmentActivity, is told to refresh its empty view; with none, only this
        // fragment's empty view appears.
        stopRefresh();
        if (collections.size() > 0) {
            if(!TextUtils.isEmpty(alertMessage)) {
                ToastUtils.showToast(getActivity(), alertMessage);
            }
            ((FavoriteFragmentActivity) context).refreshEmptyView();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void stopRefresh() {
        // Any exception here is swallowed; for example, once getActivity() returns null the
        // dismiss call throws and onLoadFinished on the grid is skipped.
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            pageGridView.onLoadFinished();
        } catch (Exception e) {
            return;
        }
    }

    private void loadFavorites() {
        // Requests page number page, ten entries per page, of the goods collection type.
        AppModule.INS.collectionModule().loadCollectionList(context, AppConstant.COLLECTION_TYPE_GOODS, page, 10, new CollectionCallback() {
            @Override
            public void onSuccess(CollectionMid collectionMid) {
                // A page-one result replaces the list; later pages append to it.
                if (page == 1) {
                    collections.clear();
                }
                if (collectionMid != null) {
                    totalPage = collectionMid.getTotalPage();
                    List<CollectionInfo> collectionInfos = collectionMid.getData();
                    if (collectionInfos != null && collectionInfos.size() > 0) {
                        // Example: with totalPage 3, the first non-empty page moves page to 2 and
                        // loading stays on; after the third, page is 4, which exceeds 3 and turns
                        // loading off.
                        page ++;
                        if (page > totalPage) {
                            pageGridView.setCanLoadMore(false);
                        } else {
                            pageGridView.setCanLoadMore(true);
                        }
                        collections.addAll(collectionInfos);
                        adapter.setItems(collections);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page, like a null response below, stops further loads without
                        // advancing page.
                        pageGridView.setCanLoadMore(false);
                    }
                } else {
                    pageGridView.setCanLoadMore(false);
                }
                updateEmptyState("");
            }

            @Override
            public void onError(String err) {
                // On failure page is unchanged, so the next load retries the same page.
                updateEmptyState("");
                ToastUtils.showToast(context, err);
            }
        });
    }

    private void deleteFavorites(List<String> ids) {

        ((BaseActivity) getActivity()).showProgressIfHidden();
        AppModule.INS.collectionModule().deleteFavorites(getContext(), AppConstant.COLLECTION_TYPE_GOODS, ids, new DelFavCallback() {
            @Override
            public void onSuccess(int count, List<String> result) {
                // The callback does not touch views itself; it hands the result to handler so the
                // adapter changes on the handler's thread.
                Message delMsg = handler.obtainMessage(MSG_DELETE_SUCCESS);
                delMsg.obj = result;
                handler.sendMessage(delMsg);
            }

            @Override
            public void onError(int errCode) {
                Message delMsg = handler.obtainMessage(MSG_DELETE_FAIL);
                handler.sendMessage(delMsg);
            }
        });
    }
}
