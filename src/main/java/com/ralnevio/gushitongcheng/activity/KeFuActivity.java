/*
 * Shows the customer-service screen: a grid of service staff fetched from the server, plus a
 * hotline row when the home data carries a phone number. initWidget builds an empty list and
 * adapter, then fires the list request. dispatchNetResponse fills the list on a 4872 response or
 * otherwise shows the empty layout. Tapping a staff item opens a chat with that person, sending
 * the user to login first if nobody is signed in. Tapping the hotline shows a call dialog and asks
 * for phone permission on confirm.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.adapter.KeFuAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.KeFuBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服活动
 */
public class KeFuActivity extends BaseActivity {
    /**
     * click = true routes taps on this view to widgetClick.
     */
    @BindView(click = true, id = R.id.phone_tv)
    private TextView phoneTv;

    //可显示客服布局
    @BindView(id = R.id.have_kefu_layout)
    private LinearLayout haveKefuLayout;
    //没有客服布局
    @BindView(id = R.id.no_kefu_layout)
    private LinearLayout noKefuLayout;

    @BindView(id = R.id.kefu_gv)
    private GridView keFuGv;

    /**
     * Shared with mAdapter, so entries added here appear after notifyDataSetChanged.
     */
    private List<KeFuBean> keFuBeanList;
    private KeFuAdapter mAdapter;
    private AppAboutEntity mAppAboutEntity;
    private Dialog mCallDialog;

    /**
     * Returns false, after starting LoginActivity, when the application holds no login; callers
     * act only on true.
     */
    private boolean isLogined() {
        if (null == mAppcation.getLoginBean()) {
            Intent toLogin = new Intent(KeFuActivity.this, LoginActivity.class);
            startActivity(toLogin);
            return false;
        }
        return true;
    }

    /**
     * true shows the empty layout and hides the staff layout; false does the reverse.
     */
    private void setLayoutVisible(boolean isVisible) {
        if (isVisible) {
            noKefuLayout.setVisibility(View.VISIBLE);
            haveKefuLayout.setVisibility(View.GONE);
        } else {
            noKefuLayout.setVisibility(View.GONE);
            haveKefuLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dispatchNetResponse(String tag, int netTag, String errorMsg, Object rsEntity) {
        switch (netTag) {
            case 4872:
                // Only tag "500" with a non-empty list shows staff. Any other tag, a null entity
                // or an empty list shows the empty layout.
                if (tag.equals("500")) {
                    if (null != rsEntity) {
                        List<KeFuBean> fuBeenlist = (List<KeFuBean>) rsEntity;

                        if (null != fuBeenlist && fuBeenlist.size() > 0) {
                            setLayoutVisible(false);
                            // New entries are appended to whatever the list already holds rather
                            // than replacing it.
                            keFuBeanList.addAll(fuBeenlist);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            setLayoutVisible(true);
                        }
                    } else {
                        setLayoutVisible(true);
                    }

                } else {
                    setLayoutVisible(true);
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_kefu);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.createKeFuTitleBar(this);
        keFuBeanList = new ArrayList<>();
        // Each grid item is sized to a sixth of the screen width, for example 1080 / 6 = 180px.
        mAdapter = new KeFuAdapter(keFuBeanList, mAppcation.screenWidth / 6);
        keFuGv.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item view carries its KeFuBean as its tag. The login check runs first, so
                // no chat opens while signed out.
                KeFuBean tagBean = (KeFuBean) view.getTag();
                if (isLogined()) {
                    Intent intent = new Intent();
                    intent.setClass(KeFuActivity.this, ChatMsgWindowActivity.class);
                    // The chat screen receives the staff member as a person-type sender with id,
                    // avatar and nickname, under "KEY_CHATGROUPMSGENTITY".
                    ChatGroupMsgEntity chatGroupMsgEntity = new ChatGroupMsgEntity();
                    chatGroupMsgEntity.setSenderId(tagBean.userid);
                    chatGroupMsgEntity.setSenderIcon(tagBean.headimg);
                    chatGroupMsgEntity.setSenderName(tagBean.nickname);
                    chatGroupMsgEntity.setSenderType(IMMsgFromType.PERSON.getValue());
                    intent.putExtra("KEY_CHATGROUPMSGENTITY", chatGroupMsgEntity);
                    startActivity(intent);
                }
            }
        });
        mAppAboutEntity = mAppcation.getHomeResultBean().getAbout();
        // The hotline row appears only when a non-blank phone number exists; otherwise it is
        // hidden. widgetClick repeats the same guard before dialing.
        if (null != mAppAboutEntity && !StringUtils.isBlank(mAppAboutEntity.phone)) {
            phoneTv.setText(Html.fromHtml(Util.buildHtmlColorText("服务热线", mAppAboutEntity.phone, getResources().getColor(R.color.color_ff5330))));
        } else {
            phoneTv.setVisibility(View.GONE);
        }

        // The request starts only after the adapter exists, because its response writes into
        // keFuBeanList and mAdapter.
        MineRemoteRequestHelper.supportlistThread(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.phone_tv:
                if (mAppAboutEntity != null && !StringUtils.isBlank(mAppAboutEntity.phone)) {
                    // mCallDialog is assigned before the confirm callback can run. That lets the
                    // callback dismiss the dialog before asking for the phone permission with the
                    // number.
                    mCallDialog = DialogUtils.ComfirmDialog.showCallDialog(mContext, mAppAboutEntity.phone, new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            mCallDialog.dismiss();
                            requestPhonePerssion(mAppAboutEntity.phone);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For each child the grid currently holds, marks the avatar with the imagetag flag and
        // drops its bitmap. Only views present as children are reached.
        if (keFuGv != null) {
            for (int i = 0; i < keFuGv.getChildCount(); i++) {
                View convertView = keFuGv.getChildAt(i);
                CircleImageView circleImageView = (CircleImageView) convertView.findViewById(R.id.kefu_icon_civ);
                if (circleImageView != null) {
                    circleImageView.setTag(R.id.imagetag, true);
                    circleImageView.setImageBitmap(null);
                }
            }
        }
    }
}
