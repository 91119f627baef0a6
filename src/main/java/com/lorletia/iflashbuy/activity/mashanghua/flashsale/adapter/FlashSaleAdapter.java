/*
 * Renders flash-sale product rows for a list: each row shows a square image, the product name, a
 * quota line, the activity price and a struck-through platform price, plus a buy button. The
 * button's text, background and enabled state come from the item's remaining stock and the
 * adapter-wide status. Items arrive through addItems, which appends, or bindData, which replaces
 * the list; both refresh the view. A tap on the button reads the row's item back from the button's
 * tag and opens the SKU page only when stock is above zero. Rows are recycled through a ViewHolder
 * kept in each row view's tag.
 */
package com.lorletia.iflashbuy.activity.mashanghua.flashsale.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.flashsale.ByFlashSaleIdInfo;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.countdown.CountDownView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleAdapter extends SGBaseAdapter {
    BaseActivity activity;
    private List<ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList> items;
    private LayoutInflater inflater;
    /**
     * Set only by the second constructor; the first leaves it 0. Values 1 and 2 give a green,
     * enabled "buy now" button when stock remains, and any other value gives the "start" label.
     */
    int status;
    String sourceName;
    long saleId;
    /**
     * navSource is passed on to NavigationUtils.openSkuItem when a buy button is tapped.
     */
    private String sourceTag,navSource;
    private String title;

    public FlashSaleAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    public FlashSaleAdapter(BaseActivity activity, int status,  long saleId,String sourceName, String sourceTag, String navSource, String title) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.status=status;

        this.sourceName=sourceName;
        this.saleId=saleId;
        this.sourceTag=sourceTag;
        this.navSource=navSource;
        this.title=title;
    }

    /**
     * Appends rather than replaces, and creates the backing list on the first call; adding the
     * same batch twice shows its rows twice.
     */
    public void addItems(List<ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList> items) {
        if (this.items == null) {
            this.items = new ArrayList<ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list has been set, and getCount is 0 then, so a bound row
        // always gets a real item.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_flash_sale, null);
            holder.saleImage = (ImageView) convertView.findViewById(R.id.sale_img);
            holder.tagline = (TextView) convertView.findViewById(R.id.product_tagline);
            holder.saleNum = (TextView) convertView.findViewById(R.id.txt_sale_num);
            holder.flashPrice = (TextView) convertView.findViewById(R.id.txt_flash_sale_price);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.buyButton = (Button) convertView.findViewById(R.id.btn_sale);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList item = (ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList)getItem(position);
        // Strike-through is added to the paint's existing flags. It runs on every
        // bind, so recycled rows keep the strike.
        holder.totalPrice.getPaint().setFlags(holder.totalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String url = item.getImages();
        // The image is a square, the screen width less 30dp. For example, a 1080px screen at
        // density 3 loses 90px, giving 990x990.
        int newWidth = ScreenUtils.getScreenWidth(activity) - CommonUtils.dpToPx(activity, 30.0F);
        ImageLoaderUtil.INS.loadImageCenterCrop(activity, url, holder.saleImage, newWidth, newWidth);

        holder.tagline.setText(item.getName());

        holder.saleNum.setText(String.format(activity.getString(R.string.flash_product_d), item.getBuyQuota()));
        holder.flashPrice.setText(String.valueOf("¥" + item.getActivityPrice()));
        holder.totalPrice.setText(String.valueOf("¥" + item.getPlatformPrice()));
        // Stock of zero or less wins over status: the button shows the end label and is disabled.
        // For example, stock 5 with status 3 takes the last branch and stays enabled; because the
        // click handler checks only stock, a tap there still opens the item page.
        if(item.getActivityStock()<=0){
            holder.buyButton.setText(R.string.flash_buy_end);
            holder.buyButton.setBackgroundResource(R.drawable.flashsale_ed);
            holder.buyButton.setEnabled(false);
        }else if ((status == 1 || status == 2) && item.getActivityStock() > 0) {
            holder.buyButton.setBackgroundResource(R.drawable.shape_btn_green);
            holder.buyButton.setText(R.string.flash_buy_now);
            holder.buyButton.setEnabled(true);
        } else {
            holder.buyButton.setText(R.string.flash_buy_start);
            holder.buyButton.setBackgroundResource(R.drawable.flashsale_ed);
            holder.buyButton.setEnabled(true);
        }
        // The bound item travels in the tag, so the listener acts on the item this recycled row
        // currently shows rather than on a captured position.
        holder.buyButton.setTag(item);
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList data= (ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList)v.getTag();
                if(data.getActivityStock()>0) {
                    NavigationUtils.openSkuItem(activity, data.getProductId(), data.getSkuId(),String.valueOf(data.getActivityId()), navSource, ResourceSubTypeEnum.PRODUCT_LIST.value, true);
                }
            }
        });
        return convertView;
    }

    @Override
    public void bindData(Object data) {
        // Replaces the list with the object passed in, which must be an ArrayList of these items
        // or the cast throws. The same list object is kept, so later addItems calls also change
        // the caller's list.
        this.items = (ArrayList)data;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView saleImage;
        TextView tagline;
        TextView saleNum;
        TextView flashPrice;
        TextView totalPrice;
        Button buyButton;
    }

    public static class ViewHolder1{
        ImageView image;
        CountDownView countDown;
    }
}
