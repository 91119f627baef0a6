/*
 * Shows a paged list of brands fetched from the brand-street list endpoint, with pull-to-refresh
 * and load-more. onActivityCreated builds the list and adapter, then initData sets up the request
 * parameters and starts the first request. Each response appends to the shared list, advances
 * currentPage and decides whether more pages can load. Every request path ends in isNull, which
 * stops the progress and refresh indicators and toggles the empty-text view according to whether
 * any items are held.
 */
package com.lorletia.iflashbuy.activity.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.brand.BigBrandAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.brand.BigBrandItem;
import com.lorletia.iflashbuy.entity.brand.BigBrandPage;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class BrandStreetFragment extends Fragment {

   private CustomListView listView;
    private TextView txtNull;
    private BigBrandAdapter adapter;
    private JSONObject jsonObject = null;
    /**
     * Backing list shared with the adapter; responses append to it and a refresh clears it.
     */
    private ArrayList<BigBrandItem> list = new ArrayList<BigBrandItem>();;
    private RequestParam param = null;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty response.
     */
    private int currentPage = 1;
         private int totalPage = 0;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bigbrand, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView runs first because the request started by initData calls back into listView and
        // adapter.
        initView();
        initData();


    }


    private void initView() {
        txtNull = (TextView) getView().findViewById(R.id.txt_null);
        // The list is looked up in the host activity's view tree, not in this fragment's own view.
        listView = (CustomListView) getActivity().findViewById(R.id.lvw_bigbrand);
        int space = getResources().getDimensionPixelSize(R.dimen.listview_padding);
        listView.setPadding(0, 0, 0, space);
        listView.setOnRefreshListener(onRefreshListener);
        adapter = new BigBrandAdapter(list, getActivity(), true);
        adapter.setData(list);
        listView.setAdapter(adapter);


    }

    public void refreshData(List<BigBrandItem> brands) {
        this.list.addAll(brands);
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();

    }

    /**
     * The cast to BaseActivity means the host activity has to be a BaseActivity, otherwise a
     * ClassCastException is thrown.
     */
    private void initData() {
        param = new RequestParam();
        param.setPage(currentPage);
        param.setSize(pageSize);
        ((BaseActivity)getActivity()).showProgressIfHidden();
        startThread();
    }
    private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

       @Override
        public void onRefresh() {
            // Without a network the refresh only ends the spinner; paging state and the list stay
            // as they were.
            if (NetworkState.isNetworkAvailable(getActivity(), true)){
                // Resetting to page 1 and clearing the list makes the next response replace the
                // content rather than append to it.
                currentPage = 1;
               totalPage = 0;
                list.clear();
                txtNull.setVisibility(View.GONE);
                startThread();
            }else{
                loadingComplete();
            }
        }
    };
    /**
     * Errors are caught and printed, so a detached fragment (null activity) or a missing view does
     * not crash the completion step.
     */
    private void loadingComplete() {
        try{
            ((BaseActivity)getActivity()).dismissProgressDialog();
            ((CustomListView)listView).onRefreshComplete();
            ((CustomListView)listView).onLoadMoreComplete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Always ends loading first; then a non-empty message goes to a toast when items exist, or
     * into the empty-text view when none do. Every caller here passes "", so only the visibility
     * changes.
     */
    private void isNull(String str) {
        loadingComplete();
        if (list.size() > 0) {
            if(!TextUtils.isEmpty(str)){
                ToastUtils.showToast(getActivity(), str);
            }
            txtNull.setVisibility(View.GONE);
        } else {
            if(!TextUtils.isEmpty(str)){
                txtNull.setText(str);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }

    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            startThread();
        }
    };
    private void startThread() {
        // The page is copied into param on every call, so the refresh reset and the increment
        // after each response decide which page is requested.
        param.setPage(currentPage);
        jsonObject = RequestJSONObject.buildListJson(getActivity(), param);
        String urlSTR = AppConstant.getBaseUrl()+"/iflashbuy/rest/brandStreet/list";
        // Sends the built JSON as the single form field "para" and parses the reply into a
        // BigBrandPage.
        OkHttpUtils.post().url(urlSTR).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<BigBrandPage>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            isNull("");
            }

            @Override
            public void onResponse(BigBrandPage respose, int id) {
                try {
                    if (respose != null) {
                        if (respose.getData() != null) {
                            List<BigBrandItem> brands=respose.getData();
                            if (brands!=null&&brands.size()>0){
                                int listNum=brands.size();
                                totalPage = (listNum + param.getSize() - 1) / param.getSize();
                                currentPage++;
                                refreshData(brands);
                                // A short page ends paging: with pageSize 10, a reply of 7 items
                                // turns load-more off, while exactly 10 keeps it on and registers
                                // the listener. The load-more listener is therefore attached only
                                // after the first full page.
                                if (pageSize > listNum) {
                                    listView.setCanLoadMore(false);
                                } else {
                                    listView.setOnLoadListener(onLoadMoreListener);
                                    listView.setCanLoadMore(true);
                                }
                            }else {
                                // An empty page also ends paging and leaves the list unchanged.
                                listView.setCanLoadMore(false);
                            }
                        }
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                } finally {
                    // Runs even when handling the reply throws, so the spinner and refresh state
                    // are always closed after a response.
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
     * Number of brands currently held, across all loaded pages.
     */
    public int getSize(){
        return list.size();
    }
}
