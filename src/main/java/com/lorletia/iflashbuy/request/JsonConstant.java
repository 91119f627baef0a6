/*
 * Holds the field names that RequestJSONObject writes into request JSON bodies, so each key is
 * spelled in one place and the builders and the server agree on it.
 */
package com.lorletia.iflashbuy.request;

public class JsonConstant {
    /**
     * 版本号
     */
    public final static String version = "version";
    /**
     * 请求服务端方法名
     */
    public final static String method = "method";
    /**
     * 系统标记
     */
    public final static String system = "system";
    /**
     * 分辨率
     */
    public final static String screen = "screen";
    /**
     * 设备识别码
     */
    public final static String imei = "imei";
    /**
     * 常用参数键值
     */
    public final static String idKey = "idKey";
    /**
     * 地理坐标
     */
    public final static String location = "location";

    /**
     * 数据id
     */
    public final static String id = "id";

    /**
     * 类型
     */

    public final static String type = "type";
    /**
     * 分页大小
     */
    public final static String size = "size";

    /**
     * 分页页码
     */
    public final static String page = "page";

    /**
     * 标题或者类型
     */
    public final static String title = "title";

    /**
     * 参数
     */
    public final static String param = "param";

    /**
     * 搜索关键词
     */
    public final static String keyword = "keyword";
    /**
     * 名称
     */
    public final static String name = "name";

    /**
     * 时间
     */
    public final static String time = "time";

    /**
     * 排序方式
     */
    public final static String sort = "sort";
    /**
     * 请求key
     */
    public final static String key = "key";

    /**
     * 账号
     */
    public final static String account = "account";

    /**
     * 商家id
     */
    public final static String entId = "entId";
    /**
     * 会员id
     */
    public static final String leaguerId = "leaguerId";

    /**
     * Key for SGApplication.locationDetail, which the builders add only when that value is
     * non-empty.
     */
    public static final String address = "address";

    /**
     * Always written by buildSimpleJson, but written by buildBaseJson only when the value is
     * non-empty.
     */
    public static final String base64Str = "base64Str";

    /**
     * Every builder fills this key with AppConstant.SESSION_TOKEN, not with a per-request value.
     */
    public static final String channel = "channel";

    /**
     * Added by buildBaseJson and buildListJson only when the request's flag is non-empty.
     */
    public final static String flag = "flag";
}
