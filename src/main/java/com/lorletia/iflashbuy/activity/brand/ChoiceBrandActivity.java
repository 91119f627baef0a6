/*
 * Shows a curated selection for the Item passed in the intent: a header built from the selection's
 * banner image and its activity banners, followed by a two-column grid of products loaded page by
 * page. initData builds the lists, the bottom menu and the grid, then starts two independent
 * requests: one for the header and one for the first product page. Load-more repeats the product
 * request with the next page. Both requests finish in isNull, which dismisses the progress dialog,
 * ends the grid's loading state and shows the empty text while no products are held.
 */
package com.lorletia.iflashbuy.activity.brand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.ChoiceBrandProductListAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.brand.ActivityData;
import com.lorletia.iflashbuy.entity.brand.ActivityItem;
import com.lorletia.iflashbuy.entity.brand.ChoiceActivityPage;
import com.lorletia.iflashbuy.entity.brand.ChoiceBrandPage;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ListTypeListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ChoiceBrandActivity extends BaseActivity {
    private Item item;
    private PageGridView pageGridView;
    private GridView gridView;
    private int currentPage = 1;
    /**
     * Product list shared with the grid adapter; it is created in initData before the adapter
     * binds it.
     */
    private ArrayList<ProductItem> listData = null;
    private ArrayList<ActivityItem> listActivity = null;
    private ChoiceBrandProductListAdapter listAdapter;
    private TextView txtNull;
    /**
     * Set in createView and used by loadView to read the screen width.
     */
    private Context context;
    LinearLayout llyt;

    @Override
    public View createView() {
        context=this;
        return LayoutInflater.from(this).inflate(R.layout.activity_choice_brand,
                null, false);
    }

    @Override
    public void initData() {
        hasSuspendShopCar=true;
        setShopCarVisibility(View.VISIBLE);
        // Reads the Item stored under "item.key". When it is absent, the title falls back to a
        // fixed label and both loaders below end at once, leaving the empty text visible.
        item = (Item) getIntent().getSerializableExtra("item.key");
        if (item != null) {
            setTitle(item.getName());
        } else {
            setTitle("精选");
        }
        // These lists have to exist before initView, because the adapter is bound to listData
        // there.
        listData = new ArrayList<ProductItem>();
        listActivity = new ArrayList<ActivityItem>();
        initView();
        // The two loads run in parallel and each ends in isNull. Whichever reply arrives first
        // calls dismissProgressDialog.
        showProgressIfHidden();
        LoadChoiceActivity();
        LoadChoiceData();
    }

    @Override
    protected void handleClick(View v) {

    }

    private void initView() {
       MenuBottomInit menuBottomInit = new MenuBottomInit("0",this,item);
        menuBottomInit.initMenuBottom();
        pageGridView = (PageGridView) findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(onLoadMoreListener);
        gridView = pageGridView.getGridView();
        txtNull = (TextView) findViewById(R.id.txt_null);
        gridView.setNumColumns(2);
        // The same spacing serves as the gap between cells and as the padding around the grid, so
        // the outer margin equals the gap between columns.
        int space = getResources().getDimensionPixelSize(R.dimen.listview_spacing);
        gridView.setVerticalSpacing(space);
        gridView.setHorizontalSpacing(space);
        gridView.setNumColumns(2);
        gridView.setPadding(space, space, space, space);
        listAdapter = new ChoiceBrandProductListAdapter(this, "精选商品");
        listAdapter.bindData(listData);
        gridView.setAdapter(listAdapter);
    }
    /**
     * Builds a new vertical container on each call and installs it as the grid's top view. It then
     * fills it in order: the optional banner, a section title with one tappable image per
     * activity, and a closing section title above the products.
     */
    private void loadView(String imgUrl,List<ActivityItem> listActivities) {
          llyt = new LinearLayout(this);
        llyt.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams headSetting = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llyt.setLayoutParams(headSetting);
        pageGridView.setTopView(llyt);
        if(!TextUtils.isEmpty(imgUrl)){
            SGImageView head_image = new SGImageView(this);
            // The banner spans the screen width with height width/1.7; on a 1080-pixel screen that
            // is 1080/1.7 = 635.29, truncated to 635.
            int width=context.getResources().getDisplayMetrics().widthPixels;
            int height= (int) (width/1.7);
            head_image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            head_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llyt.addView(head_image);
            head_image.LoadImage(imgUrl, R.drawable.nopic1,width,height);
        }
        if(listActivities!=null&&listActivities.size()>0){
            drawLine(llyt, "活动疯抢",true);
            for (int i = 0;i<listActivities.size();i++) {
                // A final copy lets each click listener open the activity item it was created for.
                final ActivityItem listActivity=listActivities.get(i);
                final ImageView product_image = new ImageView(this);
                product_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListTypeListener.openItem(ChoiceBrandActivity.this,listActivity);
                    }
                });
                // The width leaves room for the 9 dp left and right margins set below (18 dp in
                // total). With density 3 on a 1080-pixel screen, width = 1080 - 54 = 1026 and
                // height = 1026 × 292 / 750 = 399.4, truncated to 399, which keeps a 750:292
                // aspect.
                int width=(int)(context.getResources().getDisplayMetrics().widthPixels-18*SGApplication.density);
                int height=(int)(width*292/750.0);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        width,height);
                imageParams.topMargin=(int)(9*SGApplication.density);
                imageParams.leftMargin=(int)(9*SGApplication.density);
                imageParams.rightMargin=(int)(9*SGApplication.density);
                product_image.setLayoutParams(imageParams);
                product_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llyt.addView(product_image);
                // Loads the image at the computed size with nopic1 as the placeholder; a failed
                // load swaps in nopic instead, and a successful one reapplies CENTER_CROP.
                ImageLoaderUtil.INS.loadImageWithTag(this, listActivity.getImage(), width,height, R.drawable.nopic1,new GlideDrawableImageViewTarget(product_image){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        product_image.setImageDrawable(resource);
                        product_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        product_image.setImageResource(R.drawable.nopic);
                    }
                });
            }
        }
        drawLine(llyt, "今日推荐",true);
    }

    private void LoadChoiceActivity() {
        // Without an item there is nothing to request, so loading is closed at once.
        if (item == null) {
            isNull("");
            return;
        }
        RequestParam param = new RequestParam();
        param.setId(item.getId());
        JSONObject jsonObject = RequestJSONObject.buildListJson(this, param);
        HashMap<String, String> params = new HashMap<>();
        params.put("para", jsonObject.toString());
        // The item id goes both into the JSON "para" field and into the query string.
        String tpath = AppConstant.getBaseUrl() + "/iflashbuy/rest/popular/index.do?id="+item.getId();
        OkHttpUtils.post().url(tpath).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<ChoiceActivityPage>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
               isNull("");
            }

            @Override
            public void onResponse(ChoiceActivityPage response, int id) {
                try {
                    if (response != null && response.getData() != null) {
                        ActivityData pageData = response.getData();
                        List<ActivityItem> listActivity = pageData.getActivityList();
                        // The header is built only when the reply carries data. Any exception
                        // while building it is printed, and isNull still runs in finally.
                        loadView(pageData.getChoicenessImageUrl(),listActivity);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isNull("");
                }
            }

        });
    }

    private void LoadChoiceData() {
        if (item == null) {
            isNull("");
            return;
        }
        final RequestParam param = new RequestParam();
        param.setMethod("getProductList");
        param.setId(item.getId());
        param.setPage(currentPage);
        JSONObject jsonObject = RequestJSONObject.buildListJson(this, param);
        HashMap<String, String> params = new HashMap<>();
        params.put("para", jsonObject.toString());
        // The page number travels both in the JSON and in the URL, with a page size of 10 in the
        // query string.
        String tpath = AppConstant.getBaseUrl() + "/iflashbuy/rest/popular/popularProduct.do?id="+item.getId()+"&page="+currentPage+"&pagesize=10";
        OkHttpUtils.post().url(tpath).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<ChoiceBrandPage>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isNull("");
            }
            @Override
            public void onResponse(ChoiceBrandPage response, int id) {
                try {
                    if (response != null && response.getData() != null) {
                        List<ProductItem> listPage = response.getData();
                        if(listPage!=null&&listPage.size()>0){
                            // On page 1 the old products are dropped first, so the first reply
                            // replaces the grid and later pages append to it.
                            if (currentPage==1){
                                listData.clear();
                            }
                            // A failed reply leaves currentPage unchanged, so a later load-more
                            // asks for the same page again.
                            currentPage++;
                            listData.addAll(listPage);
                            listAdapter.bindData(listData);
                            listAdapter.notifyDataSetChanged();
                            // Any non-empty page, even one shorter than 10, keeps load-more
                            // enabled; paging stops only when a page comes back empty.
                            pageGridView.setCanLoadMore(true);
                        }else{
                            pageGridView.setCanLoadMore(false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isNull("");
                }
            }
        });
    }
    /**
     * Closes the progress dialog and the grid's loading state, then shows the empty text only
     * while no products are held. A non-empty message would go to a toast when products exist, or
     * into the empty text otherwise. The header request also calls this, so the empty text can
     * appear briefly if the header reply comes first, until the product reply hides it.
     */
    private void isNull(String str) {
        loadingComplete();
        pageGridView.onLoadFinished();
        if (listData.size() > 0) {
            if (!TextUtils.isEmpty(str)) {
                ToastUtils.showToast(this, str);
            }
            txtNull.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(str)) {
                txtNull.setText(str);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Triggered by the grid at the end of the list; it requests the page currently held in
     * currentPage.
     */
    private PageGridView.OnLoadMoreListener onLoadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            LoadChoiceData();
        }
    };
    /**
     * Adds to llyt a full-width grey band of height dim10, an empty spacer of the same height, and
     * a dim30-high row with the name between two thin grey rules.
     */
    private void drawLine(LinearLayout llyt, String name,boolean draw) {
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        int dim10=getResources().getDimensionPixelSize(R.dimen.dim10);
        view.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, dim10));
        llyt.addView(view);

        View spacer = new View(this);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, dim10));
        llyt.addView(spacer);
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        int dim30=getResources().getDimensionPixelSize(R.dimen.dim30);
        titleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dim30));
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // dim0_5 is the rule thickness. Each rule has weight 1 and 100-pixel side margins, so the
        // two rules split the width beside the text equally and the label stays centred.
        int dim=getResources().getDimensionPixelSize(R.dimen.dim0_5);
        LinearLayout.LayoutParams ruleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dim, 1);
        ruleParams.setMargins(100,0,100,0);

        View leftRule = new View(this);
        leftRule.setLayoutParams(ruleParams);
        leftRule.setBackgroundColor(getResources().getColor(R.color.colorb2b2b2));
        View rightRule = new View(this);
        rightRule.setLayoutParams(ruleParams);
        rightRule.setBackgroundColor(getResources().getColor(R.color.colorb2b2b2));


        TextView textView = new TextView(this);
        textView.setText(name);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Explicit indices fix the order: left rule, label, right rule.
        titleRow.addView(leftRule,0);
        titleRow.addView(textView,1);
        titleRow.addView(rightRule,2);
        llyt.addView(titleRow);
    }
    /**
     * Only closes the progress dialog; the grid's load state is ended separately in isNull.
     */
    private void loadingComplete() {
        dismissProgressDialog();
    }
}
