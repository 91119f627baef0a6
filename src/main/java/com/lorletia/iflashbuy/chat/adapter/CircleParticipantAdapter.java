/*
 * Lists circle members under letter headers, with SectionIndexer sections keyed by the uppercase
 * first character of each member's letter. The list comes from the constructor and is replaced
 * through notifyDataSetChanged(List). getView sets an empty letter to "#", then shows the header
 * only on the first row whose section matches, so the list must already be sorted by letter. The
 * name comes from the member's user name or, if that is empty, from EaseModule by account, and the
 * avatar is drawn with corner radius 10.
 */
package com.lorletia.iflashbuy.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.entity.gson.Data;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 圈所有成员adapter
 * 
 */
public class CircleParticipantAdapter extends BaseAdapter implements
		SectionIndexer {

	private Context mContext;
	private List<Data> list = null;

	public CircleParticipantAdapter(Context mContext, List<Data> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// 获取位置的对象
		Data group = list.get(position);
		// The "#" default is written into the Data object itself, so later section lookups on this
		// entry see a first character.
		if (TextUtils.isEmpty(group.getLetter())) {
			group.setLetter("#");
		}
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_list_item_allcircle, null);
			viewHolder.letter = (TextView) convertView
					.findViewById(R.id.txt_letters);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.logo = (SGImageView) convertView
					.findViewById(R.id.imgv_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		try {
			// Example: letters "A", "a", "B" give sections 65, 65 and 66, so row 0 shows "A", row
			// 1 hides its header, and row 2 shows "B"; in an unsorted list a letter's later runs
			// get no header.
			int section = getSectionForPosition(position);// list需按首字母排序，否则显示乱

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为此位置为该分类的第一个位置
			if (position == getPositionForSection(section)) {
				viewHolder.letter.setVisibility(View.VISIBLE);
				viewHolder.letter.setText(group.getLetter());
			} else {
				viewHolder.letter.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			viewHolder.letter.setVisibility(View.GONE);
		}
		// A clickable header consumes its own touches, so taps on the letter do not reach the
		// row's item click.
		viewHolder.letter.setClickable(true);

		if (TextUtils.isEmpty(group.getUserName())) {
			String name = EaseModule.INS.getName(group.getAccount());
			viewHolder.name.setText(name);
		} else {
			viewHolder.name.setText(group.getUserName());
		}

		viewHolder.logo.LoadRoundCornerImage(group.getHeadImg(), 10);
		return convertView;
	}

	static final class ViewHolder {
		TextView letter;
		TextView name;
		SGImageView logo;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code as an int, e.g. "b" gives 'B', which is 66.
		return list.get(position).getLetter().toUpperCase().charAt(0);

	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Linear scan returning the first matching index, or -1 when no entry has that section;
		// getView runs it once per row.
		for (int i = 0; i < getCount(); i++) {

			char firstChar = list.get(i).getLetter().toUpperCase().charAt(0);

			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}

	/**
	 * Swaps in the new list reference and redraws.
	 */
	public void notifyDataSetChanged(List<Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
