/*
 * Shows the rights of one member card. The card code comes from the intent extra, and the success
 * callback first installs a header (growth rule and banner) in MemberRightAdapter, then adds the
 * rights list. Because the header goes in before the items, position 0 is the header and rights
 * start at position 1. The request's Disposable is released in onDestroy through RxDisposeManager.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter.MemberRightAdapter;
import com.lorletia.iflashbuy.entity.cardbag.MemberRightEntity;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.MemberModule;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import io.reactivex.disposables.Disposable;

public class MemberRightActivity extends BaseActivity {

    /**
     * Same extra name that MemberCenterActivity uses, so the code forwarded from there is read
     * here.
     */
    public static final String ENCODE_KEY = "enCode";

    private RecyclerView recyclerView;
    private MemberRightAdapter adapter;

    private String encode;

    private Disposable mSubscription;

    @Override
    public void initData() {
        setTitle(R.string.txt_member);
        setLayoutMinHeight(this, R.id.ll_status);

        encode = getIntent().getStringExtra(ENCODE_KEY);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no header and no items; both arrive in the success callback.
        adapter = new MemberRightAdapter();
        recyclerView.setAdapter(adapter);

        loadMemberRight();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_member_right, null, false);
    }

    @Override
    protected void handleClick(View v) {
    }


    private void loadMemberRight() {
        mSubscription = MemberModule.INSTANCE.memberRightInfo(this, encode, new IMemberCallback<MemberRightEntity>() {
            @Override
            public void onSuccess(MemberRightEntity entity) {
                // Header is set before items so the adapter's position shift is in place when the
                // rights are bound.
                bindHeader(recyclerView, entity);
                adapter.addItems(entity.getRights());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(MemberRightActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(mSubscription);
    }

    /**
     * Inflates a new header on each call and makes it the adapter's header; the views are then
     * read back from the adapter and filled from the entity.
     */
    private void bindHeader(RecyclerView parent,MemberRightEntity entity) {

        // Inflating with the RecyclerView as parent but not attaching gives the root layout params
        // suited to that parent.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_member_right_header, parent, false);
        adapter.setHeaderView(view);

        View headerView = adapter.getHeaderView();
        ImageView bannerImage = headerView.findViewById(R.id.iv_banner);
        TextView ruleView = headerView.findViewById(R.id.tv_ruler);
        ruleView.setText(entity.getGrowthRule());

        // The cast holds only while the banner sits directly in a LinearLayout in the header
        // layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(this);
        layoutParams.width = width;
        // Banner spans the full screen width at a 375:185 ratio, e.g. 1080*185/375 = 532 (532.8
        // truncated).
        ImageLoaderUtil.INS.loadImage(this, entity.getBanner(), bannerImage, width, width*185/375);
    }
}
