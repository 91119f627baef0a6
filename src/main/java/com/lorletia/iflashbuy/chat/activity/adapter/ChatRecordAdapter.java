/*
 * Renders one chat conversation in a RecyclerView through BaseQuickAdapter, with every message
 * drawn into a single row layout by hiding everything and then showing only the parts that fit.
 * For each row, convert looks up the message in timeMessageMap by its send time, then picks the
 * right side (userType 1) or the left side (userType 0) and a sub-view by message type: text,
 * image, product card, transfer notice or, on the left, a service evaluation card. Taps and
 * long-presses go to ChatEvaluateListener, image taps open the image viewer, product taps open the
 * item page, and a tap on the failed-send icon posts a Message to the Handler given by setHandler.
 * The evaluation card is wired by bindEvaluate, which writes the rating and reason choices onto
 * the message itself, so a later bind of a recycled row can draw them again. Callers must assign
 * timeMessageMap and the listener before rows bind, and should call setHandler before a retry can
 * be tapped.
 */
package com.lorletia.iflashbuy.chat.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletia.iflashbuy.chat.activity.ChatActivity;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.chat.ChatContentBean;
import com.lorletia.iflashbuy.entity.chat.ChatMessageBean;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ChatDateUtils;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatRecordAdapter extends BaseQuickAdapter<ChatMessageBean, BaseViewHolder> {

    /**
     * Used as the Context for opening the image viewer and the item page, and for the dp
     * conversions of the reason-circle drawables.
     */
    private ChatActivity chatActivity;
    /**
     * Used for image loading and for converting the 42 dp avatar size to pixels.
     */
    private Context context;
    /**
     * Last state set by a reason toggle on any card, handed to the reason callbacks; the card's
     * own state lives on the item's reason fields.
     */
    private boolean reason1Checked = false;
    private boolean reason2Checked = false;
    private boolean reason3Checked = false;
    private boolean reason4Checked = false;
    /**
     * Reflect only the last option tapped since the most recent bind: convert clears them on every
     * bind, so after scrolling they can read false while the item still holds the choice.
     */
    public boolean greatChecked = false;
    public boolean goodChecked = false;
    public boolean badChecked = false;
    /**
     * Rating from the last option tap: 5 for the first option, 3 for the second, 1 for the third;
     * 0 after any bind.
     */
    private int score = 0;
    /**
     * Receives every tap and long-press from this adapter and is called with no null check, so it
     * must be non-null.
     */
    private ChatEvaluateListener evaluateListener;
    /**
     * 0 or 1 mirror of each reason toggle, passed as the value argument of the reason callbacks
     * and written to the item with setReasonN.
     */
    private int reason1Value = 0;
    private int reason2Value = 0;
    private int reason3Value = 0;
    private int reason4Value = 0;
    /**
     * Message lookup keyed by send time, read by convert for every row; it must be assigned before
     * the first bind. Because keys are Dates, two messages with equal times share one entry and
     * both rows draw the same message.
     */
    public HashMap<Date, ChatMessageBean> timeMessageMap;
    /**
     * Receives a message with what 1 and the list item as obj when the failed-send icon is tapped.
     */
    private Handler handler;
    /**
     * The message being bound, overwritten on every bind; the click listeners capture item
     * instead, so they do not depend on this field.
     */
    private ChatMessageBean currentMessage;
    /**
     * When non-null, passed to the image loader as the source for the left-side avatar on every
     * left row.
     */
    private String serviceName;
    private long lastTime;
    private boolean evaluateEnabled = true;
    private int extraCount = 0;
    /**
     * Holds the same list reference that setMessageList hands to setNewData.
     */
    List<ChatMessageBean> messageList;

    @Override
    public long getItemId(int position) {
        // Returns the base adapter's id unchanged.
        return super.getItemId(position);
    }

    /**
     * Stores the list and makes it the adapter's data in one step, so both references point at the
     * same list.
     */
    public void setMessageList(List<ChatMessageBean> messageList) {
        this.messageList = messageList;
        setNewData(messageList);
    }

    @Override
    public void setNewData(@Nullable List<ChatMessageBean> list) {
        // Passes straight to BaseQuickAdapter, which replaces the data and refreshes the list.
        super.setNewData(list);
    }

    /**
     * currentItem is handed to BaseQuickAdapter as the row layout resource id, so every message
     * type shares one inflated layout and convert switches parts of it on and off.
     */
    public ChatRecordAdapter(Context context, int currentItem, ChatActivity mActivity, ChatEvaluateListener evaluateListener) {
        super(currentItem);
        this.context = context;
        this.chatActivity = mActivity;
        this.evaluateListener = evaluateListener;
    }

    /**
     * item 点击事件回调
     */
    public interface ChatEvaluateListener {
        /**
         * Called by the third option's tap with score 1 and the label "不满意", after the item's
         * flags and score are updated.
         */
        void onBadEvaluate(String reason, int score, ChatMessageBean item);

        /**
         * Called by the first option's tap with score 5, after the item's great flag and score are
         * set.
         */
        void onGreatEvaluate(String reason, int score, ChatMessageBean item);

        /**
         * Called by the second option's tap with score 3, after the item's good flag and score are
         * set.
         */
        void onGoodEvaluate(String reason, int score, ChatMessageBean item);

        /**
         * Called by the submit button with SERVICE_EVAL_RESULT_TYPE and the constant 1 as score;
         * the chosen rating is the one stored on the item by setScore.
         */
        void onServiceClick(String serviceType, int score, ChatMessageBean item);

        /**
         * For the reason callbacks, value is the reason's 0/1 state, not a rating.
         */
        void onReason1Checked(boolean isChecked, String reason, int value);

        void onReason2Checked(boolean isChecked, String reason, int value);

        void onReason3Checked(boolean isChecked, String reason, int value);

        void onReason4Checked(boolean isChecked, String reason, int value);

        /**
         * Each long-press method gets the pressed view and the list item; the listeners return
         * true, so the long-press is consumed and no click follows it.
         */
        void onLeftImageLongClick(View clickView, ChatMessageBean item);

        void onLeftTextLongClick(View clickView, ChatMessageBean item);

        void onRightImageLongClick(View clickView, ChatMessageBean item);

        void onRightProductLongClick(View clickView, ChatMessageBean item);

        void onRightTextLongClick(View clickView, ChatMessageBean item);

        void onLeftProductLongClick(View clickView, ChatMessageBean item);
    }

    /**
     * Called by BaseQuickAdapter for each row bind, including rebinds of recycled rows, so every
     * part shown by an earlier bind must be hidden or reset before the current message draws.
     */
    @Override
    protected void convert(BaseViewHolder holder, ChatMessageBean item) {
        // These selection fields belong to the adapter, not to a row. They are cleared at the
        // start of every bind. The reason toggles wired in bindEvaluate read each reason's state
        // from the card's own item.
        score = 0;
        reason1Checked = false;
        reason2Checked = false;
        reason3Checked = false;
        reason4Checked = false;
        greatChecked = false;
        goodChecked = false;
        badChecked = false;
        reason1Value = 0;
        reason2Value = 0;
        reason3Value = 0;
        reason4Value = 0;
        // setGone(id, false) sets the view to GONE. Both bubbles, the evaluation card, product
        // cards, contents, images, tips, the evaluated badge and the spinner start hidden so
        // nothing from a recycled row leaks into this one.
        holder.setGone(R.id.right_layout, false);
        holder.setGone(R.id.left_layout, false);
        holder.getView(R.id.ll_chat_evaluate_parent).setVisibility(View.GONE);
        holder.getView(R.id.ll_left_baby_item).setVisibility(View.GONE);
        holder.getView(R.id.ll_right_baby_item).setVisibility(View.GONE);

        holder.getView(R.id.tv_left_content).setVisibility(View.GONE);
        holder.getView(R.id.tv_right_content).setVisibility(View.GONE);
        holder.getView(R.id.iv_left_img).setVisibility(View.GONE);
        holder.getView(R.id.iv_right_img).setVisibility(View.GONE);
        holder.getView(R.id.tv_transfer_tips).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.tv_transfer_tips_automatic)).setVisibility(View.GONE);
        holder.getView(R.id.ll_already_evaluate).setVisibility(View.GONE);
        holder.getView(R.id.iv_progress_right).setVisibility(View.GONE);

        // The row draws the map's message for this time, while listeners receive item itself; a
        // null map throws here.
        currentMessage = timeMessageMap.get(item.getNewsTime());

        // An unknown time or a message with no type leaves the row with everything hidden above,
        // apart from the date label, which keeps its state from the last bind.
        if (currentMessage == null) {
            return;
        }

        if (currentMessage.getType() == null){
            return;
        }

        // INVISIBLE keeps the date's space in the layout; the transfer and evaluation-result
        // branches below switch it to GONE instead, removing the space.
        if (currentMessage.isShowTime()) {
            holder.getView(R.id.tv_chat_date).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_chat_date, ChatDateUtils.formatChatDate(currentMessage.getNewsTime().getTime(), true));
        } else {
            holder.getView(R.id.tv_chat_date).setVisibility(View.INVISIBLE);
        }

        if (currentMessage.isShowLoadding()) {
            holder.getView(R.id.iv_progress_right).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_progress_right).setVisibility(View.GONE);
        }

        // The retry listener posts Message(what 1, obj item); handler is dereferenced only on tap,
        // so setHandler must have been called by then.
        if (currentMessage.isShowSendFail()) {
            holder.getView(R.id.iv_send_fail_right).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_send_fail_right).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = handler.obtainMessage(1, item);
                    handler.sendMessage(message);
                }
            });
        } else {
            holder.getView(R.id.iv_send_fail_right).setVisibility(View.GONE);
        }

        // userType 1 draws the right bubble; userType 0 draws the left one; any other value falls
        // through both branches and leaves the row showing only date, spinner and fail icon.
        if (currentMessage.getUserType() == 1) {
            holder.setGone(R.id.right_layout, true);
            holder.setGone(R.id.left_layout, false);
            holder.getView(R.id.ll_chat_evaluate_parent).setVisibility(View.GONE);
            holder.getView(R.id.ll_left_baby_item).setVisibility(View.GONE);
            holder.getView(R.id.tv_right_content).setVisibility(View.GONE);
            holder.getView(R.id.iv_right_img).setVisibility(View.GONE);
            holder.getView(R.id.tv_transfer_tips).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.tv_transfer_tips_automatic)).setVisibility(View.GONE);
            holder.getView(R.id.ll_already_evaluate).setVisibility(View.GONE);
            holder.getView(R.id.iv_progress_right).setVisibility(currentMessage.isShowLoadding() ? View.VISIBLE : View.GONE);
            // The loading animation is loaded into the spinner on every right-side bind, even when
            // the spinner is hidden.
            ImageLoaderUtil.INS.loadImage(context, R.drawable.iv_chat_loading, (ImageView) holder.getView(R.id.iv_progress_right));

            if (currentMessage.getHeadImgUrl() != null && !TextUtils.isEmpty(currentMessage.getHeadImgUrl())) {
                // Size is 42 dp converted by CommonUtils.dpToPx, used for both width and height so
                // the circle crop is square.
                int size = CommonUtils.dpToPx(context, 42);
                ImageLoaderUtil.INS.loadCircleImageWithTag(context, currentMessage.getHeadImgUrl(), (ImageView) holder.getView(R.id.iv_right_head),
                        size, size, R.drawable.iv_default_head);
            }

            // getType() was null-checked above, so these equals calls cannot throw on
            // currentMessage.
            if (currentMessage.getType().equals(ChatConstant.TEXT_MSG_TYPE)) {
                holder.getView(R.id.tv_right_content).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_right_content, currentMessage.getMessageContent());
                holder.getView(R.id.tv_right_content).setOnLongClickListener(new android.view.View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        evaluateListener.onRightTextLongClick(v, item);
                        return true;
                    }
                });
            } else if (currentMessage.getType().equals(ChatConstant.IMG_MSG_TYPE)) {
                holder.getView(R.id.iv_right_img).setVisibility(View.VISIBLE);
                ImageLoaderUtil.INS.loadImage(context, currentMessage.getUrl(), R.drawable.nopic, (ImageView) holder.getView(R.id.iv_right_img));
                // The viewer takes a list and a start index; a one-element list with index 0 opens
                // just this picture.
                final List<ProductImage> list = new ArrayList<>();
                ProductImage productImage = new ProductImage();
                productImage.setUrl(currentMessage.getUrl());
                list.add(productImage);

                // The listener captures the final list built for this bind, so a rebind with a new
                // URL installs a new listener with a new list.
                holder.getView(R.id.iv_right_img).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openProductImages(chatActivity, 0, list);
                    }
                });

                holder.getView(R.id.iv_right_img).setOnLongClickListener(new android.view.View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        evaluateListener.onRightImageLongClick(v, item);
                        return true;
                    }
                });
            } else if (currentMessage.getType().equals(ChatConstant.GOODS_PUSH_TYPE)) {
                holder.getView(R.id.ll_right_baby_item).setVisibility(View.VISIBLE);
                ImageLoaderUtil.INS.loadImage(context, currentMessage.getImg(), R.drawable.nopic, (ImageView) holder.getView(R.id.iv_right_product_img));
                holder.setText(R.id.tv_right_product_name, currentMessage.getName());
                // Price is prefixed with "¥" and passed to SpannableUtil.buildSizedText with size
                // 12.
                holder.setText(R.id.tv_right_product_price, SpannableUtil.buildSizedText(context, "¥" + currentMessage.getPrice(), 12));
                holder.getView(R.id.ll_right_baby_item).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product id is turned into a String by concatenation; every other
                        // argument is an empty string and the flag is false.
                        NavigationUtils.openItemNoScan(chatActivity, "" + item.getProductId(), "", "", "", "", "", "", false);
                    }
                });

                holder.getView(R.id.ll_right_baby_item).setOnLongClickListener(new android.view.View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        evaluateListener.onRightProductLongClick(v, item);
                        return true;
                    }
                });

            } else if (item.getType().equals(ChatConstant.SERVICE_EVAL_RESULT_TYPE)) {
                holder.setGone(R.id.right_layout, false);
                holder.setGone(R.id.left_layout, false);
                holder.getView(R.id.tv_chat_date).setVisibility(View.GONE);
            }else if(currentMessage.getType().equals(ChatConstant.SERVICER_TRANSFER_TYPE)){
                holder.setGone(R.id.right_layout, false);
                holder.setGone(R.id.left_layout, false);
                holder.getView(R.id.tv_chat_date).setVisibility(View.GONE);
                TextView tvTransferTips = (TextView) holder.getView(R.id.tv_transfer_tips_automatic);
                tvTransferTips.setVisibility(View.VISIBLE);
                tvTransferTips.setText("当前已转接至客服：" + currentMessage.getTransferName());
            }
        } else if (currentMessage.getUserType() == 0) {
            holder.setGone(R.id.right_layout, false);
            holder.setGone(R.id.left_layout, true);
            holder.getView(R.id.ll_chat_evaluate_parent).setVisibility(View.GONE);
            holder.getView(R.id.ll_left_baby_item).setVisibility(View.GONE);
            holder.getView(R.id.tv_right_content).setVisibility(View.GONE);
            holder.getView(R.id.iv_right_img).setVisibility(View.GONE);
            holder.getView(R.id.tv_transfer_tips).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.tv_transfer_tips_automatic)).setVisibility(View.GONE);
            holder.getView(R.id.ll_already_evaluate).setVisibility(View.GONE);
            if (currentMessage.getHeadImgUrl() != null || !TextUtils.isEmpty(currentMessage.getHeadImgUrl())) {
                int size = CommonUtils.dpToPx(context, 42);
                ImageLoaderUtil.INS.loadCircleImageWithTag(context, currentMessage.getHeadImgUrl(), (ImageView) holder.getView(R.id.iv_left_head),
                        size, size, R.drawable.iv_default_head);
            }
            if (this.serviceName != null || !TextUtils.isEmpty(this.serviceName)) {
                int size = CommonUtils.dpToPx(context, 42);
                // Issued after the message's own avatar request for the same ImageView, with
                // serviceName as the image source.
                ImageLoaderUtil.INS.loadCircleImageWithTag(context, serviceName, (ImageView) holder.getView(R.id.iv_left_head),
                        size, size, R.drawable.iv_default_head);
            }
            // Left text hides the left image and shows the left content with the message text.
            if (currentMessage.getType().equals(ChatConstant.TEXT_MSG_TYPE)) {
                holder.getView(R.id.tv_right_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_left_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_left_img).setVisibility(View.GONE);
                holder.setText(R.id.tv_left_content, currentMessage.getMessageContent());
                holder.getView(R.id.tv_left_content).setOnLongClickListener(new android.view.View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        evaluateListener.onLeftTextLongClick(v, item);
                        return true;
                    }
                });

            } else if (currentMessage.getType().equals(ChatConstant.IMG_MSG_TYPE)) {
                holder.getView(R.id.iv_left_img).setVisibility(View.VISIBLE);
                ImageLoaderUtil.INS.loadImage(context, currentMessage.getUrl(), R.drawable.nopic, (ImageView) holder.getView(R.id.iv_left_img));
                final List<ProductImage> list = new ArrayList<>();
                ProductImage productImage = new ProductImage();
                productImage.setUrl(currentMessage.getUrl());
                list.add(productImage);
                holder.getView(R.id.iv_left_img).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openProductImages(chatActivity, 0, list);
                    }
                });
                holder.getView(R.id.iv_left_img).setOnLongClickListener(new android.view.View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        evaluateListener.onLeftImageLongClick(v, item);
                        return true;
                    }
                });
            } else if (currentMessage.getType().equals(ChatConstant.GOODS_PUSH_TYPE)) {
                holder.getView(R.id.ll_left_baby_item).setVisibility(View.VISIBLE);
                ImageLoaderUtil.INS.loadImage(context, currentMessage.getImg(), R.drawable.nopic, (ImageView) holder.getView(R.id.iv_left_product_img));
                holder.setText(R.id.tv_left_product_name, currentMessage.getName());
                holder.setText(R.id.tv_left_product_price, SpannableUtil.buildSizedText(context, "¥" + currentMessage.getPrice(), 12));
                holder.getView(R.id.ll_left_baby_item).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.openItemNoScan(chatActivity, "" + item.getProductId(), "", "", "", "", "", "", false);
                    }
                });
                holder.getView(R.id.ll_left_baby_item).setOnLongClickListener(new android.view.View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        evaluateListener.onLeftProductLongClick(v, item);
                        return true;
                    }
                });

            } else if (currentMessage.getType().equals(ChatConstant.SERVICE_EVAL_APPLY_TYPE)) {
                holder.setGone(R.id.right_layout, false);
                holder.setGone(R.id.left_layout, false);
                holder.getView(R.id.ll_chat_evaluate_parent).setVisibility(View.VISIBLE);
                // When sqlContent is present, it is read as a JSON array and each element is
                // parsed by Gson into a ChatContentBean; setContent then replaces the message's
                // options, with an empty list if the array yields nothing. Without sqlContent the
                // existing content is kept.
                List<ChatContentBean> realContentList = new ArrayList<>();
                List<String> reaSonList = new ArrayList<>();
                if (currentMessage.getSqlContent() != null && !TextUtils.isEmpty(currentMessage.getSqlContent())) {
                    List<String> result = CommonUtils.jsonArrayToList(currentMessage.getSqlContent());
                    if (result != null && result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            ChatContentBean contentBean = new Gson().fromJson(result.get(i), ChatContentBean.class);
                            realContentList.add(contentBean);
                        }
                    }
                    currentMessage.setContent(realContentList);
                }
                // Options map by index: 0 to the first label, 1 to the second, 2 to the third.
                // Entries past the third are ignored; with fewer than three, the missing labels
                // are neither shown nor rewritten here.
                if (currentMessage.getContent() != null) {
                    if (currentMessage.getContent().size() > 0) {
                        holder.getView(R.id.tv_chat_evaluate_great).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_chat_evaluate_great)).setText(currentMessage.getContent().get(0).getText());
                    }
                    if (currentMessage.getContent().size() > 1) {
                        holder.getView(R.id.tv_chat_evaluate_good).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_chat_evaluate_good)).setText(currentMessage.getContent().get(1).getText());
                    }
                    if (currentMessage.getContent().size() > 2) {
                        holder.getView(R.id.tv_chat_evaluate_bad).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_chat_evaluate_bad)).setText(currentMessage.getContent().get(2).getText());

                        // Reason labels come only from the third option's reasonData, split on
                        // commas, and at most four are shown. For "a,b,c" the first three checks
                        // get text and the fourth keeps its previous text. reaSonList stays empty
                        // if there is no third option.
                        if (currentMessage.getContent().get(2).getReasonData() != null) {
                            reaSonList = CommonUtils.splitByComma(currentMessage.getContent().get(2).getReasonData());
                            if (reaSonList.size() > 0) {
                                ((TextView) holder.getView(R.id.tv_check1)).setText(reaSonList.get(0));
                            }
                            if (reaSonList.size() > 1) {
                                ((TextView) holder.getView(R.id.tv_check2)).setText(reaSonList.get(1));
                            }
                            if (reaSonList.size() > 2) {
                                ((TextView) holder.getView(R.id.tv_check3)).setText(reaSonList.get(2));
                            }
                            if (reaSonList.size() > 3) {
                                ((TextView) holder.getView(R.id.tv_check4)).setText(reaSonList.get(3));
                            }
                        }
                    }
                }
                // bindEvaluate runs before the state painting below because it resets label colors
                // to #666666, resets all reason circles to the unselected shape, and makes the
                // option and reason views clickable through setOnClickListener. The code that
                // follows then paints the item's stored choice and turns clicking off where
                // needed; swapping the order would wipe both.
                bindEvaluate(holder.getView(R.id.ll_chat_evaluate_great), (TextView) holder.getView(R.id.tv_chat_evaluate_great), holder.getView(R.id.ll_chat_evaluate_good),
                        (TextView) holder.getView(R.id.tv_chat_evaluate_good), holder.getView(R.id.ll_chat_evaluate_bad), (TextView) holder.getView(R.id.tv_chat_evaluate_bad),
                        (TextView) holder.getView(R.id.tv_chat_evaluate_submit), (ImageView) holder.getView(R.id.iv_check1), (ImageView) holder.getView(R.id.iv_check2), (ImageView) holder.getView(R.id.iv_check3),
                        (ImageView) holder.getView(R.id.iv_check4), (RelativeLayout) holder.getView(R.id.rl_check1), (RelativeLayout) holder.getView(R.id.rl_check2), (RelativeLayout) holder.getView(R.id.rl_check3),
                        (RelativeLayout) holder.getView(R.id.rl_check4), (LinearLayout) holder.getView(R.id.ll_include_check_radio), (TextView) holder.getView(R.id.tv_support_check), currentMessage, reaSonList,
                        (ImageView) holder.getView(R.id.iv_chat_evaluate_great), (ImageView) holder.getView(R.id.iv_chat_evaluate_good), (ImageView) holder.getView(R.id.iv_chat_evaluate_bad));

                LinearLayout checkRadioLayout = (LinearLayout) holder.getView(R.id.ll_include_check_radio);
                TextView supportCheckText = (TextView) holder.getView(R.id.tv_support_check);
                LinearLayout greatLayout = (LinearLayout) holder.getView(R.id.ll_chat_evaluate_great);
                LinearLayout goodLayout = (LinearLayout) holder.getView(R.id.ll_chat_evaluate_good);
                LinearLayout badLayout = (LinearLayout) holder.getView(R.id.ll_chat_evaluate_bad);
                ImageView greatImage = (ImageView) holder.getView(R.id.iv_chat_evaluate_great);
                ImageView goodImage = (ImageView) holder.getView(R.id.iv_chat_evaluate_good);
                ImageView badImage = (ImageView) holder.getView(R.id.iv_chat_evaluate_bad);
                TextView greatText = (TextView) holder.getView(R.id.tv_chat_evaluate_great);
                TextView goodText = (TextView) holder.getView(R.id.tv_chat_evaluate_good);
                TextView badText = (TextView) holder.getView(R.id.tv_chat_evaluate_bad);
                TextView submitText = (TextView) holder.getView(R.id.tv_chat_evaluate_submit);
                RelativeLayout check1Layout = (RelativeLayout) holder.getView(R.id.rl_check1);
                RelativeLayout check2Layout = (RelativeLayout) holder.getView(R.id.rl_check2);
                RelativeLayout check3Layout = (RelativeLayout) holder.getView(R.id.rl_check3);
                RelativeLayout check4Layout = (RelativeLayout) holder.getView(R.id.rl_check4);
                ImageView check1Image = (ImageView) holder.getView(R.id.iv_check1);
                ImageView check2Image = (ImageView) holder.getView(R.id.iv_check2);
                ImageView check3Image = (ImageView) holder.getView(R.id.iv_check3);
                ImageView check4Image = (ImageView) holder.getView(R.id.iv_check4);
                // Unselected reason circle: white oval with a 1 px #666666 stroke; the selected
                // one is filled and stroked with #37d1df.
                GradientDrawable defaultShape = new GradientDrawable();
                defaultShape.setShape(GradientDrawable.OVAL);
                defaultShape.setCornerRadius(CommonUtils.dpToPx(chatActivity, 60));
                defaultShape.setStroke(1, Color.parseColor("#666666"));
                defaultShape.setColor(Color.parseColor("#FFFFFF"));
                GradientDrawable selectShape = new GradientDrawable();
                selectShape.setShape(GradientDrawable.OVAL);
                selectShape.setCornerRadius(CommonUtils.dpToPx(chatActivity, 60));
                selectShape.setStroke(1, Color.parseColor("#37d1df"));
                selectShape.setColor(Color.parseColor("#37d1df"));
                if (currentMessage.getIsEvaluate() == 0) {
                    // not evaluated yet: enable the choices unless the evaluation has expired
                    GradientDrawable submitShape = new GradientDrawable();
                    // A 200 px corner radius rounds the submit button's ends.
                    submitShape.setCornerRadius(200.0F);
                    submitShape.setStroke(1, Color.parseColor("#37d1df"));
                    submitShape.setColor(Color.parseColor("#37d1df"));
                    submitText.setBackgroundDrawable(submitShape);
                    holder.getView(R.id.ll_already_evaluate).setVisibility(View.GONE);
                    submitText.setClickable(true);
                    submitText.setText("提交");
                    greatLayout.setClickable(true);
                    goodLayout.setClickable(true);
                    badLayout.setClickable(true);
                    greatLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                    goodLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                    badLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                    greatImage.setBackgroundResource(R.drawable.iv_chat_evaluate_great_normal);
                    goodImage.setBackgroundResource(R.drawable.iv_chat_evaluate_good_normal);
                    badImage.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_normal);
                    checkRadioLayout.setVisibility(View.GONE);
                    supportCheckText.setVisibility(View.GONE);
                    // Expiry uses milliseconds and includes equality: if expireDate equals the
                    // current time, the card already counts as expired. setClickable(false) here
                    // only holds because bindEvaluate ran first; setOnClickListener would
                    // otherwise turn clicking back on.
                    if (System.currentTimeMillis() >= currentMessage.getExpireDate()) {
                        GradientDrawable expiredShape = new GradientDrawable();
                        expiredShape.setCornerRadius(200.0F);
                        expiredShape.setStroke(1, Color.parseColor("#CCCCCC"));
                        expiredShape.setColor(Color.parseColor("#CCCCCC"));
                        submitText.setText("已过期");
                        submitText.setBackgroundDrawable(expiredShape);
                        submitText.setClickable(false);
                        greatLayout.setClickable(false);
                        goodLayout.setClickable(false);
                        badLayout.setClickable(false);
                        greatLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        goodLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        badLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        greatImage.setBackgroundResource(R.drawable.iv_chat_evaluate_great_normal);
                        goodImage.setBackgroundResource(R.drawable.iv_chat_evaluate_good_normal);
                        badImage.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_normal);
                    } else {
                        // not expired: redraw the choice still held on the item
                        check1Image.setBackgroundDrawable(currentMessage.getReason1() == 1 ? selectShape : defaultShape);
                        check2Image.setBackgroundDrawable(currentMessage.getReason2() == 1 ? selectShape : defaultShape);
                        check3Image.setBackgroundDrawable(currentMessage.getReason3() == 1 ? selectShape : defaultShape);
                        check4Image.setBackgroundDrawable(currentMessage.getReason4() == 1 ? selectShape : defaultShape);
                        // An if-else chain, so at most one option is highlighted with priority
                        // first, second, third, and only the third option reveals the reason area.
                        if (currentMessage.isGreatCheck()) {
                            greatLayout.setBackgroundResource(R.drawable.ic_chat_bg_select);
                            greatImage.setBackgroundResource(R.drawable.iv_chat_evaluate_great_select);
                            greatText.setTextColor(Color.parseColor("#ffffff"));
                        } else if (currentMessage.isGoodCheck()) {
                            goodLayout.setBackgroundResource(R.drawable.ic_chat_bg_select);
                            goodImage.setBackgroundResource(R.drawable.iv_chat_evaluate_good_select);
                            goodText.setTextColor(Color.parseColor("#ffffff"));
                        } else if (currentMessage.isBadCheck()) {
                            badLayout.setBackgroundResource(R.drawable.ic_chat_bg_select);
                            badImage.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_select);
                            badText.setTextColor(Color.parseColor("#ffffff"));
                            checkRadioLayout.setVisibility(View.VISIBLE);
                            supportCheckText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // already evaluated: show the stored choice and lock everything
                    GradientDrawable submitShape = new GradientDrawable();
                    submitShape.setCornerRadius(200.0F);
                    submitShape.setStroke(1, Color.parseColor("#CCCCCC"));
                    submitShape.setColor(Color.parseColor("#CCCCCC"));
                    submitText.setBackgroundDrawable(submitShape);
                    holder.getView(R.id.ll_already_evaluate).setVisibility(View.VISIBLE);
                    submitText.setClickable(false);
                    submitText.setText("提交");
                    greatLayout.setClickable(false);
                    goodLayout.setClickable(false);
                    badLayout.setClickable(false);
                    checkRadioLayout.setVisibility(View.GONE);
                    supportCheckText.setVisibility(View.GONE);
                    // These are separate checks that each repaint all three options, so if more
                    // than one flag is set, the last match wins; with all three set, the third
                    // option shows.
                    if (currentMessage.isGreatCheck()) {
                        greatLayout.setBackgroundResource(R.drawable.ic_chat_bg_select);
                        goodLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        badLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        greatImage.setBackgroundResource(R.drawable.iv_chat_evaluate_great_select);
                        goodImage.setBackgroundResource(R.drawable.iv_chat_evaluate_good_normal);
                        badImage.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_normal);
                        greatText.setTextColor(Color.parseColor("#ffffff"));
                        goodText.setTextColor(Color.parseColor("#666666"));
                        badText.setTextColor(Color.parseColor("#666666"));
                    }
                    if (currentMessage.isGoodCheck()) {
                        greatLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        goodLayout.setBackgroundResource(R.drawable.ic_chat_bg_select);
                        badLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        greatImage.setBackgroundResource(R.drawable.iv_chat_evaluate_great_normal);
                        goodImage.setBackgroundResource(R.drawable.iv_chat_evaluate_good_select);
                        badImage.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_normal);
                        greatText.setTextColor(Color.parseColor("#666666"));
                        goodText.setTextColor(Color.parseColor("#ffffff"));
                        badText.setTextColor(Color.parseColor("#666666"));
                    }
                    if (currentMessage.isBadCheck()) {
                        greatLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        goodLayout.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                        badLayout.setBackgroundResource(R.drawable.ic_chat_bg_select);
                        greatImage.setBackgroundResource(R.drawable.iv_chat_evaluate_great_normal);
                        goodImage.setBackgroundResource(R.drawable.iv_chat_evaluate_good_normal);
                        badImage.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_select);
                        greatText.setTextColor(Color.parseColor("#666666"));
                        goodText.setTextColor(Color.parseColor("#666666"));
                        badText.setTextColor(Color.parseColor("#ffffff"));
                        checkRadioLayout.setVisibility(View.VISIBLE);
                        supportCheckText.setVisibility(View.VISIBLE);
                        // Reason circles are repainted from the item's 0/1 reason values, and only
                        // under the third option, since its reason area is the only one made
                        // visible.
                        if (currentMessage.getReason1() == 1) {
                            check1Image.setBackgroundDrawable(selectShape);
                        } else {
                            check1Image.setBackgroundDrawable(defaultShape);
                        }
                        if (currentMessage.getReason2() == 1) {
                            check2Image.setBackgroundDrawable(selectShape);
                        } else {
                            check2Image.setBackgroundDrawable(defaultShape);
                        }
                        if (currentMessage.getReason3() == 1) {
                            check3Image.setBackgroundDrawable(selectShape);
                        } else {
                            check3Image.setBackgroundDrawable(defaultShape);
                        }
                        if (currentMessage.getReason4() == 1) {
                            check4Image.setBackgroundDrawable(selectShape);
                        } else {
                            check4Image.setBackgroundDrawable(defaultShape);
                        }
                    }
                    // The reason rows are disabled as well, because bindEvaluate's listeners made
                    // them clickable again on this bind.
                    greatLayout.setClickable(false);
                    goodLayout.setClickable(false);
                    badLayout.setClickable(false);
                    check1Layout.setClickable(false);
                    check2Layout.setClickable(false);
                    check3Layout.setClickable(false);
                    check4Layout.setClickable(false);
                }
                // Padding is in raw pixels and is set after all setBackgroundResource calls, since
                // assigning a background drawable can replace a view's padding.
                greatLayout.setPadding(10, 12, 10, 12);
                goodLayout.setPadding(10, 12, 10, 12);
                badLayout.setPadding(10, 12, 10, 12);

            } else if(currentMessage.getType().equals(ChatConstant.SERVICER_TRANSFER_TYPE)){
                holder.setGone(R.id.right_layout, false);
                holder.setGone(R.id.left_layout, false);
                holder.getView(R.id.tv_chat_date).setVisibility(View.GONE);
                holder.getView(R.id.tv_transfer_tips).setVisibility(View.VISIBLE);
                ((TextView)(holder.getView(R.id.tv_transfer_tips))).setText("当前已转接至客服：" + currentMessage.getTransferName());
            }
        }
    }

    /**
     * Affects only rows bound after the call; visible rows keep their avatar until they rebind.
     */
    public void setServiceName(String serviceName){
        this.serviceName = serviceName;
    }

    /**
     * Wires one evaluation card to one message: view1 to view3 are the option layouts, tvPost1 to
     * tvPost3 their labels, tvPost4 the submit button, iv1 to iv4 the reason circles inside rl1 to
     * rl4, ll and supportTextView the reason area, and imageView1 to imageView3 the option icons.
     * It runs on every bind, so each call replaces the previous listeners and the captured item is
     * always the message currently in the row.
     */
    public void bindEvaluate(View view1, TextView tvPost1, View view2, TextView tvPost2,
                              View view3, TextView tvPost3, TextView tvPost4,
                              ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4,
                              RelativeLayout rl1, RelativeLayout rl2, RelativeLayout rl3, RelativeLayout rl4, LinearLayout ll,
                              TextView supportTextView, final ChatMessageBean item, List<String> reasonList,
                              ImageView imageView1, ImageView imageView2, ImageView imageView3) {
        // Labels start grey here; convert recolors the stored choice afterwards.
        tvPost1.setTextColor(Color.parseColor("#666666"));
        tvPost2.setTextColor(Color.parseColor("#666666"));
        tvPost3.setTextColor(Color.parseColor("#666666"));
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the flags to both the adapter fields and the item, then calls the
                // listener before repainting. Tapping the third option and then the first leaves
                // the item with great true, bad false and score 5, while its reason values are
                // kept even though the reason area is hidden.
                score = 5;
                greatChecked = true;
                goodChecked = false;
                badChecked = false;
                item.setGreatCheck(greatChecked);
                item.setGoodCheck(goodChecked);
                item.setBadCheck(badChecked);
                item.setScore(score);
                evaluateListener.onGreatEvaluate("非常满意", score, item);
                view1.setBackgroundResource(R.drawable.ic_chat_bg_select);
                view2.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                view3.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                tvPost1.setTextColor(Color.parseColor("#ffffff"));
                tvPost2.setTextColor(Color.parseColor("#666666"));
                tvPost3.setTextColor(Color.parseColor("#666666"));
                imageView1.setBackgroundResource(R.drawable.iv_chat_evaluate_great_select);
                imageView2.setBackgroundResource(R.drawable.iv_chat_evaluate_good_normal);
                imageView3.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_normal);
                ll.setVisibility(View.GONE);
                supportTextView.setVisibility(View.GONE);
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score = 3;
                greatChecked = false;
                goodChecked = true;
                badChecked = false;
                item.setGreatCheck(greatChecked);
                item.setGoodCheck(goodChecked);
                item.setBadCheck(badChecked);
                item.setScore(score);
                evaluateListener.onGoodEvaluate("满意", score, item);
                view1.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                view2.setBackgroundResource(R.drawable.ic_chat_bg_select);
                view3.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                tvPost1.setTextColor(Color.parseColor("#666666"));
                tvPost2.setTextColor(Color.parseColor("#ffffff"));
                tvPost3.setTextColor(Color.parseColor("#666666"));
                imageView1.setBackgroundResource(R.drawable.iv_chat_evaluate_great_normal);
                imageView2.setBackgroundResource(R.drawable.iv_chat_evaluate_good_select);
                imageView3.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_normal);
                ll.setVisibility(View.GONE);
                supportTextView.setVisibility(View.GONE);
            }
        });
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third option is the only one that reveals the reason area, matching
                // convert's redraw, which shows reasons only when the bad flag is set.
                score = 1;
                greatChecked = false;
                goodChecked = false;
                badChecked = true;
                item.setGreatCheck(greatChecked);
                item.setGoodCheck(goodChecked);
                item.setBadCheck(badChecked);
                item.setScore(score);

                evaluateListener.onBadEvaluate("不满意", score, item);
                view1.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                view2.setBackgroundResource(R.drawable.ic_chat_bg_normal);
                view3.setBackgroundResource(R.drawable.ic_chat_bg_select);
                tvPost1.setTextColor(Color.parseColor("#666666"));
                tvPost2.setTextColor(Color.parseColor("#666666"));
                tvPost3.setTextColor(Color.parseColor("#ffffff"));
                imageView1.setBackgroundResource(R.drawable.iv_chat_evaluate_great_normal);
                imageView2.setBackgroundResource(R.drawable.iv_chat_evaluate_good_normal);
                imageView3.setBackgroundResource(R.drawable.iv_chat_evaluate_bad_select);
                ll.setVisibility(View.VISIBLE);
                supportTextView.setVisibility(View.VISIBLE);
            }
        });
        // Submits without checking for a choice; the listener must read the rating and reasons
        // from the item.
        tvPost4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateListener.onServiceClick(ChatConstant.SERVICE_EVAL_RESULT_TYPE, 1, item);
            }
        });

        // New drawables are built on each bind, and the same unselected instance is set on all
        // four circles.
        GradientDrawable defaultShape = new GradientDrawable();
        defaultShape.setShape(GradientDrawable.OVAL);
        defaultShape.setCornerRadius(CommonUtils.dpToPx(chatActivity, 60));
        defaultShape.setStroke(1, Color.parseColor("#666666"));
        defaultShape.setColor(Color.parseColor("#FFFFFF"));
        GradientDrawable selectShape = new GradientDrawable();
        selectShape.setShape(GradientDrawable.OVAL);
        selectShape.setCornerRadius(CommonUtils.dpToPx(chatActivity, 60));
        selectShape.setStroke(1, Color.parseColor("#37d1df"));
        selectShape.setColor(Color.parseColor("#37d1df"));
        iv1.setBackgroundDrawable(defaultShape);
        iv2.setBackgroundDrawable(defaultShape);
        iv3.setBackgroundDrawable(defaultShape);
        iv4.setBackgroundDrawable(defaultShape);

        // The toggle reads item.getReason1(), not the adapter field, so the state survives
        // recycling and rebinds. Starting from 0, a tap paints the selected circle, stores
        // reasonList[0] as the reason string and calls back (true, text, 1); a second tap clears
        // the string and calls back (false, text, 0). With an empty reasonList the text is "" and
        // no reason string is stored.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason1Str = "";
                if (item.getReason1() == 1) {
                    iv1.setBackgroundDrawable(defaultShape);
                    reason1Checked = false;
                    reason1Value = 0;
                    item.setReasonStr1("");
                } else {
                    iv1.setBackgroundDrawable(selectShape);
                    reason1Checked = true;
                    reason1Value = 1;
                    if (reasonList != null && reasonList.size() > 0) {
                        item.setReasonStr1(reasonList.get(0));
                    }
                }
                if (reasonList != null && reasonList.size() > 0) {
                    reason1Str = reasonList.get(0);
                }
                item.setReason1(reason1Value);
                evaluateListener.onReason1Checked(reason1Checked, reason1Str, reason1Value);
            }
        });
        // Same toggle for the second reason, reading index 1 of reasonList only when the list has
        // more than one entry.
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason2Str = "";
                if (item.getReason2() == 1) {
                    iv2.setBackgroundDrawable(defaultShape);
                    reason2Checked = false;
                    reason2Value = 0;
                    item.setReasonStr2("");
                } else {
                    iv2.setBackgroundDrawable(selectShape);
                    reason2Checked = true;
                    reason2Value = 1;
                    if (reasonList != null && reasonList.size() > 1) {
                        item.setReasonStr2(reasonList.get(1));
                    }
                }
                if (reasonList != null && reasonList.size() > 1) {
                    reason2Str = reasonList.get(1);
                }
                item.setReason2(reason2Value);
                evaluateListener.onReason2Checked(reason2Checked, reason2Str, reason2Value);
            }
        });
        // Same toggle for the third reason, reading index 2 only when the list has more than two
        // entries.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason3Str = "";
                if (item.getReason3() == 1) {
                    iv3.setBackgroundDrawable(defaultShape);
                    reason3Checked = false;
                    reason3Value = 0;
                    item.setReasonStr3("");
                } else {
                    iv3.setBackgroundDrawable(selectShape);
                    reason3Checked = true;
                    reason3Value = 1;
                    if (reasonList != null && reasonList.size() > 2) {
                        item.setReasonStr3(reasonList.get(2));
                    }
                }
                if (reasonList != null && reasonList.size() > 2) {
                    reason3Str = reasonList.get(2);
                }
                item.setReason3(reason3Value);
                evaluateListener.onReason3Checked(reason3Checked, reason3Str, reason3Value);
            }
        });
        // Same toggle for the fourth reason, reading index 3 only when the list has more than
        // three entries.
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason4Str = "";
                if (item.getReason4() == 1) {
                    iv4.setBackgroundDrawable(defaultShape);
                    reason4Checked = false;
                    reason4Value = 0;
                    item.setReasonStr4("");
                } else {
                    iv4.setBackgroundDrawable(selectShape);
                    reason4Checked = true;
                    reason4Value = 1;
                    if (reasonList != null && reasonList.size() > 3) {
                        item.setReasonStr4(reasonList.get(3));
                    }
                }
                if (reasonList != null && reasonList.size() > 3) {
                    reason4Str = reasonList.get(3);
                }
                item.setReason4(reason4Value);
                evaluateListener.onReason4Checked(reason4Checked, reason4Str, reason4Value);
            }
        });
    }

    /**
     * Must be called before any failed-send icon can be tapped, since the retry listener uses the
     * handler without a null check.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
