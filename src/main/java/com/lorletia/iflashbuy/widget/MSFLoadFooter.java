/*
 * Load-more footer for SmartRefreshLayout, built in code as a centred row holding a progress
 * spinner, an arrow, a 20 dp spacer and a status label. The layout drives it through
 * onStateChanged, which swaps arrow and spinner and sets the pull-up, release or loading prompt.
 * onStartAnimator and onFinish start and stop the spinner, and onFinish shows a success or failure
 * message. It reports Translate style, declines horizontal drag, and leaves the drag and init
 * callbacks empty.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;
import com.nineoldandroids.view.ViewHelper;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MSFLoadFooter extends LinearLayout implements RefreshFooter {

    private ImageView arrowView;
    private ImageView progressView;
    private ProgressDrawable progressDrawable;
    private TextView statusText;


    public MSFLoadFooter(Context context) {
        super(context);
        initViews(context);
    }


    public MSFLoadFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public MSFLoadFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor runs this, so the child views exist before the refresh layout calls in.
     */
    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        statusText = new TextView(context);
        statusText.setTextColor(getResources().getColor(R.color.gray));
        progressDrawable = new ProgressDrawable();
        progressView = new ImageView(context);
        arrowView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        arrowView.setImageResource(R.mipmap.ql_xlistview_arrow);
        // Starting at 180 degrees matches the angle PullUpToLoad animates to, so the first pull
        // does not visibly turn the arrow.
        ViewHelper.setRotation(arrowView, 180);
        addView(progressView, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(arrowView, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        // Empty view used only as a 20 dp gap between the icons and the text.
        addView(new View(context), DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(statusText,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer is at least 60 dp tall even if its children are smaller.
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // The drawable started here is stopped only in onFinish(RefreshLayout, boolean).
        progressDrawable.start();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        progressDrawable.stop();
        if (success){
            statusText.setText("加载完成");
        } else {
            statusText.setText("加载失败");
        }
        // The refresh layout reads the returned 500 as milliseconds to keep this finished text on
        // screen before closing the footer.
        return 500;
    }

    @Override
    public boolean setNoMoreData(boolean success) {
        // The flag is echoed back unchanged; the footer has no separate no-more-data text.
        return success;
    }

    /**
     * 根据新状态更新箭头、进度和文字
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None shares the pull-up branch, so after each load the footer is back to the arrow
            // and the pull prompt.
            case None:
            case PullUpToLoad:
                statusText.setText("上拉开始加载");
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                arrowView.animate().rotation(180);
                break;
            case Loading:
                statusText.setText("正在加载");
                progressView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                break;

            // Only the arrow turns here; visibility stays as the pull-up branch left it.
            case ReleaseToLoad:
                statusText.setText("释放立即加载");
                arrowView.animate().rotation(0);
                break;
            // Refreshing belongs to the header, so the footer changes nothing.
            case Refreshing:
                break;
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    /**
     * 这里没用到
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int footerHeight, int extendHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Replaces the gray text color set in initViews.
     */
    public void setTextColor(@ColorInt int color) {
        if (statusText != null) {
            statusText.setTextColor(color);
        }
    }
}
