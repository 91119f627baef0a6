/*
 * Shared base for bargain list fragments. initViews looks up the pull-to-refresh list and the
 * no-network panel. initScrollListener records scroll positions and tells a ReachBottomListener
 * whether the bottom is reached once scrolling stops. The empty-state helpers switch the panel
 * between a network error, an empty message and hidden, based on adapter count and connectivity.
 * loadData, onLoadMore and delayedTask do nothing here. setFooterEnabled must be called before
 * initViews, since initViews is the only caller of addFooter in this class.
 */
package com.lorletia.iflashbuy.activity.mashanghua.bargain.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.main.frag.homechild.listener.ReachBottomListener;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

public class BargainListBaseFragment extends NewBaseFragment {

    protected ListView pullRefreshListView;
    protected LinearLayout noNetworkLayout;
    protected ImageView noNetworkImage;

    protected View rootView;

    /**
     * Last values reported by onScroll. isReachedBottom reads these three, so they hold their zero
     * defaults until the first scroll callback.
     */
    protected int firstVisibleItem = 0;
    protected int visibleItemCount = 0;
    protected int totalItemCount = 0;
    protected ListView listView;
    protected int currentPage = 1;
    protected int pageSize = 10;
    protected String pageParam = "";
    protected int maxPage;
    private View footerView;
    protected TextView noNetworkText;
    private ReachBottomListener reachBottomListener;
    private boolean footerEnabled;


    /**
     * onDestroyView removes delayedTask from this handler, so a pending post does not run after
     * the view is gone.
     */
    protected Handler handler = new Handler();
    protected Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * True only when the list overflows the screen and the last visible row is the last item.
     * Example: first 5, visible 5, total 10 gives 10 >= 10 and 5 < 10, so true. First 0, visible
     * 10, total 10 is false because everything already fits.
     */
    private boolean isReachedBottom() {
        return visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    protected void loadData() {
    }

    public void showEmptyView(int resImg, String info) {
        if (noNetworkLayout != null) {
            // A resImg of 0 falls back to the default picture, and a null or empty info falls back
            // to the default no-data string. The image and text views have no null check of their
            // own, since initViews sets them together with the layout.
            noNetworkImage.setImageResource(resImg == 0 ? R.drawable.nopic : resImg);
            noNetworkText.setText(TextUtils.isEmpty(info) ? getString(R.string.no_data) : info);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    public void addFooter() {
        if(!footerEnabled){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_main_footer, null);
        // footerView holds the inner image, not the inflated row, so setFooterVisible toggles only
        // that child while the row stays attached. The row is attached only when listView is set,
        // and its image starts hidden.
        footerView = view.findViewById(R.id.iv_footer);
        if (listView != null) {
            listView.addFooterView(view);
        }
        setFooterVisible(false);
    }

    protected void checkNetworkAndLoad() {
        // Both branches call loadData. Only when the network is available is the panel hidden and
        // the list shown first; offline, the panel state is left to whatever the load does.
        if (NetworkState.isNetworkAvailable(getActivity(), true)) {
            noNetworkLayout.setVisibility(View.GONE);
            pullRefreshListView.setVisibility(View.VISIBLE);

            loadData();
        } else {
            loadData();
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            // Jumping to the first row means the bottom is no longer reached, so the listener is
            // told false at once rather than waiting for a scroll event.
            listView.setSelection(0);
            if (reachBottomListener != null) {
                reachBottomListener.onReachBottomChanged(false);
            }
        }
    }

    public void hideEmptyView() {
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    protected void initScrollListener() {
        if (pullRefreshListView != null) {
            pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Reporting only when scrolling settles keeps the listener from firing on
                    // every onScroll frame. The check uses the counts cached below.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        boolean reachedBottom = isReachedBottom();
                        if (BargainListBaseFragment.this.reachBottomListener != null) {
                            BargainListBaseFragment.this.reachBottomListener.onReachBottomChanged(reachedBottom);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    BargainListBaseFragment.this.firstVisibleItem = firstVisibleItem;
                    BargainListBaseFragment.this.visibleItemCount = visibleItemCount;
                    BargainListBaseFragment.this.totalItemCount = totalItemCount;
                }
            });
        }
    }

    protected void onLoadMore() {
    }

    public boolean canLoadMore() {
        return isReachedBottom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        handler.removeCallbacks(delayedTask);
    }

    public void notifyReachBottom() {
        if (reachBottomListener != null) {
            // Uses the cached scroll counts, so the answer reflects the position at the last
            // onScroll call, not the adapter's current size.
            boolean reachedBottom = canLoadMore();
            reachBottomListener.onReachBottomChanged(reachedBottom);
        }
    }

    protected void refreshList() {
        dismissProgress();
    }

    protected void showListView() {
        pullRefreshListView.setVisibility(View.VISIBLE);
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    public void showNetworkError() {
        if (noNetworkLayout != null) {
            noNetworkImage.setImageResource(R.drawable.net_error);
            noNetworkText.setText(getString(R.string.no_net_desc));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void initViews(View fragmentView) {
        // The layout must contain all four ids. The list used everywhere else is the ListView
        // wrapped inside the pull-to-refresh view.
        pullRefreshListView = ((PullToRefreshListView) fragmentView.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        noNetworkLayout = (LinearLayout) fragmentView.findViewById(R.id.llyt_no_network);
        noNetworkText = (TextView) fragmentView.findViewById(R.id.tv_no_network);
        noNetworkImage = (ImageView) fragmentView.findViewById(R.id.iv_no_network_bg);
        addFooter();

        // Tapping the panel text retries the load. With a network it first shows the list and
        // hides the panel; without one it reloads and leaves the panel as it is.
        noNetworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkState.isNetworkAvailable(getActivity(), true)) {
                    loadData();
                } else {
                    showListView();
                    loadData();
                }
            }
        });
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setFooterVisible(boolean visible) {
        if (footerView != null) {
            if (visible) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    public void setReachBottomListener(ReachBottomListener reachBottomListener) {
        this.reachBottomListener = reachBottomListener;
    }

    protected void updateEmptyState(BaseAdapter adapter) {
        // Returns early when the fragment is detached, because the connectivity check needs the
        // activity's context.
        if (getActivity() == null) {
            return;
        }
        // A count below 1 shows the network error when offline and the default empty view
        // otherwise. Any rows hide the panel.
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                showNetworkError();
            } else {
                showEmptyView(0, "");
            }
        } else {
            hideEmptyView();
        }
    }
    /**
     * Same decision as updateEmptyState, but the empty case passes resImg and info on. A 0 image
     * or empty text still falls back to the defaults in showEmptyView.
     */
    protected void updateEmptyStateWithText(BaseAdapter adapter, int resImg, String info) {
        if (getActivity() == null) {
            return;
        }
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                showNetworkError();
            } else {
                showEmptyView(resImg, info);
            }
        } else {
            hideEmptyView();
        }
    }
}
