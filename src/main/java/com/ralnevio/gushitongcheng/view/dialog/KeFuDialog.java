/*
 * Shows a grid of support contacts for a user and opens a chat with the one tapped. onCreate sizes
 * the container and starts MineRemoteRequestHelper.supportlistThread with the user id and this
 * dialog's handler. The reply arrives in the handler as a NetStatus, which is parsed into the
 * contact list before the container height is set and a KeFuAdapter installed. A tap on a grid
 * item builds a ChatGroupMsgEntity for that contact, starts ChatMsgWindowActivity and closes the
 * dialog.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.adapter.KeFuAdapter;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.KeFuBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeFuDialog extends Dialog {

    private Context context;
    private String userId = "";
    private GridView gridView;
    private KeFuAdapter adapter;
    /**
     * Filled only from the server reply; null until then.
     */
    private List<KeFuBean> beans;
    private LinearLayout container;

    public KeFuDialog(Context context, String userId) {
        super(context, R.style.base_dialog_style);
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_dialog_layout);
        container = (LinearLayout) findViewById(R.id.liveswitch_dialog_layout);
        gridView = (GridView) findViewById(R.id.liveswitch_gridview);

        int width = DensityUtils.getScreenWidth(context);
        // The container is four fifths of the screen wide, e.g. 864 px on 1080 px; its height is
        // set once contacts arrive.
        int w = (int) (4.0F * width / 5);
        container.getLayoutParams().width = w;

        MineRemoteRequestHelper.supportlistThread(context, userId, handler);
    }

    /**
     * Overrides dispatchMessage, so each message comes straight here without handleMessage; each
     * is expected to carry a NetStatus in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            NetStatus status = (NetStatus) msg.obj;
            // Only tag 4872 with info "500" is handled; other tags and info values leave the
            // dialog unchanged.
            switch (status.reponseTag) {
                case 4872:
                    if ("500".equals(status.info)) {
                        try {
                            JSONObject obj = new JSONObject(status.json);
                            // The contact list is a JSON array held as a string under "msg", which
                            // Gson turns into KeFuBean objects.
                            String data = obj.optString("msg");
                            Type listType = new TypeToken<List<KeFuBean>>() {
                            }.getType();
                            beans = GsonUtil.fromJsonByType(data, listType);
                            // A null or empty list leaves the grid without an adapter. One or two
                            // contacts give a 220 dp tall container, more give 360 dp; each cell
                            // gets a sixth of the screen width, 180 px on a 1080 px screen.
                            if (beans != null && beans.size() > 0) {
                                int width = DensityUtils.getDisplayMetrics(context).widthPixels;
                                if (beans.size() <= 2) {
                                    container.getLayoutParams().height = DensityUtils.dip2px(context, 220);
                                } else if (beans.size() > 2) {
                                    container.getLayoutParams().height = DensityUtils.dip2px(context, 360);
                                }
                                adapter = new KeFuAdapter(beans, width / 6);
                                gridView.setAdapter(adapter);
                                KeFuDialog.this.adapter.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The clicked view is expected to carry its KeFuBean as
                                        // its tag.
                                        KeFuBean bean = (KeFuBean) v.getTag();
                                        Intent intent = new Intent();
                                        intent.setClass(context, ChatMsgWindowActivity.class);
                                        ChatGroupMsgEntity senter = new ChatGroupMsgEntity();
                                        senter.setSenderId(bean.userid);
                                        senter.setSenderIcon(bean.headimg);
                                        senter.setSenderName(bean.nickname);
                                        // The contact becomes the sender, marked as a person, and
                                        // is passed under "KEY_CHATGROUPMSGENTITY" to the chat
                                        // screen.
                                        senter.setSenderType(IMMsgFromType.PERSON.getValue());

                                        intent.putExtra("KEY_CHATGROUPMSGENTITY", senter);
                                        context.startActivity(intent);
                                        dismiss();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged; the dialog stays open without
                            // contacts.
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    };
}
