/*
 * Test screen for sending chat text through EaseModule. A message can be sent once, or sent
 * repeatedly by a Handler runnable that fires once per second. The click listener, the runnable
 * and send() all share the fields index, sendMsg, toUserName, running and maxTime. Every send
 * builds the message through setObjectArray and then toMessageJSON, and passes the JSON to
 * EaseModule.sendTextMessage with a callback that shows a toast.
 */
package com.lorletia.iflashbuy.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.chat.utils.UserManager;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.SendChatMsgCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseTestActivity extends NewBaseActivity {
    private EditText sendTextView;
    private Button loginBtn;
    private EditText toUserView;
    private EditText timesView;
    private TextView msgView;
    /**
     * Created while the activity is built on the main thread, so the repeating runnable runs on
     * the main thread and can update msgView directly.
     */
    private Handler keepHandler = new android.os.Handler();

    /**
     * Position within the current repeated run; reset to 0 when a run starts and shown in each
     * message.
     */
    private int index = 0;
    /**
     * Set only by the single-send button, so a repeated run prefixes whatever text was last sent
     * singly, or nothing if none was.
     */
    private String sendMsg = "";
    private String toUserName = "";
    /**
     * Guards against two runnables being posted at once; true from when a run starts until it ends
     * or is stopped.
     */
    private boolean running = false;
    /**
     * Inclusive upper bound for index: with 10 the runnable sends for index 0 through 10, i.e. 11
     * messages, and a value of 0 or below still sends once.
     */
    private int maxTime = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_test);
        sendTextView = (EditText) findViewById(R.id.et_send);
        loginBtn = (Button) findViewById(R.id.btn_login);
        Button logoutBtn = (Button) findViewById(R.id.btn_logout);
        Button sendBtn = (Button) findViewById(R.id.btn_send);
        Button keepSendBtn = (Button) findViewById(R.id.btn_keep_send);
        Button stopSendBtn = (Button) findViewById(R.id.btn_stop_send);
        toUserView = (EditText) findViewById(R.id.et_to_user);
        timesView = (EditText) findViewById(R.id.et_sendTime);
        msgView = (TextView) findViewById(R.id.tv_msg);

        loginBtn.setOnClickListener(clickListener);
        logoutBtn.setOnClickListener(clickListener);
        sendBtn.setOnClickListener(clickListener);
        keepSendBtn.setOnClickListener(clickListener);
        stopSendBtn.setOnClickListener(clickListener);

        sendTextView.setText(" Input Message ");
    }

    /**
     * Checked on every resume so the login button hides after returning from TestChatLoginActivity
     * with the chat logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (EaseModule.INS.isChatLogin()) {
            loginBtn.setVisibility(View.GONE);
        } else {
            loginBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending posts are removed so the runnable cannot fire and send after the activity is
        // gone.
        keepHandler.removeCallbacks(runnable);
        running = false;
        super.onDestroy();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_login) {
                // The chat login screen opens only when the app user is already logged in.
                if (UserUtils.isLogin(getApplicationContext())) {
                    Intent intent = new Intent(EaseTestActivity.this, TestChatLoginActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), " no login  ", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.btn_send) {
                // toUserName is updated even when the message is empty and nothing is sent.
                toUserName = toUserView.getText().toString();
                sendMsg =  sendTextView.getText().toString();
                if(!TextUtils.isEmpty(sendMsg)) {
                    send(sendMsg);
                }
            } else if(id == R.id.btn_keep_send){
                if (!running){
                    toUserName = toUserView.getText().toString();
                    String times = timesView.getText().toString();
                    // An empty or non-numeric count is ignored and starts no run.
                    try {
                        maxTime = Integer.parseInt(times);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Each run restarts its count at 0; the first send happens as soon as the
                    // handler runs the post.
                    index = 0;
                    keepHandler.post(runnable);
                    running = true;
                }else {
                    Toast.makeText(getApplicationContext(), " Running ... ", Toast.LENGTH_LONG).show();
                }

            } else if(id == R.id.btn_stop_send){
                // Removing the pending post ends the run before its count is reached; a later
                // keep-send starts a fresh run.
                keepHandler.removeCallbacks(runnable);
                running = false;
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // For sendMsg "hi" and index 3 this is "hi index = 3 # time:" followed by the current
            // time from getDateTime.
            String message = sendMsg + " index = " + index +" # time:" + getDateTime();
            Log.e("hhl02", " sendMsg = " + message);

            send(message);
            String msg = "msgIndex = " + index + "\n";
            msg += "content = " + message;
            msgView.setText(msg);
            index++;
            // Reposts itself one second later until index passes maxTime, then clears running so a
            // new run can start.
            if(index <= maxTime) {
                keepHandler.postDelayed(this, 1000);
            }else {
                running = false;
            }
        }
    };

    private void send(final String message){
        // The same ts string goes into the JSON as messageID and is also passed to
        // sendTextMessage, so both carry one identifier.
        String ts = "Android" + System.currentTimeMillis();
        // The entId field is always "0" for messages from this screen.
        String msg = toMessageJSON(setObjectArray(ts, message, toUserName, "0"));
        final String myJid = UserUtils.getChatAccount(getApplicationContext());
        EaseModule.INS.sendTextMessage(toUserName, myJid, msg, ts, 0, System.currentTimeMillis(), new SendChatMsgCallback() {
            @Override
            public void onSendSuccess(String msgId, String from, String to) {
                Log.e("hhl", "  onSendMsgSuc ，msg = " + message);
                // The toast goes through runOnUiThread so it shows on the UI thread, whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "send suc ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSendError(final int code, String error) {
                Log.e("hhl", "  onSendMsgFail ，msg = " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 201 gets the not-logged-in message; every other error code gets the
                        // generic send-failure message.
                        if (code == 201) {
                            Toast.makeText(getApplicationContext(), R.string.user_is_not_login, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.chat_send_message_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    public String getDateTime() {
        final String dateFormat = "yyyy-MM-dd HH:mm:ss";
        return getDate(dateFormat);
    }

    /**
     * A new SimpleDateFormat is made per call, using the default locale and time zone.
     */
    public String getDate(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date());
    }


    /**
     * Reads eleven positional fields in the layout setObjectArray writes. Slots 7 and 8 are never
     * filled there, so roomName and roomID are null and those keys drop out of the JSON. The time
     * key holds the formatted current time, while messageID holds the ts passed in slot 6. If a
     * put throws, the JSON built so far is still returned.
     */
    public String toMessageJSON(Object[] messageFields) {
        String message = (String) messageFields[0];
        String image = (String) messageFields[1];
        String name = (String) messageFields[2];
        String chatType = (String) messageFields[3];
        String jid = (String) messageFields[4];
        String sessionId = (String) messageFields[5];
        String time = (String) messageFields[6];
        String roomName = (String) messageFields[7];
        String roomId = (String) messageFields[8];
        String to = (String) messageFields[9];
        String entId = (String) messageFields[10];
        JSONObject json = new JSONObject();
        try {
            json.put("messageID", time);// 消息标识
            json.put("roomName", roomName);// 房间名
            json.put("roomID", roomId);
            json.put("jid", jid);
            json.put("time", getDateTime());
            json.put("client", "android");
            json.put("to", to);
            json.put("entId", entId);
            // An empty nickname falls back to the chat account id.
            if (!TextUtils.isEmpty(name))
                json.put("name", name);
            else
                json.put("name", jid);
            json.put("msg", message);
            if (image != null && !image.equals("")){
                json.put("image", image);
            }
        } catch (JSONException e) { }
        return json.toString();
    }

    /**
     * Builds the eleven-slot array that toMessageJSON reads by index, so the two must change
     * together. The image and sessionID slots are set to empty strings, which keeps the image key
     * out of the JSON.
     */
    protected Object[] setObjectArray(String currentTime, String message, String toID, String entId) {
        String jid = UserUtils.getChatAccount(getApplicationContext());
        String name = UserUtils.getUserName(getApplicationContext());
        Object[] messageFields = new Object[11];
        messageFields[0] = message;// 消息内容
        messageFields[1] = "";// 图片
        messageFields[2] = name;// 昵称
        messageFields[3] = "chatType";// 消息类型
        messageFields[4] = jid;// jid
        messageFields[5] = "";// sessionID
        messageFields[6] = currentTime;// 时间
        messageFields[9] = toID;
        messageFields[10] = entId;
        return messageFields;
    }


}
