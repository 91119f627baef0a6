/*
 * Builds a sort bar for a product list with category, price, sales and commission entries plus a
 * logo image, and reports the user's choice to the host Handler given to the constructor. Sales
 * and commission clicks send the sort type at once as a handler_type_sort message, while category
 * and price open a PopularizePopupwindow that answers through sortHandler. A chosen category goes
 * to the host as a handler_type_filter message carrying its id, and a chosen price goes out as a
 * handler_type_sort message carrying the price value. The field sortType is the shared state: each
 * click sets it, and setState reads it to colour the matching entry red. Category entries come
 * first from memory, then from the file cache, then from the server.
 */
package com.lorletia.iflashbuy.component.product;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.Data;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.widget.popupwindow.PopularizePopupwindow;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 推广佣金排序
 */
public class PopularizeComponent implements View.OnClickListener {
    /**
     * Key under which the category list is stored in and read from the file cache.
     */
    private static final String popularize_category = "popularize_category_value";
    //销量降序
    public static String sort_type_sales = "sales-desc";
    //价格区间筛选
    public static String sort_type_price = "price";
    //商品分类排序
    public static String sort_type_category = "category";
    //佣金比率升序
    public static String sort_type_comm_asc = "comm-asc";
    //佣金比率降序
    public static String sort_type_comm_desc = "comm-desc";
    private TextView txtCategory;
    private TextView txtComm;
    private TextView txtPrice;
    private TextView txtSales;
    private ImageView imgvLogo;

    private LinearLayout llytSort;
    private View lineView;
    private Activity context;
    /**
     * Current sort; starts as category, so the category entry is highlighted when the bar first
     * appears.
     */
    private String sortType = sort_type_category;
    private Handler handler;
    private View view = null;

    //分类列表
    private List<Item> categoryList = new ArrayList<>();
    //价格区间
    private List<Item> priceList = new ArrayList<>();

    /**
     * Popup positions last chosen, passed back to the popup so it can mark the current entry; both
     * start at the first entry.
     */
    private int selectPrice = 0;
    private int selectCategory = 0;
    /**
     * Receives picks from the popup: arg1 is 1 for category or 2 for price, arg2 is the picked
     * position, obj is the picked Item.
     */
    private Handler sortHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case R.id.handler_type_sort:
                    if (message.obj != null) {
                        Item item = (Item) message.obj;
                        switch (message.arg1) {
                            //商品分类查询
                            case 1:
                                // Only the label and the host filter change here; clearState and
                                // setState are not called, so the highlight is left as it was.
                                selectCategory = message.arg2;
                                txtCategory.setText(item.getName());
                                handler.obtainMessage(R.id.handler_type_filter, item.getId()).sendToTarget();
                                break;
                            //价格查询
                            case 2:
                                selectPrice = message.arg2;
                                // The price value is sent to the host in place of a sort type;
                                // because sortType was set to price on the click, setState
                                // highlights the price entry.
                                requestData(item.getId());
                                break;

                        }
                    }
                    break;

            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }

    });
    private DataFileCache fileCache;

    public PopularizeComponent(Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        fileCache = new DataFileCache("temp");
        view = LayoutInflater.from(this.context).inflate(R.layout.include_popularize_sort, null, false);
        imgvLogo = (ImageView) view.findViewById(R.id.imgv_scholarship);
        imgvLogo.setOnClickListener(this);
        llytSort = (LinearLayout) view.findViewById(R.id.llyt_sort);
        lineView = view.findViewById(R.id.view_line);
        // The text views and lists are set up only when the layout has the sort row; without it
        // only the logo responds to clicks.
        if (llytSort != null) {
            initView();
            setState();
            initListData();
        }
    }

    public View getView() {
        return (view != null) ? view : null;


    }

    private void initView() {
        txtPrice = (TextView) view.findViewById(R.id.txt_price);
        txtSales = (TextView) view.findViewById(R.id.txt_sales);
        txtCategory = (TextView) view.findViewById(R.id.txt_category);
        txtComm = (TextView) view.findViewById(R.id.txt_comm);

        if (txtPrice != null)
            txtPrice.setOnClickListener(this);
        if (txtSales != null)
            txtSales.setOnClickListener(this);
        if (txtCategory != null)
            txtCategory.setOnClickListener(this);
        if (txtComm != null)
            txtComm.setOnClickListener(this);
    }

    private void initListData() {
        // Texts and values are paired by index, so the texts array must be at least as long as the
        // values array or the loop throws.
        String[] texts = context.getResources().getStringArray(R.array.default_popularize_price_texts);
        String[] values = context.getResources().getStringArray(R.array.default_popularize_price_values);

        for (int i = 0; i < values.length; i++) {
            Item item = new Item();
            item.setId(values[i]);
            item.setName(texts[i]);
            priceList.add(item);
        }
        // The "all" entry always sits at index 0 with id "0", so a category list of size 1 means
        // no real categories are loaded yet.
        Item item = new Item();
        item.setName(context.getString(R.string.product_all_shopcate));
        item.setId("0");
        categoryList.add(0, item);

    }

    /**
     * Resets every entry, highlights the one for sortType, then hands the given type or price
     * value to the host.
     */
    public void requestData(String type) {
        clearState();
        setState();
        handler.obtainMessage(R.id.handler_type_sort, type).sendToTarget();
    }

    /**
     * 使选中的排序条件变色（红色）
     */
    public void setState() {

        // At most one entry is highlighted; the commission entry shows an up or down icon
        // depending on the direction.
        if (sortType.equals(sort_type_price)) {
            txtPrice.setTextColor(context.getResources().getColor(R.color.app_red));
            txtPrice.setCompoundDrawables(null, null, getDrawable(R.drawable.arrow_press), null);
        } else if (sortType.equals(sort_type_category)) {
            txtCategory.setTextColor(context.getResources().getColor(R.color.app_red));
            txtCategory.setCompoundDrawables(null, null, getDrawable(R.drawable.arrow_press), null);
        } else if (sortType.equals(sort_type_sales)) {
            txtSales.setTextColor(context.getResources().getColor(R.color.app_red));
            txtSales.setCompoundDrawables(null, null, getDrawable(R.drawable.arrow_press), null);
        } else if (sortType.equals(sort_type_comm_asc)) {
            txtComm.setTextColor(context.getResources().getColor(R.color.app_red));
            txtComm.setCompoundDrawables(null, null, getDrawable(R.drawable.ic_sort_asc_v3), null);
        } else if (sortType.equals(sort_type_comm_desc)) {
            txtComm.setTextColor(context.getResources().getColor(R.color.app_red));
            txtComm.setCompoundDrawables(null, null, getDrawable(R.drawable.ic_sort_desc_v3), null);
        }

    }

    /**
     * 将排序条件恢复成默认
     */
    private void clearState() {
        if (txtPrice != null) {
            txtPrice.setTextColor(context.getResources().getColor(R.color.TextColor_Default));
            txtPrice.setCompoundDrawables(null, null, getDrawable(R.drawable.arrow_nor), null);
        }

        if (txtSales != null) {
            txtSales.setTextColor(context.getResources().getColor(R.color.TextColor_Default));
            txtSales.setCompoundDrawables(null, null, getDrawable(R.drawable.arrow_nor), null);
        }

        if (txtComm != null) {
            txtComm.setTextColor(context.getResources().getColor(R.color.TextColor_Default));
            txtComm.setCompoundDrawables(null, null, getDrawable(R.drawable.ic_sort_nor_v3), null);
        }

        if (txtCategory != null) {
            txtCategory.setTextColor(context.getResources().getColor(R.color.TextColor_Default));
            txtCategory.setCompoundDrawables(null, null, getDrawable(R.drawable.arrow_nor), null);
        }

    }

    /**
     * setCompoundDrawables uses the drawable's bounds, so they are set to its intrinsic size here
     * or the icon would not show.
     */
    private Drawable getDrawable(int resid) {
        Drawable drawable = context.getResources().getDrawable(resid);
        int height = context.getResources().getDrawable(resid).getIntrinsicHeight();
        int width = context.getResources().getDrawable(resid).getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_category:
                sortType = sort_type_category;
                initCategory();

                break;
            case R.id.txt_price:
                sortType = sort_type_price;
                showPopupWindow(priceList, 2, selectPrice);
                break;

            case R.id.imgv_scholarship:
                IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/counter/scholarshipRanking");
                break;
            case R.id.txt_sales:
                // A second tap on sales while it is already the sort does nothing, so no repeated
                // request is sent.
                if (!sortType.equals(sort_type_sales)) {
                    sortType = sort_type_sales;
                    requestData(sortType);
                }
                break;
            case R.id.txt_comm:
                // Commission cycles between the two directions and starts with descending: from
                // any other sort one tap gives comm-desc, a second gives comm-asc, a third gives
                // comm-desc again.
                if (sortType.equals(sort_type_comm_asc)) {
                    sortType = sort_type_comm_desc;
                } else if (sortType.equals(sort_type_comm_desc)) {
                    sortType = sort_type_comm_asc;
                } else {
                    sortType = sort_type_comm_desc;
                }
                requestData(sortType);
                break;
        }
    }

    private void initCategory() {
        //首先从内存中寻找数据，找不到，再到文件缓存中找，如果两个都没有，请求服务器
        if (categoryList.size() > 1) {
            showPopupWindow(categoryList, 1, selectCategory);
        } else {
            // Cached entries are appended after the "all" item so it stays at index 0.
            Object cached = fileCache.loadObject(popularize_category);
            if (cached != null && ((List<Item>) cached) != null) {
                categoryList.addAll((List<Item>) cached);
                showPopupWindow(categoryList, 1, selectCategory);
            } else {
                startThreadToCategory();
            }
        }
    }

    /**
     * 弹出内容区的弹框 Type为1是商品分类选择，Type为2是价格筛选
     *
     * @param data
     * @param type
     */
    private void showPopupWindow(List<Item> data, int type, int selectedPos) {
        // Each call builds a new popup anchored below the divider line, and picks come back
        // through sortHandler.
        new PopularizePopupwindow(context, this.sortHandler, type, data,
                selectedPos).showAsDropDown(lineView);
    }

    private void startThreadToCategory() {
        //请求推广分类数据
        RequestParam requestParam = new RequestParam();
        requestParam.setMethod("getPopularizeCategory");
        // Request body is the base JSON with the method name set, posted as the single form field
        // "para".
        JSONObject jsonObject = RequestJSONObject.buildBaseJson(context, requestParam);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());
        String postUrl = AppConstant.getQueryFormUrl();
        OkHttpUtils.post()
                .url(postUrl)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the popup still opens, listing only the entries already held,
                        // at least the "all" item.
                        showPopupWindow(categoryList, 1, selectCategory);
                    }

                    @Override
                    public void onResponse(GsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(context, response, true);
                            if (response.getPage() != null) {
                                Data data = response.getPage().getDatas();
                                if (data != null) {
                                    if (data.getItems() != null && data.getItems().size() > 0) {
                                        // Only a non-empty item list is cached and appended, so an
                                        // empty reply leaves the cache untouched.
                                        fileCache.saveObject(popularize_category, data.getItems());
                                        categoryList.addAll(data.getItems());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after parsing whether or not it threw, so the user always gets a
                        // popup once the reply arrives.
                        showPopupWindow(categoryList, 1, selectCategory);
                    }
                });

    }


}
