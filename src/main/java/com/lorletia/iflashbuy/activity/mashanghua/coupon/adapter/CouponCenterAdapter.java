/*
 * Builds the coupon center as a RecyclerView with at most three rows, whose kinds are kept in
 * types. The banner is always first. The second row is an error row, a pager of special coupons,
 * or a card coupon list. A card list can appear third, and only after specials.
 * updateSpecialCoupons decides the second row, updateCardCoupons stores the cards and can add the
 * third row, showError swaps the data rows for an error row, and appendCardCoupons adds more
 * cards. The card item adapter and the pager fragments are created during binding and kept in
 * fields, so refreshChildren can pass receivePending and receiveCoupon on to them.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.activity.mashanghua.HomeMSFAdapter;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment.CouponCenterVpItemFragment;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type codes. The same values are stored in types and returned by getItemViewType.
     */
    private static int TYPE_BANNER = 0;
    private static int TYPE_SPECIAL = 1;
    private static int TYPE_CARD = 2;
    private static int TYPE_ERROR = 3;

    /**
     * Row kinds in display order. Index 0 is always TYPE_BANNER, and the size, from 1 to 3, is the
     * item count.
     */
    private List<Integer> types = new ArrayList<>();
    private List<CouponInfo> hotModulesSpecial = new ArrayList<>();
    private List<CouponInfo> hotModulesCard = new ArrayList<>();

    /**
     * Set by the latest CardCouponHolder bind and used by refreshChildren. It stays null until a
     * card row has been bound.
     */
    CouponCenterItemAdapter couponCenterItemAdapter;
    /**
     * Rebuilt on each special-row bind, with one CouponCenterVpItemFragment per special coupon.
     */
    List<Fragment> fragments;

    public CouponCenterAdapter()
    {
        types.clear();
        types.add(TYPE_BANNER);
    }

    private void removeTypeError()
    {
        // Walks backwards, so removing an element does not shift the indexes still to be visited.
        for (int i = types.size() - 1; i >= 0; i--)
        {
            if (types.get(i) == CouponCenterAdapter.TYPE_ERROR)
            {
                types.remove(i);
            }
        }
    }

    private void removeNormal()
    {
        for (int i = types.size() - 1; i >= 0; i--)
        {
            if (types.get(i) == CouponCenterAdapter.TYPE_SPECIAL
                    || types.get(i) == CouponCenterAdapter.TYPE_CARD)
            {
                types.remove(i);
            }
        }
    }

    public void showError()
    {
        this.hotModulesCard.clear();
        this.hotModulesSpecial.clear();
        removeNormal();
        // The error row is added only when the banner is the only row left, so repeated calls
        // never add a second error row.
        if (this.types.size() < 2)
        {
            this.types.add(CouponCenterAdapter.TYPE_ERROR);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return this.types.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is the banner, position 1 takes whatever types[1] holds, and any later
        // position is a card row.
        if (position == 0)
        {
            return CouponCenterAdapter.TYPE_BANNER;
        } else if (position == 1)
        {
            if (this.types.get(1) == CouponCenterAdapter.TYPE_ERROR)
            {
                return CouponCenterAdapter.TYPE_ERROR;
            }
            if (this.types.get(1) == CouponCenterAdapter.TYPE_SPECIAL)
            {
                return CouponCenterAdapter.TYPE_SPECIAL;
            }
            if (this.types.get(1) == CouponCenterAdapter.TYPE_CARD)
            {
                return CouponCenterAdapter.TYPE_CARD;
            }
        } else if (position == 2)
        {
            return CouponCenterAdapter.TYPE_CARD;
        }
        return CouponCenterAdapter.TYPE_CARD;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Dispatches by holder class. Each bind rebuilds its nested content from the current
        // lists.
        if (holder instanceof BannerHolder)
        {
            ((BannerHolder) holder).bind();
        } else if (holder instanceof SpecialRecommendHolder)
        {
            ((SpecialRecommendHolder) holder).bindBanner();
        } else if (holder instanceof CardCouponHolder)
        {
            ((CardCouponHolder) holder).bindCards();
        } else if (holder instanceof ErrorHolder)
        {
            ((ErrorHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        if (viewType == TYPE_BANNER)
        {
            return new BannerHolder(LayoutInflater.from(context)
                                            .inflate(R.layout.item_coupon_center_banner, parent, false));

        } else if (viewType == TYPE_SPECIAL)
        {
            return new SpecialRecommendHolder(LayoutInflater.from(context)
                                                      .inflate(R.layout.item_coupon_center_special, parent, false));
        } else if (viewType == TYPE_CARD)
        {
            return new CardCouponHolder(LayoutInflater.from(context)
                                                .inflate(R.layout.item_coupon_center_card, parent, false));
        } else if (viewType == TYPE_ERROR)
        {
            return new ErrorHolder(LayoutInflater.from(context)
                                           .inflate(R.layout.item_coupon_error_view, parent, false));
        }
        // Unknown view types fall back to a card row.
        return new CardCouponHolder(LayoutInflater.from(context)
                                            .inflate(R.layout.item_coupon_center_card, parent, false));
    }

    private class BannerHolder extends RecyclerView.ViewHolder
    {
        BannerHolder(View itemView)
        {
            super(itemView);
        }

        private void bind()
        {

        }
    }

    private class SpecialRecommendHolder extends RecyclerView.ViewHolder
    {
        // 轮播图点View
        private LinearLayout llPoint;

        SpecialRecommendHolder(View itemView)
        {
            super(itemView);
        }

        /**
         * 创建指定个数的点画面
         */
        private void createPoints(int num)
        {
            // Old dots are removed first, so a rebind does not keep dots from an earlier list.
            // Each dot gets its index as its view id.
            llPoint.removeAllViews();
            for (int pos = 0; pos < num; pos++)
            {
                View view = LayoutInflater
                        .from(itemView.getContext()).inflate(R.layout.item_view_radio, null);
                view.setId(pos);
                llPoint.addView(view);
            }
            // A single dot is hidden. With zero coupons the container stays visible but empty.
            if (num == 1)
            {
                llPoint.setVisibility(View.GONE);
            } else
            {
                llPoint.setVisibility(View.VISIBLE);
            }
            updatePoints(0);
        }

        private void bindBanner()
        {
            ViewPager viewPager = (ViewPager) itemView.findViewById(R.id.vp_coupon);
            llPoint = (LinearLayout) itemView.findViewById(R.id.ll_point);

            // fragments is an adapter-wide field, so rebinding the special row replaces the list
            // that refreshChildren walks.
            fragments = new ArrayList<>();

            for (int i = 0; i < hotModulesSpecial.size(); i++)
            {
                fragments.add(CouponCenterVpItemFragment.newInstance(hotModulesSpecial.get(i)));
            }

            // The item view's context must be a FragmentActivity, because the pager fragments are
            // added through its support fragment manager.
            viewPager.setAdapter(new HomeMSFAdapter(((FragmentActivity) itemView.getContext())
                                                            .getSupportFragmentManager(), fragments));

            createPoints(hotModulesSpecial.size());

            // Clearing first stops listeners from earlier binds of this recycled pager from piling
            // up.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int state)
                {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    // The dots follow onPageScrolled, which reports the first visible page, not
                    // onPageSelected.
                    updatePoints(position);
                }

                @Override
                public void onPageSelected(int position)
                {

                }
            });
        }

        /**
         * 更换选中状态
         */
        private void updatePoints(int position)
        {
            int length = hotModulesSpecial.size();

            // Both parameter sets are 5dp squares with 5dp side margins, so selected and
            // unselected dots match in size and differ only in drawable. At density 2, each dot is
            // 10 px with 10 px margins.
            int pointDistance = (int) ScreenUtils.dpToPx(itemView.getContext(), 5);
            int pointPadding = (int) ScreenUtils.dpToPx(itemView.getContext(), 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointDistance, pointDistance);
            params.setMargins(pointPadding, 0, pointPadding, 0);

            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(pointDistance, pointDistance);
            pointParams.setMargins(pointPadding, 0, pointPadding, 0);

            // Nothing is restyled when there is at most one special coupon or the position is past
            // the end of the list.
            if (position < length && length > 1)
            {
                int count = llPoint.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View mChildView = llPoint.getChildAt(i);
                    if (i == position)
                    {
                        mChildView.setLayoutParams(pointParams);//设置圆点的大小
                        mChildView.setBackgroundResource(R.drawable.shape_circle_check_orange);
                    } else
                    {
                        mChildView.setBackgroundResource(R.drawable.shape_circle_uncheck);
                        mChildView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    private class CardCouponHolder extends RecyclerView.ViewHolder
    {
        CardCouponHolder(View itemView)
        {
            super(itemView);
        }

        private void bindCards()
        {
            RecyclerView rv_coupon_item = ((RecyclerView) itemView.findViewById(R.id.rv_coupon_item));
            rv_coupon_item.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // A new item adapter is built from hotModulesCard on every bind, so changes to the
            // card list show once notifyDataSetChanged binds this row again.
            couponCenterItemAdapter = new CouponCenterItemAdapter(hotModulesCard);
            rv_coupon_item.setAdapter(couponCenterItemAdapter);
        }
    }

    private class ErrorHolder extends RecyclerView.ViewHolder
    {
        ErrorHolder(View itemView)
        {
            super(itemView);
        }

        private void bind()
        {
        }
    }


    public void updateCardCoupons(List<CouponInfo> list)
    {

        // An empty list is ignored, which keeps the previous cards and any error row.
        if (list.size() == 0)
        {
            return;
        }

        hotModulesCard.clear();
        hotModulesCard.addAll(list);
        removeTypeError();
        // The card row is added third only when the second row is a special pager with coupons. If
        // this runs before updateSpecialCoupons, while only the banner exists, the cards are
        // stored but no row is added.
        if (this.types.size() == 2 && this.types.get(1) == TYPE_SPECIAL
                && this.hotModulesSpecial.size() > 0)
        {
            this.types.add(TYPE_CARD);
        }
        notifyDataSetChanged();
    }

    public void updateSpecialCoupons(List<CouponInfo> list)
    {
        // With no specials, the special and card rows are removed and one card row fills the
        // second slot; for example, [banner, special, card] becomes [banner, card].
        if (list.size() == 0)
        {
            hotModulesSpecial.clear();
            removeTypeError();
            removeNormal();
            if (this.types.size() < 2)
            {
                this.types.add(TYPE_CARD);
            }
            notifyDataSetChanged();
        } else
        {
            hotModulesSpecial.clear();
            hotModulesSpecial.addAll(list);
            removeTypeError();
            // The special row is added only when the second slot is free. A row already in that
            // slot is left as it is.
            if (this.types.size() < 2)
            {
                this.types.add(TYPE_SPECIAL);
            }
            notifyDataSetChanged();
        }

    }

    public void appendCardCoupons(List<CouponInfo> list)
    {
        // Empty pages are ignored. New cards are added after the current list, not in place of it.
        if (list.size() == 0)
        {
            return;
        }

        this.hotModulesCard.addAll(list);
        notifyDataSetChanged();
    }

    public void refreshChildren()
    {
        // Before any card row has been bound this does nothing.
        if (couponCenterItemAdapter != null)
        {
            couponCenterItemAdapter.receivePending();
        }
        if (fragments != null)
        {
            for (Fragment fragment : fragments)
            {
                if (fragment != null)
                {
                    // bindBanner fills fragments only with CouponCenterVpItemFragment instances,
                    // and each one is told to receiveCoupon.
                    if (fragment instanceof CouponCenterVpItemFragment)
                    {
                        ((CouponCenterVpItemFragment) fragment).receiveCoupon();
                    }
                }
            }
        }
    }
}
