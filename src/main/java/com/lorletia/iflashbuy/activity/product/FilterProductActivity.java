/*
 * Screen where the user picks either a brand or a shop category, plus a price range and a discount
 * flag, and hands them back to the caller as a JSON string. initData reads the caller's extras and
 * calls initView, which binds the views, sizes both lists and lets initPageData pick brand or
 * category mode from isShowBrand. Each mode seeds its list with an "all" entry whose id is empty,
 * builds the request JSON into jsonObject and posts it; the response is appended behind that
 * entry. Taps on list rows update brandId or cateId and the label, the check box sets discount,
 * and the right title button packs everything into the "param" extra and finishes with RESULT_OK.
 */
package com.lorletia.iflashbuy.activity.product;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.BrandListAdapter;
import com.lorletia.iflashbuy.adapter.product.ShopCateAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryGsonResult;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FilterProductActivity extends BaseActivity {

    private EditText minPrice, maxPrice;
    private LinearLayout llytListView;
    private TextView txtName;
    private LinearLayout llytBrand;
    private ListView listView;
    private ExpandableListView exListView;
    private CheckBox chkDiscount;
    private TextView txtSelectBrand;
    /**
     * Label of the seeded "all brands" row, read from resources in initView before showBrand uses
     * it.
     */
    private String allBrand = "";
    private List<Item> list = new ArrayList<Item>();
    private List<CategoryItem> cateList = new ArrayList<CategoryItem>();
    private BrandListAdapter brandAdapter = null;
    private ShopCateAdapter shopAdapter = null;
    /**
     * Empty means no brand is chosen; the seeded "all" row also carries an empty id, so picking it
     * restores this value.
     */
    private String brandId = "";
    private String cateId = "";
    private String id = "";
    private String keyword = "";
    /**
     * Chosen once from the intent; it decides which list is loaded, which list the label toggles,
     * and which key the result uses.
     */
    private boolean isShowBrand = false;
    /**
     * Whether the current list is expanded; it starts false to match both lists being hidden in
     * initView.
     */
    private boolean isClick = false;
    /**
     * 1 while the discount box is checked, otherwise 0, and written into the result as a quoted
     * string.
     */
    private int discount = 0;

    private GsonResult gsonResult = null;
    private CategoryGsonResult cateGsonResult = null;
    /**
     * Request body shared between showBrand or showCategory, which build it, and
     * startThreadOfBrand or startThreadOfCate, which send it, so it must be set before either
     * request runs.
     */
    private JSONObject jsonObject;

    @Override
    public View createView() {
        // The view is inflated without a parent and returned to BaseActivity rather than attached
        // here.
        return LayoutInflater.from(this).inflate(R.layout.activity_filter, null, false);
    }

    @Override
    public void initData() {
        setTitle("筛选");
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonTextRes(R.string.Ensure);
        id = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("keyword");
        // getBooleanExtra defaults to true, so a caller that passes no flag gets brand mode.
        isShowBrand = Boolean.valueOf(getIntent().getBooleanExtra("isShowBrand", true));
        initView();
    }

    private void initView() {
        allBrand = getString(R.string.product_all_brand);
        minPrice = (EditText) findViewById(R.id.ext_minPrice);
        maxPrice = (EditText) findViewById(R.id.ext_maxPrice);
        llytListView = (LinearLayout) findViewById(R.id.llyt_listview);
        txtSelectBrand = (TextView) findViewById(R.id.txt_select_brand);
        txtSelectBrand.setOnClickListener(this);
        txtName = (TextView) findViewById(R.id.txt_name);
        llytBrand = (LinearLayout) findViewById(R.id.llyt_brand);
        llytBrand.setOnClickListener(onShowListViewClickListener);
        listView = (ListView) findViewById(R.id.lvw_brand);
        // Both lists take the screen height minus six title bars
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        // For example, a title height of 48 px gives 288 px, so on a 1920 px screen each list is
        // 1632 px tall.
        int listHeight = titleHeight * 6;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) listView.getLayoutParams();
        param.height = SGApplication.screenHeight - listHeight;
        listView.setLayoutParams(param);

        exListView = (ExpandableListView) findViewById(R.id.lvw_shopcate);
        param = (LinearLayout.LayoutParams) exListView.getLayoutParams();
        param.height = SGApplication.screenHeight - listHeight;
        exListView.setLayoutParams(param);
        // Both lists start hidden; they appear only after the label is tapped (see handleClick).
        listView.setVisibility(View.GONE);
        exListView.setVisibility(View.GONE);
        chkDiscount = (CheckBox) findViewById(R.id.chk_discount);
        chkDiscount.setOnCheckedChangeListener(onCheckedChangeListener);
        // Must run last, because showBrand and showCategory use the views and the allBrand label
        // set above.
        initPageData();
    }

    private void initPageData() {
        if (isShowBrand) {
            showBrand();
        } else {
            showCategory();
        }
    }

    /**
     * 显示品牌
     */
    private void showBrand() {
        exListView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        txtName.setText(R.string.product_brand);
        txtSelectBrand.setText(R.string.product_all_brand);
        Item item = new Item();
        item.setName(allBrand);
        item.setId("");
        // The "all" row goes in first so it stays at position 0 after the server items are
        // appended behind it.
        list.add(item);
        brandAdapter = new BrandListAdapter(this);
        brandAdapter.setList(list);
        // Selects the "all" row up front, matching the empty brandId that the result reports until
        // another row is tapped.
        brandAdapter.setSelect(0);
        listView.setAdapter(brandAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        RequestParam param = new RequestParam();
        param.setMethod("getBrandList");
        param.setId(id);
        // Only the brand request carries the keyword; the category request sends the id alone.
        param.setKeyword(keyword);
        jsonObject = RequestJSONObject.buildBaseJson(this, param);
        startThreadOfBrand();
    }

    /**
     * 显示类目
     */
    private void showCategory() {
        listView.setVisibility(View.GONE);
        exListView.setVisibility(View.GONE);
        txtName.setText(R.string.product_shopcate);
        txtSelectBrand.setText(R.string.product_all_shopcate);
        CategoryItem item = new CategoryItem();
        item.setName(getString(R.string.product_all_shopcate));
        item.setId("");
        // Same seeding as in showBrand: an "all categories" group with an empty id, sitting ahead
        // of the fetched groups.
        cateList.add(item);
        shopAdapter = new ShopCateAdapter(this);
        shopAdapter.setCategories(cateList);
        exListView.setAdapter(shopAdapter);
        exListView.setOnChildClickListener(onChildClickListener);
        exListView.setOnGroupClickListener(onGroupClickListener);
        RequestParam param = new RequestParam();
        param.setMethod("getShopCateList");
        param.setId(id);
        jsonObject = RequestJSONObject.buildBaseJson(this, param);
        startThreadOfCate();
    }

    @Override
    protected void onRightButtonClick(View v) {
        Intent data = new Intent();
        if (isShowBrand) {
            // Values are joined as text as typed, so a brand choice with only a minimum price of
            // 10 and the box checked yields
            // {"brandId":"","minPrice":"10","maxPrice":"","discount":"1"}.
            data.putExtra("param", "{\"brandId\":\"" + brandId + "\",\"minPrice\":\"" + minPrice.getText().toString()
                + "\",\"maxPrice\":\"" + maxPrice.getText().toString() + "\",\"discount\":\"" + discount + "\"}");
        } else {
            // Category mode sends the chosen id under "cate" instead of "brandId"; the price and
            // discount fields are the same.
            data.putExtra("param", "{\"cate\":\"" + cateId + "\",\"minPrice\":\"" + minPrice.getText().toString()
                + "\",\"maxPrice\":\"" + maxPrice.getText().toString() + "\",\"discount\":\"" + discount + "\"}");
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
        // Only the label's id is handled; taps from any other view fall through to default.
        case R.id.txt_select_brand:
            if (!isClick) {
                isClick = true;
            } else {
                isClick = false;
            }
            // Each tap flips isClick. While it is false both lists are hidden. While it is true,
            // only the list for the current mode is shown.
            if (!isClick) {
                listView.setVisibility(View.GONE);
                exListView.setVisibility(View.GONE);
            } else {
                if (isShowBrand) {
                    listView.setVisibility(View.VISIBLE);
                    exListView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    exListView.setVisibility(View.VISIBLE);
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * 获取品牌数据
     */
    private void startThreadOfBrand() {
        Map<String, String> params = new HashMap<String, String>();
        // Both the map and the request carry the same JSON under "para"; only the request's copy
        // is sent.
        params.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url).addParams("para", jsonObject.toString())
            .build().execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the list keeps just the "all" row, so the user can still confirm
                    // with no brand chosen.
                    Toast.makeText(FilterProductActivity.this, "品牌加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(GsonResult gsonresult, int id) {
                    gsonResult = gsonresult;
                    // The result goes to LoginUtils.checkOpr before any of its fields are read.
                    LoginUtils.checkOpr(FilterProductActivity.this, gsonResult, true);
                    if (gsonResult != null && gsonResult.getPage() != null) {
                        if (gsonResult.getPage().getDatas() != null) {
                            List<Item> items = gsonResult.getPage().getDatas().getItems();
                            if (items != null && items.size() > 0) {
                                // Items are appended after the "all" row, so row positions in the
                                // adapter line up with list indexes.
                                list.addAll(items);
                                brandAdapter.setList(list);
                                brandAdapter.notifyDataSetChanged();
                                llytListView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty brand list hides the whole list container, even though
                                // the "all" row is still in the adapter.
                                llytListView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
    }

    private void startThreadOfCate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url).addParams("para", jsonObject.toString())
            .build().execute(new GenericsCallback<CategoryGsonResult>(new JsonGenericsSerializator()) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure only the "all categories" group remains, so an empty cate is
                    // returned unless something else is picked.
                    Toast.makeText(FilterProductActivity.this, "类目加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(CategoryGsonResult gsonresult, int id) {
                    cateGsonResult = gsonresult;
                    LoginUtils.checkOpr(FilterProductActivity.this, cateGsonResult, true);
                    if (cateGsonResult != null && cateGsonResult.getPage() != null) {
                        if (cateGsonResult.getPage().getDatas() != null) {
                            List<CategoryItem> items = cateGsonResult.getPage().getDatas().getItems();
                            if (items != null && items.size() > 0) {
                                // Unlike the brand callback, the container is shown before the
                                // items are added; both happen on the same callback.
                                llytListView.setVisibility(View.VISIBLE);
                                cateList.addAll(items);
                                shopAdapter.setCategories(cateList);
                                shopAdapter.notifyDataSetChanged();
                            } else {
                                llytListView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts the "all" row at 0, so tapping it sets brandId back to the empty
            // string.
            brandAdapter.setSelect(position);
            Item item = (Item) brandAdapter.getItem(position);
            txtSelectBrand.setText(item.getName());
            brandId = item.getId();
            // Redraws the rows so the new selection shows in place of the old one.
            brandAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener onShowListViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the latest state counts; discount is read when the right button is pressed.
            if (isChecked) {
                discount = 1;
            } else {
                discount = 0;
            }
        }
    };

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Marks the child as selected in the adapter before its name and id are copied into
            // the label and cateId.
            shopAdapter.selectChild(groupPosition, childPosition);
            CategoryItem second = (CategoryItem) shopAdapter.getChild(groupPosition, childPosition);
            txtSelectBrand.setText(second.getName());
            cateId = second.getId();
            shopAdapter.notifyDataSetChanged();
            // Returning false leaves the click unconsumed, so the list still runs its default
            // child-click handling.
            return false;
        }
    };

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // A group with sub-items only expands or collapses; a group without them, including
            // the seeded "all" group, becomes the selection.
            CategoryItem first = (CategoryItem) shopAdapter.getGroup(groupPosition);
            // Only groups without children can be selected directly
            if (first.getItems() != null && first.getItems().size() > 0) {
            } else {
                shopAdapter.selectGroup(groupPosition);
                txtSelectBrand.setText(first.getName());
                cateId = first.getId();
                shopAdapter.notifyDataSetChanged();
            }
            // Returning false lets ExpandableListView expand or collapse the group as usual after
            // the selection logic above.
            return false;
        }
    };
}
