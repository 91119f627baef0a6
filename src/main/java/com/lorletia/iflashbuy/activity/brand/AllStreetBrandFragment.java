/*
 * Shows the full brand list, drawn first from a disk cache and then from the network. initData
 * reads the cached JSON stored under CACHE_FILE_NAME. When a copy exists, initResutl draws it at
 * once and then starts a request; otherwise only the request runs. Network replies also go through
 * initResutl, which redraws the list and rewrites the cache only when the text differs from what
 * was cached. Items are sorted with PinyinComparator and paired with a letter side bar. isNull
 * closes the progress dialog after each network reply.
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
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.listener.ListViewOnItemClickListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.sort.PinyinComparator;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class AllStreetBrandFragment extends Fragment {

    private TextView txtNull;
    private ListView sortListView;
    private TextView dialog;
    private SideBar sideBar;
    private AllShopsAdapter adapter;
    /**
     * Reassigned to each parsed item list rather than filled in place. The side bar listener reads
     * the field, so it always follows the latest list.
     */
    private List<Item> list = new ArrayList<>();

    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private PinyinComparator pinyinComparator;
    /**
     * Cached JSON read in initData. Network replies equal to it are neither redrawn nor written
     * back.
     */
    private String cacheResult;
    /**
     * Cache key under which the last differing network reply is stored.
     */
    private static final String CACHE_FILE_NAME = "category_brand_data";
    /**
     * Stays null if construction fails. Both uses check for null, so the fragment then runs with
     * no cache.
     */
    DiskLruCacheHelper diskLruCacheHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View streetAllBrand = LayoutInflater.from(getContext()).inflate(R.layout.fragment_street_brand, null, false);
        return streetAllBrand;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception here is swallowed and the helper stays null.
            diskLruCacheHelper = new DiskLruCacheHelper(getActivity().getApplicationContext());
        } catch (Exception e) {

        }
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
                    // The list-size check skips the jump until a list is bound; a -1 result leaves
                    // the scroll position unchanged.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });

        // Replaced by ListViewOnItemClickListener whenever initResutl binds a non-empty list.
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
        // Only the method name is set; no parameter narrows this query.
        param.setMethod("getBrandStore");
        jsonObject = RequestJSONObject.buildBaseJson(getActivity(), param);

        ((BaseActivity) getActivity()).showProgressIfHidden();
        // With no helper, the empty string forces the network path. Example: on a first launch
        // nothing is cached, so the request runs alone. On a later launch the cached JSON is drawn
        // straight away and the request then refreshes it.
        cacheResult = diskLruCacheHelper == null? "" :diskLruCacheHelper.getAsString(CACHE_FILE_NAME);
        if (TextUtils.isEmpty(cacheResult)) {
            ((BaseActivity) getActivity()).showProgressIfHidden();
            startThread();
        } else {

            // Passing true makes initResutl start the network request itself after drawing the
            // cached data.
            initResutl(cacheResult, true);
        }

    }

    /**
     * Ends the loading state and picks the visible view. With no items (or a null list), the
     * empty-state text shows, and a non-empty error replaces its text. Otherwise the text is
     * hidden and a non-empty error is toasted. UI work is skipped once the host activity is gone
     * or finishing.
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

        // The raw string reply is passed to initResutl with isCache false, so it is compared
        // against the cached copy.
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().
                url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, a list already drawn from the cache stays on screen.
                        isNull("");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            initResutl(response, false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The dialog opened in initData is only dismissed from the network
                            // callbacks, so it stays up while a cached list is shown and the
                            // refresh is pending.
                            isNull("");
                        }

                    }
                });

    }


    /**
     * 解析列表数据
     *
     * @param response 返回的数据结果
     * @param isCache  是否为缓存中的数据
     */
    private void initResutl(String response, boolean isCache) {
        // Both branches parse the JSON as GsonResult and hand it to checkOpr. They then take
        // page.datas.items and, when it is non-empty, sort it and bind it with a fresh adapter.
        // Any exception in this method is caught and printed.
        try {

            if (isCache) {
                KLog.e(response);
                GsonResult result = new Gson().fromJson(response, GsonResult.class);
                LoginUtils.checkOpr(getActivity(), result, true);
                if (result != null && result.getPage() != null && result.getPage().getDatas() != null) {

                    list = result.getPage().getDatas().getItems();

                    if (list != null && list.size() > 0) {

                        try {
                            Collections.sort(list, pinyinComparator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        adapter = new AllShopsAdapter(getActivity(), list);
                        sortListView.setAdapter(adapter);
                        sortListView.setOnItemClickListener(new ListViewOnItemClickListener(getActivity(), list));

                    }
                }
                // Runs after the cached copy has been handled, even when it held no items, so the
                // network copy can follow.
                startThread();
            } else {
                //网络返回的数据不为空 并且于缓存中的数据和新获取的数据不相同的时候，刷新UI，并且将新数据保存到缓存中
                if (!TextUtils.isEmpty(response) && !response.equals(cacheResult)) {
                    KLog.e(response);
                    GsonResult result = new Gson().fromJson(response, GsonResult.class);
                    LoginUtils.checkOpr(getActivity(), result, true);
                    if (result != null && result.getPage() != null && result.getPage().getDatas() != null) {

                        // Reassigned before the size check, so isNull, which runs next, judges
                        // emptiness by this reply's items.
                        list = result.getPage().getDatas().getItems();

                        if (list != null && list.size() > 0) {

                            try {
                                Collections.sort(list, pinyinComparator);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            adapter = new AllShopsAdapter(getActivity(), list);
                            sortListView.setAdapter(adapter);
                            sortListView.setOnItemClickListener(new ListViewOnItemClickListener(getActivity(), list));

                        }
                    }

                    if (diskLruCacheHelper!=null){
                        // Written whenever the reply differed and nothing above threw, even if it
                        // held no items.
                        diskLruCacheHelper.put(CACHE_FILE_NAME, response);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
