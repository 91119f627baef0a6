/*
 * Shows the participants of one chat account as a list sorted by the pinyin comparator, with a
 * letter side bar to jump through it. initData takes the "account" extra and keeps the part before
 * "@" in the request parameters. It then calls initView before startThread, because the network
 * callbacks write into the adapter and the empty-text view that initView creates. Both the error
 * path and the success path end in isNull, which closes the progress dialog and shows the empty
 * text when no rows exist.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.adapter.CircleParticipantAdapter;
import com.lorletia.iflashbuy.chat.entity.gson.Data;
import com.lorletia.iflashbuy.chat.entity.gson.GsonResult;
import com.lorletia.iflashbuy.chat.request.RequestChatJSONObject;
import com.lorletia.iflashbuy.chat.request.RequestChatParam;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.chat.utils.CirclePinyinComparator;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CircleParticipantActivity extends ChatBaseActivity {

    /**
     * Built once in initData: method "getParticipant" and the trimmed account are set before the
     * request is sent.
     */
    private RequestChatParam param = null;
    private CircleParticipantAdapter adapter;
    private ListView listView;
    /**
     * Only changed in place (clear, then addAll), so the object handed to the adapter in initView
     * is always the one that changes.
     */
    private List<Data> list = new ArrayList<>();
    private SideBar sideBar;
    private TextView dialog, txtNull;
    private CirclePinyinComparator pinyinComparator;
    private JSONObject jsonObject;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.chat_activity_circle_participant, null, false);
    }

    @Override
    public void initData() {

        final String account = getIntent().getExtras().getString("account");
        param = new RequestChatParam();
        param.setMethod("getParticipant");
        // Only the text before the first "@" is sent, so "abc@host" becomes "abc"; an account
        // without "@" is sent whole.
        param.setAccount(account.split("@")[0]);
        initView();
        startThread();
    }

    @Override
    protected void handleClick(View view) {

    }

    private void initView() {

        setTitle(R.string.chat_circlepartic_title);
        pinyinComparator = new CirclePinyinComparator();
        txtNull = (TextView) findViewById(R.id.txt_null);
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setTextView(dialog);
        adapter = new CircleParticipantAdapter(this, list);
        listView.setAdapter(adapter);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // With no rows there is nothing to scroll to, so touches on the bar are ignored.
                if (list == null || list.size() <= 0) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped, which leaves the scroll position unchanged.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Opens the friend info page for the row's account, built from the current
                    // userId, in a browser; any failure is only logged.
                    Data data = (Data) adapter.getItem(i);
                    IntentUtils.openItemBrowser(CircleParticipantActivity.this, RequestChatUrl.getUrl(RequestChatUrl
                            .getFriendInfoUrl(userId, data.getAccount())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startThread() {

        showProgressIfHidden();
        jsonObject = RequestChatJSONObject.getUnified(this, param);
        Map map = new HashMap<>();
        map.put("para", jsonObject.toString());
        String url = RequestChatUrl.getUrl(RequestChatUrl.request_data_url);
        OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build().execute(new
                GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request leaves the current rows alone and only updates the dialog and
                // the empty view.
                isNull("");
            }

            @Override
            public void onResponse(GsonResult gsonResult, int i) {
                try {
                    LoginUtils.checkOpr(CircleParticipantActivity.this, gsonResult, true);
                    List<Data> datas = gsonResult.getDatas();
                    // A null or empty result does not clear rows that are already shown.
                    if (datas != null && datas.size() > 0) {
                        list.clear();
                        list.addAll(datas);
                        Collections.sort(list, pinyinComparator);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when checkOpr or the sort throws, so the progress dialog is
                    // dismissed on every response.
                    isNull("");
                }
            }
        });
    }

    /**
     * Both call sites pass an empty st, so no toast appears and the empty text keeps its layout
     * text; only visibility changes, GONE when rows exist and VISIBLE otherwise.
     */
    private void isNull(String st) {
        dismissProgressDialog();
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(st)) {
                ToastUtils.showToast(this, st);
            }
            txtNull.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(st)) {
                txtNull.setText(st);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // Bitmaps tied to the rows are released before the base class finishes destroying.
        BitmapRecycle.recycleChatBitmap(list);
        super.onDestroy();
    }
}
