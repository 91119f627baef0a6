package com.lorletia.iflashbuy.activity.main.frag.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.category.SubCategoryFragment;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.home.FirstLevel;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.FirstLevelCallback;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryFragment extends NewBaseFragment
        implements FirstLevelCallback, NewsCallback {
    private View view;

    private final static String CATEGORY_TAG = "sub_category_";
    private Fragment curFragment;
    private ArrayList<FirstLevel> firstLevelList = new ArrayList<FirstLevel>();
    private LinearLayout toolsLayout;
    private Context context;
    private TextView[] toolsTextViews;
    private LinearLayout btnSearchView;
    private ImageView unReadNewsImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getContext();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_category_lanmu, null);
        }
        btnSearchView = (LinearLayout) view.findViewById(R.id.btn_search);
        btnSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openDefaultWebPage(getActivity());
            }
        });
        toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
        initView();

        List<FirstLevel> levelList = AppModule.INS.homeModule().getFirstLevelReq();
        if (levelList != null) {
            setCategory(levelList);
        } else {
            showProgress();
        }
        firstLevelReq();

        //请求新消息数量
        AppModule.INS.userModule().refreshOrderCount();

        return view;
    }

    private void initView() {
        unReadNewsImageView = (ImageView) view.findViewById(R.id.iv_unread_system_msg);
        ImageView systemMsgView = (ImageView) view.findViewById(R.id.iv_system_msg);
        systemMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(getContext())) {
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/home/message");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
            }
        });
    }

    private void firstLevelReq() {
        AppModule.INS.homeModule().getAllFirstLevelReq();
    }

    private void setCategory(List<FirstLevel> levelList) {
        showToolsView(levelList);
    }

    private void showToolsView(List<FirstLevel> levelList) {
        firstLevelList.clear();
        firstLevelList.addAll(levelList);
        toolsLayout.removeAllViews();
        final int number = levelList.size();
        toolsTextViews = new TextView[number];
        for (int i = 0; i < number; i++) {
            final FirstLevel firstLevel = levelList.get(i);
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_lanmu, null);
            view.setId(i);
            final int pos = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    changeTextColor(pos);
                    setFragment(pos);
                }
            });
            TextView textView = (TextView) view.findViewById(com.solvalio.library.R.id.text);
            if (firstLevel != null) {
                textView.setText((firstLevel.getName()));
            }
            toolsLayout.addView(view);
            toolsTextViews[i] = textView;
        }
        changeTextColor(0);
        setFragment(0);
    }

    private void changeTextColor(int index) {
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != index) {
                toolsTextViews[i].setSelected(false);
            }
        }
        toolsTextViews[index].setSelected(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UserUtils.isSystemNewsEnabled(context)){
            unReadNewsImageView.setVisibility(View.VISIBLE);
        }else{
            unReadNewsImageView.setVisibility(View.GONE);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onFirstLevelSuc(List<FirstLevel> levelList) {
        dismissProgress();
        setCategory(levelList);
    }

    @Override
    public void onFirstLevelFail() {
        dismissProgress();
        Toast.makeText(context, getString(R.string.first_category_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置fragment
     */
    private void setFragment(int index) {
        String tag = CATEGORY_TAG + index;
        Fragment subFragment = getChildFragmentManager().findFragmentByTag(tag);
        if (subFragment == null) {
            FirstLevel firstLevel = firstLevelList.get(index);
            subFragment = new SubCategoryFragment();
            Bundle args = new Bundle();
            if (firstLevel != null) {
                args.putString("id", firstLevel.getId());
                args.putString("flag", firstLevel.getFlag());
            }
            subFragment.setArguments(args);
        }
        switchFragment(subFragment, R.id.fl_container, tag);
    }

    protected void switchFragment(Fragment targetFragment, int containViewId, String tag) {
        if (curFragment != targetFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // 隐藏当前的fragment
            if (curFragment != null) {
                transaction.hide(curFragment);
            } else if (getChildFragmentManager().getFragments() != null) {
                // 重建后还没记下当前的fragment，隐藏容器里恢复的其它fragment
                for (Fragment f : getChildFragmentManager().getFragments()) {
                    if (f != null && f != targetFragment && f.getId() == containViewId) {
                        transaction.hide(f);
                    }
                }
            }

            if (!targetFragment.isAdded()) {
                // 隐藏当前的fragment，add下一个
                transaction.add(containViewId, targetFragment, tag)
                        .commit();
            } else { // 隐藏当前的fragment，显示下一个
                transaction.show(targetFragment).commit();
            }

            curFragment = targetFragment;
        }
    }

    @Override public void onResult(int newsCount) {
        if(newsCount>0){
            unReadNewsImageView.setVisibility(View.VISIBLE);
        }else{
            unReadNewsImageView.setVisibility(View.GONE);
        }

    }
}
