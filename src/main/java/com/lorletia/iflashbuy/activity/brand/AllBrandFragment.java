/*
 * Shows every store of one brand as a letter-sorted list, with a side bar for jumping by initial
 * letter. The brand Item comes from the fragment arguments under "item.key". Its id goes into a
 * "getBrandStore" request, which is posted once after the host activity is created. The reply
 * refills the list in place and is sorted with PinyinComparator, then bound through a new
 * AllShopsAdapter. Finally isNull closes the progress dialog that initData opened and switches
 * between the list and the empty-state text.
 */
package com.lorletia.iflashbuy.activity.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.shop.AllShopsAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.brand.BrandSortData;
import com.lorletia.iflashbuy.http.UrlConstans;
import com.lorletia.iflashbuy.listener.ListViewOnItemClickListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.sort.PinyinComparator;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class AllBrandFragment extends Fragment {

    /**
     * Brand whose stores are requested; initData reads its id, so onActivityCreated sets it before
     * calling initData.
     */
    private Item item;

    private TextView txtNull;
    private ListView sortListView;
    private TextView dialog;
    private SideBar sideBar;
    private AllShopsAdapter adapter;
    /**
     * Shared by the side bar listener, the adapter and the click listener. Each reply clears and
     * refills it in place; it is never reassigned.
     */
    private List<Item> list = new ArrayList<>();

    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private PinyinComparator pinyinComparator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_all, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before initData, which calls item.getId() to build the request.
        item = (Item) getArguments().getSerializable("item.key");
        initView();
        initData();
    }

    private void initView() {

        pinyinComparator = new PinyinComparator();
        txtNull = (TextView) getView().findViewById(R.id.txt_null);
        sortListView = (ListView) getView().findViewById(R.id.lvw_shops);
        sideBar = (SideBar) getView().findViewById(R.id.sidrbar);
        dialog = (TextView) getView().findViewById(R.id.txt_dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (list != null && list.size() > 0) {
                    // The list-size check above skips the jump until a reply has filled the list.
                    // A result of -1 is ignored, so the scroll position stays unchanged.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });

        // Toasts the tapped item's name. A successful reply replaces this handler with
        // ListViewOnItemClickListener.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Toast.makeText(getActivity(), ((Item) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initData() {

        /**
         * 商城接口
         **/
        param = new RequestParam();
        // Scopes the query to one brand: the "getBrandStore" method with the brand id as its
        // parameter, wrapped by buildBaseJson into the JSON sent as "para".
        param.setMethod("getBrandStore");
        param.setParam(item.getId());
        jsonObject = RequestJSONObject.buildBaseJson(getActivity(), param);

        ((BaseActivity) getActivity()).showProgressIfHidden();
        startThread();

    }

    /**
     * Ends the loading state and picks the visible view. With no items, the empty-state text is
     * shown, and a non-empty error replaces its text. With items, the empty-state text is hidden,
     * and a non-empty error is toasted instead. The activity check skips all UI work once the host
     * is gone or finishing.
     */
    private void isNull(String error) {

        if (getActivity() != null && !getActivity().isFinishing()) {

            ((BaseActivity) getActivity()).dismissProgressDialog();

            if (list == null || list.size() <= 0) {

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
    }

    /**
     * 启动子线程获取数据
     **/
    private void startThread() {

        String url = UrlConstans.getAllStores;
        // Posts the request JSON as form field "para"; JsonGenericsSerializator turns the reply
        // body into BrandSortData.
        OkHttpUtils.post().
                url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<BrandSortData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                         // A failed request leaves any list already shown in place and only ends
                         // the loading state.
                         isNull("");
                    }

                    @Override
                    public void onResponse(BrandSortData response, int id) {

                        try {
                            LoginUtils.checkOpr(getActivity(), response, true);
                            // A missing or empty data array leaves the previous list and adapter
                            // untouched.
                            if (response != null && response.getData() != null
                                    && response.getData().size() > 0) {

                                list.clear();
                                list.addAll(response.getData());
                                try {
                                    // A comparator exception is printed and the unsorted list is
                                    // still bound below.
                                    Collections.sort(list, pinyinComparator);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // A fresh adapter is built on every reply. The click handler is
                                // swapped for ListViewOnItemClickListener over the same list.
                                adapter = new AllShopsAdapter(getActivity(), list);
                                sortListView.setAdapter(adapter);
                                sortListView.setOnItemClickListener(new ListViewOnItemClickListener(getActivity(), list));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether or not a step above threw, so the dialog is dismissed
                            // and the empty-state check runs after every reply.
                            isNull("");
                        }

                    }
                });

    }

}
