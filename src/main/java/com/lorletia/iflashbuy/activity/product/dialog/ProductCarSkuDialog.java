/*
 * Shows a product specification picker: it lays out spec rows in a grid adapter, narrows the
 * product's SKU list as the user taps values, and updates price, stock, image and purchase-limit
 * text from the matching SKUs. Each time the dialog is shown, the last confirmed selection
 * (spuMap) is copied into the working selection (specMap). Taps feed specChange, which recomputes
 * the stock and quota fields that the +/- buttons and the text watcher check the quantity against.
 * The confirm button filters the SKUs once more and, depending on buyType, checks quantity and
 * stock. It then passes the first matching SKU and the quantity to the SkuResultListener and
 * closes.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.activity.new_user.ActivityTypeEnum;
import com.lorletia.iflashbuy.activity.product.sku.GridCarSkuAdapter;
import com.lorletia.iflashbuy.activity.product.sku.SkuItemClickListener;
import com.lorletia.iflashbuy.activity.product.sku.SkuResultListener;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.sku.BaseSkuModel;
import com.lorletia.iflashbuy.entity.product.sku.ProductSkuVOsBean;
import com.lorletia.iflashbuy.entity.product.sku.SkuMapBean;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品规格
 */
public class ProductCarSkuDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private LinearLayout ll_sku;//竖排容器
    private GridView listview;//规格容器

    //弹框状态
    public static final String SHOPCART_TYPE = "shopcart";
    /**
     * CAR_TYPE and BUY_TYPE are used in the price and inventory logic; the same three strings also
     * appear as literals in submitSelection and the quantity checks, so a change to a value here
     * must be made there too.
     */
    public static final String CAR_TYPE = "car";
    public static final String BUY_TYPE = "buy";
    private String buyType;
    /**
     * Compared against ActivityTypeEnum.GROUP_BUY.value to choose between price and stock sources;
     * the first constructor sets it to -1.
     */
    private int activityType;


    /**
     * Selection confirmed by the ensure button, keyed by adapter row position; loadData copies it
     * back into specMap on every show, so taps that were not confirmed are dropped when the dialog
     * is reopened.
     */
    private HashMap<Integer, String> spuMap = new HashMap<>();//确认的规格
    private ProductItem product;
    private Context ctx;
    private ImageView image_commodity;
    private TextView tv_price, tv_price_max;
    private TextView tv_inventory;
    private TextView tv_sku_stock;
    private TextView tv_activity_remaining_buy_quota;
    private TextView tv_division;
    private Button btn_ensure;
    /**
     * Null when the product has no spec keys; loadData checks for null, while specChange uses it
     * directly because it runs only from adapter clicks.
     */
    private GridCarSkuAdapter adapter;
    private List<String> skuKey;
    private List<List<SkuMapBean>> skuValuesList;

    //弹框规则
    private HashMap<Integer, String> specMap = new HashMap<>();//选中的规格
    /**
     * Attribute text per row position, filled on each tap alongside specMap; specChange filters on
     * specMap values only.
     */
    private HashMap<Integer, String> defaultSpecMap = new HashMap<>();//选中的规格值
    /**
     * Handed to the adapter in onCreate; comparing its size with skuKey's decides whether every
     * spec row is chosen, and the ids of its values drive the SKU filter in submitSelection.
     */
    public HashMap<String, SkuMapBean> selectedSpecs = new HashMap();//已选定的规格

    /**
     * SKUs matching the current specMap, rebuilt by specChange; it stays empty when every value is
     * "-1" or no SKU matches.
     */
    private List<ProductSkuVOsBean> findSpecList = new ArrayList<>();

    private SkuResultListener resultListener;

    //库存
    private int stock = 0;
    /**
     * Mirror of the quantity field, kept in step by the +/- listener and the text watcher.
     */
    private int qty = 1;//数量
    private int activityRemainingBuyQuota = 0;//优惠剩余名额
    /**
     * Flash-sale limit for the fully selected SKU; specChange resets it to Integer.MAX_VALUE, so
     * the + button is bound only by stock until a limited SKU is chosen.
     */
    private int buyQuota = Integer.MAX_VALUE;//活动限购数量
    private int activityStock = 0;//活动库存
    /**
     * Set through setShowRemainingQuota; it controls the remaining-quota label in both loadData
     * and specChange.
     */
    private boolean isActivityRemainingBuyQuota = false;//是否需要显示优惠剩余名额
    private ImageView iv_subtract, iv_plus;
    private EditText tv_numble;

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    private List<ProductSkuVOsBean> beenList;//sku
    /**
     * Passed to the adapter as its stock map.
     */
    private Map<String, BaseSkuModel> map;

    public ProductCarSkuDialog(Context context, List<String> skuKeys, List<List<SkuMapBean>> skuValuesList, List<ProductSkuVOsBean> beenList, String buyType, ProductItem product, Map<String, BaseSkuModel> map) {
        super(context, R.style.Scanner_Dialog);
        ctx = context;
        skuKey = skuKeys;
        this.skuValuesList = skuValuesList;
        this.beenList = beenList;
        this.buyType = buyType;
        this.product = product;
        this.map = map;
        // -1 is the activity type used when none is given.
        activityType = -1;
    }

    public ProductCarSkuDialog(Context context, List<String> skuKeys, List<List<SkuMapBean>> skuValuesList, List<ProductSkuVOsBean> beenList, String buyType, ProductItem product, Map<String, BaseSkuModel> map, int activityType) {
        super(context, R.style.Scanner_Dialog);
        ctx = context;
        skuKey = skuKeys;
        this.skuValuesList = skuValuesList;
        this.beenList = beenList;
        this.buyType = buyType;
        this.product = product;
        this.map = map;
        this.activityType = activityType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sku);

        ll_sku = (LinearLayout) findViewById(R.id.ll);
        listview = (GridView) findViewById(R.id.listview);

        image_commodity = (ImageView) findViewById(R.id.image_commodity);
        tv_price_max = (TextView) findViewById(R.id.tv_price_max);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_inventory = (TextView) findViewById(R.id.tv_inventory);
        tv_sku_stock = (TextView) findViewById(R.id.tv_sku_stock);
        tv_division = (TextView) findViewById(R.id.tv_division);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        iv_subtract = (ImageView) findViewById(R.id.image_subtract);
        iv_plus = (ImageView) findViewById(R.id.image_plus);
        tv_numble = (EditText) findViewById(R.id.tv_numble);
        tv_activity_remaining_buy_quota = (TextView) findViewById(R.id.tv_activity_remaining_buy_quota);
        // The tags let the single OnButtonClickListener class tell the plus and minus images
        // apart.
        iv_plus.setTag("+");
        iv_subtract.setTag("-");
        bindListener();
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the working selection into spuMap so the next show restores it, even when
                // submitSelection then rejects the input.
                spuMap.clear();
                spuMap.putAll(specMap);
                submitSelection(product);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Without spec keys no grid adapter is built and the container gets fixed padding;
        // submitSelection then passes on the whole SKU list.
        if (skuKey == null || skuKey.size() == 0) {
            ll_sku.setPadding(0, CommonUtils.dpToPx(ctx, 14.0F), 0, CommonUtils.dpToPx(ctx, 150.0F));
        } else {
            adapter = new GridCarSkuAdapter(ctx, skuKey, skuValuesList);
            adapter.setStockMap(map);
            adapter.setSelectedSkus(selectedSpecs);
            listview.setAdapter(adapter);
            adapter.setItemClickListener(new SkuItemClickListener() {
                @Override
                public void onSkuItemClick(String sku, final int position, String attr) {

                    // Row position keys the selection, so picking another value in the same row
                    // replaces the old one before price and stock are recomputed.
                    specMap.put(position, sku);
                    defaultSpecMap.put(position, attr);
                    specChange(position);
                }
            });
        }

        // loadData runs on every show rather than once in onCreate, so reopening the dialog
        // refreshes the display from the product and spuMap.
        setOnShowListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        loadData();
    }

    /**
     * 重新设置cancelable
     *
     * @param flag
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void onClick(View view) {

    }

    private void bindListener() {
        iv_plus.setOnClickListener(new OnButtonClickListener());
        iv_subtract.setOnClickListener(new OnButtonClickListener());
        tv_numble.addTextChangedListener(new OnTextChangeListener());
    }

    /**
     * Resets the view to product-level state: it restores the confirmed selection and shows the
     * product price range, stock, quantity and first image, plus the flash-sale limit and
     * remaining quota for a single-SKU product.
     */
    private void loadData() {
        specMap = new HashMap<>();
        specMap.putAll(spuMap);

        if (!TextUtils.isEmpty(product.getPrice())) {
            updatePrice(product.getPrice().split(","), product.getOriginalPrice());
        }

        // For a group-buy product with one SKU, the product's stock is overwritten with that SKU's
        // activity stock, so later checks that read product.getStock() use that number.
        if (activityType == ActivityTypeEnum.GROUP_BUY.value && beenList.size() == 1) {
            product.setStock(String.valueOf(beenList.get(0).getActivityStock()));
        }

        // The car branch of submitSelection reads the number back out of this text by splitting on
        // ':' and removing spaces, so the label must keep exactly one colon before the number.
        tv_inventory.setText("库存:  " + product.getStock());
        tv_numble.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_numble.setText(String.valueOf(qty));

        // The image field holds ';'-separated URLs; only the first is shown, sized 90dp square.
        String[] img = product.getImage().split(";");
        if (img != null && img.length > 0) {
            int width = CommonUtils.dpToPx(ctx, 90);
            ImageLoaderUtil.INS.loadImage(ctx, img[0], image_commodity, width, width);
        }
        if (beenList.size() == 1) {
            if (beenList.get(0).getFlashSaleProductVO() != null && beenList.get(0).getFlashSaleProductVO().getInTheActivity() == 1) {
                tv_sku_stock.setText("限购" + beenList.get(0).getFlashSaleProductVO().getBuyQuota() + "件");
                tv_sku_stock.setTextColor(ctx.getResources().getColor(R.color.color_theme_green));
            }
            if (isActivityRemainingBuyQuota) {
                tv_activity_remaining_buy_quota.setText("(剩余优惠:" + beenList.get(0).getActivityRemainingBuyQuota() + ")");
                tv_activity_remaining_buy_quota.setVisibility(View.VISIBLE);
            } else {
                tv_activity_remaining_buy_quota.setVisibility(View.GONE);
            }

        }
        if (adapter != null) {
            adapter.setSelectedValues(specMap);
        }
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getBuyType() {

        return buyType;
    }

    public void setResultListener(SkuResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * prices comes from a comma-separated "min,max" string. For example, "9.9,19.9" shows 9.9 and
     * 19.9 with the divider, while "9.9" or "9.9,9.9" shows 9.9 alone. For group buys outside the
     * buy type, the single price shown is originPrice instead.
     */
    private void updatePrice(String[] prices, double originPrice) {
        if (prices == null || prices.length <= 1 || prices[0].equals(prices[1])) {
            tv_division.setVisibility(View.GONE);
            if (activityType == ActivityTypeEnum.GROUP_BUY.value) {
                if (BUY_TYPE.equals(buyType)) {
                    CommonUtils.setPriceText(tv_price, Double.parseDouble(prices[0]), 13, 11, true);
                } else {
                    CommonUtils.setPriceText(tv_price, originPrice, 13, 11, true);
                }
            } else {
                CommonUtils.setPriceText(tv_price, Double.parseDouble(prices[0]), 13, 11, true);
            }
        } else {
            CommonUtils.setPriceText(tv_price, Double.parseDouble(prices[0]), 13, 11, true);
            tv_division.setVisibility(View.VISIBLE);
            tv_price_max.setVisibility(View.VISIBLE);
            CommonUtils.setPriceText(tv_price_max, Double.parseDouble(prices[1]), 13, 11, true);
        }
    }

    /**
     * Validates the selection, reduces the SKU list to the entries matching every selected spec,
     * then handles the quantity according to buyType.
     */
    private void submitSelection(ProductItem product) {

        // Every spec row must have a selection before anything is submitted.
        if (skuKey != null && skuKey.size() != selectedSpecs.size()) {
            ToastUtils.show(ctx, "请选择规格");
            return;
        }

        //提交所选值
        List<ProductSkuVOsBean> specList = new ArrayList<>();

        // Each pass keeps only the SKUs whose SKUInfo holds the selected value's id, so the result
        // is the SKUs matching all selections in any order. For example, with SKUs {red,M},
        // {red,L} and {blue,M}, picking red and M leaves only {red,M}.
        if ((skuKey != null && skuKey.size() != 0) || beenList.size() <= 0) {
            List<ProductSkuVOsBean> tempSpecList = new ArrayList<>();
            tempSpecList.addAll(beenList);

            Iterator<Map.Entry<String, SkuMapBean>> it = selectedSpecs.entrySet().iterator();
            while (it.hasNext()) {
                specList.clear();
                SkuMapBean specBean = it.next().getValue();

                for (ProductSkuVOsBean sku : tempSpecList) {
                    if (sku.getSKUInfo().containsKey(specBean.getId())) {
                        specList.add(sku);
                    }
                }
                tempSpecList.clear();
                tempSpecList.addAll(specList);
            }

            // An empty result stops here with a toast; this includes the case of an empty
            // beenList.
            if (specList.size() == 0) {
                ToastUtils.show(ctx, "无规格匹配");
                return;
            }

        } else {
            // With no spec keys, every SKU is passed on, and notifyResult later uses the first
            // one.
            specList.addAll(beenList);
        }


        // An empty quantity field is treated as 1; setting the text goes through the text watcher,
        // which updates qty.
        if (TextUtils.isEmpty(tv_numble.getText())) {
            tv_numble.setText("1");
        }
        if (buyType.equals("shopcart")) {
            if (Integer.parseInt(tv_numble.getText().toString()) == 0) {
                ToastUtils.show(ctx, "必须购买1件以上单位商品哦!");
            } else {

                specList.get(0).getId();//商品ID
                Integer.parseInt(tv_numble.getText().toString());//数量
            }
        } else if (buyType.equals("car")) {
            if (Integer.parseInt(tv_numble.getText().toString()) == 0) {
                ToastUtils.show(ctx, "必须购买1件以上单位商品哦!");
            } else {
                // Compares the quantity with the stock number currently shown in tv_inventory,
                // which specChange may have set from the selected SKUs or from flash-sale data.
                if (Integer.parseInt(tv_numble.getText().toString()) > Integer.parseInt(tv_inventory.getText().toString().split(":")[1].replace(" ", ""))) {
                    ToastUtils.show(ctx, "库存不足");
                } else {
                    notifyResult(specList);
                    dismiss();
                }
            }
        } else if (buyType.equals("buy")) {
            checkAndBuy(specList);
        }
    }

    /**
     * Recomputes the display for the current specMap. It starts from the product's price range and
     * stock, narrows beenList to the SKUs containing every chosen value, then sums their stock,
     * activity stock and remaining quota and takes the price from them. number is the tapped row
     * position and is used only to pick a group-buy original price.
     */
    private void specChange(int number) {

        double minPrice = 0;
        double maxPrice = 0;
        if (activityType == ActivityTypeEnum.GROUP_BUY.value && CAR_TYPE.equals(buyType)) {
            maxPrice = minPrice = product.getOriginalPrice();
        } else {
            if (!TextUtils.isEmpty(product.getPrice())) {
                String[] prices = product.getPrice().split(",");
                if (prices.length > 1) {
                    minPrice = Double.parseDouble(prices[0]);
                    maxPrice = Double.parseDouble(prices[1]);
                } else {
                    minPrice = maxPrice = Double.parseDouble(prices[0]);
                }

            }
        }


        // Product-level stock is the fallback when no SKU matches; getStock() returns a string
        // that must parse as an int.
        stock = Integer.parseInt(product.getStock());
        activityStock = Integer.parseInt(product.getStock());
        buyQuota = Integer.MAX_VALUE;
        List<ProductSkuVOsBean> tempSpecList = new ArrayList<>();
        tempSpecList.addAll(beenList);
        findSpecList.clear();
        for (Map.Entry<Integer, String> item : specMap.entrySet()) {
            String sv = item.getValue();
            // "-1" marks a row with no value chosen, and the filter skips it.
            if (sv.equals("-1")) {
                continue;
            }
            findSpecList.clear();
            for (ProductSkuVOsBean product : tempSpecList) {
                if (product.getSKUInfo().containsKey(sv)) {
                    findSpecList.add(product);
                }
            }

            tempSpecList.clear();
            tempSpecList.addAll(findSpecList);
        }

        // The counters are zeroed only when some SKU matched, so they can be summed below;
        // otherwise the product totals stay. For example, two matching SKUs with stock 3 and 5
        // give stock 8.
        if (findSpecList.size() > 0) {
            stock = 0;//库存
            activityStock = 0;//活动库存
            activityRemainingBuyQuota = 0;//优惠剩余名额
        }

        if (findSpecList.size() > 0 && !TextUtils.isEmpty(findSpecList.get(0).getImg())) {
            int with = CommonUtils.dpToPx(ctx, 80);
            ImageLoaderUtil.INS.loadImage(ctx, findSpecList.get(0).getImg(), image_commodity, with, with);
        } else {
            String[] img = product.getImage().split(";");
            Glide.with(ctx)
                    .load(img[0])
                    .into(image_commodity);
        }

        // minPrice and maxPrice both end as the last matched SKU's price, so a price range is
        // shown only when nothing matched.
        for (ProductSkuVOsBean product : findSpecList) {
            stock += product.getStock();
            activityStock += product.getActivityStock();
            maxPrice = product.getPrice();
            activityRemainingBuyQuota += product.getActivityRemainingBuyQuota();
            minPrice = maxPrice;
        }
        if (isActivityRemainingBuyQuota) {
            tv_activity_remaining_buy_quota.setText("(剩余优惠:" + activityRemainingBuyQuota + ")");
            tv_activity_remaining_buy_quota.setVisibility(View.VISIBLE);
        } else {
            tv_activity_remaining_buy_quota.setVisibility(View.GONE);
        }

        tv_sku_stock.setText("请选择商品数量");
        tv_sku_stock.setTextColor(Color.parseColor("#888888"));


        // In group-buy car mode an original price is shown: that of the single remaining SKU, or
        // of the one at the tapped row position, clamped to the last entry.
        if (activityType == ActivityTypeEnum.GROUP_BUY.value && CAR_TYPE.equals(buyType)) {
            if (tempSpecList.size() == 1) {
                maxPrice = tempSpecList.get(0).getOriginalPrice();
            } else {
                if (number >= tempSpecList.size()) {
                    maxPrice = tempSpecList.get(tempSpecList.size() - 1).getOriginalPrice();
                } else {
                    maxPrice = tempSpecList.get(number).getOriginalPrice();
                }

            }

            minPrice = maxPrice;//活动车的规格价格读取原价字段
        }


        // Group-buy buy mode shows activity stock; both labels keep the colon format that
        // submitSelection parses.
        if (activityType == ActivityTypeEnum.GROUP_BUY.value && BUY_TYPE.equals(buyType)) {
            tv_inventory.setText(String.format("库存:  %d", activityStock));
        } else {
            tv_inventory.setText(String.format("库存:  %d", stock));
        }
        CommonUtils.setPriceText(tv_price, Double.parseDouble(minPrice + ""), 13, 11, true);

        if (maxPrice == minPrice) {
            tv_price_max.setVisibility(View.GONE);
            tv_division.setVisibility(View.GONE);
        } else {
            tv_division.setVisibility(View.VISIBLE);
            tv_price_max.setVisibility(View.VISIBLE);
            CommonUtils.setPriceText(tv_price_max, Double.parseDouble(maxPrice + ""), 13, 11, true);
        }

        // When every row is selected, the flash-sale data of the SKU whose id equals the first
        // match sets buyQuota and overrides the limit text, price and inventory. The price is the
        // activity price while inTheActivity is 1, and the platform price otherwise.
        if (skuKey.size() == selectedSpecs.size()) {

            for (int i = 0; i < beenList.size(); i++) {
                if (beenList.get(i).getId() == findSpecList.get(0).getId()) {
                    if (beenList.get(i).getFlashSaleProductVO() != null) {
                        buyQuota = beenList.get(i).getFlashSaleProductVO().getBuyQuota();
                        if (beenList.get(i).getFlashSaleProductVO().getInTheActivity() == 1) {//是否在活动中
                            tv_sku_stock.setText("限购" + beenList.get(i).getFlashSaleProductVO().getBuyQuota() + "件");
                            tv_sku_stock.setTextColor(ctx.getResources().getColor(R.color.color_theme_green));
                        }

                        CommonUtils.setPriceText(tv_price, beenList.get(i).getFlashSaleProductVO().getInTheActivity() == 1 ? beenList.get(i).getFlashSaleProductVO().getActivityPrice() : beenList.get(i).getFlashSaleProductVO().getPlatformPrice(), 13, 11, true);
                        tv_inventory.setText("库存:  " + beenList.get(i).getFlashSaleProductVO().getActivityStock());
                    }

                }
            }
        }

        adapter.setSelectedValues(specMap);

    }


    /**
     * Reports the first SKU in the list with the parsed quantity. The SKU name is sent only for
     * products with spec keys, otherwise an empty string is sent. A null or empty list, or a
     * missing listener, produces no callback.
     */
    private void notifyResult(List<ProductSkuVOsBean> bean) {
        if (bean == null) {
            return;
        }

        if (bean.size() < 1) {
            return;
        }

        ProductSkuVOsBean product = bean.get(0);
        if (product != null) {
            int skuId = product.getId();
            int qty = Integer.parseInt(tv_numble.getText().toString());
            String skuName = "";
            if (skuKey != null && skuKey.size() != 0) {
                skuName = product.getName();
            }
            if (resultListener != null) {

                resultListener.onSkuResult(skuId, qty, skuName, product);
            }

        }
    }

    /**
     * 设置是否显示优惠剩余名额
     *
     * @param isShow
     */
    public void setShowRemainingQuota(boolean isShow) {
        isActivityRemainingBuyQuota = isShow;
    }

    /**
     * Rejects a zero quantity or one above stock, then reports the result and closes. Stock here
     * is the summed stock from specChange for shopcart and the product stock otherwise.
     */
    private void checkAndBuy(List<ProductSkuVOsBean> bean) {
        if (Integer.parseInt(tv_numble.getText().toString()) == 0) {
            ToastUtils.show(ctx, "必须购买1件以上单位商品哦!");
        } else {
            if (buyType.equals("shopcart")) {
                if (Integer.parseInt(tv_numble.getText().toString()) > stock) {
                    ToastUtils.show(ctx, "库存不足");
                    return;
                }
            } else {
                if (Integer.parseInt(tv_numble.getText().toString()) > Integer.parseInt(product.getStock())) {
                    ToastUtils.show(ctx, "库存不足");
                    return;
                }
            }

            notifyResult(bean);
            dismiss();

        }
    }

    /**
     * Steps qty by one, throttled through CommonUtils.isThrottled; an empty field is reset to 1
     * instead.
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String stringNumble = tv_numble.getText().toString();

            if (stringNumble == null || stringNumble.equals("")) {
                qty = 1;
                tv_numble.setText("1");
                return;
            }

            if (v.getTag().equals("+")) {
                if (CommonUtils.isThrottled()) {
                    return;
                }
                if (buyType.equals("shopcart")) {
                    // The increment is blocked above the flash-sale limit or the stock; for
                    // example, with buyQuota 2 and stock 10, qty stops at 2.
                    if (qty + 1 > buyQuota || qty + 1 > stock) {
                        ToastUtils.show(ctx, "不能超过sku库存");
                        return;
                    }
                } else {
                    if (qty + 1 > buyQuota || qty + 1 > Integer.parseInt(product.getStock())) {
                        ToastUtils.show(ctx, "不能超过sku库存");
                        return;
                    }
                }

                qty++;
                // Setting the text also fires the text watcher, which parses it back into qty.
                tv_numble.setText(String.valueOf(qty));
            } else if (v.getTag().equals("-")) {
                if (CommonUtils.isThrottled()) {
                    return;
                }
                qty--;
                // The decrement is undone below 1, so this button never takes qty under 1.
                if (qty < 1) {
                    qty++;
                    ToastUtils.show(ctx, "受不了了,宝贝不能再少了");
                } else {
                    tv_numble.setText(String.valueOf(qty));
                }
            }

        }
    }

    /**
     * Keeps qty in step with typed input and keeps the cursor at the end of the field.
     */
    private class OnTextChangeListener implements TextWatcher {
        /**
         * 编辑框内容发生变化时
         */
        @Override
        public void afterTextChanged(Editable mEditable) {

            String stringNumble = mEditable.toString();
            // An empty field sets qty to 1 but leaves the text empty; submitSelection fills in 1
            // later.
            if (stringNumble == null || stringNumble.equals("")) {
                qty = 1;
                return;
            }

            try {
                int number = Integer.parseInt(stringNumble);
                // Values over stock or below 1 only raise a toast; qty still takes the typed
                // number, and the submit path checks it again.
                if (buyType.equals("shopcart")) {
                    if (number > stock) {
                        ToastUtils.show(ctx, "不能超过sku库存");
                    }
                } else {
                    if (number > Integer.parseInt(product.getStock())) {
                        ToastUtils.show(ctx, "不能超过sku库存");
                    }
                }

                if (number < 1) {
                    ToastUtils.show(ctx, "请输入一个大于0的数字");
                    tv_numble.setSelection(tv_numble.getText().toString().length());// 光标可以保持最后
                }

                qty = number;

            } catch (Exception e) {
                // Input that doesn't parse as an int, such as digits beyond the int range, becomes
                // Integer.MAX_VALUE - 1. Setting that text runs this watcher again, and that pass
                // parses it.
                qty = Integer.MAX_VALUE - 1;
                tv_numble.setText("" + qty);
                tv_numble.setSelection(tv_numble.getText().toString().length());// 光标可以保持最后
            }

        }

        /**
         * 编辑框的内容发生改变之前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            tv_numble.setSelection(tv_numble.getText().toString().length());// 光标可以保持最后
        }

        /**
         * 编辑框的内容正在发生改变时的回调方法
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            tv_numble.setSelection(tv_numble.getText().toString().length());// 光标可以保持最后
        }
    }

}
