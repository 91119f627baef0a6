/*
 * Runs a camera code scanner on top of a sliding-up panel that holds a four-page tab pager, and
 * lets the user scroll promotional "barrage" rows across the scanner view. onCreateView wires the
 * views, the light sensor, the permission request, the barrage feed and the invite button. After
 * that, changes in the panel's state drive resumeScanner and pauseScanner: a collapsed panel shows
 * the live camera, and an expanded panel releases it and stops the barrages. Scan results come
 * either from ScannerView or from a picked or photographed bitmap run through the Zcode decoder.
 * Both end in handleScanResult, which parses the JSON, hands the code to the decode module, and
 * restarts the preview through resumeScanning. The fields scannerPaused, lightOn, barrageIndex and
 * barrageEnabled are shared between these paths and the sensor and animator callbacks.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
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

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.category.CategoryLanMuFragment;
import com.lorletia.iflashbuy.activity.html.InviteBrowserActivity;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.main.frag.tab.ZoneFragment;
import com.lorletia.iflashbuy.activity.scanner.CropActivity;
import com.lorletia.iflashbuy.activity.scanner.camera.ScannerPopupWindow;
import com.lorletia.iflashbuy.activity.scanner.camera.view.OnScannerCompletionListener;
import com.lorletia.iflashbuy.activity.scanner.camera.view.ScannerView;
import com.lorletia.iflashbuy.activity.shopcart.ShoppingCarFragment;
import com.lorletia.iflashbuy.entity.ScannerInfo;
import com.lorletia.iflashbuy.entity.barrage.BarrageEntity;
import com.lorletia.iflashbuy.entity.home.ShopCarCountEntity;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsInfo;
import com.lorletia.iflashbuy.entity.point.ResourceTypeEnum;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.BarrageCallback;
import com.lorletia.iflashbuy.module.callback.product.ShopcartProductCountCallback;
import com.lorletia.iflashbuy.utils.ClickUtils;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.LocationUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.lorletia.newiflash.home.HomePageFragment;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the scanner and the tab pager, and is itself the click, seek-bar and scan-completion
 * listener that receives every callback the views send back.
 */
public class HomeScannerFragment extends NewBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnScannerCompletionListener {

    /**
     * Created in initTopViews; the touch listeners on fl_layout and on each new ScannerView both
     * forward to it, so pinching anywhere over the camera changes the zoom.
     */
    private ScaleGestureDetector scaleDetector = null;

    /**
     * Set by pauseScanner and cleared by resumeScanner, so a second pause does nothing; the light
     * sensor callback also reads it so that no dark-light prompt appears while the camera is
     * released.
     */
    boolean scannerPaused = false;
    /**
     * Cached by getInstance; only the first call creates the fragment, so the isOversea value
     * passed on later calls is never applied.
     */
    private static HomeScannerFragment instance;
    public static String zcodeAppId = "";
    public static String zcodeAppKey = "";
    public ScannerView scannerView;
    public BaseActivity activity;

    /**
     * Scale of the screen width against a 720-pixel base width, for example 1080 pixels wide gives
     * 1080 / 720.0 = 1.5.
     */
    double screenScale;

    private ImageView toHomeIcon;
    private ImageView inviteIcon;
    private ImageView coverImage;
    private SlidingUpPanelLayout slidingPanel;

    private View bottomBar;

    private ImageView zcodeImage;

    private ImageView homeIcon;

    private ImageView categoryIcon;

    private ImageView shopcartIcon;

    private ImageView mineIcon;

    private TextView homeLabel;

    private TextView categoryLabel;

    private TextView shopcartLabel;

    private TextView mineLabel;

    private ImageView scanCircle;

    private TextView cartCountText;

    /**
     * Pager whose page index matches the tab index used by selectTab and by the tabIcons and
     * tabLabels lists.
     */
    private MSFViewPager viewPager;

    private FrameLayout cameraContainer;

    protected SharedPreferencesUtils sharedPrefs = null;

    private ImageView scanCircleOuter;

    private ImageView scanCircleOuter2;

    /**
     * The three values barrageHandler reacts to; any other message is ignored there.
     */
    private static final int MSG_BARRAGE_TWO = 2;
    private static final int MSG_BARRAGE_THREE = 3;
    private static final int MSG_BARRAGE_FOUR = 4;
    private static final int RESERVED_CODE_12 = 12;
    private static final int RESERVED_CODE_20 = 20;

    private View topLeftButton;

    private ImageView lightFlashIcon;

    private View lightButton;

    /**
     * Filled in initBottomBar in tab order: 0 home, 1 category, 2 shopping cart, 3 zone.
     */
    private ArrayList<Fragment> pageFragments;

    /**
     * Parallel to tabLabels and to the pager pages, so updateTabSelection can highlight icon and
     * label at the same index.
     */
    private List<ImageView> tabIcons;
    private List<TextView> tabLabels;

    /**
     * Read from the "isOpenBarrage" preference in onCreateView and flipped by the top-left popup;
     * showBarrage and its posted runnable both check it before animating.
     */
    boolean barrageEnabled = true;
    /**
     * Cursor into barrages shared by all four rows, so the rows show successive entries; it wraps
     * to 0 whenever it reaches the list size.
     */
    int barrageIndex = 0;

    private RelativeLayout barrageOneLayout;

    private RelativeLayout barrageTwoLayout;

    private RelativeLayout barrageThreeLayout;

    private RelativeLayout barrageFourLayout;

    private TextView barrageOneText;

    private TextView barrageTwoText;

    private TextView barrageThreeText;

    private TextView barrageFourText;

    /**
     * Replaced by an empty list at the start of loadBarrages and filled only when the load
     * succeeds, so showBarrage shows nothing until then.
     */
    List<BarrageEntity> barrages;

    /**
     * Stays null until the invite details call succeeds with data; until then the invite click
     * does nothing.
     */
    DistributionDetailsInfo.DataBean inviteData;

    /**
     * Each started row animator is added here so the popup switch and stopBarrageAnimations can
     * cancel them all and clear the list.
     */
    private List<ObjectAnimator> barrageAnimators = new ArrayList<>();

    /**
     * Kept so that startScanAnimation and onDestroy can cancel the pulsing set before a new one
     * starts or the view goes away.
     */
    private AnimatorSet scanAnimatorSet;

    // Staggers the barrage rows: message 3 shows the third row, 2 the second, 4 the fourth
    @SuppressLint("HandlerLeak")
    private Handler barrageHandler = new Handler() {
        // The chain runs 3, then 2, then 4, and stops after row four; row one is shown directly by
        // whoever sends message 3.
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // The nesting reads inside out: the innermost branch handles 4, the middle branch
            // handles 3, and the code after the outer if handles 2.
            if (what != MSG_BARRAGE_TWO) {
                if (what != MSG_BARRAGE_THREE) {
                    if (what == MSG_BARRAGE_FOUR) {
                        showBarrage(barrageFourLayout, barrageFourText);
                        return;
                    }
                    return;
                }
                showBarrage(barrageThreeLayout, barrageThreeText);
                // The delay is in milliseconds and uses integer math, for example a screen height
                // of 1920 gives 1920 * 1000 / 100 / 3 = 6400 ms between rows.
                sendEmptyMessageDelayed(MSG_BARRAGE_TWO, CommonUtils.getScreenHeight(HomeScannerFragment.this.activity) * 1000 / 100 / 3);
                return;
            }
            showBarrage(barrageTwoLayout, barrageTwoText);
            sendEmptyMessageDelayed(MSG_BARRAGE_FOUR, CommonUtils.getScreenHeight(HomeScannerFragment.this.activity) * 1000 / 100 / 3);
        }
    };

    /**
     * Flipped by each tap on the light button, and forced back to false when the light sensor
     * reports enough light or the scanner is paused.
     */
    boolean lightOn = false;

    private HomePageFragment homeFragment;

    /**
     * Taken from the "IS_OVERSEA" argument. When true, the barrages and invite lookup are skipped,
     * the invite, top-left and bottom views are hidden, and resumeScanner pauses again after a
     * second if the page is not visible.
     */
    private boolean overseaMode;

    private Disposable pendingDisposable;

    /**
     * Subscription to cart-count events made in onCreateView; it is disposed in onDestroyView so
     * events stop reaching a destroyed view.
     */
    private Disposable cartDisposable;

    private ImageView scanHintIcon;

    /**
     * Last value given to setUserVisibleHint; resumeScanner reads it in oversea mode.
     */
    boolean userVisible;

    /**
     * Refreshes the cart badge on the UI thread from the locally stored count: 120 shows "99+", 5
     * shows "5", and 0 or a logged-out user hides the badge. It returns at once when the fragment
     * is detached, since there is no activity to post to.
     */
    private void refreshCartBadge() {
        final Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(() -> {
            if (UserUtils.isLogin(host)) {
                if (UserUtils.getShopcarNum(host) > 0) {
                    // Values above 99 are capped to the text "99+" to keep the badge short; the
                    // count is read again for each use rather than stored.
                    String countText = UserUtils.getShopcarNum(host) > 99 ? "99+" : "" + UserUtils.getShopcarNum(host);
                    cartCountText.setVisibility(View.VISIBLE);
                    cartCountText.setText(countText);
                } else {
                    cartCountText.setVisibility(View.GONE);
                }
            } else {
                cartCountText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 9162 with RESULT_OK (-1), the returned image URI is handed to CropActivity. For 106
        // with RESULT_OK, the picture is read from the fixed "temp" image file
        // through FileProvider7, not from data, and then decoded. Other codes or results are
        // ignored, and failures only print a stack trace.
        if (requestCode != 106) {
            if (requestCode != 9162 || resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                Intent cropIntent = new Intent(activity, CropActivity.class);
                // A null data intent throws here and ends in the catch below, so no crop screen
                // opens.
                cropIntent.setData(data.getData());
                startActivity(cropIntent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            if (resultCode == Activity.RESULT_OK) {
                // The camera writes to this fixed file, so the same path is rebuilt here to read
                // the photo back through the content resolver.
                Uri output = FileProvider7.getUriForFile(activity, FileUtils.getTempImageFile("temp"));
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), output);
                if (bitmap != null) {
                    decodeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    Toast.makeText(activity, R.string.txt_scanner_code_failed, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every clickable view wired in initTopViews and initBottomBar by its id.
        switch (view.getId()) {
            case R.id.iv_cover:
                // The cover only expands the panel when ClickUtils allows the click, which keeps
                // repeated taps from firing again.
                if (ClickUtils.isClickAllowed()) {
                    expandPanel();
                    break;
                }
                break;
            case R.id.iv_invite:
                if (inviteData != null) {
                    IntentUtils.shareContentToActivity(activity, inviteData.getMainPageUrl(),
                            inviteData.getImage(), inviteData.getTitle(), inviteData.getContent(),
                            inviteData.getShareUrl(), InviteBrowserActivity.class);
                    break;
                }
                break;
            case R.id.iv_light:
                // When off, the flash icon scales in over 400 ms and the torch opens; when on, the
                // icon shrinks away and the torch closes. lightOn flips after either branch.
                if (!lightOn) {
                    animateShow(lightFlashIcon, 400L, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    if (scannerView != null) {
                        scannerView.openFlashlight();
                    }
                } else {
                    animateHide(lightFlashIcon, 400L, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    if (scannerView != null) {
                        scannerView.closeFlashlight();
                    }
                }
                lightOn = !lightOn;
                break;
            case R.id.ll_category:
                // Tab indexes follow pageFragments: category is 1, home 0, mine 3 and cart 2.
                selectTab(1);
                break;
            case R.id.ll_home:
                selectTab(0);
                break;
            case R.id.ll_mine:
                selectTab(3);
                break;
            case R.id.ll_scanner:
                // Collapsing the panel fires onPanelStateChanged with COLLAPSED, which resumes the
                // camera and restarts the barrages.
                collapsePanel();
                break;
            case R.id.ll_shopcart:
                // The cart tab needs a login; a logged-out user is sent to the login screen and
                // the tab does not change.
                if (UserUtils.isLogin(activity)) {
                    selectTab(2);
                    AppModule.INS.productModule().fetchShopcartCount(activity, null);

                } else {
                    IntentUtils.openLoginActivity(activity);
                }
                break;
            case R.id.ll_top_left:
                // The popup reports the new barrage setting. Turning it on restarts from the first
                // entry with a fresh load; turning it off cancels every running row animator and
                // hides all four rows.
                ScannerPopupWindow.showMoreMenu(activity, topLeftButton, isEnabled -> {
                    if (isEnabled) {
                        barrageEnabled = true;
                        barrageIndex = 0;
                        loadBarrages();
                        return;
                    }
                    barrageEnabled = false;
                    for (ObjectAnimator barrageAnimator : barrageAnimators) {
                        barrageAnimator.cancel();
                    }
                    barrageAnimators.clear();
                    barrageOneLayout.setVisibility(View.GONE);
                    barrageTwoLayout.setVisibility(View.GONE);
                    barrageThreeLayout.setVisibility(View.GONE);
                    barrageFourLayout.setVisibility(View.GONE);
                });
                break;
            case R.id.rl_barrage_four:
            case R.id.rl_barrage_one:
            case R.id.rl_barrage_three:
            case R.id.rl_barrage_two:
                // The tag is the BarrageEntity that showBarrage or the repeat listener last bound
                // to this row.
                openBarrage((BarrageEntity) view.getTag());
                break;
            case R.id.to_home_page:
                expandPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters: initTopViews creates sharedPrefs, topLeftButton
        // and inviteIcon, which later lines use, and each step relies on activity being set first.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_home_scan, container, false);
        activity = ((BaseActivity) getActivity());
        zcodeAppId = "YOUR_ZCODE_APP_ID";
        zcodeAppKey = "YOUR_ZCODE_APP_KEY";
        // For example, a 1440-pixel-wide screen gives 1440 / 720.0 = 2.0.
        screenScale = getResources().getDisplayMetrics().widthPixels / 720.0d;
        if (getArguments() != null) {
            overseaMode = getArguments().getBoolean("IS_OVERSEA", false);
        }
        initTopViews(rootView);
        initBottomBar(rootView);
        initSensor();
        requestPermissions();
        if (!overseaMode) {
            // Defaults to showing barrages when the preference has never been stored.
            barrageEnabled = sharedPrefs.getBoolean("isOpenBarrage", true);
            if (barrageEnabled) {
                loadBarrages();
            }
            AppModule.INS.inviteModule().getDistributionDetails(activity, new DistributionDetailsCallBack() {

                @Override
                public void onDistributionDetailsFail(String str) {
                    inviteIcon.setVisibility(View.GONE);
                }

                @Override
                public void onDistributionDetailsSuc(DistributionDetailsInfo.DataBean dataBean) {
                    // A null result leaves inviteData and the invite icon unchanged.
                    if (dataBean != null) {
                        inviteData = dataBean;
                        if (inviteData.isShowInviteArea()) {
                            inviteIcon.setVisibility(View.VISIBLE);
                        } else {
                            inviteIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            inviteIcon.setVisibility(View.GONE);
            topLeftButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        // Each cart-count event posted on RxBus refreshes the badge; the event contents are not
        // used, because refreshCartBadge reads the stored count itself.
        this.cartDisposable = RxBus.getInstance().subscribe(ShopCarCountEntity.class, new Consumer<ShopCarCountEntity>() {
            @Override
            public void accept(ShopCarCountEntity shopCarCountEntity) throws Exception {
                refreshCartBadge();
            }
        });
        // Reports the device id only when the phone-state permission is already held; otherwise
        // onRequestPermissionsResult reports it once the permission is granted.
        if (PermissionUtil.INS.hasPermission(this.getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            reportImei();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops all view animations and pending barrage messages. barrageHandler is set to null so
        // the null checks in startBarrages and loadBarrages skip scheduling after destruction.
        super.onDestroy();
        this.barrageOneLayout.animate().cancel();
        this.barrageTwoLayout.animate().cancel();
        this.barrageThreeLayout.animate().cancel();
        this.barrageFourLayout.animate().cancel();
        if (this.barrageHandler != null) {
            this.barrageHandler.removeCallbacksAndMessages(null);
            this.barrageHandler = null;
        }
        this.scanCircle.animate().cancel();
        this.scanCircleOuter.animate().cancel();
        this.scanCircleOuter2.animate().cancel();
        if (this.scanAnimatorSet != null) {
            this.scanAnimatorSet.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed only once, since the dispose call is skipped if the subscription is already
        // disposed.
        if (this.cartDisposable != null && !this.cartDisposable.isDisposed()) {
            this.cartDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the fragment pauses.
        pauseScanner();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek-bar progress is passed straight through as the zoom value.
        if (this.scannerView != null) {
            this.scannerView.setZoom(progress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 16 is the request code used in requestPermissions. Only the first result is checked;
        // READ_PHONE_STATE is listed first whenever it was missing.
        if (requestCode == 16 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            reportImei();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming may not open the camera: resumeScanner expands the panel instead when it is not
        // collapsed.
        resumeScanner();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Drives the fragment's own onResume and onPause when it is shown or hidden inside a
        // pager. This only happens after scannerView exists, so it has no effect before the first
        // resume.
        this.userVisible = isVisibleToUser;
        if (this.scannerView != null) {
            if (isVisibleToUser) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    private void pauseScanner() {
        // Releases the camera only once per pause; later calls do nothing until resumeScanner
        // clears the flag.
        if (!scannerPaused) {
            scannerPaused = true;
            // Drops the ScannerView entirely, so the next resume builds a new one through
            // initScanner.
            releaseScanner();
            lightFlashIcon.setVisibility(View.GONE);
            // The light listener is unregistered on every pause; resumeScanner registers it again.
            if (!(sensorManager == null || lightSensor == null)) {
                sensorManager.unregisterListener(lightSensorListener);
            }
        }
    }

    /**
     * Used when the panel collapses: row one starts at once and the handler chain brings in rows
     * three, two and four. The pulsing scan rings are also restarted.
     */
    private void startBarrages() {
        showBarrage(this.barrageOneLayout, this.barrageOneText);
        if (this.barrageHandler != null) {
            this.barrageHandler.sendEmptyMessageDelayed(MSG_BARRAGE_THREE, CommonUtils.getScreenHeight(this.activity) * 1000 / 100 / 3);
        }
        startScanAnimation();
    }

    /**
     * Returns the shared instance; the arguments bundle is only created on the first call.
     */
    public static HomeScannerFragment getInstance(boolean isOversea) {
        if (instance == null) {
            instance = new HomeScannerFragment();
            Bundle args = new Bundle();
            args.putBoolean("IS_OVERSEA", isOversea);
            instance.setArguments(args);
        }
        return instance;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initTopViews(View rootView) {
        // The value 1 is Configuration.ORIENTATION_PORTRAIT, so the activity is locked to whatever
        // orientation it is in now.
        if (getResources().getConfiguration().orientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // scaleDetector is assigned further down in this method; touches only reach this listener
        // once the view is on screen.
        rootView.findViewById(R.id.fl_layout).setOnTouchListener((view, event) -> scaleDetector.onTouchEvent(event));
        cameraContainer = (FrameLayout) rootView.findViewById(R.id.fl_camera);
        scanCircle = (ImageView) rootView.findViewById(R.id.iv_scanner_circle);
        scanCircleOuter = (ImageView) rootView.findViewById(R.id.iv_scanner_circle_out);
        scanCircleOuter2 = (ImageView) rootView.findViewById(R.id.iv_scanner_circle_out2);
        zcodeImage = (ImageView) rootView.findViewById(R.id.iv_zcode);
        lightFlashIcon = (ImageView) rootView.findViewById(R.id.iv_light_flash);
        lightButton = rootView.findViewById(R.id.iv_light);
        // Needs the three scan-circle views found just above.
        startScanAnimation();
        // The Zcode decoder is configured once per view creation with the app id, the app key,
        // SGApplication.uuid as the device id and the current location string.
        ZcodeConfiguration configuration = new ZcodeConfiguration.Builder(activity.getApplicationContext()).setAppId("YOUR_ZCODE_APP_ID").setImei(SGApplication.uuid).setLocationNum(LocationUtils.getLatLngString(activity.getApplicationContext())).setAppKey("YOUR_ZCODE_APP_KEY").build();
        Zcode manager = Zcode.getInstance();
        manager.setConfiguration(configuration);
        topLeftButton = rootView.findViewById(R.id.ll_top_left);
        topLeftButton.setOnClickListener(HomeScannerFragment.this);
        lightButton.setOnClickListener(HomeScannerFragment.this);
        inviteIcon = (ImageView) rootView.findViewById(R.id.iv_invite);
        inviteIcon.setOnClickListener(HomeScannerFragment.this);
        // Backs the barrage preference read in onCreateView, so it must exist before that read.
        sharedPrefs = new SharedPreferencesUtils(activity, "UserInfo");
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureListener());
        // The Zcode hint image fades from opaque to clear over 3 s. A repeat count of 2 means
        // three runs, about 9 s in total, and the image is then hidden.
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(3000L);
        alphaAnim.setStartTime(0);
        alphaAnim.setRepeatCount(2);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zcodeImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        zcodeImage.startAnimation(alphaAnim);
        barrageOneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_barrage_one);
        barrageTwoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_barrage_two);
        barrageThreeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_barrage_three);
        barrageFourLayout = (RelativeLayout) rootView.findViewById(R.id.rl_barrage_four);
        barrageOneText = (TextView) rootView.findViewById(R.id.tv_first_barrage);
        barrageTwoText = (TextView) rootView.findViewById(R.id.tv_second_barrage);
        barrageThreeText = (TextView) rootView.findViewById(R.id.tv_thrid_barrage);
        barrageFourText = (TextView) rootView.findViewById(R.id.tv_fourth_barrage);
        barrageOneLayout.setOnClickListener(HomeScannerFragment.this);
        barrageTwoLayout.setOnClickListener(HomeScannerFragment.this);
        barrageThreeLayout.setOnClickListener(HomeScannerFragment.this);
        barrageFourLayout.setOnClickListener(HomeScannerFragment.this);
    }

    /**
     * Marks the selected tab's icon as selected and gives its label the theme green; every other
     * tab gets the default dark color.
     */
    private void updateTabSelection(int selected) {
        for (int i = 0; i < tabIcons.size(); i++) {
            if (i == selected) {
                tabIcons.get(i).setSelected(true);
                tabLabels.get(i).setTextColor(getResources().getColor(R.color.color_theme_green));
            } else {
                tabIcons.get(i).setSelected(false);
                tabLabels.get(i).setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }

    /**
     * Collects only the permissions not yet held, in a fixed order with READ_PHONE_STATE first,
     * and asks for them with request code 16, the code onRequestPermissionsResult checks.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        Context context = this.activity.getApplicationContext();
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // When every permission is already held, no request is made and onRequestPermissionsResult
        // is never called.
        int size = permissions.size();
        if (size > 0) {
            String[] requestPermissions = new String[size];
            for (int i = 0; i < size; i++) {
                requestPermissions[i] = permissions.get(i);
            }
            PermissionUtil.INS.request(this.activity, requestPermissions, 16);
        }
    }

    private void startScanAnimation() {
        // The ring spins about its own centre, once every 2 seconds, with no end.
        RotateAnimation rotate = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        this.scanCircle.startAnimation(rotate);
        // Cancels the previous pulse set so repeated calls from startBarrages do not stack
        // animators on the same rings.
        if (this.scanAnimatorSet != null) {
            this.scanAnimatorSet.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        this.scanAnimatorSet = set;
        // Each outer ring grows from 79% to full size while fading from opaque to 20% over 2 s,
        // and repeats without end.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.scanCircleOuter, "alpha", 1.0f, 0.2f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.scanCircleOuter, "scaleX", 0.79f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.scanCircleOuter, "scaleY", 0.79f, 1.0f);
        scaleX.setDuration(2000);
        scaleY.setDuration(2000);
        alpha.setDuration(2000);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(this.scanCircleOuter2, "alpha", 1.0f, 0.2f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(this.scanCircleOuter2, "scaleX", 0.79f, 1.0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(this.scanCircleOuter2, "scaleY", 0.79f, 1.0f);
        scaleX2.setDuration(2000);
        scaleY2.setDuration(2000);
        alpha2.setDuration(2000);
        scaleX2.setRepeatCount(ValueAnimator.INFINITE);
        scaleY2.setRepeatCount(ValueAnimator.INFINITE);
        alpha2.setRepeatCount(ValueAnimator.INFINITE);
        // The accelerate interpolator is set on the set, so it applies to all six child animators.
        set.setInterpolator(new AccelerateInterpolator());
        set.play(scaleX).with(scaleY).with(alpha);
        // The second ring starts 800 ms after the first, so the two pulses stay out of step.
        set.play(scaleX2).with(scaleY2).with(alpha2).after(800L);
        set.start();
        // The second ring is made visible only when its delayed animator first starts.
        scaleX2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                scanCircleOuter2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });
    }

    /**
     * Binds the four tabs and their labels, builds the pager over the four pages and sets up the
     * sliding panel, then opens the home tab.
     */
    private void initBottomBar(View rootView) {
        this.bottomBar = rootView.findViewById(R.id.rl_bottom);
        this.homeIcon = ((ImageView) rootView.findViewById(R.id.iv_home));
        this.categoryIcon = ((ImageView) rootView.findViewById(R.id.iv_category));
        this.shopcartIcon = ((ImageView) rootView.findViewById(R.id.iv_shopcart));
        this.mineIcon = ((ImageView) rootView.findViewById(R.id.iv_mine));
        this.homeLabel = ((TextView) rootView.findViewById(R.id.tv_home));
        this.categoryLabel = ((TextView) rootView.findViewById(R.id.tv_category));
        this.shopcartLabel = ((TextView) rootView.findViewById(R.id.tv_shopcart));
        this.mineLabel = ((TextView) rootView.findViewById(R.id.tv_mine));
        this.tabIcons = new ArrayList<>();
        this.tabIcons.add(this.homeIcon);
        this.tabIcons.add(this.categoryIcon);
        this.tabIcons.add(this.shopcartIcon);
        this.tabIcons.add(this.mineIcon);
        this.tabLabels = new ArrayList<>();
        this.tabLabels.add(this.homeLabel);
        this.tabLabels.add(this.categoryLabel);
        this.tabLabels.add(this.shopcartLabel);
        this.tabLabels.add(this.mineLabel);
        rootView.findViewById(R.id.ll_home).setOnClickListener(HomeScannerFragment.this);
        rootView.findViewById(R.id.ll_category).setOnClickListener(HomeScannerFragment.this);
        rootView.findViewById(R.id.ll_scanner).setOnClickListener(HomeScannerFragment.this);
        rootView.findViewById(R.id.ll_shopcart).setOnClickListener(HomeScannerFragment.this);
        rootView.findViewById(R.id.ll_mine).setOnClickListener(HomeScannerFragment.this);
        this.toHomeIcon = (ImageView) rootView.findViewById(R.id.to_home_page);
        this.toHomeIcon.setOnClickListener(this);
        this.cartCountText = (TextView) rootView.findViewById(R.id.tv_shopcart_count);
        this.viewPager = (MSFViewPager) rootView.findViewById(R.id.msf_vp_tab);
        this.pageFragments = new ArrayList<>();
        this.homeFragment = HomePageFragment.newInstance();
        this.pageFragments.add(this.homeFragment);
        this.pageFragments.add(CategoryLanMuFragment.getInstance());
        this.pageFragments.add(ShoppingCarFragment.getInstance());
        this.pageFragments.add(ZoneFragment.getInstance());
        this.viewPager.setAdapter(new HomeMSFAdapter(activity.getSupportFragmentManager(),
                this.pageFragments));
        this.viewPager.setScanScroll(false);
        // The limit equals the page count, 4, so the pager keeps every page alive instead of
        // destroying pages off screen.
        this.viewPager.setOffscreenPageLimit(this.pageFragments.size());
        this.coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
        this.coverImage.setOnClickListener(this);
        this.slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        this.slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Near full expansion (0.9 and above) the back-to-home icon is hidden; near full
                // collapse (0.1 and below) the cover is shown. For example, at 0.5 the icon is
                // visible and the cover is hidden.
                if (((double) slideOffset) >= 0.9d) {
                    HomeScannerFragment.this.toHomeIcon.setVisibility(View.GONE);
                } else {
                    HomeScannerFragment.this.toHomeIcon.setVisibility(View.VISIBLE);
                }
                if (((double) slideOffset) <= 0.1d) {
                    HomeScannerFragment.this.coverImage.setVisibility(View.VISIBLE);
                } else {
                    HomeScannerFragment.this.coverImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                          SlidingUpPanelLayout.PanelState newState) {
                // Expanding locks panel dragging, releases the camera, stops the barrages and asks
                // the home page for its new-user gift dialog. Collapsing undoes each of these. An
                // anchored stop is pushed on to full expansion, so the panel only rests at its two
                // ends.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setTouchEnabled(false);
                    // onPause already calls pauseScanner, so the call on the next line finds
                    // scannerPaused set and does nothing.
                    onPause();
                    pauseScanner();
                    stopBarrageAnimations();
                    homeFragment.showNewUserGiftDialog();
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingPanel.setTouchEnabled(true);
                    onResume();
                    resumeScanner();
                    startBarrages();
                } else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    expandPanel();
                }
            }
        });
        // Tapping the faded area over the camera collapses the panel back to the scanner.
        this.slidingPanel.setFadeOnClickListener(v -> {
            collapsePanel();
        });
        // The pager opens on the home page with its tab highlighted.
        selectTab(0);
    }

    /**
     * Hides all four rows and cancels their animators and any pending row messages. Unlike
     * onDestroy, the handler is kept, so startBarrages can use it again.
     */
    private void stopBarrageAnimations() {
        barrageOneLayout.setVisibility(View.GONE);
        barrageTwoLayout.setVisibility(View.GONE);
        barrageThreeLayout.setVisibility(View.GONE);
        barrageFourLayout.setVisibility(View.GONE);
        barrageOneLayout.animate().cancel();
        barrageTwoLayout.animate().cancel();
        barrageThreeLayout.animate().cancel();
        barrageFourLayout.animate().cancel();
        for (ObjectAnimator barrageAnimator : barrageAnimators) {
            barrageAnimator.cancel();
        }
        barrageAnimators.clear();
        if (this.barrageHandler != null) {
            this.barrageHandler.removeCallbacksAndMessages(null);
        }
        this.scanCircle.animate().cancel();
        this.scanCircleOuter.animate().cancel();
        this.scanCircleOuter2.animate().cancel();
    }

    /**
     * Dismisses the progress dialog on the UI thread, because scan results can arrive from the
     * Zcode decoder's executor.
     */
    private void dismissLoading() {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    /**
     * Sends SGApplication.uuid and the telephony device id to the tracking module; a null or empty
     * id is sent as an empty string.
     */
    private void reportImei() {
        String imei = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        BuryPointModule.INSTANCE.imeiRequest(getActivity(), SGApplication.uuid,
                TextUtils.isEmpty(imei) ? "" : imei);
    }

    /**
     * Creates the camera view only when none exists. The container is cleared first so it never
     * holds more than one scanner.
     */
    private void initScanner() {
        if (this.scannerView == null) {
            this.scannerView = new ScannerView(activity);
            this.scannerView.setOnScannerCompletionListener(this);
            this.scannerView.setOnTouchListener((view, event) -> HomeScannerFragment.this.scaleDetector.onTouchEvent(event));
            this.cameraContainer.removeAllViews();
            this.cameraContainer.addView(this.scannerView);
        }
    }

    /**
     * Turns pinch distance into a zoom value. A span change of 1000 pixels equals a zoom change of
     * 1.0, which is sent to the scanner as 100.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float baseScale = 0f;
        private float scale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // onScale returns false, so the detector keeps the previous span at its last handled
            // value, the start of the gesture. The difference below therefore accumulates over the
            // whole pinch.
            float prev = detector.getPreviousSpan();
            float current = detector.getCurrentSpan();
            if (current < prev) {
                // For example, with baseScale 0.2 and the span growing from 300 to 500, scale
                // becomes 0.2 + 200 / 1000 = 0.4 and setZoom receives 40.
                this.scale = this.baseScale - ((prev - current) / 1000);
            } else {
                this.scale = this.baseScale + ((current - prev) / 1000);
            }
            if (HomeScannerFragment.this.scannerView != null) {
                HomeScannerFragment.this.scannerView.setZoom((int) (100.0f * this.scale));
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The zoom reached at the end of a pinch becomes the starting point for the next one.
            this.baseScale = this.scale;
        }
    }

    /**
     * lightSensor is null on devices without a light sensor; pauseScanner and resumeScanner both
     * check for this before touching the listener.
     */
    private void initSensor() {
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.lightSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    /**
     * Opens the camera only when the panel is collapsed; in any other state, or before the panel
     * exists, it asks the panel to expand instead. In every case it then refreshes the cart badge
     * and, for a logged-in user, fetches the latest count.
     */
    private void resumeScanner() {
        // expandPanel checks for a null panel, so when slidingPanel is not yet built this branch
        // does nothing.
        if (this.slidingPanel == null || this.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            expandPanel();
        } else {
            this.scannerPaused = false;
            initScanner();
            this.scannerView.onResume();
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
            }
            if (lightSensor != null) {
                sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            // In oversea mode, a page that is not visible to the user pauses itself again one
            // second after the camera opens.
            if (!userVisible && overseaMode) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeScannerFragment.this.onPause();
                    }
                }, 1000L);
            }
        }
        // Shows the stored count right away; the callback below updates the badge again once the
        // server count arrives.
        refreshCartBadge();
        if (UserUtils.isLogin(getActivity())) {
            AppModule.INS.productModule().fetchShopcartCount(getActivity(), new ShopcartProductCountCallback() {
                @Override
                public void onCountLoaded(int count) {
                    refreshCartBadge();
                }

                @Override
                public void onCountError(String message) {

                }
            });
        }
    }

    private void expandPanel() {
        if (this.slidingPanel != null) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    private void collapsePanel() {
        if (this.slidingPanel != null) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Pauses the camera view, forgets it and empties the container; it does nothing when no
     * scanner exists.
     */
    private void releaseScanner() {
        if (this.scannerView != null) {
            this.scannerView.onPause();
            this.scannerView = null;
            this.cameraContainer.removeAllViews();
        }
    }

    private SensorManager sensorManager;
    Sensor lightSensor;
    /**
     * Readings below 5 lux while scanning show a text toast and reveal the light button. Any other
     * reading, or any reading while paused, hides the button, closes the torch and resets lightOn.
     * For example, 3 lux while scanning reveals the button, but 3 lux while paused hides it.
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.values[0] < 5.0) {
                if (!scannerPaused) {
                    ToastUtils.showText(activity.getApplicationContext(), "光线太暗，请打开灯光");
                    lightButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
            lightButton.setVisibility(View.GONE);
            if (scannerView != null) {
                scannerView.closeFlashlight();
            }
            lightOn = false;
            lightFlashIcon.setVisibility(View.GONE);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Every live scan result goes through the same handling as a decoded photo.
     */
    @Override
    public void onScanCompleted(String result) {
        handleScanResult(result);
    }

    /**
     * Starts with an empty list and requests the barrage feed. On success with a non-null list it
     * shows row one and starts the handler chain for the other rows; a failed load only dismisses
     * the progress dialog.
     */
    public void loadBarrages() {
        this.barrages = new ArrayList<>();
        AppModule.INS.scannerModule().loadBarrageList(activity, new BarrageCallback() {
            @Override
            public void onSuccess(List<BarrageEntity> list) {
                dismissProgress();
                if (list != null) {
                    barrages.clear();
                    barrages.addAll(list);
                    showBarrage(barrageOneLayout, barrageOneText);
                    if (barrageHandler != null) {
                        barrageHandler.sendEmptyMessageDelayed(MSG_BARRAGE_THREE, CommonUtils.getScreenHeight(activity) * 1000 / 100 / 3);
                    }
                }
            }

            @Override
            public void onError(String message) {
                dismissProgress();
            }
        });
    }

    /**
     * When the panel is neither expanded nor anchored, a back press expands it and returns false
     * to say it was used up; otherwise it returns true and leaves the press to the caller.
     */
    protected boolean handleBackPressed() {
        if (this.slidingPanel != null && this.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED && this.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED) {
            expandPanel();
            return false;
        }
        return true;
    }

    /**
     * Switches the pager to the home page and highlights its tab.
     */
    public void showHomeTab() {
        selectTab(0);
    }

    /**
     * Parses the scanner's JSON into ScannerInfo and dispatches on the code type. Every branch
     * except the server lookups resumes the preview itself; for those lookups, any message sent to
     * the supplied Handler resumes it. Malformed JSON simply resumes scanning.
     */
    private void handleScanResult(String result) {
        dismissLoading();
        ScannerInfo scanInfo;
        try {
            scanInfo = new Gson().fromJson(result, ScannerInfo.class);
            if (!TextUtils.isEmpty(scanInfo.getCode())) {
                // ZZM codes are sent as they are, trimmed, to the decode module along with the
                // scanned URL.
                if ("ZZM".equals(scanInfo.getCodeType())) {
                    Handler callback = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            resumeScanning(0L);
                        }
                    };
                    activity.showProgressIfHidden();
                    AppModule.INS.decodeModule().scanCode(activity, scanInfo.getCode().trim(), "1", scanInfo.getUrl(), callback);
                } else if ("BarCode".equals(scanInfo.getCodeType())) {
                    ToastUtils.showRes(activity, R.string.pls_scan_barcode);
                    resumeScanning(0L);
                } else if ("qrCode".equals(scanInfo.getCodeType())) {
                    // A QR code containing the share URL is sent without its first
                    // SHARE_URL.length() characters, for example the share URL followed by "abc"
                    // sends "abc". Any other QR code only shows a hint.
                    if (scanInfo.getCode().contains(IPConfig.SHARE_URL)) {
                        Handler callback = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                resumeScanning(0L);
                            }
                        };
                        String shareCode = scanInfo.getCode().substring(IPConfig.SHARE_URL.length());
                        activity.showProgressIfHidden();
                        AppModule.INS.decodeModule().scanCode(activity, shareCode.trim(), "1", scanInfo.getUrl(), callback);
                    } else {
                        ToastUtils.showRes(activity, R.string.pls_scan_qrcode);
                        resumeScanning(0L);
                    }
                }
            } else {
                // An empty code means decoding failed. Error codes "14" and "15" both show the
                // no-network message, any other shows the code-error message, and each case
                // resumes the preview.
                activity.dismissProgressDialog();
                String errCode = scanInfo.errcode;
                if ("14".equals(errCode)) {
                    ToastUtils.showRes(activity, R.string.msg_no_network);
                    resumeScanning(0L);
                } else if ("15".equals(errCode)) {
                    ToastUtils.showRes(activity, R.string.msg_no_network);
                    resumeScanning(0L);
                } else {
                    ToastUtils.showRes(activity, R.string.msg_code_error);
                    resumeScanning(0L);
                }
            }
        } catch (JsonSyntaxException e) {
            resumeScanning(0L);
        }
    }

    /**
     * Decodes on the ZcodeOperator executor and reports back through zcodeCallback; the progress
     * dialog shown here is dismissed there.
     */
    private void decodeBitmap(Bitmap bitmap, int width, int height) {
        showProgress();
        ZcodeOperator.getExecutor().execute(new ZcodeImageDecodeRunable(bitmap, zcodeCallback));
    }

    /**
     * Success and failure take the same path, so the failure string is parsed as scanner JSON too
     * and its errcode picks the message shown.
     */
    Zcode.AnalyzeCallback zcodeCallback = new Zcode.AnalyzeCallback() {
        @Override
        public void onSuccess(String str) {
            dismissLoading();
            handleScanResult(str);
        }

        @Override
        public void onFailure(String str) {
            dismissLoading();
            handleScanResult(str);
        }
    };

    /**
     * Type 1 opens an item, type 2 a shop and type 3 a web page, each tagged with the barrage
     * resource type; any other type does nothing.
     */
    private void openBarrage(BarrageEntity entity) {
        if (entity.getBarrageType() == 1) {
            NavigationUtils.openItemNoScan(getActivity(), "" + entity.getBarrageRefId(), "", entity.getBarrageName(),
                    entity.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
        } else if (entity.getBarrageType() == 2) {
            IntentUtils.openShopInfoWithResource(getActivity(), "" + entity.getBarrageRefId(),
                    entity.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
        } else if (entity.getBarrageType() == 3) {
            NavigationUtils.openWebUrl(getActivity(), entity.getBarrageId(), "",
                    entity.getBarrageName(), "" + entity.getBarrageRefId());
        }
    }

    /**
     * The view is set invisible at once. Android still draws a running view animation, so the
     * shrink toward the centre is seen and the view stays hidden afterwards.
     */
    public void animateHide(View view, long duration, Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts the camera preview after the given delay in milliseconds; it does nothing when the
     * camera has been released.
     */
    private void resumeScanning(long delay) {
        if (this.scannerView != null) {
            this.scannerView.restartPreviewAfterDelay(delay);
        }
    }

    /**
     * Changes the page and the tab highlight together, and does nothing before the pager is
     * created.
     */
    private void selectTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            updateTabSelection(position);
        }
    }

    /**
     * Places the row just past the right edge and binds the entry at barrageIndex. It then posts
     * the start of the animation so the row's width is known. It does nothing when there is no
     * data or barrages are switched off.
     */
    private void showBarrage(View barrageLayout, TextView barrageText) {
        if (this.barrages != null && this.barrages.size() > 0) {
            if (barrageEnabled) {
                barrageLayout.layout(CommonUtils.getScreenWidth(this.activity), barrageLayout.getTop(),
                        CommonUtils.getScreenWidth(this.activity) + barrageLayout.getWidth(), barrageLayout.getBottom());
                barrageLayout.setVisibility(View.INVISIBLE);
                // Wraps the shared cursor, for example with 3 entries an index of 3 becomes 0.
                if (this.barrageIndex >= this.barrages.size()) {
                    this.barrageIndex = 0;
                }
                BarrageEntity entity = this.barrages.get(this.barrageIndex);
                barrageLayout.setTag(entity);
                barrageText.setText(entity.getBarrageName());
                // Posting waits for a layout pass, so getWidth returns the row's real width rather
                // than 0.
                barrageLayout.post(new Runnable() {
                    public void run() {
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(barrageLayout, "translationX",
                                (float) CommonUtils.getScreenWidth(activity), (float) (-barrageLayout.getWidth()));
                        // The row moves at 100 pixels per second: for a 1080-pixel screen and a
                        // 420-pixel row, (1080 + 420) * 1000 / 100 = 15000 ms.
                        animator.setDuration((CommonUtils.getScreenWidth(activity)
                                + barrageLayout.getWidth()) * 1000 / 100);
                        // The animator repeats without end; each repeat binds the next entry
                        // instead of starting a new animator.
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.addListener(new Animator.AnimatorListener() {
                            public void onAnimationEnd(Animator animator) {
                            }

                            // On every pass the row takes the next shared entry and advances the
                            // cursor. The start point and duration are then recomputed after
                            // layout, because the new text can change the row's width.
                            public void onAnimationRepeat(Animator animation) {
                                if (HomeScannerFragment.this.barrageIndex >= HomeScannerFragment.this.barrages.size()) {
                                    HomeScannerFragment.this.barrageIndex = 0;
                                }
                                BarrageEntity entity = HomeScannerFragment.this.barrages.get(HomeScannerFragment.this.barrageIndex);
                                HomeScannerFragment.this.barrageIndex++;
                                barrageLayout.setTag(entity);
                                barrageText.setText(entity.getBarrageName());
                                barrageLayout.post(new Runnable() {
                                    public void run() {
                                        animator.setFloatValues((float) CommonUtils.getScreenWidth(activity),
                                                (float) (-barrageLayout.getWidth()));
                                        animator.setDuration((CommonUtils.getScreenWidth(activity)
                                                + barrageLayout.getWidth()) * 1000 / 100);
                                    }
                                });
                            }

                            public void onAnimationStart(Animator animator) {
                            }

                            public void onAnimationCancel(Animator animator) {
                            }
                        });
                        // barrageEnabled is checked again because the popup may have switched
                        // barrages off between the post and this run; in that case the row stays
                        // invisible and untracked.
                        if (HomeScannerFragment.this.barrageEnabled) {
                            animator.start();
                            HomeScannerFragment.this.barrageAnimators.add(animator);
                            barrageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The cursor moves on at once rather than in the posted runnable, so rows started
                // one after another bind different entries.
                this.barrageIndex++;
            }
        }
    }

    /**
     * Grows the view from its centre with an accelerating scale and makes it visible at once, so
     * it shows through the whole animation.
     */
    public void animateShow(View view, long duration, Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }
}
