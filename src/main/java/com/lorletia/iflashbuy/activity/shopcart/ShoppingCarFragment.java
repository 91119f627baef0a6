/*
 * Runs the shopping cart screen: it loads the user's cart through the shopcart module and shows it
 * in a sticky-header list with one recommendation row appended. It lets the user check rows,
 * change quantities, delete rows and start settlement. Results come back through the callbacks
 * this class implements; each one dismisses the progress indicator and refreshes the adapter,
 * cartItems, the bottom bar and the empty text. Every adapter refresh rebuilds the list as cart
 * rows followed by recommendItems, so both lists must stay current. Loading starts from onResume
 * or setUserVisibleHint (only when visibleToUser is set and the user is logged in) and from
 * pull-to-refresh.
 */
package com.lorletia.iflashbuy.activity.shopcart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.shopcart.callback.AddFavBatchCallback;
import com.lorletia.iflashbuy.activity.shopcart.callback.ShopCarDeleteCallback;
import com.lorletia.iflashbuy.activity.shopcart.callback.ShopCarListCallback;
import com.lorletia.iflashbuy.activity.shopcart.callback.ShopCarSettleCallback;
import com.lorletia.iflashbuy.activity.shopcart.dialog.CarQuantityDialog;
import com.lorletia.iflashbuy.entity.home.ShopCarCountEntity;
import com.lorletia.iflashbuy.entity.order.SettleInfo;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.shopcart.ShoppingCarItem;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.product.ShopcartProductCountCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.UpdateCartQuantityCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.dialog.ShopcartFilterDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IHomeInfoCallBack;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DialogHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Receives cart list, delete, quantity, settle, favourite and count results through the
 * implemented callback interfaces. onStart registers it with NotificationCenter and onDestroy
 * removes it again.
 */
public class ShoppingCarFragment extends NewBaseFragment implements ShopCarListCallback,
    ShopCarDeleteCallback,UpdateCartQuantityCallback,
    ShopCarSettleCallback, AddFavBatchCallback,
        View.OnClickListener, ShopcartProductCountCallback {
    private View rootView;
    Button balanceButton;
    private ImageView checkAllView;

    /**
     * Mirrors the select-all checkbox. A tap on that box toggles it, and the adapter overwrites it
     * through onAllCheckedChanged, so the next tap starts from the adapter's real state.
     */
    private boolean allChecked;
    /**
     * Comes from the "isVisibleToUser" argument in init and from setUserVisibleHint; onResume
     * loads the cart only while it is true.
     */
    boolean visibleToUser;
    private TextView unreadMessageView;
    private RelativeLayout newsLayout;

    private Button titleRightButton;
    private TextView emptyTextView;
    private StickyListHeadersListView listView;
    private ShoppingCarAdapter adapter;
    private TextView totalMoneyView;
    private View bottomBar,settleLayout,editLayout;
    private View activityLayout;
    private ImageButton btnGoback;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 0 is settle mode (settleLayout shown, balance button enabled) and 1 is edit mode (editLayout
     * with move and delete shown); the title right button switches between them.
     */
    private int editMode = 0; //默认是结算模式
    private Context context;

    /**
     * Shared lazily created instance; onDestroy clears it only when the destroyed fragment is this
     * same object.
     */
    private static ShoppingCarFragment instance;

    /**
     * Returns the cached fragment, creating a new one on the first call or after the cached one
     * was destroyed. It sets no arguments, so visibleToUser stays false until
     * setUserVisibleHint(true).
     */
    public static ShoppingCarFragment getInstance(){
        if (instance == null){
            instance = new ShoppingCarFragment();
        }
        return instance;
    }

    /**
     * Needs rootView and context set first, which init does. initBottomViews runs first because
     * the adapter listener below writes to checkAllView, totalMoneyView and balanceButton.
     */
    private void initContent() {
        setViewMinHeight(rootView, R.id.ll_status);

        initBottomViews();

        unreadMessageView = (TextView) rootView.findViewById(R.id.iv_unread_system_msg);
        newsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_news);
        newsLayout.setVisibility(View.VISIBLE);
        titleRightButton = (Button) rootView.findViewById(R.id.btn_title_right);
        titleRightButton.setOnClickListener(this);
        ((TextView) this.rootView.findViewById(R.id.txt_title)).setText("购物车");

        // Starts as "编辑" to match the initial editMode of 0.
        setTitleRightVisibility(View.VISIBLE);
        setTitleRightText("编辑");
        // Opens the message center for logged-in users and the login screen otherwise.
        newsLayout.setOnClickListener(v -> {
            if(UserUtils.isLogin(getActivity())){
                IntentUtils.openMessageCenterList(getActivity());
            }else{
                IntentUtils.openLoginActivity(getActivity());
            }
        });

        listView = (StickyListHeadersListView)rootView.findViewById(R.id.lv_shopping_car);

        // The empty view is inflated without a parent and handed to the list; load results toggle
        // its text.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View eptyView = mInflater.inflate(R.layout.view_shopcart_null, null);
        emptyTextView = (TextView)eptyView.findViewById(R.id.txt_null);
        listView.setEmptyView(eptyView);

        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.wrl_refresh);
        // Pull-to-refresh reloads the cart and the count without the login check that onResume
        // makes. Passing this means the count result arrives at onCountLoaded.
        refreshLayout.setOnRefreshListener(() -> {
            AppModule.INS.shopcartModule().loadCart(getContext());
            AppModule.INS.productModule().fetchShopcartCount(getContext(), ShoppingCarFragment.this);
        });

        adapter = new ShoppingCarAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setCarEventListener(new ShoppingCarAdapter.CarEventListener() {

            @Override
            public void onStoreClick(String id) {
                IntentUtils.openShopInfoWithResource(context, id, "", "", "", "", false);
            }

            @Override
            public void onGoodsClick(int goodsId) {
                // goodsId becomes a string by concatenation, e.g. 305 gives "305".
                NavigationUtils.openItemNoScan((Activity)context, goodsId+"", "", "", "", "", "",
                        "", false);
            }

            @Override
            public void onGoodsDeleted(int position) {
                showProgress("");
                List<String> goodsIds = new ArrayList<>();
                goodsIds.add(String.valueOf(position));
            }

            @Override
            public void onQuantityChanged(int position, int quantity) {
                if(adapter != null) {
                    ShoppingCarItem item = (ShoppingCarItem) adapter.getItem(position);
                    if(item != null){
                        if(quantity == 0){
                            ToastUtils.show(getContext(), "最低购买一件");
                            item.setQuantity(1);
                            adapter.notifyDataSetChanged();
                        }else if(quantity > item.getSkuStock()){
                            ToastUtils.show(getContext(), "超出商品库存");
                            item.setQuantity(item.getSkuStock());
                            adapter.notifyDataSetChanged();
                        }else{
                            showProgress("");
                            AppModule.INS.shopcartModule().updateQuantity(
                                    getContext(), item.getProductId(), item.getGoodsId(), quantity);
                        }
                    }
                }
            }

            @Override
            public void onClearInvalidClick() {
                // Deletes every goods id the adapter reports as invalid in one batch; the outcome
                // returns through onBatchDeleted.
                List<String> invalidGoodsIds = adapter.getInvalidGoodsIds();
                showProgress("");
                AppModule.INS.shopcartModule().batchDelete(getContext(), invalidGoodsIds);
            }

            @Override
            public void onMoveToCollectedClick() {
            }

            @Override
            public void onAllCheckedChanged(boolean isAllChecked) {
                allChecked = isAllChecked;
                if(allChecked){
                    checkAllView.setImageResource(R.drawable.store_check);
                }else{
                    checkAllView.setImageResource(R.drawable.store_uncheck);
                }
            }

            @Override
            public void onPriceChanged(double totalPrice, int num) {
                // Formats with two decimals, e.g. 12.5 shows "¥ 12.50"; num is the checked
                // quantity shown on the button, e.g. "结算(3)".
                totalMoneyView.setText(String.format("¥ %.2f", totalPrice));
                balanceButton.setText("结算(" + num + ")");
            }
            @Override
            public void onQuantityLimitReached(int position) {
                // Opens the manual quantity dialog for that row.
                showQuantityDialog(position);
            }
        });

        // The activity banner hides itself when its iv_activity icon is tapped, as handled in
        // onClick.
        activityLayout = rootView.findViewById(R.id.ll_activity);
        activityLayout.setOnClickListener(this);
        rootView.findViewById(R.id.iv_activity).setOnClickListener(this);
        TextView activityTextView = (TextView)rootView.findViewById(R.id.tv_activity);
    }

    /**
     * Looks up the settle and edit footers, the select-all box and the back button, and wires
     * their clicks to this fragment.
     */
    private void initBottomViews(){
        balanceButton = (Button) rootView.findViewById(R.id.btn_balance);
        balanceButton.setOnClickListener(this);

        btnGoback = (ImageButton) rootView.findViewById(R.id.imgbtn_goback);
        btnGoback.setOnClickListener(this);

        // Shows the back button only when the host activity is ShoppingTrolleyActivity, compared
        // by class name. INVISIBLE keeps its space in the title bar.
        if(getActivity().getClass().getName().equals(ShoppingTrolleyActivity.class.getName())){
            btnGoback.setVisibility(View.VISIBLE);
        }else{
            btnGoback.setVisibility(View.INVISIBLE);
        }

        checkAllView = (ImageView) rootView.findViewById(R.id.cb_all_check);
        // Flips allChecked and pushes it to the adapter. If the adapter is null the field is not
        // flipped, and the icon is redrawn from its current value.
        checkAllView.setOnClickListener(v -> {
            if(adapter != null){
                allChecked = !allChecked;
                adapter.checkAll(allChecked);
            }
            if(allChecked){
                checkAllView.setImageResource(R.drawable.store_check);
            }else{
                checkAllView.setImageResource(R.drawable.store_uncheck);
            }
        });

        bottomBar = rootView.findViewById(R.id.shoppingcar_bottom);
        totalMoneyView = (TextView) rootView.findViewById(R.id.tv_total_money);
        // Shows zero until the adapter reports a price through onPriceChanged.
        totalMoneyView.setText("¥ 0.00");
        settleLayout = rootView.findViewById(R.id.ll_settle);
        editLayout = rootView.findViewById(R.id.ll_edit);
        rootView.findViewById(R.id.tv_move_to_fav).setOnClickListener(this);
        rootView.findViewById(R.id.tv_delete).setOnClickListener(this);

    }

    /**
     * Shows the batch-favourite success or failure toast and dismisses the progress indicator for
     * the two message codes below. The Handler is bound to the looper of the thread that creates
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_ADD_FAV_SUCCESS) {
                Toast.makeText(context,getString(R.string.add_fac_p_batch_suc),Toast.LENGTH_SHORT).show();
                dismissProgress();
            }else if (what == MSG_ADD_FAV_FAIL) {
                Toast.makeText(context,getString(R.string.add_fac_p_batch_fail),Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        }
    };

    /**
     * Message codes understood by handler.
     */
    private static final int MSG_ADD_FAV_SUCCESS = 11;
    private static final int MSG_ADD_FAV_FAIL = 12;

    private boolean firstLoad = true;
    /**
     * Holds the latest cart rows from onListLoaded, kept apart from recommendItems so either can
     * be replaced without losing the other.
     */
    private List<ShoppingCarItem> cartItems = new ArrayList<ShoppingCarItem>();
    private List<ShoppingCarItem> recommendItems = new ArrayList<>();

    /**
     * Requests home info with "4" and "type" and wraps the whole returned list into one
     * ShoppingCarItem flagged as a recommend product. It then rebuilds the adapter as cart rows
     * plus that single row. An empty result keeps the previous recommendation, and a failure is
     * ignored.
     */
    private void loadRecommend(){
        HomePageModule.INSTANCE.homeInfoRequest(context, "4", "type", new IHomeInfoCallBack() {
            @Override
            public void onSuccess(List<HomeInfoBaseBean> homeInfoList) {
                if(homeInfoList.size() > 0){
                    recommendItems.clear();
                    ShoppingCarItem item = new ShoppingCarItem();
                    item.setRecommendProduct(true);
                    item.setBaseBeanList(homeInfoList);
                    recommendItems.add(item);
                    List<ShoppingCarItem> items = new ArrayList<>();
                    items.addAll(cartItems);
                    items.addAll(recommendItems);
                    adapter.setItems(items);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void onListLoaded(List<ShoppingCarItem> items, int invalidCount) {
        dismissProgress();
        cartItems.clear();
        cartItems.addAll(items);

        checkAllView.setImageResource(R.drawable.store_uncheck);
        refreshLayout.setRefreshing(false);


        loadRecommend();

        if(adapter != null){
            adapter.clearItems();
            // The invalid count is handed over before the items are set.
            adapter.setInvalidCount(invalidCount);
            List<ShoppingCarItem> listItems = new ArrayList<>();
            listItems.addAll(cartItems);
            listItems.addAll(recommendItems);
            adapter.setItems(listItems);

            // The bottom bar appears only with at least one cart row; the total goes back to ¥
            // 0.00 along with the unchecked select-all icon.
            if(cartItems.size() > 0){
                bottomBar.setVisibility(View.VISIBLE);
                totalMoneyView.setText("¥ 0.00");
            }else{
                bottomBar.setVisibility(View.GONE);
            }
        }else{
            bottomBar.setVisibility(View.GONE);
        }

        // Only cart rows count here, so a list holding just the recommendation row still shows the
        // empty text.
        if(cartItems != null && cartItems.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
        }else{
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLoadFailed(String errorMsg) {
        dismissProgress();
        refreshLayout.setRefreshing(false);
        ToastUtils.show(getContext(), errorMsg);

        loadRecommend();

        if(cartItems != null && cartItems.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
        }else{
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSettled(List<String> goodsIds, SettleInfo settleInfo) {
        dismissProgress();
    }

    @Override
    public void onSettleFailed(String errorMsg) {
        dismissProgress();
        // Falls back to the settle_fail string when errorMsg is null or empty.
        Toast.makeText(getContext(), TextUtils.isEmpty(errorMsg) ? getString(R.string.settle_fail) : errorMsg,  Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onFavoritesAdded(List<String> goodsIds) {
    }

    @Override
    public void onQuantityUpdated(int position, int quantity,int minQuantity) {
        dismissProgress();
        if(adapter != null){
            adapter.updateQuantity(quantity, position, minQuantity);
        }
        AppModule.INS.productModule().fetchShopcartCount(getContext(), (ShopcartProductCountCallback) null);
    }

    @Override
    public void onQuantityError(int position, String message) {
        dismissProgress();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCountLoaded(int count) {
        // Publishes the new count on RxBus for any subscriber that shows the cart badge.
        RxBus.getInstance().post(new ShopCarCountEntity().setCount(count));
    }

    @Override
    public void onCountError(String errorMsg) {

    }

    @Override
    public void onDeleted(String message) {
        dismissProgress();
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onBatchDeleted(List<String> goodsIds) {
        dismissProgress();
        if(adapter != null){
            adapter.removeGoodsByIds(goodsIds);
            removeItemsByGoodsIds(goodsIds);
            UserUtils.setShopcarNum(getContext(), adapter.getCount());
        }
        if(cartItems == null || cartItems.size() == 0){
            bottomBar.setVisibility(View.GONE);
            UserUtils.setShopcarNum(getContext(), 0);
            emptyTextView.setVisibility(View.VISIBLE);
        }
        AppModule.INS.productModule().fetchShopcartCount(getContext(), (ShopcartProductCountCallback) null);
    }
    /**
     * Matches rows by the string form of goodsId and takes the first match per id. For example,
     * ids ["12","40"] select the first rows with goodsId 12 and 40, and unknown ids are skipped.
     * Matches are collected first and removed afterwards, so the list is not changed while being
     * iterated; a null id list does nothing.
     */
    private void removeItemsByGoodsIds(List<String> goodsIds){
        if(goodsIds == null) return;

        List<ShoppingCarItem> items = new ArrayList<>();
        if(cartItems != null){
            for(String id : goodsIds){
                for(ShoppingCarItem item : cartItems){
                    if(TextUtils.equals(String.valueOf(item.getGoodsId()), id)){
                        items.add(item);
                        break;
                    }
                }
            }
        }
        cartItems.removeAll(items);
    }

    @Override
    public void onFinished() {
        Toast.makeText(getContext(), getString(R.string.add_fac_p_batch_fail), Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; init needs rootView to exist before it runs.
        rootView = inflater.inflate(R.layout.activity_shoppcar, null, false);
        init();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is added on each start and removed only in onDestroy.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * Captures context before initContent because that method inflates the empty view with it. The
     * arguments carry the visibility flag when ShoppingTrolleyActivity hosts the fragment.
     */
    public void init() {
        this.context = this.getContext();
        if (this.getArguments() != null) {
            visibleToUser = this.getArguments().getBoolean("isVisibleToUser");
        }
        this.initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        // Clears the static reference only if it points at this instance, so destroying a
        // separately created fragment leaves the shared one alone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购物车页面");
    }

    /**
     * Starts page analytics and, when visible and logged in, reloads the cart, the unread badge
     * and the view tracking event. The refreshLayout check skips this before the views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("购物车页面");
        if (visibleToUser && refreshLayout != null) {
            if (UserUtils.isLogin(context)) {
                showProgress();
                AppModule.INS.shopcartModule().loadCart(getContext());
                updateUnreadBadge();
                BuryPointModule.INSTANCE.trackingInfo(getActivity(), TrackingTypeEnum.VIEW_SHOP_CAR.value,"","");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_activity) { // 关闭活动的提示
            activityLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_title_right) {
            // Toggles between settle and edit mode. The balance button is disabled while editing.
            if(editMode == 1){
                editMode = 0;
                settleLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                setTitleRightText("编辑");
                balanceButton.setEnabled(true);
            }else{
                editMode = 1;
                settleLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                setTitleRightText("完成");
                balanceButton.setEnabled(false);
            }
        } else if (id == R.id.tv_move_to_fav) {
            List<String> invalidGoodsIds = adapter.getInvalidGoodsIds();
            showProgress("移入收藏");
        } else if (id == R.id.tv_delete) {
            // Deletes the checked goods in one batch; the outcome returns through onBatchDeleted.
            if(adapter != null){
                List<String> checkedGoodsIds = adapter.getCheckedGoodsIds();
                if(checkedGoodsIds != null && checkedGoodsIds.size() != 0){
                    showProgress("");
                    AppModule.INS.shopcartModule().batchDelete(getContext(), checkedGoodsIds);
                }else{
                    ToastUtils.show(context, "请先选择要删除的商品");
                }
            }else{
                ToastUtils.show(context, "购物车加载异常，请稍后再试");
            }
        } else if (id == R.id.btn_balance) {
            // getCheckedCountsByPlatform must yield exactly two counts, inside (index 0) and
            // outside (index 1); any other size does nothing. If either count is zero, all checked
            // goods are in one group and settlement starts directly; e.g. [2,0] settles at once,
            // while [2,3] opens ShopcartFilterDialog to choose a group.
            if(adapter != null){
                List<String> checkedGoodsIds = adapter.getCheckedGoodsIds();
                if(checkedGoodsIds != null && checkedGoodsIds.size() != 0){
                    List<Integer> list = adapter.getCheckedCountsByPlatform();
                    if(list != null && list.size() == 2){
                        if(list.get(0).intValue()==0 || list.get(1).intValue()==0){
                            if(adapter.isCcbConditionMet()){
                                // "重新选择" only closes the dialog. "继续结算" settles without the CCB
                                // pay flag and with a gap of 0.
                                DialogHelp.showDialog(getActivity(), "", "若需要使用龙支付优惠,则只能选择一个店铺的商品进行结算,确定继续吗？", "重新选择", (dialogInterface, i)->{
                                    dialogInterface.dismiss();
                                }, "继续结算", (dialogInterface, i)->{
                                    settle(checkedGoodsIds, false, 0d);
                                });
                            }else{
                                // Passes the adapter's CCB pay flag and amount gap on to the
                                // settle screen.
                                settle(checkedGoodsIds, adapter.hasCcbPayItems(), adapter.getAmountGap());
                            }
                        }else{
                            ShopcartFilterDialog dialog = new ShopcartFilterDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("SHOPCART_INSIDE_COUNT", list.get(0));
                            bundle.putInt("SHOPCART_OUTSIDE_COUNT", list.get(1));
                            dialog.setArguments(bundle);
                            dialog.setDialogClickListener(isNinePass -> {
                                // Only the goods of the group the dialog picked are settled.
                                List<String> targetIds = adapter.getGoodsIdsByPlatform(isNinePass);
                                if(targetIds != null && targetIds.size() != 0){
                                    if(adapter.isCcbConditionMet()){
                                        DialogHelp.showDialog(getActivity(), "", "若需要使用龙支付优惠,则只能选择一个店铺的商品进行结算,确定继续吗？", "重新选择", (dialogInterface, i)->{
                                            dialogInterface.dismiss();
                                        }, "继续结算", (dialogInterface, i)->{
                                            settle(targetIds, false, 0d);
                                        });
                                    }else{
                                        settle(targetIds, adapter.hasCcbPayItems(), adapter.getAmountGap());
                                    }
                                }else{
                                    ToastUtils.show(context, "无结算商品");
                                }
                            });

                            dialog.show(getActivity().getSupportFragmentManager(), "ShopcartFilterDialog");
                        }
                    }
                }else{
                    ToastUtils.show(context, "请先选择要结算的商品");
                }
            }else{
                ToastUtils.show(context, "购物车加载异常，请稍后再试");
            }
        } else if (id == R.id.imgbtn_goback) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Joins the ids with commas, e.g. ["12","40"] gives "12,40" and an empty list gives "". The
     * callback acts only when the returned key equals this request's idStr, so responses to other
     * settle requests are ignored.
     */
    private void settle(List<String> goodsIds, boolean isCcbPay, Double amountGap){
        StringBuffer buffer = new StringBuffer();
        for(String id : goodsIds){
            buffer.append(id+",");
        }
        String idStr = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
        showProgress();
        AppModule.INS.shopcartModule().settle(getContext(), idStr, "", "", 0, new ShopcartSettleCallback(){
            @Override
            public void onSettleLoaded(String key, com.lorletia.iflashbuy.entity.settle.SettleInfo settleInfo) {
                if(TextUtils.equals(idStr, key)){
                    dismissProgress();
                    IntentUtils.openSettleActivity(getContext(), settleInfo, idStr ,0, isCcbPay, amountGap);
                }
            }
            @Override
            public void onSettleError(String key, String errorMsg) {
                if(TextUtils.equals(idStr, key)){
                    dismissProgress();
                    ToastUtils.show(getContext(), errorMsg);
                }
            }
        });
    }



    /**
     * Prefills the dialog with the row's current quantity, or 1 if the row is missing, and applies
     * the same 1..skuStock clamping as onQuantityChanged before updating the server.
     */
    private void showQuantityDialog(int position) {
        if(adapter != null){
            ShoppingCarItem item = (ShoppingCarItem) adapter.getItem(position);
            int todayDiscount = 1;
            if(item != null){
                todayDiscount = item.getQuantity();
            }
            FragmentManager fm=  getActivity().getSupportFragmentManager();
            CarQuantityDialog dialog = new CarQuantityDialog();
            dialog.setCarQuantityListener(quantity -> {
                if(quantity == 0){
                    ToastUtils.show(getContext(), "最低购买一件");
                    item.setQuantity(1);
                    adapter.notifyDataSetChanged();
                }else if(quantity > item.getSkuStock()){
                    ToastUtils.show(getContext(), "超出商品库存");
                    item.setQuantity(item.getSkuStock());
                    adapter.notifyDataSetChanged();
                }else{
                    showProgress("");
                    AppModule.INS.shopcartModule().updateQuantity(getContext(), item.getProductId(), item.getGoodsId(), quantity);
                }
            });
            Bundle bundle = new Bundle();
            // The int is boxed and stored as a Serializable under "car_quantity".
            bundle.putSerializable("car_quantity", todayDiscount);
            dialog.setArguments(bundle);
            dialog.show(fm, "CarQuantityDialog");
        }
    }

    /**
     * 设置titleright可见性
     * @param visibility
     */
    public void setTitleRightVisibility(int visibility) {
        // Guarded because the button exists only after initContent has run.
        if (titleRightButton != null) {
            titleRightButton.setVisibility(visibility);
        }
    }

    public void setTitleRightText(String text) {
        if (titleRightButton != null) {
            titleRightButton.setText(text);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && refreshLayout != null) {
            if (UserUtils.isLogin(context)) {
                showProgress();
                AppModule.INS.shopcartModule().loadCart(getContext());
                updateUnreadBadge();
                BuryPointModule.INSTANCE.trackingInfo(getActivity(), TrackingTypeEnum.VIEW_SHOP_CAR.value,"","");
            }
        }

    }

    /**
     * Reads the stored message count: 0 hides the badge, 7 shows "7", and 120 shows "99+".
     */
    private void updateUnreadBadge() {
        if (UserUtils.getMessageCount(getContext()) > 0) {
            unreadMessageView.setVisibility(View.VISIBLE);
            if (UserUtils.getMessageCount(getContext()) > 99) {
                unreadMessageView.setText("99+");
            } else {
                unreadMessageView.setText(UserUtils.getMessageCount(getContext()) + "");
            }
        } else {
            unreadMessageView.setVisibility(View.GONE);
        }
    }

}
