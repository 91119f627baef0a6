/*
 * Runs a camera scanning screen. The ScannerView reports decoded text through onScanCompleted, and
 * photos returned to onActivityResult are decoded on the Zcode executor and come back through
 * zcodeCallback. Both paths end in handleScanResult, which parses the JSON, passes Z codes to the
 * decode module, and otherwise shows a toast and restarts the preview. Around the scanner sit a
 * moving scan line, a light sensor that reveals a flashlight toggle, pinch-to-zoom, and up to four
 * scrolling barrage rows chained through barrageHandler. initData must run first, since it builds
 * the views, prefs and sensor that the lifecycle callbacks and clicks use.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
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
import com.lorletia.iflashbuy.activity.scanner.camera.ScannerPopupWindow;
import com.lorletia.iflashbuy.activity.scanner.camera.view.OnScannerCompletionListener;
import com.lorletia.iflashbuy.activity.scanner.camera.view.ScannerView;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.ScannerInfo;
import com.lorletia.iflashbuy.entity.barrage.BarrageEntity;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsInfo;
import com.lorletia.iflashbuy.entity.point.ResourceTypeEnum;
import com.lorletia.iflashbuy.http.NetworkState;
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
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;
import com.soundcloud.android.crop.Crop;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ScannerActivity2 extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, OnScannerCompletionListener {

	/**
	 * Message codes for barrageHandler; each one starts one barrage row.
	 */
	private static final int MSG_SHOW_BARRAGE_2 = 2;
	private static final int MSG_SHOW_BARRAGE_3 = 3;
	private static final int MSG_SHOW_BARRAGE_4 = 4;
	public static String zcodeAppKey = "";
	public static String zcodeAppSecret = "";
	/**
	 * Unlike the barrage code below, which hard-codes 100 pixels per second, nothing shown reads
	 * this.
	 */
	private static final int DEFAULT_BARRAGE_SPEED = 12;
	public ScannerView scannerView;
	public Animation rotateAnim, pointerRotateAnim;
	public Context context;
	DistributionDetailsInfo.DataBean inviteData;
	double scaleRatio;
	int currentSize, largeSize, smallSize, mediumSize, spareSizeA, spareSizeB,
			spareSizeC, spareSizeD, spareSizeE;
	ObjectAnimator spareAnimatorA, spareAnimatorB, spareAnimatorC,
			spareAnimatorD;
	private ImageView scannerLine, scannerBottom, zcodeImage, ivSpare,
			ivSpareTwo, ivLightFlash, inviteIcon, ivRotateRing;
	private View viewLight, topLeftView, btnPhoto, btnHistory;
	View bottomMsgView, bottomMyView, bottomBackView;
	private RelativeLayout barrageLayoutOne, barrageLayoutTwo,
			barrageLayoutThree, barrageLayoutFour;
	private TextView barrageTextOne, barrageTextTwo, barrageTextThree,
			barrageTextFour;
	protected SharedPreferencesUtils prefs = null;
	List<BarrageEntity> barrageList;
	/**
	 * Both pending fields start empty and are not read or written in the code shown.
	 */
	private String pendingScanCode = "";
	private String pendingScanType = "";
	private ScaleGestureDetector scaleDetector = null;

	boolean paused = false;
	boolean barrageEnabled = true;
	/**
	 * Position in barrageList of the next entry to show. It is shared by all four rows, so the
	 * rows take turns through one list and wrap to 0 at its end.
	 */
	int barrageIndex = 0;
	/**
	 * Collects every started row animator so that onDestroy and the barrage-off menu action can
	 * cancel them all at once.
	 */
	List<ObjectAnimator> barrageAnimators = new ArrayList<ObjectAnimator>();
	/**
	 * Starts the remaining rows one after another once loadBarrages has started row one. MSG 3
	 * starts row three and queues MSG 2, MSG 2 starts row two and queues MSG 4, and MSG 4 starts
	 * row four and ends the chain. Each gap is screenWidth*1000/100/3 ms, a third of a screen's
	 * travel time at 100 px/s. On a 1080 px screen that is 1080000/100/3 = 3600 ms.
	 */
	private Handler barrageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_BARRAGE_2:
				showBarrageItem(barrageLayoutTwo, barrageTextTwo);
				sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_4,
						CommonUtils.getScreenWidth(ScannerActivity2.this) * 1000
								/ 100 / 3);
				break;
			case MSG_SHOW_BARRAGE_3:
				showBarrageItem(barrageLayoutThree, barrageTextThree);
				sendEmptyMessageDelayed(MSG_SHOW_BARRAGE_2,
						CommonUtils.getScreenWidth(ScannerActivity2.this) * 1000
								/ 100 / 3);
				break;
			case MSG_SHOW_BARRAGE_4:
				showBarrageItem(barrageLayoutFour, barrageTextFour);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Gates the camera restart in onResume. onActivityResult sets it back to true.
	 */
	boolean scanResumable = true;
	/**
	 * Replays the ring rotation every 1500 ms by posting itself again on the inherited handler,
	 * until its callbacks are removed.
	 */
	private Runnable rotateRunnable = new Runnable() {

		@Override
		public void run() {
			ivRotateRing.startAnimation(rotateAnim);
			handler.postDelayed(this, 1500);
		}
	};

	/**
	 * Collects each permission that is not yet granted and asks for them in one request with code
	 * 0x10 (16). No request is made when all of them are already held.
	 */
	private void requestRequiredPermissions() {
		List<String> permissionList = new ArrayList<String>();
		Context context = getApplicationContext();
		if (!PermissionUtil.INS.hasPermission(context,
				Manifest.permission.CAMERA)) {
			permissionList.add(Manifest.permission.CAMERA);
		}
		if (!PermissionUtil.INS.hasPermission(context,
				Manifest.permission.READ_PHONE_STATE)) {
			permissionList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (!PermissionUtil.INS.hasPermission(context,
				Manifest.permission.READ_PHONE_STATE)) {
			permissionList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (!PermissionUtil.INS.hasPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION)) {
			permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (!PermissionUtil.INS.hasPermission(context,
				Manifest.permission.ACCESS_COARSE_LOCATION)) {
			permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (!PermissionUtil.INS.hasPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		// Copies the list into an array, because the request call takes a String array.
		int size = permissionList.size();
		if (size > 0) {
			String[] array = new String[size];
			for (int i = 0; i < size; i++) {
				array[i] = permissionList.get(i);
			}
			PermissionUtil.INS.request(this, array, 0x10);
		}
	}

	/**
	 * Posts dismissal of the progress dialog to the UI thread, so the Zcode callbacks, which
	 * arrive from the decode executor, can call it.
	 */
	private void hideLoadingOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Stays null on devices without a light sensor. onResume and onPause test for that before
	 * touching the listener.
	 */
	Sensor lightSensor;

	private void initSensor() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
	}

	private void initViews() {
		// Locks the activity to whichever orientation it started in. Any value other than
		// portrait, including undefined, locks to landscape.
		Configuration mConfiguration = getResources().getConfiguration(); // 获取设置的配置信息
		int ort = mConfiguration.orientation; // 获取屏幕方向
		if (ort == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		btnPhoto = (View) findViewById(R.id.btn_bmp);
		scannerView = (ScannerView) findViewById(R.id.view_scanner);
		scannerLine = (ImageView) findViewById(R.id.iv_scanner_line);
		scannerBottom = (ImageView) findViewById(R.id.iv_scanner_bottom);
		zcodeImage = (ImageView) findViewById(R.id.iv_zcode);
		ivLightFlash = (ImageView) findViewById(R.id.iv_light_flash);
		viewLight = (View) findViewById(R.id.iv_light);
		bottomBackView = (View) findViewById(R.id.scanner_bottom_msh);
		bottomMsgView = (View) findViewById(R.id.scanner_bottom_msd);
		bottomMyView = (View) findViewById(R.id.scanner_bottom_my);
		// All scanner-frame offsets are fractions of screen width. On a 1080 px screen the light
		// button sits 864 px down (4/5), and the scan line gets 135 px side margins (1/8), an 83
		// px top margin (1/13) and a 154 px bottom margin (1/7).
		int width = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams frontLayoutParams = (RelativeLayout.LayoutParams) viewLight
				.getLayoutParams();
		frontLayoutParams.topMargin = width * 4 / 5;
		viewLight.setLayoutParams(frontLayoutParams);
		((RelativeLayout.LayoutParams) scannerLine.getLayoutParams()).leftMargin = getResources()
				.getDisplayMetrics().widthPixels / 8;
		((RelativeLayout.LayoutParams) scannerLine.getLayoutParams()).rightMargin = getResources()
				.getDisplayMetrics().widthPixels / 8;
		((RelativeLayout.LayoutParams) scannerLine.getLayoutParams()).topMargin = getResources()
				.getDisplayMetrics().widthPixels / 13;
		((RelativeLayout.LayoutParams) scannerLine.getLayoutParams()).bottomMargin = getResources()
				.getDisplayMetrics().widthPixels / 7;

		// Moves the scan line from 30% to 80% of the parent's height and back, 2000 ms each way.
		// It repeats Integer.MAX_VALUE times with REVERSE, so in practice it never stops.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT,
				0.8f);
		translateAnimation.setDuration(2000);
		translateAnimation.setStartTime(0);
		translateAnimation.setRepeatCount(Integer.MAX_VALUE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		scannerLine.startAnimation(translateAnimation);
		scannerLine.setVisibility(View.VISIBLE);
		scannerView.setOnScannerCompletionListener(this);

		// 鉴权
		ZcodeConfiguration configuration = new ZcodeConfiguration.Builder(
				getApplicationContext()).setAppId("YOUR_ZCODE_APP_KEY")
				.setImei(SGApplication.uuid)
				.setLocationNum(LocationUtils.getLatLngString(getApplicationContext()))
				.setAppKey("YOUR_ZCODE_APP_SECRET")
				.build();
		// The Zcode singleton gets its configuration here, before decodeScannedBitmap can submit
		// work to it. It includes the app-wide uuid and the current location string.
		Zcode.getInstance().setConfiguration(configuration);
		btnHistory = (View) findViewById(R.id.btn_history);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.scanner_bg2);

		// The target strip height is 15 px per 1080 px of screen width, for example 10 px on a 720
		// px screen. The bitmap is scaled to screen width by that height and then tiled in both
		// directions as the bottom background.
		float sacleHeight = getResources().getDisplayMetrics().widthPixels * 15
				/ 1080f;

		bitmap = scaleBitmap(bitmap, getResources().getDisplayMetrics().widthPixels,
				sacleHeight);
		BitmapDrawable drawable = new BitmapDrawable(getApplicationContext()
				.getResources(), bitmap);

		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		drawable.setDither(true);
		drawable.setAntiAlias(true);

		drawable.setDither(true);
		drawable.setFilterBitmap(true);
		scannerBottom.setBackground(drawable);

		btnPhoto.setOnClickListener(this);
		findViewById(R.id.btn_msg).setOnClickListener(this);
		topLeftView = findViewById(R.id.ll_top_left);
		topLeftView.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		viewLight.setOnClickListener(this);
		// 邀请好友
		inviteIcon = (ImageView) findViewById(R.id.iv_invite);
		inviteIcon.setOnClickListener(this);
		findViewById(R.id.btn_shopcart).setOnClickListener(this);
		findViewById(R.id.btn_user).setOnClickListener(this);
		// prefs is created here, so initData must call initViews before it reads the barrage
		// preference.
		prefs = new SharedPreferencesUtils(this, "UserInfo");
		bottomMyView.setOnClickListener(this);
		bottomMsgView.setOnClickListener(this);
		bottomBackView.setOnClickListener(this);
		// Pinches on the scanner view go to ScaleGestureListener, which turns span changes into
		// camera zoom.
		scaleDetector = new ScaleGestureDetector(this,
				new ScaleGestureListener());
		this.scannerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return scaleDetector.onTouchEvent(arg1);
			}
		});
		// Fades the Z code hint from opaque to clear over 3000 ms. With a repeat count of 2 it
		// plays three times, about 9 s, and onAnimationEnd then removes the view from layout.
		AlphaAnimation zcodeAnim = new AlphaAnimation(1.0f, 0.0f);
		zcodeAnim.setDuration(3000);// 设置动画显示时间
		zcodeAnim.setStartTime(0);
		zcodeAnim.setRepeatCount(2);
		zcodeAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				zcodeImage.setVisibility(View.GONE);
			}
		});
		zcodeImage.startAnimation(zcodeAnim);

		barrageLayoutOne = (RelativeLayout) findViewById(R.id.rl_barrage_one);
		barrageLayoutTwo = (RelativeLayout) findViewById(R.id.rl_barrage_two);
		barrageLayoutThree = (RelativeLayout) findViewById(R.id.rl_barrage_three);
		barrageLayoutFour = (RelativeLayout) findViewById(R.id.rl_barrage_four);
		barrageTextOne = (TextView) findViewById(R.id.tv_first_barrage);
		barrageTextTwo = (TextView) findViewById(R.id.tv_second_barrage);
		barrageTextThree = (TextView) findViewById(R.id.tv_thrid_barrage);
		barrageTextFour = (TextView) findViewById(R.id.tv_fourth_barrage);
		// Each row is clickable. handleClick reads the BarrageEntity that showBarrageItem stored
		// in the row's tag.
		barrageLayoutOne.setOnClickListener(this);
		barrageLayoutTwo.setOnClickListener(this);
		barrageLayoutThree.setOnClickListener(this);
		barrageLayoutFour.setOnClickListener(this);
	}

	/**
	 * Tracks the flashlight state toggled by the light button. The light sensor resets it to false
	 * whenever it turns the flashlight off.
	 */
	boolean lightOn = false;

	/**
	 * Parses the JSON into ScannerInfo. A non-empty code is dispatched by codeType: ZZM goes to
	 * the decode module with a Handler that restarts the preview on any message, while BarCode and
	 * qrCode show a toast asking for a Z code and restart at once. An empty code is an error:
	 * errcode 14 or 15 shows the no-network toast, and anything else shows the code-error toast.
	 * Malformed JSON dismisses the dialog and restarts.
	 */
	private void handleScanResult(String result) {
		Log.e("scannermsg", result);
		try {
			Gson gson = new Gson();
			ScannerInfo resultInfo = gson.fromJson(result, ScannerInfo.class);
			if (!TextUtils.isEmpty(resultInfo.getCode())) {
				if ("ZZM".equals(resultInfo.getCodeType())) {

					Handler h = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// 重新开始扫描
							restartScanner(0);
						}

					};
					AppModule.INS.decodeModule().scanCode(this, resultInfo.getCode(),
							"1", resultInfo.getUrl(), h);
				} else if ("BarCode".equals(resultInfo.getCodeType())) {// 条形码
					ToastUtils.show(ScannerActivity2.this,
							R.string.pls_scan_z_code);
					restartScanner(0);

				} else if ("qrCode".equals(resultInfo.getCodeType())) {// 二维码
					ToastUtils.show(ScannerActivity2.this,
							R.string.pls_scan_z_code);
					restartScanner(0);
				}
			} else {
				hideLoadingOnUiThread();
				String errcode = resultInfo.errcode;
				if ("14".equals(errcode)) {
					ToastUtils.show(ScannerActivity2.this, R.string.msg_no_network);
					restartScanner(0);
				} else if ("15".equals(errcode)) {
					ToastUtils.show(ScannerActivity2.this, R.string.msg_no_network);
					restartScanner(0);
				} else {
					ToastUtils.show(ScannerActivity2.this, R.string.msg_code_error);
					restartScanner(0);
				}
			}

		} catch (JsonSyntaxException e) {
			dismissProgressDialog();
			restartScanner(0);
		}

	}

	/**
	 * A delay of 0, the only value used here, restarts the preview at once so the next code can be
	 * read.
	 */
	private void restartScanner(long delayMillis) {
		scannerView.restartPreviewAfterDelay(delayMillis);
	}

	/**
	 * Replaces barrageList and fetches entries. On success with a non-null list it fills the list,
	 * starts row one at once and queues MSG_SHOW_BARRAGE_3 to start the chain in barrageHandler.
	 * The null check skips the chain once onDestroy has cleared the handler.
	 */
	public void loadBarrages() {
		barrageList = new ArrayList<BarrageEntity>();
		AppModule.INS.scannerModule().loadBarrageList(ScannerActivity2.this,
				new BarrageCallback() {
					@Override
					public void onSuccess(List<BarrageEntity> barrages) {
						dismissProgressDialog();
						if (barrages != null) {
							barrageList.clear();
							barrageList.addAll(barrages);
							showBarrageItem(barrageLayoutOne, barrageTextOne);
							if (barrageHandler != null) {
								barrageHandler
										.sendEmptyMessageDelayed(
												MSG_SHOW_BARRAGE_3,
												CommonUtils.getScreenWidth(ScannerActivity2.this)
														* 1000
														/ 100 / 3);
							}
						}
					}

					@Override
					public void onError(String errorMsg) {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Runs the update check only when the network is available and AppConstant.IS_ENABLED is set,
	 * and passes the inherited handler to CheckUpdate.
	 */
	protected void checkUpdate() {
		if (NetworkState.isNetworkAvailable(ScannerActivity2.this, true)
				&& AppConstant.IS_ENABLED) {
			CheckUpdate mCheckUpdate = new CheckUpdate(ScannerActivity2.this,
					handler);
			mCheckUpdate.startUpdate(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Lets onResume restart the camera after any returned activity.
			scanResumable = true;
			KLog.e("Scanner2----onActivityResult:" + requestCode + "data:"
					+ data + "requestCode:" + requestCode);
			switch (requestCode) {
			// A picked gallery image is passed on to CropActivity as the intent data. Cropping
			// finishes in that activity, not here.
			case Crop.REQUEST_PICK:
				if (resultCode == RESULT_OK) {
					Intent i = new Intent(this, CropActivity.class);
					i.setData(data.getData());
					this.startActivity(i);
				}
				break;
			case Crop.REQUEST_CROP:
				scanResumable = true;
				break;
			// Request 106 reads the captured photo from the shared temp image file through a
			// FileProvider7 URI, then sends it to the Zcode decoder. A null bitmap shows the
			// failure toast.
			case 106:
				if (resultCode == RESULT_OK) {

					// The photo is read from the shared temp file rather than from the returned
					// intent.
					Uri photoUri = FileProvider7.getUriForFile(context,
							FileUtils.getTempImageFile("temp"));

					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), photoUri);
					if (bitmap != null) {
						decodeScannedBitmap(bitmap, bitmap.getWidth(),
								bitmap.getHeight());
					} else {
						Toast.makeText(this,
								R.string.txt_scanner_code_failed,
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any failure while reading or decoding, for example a missing temp file, ends in the
			// same failure toast.
			e.printStackTrace();
			Toast.makeText(this, R.string.txt_scanner_code_failed,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the view animations, cancels every tracked animator, then removes queued barrage
		// messages. Nulling the handler makes loadBarrages skip queuing more messages if its
		// callback arrives after destruction.
		barrageLayoutOne.clearAnimation();
		barrageLayoutTwo.clearAnimation();
		barrageLayoutThree.clearAnimation();
		barrageLayoutFour.clearAnimation();
		for (ObjectAnimator animator : barrageAnimators) {
			animator.cancel();
		}
		barrageAnimators.clear();
		if (barrageHandler != null) {
			barrageHandler.removeCallbacksAndMessages(null);
			barrageHandler = null;
		}
	}

	@Override
	public void onPause() {
		// paused is set before the camera pauses, so sensor events that arrive now won't show the
		// light button.
		paused = true;
		scannerView.onPause();
		super.onPause();
		ivLightFlash.setVisibility(View.GONE);
		// Unregisters the light listener only when the sensor exists, mirroring the registration
		// in onResume.
		if (sensorManager != null && lightSensor != null) {
			sensorManager.unregisterListener(lightSensorListener);
		}
	}

	private SensorManager sensorManager;
	private SensorEventListener lightSensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Below 5 lux, and only while the activity is not paused, a toast is shown and the
			// light button appears. Any brighter reading hides the button, turns the flashlight
			// off and clears lightOn.
			if (event.values[0] < 5.0 && !paused) {

				ToastUtils.show(getApplicationContext(),
						"光线太暗，请打开灯光");
				viewLight.setVisibility(View.VISIBLE);

			} else {
				viewLight.setVisibility(View.GONE);
				scannerView.closeFlashlight();
				lightOn = false;
				ivLightFlash.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}
	};

	/**
	 * The SeekBar's progress value is passed straight to ScannerView as the zoom level.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		scannerView.setZoom(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		// Clears paused before the listener is registered again below.
		paused = false;
		// The preview restarts only while scanResumable is true.
		if (scanResumable) {
			scannerView.onResume();
		}
		if (this.getProgressDialog() != null) {
			this.getProgressDialog().setCanceledOnTouchOutside(false);
		}
		super.onResume();

		if (lightSensor != null) {
			sensorManager.registerListener(lightSensorListener, lightSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pinches on parts of the activity outside the scanner view also change the zoom.
		return scaleDetector.onTouchEvent(event);
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_scan, null,
				false);
	}

	@Override
	protected void onPreCreate() {
		// Keeps the screen on while the scanner is open.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Grows the view from zero to full size around its center with an accelerating curve. The view
	 * is made visible at the same moment, so the animation shows it growing.
	 */
	public void showWithScaleAnimation(View view, long duration,
			Animation.AnimationListener listener) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(duration);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setAnimationListener(listener);
		view.startAnimation(scaleAnimation);
		view.setVisibility(View.VISIBLE);
	}

	private long lastClickTime = 0;

	@Override
	public void onScanCompleted(String result) {
		handleScanResult(result);
	}

	@Override
	public void initData() {
		// context is stored first because onActivityResult and handleClick read it.
		context = this;
		zcodeAppKey = "YOUR_ZCODE_APP_KEY";
		zcodeAppSecret = "YOUR_ZCODE_APP_SECRET";

		rotateAnim = AnimationUtils.loadAnimation(this,
				R.anim.scanner_rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnim.setInterpolator(lin);
		pointerRotateAnim = AnimationUtils.loadAnimation(this,
				R.anim.scanner_pointer_rotate_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		pointerRotateAnim.setInterpolator(linearInterpolator);
		// Sizes are scaled from a 720 px-wide design. On a 1080 px screen the ratio is 1.5, so
		// large = 888, small = 235 (from 235.5) and medium = 417.
		scaleRatio = getResources().getDisplayMetrics().widthPixels / 720.0;
		largeSize = (int) (592 * scaleRatio);
		smallSize = (int) (157 * scaleRatio);
		mediumSize = (int) (278 * scaleRatio);
		currentSize = largeSize;
		// The order matters. initViews creates prefs and the barrage views, initSensor fills the
		// fields onResume uses, and only then is the barrage preference read (default true) and
		// the list loaded.
		initViews();
		initSensor();
		requestRequiredPermissions();
		checkUpdate();
		barrageEnabled = prefs.getBoolean("isOpenBarrage", true);
		if (barrageEnabled) {
			loadBarrages();
		}
		// The invite icon appears only when the server says the invite area is shown. inviteData
		// is kept for the share action in handleClick. On failure the icon is hidden.
		AppModule.INS.inviteModule().getDistributionDetails(ScannerActivity2.this,
				new DistributionDetailsCallBack() {
					@Override
					public void onDistributionDetailsFail(String msg) {
						inviteIcon.setVisibility(View.GONE);
					}

					@Override
					public void onDistributionDetailsSuc(
							DistributionDetailsInfo.DataBean data) {
						if (data != null) {
							inviteData = data;
							if (data.isShowInviteArea()) {
								inviteIcon.setVisibility(View.VISIBLE);
							} else {
								inviteIcon.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Does nothing when the list is empty or barrages are off. Otherwise it parks the row just
	 * past the right edge, hidden, and loads the next entry into the row's tag and text. The
	 * animator is built in a post so the row's width is measured.
	 */
	private void showBarrageItem(final View view, final TextView textView) {
		if (barrageList != null && barrageList.size() > 0) {
			if (!barrageEnabled) {
				return;
			}
			view.layout(CommonUtils.getScreenWidth(this), view.getTop(),
					CommonUtils.getScreenWidth(this) + view.getWidth(), view.getBottom());
			view.setVisibility(View.INVISIBLE);
			if (barrageIndex >= barrageList.size()) {
				barrageIndex = 0;
			}
			final BarrageEntity barrage = barrageList.get(barrageIndex);
			view.setTag(barrage);
			textView.setText(barrage.getBarrageName());
			view.post(new Runnable() {
				@Override
				public void run() {
					// Scrolls the row from the right screen edge to fully off the left edge at 100
					// px/s. Example: screen 1080 plus row 200 gives (1080+200)*1000/100 = 12800
					// ms. Repeat is infinite.
					final ObjectAnimator animator = ObjectAnimator.ofFloat(view,
							"translationX", CommonUtils.getScreenWidth(ScannerActivity2.this),
							-view.getWidth());
					animator.setDuration(
							(CommonUtils.getScreenWidth(ScannerActivity2.this) + view.getWidth())
									* 1000 / 100);
					animator.setRepeatCount(ValueAnimator.INFINITE);
					animator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator arg0) {

						}

						@Override
						public void onAnimationCancel(Animator arg0) {

						}

						// Each lap loads the next shared entry into this row. After the new text
						// has been laid out, the end point and duration are recomputed from the
						// row's new width.
						@Override
						public void onAnimationRepeat(Animator arg0) {
							if (barrageIndex >= barrageList.size()) {
								barrageIndex = 0;
							}
							final BarrageEntity barrage = barrageList
									.get(barrageIndex);
							barrageIndex++;
							view.setTag(barrage);
							textView.setText(barrage.getBarrageName());
							view.post(new Runnable() {
								@Override
								public void run() {
									animator.setFloatValues(
											CommonUtils.getScreenWidth(ScannerActivity2.this),
											-view.getWidth());
									animator.setDuration(
											(CommonUtils
													.getScreenWidth(ScannerActivity2.this)
													+ view.getWidth())
													* 1000
													/ 100);
								}
							});
						}

					});
					// barrageEnabled is checked again because it may have been switched off before
					// this post ran. Started animators are tracked so they can be cancelled.
					if (barrageEnabled) {
						animator.start();
						barrageAnimators.add(animator);
						view.setVisibility(View.VISIBLE);
					}
				}
			});
			barrageIndex++;
		}
	}

	/**
	 * Turns pinch spans into zoom. Both branches compute baseScale + (curSpan - preSpan)/1000. For
	 * example, a base of 0 with spans going from 400 to 500 gives 0.1, and setZoom(10).
	 */
	public class ScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		private float baseScale = 0;
		private float currentScale;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float preSpan = detector.getPreviousSpan();
			float curSpan = detector.getCurrentSpan();
			if (curSpan < preSpan) {// 像是双指向内运动
				currentScale = baseScale - (preSpan - curSpan) / 1000;
			} else {// 双指向外运动
				currentScale = baseScale + (curSpan - preSpan) / 1000;
			}
			scannerView.setZoom((int) (currentScale * 100));
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Keeps the last scale as the starting point for the next pinch.
			baseScale = currentScale;
		}
	}

	/**
	 * Builds a new bitmap stretched independently on each axis. For example, 720x10 to 1080x15
	 * scales by 1.5 on both. Filtering is on, which smooths the result.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float newWidth,
			float newHeight) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		return newBM;
	}

	/**
	 * Both the success text and the failure description go to handleScanResult on the UI thread,
	 * so both pass through the same JSON parsing and error branches.
	 */
	Zcode.AnalyzeCallback zcodeCallback = new Zcode.AnalyzeCallback() {

		@Override
		public void onFailure(final String errorDes) {
			// 识别结果。 失败
			hideLoadingOnUiThread();
			handleScanResultOnUiThread(errorDes);
		}

		@Override
		public void onSuccess(String result) {
			// 识别结果。 成功
			hideLoadingOnUiThread();
			handleScanResultOnUiThread(result);
		}

	};

	private void handleScanResultOnUiThread(final String result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleScanResult(result);
			}
		});
	}

	/**
	 * Shows the progress dialog and runs the decode on the Zcode executor. The result arrives
	 * through zcodeCallback.
	 */
	private void decodeScannedBitmap(final Bitmap bitmap, final int w,
			final int h) {
		showProgressIfHidden();
		ZcodeOperator.getExecutor().execute(new ZcodeImageDecodeRunable(bitmap, zcodeCallback));
	}

	@Override
	protected void handleClick(View view) {
		switch (view.getId()) {
		case R.id.iv_invite:
			if (inviteData != null) {// 邀请好友活动
				IntentUtils
						.shareContentToActivity(this, inviteData.getMainPageUrl(),
								inviteData.getImage(), inviteData.getTitle(),
								inviteData.getContent(),
								inviteData.getShareUrl(),
								InviteBrowserActivity.class);
			}
			break;
		case R.id.scanner_bottom_msd:
			// Logged-in users open the home page built from IPConfig.HOME_URL plus their user id.
			// Everyone else goes to login. The next case uses the same gate.
			if (UserUtils.isLogin(context)) {
				IntentUtils.openItemBrowser(ScannerActivity2.this,
						IPConfig.HOME_URL + UserUtils.getUserId(context));
			} else {
				IntentUtils.openLoginActivity(this.context);
			}
			break;
		case R.id.scanner_bottom_my:
			if (UserUtils.isLogin(context)) {
				IntentUtils.openPersonalCenterActivity(ScannerActivity2.this);
			} else {
				IntentUtils.openLoginActivity(this.context);
			}
			break;
		case R.id.scanner_bottom_msh:
			this.finish();
			break;
		case R.id.iv_light:
			// Toggles the flashlight and animates the flash image in or out. lightOn is flipped
			// after either branch.
			if (!lightOn) {
				showWithScaleAnimation(ivLightFlash, 400,
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {

							}
						});
				scannerView.openFlashlight();
			} else {
				hideWithScaleAnimation(ivLightFlash, 400,
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {

							}
						});
				scannerView.closeFlashlight();
			}
			lightOn = !lightOn;
			break;
		case R.id.ll_top_left:
			// The more-menu's barrage switch turns rows back on by resetting the index and loading
			// again. Turning it off cancels and forgets every animator and hides all four rows.
			ScannerPopupWindow.showMoreMenu(ScannerActivity2.this, topLeftView,
					new ScannerPopupWindow.OnBarrageListener() {
						@Override
						public void onBarrageChanged(boolean checked) {
							if (checked) {
								barrageEnabled = true;
								barrageIndex = 0;
								loadBarrages();
							} else {
								barrageEnabled = false;
								for (ObjectAnimator animator : barrageAnimators) {
									animator.cancel();
								}
								barrageAnimators.clear();
								barrageLayoutOne.setVisibility(View.GONE);
								barrageLayoutTwo.setVisibility(View.GONE);
								barrageLayoutThree.setVisibility(View.GONE);
								barrageLayoutFour.setVisibility(View.GONE);
							}
						}
					});
			break;
		case R.id.rl_barrage_four:
		case R.id.rl_barrage_one:
		case R.id.rl_barrage_three:
		case R.id.rl_barrage_two:
			// The tag holds the entity currently shown in that row, set by showBarrageItem and
			// updated each lap.
			BarrageEntity barrage = (BarrageEntity) view.getTag();
			onBarrageClick(barrage);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 1 opens an item, type 2 opens a shop with barrage resource tracking, and type 3 opens a
	 * web page using the ref id as its URL argument. Any other type does nothing.
	 */
	private void onBarrageClick(BarrageEntity barrage) {
		if (barrage.getBarrageType() == 1) {
			NavigationUtils.openItemNoScan(this,
					barrage.getBarrageRefId() + "", "", barrage.getBarrageName(),
					barrage.getBarrageId(), ResourceTypeEnum.BARRAGE.value, "", "", true);
		} else if (barrage.getBarrageType() == 2) {
			IntentUtils.openShopInfoWithResource(this, barrage.getBarrageRefId()
					+ "", barrage.getBarrageId(), ResourceTypeEnum.BARRAGE.value,"","",true);
		} else if (barrage.getBarrageType() == 3) {
			NavigationUtils
					.openWebUrl(this, barrage.getBarrageId(), "", barrage.getBarrageName(),
							barrage.getBarrageRefId() + "");
		}
	}

	/**
	 * Shrinks the view to its center with an accelerating curve, and marks it invisible as soon as
	 * the animation starts.
	 */
	public void hideWithScaleAnimation(final View view, long duration,
			Animation.AnimationListener listener) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setDuration(duration);
		scaleAnimation.setAnimationListener(listener);
		view.startAnimation(scaleAnimation);
		view.setVisibility(View.INVISIBLE);
	}
}
