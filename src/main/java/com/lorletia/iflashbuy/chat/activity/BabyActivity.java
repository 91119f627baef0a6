/*
 * Shows four product-list fragments in a swipeable pager and lets the user pick one item to send
 * into a chat. initData reads the chat extras from the launching intent, binds the header views,
 * and wires each fragment with an item listener and storeId before the adapter is attached.
 * Tapping a header tab and swiping both call the same select*Tab method, so the highlighted label
 * and underline always follow the visible page. When a fragment reports a chosen item, the chat is
 * reopened through IntentUtils with the saved extras plus that item, and this screen finishes. The
 * return button and back key reopen the chat with only the shop details.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.activity.fragment.AlreadyBuyFragment;
import com.lorletia.iflashbuy.chat.activity.fragment.BuyCarFragment;
import com.lorletia.iflashbuy.chat.activity.fragment.CollectionFragment;
import com.lorletia.iflashbuy.chat.activity.fragment.FootPrintFragment;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

/**
 * 选择宝贝
 */

public class BabyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built only after setupContent has filled the four fragment fields, because getItem returns
     * those fields as they are.
     */
    private ViewPageAdapter pageAdapter;
    private ViewPager viewPager;
    private BuyCarFragment buyCarFragment;
    private CollectionFragment collectionFragment;
    private AlreadyBuyFragment alreadyBuyFragment;
    private FootPrintFragment footPrintFragment;
    private TextView returnView,titleView;
    private RelativeLayout buyCarRl,collectionRl,alreadyBuyRl,footprintRl;
    private TextView buyCarTv,collectionTv,alreadyBuyTv,footprintTv;
    private View buyCarLine,collectionLine,alreadyBuyLine,footprintLine;
    /**
     * Read once in loadIntentExtras and passed on unchanged to every IntentUtils call. A missing
     * string extra leaves the field null.
     */
    private String logo,receiverId,servicerName,shopName;
    /**
     * getIntExtra gives 0 when the extra is absent, so storeId reaches the fragments as 0 in that
     * case.
     */
    private int servicerId,storeId;

    /**
     * Order matters: extras first, then view lookups, then setupContent, which uses both, and the
     * adapter last, once the fragments exist.
     */
    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        // Must run before setupContent, because setupContent passes storeId to each fragment at
        // setup time. A later change to storeId would not reach them.
        this.loadIntentExtras();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        returnView = (TextView)findViewById(R.id.tv_toolbar_return);
        titleView = (TextView)findViewById(R.id.tv_toolbar_title);
        buyCarRl = (RelativeLayout)findViewById(R.id.rl_buy_car);
        collectionRl = (RelativeLayout)findViewById(R.id.rl_collection);
        alreadyBuyRl = (RelativeLayout)findViewById(R.id.rl_already_buy);
        footprintRl = (RelativeLayout)findViewById(R.id.rl_footprint);
        buyCarTv = (TextView)findViewById(R.id.tv_buy_car);
        collectionTv = (TextView)findViewById(R.id.tv_collection);
        alreadyBuyTv = (TextView)findViewById(R.id.tv_already_buy);
        footprintTv = (TextView)findViewById(R.id.tv_footprint);
        buyCarLine = (View)findViewById(R.id.line_buy_car);
        collectionLine = (View)findViewById(R.id.line_collection);
        alreadyBuyLine = (View)findViewById(R.id.line_already_buy);
        footprintLine = (View)findViewById(R.id.line_footprint);
        // If the adapter were attached first, the pager could ask getItem for a page while the
        // fragment fields are still null.
        setupContent();
        pageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * receiverId is read from the "receiveId" key. Any caller must use these exact key names, or
     * the values stay null or 0.
     */
    public void loadIntentExtras() {
        logo = this.getIntent().getStringExtra("logo");
        receiverId = this.getIntent().getStringExtra("receiveId");
        servicerId = this.getIntent().getIntExtra("servicerId", 0);
        servicerName = this.getIntent().getStringExtra("servicerName");
        shopName = this.getIntent().getStringExtra("shopName");
        storeId = this.getIntent().getIntExtra("storeId", 0);
    }

    /**
     * Left empty. The return button is handled in onClick, because setupContent registers this
     * activity directly as its click listener.
     */
    @Override
    protected void handleClick(View v) {

    }

    /**
     * Sets the toolbar title and the tab listeners. It then finds the fragment instances, gives
     * each one a selection callback and storeId, and finally keeps the tab header in step with
     * swipes.
     */
    private void setupContent() {
        titleView.setText("选择宝贝");
        returnView.setOnClickListener(this);
        // Each header tab updates the header at once and then moves the pager. Tab indices 0 to 3
        // match the order used in getItem.
        buyCarRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuyCarTab();
                viewPager.setCurrentItem(0);
            }
        });
        collectionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCollectionTab();
                viewPager.setCurrentItem(1);
            }
        });
        alreadyBuyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAlreadyBuyTab();
                viewPager.setCurrentItem(2);
            }
        });
        footprintRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFootPrintTab();
                viewPager.setCurrentItem(3);
            }
        });

        // All four listeners act the same way. They set UNREAD_COUNT to 1, pass the chat extras
        // plus the chosen products to IntentUtils.openChatWithCartGoods, and close this screen.
        BuyCarFragment.itemListener itemListener1 = new BuyCarFragment.itemListener() {
            @Override
            public void onItemsSelected(String productUrl, String productId, String productName, String productPrice) {
                ChatConstant.UNREAD_COUNT = 1;
                IntentUtils.openChatWithCartGoods(BabyActivity.this,logo,receiverId,servicerId,shopName,servicerName,storeId,productUrl,productId,productName,productPrice);
                finish();
            }
        };
        CollectionFragment.itemListener itemListener2 =  new CollectionFragment.itemListener() {
            @Override
            public void onItemsSelected(String productUrl, String productId, String productName, String productPrice) {
                ChatConstant.UNREAD_COUNT = 1;
                IntentUtils.openChatWithCartGoods(BabyActivity.this,logo,receiverId,servicerId,shopName,servicerName,storeId,productUrl,productId,productName,productPrice);
                finish();
            }
        };
        AlreadyBuyFragment.itemListener itemListener3 = new AlreadyBuyFragment.itemListener() {
            @Override
            public void onItemsSelected(String productUrl, String productId, String productName, String productPrice) {
                ChatConstant.UNREAD_COUNT = 1;
                IntentUtils.openChatWithCartGoods(BabyActivity.this,logo,receiverId,servicerId,shopName,servicerName,storeId,productUrl,productId,productName,productPrice);
                finish();
            }
        };
        FootPrintFragment.itemListener itemListener4 = new FootPrintFragment.itemListener() {
            @Override
            public void onSubmit(String productUrl, String productId, String productName, String productPrice) {
                ChatConstant.UNREAD_COUNT = 1;
                IntentUtils.openChatWithCartGoods(BabyActivity.this,logo,receiverId,servicerId,shopName,servicerName,storeId,productUrl,productId,productName,productPrice);
                finish();
            }
        };

        // Fresh instances are used on a first launch. The loop below swaps in any instances the
        // fragment manager kept across recreation.
        buyCarFragment = new BuyCarFragment();
        collectionFragment = new CollectionFragment();
        alreadyBuyFragment = new AlreadyBuyFragment();
        footPrintFragment = new FootPrintFragment();
        // After a recreate the pager reuses the fragments the manager restored and never calls
        // getItem, so those take the listeners and storeId below before they first load.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BuyCarFragment) {
                buyCarFragment = (BuyCarFragment) fragment;
            } else if (fragment instanceof CollectionFragment) {
                collectionFragment = (CollectionFragment) fragment;
            } else if (fragment instanceof AlreadyBuyFragment) {
                alreadyBuyFragment = (AlreadyBuyFragment) fragment;
            } else if (fragment instanceof FootPrintFragment) {
                footPrintFragment = (FootPrintFragment) fragment;
            }
        }
        // The listeners and storeId go to whichever instance each field holds after the loop. A
        // restored fragment therefore gets the current activity's callbacks, not stale ones.
        buyCarFragment.setItemListener(itemListener1);
        collectionFragment.setItemListener(itemListener2);
        alreadyBuyFragment.setItemListener(itemListener3);
        footPrintFragment.setItemListener(itemListener4);
        // The same storeId reaches all four fragments through differently named setters.
        buyCarFragment.setListType(storeId);
        collectionFragment.setListType(storeId);
        alreadyBuyFragment.setBabyId(storeId);
        footPrintFragment.setPage(storeId);

        // Covers swipes. Each position calls the same select method as the matching tab click, so
        // the header follows the page however it was changed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        selectBuyCarTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        selectCollectionTab();
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        selectAlreadyBuyTab();
                        viewPager.setCurrentItem(2);
                        break;
                    case 3:
                        selectFootPrintTab();
                        viewPager.setCurrentItem(3);
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * A FragmentPagerAdapter keeps each fragment in the manager once it has been created. getItem
     * runs only for a position that has no fragment there yet.
     */
    class ViewPageAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager = null;

        public ViewPageAdapter(FragmentManager fm){
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = buyCarFragment;
                    break;
                case 1:
                    fragment = collectionFragment;
                    break;
                case 2:
                    fragment = alreadyBuyFragment;
                    break;
                case 3:
                    fragment = footPrintFragment;
                    break;
                // The pager never asks for this branch, since getCount limits positions to 0 to 3.
                // It returns the first page instead of null.
                default:
                    fragment = buyCarFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs and of cases in getItem and onPageSelected.
            return 4;
        }

    }

    @Override
    public View createView() {
        // Inflated without a parent, so whatever code attaches this view supplies its layout
        // parameters.
        return LayoutInflater.from(this).inflate(R.layout.activity_baby, null, false);
    }

    /**
     * Each select method gives exactly one label the highlight color and a VISIBLE underline. The
     * other three get the plain color and INVISIBLE underlines, which keep their space, so the
     * header does not shift.
     */
    private void selectBuyCarTab() {
        buyCarTv.setTextColor(Color.parseColor("#33AA66"));
        buyCarLine.setVisibility(View.VISIBLE);

        collectionTv.setTextColor(Color.parseColor("#333333"));
        collectionLine.setVisibility(View.INVISIBLE);

        alreadyBuyTv.setTextColor(Color.parseColor("#333333"));
        alreadyBuyLine.setVisibility(View.INVISIBLE);

        footprintTv.setTextColor(Color.parseColor("#333333"));
        footprintLine.setVisibility(View.INVISIBLE);
    }

    private void selectCollectionTab() {
        buyCarTv.setTextColor(Color.parseColor("#333333"));
        buyCarLine.setVisibility(View.INVISIBLE);

        collectionTv.setTextColor(Color.parseColor("#33AA66"));
        collectionLine.setVisibility(View.VISIBLE);

        alreadyBuyTv.setTextColor(Color.parseColor("#333333"));
        alreadyBuyLine.setVisibility(View.INVISIBLE);

        footprintTv.setTextColor(Color.parseColor("#333333"));
        footprintLine.setVisibility(View.INVISIBLE);

    }

    private void selectAlreadyBuyTab() {
        buyCarTv.setTextColor(Color.parseColor("#333333"));
        buyCarLine.setVisibility(View.INVISIBLE);

        collectionTv.setTextColor(Color.parseColor("#333333"));
        collectionLine.setVisibility(View.INVISIBLE);

        alreadyBuyTv.setTextColor(Color.parseColor("#33AA66"));
        alreadyBuyLine.setVisibility(View.VISIBLE);

        footprintTv.setTextColor(Color.parseColor("#333333"));
        footprintLine.setVisibility(View.INVISIBLE);
    }

    private void selectFootPrintTab() {
        buyCarTv.setTextColor(Color.parseColor("#333333"));
        buyCarLine.setVisibility(View.INVISIBLE);

        collectionTv.setTextColor(Color.parseColor("#333333"));
        collectionLine.setVisibility(View.INVISIBLE);

        alreadyBuyTv.setTextColor(Color.parseColor("#333333"));
        alreadyBuyLine.setVisibility(View.INVISIBLE);

        footprintTv.setTextColor(Color.parseColor("#33AA66"));
        footprintLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the toolbar return button is registered with this listener. It reopens the chat
        // with shop details and no item, then closes this screen.
        if (vId == R.id.tv_toolbar_return) {
            IntentUtils.openChatWithShopInfo(this, logo, receiverId, servicerId, shopName, servicerName, storeId);
            finish();
        }
    }

    /**
     * Back acts like the return button: the chat is reopened with the same shop extras before this
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtils.openChatWithShopInfo(this, logo, receiverId, servicerId, shopName, servicerName, storeId);
        finish();
    }

}
