/*
 * Renders conversation summaries (ChatGroupMsgEntity) through OAdapter using the
 * item_chat_grouplist layout. For each row, convert writes the sender name after
 * PhoneUtils.hidePhoneNumber, the latest content, a formatted time, a sender-type badge and an
 * unread-count badge. The sender type also picks the avatar. Platform and system senders get fixed
 * drawables and keep their badge. Every other sender has the badge hidden and its icon loaded
 * through BitmapManager with the app logo as fallback.
 */
package com.ralnevio.gushitongcheng.adapter.im;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.TimeUtil;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.pic.RectangleImageView;

import java.util.List;

public class ChatMsgListAdapter extends OAdapter<ChatGroupMsgEntity>{

    private final BitmapManager bitmapManager = new BitmapManager();

    public ChatMsgListAdapter(AbsListView view, List<ChatGroupMsgEntity> datas) {
        super(view, datas, R.layout.item_chat_grouplist);
    }

    /**
     * The scroller flag decides only how user avatars load: displayCacheImage while it is true,
     * displayImage otherwise.
     */
    @Override
    public void convert(AdapterHolder holder, ChatGroupMsgEntity entity, boolean scroller) {

        RectangleImageView group_header = (RectangleImageView)holder.getView(R.id.group_header);
        TextView group_name = (TextView)holder.getView(R.id.group_name);
        TextView group_descr = (TextView)holder.getView(R.id.group_descr);
        TextView updateTime = (TextView)holder.getView(R.id.updateTime);
        TextView userType = (TextView)holder.getView(R.id.user_type);
        TextView unReadMsgCount = (TextView)holder.getView(R.id.unread_status_view);

        group_name.setText(PhoneUtils.hidePhoneNumber(entity.getSenderName()));
        group_descr.setText(entity.getContent());
        updateTime.setText(String.valueOf(entity.getTime()));

        // The badge is made visible again on every bind because rows are reused and the final else
        // branch may have hidden it for an earlier row.
        userType.setVisibility(View.VISIBLE);
        IMMsgFromType msgFromType = IMMsgFromType.fromValue(entity.getSenderType());
        // When fromValue finds no match, it returns null here, and the badge text and background
        // are left as they were.
        if (msgFromType != null){
            userType.setText(msgFromType.getName());
            userType.setBackgroundColor(context.getResources().getColor(msgFromType.getColorRes()));
        }
        updateTime.setText(TimeUtil.formatTime(entity.getTime()));
        // A count of zero or below hides the badge. A positive count is shown through
        // Util.formatCount.
        if (entity.getUnreadMsgCount() > 0){
            unReadMsgCount.setVisibility(View.VISIBLE);
            unReadMsgCount.setText(Util.formatCount(entity.getUnreadMsgCount()));
        }else{
            unReadMsgCount.setVisibility(View.GONE);
        }

        // The logo is set first so a reused row drops its previous avatar before the branch below
        // picks the final image.
        group_header.setImageResource(R.drawable.icon_app_logo);
        if (entity.getSenderType()== IMMsgFromType.Platform.getValue()){
            group_header.setImageResource(R.drawable.default_platform);
        }else if (entity.getSenderType()==IMMsgFromType.SYSTEM.getValue()){
            group_header.setImageResource(R.drawable.default_svip);
        }else{
            userType.setVisibility(View.GONE);
            // For a scroller value of true the cached-image call is used; both calls fall back to
            // the app logo.
            if (scroller){
                bitmapManager.displayCacheImage(group_header, String.valueOf(entity.getSenderIcon()),R.drawable.icon_app_logo);
            }else{
                bitmapManager.displayImage(group_header, String.valueOf(entity.getSenderIcon()),R.drawable.icon_app_logo);
            }
        }
    }


}
