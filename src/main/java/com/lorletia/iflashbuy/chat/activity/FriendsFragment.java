/*
 * Lists the user's roster groups in an expandable list and opens a chat when a contact is tapped.
 * startThread builds the groups with UserManager on a new thread and posts them to handler as a
 * refreshView message, so the list and the adapter are changed only on the handler's thread.
 * onActivityCreated wires the views and the adapter before the first startThread, and refreshView
 * lets the host repeat the load. The button opens the groups page for the stored user id in a
 * browser.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.lorletia.iflashbuy.chat.adapter.FriendsAdapter;
import com.lorletia.iflashbuy.chat.entity.IMRosterGroup;
import com.lorletia.iflashbuy.chat.entity.User;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.chat.utils.UserManager;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 我的好友
 */
public class FriendsFragment extends Fragment {

    private FriendsAdapter adapter = null;
    private Button btnGroups;
    private ExpandableListView listView;
    private String userid;

    private List<IMRosterGroup> list = new ArrayList<>();
    /**
     * Created without a Looper, so it handles messages on the looper of the thread that constructs
     * the fragment. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case R.id.refreshView:
                    List<IMRosterGroup> imRosterGroupList = (List<IMRosterGroup>) msg.obj;
                    // A null or empty roster keeps the groups already shown. Otherwise the list is
                    // replaced and group 0 is expanded; index 0 exists here because the list is
                    // non-empty.
                    if (imRosterGroupList != null && imRosterGroupList.size() > 0) {
                        list.clear();
                        list.addAll(imRosterGroupList);
                        adapter.notifyDataSetChanged(list);
                        listView.expandGroup(0);
                    }
                    break;
            }

            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment_friends, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userid = UserUtils.getUserId(getActivity());
        btnGroups = (Button) getView().findViewById(R.id.btn_groups);
        btnGroups.setOnClickListener(onClickListener);
        listView = (ExpandableListView) getView().findViewById(R.id.elv_friends);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(childClickListener);
        adapter = new FriendsAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        startThread();
    }

    private void startThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception while building the groups is only logged, so no message is sent
                    // and the list stays as it was.
                    List<IMRosterGroup> rgList = UserManager.buildRosterGroups();
                    handler.obtainMessage(R.id.refreshView, rgList).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 选择一个联系人进行对话
     */
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

            // Without network the tap does nothing.
            if (NetworkState.isNetworkAvailable(getActivity(), true)) {
                User user = (User) adapter.getChild(groupPosition, childPosition);
                // A contact with no nickname takes one from UserManager.nickNames by JID when
                // present; the User object itself is updated, so later taps reuse that name.
                if (TextUtils.isEmpty(user.getNickName())) {
                    String jid = user.getJID();
                    String nickName = UserManager.nickNames.get(jid);
                    if (nickName != null) {
                        user.setNickName(nickName);
                    }
                }
                ChatIntentUtils.go2Chat(getActivity(), user.getJID(), user.getNickName(), false);
            }

            // Returning false leaves the click unconsumed.
            return false;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentUtils.openItemBrowser(getActivity(), RequestChatUrl.getUrl(RequestChatUrl.getGroupsUrl(userid)));
        }
    };

    //刷新列表数据
    public void refreshView() {

        startThread();
    }
}
