/*
 * Renders one row of a bargain history list. The constructor inflates the row layout and wires the
 * delete button. bindBargain fills the views from a Bargain and can be called again to rebind the
 * row. The delete confirmation reads the bargain field at click time, so it acts on the most
 * recently bound record and hands it to the host KillHisActivity through reloadOrder.
 */
package com.lorletia.iflashbuy.activity.kill.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.activity.kill.KillHisActivity;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

public class KillHisCellView extends LinearLayout
{

    ImageView productImage;
    TextView productName;
    TextView statusText;
    TextView originalPriceText;
    TextView reservePriceText;
    KillInfoProgressView progressView;
    TextView deleteButton;
    RelativeLayout deleteLayout;

    /**
     * Set by bindBargain; the delete dialog reads it when the user confirms, not when the listener
     * is created.
     */
    Bargain bargain;

    public KillHisCellView(Context context)
    {
        this(context, null);
    }

    public void bindBargain(Bargain bargain, Context context)
    {
        this.bargain = bargain;
        // Only status 0 hides the delete area; any other value, including unknown ones, shows it.
        if(bargain.getStatus() == 0)
        {
            deleteLayout.setVisibility(GONE);
        }
        else
        {
            deleteLayout.setVisibility(VISIBLE);
        }

        Glide.with(getContext()).load(bargain.getProductImg()).into(productImage);
        productName.setText(bargain.getProductName());
        // Both prices are formatted to two decimals, so 12.5 becomes "¥12.50" before SpannableUtil
        // styles it.
        originalPriceText.setText(SpannableUtil.buildSizedText(
                context, String.format("¥%.2f", bargain.getOriginalPrice()), 10));
        reservePriceText.setText(SpannableUtil.buildSizedText(
                context, String.format("¥%.2f", bargain.getReservePrice()), 10));
        // Status 0, 1 and 2 map to bargaining in progress, order submitted and task ended. Any
        // other value leaves statusText with its earlier text, which on a rebound row is the
        // previous bargain's status.
        if(bargain.getStatus() == 0)
        {
            statusText.setText("砍价中");
        }
        else if(bargain.getStatus() == 1)
        {
            statusText.setText("已提交订单");
        }
        else if(bargain.getStatus() == 2)
        {
            statusText.setText("任务已结束");
        }
        progressView.setData(bargain);
    }


    public KillHisCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kill_his_item, this);
        productImage = findViewById(R.id.iv_product);
        productName = findViewById(R.id.tv_name);
        statusText = findViewById(R.id.tv_status);
        originalPriceText = findViewById(R.id.tv_mprice);
        reservePriceText = findViewById(R.id.tv_price);
        progressView = findViewById(R.id.progress_view);
        deleteButton = findViewById(R.id.del_button);
        deleteLayout = findViewById(R.id.rl_delete);

        // ORs in the strike-through flag while keeping the paint's existing flags, so the original
        // price is drawn crossed out.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        deleteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On confirm the host context is cast to KillHisActivity, so this view must live
                // inside that activity. Cancel only dismisses the dialog.
                DialogHelp.showDialog(context, "","确定删除记录？", "取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }, "删除", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        ((KillHisActivity)context).reloadOrder(bargain);
                    }
                });

            }
        });

    }
}
