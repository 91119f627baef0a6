/*
 * Runs a search screen that shows saved goods or store keyword history, hot search terms and live
 * suggestions, and opens a result screen for the chosen keyword. createView inflates the layout
 * and sets context, then initData calls initViews, which wires the views, reads entCode, loads hot
 * terms and calls initIntentData; that sets the search type and initial keyword and calls
 * loadHistory, which fills the two history lists from SharedPreferences and draws them through
 * refreshHistory. The lists are changed in memory by recordHistory and written back only by
 * saveHistory in onDestroy. listMode records whether the list view shows suggestions or history,
 * and onItemClick reads it to pick the keyword.
 */
package com.lorletia.iflashbuy.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.search.SearchAutoAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.point.ResourceTypeEnum;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.search.HotSearchItem;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.AutoLayout;
import com.lorletia.iflashbuy.widget.popupwindow.SearchPopupwindow;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;
import com.solvalio.library.utils.DialogHelp;
import com.solvalio.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SearchActivity";
    private Button clearButton;
    private TextView cancelView;
    private EditText searchInput;
    private TextView noResultText;
    private ListView resultListView;
    private AutoLayout historyView;
    private RelativeLayout historyLayout;
    private RelativeLayout clearLayout;
    private LinearLayout clearResultLayout;
    private Context context;
    private TextView searchTitleView;
    /**
     * Hot terms in the same order as the tags in hotView, so a tag position indexes straight into
     * this list.
     */
    private List<HotSearchItem> hotItems;
    private SearchAutoAdapter autoAdapter;
    /**
     * Newest keyword first, at most 10 entries kept by recordHistory; historyView shows this list
     * in this order, so a click position indexes it directly.
     */
    private ArrayList<String> goodsHistory;
    private ArrayList<String> storeHistory;
    /**
     * Read by refreshHistory to hide the empty-history message; in the server case it is set
     * later, inside the request callback.
     */
    private boolean hasHotData;   // 是否有热点数据

    public static final String STORE_HISTORY_KEY = "SearchStoreHistory";
    public static final String GOODS_HISTORY_KEY = "SearchGoodsHistory";
    public static final String HISTORY_PREFS_NAME = "SearchHistory";
    /**
     * Join and split delimiter for the stored history; a keyword containing a newline would come
     * back as two entries after reload.
     */
    public static final String LINE_SEPARATOR = "\n";
    /**
     * Intent extra keys read by initIntentData (type, key), initViews (entcode) and loadHotSearch
     * (hot_list).
     */
    public static final String KEY_EXTRA = "key";
    public static final String TYPE_EXTRA = "type";
    public static final String HOT_LIST_EXTRA = "hot_list";
    public static final String ENT_CODE_EXTRA = "entcode";


    private final int MODE_RESULT = 4;
    private final int MODE_HISTORY = 5;  // 当前列表是历史记录列表
    /**
     * Set to MODE_RESULT by fetchSuggestions and back to MODE_HISTORY by refreshHistory.
     */
    private int listMode = MODE_HISTORY;
    /**
     * When empty, hot terms come from the server, the type selector title is visible and goods
     * results open without an ent code; when set, hot terms come from the intent and goods results
     * carry it.
     */
    private String entCode;
    private AutoLayout hotView;
    private RelativeLayout hotLayout;
    public String  keyword = "";
    /**
     * Cleared around the doSearch calls in the click handlers; afterTextChanged checks it before
     * asking for suggestions.
     */
    private boolean textWatchEnabled = true;  // 是否开启文本输入监听
    private int searchType = AppConstant.SEARCH_TYPE_GOODS;
    /**
     * Single list instance bound to autoAdapter; it is cleared and refilled rather than replaced.
     */
    private ArrayList<Item> resultItems = new ArrayList<>(); // adapter的数据源

    /**
     * 保存商品和商店历史记录
     */
    private void saveHistory() {
        // 构造商品历史
        String goodsSnapshot = "";
        // Each non-empty entry is followed by the separator, e.g. ["a","b"] becomes "a\nb\n"; the
        // trailing separator yields no extra entry on load because split drops trailing empty
        // strings.
        for (int i = 0; i < goodsHistory.size(); i++) {
            if(!StringUtils.isEmpty(goodsHistory.get(i))) {
                goodsSnapshot += (goodsHistory.get(i) + LINE_SEPARATOR);
            }
        }
        // 构造商店历史
        String storeSnapshot = "";
        for (int i = 0; i < storeHistory.size(); i++) {
            if(!StringUtils.isEmpty(storeHistory.get(i))) {
                storeSnapshot += (storeHistory.get(i) + LINE_SEPARATOR);
            }
        }

        // Both history keys live in the same private preferences file.
        SharedPreferences preferences = context.getSharedPreferences(HISTORY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GOODS_HISTORY_KEY, goodsSnapshot);
        editor.putString(STORE_HISTORY_KEY, storeSnapshot);
        // commit writes synchronously; saveHistory runs from onDestroy.
        editor.commit();
    }

    /**
     * 根据不同的类型清空历史记录  store / goods
     */

    private void clearHistory(){
        SharedPreferences preferences = context.getSharedPreferences(HISTORY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Only the key of the current search type is blanked, and the in-memory lists are
        // untouched, so the caller reloads them with loadHistory afterwards.
        if(searchType == AppConstant.SEARCH_TYPE_GOODS ){
            editor.putString(GOODS_HISTORY_KEY,"");
        }else{
            editor.putString(STORE_HISTORY_KEY,"");
        }
        editor.commit();
        clearLayout.setVisibility(View.GONE);
    }


    /**
     * 根据包页面得到传送过来的热门数据
     */

    private void loadHotSearch(){
        Intent intent = getIntent();
        // Read before the branch but used only when entCode is set.
        List<ShopMainListSubEntity> list = intent.getParcelableArrayListExtra(HOT_LIST_EXTRA);
        // 请求热词
        if(TextUtils.isEmpty(entCode)){
            // Asynchronous request; the callback updates views directly and sets hasHotData only
            // when it returns.
            AppModule.INS.searchModule().loadPopularSearchTerms(new OkhttpCallback<List<HotSearchItem>>() {
                @Override
                public void onSuccess(List<HotSearchItem> response) {
                    hotItems = response;
                    if (hotItems != null && hotItems.size() > 0) {
                        hasHotData = true;
                        hotLayout.setVisibility(View.VISIBLE);
                        noResultText.setVisibility(View.GONE);
                        List<String> contents = new ArrayList<> ();
                        for (HotSearchItem item : hotItems) {
                            contents.add(item.getKeyword());
                        }
                        hotView.removeAllViews();
                        hotView.setItems(contents);
                    } else {
                        // On an empty response or error the hot section keeps whatever visibility
                        // it already had.
                        hasHotData = false;
                    }
                }
                @Override
                public void onError(String error) {
                    hasHotData = false;
                }
            });
        }else{
            // Intent entities are turned into HotSearchItems typed single_product, so a tap goes
            // through openResult to the item page, using the related ids as resource id.
            if(list != null && list.size() > 0){
                hasHotData = true;
                hotLayout.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                List<String> contents = new ArrayList<> ();
                List<HotSearchItem> items = new ArrayList<>();
                for (ShopMainListSubEntity entity : list) {
                    HotSearchItem item = new HotSearchItem();
                    if(!TextUtils.isEmpty(entity.getRelateIds())){
                        item.setResourceId(entity.getRelateIds());
                    }
                    item.setKeyword(entity.getName());
                    item.setRelationType("single_product");//单品
                    items.add(item);
                    contents.add(entity.getName());
                }
                hotView.removeAllViews();
                hotView.setItems(contents);
                // Keeps the existing list instance when there is one and only swaps its contents.
                if(hotItems == null){
                    hotItems = items;
                }else{
                    hotItems.clear();
                    hotItems.addAll(items);
                }
            } else {
                hasHotData = false;
            }
        }
    }

    private void fixSoftInputMode() {
        // 软键盘为显示状态时改为隐藏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Acts only when the state is SOFT_INPUT_STATE_VISIBLE, and sets both the window and the
        // local params copy to hidden.
        if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        }
    }

    /**
     * 加载商店和商品历史记录
     */
    private void loadHistory() {

        // Fresh lists each call, so entries recorded this session but not yet saved are replaced
        // by what preferences hold.
        goodsHistory = new ArrayList<String>();
        storeHistory = new ArrayList<String>();

        // 取出商品历史
        SharedPreferences preferences = context.getSharedPreferences(HISTORY_PREFS_NAME, MODE_PRIVATE);
        String goodsJson = preferences.getString(GOODS_HISTORY_KEY, "");
        if (!TextUtils.isEmpty(goodsJson)) {
            // Example: "a\nb\n" splits into ["a","b"]; empty pieces are skipped below.
            String[] items = goodsJson.split(LINE_SEPARATOR);
            if (null != items && items.length > 0) {
                for (int i = 0; i < items.length; ++i) {
                    KLog.e("[" + items[i] + "]");
                    if(!StringUtils.isEmpty(items[i])) {
                        goodsHistory.add(items[i]);
                    }
                }
            }
        }

        // 取出商店历史
        String storeJson = preferences.getString(STORE_HISTORY_KEY, "");

        if (!TextUtils.isEmpty(storeJson)) {
            String[] items = storeJson.split(LINE_SEPARATOR);
            if (null != items && items.length > 0) {
                for (int i = 0; i < items.length; ++i) {
                    if(!StringUtils.isEmpty(items[i])) {
                        storeHistory.add(items[i]);
                    }
                }
            }
        }
        // 刷新历史记录列表
        refreshHistory(searchType);
    }

    private void initViews(){
        setLayoutMinHeight(this, R.id.ll_status);
        searchTitleView = findViewById(R.id.btn_search_title);
        searchTitleView.setOnClickListener(this);
        cancelView = findViewById(R.id.btn_search_cancel);
        cancelView.setOnClickListener(this);

        clearButton = findViewById(R.id.btn_content_clear);
        clearButton.setOnClickListener(this);

        searchInput = findViewById(R.id.edt_search_content);
        noResultText = findViewById(R.id.txt_msg_no_result);

        bindSearchInputWatcher();

        resultListView = findViewById(R.id.lv_search_result);
        resultListView.setOnItemClickListener(this);

        historyView = findViewById(R.id.lv_search_history);

        historyLayout = findViewById(R.id.search_history_layout);

        clearLayout = findViewById(R.id.clear_layout);

        clearResultLayout = findViewById(R.id.btn_clear_search_result);
        clearResultLayout.setOnClickListener(this);

        hotLayout = findViewById(R.id.hot_layout);
        hotView = findViewById(R.id.lv_search_hot);
        // Must be read before loadHotSearch, which branches on it.
        entCode = getIntent().getStringExtra(ENT_CODE_EXTRA);

        hotView.setOnItemClickListener((pos, v) -> {
            if (null != hotItems && hotItems.size() > 0) {
                // Guards against a tag position past the end of hotItems.
                if (hotItems.size() > pos) {
                    HotSearchItem item = hotItems.get(pos);
                    // The resource id is passed both as the value and as the activity id argument
                    // of openResult.
                    openResult(item.getId(),item.getResourceId(),item.getKeyword(),item.getRelationType(),item.getRelationUrl(),item.getResourceId());
                }
            }
        });

        // Runs before initIntentData, so in the intent case hasHotData is already set when
        // loadHistory calls refreshHistory and the empty-history message stays hidden.
        loadHotSearch();
        // 取出启动传递的数据
        initIntentData();
        searchTitleView.setVisibility(TextUtils.isEmpty(entCode) ? View.VISIBLE : View.GONE);
        // adapter
        autoAdapter = new SearchAutoAdapter(context);
        // 历史热点
        historyView.setOnItemClickListener((pos, v) -> {
            // 商品历史
            if(searchType == AppConstant.SEARCH_TYPE_GOODS){
                // Any type other than goods or store leaves keyword at its previous value.
                keyword = goodsHistory.get(pos);
                // 商店历史
            }else if(searchType == AppConstant.SEARCH_TYPE_STORE ){
                keyword = storeHistory.get(pos);
            }
            // The flag is restored only after doSearch returns.
            textWatchEnabled = false;
            doSearch(keyword);
            textWatchEnabled = true;
        });

        // 设置可编辑框监听
        searchInput.setOnEditorActionListener(((v, actionId, event) -> {
            // Accepts the search action, or an unspecified action (0) only when a key event comes
            // with it. When a key event is present, acts on ACTION_DOWN only, so one press searches
            // once. Everything else returns false and is left to default handling.
            if(actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == 0 && null != event)) {
                if(null == event || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Whitespace-only text passes this check, but doSearch receives the trimmed
                    // empty string and does nothing, so the screen stays open.
                    if(TextUtils.isEmpty(searchInput.getText().toString())) {
                        ToastUtils.showToast(SearchActivity.this,getString(R.string.toast_edit_content_ple));
                    }
                    else {
                        doSearch(searchInput.getText().toString().trim());
                    }
                    return true;
                }
            }
            return false;
        }));
    }

    private void bindSearchInputWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            // Holds the CharSequence passed to beforeTextChanged; the reference is stored, no copy
            // is made here.
            private CharSequence previousText;

            @Override
            public void afterTextChanged(Editable s) {
                String content = searchInput.getText().toString();
                // Every non-empty change sends a suggestion request while watching is enabled.
                if (textWatchEnabled && !TextUtils.isEmpty(content)) {
                    fetchSuggestions(content);
                }
                //当用户删除到最后一个字的时候再次刷新列表
                if(previousText.length()== 0 && "".equals(content)) {
                    refreshHistory(searchType);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field has text.
                if(TextUtils.isEmpty(searchInput.getText().toString())){
                    clearButton.setVisibility(View.GONE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Any type other than goods gets the store title, but searchType stores the raw value
        // either way.
        int type = intent.getExtras().getInt(TYPE_EXTRA);
        String key = intent.getStringExtra(KEY_EXTRA);

        // 标题
        if (type == AppConstant.SEARCH_TYPE_GOODS) {
            searchTitleView.setText(getString(R.string.goods));
            searchType = type;
        }
        else {
            searchTitleView.setText(getString(R.string.store));
            searchType = type;
        }

        // 关键词
        if (null != key && !"".equals(key)) {
            // setText fires the watcher, so a keyword passed in the intent also starts a
            // suggestion request.
            searchInput.setText(key);
            // Puts the cursor after the inserted keyword.
            Selection.setSelection(searchInput.getText(), key.length());
        }

        // 加载历史记录
        loadHistory();
    }

    private void doSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // History is recorded and a result screen opened only when the network check passes.
            if (NetworkState.isNetworkAvailable(SearchActivity.this, true)) {
                recordHistory(searchType, keyword);
                refreshHistory(searchType);
                if (searchType == AppConstant.SEARCH_TYPE_GOODS) {
                    if(TextUtils.isEmpty(entCode)){
                        IntentUtils.openSearchGoodsResult(SearchActivity.this, searchType, keyword);
                    }else{
                        IntentUtils.openSearchGoodsResultWithEntCode(SearchActivity.this, searchType, keyword, entCode);
                    }
                }
                else {
                    IntentUtils.openSearchStoreResult(SearchActivity.this, searchType, keyword);
                }
            }
            // Runs for any non-empty keyword, even without network, so the screen then closes
            // without opening results; the updated history is saved in onDestroy.
            finish();
        }
    }

    private void fetchSuggestions(final String key) {
        // Asynchronous; a response that arrives late still replaces whatever the list is showing.
        AppModule.INS.searchModule().searchAutoKeyword(key, searchType, new OkhttpCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                List<String> results = response;
                if (null != results && results.size() > 0) {
                    List<Item> items = new ArrayList<Item>();
                    for (int i = 0; i < results.size(); ++i) {
                        Item item = new Item();
                        // Each suggestion keeps the typed text as keyword and the suggestion as
                        // name; onItemClick searches by the name.
                        item.setKeyword(key);
                        item.setName(results.get(i));
                        items.add(item);
                    }
                    // An empty or null response leaves the current view as it is.
                    if (items.size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                        listMode = MODE_RESULT;
                        resultItems.clear();
                        resultItems.addAll(items);
                        autoAdapter.bindData(resultItems);
                        // The adapter is reattached on every response.
                        resultListView.setAdapter(autoAdapter);
                        autoAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Errors are ignored and the current view stays unchanged.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Draws the list for the given type, sets the matching hint and switches the list view to
     * history.
     */
    public void refreshHistory(int type) {
        // 更新标志
        listMode = MODE_HISTORY;

        if(type == AppConstant.SEARCH_TYPE_GOODS){
            historyView.removeAllViews();
            historyView.setItems(goodsHistory);
            searchInput.setHint(R.string.edt_search_goods);
        }else{
            historyView.removeAllViews();
            historyView.setItems(storeHistory);

            searchInput.setHint(R.string.edt_search_store);
        }

        // 显示或隐藏无结果文本
        if (goodsHistory.size() == 0 && type == AppConstant.SEARCH_TYPE_GOODS) {
            if (hasHotData) {
                noResultText.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.VISIBLE);
                noResultText.setText(R.string.tv_no_search_goods_record);
            }
            clearLayout.setVisibility(View.GONE);
        }else if (storeHistory.size() == 0 && type == AppConstant.SEARCH_TYPE_STORE) {
            if (hasHotData) {
                noResultText.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.VISIBLE);
                noResultText.setText(R.string.tv_no_search_store_record);
            }
            clearLayout.setVisibility(View.GONE);
        }else {
            // Non-empty history shows the clear bar and hides the message.
            clearLayout.setVisibility(View.VISIBLE);
            noResultText.setVisibility(View.GONE);
        }

        // 显示历史记录
        resultListView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_clear_search_result:
                // Clearing runs only after the dialog is confirmed; the negative button just
                // dismisses it.
                DialogHelp.showDialog(context, context.getResources().getString(R.string.msg_clear),
                        (dialog, which) -> {
                            // 真正删除数据，然后刷新
                            clearHistory();
                            // Rebuilds both lists from preferences so the cleared type shows empty
                            // and onDestroy does not write the old entries back.
                            loadHistory();
                        },
                        (dialog, which) -> dialog.dismiss());
                break;
            case R.id.btn_content_clear:
                // Setting empty text fires the watcher, which hides the clear button.
                searchInput.setText("");
                if(searchType == 0){
                    searchInput.setHint(getString(R.string.edt_search_goods));
                }else{
                    searchInput.setHint(getString(R.string.edt_search_store));
                }
                // Switches the list view back from suggestions to history.
                refreshHistory(searchType);
                break;
            case R.id.btn_search_cancel:
                finish();
                break;
            case R.id.btn_search_title:
                interceptClick(v);
                break;
        }
    }
    @Override
    public void onDestroy() {
        // 保存查询历史
        saveHistory();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击历史纪录
        String keyword;
        // Suggestion mode takes the tapped suggestion name; history mode indexes the list for the
        // current type.
        if(listMode == MODE_RESULT) {
            keyword = resultItems.get(position).getName();
        }
        else {
            if(searchType == AppConstant.SEARCH_TYPE_GOODS) {
                keyword = goodsHistory.get(position);
            }
            else if(searchType == AppConstant.SEARCH_TYPE_STORE){
                keyword = storeHistory.get(position);
            }
            else {
                // An unknown type yields an empty keyword, for which doSearch does nothing.
                keyword = "";
            }
        }
        textWatchEnabled = false;
        doSearch(keyword);
        textWatchEnabled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a view tracking event on every resume, not only on first display.
        BuryPointModule.INSTANCE.trackingInfo(this,TrackingTypeEnum.VIEW_SEARCH.value,"","");
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public View createView() {
        // Set here because the other methods use context, so createView must run before initData.
        context = this;
        isReady = false;
        return LayoutInflater.from(this).inflate(R.layout.activity_search, null, false);
    }

    @Override
    protected void handleClick(View v) {

    }
    // 搜索聚合点击事件拦截
    private void interceptClick(View v) {
        // The popup reports the chosen type back through searchTypeHandler.
        SearchPopupwindow popupwindow = new SearchPopupwindow(this, searchTypeHandler, searchTitleView);
        // The popup reports the chosen type back through searchTypeHandler.
        popupwindow.show(v);
    }


    /**
     * Moves an existing keyword to the front; otherwise drops the oldest entry when 10 are stored,
     * then inserts at the front. Example: with 10 entries, new "x" removes the last one and stays
     * at size 10; existing "b" at index 3 is moved to index 0 and the size is unchanged.
     */
    private void recordHistory(int type, String keyword) {
        if (null == keyword || "".equals(keyword)) {
            return;
        }

        if (type == AppConstant.SEARCH_TYPE_GOODS) {

            if (goodsHistory.contains(keyword)) {
                goodsHistory.remove(goodsHistory.indexOf(keyword));
            }
            else {
                if (goodsHistory.size() >= 10) {
                    goodsHistory.remove(goodsHistory.size() - 1);
                }
            }

            goodsHistory.add(0, keyword);
        }
        else {
            if (storeHistory.contains(keyword)) {
                storeHistory.remove(storeHistory.indexOf(keyword));
            }
            else {
                if (storeHistory.size() >= 10) {
                    storeHistory.remove(storeHistory.size() - 1);
                }
            }

            storeHistory.add(0, keyword);
        }
    }

    // 聚合选择事件
    @SuppressLint("HandlerLeak")
    public Handler searchTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is parsed as an integer type code; a non-numeric value throws
            // NumberFormatException.
            if(msg.what == R.id.search_title_select){
                searchType = Integer.parseInt(msg.obj.toString());
                // Redraws the history and hint for the newly selected type.
                refreshHistory(searchType);
            }
        }
    };


    /**
     * Routes a hot term by its relation type; an unrecognised type does nothing.
     */
    private void openResult(int id,String value,String key,
                            String relationType,String relationUrl,String spikeActivityId) {
        if (TextUtils.equals(relationType, "single_product")) {
            // The activity id argument is passed in both id positions.
            NavigationUtils.openItemNoScan(SearchActivity.this, spikeActivityId, "", key, spikeActivityId, ResourceTypeEnum.FOCUS.value, "", "", false);
        } else if (TextUtils.equals(relationType, "more_product")) {
            // The numeric id is converted to a string for the search products screen.
            NavigationUtils.openSearchProducts(SearchActivity.this, id+"", "","", false);
        } else if (TextUtils.equals(relationType, "single_shop")) {
            IntentUtils.openShopInfoWithResource(context, value, spikeActivityId, ResourceTypeEnum.FOCUS.value, "", "", false);
        } else if (TextUtils.equals(relationType, "point_url")) {
            NavigationUtils.openWebUrl(SearchActivity.this, value, "", key, relationUrl);
        } else if (TextUtils.equals(relationType, "activity_special")) {
            NavigationUtils.openTopic(this, spikeActivityId, key, "", "", "", ResourceTypeEnum.SEARCH.value);
        }
    }
}
