/*
 * Shows a checkable list of refundable products and returns the checked ones to the screen that
 * opened it. initData loads the list from the "edit_goods_list" extra into RefundEditAdapter and
 * shows an empty view when the list holds nothing. Submit sends the checked products back under
 * "refund_edit_list" with RESULT_OK, while the back button finishes without a result intent.
 */
package com.lorletia.newiflash.returns;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.adapter.RefundEditAdapter;
import com.lorletia.newiflash.returns.entity.RefundProduct;

import java.util.ArrayList;
import java.util.List;

public class RefundEditActivity extends BaseActivity {
    private ListView productList;
    private RefundEditAdapter adapter;
    private View emptyView;

    public void initViews() {
        productList = (ListView) findViewById(R.id.lv_refund_edit);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        emptyView = findViewById(R.id.ll_empty);
        submitButton.setOnClickListener(clickListener);
        adapter = new RefundEditAdapter(getApplicationContext());
        productList.setAdapter(adapter);

        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.edit_goods);
        findViewById(R.id.imgbtn_goback).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgbtn_goback) {
                // Finishing here sets no result intent, so the caller receives no data and keeps
                // its previous selection.
                finish();
            } else if (id == R.id.btn_submit) {
                ArrayList<RefundProduct> refundProducts = adapter.getCheckedProducts();
                // A null or empty checked list blocks submit with a toast, so the caller never
                // receives an empty selection.
                if (refundProducts != null && refundProducts.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("refund_edit_list", refundProducts);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_choose),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void initData() {
        initViews();

        Intent intent = getIntent();
        // Passed to the adapter as it comes; it is null if the extra is absent.
        List<RefundProduct> products = (ArrayList<RefundProduct>) intent.getSerializableExtra("edit_goods_list");
        adapter.setProducts(products);
        adapter.notifyDataSetChanged();

        // Decided after notifyDataSetChanged, so the count reflects the list that was just set.
        if (adapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleClick(View v) {

    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_refund_edit, null, false);
    }
}
