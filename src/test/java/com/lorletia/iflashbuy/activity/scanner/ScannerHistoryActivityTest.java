package com.lorletia.iflashbuy.activity.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.scan.ScannerType;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.scanner.ScannerTypeCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫码记录: 登录用户扫过的商品出现在扫码菜单“扫描历史”打开的扫描记录页, “清空”确认后记录删光, 页面显示暂无记录
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerHistoryActivityTest extends OnLocalShop {

    private final List<Object> results = new ArrayList<>();

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no answer from the server", done.getAsBoolean());
    }

    /** 登录后扫到一个商品码（服务器记入该用户的扫描记录） */
    private void logInAndScanAProduct() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationCenter.INSTANCE.addObserver(new LoginCallback() {
            public void onSuccess(UserInfo result) { results.add(result); }
            public void onLoginError(String message) { results.add(message); }
        });
        AppModule.INS.loginModule().login(context, "13800000001", "123456");
        waitFor(() -> !results.isEmpty());
        UserUtils.saveUserInfo(context, (UserInfo) results.get(0), true);
        results.clear();
        AppModule.INS.decodeModule().getScanInfo("ZZM1001", new ScannerTypeCallback() {
            public void onTypeLoaded(ScannerType scannerType) { results.add(scannerType); }
            public void onError(String msg) { results.add(msg); }
        });
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void scannedProductIsListedAndClearEmptiesHistory() throws Exception {
        logInAndScanAProduct();

        // 扫码页左上角菜单的“扫描历史”打开的页面
        HomeScannerActivity host = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        host.findViewById(R.id.ll_top_left).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("扫描历史", ((TextView) menu.findViewById(R.id.tv_history)).getText().toString());
        while (shadowOf(host).getNextStartedActivity() != null) {
            // 丢掉打开扫码页时的其他页面
        }
        menu.findViewById(R.id.tv_history).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ScannerHistoryActivity activity = Robolectric.buildActivity(ScannerHistoryActivity.class, intent).setup().get();
        ListView listView = activity.findViewById(R.id.lvw_history);
        waitFor(() -> listView.getAdapter().getCount() > 2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = listView.getChildAt(1).findViewById(R.id.txt_name);
        assertEquals("麦香坊 黄油曲奇 400g", name.getText().toString());

        // 清空 → 确认
        activity.getRightButton().performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.txt_clean_confirm).performClick();
        TextView empty = activity.findViewById(R.id.txt_null);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无扫描记录", empty.getText().toString());
        assertEquals(2, listView.getAdapter().getCount());
    }

    /** 点外面关掉“清空”弹框后: 页面不再变暗, 再点“清空”弹框重新出来 */
    @Test
    public void clearPopupClosedByTouchingOutsideOpensAgain() throws Exception {
        logInAndScanAProduct();

        ScannerHistoryActivity activity = Robolectric.buildActivity(ScannerHistoryActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.lvw_history);
        waitFor(() -> listView.getAdapter().getCount() > 2);

        activity.getRightButton().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // 点弹框外面
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);

        activity.getRightButton().performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(popup, again);
        assertTrue(again.isShowing());
    }
}
