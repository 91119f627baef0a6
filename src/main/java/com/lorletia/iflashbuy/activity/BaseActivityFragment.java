/*
 * Fragment version of the base screen. onCreateView inflates the same frame layout and puts
 * createView()'s result in the content area. It also installs that frame as the host activity's
 * content view, then wires the title bar, the subclass data and the no-network panel. Title-bar
 * clicks go to overridable hooks, with back closing the host activity, and other clicks go to
 * handleClick. Unlike the activity version, it builds no floating buttons or bottom menu and
 * handles no EventBus events.
 */
package com.lorletia.iflashbuy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.constants.ChatConstant;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

public abstract class BaseActivityFragment extends AbstractFragment implements Handler.Callback{

    private TextView titleView;
    public ImageButton backButton;
    private Button rightButton;
    private ImageView rightImageView;
    private LinearLayout contentLayout;
    public RelativeLayout rootLayout;

    protected LinearLayout noNetworkLayout;
    protected TextView noNetworkText;
    protected ImageView noNetworkBg;

    public int colorUnselect;// 未选中的颜色
    public int colorSelect;// 选中的颜色

    /**
     * Holds the frame inflated in onCreateView; the title and no-network lookups search this tree
     * rather than the activity.
     */
    protected View rootView;

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        // Returns 0 when the platform lacks status_bar_height.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * 隐藏无网络提示
     */
    public void hideNoNetworkLayout() {
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks views up inside the given view, which onCreateView passes as rootView. Missing views
     * are skipped by the null checks.
     */
    public void initNoNetworkView(View view) {
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.llyt_no_network);
        noNetworkText = (TextView) view.findViewById(R.id.tv_no_network);
        noNetworkBg = (ImageView) view.findViewById(R.id.iv_no_network_bg);
        if (null != noNetworkText) {
            noNetworkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() must still be attached when the view is tapped. Retry runs
                    // only when the network check passes.
                    if (NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                        onNoNetworkRetry();
                    }
                }
            });
        }

        if (null != noNetworkBg) {
            noNetworkBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                        onNoNetworkRetry();
                    }
                }
            });
        }

        // The panel starts hidden until showNoNetworkLayout is called.
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    protected void onNoNetworkRetry() {

    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar(View view) {
        titleView = (TextView) view.findViewById(R.id.txt_title);
        rightButton = (Button) view.findViewById(R.id.btn_title_right);
        rightImageView = (ImageView) view.findViewById(R.id.imgv_title_right);
        backButton = (ImageButton) view.findViewById(R.id.imgbtn_goback);
        // Title views send their clicks to this fragment's onClick.
        if (null != backButton) {
            backButton.setOnClickListener(this);
        }

        if (null != rightButton) {
            rightButton.setOnClickListener(this);
        }

        if (null != rightImageView) {
            rightImageView.setOnClickListener(this);
        }
    }

    /**
     * 隐藏右边ImageView
     */
    public void hideRightImage() {
        if (null != rightImageView) {
            rightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络提示
     */
    public void showNoNetworkLayout() {
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the frame is not added to the container here.
        rootView = inflater.inflate(R.layout.layt_base, container, false);
        // createView runs before any lookups; if it returns null, contentLayout stays null.
        View createdView = createView();
        if (null != createdView) {
            contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            if (contentLayout != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                createdView.setLayoutParams(params);
                contentLayout.addView(createdView);
            }
        }
        // The same frame is set as the host activity's content view and is also returned below.
        getActivity().setContentView(rootView);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        colorUnselect = getResources().getColor(R.color.bottom_bar_color_unselect);
        colorSelect = getResources().getColor(R.color.bottom_bar_color_select);

        // Title bar first, then initData, then the no-network panel, the same order as the
        // activity version minus the floating views.
        initTitleBar(rootView);
        initData();
        initNoNetworkView(rootView);

        return rootView;
    }

    /**
     * 自定义右边按钮背景
     *
     * @param resId 按钮背景资源ID
     */
    public void setRightButtonBackground(int resId) {
        if (null != rightButton) {
            rightButton.setBackgroundResource(resId);
        }
    }

    /**
     * 设置右边按钮文本
     *
     * @param text 按钮文本
     */
    public void setRightButtonText(String text) {
        if (null != rightButton) {
            rightButton.setText(text);
        }
    }

    /**
     * 设置右边按钮文本
     *
     * @param resId 按钮文本资源ID
     */
    public void setRightButtonTextRes(int resId) {
        if (null != rightButton) {
            rightButton.setText(resId);
        }
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * 设置右边按钮文本颜色
     *
     * @param color 文本颜色值
     */
    public void setRightButtonTextColor(int color) {
        if (null != rightButton) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * 设置右边按钮可见性
     *
     * @param visibility 目标状态
     */
    public void setRightButtonVisibility(int visibility) {
        if (null != rightButton) {
            rightButton.setVisibility(visibility);
        }
    }

    public void setContentBackgroundColor(int color) {
        // Requires createView to have returned a view, or contentLayout is null.
        contentLayout.setBackgroundColor(color);
    }

    /**
     * 设置返回按钮可见性
     *
     * @param visibility 目标显示、隐藏状态
     */
    public void setBackButtonVisibility(int visibility) {
        if (null != backButton) {
            backButton.setVisibility(visibility);
        }
    }

    /**
     * 设置右边按钮图标
     *
     * @param resId 图标资源ID
     */
    public void setRightImageResource(int resId) {
        if (null != rightImageView) {
            rightImageView.setImageResource(resId);
        }
    }

    /**
     * 设置右边按钮可见性
     *
     * @param visibility 目标状态
     */
    public void setRightImageVisibility(int visibility) {
        if (null != rightImageView) {
            rightImageView.setVisibility(visibility);
        }
    }

    /**
     * 设置标题栏文本
     *
     * @param text 标题栏文本
     */
    public void setTitleText(String text) {
        if (null != titleView) {
            titleView.setText(text);
        }
    }

    /**
     * 设置标题栏文本字体大小
     *
     * @param size 字体大小(像素)
     */
    public void setTitleTextSize(float size) {
        if (null != titleView) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置标题栏文本
     *
     * @param resId 标题栏文本资源ID
     */
    public void setTitleTextRes(int resId) {
        if (null != titleView) {
            // Resolves the string through the fragment's getString, so the fragment must be
            // attached.
            titleView.setText(getString(resId));
        }
    }

    /**
     * 设置标题栏图标
     *
     * @param left   左侧图标drawable对象
     * @param top    顶部图标drawable对象
     * @param right  右侧图标drawable对象
     * @param bottom 底部图标drawable对象
     */
    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (null != titleView) {
            titleView.setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * 刷新指定数据
     *
     * @param reqCode
     *            data code
     */
    public void onRefreshRequest(int reqCode) {
        // Only shows the progress indicator; reqCode is unused here.
        showProgressIfHidden();
    }

    @Override
    public void onClick(View v) {
        // Title-bar views return early. interceptClick always returns false, so all other views
        // reach handleClick.
        if (v == backButton) {
            onBackButtonClick(backButton);
            return;
        }
        if (v == rightButton) {
            onRightButtonClick(rightButton);
            return;
        }
        if (v == rightImageView) {
            onRightImageClick(rightImageView);
            return;
        }

        boolean intercepted = interceptClick(v);
        if (intercepted) {
            return;
        }
        handleClick(v);
    }

    protected void onBackButtonClick(View v) {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * 自定义右边按钮点击事件处理
     *
     * @param v
     *            视图控件
     */
    protected void onRightButtonClick(View v) {

    }

    /**
     * 点击事件拦截
     *
     * @param v
     *            视图控件
     * @return 是否拦截
     */
    private boolean interceptClick(View v) {
        return false;
    }

    protected void onRightImageClick(View v) {

    }

    /**
     * 内容视图在 onCreateView 里搭建并初始化 (同 BaseActivity.onRestoreInstance), 父类 onCreate 不再先做一遍
     */
    @Override
    protected boolean onRestoreInstance(Bundle savedInstanceState) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag goes on the host activity's window before super.onCreate, so getActivity() must
        // be non-null at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setHeaderTitle(String message) {
        // Shows the message in a progress dialog through showProgressDialog.
        showProgressDialog(message);
    }

    public void setLayoutMinHeight(Activity activity, int layout_id) {
        // Screen height comes from the host activity. The target layout must exist in the given
        // activity and be a LinearLayout.
        int height = ScreenUtils.getScreenHeight(getActivity()); //获取屏幕的高度
        LinearLayout layout = (LinearLayout) activity.findViewById(layout_id);
        layout.setMinimumHeight(height);
    }

    public void onNewMessage(boolean exist) {}

    protected BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The keystore new-message action is accepted but does nothing here. Only the system
            // new-message action reaches onNewMessage, with false when the extra is missing.
            if ("iflashbuy.keystore.newmessage".equals(action)) {
            } else if (ChatConstant.SYSTEM_NEW_MESSAGE_KEYSTORE.equals(action)) {
                boolean exist = intent.getBooleanExtra("SYSTEM_NEWS_RESPONSE", false);
                onNewMessage(exist);
            }
        }
    };

}
