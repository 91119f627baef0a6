/*
 * Draws a vertical wheel of strings with the selected item in the middle at full size, and its
 * neighbours smaller and fainter the further they are from the centre. Dragging changes
 * scrollOffset; once it passes half an item spacing, either the list is rotated (loop mode,
 * selectedIndex fixed) or selectedIndex steps (non-loop), and the offset jumps back by one spacing
 * so the picture stays continuous. On release a Timer ticks every 10 ms and posts to a Handler,
 * which walks scrollOffset back to zero on that Handler's thread and then reports the item at
 * selectedIndex to the listener. Sizes come from onMeasure, so nothing is drawn before the first
 * measure.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View
{
	private Context context;
	private Paint selectedPaint;
	private Paint normalPaint;
	private List<String> items;
	/**
	 * When true, scrolling rotates the list itself so items wrap around; when false, selectedIndex
	 * moves and the list order stays put.
	 */
	private boolean loop = true;
	private Timer scrollTimer;
	private MyTimerTask scrollTask;
	private float maxTextSize = 80;
	private float minTextSize = 40;
	private float maxAlpha = 255;
	private float minAlpha = 120;
	/**
	 * Distance between item centres as a multiple of minTextSize; e.g. minTextSize 45.45 gives
	 * about 127 px.
	 */
	public static final float itemSpacingRatio = 2.8f;
	private int selectedIndex;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Vertical shift of every drawn item from its resting place, in pixels; a drag step keeps it
	 * near plus or minus half a spacing.
	 */
	private float scrollOffset = 0;
	private boolean measured = false;
	private float lastTouchY;
	private boolean canScroll=true;

	/**
	 * Pixels the settle animation moves scrollOffset toward zero on each 10 ms tick.
	 */
	public static final float settleStep = 10f;

	public DatePickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * In loop mode, moving the head to the tail shifts every item up one slot under a fixed
	 * selectedIndex; otherwise this does nothing.
	 */
	private void moveFirstToEnd()
	{
		if (loop)
		{
			String str = items.get(0);
			items.remove(0);
			items.add(str);
		}
	}

	private void moveLastToFront()
	{
		if (loop)
		{
			String str = items.get(items.size() - 1);
			items.remove(items.size() - 1);
			items.add(0, str);
		}
	}

	private void notifySelected()
	{
		if (selectListener != null)
		{
			selectListener.onItemSelected(items.get(selectedIndex));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Returning false leaves the event unconsumed, so the parent gets the whole gesture and
		// the wheel stays still.
		if (!canScroll){
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured){
			drawAll(canvas);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		if (scrollTimer != null)
		{
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = this.getMeasuredHeight();
		viewWidth = this.getMeasuredWidth();
		// 按照View的高度计算字体大小
		maxTextSize=viewHeight/7f;
		// Example: a 700 px tall view gives maxTextSize 100 and minTextSize about 45.45.
		minTextSize=maxTextSize/2.2f;
		// Until this is set, onDraw skips drawing, because the view size is still 0 and the text
		// sizes are still the field defaults.
		measured = true;
		this.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				handleTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				// With viewHeight 700 the spacing is about 127.3 and the threshold about 63.6; an
				// offset of 70 triggers one step and becomes about -57.3.
				scrollOffset += event.getY() - lastTouchY;
				if (scrollOffset > minTextSize * itemSpacingRatio / 2) { // 超过一半，把最后一个拿到前面来
					// At the first item in non-loop mode no step happens, but the offset keeps
					// following the finger; the settle on release brings it back.
					if (!loop && selectedIndex == 0) { // 第一个
						lastTouchY = event.getY();
						invalidate();
						return true;
					}
					if (!loop)
						selectedIndex--;
					moveLastToFront();
					scrollOffset -= minTextSize * itemSpacingRatio;
				} else if (scrollOffset < -minTextSize * itemSpacingRatio / 2) {
					// This bound is checked in loop mode as well.
					if (selectedIndex == items.size() - 1) {
						lastTouchY = event.getY();
						invalidate();
						return true;
					}
					if (!loop)
						selectedIndex++;
					moveFirstToEnd();
					scrollOffset += minTextSize * itemSpacingRatio;
				}

				lastTouchY = event.getY();
				invalidate();

				break;
			case MotionEvent.ACTION_UP:
				// Release hands the leftover offset to the settle animation.
				startFling();
				break;
		}
		return true;
	}

	public void setSelected(int selected)
	{
		// Loop mode rotates the list so the chosen item ends at index size/2, leaving items on
		// both sides; e.g. size 10, selected 8: distance -3, three head-to-tail moves,
		// selectedIndex ends at 5. The listener is not called here.
		selectedIndex = selected;
		if (loop)
		{
			int distance = items.size() / 2 - selectedIndex;
			if (distance < 0)
			{
				for (int i = 0; i < -distance; i++)
				{
					moveFirstToEnd();
					selectedIndex--;
				}
			}
			else if (distance > 0)
			{
				for (int i = 0; i < distance; i++)
				{
					moveLastToFront();
					selectedIndex++;
				}
			}

		}
		invalidate();
	}

	public void setSelected(String selectedItem)
	{
		// The first entry equal to the argument wins; with no match nothing changes.
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).equals(selectedItem))
			{
				setSelected(i);
				break;
			}
		}
	}

	public void setData(List<String> items)
	{
		// The caller's list is kept by reference, so scrolling and setSelected reorder that same
		// list. The start index is size/4, e.g. 12 items give 3.
		this.items = items;
		selectedIndex = items.size() / 4;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener)
	{
		selectListener = listener;
	}

	private void init()
	{
		scrollTimer = new Timer();

		items = new ArrayList<String>();

		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setColor(ContextCompat.getColor(context, R.color.black));

		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(ContextCompat.getColor(context, R.color.black));



	}

	private void drawAll(Canvas canvas)
	{
		// A quarter of the view height is the distance at which text reaches its minimum size and
		// alpha.
		float scale = computeScale(viewHeight / 4.0f, scrollOffset);
		selectedPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
		selectedPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		// Subtracting half of (bottom + top) of the font metrics moves the baseline so that the
		// vertical middle of the text lands on the target y.
		canvas.drawText(items.get(selectedIndex), (float) (viewWidth / 2.0), (float) ((float) (viewHeight / 2.0 + scrollOffset)
				- (selectedPaint.getFontMetricsInt().bottom / 2.0 + selectedPaint.getFontMetricsInt().top / 2.0)), selectedPaint);

		// Every item above and below the selection is drawn, including those outside the view.
		for (int i = 1; selectedIndex - i >= 0; i++)
		{
			drawItem(canvas, i, -1);
		}
		for (int i = 1; selectedIndex + i < items.size(); i++)
		{
			drawItem(canvas, i, 1);
		}
	}

	/**
	 * Scale is 1 - (offset/maxDistance)^2, clamped at 0. For example, maxDistance 175 and offset
	 * 127.3 give about 0.47, which makes the text about 71 px and the alpha about 183; any offset
	 * beyond maxDistance gets the minimum.
	 */
	private float computeScale(float maxDistance, float offset)
	{
		float scale = 1.0f - (float) Math.pow((offset / maxDistance), 2);
		scale = scale < 0 ? 0 : scale;
		return scale;
	}

	private void drawItem(Canvas canvas, int number, int sign)
	{
		// totalOffset is the item's distance from the centre. Multiplying by sign again when
		// drawing puts the item above (-1) or below (1), and both end up shifted by +scrollOffset.
		float totalOffset = minTextSize * itemSpacingRatio * number + sign * scrollOffset;
		float scale = computeScale(viewHeight / 4.0f, totalOffset);
		normalPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
		normalPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		canvas.drawText(items.get(selectedIndex + sign * number), (float) (viewWidth / 2.0), (float) ((float) (viewHeight / 2.0 + sign * totalOffset)
				- (normalPaint.getFontMetricsInt().bottom / 2.0 + normalPaint.getFontMetricsInt().top / 2.0)), normalPaint);

	}

	private void handleTouchDown(MotionEvent event)
	{
		// Touch-down stops a running settle, so the finger takes over at the current offset.
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	private void startFling()
	{
		// Already at rest, so there is nothing to animate and no selection callback.
		if (Math.abs(scrollOffset) < 0.0001)
		{
			scrollOffset = 0;
			return;
		}
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new MyTimerTask(scrollHandler);
		if (scrollTimer == null)
		{
			scrollTimer = new Timer();
		}
		// The task runs immediately, then every 10 ms, on the Timer's background thread.
		scrollTimer.schedule(scrollTask, 0, 10);

	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructs the
	 * view; each message moves the offset one settleStep toward zero.
	 */
	private Handler scrollHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// For example, an offset of 37 goes to 27, 17 and 7, then snaps to 0 on the fourth
			// tick, about 40 ms.
			if (Math.abs(scrollOffset) < settleStep)
			{
				scrollOffset = 0;
				// Only a tick that still finds the task set calls the listener; ticks already
				// queued after a cancel only redraw.
				if (scrollTask != null)
				{
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}
			}
			else
			{
				// scrollOffset / |scrollOffset| is the sign, +1 or -1.
				scrollOffset -= scrollOffset / Math.abs(scrollOffset) * settleStep;
			}

			invalidate();
		}

	};

	/**
	 * It runs on the Timer thread and only posts an empty message, so all offset changes happen on
	 * the Handler's thread.
	 */
	class MyTimerTask extends TimerTask
	{
		Handler handler;

		public MyTimerTask(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			handler.sendMessage(handler.obtainMessage());
		}

	}

	private onSelectListener selectListener;

	/**
	 * Items already set are not rotated or re-centred here; the new mode applies to later
	 * scrolling and setSelected calls.
	 */
	public void setIsLoop(boolean isLoop)
	{
		this.loop = isLoop;
	}

	public interface onSelectListener
	{
		void onItemSelected(String text);
	}
}
