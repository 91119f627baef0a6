/*
 * Serves as a short-lived screen that makes sure the user is logged in to chat, finds the shop's
 * customer-service contact when one is needed, and then opens the matching chat screen from the
 * intent extras and closes. onCreate calls prepareLogin, which reads the stored chat account and
 * password. If either is empty, it logs the app user out, and this activity, as the
 * LoginoutCallback, gets the result. Otherwise it logs in to chat if needed and then calls
 * assignCustomer. Callback results become messages on the handler, which runs the toast, progress,
 * routing, call-dialog and finish steps in the order they were sent.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.lorletia.iflashbuy.chat.dialog.UserProgressDialog;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.AssignCustomerCallback;
import com.lorletia.iflashbuy.ease.callback.EaseLoginCallback;
import com.lorletia.iflashbuy.ease.callback.IsEaseRegisterCallback;
import com.lorletia.iflashbuy.ease.entity.CheckRegister;
import com.lorletia.iflashbuy.ease.entity.ShopCustomer;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.user.LoginoutCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.widget.CustomDialog;

public class ChatLoginActivity extends Activity implements LoginoutCallback {

    /**
     * loginChat sets LOGIN_ING before the request, then sets SUCCESS on success or NONE on
     * failure.
     */
    public static enum LoginState {
        NONE, LOGIN_ING, SUCCESS, FAILED
    }

    private UserProgressDialog progressDialog;
    public LoginState loginState = LoginState.NONE;
    public String account = "";
    public String password = "";

    /**
     * Codes for the handler's dispatchMessage. For msgToast, msgErrorToast and msgCallDialog,
     * msg.obj carries the String to show.
     */
    private static final int msgToast = 1;
    private static final int msgDismissProgress = 2;
    private static final int msgErrorToast = 3;
    private static final int msgRouteByChatType = 4;
    private static final int msgFinish = 5;
    private static final int msgAssigning = 6;
    private static final int msgLogout = 7;
    private static final int msgCallDialog = 8;

    /**
     * Filled from ShopCustomer.getShopId in assignCustomer and passed to the store, order and
     * product chats; it stays "" when routing happens without assignment.
     */
    private String customerId = "";

    /**
     * Starts from the "chat_name" extra in prepareLogin and is replaced by the customer's display
     * name once a customer is assigned.
     */
    private String chatName = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case msgToast:
                    ToastUtils.showToast(getApplicationContext(), (String) msg.obj);
                    break;
                case msgDismissProgress:
                    dismissProgress();
                    break;
                case msgErrorToast:
                    dismissProgress();
                    ToastUtils.showToast(getApplicationContext(), (String) msg.obj);
                    break;
                case msgRouteByChatType:
                    routeByChatType();
                    break;
                case msgFinish:
                    finish();
                    break;
                case msgAssigning:
                    showProgress(getString(R.string.chat_service));
                    break;
                case msgLogout:
                    IntentUtils.openLoginActivity(ChatLoginActivity.this);
                    dismissProgress();
                    finish();
                    break;
                case msgCallDialog:
                    // The shop label that assignCustomer passed in; it is shown as the dialog text
                    // and dialled as a tel: URI.
                    final String phoneNumber = msg.obj.toString();
                    final CustomDialog.Builder builder = new CustomDialog.Builder(ChatLoginActivity.this);
                    builder.setMessage(phoneNumber)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent it = new Intent(Intent.ACTION_DIAL, Uri
                                            .parse("tel:" + phoneNumber));
                                    startActivity(it);
                                }
                            });
                    final Dialog dialog = builder.create();
                    // Both buttons dismiss the dialog, so cancelling and calling both end by
                    // finishing the activity.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            finish();
                        }
                    });
                    // The dialog is attached only while the activity is not already going away.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Only chat types "6", "4" and "2" (store, product and order in routeByChatType) need a shop
     * customer looked up by storeId. Any other type routes at once.
     */
    private void assignCustomer() {
        Bundle bundle = getIntent().getExtras();
        String chatType = bundle == null ? null : bundle.getString("chat_type");
        // Example: chat_type "0", or no extras (chatType null), posts routing and finish straight
        // away; routeByChatType then opens the chat home.
        if (!TextUtils.equals(chatType, "6") && !TextUtils.equals(chatType, "4") && !TextUtils.equals(chatType, "2")) {
            Message msg = handler.obtainMessage(msgRouteByChatType);
            handler.sendMessage(msg);
            Message finishMsg = handler.obtainMessage(msgFinish);
            handler.sendMessage(finishMsg);
        } else {
            String storeId = bundle.getString("storeId");
            Message msg = handler.obtainMessage(msgAssigning);
            handler.sendMessage(msg);
            EaseModule.INS.getCustomerByStoredId(storeId + "", new AssignCustomerCallback() {
                @Override
                public void onAssignSuccess(String message, ShopCustomer customer) {
                    // A shop with a phone number offers a call instead of a chat
                    if (!TextUtils.isEmpty(customer.getLabel())) {
                        handler.obtainMessage(msgCallDialog, customer.getLabel()).sendToTarget();
                    }else{
                        // These fields are set before the routing message is posted, so the
                        // navigate methods read the assigned values.
                        customerId = customer.getShopId();
                        chatName = customer.getDisplayName();
                        Message msg = handler.obtainMessage(msgRouteByChatType);
                        handler.sendMessage(msg);
                        Message finishMsg = handler.obtainMessage(msgFinish);
                        handler.sendMessage(finishMsg);
                    }
                }

                @Override
                public void onAssignFailure(String message) {
                    // msgErrorToast also dismisses the progress dialog; the result is CANCELED
                    // before finishing.
                    Message msgTips = handler.obtainMessage(msgErrorToast);
                    msgTips.obj = getString(R.string.fail_to_get_chat_user);
                    handler.sendMessage(msgTips);
                    setResult(Activity.RESULT_CANCELED);
                    Message finishMsg = handler.obtainMessage(msgFinish);
                    handler.sendMessage(finishMsg);
                }
            });
        }
    }

    private void checkChatRegister() {
        // The CheckRegister result is ignored; any successful check goes on to loginChat, and a
        // failed check shows the login-fail toast and finishes.
        EaseModule.INS.isChatUserRegister(account, new IsEaseRegisterCallback() {

            @Override
            public void onCheckResult(CheckRegister checkRegister) {
                loginChat();
            }

            @Override
            public void onCheckFailure() {
                Message msg = handler.obtainMessage(msgErrorToast);
                msg.obj = getString(R.string.login_fail);
                handler.sendMessage(msg);
                Message finishMsg = handler.obtainMessage(msgFinish);
                handler.sendMessage(finishMsg);
            }
        });
    }

    private void startAppLogin() {
        // This asks the app module to log out, with this activity as the callback. onSuccess and
        // onFailure both then post msgLogout, which opens the app login screen.
        AppModule.INS.loginModule().logout(this);
    }

    private void navigateToJid() {
        // getExtras() is assumed non-null here; routeByChatType checks for that before calling any
        // navigate method.
        NavigationUtils.openChatSingleToJid(this, getIntent().getExtras().getString("toJid"), chatName);
    }

    private void navigateToOrder() {
        String orderId = getIntent().getExtras().getString("orderId");
        String storeId = getIntent().getExtras().getString("storeId");
        NavigationUtils.openChatSingleByStore(this, customerId, storeId, orderId, chatName);
    }

    private void navigateToProduct() {
        Bundle bundle = getIntent().getExtras();
        String productId = bundle.getString("productId");
        String storeId = getIntent().getExtras().getString("storeId");
        // The "chat_product_info" extra must hold a Serializable ProductItem, or the cast fails.
        ProductItem productItem = (ProductItem) bundle.getSerializable("chat_product_info");
        NavigationUtils.openChatSingleForProduct(this, customerId, storeId, productId, chatName, productItem);
    }

    private void navigateToStore() {
        String storeId = getIntent().getExtras().getString("storeId");
        // The store type passes neither an order nor a product id.
        NavigationUtils.openChatSingleForOrder(this, customerId, storeId, chatName);
    }

    public void prepareLogin() {

        // The dialog must exist before any showProgress call, because showProgress uses it without
        // a null check.
        progressDialog = new UserProgressDialog(ChatLoginActivity.this);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and the activity. Returning false still lets the dialog
                // handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);

        account = EaseModule.INS.getChatAccount();
        password = EaseModule.INS.getChatPwd();

        // With no stored chat credentials, the app user is logged out and local login data
        // cleared, so the user must sign in again.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            startAppLogin();
            UserUtils.clearLoginData(this);
        } else {
            chatName = getIntent().getStringExtra("chat_name");
            // If chat is already logged in, the login step is skipped and customer assignment
            // starts directly.
            if (!EaseModule.INS.isChatLogin()) {
                startChatLogin();
            } else {
                showProgress(getString(R.string.assign_customer));
                assignCustomer();
            }
        }
    }

    protected void routeByChatType() {
        // With no extras at all, the chat home is the fallback.
        if (getIntent() == null || getIntent().getExtras() == null) {
            NavigationUtils.openChatHome(this);
            finish();
            return;
        }
        // Example: "4" opens a product chat, "6" a store chat, "2" an order chat, empty or "0" the
        // chat home, and any other value such as "1" a direct chat with the "toJid" extra.
        String chatType = getIntent().getExtras().getString("chat_type");
        if (TextUtils.isEmpty(chatType)) {
            NavigationUtils.openChatHome(this);
        } else if ("0".equals(chatType)) {
            NavigationUtils.openChatHome(this);
        } else if ("4".equals(chatType)) {
            navigateToProduct();
        } else if ("6".equals(chatType)) {
            navigateToStore();
        } else if ("2".equals(chatType)) {
            navigateToOrder();
        } else {
            navigateToJid();
        }
        // The activity closes after launching the target; assignCustomer also queues msgFinish
        // after the routing message.
        finish();
    }


    @Override
    public void onFailure(String message) {
        // Even when the app logout fails, the user is still sent to the login screen.
        ToastUtils.showToast(getApplicationContext(), R.string.user_exit_failed);
        handler.sendEmptyMessage(msgLogout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_login);
        prepareLogin();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer that onStart adds.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a customer-service view each time the screen comes to the foreground.
        BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.VIEW_CUSTOM_SERVICE.value, "", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the progress dialog from staying up after the screen leaves
        // view.
        this.dismissProgress();
    }

    private void startChatLogin() {
        showProgress(getString(R.string.chat_logining));
        loginChat();
    }

    protected void loginChat() {
        loginState = LoginState.LOGIN_ING;
        EaseModule.INS.login(account, password, new EaseLoginCallback() {

            @Override
            public void onLoginSuccess() {
                // The dismiss is queued before assignCustomer posts msgAssigning, so the handler
                // hides the "logging in" tip first and then shows the "chat service" tip.
                loginState = LoginState.SUCCESS;
                Message msg = handler.obtainMessage(msgDismissProgress);
                handler.sendMessage(msg);
                assignCustomer();
            }

            @Override
            public void onLoginFailure() {
                loginState = LoginState.NONE;
                setResult(Activity.RESULT_CANCELED);
                Message msg = handler.obtainMessage(msgErrorToast);
                msg.obj = getString(R.string.chat_login_fail);
                handler.sendMessage(msg);
                Message finishMsg = handler.obtainMessage(msgFinish);
                handler.sendMessage(finishMsg);
            }
        });
    }

    /**
     * After the app logout succeeds, the result is OK, the chat login flag is cleared and chat is
     * logged out before the login screen opens.
     */
    @Override
    public void onSuccess() {
        setResult(RESULT_OK, new Intent());
        EaseModule.INS.setChatLogin(false);
        // Called with a null callback, so the outcome of the chat logout is not observed here.
        EaseModule.INS.logout(null);
        handler.sendEmptyMessage(msgLogout);

    }

    public void dismissProgress() {
        // Safe to call before prepareLogin or when nothing is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String tip) {
        // While showing, the tip is not updated. Example: prepareLogin shows "assign_customer",
        // then msgAssigning from assignCustomer finds the dialog already showing and keeps that
        // text.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setTipText(tip);
        if (!this.isFinishing()) {
            progressDialog.show();
        }
    }

}
