/*
 * Loads the current user's red packets and shows them in one list, unused ones first and used or
 * expired ones after. onActivityCreated looks up the views and binds an adapter, then initData
 * shows the host's progress dialog and posts a single request to the coupon list endpoint. The
 * response is appended to listAll and handed to the adapter, and isNull closes the progress dialog
 * and shows or hides the no-result text by whether listAll has items. initData casts the host
 * activity to BaseActivity without catching a failure.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.redpager.SgRedAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.redpack.SGRedList;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SGRedFragment extends Fragment{

    private SgRedAdapter adapter;
    private CustomListView listView;
    private GridView gridView;
    private JSONObject jsonObject = null;
    /**
     * Empty list bound to the adapter before any data arrives; a successful response swaps in
     * listAll instead.
     */
    private ArrayList<SGRedList> list = new ArrayList<SGRedList>();
    private RequestParam param = null;
    private int currentPage = 1;
    private int totalPage = 0;
    private TextView txtNull;
    /**
     * Holds every loaded coupon; responses append to it rather than replace it, and isNull reads
     * its size to pick the empty state.
     */
    private List<SGRedList.DataBean.UnusedBean> listAll = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sg_red, container,false);
    }

    /**
     * Views are looked up here because initView reads them through getView, which returns the
     * inflated layout only after onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView()
    {
        listView = (CustomListView)getView().findViewById(R.id.lvw_products);
        txtNull = (TextView)getView().findViewById(R.id.txt_msg_no_result);
                adapter = new SgRedAdapter(getActivity(),1);
        adapter.setList(list);
        listView.setAdapter(adapter);
    }

    private void initData()
    {
        param = new RequestParam();
        // Page stays 1; startThread sets it again before building the request.
        param.setPage(currentPage);
        ((BaseActivity)getActivity()).showProgressIfHidden();
        startThread();
    }

    private void loadingComplete()
    {
        // Any exception is swallowed, for example when the fragment is detached and getActivity
        // returns null, so closing the dialog never breaks the caller.
        try {

            ((BaseActivity) getActivity()).dismissProgressDialog();
        }catch (Exception e){}
    }

    /**
     * 功能描述：列表为空时的显示，
     * ----------------------
     * 输入：@param message,消息为空时，只显示为空的提示
     * ----------------------
     * 返回：void
     */
    private void isNull(String message) {
        // With an empty message this only closes the dialog and toggles txtNull; e.g. with three
        // coupons loaded txtNull is hidden, with none it is shown with whatever text it already
        // holds.
        loadingComplete();
        if (listAll.size()>0) {
            //如果已有数据，显示提示消息，并将界面显示成原始样子
            if(!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(getActivity(), message);
            }

            txtNull.setVisibility(View.GONE);
        }
        else
        {
            if(!TextUtils.isEmpty(message)) {
                txtNull.setText(message);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }

    private void startThread()
    {
        param.setPage(currentPage);
        jsonObject = RequestJSONObject.buildListJson(getActivity(), param);
        Map<String,String> m = new HashMap<String,String>();
        m.put("para", jsonObject.toString());
        m.put("userId",UserUtils.getUserId(getContext()));
        m.put("pt","y");

        String burl = AppConstant.getBaseUrl() + "/iflashbuy/rest/coupon/mylist.do?";

        OkHttpUtils.post().url(burl)
                .addParams("para",jsonObject.toString())
                .addParams("userId",UserUtils.getUserId(getContext()))
                .addParams("pt","y").build()
                .execute(new GenericsCallback<SGRedList>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        isNull("");
                    }

                    @Override
                    public void onResponse(SGRedList sgRedList, int i) {
                        try {
                            if (sgRedList != null && sgRedList.getData() != null) {
                                // Unused coupons are added first so they lead the combined list.
                                if (sgRedList.getData().getUnused() != null && sgRedList.getData().getUnusedSize() != 0) {
                                    listAll.addAll(sgRedList.getData().getUnused());
                                }
                                if (sgRedList.getData().getUsedOrExpired() != null && sgRedList.getData().getUsedOrExpiredSize() != 0) {
                                    List<SGRedList.DataBean.UnusedBean> list = sgRedList.getData().getUsedOrExpired();
                                    // Only the first item of the used-or-expired group gets
                                    // setVisiable(true); the others keep their parsed value.
                                    list.get(0).setVisiable(true);
                                    listAll.addAll(list);
                                }
                                // The adapter is given listAll only when something was loaded;
                                // otherwise it keeps its current list.
                                if (listAll != null && listAll.size() != 0) {

                                    adapter.setList(listAll);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } finally {
                            // Because this sits in finally, the dialog is closed and the empty
                            // text updated even if reading the response throws.
                            isNull("");
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 功能描述：返回list长度
     * ----------------------
     * 输入：
     * ----------------------
     * 返回：int,list长度
     */
    public int getSize() {
        // Counts listAll, which holds the loaded coupons.
        return this.listAll.size();
    }

    /**
     * 功能描述：列表项发生改变时，调用此函数来刷新列表显示
     * ----------------------
     * 输入：
     * ----------------------
     * 返回：void
     */
    public void updateView() {
        // Clearing listAll and handing it back empties the list, so isNull then shows the
        // no-result text.
        listAll.clear();
        adapter.setList(listAll);
        adapter.notifyDataSetChanged();
        isNull("");
    }
}
