/*
 * Immutable settings that Zcode reads to build its token and request parameters. They are created
 * through the nested Builder. The Builder's public constructor reads language, country and network
 * type from the given Context. Version defaults to 1.0.3, platform to ANDROID and phone type to
 * the device model; the other strings start empty. Setters exist only for the debug flag, ids,
 * keys, channel, IMEI and location number, so version, phone type, platform, language, country and
 * network type keep their defaults or context values. build copies every Builder field into the
 * final fields.
 */
package cn.teldato.zzm;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.teldato.zzm.util.NetworkUtil;

public class ZcodeConfiguration {

    /**
     * Also selects which credential pair and which server URL Zcode uses.
     */
    public final boolean debug;//调试模式为true,生产环境为false
    public final String appId;//调试模式下的项目Id
    public final String appKey;//调试模式下的项目key
    public final String releaseAppId;//生产环境下项目Id
    public final String releaseAppKey;//生产环境下项目Key
    public final String version;//控制项目版本信息
    public final String locationNum;//默认城市编码
    public final String imei;//设备唯一识别号
    public final String phoneType;//手机型号
    public final String appPlatform;//平台型号
    public final String netType;//网络类型
    public final String channel;//下载渠道
    public final String lang;//语言
    public final String country;//国家
    /**
     * Zcode uses it to check network availability before a request.
     */
    public final Context context;//手机对象上下文

    /**
     * Package-private, so other packages create instances only through Builder.build.
     */
    ZcodeConfiguration(Builder builder) {
        this.debug = builder.debug;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.releaseAppId = builder.releaseAppId;
        this.releaseAppKey = builder.releaseAppKey;
        this.version = builder.version;
        this.locationNum = builder.locationNum;
        this.imei = builder.imei;
        this.phoneType = builder.phoneType;
        this.appPlatform = builder.appPlatform;
        this.netType = builder.netType;
        this.channel = builder.channel;
        this.lang = builder.lang;
        this.country = builder.country;
        this.context = builder.context;
    }

    public static class Builder {

        private static final boolean DEFAULT_DEBUG = false;
        private static final String DEFAULT_RELEASE_APP_ID = "";
        private static final String DEFAULT_RELEASE_APP_KEY = "";
        private static final String DEFAULT_APP_ID = "";
        private static final String DEFAULT_APP_KEY = "";
        private static final String DEFAULT_VERSION = "1.0.3";
        private static final String DEFAULT_LOCATION_NUM = "";
        private static final String DEFAULT_IMEI = "";
        /**
         * Read once when Builder is loaded. Build.MODEL is the device's model name.
         */
        private static final String DEFAULT_PHONE_TYPE = Build.MODEL;
        private static final String DEFAULT_APP_PLATFORM = "ANDROID";
        private static final String DEFAULT_LANG = "";
        private static final String DEFAULT_COUNTRY = "";
        private static final String DEFAULT_NET_TYPE = "";
        private static final String DEFAULT_CHANNEL = "";

        /**
         * Every field starts from its default. The public constructor then overwrites lang,
         * netType and country.
         */
        private boolean debug = DEFAULT_DEBUG;
        private String appId = DEFAULT_APP_ID;
        private String appKey = DEFAULT_APP_KEY;
        private String releaseAppId = DEFAULT_RELEASE_APP_ID;
        private String releaseAppKey = DEFAULT_RELEASE_APP_KEY;
        private String version = DEFAULT_VERSION;
        private String locationNum = DEFAULT_LOCATION_NUM;
        private String imei = DEFAULT_IMEI;
        private String phoneType = DEFAULT_PHONE_TYPE;
        private String appPlatform = DEFAULT_APP_PLATFORM;
        private String lang = DEFAULT_LANG;
        private String country = DEFAULT_COUNTRY;
        private String netType = DEFAULT_NET_TYPE;
        private String channel = DEFAULT_CHANNEL;
        /**
         * Has no default. It is set by the public constructor and left null by the copy
         * constructor.
         */
        private Context context;

        public Builder(Context context){
            this.context = context;
            // Language and country come from the Context's current locale at construction. For
            // example, a Chinese mainland locale gives zh and CN, and later locale changes are not
            // picked up.
            this.lang = context.getResources().getConfiguration().locale.getLanguage();
            // Captured once, so a Builder reused after a network change still reports the old
            // type.
            this.netType = NetworkUtil.getNetworkType(context);
            this.country = context.getResources().getConfiguration().locale.getCountry();

        }

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            // Logs the flag at error level so it appears even with filtered logs.
            Log.e("decodemsg1","isDebug :"+debug);
            return this;
        }

        public Builder setReleaseAppKey(String releaseAppKey) {
            this.releaseAppKey = releaseAppKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setLocationNum(String locationNum) {
            this.locationNum = locationNum;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setReleaseAppId(String releaseAppId) {
            this.releaseAppId = releaseAppId;
            return this;
        }

        public ZcodeConfiguration build() {
            // Copies the Builder's current values. Changing the Builder afterwards does not affect
            // the built configuration.
            return new ZcodeConfiguration(this);
        }

        /**
         * Rebuilds a Builder from an existing configuration so a modified copy can be made. Every
         * field is copied except context, which stays null.
         */
        Builder(ZcodeConfiguration configuration) {
            this.debug = configuration.debug;
            this.appId = configuration.appId;
            this.appKey = configuration.appKey;
            this.releaseAppId = configuration.releaseAppId;
            this.releaseAppKey = configuration.releaseAppKey;
            this.version = configuration.version;
            this.locationNum = configuration.locationNum;
            this.imei = configuration.imei;
            this.phoneType = configuration.phoneType;
            this.appPlatform = configuration.appPlatform;
            this.netType = configuration.netType;
            this.channel = configuration.channel;
            this.lang = configuration.lang;
            this.country = configuration.country;
        }
    }

}
