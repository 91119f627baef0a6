/*
 * Shows one merchant's detail page. initData reads the entCode extra, binds the views and requests
 * the shop info through AppModule's shop module, and the callback fills the page through
 * showWikiInfo. A progress dialog is shown before the request and dismissed on both success and
 * error; an error's message is shown as a toast. showWikiInfo also wires three click actions:
 * calling the service phone, opening an H5 enterprise page built from entCode, and opening the
 * story wrapped in an HTML body. The two StringBuffer fields are built on the first click and
 * reused after that.
 */
package com.lorletia.iflashbuy.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.shop.ShopWikiInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.shop.ShopWifiCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

public class ShopDetailActivity extends BaseActivity {
    @Override
    protected void handleClick(View v) {
    }

    /**
     * 商家id
     */
    private String entCode;

    private ImageView wikiImage;
    private TextView shopNameText;
    private TextView shopAreaText;
    private TextView shopPhoneText;
    private ImageView phoneCallIcon;
    private TextView honorText;
    private RelativeLayout honorContainer;

    /**
     * 服务承诺html
     */
    private StringBuffer storyHtml;
    /**
     * Enterprise page address: null until the first click on qualityContainer builds it, then
     * reused for every later click.
     */
    private StringBuffer enterpriseUrl;
    /**
     * Latest loaded shop info; the phone click listener reads it at click time, so it must be set
     * before that listener can run.
     */
    private ShopWikiInfo wikiInfo;
    private RelativeLayout qualityContainer;

    /**
     * entCode stays null if the starting Intent carries no "entCode" extra, and the quality and
     * honor clicks then do nothing.
     */
    private void readIntentExtras() {
        entCode = getIntent().getStringExtra("entCode");
    }

    private void bindViews() {
        wikiImage = (ImageView) findViewById(R.id.show_wiki_img);
        shopNameText = findViewById(R.id.shop_wiki_name);
        shopAreaText = findViewById(R.id.shop_wiki_area);
        shopPhoneText = findViewById(R.id.shop_wiki_phone);
        phoneCallIcon = findViewById(R.id.shop_wiki_phone_call);
        honorText = findViewById(R.id.shop_wiki_honor);
        honorContainer = findViewById(R.id.wiki_hornor_container);
        qualityContainer = (RelativeLayout) findViewById(R.id.shop_wiki_qulity);
    }


    /**
     * Can be called again to reload; each call shows the progress dialog if it is hidden and hands
     * a successful result to showWikiInfo.
     */
    public void loadShopDetail(){
        showProgressIfHidden();
        AppModule.INS.shopModule().getShopBrandInfo(entCode,
                new ShopWifiCallback() {
                    @Override
                    public void onWifiInfoLoaded(ShopWikiInfo wikiInfo) {
                        dismissProgressDialog();
                        showWikiInfo(wikiInfo);
                    }

                    @Override
                    public void onError(String message) {
                        dismissProgressDialog();
                        ToastUtils.showToast(ShopDetailActivity.this,message);
                    }
                });
    }

    /**
     * Order matters: entCode must be read before loadShopDetail sends it, and the views must be
     * bound before the callback writes into them.
     */
    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        readIntentExtras();
        bindViews();

        loadShopDetail();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_shop_detail, null);
    }

    /**
     * Each text falls back to an empty string, so no field keeps text from an earlier load. The
     * title changes only when the name is non-empty.
     */
    private void showWikiInfo(ShopWikiInfo wikiInfo){
        this.wikiInfo = wikiInfo;

        String shopName = wikiInfo.getShopName();
        if(!TextUtils.isEmpty(shopName)){
            setTitleText(shopName);
            shopNameText.setText(shopName);
        }else{
            shopNameText.setText("");
        }

        String belongRegion = wikiInfo.getBelongRegion();
        if(!TextUtils.isEmpty(belongRegion)){
            shopAreaText.setText(belongRegion);
        }else{
            shopAreaText.setText("");
        }

        // The image box is the screen width less 20dp, at a 2:1 ratio; e.g. a 1080px screen at
        // density 3 gives 1080-60 = 1020 wide and 510 high.
        int screenW = ScreenUtils.getScreenWidth(this) - CommonUtils.dpToPx(this,20);
        int targetH = screenW/2;
        ImageLoaderUtil.INS.loadImage(this,wikiInfo.getImg(),wikiImage,screenW,targetH);

        String servicePhone = wikiInfo.getServicePhone();
        if(!TextUtils.isEmpty(servicePhone)){
            shopPhoneText.setText(servicePhone);
        }else{
            shopPhoneText.setText("");
        }
        phoneCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the field at click time, not from this method's
                // parameter.
                if (!TextUtils.isEmpty(ShopDetailActivity.this.wikiInfo.getServicePhone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ShopDetailActivity.this.wikiInfo.getServicePhone()));
                    // Without CALL_PHONE granted, the click silently does nothing; no permission
                    // request is made here.
                    if (ContextCompat.checkSelfPermission(ShopDetailActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(ShopDetailActivity.this,"号码为空");
                }
            }
        });

        // Html.fromHtml renders the story markup; an empty story hides the whole honor section.
        String story = wikiInfo.getStory();
        if(!TextUtils.isEmpty(story)){
            honorContainer.setVisibility(View.VISIBLE);
            honorText.setText(Html.fromHtml(story));
        }else{
            honorContainer.setVisibility(View.GONE);
            honorText.setText("");
        }

        qualityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(entCode))return;
                // Built once as the H5 base + "/#/mshH5/enterprise?id=" + entCode and reused on
                // later clicks.
                if(enterpriseUrl == null){
                    enterpriseUrl = new StringBuffer();
                    enterpriseUrl.append(IPConfig.H5_URL)
                            .append("/#/mshH5/enterprise?")
                            .append("id=").append(entCode);
                }
                IntentUtils.openItemBrowser(ShopDetailActivity.this, enterpriseUrl.toString());
            }
        });


        honorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(entCode))return;
                // wikiInfo here is this method's parameter, captured by the listener; a shop with
                // an empty store id makes the click do nothing.
                if(TextUtils.isEmpty(wikiInfo.getStoreId()))return;
                // The story is wrapped in a minimal html/body document only once, so a later
                // showWikiInfo call does not rebuild it.
                if(storyHtml == null){
                    storyHtml = new StringBuffer();
                    storyHtml.append("<html>\n<body>\n")
                            .append(wikiInfo.getStory())
                            .append("\n</body>\n</html>");
                }
                IntentUtils.openItemBrowser(ShopDetailActivity.this, storyHtml.toString());
            }
        });
    }
}
