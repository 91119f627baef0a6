/*
 * Renders a custom page as a vertical list of sections, where each CustomPageEntity's type string
 * becomes one of seven view types: banner carousel, image list, coupon grid, navigation tabs,
 * caption, recommended-goods grid and tabbed goods grid. onCreateViewHolder builds each section's
 * container, and onBindViewHolder hands the position to the matching holder's bind, which fills a
 * nested adapter or tab bar from the entity's sub-entries. Clicks from banners, images and
 * navigation tabs go through handleItemClick or the navigation holder's own handler, which either
 * scroll the outer list to another section or open a link through NavigationUtils. The adapter
 * shares one item decoration across nested lists, a weak reference to the outer RecyclerView for
 * scrolling, and the most recently bound banner view.
 */
package com.lorletia.iflashbuy.activity.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.custom.CustomFragment;
import com.lorletia.iflashbuy.activity.custom.divider.TabGoodsListItemDecoration;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponListener;
import com.lorletia.iflashbuy.activity.custom.type.CustomListType;
import com.lorletia.iflashbuy.activity.custom.widget.OnTabSelectListener;
import com.lorletia.iflashbuy.activity.custom.widget.SlidingTabLayout;
import com.lorletia.iflashbuy.entity.custom.CustomPageEntity;
import com.lorletia.iflashbuy.entity.custom.CustomPageSubEntity;
import com.lorletia.iflashbuy.entity.custom.CustomTabPageEntity;
import com.lorletia.iflashbuy.entity.custom.CustomTextColorEntity;
import com.lorletia.iflashbuy.entity.custom.CustombgColorEntity;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.lorletia.newiflash.home.banner.AdBannerView;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DensityUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomListAdapter extends StandardAdapter {

  /**
   * Weak reference to the outer page list, dereferenced on every section-jump click to reach its
   * layout manager.
   */
  private WeakReference<RecyclerView> recyclerViewRef;
  /**
   * Keyed by section id; handleItemClick only checks whether a key exists, to choose between a
   * two-step offset scroll and a plain scroll.
   */
  private Map<String, CustomFragment.TabScrollData> tabScrollDataMap = new HashMap<>();
  private GetCouponListener couponListener;
  /**
   * Holds the banner view of whichever banner holder was bound most recently, so pauseBanner and
   * resumeBanner act on that one only.
   */
  private AdBannerView bannerView;
  /**
   * A single decoration instance is shared by every tab and recommended-goods list, which is why
   * each one removes it before adding it again.
   */
  private final TabGoodsListItemDecoration itemDecoration;

  public CustomListAdapter(RecyclerView recyclerView) {
    this.recyclerViewRef = new WeakReference<>(recyclerView);
    // 6dp converted to pixels for the current density, e.g. 18px at a density of 3.0.
    int space = DisplayUtil.dip2px(recyclerView.getContext(), 6.0F);
    itemDecoration = new TabGoodsListItemDecoration(space);
  }

  /**
   * Does nothing until a banner section has been bound and has set bannerView.
   */
  public void pauseBanner() {
    if (bannerView != null) {
      bannerView.startAutoScroll();
    }
  }

  /**
   * Like pauseBanner, this is a no-op while bannerView is still null.
   */
  public void resumeBanner() {
    if (bannerView != null) {
      bannerView.stopAutoScroll();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The numeric view type comes from CustomListType.getValue, and onCreateViewHolder and
    // onBindViewHolder both switch on the values 0 to 6.
    String type = ((CustomPageEntity) getItems().get(position)).getType();
    return CustomListType.getValue(type);
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    // Banner, navigation and tab sections are inflated from layouts, while image, coupon and
    // recommended sections are bare nested RecyclerViews that get their layout manager and adapter
    // later, in bind.
    switch (viewType) {
      case 0:
        return new BannerViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_home_base_banner_view, parent, false));
      case 1:
        RecyclerView imgRecyclerView = new RecyclerView(context);
        imgRecyclerView.setLayoutParams(
            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imgRecyclerView.setFocusableInTouchMode(false);
        imgRecyclerView.requestFocus();
        imgRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return new ImageViewHolder(imgRecyclerView);
      case 2:
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(
            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The coupon list has a 7dp inset on the left and a 12dp inset on the right.
        int paddingRight = DensityUtil.dip2px(context, 12.0F);
        recyclerView.setPadding(DensityUtil.dip2px(context, 7.0F), 0, paddingRight, 0);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return new CouponViewHolder(recyclerView);
      case 3:
        return new NavigationViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.custom_list_navigation_item_view, parent, false));
      case 4:
        // Captions are a single ellipsized line, with a fixed height from dim44 and default colors
        // that CaptionViewHolder.bind overrides from the entity.
        TextView captionView = new TextView(parent.getContext());
        captionView.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dim44)));
        captionView.setGravity(Gravity.CENTER);
        captionView.setMaxLines(1);
        captionView.setEllipsize(TextUtils.TruncateAt.END);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        captionView.setTextColor(parent.getResources().getColor(R.color.color_333333));
        captionView.setBackgroundColor(parent.getResources().getColor(R.color.white));
        return new CaptionViewHolder(captionView);
      case 5:
        RecyclerView recyclerViewRec = new RecyclerView(context);

        // The recommended-goods grid has 12dp horizontal padding on both sides, with no vertical
        // padding.
        int paddingDim = DisplayUtil.dip2px(parent.getContext(), 12.0F);
        recyclerViewRec.setPadding(paddingDim, 0, paddingDim, 0);

        recyclerViewRec.setLayoutParams(
            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerViewRec.setFocusableInTouchMode(false);
        recyclerViewRec.requestFocus();
        recyclerViewRec.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return new RecommandGoodViewHolder(recyclerViewRec);
      case 6:
        return new TabItemViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.custom_list_tab_item_view, parent, false));
      default:
        // Unknown type values get an empty placeholder view, and onBindViewHolder binds nothing
        // into it.
        return new ItemViewHolder(new View(context));
    }
  }

  public void setTabScrollDataMap(Map<String, CustomFragment.TabScrollData> tabScrollDataMap) {
    this.tabScrollDataMap = tabScrollDataMap;
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    CustomPageEntity entity = (CustomPageEntity) getItem(position);
    String type = entity.getType();
    // Tags the row's view with the raw type string, so code that sees only the view can still
    // identify the section.
    holder.itemView.setTag(type);
    // Each case casts to the holder type that onCreateViewHolder created for the same view type,
    // so the two switches must stay in step.
    switch (getItemViewType(position)) {
      case 0:
        ((BannerViewHolder) holder).bind(position);
        break;
      case 1:
        ((ImageViewHolder) holder).bind(position);
        break;
      case 2:
        ((CouponViewHolder) holder).bind(position);
        break;
      case 3:
        ((NavigationViewHolder) holder).bind(position);
        break;
      case 4:
        ((CaptionViewHolder) holder).bind(position);
        break;
      case 5:
        ((RecommandGoodViewHolder) holder).bind(position);
        break;
      case 6:
        ((TabItemViewHolder) holder).bind(position);
        break;
    }
    super.onBindViewHolder(holder, position);
  }

  public void setCouponListener(GetCouponListener couponListener) {
    this.couponListener = couponListener;
  }

  /**
   * Dispatches a banner or image click on relationType: "9" jumps to a section on this page, "4"
   * opens products by id, "7" does nothing, and any other value goes to
   * NavigationUtils.navigateByType with "Banner" as the source.
   */
  private void handleItemClick(Context context, int homeType, String resourceId, String relationUrl,
      String relationType, String bannerName) {
    // For "9", resourceId names the section to jump to, and the first section whose id matches
    // wins.
    if ("9".equals(relationType)) {
      for (int i = 0; i < getItemCount(); i++) {
        CustomPageEntity tempEntity = (CustomPageEntity) getItem(i);
        if (!TextUtils.isEmpty(resourceId) && TextUtils.equals(tempEntity.getId(), resourceId)) {
          // Sections with tab scroll data are scrolled to the top first, then scrolled again 50ms
          // later with a dim43 offset, so the target ends up that far below the top edge.
          if (tabScrollDataMap.containsKey(resourceId)) {
            // The cast requires the outer list's layout manager to be a LinearLayoutManager or a
            // subclass of it.
            final LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerViewRef.get().getLayoutManager();
            layoutManager.scrollToPositionWithOffset(i, 0);
            int position = i;
            new Handler().postDelayed(new Runnable() {
              public void run() {
                layoutManager.scrollToPositionWithOffset(position,
                    context.getResources().getDimensionPixelOffset(R.dimen.dim43));
              }
            }, 50);
          } else {
            recyclerViewRef.get().getLayoutManager().scrollToPosition(i);
          }
          // Returns after the first match; if no section matches, the click has no effect.
          return;
        }
      }
    } else {
      if ("4".equals(relationType)) {
        openRelateLink(context, resourceId, bannerName);
      } else if ("7".equals(relationType)) {
        // relation type 7 is ignored
      } else {
        // homeType is -1 for both banner and image clicks, so navigateByType receives the string
        // "-1".
        NavigationUtils.navigateByType(context, homeType + "", resourceId, relationUrl, relationType,
            bannerName, "Banner");
      }
    }
  }

  /**
   * A single non-empty id opens that item directly. An empty id, or a comma-separated one such as
   * "12,34", opens a product list for the ids instead.
   */
  private void openRelateLink(Context context, String relateIds, String relateName) {
    if (!TextUtils.isEmpty(relateIds) && !relateIds.contains(",")) {
      NavigationUtils.openItemById(context, relateIds);
    } else {
      NavigationUtils.openHomeProductListByIds(context, "", relateIds, relateName);
    }
  }

  private class BannerViewHolder extends ItemViewHolder {

    BannerViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Also stores its banner view in the adapter's bannerView field, which gives pauseBanner and
     * resumeBanner their target.
     */
    private void bind(int position) {
      CustomPageEntity entity = (CustomPageEntity) getItem(position);
      String showStyle = entity.getShowStyle();
      bannerView = itemView.findViewById(R.id.rl_banner);
      // showStyle "1", "2" or "3" sets a width-to-height ratio of 1125 to 150, 390 or 625. Any
      // other or empty value leaves the ratio the view already had.
      if (!TextUtils.isEmpty(showStyle)) {
        int styleInt = -1;
        switch (showStyle) {
          case "1":
            styleInt = 0;
            break;
          case "2":
            styleInt = 1;
            break;
          case "3":
            styleInt = 2;
            break;
          default:
        }
        switch (styleInt) {
          case 0:
            bannerView.setAspectRatio(1125, 150);
            break;
          case 1:
            bannerView.setAspectRatio(1125, 390);
            break;
          case 2:
            bannerView.setAspectRatio(1125, 625);
            break;
          default:
            break;
        }
      }

      // Converts each sub-entry into a FoucsBanner that the banner view can display and later pass
      // back to the click listener.
      List<FoucsBanner> banners = new ArrayList<>();
      List<CustomPageSubEntity> images = entity.getSubEntry();
      for (int i = 0; i < images.size(); i++) {
        FoucsBanner banner = new FoucsBanner();
        CustomPageSubEntity sub = images.get(i);
        banner.setImageUrl(sub.getImageUrl());
        banner.setRelationUrl(sub.getLinkUrl());
        // A sub-entry with no name uses the section's name, which then becomes the bannerName
        // passed to navigation.
        banner.setBannerName(TextUtils.isEmpty(sub.getName()) ? entity.getName() : sub.getName());
        // An id of -1 becomes the homeType that onBannerClick hands to handleItemClick.
        banner.setId(-1);
        banner.setResourceId(sub.getRelateIds());
        banner.setRelationType(sub.getRelateType());

        banners.add(banner);
      }
      bannerView.setBannerView(banners);
      // Each bind replaces the click listener, so clicks always use the banner list built by this
      // bind.
      bannerView.setOnBannerClickLister((pos, data) -> onBannerClick((FoucsBanner) data));
    }

    private void onBannerClick(FoucsBanner sub) {
      // A null item reaching the click callback is ignored.
      if (sub != null) {
        int homeType = sub.getId();
        String resourceId = sub.getResourceId();
        String relationUrl = sub.getRelationUrl();
        String relationType = sub.getRelationType();
        String bannerName = sub.getBannerName();
        handleItemClick(itemView.getContext(), homeType, resourceId, relationUrl, relationType,
            bannerName);
      }
    }
  }

  private class ImageViewHolder extends ItemViewHolder {
    public ImageViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Sets a new vertical layout manager and a new adapter on every bind, so a recycled holder
     * never keeps the previous section's images.
     */
    private void bind(int position) {
      RecyclerView recyclerView = (RecyclerView) itemView;
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
      CustomImgsListAdapter adapter = new CustomImgsListAdapter();
      CustomPageEntity entity = (CustomPageEntity) getItem(position);
      adapter.setItems(entity.getSubEntry());
      recyclerView.setAdapter(adapter);
      // Image clicks go through the same handleItemClick path as banners, using the section's name
      // when the image has none.
      adapter.setClickListener((CustomPageSubEntity subEntity, int subPosition) -> {
        handleItemClick(recyclerView.getContext(), -1, subEntity.getRelateIds(),
            subEntity.getLinkUrl(), subEntity.getRelateType(),
            TextUtils.isEmpty(subEntity.getName()) ? entity.getName() : subEntity.getName());
      });
    }
  }

  private class TabItemViewHolder extends ItemViewHolder {

    private final SlidingTabLayout tabLayout;
    private final RecyclerView tabList;

    /**
     * Appearance is set once per holder here, and bind then overrides the indicator, background
     * and text colors with values from the entity.
     */
    TabItemViewHolder(View itemView) {
      super(itemView);
      tabLayout = itemView.findViewById(R.id.tab_layout);
      tabLayout.setIndicatorHeight(0.0F);
      tabLayout.setIndicatorStyle(2);
      tabLayout.setIndicatorColor(itemView.getResources().getColor(R.color.color_F85845));
      tabLayout.setTextSelectColor(itemView.getResources().getColor(R.color.white));
      tabLayout.setTextUnselectColor(itemView.getResources().getColor(R.color.color_FFADAD));
      tabLayout.setTextsize(14.0F);

      tabList = (RecyclerView) itemView.findViewById(R.id.tab_list);
      // Removing before adding keeps the shared decoration from being applied twice to the same
      // list.
      tabList.removeItemDecoration(itemDecoration);
      tabList.addItemDecoration(itemDecoration);
    }

    private void bind(int position) {
      CustomPageEntity pageEntity = (CustomPageEntity) getItem(position);
      List<CustomPageSubEntity> subEntities = pageEntity.getSubEntry();
      ArrayList<String> titles = new ArrayList<>();
      for (int i = 0; i < subEntities.size(); i++) {
        CustomPageSubEntity subEntity = subEntities.get(i);
        titles.add(subEntity.getName());
      }
      // Bold text is only switched on here and never switched off, so a recycled holder keeps bold
      // text from an earlier section.
      if (pageEntity.isBold()) {
        tabLayout.setTextBold(1);
      }
      // Up to three tabs share the width equally. More tabs get a fixed width of a third of the
      // screen each, e.g. 360px on a 1080px screen, so about three are visible and the rest
      // scroll.
      if (pageEntity.getSubEntry().size() <= 3) {
        tabLayout.setTabSpaceEqual(true);
      } else {
        tabLayout.setTabSpaceEqual(false);
        tabLayout.setTabWidthPx(ScreenUtils.getScreenWidth(itemView.getContext()) / 3);
      }

      // Serializing the color object and parsing it again turns whatever getBgColor and
      // getTextColor return into entities with active and inactive fields. Color.parseColor throws
      // IllegalArgumentException on strings it cannot read.
      Gson gson = new Gson();
      CustombgColorEntity bgColorEntity =
          gson.fromJson(gson.toJson(pageEntity.getBgColor()), CustombgColorEntity.class);
      CustomTextColorEntity textColorEntity =
          gson.fromJson(gson.toJson(pageEntity.getTextColor()), CustomTextColorEntity.class);

      tabLayout.setIndicatorColor(Color.parseColor(bgColorEntity.getActive()));
      tabLayout.setBackgroundColor(Color.parseColor(bgColorEntity.getInactive()));
      tabLayout.setTextSelectColor(Color.parseColor(textColorEntity.getActive()));
      tabLayout.setTextUnselectColor(Color.parseColor(textColorEntity.getInactive()));

      // Selecting another tab and reselecting the current one both rebuild the goods list for
      // that tab.
      tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
        @Override
        public void onTabSelected(int position) {
          onTabReselected(position);
        }

        @Override
        public void onTabReselected(int position) {
          // Builds a new goods adapter for the chosen tab and rebuilds that tab's grid through
          // setupGoodsList.
          CustomPageSubEntity sub = pageEntity.getSubEntry().get(position);
          CustomTabPageEntity relateObj = sub.getRelateObj();
          CustomGoodsListAdapter adapter = new CustomGoodsListAdapter();
          setupGoodsList(itemView.getContext(), relateObj, adapter);
          if (!TextUtils.isEmpty(relateObj.getImageUrl()) && relateObj.getShowIcon() == 1) {
            adapter.setTagImageUrl(relateObj.getImageUrl());
          }
          adapter.setItems(relateObj.getSubEntry());
        }
      });

      // Tabs are set after the listener is attached, and the current tab is set last, after the
      // active tab's goods list has been filled directly.
      tabLayout.setTabs(titles);

      // an out-of-range active index falls back to the first tab
      int activeIndex =
          pageEntity.getActive() < pageEntity.getSubEntry().size() ? pageEntity.getActive() : 0;
      // Assumes at least one sub-entry, because with an empty list the fallback index 0 is itself
      // out of range.
      CustomPageSubEntity subEntity = pageEntity.getSubEntry().get(activeIndex);
      CustomTabPageEntity relateObj = subEntity.getRelateObj();
      setupGoodsList(itemView.getContext(), relateObj, new CustomGoodsListAdapter());

      tabLayout.setCurrentTab(activeIndex);
    }

    /**
     * Configures tabList with a grid whose column count comes from the tab's showStyle, and sets
     * the adapter's style, optional tag image and items.
     */
    private void setupGoodsList(Context context, CustomTabPageEntity relateObj,
        CustomGoodsListAdapter adapter) {
      int columns = 1;
      String showStyle = relateObj.getShowStyle();
      int styleInt = -1;
      // "1", "2" or "3" become that many grid columns, and any other or missing value gives one
      // column. For example, "2" gives a two-column grid.
      switch (showStyle == null ? "" : showStyle) {
        case "1":
          styleInt = 0;
          break;
        case "2":
          styleInt = 1;
          break;
        case "3":
          styleInt = 2;
          break;
        default:
      }
      switch (styleInt) {
        case 0:
          // The string is already known to be "1", "2" or "3" here, so parsing it gives 1 to 3
          // columns.
          columns = Integer.valueOf(relateObj.getShowStyle());
          break;
        case 1:
          columns = Integer.valueOf(relateObj.getShowStyle());
          break;
        case 2:
          columns = Integer.valueOf(relateObj.getShowStyle());
          break;
        default:
          break;
      }
      adapter.setStyle(columns);

      if (!TextUtils.isEmpty(relateObj.getImageUrl()) && relateObj.getShowIcon() == 1) {
        adapter.setTagImageUrl(relateObj.getImageUrl());
      }
      adapter.setItems(relateObj.getSubEntry());
      // A new grid layout manager is created on every call, so the column count always matches the
      // current tab.
      GridLayoutManager layoutManager = new GridLayoutManager(context, columns);

      tabList.setLayoutManager(layoutManager);
      tabList.setAdapter(adapter);
    }
  }

  private class CouponViewHolder extends ItemViewHolder {
    public CouponViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Builds a coupon grid on every bind, with a new layout manager and a new adapter.
     */
    private void bind(int position) {
      RecyclerView recyclerView = (RecyclerView) itemView;
      CustomPageEntity entity = (CustomPageEntity) getItem(position);
      String showStyle = entity.getShowStyle();
      int styleInt = -1;
      // showStyle maps to columns the same way as the goods lists; a missing one gives one column.
      switch (showStyle == null ? "" : showStyle) {
        case "1":
          styleInt = 0;
          break;
        case "2":
          styleInt = 1;
          break;
        case "3":
          styleInt = 2;
          break;
        default:
      }

      int columns = 1;
      switch (styleInt) {
        case 0:
          // Only "1", "2" and "3" reach this parse, so columns is always between 1 and 3.
          columns = Integer.valueOf(entity.getShowStyle());
          break;
        case 1:
          columns = Integer.valueOf(entity.getShowStyle());
          break;
        case 2:
          columns = Integer.valueOf(entity.getShowStyle());
          break;
        default:
          break;
      }
      recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), columns));
      CustomCouponListAdapter adapter = new CustomCouponListAdapter();
      // The listener is read at bind time, so calling setCouponListener later only affects coupon
      // sections bound after that call.
      if (couponListener != null) {
        adapter.setCouponListener(couponListener);
      }
      recyclerView.setAdapter(adapter);
      // Items are appended with addItems to an adapter that was created empty just above.
      adapter.addItems(entity.getSubEntry());
    }
  }

  private class NavigationViewHolder extends ItemViewHolder {

    private final SlidingTabLayout tabLayout;

    /**
     * Same tab bar appearance as the tabbed goods section, overridden in bind by the entity's
     * colors.
     */
    NavigationViewHolder(View view) {
      super(view);
      tabLayout = view.findViewById(R.id.tab_layout);
      tabLayout.setIndicatorHeight(0.0F);
      tabLayout.setIndicatorStyle(2);
      tabLayout.setIndicatorColor(view.getResources().getColor(R.color.color_F85845));
      tabLayout.setTextSelectColor(view.getResources().getColor(R.color.white));
      tabLayout.setTextUnselectColor(view.getResources().getColor(R.color.color_FFADAD));
      tabLayout.setTextsize(14.0F);
    }

    private void bind(int position) {
      CustomPageEntity pageEntity = (CustomPageEntity) getItem(position);

      List<CustomPageSubEntity> subEntities = pageEntity.getSubEntry();
      // The same tab names are given both as titles and as the list passed to setNoChangeList.
      List<String> dontChangelist = new ArrayList<>();
      ArrayList<String> titles = new ArrayList<>();
      for (int i = 0; i < subEntities.size(); i++) {
        CustomPageSubEntity subEntity = subEntities.get(i);
        String name = subEntity.getName();
        titles.add(name);
        dontChangelist.add(name);
      }
      tabLayout.setNoChangeList(dontChangelist);

      if (pageEntity.isBold()) {
        tabLayout.setTextBold(1);
      }
      // Same width rule as the tabbed goods section: equal spacing for three or fewer tabs,
      // otherwise a third of the screen per tab.
      if (pageEntity.getSubEntry().size() <= 3) {
        tabLayout.setTabSpaceEqual(true);
      } else {
        tabLayout.setTabSpaceEqual(false);
        tabLayout.setTabWidthPx(ScreenUtils.getScreenWidth(itemView.getContext()) / 3);
      }

      Gson gson = new Gson();
      CustombgColorEntity bgColorEntity =
          gson.fromJson(gson.toJson(pageEntity.getBgColor()), CustombgColorEntity.class);
      CustomTextColorEntity textColorEntity =
          gson.fromJson(gson.toJson(pageEntity.getTextColor()), CustomTextColorEntity.class);

      tabLayout.setIndicatorColor(Color.parseColor(bgColorEntity.getActive()));
      tabLayout.setBackgroundColor(Color.parseColor(bgColorEntity.getInactive()));
      tabLayout.setTextSelectColor(Color.parseColor(textColorEntity.getActive()));
      tabLayout.setTextUnselectColor(Color.parseColor(textColorEntity.getInactive()));

      tabLayout.setTabs(titles);

      // Selecting a tab and reselecting the current one are handled the same way, so tapping the
      // active tab repeats its action.
      tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
        @Override
        public void onTabSelected(int position) {
          onTabClick(position, pageEntity.getSubEntry().get(position));
        }

        @Override
        public void onTabReselected(int position) {
          onTabClick(position, pageEntity.getSubEntry().get(position));
        }

        private void onTabClick(int position, CustomPageSubEntity sub) {
          handleTabClick(position, sub);
        }

        private void handleTabClick(int position, CustomPageSubEntity sub) {
          // Relate type "9" jumps to the section whose id equals the tab's relateIds. Any other
          // type opens the tab's target through openSubEntity.
          if ("9".equals(sub.getRelateType())) {
            String relateIds = sub.getRelateIds();
            // scroll the page to the section whose id matches
            for (int i = 0; i < getItemCount(); i++) {
              CustomPageEntity tempEntity = (CustomPageEntity) getItem(i);
              if (relateIds.equals(tempEntity.getId())) {
                // The first section needs no offset, so it is scrolled to the top once and the
                // method returns.
                if (i == 0) {
                  ((GridLayoutManager) recyclerViewRef.get().getLayoutManager()).scrollToPositionWithOffset(i, 0);
                  return;
                }
                final int sectionPosition = i;
                ((GridLayoutManager) recyclerViewRef.get().getLayoutManager()).scrollToPositionWithOffset(i, 0);
                // After 50ms the list is scrolled to the same section again, this time with a
                // dim43 offset from the top.
                new Handler().postDelayed(new Runnable() {
                  public void run() {
                    ((GridLayoutManager) recyclerViewRef.get().getLayoutManager()).scrollToPositionWithOffset(sectionPosition, itemView.getResources().getDimensionPixelOffset(R.dimen.dim43));
                  }
                }, 50);
                // Returns at the first match. If no section id matches, the tab tap has no effect.
                return;
              }
            }
          } else {
            openSubEntity(sub);
          }
        }

        private void openSubEntity(CustomPageSubEntity sub) {
          String relateType = sub.getRelateType();
          String resourceId = sub.getRelateIds();
          String bannerName = sub.getName();
          String linkUrl = sub.getLinkUrl();
          // Unlike banner clicks, navigation tabs pass the section's own id as homeType and its
          // type string as the source, instead of -1 and "Banner".
          String homeType = pageEntity.getId();
          String type = pageEntity.getType();

          if ("4".equals(relateType)) {
            openRelateLink(itemView.getContext(), resourceId, bannerName);
          } else {
            NavigationUtils.navigateByType(itemView.getContext(), homeType, resourceId, linkUrl,
                relateType, bannerName, type);
          }
        }
      });
    }
  }

  private class RecommandGoodViewHolder extends ItemViewHolder {

    public RecommandGoodViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Builds a goods grid with the shared spacing decoration and an optional tag image, using the
     * same showStyle-to-columns rule as the other grids.
     */
    private void bind(int position) {
      RecyclerView recyclerView = (RecyclerView) itemView;

      CustomPageEntity entity = (CustomPageEntity) getItem(position);
      String showStyle = entity.getShowStyle();

      int columns = 1;

      // An empty or null showStyle falls back to a single column, as in the coupon and tab lists.
      if (!TextUtils.isEmpty(showStyle)) {
        int styleInt = -1;
        switch (showStyle) {
          case "1":
            styleInt = 0;
            break;
          case "2":
            styleInt = 1;
            break;
          case "3":
            styleInt = 2;
            break;
          default:
        }
        switch (styleInt) {
          case 0:
            // showStyle is one of "1", "2" or "3" at this point, so the parse gives 1 to 3
            // columns.
            columns = Integer.valueOf(showStyle);
            break;
          case 1:
            columns = Integer.valueOf(showStyle);
            break;
          case 2:
            columns = Integer.valueOf(showStyle);
            break;
          default:
            break;
        }
      }
      recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columns));
      // Removing before adding keeps the shared decoration from stacking when a holder is rebound.
      recyclerView.removeItemDecoration(itemDecoration);
      recyclerView.addItemDecoration(itemDecoration);

      CustomGoodsListAdapter adapter = new CustomGoodsListAdapter();
      adapter.setStyle(columns);
      recyclerView.setAdapter(adapter);
      // The tag image is only set when an image URL exists and showIcon is exactly 1.
      if (!TextUtils.isEmpty(entity.getImageUrl()) && entity.getShowIcon() == 1) {
        adapter.setTagImageUrl(entity.getImageUrl());
      }
      adapter.setItems(entity.getSubEntry());
    }
  }

  private class CaptionViewHolder extends ItemViewHolder {
    public CaptionViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Captions parse their colors directly as strings, while the tab sections convert their color
     * objects through Gson.
     */
    private void bind(int position) {
      TextView textView = (TextView) itemView;
      CustomPageEntity entity = (CustomPageEntity) getItem(position);
      // text color
      textView.setTextColor(Color.parseColor((String) entity.getTextColor()));
      // bg color
      textView.setBackgroundColor(Color.parseColor((String) entity.getBgColor()));
      textView.setText(entity.getTitle());
      // Like the tab bars, fake bold is only switched on and is never cleared when the holder is
      // rebound.
      if (entity.isBold()) {
        textView.getPaint().setFakeBoldText(true);
      }
    }
  }
}
