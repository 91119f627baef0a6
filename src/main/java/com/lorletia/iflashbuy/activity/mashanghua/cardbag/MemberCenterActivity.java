/*
 * Shows the member-center screen for one card. initData reads the card code from the launching
 * intent, looks up the header views and wires four click targets that open the coupon,
 * member-right and growth screens. It then asks MemberModule for the member info and fills the
 * views in the success callback. The request's Disposable is kept in mSubscription and handed to
 * RxDisposeManager in onDestroy.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.cardbag.MemberCenterEntity;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.MemberModule;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.image.RoundedCornersTransformation;

import io.reactivex.disposables.Disposable;

public class MemberCenterActivity extends BaseActivity {

    /**
     * Intent extra under which callers put the card code; initData reads it with getStringExtra,
     * so encode is null if the extra is missing.
     */
    public static final String ENCODE_KEY = "enCode";

    private ImageView logoView;
    private ImageView memberImage;
    private TextView nameView;
    private TextView levelView;
    private TextView maxLevelView;
    private TextView growView;
    private TextView couponView;

    /**
     * Card code from the intent, sent with the member-info request and passed on to the
     * member-right and growth screens so they show the same card.
     */
    private String encode;

    private Disposable mSubscription;

    @Override
    public void initData() {
        setTitle(R.string.title_member_center);
        setLayoutMinHeight(this, R.id.ll_status);

        encode = getIntent().getStringExtra(ENCODE_KEY);

        // Views are looked up before the request starts because onSuccess writes straight into
        // these fields.
        bindViews();
        bindClicks();

        loadMemberInfo();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_member_center, null, false);
    }

    @Override
    protected void handleClick(View v) {

    }

    private void bindClicks() {
        // view coupon
        findViewById(R.id.rl_coupon_center).setOnClickListener(v -> IntentUtils.openCouponCenterActivity((Context) MemberCenterActivity.this));
        // Member-right and growth screens get the same encode as this screen, so they load the
        // same card.
        findViewById(R.id.rl_member).setOnClickListener(v -> IntentUtils.openMemberRight(MemberCenterActivity.this, encode));
        findViewById(R.id.ll_grow).setOnClickListener(v -> IntentUtils.openGrowValueActivity((Context) MemberCenterActivity.this, encode));
        findViewById(R.id.ll_coupon).setOnClickListener(v -> IntentUtils.openCouponOrLogin((Context) MemberCenterActivity.this));
    }

    private void bindViews() {
        logoView = findViewById(R.id.iv_logo);
        memberImage = findViewById(R.id.iv_member);
        nameView = findViewById(R.id.tv_name);
        levelView = findViewById(R.id.tv_level);
        maxLevelView = findViewById(R.id.tv_max_level);
        growView = findViewById(R.id.tv_grow);
        couponView = findViewById(R.id.tv_coupon);
    }

    private void loadMemberInfo() {
        mSubscription = MemberModule.INSTANCE.memberCenterInfo(this, encode,
                new IMemberCallback<MemberCenterEntity>() {
            @Override
            public void onSuccess(MemberCenterEntity entity) {

                nameView.setText(entity.getCardName());
                levelView.setText(entity.getLevel());
                growView.setText(entity.getGrowthValue());
                couponView.setText(entity.getCouponCount());

                // The logo is requested as a 36dp square circle converted to pixels for the
                // current density, e.g. 36dp at density 3 gives 108px for both width and height.
                int size = (int) ScreenUtils.dpToPx(MemberCenterActivity.this, 36.0F);
                ImageLoaderUtil.INS.loadCircleImage(
                        MemberCenterActivity.this,
                        entity.getLogo(),
                        logoView,
                        size,
                        size);

                // The cast only holds while the card image's parent in the layout is a
                // RelativeLayout; the width is written into the existing params object.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) memberImage.getLayoutParams();
                // Card width is the screen width minus 44dp, e.g. 1080px minus 132px at density 3
                // gives 948px.
                int width = (int) (ScreenUtils.getScreenWidth(MemberCenterActivity.this) - ScreenUtils.dpToPx(MemberCenterActivity.this, 44.0F));
                layoutParams.width = width;
                // Height keeps a 331:197 ratio with integer math, e.g. 948*197/331 = 564 (564.2
                // truncated).
                ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(MemberCenterActivity.this,
                        15,
                        RoundedCornersTransformation.CornerType.ALL,
                        memberImage,
                        entity.getCardImage(),
                        width,
                        width*197/331);

                // An upgrade value of zero shows the max-level text; any other value is formatted
                // into the growth-value string, e.g. 120 fills its placeholder with 120.
                if (entity.getUpgradeValue() == 0) {
                    maxLevelView.setText(getResources().getString(R.string.txt_max_level));
                } else {
                    maxLevelView.setText(String.format(getString(R.string.txt_max_grow_value), entity.getUpgradeValue()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast with the throwable's message is shown; the views keep
                // what the layout gave them.
                ToastUtils.showToast(MemberCenterActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(mSubscription);
    }
}
