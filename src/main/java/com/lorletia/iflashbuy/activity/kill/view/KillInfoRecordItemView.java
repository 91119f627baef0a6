/*
 * A single row showing one bargain record. The constructor inflates the row layout and looks up
 * its four child views, then setData fills them from a BargainRecordItem. The one-argument
 * constructor delegates to the two-argument one, so the lookups run on either path. setData must
 * come after construction because it writes to those looked-up views.
 */
package com.lorletia.iflashbuy.activity.kill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.kill.entity.BargainRecordItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.CircleImageView;
import com.lorletia.module.mashanghua.R;

public class KillInfoRecordItemView extends LinearLayout {

    CircleImageView headImage;
    TextView nameText;
    TextView timeText;
    TextView killText;

    public KillInfoRecordItemView(Context context) {
        this(context, null);
    }

    public void setData(BargainRecordItem data) {
        // The avatar is loaded as a circle sized 40dp by 40dp, each converted to rounded pixels
        // for this context.
        ImageLoaderUtil.INS.loadCircleImage(getContext(), data.getBargainCustermerImg(), headImage,
                ScreenUtils.dpToPxRounded(getContext(), 40.0F), ScreenUtils.dpToPxRounded(getContext(), 40.0F));
        // Falls back to the account when the nickname is null or empty, so a nickname of "" shows
        // the account instead.
        if (data.getBargainCustermerNickName() != null && data.getBargainCustermerNickName().length() > 0) {
            nameText.setText(data.getBargainCustermerNickName());
        } else {
            nameText.setText(data.getBargainCustermerAccount());
        }
        timeText.setText(data.getBargainTime());
        // The price is passed through Double.valueOf and formatted to two decimals after a yuan
        // sign, so 3.5 becomes ¥3.50.
        killText.setText(String.format("¥%.2f", Double.valueOf(data.getBargainPrice())));
    }

    public KillInfoRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.kill_info_record_item, this);
        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        killText = findViewById(R.id.tv_kill);
    }
}
