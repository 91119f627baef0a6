package com.lorletia.iflashbuy.chat;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.chat.activity.MessageCenterListActivity;
import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息中心: 登录后打开, 头部显示服务器最新的活动消息; 没有会话时显示空提示
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startShop() throws Exception {
        LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }

    @Test
    public void showsTheLatestActivityMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);

        MessageCenterListActivity activity = Robolectric.buildActivity(MessageCenterListActivity.class).setup().get();
        TextView activityContent = activity.findViewById(R.id.tv_activity_content);
        for (int i = 0; i < 200 && activityContent.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("欢迎使用码上花", activityContent.getText().toString());
        assertEquals("2026-12-01 10:00:00", ((TextView) activity.findViewById(R.id.tv_activity_time)).getText().toString());
        assertTrue(activity.findViewById(R.id.txt_null).getVisibility() == View.VISIBLE);
    }
}
