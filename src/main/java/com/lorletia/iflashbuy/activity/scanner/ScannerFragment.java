/*
 * Runs a camera scanning screen. The ScannerView hands decoded text to handleScanResult, which
 * parses it as JSON into ScannerInfo and then either passes a ZZM code to the decode module or
 * shows a toast and restarts the preview. A gallery pick is forwarded to CropActivity. A photo
 * saved to the temp file comes back through onActivityResult to decodeBitmap, whose Zcode callback
 * also ends in handleScanResult. Over the preview, four barrage rows scroll list entries from
 * right to left; startBarrage starts them, barrageHandler staggers them, and they share
 * barrageIndex and barrageAnimators. onCreateView must run first, because it sets activity,
 * preferences and every view the other methods use.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.teldato.zzm.Zcode;
import cn.teldato.zzm.ZcodeConfiguration;
import cn.teldato.zzm.net.ZcodeImageDecodeRunable;
import cn.teldato.zzm.net.ZcodeOperator;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.html.InviteBrowserActivity;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.scanner.camera.ScannerPopupWindow;
import com.lorletia.iflashbuy.activity.scanner.camera.view.OnScannerCompletionListener;
import com.lorletia.iflashbuy.activity.scanner.camera.view.ScannerView;
import com.lorletia.iflashbuy.entity.ScannerInfo;
import com.lorletia.iflashbuy.entity.barrage.BarrageEntity;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsInfo;
import com.lorletia.iflashbuy.entity.point.ResourceTypeEnum;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.BarrageCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.LocationUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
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
 * Acts as the click listener for its own buttons, the seek bar listener for zoom, and the
 * completion listener for the scanner view.
 */
public class ScannerFragment extends NewBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnScannerCompletionListener {

    /**
     * Message codes for barrageHandler, one for each of barrage rows two, three and four. Row one
     * is started directly from startBarrage.
     */
    private static final int MSG_SHOW_BARRAGE_TWO = 2;
    private static final int MSG_SHOW_BARRAGE_THREE = 3;
    private static final int MSG_SHOW_BARRAGE_FOUR = 4;
    private static final int MSG_UNUSED_CODE = 12;
    /**
     * Cached fragment that getInstance returns. onDestroy clears it only while it still points at
     * the fragment being destroyed.
     */
    private static ScannerFragment instance;
    /**
     * Static, so other classes can read it without an instance; onCreateView assigns it together
     * with zcodeSecret.
     */
    public static String zcodeAppKey = "";
    public static String zcodeSecret = "";
    View bottomMyView;
    View bottomMsdView;
    private RelativeLayout barrageOneLayout;
    private RelativeLayout barrageTwoLayout;
    private RelativeLayout barrageThreeLayout;
    private RelativeLayout barrageFourLayout;
    private TextView barrageOneText;
    private TextView barrageTwoText;
    private TextView barrageThreeText;
    private TextView barrageFourText;
    List<BarrageEntity> barrageList;
    DistributionDetailsInfo.DataBean inviteData;
    private SensorManager sensorManager;
    Sensor lightSensor;
    boolean userVisibleHint;
    private boolean isOversea;
    private ImageView flashIcon;
    private ImageView lightFlashView;
    private View bmpButton;
    private View historyButton;
    private View lightButton;
    /**
     * Layout sizes scaled from a 720-pixel-wide design, all set in onCreateView. For a 1080 px
     * wide screen, scale is 1.5, baseWidth 888, smallHeight 235 and largeHeight 417.
     */
    double scale;
    int baseWidth;
    int currentWidth;
    int smallHeight;
    int largeHeight;
    public ScannerView scannerView;
    public Animation rotateAnim;
    public Animation pointerRotateAnim;
    public BaseActivity activity;
    private ImageView scanLine;
    private ImageView bottomBackground;
    private ImageView zcodeImage;
    private ImageView inviteIcon;
    private View topLeftView;
    View bottomMshView;
    protected SharedPreferencesUtils preferences = null;
    private String pendingCode = "";
    private String pendingType = "";
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Set by onPause and cleared by onResume. The light sensor listener reads it to suppress the
     * dim-light prompt while paused.
     */
    boolean paused = false;
    /**
     * scrollBarrage checks this gate twice: once before it prepares a row and again before it
     * starts the animator. It comes from the "isOpenBarrage" preference and from the popup switch.
     */
    boolean barrageEnabled = true;
    /**
     * Single cursor into barrageList shared by all four rows and their repeat callbacks, so
     * consecutive rows and repeats show consecutive entries. It wraps to 0 when it reaches the
     * list size.
     */
    int barrageIndex = 0;
    /**
     * Holds every started barrage animator so that disabling barrages or destroying the fragment
     * can cancel them all.
     */
    List<ObjectAnimator> barrageAnimators = new ArrayList<ObjectAnimator>();
    /**
     * Staggers the rows. startBarrage starts row one and posts THREE; THREE starts row three and
     * posts 2; 2 starts row two and posts FOUR; FOUR starts row four and ends the chain, giving
     * the order one, three, two, four. onDestroy empties this handler and sets it to null.
     */
    private Handler barrageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    scrollBarrage(barrageTwoLayout, barrageTwoText);
                    // The delay is the value from CommonUtils.getScreenHeight times 1000, divided
                    // by 100 and then by 3, in milliseconds. If that value is 1920, each row
                    // starts 6400 ms after the previous one.
                    sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_FOUR, CommonUtils.getScreenHeight(activity) * 1000 / 100 / 3);
                    break;
                case MSG_SHOW_BARRAGE_THREE:
                    scrollBarrage(barrageThreeLayout, barrageThreeText);
                    sendEmptyMessageDelayed(2, CommonUtils.getScreenHeight(activity) * 1000 / 100 / 3);
                    break;
                case MSG_SHOW_BARRAGE_FOUR:
                    scrollBarrage(barrageFourLayout, barrageFourText);
                    break;
            }
        }
    };
    /**
     * onResume restarts the camera preview only when this is true; onActivityResult sets it on
     * every result.
     */
    boolean cameraNeedsRestart = true;
    /**
     * Tracks the flashlight toggle. onPause resets it to false, and so does any light reading that
     * is not dim.
     */
    boolean lightOn = false;

    /**
     * Handles three request codes: a crop result, a gallery pick that is forwarded to
     * CropActivity, and the temp-file photo that is decoded here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            cameraNeedsRestart = true;
            KLog.e("Scanner2----onActivityResult:" + requestCode + "data:" + data + "requestCode:" + requestCode);
            switch (requestCode) {
                case Crop.REQUEST_CROP: {
                    cameraNeedsRestart = true;
                    break;
                }
                case Crop.REQUEST_PICK: {
                    if (resultCode == activity.RESULT_OK) {
                        if (resultCode == activity.RESULT_OK) {

                            Intent intent = new Intent(activity, CropActivity.class);
                            // The picked image's URI is passed to CropActivity as the intent data.
                            // If data is null this throws, and the catch below only logs it
                            // because the request code is not 0x6a.
                            intent.setData(data.getData());
                            startActivity(intent);
                        }
                    }
                    break;
                }
                // Reads the image from the temp file through FileProvider7, not from data. A failed
                // decode shows a toast instead.
                case 0x6a: {
                    if (resultCode == activity.RESULT_OK) {
                        Uri selectedImage = FileProvider7.getUriForFile(activity, FileUtils.getTempImageFile("temp"));
                        // Loads the full bitmap through the content resolver; an I/O failure goes
                        // to the catch block, which shows the failure toast for this request.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedImage);
                        if (bitmap != null)
                            decodeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());

                        else
                            Toast.makeText(activity, R.string.txt_scanner_code_failed, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (requestCode == 0x6a)
                Toast.makeText(activity, R.string.txt_scanner_code_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on view id. Ids with no case, such as the history, message, cart and user
     * buttons, fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_barrage_one:
            case R.id.rl_barrage_two:
            case R.id.rl_barrage_three:
            case R.id.rl_barrage_four:
                // Each barrage row carries the BarrageEntity it is showing as its tag, set by
                // scrollBarrage.
                onBarrageClicked((BarrageEntity) v.getTag());
                break;
            case R.id.scanner_bottom_my:
                // Opens this destination only when logged in; otherwise opens the login screen
                // instead. The MSD case below uses the same gate.
                if (UserUtils.isLogin(activity)) {
                    IntentUtils.openHomeScannerMode3(activity);
                } else {
                    IntentUtils.openLoginActivity(activity);
                }
                break;
            case R.id.scanner_bottom_msh:
                getActivity().finish();
                break;
            case R.id.scanner_bottom_msd:
                if (UserUtils.isLogin(activity)) {
                    IntentUtils.openMSDBrowser(activity, IPConfig.HOME_URL
                            + UserUtils.getUserId(activity));
                } else {
                    IntentUtils.openLoginActivity(activity);
                }
                break;
            case R.id.iv_light:
                // Toggles the flashlight. It scales lightFlashView in or out over 400 ms, switches
                // the torch, and flips lightOn after either branch.
                if (!lightOn) {
                    showWithAnimation(lightFlashView, 400, new Animation.AnimationListener() {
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
                    hideWithAnimation(lightFlashView, 400, new Animation.AnimationListener() {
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
                lightOn = !lightOn;
                break;
            case R.id.ll_top_left:
                ScannerPopupWindow.showMoreMenu(activity, topLeftView,
                        new ScannerPopupWindow.OnBarrageListener() {

                            @Override
                            public void onBarrageChanged(boolean open) {
                                // Turning barrages on resets the cursor to the first entry and
                                // reloads the list. Turning them off cancels every animator and
                                // hides all four rows. Handler messages still pending then reach
                                // scrollBarrage, which returns early because barrageEnabled is
                                // false.
                                if (open) {
                                    barrageEnabled = true;
                                    barrageIndex = 0;
                                    startBarrage();
                                } else {
                                    barrageEnabled = false;
                                    for (ObjectAnimator animator : barrageAnimators) {
                                        animator.cancel();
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
            case R.id.iv_invite:
                // inviteData is set only by the successful distribution-details callback in
                // onCreateView, so a click before that, or after a failure, does nothing.
                if (inviteData != null) {
                    IntentUtils.shareContentToActivity(activity, inviteData.getMainPageUrl(), inviteData.getImage(),
                            inviteData.getTitle(), inviteData.getContent(), inviteData.getShareUrl(), InviteBrowserActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_scan,
                container, false);
        // Assumes the host is a BaseActivity; any other host throws a ClassCastException here.
        activity = (BaseActivity) getActivity();
        zcodeAppKey = "YOUR_ZCODE_APP_KEY";
        zcodeSecret = "YOUR_ZCODE_APP_SECRET";

        rotateAnim = AnimationUtils.loadAnimation(activity,
                R.anim.scanner_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);

        pointerRotateAnim = AnimationUtils.loadAnimation(activity,
                R.anim.scanner_pointer_rotate_anim);
        LinearInterpolator pin = new LinearInterpolator();
        pointerRotateAnim.setInterpolator(pin);

        scale = getResources().getDisplayMetrics().widthPixels / 720.0;
        baseWidth = (int) (592 * scale);
        smallHeight = (int) (157 * scale);
        largeHeight = (int) (278 * scale);
        currentWidth = baseWidth;

        if (getArguments() != null) {
            isOversea = getArguments().getBoolean("IS_OVERSEA", false);
        }

        // initViews must come before the preference read and startBarrage, because it creates
        // preferences and the barrage views that both of them use.
        initViews(view);
        initSensor();
        requestPermissions();
        if (!isOversea) {
            // Barrages default to on when the preference has never been stored.
            barrageEnabled = preferences.getBoolean("isOpenBarrage", true);
            if (barrageEnabled) {
                startBarrage();
            }
            // A failure hides the invite icon. A success with a null bean leaves both the icon and
            // inviteData unchanged.
            AppModule.INS.inviteModule().getDistributionDetails(activity, new DistributionDetailsCallBack() {
                @Override
                public void onDistributionDetailsFail(String msg) {
                    inviteIcon.setVisibility(View.GONE);
                }

                @Override
                public void onDistributionDetailsSuc(DistributionDetailsInfo.DataBean bean) {
                    if (bean != null) {
                        inviteData = bean;
                        if (bean.isShowInviteArea()) {
                            inviteIcon.setVisibility(View.VISIBLE);
                        } else {
                            inviteIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else { // 海外
            // In oversea mode the invite icon, top-left menu and bottom bar are hidden, and no
            // barrages are loaded.
            inviteIcon.setVisibility(View.GONE);
            topLeftView.setVisibility(View.GONE);
            view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Stops both the view animations and the ObjectAnimators, releases the cached instance, then
     * drops pending messages and nulls the handler. Later barrage-list callbacks skip scheduling
     * because they check the handler for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        barrageOneLayout.clearAnimation();
        barrageTwoLayout.clearAnimation();
        barrageThreeLayout.clearAnimation();
        barrageFourLayout.clearAnimation();
        for (ObjectAnimator animator : barrageAnimators) {
            animator.cancel();
        }
        barrageAnimators.clear();
        if (instance == this) {
            instance = null;
        }
        if (barrageHandler != null) {
            barrageHandler.removeCallbacksAndMessages(null);
            barrageHandler = null;
        }
    }

    @Override
    public void onPause() {
        paused = true;
        // Pauses the camera before the base class pauses. It then hides the flash overlay, resets
        // lightOn, and unregisters the light listener when a sensor exists.
        scannerView.onPause();
        super.onPause();
        lightFlashView.setVisibility(View.GONE);
        lightOn = false;
        if (sensorManager != null && lightSensor != null)
            sensorManager.unregisterListener(lightSensorListener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The seek bar progress is passed to the scanner view unchanged as the zoom level.
        scannerView.setZoom(progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (cameraNeedsRestart)
            scannerView.onResume();
        if (getDialog() != null) {
            // When the base class returns a dialog, touching outside it will not cancel it.
            getDialog().setCanceledOnTouchOutside(false);
        }
        // Registers with SENSOR_DELAY_NORMAL. initSensor leaves lightSensor null on devices with
        // no light sensor, and then no listener is registered.
        if (lightSensor != null)
            sensorManager.registerListener(lightSensorListener, lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);

        // In oversea mode, a resume that happens while the fragment is not visible is undone one
        // second later by calling onPause, which stops the camera again. The Handler binds to the
        // thread running onResume.
        if (!userVisibleHint && isOversea) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPause();
                }
            }, 1000);
        }

    }

    /**
     * Visibility changes drive the camera and sensor directly through onResume and onPause. The
     * scannerView null check skips this until onCreateView has created the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisibleHint = isVisibleToUser;
        if (scannerView != null) {
            if (isVisibleToUser) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    /**
     * Collects every permission that is not yet granted and requests them in one call with request
     * code 16. When everything is already granted, nothing is requested.
     */
    private void requestPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        Context context = activity.getApplicationContext();
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.CAMERA))
            permissionsNeeded.add(Manifest.permission.CAMERA);
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionNeededCount = permissionsNeeded.size();

        if (permissionNeededCount > 0) {
            String[] permissions = new String[permissionNeededCount];

            for (int index = 0; index < permissionNeededCount; index++) {
                permissions[index] = permissionsNeeded.get(index);
            }

            // 请求权限
            PermissionUtil.INS.request(activity, permissions, 16);
        }
    }

    /**
     * Posts dismissProgress to the UI thread so it can be called from the Zcode decode callback,
     * which may run off the UI thread.
     */
    private void hideProgress() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    /**
     * getDefaultSensor returns null when the device has no light sensor; onResume and onPause
     * check for that.
     */
    private void initSensor() {
        sensorManager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    private SensorEventListener lightSensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            // For TYPE_LIGHT, values[0] is the ambient light level in lux. A reading of 3.2 while
            // not paused shows the toast and the light button; a reading of 12 hides the button,
            // turns the flashlight off and resets lightOn. Every dim reading repeats the toast.
            // While paused, any reading takes the else branch.
            float value = event.values[0];
            if (value < 5.0 && !paused) { // 光线太暗
                ToastUtils.showToast(activity.getApplicationContext(), "光线太暗，请打开灯光");
                lightButton.setVisibility(View.VISIBLE);
            } else {
                lightButton.setVisibility(View.GONE);
                scannerView.closeFlashlight();
                lightOn = false;
                lightFlashView.setVisibility(View.GONE);
            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Grows the view from zero to full size around its centre and makes it visible. The visibility
     * change comes after startAnimation, so the view first appears at scale 0.
     */
    public void showWithAnimation(View view, long duration, Animation.AnimationListener animationListener) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Receives each result from the camera scanner and sends it down the same path as decoded
     * images.
     */
    @Override
    public void onScanCompleted(String result) {
        handleScanResult(result);
    }

    /**
     * Each call replaces barrageList with a new empty list and reloads it from the scanner module.
     * On success, row one starts at once and the handler chain starts the other rows. A null list
     * or an error leaves every row still.
     */
    public void startBarrage() {
        barrageList = new ArrayList<BarrageEntity>();
        AppModule.INS.scannerModule().loadBarrageList(activity, new BarrageCallback() {
            @Override
            public void onSuccess(List<BarrageEntity> barrageEntityList) {
                dismissProgress();
                if (barrageEntityList != null) {
                    barrageList.clear();
                    barrageList.addAll(barrageEntityList);
                    scrollBarrage(barrageOneLayout, barrageOneText);
                    if (barrageHandler != null) {
                        barrageHandler.sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_THREE, CommonUtils.getScreenHeight(activity) * 1000 / 100 / 3);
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
     * Parses the text as JSON. If a code is present, codeType decides the path: ZZM goes to the
     * decode module with a progress indicator, while BarCode and qrCode show a prompt to scan a Z
     * code and restart the preview. If no code is present, errcode "14" or "15" shows a no-network
     * toast and anything else a code-error toast. Malformed JSON restarts the preview silently.
     */
    private void handleScanResult(String code) {
        Log.e("scannermsg", code);
        hideProgress();
        try {
            Gson gson = new Gson();
            ScannerInfo scannerInfo = gson.fromJson(code, ScannerInfo.class);

            if (!TextUtils.isEmpty(scannerInfo.getCode())) {
                String codeType = scannerInfo.getCodeType();
                if ("ZZM".equals(codeType)) {
                    // Any message on this handler restarts the preview immediately; the decode
                    // module receives it to signal that it has finished.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            resumeScanning(0);
                        }
                    };
                    activity.showProgressIfHidden();
                    AppModule.INS.decodeModule().scanCode(activity, scannerInfo.getCode(), "1", scannerInfo.getUrl(), handler);
                } else if ("BarCode".equals(codeType)) { // 条形码
                    ToastUtils.showToast(activity, R.string.pls_scan_z_code);
                    resumeScanning(0);
                } else if ("qrCode".equals(codeType)) { // 二维码
                    ToastUtils.showToast(activity, R.string.pls_scan_z_code);
                    resumeScanning(0);
                }
            } else {
                String errCode = scannerInfo.errcode;
                if ("14".equals(errCode)) {
                    ToastUtils.showToast(activity, R.string.msg_no_network);
                    resumeScanning(0);
                } else if ("15".equals(errCode)) {
                    ToastUtils.showToast(activity, R.string.msg_no_network);
                    resumeScanning(0);
                } else {
                    ToastUtils.showToast(activity, R.string.msg_code_error);
                    resumeScanning(0);
                }
            }
        } catch (JsonSyntaxException e) {
            resumeScanning(0);
        }
    }

    /**
     * Returns the cached fragment. Arguments are attached only when the instance is first created,
     * so later calls return the existing instance unchanged.
     */
    public static ScannerFragment getInstance(boolean isOversea) {
        if (instance == null) {
            instance = new ScannerFragment();
            Bundle args = new Bundle();
            args.putBoolean("IS_OVERSEA", true);
            instance.setArguments(args);
        }
        return instance;
    }

    private void initViews(View view) {
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // Locks the activity to whichever orientation is current when the views are built.
        if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        view.findViewById(R.id.fl_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // scaleDetector is assigned near the end of this method, before any touch can
                // arrive. Both this container and the scanner view route their touches to it.
                return scaleDetector.onTouchEvent(event);
            }
        });

        bmpButton = view.findViewById(R.id.btn_bmp);
        scannerView = (ScannerView) view.findViewById(R.id.view_scanner);
        scanLine = (ImageView) view.findViewById(R.id.iv_scanner_line);
        bottomBackground = (ImageView) view.findViewById(R.id.iv_scanner_bottom);
        zcodeImage = (ImageView) view.findViewById(R.id.iv_zcode);
        lightFlashView = (ImageView) view.findViewById(R.id.iv_light_flash);
        lightButton = view.findViewById(R.id.iv_light);
        bottomMshView = view.findViewById(R.id.scanner_bottom_msh);
        bottomMsdView = view.findViewById(R.id.scanner_bottom_msd);
        bottomMyView = view.findViewById(R.id.scanner_bottom_my);


        int width = this.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams lly = (RelativeLayout.LayoutParams)lightButton.getLayoutParams();
        // Places the light button at four fifths of the screen width from the top; for a 1080 px
        // wide screen that is 864 px.
        lly.topMargin = (width * 4 / 5);
        lightButton.setLayoutParams(lly);

        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams)
                zcodeImage.getLayoutParams();
        // Places the Z code hint image one sixth of the screen height from the top; for a 1920 px
        // tall screen that is 320 px.
        lay.topMargin = (getResources().getDisplayMetrics().heightPixels / 6);
        zcodeImage.setLayoutParams(lay);

        ((RelativeLayout.LayoutParams) scanLine
                .getLayoutParams()).leftMargin = (getResources().getDisplayMetrics().widthPixels / 8);
        ((RelativeLayout.LayoutParams) scanLine
                .getLayoutParams()).rightMargin = (getResources().getDisplayMetrics().widthPixels / 8);
        ((RelativeLayout.LayoutParams) scanLine
                .getLayoutParams()).topMargin = (getResources().getDisplayMetrics().widthPixels / 13);
        ((RelativeLayout.LayoutParams) scanLine
                .getLayoutParams()).bottomMargin = (getResources().getDisplayMetrics().widthPixels / 7);

        // Moves the scan line vertically from 30% to 80% of the parent's height over 2000 ms.
        // REVERSE repeat makes it sweep back and forth continuously.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.3f, Animation.RELATIVE_TO_PARENT, 0.8f);
        animation.setDuration(2000);
        animation.setStartTime(0);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);

        scanLine.startAnimation(animation);
        scanLine.setVisibility(View.VISIBLE);
        scannerView.setOnScannerCompletionListener(this);

        // Configures the global Zcode singleton with an app id, the device uuid and the current
        // location string. This happens before any image from this fragment is decoded.
        ZcodeConfiguration zcodeConfig = new ZcodeConfiguration.Builder(activity.getApplicationContext())
                .setAppId("YOUR_ZCODE_APP_KEY").setImei(SGApplication.uuid)
                .setLocationNum(LocationUtils.getLatLngString(activity.getApplicationContext())).setAppKey("YOUR_ZCODE_APP_SECRET").build();
        Zcode.getInstance().setConfiguration(zcodeConfig);

        historyButton = view.findViewById(R.id.btn_history);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scanner_bg2);

        // Scales the bottom strip to the full screen width and a height of width × 15 / 1080,
        // which is 15 px on a 1080 px wide screen, then tiles it in both directions.
        float scaleHeight = (getResources().getDisplayMetrics().widthPixels * 15 / 1080F);
        bitmap = scaleBitmap(bitmap, getResources().getDisplayMetrics().widthPixels, scaleHeight);
        BitmapDrawable bd = new BitmapDrawable(activity.getApplicationContext().getResources(),bitmap);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);
        bd.setAntiAlias(true);
        bd.setDither(true);//设置抖动
        bd.setFilterBitmap(true);
        bottomBackground.setBackground(bd);

        bmpButton.setOnClickListener(this);
        view.findViewById(R.id.btn_msg).setOnClickListener(this);
        topLeftView = view.findViewById(R.id.ll_top_left);
        topLeftView.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        inviteIcon = (ImageView) view.findViewById(R.id.iv_invite);
        inviteIcon.setOnClickListener(this);
        view.findViewById(R.id.btn_shopcart).setOnClickListener(this);
        view.findViewById(R.id.btn_user).setOnClickListener(this);

        // Created here so that onCreateView can read the barrage preference right after initViews
        // returns.
        preferences = new SharedPreferencesUtils(activity, "UserInfo");

        bottomMyView.setOnClickListener(this);
        bottomMsdView.setOnClickListener(this);
        bottomMshView.setOnClickListener(this);
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureListener());
        scannerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleDetector.onTouchEvent(event);
            }
        });
        // Fades the Z code hint from opaque to clear over 3000 ms, runs it three times in total
        // (about 9 s), then hides the hint for good.
        final AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setDuration(3000);
        animation2.setStartTime(0);
        animation2.setRepeatCount(2);
        animation2.setAnimationListener(new Animation.AnimationListener() {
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
        zcodeImage.startAnimation(animation2);

        barrageOneLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_one);
        barrageTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_two);
        barrageThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_three);
        barrageFourLayout = (RelativeLayout) view.findViewById(R.id.rl_barrage_four);
        barrageOneText = (TextView) view.findViewById(R.id.tv_first_barrage);
        barrageTwoText = (TextView) view.findViewById(R.id.tv_second_barrage);
        barrageThreeText = (TextView) view.findViewById(R.id.tv_thrid_barrage);
        barrageFourText = (TextView) view.findViewById(R.id.tv_fourth_barrage);
        barrageOneLayout.setOnClickListener(this);
        barrageTwoLayout.setOnClickListener(this);
        barrageThreeLayout.setOnClickListener(this);
        barrageFourLayout.setOnClickListener(this);
    }

    /**
     * Returns early when the list is empty or barrages are off. Otherwise it parks the row just
     * past the right edge, hides it, and shows the entry at barrageIndex. The animator is built in
     * a post so that the row's width reflects the new text.
     */
    private void scrollBarrage(final View view, final TextView textView) {
        if (barrageList == null || barrageList.size() <= 0) {
            return;
        }
        if (!barrageEnabled) {
            return;
        }
        view.layout(CommonUtils.getScreenWidth(activity), view.getTop(), CommonUtils.getScreenWidth(activity) + view.getWidth(), view.getBottom());
        view.setVisibility(View.INVISIBLE);
        if (barrageIndex >= barrageList.size()) {
            barrageIndex = 0;
        }
        BarrageEntity barrage = barrageList.get(barrageIndex);
        view.setTag(barrage);
        textView.setText(barrage.getBarrageName());

        view.post(new Runnable() {
            @Override
            public void run() {
                // The row slides from the screen width to minus its own width. Its duration is the
                // total distance × 1000 / 100 ms, a speed of 100 px per second; a 400 px row on a
                // 1080 px screen takes 14800 ms.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", CommonUtils.getScreenWidth(activity), -view.getWidth());
                animator.setDuration((CommonUtils.getScreenWidth(activity) + view.getWidth()) * 1000 / 100);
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

                    // On each loop the row shows the next entry from the shared cursor. The slide
                    // range and duration are recomputed in a post so they use the width after the
                    // new text is laid out.
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (barrageIndex >= barrageList.size()) {
                            barrageIndex = 0;
                        }
                        final BarrageEntity barrageEntity = barrageList.get(barrageIndex);
                        barrageIndex++;
                        view.setTag(barrageEntity);
                        textView.setText(barrageEntity.getBarrageName());
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                animator.setFloatValues(CommonUtils.getScreenWidth(activity), -view.getWidth());
                                animator.setDuration((CommonUtils.getScreenWidth(activity) + view.getWidth()) * 1000 / 100);
                            }
                        });
                    }
                });
                // Checked again because barrages may have been switched off between posting and
                // running this runnable.
                if (barrageEnabled) {
                    animator.start();
                    barrageAnimators.add(animator);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        // Advances the cursor when the row is scheduled, so the next row started by the handler
        // shows a different entry.
        barrageIndex++;
    }

    /**
     * Turns the target size into scale factors; for example, a 200×20 bitmap scaled to 1080×15
     * uses factors 5.4 and 0.75. Filtering is on for smoother scaling.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        newWidth = newWidth / width;
        newHeight = newHeight / height;
        matrix.postScale(newWidth, newHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Shows progress and runs the decode on the Zcode executor; the result comes back through
     * analyzeCallback.
     */
    private void decodeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        showProgress();
        ZcodeOperator.getExecutor().execute(new ZcodeImageDecodeRunable(bitmap, analyzeCallback));
    }

    private void onBarrageClicked(BarrageEntity barrage) {
        // barrageType 1 opens an item, 2 opens a shop and 3 opens a web URL, all tagged with the
        // barrage resource type. Any other type does nothing.
        if (barrage.getBarrageType() == 1) {
            NavigationUtils.openItemNoScan(getActivity(), barrage.getBarrageRefId() + "", "", barrage.getBarrageName(), barrage.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
        } else if (barrage.getBarrageType() == 2) {
            IntentUtils.openShopInfoWithResource(getActivity(), barrage.getBarrageRefId() + "", barrage.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
        } else if (barrage.getBarrageType() == 3) {
            NavigationUtils.openWebUrl(getActivity(), barrage.getBarrageId(), "", barrage.getBarrageName(), barrage.getBarrageRefId() + "");
        }
    }

    /**
     * Shrinks the view to nothing around its centre and leaves it INVISIBLE, so it keeps its place
     * in the layout.
     */
    public void hideWithAnimation(View view, long duration, Animation.AnimationListener animationListener) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Every call in this class passes 0, restarting the preview immediately.
     */
    private void resumeScanning(long delay) {
        scannerView.restartPreviewAfterDelay(delay);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Converts pinch gestures into scanner zoom, carrying the level from one gesture to the next
     * in lastScale.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float lastScale = 0.0f;
        private float currentScale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Compute the scale from last span compared to current span
            float pre = detector.getPreviousSpan();
            float cur = detector.getCurrentSpan();
            if (cur < pre)
                currentScale = (lastScale - (pre - cur) / 1000);
            else
                currentScale = (lastScale + (cur - pre) / 1000);
            scannerView.setZoom((int) (currentScale * 100));
            // Returning false keeps the detector's previous span at the value from onScaleBegin,
            // so pre − cur is the whole pinch since the gesture began. With lastScale 0 and a span
            // going from 300 to 500, currentScale becomes 0.2 and the zoom becomes 20.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Saves the final level so the next pinch continues from it instead of from zero.
            lastScale = currentScale;
        }
    }

    /**
     * Success and failure both go to handleScanResult; a failure text that is not valid JSON lands
     * in its JsonSyntaxException branch and restarts the preview.
     */
    Zcode.AnalyzeCallback analyzeCallback = new Zcode.AnalyzeCallback() {

        @Override
        public void onSuccess(String result) {
            hideProgress();
            handleScanResult(result);
        }

        @Override
        public void onFailure(String error) {
            hideProgress();
            handleScanResult(error);
        }
    };
    private long lastUpdateTime = 0;

}
