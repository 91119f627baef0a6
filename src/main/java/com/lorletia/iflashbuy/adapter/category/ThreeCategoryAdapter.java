/*
 * Fills a grid with category tiles, each a center-cropped image with an optional name, and opens a
 * destination when a tile is tapped. The list can arrive through the three-argument constructor,
 * through setCategories (which refreshes the grid) or through bindData (which does not). getCount
 * reports zero while the list is null. getView builds or reuses a tagged row view, binds the image
 * and name, and attaches a click listener that routes by the category's reference type.
 */
package com.lorletia.iflashbuy.adapter.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.List;

public class ThreeCategoryAdapter extends SGBaseAdapter {
	private List<CategoryInfo> categories;
	private Context context;
	private boolean hideDesc;
	private LinearLayout.LayoutParams layoutParams;
	private int itemSize;// 图片显示尺寸
	
	public ThreeCategoryAdapter(Context context) {
		this.context = context;
		// Converts 75 dp to pixels once, so every image request asks for the same square size;
		// this constructor leaves categories null, so the grid stays empty until data is set.
		itemSize = CommonUtils.dpToPx(context, 75.0F);
		
	}

	public ThreeCategoryAdapter(Context context,List<CategoryInfo> categories,boolean hideDesc) {
		this.context = context;
		this.categories = categories;
		this.hideDesc = hideDesc;
		itemSize = CommonUtils.dpToPx(context, 75.0F);
	}
	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories == null ? null : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		final CategoryInfo category = categories.get(position);
		ViewHolder holder;
		// A recycled view without a tag is inflated afresh, because the cast in the else branch
		// needs a ViewHolder.
		if(convertView == null || convertView.getTag() == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_three_category_item2, null,false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image_category);
			holder.desc = (TextView) convertView.findViewById(R.id.txt_desc_category);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoaderUtil.INS.loadImageCenterCrop(context, category.getImage(), R.drawable.nopic, holder.image,itemSize,itemSize);
		holder.desc.setText(category.getName());
		// Visibility is set in both branches because a recycled view keeps whatever state its
		// previous position left.
		if(hideDesc)
			holder.desc.setVisibility(View.GONE);
		else
			holder.desc.setVisibility(View.VISIBLE);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (category != null) {
					// A null type or 1 falls to the category branch, 2 opens the custom page by
					// its CMS id, and any other type, such as 3, does nothing.
					if (category.getRefType() != null
							&& category.getRefType() != 1) {
						if (category.getRefType() == 2) {
							IntentUtils.openCustomActivity(context, category.getRefCmsId()+"");
						}
					} else {
						// Category navigation is skipped when the category id is empty.
						if (!TextUtils.isEmpty(category.getCateId())) {
							NavigationUtils.openCategoryProductsByType(context, category.getCateId(),category.getName(), "", "",
									"", "", false);			
						}
					}
				}
			}
		});
		return convertView;
	}
	
	public void setCategories(List<CategoryInfo> categories){
		this.categories = categories;
		notifyDataSetChanged();
	}
	
	@Override
	public void bindData(Object data) {
		this.categories = (List<CategoryInfo>) data;
	}
	
	private static class ViewHolder{
		public ImageView image;
		public TextView desc;
	}
}
