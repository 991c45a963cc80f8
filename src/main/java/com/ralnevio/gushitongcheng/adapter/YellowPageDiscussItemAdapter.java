package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;

import java.util.List;

/**
 * 评论列表行：头像、昵称、等级、时间和内容。showType 为 1 时（评论列表页）另显示楼层。点击头像或昵称打开用户主页。
 */
public class YellowPageDiscussItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<CommentEntity> comments;
    private int showType;
    private BitmapManager bitmapManager = new BitmapManager();

    public YellowPageDiscussItemAdapter(Context context, List<CommentEntity> comments, int showType) {
        this.context = context;
        this.comments = comments;
        this.showType = showType;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yellow_page_discuss, parent, false);
        return new DiscussHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DiscussHolder holder = (DiscussHolder) viewHolder;
        CommentEntity comment = comments.get(position);
        bitmapManager.displayWithDefault(holder.headImage, comment.getHeadimage(), R.drawable.list_user_head);
        if (StringUtils.isEmpty(comment.getLevel_pic())) {
            holder.levelImage.setVisibility(View.GONE);
        } else {
            holder.levelImage.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(holder.levelImage, comment.getLevel_pic());
        }
        holder.nicknameText.setText(PhoneUtils.maskPhone(comment.getNickname()));
        holder.timeText.setText(StringUtils.formatTime(comment.getTime()));
        holder.contentText.setText(comment.getContent());
        if (showType == 1) {
            holder.floorText.setVisibility(View.VISIBLE);
            holder.floorText.setText((position + 1) + "楼");
        } else {
            holder.floorText.setVisibility(View.GONE);
        }
        holder.headImage.setTag(comment);
        holder.nicknameText.setTag(comment);
        holder.headImage.setOnClickListener(this);
        holder.nicknameText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CommentEntity comment = (CommentEntity) v.getTag();
        if (comment != null && !StringUtils.isEmpty(comment.getUserid()) && !"0".equals(comment.getUserid())) {
            ForumSelfActivity.launcher(context, comment.getUserid(), comment.getNickname());
        }
    }

    class DiscussHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        ImageView levelImage;
        TextView nicknameText;
        TextView timeText;
        TextView floorText;
        TextView contentText;

        public DiscussHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.discuss_item_head);
            levelImage = (ImageView) itemView.findViewById(R.id.discuss_item_level);
            nicknameText = (TextView) itemView.findViewById(R.id.discuss_item_nickname);
            timeText = (TextView) itemView.findViewById(R.id.discuss_item_time);
            floorText = (TextView) itemView.findViewById(R.id.discuss_item_floor);
            contentText = (TextView) itemView.findViewById(R.id.discuss_item_content);
        }
    }
}
