/*
 * Lists member rights, with an optional header view supplied by the activity. When a header is set
 * it takes position 0 and every data index is shifted down by one. Header and item rows both use
 * Holder, but onBindViewHolder returns early for the header so only item rows are bound.
 * Descriptions that contain line breaks get extra space between paragraphs from an image span of a
 * spacer drawable placed after each break.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.cardbag.MemberRightItemEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class MemberRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private List<MemberRightItemEntity> items = new ArrayList<>();
    private View headerView;

    @Override
    public int getItemCount() {
        // The header adds one row, e.g. 5 rights with a header give 6 rows.
        return this.headerView == null ? items.size() : this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.headerView == null) {
            return VIEW_TYPE_ITEM;
        } else {
            // Without a header every position is an item; with one, only position 0 is the header.
            return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ( getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        // Layout position minus one when a header exists, e.g. row 3 binds items[2].
        int realPosition = this.getDataPosition(holder);

        if (holder instanceof Holder) {
            ((Holder) holder).bind(realPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view itself becomes the holder's view, so no layout is inflated for it.
        if (this.headerView != null && viewType == VIEW_TYPE_HEADER) {
            return new Holder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_right, parent, false);
            return new Holder(view);
        }
    }

    public void setHeaderView(View headView) {
        this.headerView = headView;
        // Inserting at 0 tells the RecyclerView a row appeared on top and the others moved down
        // one.
        this.notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Appends rather than replaces; an empty list is ignored.
     */
    public void addItems(List<MemberRightItemEntity> items) {
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }


    class Holder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView titleView;
        private TextView descView;

        Holder(View itemView) {
            super(itemView);
        }

        public void bind(int index) {
            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);

            titleView.setText(items.get(index).getName());
            // Icons are requested as 36dp circles converted to pixels, e.g. 108px at density 3.
            int size = (int) ScreenUtils.dpToPx(itemView.getContext(), 36.0F);
            ImageLoaderUtil.INS.loadCircleChatImage(
                    itemView.getContext(),
                    items.get(index).getIcon(),
                    logoView,
                    size,
                    size);
            // Passes 20 as paddingTop and 5 as interval; setParagraphText scales both by display
            // density.
            setParagraphText(itemView.getContext(), descView, items.get(index).getInfo(), 20, 5);
        }
        /**
         * Each "\n" is turned into "\n\r" so the "\r" after each break can carry a spacer span;
         * text without a break is set as is.
         */
        public void setParagraphText(Context context, TextView textView, String text, int paddingTop, int interval) {
            if (!text.contains("\n")) {
                textView.setText(text);
                return;
            }
            //手动添加分割页
            text = text.replace("\n", "\n\r");
            // The first index is never -1 here because the text was checked for a break; the
            // search then steps 2 chars past each match to skip the pair.
            int index = text.indexOf("\n\r");
            List<Integer> posIndex = new ArrayList<>();
            posIndex.add(index);
            while (index != -1) {
                index = text.indexOf("\n\r", index + 2);
                if (index != -1) {
                    posIndex.add(index);
                }
            }

            float textHeight = textView.getLineHeight();
            SpannableString spannableString = new SpannableString(text);
            Drawable paragraphSpace = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
            float scale = context.getResources().getDisplayMetrics().density;
            // Spacer is 1px wide and (lineHeight - interval*density)/1.2 + (paddingTop -
            // interval)*density tall, e.g. line height 60, density 3, interval 5, paddingTop 20
            // gives 37.5 + 45 = 82.5, cast to 82px.
            paragraphSpace.setBounds(0, 0, 1, (int) ((textHeight - (interval * scale)) / 1.2 + (paddingTop - interval) * scale));
            for (int i : posIndex) {
                // The span covers only the "\r", e.g. "ab\ncd" becomes "ab\n\rcd" with the break
                // at 2 and the span over index 3; one drawable is shared by all spans.
                spannableString.setSpan(new ImageSpan(paragraphSpace), i+1, i+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }
    }
}
