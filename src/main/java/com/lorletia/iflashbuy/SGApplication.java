/*
 * Application class that sets up the app's SDKs, device identifiers and process-wide state at
 * startup and publishes the results through public static fields that other code reads. onCreate
 * first initialises analytics, crash reporting, payment, push and key-value storage, and that part
 * runs in every process of the app. Only the main process goes on to build the shared HTTP client,
 * an external cache directory, a single location fix, screen metrics, log cleanup, a crash-file
 * handler and foreground/background counting. Location works as a loop: onCreate registers
 * locationListener before startLocation, and the listener stores the result and then unregisters
 * itself through stopLocation.
 */
package com.lorletia.iflashbuy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.ccb.sdk.Config;
import com.ccb.sdk.SdkManager;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.DeviceUuidFactory;
import com.lorletia.iflashbuy.utils.FileLog;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.LocationUtils;
import com.lorletia.iflashbuy.utils.MD5Util;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.sharePerfence.SharePeferenceHelper;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;

import com.solvalio.library.utils.TDevice;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.litepal.LitePal;

public class SGApplication extends MultiDexApplication {

    private static final String TAG = SGApplication.class.getSimpleName();
    public static String uuid;
    public static String resolution = "";
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static String locationInfo = "";
    public static String locationDetail = "";
    public static boolean locationSuccess;
    public static String cachePath = "";
    public static String userKey = "";
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms, a two-hour scan interval passed to setScanSpan; the
     * listener stops the client after its first callback anyway.
     */
    public static int locationScanSpan = 1000 * 60 * 60 * 2;
    public static String cid = "";
    /**
     * 当前安装标记, AppStartTask 成功后存入 "current_system_install"
     */
    public static String currentSystemInstall = "";
    /**
     * Assigned only in the main process, after the process-name check in onCreate, so it stays
     * null in any other process.
     */
    public static SGApplication instance;
    public static final String UNKNOWN_CHANNEL = "Unknown";
    protected File appDir;
    /**
     * Non-null only when external storage was mounted and the cache folder existed or could be
     * created; getCacheDir falls back to the platform directory otherwise.
     */
    protected File cacheDir;
    protected SharedPreferencesUtils userInfoPrefs = null;
    // 设置推送别名的消息
    private final static int MSG_SET_ALIAS = 1001;
    private LocationClient locationClient;
    //系统打开数量
    private int activityCount;
    /**
     * Cleared the first time activityCount drops back to zero, and chooses the value reported when
     * the app comes to the foreground.
     */
    private boolean firstLaunch = true;


    /**
     * Read by the alias handler when it handles a message, so setPushAlias assigns it before it
     * sends the first message.
     */
    TagAliasCallback tagAliasCallback;
    // 定位监听
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes count as success; every other location type leaves the
            // stored location untouched and marks the attempt as failed.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                MSFLogUtil.log("当前的经度是：" + location.getLongitude() + "当前的纬度是：" + location.getLatitude());
                LocationUtils.saveLocation(getApplicationContext(), location);
                // Re-read from what LocationUtils just saved, so the static string matches the
                // persisted location rather than the raw fix.
                locationInfo = LocationUtils.getLatLngString(getApplicationContext());
                locationSuccess = true;
            } else {
                MSFLogUtil.log("获取地理位置失败");
                locationSuccess = false;
            }
            // Runs after success and after failure alike, so each start yields one callback;
            // calling startLocation again needs the listener to be registered again first.
            stopLocation();
        }
    };

    /**
     * Copies the current display size in pixels and the density scale into the static fields, for
     * code that has no Context.
     */
    public void initScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Requires locationClient to be non-null, because setLocOption is called on it first; onCreate
     * creates it only in the main process.
     */
    public void startLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");

        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);

        // 设置地址类型
        option.setAddrType("all");

        option.setScanSpan(locationScanSpan);

        locationClient.setLocOption(option);

        // 开始定位
        locationClient.start();
        // requestLocation is only issued once start() has taken effect; otherwise the call is just
        // logged.
        if (locationClient != null && locationClient.isStarted())
            locationClient.requestLocation();
        else
            Log.d("LocSDK_5.0", "locClient is null or not started");
    }


    /**
     * Does nothing for a logged-out user. Otherwise it sends the user id through a handler, and
     * the callback re-queues the same alias on a timeout.
     */
    public void setPushAlias() {
        if (!UserUtils.isLogin(this))
            return;

        // A Handler built without a Looper binds to the calling thread's looper, which is the main
        // thread when this runs from onCreate.
        final Handler aliasHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SET_ALIAS:
                        Log.d(TAG, "Set alias in handler.");
                        JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, tagAliasCallback);
                        break;
                    default:
                        Log.i(TAG, "Unhandled msg - " + msg.what);
                }
            }
        };

        tagAliasCallback = new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.i(TAG, "Set tag and alias success");
                        break;
                    // Code 6002 re-sends the same alias after 60,000 ms, and it does so again on
                    // every further timeout. Any other non-zero code is only logged.
                    case 6002:
                        Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                        break;
                    default:
                        Log.e(TAG, "Failed with errorCode = " + code);
                }
            }

        };


        // The message carries the logged-in user's id as the alias, and the handler passes it to
        // the push SDK along with the callback field.
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, UserUtils.getUserId(this)));
    }

    /**
     * Returns the external cache folder chosen in onCreate when there is one. Before that step
     * runs, in other processes, or when creating the folder failed, it returns the platform's
     * internal cache directory.
     */
    @Override
    public File getCacheDir() {
        if (cacheDir != null) {
            return cacheDir;
        }
        return super.getCacheDir();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Uses reflection on framework classes; each block catches its own exceptions, so a failure in
     * one still lets the other run. The second block sets ActivityThread's mHiddenApiWarningShown
     * flag to true on the current thread object.
     */
    private void disableHiddenApiWarning() {
        try {
            Class packageParserClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = packageParserClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // IPConfig.init runs before anything else here.
        IPConfig.init();
        cid = getCid(this);
        String processName = TDevice.getCurProcessName(this);
        String channel = getChannel(this);
        // From here down to MMKV, initialisation happens in every process, because the
        // process-name check comes later.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        CCBWXPayAPI.getInstance().init(this, "YOUR_WECHAT_APP_ID");// WX微信支付，appid为应用的appid
        SdkManager.getInstance().initialize(this,
                "ei2qCGNGHCpKiO4vyge+ch9cnSzp68MxeOnkNfLyFKW2O+I44GPtO/cWuzp5i+Eml3WRpKy2wf+hHb1x9M7VL0fBNgs0v6P9MzKaDtzF0Vj6LhRJnxp+KOcnJyIpxTW3EcxcqhKpKQDUiKgJ0NfQBMfHwlSqSiW8jUyOtnDOrItaGnAC1yradQh7IfXMV97pL7CZBDCC9vqokBJ+KR469qrLP060s/BA/cuOz7Ki4kqDjniEv0ZG42NLE/JfaLW3Q3kvFijdv7qDmgl9SeKRXh+ZHfH5EbOwoJ7cIDTpc6fhXnjaJo6paaHP4mXX+/XJO3gNAKzumPBK4kPPTLKPRwtbez3GU/l9JAY1qbY2tETIY56sYpk14Yx+NnLfj28GrXS0IP56hnUuLx9obEgE+1pQQ1GMz9KqXfRj7Zv7dPA+ItXbeWwmHZvCdLsBuhMsSHWU3ZWMTEF14YmGkSNIgvKeRdg90WRvarG59dfXuNC/RP85bTZZshHRpO627dLAM/jhYG2A+TXWHrdpyb86JMWHOmqPWwZPwTNnqKpVwzLFp/+U5GJtwlR7z2HL7V7XBhTgCrCMN9JM1djL+FdtSHTGmhIGNuy4H3Y7UKV5OhLAFf1o3AxMBPXq9/6Uh80ZPMbosKlLPJYoRFiwopB7f4PQsJb1CxfFebFdEhSGeiJOO+Q4apvmz33jf7GXgwGzN7Z7Xh4z18E4Fq57DeLJZCX4+w5slEc9ic5UE/l9B5nt+F6jrjlQ/EGHPcADmxzixPzhpO228x+Rdyg4vVe/jm5kE1CyQ82rEAYTV7sKhc852TjUv0kRdv9sXgt183R+ug38oVW4xknwJhG6eXFA9CB2AebhOkI+o1SuKSMjbEZl/AMTI1TKwxmTihxDiWIDH4m568WQv1Xktr7IX0p0TX4uA/DIT5yNd6rEAgx2FvoKgCmrfUevUIWrl12mLfApTxD8H0C8E5tpDYw2HoqwDF24TgYpuY7IfIlWIVlMmDyLLNKWAL8yQkz1AhIysNolqN+KnvEB7R3ZLUMu7ptpj1zIl0kg0lhg75dMuAbpWSd9qC8I8feeLAnTHKgQqN/7e0fdbnO+ORP+Q9d4bWd2O50oh5JOQR7JVHnDeudbsrkSTjCgUeB/9Kmm/ofi65AyUbaq5ywkAGB+MrO1Y8r5/gELocue5Yw1yDmsjV4E3OG7jeqgs0hF7A9yxIu/rxFekI0779Wys+1TTrjIPEb2beJWAVaJLcKU1u7t5pBadmi9DgYyJ1g3gvuRhyMo74uahqg7iwYrNVy8io4qGr980O8931rKm7yfIt94YxE/WoMuF0Qv6BBYXOWhV+bqDFTlOUu8Aucyy3H03naH0j7NpJsEIQiAKVW2EdBBiU4xN8EpVUVHke3af+bGaQrlFQvS9qyHM+mZNXTxPiYBRMigMLgRaEl3UpV06jO8RzFYKs0wXn3NA1ugkyUo+Y4JRa++Ye0/0SHBRNyxjlbtzaV8pocM+3UZTxApBGpgUoRWAvXDdd4vvE0u6Vjh3SGnYulZNSJMRJ2pZwO59iDdc8JNGJE4UziPZ5Ovs+EZ05ex3OEmWn8yFQ5GG/+f4qvg8JkqN/M2MM/67EIgYsY7V0Y4eXvHqqryT7H5JKjAwz+bfgFOAAQvQcliGQMyHX5HV8Rb+3INhXMXWbKXiClVzSRrOncxJzJ9aiv7wQWuJp7hoWxrYhrCW9zXf/xli0b5eK9xa3dQrEB4HEqYpPiHjZ3d6SaMdE9i8srPHRSIIhod8cvi4Y5KTOhkkhsTAhK/BCgBFowWnurfzB3Db98hGneGLA==");
        Config.isDebug = false;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Runs in every process and needs the login state, so it does nothing until a user has
        // logged in.
        setPushAlias();
        // The stored user preference decides whether the push service is resumed or stopped on
        // every start.
        if (UserUtils.isPushEnabled(this)) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
        //MMKV数据缓存
        MMKV.initialize(this);
        // A null, empty or non-main process name ends onCreate here, so all state below exists
        // only in the main process.
        if (processName == null || processName.equalsIgnoreCase("") || !processName.equals(TDevice.getPackageName(this))) {
            return;
        }
        instance = this;
        initOkHttp();


        // 应用程序缓存
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File extDir = Environment.getExternalStorageDirectory();
            if (extDir != null) {
                appDir = new File(extDir.getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + getPackageName());
            }
            if (appDir != null) {
                cacheDir = new File(appDir.getAbsolutePath() + File.separator + "cache");
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        cacheDir = null;
                    }
                }
            }
        }
        // The listener must be registered before startLocation, or the first fix would have nobody
        // to receive it.
        locationClient = new LocationClient(this);
        // 注册定位监听
        locationClient.registerLocationListener(locationListener);
        startLocation();
        uuid = getUuid();

        userKey = UserUtils.getUserSecretKey(this);

        resolution = getResolution();

        initScreenMetrics();

        // Read only after cacheDir has been settled above, so the static path matches what
        // getCacheDir returns from now on.
        cachePath = getCacheDir().toString();
        // The fix arrives asynchronously, so at this point the value comes from the location saved
        // earlier, possibly in a previous run, until the listener refreshes it.
        locationInfo = LocationUtils.getLatLngString(getApplicationContext());
        locationDetail = LocationUtils.getLocationDetail(getApplicationContext());

        userInfoPrefs = new SharedPreferencesUtils(getApplicationContext(), "UserInfo");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        // 定期删除log日志文件
        SharePeferenceHelper.init(this);
        cleanLogFiles(this);
        EaseModule.INS.init(this);
        AppModule.INS.init(this);
        // The handler already installed is captured so that the new one can pass the crash on to
        // it afterwards.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // The crash text is written to external storage only if storage permission is granted;
            // the steps after this block run either way.
            boolean hasPermission = PermissionUtil.INS.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission) {
                String errorInfo = getStackTraceString(e);
                // For an out-of-memory error, the runtime's total, free and maximum memory are
                // added to help diagnose the crash.
                if (e instanceof OutOfMemoryError) {
                    errorInfo += "\r\n totalMemory=" + Runtime.getRuntime().totalMemory() + ",freeMemory="
                            + Runtime.getRuntime().freeMemory() + ",maxMemory=" + Runtime.getRuntime().maxMemory();
                }
                Log.e("ERROR LOG", " errorInfo = " + errorInfo);
                String time = DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()).toString();
                String mshDirPath = Environment.getExternalStorageDirectory() + "/Msh";
                File mshDir = new File(mshDirPath);
                if (!mshDir.exists())
                    mshDir.mkdirs();
                // The file name carries the crash time in yyyyMMdd_HHmmss form, and the whole byte
                // array is written.
                String filePath = Environment.getExternalStorageDirectory() + "/mashanghua/err." + time + ".txt";
                if (errorInfo != null) {
                    byte[] data = errorInfo.getBytes();
                    FileUtils.writeFile(filePath, data, 0, data.length);
                }
            }
            // Records the crash time in storage before handing the crash on, whether or not a file
            // was written.
            MSFStorageUtil.getDefault().putLong("killDate", System.currentTimeMillis());
            // Passes the crash to the earlier handler so its normal processing still happens.
            // Without one, the process is killed and the VM exits with status 10.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, e);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        });
        registerActivityLifecycle();
        LitePal.initialize(this);
        disableHiddenApiWarning();
    }

    /**
     * Reports the app coming to the foreground and going to the background. For example, a first
     * launch reports 0; when the last activity stops, 1 is reported and firstLaunch is cleared;
     * when the app returns, 2 is reported.
     */
    private void registerActivityLifecycle() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the change from zero to one started activity counts as coming to the
                // foreground; moving between activities keeps the count above zero, because the
                // next activity starts before the previous one stops.
                if (activityCount == 0) {
                    //统计app打开次数,是否在前台统计
                    BuryPointModule.INSTANCE.openCountQuery(getApplicationContext(), firstLaunch ? 0 : 2);
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    firstLaunch = false;
                    //统计app打开次数,是否在前台统计
                    BuryPointModule.INSTANCE.openCountQuery(getApplicationContext(), 1);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Computed once and cached in the static field, width first; for example, a 1080 by 2340
     * display gives "1080*2340".
     */
    public String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            resolution = new StringBuffer().append(mScreenWidth).append("*").append(mScreenHeight).toString();
        }
        return resolution;
    }

    /**
     * 版本号未变且日志文件超过20个，或版本号变化时，删除全部日志文件
     */
    public void cleanLogFiles(Context context) {
        // Any exception is swallowed, which skips the remaining steps, setMalFlag included.
        try {
            String version = SharePeferenceHelper.getCurrentVersion();
            String versionCode = String.valueOf(TDevice.getVersionCode(context));
            String path = FileUtils.getAppCachePath(context) + FileLog.LOG_DIR;
            if (versionCode.equals(version)) {
                File dirs = new File(path);
                if (dirs.isDirectory()) {
                    File[] files = dirs.listFiles();
                    // listFiles returns null when the folder can't be read. All files are deleted
                    // only above 20, so 21 files deletes all of them and 20 deletes none.
                    if (files != null && files.length > 20) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
            } else {
                // The new version code is stored first, so the next start takes the same-version
                // branch.
                SharePeferenceHelper.setCurrentVersion(versionCode);
                File dirs = new File(path);
                if (dirs.isDirectory()) {
                    File[] files = dirs.listFiles();

                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
                SharePeferenceHelper.clearLogException();
                SharePeferenceHelper.clearLogHashUploadException();
            }
            // Set after both branches, but only when no exception came first.
            SharePeferenceHelper.setMalFlag(true);
        } catch (Exception e1) {

        }
    }


    /**
     * Builds the client that OkHttpUtils shares: 10-second connect and read timeouts, a logging
     * interceptor at level NONE so nothing is printed, and cookies persisted in shared preferences
     * so they survive a restart.
     */
    public void initOkHttp() {
        //仅用作okhttputil将内容打印到控制台
        KLog.init(false);
        // cookie持久化+自动管理
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                // ---添加log打印拦截器
                .addInterceptor(interceptor)
                .cookieJar(cookieJar)
                .build();
        //通过OkHttpUtils初始化OkHttpClient
        OkHttpUtils.initClient(okHttpClient);

    }

    /**
     * Returns "Unknown" when the channel read from the APK is null or empty. The channel is read
     * once for the check and once more for the value.
     */
    public String getChannel(Context context) {
        return TextUtils.isEmpty(WalleChannelReader.getChannel(context)) ? UNKNOWN_CHANNEL
                : WalleChannelReader.getChannel(context);
    }

    /**
     * Returns the full printed stack trace, causes included, as one string for the crash file.
     */
    private String getStackTraceString(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    /**
     * Re-reads the secret key, for example after a login change, and updates the static copy that
     * other code reads.
     */
    public String refreshUserKey() {
        userKey = UserUtils.getUserSecretKey(this);
        return userKey;
    }

    /**
     * MD5 of the package name, IMEI, device id, model, version code and version name joined
     * together, so an app update also gives a new cid.
     */
    public String getCid(Context context) {
        String cid = TDevice.getPackageName(context) + TDevice.getIMEI(context) + TDevice.getDeviceId(context)
                + TDevice.getAndroidModel() + TDevice.getVersionCode(context) + TDevice.getVersionName(context);
        return MD5Util.md5(cid);
    }

    /**
     * 登录用户的凭证 token，未登录时为 ""
     */
    public String getToken() {
        return UserUtils.getUserToken(this);
    }

    /**
     * Computed lazily and cached in the static field. A DeviceUuidFactory is constructed with this
     * context and then discarded before the static getDeviceUuid is read.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            new DeviceUuidFactory(this);
            uuid = DeviceUuidFactory.getDeviceUuid().toString();
            return uuid;
        } else {
            return uuid;
        }

    }
}
