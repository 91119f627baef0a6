/*
 * Sends a scanned code to the server and routes the user by the reply. initData reads codeType,
 * code and an optional url from the intent extras, packs them into a "scanCode" RequestParam and
 * builds jsonObject; startThead then posts that JSON as the "para" form field. When the reply's
 * state is 0 its productId opens the item page; any other state shows the server message as a
 * toast. In both cases the activity then closes. A network error instead dismisses the progress,
 * shows a not-found text in the layout and leaves the screen open.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.brand.GoodBenefitActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class DecoderActivity extends BaseActivity {
        private ImageView ivLllegalTip = null;
        private TextView txtMessage = null;
        private RelativeLayout llActivity= null;
        private TextView tvAcitivityTip= null;
        private Button btnActicity = null;
        /**
         * Stays null unless the intent carries a "url" extra; only then is it added to the
         * request.
         */
        private String url ;
        /**
         * These defaults are overwritten in initData by getString, which yields null when the
         * extra is absent.
         */
        private String code = "";
        private String codeType = "";
        private RequestParam param = null;
        /**
         * Built once in initData and must exist before startThead, which serializes it into the
         * request body.
         */
        private JSONObject jsonObject = null;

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
        setTitle(R.string.txt_scanner_decoder_title);
        ivLllegalTip = (ImageView) findViewById(R.id.iv_illegal_tip);
        txtMessage = (TextView) findViewById(R.id.txt_message);
        llActivity = (RelativeLayout) findViewById(R.id.ll_activity);
        tvAcitivityTip = (TextView) findViewById(R.id.tv_acitivity_tip);
        btnActicity = (Button) findViewById(R.id.btn_acticity);
        // The button leaves this screen for GoodBenefitActivity and finishes this one so back does
        // not return here.
        btnActicity.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DecoderActivity.this, GoodBenefitActivity.class));
                finish();
            }
        });
        // Precondition: the launching intent must carry an extras bundle, since getExtras is
        // dereferenced directly here.
        codeType = getIntent().getExtras().getString("codeType");
        code = getIntent().getExtras().getString("code");
        if(getIntent().getExtras().getString("url")!=null) {
            url = getIntent().getExtras().getString("url");
        }
        param = new RequestParam();
        param.setMethod("scanCode");
        param.setId(code);
        param.setType(codeType);
        if (url != null) {
            param.setUrl(url);
        }
        // Converts the filled param into the JSON that startThead sends, so all setters must run
        // before this line.
        jsonObject = RequestJSONObject.buildBaseJson(this, param);
        // Called last because it reads jsonObject, which is only ready after the line above.
        startThead();
    }

    private void startThead() {
        // The progress shown here is dismissed through loadingComplete in both the error and the
        // response callback.
        showProgressIfHidden();
        Map<String, String> map = new HashMap<String, String>();
        map.put("para", jsonObject.toString());
        // This local address is the fixed scan endpoint under the base url; it shadows the url
        // field, which travels only inside the JSON.
        String url = AppConstant.getBaseUrl()+"/iflashbuy/rest/msh/scanCode";
        OkHttpUtils.post()
                .url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("decode","decodeerror",e);
                        // Progress is dismissed before the message update; unlike onResponse, this
                        // path does not finish the activity.
                        loadingComplete();
                        setMessage("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optInt returns 0 for a missing or non-numeric value, so such a reply
                            // also takes the state 0 branch.
                            int state = obj.optInt("state");
                            KLog.e("zcode", "app state --- [" + state + "]");
                            KLog.e("zcode", "app result --- [" + response + "]");
                            if (state == 0) {
                                KLog.e("state == 0");
                                int productId = obj.optInt("productId");
                                // The numeric id is turned into text by concatenation, for example
                                // 123 becomes "123", before opening the item page.
                                NavigationUtils.openItemBasic(DecoderActivity.this, productId + "", "", "");
                            } else {
                                String msg = obj.optString("message");
                                // An empty or missing message falls back to a fixed text so the
                                // toast is never blank.
                                ToastUtils.showToast(getApplicationContext(), TextUtils.isEmpty(msg) ? "未知的码上花真知码" : msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            loadingComplete();
                            finish();
                        }
                    }
                });
    }

    /**
     * Exceptions from dismissProgressDialog are printed and swallowed so the caller's following
     * steps still run.
     */
    private void loadingComplete() {
        try {
            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the title and fills txtMessage; null or empty input shows a fixed not-found text,
     * which is the case for the only caller, passing "".
     */
    private void setMessage(String message) {
        try {
            setTitle(R.string.scanner_products_title);
            if (TextUtils.isEmpty(message)) {
                txtMessage.setText("没有找到该码的相关信息");
            } else {
                txtMessage.setText(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
