/*
 * Shows a product's key/value attributes in a translucent full-screen dialog whose content slides
 * up from the bottom. The ProDetail list arrives under the argument key pro_detail_list in
 * onCreate and is handed to the nested adapter in onCreateView. Each row shows one entry's key and
 * value. Tapping the top view dismisses the dialog.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProDetail;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ProductAttributeDialog extends DialogFragment implements
		android.view.View.OnClickListener {
	private List<ProDetail> details;
	private ListView attributeList;
	private AttributeAdapter adapter;
	private View topView;
	private View contentView;

	@Override
	public void onClick(View v) {
		this.dismissAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent theme lets the screen behind show around the content.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
		Bundle args = getArguments();
		if (args != null) {
			// Unchecked cast of the serialized list. Without arguments, details stays null and the
			// list shows no rows.
			details = (List<ProDetail>) args.getSerializable("pro_detail_list");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_product_attribute, container, false);
		attributeList = (ListView) v.findViewById(R.id.lv_attribute);
		topView = v.findViewById(R.id.top_view);
		contentView = v.findViewById(R.id.ll_content);
		// Only the top view is registered, so taps in the content area do not close the dialog.
		topView.setOnClickListener(this);
		adapter = new AttributeAdapter(getContext(), details);
		attributeList.setAdapter(adapter);
		// The slide-in animation runs on the content each time the view is created.
		Animation anim  = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
		contentView.startAnimation(anim);
		return v;
	}

	public static class AttributeHolder {
		public TextView nameView;
		public TextView valueView;
	}

	private static class AttributeAdapter extends BaseAdapter {
		private List<ProDetail> details;
		private Context context;

		public AttributeAdapter(Context context, List<ProDetail> details) {
			this.context = context;
			this.details = details;
		}

		@Override
		public int getCount() {
			return details != null ? details.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions and a null list give null, which getView renders as a blank
			// row.
			return details != null && details.size() > position ? details
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AttributeHolder holder;
			// Views without a holder tag are inflated fresh, and their two text views are cached
			// in the tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_diolog_item_attribute, null);
				holder = new AttributeHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.valueView = (TextView) convertView
						.findViewById(R.id.tv_attr_value);
				convertView.setTag(holder);
			} else {
				holder = (AttributeHolder) convertView.getTag();
			}
			ProDetail item = (ProDetail) getItem(position);
			if (item != null) {
				holder.nameView.setText(item.getProKey());
				holder.valueView.setText(item.getProValue());
			} else {
				// Blanks both texts so a recycled row never shows a previous entry's values.
				holder.nameView.setText("");
				holder.valueView.setText("");
			}
			return convertView;
		}

	}

}
