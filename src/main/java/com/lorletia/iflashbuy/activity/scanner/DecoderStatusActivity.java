/*
 * Shows a fixed scan result screen chosen by the integer "status" extra, reusing the decoder
 * layout. initData wires the button to GoodBenefitActivity, then sets which of the tip image,
 * message text and activity panel is visible, plus the title. Status 1 shows the tip image, 2 and
 * 3 show the activity panel with a not-started or an ended text, and 4 shows a failure message.
 * Any other value leaves the inflated layout as it is and sets no title.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.brand.GoodBenefitActivity;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class DecoderStatusActivity extends BaseActivity{
        private ImageView ivLllegalTip = null;
        private TextView txtMessage = null;
        private RelativeLayout llActivity= null;
        private TextView tvAcitivityTip= null;
        private Button btnActicity = null;

    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_decoder, null, false);
        return view;
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    public void initData() {
        ivLllegalTip = (ImageView) findViewById(R.id.iv_illegal_tip);
        txtMessage = (TextView) findViewById(R.id.txt_message);
        llActivity = (RelativeLayout) findViewById(R.id.ll_activity);
        tvAcitivityTip = (TextView) findViewById(R.id.tv_acitivity_tip);
        btnActicity = (Button) findViewById(R.id.btn_acticity);
        // Leaves for GoodBenefitActivity and finishes this screen, as in the decoder screen.
        btnActicity.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DecoderStatusActivity.this, GoodBenefitActivity.class));
                finish();
            }
        });
        // getInt returns 0 when the key is missing, which matches no branch below, so the layout
        // keeps its inflated visibility.
        int status = getIntent().getExtras().getInt("status");
        if(status == 1){
            ivLllegalTip.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.GONE);
            llActivity.setVisibility(View.GONE);
            setTitle("扫描信息");
        }else if(status == 2){
            ivLllegalTip.setVisibility(View.GONE);
            txtMessage.setVisibility(View.GONE);
            llActivity.setVisibility(View.VISIBLE);
            tvAcitivityTip.setText(R.string.red_money_unstart);
            setTitle("闪购真品");
        }else if(status == 3){
            ivLllegalTip.setVisibility(View.GONE);
            txtMessage.setVisibility(View.GONE);
            llActivity.setVisibility(View.VISIBLE);
            tvAcitivityTip.setText(R.string.red_money_over);
            setTitle("闪购真品");
        }else if(status == 4){
            setTitle(R.string.txt_scanner_decoder_result);
            ivLllegalTip.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText("扫码失败");
            llActivity.setVisibility(View.GONE);
        }
    }
}
