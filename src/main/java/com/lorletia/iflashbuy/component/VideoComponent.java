/*
 * Shows download progress for a video and opens the player when the download ends. startDownload
 * shows the progress layout and runs a download thread that reports back to the handler through
 * message codes. The create message sets the bar maximum, update moves the bar and the percentage,
 * hide closes the layout and opens the player, and failure closes the layout.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.video.BaseDownloadVideoThread;
import com.lorletia.iflashbuy.utils.video.DownloadVideoHandler;
import com.lorletia.module.mashanghua.R;

/**
 * 功能:视频显示组件
 */
public class VideoComponent {

    private TextView percentText;
    private ProgressBar progressBar;
    private Activity activity;
    private RelativeLayout layout;
    /**
     * If this is true when the hide message arrives, the player is not opened. The create message
     * resets it to false, so setDownloading(true) only has an effect if it is called after that
     * message.
     */
    private boolean downloading = false;
    /**
     * The handler is built on the looper of the thread that constructs the component, so progress
     * updates from the download thread are handled there. Returning false lets the Handler's own
     * handleMessage run as well. Any exception in a branch is printed and swallowed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case R.id.createProcess:
                        downloading = false;
                        if (progressBar != null) {
                            progressBar.setMax((Integer) msg.obj);
                        }
                        break;

                    case R.id.updateProcess:
                        // 更新进度
                        if (layout != null) {
                            progressBar.setProgress(msg.arg1);
                            // arg1 is the bar position and arg2 the percent shown; for example, an
                            // arg2 of 45 displays "45% ...".
                            percentText.setText(msg.arg2 + "% ...");
                        }

                        break;
                    case R.id.hideProcess:
                        // 隐藏进度
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                            if (!downloading) {
                                // The string form of msg.obj is passed on as the video to play.
                                IntentUtils.openSurfaceVideo(activity, msg.obj.toString());
                            }
                        }
                        break;

                    case R.id.createdfail:
                        layout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    });

    /**
     * Looks up the progress views inside the given view; the other constructor looks them up in
     * the activity's layout instead.
     */
    public VideoComponent(Activity activity, View view) {
        this.activity = activity;
        layout = (RelativeLayout) view.findViewById(R.id.rlyt_video);
        percentText = (TextView) view.findViewById(R.id.txt_video_percent);
        progressBar = (ProgressBar) view.findViewById(R.id.pbar_video);
    }

    public VideoComponent(Activity activity) {
        this.activity = activity;
        layout = (RelativeLayout) activity.findViewById(R.id.rlyt_video);
        percentText = (TextView) activity.findViewById(R.id.txt_video_percent);
        progressBar = (ProgressBar) activity.findViewById(R.id.pbar_video);
    }

    /**
     * 功能:开始加载
     *
     * @param url 视频地址
     */
    public void startDownload(String url) {
        // If the progress layout was not found, nothing is shown and no download starts.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            Thread downLoadThread = new Thread(new BaseDownloadVideoThread(activity, url,
                    new DownloadVideoHandler(activity, handler), 0));
            downLoadThread.start();
        }
    }

    /**
     * 功能:设置正在加载
     *
     * @param downloading 是否正在加载
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
