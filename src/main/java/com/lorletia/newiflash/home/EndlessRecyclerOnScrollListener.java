/*
 * Scroll listener that calls loadMore when scrolling stops with the last item fully visible after
 * a downward scroll. onScrolled records the latest direction and clears the loading flag, and
 * loadMore's return value sets that flag, which is static and so shared by every instance.
 */
package com.lorletia.newiflash.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener{

    //是否处于加载状态
    private static boolean isLoading = false;
    private boolean hasScrolledDown = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();


        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // Example: with 10 items, this triggers when item 9 is fully visible and the last move
            // was downward; lists of 4 or fewer items never trigger it.
            if(lastPosition == (layoutManager.getItemCount() - 1) && hasScrolledDown && lastPosition >= 4){
                //到底了
                if(!isLoading){
                    isLoading = loadMore();
                }
            }


        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        hasScrolledDown = dy > 0;
        isLoading = false;
    }

    public abstract boolean loadMore();

}
