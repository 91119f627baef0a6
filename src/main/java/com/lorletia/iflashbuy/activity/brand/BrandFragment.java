/*
 * Lists a brand's items page by page in a CustomListView with pull-to-refresh and load-more. Each
 * request sends the current page number and the brand id from the arguments to the bigBrands index
 * endpoint. Replies are appended to one list shown by a single BigBrandAdapter. After each reply,
 * currentPage and totalPage decide whether load-more stays on. The refresh listener resets both
 * counters and clears the list before fetching page 1 again. isNull runs after every reply or
 * failure to end the loading indicators and toggle the empty-state text.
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
import com.lorletia.iflashbuy.entity.Item;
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

public class BrandFragment extends Fragment {

    private TextView txtNull;
    private CustomListView listView;

    private BigBrandAdapter adapter;
    private JSONObject jsonObject = null;
    /**
     * Kept as one instance for the fragment's life; refreshData appends to it and refresh clears
     * it in place.
     */
    private ArrayList<BigBrandItem> list = new ArrayList<>();
    private RequestParam param = null;
    private Item item;


    /**
     * Next page to request, starting at 1; it advances only after a non-empty reply.
     */
    private int currentPage = 1;
    /**
     * Last page known to exist; 0 until the first non-empty reply.
     */
    private int totalPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bigbrand, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        item = (Item) getArguments().getSerializable("item.key");
        initView();
        initData();
    }

    private void initView() {
        txtNull = (TextView) getView().findViewById(R.id.txt_null);
        // Found through the activity's view tree, not getView(), so the id has to resolve in the
        // hosting activity's layout.
        listView = (CustomListView) getActivity().findViewById(R.id.lvw_bigbrand);
        int dimension = getResources().getDimensionPixelSize(R.dimen.listview_padding);
        listView.setPadding(0, 0, 0, dimension);
        listView.setOnRefreshListener(onRefreshListener);
        // Built once here; later replies reuse it through refreshData.
        adapter = new BigBrandAdapter(list, getActivity(), true);
        adapter.setData(list);
        listView.setAdapter(adapter);
    }

    /**
     * Appends rather than replaces. A refresh clears the list before its request, so page 1 then
     * starts from empty.
     */
    public void refreshData(List<BigBrandItem> data) {
        list.addAll(data);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        param = new RequestParam();
        param.setPage(currentPage);
        ((BaseActivity) getActivity()).showProgressIfHidden();
        startThread();
    }

    /**
     * An exception here, such as from getActivity() returning null after the fragment leaves its
     * activity, is printed instead of propagating out of the callback.
     */
    private void loadingComplete() {
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void isNull(String error) {
        loadingComplete();
        if (list.size() <= 0) {
            if (!TextUtils.isEmpty(error)) {
                txtNull.setText(error);
            }
            txtNull.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.showToast(getActivity(), error);
            }
            txtNull.setVisibility(View.GONE);
        }
    }

    private void startThread() {

        param.setPage(currentPage);
        // param is created once in initData and reused; each call resets the page and brand id
        // before building the list JSON.
        param.setParam(item.getId());
        jsonObject = RequestJSONObject.buildListJson(getActivity(), param);
        String url = AppConstant.getBaseUrl() + "/iflashbuy/rest/bigBrands/getIndex";


        OkHttpUtils.post().
                url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<BigBrandPage>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isNull("");
                    }

                    @Override
                    public void onResponse(BigBrandPage response, int id) {

                        try {
                            if (response != null && response.getData() != null) {
                                List<BigBrandItem> tempList = response.getData();
                                if (tempList != null && tempList.size() > 0) {
                                    // Example: with a page size of 10, a first reply of 10 items
                                    // sets totalPage to 2 and currentPage to 2, so load-more stays
                                    // on. A reply of 4 items on page 2 sets totalPage to 2 and
                                    // currentPage to 3, so load-more turns off.
                                    int totalSize = tempList.size();
                                    // A full page means another page may follow; a short page is
                                    // the last one.
                                    totalPage = totalSize < param.getSize()
                                            ? currentPage
                                            : currentPage + 1;
                                    // Advanced past the page just received before the comparison
                                    // below.
                                    currentPage++;
                                    refreshData(tempList);
                                    if (currentPage > totalPage) {
                                        listView.setCanLoadMore(false);
                                    } else {
                                        listView.setOnLoadListener(onLoadMoreListener);
                                        listView.setCanLoadMore(true);
                                    }
                                } else {
                                    // An empty page stops load-more and leaves currentPage
                                    // unchanged.
                                    listView.setCanLoadMore(false);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            isNull("");
                        }


                    }
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private CustomListView.OnRefreshListener onRefreshListener =
            new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With no network, only the refresh indicator is ended; the list and page
                    // counters stay as they were.
                    if (NetworkState.isNetworkAvailable(getActivity(), true)) {
                        currentPage = 1;
                        totalPage = 0;
                        list.clear();
                        txtNull.setVisibility(View.GONE);
                        startThread();
                    } else {
                        loadingComplete();
                    }
                }
            };

    private CustomListView.OnLoadMoreListener onLoadMoreListener =
            new CustomListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Requests currentPage, which the last reply already moved to the following
                    // page.
                    startThread();
                }
            };

    /**
     * Number of items loaded so far across all pages.
     */
    public int getSize() {
        return list.size();
    }

}
