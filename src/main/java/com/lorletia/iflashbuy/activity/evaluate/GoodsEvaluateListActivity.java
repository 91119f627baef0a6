/*
 * Lists the items of one order that can be evaluated, handing the order code and the items from
 * the Intent to GoodsEvaluateAdapter. When a result arrives for request code 0 with RESULT_OK and
 * a non-empty id, the item with that id is removed. The field is replaced together with the
 * adapter's items, so later results filter the already shortened list.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.evaluate.adapter.GoodsEvaluateAdapter;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价详情-发表评价列表--包含多个评价列表子项
 */

public class GoodsEvaluateListActivity extends BaseActivity {

    private TextView titleView;
    private RecyclerView recyclerView;
    private GoodsEvaluateAdapter adapter;
    private List<OrderItemInfo> orderItems;

    @Override
    public void initData() {
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        String orderCode = intent.getStringExtra("orderCode");
        // Unchecked cast of the Serializable extra. The list must be present, because
        // onActivityResult loops over it.
        orderItems = (List<OrderItemInfo>) intent.getSerializableExtra("orderItemInfos");

        setLayoutMinHeight(this, R.id.ll_status);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(R.string.title_goods_evaluate);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GoodsEvaluateAdapter(this, orderCode, orderItems);
        recyclerView.setAdapter(adapter);
        //only vertical scroll
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void handleClick(View view) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 0 only, and only with RESULT_OK and a non-null Intent; a back press
        // from the evaluation screen also arrives here, carrying an empty id.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("orderitemId_result");
            if (!result.isEmpty()) {//一个item评价成功
                //刷新当前列表
                List<OrderItemInfo> refreshList = new ArrayList<>();
                for (int i = 0; i < orderItems.size(); i++) {
                    // Keeps every item whose id differs: ids A, B, C with result B leave A and C.
                    // An item with a null id is always kept.
                    if (!result.equals(orderItems.get(i).getOrderitemId())) {
                        refreshList.add(orderItems.get(i));
                    }
                }
                orderItems = refreshList;
                adapter.setItems(refreshList);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_goods_evaluate_list, null, false);
    }
}
