/*
 * Plays one video full screen by drawing a MediaPlayer onto a SurfaceView, with a play/pause
 * button, a seek bar and an elapsed/total time label. onCreate builds the window and calls
 * initViews, which registers a SurfaceCallback; when the surface exists, initPlayer creates the
 * player and prepares it asynchronously, and onPrepared then sets up the seek bar, starts playback
 * and starts a thread that copies the play position into the seek bar while playing is true. The
 * static savedPosition holds a pause point between onPause, onSaveInstanceState, onClick, onResume
 * and onPrepared, with -1 meaning none. The back key, completion and onDestroy stop and release
 * the player.
 */
package com.lorletia.iflashbuy.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.module.mashanghua.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 视频播放控制界面实现类。
 */
public class SurfaceViewVideoActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, View.OnClickListener {
	/** surfaceView */
	private SurfaceView surfaceView;
	/** 是否播放 */
	private boolean playing = false;
	/** 视频进度拖动条 */
	private SeekBar seekBar;
	/**
	 * Play/pause toggle; its icon is switched between the play and pause drawables by onClick and
	 * onPrepared.
	 */
	private ImageView playButton;
	/** 视频时间显示 */
	private TextView timeText;
	/** surfaceCallback状态变量 */
	private SurfaceHolder surfaceHolder;
	/** 播放器 */
	private MediaPlayer mediaPlayer;
	/** 保存的播放位置 */
	public static int savedPosition = -1;
	/** 缓冲圈 */
	private ProgressBar progressBar;
	/** 视频路径 */
	private String url;
	/** 视频总时间 */
	private String totalTime;
	/** 视频总时间 */
	private long duration;
	/** 屏幕宽 */
	private int screenWidth;
	/** 屏幕高 */
	private int screenHeight;
	/** 关闭按钮 */
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		// Window features must be requested before setContentView below, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设备成全屏状态
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_surface_video);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		initViews();
	}

	/**
	 * Formats a millisecond count. Integer division means hours are shown only from 60 whole
	 * minutes; e.g. 90000 ms gives 1 minute, so "mm:ss" yields "01:30".
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		SimpleDateFormat formatter;
		// Examples: 3600000 ms gives 60 minutes and "01:00:00", while 3599000 ms gives 59 minutes
		// and "59:59".
		if (time / (1000 * 60) >= 60) {// 时分秒的格式
			formatter = new SimpleDateFormat("HH:mm:ss");
		} else {// 分秒的格式
			formatter = new SimpleDateFormat("mm:ss");
		}
		// UTC keeps the millisecond count formatted as a plain duration; in a zone eight hours
		// ahead, 0 ms would otherwise show hour 08.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = calendar.getTime();
		return formatter.format(date);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Only a playing player saves a position here, so a player the user already paused
				// keeps the offset stored by onClick.
				savedPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				playing = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 更新进度条
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				// The loop runs on the thread started in onPrepared and ends once pause, the back
				// key, completion or onDestroy sets playing to false.
				while (playing) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void initViews() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Environment.getExternalStorageDirectory().getPath();
		} else {
			Environment.getDataDirectory().getPath();
		}
		// url is left null when the intent has no "url" extra.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("url")) {
				url = getIntent().getExtras().getString("url");
			}
		}
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playButton = (ImageView) findViewById(R.id.button_play);
		playButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.play_goback);
		backButton.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.textView_showTime);
		timeText.setText("00:00/00:00");
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Player creation is tied to the surface: initPlayer runs from surfaceCreated, and
		// surfaceDestroyed releases the player.
		surfaceHolder.addCallback(new SurfaceCallback());
	}

	public void initPlayer() {
		// initPlayer can run again from surfaceCreated or onResume, so any earlier player is
		// released before it is replaced.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		try {
			// http and https addresses go through a Uri with this context; any other string is
			// passed as a plain path.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				Uri uri = Uri.parse(url);
				// 设置数据源
				mediaPlayer.setDataSource(SurfaceViewVideoActivity.this, uri);
			} else {
				mediaPlayer.setDataSource(url);
			}
			// prepareAsync returns at once and playback starts in onPrepared; if setDataSource
			// throws an IOException, a toast appears and the loading spinner stays visible.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				// Clearing playing ends the updater loop, and resetting savedPosition makes the
				// next launch start from the beginning. Nulling the player makes onDestroy skip
				// its own teardown.
				if (mediaPlayer != null) {
					playing = false;
					if (mediaPlayer.isPlaying())
						mediaPlayer.stop();
					savedPosition = -1;
					surfaceHolder = null;
					surfaceView = null;
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// 把seekbar设置到结尾
		seekBar.setProgress(Integer.parseInt(String.valueOf(duration)));
		playing = false;
		finish();
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		// Returning false makes MediaPlayer call onCompletion next, so a playback error also
		// closes this screen.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_play:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					playButton.setImageResource(R.drawable.control_icon_play_n);
					savedPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();// 暂停操作，需要保留当前位置用来恢复
					playing = false;
				} else if (savedPosition >= 0) {
					playButton.setImageResource(R.drawable.control_icon_pause_n);
					mediaPlayer.seekTo(savedPosition);
					mediaPlayer.start();
					playing = true;
					savedPosition = -1;
				}
			}
			break;

		case R.id.play_goback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** SurfaceCallback内部类 */
	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			initPlayer();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
	}

	/** 改变seekBar进度的内部类 */
	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// 进度有效时才处理
			if (progress >= 0) {
				if (fromUser) {
					if (mediaPlayer != null) {
						// 和视频更新同步
						mediaPlayer.seekTo(progress);
						mediaPlayer.start();
					}
				}
				timeText.setText(formatTime(progress) + "/" + totalTime);
			}
		}
	}

	/** 播放准备就绪 */
	@Override
	public void onPrepared(MediaPlayer player) {
		progressBar.setVisibility(View.GONE);
		playButton.setImageResource(R.drawable.control_icon_pause_n);
		// Restores a position saved before the player was rebuilt, e.g. an offset of 42000 stored
		// by onPause.
		if (savedPosition >= 0) {
			mediaPlayer.seekTo(savedPosition);
			savedPosition = -1;
		}
		playing = true;
		// 设置seekBar最大长度
		seekBar.setMax(mediaPlayer.getDuration());
		duration = mediaPlayer.getDuration();
		// seekBar的时间的显示
		totalTime = formatTime(duration);
		timeText.setText("00:00:00" + "/" + totalTime);
		// The listener is attached only after totalTime is set, because onProgressChanged appends
		// it to the label.
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		// 开始播放视频
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		// playing was set to true above before this thread starts, so its loop begins running
		// right away.
		new Thread(progressUpdater).start();
		// 设备播放时保持屏幕常亮
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when an offset was saved: an existing player seeks there and restarts, or else
		// a new player is built and onPrepared seeks to the offset.
		if (savedPosition >= 0) {
			if (mediaPlayer != null) {
				playing = true;
				mediaPlayer.seekTo(savedPosition);
				mediaPlayer.start();
			} else {
				initPlayer();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mediaPlayer != null) {
			// Stores the position in the static field, which the next onResume or onPrepared uses.
			savedPosition = mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Same teardown as the back key; it is skipped when that path already set the player
			// to null.
			if (mediaPlayer != null) {
				playing = false;
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
				savedPosition = -1;
				surfaceHolder = null;
				surfaceView = null;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
