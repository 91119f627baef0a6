/*
 * Renders home menu rows from SGMenu entries, each of which holds a list of IndexMenu items, in
 * one of two layouts chosen by the menu's type string. getItemViewType maps the type to either a
 * full-width single image or a row split into left and right images. getViewTypeCount reports both
 * types, so the list widget only hands back a recycled view of the same layout and each tag cast
 * matches its holder. Row heights are computed from the screen width read in the constructor. Each
 * image loads its item's home image with nopic as the placeholder and opens that item through
 * ItemOnClickListener; empty slots show nopic and have no click handler.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.index.IndexMenu;
import com.lorletia.iflashbuy.entity.index.SGMenu;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;

import java.util.List;

/**
 * 首页菜单
 */
public class HomeIndexAdapter extends SGBaseAdapter{

	/**
	 * type=1 的菜单整行显示一张图
	 */
	private static final int TYPE_FULL=0;
	
	/**
	 * type=2 的菜单将一行分为左右两张图
	 */
	private static final int TYPE_DIVIDE=1;
	
	private static final int TYPE_COUNT=2;//类型的数量
	
	/**
	 * Overwritten with the row's type on every getView call and read only within that call, so it
	 * carries nothing from one call to the next.
	 */
	private int currentType=TYPE_FULL;
	private Context context;
	private List<SGMenu> list;
	private LayoutInflater inflater;
	private int screenwidth;

	
	/**
	 * The list is stored as given and must be non-null here, because its size is logged straight
	 * away.
	 */
	public HomeIndexAdapter(Context context,List<SGMenu> list) {
		this.context = context;
		this.list =list;
		this.inflater = LayoutInflater.from(context);		
		screenwidth=context.getResources().getDisplayMetrics().widthPixels;
		KLog.e("lenght:" + list.size());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list.size() > 0) ? list.get(position) : null;
	}
	@Override
	public int getItemViewType(int position) {
		// Example: type "2" gives TYPE_DIVIDE, while "1", null or any other value falls back to
		// TYPE_FULL.
		if("1".equals(list.get(position).getType()))
		{
			return TYPE_FULL;
		}else if("2".equals(list.get(position).getType())){
			return TYPE_DIVIDE;
		}else
		return TYPE_FULL;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<IndexMenu> items=list.get(position).getIndexMenus();
		FullViewHolder fullViewHolder=null;
		DivideViewHolder divideViewHolder=null;
		//获取该行的类型；
		int type=getItemViewType(position);
		currentType=type;
		//根据类型来填充布局
		if(currentType==TYPE_FULL)
		{
			if (convertView == null) {
			fullViewHolder=new FullViewHolder();
			// Inflated with a null root, so layout attributes on the layout's root element are
			// ignored; only the inner ll_full's height is adjusted below.
			convertView=inflater.inflate(com.lorletia.module.mashanghua.R.layout.menu_full, null);
			fullViewHolder.imageView=(ImageView) convertView.findViewById(R.id.iv_full);
			fullViewHolder.llfull=(LinearLayout) convertView.findViewById(R.id.ll_full);
			convertView.setTag(fullViewHolder);
			}else {
				fullViewHolder=(FullViewHolder)convertView.getTag();
			}
			//设置高
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)fullViewHolder.llfull.getLayoutParams();
			// Worked example: a screen 1080 pixels wide gives a full row 540 pixels tall.
			params.height=(int) (screenwidth*0.50);//按比例缩放
			fullViewHolder.llfull.setLayoutParams(params);
			KLog.e("size:"+(items!=null?items.size():0));
			if (items!=null&&items.size()>0) {
				ImageLoaderUtil.INS.loadImage(context, items.get(0).getHomeImage(), R.drawable.nopic, fullViewHolder.imageView);
				//添加设置点击事件
				fullViewHolder.imageView.setOnClickListener(new ItemOnClickListener(context, items.get(0)));
			} else {
				fullViewHolder.imageView.setImageResource(R.drawable.nopic);
				// Clearing the listener matters because a recycled row would otherwise still open
				// the item of the row it last showed.
				fullViewHolder.imageView.setOnClickListener(null);
			}
			
		}else if (currentType==TYPE_DIVIDE) {
			if (convertView == null) {
				divideViewHolder=new DivideViewHolder();
				// Also inflated with a null root; ll_divide's params are then cast to
				// LinearLayout.LayoutParams, so its parent in menu_divide must be a LinearLayout.
				convertView=inflater.inflate(com.lorletia.module.mashanghua.R.layout.menu_divide, null);
				divideViewHolder.leftImageView=(ImageView)convertView.findViewById(R.id.iv_left);
				divideViewHolder.rightImageView=(ImageView)convertView.findViewById(R.id.iv_right);
				divideViewHolder.llDivide=(LinearLayout)convertView.findViewById(R.id.ll_divide);
				convertView.setTag(divideViewHolder);	
				
			}else {
				divideViewHolder=(DivideViewHolder)convertView.getTag();
				
			}
			//设置高
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)divideViewHolder.llDivide.getLayoutParams();			
			// Worked example: a width of 1080 pixels gives (1080 / 2.0) * 0.65625 = 354.375, which
			// truncates to 354.
			params.height=(int) ((screenwidth/2.0)*0.65625);//按比例缩放
			divideViewHolder.llDivide.setLayoutParams(params);
			KLog.e("size:"+(items!=null?items.size():0));
			if (items!=null&&items.size()>0) {
				ImageLoaderUtil.INS.loadImage(context, items.get(0).getHomeImage(), R.drawable.nopic, divideViewHolder.leftImageView);
				//添加设置点击事件
				divideViewHolder.leftImageView.setOnClickListener(new ItemOnClickListener(context, items.get(0)));
			} else {
				divideViewHolder.leftImageView.setImageResource(R.drawable.nopic);
				divideViewHolder.leftImageView.setOnClickListener(null);
			}
			// The right image needs a second item; with one item the right shows the placeholder.
			if (items!=null&&items.size()>1) {
				ImageLoaderUtil.INS.loadImage(context, items.get(1).getHomeImage(), R.drawable.nopic, divideViewHolder.rightImageView);
				//添加设置点击事件
				divideViewHolder.rightImageView.setOnClickListener(new ItemOnClickListener(context, items.get(1)));
			} else {
				divideViewHolder.rightImageView.setImageResource(R.drawable.nopic);
				divideViewHolder.rightImageView.setOnClickListener(null);
			}
		}
		
		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list=(List<SGMenu>) list;
		 // Replaces the list given to the constructor; a null argument fails at this size call.
		 KLog.e("lenght:" + this.list.size());
	}

	protected static class HomeViewHolder {
		private SGImageView image;
		private TextView count;    
	}
	
	static class FullViewHolder{
		ImageView imageView;
		LinearLayout llfull;
	}
	
	static class DivideViewHolder{
		ImageView leftImageView;
		ImageView rightImageView;
		LinearLayout llDivide;
	}
	
	
	
	
}
