/*
 * Shows the second-level categories of one category column in a list with a full-width banner
 * header. onCreateView reads the "id" and "flag" arguments and sizes the banner. If no cached JSON
 * list exists for this id and flag, it fetches the list from AppModule's category module;
 * otherwise it shows the cached list first and then refreshes from the network. updateCategories
 * feeds the list into TwoCategoryAdapter and writes network results back to the disk cache.
 * Progress is shown and dismissed on the host only while it is a running BaseActivity.
 */
package com.lorletia.iflashbuy.activity.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.category.TwoCategoryAdapter;
import com.lorletia.iflashbuy.entity.category.CategoryData;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 分类二级 子列表
 * 根据 category id + flag 读取
 * </pre>
 */
public class CategoryFragment extends Fragment {

    /**
     * Joined with categoryId and flag, with no separator, to form the per-page cache key; a null
     * id or flag is appended as the text "null".
     */
    private static String CACHE_KEY_PREFIX = "category_lanmu_item_data";

    private Context context;

    private CategoryData categoryData;
    private String flag;
    // 栏目id
    private String categoryId;
    private String cachedJson;

    private ListView categoryListView, specialListView;

    TwoCategoryAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; later data arrives through
     * adapter.setCategories.
     */
    ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

    private DiskLruCacheHelper cacheHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        View v = inflater.inflate(R.layout.fragment_category, null);

        // 缓存
        try {
            // A construction failure is swallowed, leaving cacheHelper null; the cache read and
            // write below both check for that.
            cacheHelper = new DiskLruCacheHelper(getActivity().getApplicationContext());
        }
        catch (Exception e) {
        }

        categoryListView = (ListView) v.findViewById(R.id.listView_category);
        specialListView = (ListView) v.findViewById(R.id.listView_special);
        // getArguments must be non-null. CategoryLanMuActivity's pager always supplies a bundle,
        // but omits both keys when its CategoryInfo is null, so flag and categoryId are then null
        // here.
        flag = this.getArguments().getString("flag");
        categoryId = this.getArguments().getString("id");

        categoryListView.setVisibility(View.VISIBLE);
        specialListView.setVisibility(View.GONE);
        adapter = new TwoCategoryAdapter(categories, getActivity());
        categoryListView.setAdapter(adapter);

        View header = LayoutInflater.from(context).inflate(R.layout.view_item_banner_image, null);
        categoryListView.addHeaderView(header);
        ImageView banner = (ImageView) v.findViewById(R.id.iv_banner);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        if (lp != null) {
            lp.width = CommonUtils.getScreenWidth(getActivity());

            // Keeps a 245:85 width-to-height ratio with integer math; for example, a
            // 1080-pixel-wide screen gives 1080 * 85 / 245 = 374.
            lp.height = CommonUtils.getScreenWidth(getActivity()) * 85 / 245;
            banner.setLayoutParams(lp);
        }

        // 加载缓存
        cachedJson = null == cacheHelper ? "" : cacheHelper.getAsString(CACHE_KEY_PREFIX + categoryId
                + flag);
        // Covers both a missing helper (the "" above) and a null or empty cache entry.
        if (TextUtils.isEmpty(cachedJson)) {
            loadCategories(categoryId, flag);
        }
        else {
            List<CategoryInfo> info = new Gson().fromJson(cachedJson,
                    new TypeToken<List<CategoryInfo>>() {
                    }.getType());
            updateCategories(info, false);
        }
        return v;
    }

    /**
     * 加载 分类 的 二级 类目
     * 
     * @param categoryId
     *            一级类目id
     * @param flag
     *            栏目 flag
     */
    private void loadCategories(String categoryId, String flag) {
        // getActivity() is null once the fragment is detached, and instanceof is then false, so
        // the progress call is skipped instead of throwing.
        if (getActivity() instanceof BaseActivity && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressIfHidden();
        }
        AppModule.INS.categoryModule().getCategories(context, categoryId,
                new CategoryCallback() {
                    @Override
                    public void onSuccess(List<CategoryInfo> categoryInfos) {
                        updateCategories(categoryInfos, true);
                        // Re-checked inside the callback because the host may have finished or
                        // detached while the request was running.
                        if (getActivity() instanceof BaseActivity && !getActivity().isFinishing()) {
                            ((BaseActivity) getActivity()).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On error the list keeps whatever it showed before, such as cached rows.
                        ToastUtils.showToast(context, message);
                        if (getActivity() instanceof BaseActivity && !getActivity().isFinishing()) {
                            ((BaseActivity) getActivity()).dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * <pre>
     * 更新 分类二级 类目 数据
     * 
     * applied:
     *     onCreateView()
     *     loadCategories()
     * </pre>
     * 
     * @param categories 二级类目
     * @param isFromApi true 从 api 加载的，需要保存 cache
     */
    private void updateCategories(List<CategoryInfo> categories, boolean isFromApi) {
        // 保存二级数据缓存
        if (isFromApi) {
            // This branch starts no request, so a network result is cached without triggering
            // another fetch.
            if (null != cacheHelper) {
                cacheHelper.put(CACHE_KEY_PREFIX + categoryId + flag, new Gson().toJson(categories));
            }
        }
        else {
            // 网络请求
            loadCategories(categoryId, flag);
        }

        // Runs for both sources. Cached rows appear at once, and the refresh started in the else
        // branch later swaps in the network rows.
        adapter.setCategories(categories);
        adapter.notifyDataSetChanged();
    }
}
