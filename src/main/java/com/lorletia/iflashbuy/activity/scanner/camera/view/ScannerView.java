package com.lorletia.iflashbuy.activity.scanner.camera.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorletia.iflashbuy.activity.scanner.camera.CameraManager;
import com.lorletia.iflashbuy.activity.scanner.camera.decode.DecodeThread;
import com.lorletia.module.mashanghua.R;

import cn.teldato.zzm.Zcode;

/**
 * 扫码视图：相机预览加扫描框。onResume 打开相机、启动解码线程，逐帧取预览交给解码，
 * 解出结果后停下并回调 OnScannerCompletionListener，restartPreviewAfterDelay 后继续扫描；
 * onPause 关闭相机和解码线程。没有相机时只画扫描框，不会有结果。
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback {

    private static final int STATE_PREVIEW = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_DONE = 2;

    private final SurfaceView surfaceView;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    private final CameraManager cameraManager;
    private DecodeThread decodeThread;
    private boolean hasSurface = false;
    private boolean resumed = false;
    private int state = STATE_DONE;
    private OnScannerCompletionListener onScannerCompletionListener;

    /** 主线程上接收解码结果 */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                state = STATE_SUCCESS;
                if (onScannerCompletionListener != null) {
                    onScannerCompletionListener.onScanCompleted((String) message.obj);
                }
            } else if (message.what == R.id.decode_failed) {
                // 本帧没有解出，取下一帧
                state = STATE_PREVIEW;
                requestFrame();
            }
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        cameraManager = new CameraManager(context);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.onScannerCompletionListener = listener;
    }

    /**
     * 打开相机，开始扫描
     */
    public void onResume() {
        resumed = true;
        if (decodeThread == null) {
            decodeThread = new DecodeThread(findActivity(getContext()), cameraManager, resultHandler,
                    Zcode.decodeHints);
            decodeThread.start();
        }
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    /**
     * 关闭相机和解码线程
     */
    public void onPause() {
        resumed = false;
        state = STATE_DONE;
        resultHandler.removeCallbacksAndMessages(null);
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    private void startCamera(SurfaceHolder holder) {
        if (cameraManager.openDriver(holder)) {
            cameraManager.startPreview();
            state = STATE_PREVIEW;
            requestFrame();
        }
    }

    private void requestFrame() {
        if (state == STATE_PREVIEW && decodeThread != null) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * 解出结果后延迟 delay 毫秒继续扫描
     */
    public void restartPreviewAfterDelay(long delay) {
        resultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    state = STATE_PREVIEW;
                    requestFrame();
                }
            }
        }, delay);
    }

    public void openFlashlight() {
        cameraManager.setTorch(true);
    }

    public void closeFlashlight() {
        cameraManager.setTorch(false);
    }

    /**
     * 变焦 0~100
     */
    public void setZoom(int zoom) {
        cameraManager.setZoom(zoom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 扫描框外加半透明遮罩，框线画在上面
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            if (resumed) {
                startCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
