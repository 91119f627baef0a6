/*
 * Scroll view holding an optional top view, a grid and a load-more footer, all inflated from one
 * layout. Lifting the finger at the exact bottom, or tapping the footer, asks the
 * OnLoadMoreListener for more data only when loading is enabled, the network is available and no
 * load is running. The footer's visible progress bar serves as the in-progress flag, and
 * onLoadFinished clears it. Touches also drive the shared image loader: a move flushes it and
 * turns immediate flushing off, and release turns it back on.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.loadimage.AsyncLoadChatImage;
import com.lorletia.module.mashanghua.R;

public class PageGridView extends ScrollView implements View.OnTouchListener
{
	private LinearLayout topContainer;
	private SGGridView gridView;
	private View footerView;
	private TextView loadMoreText;
	private ProgressBar loadingProgress;

	private OnLoadMoreListener loadMoreListener;
	private boolean canLoadMore = false;

	public PageGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sg_page_gridview, this);
		// The view listens to its own touches; onTouch returns false, so normal ScrollView
		// scrolling still happens.
		this.setOnTouchListener(this);
		initViews();
	}

	private void resetFooter()
	{
		loadingProgress.setVisibility(View.GONE);
		loadMoreText.setText(R.string.refresh_head_load_more);
	}

	private void tryLoadMore()
	{
		if (loadMoreListener != null)
		{
			if (NetworkState.isNetworkAvailable(getContext(), true))
			{
				// A visible spinner means a load is already running, so repeated releases do not
				// call onLoadMore twice.
				if (loadingProgress.getVisibility() != View.VISIBLE)
				{
					showLoadingFooter();
					footerView.setVisibility(View.VISIBLE);
					loadMoreListener.onLoadMore();
				}
			}
			else
			{
				// Without a network the footer is reset at once instead of showing a spinner.
				onLoadFinished();
			}
		}
	}

	public SGGridView getGridView()
	{
		return gridView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (canLoadMore)
			{
				View view = getChildAt(0);
				// The bottom is reached when scrollY equals content height minus view height, e.g.
				// 2000 - 800 = 1200. With content shorter than the view this is negative, so only
				// a footer tap can start a load.
				if (getScrollY() == (view.getHeight() - this.getHeight()))
				{
					tryLoadMore();
				}
			}
			AsyncLoadChatImage.getInstance().setFlushImmediately(true);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			AsyncLoadChatImage.getInstance().flush();
			AsyncLoadChatImage.getInstance().setFlushImmediately(false);
		}
		return false;
	}

	public void setCanLoadMore(boolean canLoadMore)
	{
		this.canLoadMore = canLoadMore;
		if (this.canLoadMore)
		{
			footerView.setVisibility(View.VISIBLE);
		}
		else
		{
			footerView.setVisibility(View.GONE);
		}
	}

	public void setOnLoadListener(OnLoadMoreListener loadListener)
	{
		// A null listener is ignored and leaves the old listener and flag as they were; footer
		// visibility is changed only by setCanLoadMore.
		if (loadListener != null)
		{
			loadMoreListener = loadListener;
			canLoadMore = true;
		}
	}

	private void showLoadingFooter()
	{
		loadingProgress.setVisibility(View.VISIBLE);
		loadMoreText.setText(R.string.refresh_doing_end_refresh);
	}

	private void initViews()
	{
		gridView = (SGGridView) findViewById(R.id.gridview);
		gridView.setFocusable(false);

		footerView = (LinearLayout) findViewById(R.id.listview_footer);
		footerView.setVisibility(View.GONE);

		topContainer = (LinearLayout) findViewById(R.id.llyt_page_gridview_top);

		loadingProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

		resetFooter();

		footerView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (canLoadMore && loadingProgress.getVisibility() != View.VISIBLE)
				{
					tryLoadMore();
				}
			}
		});
	}

	public interface OnLoadMoreListener
	{
		public void onLoadMore();
	}

	public void setTopView(View topView)
	{
		if (null != topContainer)
		{
			topContainer.removeAllViews();
			topContainer.addView(topView);
			topContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callers need to call this after every load, successful or not; otherwise the spinner stays
	 * visible and tryLoadMore keeps refusing new loads.
	 */
	public void onLoadFinished()
	{
		resetFooter();
	}
}
