/*
 * Shows a list of brands sorted by pinyin, with a letter side bar that jumps the list to the first
 * row under the touched letter. initData builds the disk cache helper, sets the title, wires the
 * views in initViews and then calls requestData. loadBrands turns a JSON page into the items list,
 * sorts it with PinyinComparator and installs a fresh AllShopsAdapter and click listener. JSON
 * that does not come from the cache is also stored under CACHE_KEY. updateEmptyView reads the same
 * items field to choose between the list and the empty-state text.
 */
package com.lorletia.iflashbuy.activity.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.shop.AllShopsAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.listener.ListViewOnItemClickListener;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.sort.PinyinComparator;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.solvalio.library.log.KLog;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public class CategoryBrandActivity extends BaseActivity {

    /**
     * Disk cache key under which loadBrands stores raw brand JSON received outside the cache path.
     */
    private static final String CACHE_KEY = "category_brand_data";

    private Context context;
    private ListView listView;
    private SideBar sideBar;
    private TextView emptyText;
    private AllShopsAdapter adapter;
    private TextView dialogText;
    /**
     * Brand rows from the last successful parse; the side bar and updateEmptyView treat null and
     * empty alike as no data.
     */
    private List<Item> items;
    private LinearLayout container;
    private PinyinComparator pinyinComparator;

    DiskLruCacheHelper cacheHelper;
    /**
     * Compared against incoming JSON in loadBrands; an equal payload is neither parsed nor cached.
     */
    private String lastJson;

    private void initViews() {
        pinyinComparator = new PinyinComparator();
        // 空试图
        emptyText = (TextView) findViewById(R.id.txt_null);
        // 列表
        listView = (ListView) findViewById(R.id.lvw_shops);
        // 拼音检索
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // 拼音悬浮块
        dialogText = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setTextView(dialogText);

        // 设置检索触发事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The size check also guards adapter, because loadBrands creates the adapter in
                // the same branch that leaves items non-empty. A position of -1 is treated as no
                // match and leaves the list where it is.
                if (items != null && 0 < items.size()) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            }
        });

        // Toasts the tapped brand name until loadBrands replaces this listener with
        // ListViewOnItemClickListener each time it installs a new adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, ((Item) adapter.getItem(position)).getName(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新 空视图
     * 
     * @param msg 如果不为空 Toast 显示
     */
    private void updateEmptyView(String msg) {
        // Dismissed on both branches, so every outcome ends the progress dialog.
        dismissProgressDialog();
        if (items != null && 0 < items.size()) {
            // With data on screen the message goes to a toast and the empty view is hidden.
            // Without data the message replaces the empty text instead, and an empty msg keeps
            // whatever text the view already had.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(context, msg);
            }
            emptyText.setVisibility(View.GONE);
        }
        else {
            if (!TextUtils.isEmpty(msg)) {
                emptyText.setText(msg);
            }
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        try {
            // A failing constructor is swallowed and leaves cacheHelper null.
            cacheHelper = new DiskLruCacheHelper(getApplicationContext());
        }
        catch (Exception e) {
        }
        setTitleText("品牌");

        initViews();

        requestData();
    }

    @Override
    public View createView() {
        context = this;
        isReady = true;
        return LayoutInflater.from(this).inflate(R.layout.activity_category_brand, null, false);
    }

    @Override
    protected void handleClick(View v) {

    }

    private void requestData() {
    }

    private void onDataParsed() {
    }

    /**
     * <pre>
     * 加载 品牌数据
     * 
     * @param json 品牌数据 json
     * @param fromCache
     *            是否从缓存加载
     * </pre>
     */
    private void loadBrands(String json, boolean fromCache) {
        try {

            // Cache path: it always parses, never checks lastJson, never writes back to the cache,
            // and ends with onDataParsed.
            if (fromCache) {
                KLog.e(json);
                GsonResult gsonResult = new Gson().fromJson(json, GsonResult.class);

                // If page or datas is missing, items and the adapter keep their previous values.
                if (null != gsonResult && null != gsonResult.getPage() && null != gsonResult.getPage().getDatas()) {
                    items = gsonResult.getPage().getDatas().getItems();

                    // 对 list 进行拼音排序
                    if (null != items && 0 < items.size()) {
                        try {
                            // If the comparator fails, the failure is logged and the rows are
                            // shown in the order they arrived.
                            Collections.sort(items, pinyinComparator);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // simply ignore it
                        }

                        // A new adapter is built on every load, so side bar lookups read the
                        // freshly sorted list.
                        adapter = new AllShopsAdapter(context, items);
                        listView.setAdapter(adapter);

                        listView.setOnItemClickListener(new ListViewOnItemClickListener(context, items));
                    }
                }

                onDataParsed();
                return;
            }

            // Network path: empty JSON, or JSON equal to lastJson, is ignored entirely.
            if (!TextUtils.isEmpty(json) && !json.equals(lastJson)) {

                KLog.e(json);
                GsonResult gsonResult = new Gson().fromJson(json, GsonResult.class);

                if (null != gsonResult && null != gsonResult.getPage() && null != gsonResult.getPage().getDatas()) {
                    items = gsonResult.getPage().getDatas().getItems();

                    // 对 list 进行拼音排序
                    if (null != items && 0 < items.size()) {
                        try {
                            Collections.sort(items, pinyinComparator);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // simply ignore it
                        }

                        adapter = new AllShopsAdapter(context, items);
                        listView.setAdapter(adapter);

                        listView.setOnItemClickListener(new ListViewOnItemClickListener(context, items));
                    }
                }

                // Stores the JSON whenever it passed the check above, even when it lacked page or
                // datas and nothing was shown.
                cacheHelper.put(CACHE_KEY, json);
            }
        }
        catch (Exception e) {
            // Gson syntax errors end here before the cache write, leaving the previous list and
            // cache unchanged.
            e.printStackTrace();
            // simply ignore it
        }
    }

}
