/*
 * Runs a paged team search. The search button or the keyboard search key clears items, resets
 * currentPage to 1 and posts a getTeams request with the trimmed keyword and the page number.
 * Replies come back through handleMessage as a tag and result pair. parseResultData appends each
 * non-empty page, derives totalPage and advances currentPage, while failures, timeouts and empty
 * results switch to the no-result view. When the list is scrolled down, the auto-load callback
 * asks for the next page while no request is pending and pages remain. A join click in
 * TeamListAdapter posts addTeam through the same handler and also sends select_item, so the toast
 * for the join reply can name the team.
 */
package com.lorletia.iflashbuy.boss.activity;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.boss.adapter.TeamListAdapter;
import com.lorletia.iflashbuy.boss.callback.ModelCallbackListener;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListGsonResult;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListItem;
import com.lorletia.iflashbuy.listener.GridViewAutoLoadListener;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search screen for teams. Results from successive pages accumulate in items, and a row's join
 * button reports back through handler.
 */
public class TeamListActivity extends BaseActivity {
    private EditText txtSearch;
    private ImageButton btnSearch;
    private Button btnCreatTeam;
    private ListView mListView = null;
    private TeamListAdapter mAdapter;
    private	RelativeLayout txtNull;
    private View loadView;
    private TeamListItem selectItem = null;
    /**
     * Page number that the next doPost will request. It starts at 1 and is raised only after a
     * non-empty page has been appended.
     */
    private int currentPage = 1;
    /**
     * Page count derived from the server's totalSize in parseResultData. It stays 0 until the
     * first page has been parsed.
     */
    private int totalPage = 0;
    /**
     * Used only to compute totalPage. It is not sent with the request, so the count is right only
     * if the server also pages by 10.
     */
    private int pageSize = 10;
    /**
     * Set by doPost and cleared when a reply is parsed or fails, so scrolling cannot start a
     * second request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * The same list instance is bound to the adapter, so clearing it or adding to it takes effect
     * after notifyDataSetChanged.
     */
    private List<TeamListItem> items = new ArrayList<TeamListItem>();
    private Context ctx;
    
    
    /**
     * Called by the scroll listener. For example, with totalSize 25, totalPage is 3; after page 3
     * is parsed currentPage becomes 4, the check fails and the loading footer is removed.
     */
    GridViewAutoLoadListener.AutoLoadCallBack callBack = new GridViewAutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if (currentPage <= totalPage && !isLoading) {
                loadView.setVisibility(View.VISIBLE);
                doPost();
            } else {
                mListView.removeFooterView(loadView);
            }
        }
    };
    @Override
    public View createView() {
        // Kept so that the text watcher can reach resources.
        ctx = this;
        return LayoutInflater.from(this).inflate(R.layout.boss_activity_teamlist,null,false);
    }

    @Override
    public void initData() {
        // initView must run first, because both listeners use txtSearch and btnSearch, which it
        // looks up.
        initView();
        setEditerListent();
        setEditerActionListent();
    }

    private void initView() {
        setTitle(R.string.boss_team_list);
        txtSearch = (EditText) findViewById(R.id.txt_search);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);
        btnCreatTeam = (Button) findViewById(R.id.btn_creat_team);
        mListView = (ListView) findViewById(R.id.lv_search_team);
        GridViewAutoLoadListener listener = new GridViewAutoLoadListener(callBack);
        mListView.setOnScrollListener(listener);
        txtNull = (RelativeLayout) findViewById(R.id.rlyt_msg_no_result);
        btnSearch.setOnClickListener(this);
        btnCreatTeam.setOnClickListener(this);
        // Passing the handler lets the adapter's join clicks and addTeam replies reach
        // handleMessage.
        mAdapter = new TeamListAdapter(this, handler);
        mAdapter.bindData(items);
        loadView =  LayoutInflater.from(this).inflate(R.layout.include_list_page_loading, null);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(loadView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // For the HTTP callbacks, msg.obj is an Object array whose first element is the request
        // tag and whose second is the parsed result.
        switch (msg.what){
        case R.id.http_callback_success:
            Object[] tagAndResult = (Object[])msg.obj;
            if("getTeams".equals(tagAndResult[0])){
                parseResultData(tagAndResult[1]);
            }else if("addTeam".equals(tagAndResult[0])){
                TeamListGsonResult result = (TeamListGsonResult) tagAndResult[1];
                // A state of "2" picks the first toast wording and any other state picks hint1.
                // Both name selectItem, which is set by the adapter's select_item message.
                if("2".equals(result.getState())){
                    showToast("亲爱的同学,你已加入"+selectItem.getName()+getString(R.string.boss_add_team_hint2));
                }else{
                    showToast(getString(R.string.boss_add_team_hint1)+selectItem.getName()+getString(R.string.boss_add_team_hint2));
                }
               

            }
            break;
        // Only a failed search changes the screen. A failed addTeam is ignored here.
        case R.id.http_callback_failed :
            Object[] objFailed = (Object[])msg.obj;
            if("getTeams".equals(objFailed[0])){
                isNull();
              
            }
            break;
        case R.id.select_item:
            selectItem = (TeamListItem) msg.obj;
            break;
        // This case has no break, so it continues into default, which only breaks.
        case R.id.http_callback_timeout:
            Object[] objTimeout = (Object[])msg.obj;
            if("getTeams".equals(objTimeout[0])){
                isNull();
            
            }
        default:
            break;
        }
        return false;
    }
    
    private void parseResultData(Object obj) {
        // The loading flag and the dialog are reset before any check, so every early return below
        // leaves the screen ready for another request.
        isLoading = false;
        dismissProgressDialog();
        if (obj instanceof TeamListGsonResult) {
            TeamListGsonResult result = (TeamListGsonResult) obj;
          // If any level of the reply is missing or empty, even on a later page, the screen
          // switches to the no-result view and the list is hidden.
          if (result.getPage() == null){
              isNull();
              return ;
          }
          if (result.getPage().getDatas() == null){
              isNull();
              return ;
          }
          if (result.getPage().getDatas().getItems() == null){
              isNull();
              return ;
          }
          if (result.getPage().getDatas().getItems().size() <= 0){
              isNull();
              return ;
          }
            // Ceiling division: a totalSize of 23 gives (23 + 9) / 10 = 3 pages.
            totalPage = (result.getPage().getDatas().getTotalSize() + pageSize -1) / pageSize;
            // This local list hides the field. this.items is the list that accumulates.
            List<TeamListItem> items = result.getPage().getDatas().getItems();
            this.items.addAll(items);
            mAdapter.bindData(this.items);
            mAdapter.notifyDataSetChanged();
            currentPage ++;
        }
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
        case R.id.btn_search:
            // A new search throws away the loaded pages and starts again from page 1. totalPage
            // keeps its old value until the reply is parsed.
            showProgressIfHidden();
            items.clear();
            mAdapter.bindData(items);
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            doPost();
            break;
        case R.id.btn_creat_team:
            // The create-team button only closes this screen.
            finish();
            break;
        default:
            break;
        }
    }
     
    private void doPost(){
        // Set before the post so the scroll callback skips further loads until this request is
        // answered.
        isLoading = true;
        // Undoes an earlier isNull so the list is visible while results arrive.
        txtNull.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        ModelCallbackListener model = new ModelCallbackListener(this, handler, "getTeams", TeamListGsonResult.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", txtSearch.getText().toString().trim());
        params.put("page", currentPage+"");
        model.setParams(params);
        model.postData();
    }
    
    /**
     * Shared end path for failures, timeouts and empty replies: it clears the loading state and
     * the dialog and shows the empty view in place of the list.
     */
    private void isNull(){
        isLoading = false;
        dismissProgressDialog();
        txtNull.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }
    /**
     * The keyboard search key starts a new search like the search button. Returning false
     * leaves the default editor handling in place.
     */
    private void setEditerActionListent() {
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId ==  EditorInfo.IME_ACTION_SEARCH){
                    handleClick(btnSearch);
                }
                return false;
            }
        });
       
    }
    /**
     * Toggles the search affordance while typing. An empty field hides the search button and shows
     * a search icon inside the field, and any text does the opposite.
     */
    private void setEditerListent() {
        txtSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;   
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(txtSearch.getText().toString())) {
                    btnSearch.setVisibility(View.GONE);
                    txtSearch.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.btn_search_hover), null, null, null);
                } else {
                    btnSearch.setVisibility(View.VISIBLE);
                    txtSearch.setCompoundDrawables(null, null, null, null);
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    /**
     * Switches the window to a hidden soft keyboard, but only when its mode is currently set to
     * visible, and also writes the new mode into the attributes object.
     */
    private void hideSoftInput() { 
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes(); 
        if (lp.softInputMode == android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) { 
            getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
            lp.softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN; 
        } 

    } 
    
    /**
     * Long toast, centred vertically on the screen.
     */
    private void showToast(String msg){
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();

    }
}
