/*
 * Shows the shop categories passed in as arguments. newInstance stores the list in a Bundle, and
 * onCreate reads it back. onCreateView fills a RecyclerView with the first sub entry of each
 * category, or shows an empty message when there are none.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.shop.adpter.ShopCategoryListAdapter;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListEntity;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述: 门店分类fragment
 */

public class ShopCategoryFragment extends NewBaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ENTITY_LIST_KEY = "category_entity_list";
    private List<ShopMainListEntity> entityList;


    /**
     * Each call returns a new fragment that carries the given list as its arguments.
     */
    public static ShopCategoryFragment newInstance(ArrayList<ShopMainListEntity> list) {

        ShopCategoryFragment instance = new ShopCategoryFragment();

        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList(ENTITY_LIST_KEY, list);
        instance.setArguments(mBundle);

        return instance;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The list comes back from the arguments. getArguments() is used without a null check, so
        // the fragment must be created through newInstance.
        super.onCreate(savedInstanceState);

        // 取出保存的对象

        entityList = getArguments().getParcelableArrayList(ENTITY_LIST_KEY);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container's layout params are applied to the root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_category_fragment, null, false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);

        final ShopCategoryListAdapter shopCategoryListAdapter = new ShopCategoryListAdapter();
        recyclerView.setAdapter(shopCategoryListAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Takes only the first sub entry of each category and skips categories that have none. For
        // example, sub-entry counts of 2, 0 and 1 give a two-item list.
        if (entityList != null && entityList.size() > 0) {

            List subEntryList = new ArrayList<>();

            for (int i = 0; i < entityList.size(); i++) {
                if (entityList.get(i).getSubEntry().size() > 0) {
                    subEntryList.add(entityList.get(i).getSubEntry().get(0));
                }
            }

            // The empty text replaces the list both when no categories were passed and when none
            // of them had a sub entry.
            if (subEntryList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);

                shopCategoryListAdapter.setItems(subEntryList);
            } else {
                recyclerView.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
