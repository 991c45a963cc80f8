/*
 * Binds a conversation's ChatMsgEntity messages into a single layout, item_chat_msglist. That
 * layout holds a sent bubble, a received bubble and a rich card, and convert shows only the part
 * that fits each message. Each bind first resets every part to a default state. Then the
 * IMMsgContentType and the IMMsgFlag direction choose what to show: a card for TEXT_IMG from
 * others, linkified text bubbles for TEXT in either direction, and nothing for IMG. Outgoing text
 * shows a spinning sending icon or a failure icon, and tapping the failure icon goes through
 * onClick to resendMessage. Avatar taps go to the inner ClickListen, which opens
 * ForumSelfActivity.
 */
package com.ralnevio.gushitongcheng.adapter.im;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.im.SendMsgReq;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.TimeUtil;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatMsgDB;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgContentType;
import com.ralnevio.gushitongcheng.enums.IMMsgFlag;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.IMMsgSendStatus;
import com.ralnevio.gushitongcheng.view.pic.CircleImageView;
import com.ralnevio.gushitongcheng.view.pic.RectangleImageView;
import com.google.gson.Gson;

import java.util.List;

public class ChatMsgWindowAdapter extends OAdapter<ChatMsgEntity> implements View.OnClickListener {

    private Context context;
    private final BitmapManager bitmapManager = new BitmapManager();
    /**
     * Loaded once in the constructor and shared by every sending icon that plays it, so every
     * spinner runs the same Animation instance.
     */
    private Animation animation;
    /**
     * Kept apart from this adapter's own onClick, so avatar taps and resend taps reach different
     * handlers.
     */
    private ClickListen clickListener;
    /**
     * Read once from the user preference under APP_USER_KEY. convert reads its headimage for every
     * row, so a logged-in user must be stored before the list binds.
     */
    private LoginBean loginUser;

    public ChatMsgWindowAdapter(AbsListView view, List<ChatMsgEntity> datas) {
        super(view, datas, R.layout.item_chat_msglist);
        context = view.getContext();
        animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.chat_send_loading);
        loginUser = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        clickListener = new ClickListen();
    }

    private void playAnimation(ImageView img){
        img.startAnimation(animation);
    }

    /**
     * Does nothing unless IMManager reports a connection, so the failure icon stays up while
     * offline. When connected, it sets the entity to SENDING first and calls notifyDataSetChanged,
     * so the row redraws with the spinner. It then writes the same status to ChatMsgDB by message
     * key, and finally wraps the entity in a SendMsgReq and sends it.
     */
    private void resendMessage(ChatMsgEntity entity){
        if (IMManager.getInstance().isConnected()){
            entity.setMsgSendStatus(IMMsgSendStatus.SENDING.getValue());
            notifyDataSetChanged();
            ChatMsgDB.getInstance(context).updateSendStatusByMsgKey(entity.getMsgKey(),IMMsgSendStatus.SENDING);
            SendMsgReq sendMsgReq = new SendMsgReq();
            sendMsgReq.setMessage(entity);
            IMManager.getInstance().sendMessage(sendMsgReq);
        }
    }

    /**
     * Needed because the status icon is reused across rows and may still be spinning from an
     * earlier SENDING message.
     */
    private void stopAnimation(ImageView img){
        img.clearAnimation();
    }

    /**
     * The bind works only when every view id below exists in item_chat_msglist, since all of them
     * are read before any branch runs.
     */
    @Override
    public void convert(AdapterHolder holder, final ChatMsgEntity entity, boolean scroller) {
        TextView chat_time = (TextView) holder.getView(R.id.chat_time);

        TextView chat_send_text = (TextView)holder.getView(R.id.chat_send_text);
        CircleImageView send_header_img = (CircleImageView)holder.getView(R.id.send_header_img);
        RectangleImageView chat_single_send_image = (RectangleImageView)holder.getView(R.id.chat_single_send_image);
        ImageView chat_single_send_record_play = (ImageView)holder.getView(R.id.chat_single_send_record_play);
        RelativeLayout send_chat_layout = (RelativeLayout)holder.getView(R.id.send_chat_layout);
        View sendPlaceHolder = holder.getView(R.id.send_place);

        TextView chat_receive_text = (TextView)holder.getView(R.id.chat_receive_text);
        CircleImageView receive_header_img = (CircleImageView)holder.getView(R.id.receive_header_img);
        RectangleImageView chat_single_receive_image = (RectangleImageView)holder.getView(R.id.chat_single_receive_image);
        ImageView msg_send_status = (ImageView)holder.getView(R.id.msg_send_status);
        RelativeLayout receive_chat_layout = (RelativeLayout)holder.getView(R.id.receive_chat_layout);
        View receivePlaceHolder = holder.getView(R.id.receive_place);

        LinearLayout message_layout = (LinearLayout)holder.getView(R.id.message_layout);
        TextView message_title = (TextView)holder.getView(R.id.title);
        TextView message_subtitle = (TextView)holder.getView(R.id.subtitle);
        ImageView message_image = (ImageView)holder.getView(R.id.message_image);
        TextView message_action_view = (TextView)holder.getView(R.id.action_view);
        TextView message_content = (TextView)holder.getView(R.id.content);
        RelativeLayout message_action_layout = (RelativeLayout)holder.getView(R.id.message_action_layout);
        View dividerView = holder.getView(R.id.divider);

        // Card sub-views are made visible again on every bind because the system-sender branch
        // hides them and rows are recycled.
        message_title.setVisibility(View.VISIBLE);
        message_subtitle.setVisibility(View.VISIBLE);
        message_content.setVisibility(View.VISIBLE);
        message_image.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);

        chat_time.setText(TimeUtil.formatTime(entity.getTime()));

        int msgSendStatus = entity.getMsgSendStatus();
        IMMsgFlag flag = IMMsgFlag.fromValue(entity.getMsgFlag());

        // Every bubble, placeholder and the status icon start hidden, and the status icon loses
        // its listener. The switch below is then the only thing that decides what shows. Without
        // this reset, a reused row would keep the previous message's layout or a stale resend
        // handler.
        message_layout.setVisibility(View.GONE);
        chat_receive_text.setVisibility(View.GONE);
        receivePlaceHolder.setVisibility(View.GONE);
        receive_chat_layout.setVisibility(View.GONE);
        msg_send_status.setVisibility(View.GONE);
        msg_send_status.setOnClickListener(null);
        chat_send_text.setVisibility(View.GONE);
        chat_single_send_record_play.setVisibility(View.GONE);
        send_chat_layout.setVisibility(View.GONE);
        sendPlaceHolder.setVisibility(View.GONE);

        // Both avatars are loaded on every row, even though at most one bubble shows. Each carries
        // the entity under R.id.default_tag for ClickListen to read.
        bitmapManager.displayImage(receive_header_img, String.valueOf(entity.getSenderIcon()), R.drawable.icon_app_logo);
        receive_header_img.setTag(R.id.default_tag,entity);
        receive_header_img.setOnClickListener(clickListener);

        // The sent-side avatar always comes from the logged-in user's headimage, not from the
        // message.
        bitmapManager.displayImage(send_header_img,String.valueOf(loginUser.headimage),R.drawable.icon_app_logo);
        send_header_img.setTag(R.id.default_tag,entity);
        send_header_img.setOnClickListener(clickListener);

        IMMsgContentType contentType = IMMsgContentType.fromValue(entity.getContentType());

        switch (contentType){
            case TEXT_IMG:
                switch (flag) {
                    case OTHER:
                        message_layout.setVisibility(View.VISIBLE);
                        // A system-sender card keeps only the action text, which holds the message
                        // content. Any other sender gets the content, the picture and a fixed
                        // action label, while the title and subtitle stay hidden.
                        if (entity.getSenderType() == IMMsgFromType.SYSTEM.getValue()){
                            message_title.setVisibility(View.GONE);
                            message_subtitle.setVisibility(View.GONE);
                            message_content.setVisibility(View.GONE);
                            message_action_view.setText(entity.getContent());
                            message_image.setVisibility(View.GONE);
                            dividerView.setVisibility(View.GONE);
                        }else{
                            message_title.setVisibility(View.GONE);
                            message_subtitle.setVisibility(View.GONE);
                            message_action_view.setText("查看详情");
                            message_content.setText(entity.getContent());
                            // The logo is set first so the view starts from the default picture no
                            // matter which row used it before.
                            message_image.setImageResource(R.drawable.icon_app_logo);
                            bitmapManager.displayImage(message_image,String.valueOf(entity.getPicture()),R.drawable.icon_app_logo);
                        }

                        // A new listener is made on each bind so it captures this entity. A
                        // non-empty url wins and opens with a title built from the sender type's
                        // name plus a suffix, or null when the type is unknown. Otherwise, a
                        // non-empty mapping string is parsed by Gson into
                        // AppShortcutEntity.Mapping and opened. With neither one, the tap does
                        // nothing.
                        message_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtils.isEmpty(entity.getUrl())){
                                    IMMsgFromType msgFromType = IMMsgFromType.fromValue(entity.getSenderType());
                                    String title = null;
                                    if (msgFromType != null){
                                        title = msgFromType.getName()+"消息";
                                    }
                                    MappingUtils.openUrl(context,entity.getUrl(),title);
                                }else{
                                    String string = entity.getMapping();
                                    if (!StringUtils.isEmpty(string)){
                                        AppShortcutEntity.Mapping mapping = new Gson().fromJson(string, AppShortcutEntity.Mapping.class);
                                        MappingUtils.openMapping(context,mapping);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            case IMG:
                switch (flag) {
                    case OTHER:
                        break;
                    case MYSELF:
                        break;
                    default:
                        break;
                }
                break;
            case TEXT:
                switch (flag) {
                    case OTHER:
                        // Incoming text shows only the received layout and its text. The
                        // send-status icon stays hidden from the reset above.
                        receive_chat_layout.setVisibility(View.VISIBLE);
                        chat_receive_text.setVisibility(View.VISIBLE);
                        chat_receive_text.setText(entity.getContent());
                        // Linkify.ALL makes recognised links in the message text clickable.
                        Linkify.addLinks(chat_receive_text,Linkify.ALL);
                        break;
                    case MYSELF:
                        send_chat_layout.setVisibility(View.VISIBLE);
                        chat_send_text.setVisibility(View.VISIBLE);
                        chat_send_text.setText(entity.getContent());
                        Linkify.addLinks(chat_send_text,Linkify.ALL);
                        // The stored status picks the icon. SENDING shows the spinner and starts
                        // the shared animation. SENDFAILUR stops it, shows the error icon and
                        // turns it into a resend button tagged with the entity. Any other status
                        // hides the icon and stops the animation.
                        IMMsgSendStatus sendStatus = IMMsgSendStatus.fromValue(msgSendStatus);
                        if (sendStatus==IMMsgSendStatus.SENDING){
                            msg_send_status.setImageResource(R.drawable.chat_sending);
                            msg_send_status.setVisibility(View.VISIBLE);
                            playAnimation(msg_send_status);
                        }else if(sendStatus==IMMsgSendStatus.SENDFAILUR){
                            stopAnimation(msg_send_status);
                            msg_send_status.setImageResource(R.drawable.chat_send_error);
                            msg_send_status.setVisibility(View.VISIBLE);
                            // The entity is stored as the plain tag, not under default_tag,
                            // because onClick reads it back with getTag().
                            msg_send_status.setTag(entity);
                            msg_send_status.setOnClickListener(this);
                        }else {
                            msg_send_status.setVisibility(View.GONE);
                            stopAnimation(msg_send_status);
                        }
                        break;
                    default:
                        break;
                }
                break;

        }
    }

    /**
     * Only the failure icon is registered with this handler, in the SENDFAILUR branch of convert,
     * so the tag is always the entity to resend.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.msg_send_status:
                ChatMsgEntity entity = (ChatMsgEntity) v.getTag();
                resendMessage(entity);
                break;
        }
    }

    /**
     * Both avatar views share this one listener and are told apart by view id, while the entity
     * comes from the tag under R.id.default_tag.
     */
    class ClickListen implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.receive_header_img:
                    ChatMsgEntity tag = (ChatMsgEntity) v.getTag(R.id.default_tag);
                    // A received avatar opens the sender's page using the tagged entity's sender
                    // id and name.
                    ForumSelfActivity.launcher(context,tag.getSenderId(),tag.getSenderName());
                    break;
                case R.id.send_header_img:
                    ChatMsgEntity sendTag = (ChatMsgEntity) v.getTag(R.id.default_tag);
                    // The sent avatar opens the logged-in user's own page from loginUser's id and
                    // nickname rather than from the message.
                    ForumSelfActivity.launcher(context,loginUser.id,loginUser.nickname);
                    break;
            }
        }
    }

}
