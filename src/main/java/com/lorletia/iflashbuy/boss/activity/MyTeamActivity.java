/*
 * Shows the boss's team home screen through two chained requests that share one RequestParam whose
 * method is switched between them. "getMyTeam" fetches the team profile, whose first record fills
 * the header, buttons and ranking; "getNewPopularize" then loads paged promoted products into the
 * list below. A missing or unreadable profile toasts a message and closes the screen, while
 * product failures only toggle the empty label. Clicks do nothing until the profile has loaded,
 * and buttons that open other screens set isRefresh so onResume reloads the profile on return
 * without reloading products. Pull-to-refresh requests the next product page and appends it.
 */
package com.lorletia.iflashbuy.boss.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.PopularizeProductListActivity;
import com.lorletia.iflashbuy.adapter.product.PopularizeProductsAdapter;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListGsonResult;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListItem;
import com.lorletia.iflashbuy.boss.request.RequestBossUrl;
import com.lorletia.iflashbuy.boss.utils.BossIntentUtils;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.product.ProductGsonResult;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.iflashbuy.widget.SGListView;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity {
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;

    private TextView txtNull;
    /**
     * Products gathered across all pages; it outlives adapter recreation because each new adapter
     * is bound to this same list.
     */
    private ArrayList<ProductItem> list = new ArrayList<>();
    private PopularizeProductsAdapter adapter = null;
    /**
     * Profile of the loaded team, null until the getMyTeam response arrives; handleClick ignores
     * every click while it is null.
     */
    private TeamListItem item = null;
    private SGListView listView;

    private RequestParam param = null;
    private JSONObject jsonObject = null;
    /**
     * Next product page to request; advanced only after a page that contained items.
     */
    private int currentPage = 1;

    private SGImageView imgvLogo;
    private TextView txtName;
    private TextView txtGrade;
    private TextView txtSchool;
    private TextView txtRanking;
    private TextView txtTradeCount;
    private TextView txtSaleCount;
    private Button btnMyFeat;
    private Button btnTeamFeat;
    private Button btnPopulZone;
    private Button btnTeamCheck;

    /**
     * 消息
     */
    private ImageButton imgbtnMsg;

    /**
     * 消息数量
     */
    private TextView txtMsg;

    /**
     * 分割线
     */
    private View lineView;

    /**
     * 热门团队
     */
    private Button btnTeamHot;

    /**
     * 标示是否要重新刷新界面
     */
    private boolean isRefresh = false;

    @Override
    public View createView() {
        View layout = LayoutInflater.from(this).inflate(
                R.layout.boss_activity_myteam, null, false);
        return layout;
    }

    @Override
    public void initData() {
        initView();
        initRequestData();
        // Dismissed by getMyTeamError on failure, or by isNull after the product request that
        // follows a successful profile load.
        showProgressIfHidden();

        startThreadToMyTeam();
    }

    private void initView() {
        setTitle(R.string.boss_myteam_title);

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(onRefreshListener);
        mScrollView = mPullRefreshScrollView.getRefreshableView();

        View view = LayoutInflater.from(this).inflate(
                R.layout.boss_layt_myteam, null);
        // Attached before the lookups below so findViewById can reach the header views inside the
        // scroll view.
        mScrollView.addView(view);

        txtNull = (TextView) findViewById(R.id.txt_null);
        listView = (SGListView) findViewById(R.id.lvw_products);
        listView.setFocusable(false);

        imgvLogo = (SGImageView) findViewById(R.id.imgv_logo);
        imgvLogo.setOnClickListener(this);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtGrade = (TextView) findViewById(R.id.txt_grade);
        txtSchool = (TextView) findViewById(R.id.txt_school);
        txtRanking = (TextView) findViewById(R.id.txt_ranking);
        txtTradeCount = (TextView) findViewById(R.id.txt_tradeCount);
        txtSaleCount = (TextView) findViewById(R.id.txt_saleCount);
        btnMyFeat = (Button) findViewById(R.id.btn_myfeat);
        btnTeamFeat = (Button) findViewById(R.id.btn_teamfeat);
        btnPopulZone = (Button) findViewById(R.id.btn_pupul_zone);
        btnTeamCheck = (Button) findViewById(R.id.btn_myteam_check);
        btnTeamHot = (Button) findViewById(R.id.btn_mytem_hot);
        btnMyFeat.setOnClickListener(this);
        btnTeamFeat.setOnClickListener(this);
        btnPopulZone.setOnClickListener(this);
        btnTeamCheck.setOnClickListener(this);
        btnTeamHot.setOnClickListener(this);

        imgbtnMsg = (ImageButton) findViewById(R.id.imgbtn_msg);
        imgbtnMsg.setOnClickListener(this);
        txtMsg = (TextView) findViewById(R.id.txt_unread);
        lineView = findViewById(R.id.view_line);
    }

    private void initRequestData() {
        param = new RequestParam();
        param.setMethod("getMyTeam");
    }

    /**
     * 初始化数据
     *
     * @param item
     */
    private void initMyTeamViewData(TeamListItem item) {
        System.err.println("refresh data");
        this.item = item;

        txtName.setText(item.getName());
        txtSchool.setText(item.getSchool());

        txtSaleCount.setText("¥" + item.getSaleCount());
        txtTradeCount.setText(item.getTradeCount());
        // An empty or "0" ranking shows a red "--" between the two characters; otherwise the value
        // is inserted in red, e.g. "5" renders as 排5名 with the 5 in red.
        if (TextUtils.isEmpty(item.getRanking())
                || item.getRanking().equals("0")) {
            txtRanking
                    .setText(Html
                            .fromHtml("排<font color='red'>--</font>名"));
        } else {
            txtRanking
                    .setText(Html
                            .fromHtml("排<font color='red'>" + item.getRanking()
                                    + "</font>名"));
        }

        // The check button appears only when the profile carries a member URL, which is what the
        // button opens on click.
        if (!TextUtils.isEmpty(item.getMemberUrl())) {
            btnTeamCheck.setVisibility(View.VISIBLE);
        } else {
            btnTeamCheck.setVisibility(View.GONE);
        }

        // 级别
        if (!TextUtils.isEmpty(item.getGrade())) {
            txtGrade.setVisibility(View.VISIBLE);
            txtGrade.setText(item.getGrade());
        } else {

            txtGrade.setVisibility(View.GONE);
        }

        // 热门团队
        if (!TextUtils.isEmpty(item.getTag()) && "2".equals(item.getTag())) {
            btnTeamHot.setVisibility(View.VISIBLE);
        } else {
            btnTeamHot.setVisibility(View.GONE);
        }

        // 消息
        if (!TextUtils.isEmpty(item.getId())) {
            lineView.setVisibility(View.VISIBLE);
            imgbtnMsg.setVisibility(View.VISIBLE);
        }

        imgvLogo.LoadImage(item.getImage());

        // A fresh adapter is bound to the existing product list each time the profile loads, so
        // products fetched earlier remain listed after a reload.
        adapter = new PopularizeProductsAdapter(this,
                getString(R.string.boss_myteam_popul_new));
        adapter.bindData(list);
        listView.setAdapter(adapter);

        // On the first load this chains to the product request; when the profile is reloaded on
        // return from another screen, the products are left as they are.
        if (!isRefresh) {
            startThreadToNewPopul();
        }
    }

    /**
     * 初始化最新推广 数据
     *
     * @param list
     */
    private void initNewPopulViewData(List<ProductItem> list) {
        this.list.addAll(list);

        // The adapter is still null when a pull-to-refresh delivers products before the profile
        // has loaded, so it is created here in that case.
        if (adapter == null) {
            adapter = new PopularizeProductsAdapter(this,
                    getString(R.string.boss_myteam_popul_new));
            listView.setAdapter(adapter);
        }
        adapter.bindData(this.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取老板信息
     */
    private void startThreadToMyTeam() {
        // The method is set again because startThreadToNewPopul overwrites it on the shared param.
        param.setMethod("getMyTeam");

        // Built with buildBaseJson, unlike the product request, which uses buildListJson with a
        // page set.
        jsonObject = RequestJSONObject.buildBaseJson(this, param);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());

        String postUrl = AppConstant.getQueryFormUrl();

        OkHttpUtils.post()
                .url(postUrl)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<TeamListGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only toasts and dismisses the dialog; the screen stays
                        // open.
                        getMyTeamError(R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(TeamListGsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(MyTeamActivity.this, response, true);
                            if (response != null && response.getPage() != null && response.getPage().getDatas() != null) {
                                List<TeamListItem> list = response.getPage().getDatas().getItems();
                                if (list != null && list.size() > 0) {
                                    // Only the first record is used as this boss's team.
                                    initMyTeamViewData(list.get(0));
                                } else {
                                    // An empty item list is treated as the team being removed: the
                                    // message is toasted and the screen closes.
                                    getMyTeamError(R.string.boss_team_remove);
                                    finish();
                                }
                            } else {
                                getMyTeamError(R.string.boss_team_remove);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from checkOpr or from filling the header also land here
                            // and close the screen.
                            getMyTeamError(R.string.boss_team_remove);
                            finish();
                        }
                    }
                });
    }

    /**
     * The int is a string resource id handed to the toast.
     */
    private void getMyTeamError(int id) {
        dismissProgressDialog();
        ToastUtils.showToast(this, id);
    }

    private void startThreadToNewPopul() {
        // Switches the shared param to the product query; the page must be set before the JSON is
        // built from it.
        param.setMethod("getNewPopularize");
        param.setPage(currentPage);

        jsonObject = RequestJSONObject.buildListJson(this, param);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());

        String postUrl = AppConstant.getQueryFormUrl();

        OkHttpUtils.post()
                .url(postUrl)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<ProductGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isNull("");
                    }

                    @Override
                    public void onResponse(ProductGsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(MyTeamActivity.this, response, true);
                            if (response != null && response.getPage() != null && response.getPage().getDatas() != null) {
                                List<ProductItem> list = response.getPage().getDatas().getItems();
                                if (list != null && list.size() > 0) {
                                    // Advanced only for a non-empty page, so an empty page is
                                    // retried on the next pull.
                                    currentPage++;
                                    initNewPopulViewData(list);
                                } else {
                                    // The toast appears only when products are already listed;
                                    // otherwise isNull shows the empty label.
                                    if (MyTeamActivity.this.list.size() > 0) {
                                        ToastUtils.showToast(MyTeamActivity.this,
                                                R.string.data_null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Placed in finally so the dialog and spinner are cleared even if
                            // parsing or checkOpr throws.
                            isNull("");
                        }
                    }
                });
    }

    private void isNull(String msg) {
        dismissProgressDialog();

        mPullRefreshScrollView.onRefreshComplete();

        // With products present a non-empty message is toasted and the label hidden; with none,
        // the label is shown and takes the message text only when one is given.
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(this, msg);
            }
            txtNull.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                txtNull.setText(msg);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull fetches only the next product page and leaves the profile header as it is.
            if (NetworkState.isNetworkAvailable(MyTeamActivity.this, true)) {
                // 最新推广接口
                startThreadToNewPopul();
            } else {
                // Without a network the spinner is stopped at once, because no callback will run
                // to stop it.
                mPullRefreshScrollView.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // isRefresh is false on the first resume, so this does not repeat the request made by
        // initData; it is true after returning from screens opened by the logo, hot-team, feat,
        // team-feat or promotion-zone buttons.
        if (isRefresh) {
            startThreadToMyTeam();
        }
    }

    @Override
    protected void handleClick(View v) {
        // Before the profile arrives item is null, so every click is ignored.
        if (item != null) {
            switch (v.getId()) {
                case R.id.imgv_logo:
                    // Set to true so onResume reloads the profile when the browser screen returns.
                    isRefresh = true;

                    IntentUtils.openBrowserForResult10014(MyTeamActivity.this, AppConstant.getBaseUrl() +
                            RequestBossUrl.getTeamInfoUrl(item.getId(), item.getStatus()));
                    break;
                case R.id.imgbtn_msg:
                    // The chat and member-list buttons set isRefresh to false, so returning from
                    // them leaves the header untouched.
                    isRefresh = false;
                    if (UserUtils.isLogin(getApplicationContext())) {
                        // The first argument joins a fixed prefix with the team id, e.g. id "42"
                        // gives "boss_team_42"; the team name and image are passed along.
                        ChatIntentUtils.go2ChatLoginOfCircle(this, "boss_team_" +
                                        item.getId(),
                                item.getName(), item.getImage());
                    } else {
                        // Users who are not logged in are sent to the login screen instead of the
                        // chat.
                        IntentUtils.openLoginActivity(this);
                    }

                    break;
                case R.id.btn_myteam_check:
                    isRefresh = false;
                    IntentUtils.openItemBrowser(this, item.getMemberUrl());
                    break;
                case R.id.btn_mytem_hot:
                    isRefresh = true;

                    BossIntentUtils.go2BossTeamHotList(this);
                    break;
                case R.id.btn_myfeat:
                    isRefresh = true;
                    // 我的业绩
                    BossIntentUtils.go2MyFeat(this, item.getId());
                    break;
                case R.id.btn_teamfeat:
                    isRefresh = true;

                    BossIntentUtils.go2TeamFeat(this, item.getId());
                    break;
                case R.id.btn_pupul_zone:
                    isRefresh = true;
                    startActivity(new Intent(this, PopularizeProductListActivity.class));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 10014 is the only one handled; when that screen returns RESULT_OK, this
            // screen passes RESULT_OK on to its own caller and closes.
            case 10014:
                if (resultCode == RESULT_OK) {
                    try {
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
