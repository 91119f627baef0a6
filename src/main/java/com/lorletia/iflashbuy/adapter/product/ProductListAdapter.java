/*
 * Supplies product cells to a list or grid, drawing each product's name with optional tag images,
 * its price, a struck-through market price, a promotion badge and its picture. Products arrive
 * through addData, which appends, or through bindData and setProducts, which replace the list; all
 * three call notifyDataSetChanged. getView reuses row views through a ViewHolder that records
 * which position it currently shows. When a product has activity labels, their drawables are
 * fetched asynchronously and put on the name only if that holder still shows the same position.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.product.ProductComponent;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends SGBaseAdapter {
	private List<ProductItem> products = new ArrayList<>();
	private LayoutInflater inflater;
	private boolean twoColumn = true; // 2列显示与1列显示
	private boolean itemClickEnabled = true;
	private RelativeLayout.LayoutParams imageParams = null;
	private String sourceTag;  // 商品来源

	public ProductListAdapter(Activity activity, boolean twoColumn, String sourceTag) {
		inflater = LayoutInflater.from(activity);
		this.sourceTag = sourceTag;
		this.activity = activity;
		this.twoColumn = twoColumn;
		// Subtracting three list spacings leaves room for the left, middle and right gaps, and
		// halving gives two square cells per row. For example, a width of 1080 with a spacing of
		// 10 gives padding 30 and imageSize (1080 - 30) / 2 = 525.
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 3;
		imageSize = (int)((activity.getResources().getDisplayMetrics().widthPixels - padding) / 2d);
		imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
	}

	/**
	 * itemClickEnabled false leaves row taps to the caller's own OnItemClickListener.
	 */
	public ProductListAdapter(Activity activity, boolean twoColumn, String sourceTag, boolean itemClickEnabled) {
		this(activity, twoColumn, sourceTag);
		this.itemClickEnabled = itemClickEnabled;
	}

	private Activity activity;

	/**
	 * Appends rather than replaces, so further pages extend the list. A null argument fails at
	 * addAll, and an object that is not a List fails at the cast.
	 */
	public void addData(Object object) {
		List<ProductItem> products = (List<ProductItem>) object;
		this.products.addAll(products);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing, but a negative position still
		// reaches get and throws.
		if (position < products.size()) return products.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ProductItem item = products.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (twoColumn) {
				convertView = inflater.inflate(R.layout.list_item_product_two, null);
			} else {
				convertView = inflater.inflate(R.layout.list_item_product_one, null);
			}
			viewHolder.badgeView = (ImageView) convertView.findViewById(R.id.iv_badgetype);
			viewHolder.residueView = (ImageView) convertView.findViewById(R.id.iv_residue);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.txt_price);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.imgv_logo);
			viewHolder.feeLayout = (LinearLayout) convertView.findViewById(R.id.llyt_fee);
			viewHolder.marketPriceView = (TextView) convertView.findViewById(R.id.txt_mprice);
			viewHolder.supportNumView = (TextView) convertView.findViewById(R.id.txt_supportNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A final copy lets the anonymous observer below reach the holder after getView has
		// returned.
		final ViewHolder holderRef = viewHolder;
		// Stamping the bound position on the holder lets the asynchronous callback detect that the
		// view was recycled for another row meanwhile.
		viewHolder.position = position;
		if (item.getActivityLabel() != null && item.getActivityLabel().size() > 0) {
			// Emits one drawable per label URL, in list order, and then completes. The observer
			// collects them and builds the name text once at the end.
			Observable.create(new ObservableOnSubscribe<Drawable>(){

				@Override
				public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
					for (int i = 0; i < item.getActivityLabel().size(); i++) {
						Drawable drawable = FileUtils.loadDrawableFromUrl(item.getActivityLabel().get(i));
						emitter.onNext(drawable);
					}
					emitter.onComplete();
				}
			}).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {

				@Override
				public void onError(Throwable e) {
					// Routing errors to onComplete still shows the drawables gathered before the
					// failure, plus the sale tag.
					onComplete();
				}

				@Override
				public void onComplete() {
					// Only apply when the recycled view still shows this position
					if (holderRef.position == position) {
						// The sale tag is added after the label drawables, so it comes last in the
						// list given to buildDrawableText.
						if (item.getActivitySaleTagNO() == 1) {
							drawables.add(activity.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
						} else if (item.getActivitySaleTagNO() == 2) {
							drawables.add(activity.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
						}
						holderRef.nameView.setText(StringUtil.buildDrawableText(activity,drawables,item.getName(),13));
					}
				}

				// Each getView call subscribes a new observer, so each row gets its own list and
				// drawables from different positions never mix.
				private List<Drawable> drawables = new ArrayList<Drawable>();

				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Drawable drawable) {
					drawables.add(drawable);
				}
			});
		} else {
			// Without labels the name is set at once: the tag drawable alone for tag 1 or 2,
			// otherwise plain name text run through Html.fromHtml.
			if (item.getActivitySaleTagNO() == 1) {
				ArrayList<Drawable> list =new ArrayList<Drawable>();

				list.add(activity.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
				holderRef.nameView.setText(StringUtil.buildDrawableText(activity,list,item.getName(),13));
			} else if (item.getActivitySaleTagNO() == 2) {
				ArrayList<Drawable> list =new ArrayList<Drawable>();
				list.add(activity.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
				holderRef.nameView.setText(StringUtil.buildDrawableText(activity,list,item.getName(),13));
			} else {
				holderRef.nameView.setText(Html.fromHtml(item.getName()));
			}
		}
		holderRef.priceView.setText(SpannableUtil.buildSizedTextRange(activity, "¥" + item.getPrice(), 10, 0, 1));
		if (twoColumn) {
			// Only two-column mode forces the computed square size; the one-column layout keeps
			// the logo size from its own XML.
			holderRef.logoView.setLayoutParams(imageParams);
		}
		// The market price is shown only when it is non-null and non-empty. GONE otherwise keeps a
		// recycled view from showing another product's market price.
		if (item.getMprice() != null && !"".equals(item.getMprice())) {
			holderRef.marketPriceView.setVisibility(View.VISIBLE);
			holderRef.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中画线
			holderRef.marketPriceView.getPaint().setAntiAlias(true);// 抗锯齿
			holderRef.marketPriceView.setText(SpannableUtil.buildSizedTextRange(activity, "¥" + item.getMprice(), 8, 0, 1));
		} else {
			holderRef.marketPriceView.setVisibility(View.GONE);
		}
		// Tag values other than 0, 1 and 2 leave residueView with whatever image the reused view
		// last had.
		if (item.getActivitySaleTagNO() == 0) {
			holderRef.residueView.setImageDrawable(null);
		} else if (item.getActivitySaleTagNO() == 1) {
			holderRef.residueView.setImageResource(R.drawable.ic_activity_kill);
		} else if (item.getActivitySaleTagNO() == 2) {
			holderRef.residueView.setImageResource(R.drawable.ic_activity_deduce);
		}
		// Badge values 1, 2 and 3 map to popular, hot and new; any other value clears the badge.
		if (item.getPromotionLabel() == 1) {
			holderRef.badgeView.setImageResource(R.drawable.badge_popular);
		} else if (item.getPromotionLabel() == 2) {
			holderRef.badgeView.setImageResource(R.drawable.badge_hot);
		} else if (item.getPromotionLabel() == 3) {
			holderRef.badgeView.setImageResource(R.drawable.badge_new);
		} else {
			holderRef.badgeView.setImageDrawable(null);
		}
		ImageLoaderUtil.INS.loadImageStrategy(activity, item.getImage(), R.drawable.nopic, holderRef.logoView, imageSize, imageSize);
		// The count is written into supportNumView, and then the view is hidden in every row.
		ProductComponent.setBadgeCount(item.getSupportNum(), holderRef.supportNumView);
		holderRef.supportNumView.setVisibility(View.GONE);
		if (itemClickEnabled) convertView.setOnClickListener(new ItemOnClickListener(activity, item,sourceTag));
		return convertView;



	}
	
	/**
	 * Computed once in the constructor. It is used both for the two-column layout params and as
	 * the target size when loading the logo in either mode.
	 */
	int imageSize;

	protected static class ViewHolder {
		private ImageView badgeView;
		private ImageView residueView;
		private TextView nameView;
		private TextView priceView;
		private ImageView logoView;
		private LinearLayout feeLayout;
		private TextView marketPriceView;
		private TextView supportNumView;
		/**
		 * The position this view was last bound to, compared by the asynchronous label callback.
		 */
		private int position;
	}

	@Override
	public void bindData(Object object) {
		// Keeps a reference to the caller's list instead of a copy, so later changes to that list
		// show here after the next notify.
		products = (ArrayList<ProductItem>) object;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify, and only newly inflated views pick the new layout, because a recycled
	 * convertView keeps the layout it was inflated with.
	 */
	public void setTwoColumn(boolean twoColumn) {
		this.twoColumn = twoColumn;
	}

	public void setProducts(List<ProductItem> products) {
		this.products = products;
		notifyDataSetChanged();
	}

}
