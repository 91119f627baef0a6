/*
 * Shows a home screen with a looping pager of identical promo cards and a row of buttons for
 * scanning, scan history, messages, cart and the account page. onCreate inflates the layout and
 * wires the views and the pager through initView. It then asks for any runtime permissions not yet
 * granted and calls the inherited update(). The pager's adapter recycles card views through a pool
 * of ViewHolder objects, and it sizes each newly inflated card from the height field, which
 * initView computes before attaching the adapter. Every button is gated on network availability,
 * and messages and cart also require a logged-in user.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.ShoppingCarActivity;
import com.lorletia.iflashbuy.activity.main.base.UpdateBaseActivity;
import com.lorletia.iflashbuy.activity.mine.MyIflashBuyActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.looperviewpager.LoopViewPager;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerActivity extends UpdateBaseActivity implements View.OnClickListener {

    public LoopViewPager viewpager;
    public ImageView ivScanner;
    public TextView tvHistory;
    public TextView tvMessage;
    public TextView tvShopcart;
    public TextView tvMy;

    /**
     * Pixel height of each card image, computed in initView. The adapter copies it into a card's
     * layout params only when it inflates that card, so it must be set before the pager builds any
     * page.
     */
    int height = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_viewpager);

        initView();
        checkPermission();
        update();
    }


    private void initView() {
        viewpager = (LoopViewPager) findViewById(R.id.viewpager);
        ivScanner = (ImageView) findViewById(R.id.iv_scanner);
        tvHistory = (TextView) findViewById(R.id.iv_history);
        tvMessage = (TextView) findViewById(R.id.iv_message);
        tvShopcart = (TextView) findViewById(R.id.iv_shopcart);
        tvMy = (TextView) findViewById(R.id.iv_my);
        ivScanner.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvShopcart.setOnClickListener(this);
        tvMy.setOnClickListener(this);

        // 图片高度按 311:210 的宽高比计算
        height = (CommonUtils.getScreenWidth(this)-CommonUtils.dpToPx(this, 60))*210/311;

        // With a 1080 px wide screen and 60 dp = 180 px, height is (1080 - 180) * 210 / 311 =
        // 189000 / 311 = 607 px after integer division. Multiplying before dividing avoids
        // truncating the ratio to zero first.
        viewpager.setAdapter(new SamplePagerAdapter());
        viewpager.setPageMargin(CommonUtils.dpToPx(this, 17));
        viewpager.setPageTransformer(true,new ScalePageTransformer());
        // Keeps up to three pages on each side of the current one attached instead of destroying
        // them.
        viewpager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View view) {
        // The offline check covers every button, including the scanner and the account page, so
        // offline a click only shows a toast.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,"无网络连接");
        } else {

            switch (view.getId()) {
                case R.id.iv_scanner:

                    IntentUtils.openScannerForResult(this);
                    break;
                case R.id.iv_history:
                    IntentUtils.openScannerHistoryActivity(this);
                    break;
                case R.id.iv_message://消息
                    // Logged-out users get the login screen instead of the message page. The cart
                    // case follows the same rule, while iv_my opens the account page with no login
                    // check.
                    if (UserUtils.isLogin(this)) {
                        IntentUtils.openItemBrowser(this, AppConstant.getBaseUrl() + "/iflashbuy/rest/home/message");
                    }else{
                        IntentUtils.openLoginActivity(this);
                    }

                    break;
                case R.id.iv_shopcart://购物车
                    if (UserUtils.isLogin(this)) {
                        // The cart page address travels as the "url" extra for ShoppingCarActivity
                        // to read.
                        startActivity(new Intent(this, ShoppingCarActivity.class).putExtra("url", AppConstant.getBaseUrl() + "/iflashbuy/rest/shopcart/list"));

                    }else{
                        IntentUtils.openLoginActivity(this);
                    }
                    break;
                case R.id.iv_my://我的码上花
                    startActivity(new Intent(this, MyIflashBuyActivity.class));
                    break;


            }
        }
    }


    private void getData() {

    }



    /**
     * Pager adapter with a settable page count (three by default) whose page objects are
     * ViewHolder instances rather than views. Destroyed holders go into a pool that the next
     * instantiateItem draws from, so a card view is inflated only when the pool is empty.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        private int mSize;
        /**
         * Pool of detached holders: destroyItem appends to the end and instantiateItem takes from
         * the front.
         */
        private List<ViewHolder> mViewHolderList = new ArrayList<ViewHolder>();

        public SamplePagerAdapter() {
            mSize = 3;
        }

        public SamplePagerAdapter(int count) {
            mSize = count;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by holder, so a view matches a page when it is that holder's
            // itemView.
            return view == ((ViewHolder)object).itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            // 方法重载，不然getItem刷新不了
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The holder is pooled before its view leaves the container, so the same view is ready
            // for the next instantiateItem call.
            ViewHolder holder = (ViewHolder) object;
            mViewHolderList.add(holder);
            container.removeView(holder.itemView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder holder;
            // A reused holder keeps the image height it got when inflated, so changing height
            // later only affects cards inflated afterwards.
            if (mViewHolderList.size() > 0) {
                holder = mViewHolderList.get(0);
                mViewHolderList.remove(0);
            }else {
                View view = LayoutInflater.from(HomeViewPagerActivity.this).inflate(R.layout.item_home_viewpager, null);
                holder= new ViewHolder();
                holder.itemView = view;
                holder.imageView = (ImageView) view.findViewById(R.id.imageview);
                holder.title = (TextView) view.findViewById(top.zibin.luban.R.id.title);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.viewMore = view.findViewById(R.id.rl_more);
                // This cast requires the image's parent to be a RelativeLayout. Only the height is
                // replaced; the width and layout rules from XML stay.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                params.height = height;

                holder.imageView.setLayoutParams(params);

            }

            // Every card gets the same title, text and image whatever its position. A fresh click
            // listener replaces any listener left on a reused holder.
            holder.title.setText("码上花APP 一款辨识真品快速购买的智能工具");
            holder.content.setText("码上花携手中国国检共创的“全球质量溯源体系”在南沙自贸区应用，京东、天猫、唯品会等电商巨头抢先加入。全球20多个国家，2000多个国际品牌纷纷加入。");
            holder.imageView.setImageResource(R.mipmap.home_p1);
            holder.viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeViewPagerActivity.this, NewsActivity.class));

                }
            });
            // MATCH_PARENT is -1 and is taken here as the child index, which appends the view at
            // the end of the container.
            container.addView(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT,null);
            return holder;
        }

        public void addItem() {
            // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager
            // destroy and re-create every page, cycling holders through the pool.
            mSize++;
            notifyDataSetChanged();
        }

        public void removeItem() {
            mSize--;
            // Clamps at zero: on an empty adapter mSize goes from 0 to -1 and back to 0.
            mSize =  mSize < 0 ? 0 : mSize;
            notifyDataSetChanged();
        }

        public void openWebViewPageActivity(Context context, String url) {
        }
    }

    /**
     * Keeps one card's views so a recycled card can be rebound without looking its children up
     * again.
     */
    public class ViewHolder{
        public View itemView;
        public ImageView imageView;
        public TextView title;
        public TextView content;
        public View viewMore;
    }


    private void checkPermission() {
        List<String> permissions = new ArrayList<>();// 储存未授权权限
        // Grant checks only need the application context; the request below is made on the
        // activity.
        Context context = getApplicationContext();
        // 摄像头
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // 获取DeviceId
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 读取电话状态
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 定位权限
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //存储权限
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


            int size = permissions.size();
            // Nothing is requested when everything is already granted. Otherwise all missing
            // permissions go out in one request with code 16, for matching the result.
            if(size > 0){
                String[] allPermissions = new String[size];
                for (int i = 0; i < size; i++) {
                    allPermissions[i] = permissions.get(i);
                }
                //请求权限
                PermissionUtil.INS.request(HomeViewPagerActivity.this, allPermissions, 16);
            }

    }

}
