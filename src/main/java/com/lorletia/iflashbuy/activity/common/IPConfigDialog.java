/*
 * Shows a dialog listing four server environments and applies the one the user taps. serverList
 * holds comma-separated title and address strings, which onCreate splits into the four title and
 * description rows. A tap stores the choice as type 1 to 4 under "getIPType" in the "UserInfo"
 * preferences. It then passes the stored type to IPConfig.selectEnvironment and closes the dialog.
 */
package com.lorletia.iflashbuy.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器切换对话框
 */
public class IPConfigDialog extends Dialog implements View.OnClickListener {
    /**
     * Caps how many serverList entries are shown, matching the four rows in the layout and the
     * size of both TextView arrays.
     */
    private static final int itemCount = 4;
    private Context context;
    private SharedPreferencesUtils prefs;
    private List<String> serverList;

    private ImageView closeView;

    private Button actionButton;

    private TextView[] stageTitles = new TextView[4];
    private TextView[] stageDescs = new TextView[4];

    public IPConfigDialog(Context context) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        serverList = new ArrayList<>();
        serverList.add("测试服务器,http://test-api.example:8383");
        serverList.add("预生产服务器,http://staging-api.example");
        serverList.add("生产服务器,http://api.example");
        serverList.add("自定义服务器,");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_scanner_close){

        }else if(view.getId() == R.id.rl_item0){
            prefs.commitInt("getIPType", 1);
        }else if(view.getId() == R.id.rl_item1){
            prefs.commitInt("getIPType", 2);
        }else if(view.getId() == R.id.rl_item2){
            prefs.commitInt("getIPType", 3);
        }else if(view.getId() == R.id.rl_item3){
            // The custom row saves whatever address its description currently shows before
            // selecting type 4.
            prefs.commitString("getCustomIP", stageDescs[3].getText().toString());
            prefs.commitInt("getIPType", 4);
        }
        // Runs for every click, including the close icon, which stores nothing and so re-applies
        // the type already stored; -1 is passed if none was ever stored.
        IPConfig.selectEnvironment(getContext(), prefs.getInt("getIPType", -1));
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ip_config);
        // Created here rather than in the constructor; onClick relies on it, and the listeners
        // that reach onClick are only attached further down.
        prefs = new SharedPreferencesUtils(context, "UserInfo");

        closeView = (ImageView) findViewById(R.id.iv_scanner_close);
        closeView.setOnClickListener(this);

        //初始化 点击事件TextView
        (findViewById(R.id.rl_item0)).setOnClickListener(this);
        (findViewById(R.id.rl_item1)).setOnClickListener(this);
        (findViewById(R.id.rl_item2)).setOnClickListener(this);
        (findViewById(R.id.rl_item3)).setOnClickListener(this);

        //初始化 标题TextView
        stageTitles[0] = (TextView) findViewById(R.id.tv_by_stages1);
        stageTitles[1] = (TextView) findViewById(R.id.tv_by_stages2);
        stageTitles[2] = (TextView) findViewById(R.id.tv_by_stages3);
        stageTitles[3] = (TextView) findViewById(R.id.tv_by_stages4);
        //初始化 详情TextView
        stageDescs[0] = (TextView) findViewById(R.id.tv_by_stages_desc1);
        stageDescs[1] = (TextView) findViewById(R.id.tv_by_stages_desc2);
        stageDescs[2] = (TextView) findViewById(R.id.tv_by_stages_desc3);
        stageDescs[3] = (TextView) findViewById(R.id.tv_by_stages_desc4);

        // Rows are cleared first so that any row without a matching serverList entry stays blank.
        for (TextView tv : stageDescs) {
            tv.setText("");
        }

        for (TextView tv : stageTitles) {
            tv.setText("");
        }

        if (serverList != null) {
            int size = serverList.size();
            int index = 0;

            for (int i = 0; i < itemCount && i < size; i++) {
                index = i;

                // Each entry splits at the comma into a title and an address. For index 3 the else
                // branch always runs, so that row shows the custom address saved under
                // "getCustomIP" rather than text from the list.
                String[] stageTemp = serverList.get(index).split(",");
                if (stageTemp != null && stageTemp.length > 0) {
                    stageTitles[i].setText(stageTemp[0]);
                    if (i != 3 && stageTemp.length > 1) {
                        stageDescs[i].setText(stageTemp[1]);
                    }else {
                        stageDescs[3].setText(prefs.getString("getCustomIP", ""));
                    }
                }
            }
        } else {
            stageTitles[0].setText("没有数据");
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }
}
