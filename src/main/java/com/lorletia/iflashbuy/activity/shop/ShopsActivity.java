/*
 * Hosts two tabs, WeekShopsFragment and AllShopsFragment, for the Item passed under "item.key",
 * which AllShopsFragment also reads from this activity's intent. initData reads the item, then
 * initView sets the title and the search image and routes both buttons to this activity, whose
 * handleClick forwards their ids to setTabSelection. Each selection resets both buttons, hides any
 * existing fragment, then highlights the chosen button and adds its fragment on first use or shows
 * it after that, all in one transaction. Fragments are created lazily and kept, so switching tabs
 * keeps each one's loaded data.
 */
package com.lorletia.iflashbuy.activity.shop;

import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class ShopsActivity extends BaseActivity {
    private Button btnWeek;
    private Button btnAll;
    /**
     * A new transaction is begun on every tab switch, since a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction ft;
    /**
     * Null until its tab is first selected; afterwards it is only hidden and shown, never
     * recreated.
     */
    private WeekShopsFragment weekShopsFragment;
    private AllShopsFragment allShopsFragment;

    private Item item;


    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_shops, null, false);
        hasBottomMenu = false;
        hasSuspendHome = true;
        return view;
    }

    /**
     * 需要由子类重写该方法实现点击事件
     *
     * @param v View
     */
    @Override
    protected void handleClick(View v) {
        // Both tab buttons lead to the same switch, keyed by the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_week:
            case R.id.btn_all:
                setTabSelection(v.getId());
                break;
        }
    }

    /**
     * 标题右边按钮事件，跳转到搜索页
     *
     * @param v View
     */
    @Override
    protected void onRightImageClick(View v) {
        // The right title image opens the default web page.
        IntentUtils.openDefaultWebPage(ShopsActivity.this);
    }

    @Override
    public void initData() {
        item = (Item) getIntent().getExtras().getSerializable("item.key");
        initView();
        // The week tab is shown first; the all-shops fragment and its request are created only
        // when its tab is chosen.
        setTabSelection(R.id.btn_week);
    }

    private void initView() {
        setTitle(item.getName());
        setRightImageResource(R.drawable.btn_search_selector);
        setRightImageVisibility(View.VISIBLE);
        btnWeek = (Button) findViewById(R.id.btn_week);
        btnAll = (Button) findViewById(R.id.btn_all);
        // This activity is the click listener, so taps reach handleClick above.
        btnWeek.setOnClickListener(this);
        btnAll.setOnClickListener(this);
    }

    private void setTabSelection(int type) {
        // Both buttons are reset first so that only the chosen one ends up highlighted.
        clearSelection();
        ft = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden before the chosen one is added or shown, so only one
        // stays visible.
        hideFragment(ft);
        switch (type) {
            case R.id.btn_week:
                btnWeek.setBackgroundResource(R.drawable.bg_tabhost_red);
                btnWeek.setTextColor(getResources().getColor(R.color.app_red));
                if (weekShopsFragment == null) {
                    weekShopsFragment = new WeekShopsFragment();
                    // First selection adds the fragment into the content container; later
                    // selections only show it again.
                    ft.add(R.id.content, weekShopsFragment);
                } else {
                    ft.show(weekShopsFragment);
                }
                break;
            case R.id.btn_all:
                btnAll.setBackgroundResource(R.drawable.bg_tabhost_red);
                btnAll.setTextColor(getResources().getColor(R.color.app_red));
                if (allShopsFragment == null) {
                    allShopsFragment = new AllShopsFragment();
                    ft.add(R.id.content, allShopsFragment);
                } else {
                    ft.show(allShopsFragment);
                }
                break;
            // An unknown id leaves both fragments hidden and both buttons unhighlighted, and the
            // transaction is still committed.
            default:
                break;
        }
        // Commits the hide, add and show steps together so the switch appears as one change.
        ft.commit();

    }

    private void hideFragment(FragmentTransaction ft) {
        if (weekShopsFragment != null) {
            ft.hide(weekShopsFragment);
        }
        if (allShopsFragment != null) {
            ft.hide(allShopsFragment);
        }
    }

    private void clearSelection() {
        btnAll.setBackgroundResource(R.drawable.bg_tabhost_white);
        btnAll.setTextColor(getResources().getColor(R.color.TextColor_Gray));
        btnWeek.setBackgroundResource(R.drawable.bg_tabhost_white);
        btnWeek.setTextColor(getResources().getColor(R.color.TextColor_Gray));
    }


}
