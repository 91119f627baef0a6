/*
 * Shows card-bag entries in a RecyclerView. setCardBags replaces the backing list and
 * appendCardBags extends it, and both refresh the whole list with notifyDataSetChanged. Each row
 * is inflated from item_my_card_bag. At bind time the holder looks up its views and fills them
 * from the entry at that position, including a circular store logo and a card image sized from the
 * screen width. Tapping a row opens the member center for that entry's entCode.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.cardbag.CardBagEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.image.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class MyCardBagAdapter extends RecyclerView.Adapter<MyCardBagAdapter.CardBagHolder> {

    /**
     * The adapter owns this list. addAll copies the elements of the caller's list into it, so
     * later changes to the caller's list do not reach the rows.
     */
    private List<CardBagEntity> cardBagList;

    public MyCardBagAdapter() {
        cardBagList = new ArrayList<>();
    }

    /**
     * cardBags must not be null. An empty list still clears the rows and notifies, so the
     * RecyclerView empties.
     */
    public void setCardBags(List<CardBagEntity> cardBags) {
        cardBagList.clear();
        if (cardBags.size() > 0) {
            cardBagList.addAll(cardBags);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list is a no-op and skips the refresh. A non-empty list rebinds every row, not just
     * the new ones.
     */
    public void appendCardBags(List<CardBagEntity> list) {
        if (list.size() > 0) {
            cardBagList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cardBagList.size();
    }

    @Override
    public CardBagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CardBagHolder(inflater.inflate(R.layout.item_my_card_bag, parent, false));
    }

    @Override
    public void onBindViewHolder(CardBagHolder holder, int position) {
        // The holder reads the adapter's cardBagList directly, so the list must not change between
        // notify and bind.
        holder.bindData(position);
    }

    /**
     * The class is an inner, non-static class so it can read the enclosing adapter's cardBagList.
     */
    class CardBagHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView nameText;
        private ImageView memberImage;
        private TextView cardNameText;
        private TextView levelText;
        private TextView growText;

        CardBagHolder(View itemView) {
            super(itemView);
        }

        /**
         * The views are looked up on every bind instead of once in the constructor. The click
         * listener is replaced on each bind, so a recycled row opens the entry it now shows, using
         * the position captured at bind time.
         */
        public void bindData(int position) {
            itemView.findViewById(R.id.ll_card_bag).setOnClickListener(v -> IntentUtils.openMemberCenter(itemView.getContext(), cardBagList.get(position).getEntCode()));
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            memberImage = (ImageView) itemView.findViewById(R.id.iv_member);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            cardNameText = (TextView) itemView.findViewById(R.id.tv_card_name);
            levelText = (TextView) itemView.findViewById(R.id.tv_card_level);
            growText = (TextView) itemView.findViewById(R.id.tv_card_grow);

            nameText.setText(cardBagList.get(position).getStoreName());
            cardNameText.setText(cardBagList.get(position).getCardName());
            levelText.setText(cardBagList.get(position).getLevel());
            // The label is the localized prefix string followed by the growth value, concatenated
            // with no separator.
            growText.setText(String.format("%s%s", itemView.getContext().getResources().getString(R.string.txt_card_bag_grow_value), cardBagList.get(position).getGrowthValue()));
            // The logo is requested as a square of 36dp converted to pixels.
            int logoWidth = (int) (ScreenUtils.dpToPx(itemView.getContext(), 36));
            ImageLoaderUtil.INS.loadCircleImage(itemView.getContext(), cardBagList.get(position).getStoreLogo(), logoView, logoWidth, logoWidth);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) memberImage.getLayoutParams();
            // The card width is the screen width minus 44dp. It is written into the layout params
            // so the ImageView matches the size passed to the loader.
            int width = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(itemView.getContext(), 44));
            layoutParams.width = width;

            // The height keeps an 80:331 ratio using integer division. For example, a width of 662
            // gives 662*80/331 = 160. The top corners are rounded with radius 15.
            ImageLoaderUtil.INS.loadLeftBottomCircleImageCropStart(itemView.getContext(),
                    15, RoundedCornersTransformation.CornerType.TOP, memberImage, cardBagList.get(position).getCardImage(), width, width * 80 / 331);
        }

    }
}
