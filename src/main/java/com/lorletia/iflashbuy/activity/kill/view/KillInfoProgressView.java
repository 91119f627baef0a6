/*
 * Draws bargain progress as a bar with a moving pointer, a label with the current bargained price,
 * and up to five node price labels. setData stores the bargain and calls updateKillState, which
 * sorts the node list in place and works out a position on a 0 to 10000 scale. It then calls
 * updateNodeLabels, which fills the labels from that sorted list, so the order of the two calls
 * matters. The bar and pointers are placed by a posted runnable, because their offsets need
 * measured widths.
 */
package com.lorletia.iflashbuy.activity.kill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.entity.BargainNode;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

import java.util.Collections;
import java.util.List;

public class KillInfoProgressView extends LinearLayout
{
    private ProgressBar progressBar;
    private ImageView progressPointer;
    private TextView killText;
    private ImageView killPointer;
    private TextView p1Text;
    private TextView p2Text;
    private TextView p3Text;
    private TextView p4Text;
    private TextView p5Text;
    private Bargain bargain;

    public KillInfoProgressView(Context context)
    {
        this(context, null);
    }

    /**
     * Only lists of 2 to 5 nodes get labels; any other size hides all five labels and returns.
     */
    private void updateNodeLabels()
    {
        if(bargain == null || bargain.getNodeList() == null)
        {
            return;
        }
        List<BargainNode> nodeList = bargain.getNodeList();
        if(nodeList.size() == 2)
        {
            p1Text.setVisibility(VISIBLE);
            p2Text.setVisibility(GONE);
            p3Text.setVisibility(GONE);
            p4Text.setVisibility(GONE);
            p5Text.setVisibility(VISIBLE);
        }
        else if(nodeList.size() == 3)
        {
            p1Text.setVisibility(VISIBLE);
            p2Text.setVisibility(VISIBLE);
            p3Text.setVisibility(GONE);
            p4Text.setVisibility(GONE);
            p5Text.setVisibility(VISIBLE);
        }
        else if(nodeList.size() == 4)
        {
            p1Text.setVisibility(VISIBLE);
            p2Text.setVisibility(VISIBLE);
            p3Text.setVisibility(VISIBLE);
            p4Text.setVisibility(GONE);
            p5Text.setVisibility(VISIBLE);
        }
        else if(nodeList.size() == 5)
        {
            p1Text.setVisibility(VISIBLE);
            p2Text.setVisibility(VISIBLE);
            p3Text.setVisibility(VISIBLE);
            p4Text.setVisibility(VISIBLE);
            p5Text.setVisibility(VISIBLE);
        }
        else
        {
            p1Text.setVisibility(GONE);
            p2Text.setVisibility(GONE);
            p3Text.setVisibility(GONE);
            p4Text.setVisibility(GONE);
            p5Text.setVisibility(GONE);
            return;
        }

        // The first node goes to p1 and the last node to p5, and the middle nodes fill p2 to p4 in
        // order. The last-node check comes before the index checks, so with 3 nodes index 2 goes
        // to p5, not p3.
        for(int i = 0; i < nodeList.size(); i++)
        {
            BargainNode node = nodeList.get(i);
            if(i == 0)
            {
                p1Text.setText(node.getNodePrice());
            }
            else if(i == nodeList.size() - 1)
            {
                p5Text.setText(node.getNodePrice());
            }
            else if(i == 1)
            {
                p2Text.setText(node.getNodePrice());
            }
            else if(i == 2)
            {
                p3Text.setText(node.getNodePrice());
            }
            else if(i == 3)
            {
                p4Text.setText(node.getNodePrice());
            }
        }
    }

    /**
     * 更新砍价状态。
     */
    private void updateKillState()
    {
        if(bargain == null || bargain.getNodeList() == null)
        {
            return;
        }
        // Sorts the bargain's own list in place by BargainNode's natural order; the labels later
        // read this same sorted list.
        Collections.sort(bargain.getNodeList());

        double nextPrice = bargain.getCurrenBargainedPrice();
        int pos = 0;
        BargainNode killNode = null;
        // pos ends on the last node of the leading run whose price is at least the current
        // bargained price. If the first node is already below that price, killNode stays null and
        // nothing is updated.
        for(int i = 0; i < bargain.getNodeList().size(); i++)
        {
            BargainNode node = bargain.getNodeList().get(i);
            if(nextPrice <= node.getNodePriceDouble())
            {
                pos = i;
                killNode = node;
            }
            else
            {
                break;
            }
        }
        if (killNode == null)
        {
            return;
        }

        // Status 2 gets a gray pointer and label and a static image. Other statuses get an
        // animated gif, chosen by whether the reached node has status 2.
        if(bargain.getStatus() == 2)
        {
            killPointer.setImageResource(R.drawable.ic_kill_price_progress_gray_arrow);
            killText.setBackgroundResource(R.drawable.bg_round_999999);
            Glide.with(getContext()).load(R.drawable.ic_kill_no).asBitmap().into(progressPointer);
        }
        else
        {
            killPointer.setImageResource(R.drawable.ic_kill_p);
            killText.setBackgroundResource(R.drawable.bg_round_ff7b1b);
            if(killNode.getNodeStatus() == 2)
            {
                Glide.with(getContext()).load(R.drawable.kill_p_ok).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressPointer);
            }
            else
            {
                Glide.with(getContext()).load(R.drawable.kill_p).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressPointer);
            }
        }
        killText.setText(String.format("已砍到%.2f元",bargain.getCurrenBargainedPrice()));

        // Each gap between nodes gets an equal share of 10000; Math.max keeps a single-node list
        // from dividing by zero.
        int baseProgress = 10000 / Math.max(1, bargain.getNodeList().size() - 1);
        int progress = baseProgress * pos;

        // Between nodes, the bar moves on by how far the price has fallen within the current gap.
        // With nodes 100, 80, 60 and 50 and a current price of 70, pos is 1, base is 3333, and
        // 3333 + 3333 × 10 / 20 gives 4999.
        if(pos != bargain.getNodeList().size() - 1)
        {
            BargainNode nextNode = bargain.getNodeList().get(pos + 1);
            double dProgress = killNode.getNodePriceDouble() - nextPrice;
            double dMax = killNode.getNodePriceDouble() - nextNode.getNodePriceDouble();
            progress = (int)(progress + baseProgress * dProgress / dMax);
        }
        updateProgressBar(bargain.getStatus(), 10000, progress);
    }

    public void setData(Bargain bargain)
    {
        this.bargain = bargain;
        updateKillState();
        updateNodeLabels();
    }

    public KillInfoProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kill_info_progress_view, this);
        killText = findViewById(R.id.tv_kill);
        killPointer = findViewById(R.id.iv_kill_p);
        progressBar = findViewById(R.id.progress_bar);
        progressPointer = findViewById(R.id.iv_progress_p);
        Glide.with(context).load(R.drawable.kill_p).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressPointer);
        p1Text = findViewById(R.id.tv_p1);
        p2Text = findViewById(R.id.tv_p2);
        p3Text = findViewById(R.id.tv_p3);
        p4Text = findViewById(R.id.tv_p4);
        p5Text = findViewById(R.id.tv_p5);
    }

    private void updateProgressBar(int status, int max, int progress)
    {
        progressBar.setMax(max);
        // Status 2 shows the amount as secondary progress with primary progress at 0; other
        // statuses do the reverse.
        if(status == 2)
        {
            progressBar.setSecondaryProgress(progress);
            progressBar.setProgress(0);
        }
        else
        {
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(progress);
        }

        // Posted so that the bar has its measured width when the offsets are computed.
        progressBar.post(() -> {
            final int pos;
            if(status == 2)
            {
                pos = progressBar.getSecondaryProgress();
            }
            else
            {
                pos = progressBar.getProgress();
            }

            float progressRel = (pos * 1.0f) / (progressBar.getMax());
            float width = progressRel * progressBar.getWidth();


            // The pointers sit 10dp left of the progress end, clamped at 0. For example, a 300px
            // bar at half progress, with 10dp as 30px, gives an offset of 120.
            float maxOffset = width - ScreenUtils.dpToPx(getContext(), 10);
            maxOffset = Math.max(0, maxOffset); // 左边不能负

            progressPointer.setTranslationX(maxOffset);
            killPointer.setTranslationX(maxOffset);

            // 圆圈中心与p点中心相差10dp
            // killText 靠中心左右偏移，但是要保证左右不要超过边界（10dp）

            int killTextWidth = killText.getWidth();

            // The first value is the rightmost offset the label may take. The next line centres
            // the label on the progress end, using 70dp as the width if the label is not yet
            // measured, and the last line keeps it no more than 10dp left of the bar.
            float killTextOffset = progressBar.getWidth() - killTextWidth + killText.getPaddingRight() + ScreenUtils.dpToPx(getContext(), 10);
            killTextOffset = Math.min(killTextOffset, width - (killTextWidth == 0? ScreenUtils.dpToPx(getContext(), 70): killTextWidth) / 2.0f);
            killTextOffset = Math.max(-ScreenUtils.dpToPx(getContext(), 10),(killTextOffset));
            killText.setTranslationX(killTextOffset);
        });
    }
}
