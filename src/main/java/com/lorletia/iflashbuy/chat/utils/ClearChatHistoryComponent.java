/*
 * Confirmation popup for clearing one conversation's chat history. showPopupWindow toggles the
 * popup: it builds and shows the popup when none exists and dismisses it otherwise. While the
 * popup is open the activity window is dimmed, and the dismiss listener clears the popupWindow
 * field, which is how later calls know no popup is open. Confirm clears the history for jid
 * through EaseModule, posts a refresh message to the caller's Handler and closes the popup; cancel
 * only closes it.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

public class ClearChatHistoryComponent {

    private BaseActivity activity;

    private PopupWindow popupWindow;

    private TextView confirm;

    private TextView cancel;

    private ClickListener clickListener;

    private String messageType;

    private String jid;
    private String mejid;

    /**
     * After a clear this handler receives R.id.handler_type_refreshView, so its owner must handle
     * that what value to refresh its view.
     */
    private Handler handler;

    public ClearChatHistoryComponent(BaseActivity activity, String messageType, String jid, String mejid, Handler handler) {
        this.activity = activity;

        this.messageType = messageType;

        this.jid = jid;
        this.mejid = mejid;

        this.handler = handler;
    }

    public void showPopupWindow(View v) {
        // The listener is created before the popup is built because initPopuptWindow attaches it
        // to the confirm and cancel views; a null listener there would leave both buttons doing
        // nothing.
        clickListener = new ClickListener();
        getPopupWindow(v);
    }

    protected void initPopuptWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.popupwindow_clear, null);
        // MATCH_PARENT in both directions plus focusable true, so the popup covers the window and
        // takes touches and the back key.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        // 该句是为实现点击空白处使popupwindow消失而添加
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black)));
        // 可以点击之外的区域取消

        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                popupWindow = null;
            }
        });

        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        // The dismiss listener puts the alpha back to 1.0 however the popup closes.
        wl.alpha = 0.3f;      //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        activity.getWindow().setAttributes(wl);


        TextView clear_title = (TextView) view.findViewById(R.id.txt_clear_title);
        clear_title.setText("确定清空聊天记录");

        confirm = (TextView) view.findViewById(R.id.txt_clean_confirm);
        confirm.setOnClickListener(clickListener);

        cancel = (TextView) view.findViewById(R.id.txt_clear_cance);
        cancel.setOnClickListener(clickListener);
    }

    private void getPopupWindow(View v) {
        // A popup that exists is only dismissed here, not rebuilt, so a call while it is open
        // closes it and the next call opens a new one.
        if (null != popupWindow) { // 如果不为空
            popupWindow.dismiss();
        } else {
            initPopuptWindow(v);
        }
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_clean_confirm:
                    doDeleteAll();
                    break;

                case R.id.txt_clear_cance:
                    // Cancel only dismisses; the window alpha is restored by the dismiss listener.
                    dismiss();
                    break;
            }
        }

    }

    private void doDeleteAll() {
        // With a null or empty messageType, confirm does nothing and the popup stays open.
        if (messageType != null && !"".equals(messageType)) {
            Context context = activity.getApplicationContext();
            String myJid = UserUtils.getChatAccount(context);

            // 清空聊天记录
            EaseModule.INS.clearChatHistory(jid);
            // obtainMessage makes handler the target and sendToTarget queues the message on that
            // handler's looper, so the refresh runs there instead of being called directly.
            handler.obtainMessage(R.id.handler_type_refreshView).sendToTarget();
            ToastUtils.showToast(activity, activity.getString(R.string.clear_success));
            dismiss();

        }
    }

    private void dismiss() {
        // The dismiss listener restores the window and sets popupWindow to null, so the next
        // showPopupWindow builds a fresh one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
