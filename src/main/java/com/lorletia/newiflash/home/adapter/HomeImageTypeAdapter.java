/*
 * Lays out a group of section images across the screen width. When the list holds a single bean,
 * every position uses SingleImageHolder, which spans the screen width with a height set by
 * imageType. Otherwise NormalHolder splits the width by the item count. Both holders write a size
 * tag into the shared sizeTag field and pass it to NavigationUtils.navigateByType on tap along
 * with the bean's fields. setData replaces the beans and image type only when the list is
 * non-empty.
 */
package com.lorletia.newiflash.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.HomeBaseTypeBean;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home 主页 多张图片
 */
public class HomeImageTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeBaseTypeBean> items = new ArrayList<>();
    private static int normalViewType = 0;
    /**
     * Image type from setData: SingleImageHolder maps 7, 8 and 9 to fixed ratios and any other
     * value to the default one.
     */
    private int imageType;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on the list size, not the position, so one bean gives type 1 and
        // any other count gives 0.
        if (items.size() == 1) {
            return 1;
        }
        return normalViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).bind(position);
        } else if (holder instanceof SingleImageHolder) {
            ((SingleImageHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Both holders inflate the same layout and differ only in how they size it.
        if (viewType == normalViewType) {
            return new NormalHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_home_image_normal,
                                    parent,
                                    false));
        } else {
            return new SingleImageHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_home_image_normal,
                                    parent,
                                    false));
        }
    }

    public void setData(List<HomeBaseTypeBean> typeBeans, int type) {
        // An empty list keeps the old beans and image type but still redraws.
        if (typeBeans.size() != 0) {
            items.clear();
            items.addAll(typeBeans);
            imageType = type;
        }
        notifyDataSetChanged();
    }

    /**
     * Shared by both holders and overwritten on each bind. Each bind copies it to a local before
     * building the click lambda, so a tap reports the tag of its own bind.
     */
    private String sizeTag="";

    private class NormalHolder extends RecyclerView.ViewHolder {
        NormalHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            HomeBaseTypeBean type = items.get(position);
            ImageView iv = itemView.findViewById(R.id.iv_normal);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            int width = 0;
            int height = 0;
            // Two or three beans give each tile a half or a third of the screen width at 130dp
            // high, and four make it square, for example 270 by 270 on a 1080-pixel screen. Other
            // counts leave width and height at 0 and sizeTag unchanged.
            if (items.size() == 2) {
                sizeTag = "Image-1/2";
                width = ScreenUtils.getScreenWidth(itemView.getContext()) / 2;
                height = (int) ScreenUtils.dpToPx(itemView.getContext(), 130.0F);
            } else if (items.size() == 3) {
                sizeTag = "Image-1/3";
                width = ScreenUtils.getScreenWidth(itemView.getContext()) / 3;
                height = (int) ScreenUtils.dpToPx(itemView.getContext(), 130.0F);
            }else if(items.size() == 4) {
                sizeTag = "Image-1/4";
                width = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
                height = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
            }
            params.width = width;
            params.height = height;
            iv.setLayoutParams(params);
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),
                    iv, type.getImage(), width, height);
            String sizeType =sizeTag;
            iv.setOnClickListener(v -> NavigationUtils.navigateByType(
                    itemView.getContext(),
                    type.getId() + "",
                    type.getRelateIds() + "",
                    type.getLinkUrl(),
                    type.getRelateType() + "",
                    type.getTitle(),
                    sizeType)
            );
        }
    }

    class SingleImageHolder extends RecyclerView.ViewHolder {
        SingleImageHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            HomeBaseTypeBean type = items.get(position);
            ImageView iv = itemView.findViewById(R.id.iv_normal);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            int screen = ScreenUtils.getScreenWidth(itemView.getContext());
            int height;
            // height follows the image type's aspect ratio over the full screen width
            switch (imageType) {
                case 7:
                    // For example, a 1080-pixel screen gives 1080*625/1125 = 600.
                    height = (screen * 625) / 1125;
                    sizeTag = "-Size_1125*625";
                    break;

                case 8:
                    // On a 1080-pixel screen this gives 1080*150/1125 = 144.
                    height = (screen * 150) / 1125;
                    sizeTag = "-Size_1125*150";
                    break;

                case 9:
                    // 320/375 equals 960/1125, matching the tag; 1080 gives 921 after integer
                    // division.
                    height = (screen * 320) / 375;
                    sizeTag = "-Size_1125*960";
                    break;

                default:
                    // 130/375 equals 390/1125, so 1080 gives 374.
                    height = (screen * 130) / 375;
                    sizeTag = "-Size_1125*390";
                    break;
            }
            params.width = screen;
            params.height = height;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),
                    iv, type.getImage(), screen, height);
            // For example, type 7 yields Image-all-Size_1125*625.
            String sizeType = "Image-all"+sizeTag;
            iv.setOnClickListener(v -> NavigationUtils.navigateByType(
                    itemView.getContext(),
                    type.getId() + "",
                    type.getRelateIds() + "",
                    type.getLinkUrl(),
                    type.getRelateType() + "",
                    type.getTitle(),
                    sizeType)
            );

        }
    }


}
