package com.lorletia.iflashbuy.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

/**
 * 视频控制条：左下角播放/暂停，右下角声音开关，出错时盖一层“加载失败，点击重试”，
 * 播完（showComplete）回到可播放状态。
 */
public class UniversalMediaController extends FrameLayout {

    private final TextView playButton;
    private final TextView voiceButton;
    private final TextView errorView;
    private UniversalVideoView videoView;
    private VoiceListener voiceListener;
    private boolean voiceOn = false;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        playButton = createButton(context, padding);
        playButton.setText(R.string.v_video_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        voiceButton = createButton(context, padding);
        voiceButton.setText(R.string.v_video_voice_off);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceOn = !voiceOn;
                voiceButton.setText(voiceOn ? R.string.v_video_voice_on : R.string.v_video_voice_off);
                if (voiceListener != null) {
                    if (voiceOn) {
                        voiceListener.open();
                    } else {
                        voiceListener.close();
                    }
                }
            }
        });
        addView(voiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        errorView = createButton(context, padding);
        errorView.setText(R.string.v_video_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView createButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        errorView.setVisibility(GONE);
    }

    void showPlaying(boolean playing) {
        errorView.setVisibility(GONE);
        playButton.setText(playing ? R.string.v_video_pause : R.string.v_video_play);
    }

    void showError() {
        playButton.setText(R.string.v_video_play);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * 播放完毕
     */
    public void showComplete() {
        playButton.setText(R.string.v_video_play);
    }

    /**
     * 点击出错提示（重试）
     */
    public void setOnErrorViewClick(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void setOnVoiceViewClick(VoiceListener listener) {
        this.voiceListener = listener;
    }

    /**
     * 声音开关的回调
     */
    public interface VoiceListener {
        void open();

        void close();
    }
}
