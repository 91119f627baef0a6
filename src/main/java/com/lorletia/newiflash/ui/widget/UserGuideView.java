package com.lorletia.newiflash.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;

public class UserGuideView extends FrameLayout implements View.OnClickListener {
    private UserGuideHoleView stepOneHole;
    private UserGuideHoleView stepTwoHole;
    private UserGuideHoleView stepThreeHole;
    private ImageView scannerHead;
    private View gotoScannerView;
    private UserGuideView.gotoScannerListener scannerListener;
    private Animation translateAnimation;
    private int extraOffset;
    private int extraValue;

    public UserGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * The fields are set before initView because initView reads extraOffset. The other
     * constructors leave it 0, which selects the 179dp branch.
     */
    public UserGuideView(@NonNull Context context, int extraOffset, int extraValue) {
        super(context);
        this.extraValue = extraValue;
        this.extraOffset = extraOffset;
        initView(context);
    }

    public UserGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_guide_view, this, true);
        stepOneHole = rootView.findViewById(R.id.user_guide_step_1);
        TextView newUserTipTv = rootView.findViewById(R.id.tv_new_user_tip_title);
        TextView kanJiaTipTv = rootView.findViewById(R.id.tv_kan_jia_tip_title);
        stepTwoHole = rootView.findViewById(R.id.user_guide_step_2);
        gotoScannerView = rootView.findViewById(R.id.view_goto_scanner);
        stepThreeHole = rootView.findViewById(R.id.user_guide_step_3);
        ImageView kanJiaIconIv = rootView.findViewById(R.id.iv_scanner_head);
        scannerHead = rootView.findViewById(R.id.iv_scanner_head);

        // 第一步露出透明区域
        stepOneHole.setTransparentHeight(ScreenUtils.getScreenWidth(getContext()) / 2);
        stepOneHole.setTransparentWidth(ScreenUtils.getScreenWidth(getContext()) / 2);
        // The zero branch casts the context to Activity, so this view must then be created with an
        // Activity context.
        if (extraOffset == 0) {
            stepOneHole.setyOffset(ScreenUtils.getScreenWidth(getContext()) * 1f / 2f + DisplayUtil.dip2px(getContext(), 179) + ScreenUtils.getStatusBarHeight((Activity) getContext()));
        } else {
            stepOneHole.setyOffset(ScreenUtils.getScreenWidth(getContext()) * 1f / 2f + DisplayUtil.dip2px(getContext(), 135) + extraOffset);
        }
        RelativeLayout.LayoutParams newUserTipTvLp = (RelativeLayout.LayoutParams) newUserTipTv.getLayoutParams();
        // The hole sits top-left with half of ScreenUtils.getScreenWidth as its width, so the tips start 10dp
        // past its right edge.
        newUserTipTvLp.setMarginStart(ScreenUtils.getScreenWidth(getContext()) / 2 + DisplayUtil.dip2px(getContext(), 10));
        newUserTipTvLp.setMarginEnd(0);
        newUserTipTv.setLayoutParams(newUserTipTvLp);
        RelativeLayout.LayoutParams kanJiaTipTvLp = (RelativeLayout.LayoutParams) kanJiaTipTv.getLayoutParams();
        kanJiaTipTvLp.setMarginStart(ScreenUtils.getScreenWidth(getContext()) / 2 + DisplayUtil.dip2px(getContext(), 10));
        kanJiaTipTvLp.setMarginEnd(0);
        kanJiaTipTv.setLayoutParams(kanJiaTipTvLp);
        stepOneHole.setTransparentGrivity(UserGuideHoleView.GRAVITY_TOP_LEFT);
        stepOneHole.postInvalidate();

        // 第二步露出透明用户头像和刷扫区域
        stepTwoHole.setTransparentHeight(DisplayUtil.dip2px(getContext(), 60));
        stepTwoHole.setTransparentWidth(DisplayUtil.dip2px(getContext(), 60));
        // This centres the hole horizontally. With 1080 from ScreenUtils.getScreenWidth and 60dp equal to
        // 180px, xOffset is (1080 - 180) / 2 = 450.
        stepTwoHole.setxOffset((ScreenUtils.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 60)) / 2);
        // Under bottom-left gravity this is the distance from the bottom. The navigation bar term
        // matches the bottom margins given below to gotoScannerView and kanJiaIconIv, so the hole
        // stays 13dp above that line.
        stepTwoHole.setyOffset(
                (ScreenUtils.isNavigationBarHidden(getContext()) ? 0 : ScreenUtils.getNavigationBarHeight(getContext()))
                        + DisplayUtil.dip2px(getContext(), 13));
        stepTwoHole.setTransparentGrivity(UserGuideHoleView.GRAVITY_BOTTOM_LEFT);
        stepTwoHole.setType(UserGuideHoleView.TYPE_OVAL);

        stepOneHole.postInvalidate();
        stepTwoHole.postInvalidate();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gotoScannerView.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.isNavigationBarHidden(getContext()) ? 0 : ScreenUtils.getNavigationBarHeight(getContext());
        gotoScannerView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams kanJiaLayoutParams = (RelativeLayout.LayoutParams) kanJiaIconIv.getLayoutParams();
        kanJiaLayoutParams.bottomMargin = ScreenUtils.isNavigationBarHidden(getContext()) ? 0 : ScreenUtils.getNavigationBarHeight(getContext());
        kanJiaIconIv.setLayoutParams(kanJiaLayoutParams);

        // Only step one is shown at first. Each click handler shows at most one step.
        stepOneHole.setVisibility(VISIBLE);
        stepTwoHole.setVisibility(GONE);
        stepThreeHole.setVisibility(GONE);

        TextView nextStepTv = rootView.findViewById(R.id.user_guide_step_1_next_step_tv);
        TextView iKnowTv = rootView.findViewById(R.id.tv_user_guide_i_know);
        nextStepTv.setOnClickListener(this);
        iKnowTv.setOnClickListener(this);
        gotoScannerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.user_guide_step_1_next_step_tv) {
            stepOneHole.setVisibility(GONE);
            stepTwoHole.setVisibility(VISIBLE);
            stepThreeHole.setVisibility(GONE);

            // The animation is built once and reused. It moves 12dp to the right and back every
            // 400 ms without end. Cancelling first restarts it if step one's button is tapped
            // again.
            if (translateAnimation == null) {
                translateAnimation = new TranslateAnimation(0, DisplayUtil.dip2px(getContext(), 12), 0, 0);
                translateAnimation.setDuration(400);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            }
            translateAnimation.cancel();
            scannerHead.startAnimation(translateAnimation);
        } else if (id == R.id.view_goto_scanner) {
            stepOneHole.setVisibility(GONE);
            stepTwoHole.setVisibility(GONE);
            stepThreeHole.setVisibility(VISIBLE);
            if (scannerListener != null) {
                scannerListener.onGotoScanner();
            }
        } else if (id == R.id.tv_user_guide_i_know) {
            stepOneHole.setVisibility(GONE);
            stepTwoHole.setVisibility(GONE);
            stepThreeHole.setVisibility(GONE);
            // The guide hides itself and then detaches. The parent check covers a view that is
            // already detached.
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    /**
     * Called after step three is shown, when the scanner area is tapped. A null listener is
     * skipped.
     */
    public interface gotoScannerListener {
        void onGotoScanner();
    }
}
