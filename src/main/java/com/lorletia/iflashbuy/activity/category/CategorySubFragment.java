/*
 * Shows one page of the category pager: a banner image sized from the screen width, and a grid of
 * sub-categories for the id passed in the arguments. Sub-categories follow the parent's pattern: a
 * cached JSON entry keyed by prefix plus id is shown first and then refreshed from the network,
 * while a missing entry is fetched directly and cached on success. A progress dialog is shown and
 * dismissed through the host only when it is a BaseActivity that is not finishing.
 */
package com.lorletia.iflashbuy.activity.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.category.ThreeCategoryAdapter;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CategorySubFragment extends Fragment {
    private ImageView categoryImage;
    private GridView subCategoryGrid;
    private Context context;
    private String categoryId;
    ThreeCategoryAdapter gridAdapter;
    private DiskLruCacheHelper diskCache;
    private static String CACHE_KEY_PREFIX = "category_lanmu_item_data";
    private String cachedJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context =  getActivity();
        View view = inflater.inflate(R.layout.fragment_category_sub, null);
        try {
            // If the cache helper cannot be created, the exception is swallowed and diskCache
            // stays null. The cache read and write below check for that null.
            diskCache = new DiskLruCacheHelper(getActivity().getApplicationContext());
        } catch (Exception e) {
        }
        categoryImage = (ImageView) view.findViewById(R.id.iv_category);
        subCategoryGrid = (GridView) view.findViewById(R.id.gvw_three_category); // 三级分类
        gridAdapter = new ThreeCategoryAdapter(context);
        subCategoryGrid.setAdapter(gridAdapter);
        // A bundled placeholder is shown until the remote image loads.
        categoryImage.setImageResource(R.drawable.test);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) categoryImage.getLayoutParams();
        // The width is five sevenths of the screen minus 30dp, and the height keeps a 245:85
        // ratio. For example, a 1080px screen at 3x density gives 5400/7=771, minus 90, for 681;
        // the height is then 85*681/245 = 236 after integer division.
        int width = CommonUtils.getScreenWidth(getActivity()) * 5 / 7 - CommonUtils.dpToPx(getActivity(), 30.0F);
        int height = 85 * width / 245;
        if(params!= null){
            params.width = width;
            params.height = height;
            categoryImage.setLayoutParams(params);
        }
        if(getArguments() != null){
            categoryId = getArguments().getString("id");
            String imageUrl = getArguments().getString("image");
            ImageLoaderUtil.INS.loadImage(context, imageUrl, width, height, categoryImage);
        }
        // Without arguments categoryId stays null, and string concatenation writes it as the text
        // null in the key.
        cachedJson = diskCache == null ? "" : diskCache.getAsString(CACHE_KEY_PREFIX + categoryId);
        if(TextUtils.isEmpty(cachedJson)){
            loadFromNetwork(categoryId);
        } else {
            List<CategoryInfo> categories = new Gson().fromJson(cachedJson, new TypeToken<List<CategoryInfo>>() {}.getType());
            applyCategories(categories, false);
        }
        return view;
    }

    private void loadFromNetwork(final String id) {
        // The progress dialog is used only when the host is a BaseActivity that is still alive.
        if(getActivity() instanceof BaseActivity && !getActivity().isFinishing()){
            ((BaseActivity)getActivity()).showProgressIfHidden();
        }
        AppModule.INS.categoryModule().getSubCategories(context, id, new CategoryCallback() {
                    @Override
                    public void onSuccess(final List<CategoryInfo> categories) {
                        // The grid is filled and the result cached before the dialog is dismissed.
                        applyCategories(categories, true);
                        if(getActivity() instanceof BaseActivity && !getActivity().isFinishing()){
                            ((BaseActivity)getActivity()).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(final String error) {
                        // The toast uses the context saved in onCreateView.
                        ToastUtils.showToast(context, error);
                        if(getActivity() instanceof BaseActivity && !getActivity().isFinishing()){
                            ((BaseActivity)getActivity()).dismissProgressDialog();
                        }
                    }
                });
    }

    private void applyCategories(List<CategoryInfo> categories, boolean notify) {
        // notify=true means fresh network data, so it is cached under this category's key.
        // notify=false means cached data, so one network refresh follows. The grid is updated in
        // both cases.
        if (notify) { if (diskCache != null) diskCache.put(CACHE_KEY_PREFIX + categoryId, new Gson().toJson(categories)); }
        else loadFromNetwork(categoryId);
        gridAdapter.setCategories(categories);
    }

}
