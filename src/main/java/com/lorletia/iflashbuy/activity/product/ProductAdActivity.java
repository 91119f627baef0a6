/*
 * Shows an advertisement's detail page. The ad arrives as a serializable intent extra, and
 * initData reads it before calling initView. initView sizes an optional cover frame, configures
 * the WebView and fills it with the ad's intro HTML, then starts an asynchronous download of the
 * cover image. Tapping the cover opens the ad's video.
 */
package com.lorletia.iflashbuy.activity.product;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.product.ProductAd;
import com.lorletia.iflashbuy.utils.DownLoadImageUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * 信息点广告详情页面
 *
 */
@Instrumented
public class ProductAdActivity extends BaseActivity{

    private ImageView imgBtn;
    private SGImageView ivVideo;
    private ProductAd ad;
    private WebView webView;
    private FrameLayout flVideo;

    /**
     * Pixel size of the cover frame, computed in initView and reused as the requested size for the
     * cover download.
     */
    private int width,height;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_product_ad,null,false);
    }

    @Override
    public void initData() {
        // The ad is read only when that extra is present; otherwise ad stays null, initView hides
        // the frame and nothing is loaded into the WebView.
        if(getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("ad")){
            ad=(ProductAd)getIntent().getExtras().getSerializable("ad");
        }
        initView();
    }
    
    private void initView(){
        setTitle("广告详情");
        ivVideo = (SGImageView) findViewById(R.id.iv_video);
        imgBtn = (ImageView) findViewById(R.id.img_btn);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);

        if(ad==null||TextUtils.isEmpty(ad.getVideoImg())){
            flVideo.setVisibility(View.GONE);
        }else{
            // Frame width is the screen width minus 30dp, rounded, and height keeps a 290:164
            // ratio. Example: a 1080px screen at density 3 gives 1080-90+0.5, so 990, and
            // 990*164/290.0+0.5 ≈ 560.36, so 560.
            width = (int) (SGApplication.screenWidth-30*SGApplication.density+0.5);
            height = (int) (width*164/290.0+0.5);
            // The cast assumes the frame's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) flVideo.getLayoutParams();
            params.width=width;
            params.height=height;
            flVideo.setLayoutParams(params);
        }

        webView = (WebView) findViewById(R.id.wv_ad);
        settingWebView(webView);

        if(ad!=null){
            // Renders the intro as inline UTF-8 HTML through the instrumentation wrapper rather
            // than calling the WebView directly.
            WebviewInstrumentation.loadDataWithBaseURL(webView,"",ad.getAdIntro(), "text/html", "UTF-8", null);

        }

        if(ad!=null&&!TextUtils.isEmpty(ad.getVideoImg())){
            // The placeholder stays until a downloaded bitmap replaces it, and is set again if the
            // download fails.
            ivVideo.setImageResource(R.drawable.nopic);
            DownLoadImageUtils.loadImage(ad.getVideoImg(), width, height, new DownLoadImageUtils.CallBack() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // Both callbacks post to the image view, so the image is applied on the UI
                    // thread whichever thread the loader reports from.
                    ivVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            ivVideo.setImageBitmap(bitmap);
                            ivVideo.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
                }

                @Override
                public void onFail(Exception e) {
                    ivVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            ivVideo.setScaleType(ImageView.ScaleType.FIT_XY);
                            ivVideo.setImageResource(R.drawable.nopic);
                        }
                    });
                }
            });
        }

        ivVideo.setOnClickListener(this);
    }


    /**
     * 设置Webview参数
     */
    public void settingWebView(WebView view) {
        WebSettings s = view.getSettings();

        //支持加载图片
        s.setLoadsImagesAutomatically(true);
        //web页面宽度自适应屏幕
        s.setUseWideViewPort(true);
        //自适应屏幕尺寸缩放网页
        s.setLoadWithOverviewMode(true);

        // Local file access is switched off; the two finer file-URL switches only exist from API
        // 16, hence the version check.
        s.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            s.setAllowFileAccessFromFileURLs(false);
            s.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, mixed HTTP/HTTPS content follows the platform's compatibility mode.
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        s.setJavaScriptEnabled(true);
        s.setDefaultTextEncodingName("UTF-8");
        s.setDefaultFontSize(14);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
    }
    
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_video:
			// Opens the video player with the ad's video address.
			IntentUtils.openSurfaceVideo(this, ad.getAdVideo());
			break;

		default:
			break;
		}
		
	}

    
    
}
