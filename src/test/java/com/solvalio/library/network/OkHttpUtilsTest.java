package com.solvalio.library.network;

import android.os.Looper;

import com.google.gson.Gson;
import com.lorletia.iflashbuy.entity.EtcDataEntity;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.solvalio.library.network.callback.GenericsCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * 请求经 OkHttpUtils 发到本机服务器：GET 与表单 POST 的结果解析成实体在主线程回调，HTTP 错误走 onError
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 把收到的 image 参数（GET 在查询串，POST 在表单体）原样放进 JSON 返回
        server.createContext("/etc", exchange -> {
            boolean post = "POST".equals(exchange.getRequestMethod());
            String form = post ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
            Map<String, Object> json = new HashMap<>();
            json.put("image", URLDecoder.decode(form.substring(form.indexOf("image=") + 6), "UTF-8"));
            json.put("status", post ? 2 : 1);
            respond(exchange, 200, new Gson().toJson(json));
        });
        server.createContext("/broken", exchange -> respond(exchange, 500, "{}"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndFormPostAreParsedIntoEntityOnMainThread() {
        Result get = new Result();
        OkHttpUtils.get().url(baseUrl + "/etc").addParams("image", "a b.png").build().execute(get.callback);
        get.await();
        assertNull(get.error);
        assertEquals("a b.png", get.entity.getImage());
        assertEquals(1, get.entity.getStatus());
        assertSame(Looper.getMainLooper().getThread(), get.thread);

        Map<String, String> params = new HashMap<>();
        params.put("image", "商品图.png");
        Result post = new Result();
        OkHttpUtils.post().url(baseUrl + "/etc").params(params).build().execute(post.callback);
        post.await();
        assertEquals("商品图.png", post.entity.getImage());
        assertEquals(2, post.entity.getStatus());
    }

    @Test
    public void httpErrorReachesOnError() {
        Result result = new Result();
        OkHttpUtils.get().url(baseUrl + "/broken").build().execute(result.callback);
        result.await();
        assertNull(result.entity);
        assertNotNull(result.error);
    }

    private static class Result {
        EtcDataEntity entity;
        Exception error;
        Thread thread;
        boolean done;
        final GenericsCallback<EtcDataEntity> callback = new GenericsCallback<EtcDataEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                error = e;
                done = true;
            }

            @Override
            public void onResponse(EtcDataEntity response, int id) {
                entity = response;
                thread = Thread.currentThread();
                done = true;
            }
        };

        /** 回调投递到主线程，等待时不断执行主线程队列 */
        void await() {
            long end = System.currentTimeMillis() + 5000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertEquals("callback not called", true, done);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
