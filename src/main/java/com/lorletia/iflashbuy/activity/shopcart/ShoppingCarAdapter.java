/*
 * Backs a sticky-header swipe list of cart rows. Each ShoppingCarItem is drawn as either a goods
 * row or a nested recommendation list, and rows are grouped under headers by store, with one
 * shared header for invalid items and one for recommended rows. Check state lives on the items
 * themselves, as goods check and shop check. Row and header handlers flip that state, recompute
 * the store check and report the checked total price and quantity through CarEventListener. A
 * per-store map of remaining amounts toward a bank-pay threshold is created by setItems and then
 * seeded or adjusted on header draws, clicks and quantity changes, so setItems must run before any
 * of these.
 */
package com.lorletia.iflashbuy.activity.shopcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.shopcart.ShoppingCarItem;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.adapter.HomePageBaseAdapter;
import com.lorletia.newiflash.ui.widget.QuantityEditView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * BaseSwipeAdapter drives row creation through generateView, fillValues and
 * getSwipeLayoutResourceId. StickyListHeadersAdapter drives grouping through getHeaderId and
 * getHeaderView.
 */
public class ShoppingCarAdapter extends BaseSwipeAdapter implements StickyListHeadersAdapter, View.OnClickListener {

    private static final String logTag = "ShoppingCarAdapter";
    /**
     * The list is never reassigned, so the null checks below always pass. setItems copies entries
     * into this list rather than keeping the caller's list.
     */
    private List<ShoppingCarItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only setInvalidCount changes this value, and it is not derived from items. The invalid-items
     * header shows it as given.
     */
    private int invalidCount;
    /**
     * This map stays null until setItems runs. calcRemainingAmount rewrites its values from the
     * full condition to the remaining gap, and a stored value of 0 or less switches the header to
     * the conditions-met text.
     */
    private HashMap<String, Double> amountConditionByEntId; //商户的满减条件  key为商户ID ，value为满减金额
    /**
     * Only isCcbConditionMet sets this value. It resets the value to 0 on each call, so the value
     * reflects the latest call only.
     */
    private double amountGap;// 单个商家时的满减金额
    /**
     * This flag is recomputed only inside isCcbConditionMet. It becomes true when any checked,
     * valid item has ccbPayOpen == 1, regardless of which store that item belongs to.
     */
    private boolean hasCcbPayItem;

    /**
     * The listener may be null, and every call site below checks for null before calling it.
     */
    private CarEventListener listener;


    /**
     * Callbacks through which the adapter reports clicks and changed totals to its host. The
     * adapter only notifies; the host decides what to do, for example with quantity changes.
     */
    public interface CarEventListener {
        void onPriceChanged(double value, int totalCount);
        void onQuantityChanged(int position, int quantity);
        void onMoveToCollectedClick();
        void onClearInvalidClick();
        void onAllCheckedChanged(boolean isAllChecked);
        void onGoodsDeleted(int id);
        void onGoodsClick(int productId);
        void onQuantityLimitReached(int position);
        void onStoreClick(String entId);
    }

    /**
     * 获取选中的数量, 不包括失效的
     *
     * @return int 选中的数量
     */
    private int getCheckedQuantity() {
        // Sums quantities, not rows. Example: two checked valid rows with quantities 2 and 3 give
        // 5.
        int count = 0;
        if (null != items) {
            for (ShoppingCarItem item : items) {
                if (item.isGoodsCheck() && !item.isInvalid()) {
                    count += item.getQuantity();
                }
            }
        }
        return count;
    }

    /**
     * 获取选中商品总价, 不包括失效的
     *
     * @return double 选中商品的总价
     */
    private double getCheckedTotalPrice() {
        // The running total is kept in double precision.
        double value = 0;
        if (null != items) {
            for (ShoppingCarItem entity : items) {
                if (entity.isGoodsCheck() && !entity.isInvalid()) {
                    //正常购买时的商品金额
                    double normalAmount;
                    //单品价格
                    double unitPrice = entity.getPrice();
                    String originalPrice = entity.getOriginalPrice();
                    //剩余限购数量
                    int quota = entity.getActivityRemainingBuyQuota();
                    //选中数量
                    int quantity = entity.getQuantity();
                    // A quota greater than 0 caps how many units get the activity price. Units
                    // beyond the quota use originalPrice, or unitPrice when that is empty.
                    // Example: quota 2, quantity 5, price 10, originalPrice "15" gives 2×10 + 3×15
                    // = 65. A quota of 0 or less prices every unit at unitPrice.
                    if (quota > 0) {
                        if (quantity <= quota) {
                            normalAmount = entity.getQuantity() * unitPrice;
                            value = value + normalAmount;
                        } else {
                            int excessQuantity = quantity - quota;
                            //超出部分单价
                            double excessUnitPrice;
                            if (TextUtils.isEmpty(originalPrice)) {
                                excessUnitPrice = unitPrice;
                            } else {
                                // A non-numeric originalPrice makes Double.valueOf throw
                                // NumberFormatException, which ends the whole total.
                                excessUnitPrice = Double.valueOf(originalPrice);
                            }
                            //优惠数量部分的总价
                            double quotaAmount = quota * unitPrice;
                            //超出数量的总价
                            double excessAmount = excessQuantity * excessUnitPrice;
                            value = value + (excessAmount + quotaAmount);
                        }

                    } else {
                        normalAmount = quantity * unitPrice;
                        value = value + normalAmount;
                    }
                }
            }
        }
        return value;
    }

    /**
     * 获取选中按照平台分类的数量, 不包括失效的  index 0 表示签购   index 1 表示生活
     *
     * @return List<Integer> 选择的数量
     */
    public List<Integer> getCheckedCountsByPlatform() {
        // Counts checked valid rows rather than quantities. Platform 1 goes to index 1, and any
        // other value, including unknown ones, goes to index 0. The result therefore always has
        // exactly two entries, even for an empty cart.
        int dOrderCount = 0;
        int tOrderCount = 0;
        List<Integer> orderCount = new ArrayList<>();
        if (null != items) {
            for (ShoppingCarItem item : items) {
                if (item.isGoodsCheck() && !item.isInvalid()) {
                    switch (item.getPlatform()) {
                        case 1://生活
                            tOrderCount++;
                            break;
                        default://签购
                            dOrderCount++;
                            break;
                    }
                }
            }
        }
        orderCount.add(dOrderCount);
        orderCount.add(tOrderCount);
        return orderCount;
    }

    /**
     * 获取失效商品的id
     *
     * @return List<String>
     */
    public List<String> getInvalidGoodsIds() {
        // Invalid rows are collected whether or not they are checked. goodsId is returned as a
        // String, in list order.
        List<String> values = new ArrayList<>();
        if (null != items) {
            for (ShoppingCarItem carItem : items) {
                if (carItem.isInvalid()) {
                    values.add(String.valueOf(carItem.getGoodsId()));
                }
            }
        }
        return values;
    }

    /**
     * The inflater is built once from this context and reused for every header.
     */
    public ShoppingCarAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing, which lets callers test
        // the result.
        return null != items && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Unlike getItem, this uses items.get directly, so an out-of-range position throws.
        ShoppingCarItem head = items.get(position);
        if (null != head) {
            // The recommended check comes first, so a row that is both recommended and invalid
            // groups with the recommendations. The fixed ids -12 and -11 put all such rows under
            // one header each. Other rows group by customStoreId, so adjacent rows of the same
            // store share one header.
            if (head.isRecommendProduct()) {
                return -12;
            } else if (head.isInvalid()) {// 返回失效标志
                return -11;
            }
            return head.getCustomStoreId();
        }
        return 0;
    }

    /**
     * Collects each checked store's condition and its rounded price × quantity total. With more
     * than one store, it returns true when a CCB-enabled cart has any store whose nonzero
     * condition is reached. With exactly one store it never returns true; it stores that store's
     * condition in amountGap instead. Example: store A with condition 100 and items 30×2 and 50×1
     * totals 110 ≥ 100, so two stores give true. This total ignores the quota and originalPrice
     * rules used by getCheckedTotalPrice.
     */
    public boolean isCcbConditionMet() { //判断是否满足建行支付的条件
        boolean isMeet = false;
        //勾选的商品, 不包括失效的
        List<ShoppingCarItem> catedItems = getCheckedItems();
        //记录不同商家的金额总和  key = 商家ID ，values=金额总和
        HashMap<String, Double> totalAmoutMap = new HashMap<>();
        //记录各个商家的满减金额
        HashMap<String, Double> tempAmountCondition = new HashMap<>();
        // Both outputs are reset first, so a cart with no checked item leaves false and 0.
        hasCcbPayItem = false;
        amountGap = 0;
        //保存各商家的满减金额
        for (int j = 0; j < catedItems.size(); j++) {
            // HashMap.put overwrites, so when several items share an entId, the last one's
            // condition wins.
            tempAmountCondition.put(catedItems.get(j).getEntId(), catedItems.get(j).getAmountCondition());
        }
        //计算不同商家下 金额的总和
        for (String entId : tempAmountCondition.keySet()) {
            double storeTotal = 0.0D;
            for (int i = 0; i < catedItems.size(); i++) {
                if (entId.equals(catedItems.get(i).getEntId())) {
                    if (catedItems.get(i).getCcbPayOpen() == 1) {
                        //建行支付是否展示 ccb_pay_open 0 不展示  1展示
                        if (!hasCcbPayItem)
                            hasCcbPayItem = true;
                    }
                    double goodPrice = catedItems.get(i).getPrice();
                    double goodNum = catedItems.get(i).getQuantity();
                    // The running store total is rounded half-up to 2 places after every addition.
                    // Example: 30×2 gives 60.00, then adding 50×1 gives 110.00.
                    storeTotal = new BigDecimal(storeTotal + goodPrice * goodNum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    //重新整理下，不同商家下的金额总和,放入totalAmoutMap中
                    totalAmoutMap.put(catedItems.get(i).getEntId(), storeTotal);
                }
            }
        }
        //跨商家时, 有商家满足满减条件即满足
        if (tempAmountCondition.size() > 1) {
            // A condition of 0 is skipped, so a store without a threshold can never satisfy the
            // rule. The break leaves only the inner loop, but isMeet stays true for the rest of
            // the scan.
            if (hasCcbPayItem) {
                for (String tempCondition : tempAmountCondition.keySet()) {
                    for (String amountI : totalAmoutMap.keySet()) {
                        if (tempCondition.equals(amountI)) {
                            if (tempAmountCondition.get(tempCondition) != 0) {
                                if (totalAmoutMap.get(amountI) >= tempAmountCondition.get(tempCondition)) {
                                    isMeet = true;
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
        //不跨商家时记录该商家的满减金额
        if (totalAmoutMap.size() == 1) {
            // isMeet stays false on this path, so callers read the result through getAmountGap.
            // Example: one store with condition 100 gives amountGap 100.
            if (hasCcbPayItem) {
                for (String temp : totalAmoutMap.keySet()) {
                    for (String amountI : tempAmountCondition.keySet()) {
                        if (temp.equals(amountI)) {
                            amountGap = tempAmountCondition.get(amountI);
                        }
                    }
                }
            }
        }
        return isMeet;
    }

    // 返回是否建行支付
    public boolean hasCcbPayItems() {
        // The value is stale until isCcbConditionMet has run for the current selection.
        return hasCcbPayItem;
    }

    // 清空购物车列表
    public void clearItems() {
        // Neither the per-store amount map nor invalidCount is reset here.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 是否全部勾选, 不包括失效的
     *
     * @return boolean
     */
    public boolean isAllChecked() {
        // Returns true only when every non-invalid item is checked, and also for an empty list.
        // Recommended rows are skipped, because checkAll never checks them.
        if (null != items) {
            for (ShoppingCarItem item : items) {
                //非失效商品没有被选中，不是全部勾选
                if (!item.isInvalid() && !item.isRecommendProduct() && !item.isGoodsCheck()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view whose id is swipe_delete closes open swipe rows. Clicks from
        // any other view are ignored.
        if (v.getId() == R.id.swipe_delete) {
            closeAllItems();
        }
    }

    /**
     * Passing null turns off every callback, since each call site checks for null.
     */
    public void setCarEventListener(CarEventListener listener) {
        this.listener = listener;
    }

    @SuppressLint("UseSparseArrays")
    public void setItems(List<ShoppingCarItem> items) {
        // The entries are copied, so later changes to the caller's list do not reach the adapter.
        // A null argument makes addAll throw.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        // A fresh map drops old per-store gaps, so each store header reseeds from its item's
        // condition the next time it is drawn.
        amountConditionByEntId = new HashMap<>();
    }

    /**
     * 所有的都不勾选
     */
    public void uncheckAll(int position) {
        // Clears both check flags on every row, including invalid and recommended ones, unlike
        // checkAll. No listener is called, so the caller has to refresh totals itself.
        for (ShoppingCarItem entity : items) {
            entity.setGoodsCheck(false);
            entity.setShopCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * One holder is cached in each header view's tag so findViewById runs only when the view is
     * inflated.
     */
    static class HeaderViewHolder {
        View storeLayout, invalidLayout, recommendItemLayout;
        ImageView storeCheckBox, mallIcon;
        TextView storeNameText, bankTipsText, invalidTotalText, clearInvalidText, moveToCollectedText;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A recycled view is reused only when it already carries a holder tag; otherwise a new
        // view is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.view_item_shopping_car_header, null);
            holder.storeLayout = convertView.findViewById(R.id.ll_store_content);
            holder.storeCheckBox = convertView.findViewById(R.id.cb_store_check);
            holder.mallIcon = convertView.findViewById(R.id.iv_mall_icon);
            holder.storeNameText = convertView.findViewById(R.id.tv_store_name);
            holder.bankTipsText = convertView.findViewById(R.id.tv_bank_tips);
            holder.invalidLayout = convertView.findViewById(R.id.rl_invalid_item);
            holder.invalidTotalText = convertView.findViewById(R.id.tv_invalid_total);
            holder.moveToCollectedText = convertView.findViewById(R.id.tv_move_to_collected);
            holder.clearInvalidText = convertView.findViewById(R.id.tv_clear_invalid);
            holder.recommendItemLayout = convertView.findViewById(R.id.rl_recommend_item);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        final ShoppingCarItem item = (ShoppingCarItem) this.getItem(position);
        if (null != item) {
            // All three sections are hidden, so a recommended group's header takes no visible
            // content.
            if (item.isRecommendProduct()) {
                holder.storeLayout.setVisibility(View.GONE);
                holder.invalidLayout.setVisibility(View.GONE);
                holder.recommendItemLayout.setVisibility(View.GONE);
            } else if (item.isInvalid()) {// 失效商品头部
                holder.storeNameText.setText(item.getStoreName());
                holder.recommendItemLayout.setVisibility(View.GONE);
                holder.storeLayout.setVisibility(View.GONE);
                holder.invalidLayout.setVisibility(View.VISIBLE);
                // The count comes from setInvalidCount, not from counting the rows, so it updates
                // only after the host sets it and the list redraws.
                holder.invalidTotalText.setText(String.format("失效商品%s件", String.valueOf(invalidCount)));
                // Click handlers are rebound on every draw because a recycled header may have
                // served another group.
                holder.moveToCollectedText.setOnClickListener(v -> {
                    if (null != listener)
                        listener.onMoveToCollectedClick();
                });
                holder.clearInvalidText.setOnClickListener(v -> {
                    if (null != listener)
                        listener.onClearInvalidClick();
                });
            } else {
                holder.storeLayout.setVisibility(View.VISIBLE);
                holder.invalidLayout.setVisibility(View.GONE);
                holder.recommendItemLayout.setVisibility(View.GONE);

                holder.storeNameText.setText(item.getStoreName());

                if (item.isShopCheck()) {
                    holder.storeCheckBox.setImageResource(R.drawable.store_check);
                } else {
                    holder.storeCheckBox.setImageResource(R.drawable.store_uncheck);
                }
                // Toggles this item's shop flag, then resets the store's map entry to the full
                // condition before setStoreChecked subtracts each CCB item. Example: condition 100
                // with items 30×2 and 20×1 stores 40 and then 20. When the store is unchecked, the
                // entry stays at the full 100.
                holder.storeCheckBox.setOnClickListener(v -> {
                    item.setShopCheck(!item.isShopCheck());
                    amountConditionByEntId.put(item.getEntId(), item.getAmountCondition());
                    setStoreChecked(item.getEntId(), item.isShopCheck());
                    if (null != listener)
                        listener.onPriceChanged(getCheckedTotalPrice(), getCheckedQuantity());
                });
                if (item.getActivityTipType() == 1) {
                    holder.bankTipsText.setVisibility(View.VISIBLE);
                    // The first draw of a store seeds the map with the full condition. Later draws
                    // show whatever gap clicks and quantity updates have left there.
                    if (!amountConditionByEntId.containsKey(item.getEntId())) {
                        amountConditionByEntId.put(item.getEntId(), item.getAmountCondition());
                        String text = "还差" + item.getAmountCondition() + "元," + item.getCcbPayInfo();
                        //设置提示信息的显示
                        SpannableString spanString = new SpannableString(text);
                        // The colour span starts after the two leading characters and covers the
                        // number's string length. Example: a condition of 100.0 prints as "100.0",
                        // so five characters from index 2 are coloured.
                        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_price_orange)), 2, 2 + String.valueOf(item.getAmountCondition()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.bankTipsText.setText(spanString);
                    } else {
                        Double activityTipsPrice = amountConditionByEntId.get(item.getEntId());
                        MSFLogUtil.logDefaultError("entID:" + item.getEntId() + "  activityTipsPrice:" + activityTipsPrice);
                        // A gap of 0 or less means the threshold is reached, so the conditions-met
                        // text replaces the amount.
                        if (activityTipsPrice <= 0) {
                            String ccbPayMeetConditions = item.getCcbPayMeetConditionsInfo();
                            holder.bankTipsText.setText(ccbPayMeetConditions);
                        } else {
                            // The value was rounded to 2 places by calcRemainingAmount but is
                            // printed as a raw double. Example: 40.0 prints as "还差40.0元,".
                            String textChecked = "还差" + activityTipsPrice + "元," + item.getCcbPayInfo();
                            //设置提示信息的显示
                            SpannableString spanStringChecked = new SpannableString(textChecked);
                            spanStringChecked.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_price_orange)), 2, 2 + String.valueOf(activityTipsPrice).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.bankTipsText.setText(spanStringChecked);
                        }
                    }
                } else {
                    holder.bankTipsText.setVisibility(View.GONE);
                }
                holder.storeLayout.setOnClickListener(v -> {
                    if (null != listener)
                        listener.onStoreClick(item.getEntId());
                });
            }
        }
        return convertView;
    }

    /**
     * 获取选中的商品,返回结果里面不包含失效的商品
     *
     * @return List<ShoppingCarItem>
     */
    public List<ShoppingCarItem> getCheckedItems() {
        // Returns a new list each call. It shares the item objects, so changing their flags
        // changes the adapter's state.
        List<ShoppingCarItem> checkedItems = new ArrayList<>();
        if (null != items) {
            for (ShoppingCarItem item : items) {
                if (item.isGoodsCheck() && !item.isInvalid()) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    public double getAmountGap() {
        return amountGap;
    }

    /**
     * No redraw is triggered here, so the header text updates on the next refresh.
     */
    public void setInvalidCount(int count) {
        this.invalidCount = count;
    }

    /**
     * Same filter as getCheckedItems, returning goodsId strings in list order.
     */
    public List<String> getCheckedGoodsIds() {
        List<String> ids = new ArrayList<>();
        if (null != items) {
            for (ShoppingCarItem item : items) {
                if (item.isGoodsCheck() && !item.isInvalid()) {
                    ids.add(String.valueOf(item.getGoodsId()));
                }
            }
        }
        return ids;
    }

    /**
     * Matches on productId and removes only the first match. The break is needed because removing
     * inside a for-each and then continuing would throw ConcurrentModificationException. The
     * per-store amount map is left as it was.
     */
    private void removeItem(ShoppingCarItem item) {
        if (null != items) {
            for (ShoppingCarItem shoppingCarItem : items) {
                if (shoppingCarItem.getProductId() == item.getProductId()) {
                    items.remove(shoppingCarItem);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Recommended rows are skipped and invalid rows are included. Neither the amount map nor the
     * listener is touched, so the host must refresh totals.
     */
    public void checkAll(boolean isAllChecked) {
        if (null != items) {
            for (ShoppingCarItem item : items) {
                if (!item.isRecommendProduct()) {
                    item.setGoodsCheck(isAllChecked);
                    item.setShopCheck(isAllChecked);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // A fresh row is inflated only when the list has no view to recycle; fillValues then binds
        // it.
        View view = View.inflate(context, R.layout.view_item_shopping_car_goods, null);
        SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
        // With swiping off, the row cannot be swiped open by hand. Click-to-close still shuts it
        // if it was opened another way.
        swipeLayout.setSwipeEnabled(false);
        swipeLayout.setClickToClose(true);
        swipeLayout.setOnClickListener(v -> {
            Log.e(logTag, "onClick: ");
        });

        return view;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which generateView relies on for its lookup.
        return R.id.swipe;
    }

    @Override
    public void fillValues(int position, View view) {
        // The holder is rebuilt and every view looked up again on each bind, because it is not
        // stored on the view.
        GoodsHolder holder = new GoodsHolder();
        holder.deleteText = view.findViewById(R.id.swipe_delete);
        holder.itemLayout = view.findViewById(R.id.rl_item);
        holder.checkBox = view.findViewById(R.id.cb_goods_check);
        holder.goodsImage = view.findViewById(R.id.iv_goods);
        holder.nameText = view.findViewById(R.id.tv_goods_name);
        holder.shopcartPriceText = view.findViewById(R.id.tv_price_shopcart);
        holder.specText = view.findViewById(R.id.tv_specification);
        holder.quotaText = view.findViewById(R.id.tv_quota);
        holder.activityQuotaText = view.findViewById(R.id.tv_activity_remaining_buy_quota);
        holder.quantityView = view.findViewById(R.id.view_quantity);
        holder.lineView = view.findViewById(R.id.view_line);
        holder.emptyView = view.findViewById(R.id.view_empty);
        holder.invalidIcon = view.findViewById(R.id.iv_invalid);
        holder.invalidDescText = view.findViewById(R.id.tv_invalid_desc);
        holder.promotionText = view.findViewById(R.id.tv_promotion);
        holder.promotionLayout = view.findViewById(R.id.rl_promotion);
        holder.recommendLayout = view.findViewById(R.id.rl_recommend);
        holder.tagOneText = view.findViewById(R.id.tv_tag_one);
        holder.tagTwoText = view.findViewById(R.id.tv_tag_two);
        holder.tagThreeText = view.findViewById(R.id.tv_tag_three);
        holder.tagFourText = view.findViewById(R.id.tv_tag_four);
        holder.goodIcon = view.findViewById(R.id.iv_good);
        holder.priceText = view.findViewById(R.id.tv_price);
        holder.oldPriceText = view.findViewById(R.id.tv_price_old);
        holder.goodsDescText = view.findViewById(R.id.tv_good_desc);
        holder.recommendList = view.findViewById(R.id.recyclerView);

        final ShoppingCarItem item = (ShoppingCarItem) this.getItem(position);
        if (null != item) {
            // A recommended row gets a new layout manager and HomePageBaseAdapter on every bind.
            // These are fed with the item's base bean list, while the goods layout is hidden.
            if (item.isRecommendProduct()) {
                holder.recommendList.setVisibility(View.VISIBLE);
                holder.recommendList.setLayoutManager(new LinearLayoutManager(context));
                HomePageBaseAdapter adapter = new HomePageBaseAdapter();
                holder.recommendList.setAdapter(adapter);
                // 加载其他页面数据
                adapter.clear();
                adapter.setData(item.getBaseBeanList());
                adapter.setTitleVisible(true);
                holder.recommendLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.GONE);
            } else {
                holder.recommendList.setVisibility(View.GONE);
                holder.recommendLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);
                // The image is loaded center-cropped into a 90dp square, converted to pixels for
                // this device.
                int imageSize = CommonUtils.dpToPx(context, 90.0F);
                ImageLoaderUtil.INS.loadImageCenterCrop(context, item.getImgURL(), holder.goodsImage, imageSize, imageSize);
                // The name keeps its previous text, if any, until the label images finish loading
                // or fail.
                holder.nameText.setTag(R.id.tv_goods_name, item);
                if (item.getActivityLabel() != null && item.getActivityLabel().size() > 0) {
                    // Label images are loaded off the main thread. The name is set with all label
                    // drawables prefixed in onComplete, or plain in onError, so it waits until
                    // every label has loaded, and only while the row still shows this item.
                    Observable.create((ObservableOnSubscribe<Drawable>) e -> {
                        for (int i = 0; i < item.getActivityLabel().size(); i++) {
                            // Each label is emitted as one drawable, in label order. In RxJava 2 a
                            // null drawable or an exception from the loader ends the stream in
                            // onError, so the plain name is shown.
                            e.onNext(FileUtils.loadDrawableFromUrl(item.getActivityLabel().get(i)));
                        }
                        e.onComplete();
                    }).compose(RxSchedulerHelper.ioToMainTransformer())
                            .subscribe(new Observer<Drawable>() {
                                private List<Drawable> drawables = new ArrayList<>();
                                // The Disposable is not kept, so a load runs to the end even after
                                // the row is rebound. The tag checks decide whether its result is
                                // applied.
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Drawable value) {
                                    drawables.add(value);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (holder.nameText.getTag(R.id.tv_goods_name) == item)
                                        holder.nameText.setText(item.getProductName());
                                }

                                @Override
                                public void onComplete() {
                                    if (holder.nameText.getTag(R.id.tv_goods_name) == item)
                                        holder.nameText.setText(StringUtil.buildDrawableText(context, drawables, item.getProductName(), 15));
                                }
                            });
                } else {
                    holder.nameText.setText(item.getProductName());
                }
                holder.specText.setText(item.getSkuSpecification());
                // The raw double is formatted as-is. Example: 30.0 shows as "¥ 30.0".
                holder.shopcartPriceText.setText(String.format("¥ %s", item.getPrice()));
                if (item.isGoodsCheck()) {
                    holder.checkBox.setImageResource(R.drawable.store_check);
                } else {
                    holder.checkBox.setImageResource(R.drawable.store_uncheck);
                }
                holder.quantityView.setQuantity(item.getQuantity());
                // The handler is replaced on every bind and captures this bind's position and
                // item. The adapter does not change the item's quantity itself. Because
                // onQuantityChanged runs before onPriceChanged, a host that updates the item
                // synchronously gets the new total.
                holder.quantityView.setQuantityChangeListener(new QuantityEditView.QuantityChangeListener() {
                    @Override
                    public void onQuantityChanged(int quantity) {
                        if (null != listener && !item.isInvalid()) {
                            listener.onQuantityChanged(position, quantity);
                            listener.onPriceChanged(getCheckedTotalPrice(), getCheckedQuantity());
                        }
                    }

                    @Override
                    public void onValueClicked() {
                        if (null != listener && !item.isInvalid()) {
                            listener.onQuantityLimitReached(position);
                        }
                    }
                });
                // The last row of a store swaps its divider for a spacer.
                if (item.isLastInShop()) {
                    holder.lineView.setVisibility(View.GONE);
                    holder.emptyView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.emptyView.setVisibility(View.GONE);
                }
                // Invalid rows hide their controls, using INVISIBLE where the layout should keep
                // its space and GONE where it should not.
                if (item.isInvalid()) {
                    holder.invalidIcon.setVisibility(View.VISIBLE);
                    holder.invalidDescText.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.quantityView.setVisibility(View.INVISIBLE);
                    holder.shopcartPriceText.setVisibility(View.INVISIBLE);
                    holder.specText.setVisibility(View.INVISIBLE);
                    holder.quotaText.setVisibility(View.INVISIBLE);
                    holder.activityQuotaText.setVisibility(View.GONE);
                    // Status 2 and status 3 have their own texts. Any other status leaves the
                    // description empty.
                    if (item.getProductStatus() == 2) {
                        holder.invalidDescText.setText("商品库存不足");
                    } else if (item.getProductStatus() == 3) {
                        holder.invalidDescText.setText("商品已下架");
                    } else {
                        holder.invalidDescText.setText("");
                    }
                } else {
                    holder.invalidIcon.setVisibility(View.GONE);
                    holder.invalidDescText.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.quantityView.setVisibility(View.VISIBLE);
                    holder.shopcartPriceText.setVisibility(View.VISIBLE);
                    holder.quotaText.setVisibility(View.VISIBLE);
                    holder.activityQuotaText.setVisibility(View.VISIBLE);
                    // An empty specification is hidden but keeps its space, so rows stay aligned.
                    if (TextUtils.isEmpty(item.getSkuSpecification())) {
                        holder.specText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.specText.setVisibility(View.VISIBLE);
                    }
                }
                holder.nameText.setVisibility(View.VISIBLE);
                holder.itemLayout.setOnClickListener(v -> {
                    if (null != listener)
                        listener.onGoodsClick(item.getProductId());
                });
                // The icon is updated directly for immediate feedback. For CCB tip items the
                // store's map value is then adjusted: the item's value is subtracted when checking
                // and added back when unchecking. Example: from 40, unchecking an item priced 30
                // with quantity 2 stores 100. refreshStoreCheck then recomputes the store box and
                // redraws the list. The map must already hold the entId, which the store header's
                // draw provides.
                holder.checkBox.setOnClickListener(v -> {
                    if (!item.isInvalid()) {
                        if (item.isGoodsCheck()) {
                            item.setGoodsCheck(false);
                            ((ImageView) v).setImageResource(R.drawable.store_uncheck);
                            if (item.getActivityTipType() == 1 && item.getCcbPayOpen() == 1) {
                                amountConditionByEntId.put(item.getEntId(), calcRemainingAmount(item, true, false));
                            }
                        } else {
                            item.setGoodsCheck(true);
                            ((ImageView) v).setImageResource(R.drawable.store_check);
                            if (item.getActivityTipType() == 1 && item.getCcbPayOpen() == 1) {
                                amountConditionByEntId.put(item.getEntId(), calcRemainingAmount(item, false, false));
                            }
                        }
                        refreshStoreCheck(item);
                        if (null != listener)
                            listener.onPriceChanged(getCheckedTotalPrice(), getCheckedQuantity());
                    }
                });
                // Removal matches on productId, but the host is told the goodsId. The amount map
                // is not adjusted here.
                holder.deleteText.setOnClickListener(v -> {
                    removeItem(item);
                    closeAllItems();
                    if (null != listener) {
                        listener.onGoodsDeleted(item.getGoodsId());
                        listener.onPriceChanged(getCheckedTotalPrice(), getCheckedQuantity());
                    }
                });
                if (item.getBuyQuota() > 0) {
                    holder.quotaText.setText("限购" + item.getBuyQuota() + "件");
                } else {
                    holder.quotaText.setText("");
                }
                // This runs after the valid/invalid block, so it sets this text's final visibility
                // for both kinds of rows.
                if (item.getActivityRemainingBuyQuota() > 0) {
                    holder.activityQuotaText.setText("(剩余优惠:" + item.getActivityRemainingBuyQuota() + ")");
                    holder.activityQuotaText.setVisibility(View.VISIBLE);
                } else {
                    holder.activityQuotaText.setText("");
                    holder.activityQuotaText.setVisibility(View.GONE);
                }
                // The text is cleared first so a recycled row never shows a stale promotion name.
                holder.promotionText.setText("");
                // A banner opens each store's first row, or row 0, when its promotionId is greater
                // than 0. Inside a store, a banner appears only where promotionId changes from the
                // previous row, and id 0 gets the no-promotion text. Example: ids 5, 5, 0 show the
                // name for 5, then nothing, then "以下不参加店铺优惠".
                if (item.isFirstInShop() || position == 0) {
                    if (item.getPromotionId() > 0) {
                        holder.promotionLayout.setVisibility(View.VISIBLE);
                        holder.promotionText.setText(item.getPromotionName());
                    } else {
                        holder.promotionLayout.setVisibility(View.GONE);
                    }
                } else {
                    ShoppingCarItem lastItem = (ShoppingCarItem) this.getItem(position - 1);
                    if (lastItem.getPromotionId() == item.getPromotionId()) {
                        holder.promotionLayout.setVisibility(View.GONE);
                    } else {
                        holder.promotionLayout.setVisibility(View.VISIBLE);
                        if (item.getPromotionId() == 0) {
                            holder.promotionText.setText("以下不参加店铺优惠");
                        } else {
                            holder.promotionText.setText(item.getPromotionName());
                        }
                    }
                }
            }
        }
        // Every bind reports totals, including binds for recommended rows, so scrolling produces
        // repeated price callbacks.
        if (null != listener)
            listener.onPriceChanged(getCheckedTotalPrice(), getCheckedQuantity());
    }

    /**
     * 勾选商家下的所有商品
     */
    public void setStoreChecked(String entId, boolean checked) {
        // Rows match on entId alone, so invalid and recommended rows of that store change too.
        // When checking, each CCB row's value is subtracted from the stored gap, which requires
        // the map to hold the entId. Price totals are not reported here; the header's click
        // handler does that.
        if (null != items) {

            for (ShoppingCarItem item : items) {
                if (!TextUtils.isEmpty(item.getEntId()) && item.getEntId().equals(entId)) {
                    item.setGoodsCheck(checked);
                    item.setShopCheck(checked);
                    if (checked) {//勾选上
                        if (item.getCcbPayOpen() == 1) {
                            amountConditionByEntId.put(item.getEntId(), calcRemainingAmount(item, false, false));
                        }
                    }
                }
            }
        }
        this.notifyDataSetChanged();
        if (null != listener)
            listener.onAllCheckedChanged(isAllChecked());
    }

    /**
     * Returns the remaining amount toward a store's threshold, rounded half-up to 2 places. With
     * minusCount it ignores the map and computes the item's own condition minus price × quantity
     * of every checked item of its store with ccbPayOpen == 1. Otherwise it adds (addCondition) or
     * subtracts this item's value from the value
     * stored for its entId. Example: stored 100, price 30, quantity 2 gives 40 when checking and,
     * from 40, 100 when unchecking. The map must already hold the entId here, because unboxing a
     * missing value throws NullPointerException.
     */
    private double calcRemainingAmount(ShoppingCarItem item, boolean addCondition, boolean minusCount) {
        double itemValue = item.getPrice() * item.getQuantity();
        double amount;
        if (minusCount) {// 数量变化时按满减条件重新计算
            amount = item.getAmountCondition();
            // No validity filter is applied, and the item itself is counted when it is checked.
            // Example: condition 100, this item 30×2 and another checked item 20×1 give 20.
            for (ShoppingCarItem other : items) {
                if (other.isGoodsCheck() && other.getCcbPayOpen() == 1 && TextUtils.equals(other.getEntId(), item.getEntId())) {
                    amount -= other.getPrice() * other.getQuantity();
                }
            }
        } else {
            if (addCondition) {//点击取消的场景
                amount = amountConditionByEntId.get(item.getEntId()) + itemValue;
            } else {//点击勾选的场景
                amount = amountConditionByEntId.get(item.getEntId()) - itemValue;
            }
        }
        // new BigDecimal takes the exact binary value of the double before rounding half-up.
        // Example: 0.1 + 0.2 comes back as 0.3.
        BigDecimal b = new BigDecimal(amount);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 更新商家勾选状态
     */
    public void refreshStoreCheck(ShoppingCarItem item) {
        // The store counts as checked when every valid row with the same entId is checked; invalid
        // rows are ignored. If the given item's entId is empty, no row matches, the flag stays
        // true, and nothing is updated.
        if (null != items) {
            boolean isStoreAllChecked = true;
            for (ShoppingCarItem shoppingCarItem : items) {
                if (!TextUtils.isEmpty(shoppingCarItem.getEntId())
                        && !TextUtils.isEmpty(item.getEntId())
                        && !shoppingCarItem.isInvalid()
                        && shoppingCarItem.getEntId().equals(item.getEntId())
                        && !shoppingCarItem.isGoodsCheck()) {
                    isStoreAllChecked = false;
                    break;
                }
            }

            // The shop flag is copied onto every row of the store, including invalid ones, so any
            // of them can drive the header icon.
            for (ShoppingCarItem shoppingCarItem : items) {
                if (!TextUtils.isEmpty(shoppingCarItem.getEntId()) && !TextUtils.isEmpty(item.getEntId()) && shoppingCarItem.getEntId().equals(item.getEntId())) {
                    shoppingCarItem.setShopCheck(isStoreAllChecked);
                }
            }
            this.notifyDataSetChanged();
            if (null != listener)
                listener.onAllCheckedChanged(isAllChecked());
        }
    }

    /**
     * 根据平台获取选中商品的id, 不包括失效的
     *
     * @param position true:线上商城 false:旗舰版
     */
    public List<String> getGoodsIdsByPlatform(boolean position) {
        // Only platforms 0 and 1 are matched, so a row with any other platform is returned for
        // neither value.
        List<String> ids = new ArrayList<>();
        if (null != items) {

            for (ShoppingCarItem item : items) {
                if (item.isGoodsCheck() && !item.isInvalid()) {
                    if (position && item.getPlatform() == 1) {//1:线上商城
                        ids.add(String.valueOf(item.getGoodsId()));
                    } else if (!position && item.getPlatform() == 0) {//0:旗舰版
                        ids.add(String.valueOf(item.getGoodsId()));
                    }
                }
            }
        }
        return ids;
    }

    public void removeGoodsByIds(List<String> ids) {
        // A null list does nothing and skips the redraw.
        if (ids == null) {
            return;
        }
        List<ShoppingCarItem> delItems = new ArrayList<>();
        if (null != items) {// 找到所有
            // For each id, only the first row with that goodsId is collected. Collecting first and
            // removing afterwards avoids changing the list while iterating over it.
            for (String id : ids) {
                for (ShoppingCarItem item : items) {
                    if (TextUtils.equals(String.valueOf(item.getGoodsId()), id)) {
                        delItems.add(item);
                        break;
                    }
                }
            }
        }
        items.removeAll(delItems);
        this.notifyDataSetChanged();
    }

    /**
     * 购物车列表更新商品数量
     */
    public void updateQuantity(int goodsId, int productId, int quantity) {
        // Both goodsId and productId must match, and only the first matching row changes. The map
        // is adjusted only for checked CCB rows. The minusCount path reads nothing from the map,
        // so no seeding is needed, but the map itself must exist, which setItems ensures. An equal
        // quantity takes the increase branch.
        if (null != items) {
            for (ShoppingCarItem item : items) {
                if (item.getGoodsId() == goodsId && productId == item.getProductId()) {
                    if (item.isGoodsCheck() && item.getCcbPayOpen() == 1) {//ccb_pay_open 0 不展示  1展示
                        if (item.getQuantity() > quantity) {//数量减少了
                            // The quantity must be set before calcRemainingAmount, because it
                            // reads getQuantity. Both branches pass minusCount = true, so
                            // addCondition has no effect here. Example: condition 100, price 30,
                            // new quantity 2 stores 40 when no other item of the store is checked;
                            // other checked items of the same store are subtracted too.
                            item.setQuantity(quantity);//放上面
                            amountConditionByEntId.put(item.getEntId(), calcRemainingAmount(item, true, true));
                        } else {//数量增加了
                            item.setQuantity(quantity);//放上面
                            amountConditionByEntId.put(item.getEntId(), calcRemainingAmount(item, false, true));
                        }
                    }
                    // Every matching row gets the new quantity, whether or not the CCB branch
                    // above ran.
                    item.setQuantity(quantity);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * A plain bag of row views, filled again on every fillValues call and not cached on the view.
     */
    static class GoodsHolder {
        View itemLayout, promotionLayout, recommendLayout;
        ImageView checkBox, goodsImage, invalidIcon;
        TextView nameText, specText, shopcartPriceText, quotaText, activityQuotaText, invalidDescText,
                promotionText;
        QuantityEditView quantityView;
        View lineView, emptyView;
        TextView deleteText;
        RecyclerView recommendList;
        private TextView priceText, oldPriceText, goodsDescText, tagOneText, tagTwoText, tagThreeText, tagFourText;
        private ImageView goodIcon;
    }
}
