package com.lorletia.newiflash.returns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.evaluate.EvaluateCenterActivity;
import com.lorletia.iflashbuy.activity.evaluate.EvaluateListFragment;
import com.lorletia.iflashbuy.activity.evaluate.GoodsEvaluateActivity;
import com.lorletia.iflashbuy.activity.evaluate.GoodsEvaluateListActivity;
import com.lorletia.iflashbuy.activity.evaluate.SeeTheEvaluateActivity;
import com.lorletia.iflashbuy.activity.order.OrderDetailActivity;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderListCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.callback.ApplyRefundCallback;
import com.lorletia.newiflash.returns.callback.ImmediatelyReturnGoodsCallback;
import com.lorletia.newiflash.returns.dialog.ReturnTypePickerDialog;
import com.lorletia.newiflash.returns.entity.ReturnRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 物流跟踪、按商品申请退款、退款记录 → 详情 → 撤销 / 寄回商品 / 协商历史、评价与评价中心，经订单详情等页面点进去。
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleScreensTest extends OnLocalShop {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
    }

    /** 经应用的模块下单（同一店铺的几件商品各一件），返回订单号 */
    private static String placeOrder(Context context, int... goodsIds) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        class Observer implements SaveAddressCallback, AddShopcartCallback, ShopcartSettleCallback, SettleToOrderCallback,
                OrderListCallback {
            public void onSuccess2(String msg) { result.set("ok"); }
            public void onError2(String msg) { result.set("error: " + msg); }
            public void onAddSuccess(String itemKey, int goodsId) { result.set("ok"); }
            public void onAddError(String itemKey, int goodsId, String message) { result.set("error: " + message); }
            public void onSettleLoaded(String key, SettleInfo settleInfo) { result.set("ok"); }
            public void onSettleError(String key, String message) { result.set("error: " + message); }
            public void onSettleSuccess(String message, String data) { result.set("ok"); }
            public void onSuccess(int type, List<OrderInfo> orderList) { result.set(orderList); }
            public void onError(int type, String msg) { result.set("error: " + msg); }
        }
        Observer observer = new Observer();
        NotificationCenter.INSTANCE.addObserver(observer);
        try {
            HashMap<String, String> address = new HashMap<>();
            address.put("linkman", "王五");
            address.put("mobile", "13800000001");
            address.put("address", "人民路1号");
            AppModule.INS.logisticsModule().saveAddress(address);
            assertEquals("ok", await(result));
            StringBuilder ids = new StringBuilder();
            for (int id : goodsIds) {
                AppModule.INS.shopcartModule().addToCart(context, "k" + id, id, "", 1, "", "", "", "1");
                assertEquals("ok", await(result));
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            AppModule.INS.shopcartModule().settle(context, ids.toString(), "", "", 0, observer);
            assertEquals("ok", await(result));
            AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), observer);
            assertEquals("ok", await(result));
            AppModule.INS.orderModule().loadOrderList(context, 1, 1, 10, observer);
            return ((List<OrderInfo>) await(result)).get(0).getOrderCode();
        } finally {
            NotificationCenter.INSTANCE.removeObserver(observer);
        }
    }

    private static Object await(AtomicReference<Object> result) throws InterruptedException {
        Screens.waitFor(() -> result.get() != null);
        return result.getAndSet(null);
    }

    /** 订单详情，等到详情载入（底部左按钮有了文字） */
    private OrderDetailActivity orderDetail(String orderCode, String leftText) throws InterruptedException {
        Intent intent = new Intent(context, OrderDetailActivity.class).putExtra("orderId", orderCode);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(detail.findViewById(R.id.order_left)).contains(leftText));
        return detail;
    }

    /** 排布后（列表这时才建出各行）屏幕上的文字 */
    static String shown(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Screens.layOut(decor);
        return Screens.texts(decor);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** 已发货订单的“物流查询”打开物流跟踪，显示单号和轨迹 */
    @Test
    public void shippedOrderOpensItsTrace() throws Exception {
        String orderCode = placeOrder(context, 100101);
        server.markPaid(orderCode);
        server.ship(orderCode);

        OrderDetailActivity detail = orderDetail(orderCode, "物流查询");
        detail.findViewById(R.id.order_left).performClick();
        OrderTraceActivity trace = follow(detail, OrderTraceActivity.class);
        View root = trace.getWindow().getDecorView();
        Screens.waitFor(() -> shown(trace).contains("快递单号：YT"));
        assertTrue(shown(trace), shown(trace).contains("配送企业：圆通速递"));
        List<String> rows = Screens.rows(root);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("商家已发货|"));
        assertTrue(rows.toString(), rows.get(1).startsWith("订单已付款，等待商家发货|"));
    }

    /** 付款、发货、确认收货（确认经应用的 OrderModule；两种回答都等） */
    private void receive(String orderCode) throws InterruptedException {
        server.markPaid(orderCode);
        server.ship(orderCode);
        AtomicReference<Object> done = new AtomicReference<>();
        AppModule.INS.orderModule().confirmOrder(context, orderCode, new SaveAddressCallback() {
            public void onSuccess2(String msg) { done.set(msg); }
            public void onError2(String msg) { done.set(msg); }
        });
        await(done);
    }

    /** 在对话框（DialogFragment）的列表里点一行 */
    private static void choose(FragmentActivity screen, String tag, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = dialog.getDialog().findViewById(R.id.ls_logistics_brand);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 订单详情里第 index 件商品的退款标签 */
    private static TextView refundLabel(OrderDetailActivity detail, int index) {
        ViewGroup rows = detail.findViewById(R.id.ll_item_product);
        return rows.getChildAt(index).findViewById(R.id.tv_refund);
    }

    /** 两件商品的订单只退第一件：申请页只列这一件，提交后只有它在退款中 */
    @Test
    public void refundOfOneItemLeavesTheOtherRefundable() throws Exception {
        String orderCode = placeOrder(context, 100101, 100201);
        receive(orderCode);

        OrderDetailActivity detail = orderDetail(orderCode, "物流查询");
        assertEquals("申请退款", refundLabel(detail, 0).getText().toString());
        refundLabel(detail, 0).performClick();
        RefundApplyActivity apply = follow(detail, RefundApplyActivity.class);
        ViewGroup goods = apply.findViewById(R.id.ll_container_goods);
        Screens.waitFor(() -> goods.getChildCount() > 0 && AppModule.INS.refundModule().getRefundTypes() != null
                && AppModule.INS.refundModule().getRefundReasons() != null);
        assertEquals(1, goods.getChildCount());
        assertTrue(Screens.texts(goods), Screens.texts(goods).contains("黄油曲奇"));

        apply.findViewById(R.id.rl_return_type).performClick();
        choose(apply, "ReturnTypeDialog", 0);
        TextView money = apply.findViewById(R.id.tv_money_value);
        Screens.waitFor(() -> money.getText().toString().equals("¥29.9"));
        apply.findViewById(R.id.rl_return_reason).performClick();
        choose(apply, "ReturnReasonDialog", 0);
        ((EditText) apply.findViewById(R.id.rt_return_msg)).setText("买多了");
        apply.findViewById(R.id.btn_submit_).performClick();
        Screens.waitFor(apply::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());

        OrderDetailActivity after = orderDetail(orderCode, "物流查询");
        assertEquals("退款中", refundLabel(after, 0).getText().toString());
        assertEquals("申请退款", refundLabel(after, 1).getText().toString());
    }

    /** 退款说明超过 250 字时提示过长，申请不发出，这件商品仍可申请退款 */
    @Test
    public void anOverlongRemarkIsNotSent() throws Exception {
        String orderCode = placeOrder(context, 100101);
        RefundApplyActivity apply = applyForFirstItem(orderCode);
        Screens.waitFor(() -> AppModule.INS.refundModule().getRefundTypes() != null
                && AppModule.INS.refundModule().getRefundReasons() != null);
        apply.findViewById(R.id.rl_return_type).performClick();
        choose(apply, "ReturnTypeDialog", 0);
        apply.findViewById(R.id.rl_return_reason).performClick();
        choose(apply, "ReturnReasonDialog", 0);
        ((EditText) apply.findViewById(R.id.rt_return_msg)).setText(new String(new char[251]).replace('\0', '买'));
        apply.findViewById(R.id.btn_submit_).performClick();
        assertEquals("退款说明过长", ShadowToast.getTextOfLatestToast());

        // 给一个发出的申请留出回来的时间
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apply.isFinishing());
        assertEquals("申请退款", refundLabel(orderDetail(orderCode, "物流查询"), 0).getText().toString());
    }

    /** 订单收货后，在订单详情点第一件商品的“申请退款”，打开退款申请页 */
    private RefundApplyActivity applyForFirstItem(String orderCode) throws InterruptedException {
        receive(orderCode);
        OrderDetailActivity detail = orderDetail(orderCode, "物流查询");
        refundLabel(detail, 0).performClick();
        return follow(detail, RefundApplyActivity.class);
    }

    /** 已收货订单第一件商品的退款申请页上，打开退款方式的滚轮选择框 */
    private ReturnTypePickerDialog typePicker() throws InterruptedException {
        RefundApplyActivity apply = applyForFirstItem(placeOrder(context, 100101));
        Screens.waitFor(() -> AppModule.INS.refundModule().getRefundTypes() != null);
        ReturnTypePickerDialog picker = new ReturnTypePickerDialog();
        picker.show(apply.getSupportFragmentManager(), "types");
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** 退款方式的滚轮选择框列出这笔订单可选的退款方式 */
    @Test
    public void theTypePickerListsTheOrdersRefundTypes() throws Exception {
        ReturnTypePickerDialog picker = typePicker();
        assertEquals("|仅退款|退货退款||", Screens.texts(picker.getDialog().findViewById(R.id.pv)));
    }

    /** 选择框的数据再设一次（刷新）时，滚轮换成新的列表 */
    @Test
    public void aRefreshedPickerShowsTheNewList() throws Exception {
        ReturnTypePickerDialog picker = typePicker();
        picker.setPickerData(Arrays.asList("退货退款"));
        assertEquals("|退货退款||", Screens.texts(picker.getDialog().findViewById(R.id.pv)));
    }

    /** 视图树里第一个列表的适配器（不含表头） */
    private static Adapter rowAdapter(View root) {
        Adapter adapter = Screens.list(root).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** 经应用的 RefundModule 申请退款（申请页本身由上面按商品申请退款的测试走过） */
    private void applyRefund(String orderCode, String goodsId, String method, double amount) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        ApplyRefundCallback observer = new ApplyRefundCallback() {
            public void onApplySuccess() { done.set("ok"); }
            public void onApplyError(String s) { done.set(s); }
            public void onRefundSubmitted(String s) { done.set(s); }
        };
        NotificationCenter.INSTANCE.addObserver(observer);
        AppModule.INS.refundModule().applyRefund(orderCode, "1", goodsId, method, "不想要了", 1, amount, "买多了", "", "1", 0);
        assertEquals("ok", await(done));
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    /** 退款记录 → 撤销一单；另一单（退货退款）商家同意后 → 详情 → 寄回商品 → 协商历史 */
    @Test
    public void refundRecordsCancelShipBackAndHistory() throws Exception {
        String orderCode = placeOrder(context, 100101, 100201);
        receive(orderCode);
        applyRefund(orderCode, "100101", "1", 29.9);
        applyRefund(orderCode, "100201", "0", 89);

        ReturnRecordActivity records = Robolectric.buildActivity(ReturnRecordActivity.class).setup().get();
        View list = records.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.rows(list).size() >= 2);
        assertTrue(Screens.rows(list).toString(), Screens.rows(list).get(0).contains("仅退款：等待商家处理退款申请"));
        rowAdapter(list).getView(0, null, null).findViewById(R.id.tv_refund_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.btn_cancel)).performClick();
        Screens.waitFor(() -> Screens.rows(list).get(0).contains("已取消退款"));
        assertTrue(Screens.rows(list).get(0), !Screens.rows(list).get(0).contains("取消申请"));
        String refundNo = ((ReturnRecord) rowAdapter(list).getItem(1)).getRefundNo();
        assertTrue(Screens.rows(list).get(1).contains("退货退款：等待商家处理退款申请"));

        server.agreeRefund(refundNo);
        rowAdapter(list).getView(1, null, null).findViewById(R.id.tv_refund_to).performClick();
        Intent toDetail = shadowOf(records).getNextStartedActivity();
        ActivityController<RefundNewDetailActivity> detailScreen = Robolectric.buildActivity(RefundNewDetailActivity.class, toDetail).setup();
        RefundNewDetailActivity detail = detailScreen.get();
        Screens.waitFor(() -> shown(detail).contains("售后状态：待买家发货"));
        assertEquals("填写物流", ((TextView) detail.findViewById(R.id.tv_refund_modify)).getText().toString());

        detail.findViewById(R.id.tv_refund_modify).performClick();
        ReturnGoodsActivity ship = follow(detail, ReturnGoodsActivity.class);
        ship.findViewById(R.id.rl_refund_company).performClick();
        Screens.waitFor(() -> ship.getSupportFragmentManager().findFragmentByTag("company") != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) ship.getSupportFragmentManager().findFragmentByTag("company");
        picker.getDialog().findViewById(R.id.iv_ok).performClick();
        assertEquals("圆通速递", ((TextView) ship.findViewById(R.id.tv_refund_logistic_company)).getText().toString());
        ((EditText) ship.findViewById(R.id.tv_express_id)).setText("YT2024");
        ship.findViewById(R.id.btn_logistics_submit).performClick();
        Screens.waitFor(ship::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        detailScreen.pause().resume();
        Screens.waitFor(() -> shown(detail).contains("买家已寄出，圆通速递 YT2024"));
        assertTrue(shown(detail), shown(detail).contains("售后状态：待商家收货"));
        detail.findViewById(R.id.rl_history).performClick();
        ConsultHistoryActivity history = follow(detail, ConsultHistoryActivity.class);
        View rows = history.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.rows(rows).size() == 3);
        assertTrue(Screens.rows(rows).toString(), Screens.rows(rows).get(0).contains("买家|已寄回商品：圆通速递 YT2024"));
        assertTrue(Screens.rows(rows).toString(), Screens.rows(rows).get(2).contains("发起了退货退款申请"));
    }

    /** 离开退款记录再回来时从第一页重新载入：其间新申请的退款出现在列表里 */
    @Test
    public void refundRecordsReloadWhenTheUserComesBack() throws Exception {
        String orderCode = placeOrder(context, 100101, 100201);
        receive(orderCode);
        applyRefund(orderCode, "100101", "1", 29.9);

        ActivityController<ReturnRecordActivity> records = Robolectric.buildActivity(ReturnRecordActivity.class).setup();
        View list = records.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.rows(list).size() > 0 && Screens.rows(list).get(0).contains("¥29.9"));
        records.pause();
        applyRefund(orderCode, "100201", "0", 88);
        records.resume();
        Screens.waitFor(() -> Screens.rows(list).get(0).contains("¥88"));
        assertTrue(Screens.rows(list).toString(), Screens.rows(list).get(1).contains("¥29.9"));
    }

    /** 改填寄回物流（凭证图已上传）时清空运单号再提交：提示填写运单号，进度框不留在屏上 */
    @Test
    public void aRejectedShipBackFormLeavesNoSpinner() throws Exception {
        String orderCode = placeOrder(context, 100101);
        receive(orderCode);
        applyRefund(orderCode, "100101", "1", 29.9);
        ReturnRecordActivity records = Robolectric.buildActivity(ReturnRecordActivity.class).setup().get();
        View list = records.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.rows(list).size() > 0 && Screens.rows(list).get(0).contains("¥29.9"));
        String refundNo = ((ReturnRecord) rowAdapter(list).getItem(0)).getRefundNo();
        server.agreeRefund(refundNo);
        AtomicReference<Object> done = new AtomicReference<>();
        ImmediatelyReturnGoodsCallback observer = new ImmediatelyReturnGoodsCallback() {
            public void onReturnSuccess() { done.set("ok"); }
            public void onReturnError(String s) { done.set(s); }
        };
        NotificationCenter.INSTANCE.addObserver(observer);
        AppModule.INS.refundModule().submitReturnLogistics(null, refundNo, "yuantong", "圆通速递", "YT2024", "", "",
                IPConfig.API_URL + "/img/proof.png");
        assertEquals("ok", await(done));
        NotificationCenter.INSTANCE.removeObserver(observer);

        rowAdapter(list).getView(0, null, null).findViewById(R.id.tv_refund_to).performClick();
        RefundNewDetailActivity detail = follow(records, RefundNewDetailActivity.class);
        Screens.waitFor(() -> shown(detail).contains("售后状态：待商家收货"));
        detail.findViewById(R.id.tv_refund_modify).performClick();
        ReturnGoodsActivity ship = follow(detail, ReturnGoodsActivity.class);
        EditText expressNo = ship.findViewById(R.id.tv_express_id);
        Screens.waitFor(() -> expressNo.getText().toString().equals("YT2024"));
        expressNo.setText("");
        ship.findViewById(R.id.btn_logistics_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        assertTrue(!ship.getProgressDialog().isShowing());
    }

    /** 两件商品的订单“评价”列出两件，评一件；评价中心待评价 / 已评价两栏各见一件；查看我的评价 */
    @Test
    public void twoItemOrderIsEvaluatedAndSeenInTheCentre() throws Exception {
        String orderCode = placeOrder(context, 100101, 100201);
        receive(orderCode);

        OrderDetailActivity detail = orderDetail(orderCode, "物流查询");
        detail.findViewById(R.id.order_right).performClick();
        GoodsEvaluateListActivity list = follow(detail, GoodsEvaluateListActivity.class);
        assertTrue(shown(list), shown(list).contains("黄油曲奇") && shown(list).contains("评价"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).findViewById(R.id.tv_evaluate).performClick();
        GoodsEvaluateActivity write = follow(list, GoodsEvaluateActivity.class);
        ((EditText) write.findViewById(R.id.et_evaluate)).setText("酥脆好吃");
        write.findViewById(R.id.btn_title_right).performClick();
        Screens.waitFor(write::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(write.getIntent(), Activity.RESULT_OK, shadowOf(write).getResultIntent());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        EvaluateCenterActivity centre = Robolectric.buildActivity(EvaluateCenterActivity.class).setup().get();
        Screens.waitFor(() -> shown(centre).contains("查看评价"));
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment tab : centre.getSupportFragmentManager().getFragments()) {
            if (tab instanceof EvaluateListFragment) {
                tabs.add(tab);
            }
        }
        RecyclerView todo = tabs.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView done = tabs.get(1).getView().findViewById(R.id.recyclerView);
        assertTrue(Screens.texts(todo), Screens.texts(todo.getChildAt(0)).matches("山野农庄 每日坚果 30包\\|.*\\|评价\\|"));
        assertTrue(Screens.texts(done), Screens.texts(done.getChildAt(0)).matches("麦香坊 黄油曲奇 400g\\|.*\\|查看评价\\|"));
        done.getChildAt(0).findViewById(R.id.tv_evaluate).performClick();
        SeeTheEvaluateActivity mine = follow(centre, SeeTheEvaluateActivity.class);
        Screens.waitFor(() -> shown(mine).contains("酥脆好吃"));
    }

    /** 评价详情取不到（这件商品没有评价）时，页面说明原因，而不是一直空着 */
    @Test
    public void anEvaluationThatCannotBeLoadedSaysWhy() throws Exception {
        Intent intent = new Intent(context, SeeTheEvaluateActivity.class)
                .putExtra("orderCode", placeOrder(context, 100101)).putExtra("orderitemId", "0");
        Robolectric.buildActivity(SeeTheEvaluateActivity.class, intent).setup();
        Screens.waitFor(() -> "评价不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
