/*
 * Binds a list of Data items into rows that show a name, a rounded logo and an optional letter
 * header. A row shows its header only when it is the first position whose section matches its own,
 * so items must already be grouped by letter for each group to get one header. getView writes "#"
 * into any item with an empty letter before it computes the section, so getSectionForPosition
 * always has a first character to read.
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
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * Section index for a letter-grouped list. A section is the character code of an item's
 * uppercased first letter.
 */
public class AllCircleAdapter extends BaseAdapter implements SectionIndexer{
    private Context mContext;
    /**
     * Held by reference rather than copied; notifyDataSetChanged(List) swaps in a new list.
     */
    private List<Data> list = null;
    
    public AllCircleAdapter(Context mContext, List<Data> list){
        this.mContext = mContext;
        this.list = list;
    }
    public int getCount() {
        return this.list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View view, ViewGroup arg2) {
		
    	Data mContent = list.get(position);
		// The "#" is written back into the Data item itself, so it stays after this call and also
		// counts for later section lookups.
		if(TextUtils.isEmpty(mContent.getLetter())){
			mContent.setLetter("#");
		}
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.chat_list_item_allcircle, null);
			viewHolder.letter = (TextView) view.findViewById(R.id.txt_letters);
			viewHolder.name = (TextView) view.findViewById(R.id.txt_name);
			viewHolder.logo = (SGImageView)view.findViewById(R.id.imgv_logo);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		try {
			int section = getSectionForPosition(position);

			// Example: letters "A", "A", "B". For position 1 the section is 65 ('A'), and
			// getPositionForSection(65) returns 0, so the header is hidden; position 2 is the
			// first 'B' and shows "B".
			if (position == getPositionForSection(section)) {
				viewHolder.letter.setVisibility(View.VISIBLE);
				// The "☆" group shows a string resource as its header instead of the symbol.
				if(mContent.getLetter().equals("☆")){
					viewHolder.letter.setText(R.string.chat_recommend_catcle);
				}else{
					viewHolder.letter.setText(mContent.getLetter());
				}
				
			} else {
				viewHolder.letter.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// If the section lookup fails, the header is hidden so the name and logo are still
			// bound.
			e.printStackTrace();
			viewHolder.letter.setVisibility(View.GONE);
		}
		viewHolder.letter.setClickable(true);
    	viewHolder.name.setText(mContent.getUserName());
    	viewHolder.logo.LoadRoundCornerImage(mContent.getHeadImg(),10);
    	
        return view;
    }
    final static class ViewHolder {
    	TextView letter;
    	TextView name;
    	SGImageView logo;
    }
    @Override
	public int getSectionForPosition(int position) {
		// Returns the character code as an int, e.g. "b" gives 'B' = 66. It throws on an empty
		// letter, which getView prevents for the positions it draws.
		return list.get(position).getLetter().toUpperCase().charAt(0);
	}
    @SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getLetter();
			if(!TextUtils.isEmpty(sortStr)){
				char firstChar = sortStr.toUpperCase().charAt(
						0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		// -1 when no item's letter starts with that character; items with empty letters are
		// skipped rather than matched.
		return -1;
	}
    @Override
	public Object[] getSections() {
		return null;
	}
    /**
     * Replaces the backing list and then redraws, so later getView calls read the new data.
     */
    public void notifyDataSetChanged( List<Data> data ){
		this.list = data;
		notifyDataSetChanged();
	}
}
