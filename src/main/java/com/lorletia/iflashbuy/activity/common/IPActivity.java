/*
 * Lets the user view and override the server address, the chat address, and the chat server host
 * and port. initData fills the four fields from the values IPUtils returns. The confirm button
 * saves each non-empty field on its own and confirms each save with a toast.
 */
package com.lorletia.iflashbuy.activity.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.utils.IPUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

/**
 * 设置IP界面
 */
public class IPActivity extends BaseActivity{

    private Button confirmButton;

    private EditText ipEditText;
    private EditText chatIpEditText;
    private EditText chatServerHostEditText;
    private EditText chatServerPortEditText;


    /**
     * Must run before any field is read, which initData ensures by calling it first.
     */
    private void initViews(){
        setTitleText("修改IP");
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        ipEditText = (EditText)findViewById(R.id.ext_ip);
        chatIpEditText = (EditText)findViewById(R.id.ext_chatip);
        chatServerHostEditText = (EditText)findViewById(R.id.ext_chatserver_host);
        chatServerPortEditText = (EditText)findViewById(R.id.ext_chatserver_port);
    }

    @Override
    protected void handleClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The server address is also assigned to IPConfig.MALL_URL, so the running process
            // uses it at once as well as IPUtils keeping it.
            if(!TextUtils.isEmpty(ipEditText.getText())){
                IPUtils.setServerIp(IPActivity.this, ipEditText.getText().toString());
                IPConfig.MALL_URL = ipEditText.getText().toString();
                ToastUtils.show(IPActivity.this,"iflashbuy.keystore success");
            }
            if(!TextUtils.isEmpty(chatIpEditText.getText())){
                IPUtils.setChatIp(IPActivity.this, chatIpEditText.getText().toString());
                ToastUtils.show(IPActivity.this,"iflashbuychat success");
            }
            if(!TextUtils.isEmpty(chatServerHostEditText.getText())){
                IPUtils.setOpenfireHost(IPActivity.this,chatServerHostEditText.getText().toString());
                ToastUtils.show(IPActivity.this,"openfire" + " success");
            }
            // A port that does not parse as an int, such as "80a" or a value beyond int range, is
            // not saved; a failure toast is shown instead.
            if(!TextUtils.isEmpty(chatServerPortEditText.getText())){
                try {
                    IPUtils.setOpenfirePort(IPActivity.this,Integer.parseInt(chatServerPortEditText.getText().toString()));
                    ToastUtils.show(IPActivity.this,"openfire端口" + " success");
                } catch (NumberFormatException e) {
                    ToastUtils.show(IPActivity.this,"openfire端口" + " failed");
                }
            }
        }
    }

    @Override
    public void initData() {
        initViews();
        String keystoreIp = IPUtils.getServerIp(IPActivity.this);
        String chatIp = IPUtils.getChatIp(IPActivity.this);
        String openfireHost = IPUtils.getOpenfireHost(IPActivity.this);
        int openfirePort = IPUtils.getOpenfirePort(IPActivity.this);
        ipEditText.setText(keystoreIp);
        chatIpEditText.setText(chatIp);
        chatServerHostEditText.setText(openfireHost);
        // The stored port is an int, so this field always shows a number and is saved again on
        // every confirm unless the user clears it.
        chatServerPortEditText.setText(openfirePort+"");
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the root layout parameters from the XML are not applied at
        // this point.
        return LayoutInflater.from(this).inflate(R.layout.activity_ip,null,false);
    }

}
