/*
 * Turns a HomeIndex and a list of single goods into the rows of a scrolling home page. setData
 * flattens the non-empty home sections into homeItemList in a fixed order, and setSingleGoodList
 * appends two-per-row goods pairs and then refreshes the list. getView picks a builder from the
 * item's type (1 to 9); each builder inflates a new layout, sizes its images from screen-width
 * values computed once in the constructor, loads images and sets click handlers. The flash-sale
 * builder runs a once-a-minute countdown on a Handler kept in flashSaleHandler, so only the newest
 * countdown keeps running. Taps on the entry tiles go to the ClickEvent passed to setClickEvent.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.home.HomeIndex;
import com.lorletia.iflashbuy.entity.home.rec.HomeBrand;
import com.lorletia.iflashbuy.entity.home.rec.HomeEditorRecom;
import com.lorletia.iflashbuy.entity.home.rec.HomeEntry;
import com.lorletia.iflashbuy.entity.home.rec.HomeFlashSale;
import com.lorletia.iflashbuy.entity.home.rec.HomeItem;
import com.lorletia.iflashbuy.entity.home.rec.HomeSingleGoodPair;
import com.lorletia.iflashbuy.entity.home.rec.HomeSingleProduct;
import com.lorletia.iflashbuy.entity.home.rec.HomeSpecialty;
import com.lorletia.iflashbuy.entity.home.rec.HomeStarRecom;
import com.lorletia.iflashbuy.entity.home.rec.HomeStoreRecom;
import com.lorletia.iflashbuy.entity.home.rec.meta.BrandNominate;
import com.lorletia.iflashbuy.entity.home.rec.meta.EditorRecommend;
import com.lorletia.iflashbuy.entity.home.rec.meta.Entry;
import com.lorletia.iflashbuy.entity.home.rec.meta.FlashSale;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.home.rec.meta.SingleProductRecommend;
import com.lorletia.iflashbuy.entity.home.rec.meta.Specialty;
import com.lorletia.iflashbuy.entity.home.rec.meta.StarRecommend;
import com.lorletia.iflashbuy.entity.home.rec.meta.StoreRecommend;
import com.lorletia.iflashbuy.entity.index_v665.Item;
import com.lorletia.iflashbuy.http.UrlConstans;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemBrandOnClickListener;
import com.lorletia.iflashbuy.listener.ItemFlashSaleOnClickListener;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.listener.SpecialityOnClickListener;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

//多个Item
public class HomeIndexAdapter_v665 extends BaseAdapter {


    /**
     * Used for inflating layouts, converting dp to pixels, loading images and opening screens from
     * click handlers, for as long as the adapter lives.
     */
    private Context context;
    /**
     * Created in the constructor; some builders reassign it from the same context, which gives an
     * equivalent inflater.
     */
    private LayoutInflater inflater;
    /**
     * Screen width in pixels, read once in the constructor; every size field below is derived from
     * it, so the sizes stay fixed for this adapter instance.
     */
    private int screenWidth;
    private int halfWidth;
    /**
     * screenWidth divided by a fixed factor; for example 1080 px gives (int) 528.8 = 528.
     */
    private int enterHeight;
    /**
     * Null until setClickEvent is called; the entry-tile handlers check it when tapped, not when
     * the view is built, so it can be set after the rows exist.
     */
    private ClickEvent clickEvent;
    /**
     * Backing rows in display order; getCount, getItem and getItemViewType all read this list, and
     * setData clears and rebuilds it.
     */
    private List<HomeItem> homeItemList = new ArrayList<HomeItem>();
    /**
     * Half the screen less 19dp and 3dp. At 1080 px wide and 3 px per dp: 540 - 57 - 9 = 474.
     */
    private int brandWidth;
    private int brandHeight;
    /**
     * Half of brandHeight less 3dp, used for the second and third brand images; with brandHeight
     * 632 and 3 px per dp: 316 - 9 = 307.
     */
    private int brandHeightRight;
    /**
     * Side of each square flash-sale image, one third of the screen width; 1080 px gives 360.
     */
    private int flashSize;
    /**
     * Screen width less 38dp, used for the large store image; at 1080 px and 3 px per dp this is
     * 966, and storeHeight becomes (int) 484.44 = 484.
     */
    private int storeWidth;
    private int storeHeight;
    /**
     * Same width as storeWidth; the height divides it by a fixed factor, e.g. 966 / 1.675 gives
     * (int) 576.7 = 576.
     */
    private int editRecommendW;
    private int editRecommendH;
    /**
     * Handler of the most recent flash-sale countdown; getFlashSaleView clears its pending
     * messages before starting a new one.
     */
    private Handler flashSaleHandler;
    /**
     * Computes all pixel sizes once from the screen width, so getView does no per-row arithmetic
     * for them; dpToPxInt makes the margins scale with density.
     */
    public HomeIndexAdapter_v665(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        halfWidth = (int) (screenWidth/2f);
        enterHeight = (int) (screenWidth/2.04233f);

        brandWidth = (int) (screenWidth/2f -ScreenUtils.dpToPxInt(context,19)-ScreenUtils.dpToPxInt(context,3));
        brandHeight = (int) (brandWidth*(4f/3f));
        brandHeightRight = (int) (brandHeight/2.0f -ScreenUtils.dpToPxInt(context,3));

        flashSize = (int) (screenWidth/3.0f - ScreenUtils.dpToPxInt(context,0));

        storeWidth = screenWidth -ScreenUtils.dpToPxInt(context,38);
        storeHeight = (int) (storeWidth*0.50149256f);
        editRecommendW = screenWidth -ScreenUtils.dpToPxInt(context,38);
        editRecommendH = (int) (editRecommendW/1.675f);
    }

    public void setData(HomeIndex homeIndex){
        // A null homeIndex returns without touching the list, so the previous rows stay in place.
        if(homeIndex != null) {
            // Clearing first keeps repeated calls from stacking duplicate sections; this method
            // does not notify the view, and setSingleGoodList does that after adding the goods.
            homeItemList.clear();
            HomeEntry homeEntry = homeIndex.getHomeEntry();
            //设置入口
            if (homeEntry != null && !homeEntry.isEmpty()) {
                // Each section is added only when it exists and reports non-empty, so absent
                // sections leave no blank rows, and the order of these blocks is the order shown
                // on screen.
                homeItemList.add(homeEntry);
            }
            //设置品牌推荐
            HomeBrand homeBrand = homeIndex.getHomeBrand();
            if (homeBrand != null && !homeBrand.isEmpty()) {
                homeItemList.add(homeBrand);
            }
            HomeFlashSale homeFlashSale = homeIndex.getHomeFlashSale();
            if (homeFlashSale != null && !homeFlashSale.isEmpty()) {
                homeItemList.add(homeFlashSale);
            }
            HomeStoreRecom homeStoreRecom = homeIndex.getHomeStoreRecom();
            if (homeStoreRecom != null && !homeStoreRecom.isEmpty()) {
                homeItemList.add(homeStoreRecom);
            }
            HomeStarRecom homeStarRecom = homeIndex.getHomeStarRecom();
            if (homeStarRecom != null && !homeStarRecom.isEmpty()) {
                homeItemList.add(homeStarRecom);
            }
            HomeSpecialty homeSpecialty = homeIndex.getHomeSpecialty();
            if (homeSpecialty != null && !homeSpecialty.isEmpty()) {
                homeItemList.add(homeSpecialty);
            }
            HomeEditorRecom homeEditorRecom = homeIndex.getHomeEditorRecom();
            if (homeEditorRecom != null && !homeEditorRecom.isEmpty()) {
                homeItemList.add(homeEditorRecom);
            }

            // Added last so that the recommendation title row comes directly before the goods
            // pairs that setSingleGoodList appends.
            HomeSingleProduct homeSingleProduct = homeIndex.getHomeSingleProduct();
            if (homeSingleProduct != null && !homeSingleProduct.isEmpty()) {
                homeItemList.add(homeSingleProduct);
            }
        }
    }
    /**
     * Rebuilds the section rows through setData, then appends the goods two per row and calls
     * notifyDataSetChanged, so callers that want goods rows should use this rather than setData
     * alone.
     */
    public void setSingleGoodList(HomeIndex homeIndex,List<HomeSingleGood> singleGoodList){
        setData(homeIndex);
        //设置商品推荐
        if(singleGoodList != null){
            int size = singleGoodList.size();
            //两个商品一行，奇数时最后一行只有左边
            int n = size / 2 + 1;
            // The row count is size/2 rounded up: 5 goods give 5/2 + 1 = 3 rows, pairs (0,1),
            // (2,3), (4,null); 4 goods give 2 rows; an empty list gives 0, since 0 is even.
            if (size % 2 == 0){
                n = size /2;
            }
            for (int i = 0; i < n; i++) {
                HomeSingleGood left = null;
                HomeSingleGood right = null;
                // The right slot exists only when index 2i+1 is in range, so an odd-sized list
                // leaves the last pair's right good null.
                if ((i * 2 + 1)< size){
                    right = singleGoodList.get(i * 2 + 1);
                }
                // Always in range: with n equal to size/2 rounded up, 2i is at most size-1 for
                // every i below n.
                left = singleGoodList.get(i * 2);
                HomeSingleGoodPair homeSingleGoodPair = new HomeSingleGoodPair(left, right);
                homeItemList.add(homeSingleGoodPair);
            }
        }
        //刷新
        HomeIndexAdapter_v665.this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Guards a null list; since the field is initialised and never set to null, this amounts
        // to returning the list size.
        if(homeItemList==null||homeItemList.size()<=0)
            return 0;
        return homeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..count-1 give null instead of throwing; getItemViewType and the
        // builders cast the result without a null check, so they depend on in-range positions.
        if(position>=0&&position<getCount())
            return homeItemList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android requires getItemViewType to return values from 0 to this count minus 1; the types
     * used here are 1 to 9, which fit inside 10.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row object itself, so whatever getType returns chooses the
        // builder in getView.
        HomeItem homeItem = (HomeItem) getItem(position);
        return homeItem.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each type maps to exactly one builder; a type outside 1 to 9 hands back convertView
        // unchanged.
        int type = getItemViewType(position);
        View view ;
        if(type == 1){//入口
            view = getEntryView(position, convertView, parent);
        }else if(type == 2){//品牌推荐
            view = getBrandRecommendView(position, convertView, parent);
        }else if(type == 3){//秒杀
            view = getFlashSaleView(position, convertView, parent);
        }else if(type == 4){
            view = getStoreRecommendView(position, convertView, parent);
        }else if(type == 5){
            view = getStarRecommendView(position, convertView, parent);
        }else if(type == 6){
            view = getSpecialtyView(position, convertView, parent);//特产 府
        }else if(type == 7){
            view = getEditRecommendView(position, convertView, parent);
        }else if(type == 8){
            view = getGoodsRecommendTitleView(position,convertView,parent);//推荐标题
        }else if(type == 9){
            view = getGoodsRecommendContentView(position,convertView,parent);//推荐内容
        }else{
            view = convertView;
        }
        return view;
    }

    /**
     * 获取首页入口
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getEntryView(int position, View convertView, ViewGroup parent) {
        // The cast to HomeEntry only happens when the row really is one; otherwise homeEntry stays
        // null and the tiles are only sized, with no images.
        HomeItem homeItem = (HomeItem) getItem(position);

        HomeEntry homeEntry = null;
        if(homeItem instanceof  HomeEntry){
            homeEntry = (HomeEntry) homeItem;
        }
        //图片适配

        int w = (int) ((screenWidth - ScreenUtils.dpToPxInt(context, 38)) / 2f);
        // Two tiles per row across the screen less 38dp, with height scaled by 236/482. At 1080 px
        // and 3 px per dp: w = (1080 - 114) / 2 = 483 and h = (int) (113988 / 482f) = 236.
        int h = (int) (236 * w / 482f);
        // Inflated without a parent, and convertView is not reused, so each call builds a fresh
        // entry view; the casts below assume each tile sits inside a LinearLayout in that layout.
        View entryView = inflater.inflate(R.layout.item_home_entry,null);
        final HomeEntryHolder holder = new HomeEntryHolder();
        holder.ivBrandStreet = (ImageView) entryView.findViewById(R.id.iv_brand_street);
        LinearLayout.LayoutParams streetParam = (LinearLayout.LayoutParams) holder.ivBrandStreet.getLayoutParams();
        streetParam.width = w;
        streetParam.height = h;
        holder.ivBrandStreet.setLayoutParams(streetParam);

        holder.ivCollectionTide = (ImageView) entryView.findViewById(R.id.iv_collection_tide);
        LinearLayout.LayoutParams collTideParam = (LinearLayout.LayoutParams) holder.ivCollectionTide.getLayoutParams();
        collTideParam.width = w;
        collTideParam.height = h;
        holder.ivCollectionTide.setLayoutParams(collTideParam);

        holder.ivRobAffordable = (ImageView) entryView.findViewById(R.id.iv_rob_affordable);
        LinearLayout.LayoutParams robParam = (LinearLayout.LayoutParams) holder.ivRobAffordable.getLayoutParams();
        robParam.width = w;
        robParam.height = h;
        holder.ivRobAffordable.setLayoutParams(robParam);

        holder.ivEditorsRecommend = (ImageView) entryView.findViewById(R.id.iv_editors_recommend);
        LinearLayout.LayoutParams recommendParam = (LinearLayout.LayoutParams) holder.ivEditorsRecommend.getLayoutParams();
        recommendParam.width = w;
        recommendParam.height = h;
        holder.ivEditorsRecommend.setLayoutParams(recommendParam);

        //显示数据
        if(homeEntry!=null&&homeEntry.getEntryList()!=null&&homeEntry.getEntryList().size()>0
                &&homeEntry.getEntryList().get(0)!=null&&!TextUtils.isEmpty(((Entry) homeEntry.getEntryList().get(0)).getImgUrl())){
            String urls = ((Entry) homeEntry.getEntryList().get(0)).getImgUrl();
            // The image URLs arrive as one comma-separated string, and the number of parts decides
            // how many tiles get an image and a click handler.
            String[] urls1 = urls.split(",");
            // The cases fall through on purpose: four URLs fill tiles 4, 3, 2 and 1, while two
            // URLs such as "a,b" fill the collection tile with b and the brand-street tile with a.
            // Tiles with no URL keep the layout's default look and no listener.
            switch (urls1.length) {
                case 4:
                    ImageLoaderUtil.INS.loadImage(context, urls1[3], w, h, holder.ivEditorsRecommend);
                    entryView.findViewById(R.id.iv_editors_recommend).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked at tap time, so a ClickEvent set after this row was built
                            // still receives the tap.
                            if(clickEvent != null){
                                clickEvent.onRecommendClick();
                            }
                        }
                    });
                case 3:
                    ImageLoaderUtil.INS.loadImage(context, urls1[2], w, h, holder.ivRobAffordable);
                    entryView.findViewById(R.id.iv_rob_affordable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickEvent != null){
                                clickEvent.onGoodBenefitClick();
                            }
                        }
                    });
                case 2:
                    //精选单品
                    ImageLoaderUtil.INS.loadImage(context, urls1[1], w, h, holder.ivCollectionTide);
                    entryView.findViewById(R.id.iv_collection_tide).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickEvent != null){
                                clickEvent.onProductListClick();
                            }
                        }
                    });
                    //品牌街
                case 1:
                    ImageLoaderUtil.INS.loadImage(context, urls1[0], w, h, holder.ivBrandStreet);
                    entryView.findViewById(R.id.iv_brand_street).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickEvent != null){
                                clickEvent.onBrandStreetClick();
                            }
                        }
                    });
                default:
            }
        }

        return entryView;
    }


    /**
     * Builds one goods row from a HomeSingleGoodPair, always inflating a new layout instead of
     * reusing convertView.
     */
    private View getGoodsRecommendContentView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_home_single_recommend,null);

        SingleContentHolder holder = new SingleContentHolder();
        holder.leftView = convertView.findViewById(R.id.rl_left);
        holder.leftImageView = (ImageView) convertView.findViewById(R.id.iv_good_quality_left);
        holder.leftNameView = (TextView) convertView.findViewById(R.id.tv_name_left);
        holder.leftPriceView = (TextView) convertView.findViewById(R.id.tv_price_left);

        holder.rightView = convertView.findViewById(R.id.rl_right);
        holder.rightImageView = (ImageView) convertView.findViewById(R.id.iv_good_quality_right);
        holder.rightNameView = (TextView) convertView.findViewById(R.id.tv_name_right);
        holder.rightPriceView = (TextView) convertView.findViewById(R.id.tv_price_right);
        HomeItem homeItem = (HomeItem) getItem(position);
        // Only a HomeSingleGoodPair fills the row; any other item leaves both halves as the layout
        // defines them.
        if(homeItem instanceof HomeSingleGoodPair){
            HomeSingleGoodPair homeSingleGoodPair = (HomeSingleGoodPair) homeItem;
            final HomeSingleGood singleGoodLeft = homeSingleGoodPair.getLeftGood();
            final HomeSingleGood singleGoodRight = homeSingleGoodPair.getRightGood();
            //显示左边
            if(singleGoodLeft!=null){
                // The view is made visible again explicitly, which keeps this path correct if the
                // visibility logic is later applied to reused views.
                holder.leftView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.INS.loadImage(context, singleGoodLeft.getImages(),R.drawable.nopic,holder.leftImageView);
                holder.leftNameView.setText(singleGoodLeft.getProductName());
                // The price is shown as the yen sign followed by whatever getPrice returns, with
                // no formatting.
                holder.leftPriceView.setText("¥"+ singleGoodLeft.getPrice());
                holder.leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new Item with the good's id as a string and its name,
                        // then opens the product detail screen.
                        Item item = new Item();
                        item.setId(""+singleGoodLeft.getId());
                        item.setName(singleGoodLeft.getProductName());
                        IntentUtils.openProductInfoFlash(context,item,false);
                    }
                });
            }else{
                // INVISIBLE rather than GONE keeps the empty half's space, so a lone left good in
                // the last row keeps its place and width.
                holder.leftView.setVisibility(View.INVISIBLE);
            }
            //显示右边
            if(singleGoodRight!=null){
                holder.rightView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.INS.loadImage(context, singleGoodRight.getImages(),R.drawable.nopic,holder.rightImageView);
                holder.rightNameView.setText(singleGoodRight.getProductName());
                holder.rightPriceView.setText("¥"+singleGoodRight.getPrice());
                holder.rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Item item = new Item();
                        item.setId(""+singleGoodRight.getId());
                        item.setName(singleGoodRight.getProductName());
                        IntentUtils.openProductInfoFlash(context,item,false);
                    }
                });
            }else{
                holder.rightView.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Stores the listener for the entry tiles; passing null turns their taps into no-ops because
     * of the checks in the handlers.
     */
    public void setClickEvent(ClickEvent clickEvent){
        this.clickEvent = clickEvent;
    }

    /**
     * 获取品牌推荐
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getBrandRecommendView(int position, View convertView, ViewGroup parent) {

        // Builds the brand row: one tall image on the left (brandWidth by brandHeight) and two
        // shorter ones (brandWidth by brandHeightRight).
        convertView = inflater.inflate(R.layout.item_home_brand,null);
        final BrandRecommendHolder holder = new BrandRecommendHolder();
        holder.imageBrand1 = (ImageView) convertView.findViewById(R.id.image_brand1);
        RelativeLayout.LayoutParams brand1Param = (RelativeLayout.LayoutParams) holder.imageBrand1.getLayoutParams();
        brand1Param.width = brandWidth;
        brand1Param.height = brandHeight;
        holder.imageBrand1.setLayoutParams(brand1Param);

        holder.imageBrand2 = (ImageView) convertView.findViewById(R.id.image_brand2);
        holder.imageBrand3 = (ImageView) convertView.findViewById(R.id.image_brand3);
        RelativeLayout.LayoutParams brand2Param = (RelativeLayout.LayoutParams) holder.imageBrand2.getLayoutParams();
        RelativeLayout.LayoutParams brand3Param = (RelativeLayout.LayoutParams) holder.imageBrand3.getLayoutParams();

        brand2Param.width = brandWidth;
        brand2Param.height = brandHeightRight;
        brand3Param.width = brandWidth;
        brand3Param.height = brandHeightRight;
        holder.imageBrand2.setLayoutParams(brand2Param);
        holder.imageBrand3.setLayoutParams(brand3Param);

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeBrand homeBrand = null;
        if(homeItem instanceof HomeBrand){
            homeBrand = (HomeBrand) homeItem;
        }
        // Reads the list without checking that the row was a HomeBrand, so this builder depends on
        // getView sending it only type 2 rows.
        List<BrandNominate> brandNominateList = homeBrand.getBrandNominateList();
        BrandNominate brandNominate;
        if(brandNominateList!=null){
            // The cases fall through: three brands fill images 3, 2 and 1 in that order, and one
            // brand fills only the tall image. Each filled image opens its own BrandNominate when
            // tapped.
            switch (brandNominateList.size()){
                case 3:
                    brandNominate = brandNominateList.get(2);
                    ImageLoaderUtil.INS.loadImage(context, brandNominate.getImgUrl(), R.drawable.nopic, holder.imageBrand3);
                    holder.imageBrand3.setOnClickListener(new ItemBrandOnClickListener(context,brandNominate));
                case 2:
                    brandNominate = brandNominateList.get(1);
                    ImageLoaderUtil.INS.loadImage(context, brandNominate.getImgUrl(), R.drawable.nopic, holder.imageBrand2);
                    holder.imageBrand2.setOnClickListener(new ItemBrandOnClickListener(context,brandNominate));
                case 1:
                    brandNominate = brandNominateList.get(0);
                    ImageLoaderUtil.INS.loadImage(context, brandNominate.getImgUrl(), R.drawable.nopic, holder.imageBrand1);
                    holder.imageBrand1.setOnClickListener(new ItemBrandOnClickListener(context,brandNominate));
                default:
            }
        }
        return convertView;
    }


    /**
     * 秒杀
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getFlashSaleView(int position, View convertView, ViewGroup parent) {
        // Builds the flash-sale row: three square images of side flashSize and day, hour and
        // minute text views that the countdown updates.
        convertView = inflater.inflate(R.layout.item_home_flash_sale,null);
        final FlashSaleHolder holder = new FlashSaleHolder();
        holder.ivFlashSale1 = (ImageView) convertView.findViewById(R.id.iv_flash_sale1);
        holder.ivFlashSale2 = (ImageView) convertView.findViewById(R.id.iv_flash_sale2);
        holder.ivFlashSale3 = (ImageView) convertView.findViewById(R.id.iv_flash_sale3);

        holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
        holder.tvWhen = (TextView) convertView.findViewById(R.id.tv_when);
        holder.tvPoints = (TextView) convertView.findViewById(R.id.tv_points);

        LinearLayout.LayoutParams flashParam1 = (LinearLayout.LayoutParams) holder.ivFlashSale1.getLayoutParams();
        flashParam1.width = flashSize;
        flashParam1.height = flashSize;
        holder.ivFlashSale1.setLayoutParams(flashParam1);

        holder.ivFlashSale2 = (ImageView) convertView.findViewById(R.id.iv_flash_sale2);
        LinearLayout.LayoutParams flashParam2 = (LinearLayout.LayoutParams) holder.ivFlashSale2.getLayoutParams();
        flashParam2.width = flashSize;
        flashParam2.height = flashSize;
        holder.ivFlashSale2.setLayoutParams(flashParam2);

        holder.ivFlashSale3 = (ImageView) convertView.findViewById(R.id.iv_flash_sale3);
        LinearLayout.LayoutParams flashParam3 = (LinearLayout.LayoutParams) holder.ivFlashSale3.getLayoutParams();
        flashParam3.width = flashSize;
        flashParam3.height = flashSize;
        holder.ivFlashSale3.setLayoutParams(flashParam3);

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeFlashSale homeFlashSale = null;
        if(homeItem instanceof HomeFlashSale){
            homeFlashSale = (HomeFlashSale) homeItem;
        }
        // As with the brand row, the cast result is used directly, so only type 3 rows must reach
        // this builder.
        final List<FlashSale> flashSaleList = homeFlashSale.getFlashSaleList();
        if(flashSaleList!=null&&flashSaleList.size()>0){
            FlashSale flashSale = flashSaleList.get(0);
            // The first sale's getEndTime is treated as the time left at the moment stored under
            // the "home_index_key_millis_time" preference, so the time left now is that value
            // minus the time elapsed since then.
            final long time = flashSale.getEndTime();
            final long initTime = AppModule.INS.homeModule().getPrefLong("home_index_key_millis_time");

            // The handler holds the holder and the final time values. Each call to
            // getFlashSaleView stops the previous countdown and starts one for the view it inflates.
            if(flashSaleHandler != null){
                flashSaleHandler.removeCallbacksAndMessages(null);
            }
            // Built with the no-argument constructor, so it runs on the looper of the thread
            // calling getView, which lets it update the views directly.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(holder.tvDay!=null){
                        long m_time = System.currentTimeMillis();
                        // Example: time = 90,060,000 ms and 0 ms elapsed leave 90,060,000 ms; this
                        // is 1 day (86,400,000 ms), 25 hours of which 25 % 24 = 1, and 1501
                        // minutes of which 1501 % 60 = 1.
                        long m_current_count_down = time - (m_time - initTime);
                        //未结束
                        if (m_current_count_down > 0) {
                            int day = (int) (m_current_count_down / (1000 * 60 * 60 * 24));
                            int when = (int) (m_current_count_down / (1000 * 60 * 60) % 24);
                            int points = (int) (m_current_count_down / 1000 / 60 % 60);
                            // Values below 10 get a leading zero, so the example above shows "01",
                            // "01", "01"; larger values are printed in full.
                            holder.tvDay.setText((day < 10 ? "0" + day : day) + "");
                            holder.tvWhen.setText((when < 10 ? "0" + when : when) + "");
                            holder.tvPoints.setText((points < 10 ? "0" + points : points) + "");
                            // Clearing pending messages before posting the next one keeps a single
                            // tick queued, so the countdown refreshes once a minute instead of
                            // multiplying.
                            removeCallbacksAndMessages(null);
                            sendEmptyMessageDelayed(0,60*1000);
                        }else{
                            // Once the time left reaches zero or goes negative, all three fields
                            // show "00" and nothing more is posted, which ends the loop.
                            holder.tvDay.setText("00");
                            holder.tvWhen.setText("00");
                            holder.tvPoints.setText("00");
                            removeCallbacksAndMessages(null);
                        }
                    }

                }
            };
            // Kept in the field so that the next call to this builder can stop this countdown.
            flashSaleHandler = handler;
            // The first tick is queued right away so the fields are filled without waiting a
            // minute.
            handler.sendEmptyMessage(0);
            // Same fall-through pattern as the brand row; case 1 reuses flashSale, which is
            // already element 0.
            switch (flashSaleList.size()){
                case 3:
                    FlashSale flashSale3 = flashSaleList.get(2);
                    ImageLoaderUtil.INS.loadImage(context, flashSale3.getImgUrl(), R.drawable.nopic, holder.ivFlashSale3);
                    holder.ivFlashSale3.setOnClickListener(new ItemFlashSaleOnClickListener(context,flashSale3));
                case 2:
                    FlashSale flashSale2 = flashSaleList.get(1);
                    ImageLoaderUtil.INS.loadImage(context, flashSale2.getImgUrl(), R.drawable.nopic, holder.ivFlashSale2);
                    holder.ivFlashSale2.setOnClickListener(new ItemFlashSaleOnClickListener(context,flashSale2));
                case 1:
                    ImageLoaderUtil.INS.loadImage(context, flashSale.getImgUrl(), R.drawable.nopic, holder.ivFlashSale1);
                    holder.ivFlashSale1.setOnClickListener(new ItemFlashSaleOnClickListener(context,flashSale));
                default:
            }
        }

        return convertView;
    }

    /**
     * Splits mm by repeated division, 60 then 60 then 24, and writes each part only when its
     * running total is positive. Example: mm = 90061 gives ss = 1501, hh = 25 and dd = 1, shown as
     * "1", "1", "1" with no leading zeros. Fields whose total is zero keep their previous text.
     */
    private void getOverPlus(int mm, final FlashSaleHolder holder){

        int ss = mm/60;
        int hh = ss/60;
        int dd = hh/24;
        if(dd>0){
            holder.tvDay.setText(""+dd);
        }
        if(hh>0){
            holder.tvWhen.setText(""+(hh%24));
        }
        if(ss>0){
            holder.tvPoints.setText(""+(ss%60));
        }

    }

    /**
     * Builds the store row: a large image sized storeWidth by storeHeight plus up to three product
     * thumbnails.
     */
    private View getStoreRecommendView(int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(storeWidth,storeHeight);
        convertView = inflater.inflate(R.layout.item_home_store_recommend,null);

        final StoreRecommendedHolder holder = new StoreRecommendedHolder();
        holder.bigImageView = (ImageView) convertView.findViewById(R.id.simg_big);
        holder.recommend1View = (ImageView) convertView.findViewById(R.id.iv_recomemnd1);
        holder.recommend2View = (ImageView) convertView.findViewById(R.id.iv_recomemnd2);
        holder.recommend3View = (ImageView) convertView.findViewById(R.id.iv_recomemnd3);
        // The new params replace whatever size the layout gave the large image.
        holder.bigImageView.setLayoutParams(params);

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeStoreRecom homeStoreRecom = null;
        if(homeItem instanceof HomeStoreRecom){
            homeStoreRecom = (HomeStoreRecom) homeItem;
        }

        if(homeStoreRecom!=null){
            List<StoreRecommend> storeRecommendList = homeStoreRecom.getStoreRecommendList();
            // All thumbnails start hidden, and the fall-through below shows only as many as there
            // are entries.
            holder.recommend1View.setVisibility(View.GONE);
            holder.recommend2View.setVisibility(View.GONE);
            holder.recommend3View.setVisibility(View.GONE);
            if(storeRecommendList!=null){
                // Three entries show thumbnails 3, 2 and 1; the first entry also fills the large
                // image, so even a single entry shows the large image and one thumbnail.
                switch (storeRecommendList.size()) {
                    case 3:
                        holder.recommend3View.setVisibility(View.VISIBLE);
                        final StoreRecommend storeRecommend3 = storeRecommendList.get(2);
                        ImageLoaderUtil.INS.loadImage(context, storeRecommend3.getProductImages(), R.drawable.nopic, holder.recommend3View);
                        holder.recommend3View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Item item = new Item();
                                item.setId("" + storeRecommend3.getProductId());
                                IntentUtils.openProductInfoFlash(context,item,false);
                            }
                        });
                    case 2:
                        holder.recommend2View.setVisibility(View.VISIBLE);
                        final StoreRecommend storeRecommend2 = storeRecommendList.get(1);
                        ImageLoaderUtil.INS.loadImage(context, storeRecommend2.getProductImages(), R.drawable.nopic, holder.recommend2View);
                        holder.recommend2View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Item item = new Item();
                                item.setId("" + storeRecommend2.getProductId());
                                IntentUtils.openProductInfoFlash(context,item,false);
                            }
                        });
                    case 1:
                        final StoreRecommend storeRecommend = storeRecommendList.get(0);
                        // The large image opens the store's page through its shop URL, while each
                        // thumbnail opens a product by productId.
                        final Item item = transToItem2(storeRecommend);
                        holder.bigImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.openItemBrowserWithUrl(context,item,item.getUrl());
                            }
                        });
                        holder.recommend1View.setVisibility(View.VISIBLE);

                        // The first entry gives both pictures: getMaxImage for the large image and
                        // getProductImages for the thumbnail.
                        ImageLoaderUtil.INS.loadImage(context, storeRecommend.getMaxImage(), R.drawable.nopic, holder.bigImageView);
                        ImageLoaderUtil.INS.loadImage(context, storeRecommend.getProductImages(), R.drawable.nopic, holder.recommend1View);

                        holder.recommend1View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Item item = new Item();
                                item.setId("" + storeRecommend.getProductId());
                                IntentUtils.openProductInfoFlash(context,item,false);
                            }
                        });

                    default:
                }
            }
        }

        return convertView;
    }


    /**
     * Maps a StoreRecommend to an Item describing the store, not a product: store id as a string,
     * store name, shop URL and the product image.
     */
    private Item transToItem2(StoreRecommend storeRecommend) {
        Item item = new Item();
        item.setImage(storeRecommend.getProductImages());
        item.setId("" + storeRecommend.getStoreId());
        item.setName(storeRecommend.getStoreName());
        item.setUrl(storeRecommend.getShopUrl());
        return item;
    }

    /**
     * 商品推荐标题
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getGoodsRecommendTitleView(int position, View convertView, ViewGroup parent) {
        // Builds the title row shown above the goods pairs; its text comes from the first
        // SingleProductRecommend's recommendName.
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_home_goods_recommend,null);
        final TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeSingleProduct homeSingleProduct = null;
        if(homeItem instanceof HomeSingleProduct){
            homeSingleProduct = (HomeSingleProduct) homeItem;
        }
        if(homeSingleProduct!=null){
            List<SingleProductRecommend> recommendList = homeSingleProduct.getSingleProductRecommendList();
            if(recommendList!=null&&recommendList.size()>0){
                // With no recommendations the title keeps the layout's default text.
                titleView.setText(recommendList.get(0).getRecommendName());
            }
        }
        return convertView;
    }

    /**
     * 获取明星力荐
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getStarRecommendView(int position, View convertView, ViewGroup parent) {
        // Builds a single product card; the image view id comes from the library module's R class,
        // not from this module's.
        convertView = inflater.inflate(R.layout.list_item_new_roduct,null);
        final StarRecommendHolder holder = new StarRecommendHolder();
        holder.rootView = convertView.findViewById(R.id.root_view);
        holder.imageView = (ImageView) convertView.findViewById(com.solvalio.library.R.id.image);
        holder.tvNameView = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvPriceView = (TextView) convertView.findViewById(R.id.tv_price);

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeStarRecom homeStarRecom = null;
        if(homeItem instanceof HomeStarRecom){
            homeStarRecom = (HomeStarRecom) homeItem;
        }
        if(homeStarRecom!=null){
            List<StarRecommend> starRecommendList = homeStarRecom.getStarRecommendList();
            StarRecommend starRecommend = null;
            // Only the first StarRecommend is shown, and the list is used without a null check, so
            // the section must carry a non-null list.
            if(starRecommendList.size()>0){
                starRecommend = starRecommendList.get(0);
                final StarRecommend finalStarRecommend = starRecommend;
                holder.tvNameView.setText(finalStarRecommend.getName());
                holder.tvPriceView.setText("￥"+finalStarRecommend.getPrice());
                ImageLoaderUtil.INS.loadImage(context,finalStarRecommend.getImages(),holder.imageView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Item item = new Item();
                        item.setId(""+finalStarRecommend.getProductId());
                        IntentUtils.openProductInfoFlash(context,item,false);
                    }
                });
            }
        }

        return convertView;
    }


    /**
     * 获取 文化、特产（Specialty）
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getSpecialtyView(int position, View convertView, ViewGroup parent) {
        // Builds a grid of up to four specialty tiles, each with an image and a name.
        convertView = inflater.inflate(R.layout.item_home_specialty,null);
        final SpecialtyHolder holder = new SpecialtyHolder();
        holder.item1View = convertView.findViewById(R.id.fl_item1);
        holder.image1View = (ImageView) convertView.findViewById(R.id.image1);
        holder.name1View = (TextView) convertView.findViewById(R.id.tv_name1);

        holder.item2View = convertView.findViewById(R.id.fl_item2);
        holder.image2View = (ImageView) convertView.findViewById(R.id.image2);
        holder.name2View = (TextView) convertView.findViewById(R.id.tv_name2);

        holder.item3View = convertView.findViewById(R.id.fl_item3);
        holder.image3View = (ImageView) convertView.findViewById(R.id.image3);
        holder.name3View = (TextView) convertView.findViewById(R.id.tv_name3);

        holder.item4View = convertView.findViewById(R.id.fl_item4);
        holder.image4View = (ImageView) convertView.findViewById(R.id.image4);
        holder.name4View = (TextView) convertView.findViewById(R.id.tv_name4);

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeSpecialty homeSpecialty = null;
        if(homeItem instanceof HomeSpecialty){
            homeSpecialty = (HomeSpecialty) homeItem;
        }
        if(homeSpecialty!=null){
            List<Specialty> specialtyList = homeSpecialty.getSpecialtyList();
            // All four tiles start GONE, and the fall-through below reveals one tile per entry.
            holder.item1View.setVisibility(View.GONE);
            holder.item2View.setVisibility(View.GONE);
            holder.item3View.setVisibility(View.GONE);
            holder.item4View.setVisibility(View.GONE);
            if(specialtyList!=null){
                Specialty specialty;
                // Four entries fill tiles 4 down to 1; two fill tiles 2 and 1. Only the image, not
                // the whole tile, carries the click listener.
                switch (specialtyList.size()){
                    case 4:
                        holder.item4View.setVisibility(View.VISIBLE);
                        specialty = specialtyList.get(3);
                        ImageLoaderUtil.INS.loadImage(context,specialty.getImageUrl(),R.drawable.nopic,holder.image4View);
                        holder.image4View.setOnClickListener(new SpecialityOnClickListener(context,specialty));
                        holder.name4View.setText(specialty.getName());
                    case 3:
                        holder.item3View.setVisibility(View.VISIBLE);
                        specialty = specialtyList.get(2);
                        ImageLoaderUtil.INS.loadImage(context,specialty.getImageUrl(),R.drawable.nopic,holder.image3View);
                        holder.image3View.setOnClickListener(new SpecialityOnClickListener(context,specialty));
                        holder.name3View.setText(specialty.getName());
                    case 2:
                        holder.item2View.setVisibility(View.VISIBLE);
                        specialty = specialtyList.get(1);
                        ImageLoaderUtil.INS.loadImage(context,specialty.getImageUrl(),R.drawable.nopic,holder.image2View);
                        holder.image2View.setOnClickListener(new SpecialityOnClickListener(context,specialty));
                        holder.name2View.setText(specialty.getName());
                    case 1:
                        holder.item1View.setVisibility(View.VISIBLE);
                        specialty = specialtyList.get(0);
                        ImageLoaderUtil.INS.loadImage(context,specialty.getImageUrl(),R.drawable.nopic,holder.image1View);
                        holder.image1View.setOnClickListener(new SpecialityOnClickListener(context,specialty));
                        holder.name1View.setText(specialty.getName());
                    default:
                }
            }
        }
        return convertView;
    }

    /**
     * 获取编辑推荐
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getEditRecommendView(int position, View convertView, ViewGroup parent) {
        // Builds the editor-recommendation card with a cover image sized editRecommendW by
        // editRecommendH.
        convertView = inflater.inflate(R.layout.item_home_edit,null);
        final EditRecommendHolder holder = new EditRecommendHolder();
        holder.editorsRecommendView = (ImageView) convertView.findViewById(R.id.iv_editors_recommend);
        holder.editorsRecommendDescView = (TextView) convertView.findViewById(R.id.tv_editors_recommend_desc);
        holder.editorsRecommendTitleView = (TextView) convertView.findViewById(R.id.tv_editors_recommend_title);
        holder.recommendView = (LinearLayout) convertView.findViewById(R.id.ll_recommend);

        // The params object is changed in place without calling setLayoutParams; because the view
        // is new and not yet laid out, the new size is used when it is first measured.
        LinearLayout.LayoutParams recommendParam = (LinearLayout.LayoutParams) holder. editorsRecommendView.getLayoutParams();
        recommendParam.height = editRecommendH;
        recommendParam.width = editRecommendW;

        HomeItem homeItem = (HomeItem) getItem(position);
        HomeEditorRecom homeEditorRecom = null;
        if(homeItem instanceof HomeEditorRecom){
            homeEditorRecom = (HomeEditorRecom) homeItem;
        }
        if(homeEditorRecom!=null){
            List<EditorRecommend> editorRecommendList = homeEditorRecom.getEditorRecommendList();
            EditorRecommend editorRecommend;
            if(editorRecommendList!=null&&editorRecommendList.size()>=1){
                editorRecommend = editorRecommendList.get(0);
                ImageLoaderUtil.INS.loadImage(context, editorRecommend.getCoverImage(), R.drawable.nopic, holder. editorsRecommendView);
                holder.editorsRecommendDescView.setText(editorRecommend.getDescription());
                holder.editorsRecommendTitleView.setText(editorRecommend.getName());

                // The detail URL carries the device key, the app version name and the
                // recommendation id as plain query values.
                String imei = UserUtils.getImeiKey(context);
                String appVersion = SystemIntentUtils.getVersionName(context);
                Item item = new Item();
                item.setUrl(UrlConstans.getXiaoBianDetail+"?key="+imei+"&version="+appVersion+"&id="+editorRecommend.getId());
                item.setClientOp("0");
                // The whole ll_recommend area, not just the image, opens the built Item when
                // tapped.
                holder.recommendView.setOnClickListener(new ItemOnClickListener(context,item));
            }
        }
        return convertView;
    }

    /**
     * Holder classes group the views found in each layout; each builder creates a new holder on
     * every call and uses it only while filling that view.
     */
    public static class HomeEntryHolder{
        ImageView ivBrandStreet,ivCollectionTide,ivRobAffordable,ivEditorsRecommend;
    }

    public static class BrandRecommendHolder {
        ImageView imageBrand1,imageBrand2,imageBrand3;
    }

    /**
     * The countdown Handler captures this holder, so its text views stay referenced until that
     * handler's messages are cleared.
     */
    public static class FlashSaleHolder {
        ImageView ivFlashSale1,ivFlashSale2,ivFlashSale3;
        TextView tvDay,tvWhen,tvPoints;
    }

    public static class StoreRecommendedHolder{
        ImageView bigImageView, recommend1View, recommend2View,recommend3View;
    }

    /**
     * rootView takes the click, so a tap anywhere on the card opens the product.
     */
    public static class StarRecommendHolder{
        View rootView;
        ImageView  imageView ;
        TextView tvNameView,tvPriceView;
    }


    /**
     * itemNView is the container whose visibility is switched; imageNView takes the click and
     * nameNView shows the name.
     */
    public static class SpecialtyHolder{
        View item1View,item2View,item3View,item4View;
        ImageView  image1View ,image2View,image3View,image4View;
        TextView name1View,name2View,name3View,name4View;
    }

    public static class EditRecommendHolder{
        ImageView editorsRecommendView;
        TextView editorsRecommendDescView, editorsRecommendTitleView;
        LinearLayout recommendView;
    }

    /**
     * The left and right halves of one goods row; each half's container is hidden when its good is
     * null.
     */
    public static class SingleContentHolder{
        View leftView;
        ImageView leftImageView;
        TextView leftNameView,leftPriceView;

        View rightView;
        ImageView rightImageView;
        TextView rightNameView,rightPriceView;
    }

    /**
     * Receives taps on the four entry tiles: brand street for the first URL, collection for the
     * second, affordable for the third and editors' recommendation for the fourth.
     */
    public interface ClickEvent{
        void onBrandStreetClick();
        void onProductListClick();
        void onGoodBenefitClick();
        void onRecommendClick();
    }
}
