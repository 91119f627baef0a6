/*
 * Lists the products of a ProductPage passed under "page.key" in a two-column grid topped by a
 * theme header. initData copies the page's items into list, then initView finds the grid and
 * mounts the ThemeComponent view above it, and initPageData styles the grid, fills the header from
 * the theme and binds the adapter. Tapping a cell opens that product with statrtTheme, which is
 * the theme's start tag, or -1 when the page has no theme. onDestroy recycles the bitmaps of the
 * grid's items before the base teardown.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.adapter.product.ProductListAdapter;
import com.lorletia.iflashbuy.component.ThemeComponent;
import com.lorletia.iflashbuy.entity.Theme;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;

public class ScannerProductsActivity extends BaseActivity {
    private Theme theme;
    private PageGridView pageGridView;
    private GridView gridView;
    private SGBaseAdapter adapter;
    private ArrayList<ProductItem> list = new ArrayList<ProductItem>();
    private ThemeComponent themeComp;
    /** 开始主题id **/
    private int statrtTheme = -1;
    /**
     * The position indexes list directly; this holds because the adapter is bound to this same
     * list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ProductItem item = list.get(position);
            IntentUtils.openProductInfoWithTag(ScannerProductsActivity.this, item, statrtTheme);
        }

    };
    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_productlist_theme, null, false);

        hasBottomMenu = false;
        hasSuspendHome = true;
        return view;
    }

    @Override
    protected void handleClick(View v) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // Precondition: the extra must be present and its datas non-null, as both are
        // dereferenced; only the theme is null-checked later.
        ProductPage productPage = (ProductPage) getIntent().getSerializableExtra("page.key");
        theme = productPage.getTheme();
        // The items are added to the list that both the adapter and the click listener read.
        list.addAll(productPage.getDatas().getItems());
        // Order matters: initPageData uses gridView and themeComp, which initView creates.
        initView();
        initPageData();
    }

    private void initView() {
        setTitle(R.string.scanner_products_title);
        pageGridView = (PageGridView) findViewById(R.id.pull_refresh_gridview);
        gridView = pageGridView.getGridView();
        themeComp = new ThemeComponent(this);
        pageGridView.setTopView(themeComp.getView());
    }

    private void initPageData() {
        // One spacing value is used for the vertical gap, the horizontal gap and all four
        // paddings, so the edges match the gaps between cells.
        int space = getResources().getDimensionPixelSize(
                R.dimen.listview_spacing);
        gridView.setVerticalSpacing(space);
        gridView.setHorizontalSpacing(space);
        gridView.setNumColumns(2);
        gridView.setPadding(space, space, space, space);
        // Without a theme the header view stays uninitialized and statrtTheme keeps its -1
        // default.
        if (theme != null) {
            themeComp.initView(theme);
            statrtTheme = theme.getStartTag();
        }
        adapter = new ProductListAdapter(this, true, "", false);
        adapter.bindData(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onDestroy() {
        // Recycling happens before super.onDestroy while the grid and list are still in place.
        BitmapRecycle.recycleBitmap2ProductList(gridView, list);
        super.onDestroy();
    }
}
