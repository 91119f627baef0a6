/*
 * Plays a video in a VideoView from a local cache and downloads it first when it is not cached.
 * onCreate reads the "url" extra and asks DataFileCache("video") for its file path; prepareVideo
 * then plays that path, starts a download, asks the user through a dialog, or closes when there is
 * no SD path. The download runs on a separate thread with downloadHandler wrapped in a
 * DownloadVideoHandler. Messages on downloadHandler show the progress layout, update the percent,
 * play the finished file or report a storage failure. When playback completes, the screen returns
 * RESULT_OK and finishes.
 */
package com.lorletia.iflashbuy.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.utils.video.BaseDownloadVideoThread;
import com.lorletia.iflashbuy.utils.video.DownloadVideoHandler;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener {
	private VideoView videoView;
	
	private RelativeLayout progressLayout; //下载进度条布局
	
	private TextView progressText;	   //下载进度显示 

	private MediaController mediaController;
	
	private String videoUrl = ""; //视频路径
	
	private DataFileCache fileCache = new DataFileCache("video");

	private Thread downloadThread; //视频下载线程

	/**
	 * Set in onDestroy so the handler ignores messages from the download thread that arrive after
	 * teardown.
	 */
	private boolean destroyed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_video);
		initViews();
		videoUrl = getIntent().getStringExtra("url");
		
		fileCache = new DataFileCache("video");
		// An empty path is taken by prepareVideo as "not cached" and leads to a download.
		prepareVideo(fileCache.getFilePath(videoUrl));//播放视频
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// interrupt only sets the thread's interrupt flag; the download task has to check that
		// flag in order to stop.
		if (downloadThread != null) {
			downloadThread.interrupt();
		}
		// A null token removes every pending callback and message, so nothing queued can reach the
		// views after this point.
		downloadHandler.removeCallbacksAndMessages(null);
		ActivityStackManager.getInstance().removeActivity(this);
	}
	
	/** 播放视频 */
	private void playVideo(String videoPath) {
		videoView.setVideoPath(videoPath);
		mediaController = new MediaController(VideoActivity.this);
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);// 加入视频控制器
		videoView.setOnCompletionListener(VideoActivity.this);
		videoView.requestFocus();
		mediaController.show();
		videoView.start();
	}
	
	private void prepareVideo(String videoPath) {
	
		// With no SD path, the screen shows a toast and closes without checking the cache or the
		// network.
		if (!TextUtils.isEmpty(FileUtils.getSDPath())) {

			if (TextUtils.isEmpty(videoPath)) {
				// When NetworkState.checkNetworkState returns true, the download starts at once;
				// otherwise a dialog lets the user download anyway or close the screen.
				if (NetworkState.checkNetworkState(this)) {
					
					startDownload();
				} else {
					
					showNetworkDialog(this);
				}
			} else {
				
				playVideo(videoPath);
				
			}

		} else {
			
			ToastUtils.showToast(this, R.string.msg_insertcard);
			finish();
		}
	}	
	
	private void initViews() {
		videoView = (VideoView) findViewById(R.id.video_view);
		
		progressLayout = (RelativeLayout) findViewById(R.id.rlyt_progress);
		progressText = (TextView) findViewById(R.id.txt_progress);
	}
	
	private void showNetworkDialog(Context context) {
		DialogHelp.showDialog(context, context.getResources().getString(R.string.msg_network_wifi),
				context.getResources().getString(R.string.msg_yesplay), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startDownload();
					}
				},
				context.getResources().getString(R.string.msg_noplay), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
	}		
	
	/** 
	 * 开始下载
	 */
	private void startDownload() {
		//创建视频下载任务
		BaseDownloadVideoThread thread = new BaseDownloadVideoThread(this, videoUrl, new DownloadVideoHandler(this, downloadHandler), 0);
		// The thread is kept in a field so that onDestroy can interrupt it.
		downloadThread = new Thread(thread);
		downloadThread.start();
	}
	
	/**
	 * 下载处理类
	 */
	private Handler downloadHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (destroyed) {
				return false;
			}
			try {
					switch (msg.what) {
					case R.id.updateProcess://更新下载进度
						// arg2 carries the percentage, e.g. 37 is shown as "37%".
						progressText.setText((msg.arg2) + "%");
						break;
					case R.id.hideProcess:
						progressLayout.setVisibility(View.GONE);
						// msg.obj holds the path of the downloaded file, which is played just as a
						// cached path would be.
						playVideo(msg.obj.toString());

						break;
					case R.id.createdfail:
						ToastUtils.showToast(VideoActivity.this, R.string.msg_sdcard_exception);
						progressLayout.setVisibility(View.GONE);
						break;
					case R.id.createProcess:
						progressLayout.setVisibility(View.VISIBLE);

						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			// Returning false passes the message on to Handler.handleMessage as well, and that
			// method does nothing for a plain Handler.
			return false;
		}
	});	
}
