/*
 * Shows an order-confirmation screen from a SettleInfo passed in the launching Intent,
 * recalculates it when the address or coupons change, and submits the order. initData calls
 * initViews, which binds the views, reads the intent extras and does the first refreshSettleView.
 * handleClick routes taps by view id. The coupon dialog and the address picker (whose answer comes
 * back through onActivityResult) both lead to loadSettleInfo. The invoice dialog stores
 * invoiceInfo, and confirm runs submitOrder. submitOrder checks identity and address, builds the
 * request parameters and hands them to submitOrderRequest. On success, submitOrderRequest opens
 * payment and closes the screen. settleInfo is shared state that each accepted settlement response
 * replaces, while totalAmount keeps the first payable amount.
 */
package com.lorletia.iflashbuy.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.entity.settle.InvoiceInfo;
import com.lorletia.iflashbuy.entity.settle.OrderShopInfo;
import com.lorletia.iflashbuy.entity.settle.OrderShopProductInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.dialog.OrderCouponDialog;
import com.lorletia.iflashbuy.widget.dialog.OrderInvoiceDialog;
import com.lorletia.iflashbuy.widget.dialog.SettleIDCardDialog;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认界面
 */
public class SettleActivity extends BaseActivity implements View.OnClickListener {
	public TextView totalPriceView;
	public TextView cancelOrderView;
	public TextView confirmOrderView;
	public ListView settleListView;
	private View headerView;
	private View footerView;
	/**
	 * Threshold read from the "amountCondition" extra (default 0). submitOrder compares it with
	 * both the initial and the current payable amount.
	 */
	private Double ccbAmountCondition;
	/**
	 * Read from the "isCcbPay" extra, false when absent. It gates the extra confirmation in
	 * submitOrder.
	 */
	private Boolean ccbPayEnabled;

	private View idNameLayout;//姓名
	private View idLayout;//身份证
	private TextView bottomAddressView;
	private TextView idNameView;
	private TextView idCardView;
	private View receiverLayout;
	private TextView receiverNameView;
	private TextView phoneView;
	private TextView receiverAddressView;
	private TextView invoiceView;
	private TextView couponView;
	private TextView couponCountView;
	private TextView sumView;
	private TextView freightView;
	private TextView couponValueView;
	private TextView moneyValueView;
	private View couponLayout;
	private View taxLayout;
	private TextView taxView;//税金

	/**
	 * Starts as the Intent's "FLAG_SETTLE" extra and is replaced by each settlement response whose
	 * product string matches goodsIds. submitOrder, loadSettleInfo and trackPaymentSubmit
	 * dereference it without a null check.
	 */
	private SettleInfo settleInfo;
	boolean extraFlag = false;
	private String personalSettleType = "S0_PER";
	private String receiptTitleCache = "";
	private String receiptCodeCache = "";
	private String remarkCache = "";
	/**
	 * Sent with every settlement request and also used to match responses: callbacks whose product
	 * string differs are ignored.
	 */
	private String goodsIds = "";
	/**
	 * Empty until an address is picked from the address list. It is sent with each settlement
	 * request.
	 */
	private String addressId = "";
	/**
	 * Defaults to 1 and is passed only to settleWithGroup.
	 */
	private int goodsCount;

	private SettleOrderAdapter orderAdapter;
	/**
	 * Coupon ids chosen in the coupon dialog. The list is replaced in place, never reassigned, and
	 * is joined comma-separated in loadSettleInfo.
	 */
	private List<String> selectedCouponIds = new ArrayList<>();
	/**
	 * Payable amount from the initial SettleInfo, set once in initViews and never updated by
	 * reloads. This lets submitOrder see whether coupons pushed the total below the threshold.
	 */
	private double totalAmount;
	/**
	 * Null until the invoice dialog submits. A null or blank title means no invoice fields are
	 * sent.
	 */
	private InvoiceInfo invoiceInfo;

	/**
	 * Re-renders the header, footer and order list from settleInfo. It runs after the first load
	 * and after each accepted settlement response, and does nothing when settleInfo is null.
	 */
	private void refreshSettleView() {
		if (settleInfo == null) {
			return;
		}
		InfoAddress address = settleInfo.getAddress();
		// An address without an id counts as missing: a prompt replaces the name, the phone is
		// cleared and the detail line is hidden. bottomAddressView keeps whatever text it had
		// before.
		if (address == null || TextUtils.isEmpty(address.getId())) {
			receiverNameView.setText("请先填写收货地址");
			phoneView.setText("");
			receiverAddressView.setVisibility(View.GONE);
		} else {
			receiverNameView.setText(address.getLinkman());
			phoneView.setText(address.getMobile());
			// Parts are joined with no separator, so province, city, area and street run together
			// in one string.
			String addrDetail = address.getProvince() + address.getCity() + address.getArea() + address.getAddress();
			receiverAddressView.setText(addrDetail);
			receiverAddressView.setVisibility(View.VISIBLE);
			bottomAddressView.setText("收货地址：" + addrDetail);
		}

		//是否显示身份证号
		if(settleInfo.getPlatform() == 0 || settleInfo.isCheckRealName()){
			idNameLayout.setVisibility(View.GONE);
			idLayout.setVisibility(View.GONE);
			taxLayout.setVisibility(View.GONE);
		}else{
			idNameLayout.setVisibility(View.VISIBLE);
			idLayout.setVisibility(View.VISIBLE);
			taxLayout.setVisibility(View.VISIBLE);
		}

		// With coupons selected, the discount amount is shown. Otherwise it shows how many coupons
		// are available, counting 0 when the list is null.
		if (selectedCouponIds.size() > 0) {
			couponView.setText("优惠" + settleInfo.getCouponAmount() + "元");
		} else {
			couponCountView.setText("");
			couponView.setText(""+(settleInfo.getAvailCoupons() == null ? 0 : settleInfo.getAvailCoupons().size()) + "张优惠券可用");
		}
		// Amounts are formatted to two decimals, e.g. 12.5 gives "¥ 12.50", then passed to
		// SpannableUtil with size 10f.
		sumView.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", settleInfo.getProductTotalAmount()), 10f));
		totalPriceView.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", settleInfo.getTotalAmount()), 10f));
		freightView.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", settleInfo.getFreightAmount()), 10f));
		couponValueView.setText(SpannableUtil.buildSizedTextRange(this, "-¥ " + String.format("%.2f", settleInfo.getCouponAmount()), 10f, 1, 2));
		moneyValueView.setText(SpannableUtil.buildSizedTextRange(this, "-¥ " + String.format("%.2f", settleInfo.getPreferentialAmount()), 10f, 1, 2));
		taxView.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", settleInfo.getTotalTaxrateAmount()), 10f));

		// taxView is only ever made visible here. Hiding is left to the tax row's visibility
		// above.
		if(settleInfo.getPlatform() == 1){//平台为1时显示税金
			taxView.setVisibility(View.VISIBLE);
		}

		List<OrderShopInfo> orderShops = settleInfo.getOrders();
		// A null or empty order list leaves the adapter's previous rows in place.
		if (orderShops != null && orderShops.size() > 0) {
			updateOrderList(orderShops);
		}
	}

	private void submitOrder() {
		// Submission is blocked with the identity dialog when real-name data is required and
		// either trimmed field is empty. No request is sent in that case.
		if(settleInfo.getPlatform() != 0 && !settleInfo.isCheckRealName() && (TextUtils.isEmpty(idNameView.getText().toString().trim()) || TextUtils.isEmpty(idCardView.getText().toString().trim()))){
			SettleIDCardDialog tt = new SettleIDCardDialog();
			Bundle data = new Bundle();
			data.putInt("SETTLE_IDCARD_CERTIFICATION_TYPE", 0);
			data.putString("SETTLE_IDCARD_CERTIFICATION_MESSAGE", "请先实名认证");
			data.putString("SETTLE_IDCARD_CERTIFICATION_BUTTON", "确定");
			tt.setArguments(data);
			tt.show(getSupportFragmentManager(), "SettleIDCardDialog");
		}else {
			Map<String, String> params = new HashMap<>();
			if (invoiceInfo != null && !TextUtils.isEmpty(invoiceInfo.getInvoiceTitle())) {
				// The type is getSingleOrCompany() plus one, e.g. 0 becomes "1" and 1 becomes "2".
				// Without a title, "0" is sent and the name and number keys are left out.
				params.put("receiptType", "" + (invoiceInfo.getSingleOrCompany() + 1));
				params.put("receiptName", invoiceInfo.getInvoiceTitle());
				params.put("identificationNumber", invoiceInfo.getInvoiceCode());
			} else {
				params.put("receiptType", "0");
			}
			params.put("realName", idNameView.getText().toString().trim());
			// The ID card text is sent untrimmed, unlike realName, which was trimmed on the line
			// above.
			params.put("idCard", idCardView.getText().toString());
			params.put("userClient", "app");
			List<OrderShopInfo> orderShops = orderAdapter.getOrderShops();
			// 各店铺备注，按 storeId 拼成 JSON
			StringBuffer remarkStr = new StringBuffer("{");
			// Collects the items of every store so one comma-joined name string can be passed on
			// to tracking and payment.
			List<OrderShopProductInfo> productList = new ArrayList<>();
			for (int i = 0; i < orderShops.size(); i++) {
				OrderShopInfo orderShopInfo = orderShops.get(i);
				productList.addAll(orderShopInfo.getOrderItems());
				// Store ids are written raw inside quotes, while remarks go through
				// JSONObject.quote. For example, stores 5 and 8 with remarks "a" and null give
				// {"5":"a","8":""}.
				remarkStr.append("\"" + orderShopInfo.getStoreId() + "\":");
				remarkStr.append(JSONObject.quote(orderShopInfo.getRemark() == null ? "" : orderShopInfo.getRemark()));
				if (i != orderShops.size() - 1) {
					remarkStr.append(",");
				}
			}
			remarkStr.append("}");
			params.put("remark", remarkStr.toString());
			// The address is checked only after the parameters are built. A missing address shows
			// a toast and returns without any request.
			InfoAddress address = settleInfo.getAddress();
			if (address == null || TextUtils.isEmpty(address.getId())) {
				ToastUtils.show(this, "请选择收货地址");
				return;
			}

			/**
			 * 龙支付金额判断
			 */
			if ((totalAmount >= ccbAmountCondition) && (settleInfo.getTotalAmount() < ccbAmountCondition) && ccbPayEnabled) {
				DialogHelp.showDialog(this, "", "实付金额不满足龙支付使用金额条件,不可使用龙支付,确定提交订单吗？", "取消", (dialog, which) -> dialog.dismiss(), "确定", (dialog, which) ->
						submitOrderRequest(params, joinProductNames(productList)));
			} else {
				submitOrderRequest(params, joinProductNames(productList));
			}
		}
	}

	/**
	 * Logs the "__submit_payment" event with the user id, the order id, the joined product names
	 * and the current payable amount.
	 */
	private void trackPaymentSubmit(String orderId, String itemName) {
		Map ev = new HashMap<>();
		ev.put("userid", UserUtils.getUserId(this));
		ev.put("orderid", orderId);
		ev.put("item", itemName);
		ev.put("amount", settleInfo.getTotalAmount());
		MobclickAgent.onEvent(this, "__submit_payment", ev);
	}

	/**
	 * Joins product names with commas, e.g. names A and B give "A,B". An empty list gives "".
	 */
	private String joinProductNames(List<OrderShopProductInfo> orderShopProductInfos) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < orderShopProductInfos.size(); i++) {
			sb.append(orderShopProductInfos.get(i).getName());
			if (i != orderShopProductInfos.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Does nothing if called before initViews has created the adapter.
	 */
	private void updateOrderList(List<OrderShopInfo> orders) {
		if (orderAdapter != null) {
			orderAdapter.setOrderShops(orders);
		}
	}

	/**
	 * Must run before any refresh because it binds every view the refresh writes to. The intent
	 * extras are read last, then the first render happens.
	 */
	public void initViews() {
		totalPriceView = findViewById(R.id.tv_total_price);
		cancelOrderView = findViewById(R.id.tv_cancel_order);
		confirmOrderView = findViewById(R.id.comfirm_order);
		settleListView = findViewById(R.id.lv_settle);
		bottomAddressView = findViewById(R.id.tv_bottom_address);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		headerView = inflater.inflate(R.layout.view_settle_header, null);
		footerView = inflater.inflate(R.layout.view_settle_footer, null);
		// The header and footer are added before setAdapter, and the order rows from the adapter
		// sit between them.
		settleListView.addHeaderView(headerView);
		settleListView.addFooterView(footerView);
		orderAdapter = new SettleOrderAdapter(getApplicationContext());
		settleListView.setAdapter(orderAdapter);

		receiverLayout = headerView.findViewById(R.id.rl_receiver_item);
		receiverNameView = headerView.findViewById(R.id.tv_receiver_name);
		phoneView = headerView.findViewById(R.id.tv_phone);
		receiverAddressView = headerView.findViewById(R.id.tv_receiver_address);

		idNameLayout = headerView.findViewById(R.id.rl_id_name);
		idLayout = headerView.findViewById(R.id.rl_id);
		idNameView = headerView.findViewById(R.id.tv_id_name);
		idCardView = headerView.findViewById(R.id.tv_id);

		invoiceView = footerView.findViewById(R.id.tv_invoice);
		couponView = footerView.findViewById(R.id.tv_coupon);
		couponCountView = footerView.findViewById(R.id.tv_coupon_count);
		sumView = footerView.findViewById(R.id.tv_sum);
		freightView = footerView.findViewById(R.id.tv_freight);
		moneyValueView = footerView.findViewById(R.id.tv_money_value);
		couponValueView = footerView.findViewById(R.id.tv_coupon_value);

		taxLayout = footerView.findViewById(R.id.ll_tax);
		taxView = footerView.findViewById(R.id.tv_tax);

		couponLayout = footerView.findViewById(R.id.rl_coupon);
		// The invoice row is looked up on the activity rather than on footerView.
		findViewById(R.id.rl_invoice).setOnClickListener(this);

		cancelOrderView.setOnClickListener(this);
		confirmOrderView.setOnClickListener(this);
		receiverLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);

		settleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is the header holding the address. While it is the first visible
				// item, the bottom address bar stays hidden, and it appears once the header
				// scrolls off.
				if (firstVisibleItem == 0) {
					bottomAddressView.setVisibility(View.GONE);
				} else {
					bottomAddressView.setVisibility(View.VISIBLE);
				}
			}
		});
		Intent intent = getIntent();
		goodsIds = intent.getStringExtra("goodsIds");
		goodsCount = intent.getIntExtra("goodsCount", 1);
		ccbAmountCondition = intent.getDoubleExtra("amountCondition", 0);
		ccbPayEnabled = intent.getBooleanExtra("isCcbPay", false);
		// The next line dereferences this value, so the screen needs the "FLAG_SETTLE" extra to
		// start.
		settleInfo = (SettleInfo) intent.getSerializableExtra("FLAG_SETTLE");
		totalAmount = settleInfo.getTotalAmount();//实付金额
		refreshSettleView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 111 is handled. A returned address sets addressId and
		// reloads the settlement with setAddr false, which sends 2.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 111:
					InfoAddress adr = (InfoAddress) data.getSerializableExtra("FLAG_ADDRESS");
					if (adr != null) {
						addressId = "" + adr.getAddrId();//地址ID.
						loadSettleInfo(false);
					}
					break;
			}
		}
	}

	@Override
	public void initData() {
		// Sets the title and the minimum height of ll_status, then binds everything through
		// initViews.
		setTitleText("确认订单");
		setLayoutMinHeight(this, R.id.ll_status);
		initViews();
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_settle, null, false);
	}

	/**
	 * Builds the coupon string by appending a comma after each id and dropping the last one, e.g.
	 * c1 and c2 give "c1,c2", and nothing gives "". setAddr true sends 1, false sends 2.
	 * getIsFromShopcart() equal to 1 picks settle, any other value picks settleWithGroup.
	 */
	private void loadSettleInfo(boolean setAddr) {
		StringBuffer couponIds = new StringBuffer();
		for (String cid : selectedCouponIds) {
			couponIds.append(cid + ",");
		}
		showProgressIfHidden();
		if (settleInfo.getIsFromShopcart() == 1){
			AppModule.INS.shopcartModule().settle(this, goodsIds, TextUtils.isEmpty(couponIds.toString()) ? "" : couponIds.substring(0, couponIds.length() - 1),
					addressId, setAddr ? 1 : 2, new ShopcartSettleCallback() {
						@Override
						public void onSettleLoaded(String prdStr, SettleInfo info) {
							// A response for a different product string is dropped entirely,
							// including leaving the progress dialog showing.
							if (TextUtils.equals(goodsIds, prdStr)) {
								dismissProgressDialog();
								settleInfo = info;
								refreshSettleView();
							}
						}

						@Override
						public void onSettleError(String prdStr, String msg) {
							if (TextUtils.equals(goodsIds, prdStr)) {
								dismissProgressDialog();
								ToastUtils.show(SettleActivity.this, msg);
							}
						}
					});
		}else {
			// The group variant also passes goodsCount and three empty strings, but otherwise uses
			// the same response handling as the cart branch.
			AppModule.INS.shopcartModule().settleWithGroup(this, goodsIds, goodsCount,
					TextUtils.isEmpty(couponIds.toString()) ? "" : couponIds.substring(0, couponIds.length() - 1),
					addressId, setAddr ? 1 : 2, "", "", "", new ShopcartSettleCallback() {
						@Override
						public void onSettleLoaded(String prdStr, SettleInfo info) {
							if (TextUtils.equals(goodsIds, prdStr)) {
								dismissProgressDialog();
								settleInfo = info;
								refreshSettleView();
							}
						}

						@Override
						public void onSettleError(String prdStr, String msg) {
							if (TextUtils.equals(goodsIds, prdStr)) {
								dismissProgressDialog();
								ToastUtils.show(SettleActivity.this, msg);
							}
						}
					});
		}
	}

	@Override
	protected void handleClick(View v) {
		// All clicks are ignored while settleInfo is null.
		if (settleInfo == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.comfirm_order:
				submitOrder();
				break;
			case R.id.rl_coupon:
				// The dialog opens only when coupons are available. The chosen ids replace the
				// list in place, then the settlement reloads with setAddr true.
				if (settleInfo != null && settleInfo.getAvailCoupons() != null && settleInfo.getAvailCoupons().size() > 0) {
					new OrderCouponDialog(this, selectedCouponIds, settleInfo.getAvailCoupons(), new OrderCouponDialog.OnCouponListener() {
						@Override
						public void onCouponSelected(List<String> selectedCouponIds, String couponDesc) {
							SettleActivity.this.selectedCouponIds.clear();
							SettleActivity.this.selectedCouponIds.addAll(selectedCouponIds);
							loadSettleInfo(true);
						}
					}).show();
				}
				break;
			case R.id.rl_invoice:
				new OrderInvoiceDialog(this, invoiceInfo, new OrderInvoiceDialog.OnInvoiceListener() {
					@Override
					public void onInvoiceSubmit(InvoiceInfo invoiceInfo) {
						SettleActivity.this.invoiceInfo = invoiceInfo;
						// An empty title shows the prompt text again. submitOrder will then send
						// receiptType "0".
						if (TextUtils.isEmpty(invoiceInfo.getInvoiceTitle())) {
							invoiceView.setText("填写发票信息");
						} else {
							invoiceView.setText(invoiceInfo.getInvoiceTitle());
						}
					}
				}).show();
				break;
			case R.id.rl_receiver_item:
				// Starts the address list for a result. The choice comes back through
				// onActivityResult.
				IntentUtils.openAddressListForResult(this, true);
				break;
		}
	}

	/**
	 * Posts the order parameters behind a progress dialog. For the error code "900012", the server
	 * message is shown in the identity dialog with a back button; any other error shows as a
	 * toast.
	 */
	private void submitOrderRequest(Map<String, String> params, String itemName) {
		showProgressIfHidden();
		AppModule.INS.shopcartModule().submitOrder(this, params, new SettleToOrderCallback() {
			@Override
			public void onSettleError(String code, String message) {
				dismissProgressDialog();
				if (TextUtils.equals("900012", code)){

					SettleIDCardDialog tt = new SettleIDCardDialog();
					Bundle data = new Bundle();
					data.putInt("SETTLE_IDCARD_CERTIFICATION_TYPE", 0);
					data.putString("SETTLE_IDCARD_CERTIFICATION_MESSAGE", message);
					data.putString("SETTLE_IDCARD_CERTIFICATION_BUTTON", "返回");
					tt.setArguments(data);
					tt.show(getSupportFragmentManager(), "SettleIDCardDialog");
				}else{
					ToastUtils.show(SettleActivity.this, message);
				}
			}

			@Override
			public void onSettleSuccess(String code, String message) {
				// On success the message carries the new order id. The cart badge count is
				// refreshed, the submit event is logged, the payment screen opens and this screen
				// closes.
				dismissProgressDialog();
				AppModule.INS.productModule().fetchShopcartCount(SettleActivity.this, null);
				// The success message is used directly as the order id for tracking and for the
				// payment screen.
				String orderId = String.valueOf(message);
				trackPaymentSubmit(orderId, itemName);
					IntentUtils.openPaymentWithName(SettleActivity.this, orderId, "", itemName);
					finish();
			}
		});
	}

}
