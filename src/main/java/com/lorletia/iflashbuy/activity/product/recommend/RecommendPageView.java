/*
 * A single recommendation page: a RelativeLayout that inflates a non-scrolling grid into itself
 * and backs it with a ProductRecommendItemAdapter. setData gives the page its products and click
 * listener. A tap on the grid looks up the product at the tapped position and reports it.
 */
package com.lorletia.iflashbuy.activity.product.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.entity.product.ProductRecommend;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class RecommendPageView extends RelativeLayout {

    private NoScrollGridView gridView = null;

    private ProductRecommendItemAdapter adapter;

    public RecommendPageView(Context context) {
        super(context);
        initViews();
    }

    public RecommendPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private RecommendItemClickListener listener;

    private void initViews(){
        // Inflating with this as the root attaches the layout to the page, so the grid is then
        // found inside it.
        gridView = (NoScrollGridView) LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_page,this)
                .findViewById(R.id.gv_recommend);
        adapter = new ProductRecommendItemAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps made before setData, or on a position with no product, are ignored.
                if(listener != null){
                    ProductRecommend recommend = (ProductRecommend) adapter.getItem(i);
                    if(recommend != null){
                        listener.onItemClick(recommend);
                    }
                }
            }
        });
    }

    public void setData(List<ProductRecommend> list, RecommendItemClickListener itemClickListener){
        this.listener = itemClickListener;
        // The adapter keeps only the first six products of the list.
        adapter.setItems(list);
    }
}
