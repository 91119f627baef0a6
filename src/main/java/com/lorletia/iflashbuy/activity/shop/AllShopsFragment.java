/*
 * Loads the shops for the Item passed to the host activity under "item.key" and shows them sorted
 * by PinyinComparator in a list with a letter SideBar. onActivityCreated reads the item, then
 * initView wires the side bar and a toast-on-tap listener, and initData builds a "getAllShops"
 * request from the item's id and name, shows the host's progress and calls startThread. On a reply
 * with items the list is sorted, a fresh AllShopsAdapter is bound and the tap listener is
 * replaced. isNull then closes the progress and toggles the empty text. The host must be a
 * BaseActivity, since it is cast for the progress calls.
 */
package com.lorletia.iflashbuy.activity.shop;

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
import com.lorletia.iflashbuy.entity.common.Page;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class AllShopsFragment extends Fragment {

    private PinyinComparator pinyinComparator;

    private SideBar sideBar;
    private TextView dialog;
    private AllShopsAdapter adapter;
    private ListView sortListView;

    /**
     * Read from the host activity's intent; supplies the id and title of the request.
     */
    private Item item;
    /**
     * Null until a reply arrives; the side bar and isNull check it before use.
     */
    private List<Item> list;
    private TextView txtNull;

    private RequestParam param = null;
    private JSONObject jo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shops_all, container, false);
    }

    /**
     * Runs after onCreateView, so getView is available to the lookups in initView.
     */
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Precondition: the host intent must carry extras holding an Item under this key.
        item = (Item) getActivity().getIntent().getExtras().getSerializable("item.key");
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

            // adapter is only assigned when list is non-empty, so the size check also keeps
            // adapter from being null here. Only the first character of the touched letter is
            // looked up, and -1 means no match, so the list does not move.
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (list != null && list.size() > 0) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });


        // Placeholder listener that toasts the tapped name; onResponse replaces it once data is
        // bound.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), ((Item) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        param = new RequestParam();
        param.setMethod("getAllShops");
        param.setId(item.getId());
        param.setTitle(item.getName());
        jo = RequestJSONObject.buildBaseJson(getActivity(), param);
        ((BaseActivity) getActivity()).showProgressIfHidden();
        startThread();
    }

    /**
     * Returns early if the host is gone or finishing. With items, a non-empty message is toasted
     * and the empty text hidden; otherwise a non-empty message goes into the empty text, which is
     * shown. Every caller passes "", so only visibility changes.
     */
    private void isNull(String message) {
        if(getActivity()==null || getActivity().isFinishing()){
            return;
        }
        ((BaseActivity) getActivity()).dismissProgressDialog();
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(message))
                ToastUtils.showToast(getActivity(), message);
            txtNull.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(message))
                txtNull.setText(message);
            txtNull.setVisibility(View.VISIBLE);
        }
    }
    private void startThread() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("para", jo.toString());
        // Posts to the shared query form endpoint; the "getAllShops" method inside the JSON
        // selects the operation.
        final String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post()
                .url(url)
                .addParams("para", jo.toString())
                .build()
                .execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isNull("");
                    }

                    @Override
                    public void onResponse(GsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(getActivity(), response, true);
                            if (response != null) {
                                // Both page and datas are checked before use; a reply missing
                                // either leaves list unchanged.
                                if (response.getPage() != null && response.getPage().getDatas() != null) {
                                    Page page = response.getPage();
                                    // list is replaced by the reply's items, which may be null or
                                    // empty, in which case the adapter is not rebuilt.
                                    list = page.getDatas().getItems();
                                    if (list != null && list.size() > 0) {
                                        try {
                                            // A sort failure is only printed; the list is still
                                            // shown in server order.
                                            Collections.sort(list, pinyinComparator);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        adapter = new AllShopsAdapter(getActivity(), list);
                                        sortListView.setAdapter(adapter);
                                        // Replaces the toast listener from initView with one bound
                                        // to the new list.
                                        sortListView.setOnItemClickListener(new ListViewOnItemClickListener(getActivity(), list));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, empty data or an exception, so the progress
                            // always closes and the empty text reflects the final list.
                            isNull("");
                        }

                    }
                });
    }
}
