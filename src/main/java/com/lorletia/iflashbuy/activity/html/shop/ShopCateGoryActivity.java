/*
 * Shows a shop's categories as an expandable list, with groups taken from the "hotBrandsItems"
 * extra and the shop from "shopId". initData reads both extras and calls initView, which finds the
 * views and runs initPageData to bind ShopCateGoryAdapter, expand the groups and attach the click
 * listeners. Tapping a group header opens ProductListActivity with a shop-search Item and a JSON
 * filter for that category. Tapping a child row records the child's id as cateId and marks it
 * selected in the adapter.
 */
package com.lorletia.iflashbuy.activity.html.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.ProductListActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：店铺分类
 */
public class ShopCateGoryActivity extends BaseActivity
{
	/** 可展开的listview */
	private ExpandableListView exListView;

	/** 数据适配器 */
	private ShopCateGoryAdapter shopCateGoryAdapter;

	List<CategoryItem> cateList = new ArrayList<CategoryItem>();

	/** 子分类的集合 */
	private List<CategoryItem> lists = new ArrayList<>();

	/** 空数据提示 */
	private TextView txtNull;

	private String cateId;

	/**
	 * 子条目点击，记录选中的分类
	 */
	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener()
	{

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id)
		{

			shopCateGoryAdapter.setChildSelect(groupPosition, childPosition);
			CategoryItem chid = (CategoryItem) shopCateGoryAdapter.getChild(
					groupPosition, childPosition);
			cateId = chid.getId();
			shopCateGoryAdapter.notifyDataSetChanged();
			// Returning false leaves the click unconsumed, so the list's default child-click
			// handling still runs.
			return false;
		}

	};
	private int intgroupCount;

	/**
	 * 店铺id
	 */
	private String shopId;

	/**
	 * 分组条目点击，跳转到商品列表页面
	 */
	private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener()
	{

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id)
		{
			CategoryItem groupItem = (CategoryItem) shopCateGoryAdapter
					.getGroup(groupPosition);

			String cate = groupItem.getId();

			// Builds the filter JSON by hand with an empty price range and discount "0"; for
			// category id 12 it reads {"cate":"12","minPrice":"","maxPrice":"","discount":"0"}.
			String param = "{\"cate\":\"" + cate
					+ "\",\"minPrice\":\"\",\"maxPrice\":\"\",\"discount\":\"0\"" + "}";

			Item item = new Item();
			item.setType("shop_seach");
			item.setId(shopId);

			startActivity(new Intent(ShopCateGoryActivity.this, ProductListActivity.class).putExtra("item.key", item).putExtra("isFlashMedia", false)
					.putExtra("param", param).putExtra("isDate", true).putExtra("isArchives", true));
			// Returning true consumes the click, so a header tap opens the product list instead of
			// collapsing or expanding the group.
			return true;
		}
	};

	@Override
	public View createView()
	{
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_shop_category, null, false);
		this.hasBottomMenu= false;
		return contentView;
	}

	@Override
	public void initData()
	{
		this.setTitle("店铺分类");
		cateList.clear();
		// The extra replaces the list object outright; it may be null, which initPageData handles
		// by showing the empty text.
		cateList = (List<CategoryItem>) this.getIntent().getSerializableExtra(
				"hotBrandsItems");
		shopId = (String) this.getIntent().getSerializableExtra("shopId");
		initView();

	}

	private void initView()
	{
		exListView = (ExpandableListView) findViewById(R.id.lvw_shopcate);
		txtNull = (TextView) findViewById(R.id.txt_null);
		initPageData();

	}

	private void initPageData()
	{
		if (cateList != null)
		{
			// 实例化数据适配器
			shopCateGoryAdapter = new ShopCateGoryAdapter(
					ShopCateGoryActivity.this, shopId);
			// 绑定数据
		shopCateGoryAdapter.setList(cateList);

			// 为可展开的listview绑定适配器
			exListView.setAdapter(shopCateGoryAdapter);

			// 展开listview的全部数据

			for (int i = 0; i < cateList.size(); i++)
			{
				// Children of all groups are gathered only to decide whether to expand: each pass
				// of the next loop expands every group, and with no children at all nothing is
				// expanded.
				lists.addAll(cateList.get(i).getItems());
			}
			for (int i = 0; i < lists.size(); i++)
			{
				if (lists.size() > 0)
				{
					intgroupCount = exListView.getCount();
					for (int index = 0; index < shopCateGoryAdapter
							.getGroupCount(); index++)
					{
						exListView.expandGroup(index);
					}
				}

			}
		}
		else
		{
			txtNull.setVisibility(View.VISIBLE);
		}

		// Listeners and the white selector are set even when there is no data.
		exListView.setOnChildClickListener(onChildClickListener);
		exListView.setOnGroupClickListener(onGroupClickListener);
		exListView.setSelector(new ColorDrawable(Color.WHITE));

	}

	@Override
	protected void handleClick(View v)
	{

	}

}
