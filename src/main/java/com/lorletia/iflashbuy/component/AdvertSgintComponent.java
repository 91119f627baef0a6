/*
 * Runs a banner gallery in a linear layout. Auto-advance comes from an UpdateTimerTask built with
 * handler and a 4-second interval. onPause, onDestroy and a touch move cancel the task and drop
 * it. onResume, a touch up or cancel, and the first bind create a new task only when none is held,
 * so the field holds one task at a time. handleMessage moves the selection forward by one on
 * update_time and wraps to 0. The indicators are equal-weight gray bars, and the selected bar uses
 * a selector drawable.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.adapter.home.AdvertAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.AdvertData;
import com.lorletia.iflashbuy.listener.ListViewOnItemClickListener;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.UpdateTimerTask;
import com.lorletia.iflashbuy.widget.SGGallery;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class AdvertSgintComponent implements Handler.Callback {
	private Activity context;
	private SGGallery viewFlow;
	private AdvertAdapter adapter;
	private LinearLayout frameAds;
	private LinearLayout linearAds;
	private int intervalSeconds = 4;
	private UpdateTimerTask task = null;
	private int lastIndex;
	private Handler handler;
	private List<Item> list = null;
	private int width = 0;
	private int height = 0;
	/**
	 * height is used directly in pixels for the gallery. The adapter later receives this height
	 * together with the full screen width.
	 */
	public AdvertSgintComponent(Activity context, int height) {
		this.context = context;
		this.height = height;
		this.width=context.getResources().getDisplayMetrics().widthPixels;
		this.frameAds = (LinearLayout) context.findViewById(R.id.llyt_gallery);
		this.linearAds = (LinearLayout) context.findViewById(R.id.llyt_guide);
		this.viewFlow = (SGGallery) context.findViewById(R.id.gallery);
		this.viewFlow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));

		this.handler = new Handler(this);
		this.viewFlow.setOnTouchListener(this.onTouchListener);
		this.viewFlow.setOnItemSelectedListener(this.indexSelectedListener);
	}

	/**
	 * Non-empty data shows the row and rebuilds the bars. The first bind creates the adapter and
	 * also creates a task if none exists; later binds only refresh the adapter. Null or empty data
	 * hides llyt_gallery.
	 */
	public void setAdapter(AdvertData data) {
		if (data != null && data.getItems() != null
				&& data.getItems().size() > 0) {
			this.list = data.getItems();
			this.viewFlow.setOnItemClickListener(new ListViewOnItemClickListener(this.context,this.list));
			this.frameAds.setVisibility(View.VISIBLE);
			initGuideView();
			if (this.adapter == null) {
				this.adapter = new AdvertAdapter(context,width,
						height);
				this.adapter.bindData(this.list);
				this.viewFlow.setAdapter(this.adapter);
				if (task == null) {
					task = new UpdateTimerTask(handler, intervalSeconds);
				}
			} else {
				this.adapter.bindData(this.list);
				this.adapter.notifyDataSetChanged();
			}
		} else {
			this.frameAds.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one bar per item. Each bar has zero width and weight 1, so the bars share the
	 * remaining width equally, and each is ads_margin tall. The first bar has no left gap. Every
	 * later bar shares one LayoutParams with a left gap of ads_margin. The list must be non-empty,
	 * because child 0 is highlighted at the end.
	 */
	private void initGuideView() {
		lastIndex = 0;
		linearAds.removeAllViews();
		
		int count = list.size();
		int bottomMarginSize = context.getResources().getDimensionPixelSize(R.dimen.ads_margin);
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
				0, bottomMarginSize);
		bottomParams.height = bottomMarginSize;
		bottomParams.weight = 1;

		for (int i = 0; i < count; i++) {
			ImageView split = new ImageView(context);
			split.setBackgroundColor(Color.parseColor("#A3a3a3"));
			if (i == 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, bottomMarginSize);
				params.height = bottomMarginSize;
				params.weight = 1;
				params.leftMargin = 0;
				split.setLayoutParams(params);
			} else {
				bottomParams.leftMargin = bottomMarginSize;
				split.setLayoutParams(bottomParams);
			}
			linearAds.addView(split);
		}

		linearAds.getChildAt(lastIndex).setBackgroundResource(R.drawable.jbbg_gray_selector);
	}

	/**
	 * Restores the gray color on the previous bar and puts the selector drawable on the new one.
	 * position must be below the number of bars built.
	 */
	private AdapterView.OnItemSelectedListener indexSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			linearAds.getChildAt(lastIndex).setBackgroundColor(Color.parseColor("#A3a3a3"));
			lastIndex = position;
			linearAds.getChildAt(lastIndex).setBackgroundResource(R.drawable.jbbg_gray_selector);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	public void onResume() {
		if (task == null) {
			task = new UpdateTimerTask(handler, intervalSeconds);
		}
	}

	/**
	 * Nulling the field after cancel matters, because onResume, binding and touch up create a new
	 * task only when task is null.
	 */
	public void onPause() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Stops the timer and then recycles the gallery bitmaps for the current list.
	 */
	public void onDestroy() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (viewFlow != null) {
			BitmapRecycle.recycleBitmap2SGImageView(viewFlow, list);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.update_time:
			if (list != null && list.size() > 0) {
				int position = viewFlow.getSelectedItemPosition() + 1;
				if (position >= list.size()) {
					viewFlow.setSelection(0);
				} else {
					viewFlow.setSelection(position);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (task != null) {
					task.cancel();
					task = null;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (task == null) {
					task = new UpdateTimerTask(handler, intervalSeconds);
				}
			}
			return false;
		}
	};
}
