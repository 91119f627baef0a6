/*
 * Renders the home page as one vertical list whose rows each come from a HomeInfoBaseBean.
 * getItemViewType maps each bean's type, style and specialType to one of eight row kinds,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the position to
 * that holder's bind method. Most holders fill a nested horizontal, vertical or grid RecyclerView
 * with its own adapter. The adapter itself holds state shared across rows: the last bound banner
 * view, the title flag used by the product rows, and the colour-change and countdown listeners.
 * Callers set listeners and flags, then call setData, and the banner controls work only once a
 * banner row has been bound.
 */
package com.lorletia.newiflash.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.shopcart.RecommendGoodsAdapter;
import com.lorletia.iflashbuy.activity.shopcart.RecommendGoodsDoubleRowAdapter;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.EndlessRecyclerOnScrollListener;
import com.lorletia.newiflash.home.banner.AdBannerView;
import com.lorletia.newiflash.home.banner.BgColorChangeListener;
import com.lorletia.newiflash.home.entity.HomeBaseProductBean;
import com.lorletia.newiflash.home.entity.HomeBaseTypeBean;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.navigation.NavigationUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomePageBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; replaced only by setData with a non-empty list, or emptied by clear.
     */
    private List<HomeInfoBaseBean> items = new ArrayList<>();
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; each id must
     * stay distinct so the two methods agree.
     */
    private static int TYPE_BANNER = 0;
    private static int TYPE_IMAGE = 1;
    private static int TYPE_LIMITED = 2;
    private static int TYPE_IMAGE_SPECIAL = 3;
    private static int TYPE_GOODS_SPECIAL = 4;
    private static int TYPE_SINGLE_GOODS = 5;
    private static int TYPE_IMAGE_SCROLL = 6;
    private static int TYPE_SINGLE_GOODS_DOUBLE_ROW=7;
    /**
     * Read by both product-list holders at bind time, so a change affects only rows bound
     * afterwards.
     */
    private boolean titleVisible = false;
    /**
     * Assigned in BannerViewHolder.bind, so it refers to whichever banner row was bound most
     * recently and is null until one is.
     */
    private AdBannerView bannerView;
    private int extraCount = 0;
    /**
     * Invoked when a limited-sale countdown reaches zero; the call has no null check, so this must
     * be set before any such row's countdown ends.
     */
    private ICountDownListener countDownListener;
    /**
     * Read only when the banner reports a colour change, so it may be set or replaced after the
     * banner row is bound.
     */
    private BgColorChangeListener bgColorChangeListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is split by style: 5 and 10 give a banner, 6 a limited-sale row, and any other
        // style an image group. Type 4 splits on specialType, where 0 means an image special and
        // any other value a goods special. Type 5 gives the two-column goods grid when style is
        // set and non-zero, otherwise the single-column list; any other type also falls back to
        // the single-column list, e.g. type 3 renders as TYPE_SINGLE_GOODS.
        HomeInfoBaseBean item = items.get(position);
        if (item.getType() == 1) {
            if (item.getStyle() == 5) {//普通广宣Banner广宣
                return TYPE_BANNER;
            } else if (item.getStyle() == 6) {//抢购提醒
                return TYPE_LIMITED;
            } else if (item.getStyle() == 10) {//新样式banner
                return TYPE_BANNER;
            } else {//广宣图片组
                return TYPE_IMAGE;
            }
        } else if (item.getType() == 2) {//专题滑动组
            return TYPE_IMAGE_SCROLL;
        } else if (item.getType() == 4) {//特惠专题组
            if (item.getSpecialType() == 0) {//普通图片专题组
                return TYPE_IMAGE_SPECIAL;
            } else {//商品专题组
                return TYPE_GOODS_SPECIAL;
            }
        } else if (item.getType() == 5) {//单row商品组
            if (item.getStyle() != null && item.getStyle() != 0) {
                return TYPE_SINGLE_GOODS_DOUBLE_ROW;
            }else {
                return TYPE_SINGLE_GOODS;
            }

        } else {
            return TYPE_SINGLE_GOODS;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; each holder reads its row from items by position, so
        // the holder created for a view type must match the type reported for that position.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind(position);
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind(position);
        } else if (holder instanceof LimitedHolder) {
            ((LimitedHolder) holder).bind(position);
        } else if (holder instanceof ImageSpecialHolder) {
            ((ImageSpecialHolder) holder).bind(position);
        } else if (holder instanceof ImageScrollHolder) {
            ((ImageScrollHolder) holder).bind(position);
        } else if (holder instanceof GoodsSpecialHolder) {
            ((GoodsSpecialHolder) holder).bind(position);
        } else if (holder instanceof SingleGoodsHolder) {
            ((SingleGoodsHolder) holder).bind(position);
        } else if (holder instanceof SingleGoodsDoubleRowHolder) {
            ((SingleGoodsDoubleRowHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // The image-special and goods-special rows share one layout, as do both goods-list rows;
        // they differ only in how their holders bind it. An unrecognised view type gets a
        // single-column goods holder.
        if (viewType == TYPE_BANNER) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_banner_view, parent, false));
        } else if (viewType == TYPE_IMAGE) {
            return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_image, parent, false));
        } else if (viewType == TYPE_LIMITED) {
            return new LimitedHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_limited, parent, false));
        } else if (viewType == TYPE_IMAGE_SPECIAL) {
            return new ImageSpecialHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_special, parent, false));
        } else if (viewType == TYPE_IMAGE_SCROLL) {
            return new ImageScrollHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_scroll, parent, false));
        } else if (viewType == TYPE_GOODS_SPECIAL) {
            return new GoodsSpecialHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_special, parent, false));
        } else if (viewType == TYPE_SINGLE_GOODS) {
            return new SingleGoodsHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_single_good_list, parent, false));
        } else if(viewType==TYPE_SINGLE_GOODS_DOUBLE_ROW){
            return new SingleGoodsDoubleRowHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_single_good_list,parent,false));
        }else {
            return new SingleGoodsHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_single_good_list, parent, false));
        }
    }

    /**
     * 获取广宣轮播图控件
     */
    public AdBannerView getBannerView() {
        return bannerView;
    }

    /**
     * 开始轮播
     */
    public void startBanner() {
        // Acts on the last bound banner, so calling this before any banner row is bound throws a
        // NullPointerException.
        bannerView.startAutoScroll();
    }

    /**
     * 停止轮播
     */
    public void stopBanner() {
        // Same precondition as startBanner: a banner row must have been bound first.
        bannerView.stopAutoScroll();
    }

    public void setBgColorChangeListener(BgColorChangeListener bgColorChangeListener) {
        this.bgColorChangeListener = bgColorChangeListener;
    }

    /**
     * Binds a carousel row and also publishes its banner view to the adapter, so the outer page
     * can start and stop scrolling.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerViewHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            // Stored on the adapter rather than the holder, since getBannerView, startBanner and
            // stopBanner act on it.
            bannerView = itemView.findViewById(R.id.rl_banner);
            // Style 10 shows inset pages with a 15 dp margin on both sides and 10 dp between pages
            // at a 345:259 ratio; other styles fill the width edge to edge at 375:130.
            if (items.get(position).getStyle() == 10) {
                int offsetWidth = ScreenUtils.dpToPxRounded(itemView.getContext(), 15);
                int pageOffsetWidth = ScreenUtils.dpToPxRounded(itemView.getContext(), 10);
                bannerView.setPageOffset(offsetWidth, offsetWidth, pageOffsetWidth, pageOffsetWidth);
                bannerView.setAspectRatio(345, 259);
            } else {
                bannerView.setPageOffset(0, 0, 0, 0);
                bannerView.setAspectRatio(375, 130);
            }
            List<HomeBaseTypeBean> childList = items.get(position).getValues();
            // With no children nothing is set, so a recycled holder keeps showing its previous
            // banners.
            if (childList.size() > 0) {
                List<FoucsBanner> bannerList = new ArrayList<>();
                // Copies each child into a FoucsBanner, the model the banner view consumes; the
                // relate type is turned into a string for navigation.
                for (int i = 0; i < childList.size(); i++) {
                    FoucsBanner banner = new FoucsBanner();
                    banner.setImageUrl(childList.get(i).getImage());
                    banner.setRelationUrl(childList.get(i).getLinkUrl());
                    banner.setBannerName(childList.get(i).getContent());
                    banner.setId(childList.get(i).getId());
                    banner.setResourceId(childList.get(i).getRelateIds());
                    banner.setRelationType(String.valueOf(childList.get(i).getRelateType()));
                    banner.setBannerName(childList.get(i).getTitle());
                    banner.setBackgroundColor(childList.get(i).getBackgroundColor());
                    bannerList.add(banner);
                }
                // Colour forwarding is wired only for style 10 rows whose first banner carries a
                // non-empty background colour.
                if (items.get(position).getStyle() == 10 && bannerList.get(0).getBackgroundColor() != null
                        && !TextUtils.isEmpty(bannerList.get(0).getBackgroundColor())) {
                    // The lambda reads the adapter's listener when a colour arrives, so a listener
                    // set later is still picked up.
                    bannerView.setBgColorChangeListener(backgroundColor -> {
                        if(bgColorChangeListener != null){
                            bgColorChangeListener.onBgColorChanged(backgroundColor);
                        }
                    });
                }
                bannerView.setBannerView(bannerList);
                // The click callback hands back an object that is cast to FoucsBanner before
                // navigation.
                bannerView.setOnBannerClickLister((foucsId, foucsBanner) -> onBannerClick((FoucsBanner) foucsBanner));
                // Scrolling is started on every bind that has banners, so the carousel runs again
                // when the row is bound anew.
                bannerView.startAutoScroll();
            }
        }

        /**
         * Passes the banner's id, resource id, link, relation type and name to the shared
         * navigation helper, tagging the source as Banner; a null banner is ignored.
         */
        private void onBannerClick(FoucsBanner foucsBanner) {
            if (foucsBanner != null) {
                int id = foucsBanner.getId();
                String resourceId = foucsBanner.getResourceId();
                String linkUrl = foucsBanner.getRelationUrl();
                String relateType = foucsBanner.getRelationType();
                String specialName = foucsBanner.getBannerName();
                NavigationUtils.navigateByType(itemView.getContext(), id + "", resourceId, linkUrl, relateType, specialName, "Banner");
            }
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }

        /**
         * Creates a fresh adapter and horizontal layout manager on each bind and passes the row's
         * style along with its values, so the nested adapter can pick its own presentation.
         */
        private void bind(int position) {

            RecyclerView recyclerView = itemView.findViewById(R.id.rv_image);
            HomeImageTypeAdapter homeImageTypeAdapter = new HomeImageTypeAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(homeImageTypeAdapter);
            homeImageTypeAdapter.setData(items.get(position).getValues(), items.get(position).getStyle());
        }
    }

    /**
     * Shows a flash-sale banner with an hours, minutes and seconds countdown driven by a Handler
     * that re-posts itself every second.
     */
    private class LimitedHolder extends RecyclerView.ViewHolder {
        private TextView hourView;
        private TextView minuteView;
        private TextView secondView;
        /**
         * Created lazily in startCountDown and kept for the holder's lifetime, so a recycled
         * holder reuses the same handler.
         */
        @SuppressLint("HandlerLeak")
        private Handler countDownHandler;
        private Disposable countDownDisposable;

        LimitedHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            LinearLayout linearLayout = itemView.findViewById(R.id.ll_limited);
            hourView = itemView.findViewById(R.id.tv_hour);
            minuteView = itemView.findViewById(R.id.tv_min);
            secondView = itemView.findViewById(R.id.tv_sec);
            ImageView imageView = itemView.findViewById(R.id.iv_bg);
            // Only the first value is used, so the row needs at least one entry in values.
            HomeBaseTypeBean homeBaseTypeBean = items.get(position).getValues().get(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The background is forced to full screen width and a quarter of that in height, e.g.
            // 1080 px wide gives 270 px tall, and the image is loaded at that size.
            int width_screen = CommonUtils.getScreenWidth(itemView.getContext());
            int height_image = width_screen / 4;
            params.width = width_screen;
            params.height = height_image;
            imageView.setLayoutParams(params);
            ImageLoaderUtil.INS.loadImage(itemView.getContext(), imageView, homeBaseTypeBean.getImage(), width_screen, height_image);
            //界面初始化后先设置倒计时时间
            if (homeBaseTypeBean.getFlashSale() != null) {
                // Remaining time in milliseconds, counted down by the handler; zero hides the
                // countdown. When flashSale is null the countdown keeps whatever visibility a
                // previous bind gave it.
                long endTime = homeBaseTypeBean.getFlashSale().getSurplusTimestamp();
                if (endTime != 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    startCountDown(endTime);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
            // Tapping opens the flash-sale screen with the row's relate ids and relate type.
            imageView.setOnClickListener(v -> {
                IntentUtils.openFlashSaleActivity(itemView.getContext(),false,homeBaseTypeBean.getRelateIds(),homeBaseTypeBean.getRelateType()+"");
            });
        }

        /**
         * Restarts the countdown from the given remaining time; pending ticks from an earlier bind
         * are removed first, so a recycled holder never runs two chains of ticks at once.
         */
        @SuppressLint({"SetTextI18n", "HandlerLeak"})
        private void startCountDown(long endTime) {
            if (countDownDisposable != null) {
                countDownDisposable.dispose();
                countDownDisposable = null;
            }
            // The no-argument Handler binds to the calling thread's Looper, here the main thread
            // during bind, so handleMessage can update the text views directly.
            if (countDownHandler == null) {
                countDownHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Messages without a time payload are ignored, and the countdown stops
                        // once the hosting screen is closing.
                        if (msg.obj == null || (itemView.getContext() instanceof Activity
                                && ((Activity) itemView.getContext()).isFinishing())) {
                            return;
                        }
                        // Each tick subtracts one second before displaying, then posts the new
                        // value to itself a second later; the first display therefore appears at
                        // once and already shows one second less than the given time.
                        long surplusTime = ((long) msg.obj) - 1000;
                        if (surplusTime > 0) {
                            // Splits the milliseconds into fields, e.g. 3,725,000 ms becomes
                            // 3,724,000 after the decrement, that is 3724 s, then 62 min 4 s, then
                            // 1 h 2 min, shown as 01:02:04. Hours do not wrap, so 100 or more
                            // hours show three digits.
                            long second = surplusTime / 1000;
                            long minute = 0;
                            long hour = 0;
                            if (second >= 60) {
                                minute = second / 60;
                                second = second % 60;
                                if (minute >= 60) {
                                    hour = minute / 60;
                                    minute = minute % 60;
                                }
                            }
                            // Values under ten get a leading zero to keep two digits.
                            hourView.setText(hour < 10 ? "0" + hour + "" : hour + "");
                            minuteView.setText(minute < 10 ? "0" + minute + "" : minute + "");
                            secondView.setText(second < 10 ? "0" + second + "" : second + "");
                            Message message = new Message();
                            message.obj = surplusTime;
                            sendMessageDelayed(message, 1000);
                        } else {
                            // At zero all three fields show the zero string resource and the
                            // listener is notified once; no further tick is posted.
                            hourView.setText(R.string.txt_min_zero_zero);
                            minuteView.setText(R.string.txt_min_zero_zero);
                            secondView.setText(R.string.txt_min_zero_zero);
                            if (countDownDisposable != null) {
                                countDownDisposable.dispose();
                            }
                            countDownListener.onCountDownFinished();
                        }
                    }
                };
            } else {
                // Clears pending ticks from the existing handler before the new chain starts.
                countDownHandler.removeCallbacksAndMessages(null);
            }
            // Starts the chain immediately, with the remaining time boxed into the message's obj.
            Message message = countDownHandler.obtainMessage(0, endTime);
            message.sendToTarget();
        }
    }

    private class ImageSpecialHolder extends RecyclerView.ViewHolder {
        ImageSpecialHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            HomeInfoBaseBean homeInfoBaseBean = items.get(position);
            ImageView imageView = itemView.findViewById(R.id.iv_banner);
            // The special banner heads the row and supplies the target for both the header click
            // and the end-of-scroll navigation.
            HomeBaseTypeBean bannerImage = homeInfoBaseBean.getSpecialBanner();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
            // Height keeps a 375:130 ratio to the screen width, e.g. 1080 px gives 1080 * 130 /
            // 375 = 374 px after integer division.
            int height = screenWidth * 130 / 375;
            params.width = screenWidth;
            params.height = height;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(), imageView, bannerImage.getImage(), screenWidth, height);
            RecyclerView imageRecyclerView = itemView.findViewById(R.id.cv_image_special);
            HomeImageSpecialAdapter homeImageSpecialAdapter = new HomeImageSpecialAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecyclerView.setLayoutManager(layoutManager);
            imageRecyclerView.setAdapter(homeImageSpecialAdapter);
            // The nested adapter gets the group's values together with the special banner.
            homeImageSpecialAdapter.setData(homeInfoBaseBean.getValues(), homeInfoBaseBean.getSpecialBanner());
            // The header click passes the group's own id, while the end-of-scroll navigation below
            // passes the special banner's id; both tag the source as SpecialImage.
            imageView.setOnClickListener(v ->
                    NavigationUtils.navigateByType(itemView.getContext(), homeInfoBaseBean.getId() + "", homeInfoBaseBean.getSpecialBanner().getRelateIds() + "", homeInfoBaseBean.getSpecialBanner().getLinkUrl(),
                            homeInfoBaseBean.getSpecialBanner().getRelateType() + "", bannerImage.getTitle(), "SpecialImage"));
            // Listeners are cleared first because the RecyclerView is reused when the holder is
            // recycled; without this each rebind would add another listener and one scroll to the
            // end would navigate several times.
            imageRecyclerView.clearOnScrollListeners();
            // Reaching the end of the horizontal list opens the special's destination rather than
            // loading more items.
            imageRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public boolean loadMore() {
                    NavigationUtils.navigateByType(itemView.getContext(), homeInfoBaseBean.getSpecialBanner().getId() + "", homeInfoBaseBean.getSpecialBanner().getRelateIds() + "", homeInfoBaseBean.getSpecialBanner().getLinkUrl(),
                            homeInfoBaseBean.getSpecialBanner().getRelateType() + "", bannerImage.getTitle(), "SpecialImage");
                    return true;
                }
            });
        }
    }

    private class ImageScrollHolder extends RecyclerView.ViewHolder {
        ImageScrollHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds a fresh horizontal list of the row's values on every bind.
         */
        private void bind(int position) {
            RecyclerView recyclerView = itemView.findViewById(R.id.cv_image_scroll);
            HomeImageScrollAdapter homeImageScrollAdapter = new HomeImageScrollAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(homeImageScrollAdapter);
            homeImageScrollAdapter.setData(items.get(position).getValues());
        }
    }

    private class GoodsSpecialHolder extends RecyclerView.ViewHolder {
        GoodsSpecialHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        private void bind(int position) {
            // Products fill the horizontal list, while the first entry of values supplies the
            // end-of-scroll destination, so values must hold at least one entry.
            HomeInfoBaseBean homeInfoBaseBean = items.get(position);
            List<HomeBaseProductBean> productList = homeInfoBaseBean.getProducts();
            ImageView imageView = itemView.findViewById(R.id.iv_banner);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
            // Same 375:130 header sizing as the image special row.
            int height = screenWidth * 130 / 375;
            params.width = screenWidth;
            params.height = height;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(), imageView, homeInfoBaseBean.getSpecialBanner().getImage(), screenWidth, height);
            RecyclerView goodRecyclerView = itemView.findViewById(R.id.cv_image_special);
            HomeGoodsSpecialAdapter homeGoodsSpecialAdapter = new HomeGoodsSpecialAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodRecyclerView.setLayoutManager(layoutManager);
            goodRecyclerView.setAdapter(homeGoodsSpecialAdapter);
            // The adapter also gets the first value and the banner title.
            homeGoodsSpecialAdapter.setData(productList, homeInfoBaseBean.getValues().get(0),
                    homeInfoBaseBean.getSpecialBanner().getTitle());
            // The header navigates to the special banner's own target, tagged SpecialGoods.
            imageView.setOnClickListener(v ->
                    NavigationUtils.navigateByType(itemView.getContext(), homeInfoBaseBean.getSpecialBanner().getId() + "", homeInfoBaseBean.getSpecialBanner().getRelateIds() + "",
                            homeInfoBaseBean.getSpecialBanner().getLinkUrl(), homeInfoBaseBean.getSpecialBanner().getRelateType() + "",
                            homeInfoBaseBean.getSpecialBanner().getTitle(), "SpecialGoods"));
            // Cleared for the same reason as in the image special row: recycled holders would
            // otherwise stack listeners.
            goodRecyclerView.clearOnScrollListeners();
            goodRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public boolean loadMore() {
                    // The end-of-scroll target comes from the first value rather than the special
                    // banner, though the title still comes from the banner.
                    NavigationUtils.navigateByType(itemView.getContext(), homeInfoBaseBean.getValues().get(0).getId() + "",
                            homeInfoBaseBean.getValues().get(0).getRelateIds(), homeInfoBaseBean.getValues().get(0).getLinkUrl(),
                            homeInfoBaseBean.getValues().get(0).getRelateType() + "", homeInfoBaseBean.getSpecialBanner().getTitle(), "SpecialGoods");
                    return true;
                }
            });
        }

    }

    private class SingleGoodsHolder extends RecyclerView.ViewHolder {
        SingleGoodsHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds a new vertical list and adapter on every bind; a null product list leaves that
         * new adapter empty.
         */
        private void bind(int position) {
            RecyclerView imageView = itemView.findViewById(R.id.rv_recommend_goods);
            View titleLayout = itemView.findViewById(R.id.ll_recommend_title);
            imageView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            RecommendGoodsAdapter recommendGoodsAdapter = new RecommendGoodsAdapter();
            imageView.setAdapter(recommendGoodsAdapter);
            // Title visibility follows the adapter-wide flag.
            titleLayout.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
            List<HomeBaseProductBean> products = items.get(position).getProducts();
            if (products != null) {
                recommendGoodsAdapter.setProducts(products);
            }
        }

    }

    private class SingleGoodsDoubleRowHolder extends RecyclerView.ViewHolder {

        /**
         * Unlike SingleGoodsHolder, the grid, its decoration and its adapter are built once per
         * holder, so rebinding adds no extra decoration; a null product list on rebind leaves the
         * previous row's products showing.
         */
        private final RecommendGoodsDoubleRowAdapter adapter;
        private final View titleLayout;

        SingleGoodsDoubleRowHolder(View itemView) {
            super(itemView);
            RecyclerView imageView = itemView.findViewById(R.id.rv_recommend_goods);
            titleLayout = itemView.findViewById(R.id.ll_recommend_title);
            imageView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            imageView.addItemDecoration(new MarginDecoration(itemView.getContext()));
            adapter = new RecommendGoodsDoubleRowAdapter();
            imageView.setAdapter(adapter);
            // Adds 6 dp above the grid.
            imageView.setPadding(0, CommonUtils.dpToPx(itemView.getContext(), 6), 0, 0);
        }

        /**
         * Spacing for a two-column grid: outer edges get the full margin and inner edges half of
         * it, so the gap between columns equals the outer margin, e.g. 12 dp left, 6 + 6 dp in the
         * middle and 12 dp right. Every item also gets the full margin on top.
         */
        public class MarginDecoration extends RecyclerView.ItemDecoration {
            private int margin;
            private int smallMargin;

            MarginDecoration(Context context) {
                this.margin = CommonUtils.dpToPx(context, 12);
                this.smallMargin = CommonUtils.dpToPx(context, 6);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Uses the layout position, so the column follows visual order: even positions sit
                // in the left column, odd ones in the right.
                int childAdapterPosition = parent.getChildLayoutPosition(view);
                if (childAdapterPosition % 2 == 0) {
                    outRect.right = smallMargin;
                    outRect.left = margin;
                } else {
                    outRect.right = margin;
                    outRect.left = smallMargin;
                }
                outRect.top = margin;
            }
        }

        private void bind(int position) {
            titleLayout.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
            List<HomeBaseProductBean> products = items.get(position).getProducts();
            if (products != null) {
                adapter.setProducts(products);
            }
        }
    }

    /**
     * Does not notify the list, so the change shows only on rows bound afterwards.
     */
    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    /**
     * An empty list keeps the current rows but still triggers a full refresh, and a null list
     * throws when its size is read. Entries are copied into the adapter's own list.
     */
    public void setData(List<HomeInfoBaseBean> data) {
        if (data.size() != 0) {
            items.clear();
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row and refreshes, unlike setData with an empty list.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Called on the main thread by a limited-sale countdown when it reaches zero.
     */
    public interface ICountDownListener {
        void onCountDownFinished();
    }

    public void setCountDownListener(ICountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }
}
