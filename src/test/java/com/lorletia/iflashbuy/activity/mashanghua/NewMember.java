package com.lorletia.iflashbuy.activity.mashanghua;

import android.content.Context;

import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.UserUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import shopserver.ShopServer;

/**
 * 促销界面测试共用：一个新用户经短信验证码登录（自动注册）并像登录页一样保存，券、邀请从零开始
 */
public final class NewMember {

    private NewMember() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static UserInfo logIn(ShopServer server, Context context) throws InterruptedException {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        IMSFRequestListener listener = new IMSFRequestListener<Object>() {
            public void onSuccess(Object result) { results.add(result); }
            public void onError(Throwable e) { results.add(e); }
        };
        String mobile = "1390000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, mobile, listener);
        Screens.waitFor(() -> results.poll() != null);
        VerifyOrAccountsModule.INSTANCE.login(context, mobile, server.smsCode(mobile), listener);
        Screens.waitFor(() -> !results.isEmpty());
        UserInfo user = (UserInfo) results.poll();
        UserUtils.saveUserInfo(context, user, true);
        return user;
    }
}
