package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.evaluate.callback.ISendEvaluateCallBack;
import com.lorletia.iflashbuy.entity.evaluate.SendEvaluateBean;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.iflashbuy.entity.order.QueryStatusNativeInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.logistics.AddressListReqCallBack;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderListCallback;
import com.lorletia.iflashbuy.module.callback.pay.QueryStatusNativeCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.newiflash.returns.callback.ApplyRefundCallback;
import com.lorletia.newiflash.returns.callback.ExpressTraceCallback;
import com.lorletia.newiflash.returns.callback.RefundListCallback;
import com.lorletia.newiflash.returns.entity.ReturnRecord;
import com.lorletia.newiflash.returns.entity.order.ExpressTrace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 地址、结算、下单、支付状态、订单状态：经应用自己的模块访问商城服务替代品。
 * 支付替代品答未付款；只有测试自己的 markPaid/ship 改变订单。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends OnLocalShop {

    private static final String ACCOUNT = "13800000001";
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Context context;
    /** 模块经 NotificationCenter 或回调报回的结果 */
    private class Observer implements LoginCallback, AddShopcartCallback, SaveAddressCallback, AddressListReqCallBack,
            ShopcartSettleCallback, SettleToOrderCallback, OrderListCallback, QueryStatusNativeCallback,
            ExpressTraceCallback, ApplyRefundCallback, RefundListCallback, ISendEvaluateCallBack {
        public void onSuccess(UserInfo result) { results.add(result); }
        public void onLoginError(String message) { results.add("login failed: " + message); }
        public void onAddSuccess(String itemKey, int goodsId) { results.add("added " + goodsId); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add("add failed: " + message); }
        public void onSuccess2(String msg) { results.add("ok"); }
        public void onError2(String msg) { results.add("error: " + msg); }
        public void onSuccess(List<InfoAddress> addressList) { results.add(addressList); }
        public void onError(String msg) { results.add("error: " + msg); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String msg, String other) { results.add("settle error: " + msg + " " + other); }
        public void onSettleSuccess(String message, String data) { results.add("ordered " + data); }
        public void onSuccess(int type, List<OrderInfo> orderList) { results.add(orderList); }
        public void onError(int type, String msg) { results.add("error: " + msg); }
        public void onStatusLoaded(QueryStatusNativeInfo info) { results.add(info.getData().getStatus()); }
        public void onTraceLoaded(String code, ExpressTrace trace) { results.add(trace); }
        public void onTraceError(String s) { results.add("trace error"); }
        public void onRefundSubmitted(String message) { results.add("refund refused: " + message); }
        public void onApplySuccess() { results.add("refund applied"); }
        public void onApplyError(String s) { results.add("refund refused: " + s); }
        public void onListLoaded(List<ReturnRecord> records) { results.add(records); }
        public void onListError(String s) { results.add("error: " + s); }
        public void onSuccess(String msg) { results.add("evaluated " + msg); }
        public void onError(Throwable throwable) { results.add("error: " + throwable.getMessage()); }
    }

    private final Observer observer = new Observer();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NotificationCenter.INSTANCE.addObserver(observer);
        AppModule.INS.loginModule().login(context, ACCOUNT, "123456");
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    @SuppressWarnings("unchecked")
    private List<OrderInfo> orders(int type) throws InterruptedException {
        AppModule.INS.orderModule().loadOrderList(context, type, 1, 10, observer);
        return (List<OrderInfo>) next();
    }

    /** 下单（地址、加购、结算、提交），返回最新的订单 */
    private OrderInfo placeOrder() throws InterruptedException {
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("13900000000"));
        assertEquals("ok", next());
        AppModule.INS.shopcartModule().addToCart(context, "k1", 100101, "", 1, "原味", "", "曲奇", "1");
        assertEquals("added 100101", next());
        AppModule.INS.shopcartModule().settle(context, "100101", "", "", 0, observer);
        assertTrue(next() instanceof SettleInfo);
        AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), observer);
        assertTrue(((String) next()).startsWith("ordered "));
        return orders(1).get(0);
    }

    /** 地址保存后在列表里，手机号不对的被拒 */
    @Test
    @SuppressWarnings("unchecked")
    public void savedAddressIsListedAndBadMobileIsRefused() throws Exception {
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("13900000000"));
        assertEquals("ok", next());
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("12345"));
        assertTrue(((String) next()).startsWith("error: "));

        AppModule.INS.logisticsModule().getAddressList(context, observer);
        List<InfoAddress> list = (List<InfoAddress>) next();
        assertTrue(list.size() >= 1);
        assertEquals("张三", list.get(list.size() - 1).getLinkman());
    }

    /** 加购、结算、下单；支付答未付款；未发货不能确认收货；待付款可取消 */
    @Test
    public void settledOrderStaysUnpaidAndCanBeCancelled() throws Exception {
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("13900000000"));
        assertEquals("ok", next());
        AppModule.INS.shopcartModule().addToCart(context, "k1", 100101, "", 2, "原味", "", "曲奇", "2");
        assertEquals("added 100101", next());

        AppModule.INS.shopcartModule().settle(context, "100101", "", "", 0, observer);
        SettleInfo settle = (SettleInfo) next();
        assertTrue(settle.getTotalAmount() > 0);
        assertEquals(settle.getProductTotalAmount() + settle.getFreightAmount() - settle.getCouponAmount(),
                settle.getTotalAmount(), 0.001);

        AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), observer);
        assertTrue(((String) next()).startsWith("ordered "));
        OrderInfo order = orders(1).get(0);
        assertEquals(12, order.getOrderState());
        assertEquals(settle.getTotalAmount(), order.getOrderAmount(), 0.001);
        assertTrue(server.cartOf(ACCOUNT).isEmpty());

        AppModule.INS.paymentModule().queryStatusNative(context, order.getOrderCode(), observer);
        assertEquals(0, next());

        AppModule.INS.orderModule().confirmOrder(context, order.getOrderCode(), observer);
        assertEquals("error: 订单未发货，不能确认收货", next());

        AppModule.INS.orderModule().cancelOrder(context, order.getOrderCode(), "不想要了", observer);
        assertEquals("ok", next());
        for (OrderInfo o : orders(1)) {
            assertTrue(!o.getOrderCode().equals(order.getOrderCode()));
        }
        assertEquals(3, orders(0).get(0).getOrderState());
    }

    /** 发货后物流可查，确认收货后可评价一次 */
    @Test
    public void shippedOrderIsTracedAndReceivedOrderIsEvaluatedOnce() throws Exception {
        OrderInfo order = placeOrder();
        server.markPaid(order.getOrderCode());
        server.ship(order.getOrderCode());

        AppModule.INS.refundModule().fetchExpressTraceByOrderCode(order.getOrderCode());
        ExpressTrace trace = (ExpressTrace) next();
        assertTrue(!trace.getNu().isEmpty());
        assertEquals("商家已发货", trace.getTraceLogList().get(0).getContext().toString());

        AppModule.INS.orderModule().confirmOrder(context, order.getOrderCode(), observer);
        assertEquals("ok", next());
        SendEvaluateBean bean = new SendEvaluateBean();
        bean.setOrderCode(order.getOrderCode());
        bean.setOrderitemId(order.getOrderItems().get(0).getOrderitemId());
        bean.setCommentText("很好吃");
        bean.setCommentScore(5);
        EvaluateModule.INSTANCE.postSendEvaluate(context, bean, observer);
        assertEquals("evaluated " + bean.getOrderitemId(), next());
        EvaluateModule.INSTANCE.postSendEvaluate(context, bean, observer);
        assertTrue(((String) next()).startsWith("error: "));
    }

    /** 付款后申请退款，记录里可见；同一商品不能再申请，超额被拒，未处理的可撤销 */
    @Test
    @SuppressWarnings("unchecked")
    public void refundIsAppliedListedAndRevoked() throws Exception {
        OrderInfo order = placeOrder();
        AppModule.INS.refundModule().applyRefund(order.getOrderCode(), order.getStoreId(), "", "1", "不想要了", 1,
                order.getOrderAmount() + 100, "", "", "1", 1);
        assertTrue(((String) next()).startsWith("refund refused: "));

        server.markPaid(order.getOrderCode());
        AppModule.INS.refundModule().applyRefund(order.getOrderCode(), order.getStoreId(), "", "1", "不想要了", 1,
                order.getOrderAmount() + 100, "", "", "1", 1);
        assertTrue(((String) next()).startsWith("refund refused: 退款金额不能超过"));
        AppModule.INS.refundModule().applyRefund(order.getOrderCode(), order.getStoreId(), "", "1", "不想要了", 1,
                order.getOrderAmount(), "", "", "1", 1);
        assertEquals("refund applied", next());
        AppModule.INS.refundModule().applyRefund(order.getOrderCode(), order.getStoreId(), "", "1", "不想要了", 1,
                order.getOrderAmount(), "", "", "1", 1);
        assertEquals("refund refused: 商品已在退款中", next());

        AppModule.INS.refundModule().fetchRefundsByCustomer("", 1, 10);
        ReturnRecord record = ((List<ReturnRecord>) next()).get(0);
        assertEquals(0, record.getStatus());

        AppModule.INS.refundModule().revokeRefunds(String.valueOf(record.getRefundNo()), new OkhttpCallback() {
            public void onSuccess(Object data) { results.add("revoked"); }
            public void onError(String msg) { results.add("error: " + msg); }
        });
        assertEquals("revoked", next());
        AppModule.INS.refundModule().fetchRefundsByCustomer("", 1, 10);
        assertEquals(10, ((List<ReturnRecord>) next()).get(0).getStatus());
    }
}
