package com.lorletia.iflashbuy.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 商品视频：VideoView 加上静音开关，播放状态交给 UniversalMediaController 显示。
 * 默认静音，setVoice(true) 打开声音。
 */
public class UniversalVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    private boolean voiceOn = false;
    private UniversalMediaController controller;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVoice();
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (controller != null) {
                    controller.showError();
                }
                return true;
            }
        });
    }

    /**
     * 绑定控制条
     */
    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    /**
     * 开关声音
     */
    public void setVoice(boolean on) {
        this.voiceOn = on;
        applyVoice();
    }

    private void applyVoice() {
        if (mediaPlayer != null) {
            try {
                float volume = voiceOn ? 1f : 0f;
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.showPlaying(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.showPlaying(false);
        }
    }
}
