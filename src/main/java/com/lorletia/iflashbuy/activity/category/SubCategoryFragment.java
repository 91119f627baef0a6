/*
 * Fragment that lists subcategories for the id and flag from its arguments. Flag "2" uses a
 * festival adapter sized to the screen width; other flags use TwoCategoryAdapter, with arrows only
 * for "3". On creation it shows cached data from the product module if any, otherwise a progress
 * view, then always sends a fresh request. Results come back through SubCategoryCallback and are
 * applied only when their id and flag match this fragment's.
 */
package com.lorletia.iflashbuy.activity.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.adapter.category.TwoCategoryAdapter;
import com.lorletia.iflashbuy.adapter.home.FestivalAdapter;
import com.lorletia.iflashbuy.entity.category.CategoryData;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.SubCategoryCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends NewBaseFragment implements SubCategoryCallback {
    private TwoCategoryAdapter adapter;
    /**
     * Only one of the two adapters is created, chosen by flag; notifyData tests flag the same way,
     * so it always uses the one that exists.
     */
    private FestivalAdapter festivalAdapter;
    private String flag;
    /**
     * Both stay null without arguments; TextUtils.equals treats two nulls as equal, so callbacks
     * with null id and flag would still match.
     */
    private String id;
    private ListView listViewCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sub_category, null);
        listViewCategory = (ListView) view.findViewById(R.id.lv_category);
        Bundle arguments = getArguments();
        if (arguments != null) {
            flag = arguments.getString("flag");
            id = arguments.getString("id");
        }
        if (TextUtils.equals(flag, "2")) {
            //节庆
            int padding = getResources().getDimensionPixelSize(R.dimen.listview_padding);
            // The card is three quarters of the screen width minus padding, and its height is 0.4
            // of that. Example: 1080 px wide, padding 30 → width 780, height 312.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 3f / 4 - padding);
            int height = (int) (width * 0.4f);
            festivalAdapter = new FestivalAdapter(getActivity(), false, width, height);
            listViewCategory.setAdapter(festivalAdapter);
        } else {
            boolean showArrow = false;
            if (TextUtils.equals("3", flag)) {
                showArrow = true;
                adapter = new TwoCategoryAdapter(getActivity(), showArrow);
            } else {
                adapter = new TwoCategoryAdapter(getActivity());
            }
            listViewCategory.setAdapter(adapter);
        }
        // Cached data is shown at once; the progress view appears only when there is nothing to
        // show.
        CategoryData categoryData = AppModule.INS.productModule().subCategoryReqCache(id, flag);
        if (categoryData != null) {
            notifyData(categoryData);
        } else {
            showProgress();
        }
        // Sent even when cached data was shown; the reply arrives through onSubCategorySuc or
        // onSubCategoryFail.
        subCategoryReq(id, flag);
        return view;
    }

    private void subCategoryReq(String subId, String subFlag) {
        AppModule.INS.productModule().subCategoryReq(subId, subFlag);
    }

    private void notifyData(CategoryData categoryData) {
        // Null or empty data is ignored, leaving the current list unchanged.
        if (categoryData != null && categoryData.getItems() != null && categoryData.getItems().size() > 0) {
            if (TextUtils.equals(flag, "2")) {
                // In festival mode only the first category's children are shown.
                CategoryItem category = categoryData.getItems().get(0);
                festivalAdapter.bindData(category.getItems());
                festivalAdapter.notifyDataSetChanged();
            } else {
                adapter.setCategories(toCategoryInfos(categoryData.getItems()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 旧接口的分类（CategoryItem，子类在 items 中）转成二级分类列表所用的 CategoryInfo
     */
    private static List<CategoryInfo> toCategoryInfos(List<CategoryItem> items) {
        // Recurses on each item's children to build threeCategoryList; null children give an empty
        // list. Example: A with child B, where B has null children → info A holding [info B with
        // an empty list].
        List<CategoryInfo> infos = new ArrayList<>();
        if (items != null) {
            for (CategoryItem item : items) {
                CategoryInfo info = new CategoryInfo();
                info.setCateId(item.getId());
                info.setName(item.getName());
                info.setImage(item.getImage());
                info.setFlag(item.getFlag());
                info.setThreeCategoryList(toCategoryInfos(item.getItems()));
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public void onSubCategorySuc(String subId, String subFlag, CategoryData categoryData) {
        // Callbacks can carry results for other id and flag pairs, so only a match updates this
        // list and clears its progress.
        if (TextUtils.equals(id, subId) && TextUtils.equals(flag, subFlag)) {
            notifyData(categoryData);
            dismissProgress();
        }
    }

    @Override
    public void onSubCategoryFail(String subId, String subFlag) {
        // A failure for another id or flag shows no toast here.
        if (TextUtils.equals(id, subId) && TextUtils.equals(flag, subFlag)) {
            ToastUtils.showToast(getContext(), getString(R.string.sub_category_fail));
            dismissProgress();
        }
    }
}
