/*
 * Shows a members-only benefits dialog for a shop. It reads the shop id and a serialized
 * ProductMembership from the fragment arguments, loads the membership banner into the logo image,
 * and lists its rights in a vertical RecyclerView. The window size is computed from the screen
 * width. The join button sends a logged-in user onward with that shop id; otherwise it starts the
 * login screen for a result on the host activity.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter.MemberRightAdapter;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.product.ProductMembership;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

/**
 * 会员专享弹框
 */
public class ProductMemberDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the Serializable ProductMembership. Despite the name, it holds the whole
     * membership (banner and rights), not only the list of rights.
     */
    public static final String memberRightListKey = "MEMBER_RIGHT_LIST";
    public static final String shopIdKey = "SHOP_ID";

    /**
     * Read from the arguments in onCreateDialog and passed on by the join button. It stays null if
     * no arguments were given.
     */
    private String shopId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_join:
                // A logged-in user is sent on and the dialog closes. Otherwise the dialog stays
                // open while login runs, and the cast requires the host to be
                // ProductInfoNewActivity.
                if (UserUtils.isLogin(getActivity())) {
                    IntentUtils.openJoinMemberOrLogin(getActivity(), shopId);
                    dismissAllowingStateLoss();
                } else {
                    IntentUtils.openLoginForResult10004((ProductInfoNewActivity) getActivity());
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_product_member);
        dialog.setCanceledOnTouchOutside(true);

        // Width is the screen width less 23dp on each side, and height keeps a 330:502 ratio using
        // integer division. For example, a 1080px screen at density 3 gives 1080 - 138 = 942 px
        // wide and 942 * 502 / 330 = 1432 px high.
        int width = CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dpToPx(getActivity(), 23 * 2);
        int height = width * 502 / 330;

        if (getArguments() != null) {
            shopId = getArguments().getString(shopIdKey);
            ProductMembership productMembership = (ProductMembership) getArguments().getSerializable(memberRightListKey);
            // Click handlers are attached only here. With no arguments or no membership, the
            // layout shows empty and only a touch outside cancels it.
            if (productMembership != null) {
                dialog.findViewById(R.id.iv_close).setOnClickListener(this);
                dialog.findViewById(R.id.tv_join).setOnClickListener(this);

                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler);
                ImageView ivMemberLogo = (ImageView) dialog.findViewById(R.id.iv_member_logo);
                // The banner is requested at the same width and height that are later applied to
                // the window, so image and window share one size.
                ImageLoaderUtil.INS.loadImage(getActivity(), ivMemberLogo, productMembership.getBanner(), width, height);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                MemberRightAdapter memberActivityAdapter = new MemberRightAdapter();
                memberActivityAdapter.addItems(productMembership.getRights());
                recyclerView.setAdapter(memberActivityAdapter);
            }
        }

        // Applies the width and height computed above to the dialog window, whether or not any
        // membership was found.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = width;
        lp.height = height;
        w.setAttributes(lp);
        return dialog;
    }
}
