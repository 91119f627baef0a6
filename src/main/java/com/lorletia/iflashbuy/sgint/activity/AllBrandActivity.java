/*
 * Shows the brand list as a grid with sticky letter headers, a letter side bar and a search box.
 * On start it loads the list from the "temp" file cache under the class-name key. If the cache has
 * no items, it posts a getSgintBrand request and saves non-empty replies. sortData duplicates
 * promoted brands under a "☆" letter, and updateListView sorts by pinyin and rebuilds the letter
 * maps the side bar uses to compute a scroll position. Typing in the search box refilters list by
 * name substring or pinyin prefix and redraws the grid without changing list.
 */
package com.lorletia.iflashbuy.sgint.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestMethod;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.sgint.adapter.AllBrandAdapter;
import com.lorletia.iflashbuy.sgint.component.BrandPinyinComparator;
import com.lorletia.iflashbuy.utils.BaseHelper;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.widget.ClearEditText;
import com.lorletia.iflashbuy.widget.sort.CharacterParser;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.iflashbuy.widget.stickygridheaders.StickyGridHeadersGridView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 国际精品资源 所有品牌
 */
public class AllBrandActivity extends BaseActivity {

    /**
     * Also the cache key, so renaming the class changes the key and earlier cached data is no
     * longer found.
     */
    private static final String TAG = AllBrandActivity.class.getSimpleName();
    /** 品牌列表 */
    private List<Item> list = new ArrayList<>();
    /** 品牌GridView */
    private StickyGridHeadersGridView mGridView;
    /** 品牌适配器 */
    private AllBrandAdapter adapter;
    /**
     * Empty-state label. isNull shows it, with the last non-empty message, whenever list is empty.
     */
    private TextView txtNull = null;
    private SideBar sideBar;
    private TextView dialog;
    private BrandPinyinComparator pinyinComparator;
    /**
     * Rebuilt by updateListView from the items shown last. Each letter maps to the index of its
     * first item, which also becomes the section of every item with that letter.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();//首字母和区域的映射map
    /**
     * Item count per letter. The side bar uses it to count the grid rows each earlier section
     * fills.
     */
    private Map<String, Integer> letterMap = new HashMap<>();//首字母和行列数的映射map
    /**
     * Letters in the order their sections appear after sorting, so a letter's position here is its
     * section number.
     */
    private List<String> letterList = new ArrayList<>();//首字母列表
    /**
     * The grid, the adapter and the side-bar position math all read this, so changing it here
     * keeps them consistent.
     */
    private int numColumns = 4;//网格显示列数
    private CharacterParser characterParser;
    /** 搜索编辑框 */
    private ClearEditText mClearEditText;
    /** 搜索提示语 */
    private TextView txtHint;
    /**
     * Created in initPageData and read by startThread, so initPageData must set it before any
     * request.
     */
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private DataFileCache fileCache;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_sgint_allbrand, null, false);
    }

    /**
     * initView must run first because the load path reaches updateListView, which needs the
     * adapter and comparator created there.
     */
    @Override
    public void initData() {
        initView();
        initPageData();
    }

    private void initView() {
        setTitle(R.string.sgint_all_brand);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new BrandPinyinComparator();
        txtNull = (TextView) findViewById(R.id.txt_null);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.gvw_brand);
        mGridView.setNumColumns(numColumns);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setTextView(dialog);
        mClearEditText = (ClearEditText) findViewById(R.id.edit_filter);
        txtHint = (TextView) findViewById(R.id.txt_hint);

        adapter = new AllBrandAdapter(this, numColumns);
        // The adapter starts with the initial empty list; updateListView later hands it each new
        // list.
        adapter.bindData(list);
        mGridView.setAdapter(adapter);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every keystroke and refilters the full list each time.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The guard checks the full list, but the maps below describe whatever
                // updateListView showed last, filtered or not.
                if (list != null && list.size() > 0) {
                    //获取该首字母在sectionList里面的映射值，如果存在，即获取该映射值对应的index索引
                    //定位到该section的下面一个位置
                    //减去head所相当的位数
                    Integer indexInSection = sectionMap.get(letter);
                    if (indexInSection != null && indexInSection != -1) {
                        // A letter's position in letterList equals the number of sections before
                        // it.
                        int index = letterList.indexOf(letter);
                        int previousLetters = 0;
                        //计算index之前的首字母有多少属性
                        for (int i = 0; i < index; i++) {
                            String letterTemp = letterList.get(i);
                            Integer countTemp = letterMap.get(letterTemp);
                            // Ceiling division gives the rows a section fills. With 4 columns, 5
                            // items fill (5+3)/4 = 2 rows and 2 items fill 1 row.
                            previousLetters += (countTemp + numColumns - 1) / numColumns;
                        }
                        // Adds one header row per earlier section, then converts rows to a grid
                        // position. Example with 4 columns and sections A(5) and B(2) before C:
                        // 2+1 rows plus 2 headers gives 5 rows, so C starts at position 20.
                        previousLetters += index;
                        previousLetters *= numColumns;
                        mGridView.requestFocus();
                        mGridView.setSelection(previousLetters);
                    }
                }
            }
        });
    }

    private void initPageData() {
        param = new RequestParam();
        param.setMethod(RequestMethod.getSgintBrand);
        fileCache = new DataFileCache("temp");
        // A missing or empty cached list falls through to a network request. A non-empty one is
        // shown without a request or progress dialog.
        Object object = fileCache.loadObject(TAG);
        if (object != null) {
            // startThread saves the server's item list under this key, which this cast relies on.
            List<Item> cacheList = (ArrayList<Item>) object;
            if (cacheList != null && cacheList.size() > 0) {
                sortData(cacheList);
            } else {
                startThread();
            }
        } else {
            startThread();
        }
    }

    /**
     * Builds the display list. Each item with isRecommend 3 gets a copy lettered "☆", so that
     * brand shows both under the star and under its own letter.
     */
    private void sortData(List<Item> items) {
        //品牌推广
        List<Item> recomItem = new ArrayList<>();
        // Copies are gathered separately and inserted after the loop, because adding to items
        // while iterating would make a fail-fast iterator throw ConcurrentModificationException.
        ListIterator<Item> iterator = items.listIterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (3 == item.getIsRecommend()) {
                Item item_copy = BaseHelper.copyObject(item);
                // If the copy fails, it is skipped and that brand appears only under its own
                // letter.
                if (item_copy != null) {
                    item_copy.setLetter("☆");
                    recomItem.add(0, item_copy);
                }
            }
        }
        if (!recomItem.isEmpty()) {
            items.addAll(0, recomItem);
        }
        // list now refers to the combined list, which filtering and the empty check read from then
        // on.
        list = items;
        updateListView(list);
    }

    private void startThread() {
        showProgressIfHidden();
        // Builds the request from param, whose method initPageData set to getSgintBrand.
        jsonObject = RequestJSONObject.buildBaseJson(this, param);
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build()
            .execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The network-error text becomes a toast if brands are already shown, or the
                    // empty label's text otherwise.
                    isNull(getString(R.string.msg_network_error));
                }

                @Override
                public void onResponse(GsonResult info, int id) {
                    try {
                        LoginUtils.checkOpr(AllBrandActivity.this, info, true);
                        if (info != null && info.getPage() != null && info.getPage().getDatas() != null) {
                            List<Item> tempList = info.getPage().getDatas().getItems();
                            // An empty or missing item list is neither cached nor displayed, so
                            // list stays as it was.
                            if (tempList != null && tempList.size() > 0) {
                                // saveObject is called before sortData, which then inserts the
                                // starred copies into this same list.
                                fileCache.saveObject(TAG, tempList);
                                sortData(tempList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // finally dismisses the dialog even after an exception, and refreshes the
                        // empty label from list as it stands after the sort.
                        isNull("");
                    }
                }
            });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Item> filterDateList = new ArrayList<Item>();

        // An empty filter shows the whole list. filterDateList then refers to list itself, so
        // updateListView sorts list in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list;
            txtHint.setVisibility(View.VISIBLE);
        } else {
            txtHint.setVisibility(View.GONE);
            filterDateList.clear();
            for (Item item : list) {
                String name = item.getName();
                // A brand matches when its name contains the filter case-insensitively, or when
                // its getSelling result starts with the filter. For example, filter "ab" keeps
                // "Fabric" by the first test.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                    || characterParser.getSelling(name).toUpperCase()
                    .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(item);
                }
            }
        }
        updateListView(filterDateList);
    }

    /**
     * Sorts items in place, then rebuilds the three letter maps in a single pass.
     */
    private void updateListView(List<Item> items) {
        Collections.sort(items, pinyinComparator);
        sectionMap.clear();
        letterList.clear();
        letterMap.clear();
        int countLetter = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            String currentLetter = item.getLetter();
            // A letter's first occurrence starts a new section at index i, and later items with
            // that letter reuse it. countLetter restarts only here, so the counts are right only
            // if the sort keeps each letter's items together.
            if (!sectionMap.containsKey(currentLetter)) {
                countLetter = 1;
                item.setSection(i);//设置当前item的section索引
                sectionMap.put(currentLetter, i);//获取该字母和对应index的映射
                letterList.add(currentLetter);
            } else {
                item.setSection(sectionMap.get(currentLetter));//设置当前item的section索引
                countLetter++;
            }
            // Overwritten on every item, so each letter ends with its total count.
            letterMap.put(currentLetter, countLetter);
        }
        adapter.updateListView(items);
    }

    @Override
    protected void handleClick(View view) {}

    /**
     * An empty message only dismisses the dialog and toggles the label. A non-empty message
     * becomes a toast when brands exist, or the label text when there are none.
     */
    private void isNull(String message) {
        dismissProgressDialog();
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(this, message);
            }
            txtNull.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(message)) {
                txtNull.setText(message);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }
}
