/*
 * Demo screen that fills a tag container with seven fixed strings and shows a toast with the index
 * and text of any tag that is tapped or long-pressed. handleClick is empty, so no other view
 * clicks do anything.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class Test extends BaseActivity {

    private TagContainerLayout tagLayout;

    @Override
    public void initData() {
        tagLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout1);
        List<String> list = new ArrayList<>();
        list.add("111111111");
        list.add("2222222222");
        list.add("333333333");
        list.add("333333");
        list.add("asdf");
        list.add("666666");
        list.add("8888888");
        // Tags appear in list order, so the index passed to the click callbacks matches the
        // position here, e.g. 4 for "asdf".
        tagLayout.setTags(list);
         // The same listener handles short and long presses; only the toast prefix differs.
         tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
             @Override
             public void onTagClick(int i, String s) {
                 Toast.makeText(Test.this, "onTagClick:"+i+", text:"+s, Toast.LENGTH_SHORT).show();
             }

             @Override
             public void onTagLongClick(int i, String s) {
                 Toast.makeText(Test.this, "onTagLongClick:"+i+", text:"+s, Toast.LENGTH_SHORT).show();
             }
         });
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.test, null, false);
    }

    @Override
    protected void handleClick(View v) {

    }
}
