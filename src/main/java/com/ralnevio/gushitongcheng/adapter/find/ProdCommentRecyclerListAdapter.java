/*
 * Binds product reviews into a RecyclerView with one row per review. Each row has an avatar,
 * masked nickname, level and medal icons, time, score as text and as stars, the review text, an
 * optional reply and up to four thumbnail pictures. onCreateViewHolder builds a ProCommentHolder,
 * which finds all child views once and sizes the four thumbnails, and onBindViewHolder fills it
 * from the entity at that position. Each clickable view carries its entity as a tag so the shared
 * handlers can read it back. The adapter opens the reviewer's page from the avatar or nickname,
 * and ShowBigImageClickListener opens the picture viewer.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentEntity;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

/**
 * 商城产品评价列表
 */

public class ProdCommentRecyclerListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * One loader is shared by all rows for avatars, level and medal icons and thumbnails.
     */
    private final BitmapManager bitmapManager = new BitmapManager();
    private int imageSize;
    private Context context;
    private ShowBigImageClickListener bigImageListener;
    private List<ProdDetailsCommentEntity> comments;

    public ProdCommentRecyclerListAdapter(Context context, List<ProdDetailsCommentEntity> data, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
        this.comments = data;
        // The four thumbnails share the width left after 70 + 15 dp is taken off the screen. On a
        // 1080 px screen where dip2px gives 255 px, each is (1080 - 255) / 4 = 206 px. This value
        // replaces the imageSize argument.
        this.imageSize = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dip2px(this.context, 70f + 15f)) / 4;
        // Created once and set on every thumbnail, instead of making a new listener on each bind.
        bigImageListener = new ShowBigImageClickListener();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return comments == null ? 0 : comments.size();
    }

    public ProCommentHolder createCommentHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_detail_evaluate_item, parent, false);
        // viewType is passed on but not used; every row comes from the same layout.
        ProCommentHolder holder = new ProCommentHolder(view, imageSize);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int i) {
        // The cast holds because onCreateViewHolder only returns ProCommentHolder instances.
        ProCommentHolder holder = (ProCommentHolder) myHolder;
        bindCommentHolder(holder, i);
    }

    public void bindCommentHolder(ProCommentHolder holder, int i) {
        ProdDetailsCommentEntity commentEntity = getComment(i);
        // Hidden first because holders are recycled; without this, a review with no reply would
        // show the previous review's reply.
        holder.replyLayout.setVisibility(View.GONE);
        // A reply shows only when it exists and has a non-empty time; its content may still be
        // empty.
        if (commentEntity.getReply() != null && !StringUtils.isEmpty(commentEntity.getReply().getTime())) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyTimeView.setText(commentEntity.getReply().getTime());
            holder.replyContentView.setText(commentEntity.getReply().getContent());
        }
        //等级图标
        bitmapManager.displayImage(holder.levelView, commentEntity.getLevel_pic());
        //勋章
        if (!StringUtils.isEmpty(commentEntity.getMedal_pic())) {
            holder.medalView.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(holder.medalView, commentEntity.getMedal_pic());
        } else {
            holder.medalView.setVisibility(View.GONE);
        }
        //昵称
        holder.nicknameView.setText(PhoneUtils.maskPhone(commentEntity.getNickname()));
        //时间
        holder.timeView.setText(commentEntity.getTime());
        //评分
        holder.scoreView.setText(commentEntity.getScore() + "分");
        // The score is halved to fit the star bar, so a score of 8 shows 4 stars.
        holder.ratingBar.setRating(Float.valueOf(commentEntity.getScore()) / 2);

        holder.contentView.setText(commentEntity.getContent());
        //头像
        bitmapManager.displayImage(holder.avatarView, commentEntity.getHeadimage());
        // The entity tag lets onClick find whose page to open without looking up the position.
        holder.avatarView.setTag(R.id.item_data, commentEntity);
        holder.nicknameView.setTag(R.id.item_data, commentEntity);
        holder.avatarView.setOnClickListener(this);
        holder.nicknameView.setOnClickListener(this);

        // All picture slots are reset before binding so a recycled row never shows another
        // review's thumbnails. INVISIBLE rather than GONE keeps empty slots holding their place in
        // the layout.
        holder.picturesLayout.setVisibility(View.GONE);
        holder.picture1View.setVisibility(View.INVISIBLE);
        holder.picture2View.setVisibility(View.INVISIBLE);
        holder.picture3View.setVisibility(View.INVISIBLE);
        holder.picture4View.setVisibility(View.INVISIBLE);
        String[] thubImgage = commentEntity.getThb_pictures();
        if (thubImgage != null && thubImgage.length > 0) {
            holder.picturesLayout.setVisibility(View.VISIBLE);
            // Only indexes 0 to 3 have a slot. A fifth or later thumbnail matches no case and is
            // not shown, though the viewer still receives the whole array.
            for (int index = 0; index < thubImgage.length; index++) {
                switch (index) {
                    case 0:
                        holder.picture1View.setVisibility(View.VISIBLE);
                        holder.picture1View.setTag(R.id.item_data, commentEntity);
                        // The index tag tells the viewer which picture to open first.
                        holder.picture1View.setTag(R.id.adapter_item_position, index);
                        bitmapManager.displayImage(holder.picture1View, thubImgage[index]);
                        holder.picture1View.setOnClickListener(bigImageListener);
                        break;
                    case 1:
                        holder.picture2View.setVisibility(View.VISIBLE);
                        holder.picture2View.setTag(R.id.item_data, commentEntity);
                        holder.picture2View.setTag(R.id.adapter_item_position, index);
                        bitmapManager.displayImage(holder.picture2View, thubImgage[index]);
                        holder.picture2View.setOnClickListener(bigImageListener);
                        break;
                    case 2:
                        holder.picture3View.setVisibility(View.VISIBLE);
                        holder.picture3View.setTag(R.id.item_data, commentEntity);
                        holder.picture3View.setTag(R.id.adapter_item_position, index);
                        bitmapManager.displayImage(holder.picture3View, thubImgage[index]);
                        holder.picture3View.setOnClickListener(bigImageListener);
                        break;
                    case 3:
                        holder.picture4View.setVisibility(View.VISIBLE);
                        holder.picture4View.setTag(R.id.item_data, commentEntity);
                        holder.picture4View.setTag(R.id.adapter_item_position, index);
                        bitmapManager.displayImage(holder.picture4View, thubImgage[index]);
                        holder.picture4View.setOnClickListener(bigImageListener);
                        break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProCommentHolder holder = createCommentHolder(parent, viewType);
        return holder;
    }

    public ProdDetailsCommentEntity getComment(int position) {
        return comments.get(position);
    }

    @Override
    public void onClick(View view) {
        // Reached from avatar and nickname clicks, which both carry the entity under item_data.
        // The raw nickname is passed, not the masked one shown in the row.
        ProdDetailsCommentEntity data = (ProdDetailsCommentEntity) view.getTag(R.id.item_data);
        ForumSelfActivity.launcher(context, data.getUserid(), data.getNickname());
    }

    private class ShowBigImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // bindCommentHolder sets both tags on each thumbnail before it attaches this listener,
            // so a tapped thumbnail has both.
            final int position = (int) v.getTag(R.id.adapter_item_position);
            ProdDetailsCommentEntity commentEntity = (ProdDetailsCommentEntity) v.getTag(R.id.item_data);
            Intent intent = new Intent(context, ShowImageActivity.class);
            // The full-size list, the tapped index and the thumbnail list go to the viewer under
            // these extra keys, and the viewer must read them by the same names.
            intent.putExtra("imageUrls", commentEntity.getPictures());
            intent.putExtra("image_position", position);
            intent.putExtra("show_small_img", commentEntity.getThb_pictures());
            context.startActivity(intent);
        }
    }

    /**
     * Holds each row's child views, found once when the row is created, so each bind avoids
     * repeated findViewById calls.
     */
    public static class ProCommentHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nicknameView;
        TextView timeView;
        TextView scoreView;
        RatingBar ratingBar;
        TextView contentView;
        GridView gridView;
        LinearLayout picturesLayout;
        ImageView picture1View;
        ImageView picture2View;
        ImageView picture3View;
        ImageView picture4View;
        ImageView medalView;
        ImageView levelView;

        View replyLayout;
        TextView replyTimeView;
        TextView replyContentView;

        public ProCommentHolder(View view, int imgSize) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.avatar_img);
            nicknameView = (TextView) view.findViewById(R.id.nick_text);
            timeView = (TextView) view.findViewById(R.id.time);
            scoreView = (TextView) view.findViewById(R.id.rating);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            contentView = (TextView) view.findViewById(R.id.content);
            gridView = (GridView) view.findViewById(R.id.gv_images);
            // The grid is hidden here and never shown by this adapter; pictures go in the four
            // fixed image slots instead.
            gridView.setVisibility(View.GONE);

            picturesLayout = (LinearLayout) view.findViewById(R.id.ll_comment_pics);
            picturesLayout.setVisibility(View.VISIBLE);

            picture1View = (ImageView) view.findViewById(R.id.iv_comment_pic_1);
            // Only the height is set from imgSize; the width comes from the layout.
            picture1View.getLayoutParams().height = imgSize;
            picture2View = (ImageView) view.findViewById(R.id.iv_comment_pic_2);
            picture2View.getLayoutParams().height = imgSize;
            picture3View = (ImageView) view.findViewById(R.id.iv_comment_pic_3);
            picture3View.getLayoutParams().height = imgSize;
            picture4View = (ImageView) view.findViewById(R.id.iv_comment_pic_4);
            picture4View.getLayoutParams().height = imgSize;
            medalView = (ImageView) view.findViewById(R.id.iv_user_medal);
            levelView = (ImageView) view.findViewById(R.id.iv_user_vip);

            replyLayout = view.findViewById(R.id.comment_reply);
            replyTimeView = (TextView) view.findViewById(R.id.comment_reply_time);
            replyContentView = (TextView) view.findViewById(R.id.comment_reply_content);
        }
    }
}
