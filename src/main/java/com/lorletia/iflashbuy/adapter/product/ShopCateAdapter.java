/*
 * Feeds a two-level category menu to an ExpandableListView: top-level categories are groups and
 * each category's getItems() are its children. Both levels use the same list_item_brand layout.
 * Highlighting is tracked either as a single top group set by selectGroup or as a group and child
 * pair set by selectChild. Each setter sets the other's fields to -1, so one highlighted row is
 * drawn red and the rest gray. setCategories must run before the list queries the adapter, and
 * neither setters nor setCategories call notifyDataSetChanged.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ShopCateAdapter extends BaseExpandableListAdapter {
	List<CategoryItem> categories;

	public void setCategories(List<CategoryItem> categories) {
		this.categories = categories;
	}

	private LayoutInflater inflater;
	/**
	 * Defaults to 0 while selectedChild starts at -1, so no child matches until selectChild is
	 * called.
	 */
	private int selectedGroup;
	private int selectedTopGroup = 0;
	private int selectedChild = -1;

	public ShopCateAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.redColor = context.getResources().getColor(R.color.app_red);
		this.grayColor = context.getResources().getColor(R.color.lightgray);
		this.padding = context.getResources().getDimensionPixelSize(R.dimen.dim10);
	}

	private int redColor;
	private int grayColor;
	private int padding;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A category with null items yields a null child. getChildrenCount reports 0 for it, so
		// the list does not ask for such children.
		if (categories.get(groupPosition).getItems() != null) return categories.get(groupPosition).getItems().get(childPosition);
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CategoryItem cate = (CategoryItem) getChild(groupPosition, childPosition);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_brand, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Double left padding indents children relative to their groups.
		viewHolder.nameView.setPadding(padding * 2, padding, padding, padding);
		// A child is red only when both its group and its child index match the selectChild pair.
		if (groupPosition == selectedGroup && selectedChild == childPosition) {
			viewHolder.nameView.setTextColor(redColor);
		} else {
			viewHolder.nameView.setTextColor(grayColor);
		}
		// Child names go through Html.fromHtml, while group names are set as plain text.
		viewHolder.nameView.setText(Html.fromHtml(cate.getName()));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (categories.get(groupPosition).getItems() != null) return categories.get(groupPosition).getItems().size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CategoryItem cate = (CategoryItem) getGroup(groupPosition);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_brand, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.imgv_menu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(cate.getName());
		if (cate.getItems() != null && cate.getItems().size() > 0) {
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so group names stay aligned
			// whether or not the group has children.
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
		}
		if (selectedTopGroup == groupPosition) {
			viewHolder.nameView.setTextColor(redColor);
		} else {
			viewHolder.nameView.setTextColor(grayColor);
		}

		// The arrow image follows the expanded state: the bottom icon when collapsed, the top icon
		// when expanded.
		if (!isExpanded) {
			viewHolder.arrowView.setImageResource(R.drawable.ic_menu_bottom);
		} else {

			viewHolder.arrowView.setImageResource(R.drawable.ic_menu_top);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, so they cannot be stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void selectGroup(int selectedTopGroup) {
		this.selectedTopGroup = selectedTopGroup;
		this.selectedChild = -1;
		this.selectedGroup = -1;
	}

	public void selectChild(int selectedGroup, int selectedChild) {
		this.selectedChild = selectedChild;
		this.selectedGroup = selectedGroup;
		this.selectedTopGroup = -1;
	}

	protected static class ViewHolder {
		private TextView nameView;
		private ImageView arrowView;
	}

}
