/*
 * Lists every circle returned by the chat server, sorted by pinyin, with a side letter bar for
 * jumping and paged loading. initData builds a request parameter for the getCircles method and
 * calls startThread. startThread posts the current page and, on success, merges that page into the
 * shared list, re-sorts it and refreshes the adapter. The load-more listener calls startThread
 * again, so currentPage and totalPage carry paging state from one response to the next. Both the
 * error path and the success path end in isNull, which hides the loading view and shows or hides
 * the empty text.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.adapter.AllCircleAdapter;
import com.lorletia.iflashbuy.chat.entity.gson.Data;
import com.lorletia.iflashbuy.chat.entity.gson.GsonResult;
import com.lorletia.iflashbuy.chat.request.RequestChatJSONObject;
import com.lorletia.iflashbuy.chat.request.RequestChatParam;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.chat.utils.CirclePinyinComparator;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 所有圈子
 */
public class AllCircleFragment extends Fragment {

    private static final String tag = AllCircleFragment.class.getSimpleName();
    /**
     * Backing list shared with the adapter. Pages are added to it and the whole list is re-sorted;
     * it is never replaced.
     */
    private List<Data> list = new ArrayList<Data>();
    private CirclePinyinComparator pinyinComparator;
    private AllCircleAdapter adapter;
    private CustomListView listView;
    private SideBar sideBar;
    private TextView dialog;
    private LinearLayout llytLoading;
    private TextView txtNull;
    
    private RequestChatParam param = null;
    private JSONObject jsonObject = null;
    /**
     * Next page to request, starting at 1. It is advanced only after a non-empty response.
     */
    private int currentPage = 1;
    /**
     * Page count taken from the last response; it stays 0 until a response arrives.
     */
    private int totalPage = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.chat_fragment_circle_all, container,false);
    };
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }
    
    private void initView(){
        pinyinComparator = new CirclePinyinComparator();
        llytLoading = (LinearLayout) getView().findViewById(R.id.llyt_loading);
        txtNull = (TextView) getView().findViewById(R.id.txt_null);
        listView = (CustomListView) getView().findViewById(R.id.lvw_allcircles);
        // Pull-to-refresh is off, so the list only grows through load-more.
        listView.setCanRefresh(false);
        sideBar = (SideBar) getView().findViewById(R.id.sidrbar);
        dialog = (TextView) getView().findViewById(R.id.txt_dialog);
        sideBar.setTextView(dialog);

        adapter = new AllCircleAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter touches are ignored while the list is empty or the touched label is
                // empty.
                if(list == null || list.size()<=0 || TextUtils.isEmpty(s)){
                    return;
                }
                // Only the first character of the label is used. A result of -1 means no circle
                // starts with it, so the selection stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

  
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                try {
                    // The adapter index is one less than the list view position. An out-of-range
                    // index or a null item throws into the catch and is only logged.
                    Data mData = (Data)adapter.getItem(position-1);
                    // Rows without an account do nothing when tapped.
                    if(!TextUtils.isEmpty(mData.getAccount())){
                        ChatIntentUtils.go2ChatLoginOfCircle(getActivity(), mData.getAccount(),mData.getUserName(),mData.getHeadImg());
                  }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    private void initData(){
        param = new RequestChatParam();
        param.setMethod("getCircles");
        // This first JSON is overwritten in startThread once the page number has been set.
        jsonObject = RequestChatJSONObject.getUnified(getActivity(), param);
        
        llytLoading.setVisibility(View.VISIBLE);
        
        startThread();
    }
    
    private void startThread(){
        // The page must be set before the JSON is rebuilt, or the request would carry the previous
        // page.
        param.setPage(currentPage);
        jsonObject = RequestChatJSONObject.getUnified(getActivity(), param);
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());
        String url = RequestChatUrl.getUrl(RequestChatUrl.request_data_url);
        // The JSON is sent as a single form field named para.
        OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {
            
            @Override
            public void onError(Call call, Exception e,int id) {
                isNull("");
            }
            
            @Override
            public void onResponse(GsonResult response, int id) {
                try {
                    LoginUtils.checkOpr(getActivity(), response, true);
                    int totalCount = response.getTotalSize();
                    // Ceiling division: 45 circles with a page size of 20 gives (45 + 19) / 20 = 3
                    // pages. A page size of 0 throws here; the catch logs it and finally still
                    // runs isNull.
                    totalPage = (totalCount + param.getSize() -1) / param.getSize();
                    List<Data> tempList = response.getDatas();
                    if(tempList != null && tempList.size()>0){
                        // Example with 3 pages: when page 3 arrives, currentPage becomes 4, which
                        // exceeds totalPage, so load-more is switched off.
                        currentPage ++;
                        if (currentPage > totalPage) {
                            listView.setCanLoadMore(false);
                        } else {
                            listView.setOnLoadListener(onLoadMoreListener);
                            listView.setCanLoadMore(true);
                        }

                        list.addAll(tempList);
                        try {
                            // The whole list is re-sorted, so a new page is merged into
                            // alphabetical order rather than tacked onto the end. A comparator
                            // failure is only logged, and the list is shown as it stands.
                            Collections.sort(list,pinyinComparator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        adapter.notifyDataSetChanged(list);
                    }else{
                        // An empty or null page stops paging and leaves the list untouched.
                        listView.setCanLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(tag, e.toString());
                } finally{
                    // Runs on success and on failure alike, so the loading view and the load-more
                    // footer are always reset.
                    isNull("");
                }
            }
        });
    }
    
    private void loadingComplete(){
        try {
            llytLoading.setVisibility(View.GONE);
            listView.onLoadMoreComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * An empty messageTxt keeps the current empty text and shows no toast. Both callers here pass
     * an empty string.
     */
    private void isNull(String messageTxt){
        loadingComplete();
        // When rows are present, a message goes to a toast; when there are none, it replaces the
        // empty text.
        if(list.size()>0){
            if(!TextUtils.isEmpty(messageTxt)){
                ToastUtils.showToast(getActivity(), messageTxt);
            }
            txtNull.setVisibility(View.GONE);
        }else{
            if (!TextUtils.isEmpty(messageTxt)) {
                txtNull.setText(messageTxt);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onDestroy() {
        // Frees the bitmaps held by the loaded circles before the fragment is destroyed.
        BitmapRecycle.recycleChatBitmap(list);
        super.onDestroy();
    }
    
    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener(){
        @Override
        public void onLoadMore() {
            startThread();
        }
    }; 
}
