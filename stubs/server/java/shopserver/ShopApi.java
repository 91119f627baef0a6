/*
 * 商城服务器替代品的接口与状态（stubs/server）：本项目按应用的调用方写成。每条路径回答应用解析器读取的键
 * （模块里的 optString/optInt 键、Gson 实体的字段名），由请求与内存状态算出：登录核对密码并发 token，
 * 短信验证码、注册，购物车增改删，结算计价，下单、订单列表、取消、确认收货、物流，地址、收藏、优惠券、
 * 评价、退款改变状态，搜索按关键字过滤目录，列表分页；限时抢购按活动价、限购数结算并扣活动库存，拼团订单付款后开团或入团，
 * 人满成团，砍价每人一刀、不低于底价，专题按菜单给页面与商品。支付永远答未付款，只有测试自己调用 markPaid 才改。
 * 种子数据：stubs/server/seed.json（相对仓库根目录；系统属性 shop.seed 可另指文件）。
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;

class ShopApi {

    private static final String V1 = "/front/api/v1";

    /* 目录（种子） */
    private final JsonObject seed;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** SKU id → SKU（带 productId） */
    private final Map<String, JsonObject> skus = new LinkedHashMap<>();
    private final Map<String, JsonObject> shops = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();

    /* 状态 */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** 图形验证码 uuid → 4 位数字 */
    private final Map<String, String> imgCodes = new HashMap<>();
    private String lastImgCode;
    /** 用户 id → (SKU id → 数量) */
    private final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    /** 用户 id → 最近一次结算（下单时用） */
    private final Map<String, JsonObject> settles = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, Set<String>> favProducts = new HashMap<>();
    private final Map<String, Set<String>> favShops = new HashMap<>();
    /** 用户 id → 领到的券（券记录） */
    private final Map<String, List<JsonObject>> myCoupons = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> refunds = new ArrayList<>();
    /** 聊天记录（环信消息经 saveNewUser 保存，客服 WebSocket 转发的也记在这里），先后为序 */
    private final List<JsonObject> chatHistory = new ArrayList<>();
    /** 用户 id → 删掉的会话（客服账号） */
    private final Map<String, Set<String>> hiddenChats = new HashMap<>();
    /** 用户 id → (店铺 id → 入会时间)：店铺会员卡 */
    private final Map<String, Map<String, String>> memberships = new HashMap<>();
    /** 用户 id → 扫码历史 */
    private final Map<String, List<JsonObject>> scans = new HashMap<>();
    /** 用户 id → 站内消息（订单通知） */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    /** 拼团 id → 团（商品、团员、结束时刻） */
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** 砍价单 id → 砍价单（发起人、当前价、帮砍记录） */
    private final Map<String, JsonObject> bargainOrders = new LinkedHashMap<>();
    /** 收到的统计与埋点：每条是请求参数加 "path"（V1 之后的路径），先后为序 */
    private final List<Map<String, String>> tracked = new ArrayList<>();
    /** 领过新人礼包的用户 id */
    private final Set<String> giftTaken = new LinkedHashSet<>();
    /** 第三方账号（loginType:openid）→ 绑定的用户 id */
    private final Map<String, String> thirdPartyUsers = new HashMap<>();
    /** 第三方账号（loginType:openid）→ 绑定时验过短信、尚无账号的手机号（下一步设密码建账号） */
    private final Map<String, String> verifiedBindMobiles = new HashMap<>();
    /** 收到的意见反馈，先后为序 */
    private final List<JsonObject> feedbacks = new ArrayList<>();
    /** 上传的图片：/img/... 路径 → 内容 */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** 发布的最新版本（应用更新），测试调用 publishRelease 之前没有 */
    private JsonObject release;
    /** 服务器启动时刻：抢购、砍价场次的时间以此为准 */
    private final long started = System.currentTimeMillis();
    private final Random random = new Random();
    private int nextId = 1000;

    private final ShopServer server;

    ShopApi(ShopServer s, JsonObject seed) {
        this.server = s;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(str(p, "id"), p);
            for (JsonElement k : p.getAsJsonArray("skus")) {
                JsonObject sku = k.getAsJsonObject();
                sku.addProperty("productId", p.get("id").getAsInt());
                skus.put(str(sku, "id"), sku);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            shops.put(str(e.getAsJsonObject(), "storeId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            coupons.put(str(e.getAsJsonObject(), "couponId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("chatPwd", UUID.randomUUID().toString());
            users.put(str(u, "memberId"), u);
        }
        routes(s);
    }

    static JsonObject loadSeed() {
        String path = System.getProperty("shop.seed", "stubs/server/seed.json");
        try (Reader r = Files.exists(Paths.get(path))
                ? Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)
                : new InputStreamReader(ShopApi.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("读不到种子数据 " + path, e);
        }
    }

    // ------------------------------------------------------------------ 路由表

    private void routes(ShopServer s) {
        // 账户
        s.on(V1 + "/customer/login", this::login);
        s.on(V1 + "/customer/getMobileVerifyCode", this::sendSms);
        s.on(V1 + "/customer/autoLoginRegister", this::autoLoginRegister);
        s.on(V1 + "/customer/register", this::register);
        s.on(V1 + "/customer/changePsw", this::changePassword);
        s.on(V1 + "/customer/userLogout", r -> { tokens.remove(r.get("token")); return null; });
        s.on(V1 + "/customer/getImgCode", this::imageCode);
        s.on(V1 + "/customer/thirdPartyLogin", this::thirdPartyLogin);
        s.on(V1 + "/customer/thirdPartyBindUser", this::thirdPartyBindUser);
        s.on(V1 + "/customer/thirdPartyBindNewUser", this::thirdPartyBindNewUser);
        s.on(V1 + "/customer/leaguerInfo", r -> profile(user(r)));
        s.on(V1 + "/customer/getLeaguerInfo", r -> profile(user(r)));
        s.on(V1 + "/customer/editLeaguerInfo", this::editProfile);
        s.on(V1 + "/customer/resetAccountMobile", this::changeMobile);
        s.on(V1 + "/customer/myQuantity", this::myCounts);
        s.on(V1 + "/customer/isFirstPay", r -> {
            String uid = str(user(r), "memberId");
            for (JsonObject o : orders) {
                int st = o.get("orderState").getAsInt();
                if (str(o, "userId").equals(uid) && st != 12 && st != 3) {
                    return obj("result", 0);
                }
            }
            return obj("result", 1);
        });
        // 首页、分类、商品
        s.on(V1 + "/indexpage/getSlideChar", r -> tabs());
        s.on(V1 + "/index/effectiveActivity", r -> obj("bargain", false, "newbie", newbie(r)));
        s.on(V1 + "/indexpage/getPageInfoByType", r -> homePage(r));
        s.on(V1 + "/indexpage/getPageInfo", r -> homePage(r));
        s.on(V1 + "/indexpage/getProductsByValueId", r -> obj("data", page(r, cmsProducts(r, r.get("id")))));
        s.on(V1 + "/category/getNewCategorys", r -> categories(r.get("cateId"), r.base));
        s.on(V1 + "/category/getSecondCategory", r -> categories(r.get("pid"), r.base));
        s.on(V1 + "/category/getProductsByNewCategoryId", r -> page(r, catalogue(r, r.get("categoryId"))));
        s.on(V1 + "/category/getProductsByBannerIdEx", r -> page(r, catalogue(r, r.get("categoryId"))));
        s.on(V1 + "/product/getCategoryProducts", this::similar);
        s.on(V1 + "/product/getDetailById", this::productDetail);
        s.on(V1 + "/product/getByProductId", this::productSkus);
        s.on(V1 + "/product/productIds", r -> byIds(r, r.get("productIds") + "," + r.get("ids")));
        s.on(V1 + "/product/getProductsByBannerIdEx", r -> page(r, zone(r, r.get("bannerId"))));
        s.on(V1 + "/specialty/getProductsByIdEx", r -> page(r, zone(r, r.get("id"))));
        s.on(V1 + "/choiceAct/info", r -> obj("actName", str(zoneOf(r.get("id")), "name"), "imgUrl", r.base + "/img/zone-" + r.get("id") + ".png",
                "items", page(r, zone(r, r.get("id"))), "couponItems", new JsonArray()));
        s.on(V1 + "/choiceCla/info", r -> obj("actName", str(zoneOf(r.get("id")), "name"), "items", page(r, zone(r, r.get("id")))));
        s.on(V1 + "/indexSpecialty/info", r -> obj("name", str(zoneOf(r.get("id")), "name"), "items", page(r, zone(r, r.get("id")))));
        s.on(V1 + "/userArea/info", r -> obj("areaName", str(zoneOf(r.get("id")), "name"), "items", page(r, zone(r, r.get("id")))));
        s.on(V1 + "/upNewProduct/getForListNewV2", r -> {
            List<JsonObject> all = catalogue(r, "");
            sort(all, 4);
            return obj("data", page(r, all), "totalRecord", all.size());
        });
        s.on(V1 + "/product/getProductsByPopularTermsId", r -> {
            JsonArray words = seed.getAsJsonArray("hotWords");
            int i = r.getInt("popularTermsId", 0) - 1;
            String kw = i >= 0 && i < words.size() ? str(words.get(i).getAsJsonObject(), "keyword") : "";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : products.values()) {
                if (!kw.isEmpty() && str(p, "productName").contains(kw)) {
                    out.add(card(r, p));
                }
            }
            return obj("id", i + 1, "name", kw, "imgUrl", "", "items", page(r, out));
        });
        s.on(V1 + "/indexpage/getCmsPageInfo", this::customPage);
        s.on(V1 + "/product/getJoinGroupList", this::openGroupsOf);
        // 店铺会员卡
        s.on(V1 + "/member/storeMemberCardInfo", r -> {
            JsonObject shop = shopByEnt(r.get("entCode"));
            return obj("cardName", str(shop, "name") + "会员卡", "cardImage", r.base + "/img/card-" + str(shop, "storeId") + ".png",
                    "logo", img(r, str(shop, "logoUrl")));
        });
        s.on(V1 + "/member/add", r -> {
            JsonObject shop = shopByEnt(r.get("entCode"));
            Map<String, String> mine = memberships.computeIfAbsent(str(user(r), "memberId"), k -> new LinkedHashMap<String, String>());
            if (mine.containsKey(str(shop, "storeId"))) {
                throw new Fail("您已是本店会员");
            }
            mine.put(str(shop, "storeId"), now());
            return "入会成功";
        });
        s.on(V1 + "/member/cardBags", r -> {
            String uid = str(user(r), "memberId");
            List<JsonObject> cards = new ArrayList<>();
            for (String storeId : memberships.containsKey(uid) ? memberships.get(uid).keySet() : new LinkedHashSet<String>()) {
                JsonObject shop = shops.get(storeId);
                int growth = growth(uid, storeId);
                cards.add(obj("entCode", str(shop, "entCode"), "storeName", str(shop, "name"), "storeLogo", img(r, str(shop, "logoUrl")),
                        "cardName", str(shop, "name") + "会员卡", "cardImage", r.base + "/img/card-" + storeId + ".png",
                        "growthValue", String.valueOf(growth), "level", String.valueOf(level(growth))));
            }
            return obj("data", page(r, cards), "currentPage", String.valueOf(r.page()), "pageSize", String.valueOf(r.pageSize()),
                    "totalRecord", String.valueOf(cards.size()), "totalPage", String.valueOf((cards.size() + r.pageSize() - 1) / r.pageSize()));
        });
        s.on(V1 + "/member/info", r -> {
            String uid = str(user(r), "memberId");
            JsonObject shop = member(uid, r.get("entCode"));
            int growth = growth(uid, str(shop, "storeId"));
            int coupons = 0;
            for (JsonObject rec : list(myCoupons, uid)) {
                coupons += str(rec, "storeId").equals(str(shop, "storeId")) && rec.get("usedStatus").getAsInt() == 0 ? 1 : 0;
            }
            int[] steps = {100, 500};
            int next = level(growth) <= steps.length ? steps[level(growth) - 1] : growth;
            return obj("cardName", str(shop, "name") + "会员卡", "cardImage", r.base + "/img/card-" + str(shop, "storeId") + ".png",
                    "logo", img(r, str(shop, "logoUrl")), "level", String.valueOf(level(growth)), "growthValue", String.valueOf(growth),
                    "upgradeValue", next - growth, "couponCount", String.valueOf(coupons));
        });
        s.on(V1 + "/member/rights", r -> {
            member(str(user(r), "memberId"), r.get("entCode"));
            return seed.get("memberRights");
        });
        s.on(V1 + "/member/integrals", r -> {
            String uid = str(user(r), "memberId");
            JsonObject shop = member(uid, r.get("entCode"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders) {
                int st = o.get("orderState").getAsInt();
                if (str(o, "userId").equals(uid) && str(o, "storeId").equals(str(shop, "storeId")) && st != 12 && st != 3) {
                    rows.add(0, obj("title", "购物", "eventName", "订单 " + str(o, "orderCode"), "date", str(o, "orderDate"),
                            "value", "+" + (int) o.get("orderAmount").getAsDouble(), "contentList", new JsonArray()));
                }
            }
            return obj("data", page(r, rows), "currentPage", r.page(), "pageSize", r.pageSize(), "totalRecord", rows.size(),
                    "totalPage", (rows.size() + r.pageSize() - 1) / r.pageSize(), "startRecord", (r.page() - 1) * r.pageSize());
        });
        // 分享
        s.on(V1 + "/product/getProductShareImg", r -> {
            product(r.get("productId"));
            return obj("image", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(qrPng(shareUrl(r, r.get("productId")))));
        });
        s.on(V1 + "/activity/share/getActivityShare", this::activityShare);
        s.on(V1 + "/share/findShareConfigByUrl", r -> obj("title", "码上花", "content", "好物就在码上花", "icon", r.base + "/img/icon.png", "url", r.get("url")));
        s.on(V1 + "/activity/share/getFightGroupsShare", r -> {
            JsonObject g = group(r.get("groupsId"));
            JsonObject p = product(str(g, "productId"));
            return obj("title", "我在拼团：" + str(p, "productName"), "content", "还差" + (groupAct(str(p, "id")).get("groupNum").getAsInt()
                    - g.getAsJsonArray("members").size()) + "人成团", "icon", img(r, p.getAsJsonArray("images").get(0).getAsString()),
                    "url", r.base + "/share/group-" + str(g, "groupId"));
        });
        s.on(V1 + "/toShare/appShare", r -> {
            JsonObject p = products.get(r.get("sourceId"));
            return obj("shareTitle", p == null ? "码上花" : str(p, "productName"), "shareDesc", p == null ? "好物就在码上花" : str(p, "details"),
                    "shareUrl", p == null ? r.base + "/share/" : shareUrl(r, str(p, "id")), "shareImg", r.base + "/img/icon.png", "banWXCircle", false);
        });
        s.on(V1 + "/toShare/shareObtainIntegral", r -> { product(r.get("productId")); return null; });
        // 扫码
        s.on(V1 + "/scanCode/scan", this::scan);
        s.on(V1 + "/scanCode/getInfo", this::scan);
        s.on(V1 + "/scanCode/getHistory", r -> {
            List<JsonObject> mine = list(scans, str(user(r), "memberId"));
            return obj("currentPage", r.page(), "totalPage", (mine.size() + r.pageSize() - 1) / r.pageSize(), "data", page(r, mine));
        });
        s.on(V1 + "/scanCode/delHistory", r -> { list(scans, str(user(r), "memberId")).clear(); return null; });
        // 店铺
        s.on(V1 + "/store/storeIndex", this::shopHome);
        s.on(V1 + "/store/getStoreAllProduct", r -> shopProducts(r, shopByEnt(r.get("id"))));
        s.on(V1 + "/store/getBrandInfo", r -> {
            JsonObject shop = shopByEnt(r.get("entCode"));
            return obj("storeId", str(shop, "storeId"), "entCode", str(shop, "entCode"), "shopName", str(shop, "name"),
                    "img", img(r, str(shop, "logoUrl")), "story", str(shop, "story"), "honor", "", "belongRegion", str(shop, "region"),
                    "servicePhone", str(shop, "servicePhone"), "isEnterprise", "1");
        });
        s.on(V1 + "/indexpage/getStoreCmsPageInfo", r -> {
            JsonObject shop = shopByEnt(r.get("entCode").isEmpty() ? r.get("storeId") : r.get("entCode"));
            return obj("base", obj("type", "store", "name", str(shop, "name"), "action", new JsonArray()),
                    "sort", shopSorts(shop), "page", shopModules(r, shop), "storeObj", storeObj(r, shop));
        });
        // 搜索
        s.on(V1 + "/seach/getPopularSearchTerms", r -> hotWords());
        s.on(V1 + "/seach/getAutoKeyword", this::suggest);
        s.on(V1 + "/seach/getAllSearch", this::search);
        // 购物车
        s.on(V1 + "/shopcart/add", this::cartAdd);
        s.on(V1 + "/shopcart/list", this::cartList);
        s.on(V1 + "/shopcart/count", r -> cartCount(user(r)));
        s.on(V1 + "/shopcart/updateQuantity", this::cartUpdate);
        s.on(V1 + "/shopcart/batchDelete", this::cartDelete);
        // 结算、订单、支付
        s.on(V1 + "/settle", this::settle);
        s.on("POST", V1 + "/order", this::createOrder);
        s.on(V1 + "/order/getOrderListByPage", this::orderList);
        s.on(V1 + "/order/getCount", this::orderCounts);
        s.on(V1 + "/order/removeOrder", this::deleteOrder);
        s.on(V1 + "/order/confirm/{x}", r -> changeState(r, 8, 9, "订单未发货，不能确认收货"));
        s.on(V1 + "/order/warnOrder/{x}", r -> {
            if (order(r, r.vars[0]).get("orderState").getAsInt() != 11) {
                throw new Fail("只有待发货的订单可以提醒发货");
            }
            return null;
        });
        s.on(V1 + "/order/getOrderInfo", r -> {
            JsonObject o = order(r, r.get("orderCode"));
            // 退款页按商品的 status（退款状态，0 未申请）列出可退的商品
            JsonArray products = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("orderItems")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("status", item.get("refundStatus").getAsInt());
                products.add(item);
            }
            return obj("order", orderView(o), "products", products);
        });
        s.on("GET", V1 + "/order/{x}", r -> orderDetail(order(r, r.vars[0])));
        s.on("PUT", V1 + "/order/{x}", r -> changeState(r, 12, 3, "只有待付款的订单可以取消"));
        s.on(V1 + "/pay/getPaymentPrompt", r -> obj("prompt", "1".equals(r.get("paymentState")) ? "支付成功，我们会尽快为您发货" : "订单尚未支付"));
        s.on(V1 + "/pay/judgeOrderType", r -> {
            JsonObject o = order(r, r.get("orderCode"));
            // 下单时按店铺拆开的单：同一支付号下还有别的待付款订单时是 1，按支付号一起付；否则按订单号付
            int unpaid = 0;
            for (JsonObject x : orders) {
                unpaid += str(x, "payNo").equals(str(o, "payNo")) && x.get("orderState").getAsInt() == 12 ? 1 : 0;
            }
            return obj("orderCode", str(o, "orderCode"), "orderPid", str(o, "payNo"), "type", unpaid > 1 ? 1 : 0);
        });
        s.on(V1 + "/pay/orderPayInfo", this::payInfo);
        s.on(V1 + "/pay/savePayInfo", this::savePayInfo);
        s.on(V1 + "/thirdPartyPay/savePayInfo", this::saveThirdPartyPayInfo);
        s.on(V1 + "/pay/ccb/querystatus", this::payStatus);
        s.on(V1 + "/thirdPartyPay/payQuery", this::payStatus);
        s.on(V1 + "/express/getOrderCode", this::trace);
        // 地址
        s.on(V1 + "/address/getAddressList", r -> addressList(user(r)));
        s.on(V1 + "/address/doSaveAddr", r -> saveAddress(r, null));
        s.on(V1 + "/address/updateAddr", r -> saveAddress(r, address(r)));
        s.on(V1 + "/address/toUpdateAddr", this::address);
        s.on(V1 + "/address/deleteAddr", r -> {
            List<JsonObject> list = addressList(user(r));
            JsonObject a = address(r);
            list.remove(a);
            if ("1".equals(str(a, "isDefault")) && !list.isEmpty()) {
                makeDefault(user(r), list.get(0));
            }
            return null;
        });
        s.on(V1 + "/address/setdefault", r -> { makeDefault(user(r), address(r)); return null; });
        s.on(V1 + "/region/getRegion", r -> seed.get("regions"));
        // 收藏
        s.on(V1 + "/collection/add", r -> favourite(r, true));
        s.on(V1 + "/collection/delete", r -> favourite(r, false));
        s.on(V1 + "/collection/deleteAll", r -> favourite(r, false));
        s.on(V1 + "/collection/list", this::favouriteList);
        // 优惠券
        s.on(V1 + "/coupon/couponCenter", this::couponCenter);
        s.on(V1 + "/coupon/receiveCoupon", this::receiveCoupon);
        s.on(V1 + "/couponRecord/myCoupon", this::myCouponList);
        s.on(V1 + "/coupon/couponProductList", r -> obj("areaName", coupons.containsKey(r.get("couponId"))
                ? str(coupons.get(r.get("couponId")), "couponName") : "", "items", page(r, couponProducts(r, r.get("couponId")))));
        // 评价
        s.on(V1 + "/comment/saveComment", this::saveComment);
        s.on(V1 + "/comment/commentList", this::myComments);
        s.on(V1 + "/comment/getCommentsByProductId", this::productComments);
        s.on(V1 + "/comment/getCommentDetail", r -> comment(r));
        // 退款
        s.on(V1 + "/refundReason/list", r -> seed.get("refundReasons"));
        s.on(V1 + "/order/isInstallnum", r -> { order(r, r.get("orderCode")); return obj("installnum", "0", "msg", ""); });
        s.on(V1 + "/refund/add", this::applyRefund);
        s.on(V1 + "/refund/getRefundsByCustomerId", this::refundList);
        s.on(V1 + "/refund/getRefundDetailById", r -> refundView(refund(str(user(r), "memberId"), r.get("refundId"))));
        s.on(V1 + "/refund/revoke", this::revokeRefunds);
        s.on(V1 + "/refund/update", this::updateRefund);
        s.on(V1 + "/refund/refundAmountView", this::refundAmountView);
        s.on(V1 + "/refundLogistics/getRefundMethod", r -> {
            JsonArray out = new JsonArray();
            out.add(obj("refundMethodr", "仅退款", "refundMethodrCode", 0));
            if (order(r, r.get("orderCode")).get("orderState").getAsInt() != 11) {
                out.add(obj("refundMethodr", "退货退款", "refundMethodrCode", 1));
            }
            return out;
        });
        s.on(V1 + "/express/getAllByCompanyId", r -> seed.get("logisticsCompanies"));
        s.on(V1 + "/refundLogistics/get", r -> {
            JsonObject f = refund(str(user(r), "memberId"), r.get("refundNo"));
            return f.has("logistics") ? obj("isNew", 1, "info", f.get("logistics")) : obj("isNew", 0);
        });
        s.on(V1 + "/refundLogistics/add", this::returnLogistics);
        s.on(V1 + "/refundLogistics/update", this::returnLogistics);
        s.on(V1 + "/refundLogistics/getByRefundNoNew", r -> {
            JsonObject f = refund(str(user(r), "memberId"), r.get("refundNo"));
            JsonObject logistics = f.has("logistics") ? f.getAsJsonObject("logistics") : new JsonObject();
            return traceView(str(logistics, "logisticsNo"), str(logistics, "logisticsVendor"), logistics.has("trace") ? logistics.getAsJsonArray("trace") : new JsonArray());
        });
        s.on(V1 + "/refundConsult/list", r -> {
            // 协商历史：新的在前
            JsonArray consult = refund(str(user(r), "memberId"), r.get("refundNo")).getAsJsonArray("consult");
            JsonArray out = new JsonArray();
            for (int i = consult.size() - 1; i >= 0; i--) {
                out.add(consult.get(i));
            }
            return out;
        });
        // 客服聊天（WebSocket 见 ChatSocket）
        s.on(V1 + "/user/getChatToken", r -> { user(r); return r.get("token"); });
        s.on(V1 + "/chat/relationServicer", r -> servicer(user(r), r.get("storeId")));
        s.on(V1 + "/chat/relationTerraceServicer", r -> servicer(user(r), "0"));
        s.on(V1 + "/chat/autoJoin", r -> {
            JsonObject c = (JsonObject) servicer(user(r), r.get("storeId"));
            return obj("servicerAccount", str(c, "servicerAccount"), "servicerName", str(c, "servicerName"), "storeId", c.get("storeId").getAsInt(),
                    "logo", str(c, "logo"), "TransferTime", System.currentTimeMillis());
        });
        s.on(V1 + "/chat/userChatList", this::chatList);
        s.on(V1 + "/chat/deleteChatDialogue", r -> { set(hiddenChats, str(user(r), "memberId")).add(r.get("serviceAccount")); return null; });
        s.on(V1 + "/chat/updateChatDialogue", r -> { set(hiddenChats, str(user(r), "memberId")).remove(r.get("serviceAccount")); return null; });
        s.on(V1 + "/chat/submitEvaluate", r -> { user(r); return null; });
        s.on(V1 + "/chat/canChooseProductList", this::chooseProducts);
        s.on(V1 + "/store/getStoreEnCode", r -> str(shopByEnt(r.get("storeId")), "entCode"));
        s.on(V1 + "/chat/user/checkIsRegister", this::chatAccount);
        s.on(V1 + "/chat/user/getToken", r -> {
            user(r);
            return obj("chatToken", "ct-" + Integer.toHexString((r.get("sendAccount") + "|" + r.get("receiveAccount")).hashCode()));
        });
        s.on(V1 + "/chat/customerService/getOnline", this::onlineServicer);
        s.on(V1 + "/chat/customerService/savaCustomerServiceComment", r -> { user(r); return null; });
        s.on(V1 + "/chat/chatMessage/saveNewUser", r -> {
            JsonObject u = user(r);
            if (!r.get("sendAccounts").equals(chatAccountOf(u))) {
                throw new Fail("只能保存自己发的消息");
            }
            saveChat(r.get("sendAccounts"), r.get("receiverAccounts"), r.get("msgContent"), r.getInt("msgType", 1),
                    r.get("sendTime").isEmpty() ? System.currentTimeMillis() : Long.parseLong(r.get("sendTime")));
            return null;
        });
        s.on(V1 + "/chat/chatMessage/getHistory", this::chatHistoryOf);
        s.on(V1 + "/chat/user/getRecentUsers", this::recentChats);
        // 消息中心、扫码页弹幕、限时抢购、反馈
        s.on(V1 + "/message/classifyMessage", this::messageTypes);
        s.on(V1 + "/message/findListByUserId", r -> obj("data", page(r, list(messages, str(user(r), "memberId"))),
                "totalRecord", list(messages, str(user(r), "memberId")).size()));
        s.on(V1 + "/message/findSysList", r -> obj("data", page(r, notices()), "totalRecord", notices().size()));
        s.on(V1 + "/message/toRead", this::markRead);
        s.on(V1 + "/message/totalCount", this::pushOpened);
        s.on(V1 + "/barrageMsg/list", this::barrages);
        s.on(V1 + "/flashSales/getIntradayActivity", this::flashSessions);
        s.on(V1 + "/feedback/save", r -> {
            JsonObject u = user(r);
            if (r.get("content").trim().isEmpty()) {
                throw new Fail("请填写反馈内容");
            }
            feedbacks.add(obj("memberId", str(u, "memberId"), "content", r.get("content").trim(), "contact", r.get("contact"),
                    "system", r.get("system"), "createTime", now()));
            return new ShopServer.Reply("感谢您的反馈", null);
        });
        // 拼团、砍价、限时抢购（种子 groupBuys、bargains、flashSales）；新人专区是种子 zones 里的"新人专享"
        s.on(V1 + "/activity/group/rankingList", r -> groupBuyItems(r));
        s.on(V1 + "/activity/group/rankingPagingList", r -> {
            List<JsonObject> all = groupBuyItems(r);
            return obj("currentPage", r.page(), "totalPage", (all.size() + r.pageSize() - 1) / r.pageSize(), "data", page(r, all));
        });
        s.on(V1 + "/order/userFightList", this::myGroupOrders);
        s.on(V1 + "/product/getJoinGroupDetails", this::groupDetail);
        s.on(V1 + "/activity/product/list", this::newUserProducts);
        s.on(V1 + "/flashSales/getProductListByFlashSaleId", this::flashProducts);
        s.on(V1 + "/activity/bargain/bargainActList", this::bargainSessions);
        s.on(V1 + "/activity/bargain/bargainActProList", this::bargainProducts);
        s.on(V1 + "/activity/bargain/startBargain", this::startBargain);
        s.on(V1 + "/activity/bargain/helpBargain", this::helpBargain);
        s.on(V1 + "/activity/bargain/myBargainOrder", r -> {
            String uid = str(user(r), "memberId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : bargainOrders.values()) {
                if (str(b, "userId").equals(uid)) {
                    mine.add(0, bargainView(r, b));
                }
            }
            return obj("data", page(r, mine));
        });
        s.on(V1 + "/activity/bargain/clearBargainOrder", r -> {
            JsonObject b = myBargain(r, r.get("id"));
            if (bargainStatus(b) == 0) {
                throw new Fail("砍价进行中，不能删除");
            }
            bargainOrders.remove(str(b, "id"));
            return null;
        });
        s.on(V1 + "/activity/bargain/clearAllBargainOrder", r -> {
            String uid = str(user(r), "memberId");
            bargainOrders.values().removeIf(b -> str(b, "userId").equals(uid) && bargainStatus(b) != 0);
            return null;
        });
        s.on(V1 + "/activity/bargain/bargainOrderDetail", r -> bargainView(r, bargain(r.get("id"))));
        s.on(V1 + "/activity/bargain/bargainOrderRecord", r -> {
            JsonObject b = bargain(r.get("id"));
            double sum = 0;
            for (JsonElement e : b.getAsJsonArray("records")) {
                sum += e.getAsJsonObject().get("bargainPrice").getAsDouble();
            }
            return obj("bargainCount", b.getAsJsonArray("records").size(), "bargainPriceSum", round(sum), "bargainRecordDetailList", b.get("records"));
        });
        s.on(V1 + "/activity/share/getBargainShare", r -> {
            JsonObject b = bargain(r.get("id"));
            JsonObject p = product(str(b, "productId"));
            return obj("title", "帮我砍一刀：" + str(p, "productName"), "content", "底价 ¥" + bargainItem(b).get("reservePrice").getAsDouble() + " 就能拿",
                    "icon", img(r, p.getAsJsonArray("images").get(0).getAsString()), "url", r.base + "/share/bargain-" + str(b, "id"));
        });
        s.on(V1 + "/gift/checkGift", this::checkGift);
        s.on(V1 + "/gift/receiveGift", this::receiveGift);
        s.on(V1 + "/pay/getETCPopup", r -> obj("status", 0, "image", "", "url", ""));
        s.on(V1 + "/indexpage/getIndexFirstImg", r -> obj("image", r.base + "/img/start.png"));
        s.on(V1 + "/message/findNotReadNum", r -> unread(str(user(r), "memberId")));
        // 邀请有礼、分销：邀请码即会员 id；好友经邀请链接注册（注册时带 inviteCode）即为本人邀请的人，
        // 人数每到种子 invite.awards 的一档得这一档的奖品
        s.on(V1 + "/invite/viewInviteActDetail", r -> {
            JsonObject u = user(r);
            String uid = str(u, "memberId");
            int unread = 0;
            for (JsonElement a : inviteAwards(u)) {
                unread += a.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            return obj("title", "邀请有礼", "content", "邀请好友注册码上花", "image", r.base + "/img/invite-icon.png", "showInviteArea", true,
                    "inviteCode", uid, "inviteUrl", r.base + "/share/invite-" + uid, "inviteActId", 1,
                    "mainImgUrl", r.base + "/img/invite-main.png", "mainImgH5Url", r.base + "/h5/invite",
                    "unReadNum", unread, "currentIssueImgUrl", r.base + "/img/invite-issue.png", "currentIssueImgH5Url", r.base + "/h5/invite/awards",
                    "actRule", str(seed.getAsJsonObject("invite"), "actRule"), "secondImgUrl", "");
        });
        s.on(V1 + "/distribution/viewDistributionDetail", r -> {
            String uid = str(user(r), "memberId");
            return obj("title", "分享赚", "content", "分享商品给好友", "image", r.base + "/img/distribution-icon.png", "showInviteArea", true, "shareCode", uid,
                    "shareUrl", r.base + "/share/invite-" + uid, "mainImgUrl", r.base + "/img/distribution-main.png", "mainPageUrl", r.base + "/h5/distribution");
        });
        s.on(V1 + "/invite/getMyInvites", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : invitees(str(user(r), "memberId"))) {
                out.add(0, obj("customerAccount", str(f, "account"), "createTime", str(f, "registerTime"), "registerTime", str(f, "registerTime"),
                        "userIcon", str(f, "picUrl").isEmpty() ? "" : img(r, str(f, "picUrl"))));
            }
            return invitePage(r, out);
        });
        s.on(V1 + "/invite/getMyInviteAwards", r -> {
            JsonObject u = user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement a : inviteAwards(u)) {
                out.add(0, awardView(u, a.getAsJsonObject()));
            }
            return invitePage(r, out);
        });
        // 看过未读的奖品：全部记为已读，答这次看过的
        s.on(V1 + "/invite/viewUnReadAwards", r -> {
            JsonObject u = user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement a : inviteAwards(u)) {
                if (!a.getAsJsonObject().get("read").getAsBoolean()) {
                    a.getAsJsonObject().addProperty("read", true);
                    out.add(awardView(u, a.getAsJsonObject()));
                }
            }
            return invitePage(r, out);
        });
        // 实物奖品填收货信息：发货前可填
        s.on(V1 + "/invite/editAwardsAddr", r -> {
            JsonObject gift = null;
            for (JsonElement a : inviteAwards(user(r))) {
                if (str(a.getAsJsonObject(), "inviteAwardsId").equals(r.get("inviteAwardsId")) && a.getAsJsonObject().get("awardsType").getAsInt() == 1) {
                    gift = a.getAsJsonObject();
                }
            }
            if (gift == null) {
                throw new Fail("奖品不存在");
            } else if (gift.get("dealStatus").getAsInt() == 2) {
                throw new Fail("奖品已发货");
            } else if (r.get("consigneeName").isEmpty() || r.get("consigneeMobile").isEmpty() || r.get("consigneeAddr").isEmpty()) {
                throw new Fail("请填写收货信息");
            }
            for (String k : new String[]{"consigneeName", "consigneeMobile", "consigneeAddr"}) {
                gift.addProperty(k, r.get(k));
            }
            gift.addProperty("dealStatus", 1);
            return new ShopServer.Reply("收货信息已保存", null);
        });
        // 邀请活动的 H5 页：活动说明和各档奖品；带登录的 token 时加上本人已邀请的人数
        s.on("/h5/invite", r -> {
            String uid = tokens.get(r.get("token"));
            return new ShopServer.Page("邀请有礼", "<p>" + str(seed.getAsJsonObject("invite"), "actRule") + "</p>" + inviteTiersHtml()
                    + (uid == null ? "" : "<p>你已邀请 " + invitees(uid).size() + " 位好友</p>"));
        });
        s.on("/h5/invite/awards", r -> new ShopServer.Page("本期奖品", inviteTiersHtml()));
        // 分享赚的 H5 页：本人的分享码和分享链接（即邀请链接），已邀请的人数和离下一档奖品还差几位
        s.on("/h5/distribution", r -> {
            String uid = str(user(r), "memberId");
            int invited = invitees(uid).size();
            String next = "各档奖品都已得到";
            for (JsonElement e : seed.getAsJsonObject("invite").getAsJsonArray("awards")) {
                JsonObject tier = e.getAsJsonObject();
                if (tier.get("invites").getAsInt() > invited) {
                    next = "再邀请 " + (tier.get("invites").getAsInt() - invited) + " 位得" + tierPrize(tier);
                    break;
                }
            }
            return new ShopServer.Page("分享赚", "<p>你的分享码 " + uid + "，分享链接 " + r.base + "/share/invite-" + uid
                    + "</p><p>好友经这个链接注册即算你邀请的人：</p>" + inviteTiersHtml() + "<p>你已邀请 " + invited + " 位好友，" + next + "</p>");
        });
        // 建行钱包：银行服务在这里不可得
        // 建行钱包：本店只给出钱包页的地址（这里是本服务器上代替银行页面的一页），开通、刷脸、余额都在银行一侧
        s.on(V1 + "/ewallet/goWallet", r -> walletPage(r, false));
        s.on(V1 + "/ewallet/openWallet", r -> walletPage(r, true));
        s.on(V1 + "/customer/saveUserWallet", r -> {
            JsonObject u = user(r);
            u.addProperty("svcId", r.get("svcId"));
            u.addProperty("depAcdnCd", r.get("depAcdnCd"));
            return null;
        });
        s.on("/web/ccbWallet", r -> page("建设银行钱包", "这一页代替银行的钱包页面：银行的钱包服务在这里不可用，开通、刷脸和余额查询都不会成功。"));
        // 专题（种子 topics）
        s.on(V1 + "/activity/special/get", this::topicInfo);
        s.on(V1 + "/activity/special/getRecommendPageList", r -> {
            JsonObject topic = topic(r);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement m : topic.getAsJsonArray("menus")) {
                all.addAll(topicPages(r, m.getAsJsonObject()));
            }
            return obj("activityPageDTO", obj("recommendTitle", "为你推荐", "recommendPageList", page(r, all)));
        });
        s.on(V1 + "/activity/special/listProduct", r -> {
            JsonObject topic = topic(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement m : topic.getAsJsonArray("menus")) {
                if (r.getInt("specialMenuId", 0) <= 0 || r.get("specialMenuId").equals(str(m.getAsJsonObject(), "specialMenuId"))) {
                    for (JsonElement id : m.getAsJsonObject().getAsJsonArray("productIds")) {
                        out.add(card(r, product(id.getAsString())));
                    }
                }
            }
            sort(out, listSort(r));
            return obj("specialId", topic.get("specialId").getAsInt(), "specialMenuId", r.getInt("specialMenuId", 0),
                    "firstPageType", r.getInt("firstPageType", 0), "items", page(r, out));
        });
        // 其他：统计、启动图、上传
        s.on(V1 + "/startup/getImg", r -> obj("image", r.base + "/img/start.png"));
        s.on(V1 + "/upload/img", this::upload);
        s.on(V1 + "/act/trackingInfo", this::track);
        s.on(V1 + "/data/collect/{x}", this::track);
        s.on(V1 + "/customer/openappIdentity", this::track);
        s.on(V1 + "/resource/statistics/logWrite", this::track);
        s.on(V1 + "/oprSoftware/getInfo", this::softwareInfo);
        // 应用内打开的网页：隐私政策、用户协议（首页的隐私弹窗）、关于我们（设置）
        s.on("/web/aboutCode/privacyPolicy", r -> page("隐私政策", "码上花只为下单、配送和售后收集您提供的手机号、收货地址和订单信息，"
                + "不会出售给任何第三方；您可以随时在“我的-设置”里退出登录。"));
        s.on("/web/aboutCode/codeAgreement", r -> page("用户协议", "使用码上花购物即表示您同意按页面所示价格付款、如实填写收货信息，"
                + "并遵守平台的售后规则。"));
        s.on("/m/aboutCode", r -> page("关于码上花", "码上花：扫码即购的购物应用，好物就在码上花。"));
    }

    // ------------------------------------------------------------------ 账户

    private JsonObject user(Req r) {
        String id = tokens.get(r.get("token"));
        if (id == null) {
            throw new Fail(ShopServer.TO_LOGIN, "请先登录");
        }
        return users.get(id);
    }

    private JsonObject userByAccount(String account) {
        for (JsonObject u : users.values()) {
            if (account.equals(str(u, "account")) || account.equals(str(u, "mobilePhone"))) {
                return u;
            }
        }
        return null;
    }

    /** 登录成功：发新 token，回答 LoginModule.parseUserInfo 读的键 */
    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "memberId"));
        JsonObject o = u.deepCopy();
        o.remove("loginPwd");
        o.addProperty("id", str(u, "memberId"));
        o.addProperty("token", token);
        o.addProperty("key", token);
        o.addProperty("loginType", "0");
        o.addProperty("chatAccount", chatAccountOf(u));
        o.addProperty("newChatAccount", chatAccountOf(u));
        o.addProperty("chatPwd", str(u, "chatPwd"));
        o.addProperty("newChatPwd", str(u, "chatPwd"));
        o.addProperty("chatToken", token);
        return o;
    }

    private Object login(Req r) {
        JsonObject u = userByAccount(r.get("identify"));
        if (u == null || !str(u, "loginPwd").equalsIgnoreCase(r.get("loginPwd"))) {
            throw new Fail("账号或密码错误");
        }
        return session(u);
    }

    /** 图形验证码：4 位数字画成七段数码的 PNG，以 data URI 给出（RegisterDialog 解码 src） */
    private Object imageCode(Req r) {
        String code = String.format("%04d", random.nextInt(10000));
        String uuid = UUID.randomUUID().toString();
        imgCodes.put(uuid, code);
        lastImgCode = code;
        return obj("uuid", uuid, "src", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(digitsPng(code)));
    }

    /** 发短信验证码：6 位随机数，留在内存（测试用 ShopServer.smsCode 读）；带 uuid 时先核对图形验证码 */
    private Object sendSms(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        if (!r.get("uuid").isEmpty()) {
            String img = imgCodes.remove(r.get("uuid"));
            if (img == null || !img.equals(r.get("imgCode").trim())) {
                throw new Fail("图形验证码错误");
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return obj("state", 0, "mobile", mobile, "sendTime", now(), "message", "验证码已发送");
    }

    private void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private JsonObject newUser(String mobile, String pwd) {
        JsonObject u = obj("memberId", String.valueOf(nextId++), "account", mobile, "mobilePhone", mobile,
                "name", "用户" + mobile.substring(mobile.length() - 4), "loginPwd", pwd, "picUrl", "", "gender", 0, "birthdayStr", "",
                "chatPwd", UUID.randomUUID().toString());
        users.put(str(u, "memberId"), u);
        return u;
    }

    private Object autoLoginRegister(Req r) {
        String mobile = r.get("mobile");
        checkSms(mobile, r.get("registerCode"));
        JsonObject u = userByAccount(mobile);
        boolean created = u == null;
        if (created) {
            u = newUser(mobile, "");
        }
        JsonObject o = session(u);
        o.addProperty("autoLoginRegister", created ? 1 : 0);
        return o;
    }

    private Object register(Req r) {
        String mobile = r.get("identify");
        if (userByAccount(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        checkSms(mobile, r.get("registerCode"));
        JsonObject u = newUser(mobile, r.get("loginPwd"));
        // 经邀请链接注册（邀请页带上邀请码 inviteCode，即邀请人的会员 id）：记下邀请人
        if (users.containsKey(r.get("inviteCode"))) {
            u.addProperty("inviterId", r.get("inviteCode"));
            u.addProperty("registerTime", now());
        }
        return session(u);
    }

    /** 改密码：isForgetPsw 为 Y 时凭短信验证码（忘记密码），为 N 时凭原密码（已登录） */
    private Object changePassword(Req r) {
        JsonObject u;
        if ("Y".equals(r.get("isForgetPsw"))) {
            u = userByAccount(r.get("identify"));
            if (u == null) {
                throw new Fail("账号不存在");
            }
            checkSms(r.get("identify"), r.get("registerCode"));
        } else {
            u = user(r);
            if (!str(u, "loginPwd").equalsIgnoreCase(r.get("loginPwd"))) {
                throw new Fail("原密码错误");
            }
        }
        if (r.get("loginPwdNew").isEmpty()) {
            throw new Fail("请输入新密码");
        }
        u.addProperty("loginPwd", r.get("loginPwdNew"));
        // 应用把回答存为当前用户（ForgetPasswordActivity、LoginModule.changePasswordWithOld），所以像登录一样回答会话
        JsonObject o = session(u);
        o.addProperty("state", 0);
        return o;
    }

    private JsonObject profile(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("loginPwd");
        o.remove("chatPwd");
        o.addProperty("id", str(u, "memberId"));
        o.addProperty("image", str(u, "picUrl"));
        return o;
    }

    private Object editProfile(Req r) {
        JsonObject u = user(r);
        for (String k : new String[]{"name", "gender", "birthdayStr", "picUrl"}) {
            if (r.params.containsKey(k)) {
                u.addProperty(k, r.get(k));
            }
        }
        if (r.params.containsKey("birthday")) {
            u.addProperty("birthdayStr", r.get("birthday"));
        }
        // 应用把回答存为当前用户, 所以带上 token
        JsonObject o = profile(u);
        o.addProperty("token", r.get("token"));
        return o;
    }

    /**
     * 换绑手机：原手机号须是本人的。process 1 凭发到原手机号的短信验证码验证本人；process 2 凭发到新手机号的验证码换绑，
     * 新手机号不能被别的账号占用。回答用户信息
     */
    private Object changeMobile(Req r) {
        JsonObject u = user(r);
        if (!r.get("oldMobile").isEmpty() && !r.get("oldMobile").equals(str(u, "mobilePhone"))) {
            throw new Fail("原手机号不正确");
        }
        if ("1".equals(r.get("process"))) {
            checkSms(str(u, "mobilePhone"), r.get("valiCode"));
            JsonObject o = profile(u);
            o.addProperty("token", r.get("token"));
            return o;
        }
        String mobile = r.get("newMobile");
        checkSms(mobile, r.get("valiCode"));
        if (userByAccount(mobile) != null) {
            throw new Fail("该手机号已绑定其他账号");
        }
        u.addProperty("account", mobile);
        u.addProperty("mobilePhone", mobile);
        JsonObject o = profile(u);
        o.addProperty("token", r.get("token"));
        return o;
    }

    private String thirdPartyKey(Req r) {
        if (r.get("openid").isEmpty()) {
            throw new Fail("缺少第三方账号");
        }
        return r.get("loginType") + ":" + r.get("openid");
    }

    /** 第三方登录已绑定的用户：像登录一样回答会话，并注明已绑定 */
    private JsonObject thirdPartySession(JsonObject u, Req r) {
        JsonObject o = session(u);
        o.addProperty("isBinded", 1);
        o.addProperty("loginType", r.get("loginType"));
        return o;
    }

    /** 第三方登录：openid 已绑定用户时登录，未绑定时回答 isBinded 0（应用转去绑定手机号） */
    private Object thirdPartyLogin(Req r) {
        String id = thirdPartyUsers.get(thirdPartyKey(r));
        return id == null ? obj("isBinded", 0) : thirdPartySession(users.get(id), r);
    }

    /** 绑定手机号：凭短信验证码；手机号已有账号时绑定并登录，没有时回答 isBinded 0（应用转去设密码建账号） */
    private Object thirdPartyBindUser(Req r) {
        String key = thirdPartyKey(r);
        String mobile = r.get("mobile");
        checkSms(mobile, r.get("verifyCode"));
        JsonObject u = userByAccount(mobile);
        if (u == null) {
            verifiedBindMobiles.put(key, mobile);
            return obj("isBinded", 0, "mobile", mobile);
        }
        thirdPartyUsers.put(key, str(u, "memberId"));
        return thirdPartySession(u, r);
    }

    /** 绑定新用户：手机号须是上一步为同一第三方账号验过短信的，建账号（带密码）、绑定并登录 */
    private Object thirdPartyBindNewUser(Req r) {
        String key = thirdPartyKey(r);
        String mobile = r.get("mobile");
        if (!mobile.equals(verifiedBindMobiles.get(key))) {
            throw new Fail("请先验证手机号");
        }
        if (userByAccount(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        verifiedBindMobiles.remove(key);
        JsonObject u = newUser(mobile, r.get("loginPwd"));
        thirdPartyUsers.put(key, str(u, "memberId"));
        return thirdPartySession(u, r);
    }

    /** 钱包页的地址（CCBModule.requestWallet 把 data 当作页面地址打开）：须登录 */
    private Object walletPage(Req r, boolean open) {
        user(r);
        return r.base + "/web/ccbWallet" + (open ? "?open=1" : "");
    }

    /** 一页纯文本网页 */
    private static ShopServer.Page page(String title, String text) {
        return new ShopServer.Page(title, "<p>" + text + "</p>");
    }

    /** 上传图片：留下内容，回答可取回它的地址 */
    private Object upload(Req r) {
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) {
            throw new Fail("请选择图片");
        }
        String path = "/img/upload-" + (nextId++) + (r.get("file").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        uploads.put(path, bytes);
        return obj("imgUrl", r.base + path);
    }

    /** 上传过的图片内容，没有时为 null */
    byte[] uploaded(String path) {
        return uploads.get(path);
    }

    /** 测试用：收到的意见反馈（反馈内容、联系方式、用户 id） */
    List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private Object myCounts(Req r) {
        String id = str(user(r), "memberId");
        int coupons = 0;
        for (JsonObject rec : list(myCoupons, id)) {
            coupons += rec.get("usedStatus").getAsInt() == 0 ? 1 : 0;
        }
        return obj("couponNum", coupons, "storeNum", set(favShops, id).size(), "productNum", set(favProducts, id).size());
    }

    // ------------------------------------------------------------------ 目录

    private String img(Req r, String path) {
        return path.startsWith("http") ? path : r.base + path;
    }

    private JsonObject shopOf(JsonObject p) {
        return shops.get(str(p, "storeId"));
    }

    /** 列表里的一件商品：各列表实体（HomeSingleGood、HomeBaseProductBean 等）读的键都给上 */
    private JsonObject card(Req r, JsonObject p) {
        String image = img(r, p.getAsJsonArray("images").get(0).getAsString());
        JsonObject shop = shopOf(p);
        return obj("id", p.get("id").getAsInt(), "productId", p.get("id").getAsInt(),
                "productName", str(p, "productName"), "name", str(p, "productName"), "title", str(p, "productName"),
                "images", image, "image", image, "imgURL", image, "img", image, "icon", image,
                "price", p.get("price").getAsDouble(), "marketPrice", p.get("marketPrice").getAsDouble(),
                "mprice", p.get("marketPrice").getAsDouble(), "marketprice", p.get("marketPrice").getAsDouble(),
                "brandName", brandName(p), "sellCount", str(p, "sellCount"), "clickCount", str(p, "sellCount"),
                "activityLabel", new JsonArray(), "promotionLabel", 0, "bearFreight", 1, "isSupportReturn", 1,
                "storeId", shop.get("storeId").getAsInt(), "storeName", str(shop, "name"), "entCode", str(shop, "entCode"),
                "stock", stock(p), "upTime", str(p, "upTime"));
    }

    private String brandName(JsonObject p) {
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            if (str(b.getAsJsonObject(), "brandId").equals(str(p, "brandId"))) {
                return str(b.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private int stock(JsonObject p) {
        int n = 0;
        for (JsonElement k : p.getAsJsonArray("skus")) {
            n += k.getAsJsonObject().get("stock").getAsInt();
        }
        return n;
    }

    /** 分类及其下所有子分类的 id */
    private Set<String> categoryIds(JsonArray tree, String id, boolean inside, Set<String> into) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            boolean in = inside || str(c, "cateId").equals(id);
            if (in) {
                into.add(str(c, "cateId"));
            }
            if (c.has("children")) {
                categoryIds(c.getAsJsonArray("children"), id, in, into);
            }
        }
        return into;
    }

    /** 按分类（可空）、价格区间、排序过滤目录 */
    private List<JsonObject> catalogue(Req r, String categoryId) {
        Set<String> ids = categoryId.isEmpty() ? null
                : categoryIds(seed.getAsJsonArray("categories"), categoryId, false, new LinkedHashSet<String>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (ids != null && !ids.contains(str(p, "categoryId"))) {
                continue;
            }
            double price = p.get("price").getAsDouble();
            if (!r.get("priceMin").isEmpty() && price < Double.parseDouble(r.get("priceMin"))) {
                continue;
            }
            if (!r.get("priceMax").isEmpty() && Double.parseDouble(r.get("priceMax")) > 0 && price > Double.parseDouble(r.get("priceMax"))) {
                continue;
            }
            out.add(card(r, p));
        }
        sort(out, listSort(r));
        return out;
    }

    /** 排序（搜索结果页 ProductListSortComponent 的码）：1 销量，2 价格降，3 价格升，4 新品；其余保持目录顺序 */
    private static void sort(List<JsonObject> list, int sort) {
        if (sort == 1) {
            list.sort((a, b) -> Integer.parseInt("0" + str(b, "sellCount")) - Integer.parseInt("0" + str(a, "sellCount")));
        } else if (sort == 2 || sort == 3) {
            list.sort((a, b) -> (sort == 3 ? 1 : -1) * Double.compare(a.get("price").getAsDouble(), b.get("price").getAsDouble()));
        } else if (sort == 4) {
            list.sort((a, b) -> str(b, "upTime").compareTo(str(a, "upTime")));
        }
    }

    /** 商品列表页（SubTitleView 的 CommonConstant 码：1 价格升，2 价格降，3 销量，0 综合）的 sort 换成上面的码 */
    private static int listSort(Req r) {
        int sort = r.getInt("sort", 0);
        return sort == 1 ? 3 : sort == 2 ? 2 : sort == 3 ? 1 : 0;
    }

    /** 空的分页（MSFPageList 等的键） */
    private static JsonObject emptyPage(Req r) {
        return obj("currentPage", r.page(), "pageSize", r.pageSize(), "startRecord", 0, "totalPage", 0, "totalRecord", 0, "data", new JsonArray());
    }

    /** 一页：page 从 1 起 */
    private static JsonArray page(Req r, List<JsonObject> all) {
        JsonArray out = new JsonArray();
        int from = (r.page() - 1) * r.pageSize();
        for (int i = from; i < all.size() && i < from + r.pageSize(); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** 分类树：cateId 为空给一级分类（含子孙），否则给它的子分类 */
    private JsonArray categories(String cateId, String base) {
        JsonArray tree = seed.getAsJsonArray("categories");
        if (!cateId.isEmpty()) {
            JsonObject c = findCategory(tree, cateId);
            tree = c == null || !c.has("children") ? new JsonArray() : c.getAsJsonArray("children");
        }
        return categoryView(tree, base);
    }

    private JsonObject findCategory(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "cateId").equals(id)) {
                return c;
            }
            JsonObject f = c.has("children") ? findCategory(c.getAsJsonArray("children"), id) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private JsonArray categoryView(JsonArray tree, String base) {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = obj("cateId", str(c, "cateId"), "id", str(c, "cateId"), "name", str(c, "name"),
                    "image", base + "/img/cat-" + str(c, "cateId") + ".png", "sortValue", sort++, "flag", "0", "clientOp", 0);
            if (c.has("children")) {
                JsonArray children = categoryView(c.getAsJsonArray("children"), base);
                o.add("threeCategoryList", children);
                o.add("children", children);
            }
            out.add(o);
        }
        return out;
    }

    /** 首页顶部的分类标签 */
    private JsonArray tabs() {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", c.get("cateId").getAsInt(), "content", str(c, "name"), "relateType", 2,
                    "relateIds", str(c, "cateId"), "sort", sort++, "moduleId", 0, "specialValueType", 0, "image", "", "linkUrl", ""));
        }
        return out;
    }

    /**
     * CMS 页（种子 cmsPages）：按 id 取子页，按 type 1 取首页；模块的图片（values）带跳转类型和目标，商品组给商品。
     * 按类型取的推荐位（我的页 3、购物车 4、支付结果 5/6）只有首页的商品组。
     */
    private JsonObject homePage(Req r) {
        String type = r.get("type");
        JsonObject cms = null;
        for (JsonElement e : seed.getAsJsonArray("cmsPages")) {
            JsonObject p = e.getAsJsonObject();
            if (type.isEmpty() ? str(p, "id").equals(r.get("id")) : str(p, "type").equals("1")) {
                cms = p;
            }
        }
        if (cms == null) {
            throw new Fail("页面不存在");
        }
        JsonArray modules = new JsonArray();
        for (JsonElement e : cms.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!type.isEmpty() && !"1".equals(type) && m.get("type").getAsInt() != 5) {
                continue;
            }
            JsonObject o = obj("id", m.get("id").getAsInt(), "type", m.get("type").getAsInt(), "style", m.get("style").getAsInt(),
                    "sort", modules.size(), "name", str(m, "name"), "title", str(m, "name"));
            if (m.has("values")) {
                JsonArray values = new JsonArray();
                for (JsonElement v : m.getAsJsonArray("values")) {
                    JsonObject value = v.getAsJsonObject();
                    values.add(obj("id", value.get("id").getAsInt(), "name", str(value, "title"), "title", str(value, "title"),
                            "content", str(value, "title"), "image", r.base + "/img/cms-" + str(value, "id") + ".png",
                            "relateType", value.get("relateType").getAsInt(), "relateIds", str(value, "relateIds"),
                            "linkUrl", "", "moduleId", m.get("id").getAsInt(), "sort", values.size()));
                }
                o.add("values", values);
            }
            if (m.has("productIds")) {
                JsonArray goods = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("productIds")) {
                    JsonObject p = product(id.getAsString());
                    JsonObject c = card(r, p);
                    c.addProperty("price", str(p, "price"));
                    c.addProperty("marketPrice", str(p, "marketPrice"));
                    goods.add(c);
                }
                o.add("products", goods);
            }
            modules.add(o);
        }
        return obj("modules", modules, "id", str(cms, "id"), "type", r.get("type"));
    }

    /** CMS 模块或图片（按 id）所列的商品：图片的 relateIds 或商品组的 productIds；按商品列表页的筛选与排序 */
    private List<JsonObject> cmsProducts(Req r, String id) {
        for (JsonElement e : seed.getAsJsonArray("cmsPages")) {
            for (JsonElement me : e.getAsJsonObject().getAsJsonArray("modules")) {
                JsonObject m = me.getAsJsonObject();
                List<String> ids = new ArrayList<>();
                if (str(m, "id").equals(id) && m.has("productIds")) {
                    for (JsonElement p : m.getAsJsonArray("productIds")) {
                        ids.add(p.getAsString());
                    }
                }
                for (JsonElement v : m.has("values") ? m.getAsJsonArray("values") : new JsonArray()) {
                    if (str(v.getAsJsonObject(), "id").equals(id) && v.getAsJsonObject().get("relateType").getAsInt() == 4) {
                        ids.addAll(java.util.Arrays.asList(str(v.getAsJsonObject(), "relateIds").split(",")));
                    }
                }
                if (!ids.isEmpty()) {
                    Set<String> all = new LinkedHashSet<>(ids);
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject c : catalogue(r, "")) {
                        if (all.contains(str(c, "id"))) {
                            out.add(c);
                        }
                    }
                    return out;
                }
            }
        }
        throw new Fail("商品组不存在");
    }

    /** 自定义页（种子 customPages）：页头（名称、背景色、购物车按钮）和各模块，CustomListEntity 的键 */
    private Object customPage(Req r) {
        JsonObject page = null;
        for (JsonElement e : seed.getAsJsonArray("customPages")) {
            if (str(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                page = e.getAsJsonObject();
            }
        }
        if (page == null) {
            throw new Fail("页面不存在");
        }
        String uid = tokens.get(r.get("token"));
        JsonArray modules = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            String type = str(m, "type");
            JsonArray subs = new JsonArray();
            if (m.has("links")) {
                for (JsonElement l : m.getAsJsonArray("links")) {
                    JsonObject link = l.getAsJsonObject().deepCopy();
                    link.addProperty("imageUrl", r.base + "/img/custom-" + subs.size() + ".png");
                    link.addProperty("linkUrl", "");
                    subs.add(link);
                }
            }
            for (JsonElement id : m.has("productIds") ? m.getAsJsonArray("productIds") : new JsonArray()) {
                JsonObject p = product(id.getAsString());
                subs.add(obj("name", str(p, "productName"), "relateType", "4", "relateIds", str(p, "id"),
                        "productInfo", obj("id", str(p, "id"), "name", str(p, "productName"),
                                "images", img(r, p.getAsJsonArray("images").get(0).getAsString()), "price", str(p, "price"),
                                "marketPrice", str(p, "marketPrice"), "sellOut", stock(p) > 0 ? 2 : 1, "activityLabel", new JsonArray())));
            }
            for (JsonElement id : m.has("couponIds") ? m.getAsJsonArray("couponIds") : new JsonArray()) {
                subs.add(obj("name", str(coupons.get(id.getAsString()), "couponName"), "relateIds", id.getAsString(),
                        "status", couponStatus(coupons.get(id.getAsString()), uid),
                        "imageUrl", r.base + "/img/coupon-" + id.getAsString() + ".png", "imageWidth", "750", "imageHeight", "200"));
            }
            modules.add(obj("id", str(page, "id") + "-" + modules.size(), "type", type, "name", str(page, "name"),
                    "title", str(m, "title"), "showStyle", "bGoods".equals(type) ? "2" : "1", "textColor", "#333333",
                    "bgColor", "#FFFFFF", "bold", "bCaption".equals(type), "subEntry", subs));
        }
        return obj("base", obj("name", str(page, "name"), "type", "custom", "bgColor", str(page, "bgColor"), "action", new String[]{"1"}),
                "page", modules);
    }

    /** 券对该用户的状态（自定义页、店铺页的券模块）："0" 可领，"1" 已领，"2" 已领完 */
    private String couponStatus(JsonObject c, String uid) {
        for (JsonObject rec : uid == null ? new ArrayList<JsonObject>() : list(myCoupons, uid)) {
            if (str(rec, "couponId").equals(str(c, "couponId"))) {
                return "1";
            }
        }
        return c.get("total").getAsInt() > 0 ? "0" : "2";
    }

    /** 专区（精选、特色、新人专区、Banner 商品等共用种子 zones 表）：id 找不到时为空 */
    private JsonObject zoneOf(String id) {
        for (JsonElement e : seed.getAsJsonArray("zones")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("专区不存在");
    }

    private List<JsonObject> zone(Req r, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : zoneOf(id).getAsJsonArray("productIds")) {
            out.add(card(r, product(e.getAsString())));
        }
        sort(out, listSort(r));
        return out;
    }

    private JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) {
            throw new Fail("商品不存在或已下架");
        }
        return p;
    }

    private Object productDetail(Req r) {
        JsonObject p = product(r.get("productId"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            imgs.add(img(r, e.getAsString()));
        }
        JsonObject shop = shopOf(p);
        String uid = tokens.get(r.get("token"));
        List<JsonObject> cs = commentsOf(str(p, "id"));
        JsonObject o = card(r, p);
        o.add("imgs", imgs);
        o.addProperty("status", 1);
        o.addProperty("originalPrice", p.get("marketPrice").getAsDouble());
        o.addProperty("categoryId", p.get("categoryId").getAsInt());
        o.addProperty("brandId", p.get("brandId").getAsInt());
        o.addProperty("details", str(p, "details"));
        o.addProperty("productDetails", str(p, "details"));
        o.addProperty("detailUrl", "");
        o.addProperty("h5ShareUrl", shareUrl(r, str(p, "id")));
        o.addProperty("limitBuyNum", 0);
        o.addProperty("collected", uid != null && set(favProducts, uid).contains(str(p, "id")));
        o.addProperty("commentText", cs.isEmpty() ? "" : str(cs.get(0), "commentText"));
        o.addProperty("commentMemberName", cs.isEmpty() ? "" : str(cs.get(0), "commentMemberName"));
        o.add("storeVO", obj("storeId", shop.get("storeId").getAsInt(), "name", str(shop, "name"),
                "logoUrl", img(r, str(shop, "logoUrl")), "companyId", str(shop, "entCode"), "productCount", countOf(shop)));
        JsonArray cp = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (appliesTo(c, p)) {
                cp.add(couponView(c, uid));
            }
        }
        o.add("productCouponList", cp);
        if (groupAct(str(p, "id")) != null) {
            o.addProperty("activityType", 3);
        }
        return o;
    }

    /**
     * 扫码：种子 codes 表里的码对应商品（type 1，val 为商品 id）或店铺（type 2，val 为店铺编码），status 0；
     * 网址（含分享链接）status 2；其余 status 1“无法识别”。登录用户的扫码记入历史。
     */
    private Object scan(Req r) {
        String code = r.get("code").trim();
        String key = code.contains("/share/") ? code.substring(code.lastIndexOf('/') + 1) : code;
        JsonObject hit = seed.getAsJsonObject("codes").has(key) ? seed.getAsJsonObject("codes").getAsJsonObject(key) : null;
        JsonObject out;
        if (hit != null) {
            out = obj("status", 0, "type", hit.get("type").getAsInt(), "val", str(hit, "val"), "msg", "", "code", code, "codeType", str(hit, "type"));
        } else if (code.startsWith("http://") || code.startsWith("https://")) {
            out = obj("status", 2, "type", 0, "val", code, "msg", "", "code", code, "codeType", "url", "url", code);
        } else {
            out = obj("status", 1, "type", 0, "val", "", "msg", "无法识别的码", "code", code, "codeType", "");
        }
        String uid = tokens.get(r.get("token"));
        if (uid != null && hit != null) {
            boolean product = hit.get("type").getAsInt() == 1;
            JsonObject p = product ? products.get(str(hit, "val")) : null;
            JsonObject shop = product ? null : shopByEnt(str(hit, "val"));
            list(scans, uid).add(0, obj("date", now(), "name", product ? str(p, "productName") : str(shop, "name"),
                    "image", img(r, product ? p.getAsJsonArray("images").get(0).getAsString() : str(shop, "logoUrl")),
                    "type", hit.get("type").getAsInt(), "val", str(hit, "val")));
        }
        return out;
    }

    /** 商品的分享链接：SHARE_URL 接上 codes 表里指向它的码，扫这个链接的二维码又回到这件商品 */
    private String shareUrl(Req r, String productId) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("codes").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            if (c.get("type").getAsInt() == 1 && str(c, "val").equals(productId)) {
                return r.base + "/share/" + e.getKey();
            }
        }
        return r.base + "/share/";
    }

    /** 会员的店铺；不是会员时失败 */
    private JsonObject member(String uid, String entCode) {
        JsonObject shop = shopByEnt(entCode);
        if (!memberships.containsKey(uid) || !memberships.get(uid).containsKey(str(shop, "storeId"))) {
            throw new Fail("您还不是本店会员");
        }
        return shop;
    }

    /** 成长值：在该店已付款订单的金额（取整）之和 */
    private int growth(String uid, String storeId) {
        int n = 0;
        for (JsonObject o : orders) {
            int st = o.get("orderState").getAsInt();
            if (str(o, "userId").equals(uid) && str(o, "storeId").equals(storeId) && st != 12 && st != 3) {
                n += (int) o.get("orderAmount").getAsDouble();
            }
        }
        return n;
    }

    /** 等级：成长值 0–99 为 1，100–499 为 2，500 起为 3 */
    private static int level(int growth) {
        return growth < 100 ? 1 : growth < 500 ? 2 : 3;
    }

    private JsonObject shopByEnt(String entCode) {
        for (JsonObject s : shops.values()) {
            if (str(s, "entCode").equals(entCode) || str(s, "storeId").equals(entCode)) {
                return s;
            }
        }
        throw new Fail("店铺不存在");
    }

    /** 店铺首页（ShopInfo）：热卖为销量前几的商品，券为本店券，storeCollect 为是否已关注 */
    private Object shopHome(Req r) {
        JsonObject shop = shopByEnt(r.get("entCode"));
        String uid = tokens.get(r.get("token"));
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (str(p, "storeId").equals(str(shop, "storeId"))) {
                hot.add(card(r, p));
            }
        }
        sort(hot, 1);
        JsonArray hotList = new JsonArray();
        for (JsonObject c : hot) {
            hotList.add(obj("id", c.get("id").getAsInt(), "name", str(c, "productName"), "price", str(c, "price"),
                    "mprice", str(c, "marketPrice"), "images", str(c, "images"), "status", 1, "activity", false, "activityLabel", new JsonArray()));
        }
        JsonArray couponList = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (str(c, "storeId").equals(str(shop, "storeId"))) {
                couponList.add(couponView(c, uid));
            }
        }
        JsonObject o = storeObj(r, shop);
        o.addProperty("more", 0);
        o.addProperty("adImg", "");
        o.addProperty("backgroundImg", "");
        o.add("choiceList", new JsonArray());
        o.add("couponList", couponList);
        o.add("hotList", hotList);
        return o;
    }

    /** 店铺抬头（ShopInfoEntity / ShopInfo 共有的键）：是否已关注、会员卡 */
    private JsonObject storeObj(Req r, JsonObject shop) {
        String uid = tokens.get(r.get("token"));
        String storeId = str(shop, "storeId");
        boolean member = uid != null && memberships.containsKey(uid) && memberships.get(uid).containsKey(storeId);
        return obj("entCode", str(shop, "entCode"), "storeId", shop.get("storeId").getAsInt(), "name", str(shop, "name"),
                "logo", img(r, str(shop, "logoUrl")), "storeCollect", uid != null && set(favShops, uid).contains(storeId) ? 1 : 0,
                "isShowMembership", 1, "membership", obj("cardName", str(shop, "name") + "会员卡", "isMember", member ? 1 : 0,
                        "growthValue", String.valueOf(member ? growth(uid, storeId) : 0)));
    }

    /** 店铺分类（店铺页的分类页签）：本店商品所在的每个末级分类一项（bSort），subEntry 的 relateIds 为该类的商品 id */
    private JsonArray shopSorts(JsonObject shop) {
        Map<String, List<String>> byCategory = new LinkedHashMap<>();
        for (JsonObject p : products.values()) {
            if (str(p, "storeId").equals(str(shop, "storeId"))) {
                byCategory.computeIfAbsent(str(p, "categoryId"), k -> new ArrayList<String>()).add(str(p, "id"));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<String>> e : byCategory.entrySet()) {
            String name = str(findCategory(seed.getAsJsonArray("categories"), e.getKey()), "name");
            JsonArray sub = new JsonArray();
            sub.add(obj("name", name, "relateType", "4", "relateIds", String.join(",", e.getValue()), "showStyle", ""));
            out.add(obj("id", e.getKey(), "type", "bSort", "name", name, "showStyle", "", "subEntry", sub));
        }
        return out;
    }

    /** 店铺首页的模块：本店券（bCoupon，status 同自定义页）和热卖（bHotSell，商品由店铺页另取） */
    private JsonArray shopModules(Req r, JsonObject shop) {
        String uid = tokens.get(r.get("token"));
        JsonArray couponList = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (str(c, "storeId").equals(str(shop, "storeId"))) {
                JsonArray res = new JsonArray();
                res.add(obj("couponName", str(c, "couponName"), "couponValue", str(c, "couponValue"), "couponCondition", str(c, "condition"),
                        "effectiveStime", str(c, "effectiveStime"), "effectiveEtime", str(c, "effectiveEtime")));
                couponList.add(obj("name", str(c, "couponName"), "relateIds", str(c, "couponId"), "status", couponStatus(c, uid),
                        "showStyle", "", "res", res));
            }
        }
        JsonArray out = new JsonArray();
        if (couponList.size() > 0) {
            out.add(obj("id", "coupon", "type", "bCoupon", "name", "优惠券", "showStyle", "1", "subEntry", couponList));
        }
        out.add(obj("id", "hot", "type", "bHotSell", "name", "热卖", "showStyle", "", "subEntry", new JsonArray()));
        return out;
    }

    /** 店铺全部商品（ShopProductList），sort 同目录 */
    private Object shopProducts(Req r, JsonObject shop) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (str(p, "storeId").equals(str(shop, "storeId"))) {
                list.add(card(r, p));
            }
        }
        sort(list, listSort(r));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            out.add(obj("id", str(c, "id"), "name", str(c, "productName"), "image", str(c, "images"), "price", str(c, "price"),
                    "mprice", str(c, "marketPrice"), "activity", false, "activitySaleTagNO", 0, "activityLabel", new JsonArray()));
        }
        return page(r, out);
    }

    private int countOf(JsonObject shop) {
        int n = 0;
        for (JsonObject p : products.values()) {
            n += str(p, "storeId").equals(str(shop, "storeId")) ? 1 : 0;
        }
        return n;
    }

    /**
     * 规格：attrListVO 每个属性一个 JSON 串 {"属性名":"{\"规格值id\":\"规格值\"}"}，
     * 每个 SKU 的 attrInfo 是它各规格值 [{vid,nid,name,value}] 的 JSON 串（取自种子的 attrInfo "属性:值;属性:值"）
     */
    private Object productSkus(Req r) {
        JsonObject p = product(r.get("productId"));
        JsonArray attrs = p.getAsJsonArray("attrs");
        List<Map<String, String>> valueIds = new ArrayList<>();
        for (int a = 0; a < attrs.size(); a++) {
            valueIds.add(new LinkedHashMap<>());
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.addProperty("img", img(r, sku.has("img") ? str(sku, "img") : p.getAsJsonArray("images").get(0).getAsString()));
            sku.addProperty("originalPrice", p.get("marketPrice").getAsDouble());
            JsonArray spec = new JsonArray();
            for (String pair : str(sku, "attrInfo").split(";")) {
                String[] nv = pair.split(":", 2);
                for (int a = 0; a < attrs.size(); a++) {
                    if (nv.length == 2 && attrs.get(a).getAsString().equals(nv[0])) {
                        Map<String, String> ids = valueIds.get(a);
                        String vid = ids.get(nv[1]);
                        if (vid == null) {
                            vid = String.valueOf(100 * (a + 1) + ids.size() + 1);
                            ids.put(nv[1], vid);
                        }
                        spec.add(obj("vid", vid, "nid", String.valueOf(a + 1), "name", nv[0], "value", nv[1], "seq", a));
                    }
                }
            }
            JsonObject flash = flashOf(str(sku, "id"), false);
            if (flash != null) {
                sku.add("saleInfoVO", flashView(flash, sku));
            }
            // 拼团商品从 SKU 自己的库存里卖
            if (groupAct(str(p, "id")) != null) {
                sku.addProperty("activityStock", sku.get("stock").getAsInt());
            }
            // 应用把 attrInfo 当作规格值列表读(ProductModule.parseSkuInfo)
            sku.addProperty("attrInfo", spec.toString());
            list.add(sku);
        }
        JsonArray attrList = new JsonArray();
        for (int a = 0; a < attrs.size(); a++) {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, String> v : valueIds.get(a).entrySet()) {
                values.addProperty(v.getValue(), v.getKey());
            }
            JsonObject attr = new JsonObject();
            attr.addProperty(attrs.get(a).getAsString(), values.toString());
            attrList.add(attr.toString());
        }
        return obj("totalStock", stock(p), "attrListVO", attrList, "skuListVO", list);
    }

    private Object similar(Req r) {
        JsonObject p = product(r.get("productId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : products.values()) {
            if (o != p && str(o, "categoryId").equals(str(p, "categoryId"))) {
                out.add(card(r, o));
            }
        }
        return page(r, out);
    }

    private Object byIds(Req r, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (products.containsKey(id.trim())) {
                out.add(card(r, products.get(id.trim())));
            }
        }
        return out;
    }

    private JsonArray hotWords() {
        JsonArray out = new JsonArray();
        int i = 1;
        for (JsonElement w : seed.getAsJsonArray("hotWords")) {
            JsonObject word = w.getAsJsonObject();
            out.add(obj("id", i++, "keyword", str(word, "keyword"), "relationType", str(word, "relationType"), "relationUrl", "",
                    "resourceId", str(word, "resourceId")));
        }
        return out;
    }

    private Object suggest(Req r) {
        JsonArray out = new JsonArray();
        String kw = r.get("keyword");
        for (JsonObject p : products.values()) {
            if (!kw.isEmpty() && str(p, "productName").contains(kw)) {
                out.add(str(p, "productName"));
            }
        }
        return out;
    }

    /** 搜索结果里的一件商品：ProductItem 的键（images 为图片对象列表） */
    private JsonObject searchItem(Req r, JsonObject p) {
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            images.add(obj("type", 0, "url", img(r, e.getAsString())));
        }
        JsonObject shop = shopOf(p);
        return obj("id", str(p, "id"), "entityId", str(p, "id"), "clientOp", "3", "url", shareUrl(r, str(p, "id")),
                "name", str(p, "productName"), "title", str(p, "productName"),
                "image", img(r, p.getAsJsonArray("images").get(0).getAsString()), "images", images,
                "price", str(p, "price"), "mprice", str(p, "marketPrice"), "originalPrice", p.get("marketPrice").getAsDouble(),
                "entId", str(shop, "entCode"), "stock", String.valueOf(stock(p)), "isUp", "1", "activityLabel", new JsonArray(),
                "entView", obj("shopName", str(shop, "name"), "image", img(r, str(shop, "logoUrl"))));
    }

    /** 搜索：商品名、品牌、店铺名含关键字；type 2 搜店铺（每店带几件商品），其余搜商品（entCode 限定店内） */
    private Object search(Req r) {
        // 应用在请求前已把关键字 URL 编码一次(SearchGoodsResultActivity)
        String kw = java.net.URLDecoder.decode(r.get("keyword"), java.nio.charset.StandardCharsets.UTF_8).trim();
        String entCode = r.get("entCode");
        List<JsonObject> out = new ArrayList<>();
        if ("2".equals(r.get("type"))) {
            for (JsonObject s : shops.values()) {
                JsonArray some = new JsonArray();
                boolean hit = str(s, "name").contains(kw);
                for (JsonObject p : products.values()) {
                    if (str(p, "storeId").equals(str(s, "storeId")) && some.size() < 3) {
                        some.add(searchItem(r, p));
                    }
                    hit |= str(p, "storeId").equals(str(s, "storeId")) && str(p, "productName").contains(kw);
                }
                if (hit) {
                    out.add(obj("entId", str(s, "entCode"), "storeId", str(s, "storeId"), "name", str(s, "name"),
                            "image", img(r, str(s, "logoUrl")), "productList", some));
                }
            }
        } else {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : products.values()) {
                JsonObject s = shopOf(p);
                if ((str(p, "productName").contains(kw) || brandName(p).contains(kw) || str(s, "name").contains(kw))
                        && (entCode.isEmpty() || entCode.equals(str(s, "entCode")))) {
                    found.add(card(r, p));
                }
            }
            sort(found, r.getInt("sort", 0));
            for (JsonObject c : found) {
                out.add(searchItem(r, products.get(str(c, "id"))));
            }
        }
        return obj("items", page(r, out), "totalSize", out.size());
    }

    // ------------------------------------------------------------------ 购物车

    private LinkedHashMap<String, Integer> cart(JsonObject u) {
        return carts.computeIfAbsent(str(u, "memberId"), k -> new LinkedHashMap<String, Integer>());
    }

    private JsonObject sku(String goodsId) {
        JsonObject sku = skus.get(goodsId);
        if (sku == null) {
            throw new Fail("商品规格不存在");
        }
        return sku;
    }

    private Object cartAdd(Req r) {
        LinkedHashMap<String, Integer> cart = cart(user(r));
        JsonObject sku = sku(r.get("goodsId"));
        int quantity = Math.max(1, r.getInt("quantity", 1));
        int total = quantity + (cart.containsKey(str(sku, "id")) ? cart.get(str(sku, "id")) : 0);
        if (total > sku.get("stock").getAsInt()) {
            throw new Fail("库存不足");
        }
        cart.put(str(sku, "id"), total);
        return cart.size();
    }

    private Object cartUpdate(Req r) {
        LinkedHashMap<String, Integer> cart = cart(user(r));
        String goodsId = r.get("goodsId");
        int quantity = r.getInt("quantity", 0);
        if (!cart.containsKey(goodsId)) {
            throw new Fail("购物车里没有这件商品");
        }
        if (quantity < 1) {
            throw new Fail("数量至少为 1");
        }
        if (quantity > sku(goodsId).get("stock").getAsInt()) {
            throw new Fail("库存不足");
        }
        cart.put(goodsId, quantity);
        return null;
    }

    private Object cartDelete(Req r) {
        LinkedHashMap<String, Integer> cart = cart(user(r));
        for (String id : r.get("goodsIds").split(",")) {
            cart.remove(id.trim());
        }
        return null;
    }

    private int cartCount(JsonObject u) {
        int n = 0;
        for (int q : cart(u).values()) {
            n += q;
        }
        return n;
    }

    /** 购物车按店铺分组：ShopcartModule.parseCarStores 读的键；status 0 有效，2 库存不足 */
    private Object cartList(Req r) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : cart(user(r)).entrySet()) {
            JsonObject sku = sku(e.getKey());
            JsonObject p = products.get(str(sku, "productId"));
            JsonObject shop = shopOf(p);
            JsonObject store = stores.get(str(shop, "storeId"));
            if (store == null) {
                store = obj("entId", str(shop, "entCode"), "storeId", str(shop, "storeId"), "shopName", str(shop, "name"),
                        "shopIndexURL", "", "storeState", 0, "amountCondition", 0, "productList", new JsonArray());
                stores.put(str(shop, "storeId"), store);
            }
            int stock = sku.get("stock").getAsInt();
            store.getAsJsonArray("productList").add(obj("productId", p.get("id").getAsInt(), "productName", str(p, "productName"),
                    "imgURL", img(r, p.getAsJsonArray("images").get(0).getAsString()), "status", stock >= e.getValue() ? 0 : 2,
                    "goodsId", sku.get("id").getAsInt(), "price", sku.get("price").getAsDouble(), "skuName", str(sku, "name"),
                    "stock", stock, "quantity", e.getValue(), "originalPrice", str(p, "marketPrice"), "buyQuota", 0, "platform", 0));
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : stores.values()) {
            out.add(s);
        }
        return out;
    }

    // ------------------------------------------------------------------ 结算与订单

    /**
     * 结算：goodsIds 是购物车里的 SKU id（逗号分隔），带 quantity 时是“立即购买”的一个 SKU。
     * 按店铺分单，满额减的券按 couponIds 用上，运费满 99 免、否则每单 8 元。记下结果供下单。
     */
    private Object settle(Req r) {
        JsonObject u = user(r);
        String uid = str(u, "memberId");
        Map<String, Integer> chosen = new LinkedHashMap<>();
        boolean fromCart = r.get("quantity").isEmpty();
        for (String id : r.get("goodsIds").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            Integer quantity = fromCart ? cart(u).get(id) : Integer.valueOf(Math.max(1, r.getInt("quantity", 1)));
            if (quantity == null) {
                throw new Fail("购物车里没有所选商品");
            }
            sku(id);
            chosen.put(id, quantity);
        }
        if (chosen.isEmpty()) {
            throw new Fail("请选择要结算的商品");
        }
        // 拼团（fightGroupsType 1 开团、2 参团）按活动价，砍价（actType 4）按砍到的节点价
        boolean group = "1".equals(r.get("fightGroupsType")) || "2".equals(r.get("fightGroupsType"));
        if (group) {
            checkGroupSettle(r, uid, chosen);
        }
        double bargainPrice = "4".equals(r.get("actType")) ? bargainSettlePrice(r, uid, chosen) : -1;
        JsonArray flashSkus = new JsonArray();
        Map<String, JsonObject> byShop = new LinkedHashMap<>();
        double productTotal = 0;
        for (Map.Entry<String, Integer> e : chosen.entrySet()) {
            JsonObject sku = sku(e.getKey());
            if (e.getValue() > sku.get("stock").getAsInt()) {
                throw new Fail("库存不足：" + str(products.get(str(sku, "productId")), "productName"));
            }
            JsonObject p = products.get(str(sku, "productId"));
            JsonObject shop = shopOf(p);
            JsonObject o = byShop.get(str(shop, "storeId"));
            if (o == null) {
                o = obj("id", str(shop, "storeId"), "storeId", shop.get("storeId").getAsLong(), "storeName", str(shop, "name"),
                        "entCode", str(shop, "entCode"), "count", 0, "skuTotalAmount", 0.0, "freight", 0.0,
                        "sendMethod", 2, "remark", "", "promotion", "", "orderItems", new JsonArray());
                byShop.put(str(shop, "storeId"), o);
            }
            // 抢购中的 SKU：不超过限购数，活动库存够时按活动价
            JsonObject flash = group || bargainPrice >= 0 ? null : flashOf(str(sku, "id"), true);
            if (flash != null && e.getValue() > flash.get("buyQuota").getAsInt()) {
                throw new Fail("限购" + flash.get("buyQuota").getAsInt() + "件");
            }
            boolean flashPrice = flash != null && flash.get("activityStock").getAsInt() >= e.getValue();
            if (flashPrice) {
                flashSkus.add(str(sku, "id"));
            }
            double unit = bargainPrice >= 0 ? bargainPrice : group ? groupAct(str(p, "id")).get("activityPrice").getAsDouble()
                    : flashPrice ? flash.get("activityPrice").getAsDouble() : sku.get("price").getAsDouble();
            double amount = round(unit * e.getValue());
            o.getAsJsonArray("orderItems").add(obj("goodsId", str(sku, "id"), "productId", str(p, "id"),
                    "name", str(p, "productName"), "image", img(r, p.getAsJsonArray("images").get(0).getAsString()),
                    "price", unit, "quantity", e.getValue(), "skuName", str(sku, "name"),
                    "activityLabel", new JsonArray(), "amount", amount));
            o.addProperty("count", o.get("count").getAsInt() + e.getValue());
            o.addProperty("skuTotalAmount", round(o.get("skuTotalAmount").getAsDouble() + amount));
            productTotal += amount;
        }
        double freightTotal = 0;
        for (JsonObject o : byShop.values()) {
            double f = o.get("skuTotalAmount").getAsDouble() >= 99 ? 0 : 8;
            o.addProperty("freight", f);
            freightTotal += f;
        }
        // 可用的券：已领、未用、达到门槛；所选的券必须可用
        JsonArray avail = new JsonArray();
        double couponAmount = 0;
        List<String> picked = new ArrayList<>();
        for (String c : r.get("couponIds").split(",")) {
            if (!c.trim().isEmpty()) {
                picked.add(c.trim());
            }
        }
        for (JsonObject rec : list(myCoupons, uid)) {
            JsonObject c = coupons.get(str(rec, "couponId"));
            double base = 0;
            for (JsonObject o : byShop.values()) {
                base += c.get("storeId").getAsInt() == 0 || str(c, "storeId").equals(str(o, "id")) ? o.get("skuTotalAmount").getAsDouble() : 0;
            }
            if (rec.get("usedStatus").getAsInt() == 0 && base > 0 && base >= c.get("condition").getAsDouble()) {
                avail.add(rec);
                if (picked.remove(str(rec, "id")) || picked.remove(str(rec, "couponId"))) {
                    couponAmount += c.get("couponValue").getAsDouble();
                }
            }
        }
        if (!picked.isEmpty()) {
            throw new Fail("所选优惠券不可用");
        }
        JsonObject addr = null;
        for (JsonObject a : addressList(u)) {
            if (a.get("id").getAsString().equals(r.get("addrId")) || (addr == null && "1".equals(str(a, "isDefault")))) {
                addr = a;
            }
        }
        JsonArray orderList = new JsonArray();
        for (JsonObject o : byShop.values()) {
            orderList.add(o);
        }
        double total = round(Math.max(0, productTotal - couponAmount) + freightTotal);
        JsonObject s = obj("address", addr, "orders", orderList, "availCoupons", avail, "productTotalAmount", round(productTotal),
                "isFromShopcart", fromCart ? 1 : 0, "preferentialAmount", round(couponAmount), "couponAmount", round(couponAmount),
                "freightAmount", freightTotal, "totalAmount", total, "totalTaxrateAmount", 0, "checkRealName", true, "platform", 0);
        JsonObject kept = s.deepCopy();
        kept.add("chosen", ShopServer.GSON.toJsonTree(chosen));
        kept.addProperty("couponIds", r.get("couponIds"));
        for (String key : new String[]{"fightGroupsType", "userFightGroupsId", "bargainOrderId"}) {
            kept.addProperty(key, group || bargainPrice >= 0 ? r.get(key) : "");
        }
        kept.add("flashSkus", flashSkus);
        settles.put(uid, kept);
        return s;
    }

    /** 下单：用最近一次结算；每个店铺一张订单，同一支付号，扣库存，从购物车移除，用掉券。data 为支付号（PaymentActivity 的 orderpid） */
    private Object createOrder(Req r) {
        JsonObject u = user(r);
        String uid = str(u, "memberId");
        JsonObject s = settles.remove(uid);
        if (s == null) {
            throw new Fail("请先结算");
        }
        if (!s.has("address") || s.get("address").isJsonNull()) {
            throw new Fail("请选择收货地址");
        }
        JsonObject addr = s.getAsJsonObject("address");
        JsonObject chosen = s.getAsJsonObject("chosen");
        for (Map.Entry<String, JsonElement> e : chosen.entrySet()) {
            if (e.getValue().getAsInt() > sku(e.getKey()).get("stock").getAsInt()) {
                throw new Fail("库存不足");
            }
        }
        for (JsonElement id : s.getAsJsonArray("flashSkus")) {
            JsonObject flash = flashOf(id.getAsString(), true);
            int left = flash == null ? -1 : flash.get("activityStock").getAsInt() - chosen.get(id.getAsString()).getAsInt();
            if (left < 0) {
                throw new Fail("抢购已结束或活动库存不足，请重新结算");
            }
            flash.addProperty("activityStock", left);
        }
        JsonObject remarks = new JsonObject();
        try {
            remarks = new JsonParser().parse(r.get("remark").isEmpty() ? "{}" : r.get("remark")).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // 备注不是 JSON：忽略
        }
        String payNo = "P" + System.currentTimeMillis() + (nextId++);
        double couponLeft = s.get("couponAmount").getAsDouble();
        for (JsonElement e : s.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            String code = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
            double items = o.get("skuTotalAmount").getAsDouble();
            double discount = Math.min(items, couponLeft);
            couponLeft -= discount;
            double amount = round(items - discount + o.get("freight").getAsDouble());
            JsonArray orderItems = new JsonArray();
            for (JsonElement it : o.getAsJsonArray("orderItems")) {
                JsonObject item = it.getAsJsonObject();
                JsonObject sku = sku(str(item, "goodsId"));
                sku.addProperty("stock", sku.get("stock").getAsInt() - item.get("quantity").getAsInt());
                cart(u).remove(str(item, "goodsId"));
                orderItems.add(obj("orderitemId", String.valueOf(nextId++), "orderId", code, "goodsId", sku.get("id").getAsInt(),
                        "productId", str(item, "productId"), "productName", str(item, "name"), "productImages", str(item, "image"),
                        "productSku", str(item, "skuName"), "unitPrice", Double.parseDouble(str(item, "price")), "orgPrice", Double.parseDouble(str(item, "price")),
                        "quantity", item.get("quantity").getAsInt(), "amount", item.get("amount").getAsDouble(),
                        "status", 0, "commentStatus", 0, "refundStatus", 0, "activityLabel", new JsonArray()));
            }
            JsonObject order = obj("orderCode", code, "orderId", code, "id", nextId++, "payNo", payNo, "userId", uid,
                    "storeId", str(o, "id"), "storeNm", str(o, "storeName"), "entCode", str(o, "entCode"),
                    "orderAmount", amount, "amount", amount, "freight", o.get("freight").getAsDouble(), "discountAmount", round(discount),
                    "couponAmount", round(discount), "orderDate", now(), "orderState", 12,
                    "shUser", str(addr, "linkman"), "shPhone", str(addr, "mobile"),
                    "shAddress", str(addr, "province") + str(addr, "city") + str(addr, "area") + str(addr, "address"),
                    "remarks", remarks.has(str(o, "id")) ? remarks.get(str(o, "id")).getAsString() : "",
                    "receiptType", r.get("receiptType"), "receiptName", r.get("receiptName"),
                    "orderItems", orderItems, "trace", new JsonArray());
            for (String key : new String[]{"fightGroupsType", "userFightGroupsId"}) {
                if (!str(s, key).isEmpty()) {
                    order.addProperty(key, str(s, key));
                }
            }
            orders.add(order);
            notify(order, "订单已提交", "订单 " + code + " 待付款，金额 ¥" + amount);
        }
        if (!str(s, "bargainOrderId").isEmpty()) {
            bargainOrders.get(str(s, "bargainOrderId")).addProperty("status", 1);
        }
        for (String c : s.get("couponIds").getAsString().split(",")) {
            for (JsonObject rec : list(myCoupons, uid)) {
                if (!c.trim().isEmpty() && (str(rec, "id").equals(c.trim()) || str(rec, "couponId").equals(c.trim()))) {
                    rec.addProperty("usedStatus", 1);
                }
            }
        }
        return payNo;
    }

    private static final String[] STATE_NAMES = {"", "", "", "已取消", "", "", "", "", "待收货", "已完成", "", "待发货", "待付款"};

    private static String stateName(int s) {
        return s < STATE_NAMES.length ? STATE_NAMES[s] : "已关闭";
    }

    private JsonObject order(Req r, String code) {
        String uid = str(user(r), "memberId");
        for (JsonObject o : orders) {
            if ((str(o, "orderCode").equals(code) || str(o, "payNo").equals(code)) && str(o, "userId").equals(uid)) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        int state = o.get("orderState").getAsInt();
        v.addProperty("orderStateDesc", stateName(state));
        v.addProperty("orderStateTag", stateName(state));
        v.addProperty("productQuantity", quantityOf(o));
        v.addProperty("ifLogisticsNo", o.has("logisticsNo"));
        v.remove("trace");
        return v;
    }

    private static int quantityOf(JsonObject o) {
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            n += e.getAsJsonObject().get("quantity").getAsInt();
        }
        return n;
    }

    /** 订单列表：type 0 全部，1 待付款，2 待发货，3 待收货，4 待评价 */
    private Object orderList(Req r) {
        String uid = str(user(r), "memberId");
        int type = r.getInt("type", 0);
        int[] want = {0, 12, 11, 8, 9};
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            int state = o.get("orderState").getAsInt();
            if (str(o, "userId").equals(uid) && (type <= 0 || type >= want.length || state == want[type])) {
                mine.add(orderView(o));
            }
        }
        return obj("totalRecord", mine.size(), "data", page(r, mine));
    }

    /** 个人中心角标（InfoItem）：待付款、待发货、待收货（overCount）、待评价、退款中、全部、购物车件数 */
    private Object orderCounts(Req r) {
        JsonObject u = user(r);
        String uid = str(u, "memberId");
        int[] n = new int[5];
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(uid)) {
                int s = o.get("orderState").getAsInt();
                n[0] += s == 12 ? 1 : 0;
                n[1] += s == 11 ? 1 : 0;
                n[2] += s == 8 ? 1 : 0;
                n[3] += s == 9 && hasUncommented(o) ? 1 : 0;
                n[4]++;
            }
        }
        int refunding = 0;
        for (JsonObject f : refunds) {
            refunding += str(f, "memberId").equals(uid) && f.get("status").getAsInt() == 0 ? 1 : 0;
        }
        return obj("payCount", "" + n[0], "sendCount", "" + n[1], "overCount", "" + n[2], "commentCount", "" + n[3],
                "allCount", "" + n[4], "refundCount", "" + refunding, "messageCount", 0, "shopCarNum", "" + cartCount(u));
    }

    private static boolean hasUncommented(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            if (e.getAsJsonObject().get("commentStatus").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    private Object orderDetail(JsonObject o) {
        JsonObject v = orderView(o);
        int state = o.get("orderState").getAsInt();
        v.add("orderItem", o.get("orderItems"));
        v.addProperty("state", String.valueOf(state));
        v.addProperty("linkman", str(o, "shUser"));
        v.addProperty("phone", str(o, "shPhone"));
        v.addProperty("address", str(o, "shAddress"));
        v.addProperty("entId", str(o, "entCode"));
        v.addProperty("entName", str(o, "storeNm"));
        v.addProperty("shopId", str(o, "storeId"));
        v.addProperty("count", quantityOf(o));
        v.addProperty("amountFormat", o.get("orderAmount").getAsDouble());
        v.addProperty("realPayAmount", state == 12 || state == 3 ? 0 : o.get("orderAmount").getAsDouble());
        v.addProperty("payStatus", state == 12 || state == 3 ? 0 : 1);
        v.addProperty("canRefundAll", state == 11 ? 1 : 0);
        return v;
    }

    /** 改订单状态：from → to，否则按 message 失败 */
    private Object changeState(Req r, int from, int to, String message) {
        JsonObject o = order(r, r.vars[0]);
        if (o.get("orderState").getAsInt() != from) {
            throw new Fail(message);
        }
        o.addProperty("orderState", to);
        if (to == 3) {
            o.addProperty("cancelReason", r.get("reason"));
            for (JsonElement e : o.getAsJsonArray("orderItems")) {
                JsonObject sku = sku(str(e.getAsJsonObject(), "goodsId"));
                sku.addProperty("stock", sku.get("stock").getAsInt() + e.getAsJsonObject().get("quantity").getAsInt());
            }
        }
        return null;
    }

    private Object deleteOrder(Req r) {
        JsonObject o = order(r, r.get("orderCode"));
        int s = o.get("orderState").getAsInt();
        if (s != 3 && s != 9 && s != 18) {
            throw new Fail("该订单不能删除");
        }
        orders.remove(o);
        return null;
    }

    /** 同一支付号（pid）或一个订单号下的订单 */
    private List<JsonObject> payOrders(Req r) {
        String uid = str(user(r), "memberId");
        boolean merged = r.get("orderCode").isEmpty();
        String key = merged ? r.get("pid") : r.get("orderCode");
        String keyOf = merged ? "payNo" : "orderCode";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(uid) && str(o, keyOf).equals(key)) {
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new Fail("订单不存在");
        }
        return out;
    }

    /** 支付信息（BusDataInfo）：金额为待付款订单之和；已付或已取消的订单不能再付 */
    private Object payInfo(Req r) {
        List<JsonObject> list = payOrders(r);
        double total = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject o : list) {
            int state = o.get("orderState").getAsInt();
            if (state == 12) {
                total += o.get("orderAmount").getAsDouble();
            }
            rows.add(obj("orderCode", str(o, "orderCode"), "orderId", str(o, "orderId"), "orderDate", str(o, "orderDate"),
                    "orderAmount", str(o, "orderAmount"), "orderState", String.valueOf(state)));
        }
        if (total == 0) {
            throw new Fail("订单已支付或已取消");
        }
        return obj("isMerge", r.get("orderCode").isEmpty() ? 1 : 0, "pid", str(list.get(0), "payNo"),
                "orderCode", str(list.get(0), "orderCode"), "orderSumAmount", String.valueOf(round(total)), "orders", rows,
                "platform", 0, "installments", new JsonArray(), "minInstallmentAmount", "0",
                "alipayAvailable", 1, "wxpayAvailable", 1, "ylzfAvailable", 1, "ccblkAvailable", 1, "walletAvailable", 1,
                "stagingAvailable", 0, "cardlessStagingAvailable", 0, "wxzfAvailable", 1, "ccbPayInfo1", "", "ccbPayInfo2", "");
    }

    /** 要付的订单（同一支付号或一个订单号）里待付款的；没有就不能付 */
    private List<JsonObject> unpaidToPay(Req r) {
        if (r.get("payCode").isEmpty()) {
            throw new Fail("请选择支付方式");
        }
        List<JsonObject> unpaid = new ArrayList<>();
        for (JsonObject o : payOrders(r)) {
            if (o.get("orderState").getAsInt() == 12) {
                unpaid.add(o);
            }
        }
        if (unpaid.isEmpty()) {
            throw new Fail("订单已支付或已取消");
        }
        return unpaid;
    }

    private static double payAmountOf(List<JsonObject> list) {
        double total = 0;
        for (JsonObject o : list) {
            total += o.get("orderAmount").getAsDouble();
        }
        return round(total);
    }

    private static String payNamesOf(List<JsonObject> list) {
        StringBuilder names = new StringBuilder();
        for (JsonObject o : list) {
            for (JsonElement e : o.getAsJsonArray("orderItems")) {
                names.append(names.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "productName"));
            }
        }
        return names.toString();
    }

    /**
     * 备好银行/银联通道的支付参数（SaveToPayInfo.BusDataBean，交给支付 SDK）：商户取种子 payMerchant，
     * orderId 为所付的支付号或订单号（之后按它查支付状态），金额为其中待付款订单之和。订单仍是待付款，付没付只看查询。
     */
    private Object savePayInfo(Req r) {
        List<JsonObject> list = unpaidToPay(r);
        JsonObject m = seed.getAsJsonObject("payMerchant");
        String orderId = r.get("orderCode").isEmpty() ? str(list.get(0), "payNo") : str(list.get(0), "orderCode");
        return obj("orderId", orderId, "posid", str(m, "posid"), "branchId", str(m, "branchId"), "merchantId", str(m, "merchantId"),
                "type", "1", "payment", String.format("%.2f", payAmountOf(list)), "curCode", "01", "txCode", "520100",
                "remark1", r.get("payCode"), "remark2", r.get("orderFrom"), "fzinfo1", "", "fzinfo2", "", "gateWay", "",
                "installnum", r.getInt("installments", 0), "pub", str(m, "pub"), "proInfo", payNamesOf(list), "timeout", "");
    }

    /**
     * 备好第三方支付的参数（OverSeaPayInfo）：支付宝（010000000000022）的 orderString 交给支付宝 SDK；
     * orderSn 为所付的支付号或订单号（之后按它查支付状态）。签名只是本替代品对参数的摘要，没有真的支付宝密钥。
     * 微信直连（010000000000024）只用于 platform 1，而 orderPayInfo 答 platform 0，所以不在这里。
     */
    private Object saveThirdPartyPayInfo(Req r) {
        List<JsonObject> list = unpaidToPay(r);
        JsonObject m = seed.getAsJsonObject("payMerchant");
        String orderSn = r.get("orderCode").isEmpty() ? str(list.get(0), "payNo") : str(list.get(0), "orderCode");
        String amount = String.format("%.2f", payAmountOf(list));
        if ("010000000000022".equals(r.get("payCode"))) {
            JsonObject biz = obj("out_trade_no", orderSn, "total_amount", amount, "subject", payNamesOf(list), "product_code", "QUICK_MSECURITY_PAY");
            String content = "app_id=" + str(m, "alipayAppId") + "&biz_content=" + payUrlEncode(biz.toString()) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + payUrlEncode(now()) + "&version=1.0";
            return obj("orderSn", orderSn, "orderString", content + "&sign=" + payUrlEncode(paySign(content)));
        }
        throw new Fail("不支持的支付方式");
    }

    private static String payUrlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String paySign(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 查支付状态（orderSn 为订单号或支付号）：status 1 已付款，0 未付款（只有测试调用 markPaid 能改） */
    private Object payStatus(Req r) {
        String uid = str(user(r), "memberId");
        String sn = r.get("orderSn").isEmpty() ? r.get("orderCode") : r.get("orderSn");
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(uid) && (str(o, "orderCode").equals(sn) || str(o, "payNo").equals(sn))) {
                int state = o.get("orderState").getAsInt();
                return obj("status", state != 12 && state != 3 ? 1 : 0);
            }
        }
        throw new Fail("订单不存在");
    }

    void markPaid(String code) {
        for (JsonObject o : orders) {
            if ((str(o, "orderCode").equals(code) || str(o, "payNo").equals(code)) && o.get("orderState").getAsInt() == 12) {
                o.addProperty("orderState", 11);
                if (o.has("fightGroupsType")) {
                    joinGroup(o);
                }
                o.getAsJsonArray("trace").add(obj("time", now(), "context", "订单已付款，等待商家发货", "status", "已付款"));
                notify(o, "订单已付款", "订单 " + str(o, "orderCode") + " 已付款，等待商家发货");
            }
        }
    }

    /** 发货（测试或种子之外没有商家端，由测试调用）：待发货 → 待收货，给物流单号 */
    void ship(String code) {
        for (JsonObject o : orders) {
            if (str(o, "orderCode").equals(code) && o.get("orderState").getAsInt() == 11) {
                o.addProperty("orderState", 8);
                o.addProperty("logisticsNo", "YT" + (nextId++));
                o.getAsJsonArray("trace").add(obj("time", now(), "context", "商家已发货", "status", "已发货"));
                notify(o, "订单已发货", "订单 " + str(o, "orderCode") + " 已发货，运单号 " + str(o, "logisticsNo"));
            }
        }
    }

    private Object trace(Req r) {
        JsonObject o = order(r, r.get("orderCode"));
        return traceView(str(o, "logisticsNo"), o.has("logisticsNo") ? "圆通速递" : "", o.getAsJsonArray("trace"));
    }

    /** 物流轨迹（ExpressTrace）：新的在前 */
    private static JsonObject traceView(String no, String company, JsonArray trace) {
        JsonArray data = new JsonArray();
        for (int i = trace.size() - 1; i >= 0; i--) {
            JsonObject entry = trace.get(i).getAsJsonObject();
            data.add(obj("time", str(entry, "time"), "ftime", str(entry, "time"), "context", str(entry, "context")));
        }
        return obj("nu", no, "name", company, "com", company, "state", no.isEmpty() ? "0" : "1", "status", "200",
                "ischeck", "0", "condition", "", "message", "ok", "imageUrl", "", "address", "", "phone", "", "data", data);
    }

    // ------------------------------------------------------------------ 地址

    private List<JsonObject> addressList(JsonObject u) {
        return list(addresses, str(u, "memberId"));
    }

    private JsonObject address(Req r) {
        String id = r.get("addrId").isEmpty() ? r.get("id") : r.get("addrId");
        for (JsonObject a : addressList(user(r))) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    private void makeDefault(JsonObject u, JsonObject a) {
        for (JsonObject x : addressList(u)) {
            x.addProperty("isDefault", x == a ? "1" : "0");
        }
    }

    /** 新增或修改地址：收货人、手机号、详细地址必填；第一个地址或 isDefault=1 设为默认 */
    private Object saveAddress(Req r, JsonObject a) {
        JsonObject u = user(r);
        if (r.get("linkman").trim().isEmpty() || !r.get("mobile").matches("1\\d{10}") || r.get("address").trim().isEmpty()) {
            throw new Fail("请填写收货人、正确的手机号和详细地址");
        }
        if (a == null) {
            String id = String.valueOf(nextId++);
            a = obj("id", id, "addrId", id);
            addressList(u).add(a);
        }
        for (String k : new String[]{"linkman", "mobile", "province", "provinceId", "city", "cityId", "area", "areaId", "address"}) {
            a.addProperty(k, r.get(k));
        }
        if (addressList(u).size() == 1 || "1".equals(r.get("isDefault")) || "true".equals(r.get("isDefault"))) {
            makeDefault(u, a);
        } else if (!a.has("isDefault")) {
            a.addProperty("isDefault", "0");
        }
        return a;
    }

    // ------------------------------------------------------------------ 收藏

    /** 收藏：type 1 商品，2 店铺；entityId 一个，或 ids 逗号分隔（批量删除） */
    private Object favourite(Req r, boolean add) {
        String uid = str(user(r), "memberId");
        boolean shop = "2".equals(r.get("type"));
        String ids = r.get("ids").isEmpty() ? r.get("entityId") : r.get("ids");
        Set<String> set = set(shop ? favShops : favProducts, uid);
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (add) {
                if (shop ? !shops.containsKey(id) : !products.containsKey(id)) {
                    throw new Fail(shop ? "店铺不存在" : "商品不存在");
                }
                set.add(id);
            } else {
                set.remove(id);
            }
        }
        return null;
    }

    /** 收藏列表：CollectionInfo 的键，外包一层 {data, totalPage} */
    private Object favouriteList(Req r) {
        String uid = str(user(r), "memberId");
        boolean shop = "2".equals(r.get("type"));
        List<JsonObject> out = new ArrayList<>();
        for (String id : set(shop ? favShops : favProducts, uid)) {
            JsonObject entity = shop ? shops.get(id) : products.get(id);
            out.add(obj("id", Integer.parseInt(id), "entityId", id, "type", shop ? 2 : 1, "customerId", Long.parseLong(uid),
                    "entityName", shop ? str(entity, "name") : str(entity, "productName"), "entityDesc", shop ? "" : str(entity, "details"),
                    "imageUrl", img(r, shop ? str(entity, "logoUrl") : entity.getAsJsonArray("images").get(0).getAsString()),
                    "iflashbuyPrice", shop ? 0 : entity.get("price").getAsDouble(), "marketPrice", shop ? 0 : entity.get("marketPrice").getAsDouble(),
                    "activityLabel", new JsonArray()));
        }
        return obj("data", page(r, out), "totalPage", (out.size() + r.pageSize() - 1) / r.pageSize(), "totalRecord", out.size());
    }

    // ------------------------------------------------------------------ 优惠券

    private boolean appliesTo(JsonObject c, JsonObject p) {
        return c.get("storeId").getAsInt() == 0 || str(c, "storeId").equals(str(p, "storeId"));
    }

    /** CouponInfo 的键；receiveStatus 0 可领，1 该用户已领，2 已领完；condition 为使用条件的文字 */
    private JsonObject couponView(JsonObject c, String uid) {
        JsonObject v = c.deepCopy();
        boolean got = false;
        for (JsonObject rec : uid == null ? new ArrayList<JsonObject>() : list(myCoupons, uid)) {
            got |= str(rec, "couponId").equals(str(c, "couponId"));
        }
        v.addProperty("id", c.get("couponId").getAsLong());
        v.addProperty("receiveStatus", got ? 1 : c.get("total").getAsInt() <= 0 ? 2 : 0);
        v.addProperty("conditionDesc", "满" + str(c, "condition") + "元可用");
        v.addProperty("condition", "满" + str(c, "condition") + "元可用");
        v.addProperty("scopeDetailStr", str(c, "scopeStr"));
        v.addProperty("couponCondition", c.get("condition").getAsInt());
        v.addProperty("formateEffectiveEtime", str(c, "effectiveEtime"));
        return v;
    }

    /** 领券中心：平台券（storeId 0）在上方的推荐里，店铺券分页列在下面 */
    private Object couponCenter(Req r) {
        String uid = tokens.get(r.get("token"));
        JsonArray recommend = new JsonArray();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons.values()) {
            if (c.get("storeId").getAsInt() == 0) {
                recommend.add(couponView(c, uid));
            } else {
                out.add(couponView(c, uid));
            }
        }
        return obj("recommendList", recommend, "generalList", obj("data", page(r, out), "totalRecord", out.size()));
    }

    /** 新人：已登录且还没下过单 */
    private boolean newbie(Req r) {
        String uid = tokens.get(r.get("token"));
        if (uid == null) {
            return false;
        }
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(uid)) {
                return false;
            }
        }
        return true;
    }

    /** 新人专区：种子 zones 里名为"新人专享"的专区，新人价即售价，划线价为市场价 */
    private Object newUserProducts(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("zones")) {
            if ("新人专享".equals(str(e.getAsJsonObject(), "name"))) {
                for (JsonObject c : zone(r, str(e.getAsJsonObject(), "id"))) {
                    out.add(obj("actType", 1, "productId", str(c, "productId"), "productName", str(c, "productName"), "images", str(c, "image"),
                            "labelUrl", "", "activityPrice", str(c, "price"), "platformPrice", str(c, "marketPrice")));
                }
            }
        }
        return obj("currentPage", r.page(), "totalPage", (out.size() + r.pageSize() - 1) / r.pageSize(), "data", page(r, out));
    }

    /** 新人礼包（礼包 1）：全平台券（storeId 0）各一张；新人可领一次，status "0" 可领、"1" 不可领 */
    private Object checkGift(Req r) {
        boolean open = newbie(r) && !giftTaken.contains(str(user(r), "memberId"));
        return obj("giftId", 1, "giftName", "新人礼包", "status", open ? "0" : "1",
                "unOpenedUrl", r.base + "/img/gift-closed.png", "openedUrl", r.base + "/img/gift-opened.png");
    }

    private Object receiveGift(Req r) {
        String uid = str(user(r), "memberId");
        if (!"1".equals(r.get("giftId"))) {
            throw new Fail("礼包不存在");
        }
        if (!newbie(r) || !giftTaken.add(uid)) {
            return obj("status", "1", "msg", "新人礼包只能领一次", "storeCouponVOs", new JsonArray());
        }
        JsonArray got = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (c.get("storeId").getAsInt() == 0) {
                JsonObject rec = couponView(c, null);
                rec.addProperty("id", nextId++);
                rec.addProperty("receiveStatus", 1);
                rec.addProperty("usedStatus", 0);
                list(myCoupons, uid).add(rec);
                got.add(obj("couponName", str(c, "couponName"), "couponValue", c.get("couponValue").getAsInt(),
                        "condition", str(c, "condition"), "scopeStr", str(c, "scopeStr")));
            }
        }
        return obj("status", "0", "msg", "领取成功", "storeCouponVOs", got);
    }

    /** 领券：每人每券一张，总量有限 */
    private Object receiveCoupon(Req r) {
        String uid = str(user(r), "memberId");
        JsonObject c = coupons.get(r.get("couponId"));
        if (c == null) {
            throw new Fail("优惠券不存在");
        }
        for (JsonObject rec : list(myCoupons, uid)) {
            if (str(rec, "couponId").equals(str(c, "couponId"))) {
                throw new Fail("您已领取过该优惠券");
            }
        }
        if (c.get("total").getAsInt() <= 0) {
            throw new Fail("810045", "优惠券已领完");
        }
        c.addProperty("total", c.get("total").getAsInt() - 1);
        JsonObject rec = couponView(c, null);
        rec.addProperty("id", nextId++);
        rec.addProperty("receiveStatus", 1);
        rec.addProperty("usedStatus", 0);
        list(myCoupons, uid).add(rec);
        return rec;
    }

    /** 我的券：status 1 未使用，3 已使用，4 已过期 */
    private Object myCouponList(Req r) {
        String uid = str(user(r), "memberId");
        int status = r.getInt("status", r.getInt("type", 1));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : list(myCoupons, uid)) {
            if (myCouponStatus(rec, today) == status) {
                out.add(rec);
            }
        }
        return obj("data", page(r, out), "totalRecord", out.size());
    }

    /** 我的一张券的状态：1 未使用，3 已使用，4 已过期 */
    private static int myCouponStatus(JsonObject rec, String today) {
        boolean expired = str(rec, "effectiveEtime").compareTo(today) < 0;
        return rec.get("usedStatus").getAsInt() == 1 ? 3 : expired ? 4 : 1;
    }

    // ------------------------------------------------------------------ 邀请有礼

    /** 经本人邀请链接注册的用户，先注册的在前 */
    private List<JsonObject> invitees(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (str(u, "inviterId").equals(uid)) {
                out.add(u);
            }
        }
        return out;
    }

    /**
     * 本人得到的邀请奖品（记在用户的 inviteAwards 里）：邀请人数每到种子 invite.awards 的下一档，得这一档；
     * awardsType 0 券（发进我的券），1 实物（dealStatus 0 待填收货信息，1 待发货，2 已发货）；read 为看过
     */
    private JsonArray inviteAwards(JsonObject u) {
        if (!u.has("inviteAwards")) {
            u.add("inviteAwards", new JsonArray());
        }
        JsonArray got = u.getAsJsonArray("inviteAwards");
        JsonArray tiers = seed.getAsJsonObject("invite").getAsJsonArray("awards");
        int invited = invitees(str(u, "memberId")).size();
        while (got.size() < tiers.size() && tiers.get(got.size()).getAsJsonObject().get("invites").getAsInt() <= invited) {
            JsonObject tier = tiers.get(got.size()).getAsJsonObject();
            JsonObject award = obj("inviteAwardsId", nextId++, "awardsType", tier.get("awardsType").getAsInt(), "read", false, "createTime", now());
            if (tier.get("awardsType").getAsInt() == 0) {
                JsonObject rec = couponView(coupons.get(str(tier, "couponId")), null);
                rec.addProperty("id", nextId++);
                rec.addProperty("receiveStatus", 1);
                rec.addProperty("usedStatus", 0);
                list(myCoupons, str(u, "memberId")).add(rec);
                award.addProperty("couponRecordId", rec.get("id").getAsInt());
            } else {
                award.addProperty("awardsName", str(tier, "awardsName"));
                award.addProperty("dealStatus", 0);
            }
            got.add(award);
        }
        return got;
    }

    /** MyGiftInfo 一行：券带券的内容和状态（同我的券），实物带收货和物流信息 */
    private JsonObject awardView(JsonObject u, JsonObject a) {
        JsonObject v = a.deepCopy();
        for (JsonObject rec : list(myCoupons, str(u, "memberId"))) {
            if (str(rec, "id").equals(str(a, "couponRecordId"))) {
                for (String k : new String[]{"couponId", "couponName", "couponValue", "condition", "scope", "scopeStr", "sponsor",
                        "effectiveStime", "effectiveEtime"}) {
                    v.add(k, rec.get(k));
                }
                v.addProperty("usedStatus", myCouponStatus(rec, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            }
        }
        return v;
    }

    private static JsonObject invitePage(Req r, List<JsonObject> all) {
        return obj("currentPage", r.page(), "pageSize", r.pageSize(), "startRecord", (r.page() - 1) * r.pageSize(),
                "totalPage", (all.size() + r.pageSize() - 1) / r.pageSize(), "totalRecord", all.size(), "data", page(r, all));
    }

    /** 各档奖品的 HTML 列表 */
    private String inviteTiersHtml() {
        StringBuilder out = new StringBuilder("<ul>");
        for (JsonElement e : seed.getAsJsonObject("invite").getAsJsonArray("awards")) {
            JsonObject tier = e.getAsJsonObject();
            out.append("<li>邀请 ").append(tier.get("invites").getAsInt()).append(" 位好友：")
                    .append(tierPrize(tier))
                    .append("</li>");
        }
        return out.append("</ul>").toString();
    }

    /** 一档的奖品名：券为券名，实物为奖品名 */
    private String tierPrize(JsonObject tier) {
        return tier.get("awardsType").getAsInt() == 0 ? str(coupons.get(str(tier, "couponId")), "couponName") : str(tier, "awardsName");
    }

    private List<JsonObject> couponProducts(Req r, String couponId) {
        JsonObject c = coupons.get(couponId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (c != null && appliesTo(c, p)) {
                out.add(card(r, p));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ 评价

    private List<JsonObject> commentsOf(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "productId").equals(productId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** 评价一件已完成订单的商品：每件只评一次 */
    private Object saveComment(Req r) {
        JsonObject u = user(r);
        JsonObject o = order(r, r.get("orderCode").isEmpty() ? r.get("orderId") : r.get("orderCode"));
        if (o.get("orderState").getAsInt() != 9) {
            throw new Fail("确认收货后才能评价");
        }
        String itemId = r.get("orderitemId");
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "orderitemId").equals(itemId) || (itemId.isEmpty() && str(item, "productId").equals(r.get("productId")))) {
                if (item.get("commentStatus").getAsInt() != 0) {
                    throw new Fail("该商品已评价");
                }
                if (r.get("commentText").trim().isEmpty()) {
                    throw new Fail("请填写评价内容");
                }
                item.addProperty("commentStatus", 1);
                JsonObject c = obj("id", String.valueOf(nextId++), "productId", str(item, "productId"), "orderCode", str(o, "orderCode"),
                        "orderitemId", str(item, "orderitemId"), "memberId", str(u, "memberId"),
                        "commentMemberName", "1".equals(r.get("ifAnonymous")) ? "匿名用户" : str(u, "name"),
                        "commentHeadImg", str(u, "picUrl"), "commentText", r.get("commentText"), "commentStoreText", "",
                        "commentScore", r.getInt("commentScore", 5), "skuName", str(item, "productSku"),
                        "productName", str(item, "productName"), "productImages", str(item, "productImages"),
                        "productSku", str(item, "productSku"), "quantity", item.get("quantity").getAsInt(),
                        "unitprice", str(item, "unitPrice"), "createTime", now());
                comments.add(0, c);
                return c;
            }
        }
        throw new Fail("订单里没有这件商品");
    }

    /** 评价中心：type 2 待评价（未评的订单商品），1 已评价；新的在前 */
    private Object myComments(Req r) {
        String uid = str(user(r), "memberId");
        List<JsonObject> out = new ArrayList<>();
        if (r.getInt("type", r.getInt("status", 0)) == 2) {
            // 新的订单在前
            for (int k = orders.size() - 1; k >= 0; k--) {
                JsonObject o = orders.get(k);
                if (str(o, "userId").equals(uid) && o.get("orderState").getAsInt() == 9) {
                    for (JsonElement e : o.getAsJsonArray("orderItems")) {
                        if (e.getAsJsonObject().get("commentStatus").getAsInt() == 0) {
                            JsonObject item = e.getAsJsonObject().deepCopy();
                            item.addProperty("orderCode", str(o, "orderCode"));
                            item.addProperty("unitprice", str(item, "unitPrice"));
                            out.add(item);
                        }
                    }
                }
            }
        } else {
            for (JsonObject c : comments) {
                if (str(c, "memberId").equals(uid)) {
                    out.add(c);
                }
            }
        }
        return obj("data", page(r, out), "totalRecord", out.size());
    }

    /** 商品评价：好评率（4 分及以上）与分页的评价 */
    private Object productComments(Req r) {
        List<JsonObject> all = commentsOf(r.get("productId"));
        int good = 0;
        for (JsonObject c : all) {
            good += c.get("commentScore").getAsInt() >= 4 ? 1 : 0;
        }
        return obj("goodRate", all.isEmpty() ? "100%" : (good * 100 / all.size()) + "%",
                "page", obj("data", page(r, all), "totalRecord", all.size()));
    }

    private Object comment(Req r) {
        for (JsonObject c : comments) {
            if (str(c, "orderitemId").equals(r.get("orderitemId"))) {
                return c;
            }
        }
        throw new Fail("评价不存在");
    }

    // ------------------------------------------------------------------ 退款

    /**
     * 申请退款：已付款的订单，所选商品（refundProductIds 为订单商品 id，空则整单）未在退款中；
     * 金额不超过所选商品之和（含运费时不超过实付）
     */
    private Object applyRefund(Req r) {
        JsonObject u = user(r);
        JsonObject o = order(r, r.get("orderCode"));
        int s = o.get("orderState").getAsInt();
        if (s != 11 && s != 8 && s != 9) {
            throw new Fail("该订单不能申请退款");
        }
        String ids = "," + r.get("refundProductIds") + ",";
        JsonArray items = new JsonArray();
        double max = 0;
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonObject item = e.getAsJsonObject();
            if (ids.equals(",,") || ids.contains("," + str(item, "orderitemId") + ",") || ids.contains("," + str(item, "goodsId") + ",")) {
                if (item.get("refundStatus").getAsInt() != 0) {
                    throw new Fail("商品已在退款中");
                }
                items.add(item);
                max += item.get("amount").getAsDouble();
            }
        }
        if (items.size() == 0) {
            throw new Fail("请选择要退款的商品");
        }
        max = Math.min(o.get("orderAmount").getAsDouble(), items.size() == o.getAsJsonArray("orderItems").size() ? o.get("orderAmount").getAsDouble() : max);
        double amount = r.get("refundAmount").isEmpty() ? max : Double.parseDouble(r.get("refundAmount"));
        if (amount <= 0 || amount > max + 0.001) {
            throw new Fail("退款金额不能超过 " + round(max) + " 元");
        }
        String no = "RF" + (nextId++);
        JsonArray product = new JsonArray();
        int count = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("refundStatus", 3);
            item.addProperty("refundNo", no);
            item.addProperty("refundId", no);
            count += item.get("quantity").getAsInt();
            product.add(obj("productImages", str(item, "productImages"), "productName", str(item, "productName"),
                    "productSku", str(item, "productSku"), "quantity", item.get("quantity").getAsInt(), "goodsId", item.get("goodsId").getAsInt(),
                    "unitPrice", item.get("unitPrice").getAsDouble(), "amount", item.get("amount").getAsDouble(), "itemAmount", item.get("amount").getAsDouble()));
        }
        JsonObject first = items.get(0).getAsJsonObject();
        JsonArray images = new JsonArray();
        for (String im : r.get("images").split(",")) {
            if (!im.trim().isEmpty()) {
                images.add(im.trim());
            }
        }
        JsonObject f = obj("id", no, "refundNo", no, "orderCode", str(o, "orderCode"), "memberId", str(u, "memberId"),
                "refundAmount", round(amount), "refundCount", String.valueOf(count), "refundMethod", r.getInt("refundMethod", 0),
                "refundReason", r.get("refundReason"), "refundReasonId", r.getInt("refundReasonId", 0), "remark", r.get("remark"),
                "imageList", images, "status", 0, "refundSubmitDate", now(), "shopName", str(o, "storeNm"), "merchantName", str(o, "storeNm"),
                "storeId", Integer.parseInt(str(o, "storeId")), "entId", str(o, "entCode"),
                "productImg", str(first, "productImages"), "productName", str(first, "productName"), "productSku", str(first, "productSku"),
                "goodsId", str(first, "goodsId"), "product", product, "productList", product,
                "maxAmount", round(max), "consult", new JsonArray());
        consult(f, "买家", "发起了" + (r.getInt("refundMethod", 0) == 1 ? "退货退款" : "仅退款") + "申请，金额 ¥" + round(amount)
                + (r.get("refundReason").isEmpty() ? "" : "，原因：" + r.get("refundReason")));
        refunds.add(0, f);
        return no;
    }

    /** 退款金额预览：所选订单商品的金额，整单退时含运费 */
    private Object refundAmountView(Req r) {
        JsonObject o = order(r, r.get("orderCode"));
        String ids = "," + r.get("refundProductIds") + ",";
        JsonArray view = new JsonArray();
        double total = 0;
        int chosen = 0;
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonObject item = e.getAsJsonObject();
            if (ids.equals(",,") || ids.contains("," + str(item, "orderitemId") + ",") || ids.contains("," + str(item, "goodsId") + ",")) {
                view.add(obj("count", item.get("quantity").getAsInt(), "skuId", item.get("goodsId").getAsInt(), "skuAttr", str(item, "productSku"),
                        "productName", str(item, "productName"), "refundAmount", item.get("amount").getAsDouble(), "freight", 0));
                total += item.get("amount").getAsDouble();
                chosen++;
            }
        }
        boolean all = chosen == o.getAsJsonArray("orderItems").size();
        double freight = all ? o.get("freight").getAsDouble() : 0;
        total = all ? o.get("orderAmount").getAsDouble() - freight : Math.min(total, o.get("orderAmount").getAsDouble());
        return obj("totalAmount", round(total + freight), "totalFreight", freight, "viewData", view);
    }

    /** 修改退款申请：仍待处理时可改方式、原因、金额、说明、图片 */
    private Object updateRefund(Req r) {
        JsonObject f = refund(str(user(r), "memberId"), r.get("id"));
        if (f.get("status").getAsInt() != 0) {
            throw new Fail("退款单已处理，不能修改");
        }
        double amount = r.get("refundAmount").isEmpty() ? f.get("refundAmount").getAsDouble() : Double.parseDouble(r.get("refundAmount"));
        if (amount <= 0 || amount > f.get("maxAmount").getAsDouble() + 0.001) {
            throw new Fail("退款金额不能超过 " + f.get("maxAmount").getAsDouble() + " 元");
        }
        f.addProperty("refundAmount", round(amount));
        f.addProperty("refundMethod", r.getInt("refundMethod", f.get("refundMethod").getAsInt()));
        f.addProperty("refundReason", r.get("refundReason"));
        f.addProperty("refundReasonId", r.getInt("refundReasonId", 0));
        f.addProperty("remark", r.get("remark"));
        consult(f, "买家", "修改了退款申请，金额 ¥" + round(amount));
        return null;
    }

    /** 退货物流：商家同意（status 2）后，退货退款（refundMethod 1）的单子填写寄回的快递（→ 3 待商家收货），之后可修改 */
    private Object returnLogistics(Req r) {
        JsonObject f = refund(str(user(r), "memberId"), r.get("refundId"));
        if (f.get("refundMethod").getAsInt() != 1) {
            throw new Fail("仅退款的申请不需要寄回商品");
        }
        if (f.get("status").getAsInt() != 2 && f.get("status").getAsInt() != 3) {
            throw new Fail("商家同意退货后才能寄回商品");
        }
        if (r.get("logisticsNo").trim().isEmpty() || r.get("logisticsVendor").trim().isEmpty()) {
            throw new Fail("请填写快递公司和运单号");
        }
        JsonArray images = new JsonArray();
        for (String im : r.get("evidence").split(",")) {
            if (!im.trim().isEmpty()) {
                images.add(im.trim());
            }
        }
        JsonObject logistics = obj("id", str(f, "id"), "logisticsCode", r.get("logisticsCode"), "logisticsVendor", r.get("logisticsVendor"),
                "logisticsNo", r.get("logisticsNo"), "mobilePhone", r.get("mobilePhone"), "remark", r.get("remark"), "imageList", images);
        JsonArray trace = new JsonArray();
        trace.add(obj("time", now(), "context", "买家已寄出，" + r.get("logisticsVendor") + " " + r.get("logisticsNo")));
        logistics.add("trace", trace);
        f.add("logistics", logistics);
        f.addProperty("status", 3);
        consult(f, "买家", "已寄回商品：" + r.get("logisticsVendor") + " " + r.get("logisticsNo"));
        return obj("status", true);
    }

    /** 商家同意退款（测试或种子之外没有商家端，由测试调用）：待处理 → 2 商家同意（退货退款的待买家寄回） */
    void agreeRefund(String refundNo) {
        for (JsonObject f : refunds) {
            if (str(f, "refundNo").equals(refundNo) && f.get("status").getAsInt() == 0) {
                f.addProperty("status", 2);
                consult(f, "商家", f.get("refundMethod").getAsInt() == 1 ? "同意了退货退款申请，请寄回商品" : "同意了退款申请");
            }
        }
    }

    private static void consult(JsonObject f, String role, String remark) {
        f.getAsJsonArray("consult").add(obj("roleName", role, "remark", remark, "createTime", now()));
    }

    private Object refundList(Req r) {
        String uid = str(user(r), "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : refunds) {
            if (str(f, "memberId").equals(uid)) {
                out.add(f);
            }
        }
        return obj("data", page(r, out), "totalRecord", out.size());
    }

    /** 退款详情（RefundDetail）：加上进度说明、商家的电话和退货地址、寄回时间 */
    private JsonObject refundView(JsonObject f) {
        JsonObject v = f.deepCopy();
        JsonObject shop = shopByEnt(str(f, "storeId"));
        int status = f.get("status").getAsInt();
        v.addProperty("responseStr", status == 0 ? "您已成功发起退款申请，请耐心等待商家处理"
                : status == 2 ? (f.get("refundMethod").getAsInt() == 1 ? "商家已同意退货退款，请寄回商品并填写物流" : "商家已同意退款")
                : status == 3 ? "您已寄回商品，等待商家确认收货"
                : status == 10 ? "您已撤销退款申请" : "");
        v.addProperty("servicePhone", str(shop, "servicePhone"));
        v.addProperty("merchantPhone", str(shop, "servicePhone"));
        v.addProperty("refundAddress", str(shop, "region") + str(shop, "name"));
        v.addProperty("logisticsTime", f.has("logistics") ? str(f.getAsJsonObject("logistics").getAsJsonArray("trace")
                .get(0).getAsJsonObject(), "time") : "");
        v.remove("consult");
        return v;
    }

    private JsonObject refund(String uid, String id) {
        for (JsonObject f : refunds) {
            if (str(f, "memberId").equals(uid) && (str(f, "id").equals(id))) {
                return f;
            }
        }
        throw new Fail("退款单不存在");
    }

    /** 撤销退款：待处理的退款单（status 0）改为已取消（10），商品可再申请 */
    private Object revokeRefunds(Req r) {
        String uid = str(user(r), "memberId");
        for (String no : r.get("refundNos").split(",")) {
            if (no.trim().isEmpty()) {
                continue;
            }
            JsonObject f = refund(uid, no.trim());
            if (f.get("status").getAsInt() != 0) {
                throw new Fail("退款单已处理，不能撤销");
            }
            f.addProperty("status", 10);
            consult(f, "买家", "撤销了退款申请");
            for (JsonObject o : orders) {
                for (JsonElement e : o.getAsJsonArray("orderItems")) {
                    if (str(e.getAsJsonObject(), "refundNo").equals(no.trim())) {
                        e.getAsJsonObject().addProperty("refundStatus", 0);
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 消息

    /** 给用户发一条订单通知 */
    private void notify(JsonObject order, String title, String content) {
        list(messages, str(order, "userId")).add(0, obj("id", nextId++, "title", title, "content", content,
                "type", "individual", "sourceId", str(order, "orderCode"), "createTime", now(), "read", false));
    }

    private List<JsonObject> notices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private int unread(String uid) {
        int n = 0;
        for (JsonObject m : list(messages, uid)) {
            n += m.get("read").getAsBoolean() ? 0 : 1;
        }
        return n;
    }

    /** 消息中心：sys 为活动消息（findListByUserId 的），user 为通知消息（findSysList 的），mes 为最近的环信会话 */
    private Object messageTypes(Req r) {
        JsonObject u = user(r);
        String uid = str(u, "memberId");
        List<JsonObject> mine = list(messages, uid);
        List<JsonObject> sys = notices();
        return obj("sys", obj("notReadNum", unread(uid), "msgContent", mine.isEmpty() ? "" : str(mine.get(0), "title"),
                        "msgDate", mine.isEmpty() ? "" : str(mine.get(0), "createTime")),
                "user", obj("notReadNum", 0, "msgContent", sys.isEmpty() ? "" : str(sys.get(0), "title"),
                        "msgDate", sys.isEmpty() ? "" : str(sys.get(0), "createTime")),
                "mes", recentChatsOf(chatAccountOf(u)));
    }

    /** 点开了一条推送（HomeScannerActivity 报推送 id）：像埋点一样记下，答这条推送被点开的次数 */
    private Object pushOpened(Req r) {
        track(r);
        int n = 0;
        for (Map<String, String> e : tracked) {
            n += "/message/totalCount".equals(e.get("path")) && r.get("id").equals(e.get("id")) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    private Object markRead(Req r) {
        for (JsonObject m : list(messages, str(user(r), "memberId"))) {
            if (str(m, "id").equals(r.get("id"))) {
                m.addProperty("read", true);
                return null;
            }
        }
        throw new Fail("消息不存在");
    }

    /** 扫码页弹幕：每件商品一条（类型 1 商品），每个店铺一条（类型 2 店铺） */
    private Object barrages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : products.values()) {
            out.add(obj("barrageId", "p" + str(p, "id"), "barrageName", str(p, "productName") + " 仅 ¥" + str(p, "price"),
                    "barrageType", 1, "barrageRefId", str(p, "id"), "sortId", out.size(), "list", new JsonArray()));
        }
        for (JsonObject s : shops.values()) {
            out.add(obj("barrageId", "s" + str(s, "storeId"), "barrageName", str(s, "name"), "barrageType", 2,
                    "barrageRefId", str(s, "entCode"), "sortId", out.size(), "list", new JsonArray()));
        }
        return out;
    }

    // ------------------------------------------------------------------ 客服

    /** 聊天连接的身份：登录 token → 用户 id，客服的聊天 token → 客服 id（servicerId） */
    String chatUser(String token) {
        if (tokens.containsKey(token)) {
            return tokens.get(token);
        }
        for (JsonElement e : seed.getAsJsonArray("servicers")) {
            if (!token.isEmpty() && token.equals(str(e.getAsJsonObject(), "chatToken"))) {
                return str(e.getAsJsonObject(), "servicerId");
            }
        }
        return null;
    }

    /** 店铺（storeId 0 为平台）的客服：ContactServiceBean 的键 */
    private Object servicer(JsonObject u, String storeId) {
        for (JsonElement e : seed.getAsJsonArray("servicers")) {
            JsonObject servicer = e.getAsJsonObject();
            if (str(servicer, "storeId").equals(storeId.isEmpty() ? "0" : storeId)) {
                JsonObject shop = shops.get(storeId);
                return obj("servicerId", servicer.get("servicerId").getAsInt(), "servicerName", str(servicer, "servicerName"),
                        "servicerAccount", str(servicer, "servicerId"), "storeId", servicer.get("storeId").getAsInt(),
                        "storeName", shop == null ? "平台客服" : str(shop, "name"), "logo", shop == null ? "" : str(shop, "logoUrl"));
            }
        }
        throw new Fail("暂无客服在线");
    }

    /** 会话列表：与各客服的最近一条消息（新的在前），删掉的会话不列出 */
    private Object chatList(Req r) {
        String uid = str(user(r), "memberId");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject m : chatHistory) {
            String other = str(m, "sendAccounts").equals(uid) ? str(m, "receiverAccounts")
                    : str(m, "receiverAccounts").equals(uid) ? str(m, "sendAccounts") : null;
            if (other != null) {
                last.put(other, m);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("servicers")) {
            JsonObject servicer = e.getAsJsonObject();
            JsonObject m = last.get(str(servicer, "servicerId"));
            if (m != null && !set(hiddenChats, uid).contains(str(servicer, "servicerId"))) {
                JsonObject shop = shops.get(str(servicer, "storeId"));
                out.add(obj("servicerId", servicer.get("servicerId").getAsInt(), "servicerAccount", str(servicer, "servicerId"),
                        "servicerName", str(servicer, "servicerName"), "servicerLogo", shop == null ? "" : img(r, str(shop, "logoUrl")),
                        "storeId", servicer.get("storeId").getAsInt(), "storeName", shop == null ? "平台客服" : str(shop, "name"),
                        "lastMessage", str(m, "msgContent"), "lastTime", Long.parseLong(str(m, "sendTime")), "chatFrom", 0));
            }
        }
        out.sort((a, b) -> Long.compare(b.get("lastTime").getAsLong(), a.get("lastTime").getAsLong()));
        return obj("code", "0", "message", "成功", "data", out);
    }

    /** 一条聊天记录 */
    void saveChat(String from, String to, String text, int type, long time) {
        chatHistory.add(obj("id", nextId++, "sendAccounts", from, "receiverAccounts", to, "msgContent", text,
                "msgType", type, "sendTime", String.valueOf(time), "isRead", 0));
    }

    /** 用户的环信账号：登录时发给应用（chatAccount / newChatAccount） */
    private static String chatAccountOf(JsonObject u) {
        return "u" + str(u, "memberId");
    }

    /** 环信账号是否存在：本人的账号答出用户名与密码，别人的只答是否存在 */
    private Object chatAccount(Req r) {
        JsonObject me = user(r);
        String jid = r.get("chatAccounts");
        if (jid.equals(chatAccountOf(me))) {
            return obj("username", jid, "password", str(me, "chatPwd"), "isExist", true);
        }
        boolean exists = false;
        for (JsonObject u : users.values()) {
            exists |= chatAccountOf(u).equals(jid);
        }
        for (JsonElement e : seed.getAsJsonArray("servicers")) {
            exists |= str(e.getAsJsonObject(), "chatAccount").equals(jid);
        }
        return obj("username", jid, "password", "", "isExist", exists);
    }

    /** 店铺（entCode，空为平台）在线客服的环信账号 */
    private Object onlineServicer(Req r) {
        user(r);
        String storeId = r.get("entCode").isEmpty() ? "0" : str(shopByEnt(r.get("entCode")), "storeId");
        for (JsonElement e : seed.getAsJsonArray("servicers")) {
            JsonObject servicer = e.getAsJsonObject();
            if (str(servicer, "storeId").equals(storeId)) {
                JsonObject shop = shops.get(storeId);
                return obj("receiverAccounts", str(servicer, "chatAccount"), "recevierName", shop == null ? "平台客服" : str(shop, "name"),
                        "headImg", shop == null ? "" : img(r, str(shop, "logoUrl")), "telephone", shop == null ? "" : str(shop, "servicePhone"),
                        "chatToken", "ct-" + Integer.toHexString((r.get("sendUser") + "|" + str(servicer, "chatAccount")).hashCode()));
            }
        }
        throw new Fail("暂无客服在线");
    }

    /** 两个账号之间、时间段内（毫秒，0 为不限）的聊天记录，新的在前，只给参与者看 */
    private Object chatHistoryOf(Req r) {
        JsonObject u = user(r);
        String sender = r.get("sendAccounts");
        String receiver = r.get("receiverAccounts");
        String me = chatAccountOf(u);
        String uid = str(u, "memberId");
        if (!sender.equals(me) && !sender.equals(uid) && !receiver.equals(me) && !receiver.equals(uid)) {
            throw new Fail("只能查看自己的聊天记录");
        }
        long from = r.get("startTime").isEmpty() ? 0 : Long.parseLong(r.get("startTime"));
        long to = r.get("endTime").isEmpty() || "0".equals(r.get("endTime")) ? Long.MAX_VALUE : Long.parseLong(r.get("endTime"));
        JsonArray out = new JsonArray();
        for (int i = chatHistory.size() - 1; i >= 0; i--) {
            JsonObject m = chatHistory.get(i);
            long t = Long.parseLong(str(m, "sendTime"));
            boolean pair = (str(m, "sendAccounts").equals(sender) && str(m, "receiverAccounts").equals(receiver))
                    || (str(m, "sendAccounts").equals(receiver) && str(m, "receiverAccounts").equals(sender));
            if (pair && t >= from && t <= to) {
                out.add(m);
            }
        }
        return out;
    }

    /** 最近联系人：与每个对方的最后一条消息，新的在前 */
    private Object recentChats(Req r) {
        JsonObject u = user(r);
        return recentChatsOf(r.get("chatAccounts").isEmpty() ? chatAccountOf(u) : r.get("chatAccounts"));
    }

    /** 环信账号 me 与每个对方的最后一条消息，新的在前；msgTime 为毫秒，timeType 为列表里显示的时间 */
    private List<JsonObject> recentChatsOf(String me) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject m : chatHistory) {
            String other = str(m, "sendAccounts").equals(me) ? str(m, "receiverAccounts")
                    : str(m, "receiverAccounts").equals(me) ? str(m, "sendAccounts") : null;
            if (other != null) {
                last.remove(other);
                last.put(other, m);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            String name = e.getKey();
            for (JsonElement v : seed.getAsJsonArray("servicers")) {
                if (str(v.getAsJsonObject(), "chatAccount").equals(e.getKey())) {
                    name = str(v.getAsJsonObject(), "servicerName");
                }
            }
            out.add(0, obj("recentUserId", e.getKey(), "recentName", name, "recentUserHeadImg", "", "msgContent", str(e.getValue(), "msgContent"),
                    "msgType", e.getValue().get("msgType").getAsInt(), "msgTime", str(e.getValue(), "sendTime"),
                    "timeType", chatTime(Long.parseLong(str(e.getValue(), "sendTime"))),
                    "chatToken", "ct-" + Integer.toHexString((me + "|" + e.getKey()).hashCode())));
        }
        return out;
    }

    /** 会话列表里的时间：今天的为 HH:mm，昨天的为"昨天"，更早的为 yyyy-MM-dd */
    private static String chatTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String date = day.format(new Date(time));
        if (date.equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        return date.equals(day.format(new Date(System.currentTimeMillis() - 86400000L))) ? "昨天" : date;
    }

    /** 聊天里可发的商品：type 0 购物车，1 收藏，2 买过的；storeId 非 0 时只列该店 */
    private Object chooseProducts(Req r) {
        JsonObject u = user(r);
        String uid = str(u, "memberId");
        Set<String> ids = new LinkedHashSet<>();
        int type = r.getInt("type", 0);
        if (type == 0) {
            for (String goodsId : cart(u).keySet()) {
                ids.add(str(sku(goodsId), "productId"));
            }
        } else if (type == 1) {
            ids.addAll(set(favProducts, uid));
        } else if (type == 2) {
            for (JsonObject o : orders) {
                for (JsonElement e : str(o, "userId").equals(uid) ? o.getAsJsonArray("orderItems") : new JsonArray()) {
                    ids.add(str(e.getAsJsonObject(), "productId"));
                }
            }
        }
        String store = r.get("storeId");
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = products.get(id);
            if (p != null && (store.isEmpty() || "0".equals(store) || store.equals(str(p, "storeId")))) {
                out.add(obj("productId", p.get("id").getAsInt(), "productName", str(p, "productName"), "price", str(p, "price"),
                        "img", img(r, p.getAsJsonArray("images").get(0).getAsString()), "activityLabel", new JsonArray()));
            }
        }
        return obj("data", page(r, out), "totalPage", (out.size() + r.pageSize() - 1) / r.pageSize());
    }

    // ------------------------------------------------------------------ 测试读状态

    // ------------------------------------------------------------------ 促销：限时抢购、拼团、砍价、专题

    /** 种子里以服务器启动时刻为准的相对小时数 → 时刻（毫秒） */
    private long at(JsonObject o, String key) {
        return started + (long) (o.get(key).getAsDouble() * 3600000);
    }

    private long endOf(JsonObject session) {
        return at(session, "startInHours") + (long) (session.get("hours").getAsDouble() * 3600000);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** 今日未结束的抢购场次：state 2 抢购中，3 即将开抢；surplusTimestamp 为距结束（或开始）的毫秒数 */
    private Object flashSessions(Req r) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("flashSales")) {
            JsonObject f = e.getAsJsonObject();
            long start = at(f, "startInHours");
            long end = endOf(f);
            if (end <= now || "1".equals(r.get("isInternational")) != f.has("international")) {
                continue;
            }
            int state = now < start ? 3 : 2;
            long left = state == 2 ? end - now : start - now;
            out.add(obj("activityId", f.get("activityId").getAsInt(), "id", f.get("activityId").getAsInt(), "adImg", img(r, str(f, "adImg")),
                    "startTime", time(start), "endTime", end, "state", state, "status", state, "selectionStatus", state == 2 ? 1 : 0,
                    "surplusTimestamp", left, "surplusTime", left));
        }
        return out;
    }

    private JsonObject flashSale(String activityId) {
        for (JsonElement e : seed.getAsJsonArray("flashSales")) {
            if (str(e.getAsJsonObject(), "activityId").equals(activityId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("活动不存在");
    }

    /** SKU 在未结束的抢购场次里（running 时要正在抢购）时，返回种子里的那一项，否则 null */
    private JsonObject flashOf(String skuId, boolean running) {
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("flashSales")) {
            JsonObject f = e.getAsJsonObject();
            for (JsonElement i : f.getAsJsonArray("items")) {
                if (str(i.getAsJsonObject(), "skuId").equals(skuId) && endOf(f) > now && (!running || at(f, "startInHours") <= now)) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 商品页 SKU 上的抢购信息：inTheActivity 0 未开始，1 抢购中 */
    private JsonObject flashView(JsonObject flash, JsonObject sku) {
        JsonObject f = null;
        for (JsonElement e : seed.getAsJsonArray("flashSales")) {
            f = e.getAsJsonObject().getAsJsonArray("items").contains(flash) ? e.getAsJsonObject() : f;
        }
        long now = System.currentTimeMillis();
        boolean running = at(f, "startInHours") <= now;
        return obj("platformPrice", sku.get("price").getAsDouble(), "activityPrice", flash.get("activityPrice").getAsDouble(),
                "activityStock", flash.get("activityStock").getAsInt(), "buyQuota", flash.get("buyQuota").getAsInt(),
                "activityName", "限时抢购", "activityTitle", "限时抢购", "activityTag", 0, "inTheActivity", running ? 1 : 0,
                "activityStartTime", time(at(f, "startInHours")), "activityEndTime", time(endOf(f)),
                "surplusTimestamp", running ? endOf(f) - now : at(f, "startInHours") - now);
    }

    /** 一场抢购的商品（分页）：活动价、活动库存、限购数 */
    private Object flashProducts(Req r) {
        JsonObject f = flashSale(r.get("activityId"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject sku = sku(str(item, "skuId"));
            JsonObject p = products.get(str(sku, "productId"));
            all.add(obj("id", sku.get("id").getAsInt(), "activityId", f.get("activityId").getAsInt(), "productId", p.get("id").getAsInt(),
                    "skuId", sku.get("id").getAsInt(), "name", str(p, "productName") + " " + str(sku, "name"),
                    "images", img(r, p.getAsJsonArray("images").get(0).getAsString()), "platformPrice", sku.get("price").getAsDouble(),
                    "activityPrice", item.get("activityPrice").getAsDouble(), "activityStock", item.get("activityStock").getAsInt(),
                    "buyQuota", item.get("buyQuota").getAsInt(), "salesVolume", str(p, "sellCount")));
        }
        return obj("currentPage", r.page(), "pageSize", r.pageSize(), "startRecord", (r.page() - 1) * r.pageSize(),
                "totalPage", (all.size() + r.pageSize() - 1) / r.pageSize(), "totalRecord", all.size(), "data", page(r, all));
    }

    /** 商品的拼团活动，没有时为 null */
    private JsonObject groupAct(String productId) {
        for (JsonElement e : seed.getAsJsonArray("groupBuys")) {
            if (str(e.getAsJsonObject(), "productId").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject group(String groupId) {
        JsonObject g = groups.get(groupId);
        if (g == null) {
            throw new Fail("拼团不存在");
        }
        return g;
    }

    /** 团的状态：1 拼团中，2 拼团成功（人满），3 拼团失败（到时未满） */
    private int groupState(JsonObject g) {
        if (g.getAsJsonArray("members").size() >= groupAct(str(g, "productId")).get("groupNum").getAsInt()) {
            return 2;
        }
        return System.currentTimeMillis() < g.get("endTime").getAsLong() ? 1 : 3;
    }

    private boolean inGroup(JsonObject g, String uid) {
        for (JsonElement m : g.getAsJsonArray("members")) {
            if (str(m.getAsJsonObject(), "customerId").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private int participants(String productId) {
        int n = 0;
        for (JsonObject g : groups.values()) {
            n += str(g, "productId").equals(productId) ? g.getAsJsonArray("members").size() : 0;
        }
        return n;
    }

    /** 拼团商品（排行：参团人数多的在前） */
    private List<JsonObject> groupBuyItems(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("groupBuys")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject p = product(str(a, "productId"));
            int n = participants(str(p, "id"));
            out.add(obj("actId", a.get("actId").getAsInt(), "productId", p.get("id").getAsInt(), "productName", str(p, "productName"),
                    "images", img(r, p.getAsJsonArray("images").get(0).getAsString()), "platformPrice", p.get("price").getAsDouble(),
                    "activityPrice", a.get("activityPrice").getAsDouble(), "groupNum", a.get("groupNum").getAsInt(),
                    "participateUserCount", n, "aboutParticipateNumber", n + "人已参团"));
        }
        out.sort((x, y) -> y.get("participateUserCount").getAsInt() - x.get("participateUserCount").getAsInt());
        return out;
    }

    /** 商品详情页的“正在拼团”：该商品还在拼的团 */
    private Object openGroupsOf(Req r) {
        JsonArray out = new JsonArray();
        int sum = 0;
        for (JsonObject g : groups.values()) {
            if (str(g, "productId").equals(r.get("productId")) && groupState(g) == 1) {
                int limit = groupAct(str(g, "productId")).get("groupNum").getAsInt();
                int n = g.getAsJsonArray("members").size();
                JsonObject head = g.getAsJsonArray("members").get(0).getAsJsonObject();
                out.add(obj("groupsId", g.get("groupId").getAsInt(), "userId", head.get("customerId").getAsInt(), "headPic", str(head, "headPic"),
                        "isRobot", 0, "memberNumber", n, "participateUserCount", n, "notParticipateUserCount", limit - n, "userLimit", limit,
                        "currentTime", System.currentTimeMillis(), "endTime", g.get("endTime").getAsLong()));
                sum += n;
            }
        }
        return obj("data", out, "sumGroupCount", sum);
    }

    /**
     * 拼团详情。groupStatus 按看的人分九种：未登录 1/2/3，登录未参团 4/5/6，已参团 7/8/9
     * （每组依次为拼团中、成功、失败）
     */
    private Object groupDetail(Req r) {
        JsonObject g = group(r.get("groupId"));
        JsonObject p = product(str(g, "productId"));
        JsonObject a = groupAct(str(p, "id"));
        String uid = tokens.get(r.get("token"));
        int viewer = uid == null ? 0 : inGroup(g, uid) ? 2 : 1;
        int n = g.getAsJsonArray("members").size();
        String orderCode = "";
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(uid) && str(o, "groupId").equals(str(g, "groupId"))) {
                orderCode = str(o, "orderCode");
            }
        }
        JsonObject info = obj("actId", a.get("actId").getAsInt(), "productId", str(p, "id"), "productName", str(p, "productName"),
                "images", img(r, p.getAsJsonArray("images").get(0).getAsString()), "platformPrice", p.get("price").getAsDouble(),
                "activityPrice", a.get("activityPrice").getAsDouble(), "groupNum", a.get("groupNum").getAsInt(),
                "participateUserCount", participants(str(p, "id")), "aboutParticipateNumber", participants(str(p, "id")) + "人已参团",
                "orderId", orderCode, "orderCode", orderCode);
        return obj("groupId", g.get("groupId").getAsInt(), "groupStatus", viewer * 3 + groupState(g), "userLimit", a.get("groupNum").getAsInt(),
                "participateUserCount", n, "notParticipateUserCount", Math.max(0, a.get("groupNum").getAsInt() - n),
                "currentTime", System.currentTimeMillis(), "endTime", g.get("endTime").getAsLong(), "data", g.get("members"), "productInfo", info);
    }

    /** 结算时核对拼团：开团要求商品有拼团活动；参团要求团在拼、未满、本人不在团里 */
    private void checkGroupSettle(Req r, String uid, Map<String, Integer> chosen) {
        for (String goodsId : chosen.keySet()) {
            if (groupAct(str(sku(goodsId), "productId")) == null) {
                throw new Fail("该商品没有拼团活动");
            }
        }
        if ("2".equals(r.get("fightGroupsType"))) {
            JsonObject g = group(r.get("userFightGroupsId"));
            if (groupState(g) == 2) {
                throw new Fail("该团已满员");
            } else if (groupState(g) == 3) {
                throw new Fail("该团已结束");
            } else if (inGroup(g, uid)) {
                throw new Fail("您已在该团中");
            }
        }
    }

    /** 拼团订单付款后入团：参团时团还在拼就加入，否则（开团、或团已满/已结束）以本人为团长开新团 */
    private void joinGroup(JsonObject o) {
        String productId = str(o.getAsJsonArray("orderItems").get(0).getAsJsonObject(), "productId");
        JsonObject g = groups.get(str(o, "userFightGroupsId"));
        JsonObject u = users.get(str(o, "userId"));
        if (!"2".equals(str(o, "fightGroupsType")) || g == null || groupState(g) != 1 || inGroup(g, str(o, "userId"))) {
            String id = String.valueOf(nextId++);
            g = obj("groupId", Integer.parseInt(id), "productId", productId, "members", new JsonArray(),
                    "endTime", System.currentTimeMillis() + (long) (groupAct(productId).get("hours").getAsDouble() * 3600000));
            groups.put(id, g);
        }
        g.getAsJsonArray("members").add(obj("customerId", Integer.parseInt(str(u, "memberId")), "headPic", str(u, "picUrl"),
                "isHead", g.getAsJsonArray("members").size() == 0 ? 1 : 0, "isRobot", 0, "createTime", now()));
        o.addProperty("groupId", str(g, "groupId"));
    }

    /** 我的拼团订单：groupStatus 1 拼团中，2 成功，3 失败，5 未参与拼团（未付款或已取消）；可按 groupStatus 筛选 */
    private Object myGroupOrders(Req r) {
        String uid = str(user(r), "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (!str(o, "userId").equals(uid) || !o.has("fightGroupsType")) {
                continue;
            }
            int status = o.has("groupId") ? groupState(groups.get(str(o, "groupId"))) : 5;
            if (!r.get("groupStatus").isEmpty() && r.getInt("groupStatus", 0) != status) {
                continue;
            }
            JsonObject item = o.getAsJsonArray("orderItems").get(0).getAsJsonObject();
            out.add(0, obj("groupId", str(o, "groupId"), "groupStatus", status, "isUpActivity", 1, "entCode", str(o, "entCode"),
                    "storeName", str(o, "storeNm"), "productId", str(item, "productId"), "productName", str(item, "productName"),
                    "productImage", str(item, "productImages"), "amount", str(item, "unitPrice"), "quantity", str(item, "quantity"),
                    "orderAmount", str(o, "orderAmount"), "orderCode", str(o, "orderCode")));
        }
        return obj("currentPage", r.page(), "totalPage", (out.size() + r.pageSize() - 1) / r.pageSize(), "data", page(r, out));
    }

    private JsonObject bargainSession(String id) {
        for (JsonElement e : seed.getAsJsonArray("bargains")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("砍价活动不存在");
    }

    /** 砍价单所在活动里的那件商品（含底价、库存） */
    private JsonObject bargainItem(JsonObject b) {
        for (JsonElement e : bargainSession(str(b, "actId")).getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "productId").equals(str(b, "productId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("砍价商品不存在");
    }

    /** 未结束的砍价场次：status 0 未开始，1 进行中；startTime 为毫秒数 */
    private Object bargainSessions(Req r) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("bargains")) {
            JsonObject b = e.getAsJsonObject();
            long start = at(b, "startInHours");
            if (endOf(b) > now) {
                int status = now < start ? 0 : 1;
                out.add(obj("id", b.get("id").getAsInt(), "activityId", b.get("id").getAsInt(), "startTime", String.valueOf(start),
                        "status", status, "state", status, "selectionStatus", status, "surplusTime", status == 1 ? endOf(b) - now : start - now));
            }
        }
        return out;
    }

    private JsonObject bargain(String id) {
        JsonObject b = bargainOrders.get(id);
        if (b == null) {
            throw new Fail("砍价单不存在");
        }
        return b;
    }

    private JsonObject myBargain(Req r, String id) {
        JsonObject b = bargain(id);
        if (!str(b, "userId").equals(str(user(r), "memberId"))) {
            throw new Fail("砍价单不存在");
        }
        return b;
    }

    /** 砍价单状态：0 砍价中，1 已提交订单，2 已结束（到时未下单） */
    private int bargainStatus(JsonObject b) {
        int s = b.get("status").getAsInt();
        return s == 0 && System.currentTimeMillis() >= b.get("endTime").getAsLong() ? 2 : s;
    }

    /** 价格节点：原价、中间价、底价；当前价到了的节点 nodeStatus 为 2 */
    private JsonArray bargainNodes(JsonObject b) {
        double original = b.get("originalPrice").getAsDouble();
        double reserve = bargainItem(b).get("reservePrice").getAsDouble();
        double[] prices = {original, round((original + reserve) / 2), reserve};
        JsonArray nodes = new JsonArray();
        for (int i = 0; i < prices.length; i++) {
            nodes.add(obj("nodePosition", i + 1, "nodePrice", String.valueOf(prices[i]),
                    "nodeStatus", b.get("price").getAsDouble() <= prices[i] ? 2 : 1));
        }
        return nodes;
    }

    /** 可按此价购买的价格：当前价已到的最低节点价 */
    private double bargainNodePrice(JsonObject b) {
        double price = b.get("originalPrice").getAsDouble();
        for (JsonElement n : bargainNodes(b)) {
            if (n.getAsJsonObject().get("nodeStatus").getAsInt() == 2) {
                price = Math.min(price, Double.parseDouble(str(n.getAsJsonObject(), "nodePrice")));
            }
        }
        return price;
    }

    /** 砍价单（Bargain 实体读的键） */
    private JsonObject bargainView(Req r, JsonObject b) {
        JsonObject p = product(str(b, "productId"));
        JsonObject item = bargainItem(b);
        JsonObject u = users.get(str(b, "userId"));
        double original = b.get("originalPrice").getAsDouble();
        double price = b.get("price").getAsDouble();
        return obj("bargainOrderId", b.get("id").getAsInt(), "bargainId", b.get("id").getAsInt(), "actId", b.get("actId").getAsInt(),
                "actName", str(bargainSession(str(b, "actId")), "actName"), "actProductNum", item.get("stock").getAsInt(),
                "hadSold", soldOf(b), "productId", p.get("id").getAsInt(), "productName", str(p, "productName"),
                "productImg", img(r, p.getAsJsonArray("images").get(0).getAsString()), "sku", str(sku(str(b, "skuId")), "name"),
                "skuId", str(b, "skuId"), "originalPrice", original, "reservePrice", item.get("reservePrice").getAsDouble(),
                "currenBargainedPrice", price, "hadBargainedPrice", round(original - price),
                "remainBargainedPrice", round(price - item.get("reservePrice").getAsDouble()), "bargainNodePrice", bargainNodePrice(b),
                "nodeList", bargainNodes(b), "status", bargainStatus(b), "createTime", str(b, "createTime"),
                "endTime", b.get("endTime").getAsLong(), "currentTime", System.currentTimeMillis(),
                "custermerId", Integer.parseInt(str(u, "memberId")), "custermerAccount", str(u, "account"),
                "custermerNickName", str(u, "name"), "custermerImg", str(u, "picUrl"));
    }

    /** 这件砍价商品已下单的件数 */
    private int soldOf(JsonObject b) {
        int n = 0;
        for (JsonObject x : bargainOrders.values()) {
            n += str(x, "actId").equals(str(b, "actId")) && str(x, "productId").equals(str(b, "productId")) && bargainStatus(x) == 1 ? 1 : 0;
        }
        return n;
    }

    /** 一刀：原价到底价的差按 cuts 刀均分，不低于底价；每人对一个砍价单只能砍一刀 */
    private double cut(JsonObject b, JsonObject u) {
        double reserve = bargainItem(b).get("reservePrice").getAsDouble();
        double price = b.get("price").getAsDouble();
        if (bargainStatus(b) != 0) {
            throw new Fail("砍价已结束");
        }
        for (JsonElement e : b.getAsJsonArray("records")) {
            if (str(e.getAsJsonObject(), "bargainCustermerAccount").equals(str(u, "account"))) {
                throw new Fail("您已经帮砍过了");
            }
        }
        if (price <= reserve) {
            throw new Fail("已砍到底价");
        }
        double step = round((b.get("originalPrice").getAsDouble() - reserve) / bargainSession(str(b, "actId")).get("cuts").getAsInt());
        double cut = round(Math.min(step, price - reserve));
        b.addProperty("price", round(price - cut));
        b.getAsJsonArray("records").add(obj("bargainCustermerAccount", str(u, "account"), "bargainCustermerNickName", str(u, "name"),
                "bargainCustermerImg", str(u, "picUrl"), "bargainPrice", cut, "bargainTime", now(),
                "userType", str(u, "memberId").equals(str(b, "userId")) ? 1 : 2));
        return cut;
    }

    /** 发起砍价：场次进行中、商品在场次里、有库存、本人没有同一商品进行中的砍价单；发起人先砍一刀 */
    private Object startBargain(Req r) {
        JsonObject u = user(r);
        JsonObject session = bargainSession(r.get("actId"));
        if (System.currentTimeMillis() < at(session, "startInHours")) {
            throw new Fail("该活动还未开始");
        }
        JsonObject item = null;
        for (JsonElement e : session.getAsJsonArray("products")) {
            item = str(e.getAsJsonObject(), "productId").equals(r.get("productId")) ? e.getAsJsonObject() : item;
        }
        if (item == null) {
            throw new Fail("砍价商品不存在");
        } else if (soldOf(obj("actId", r.get("actId"), "productId", r.get("productId"))) >= item.get("stock").getAsInt()) {
            throw new Fail("砍价商品已抢光");
        }
        for (JsonObject b : bargainOrders.values()) {
            if (str(b, "userId").equals(str(u, "memberId")) && str(b, "productId").equals(r.get("productId")) && bargainStatus(b) == 0) {
                throw new Fail("您已发起过该商品的砍价");
            }
        }
        String id = String.valueOf(nextId++);
        double original = sku(str(item, "skuId")).get("price").getAsDouble();
        JsonObject b = obj("id", Integer.parseInt(id), "actId", r.get("actId"), "productId", r.get("productId"), "skuId", str(item, "skuId"),
                "userId", str(u, "memberId"), "originalPrice", original, "price", original, "status", 0, "createTime", now(),
                "endTime", Math.min(endOf(session), System.currentTimeMillis() + 24 * 3600000L), "records", new JsonArray());
        bargainOrders.put(id, b);
        cut(b, u);
        return obj("bargainOrderId", b.get("id").getAsInt(), "actName", str(session, "actName"), "originalPrice", original,
                "currenBargainedPrice", b.get("price").getAsDouble(), "bargainNodePrice", (int) bargainNodePrice(b), "status", 0);
    }

    private Object helpBargain(Req r) {
        JsonObject b = bargain(r.get("bargainOrderId"));
        double cut = cut(b, user(r));
        return obj("bargainOrderId", b.get("id").getAsInt(), "bargainedPrice", cut, "bargainNodePrice", bargainNodePrice(b),
                "remainBargainedPrice", round(b.get("price").getAsDouble() - bargainItem(b).get("reservePrice").getAsDouble()), "helpStatus", 1);
    }

    /** 砍价场次里的商品，status 按本人：0 场次未开始，1 可发起，2 砍价中，3 已过期，4 已砍到底价 */
    private Object bargainProducts(Req r) {
        JsonObject session = bargainSession(r.get("id"));
        String uid = tokens.get(r.get("token"));
        JsonArray out = new JsonArray();
        for (JsonElement e : session.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = product(str(item, "productId"));
            JsonObject mine = null;
            for (JsonObject b : bargainOrders.values()) {
                if (str(b, "userId").equals(uid) && str(b, "productId").equals(str(p, "id")) && str(b, "actId").equals(str(session, "id"))
                        && bargainStatus(b) != 1) {
                    mine = b;
                }
            }
            double line = sku(str(item, "skuId")).get("price").getAsDouble();
            double price = mine == null ? line : mine.get("price").getAsDouble();
            double reserve = item.get("reservePrice").getAsDouble();
            int status = System.currentTimeMillis() < at(session, "startInHours") ? 0 : mine == null ? 1
                    : bargainStatus(mine) == 2 ? 3 : price <= reserve ? 4 : 2;
            out.add(obj("actId", session.get("id").getAsInt(), "productId", p.get("id").getAsInt(), "skuId", item.get("skuId").getAsInt(),
                    "productName", str(p, "productName"), "images", img(r, p.getAsJsonArray("images").get(0).getAsString()),
                    "linePrice", String.valueOf(line), "lowPrice", String.valueOf(reserve), "productNum", item.get("stock").getAsInt(),
                    "status", status, "bargainOrderId", mine == null ? 0 : mine.get("id").getAsInt(),
                    "alreadyBarPrice", String.valueOf(round(line - price)), "surplusPrice", String.valueOf(round(price - reserve)),
                    "surplusTime", mine == null ? endOf(session) : mine.get("endTime").getAsLong()));
        }
        return out;
    }

    /** 结算砍价单：本人的、砍价中的单，规格相符，价格为已到的节点价 */
    private double bargainSettlePrice(Req r, String uid, Map<String, Integer> chosen) {
        JsonObject b = bargain(r.get("bargainOrderId"));
        if (!str(b, "userId").equals(uid) || !chosen.containsKey(str(b, "skuId")) || chosen.size() != 1) {
            throw new Fail("砍价单与所选商品不符");
        } else if (bargainStatus(b) != 0) {
            throw new Fail("砍价已结束");
        }
        chosen.put(str(b, "skuId"), 1);
        return bargainNodePrice(b);
    }

    /**
     * 专区的分享（ShareModule.getNormalShare 按专区地址 url 取）：标题与文案按专区现有的商品、拼团或进行中的砍价场次算出，
     * 链接是应用认得的专区地址（NavigationUtils 按它打开专区）
     */
    private Object activityShare(Req r) {
        String url = r.get("url");
        String title = null;
        List<Double> prices = new ArrayList<>();
        if ("/activitys/promote/special".equals(url)) {
            title = "新人专享";
            for (JsonElement e : seed.getAsJsonArray("zones")) {
                if (title.equals(str(e.getAsJsonObject(), "name"))) {
                    for (JsonObject c : zone(r, str(e.getAsJsonObject(), "id"))) {
                        prices.add(c.get("price").getAsDouble());
                    }
                }
            }
        } else if ("/fightGroup/special".equals(url)) {
            title = "拼团";
            for (JsonObject g : groupBuyItems(r)) {
                prices.add(g.get("activityPrice").getAsDouble());
            }
        } else if ("/activitys/bargain/special".equals(url)) {
            long now = System.currentTimeMillis();
            for (JsonElement e : seed.getAsJsonArray("bargains")) {
                JsonObject b = e.getAsJsonObject();
                if (at(b, "startInHours") <= now && now < endOf(b)) {
                    title = title == null ? str(b, "actName") : title;
                    for (JsonElement p : b.getAsJsonArray("products")) {
                        prices.add(p.getAsJsonObject().get("reservePrice").getAsDouble());
                    }
                }
            }
        } else {
            throw new Fail("分享的活动不存在");
        }
        if (prices.isEmpty()) {
            throw new Fail("活动已结束");
        }
        String content = prices.size() + " 件好物，" + ("/activitys/bargain/special".equals(url) ? "砍到" : "低至") + " ¥" + java.util.Collections.min(prices);
        return obj("title", title, "content", content, "icon", r.base + "/img/icon.png", "url", r.base + url);
    }

    private JsonObject topic(Req r) {
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (str(topic, "specialId").equals(r.get("specialId"))) {
                return topic;
            }
            for (JsonElement m : topic.getAsJsonArray("menus")) {
                if (r.getInt("specialId", 0) <= 0 && str(m.getAsJsonObject(), "specialMenuId").equals(r.get("specialMenuId"))) {
                    return topic;
                }
            }
        }
        throw new Fail("专题不存在");
    }

    /** 专题页的一件商品（TopicSubInfo：secondPageType 1 为单个商品） */
    private List<JsonObject> topicPages(Req r, JsonObject menu) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : menu.getAsJsonArray("productIds")) {
            JsonObject p = product(id.getAsString());
            String image = img(r, p.getAsJsonArray("images").get(0).getAsString());
            JsonObject shop = shopOf(p);
            out.add(obj("activityPageId", p.get("id").getAsInt(), "activityPageName", str(p, "productName"), "firstPageImg", image,
                    "firstPageType", 0, "secondPageType", 1, "pageRelationId", str(p, "id"), "pageRelationUrl", "",
                    "productName", str(p, "productName"), "productImages", image, "procuctPrice", p.get("price").getAsDouble(),
                    "productDesc", str(p, "details"), "entCode", str(shop, "entCode"), "storeName", str(shop, "name"),
                    "storeImages", img(r, str(shop, "logoUrl")), "categoryName", ""));
        }
        return out;
    }

    /** 专题：名称与各菜单；所请求的菜单（没指定时第一个）带页面：一张横幅（到专题商品列表）和热卖商品 */
    private Object topicInfo(Req r) {
        JsonObject topic = topic(r);
        JsonArray menus = new JsonArray();
        for (JsonElement e : topic.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject view = obj("specialMenuId", m.get("specialMenuId").getAsInt(), "menuName", str(m, "menuName"));
            if (r.get("specialMenuId").isEmpty() ? menus.size() == 0 : r.get("specialMenuId").equals(str(m, "specialMenuId"))) {
                JsonArray banners = new JsonArray();
                banners.add(obj("activityPageId", m.get("specialMenuId").getAsInt(), "activityPageName", str(m, "menuName"),
                        "firstPageImg", r.base + "/img/topic-" + str(m, "specialMenuId") + ".png", "secondPageType", 4,
                        "pageRelationId", str(topic, "specialId"), "pageRelationUrl", ""));
                view.add("activityPageDTO", obj("bannerPageList", banners, "shortcutPageList", new JsonArray(),
                        "hotSaleTitle", str(m, "hotSaleTitle"), "hotSalePageList", ShopServer.GSON.toJsonTree(topicPages(r, m)),
                        "newStylePageList", new JsonArray(), "recommendPageList", new JsonArray()));
            }
            menus.add(view);
        }
        return obj("specialId", topic.get("specialId").getAsInt(), "activityName", str(topic, "activityName"), "activitySpecialMenuDTOList", menus);
    }

    String smsCode(String mobile) {
        synchronized (this) {
            return smsCodes.get(mobile);
        }
    }

    String lastImgCode() {
        synchronized (this) {
            return lastImgCode;
        }
    }

    private Object track(Req r) {
        Map<String, String> event = new LinkedHashMap<>(r.params);
        event.put("path", r.path.substring(V1.length()));
        tracked.add(event);
        return null;
    }

    List<Map<String, String>> tracked() {
        synchronized (this) {
            return new ArrayList<>(tracked);
        }
    }

    /** 应用更新：发布过比请求的 version（版本名）新的版本时答这个版本（id 为版本号，force "0" 为强制），否则 data 为空 */
    private Object softwareInfo(Req r) {
        if (release != null && compareVersions(str(release, "version"), r.get("version")) > 0) {
            return release;
        }
        return new ShopServer.Reply("当前已是最新版本", null);
    }

    /** 按点分的数字逐段比较版本名，缺的段当 0 */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    void publishRelease(int versionCode, String versionName, String url, String desc, boolean force) {
        release = obj("id", String.valueOf(versionCode), "version", versionName, "url", url, "desc", desc, "force", force ? "0" : "1");
    }

    Map<String, Integer> cartOf(String account) {
        synchronized (this) {
            JsonObject u = userByAccount(account);
            return u == null ? new LinkedHashMap<String, Integer>() : new LinkedHashMap<>(cart(u));
        }
    }

    // ------------------------------------------------------------------ 小工具

    /** 占位图：一块纯色 PNG，颜色随路径而变 */
    static byte[] placeholderPng(String path) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    /** 七段数码的各段（x, y, 宽, 高，单位为格），按数字点亮的段 */
    private static final int[][] SEGMENTS = {{1, 0, 3, 1}, {4, 1, 1, 3}, {4, 5, 1, 3}, {1, 8, 3, 1}, {0, 5, 1, 3}, {0, 1, 1, 3}, {1, 4, 3, 1}};
    private static final String[] LIT = {"012345", "12", "01346", "01236", "1256", "02356", "023456", "012", "0123456", "012356"};

    static byte[] digitsPng(String digits) {
        int cell = 4;
        BufferedImage image = new BufferedImage(digits.length() * 7 * cell + cell, 11 * cell, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x33, 0x33, 0x99));
        for (int i = 0; i < digits.length(); i++) {
            for (char seg : LIT[digits.charAt(i) - '0'].toCharArray()) {
                int[] sg = SEGMENTS[seg - '0'];
                g.fillRect((i * 7 + 1 + sg[0]) * cell, (1 + sg[1]) * cell, sg[2] * cell, sg[3] * cell);
            }
        }
        g.dispose();
        return png(image);
    }

    /** 文字的二维码（ZXing），黑白 PNG */
    static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image);
        } catch (com.google.zxing.WriterException e) {
            throw new Fail("生成二维码失败");
        }
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : ShopServer.GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static <T> List<T> list(Map<String, List<T>> m, String k) {
        return m.computeIfAbsent(k, x -> new ArrayList<T>());
    }

    private static Set<String> set(Map<String, Set<String>> m, String k) {
        return m.computeIfAbsent(k, x -> new LinkedHashSet<String>());
    }
}
