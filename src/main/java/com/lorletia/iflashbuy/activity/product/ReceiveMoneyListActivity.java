/*
 * Shows a dialog-style list of coupons for one enterprise, fetched once when the page opens.
 * initData reads entId from the intent. initView dims the background and wires the close button
 * and adapter. accessNetWork posts entId, the user id and the built para JSON, then binds any
 * coupons returned. Tapping outside the popup, or on the close icon, finishes the page.
 */
package com.lorletia.iflashbuy.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.ReciveMoneyAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.product.ReciveMoneyListResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 领取优惠劵列表页面
 */
public class ReceiveMoneyListActivity extends BaseActivity implements View.OnTouchListener{

    private ListView lvMoney;
    private ReciveMoneyAdapter adapter;
    private String entId;
    private ImageView ivClose;

    private RequestParam param = null;
    private JSONObject jsonObject = null;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_recive_money,null,false);
    }

    @Override
    public void initData() {
        try {
            // If the intent has no extras, the exception is swallowed and entId stays null; the
            // request is still sent.
            entId=getIntent().getExtras().getString("entId");
        }catch (Exception e){

        }
        // A new param with no fields set feeds the para JSON built in accessNetWork.
        param = new RequestParam();
        initView();
        accessNetWork();
    }

    private void initView(){
        // The mask colour on the content, together with its touch listener, makes the area outside
        // the popup act as a dismiss zone.
        setContentBackgroundColor(getResources().getColor(R.color.viewfinder_mask));
        getContentLayout().setOnTouchListener(this);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        lvMoney = (ListView) findViewById(R.id.lv_money);
        adapter=new ReciveMoneyAdapter(this);
        lvMoney.setAdapter(adapter);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * 网络请求
     */
    private void accessNetWork(){
        Map<String,String> map = new HashMap<String,String>();
        String url = AppConstant.getBaseUrl()+"/iflashbuy/rest/coupon/load.do";
        map.put("entId",entId);
        map.put("userId", UserUtils.getUserId(this));
        jsonObject=RequestJSONObject.buildListJson(this,param);
        map.put("para", jsonObject.toString());
        KLog.e("url:"+url);

        // The request carries para, entId and userId as form parameters.
        OkHttpUtils.post()
                .url(url)
                        .addParams("para", jsonObject.toString())
                        .addParams("entId",entId)
                        .addParams("userId",UserUtils.getUserId(this))
                        .build()
                .execute(new GenericsCallback<ReciveMoneyListResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows a toast; the list keeps what it had, which is
                        // nothing on the first load.
                        ToastUtils.showToast(ReceiveMoneyListActivity.this,R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(ReciveMoneyListResult response, int id) {
                        if(response!=null){
                            List<ReciveMoneyListResult.DataBean> dataBeanList=response.getData();
                            // An empty or missing list leaves the adapter unchanged.
                            if(dataBeanList!=null&&dataBeanList.size()>0){

                                adapter.bindData(dataBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A release (ACTION_UP) with y above the popup's top position finishes the page with a
        // fade. Touches inside are still consumed because the method returns true.
        int height = findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(y<height){
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window background is dropped before super.onCreate, leaving the mask colour set in
        // initView as the backdrop.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }
}
