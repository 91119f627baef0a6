/*
 * Backs the shop category expandable list: each CategoryItem in list is a group header, and each
 * group has one child row, a grid holding all of that group's sub-categories. Headers show the
 * name plus one of two indicators depending on whether the group has sub-categories, and are
 * colored by groupSelect. Tapping a grid cell opens ProductListActivity with a shop-search Item
 * for shopId and a JSON filter for that sub-category. setList must be called before the list view
 * asks for groups, since every lookup reads list directly.
 */
package com.lorletia.iflashbuy.activity.html.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.product.ProductListActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SGGridView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * @功能描述：店铺分类适配器
 */
public class ShopCateGoryAdapter extends BaseExpandableListAdapter
{
	private final Context context;
	private int unSelectColor;
	private int selectColor;
	/**
	 * groupSelect starts at 0 so the first header is drawn selected; -1 means no header is
	 * selected.
	 */
	private int groupSelect = 0;
	/**
	 * childSelect and groupChildSelect record the tapped child; setGroupSelect and setChildSelect
	 * each reset the other's state.
	 */
	private int childSelect = -1;
	private int groupChildSelect;
	private SGGridView gridView;
	private LayoutInflater inflater;
	private int padding;
	List<CategoryItem> list;
	private final String shopId;

	public ShopCateGoryAdapter(Context context,String shopId)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		selectColor = context.getResources().getColor(R.color.color_FF585B5F);
		unSelectColor = context.getResources()
				.getColor(R.color.color_FF585B5F);
		padding = context.getResources().getDimensionPixelSize(R.dimen.dim10);
		this.shopId=shopId;

	}

	@Override
	public long getCombinedChildId(long groupId, long childId)
	{
		return super.getCombinedChildId(groupId, childId);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Indexes the group's sub-category list directly; since getChildrenCount returns 1, the
		// list view asks only for position 0 here.
		CategoryItem childItem = list.get(groupPosition).getItems()
				.get(childPosition);
		return childItem;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// One child per group: that child row is the grid showing every sub-category of the group.
		return 1;
	}

	public static class ViewHolder
	{
		private View view;
		private TextView name;
		private ImageView imgvMenu;
		private TextView tvTenu;
	}

	/**
	 * 二级列表
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.gridview_item_brand,
					null);
			gridView = (SGGridView) convertView.findViewById(R.id.gridView);
		}
		// 布局的根视图即为网格控件
		gridView = (SGGridView) convertView;
		// The layout's root is the grid itself; bottom padding of 50 px is added when the group
		// has sub-categories.
		if (list.get(groupPosition).getItems().size() > 0)
		{
			gridView.setPadding(0, 0, 0, 50);
		}

		gridView.setSelector(new ColorDrawable(Color.WHITE));
		if (list.get(groupPosition).getItems() != null)
		{
			// A new grid adapter is built on every bind, so a recycled child view always shows the
			// current group's items.
			ShopGridViewAdapter gridViewAdapter = new ShopGridViewAdapter(
					context, list.get(groupPosition).getItems());
			gridView.setAdapter(gridViewAdapter);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// groupPosition is final and captured, so each grid's listener resolves cells
				// against its own group.
				String cate = list.get(groupPosition).getItems()
						.get(position).getId();

				String param = "{\"cate\":\"" + cate
					+ "\",\"minPrice\":\"\",\"maxPrice\":\"\",\"discount\":\"0\""
					+ "}";

			Item item = new Item();
			item.setType("shop_seach");
			item.setId(shopId);

			// Unlike the group-click path in ShopCateGoryActivity, this intent carries no
			// isArchives extra.
			context.startActivity(new Intent(context, ProductListActivity.class).putExtra("item.key", item)
					.putExtra("isFlashMedia", false).putExtra("param", param).putExtra("isDate", true));

			}
		});

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{

		CategoryItem group_value = (CategoryItem) list.get(groupPosition);
		ViewHolder holder = null;
		// Holder pattern: views are looked up once per inflated header and reused through the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_brand, null);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);

			holder.imgvMenu = (ImageView) convertView
					.findViewById(R.id.imgv_menu);
			holder.tvTenu = (TextView) convertView.findViewById(R.id.tv_menu);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(group_value.getName());
		// Groups with sub-categories show tv_menu; empty or null ones show imgv_menu instead.
		if (group_value.getItems() != null && group_value.getItems().size() > 0)
		{
			holder.tvTenu.setVisibility(View.VISIBLE);
			holder.imgvMenu.setVisibility(View.GONE);
		}

		else
		{
			holder.imgvMenu.setVisibility(View.VISIBLE);
			holder.tvTenu.setVisibility(View.GONE);
		}

		// Header color follows groupSelect alone; once setChildSelect sets it to -1, no header
		// matches.
		if (groupSelect == groupPosition)
		{
			holder.name.setTextColor(selectColor);
		}

		else
		{
			holder.name.setTextColor(unSelectColor);

		}
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public void setList(List<CategoryItem> list)
	{
		this.list = list;
	}

	public void setGroupSelect(int groupSelect)
	{
		this.groupSelect = groupSelect;
		this.groupChildSelect = -1;
		this.childSelect = -1;
	}

	public void setChildSelect(int groupSelect, int childSelect)
	{
		this.childSelect = childSelect;
		this.groupChildSelect = groupSelect;
		// Selecting a child clears the group selection by setting groupSelect to -1.
		this.groupSelect = -1;
	}
}
