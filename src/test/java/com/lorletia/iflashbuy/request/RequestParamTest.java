package com.lorletia.iflashbuy.request;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 页面用 RequestParam 设置的方法、分页和条件，按接口的键名进入请求体
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RequestParamTest.App.class)
public class RequestParamTest {

    /** 不启动第三方 SDK 的应用 */
    public static class App extends SGApplication {
        @Override
        public void onCreate() {
            instance = this;
        }
    }

    @Test
    public void listRequestCarriesPagingAndFilters() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        UserUtils.getPreferences(app).commitString(UserUtils.KEY_USER_ID, "u42");
        RequestParam param = new RequestParam();
        param.setMethod("getBrandList");
        param.setId("14-0");
        param.setPage(3);
        param.setSize(11);
        param.setSort("2");

        JSONObject json = RequestJSONObject.buildListJson(app, param);

        assertEquals("getBrandList", json.getString("method"));
        assertEquals("14-0", json.getString("id"));
        assertEquals(3, json.getInt("page"));
        assertEquals(11, json.getInt("size"));
        assertEquals("2", json.getString("sort"));
        assertEquals("u42", json.getString("key"));
        assertEquals(app.getUuid(), json.getString("imei"));
        assertEquals("android", json.getString("system"));
        // 空的关键字不发送
        assertFalse(json.has("keyword"));
        assertEquals("11", RequestJSONObject.getCommonParams().get("pageSize"));
        assertEquals("3", RequestJSONObject.getCommonParams().get("pageNow"));
    }

    @Test
    public void loginRequestCarriesAccountAndPassword() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        RequestParam param = new RequestParam();
        param.setMethod("login");
        param.setId("13800000000");
        param.setPassword("secret");

        JSONObject json = RequestJSONObject.buildAuthJson(app, param, true);

        assertEquals("13800000000", json.getString("identify"));
        assertEquals("secret", json.getString("loginPwd"));
        assertEquals(app.getUuid(), json.getString("key"));
    }
}
