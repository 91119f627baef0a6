/*
 * Routes a tapped item or a type code to a screen: openItemAt chooses an IntentUtils target from
 * the item's clientOp, openItem calls it with position -1, and openByType opens a fixed screen or
 * a decoded relative URL in the in-app browser.
 */
package com.lorletia.iflashbuy.listener;

import android.content.Context;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.solvalio.library.log.KLog;

import java.net.URLDecoder;

public class ListTypeListener {
    public static void openItemAt(Context context, Item item, int i) {
        if (item == null)
            return;
        KLog.e("clienOp:" + item.getClientOp() + ",type:" + item.getType());
        if (item.getClientOp() != null && item.getClientOp().equals("1")
                || item.getClientOp() != null && item.getClientOp().equals("2")) {
        } else if (item.getClientOp() != null && item.getClientOp().equals("11")) {
            System.out.println("不做任何操作");
        } else if (item.getClientOp() != null
                && (item.getClientOp().equals("3") || item.getClientOp().equals("12"))) {
            IntentUtils.openProductInfoFlash(context, item, false);
        } else if (item.getClientOp() != null && item.getClientOp().equals("4")) {
        } else if (item.getClientOp() != null && (item.getClientOp().equals("22") || item.getClientOp().equals("shop_home"))) {
            IntentUtils.openShopInfoWithResource(context, item.getEntId(), "", "", "", "", false);
        } else {
            // Reached for any clientOp not matched above, including null, so unknown codes open
            // the item's URL in the browser.
            IntentUtils.openItemBrowserWithUrl(context, item, item.getUrl());
        }
    }

    public static void openItem(Context context, Item item) {
        openItemAt(context, item, -1);
    }

    public static void openByType(Context context, String type, String url) {
        // For type "1", url holds a screen code, and codes other than "1", "4" and "5" do nothing.
        if (type.equals("1")) {
            if (url.equals("1")) {
                IntentUtils.openHomeScannerOnTop(context);
            } else if (url.equals("4")) {
                IntentUtils.openDefaultWebPage(context);
            } else if (url.equals("5")) {
                IntentUtils.openHomeScannerMode3(context);
            }
        } else {
            // For example, url "%2Fshop%2F9" decodes to "/shop/9" and opens base URL +
            // "/iflashbuy/shop/9"; the one-argument decode uses the platform default charset.
            String full_url = URLDecoder.decode(url);

            IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl()
					                                        + "/iflashbuy" + full_url);
        }
    }
}
