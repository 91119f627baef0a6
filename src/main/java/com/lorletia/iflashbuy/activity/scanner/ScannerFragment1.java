/*
 * Runs a camera scanning screen that reads codes either live through a ScannerView or from a photo
 * returned by another activity, and sends every result string through handleScanResult, which
 * parses it as JSON. That method either hands codes of type "ZZM" to the decode module or shows a
 * toast and restarts the camera preview. Around the scanner it drives ring animations, a light
 * sensor that reveals a flashlight toggle in the dark, pinch-to-zoom, and an upward swipe that
 * opens the home activity. Unless started in overseas mode, it also loads a banner, invite details
 * and a list of barrage items that four lanes scroll across the screen, chained through
 * messageHandler. onCreateView must run before the lifecycle and click callbacks, since it builds
 * the views, preferences, sensor and gesture detector they use.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.teldato.zzm.Zcode;
import cn.teldato.zzm.ZcodeConfiguration;
import cn.teldato.zzm.net.ZcodeImageDecodeRunable;
import cn.teldato.zzm.net.ZcodeOperator;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.html.InviteBrowserActivity;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.HomeMSFActivity;
import com.lorletia.iflashbuy.activity.scanner.camera.ScannerPopupWindow;
import com.lorletia.iflashbuy.activity.scanner.camera.view.OnScannerCompletionListener;
import com.lorletia.iflashbuy.activity.scanner.camera.view.ScannerView;
import com.lorletia.iflashbuy.entity.ScannerInfo;
import com.lorletia.iflashbuy.entity.barrage.BarrageEntity;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsInfo;
import com.lorletia.iflashbuy.entity.point.ResourceTypeEnum;
import com.lorletia.iflashbuy.entity.scan.ScannerBanner;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.BarrageCallback;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.LocationUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;
import com.soundcloud.android.crop.Crop;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own clicks, seek-bar changes and scanner completions. newInstance keeps one
 * shared instance until onDestroy clears it.
 */
public class ScannerFragment1 extends NewBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnScannerCompletionListener {

    /**
     * Message codes for the barrage chain in messageHandler: lane three follows lane one, lane two
     * follows lane three, and lane four follows lane two.
     */
    private static final int MSG_SHOW_BARRAGE_TWO = 2;
    private static final int MSG_SHOW_BARRAGE_THREE = 3;
    private static final int MSG_SHOW_BARRAGE_FOUR = 4;
    private static final int MSG_RESERVED_12 = 12;
    private static final int MSG_RESERVED_20 = 20;

    /**
     * Shared instance handed out by newInstance. onDestroy resets it only if it still points at
     * this object, so a newer fragment is not dropped.
     */
    private static ScannerFragment1 instance = null;

    /**
     * Kept so onDestroy can cancel the endlessly pulsing ring animation started in initViews.
     */
    private AnimatorSet ringAnimatorSet;
    /**
     * Set once an upward swipe on the home banner has launched the home activity, so later move
     * events of the same touch cannot launch it again. Cleared on each ACTION_DOWN.
     */
    private boolean homeOpened = false;

    /**
     * Static, so all instances share them. onCreateView overwrites both each time a view is
     * created.
     */
    public static String zcodeAppKey = "";
    public static String zcodeAppSecret = "";

    public ScannerView scannerView;
    /**
     * Loaded in onCreateView and given linear interpolation so the rotation speed stays even.
     */
    public Animation rotateAnim, pointerRotateAnim;
    public BaseActivity baseActivity;

    private ImageView scannerCircle, scannerCircleOut, scannerCircleOut2, scannerUpImage;

    private View toHomeBanner;
    private View topLeftLayout;
    private ImageView zcodeImage;
    private ImageView inviteImage;
    private ImageView scannerBannerImage;

    private RelativeLayout barrageOneLayout;
    private RelativeLayout barrageTwoLayout;
    private RelativeLayout barrageThreeLayout;
    private RelativeLayout barrageFourLayout;

    private TextView firstBarrageText;
    private TextView secondBarrageText;
    private TextView thirdBarrageText;
    private TextView fourthBarrageText;

    /**
     * Barrage items from the server. showBarrage and the lane repeat listener read it by
     * barrageIndex and wrap to 0 at the end. loadBarrage replaces it with a fresh empty list
     * before each request.
     */
    List<BarrageEntity> barrageList;

    /**
     * Filled by the distribution-details callback in onCreateView. It stays null until then, and
     * the invite click does nothing while it is null.
     */
    DistributionDetailsInfo.DataBean inviteDetail;

    private String bannerImageUrl;
    private SensorManager sensorManager;
    Sensor lightSensor;

    /**
     * Read from the IS_OVERSEA argument. When true, the barrage, banner and invite loads are
     * skipped and their views hidden, and onResume pauses the scanner again if the page is not
     * visible.
     */
    private boolean isOverseas;
    /**
     * Touch positions of the swipe on the home banner, compared against each other in the touch
     * listener set in initViews.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    private ImageView lightFlashOn;
    private ImageView lightFlashImage;
    private View lightView;

    // 屏幕缩放比例
    double screenScale;
    int scaledWidth;
    int currentWidth;
    int scaledHeight;
    int scaledSize;

    protected SharedPreferencesUtils preferences = null;
    private String tempTextOne = "";
    private String tempTextTwo = "";

    /**
     * Created in initViews and used by the touch listeners on fl_layout and on the scanner view.
     */
    private ScaleGestureDetector scaleDetector = null;

    /**
     * True between onPause and onResume. While it is set, the light sensor listener takes its else
     * branch even for dark readings.
     */
    boolean isPaused = false;

    /**
     * Last value passed to setUserVisibleHint. In overseas mode, onResume uses it to pause again
     * when the page is off screen.
     */
    boolean visibleToUser;
    /**
     * Barrage on/off switch, loaded from preferences in onCreateView and toggled from the top-left
     * menu. showBarrage and the posted start step both check it, so switching off also stops lanes
     * that were still waiting to start.
     */
    boolean isBarrageOpen = true;
    /**
     * Next barrageList position to show. All four lanes share it, so each lane picks up a
     * different item.
     */
    int barrageIndex = 0;
    /**
     * Every started lane animator, kept so that closing the barrage or destroying the fragment can
     * cancel them.
     */
    List<ObjectAnimator> barrageAnimators = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_BARRAGE_TWO:
                    showBarrage(barrageTwoLayout, secondBarrageText);
                    sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_FOUR, CommonUtils.getScreenHeight(baseActivity) * 1000 / 100 / 3);
                    break;
                case MSG_SHOW_BARRAGE_THREE:
                    showBarrage(barrageThreeLayout, thirdBarrageText);
                    sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_TWO, CommonUtils.getScreenHeight(baseActivity) * 1000 / 100 / 3);
                    break;
                case MSG_SHOW_BARRAGE_FOUR:
                    showBarrage(barrageFourLayout, fourthBarrageText);
                    break;

            }
        }
    };
    /**
     * onResume restarts the scanner view only while this is true. onActivityResult sets it to true
     * for every returned result.
     */
    boolean shouldResumeScan = true;

    /**
     * Tracks the flashlight state for the toggle. The light sensor listener resets it to false
     * when it switches the light off.
     */
    boolean isLightOn = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            shouldResumeScan = true;
            KLog.e("Scanner2----onActivityResult:" + requestCode + "data:" + data + "requestCode:" + requestCode);
            switch (requestCode) {
                // The picked image URI is forwarded to CropActivity. No decoding happens in this
                // fragment for this case.
                case Crop.REQUEST_PICK:
                    if (resultCode == BaseActivity.RESULT_OK) {
                        if (resultCode == BaseActivity.RESULT_OK) {
                            Intent intent = new Intent(baseActivity, CropActivity.class);
                            intent.setData(data.getData());
                            startActivity(intent);
                        }
                    }

                    break;
                case Crop.REQUEST_CROP:
                    shouldResumeScan = true;
                    break;
                case 106:
                    if (resultCode == BaseActivity.RESULT_OK) {
                        // The photo is read from the temp file through FileProvider7, not from the
                        // returned intent. Errors such as a missing file are caught below and
                        // shown as a scan failure.
                        Uri imageUri = FileProvider7.getUriForFile(baseActivity, FileUtils.getTempImageFile("temp"));
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(baseActivity.getContentResolver(), imageUri);
                        if (bitmap != null) {
                            // Decoding runs on the library executor, so the outcome arrives later
                            // in analyzeCallback rather than here.
                            decodeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                        } else {
                            Toast.makeText(baseActivity, R.string.txt_scanner_code_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the camera-capture path reports a failure to the user. Errors in the other
            // cases are only printed.
            if (requestCode == 106)
                Toast.makeText(baseActivity, R.string.txt_scanner_code_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_invite: {
                if (inviteDetail != null) {
                    IntentUtils.shareContentToActivity(baseActivity, inviteDetail.getMainPageUrl(), inviteDetail.getImage(), inviteDetail.getTitle(),
                            inviteDetail.getContent(), inviteDetail.getShareUrl(), InviteBrowserActivity.class);
                }
                break;
            }
            //点击切换闪光灯
            case R.id.iv_light:
                // The flash image animates in or out, and the camera light follows. isLightOn
                // flips after either branch, so the next tap does the opposite.
                if (!isLightOn) {
                    //开启闪光灯效果
                    showWithScale(lightFlashImage, 400, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    scannerView.openFlashlight();
                } else {
                    //关闭闪光灯
                    hideWithScale(lightFlashImage, 400, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    scannerView.closeFlashlight();
                }
                isLightOn = !isLightOn;
                break;
            case R.id.ll_top_left:
                // The popup reports the barrage switch. Turning it on restarts from the first
                // item. Turning it off cancels every lane animator and hides all four lanes.
                ScannerPopupWindow.showMoreMenu(baseActivity, topLeftLayout, new ScannerPopupWindow.OnBarrageListener() {
                    @Override
                    public void onBarrageChanged(boolean isOpen) {
                        if (isOpen) {
                            isBarrageOpen = true;
                            barrageIndex = 0;
                            loadBarrage();
                        } else {
                            isBarrageOpen = false;
                            for (ObjectAnimator barrageAnimator : barrageAnimators) {
                                barrageAnimator.cancel();
                            }
                            barrageAnimators.clear();
                            barrageOneLayout.setVisibility(View.GONE);
                            barrageTwoLayout.setVisibility(View.GONE);
                            barrageThreeLayout.setVisibility(View.GONE);
                            barrageFourLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.rl_barrage_one:
            case R.id.rl_barrage_two:
            case R.id.rl_barrage_three:
            case R.id.rl_barrage_four:
                // The tag is the BarrageEntity that showBarrage or its repeat listener last placed
                // on this lane.
                BarrageEntity barrageEntity = (BarrageEntity) view.getTag();
                onBarrageClick(barrageEntity);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_scan1, container, false);
        baseActivity = (BaseActivity) getActivity();
        zcodeAppKey = "YOUR_ZCODE_APP_KEY";
        zcodeAppSecret = "YOUR_ZCODE_APP_SECRET";

        rotateAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.scanner_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        pointerRotateAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.scanner_pointer_rotate_anim);
        LinearInterpolator pointerlin = new LinearInterpolator();
        pointerRotateAnim.setInterpolator(pointerlin);
        // Sizes are scaled from a 720-pixel design width. On a 1080-pixel screen, screenScale is
        // 1.5, so scaledWidth is 888, scaledHeight is 235 (235.5 truncated) and scaledSize is 417.
        screenScale = (double) this.getResources().getDisplayMetrics().widthPixels / 720;
        scaledWidth = (int) (592 * screenScale);
        scaledHeight = (int) (157 * screenScale);
        scaledSize = (int) (278 * screenScale);
        currentWidth = scaledWidth;


        // Arguments come from newInstance. Without them, the fragment runs in non-overseas mode.
        if (getArguments() != null) {
            isOverseas = getArguments().getBoolean("IS_OVERSEA", false);
        }
        initViews(view);
        initSensor();
        checkPermissions();
        // Overseas mode skips all the server loads below and hides the invite icon, top-left menu
        // and bottom bar instead.
        if (!isOverseas) {
            isBarrageOpen = preferences.getBoolean("isOpenBarrage", true);
            if (isBarrageOpen) {
                loadBarrage();
            }
            loadBanner();
            // The invite icon is shown only when the returned details ask for it. On failure it is
            // hidden.
            AppModule.INS.inviteModule().getDistributionDetails(baseActivity, new DistributionDetailsCallBack() {
                @Override
                public void onDistributionDetailsSuc(DistributionDetailsInfo.DataBean dataBean) {
                    if (dataBean != null) {
                        inviteDetail = dataBean;
                        if (inviteDetail.isShowInviteArea()) {
                            inviteImage.setVisibility(View.VISIBLE);
                        } else {
                            inviteImage.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onDistributionDetailsFail(String failure) {
                    inviteImage.setVisibility(View.GONE);
                }
            });
        } else {
            inviteImage.setVisibility(View.GONE);
            topLeftLayout.setVisibility(View.GONE);
            view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (ringAnimatorSet != null) {
            ringAnimatorSet.cancel();
        }
        for (ObjectAnimator barrageAnimator : barrageAnimators) {
            barrageAnimator.cancel();
        }
        barrageAnimators.clear();
        barrageOneLayout.clearAnimation();
        barrageTwoLayout.clearAnimation();
        barrageThreeLayout.clearAnimation();
        barrageFourLayout.clearAnimation();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        scannerCircle.clearAnimation();
        scannerCircleOut.clearAnimation();
    }

    @Override
    public void onPause() {
        isPaused = true;
        scannerView.onPause();
        super.onPause();
        lightFlashImage.setVisibility(View.GONE);
        if (sensorManager != null && lightSensor != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        scannerView.setZoom(progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (shouldResumeScan) {
            scannerView.onResume();
        }
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        if (lightSensor != null) {
            sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // In overseas mode, a page that is resumed while not visible is paused again one second
        // later through a new Handler.
        if (!visibleToUser && isOverseas) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPause();
                }
            }, 1000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (scannerView != null) {
            if (isVisibleToUser) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request with request
     * code 16. When every listed permission is already granted, no request is made.
     */
    private void checkPermissions() {
        List<String> permission = new ArrayList<>();
        Context context = baseActivity.getApplicationContext();
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.CAMERA)) {
            permission.add(Manifest.permission.CAMERA);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int size = permission.size();
        if (size > 0) {
            // Copies the list into the String array that the request call takes.
            String[] permissions = new String[size];
            for (int i = 0; i < size; i++) {
                permissions[i] = permission.get(i);
            }
            PermissionUtil.INS.request(baseActivity, permissions, 16);
        }

    }

    /**
     * Posts the dismissal to the UI thread, so it can be called from decoding callbacks that may
     * arrive on another thread.
     */
    private void hideLoading() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    /**
     * Loads the banner image through the scanner module and shows it in scannerBannerImage, at the
     * same size initViews gave that view. Errors are ignored and the banner stays empty.
     */
    private void loadBanner() {
        AppModule.INS.scannerModule().loadIndexFirstImg(baseActivity, new OkhttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    ScannerBanner.ScannerBannerData scannerBannerData = (ScannerBanner.ScannerBannerData) data;
                    if (scannerBannerData != null) {
                        bannerImageUrl = scannerBannerData.getImage();
                        int imgWidth = CommonUtils.getScreenWidth(baseActivity) - CommonUtils.dpToPx(baseActivity, HomeMSFActivity.defaultPageSize);
                        // Integer arithmetic. For example, with an image width of 1000 and a
                        // divisor of 335, the height is 117000 / 335 = 349.
                        int imgHeight = imgWidth * 117 / (375 - CommonUtils.dpToPx(baseActivity, HomeMSFActivity.defaultPageSize));
                        ImageLoaderUtil.INS.loadImageNoDefault(baseActivity, scannerBannerData.getImage(), scannerBannerImage, imgWidth, imgHeight);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }

        });
    }

    /**
     * getDefaultSensor returns null on devices without a light sensor. onPause and onResume check
     * lightSensor before using it.
     */
    private void initSensor() {
        sensorManager = (SensorManager) baseActivity.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    @Override
    public void onScanCompleted(String result) {
        handleScanResult(result);
    }

    /**
     * Fetches the barrage list. On success it fills barrageList, starts lane one at once and
     * schedules the lane three, two, four chain through messageHandler. Errors only dismiss the
     * progress indicator.
     */
    public void loadBarrage() {
        barrageList = new ArrayList<>();
        AppModule.INS.scannerModule().loadBarrageList(baseActivity, new BarrageCallback() {

            @Override
            public void onSuccess(List<BarrageEntity> data) {
                dismissProgress();
                if (data != null) {
                    barrageList.clear();
                    barrageList.addAll(data);
                    showBarrage(barrageOneLayout, firstBarrageText);
                    if (messageHandler != null) {
                        // Skipped once onDestroy has set the handler to null.
                        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_THREE, CommonUtils.getScreenHeight(baseActivity) * 1000 / 100 / 3);
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
            }
        });
    }

    /**
     * Parses the result as ScannerInfo JSON. A non-empty code of type "ZZM" goes to the decode
     * module. "BarCode" and "qrCode" are rejected with a toast asking for a Z code. With no code,
     * errcode "14" or "15" shows the no-network toast and any other value shows the code-error
     * toast. Each of these rejections, and malformed JSON, restart the preview with
     * setScanInterval(0).
     */
    private void handleScanResult(String result) {
        hideLoading();
        try {
            ScannerInfo info = new Gson().fromJson(result, ScannerInfo.class);
            if (!TextUtils.isEmpty(info.getCode())) {
                if ("ZZM".equals(info.getCodeType())) {
                    // Any message that scanCode sends to this handler restarts the preview,
                    // whatever its what value.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            setScanInterval(0);
                        }
                    };
                    // Shows progress while the decode module handles the code; the "1" argument is
                    // passed as it stands.
                    baseActivity.showProgressIfHidden();
                    AppModule.INS.decodeModule().scanCode(baseActivity, info.getCode(), "1", info.getUrl(), handler);
                } else if ("BarCode".equals(info.getCodeType())) {
                    ToastUtils.showToast(baseActivity, R.string.pls_scan_z_code);
                    setScanInterval(0);
                } else if ("qrCode".equals(info.getCodeType())) {
                    ToastUtils.showToast(baseActivity, R.string.pls_scan_z_code);
                    setScanInterval(0);
                }
            } else {
                String errorCode = info.errcode;
                if ("14".equals(errorCode)) {
                    ToastUtils.showToast(baseActivity, R.string.msg_no_network);
                    setScanInterval(0);
                } else if ("15".equals(errorCode)) {
                    ToastUtils.showToast(baseActivity, R.string.msg_no_network);
                    setScanInterval(0);
                } else {
                    ToastUtils.showToast(baseActivity, R.string.msg_code_error);
                    setScanInterval(0);
                }
            }
        } catch (JsonSyntaxException fe) {
            setScanInterval(0);
        }
    }

    /**
     * Grows the view from zero to full size about its centre with an accelerating curve. It is
     * made visible right after the animation starts, so the growth is seen.
     */
    public void showWithScale(View view, long duration, Animation.AnimationListener listener) {
        Animation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scale.setDuration(duration);
        scale.setInterpolator(new AccelerateInterpolator());
        scale.setAnimationListener(listener);
        view.startAnimation(scale);
        view.setVisibility(View.VISIBLE);
    }

    public static ScannerFragment1 newInstance(boolean isOversea) {
        // Returns the same fragment on every call until it is destroyed. Arguments are set only on
        // that first creation.
        if (instance == null) {
            instance = new ScannerFragment1();
            Bundle args = new Bundle();
            args.putBoolean("IS_OVERSEA", isOversea);
            instance.setArguments(args);
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        //放大缩小手势监听
        view.findViewById(R.id.fl_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleDetector.onTouchEvent(event);
            }
        });
        scannerView = (ScannerView) view.findViewById(R.id.view_scanner);
        scannerCircle = (ImageView) view.findViewById(R.id.iv_scanner_circle);
        scannerCircleOut = (ImageView) view.findViewById(R.id.iv_scanner_circle_out);
        scannerCircleOut2 = (ImageView) view.findViewById(R.id.iv_scanner_circle_out2);
        scannerUpImage = (ImageView) view.findViewById(R.id.iv_scanner_up);
        toHomeBanner = (View) view.findViewById(R.id.to_home_banner);
        zcodeImage = (ImageView) view.findViewById(R.id.iv_zcode);

        lightFlashImage = (ImageView) view.findViewById(R.id.iv_light_flash);
        lightView = (View) view.findViewById(R.id.iv_light);

        // The inner circle spins almost a full turn (0 to 359 degrees) every 2 seconds, forever,
        // at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        scannerCircle.startAnimation(rotateAnimation);

        // Both outer rings pulse from 79% to full size while fading from opaque to 20% alpha over
        // 2 seconds, repeating forever. The second ring starts 800 ms after the first, so their
        // pulses are offset.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(scannerCircleOut, "alpha", 1, 0.2F);
        ObjectAnimator outScaleX = ObjectAnimator.ofFloat(scannerCircleOut, "scaleX", 0.79F, 1.0F);
        ObjectAnimator outScaleY = ObjectAnimator.ofFloat(scannerCircleOut, "scaleY", 0.79F, 1.0F);
        outScaleX.setDuration(2000);
        outScaleY.setDuration(2000);
        outAlpha.setDuration(2000);
        outScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        outScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        outAlpha.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator outAlpha2 = ObjectAnimator.ofFloat(scannerCircleOut2, "alpha", 1, 0.2F);
        ObjectAnimator outScaleX2 = ObjectAnimator.ofFloat(scannerCircleOut2, "scaleX", 0.79F, 1.0F);
        ObjectAnimator outScaleY2 = ObjectAnimator.ofFloat(scannerCircleOut2, "scaleY", 0.79F, 1.0F);
        outScaleX2.setDuration(2000);
        outScaleY2.setDuration(2000);
        outAlpha2.setDuration(2000);
        outScaleX2.setRepeatCount(ObjectAnimator.INFINITE);
        outScaleY2.setRepeatCount(ObjectAnimator.INFINITE);
        outAlpha2.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(outScaleX).with(outScaleY).with(outAlpha);
        animatorSet.play(outScaleX2).with(outScaleY2).with(outAlpha2).after(800);
        animatorSet.start();
        ringAnimatorSet = animatorSet;
        // Makes the second ring visible at the moment its delayed pulse starts.
        outScaleX2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                scannerCircleOut2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Moves the up arrow 10 dp upward and back every 500 ms, forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -CommonUtils.dpToPx(baseActivity, 10.0F));
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        scannerUpImage.startAnimation(translateAnimation);
        scannerView.setOnScannerCompletionListener(this);
        // Sets the global Zcode configuration on every view creation, using the device id from
        // SGApplication and the current location string.
        ZcodeConfiguration config = new ZcodeConfiguration.Builder(baseActivity.getApplicationContext())
                .setAppKey("YOUR_ZCODE_APP_KEY")
                .setImei(SGApplication.uuid)
                .setLocationNum(LocationUtils.getLatLngString(baseActivity.getApplicationContext()))
                .setReleaseAppKey("YOUR_ZCODE_APP_SECRET")
                .build();
        Zcode.getInstance().setConfiguration(config);

        topLeftLayout = view.findViewById(R.id.ll_top_left);
        topLeftLayout.setOnClickListener(this);
        lightView.setOnClickListener(this);

        inviteImage = (ImageView) view.findViewById(R.id.iv_invite);
        inviteImage.setOnClickListener(this);
        // Created here because onCreateView reads the barrage preference from it right after
        // initViews returns.
        preferences = new SharedPreferencesUtils(baseActivity, "UserInfo");
        scaleDetector = new ScaleGestureDetector(baseActivity, new ScaleGestureListener());
        scannerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleDetector.onTouchEvent(event);
            }
        });
        // 上滑超过 20 像素时打开首页
        toHomeBanner.setOnTouchListener((v, event) -> {
            Log.e("GestureDetector", "GestureDetector = " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    homeOpened = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    // Y grows downward, so moveY - downY below -20 means the finger went up more
                    // than 20 pixels. For example, down at 300 and move to 270 gives -30 and opens
                    // home once. A downward move does nothing.
                    if ((moveY - downY) > 0 && Math.abs(moveY - downY) > 20) {
                        //向下动作
                    } else if ((moveY - downY) < 0 && Math.abs(moveY - downY) > 20 && !homeOpened) {
                        //向上动作
                        homeOpened = true;
                        // Sets RESULT_OK on the host activity before starting the home activity
                        // with the custom transition.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().startActivity(new Intent(getActivity(), HomeMSFActivity.class));
                        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // Returning true consumes the touch, so the later move events keep arriving here.
            return true;
        });

        // The Z code hint fades out over 3 seconds, three times in all (one run plus two repeats,
        // 9 seconds), and then is removed from the layout.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setStartTime(0);
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zcodeImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zcodeImage.startAnimation(alphaAnimation);

        barrageOneLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_one);
        barrageTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_two);
        barrageThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_three);
        barrageFourLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_four);

        firstBarrageText = (TextView) view.findViewById(R.id.tv_first_barrage);
        secondBarrageText = (TextView) view.findViewById(R.id.tv_second_barrage);
        thirdBarrageText = (TextView) view.findViewById(R.id.tv_thrid_barrage);
        fourthBarrageText = (TextView) view.findViewById(R.id.tv_fourth_barrage);
        barrageOneLayout.setOnClickListener(this);
        barrageTwoLayout.setOnClickListener(this);
        barrageThreeLayout.setOnClickListener(this);
        barrageFourLayout.setOnClickListener(this);

        scannerBannerImage = (ImageView) view.findViewById(R.id.iv_scanner_banner);
        // Same size formula as loadBanner, so the view and the loaded image get the same
        // dimensions.
        int width = CommonUtils.getScreenWidth(baseActivity) - CommonUtils.dpToPx(baseActivity, HomeMSFActivity.defaultPageSize);
        int height = width * 117 / (375 - CommonUtils.dpToPx(baseActivity, HomeMSFActivity.defaultPageSize));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scannerBannerImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        scannerBannerImage.setLayoutParams(lp);
    }

    /**
     * Starts one lane, or returns without doing anything if the list is empty or the barrage is
     * off. The lane is moved just past the right edge, hidden, and given the item at barrageIndex
     * (wrapping to 0) as its text and tag; then barrageIndex advances. The animator is built in a
     * post, so view.getWidth() is read after the new text is laid out.
     */
    private void showBarrage(View view, TextView textView) {
        if (barrageList == null || barrageList.size() <= 0) {
            return;
        }
        if (!isBarrageOpen) {
            return;
        }
        view.layout(CommonUtils.getScreenWidth(baseActivity), view.getTop(), CommonUtils.getScreenWidth(baseActivity) + view.getWidth(), view.getBottom());
        view.setVisibility(View.INVISIBLE);
        // With three items and the start order one, three, two, four, the lanes get items 0, 1, 2
        // and then 0 again, after which barrageIndex is 1.
        if (barrageIndex >= barrageList.size()) {
            barrageIndex = 0;
        }
        BarrageEntity barrageEntity = barrageList.get(barrageIndex);
        view.setTag(barrageEntity);
        textView.setText(barrageEntity.getBarrageName());
        view.post(new Runnable() {
            @Override
            public void run() {
                // Travel speed is 100 pixels per second. A 1080-pixel screen and a 300-pixel lane
                // travel 1380 pixels in 13800 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", CommonUtils.getScreenWidth(baseActivity), -view.getWidth());
                animator.setDuration((CommonUtils.getScreenWidth(baseActivity) + view.getWidth()) * 1000 / 100);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    // Each pass swaps in the next shared item. The travel range and duration are
                    // recomputed in a post because the new text can change the lane width.
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (barrageIndex >= barrageList.size()) {
                            barrageIndex = 0;
                        }
                        BarrageEntity barrageEntity = barrageList.get(barrageIndex);
                        barrageIndex++;
                        view.setTag(barrageEntity);
                        textView.setText(barrageEntity.getBarrageName());
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                animator.setFloatValues(CommonUtils.getScreenWidth(baseActivity), -view.getWidth());
                                animator.setDuration((CommonUtils.getScreenWidth(baseActivity) + view.getWidth()) * 1000 / 100);
                            }
                        });
                    }
                });
                // Checked again because the barrage may have been switched off before this post
                // ran. In that case the lane never starts and stays invisible.
                if (isBarrageOpen) {
                    animator.start();
                    barrageAnimators.add(animator);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        barrageIndex++;
    }

    /**
     * Scales width and height independently to the exact target size, with filtering. A 400 by 200
     * image scaled to 200 by 200 gets factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Shows progress, then hands the bitmap to ZcodeImageDecodeRunable on the ZcodeOperator
     * executor. The result arrives in analyzeCallback.
     */
    private void decodeBitmap(Bitmap bitmap, int w, int h) {
        showProgress();
        ZcodeOperator.getExecutor().execute(new ZcodeImageDecodeRunable(bitmap, analyzeCallback));
    }

    /**
     * Success and failure both go to handleScanResult, so a failure text is parsed the same way as
     * a result.
     */
    Zcode.AnalyzeCallback analyzeCallback = new Zcode.AnalyzeCallback() {
        @Override
        public void onSuccess(String result) {
            hideLoading();
            handleScanResult(result);
        }

        @Override
        public void onFailure(String error) {
            hideLoading();
            handleScanResult(error);
        }
    };

    private long lastEventTime = 0;
    /**
     * Readings are in lux. Below 5 while not paused, a toast appears and the light button shows.
     * Any other reading hides the button, switches the flashlight off and resets isLightOn, so a
     * bright scene always ends with the light off.
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.values[0] < 5 && !isPaused) {
                ToastUtils.showToast(baseActivity.getApplicationContext(), "光线太暗，请打开灯光");
                lightView.setVisibility(View.VISIBLE);
            } else {
                lightView.setVisibility(View.GONE);
                scannerView.closeFlashlight();
                isLightOn = false;
                lightFlashImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    };

    /**
     * Opens the target by barrage type: 1 opens a topic, 2 a shop and 3 an item, each tagged with
     * the barrage id and the BARRAGE resource type. Other types do nothing. The reference id is
     * turned into a string with + "".
     */
    private void onBarrageClick(BarrageEntity barrageEntity) {
        if (barrageEntity.getBarrageType() == 1) {
            NavigationUtils.openTopic(getActivity(), barrageEntity.getBarrageRefId() + "", barrageEntity.getBarrageName(), "", "", barrageEntity.getBarrageId(), ResourceTypeEnum.BARRAGE.value);
        } else if (barrageEntity.getBarrageType() == 2) {
            IntentUtils.openShopInfoWithResource(getActivity(), barrageEntity.getBarrageRefId() + "", barrageEntity.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
        } else if (barrageEntity.getBarrageType() == 3) {
            NavigationUtils.openItemNoScan(getActivity(), barrageEntity.getBarrageRefId() + "", "", barrageEntity.getBarrageName(), barrageEntity.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
        }
    }

    /**
     * Shrinks the view to nothing about its centre and marks it INVISIBLE as soon as the animation
     * starts.
     */
    public void hideWithScale(View view, long duration, Animation.AnimationListener listener) {
        Animation scale = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scale.setInterpolator(new AccelerateInterpolator());
        scale.setDuration(duration);
        scale.setAnimationListener(listener);
        view.startAnimation(scale);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Callers in this class pass 0 to restart the preview after a result has been handled.
     */
    private void setScanInterval(long interval) {
        scannerView.restartPreviewAfterDelay(interval);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    /**
     * GestureDetector callbacks that log touch events; only a fling has an effect beyond logging.
     */
    public class ToHomeGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.e("GestureDetector", "GestureDetector = onDown");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) { }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.e("GestureDetector", "GestureDetector = onScroll " + distanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) { Log.e("GestureDetector", "GestureDetector = onLongPress ");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Finishes the activity when the fling ends more than 20 pixels below where it began.
            // Other flings are only logged, and every callback here returns false.
            if ((e1.getY() - e2.getY()) > 20) {
                //向下动作
            } else if ((e2.getY() - e1.getY()) > 20) {
                //向上动作
                getActivity().finish();
            }
            Log.e("GestureDetector", "GestureDetector = onFling " + (e1.getY() - e2.getY()));
            return false;
        }

    }

    /**
     * Turns pinch gestures into scanner zoom. baseScale holds the scale reached at the end of the
     * previous gesture.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private float baseScale = 0;
        private float currentScale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Both branches give baseScale + (currentSpan - preSpan) / 1000, using only the change
            // since the previous event. From base 0, a step from span 400 to 450 gives 0.05 and a
            // zoom of 5.
            float preSpan = detector.getPreviousSpan();
            float currentSpan = detector.getCurrentSpan();
            if (currentSpan < preSpan) {
                currentScale = baseScale - (preSpan - currentSpan) / 1000;
            } else {
                currentScale = baseScale + (currentSpan - preSpan) / 1000;
            }
            scannerView.setZoom((int) (100 * currentScale));
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Keeps the last scale as the starting point for the next gesture.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            baseScale = currentScale;
        }
    }

}
