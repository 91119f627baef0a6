package com.lorletia.iflashbuy.activity.mashanghua.invite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.html.ShareBrowserActivity;
import com.lorletia.iflashbuy.activity.main.frag.tab.ZoneFragment;
import com.lorletia.iflashbuy.activity.mashanghua.NewMember;
import com.lorletia.iflashbuy.activity.mashanghua.invite.fragment.MyInviteGiftFragment;
import com.lorletia.iflashbuy.activity.mine.AddressListActivity;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 邀请有礼：好友经我的邀请链接注册后，我的礼品里有邀请 1 位好友得的券，我的邀请里有这位好友；
 * 邀请活动的 H5 页写着已邀请的人数；“我的”里的分享赚显示出来，点开的页面写着我的分享码、已邀请的人数和离下一档奖品还差几位，
 * 分享的是我的邀请链接。
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends OnLocalShop {

    /** 一个请求，答复的正文（JSON 信封或 H5 页） */
    private String call(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }

    /** 好友在邀请页上注册：邀请页把邀请码带给注册接口 */
    private void friendRegistersThroughTheLink(String mobile, String inviteCode) throws Exception {
        call("/front/api/v1/customer/getMobileVerifyCode", "mobile=" + mobile);
        String answer = call("/front/api/v1/customer/register", "identify=" + mobile + "&loginPwd=x&registerCode="
                + server.smsCode(mobile) + "&inviteCode=" + URLEncoder.encode(inviteCode, "UTF-8"));
        assertTrue(answer, answer.contains("\"success\":true"));
    }

    @Test
    public void aFriendWhoRegisteredThroughMyLinkAndTheAwardAreListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewMember.logIn(server, context);
        String friend = "1380000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        friendRegistersThroughTheLink(friend, UserUtils.getUserId(context));

        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        Screens.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        Screens.waitFor(() -> Screens.rows(tabs.get(0).getView()).size() == 1);
        String gift = Screens.rows(tabs.get(0).getView()).get(0);
        assertTrue(gift, gift.contains("全场满99减10") && gift.contains("满99元可用"));
        Screens.waitFor(() -> Screens.rows(tabs.get(1).getView()).size() == 1);
        String invitee = Screens.rows(tabs.get(1).getView()).get(0);
        assertTrue(invitee, invitee.contains(friend.substring(0, 3)) && invitee.contains(friend.substring(7)));

        String page = call("/h5/invite", "token=" + UserUtils.getUserToken(context));
        assertTrue(page, page.contains("你已邀请 1 位好友"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZoneFragment mine = new ZoneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true);
        View distribution = mine.getView().findViewById(R.id.iv_distribution);
        // 分享赚的答复回来之前点它什么也不开：点到开出页面为止，这时它得是显示着的
        Intent[] opened = new Intent[1];
        Screens.waitFor(() -> {
            distribution.performClick();
            return (opened[0] = shadowOf(host).getNextStartedActivity()) != null;
        });
        assertEquals(View.VISIBLE, distribution.getVisibility());
        assertEquals(ShareBrowserActivity.class.getName(), opened[0].getComponent().getClassName());
        String uid = UserUtils.getUserId(context);
        assertTrue(((ShareEntity) opened[0].getSerializableExtra("SHARE_ENTITY")).getShareUrl().endsWith("/share/invite-" + uid));
        ShareBrowserActivity browser = Robolectric.buildActivity(ShareBrowserActivity.class, opened[0]).setup().get();
        String url = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        page = call(url.substring(url.indexOf("/h5/")), "");
        assertTrue(page, page.contains("你的分享码 " + uid) && page.contains("你已邀请 1 位好友，再邀请 2 位得码上花定制保温杯"));
    }

    /** 转屏重建后，点实物奖品（邀请 3 位好友的保温杯）的“请填写收货信息”照样打开地址列表，选中的地址记在这件奖品上 */
    @Test
    public void anAddressChosenAfterTheScreenIsRecreatedIsSavedOnTheGift() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewMember.logIn(server, context);
        for (int i = 0; i < 3; i++) {
            friendRegistersThroughTheLink("1381" + String.format("%07d", (System.nanoTime() + i) % 10000000), UserUtils.getUserId(context));
        }
        call("/front/api/v1/address/doSaveAddr", "token=" + UserUtils.getUserToken(context) + "&linkman=" + URLEncoder.encode("王小明", "UTF-8")
                + "&mobile=13912345678&province=" + URLEncoder.encode("北京市", "UTF-8") + "&city=" + URLEncoder.encode("北京市", "UTF-8")
                + "&area=" + URLEncoder.encode("东城区", "UTF-8") + "&address=" + URLEncoder.encode("东长安街1号", "UTF-8"));

        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class).setup();
        controller.recreate();
        InviteActivity activity = controller.get();
        Screens.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        Fragment gifts = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyInviteGiftFragment).findFirst().get();
        Screens.waitFor(() -> Screens.rows(gifts.getView()).stream().anyMatch(row -> row.contains("请填写收货信息")));
        AdapterView<?> list = Screens.list(gifts.getView());
        Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        int cup = 0;
        while (!Screens.texts(adapter.getView(cup, null, list)).contains("请填写收货信息")) {
            cup++;
        }
        adapter.getView(cup, null, list).findViewById(R.id.ll_address).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("请填写收货信息 opened nothing", opened);
        assertEquals(AddressListActivity.class.getName(), opened.getComponent().getClassName());

        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, opened).setup().get();
        Screens.waitFor(() -> Screens.rows(addresses.getWindow().getDecorView()).toString().contains("王小明"));
        AdapterView<?> addressList = Screens.list(addresses.getWindow().getDecorView());
        int first = addressList instanceof android.widget.ListView ? ((android.widget.ListView) addressList).getHeaderViewsCount() : 0;
        addressList.performItemClick(null, first, addressList.getAdapter().getItemId(first));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        shadowOf(activity).receiveResult(opened, android.app.Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        Screens.waitFor(() -> Screens.rows(gifts.getView()).stream().anyMatch(row -> row.contains("东长安街1号") && row.contains("王小明")));
    }
}
