/*
 * Shows the same per-sender conversation list as ChatMsgListActivity, but as a fragment placed
 * inside a host activity. The activity from onAttach (myContext) is the context for the receiver,
 * database and intents. onCreate registers the online/offline receiver and loads the user, and
 * initWidget builds the list. onResume and each broadcast reload rows from ChatGroupMsgDB through
 * mHandler. Unlike the activity, every reload reads the stored user again and empties the list
 * when nobody is signed in, and a missing login only opens the login screen when a row is tapped.
 */
package com.ralnevio.gushitongcheng.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.im.ChatMsgListAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.im.OffLineResp;
import com.ralnevio.gushitongcheng.core.im.OnLineResp;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.database.ChatMsgDB;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.view.swipe.menu.SwipeMenu;
import com.ralnevio.gushitongcheng.view.swipe.menu.SwipeMenuCreator;
import com.ralnevio.gushitongcheng.view.swipe.menu.SwipeMenuItem;
import com.ralnevio.gushitongcheng.view.swipe.menu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(id = R.id.im_chat_msg_list_smlv)
    private SwipeMenuListView mSwipemenuListView;
    private ChatMsgListAdapter mAdapter;
    private LoginBean mLoginBean = null;
    private List<ChatGroupMsgEntity> mChatGroupmsgList;
    /**
     * Set in onAttach, which runs before onCreate, so it is already available when the receiver is
     * registered.
     */
    private Activity myContext;

    private final static int MSG_WHAT_ONLINE = 1;
    private final static int MSG_WHAT_OFFLINE = 2;
    private final static int MSG_WHAT_NET = 3;

    /**
     * Runs on the main thread because the fragment is built there; both codes trigger a full
     * reload, and the broadcast payload is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ONLINE:
                    initMsgList();
                    break;
                case MSG_WHAT_OFFLINE:
                    initMsgList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the online and offline actions post a message; connectivity and any other action are
     * ignored.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            if ("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE".equals(action)) {
                Bundle bds = intent.getExtras();
                OnLineResp resp = (OnLineResp) bds
                        .getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_WHAT_ONLINE;
                // The payload is attached but never read; the reload queries the database.
                msg.obj = resp.getMessage();
                mHandler.sendMessage(msg);
            } else if ("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE".equals(action)) {
                Bundle bds = intent.getExtras();
                OffLineResp resp = (OffLineResp) bds
                        .getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_WHAT_OFFLINE;
                msg.obj = resp.getMessages();
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Called from initWidget, so the adapter and list exist before onResume triggers the first
     * initMsgList.
     */
    private void initList() {
        mChatGroupmsgList = new ArrayList<>();
        mAdapter = new ChatMsgListAdapter(mSwipemenuListView, mChatGroupmsgList);
        mSwipemenuListView.setAdapter(mAdapter);
        mSwipemenuListView.setOnItemClickListener(this);
        addMenuItem(mSwipemenuListView);
    }

    private void addMenuItem(SwipeMenuListView swipemenuListView) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Takes its context from the base fragment's mActivity, not myContext; the single
                // 70dp item is always index 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mActivity.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(mActivity, 70.0F));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item title
                deleteItem.setTitle("删除");
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        swipemenuListView.setMenuCreator(creator);

        // step 2. listener item click event
        swipemenuListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        ChatGroupMsgEntity chatMsg = mAdapter
                                .getItem(position);
                        // Index 0 is the only item the creator adds: the delete button.
                        switch (index) {
                            case 0:
                                deleteItem(mAdapter, position);
                                break;
                        }
                        return false;
                    }
                });

        // set SwipeListener
        swipemenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        swipemenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
        ift.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE");
        ift.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");
        // Registered with the attached activity and unregistered in onDestroy with that same
        // activity.
        LocalBroadcastManager.getInstance(myContext).registerReceiver(
                msgReceiver, ift);
        // Loads the stored user without redirecting; a fragment shown while logged out simply
        // stays empty.
        initdata();
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflat, ViewGroup container,
                                Bundle savedInstanceState) {
        // Not attached to container here, so the fragment framework adds the view itself.
        return layoutInflat.inflate(R.layout.fragment_chatmsglist, container,
                false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        initList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Refreshes mLoginBean as well; with no user it opens LoginActivity and leaves the tap
        // unhandled.
        if (!isLogin()) {
            return;
        }
        ChatGroupMsgEntity entity = mChatGroupmsgList.get(position);
        // Clears the count in the database only; the shown row updates when onResume reloads after
        // the chat window closes.
        ChatGroupMsgDB.getInstance(myContext).clearUnreadNumBySenderId(entity.getSenderId(),
                entity.getUserId());
        Intent intent = new Intent(myContext, ChatMsgWindowActivity.class);
        intent.putExtra("KEY_CHATGROUPMSGENTITY", entity);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        initMsgList();
    }

    private void initMsgList() {
        // The user is read again on every reload, so signing out between visits empties the list
        // instead of showing stale rows.
        initdata();
        if (mLoginBean == null) {
            mChatGroupmsgList.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // A null result keeps the previous rows; an empty list clears them.
        List<ChatGroupMsgEntity> chatGroups = ChatGroupMsgDB.getInstance(myContext)
                .queryAll(mLoginBean.id);
        if (chatGroups != null) {
            mChatGroupmsgList.clear();
            mChatGroupmsgList.addAll(chatGroups);
            mAdapter.notifyDataSetChanged();// 刷新adapter
        }

    }

    private boolean isLogin() {
        mLoginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent i = new Intent(myContext, LoginActivity.class);
            startActivity(i);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(myContext).unregisterReceiver(msgReceiver);

    }

    /**
     * 删除某一项
     */
    private void deleteItem(ChatMsgListAdapter adapter, int position) {
        // Removes from memory and refreshes first, then deletes the sender's summary and messages
        // for this user; mLoginBean must be non-null.
        ChatGroupMsgEntity entity = mChatGroupmsgList.remove(position);
        adapter.notifyDataSetChanged();
        ChatGroupMsgDB.getInstance(myContext).deleteBySenderId(entity,
                String.valueOf(mLoginBean.id));
        ChatMsgDB.getInstance(myContext).deleteWidthSenderId(entity.getSenderId(),
                String.valueOf(mLoginBean.id));
    }

    /**
     * Only reads the stored user; unlike isLogin it never starts the login screen.
     */
    private void initdata() {
        mLoginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
    }

    /**
     * No network responses are handled by this fragment.
     */
    @Override
    protected void dispatchNetResponse(String url, int tagInt, String tagString,
                                       Object obj) {

    }
}
