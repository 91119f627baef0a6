/*
 * Shows the user's favorited shops in a single-column, gapless paged list with select-all and
 * delete. Each resume resets to page one. loadFavorites asks the collection module for ten shop
 * entries per page and fills collections, which FavoriteShopAdapter renders, and the PageGridView
 * calls the same method for each further page. deleteSelected confirms through a dialog and
 * deleteFavorites sends the request. Its callback posts to the handler, which closes the progress
 * dialog and removes the ids the server returned.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lorletia.iflashbuy.adapter.favorite.FavoriteShopAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.collection.CollectionInfo;
import com.lorletia.iflashbuy.entity.collection.CollectionMid;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.collection.CollectionCallback;
import com.lorletia.iflashbuy.module.callback.user.DelFavCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteShopsFragment extends Fragment {

    private PageGridView pageGridView;
    private GridView gridView;
    private FavoriteShopAdapter adapter;
    private View emptyView;
    private View allDeleteLayout;
    private ImageView checkImage;
    private TextView deleteText;

    private ArrayList<CollectionInfo> collections = new ArrayList<>();
    /**
     * Next page to fetch: 1 after each resume, and raised only when a page brings back at least
     * one entry.
     */
    private int page = 1;
    /**
     * Total page count from the latest response; a page number above it disables loading more.
     */
    private int totalPage = 0;

    /**
     * Reflects only the select-all icon's last toggle; showCheckedState and showUncheckedState
     * repaint the icon without touching it.
     */
    private boolean allChecked = false;
    private static final int MSG_DELETE_SUCCESS = 61;
    private static final int MSG_DELETE_FAIL = 62;

    private PageGridView.OnLoadMoreListener loadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Loads with the current page, which already points past the last non-empty page.
            loadFavorites();
        }
    };

    /**
     * The delete callbacks post here so the adapter is changed on this handler's thread. The
     * progress dialog closes for both outcomes; a message that arrives after the fragment has left
     * its activity is dropped.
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
                List<String> ids = (List<String>) msg.obj;
                // Only ids in the server's result are removed from the adapter, and these may
                // differ from the ids that were requested.
                adapter.removeByIds(ids);
            } else if (msgType == MSG_DELETE_FAIL) {
                Toast.makeText(getContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs getView(), which is available because onCreateView has already returned the
        // inflated layout.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_shops, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page one makes the next success clear collections first, so coming back to
        // the screen rebuilds the list instead of duplicating it.
        page = 1;
        reload();
    }

    private void reload() {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        // The progress dialog shown just before this is closed by stopRefresh on success or
        // failure.
        loadFavorites();
    }

    private void initViews() {
        emptyView = getView().findViewById(R.id.ll_empty);
        pageGridView = (PageGridView) getView().findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(loadMoreListener);
        gridView = pageGridView.getGridView();
        // Spacing and padding are zeroed so rows sit flush in the single column.
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        gridView.setNumColumns(1);
        gridView.setPadding(0,0,0,0);
        // The adapter gets the same list instance that loads fill, along with the shops collection
        // type and this fragment.
        adapter = new FavoriteShopAdapter(getActivity(), AppConstant.COLLECTION_TYPE_SHOPS,this);
        adapter.setItems(collections);
        gridView.setAdapter(adapter);

        // 全选、删除
        allDeleteLayout = getView().findViewById(R.id.rl_all_delete);
        checkImage = (ImageView) getView().findViewById(R.id.iv_check);
        deleteText = (TextView) getView().findViewById(R.id.tv_delete);
        // The bar stays hidden until setEditMode passes a nonzero mode.
        allDeleteLayout.setVisibility(View.GONE);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag selects every shop when true and clears all selections when
                // false.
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
        // Without an adapter, that is before initViews, nothing happens. Mode 0 turns check mode
        // off and hides the bar; any other value sets check mode 1 and shows it.
        if (adapter != null) {
            if (mode == 0) {
                adapter.setCheckMode(0);
                allDeleteLayout.setVisibility(View.GONE);
            } else {
                adapter.setCheckMode(1);
                allDeleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void deleteSelected() {
        if (adapter != null) {
            // Captured once: confirming the dialog deletes this list even if the selection changes
            // meanwhile. A null or empty list shows a prompt to select a shop.
            final List<String> selectedIds = adapter.getSelectedIds();
            if (selectedIds != null && selectedIds.size() > 0) {
                DeleteConfirmDialog dialog = new DeleteConfirmDialog();
                dialog.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteFavorites(selectedIds);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(getFragmentManager(), "DeleteConfirmDialog");
            } else {
                Toast.makeText(getContext(), getString(R.string.pls_select_shop_first), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public int getCheckedCount() {
        return adapter != null ? adapter.getCheckMode() : 0;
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
        // Local only: clears the list and shows the empty view without contacting the server.
        collections.clear();
        adapter.setItems(collections);
        adapter.notifyDataSetChanged();
        updateEmptyState("");
    }

    private void updateEmptyState(String alertMessage) {
        // The message is toasted only when entries remain and it is non-empty; callers in this
        // class pass "". With entries the host, which must be a FavoriteFragmentActivity,
        // refreshes its empty view; with none, only this fragment's empty view is shown.
        stopRefresh();
        if (collections.size() > 0) {
            ((FavoriteFragmentActivity) getActivity()).refreshEmptyView();
            if (!TextUtils.isEmpty(alertMessage)) {
                ToastUtils.showToast(getActivity(), alertMessage);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void stopRefresh() {
        // Skips both steps once the fragment has no activity, so a late callback leaves the dialog
        // and the grid alone.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            pageGridView.onLoadFinished();
        }
    }

    private void loadFavorites() {
        // Requests page number page, ten entries per page, of the shops collection type.
        AppModule.INS.collectionModule().loadCollectionList(getActivity(), AppConstant.COLLECTION_TYPE_SHOPS, page, 10, new CollectionCallback() {
            @Override
            public void onSuccess(CollectionMid collectionMid) {
                // Page one replaces the list; higher pages append.
                if (page == 1) {
                    collections.clear();
                }
                if (collectionMid != null) {
                    totalPage = collectionMid.getTotalPage();
                    List<CollectionInfo> collectionInfos = collectionMid.getData();
                    if (collectionInfos != null && collectionInfos.size() > 0) {
                        // Example: with totalPage 2, the first non-empty page makes page 2, not
                        // above 2, so loading stays on; the second makes it 3, above 2, and
                        // loading stops.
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
                        // An empty page, like a null response below, stops loading without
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
                // page is left as is, so a later load retries the same page.
                updateEmptyState("");
                ToastUtils.showToast(getActivity(), err);
            }
        });
    }

    private void deleteFavorites(List<String> ids) {
        ((BaseActivity) getActivity()).showProgressIfHidden();
        // The handler dismisses the progress dialog shown just above whichever way the delete
        // ends.
        AppModule.INS.collectionModule().deleteFavorites(getContext(), AppConstant.COLLECTION_TYPE_SHOPS, ids, new DelFavCallback() {
            @Override
            public void onSuccess(int count, List<String> result) {
                // The result goes through the handler instead of editing the adapter from the
                // callback directly.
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
