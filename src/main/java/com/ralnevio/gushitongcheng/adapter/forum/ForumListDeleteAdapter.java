/*
 * Binds a RecyclerView list of forum posts, each with a delete button, choosing between two row
 * layouts by the post's bbs_type: types 1 and 3 use the image-and-text holder, and all others use
 * the vote holder. The constructor works out image sizes from the screen width and builds the
 * title icon spans once. The ViewHolder constructors read those sizes, and each bind method fills
 * a holder, wires clicks to the listeners set through the setters, then calls applyTitleSpans to
 * draw the title with inline icons. Taps on pictures open ShowImageActivity with parallel
 * full-size and thumbnail URL arrays.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.listener.ForumCollectDeleteListener;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.OnTouchInvalidPositionListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.ForumPostGridView;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class ForumListDeleteAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ForumBBsListBean> beans;
    /**
     * One loader shared by every avatar, medal, level and post image this adapter binds.
     */
    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    private final int itemTypeTheme = 0;//图文帖
    private final int itemTypeVote = 1;//投票贴
    /**
     * Read by both ViewHolder constructors, so divider visibility is decided once when a holder is
     * created; changing it later leaves existing holders as they are.
     */
    private boolean showDivider = false;

    /**
     * Callbacks supplied by the host through the setters; each may be null, and every click
     * handler checks for null before calling.
     */
    private PostItemClickListener postItemClickListener;
    private ForumHeadClickListener headClickListener;
    private ForumCollectDeleteListener collectDeleteListener;
    private boolean editMode = false;

    private String currentUserId;
    /**
     * Side in pixels of one square grid cell, also used as the single-image height; recomputed in
     * the constructor from imageAreaWidth.
     */
    private int imageSide;
    /**
     * Width in pixels given to the image grids: the screen width minus a 20dp margin and the icon
     * column.
     */
    private int imageAreaWidth;
    /**
     * Inline title icons, each built once by loadSpanIcons and reused for every title;
     * applyTitleSpans attaches them over placeholder tokens.
     */
    private VerticalImageSpan topIconSpan;
    private VerticalImageSpan ingSpan;//进行中
    private VerticalImageSpan overSpan;//已结束
    private VerticalImageSpan voteSpan;
    private VerticalImageSpan multipleSpan;
    private VerticalImageSpan radioSpan;
    private VerticalImageSpan sportSpan;
    private VerticalImageSpan recommendSpan;
    /**
     * Reusable buffer for applyTitleSpans; it is cleared at the start of each call, so it only
     * ever holds the title being built.
     */
    private StringBuilder titleBuilder = new StringBuilder();

    private ViewHolder1 themeHolder = null;
    private ViewHolder2 voteHolder = null;

    public ForumListDeleteAdapter(Context context, List<ForumBBsListBean> beans, int imageSide) {
        this.context = context;
        this.beans = beans;
        this.imageSide = imageSide;
        this.showDivider = false;
        // The icon column takes 110/640 of the screen width. On a 640px screen at 2x density:
        // iconWidth = 110, imageAreaWidth = 640 - 40 - 110 = 490, and imageSide = (490 - 20) / 3 =
        // 156 after integer division.
        int iconWidth = (int) (DensityUtils.getScreenWidth(context) * 110f / 640f);
        this.imageAreaWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(this.context, 20) - iconWidth;
        // Replaces the value passed as imageSide, so the cell size follows the screen width: three
        // cells plus 10dp of gaps fill the image area.
        this.imageSide = (imageAreaWidth - DensityUtils.dp2px(this.context, 10)) / 3;
        // The spans must exist before the first bind, because applyTitleSpans uses the span fields
        // directly.
        loadSpanIcons();
    }

    /**
     * Holder for image-and-text posts. Its constructor sizes the grid and the single image from
     * imageAreaWidth and imageSide, so it depends on the adapter constructor having set them
     * first.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        public RoundedImageView headImage;
        public TextView nickname;
        public TextView commentCount, clickCount;
        public TextView timeText;
        public TextView titleText;
        public TextView contentText;
        public ForumPostGridView imageGrid;
        public ImageView singleImage;
        public TextView joinCountText;
        public ForumPostThemeAdapter imageAdapter;
        public ImageView levelImage;
        public ImageView medalImage;

        public View divider;
        public LinearLayout hiddenBar;
        public LinearLayout clickArea;
        public TextView deleteButton;
        public LinearLayout deleteArea;

        public ViewHolder1(View itemView) {
            super(itemView);
            headImage = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            commentCount = (TextView) itemView.findViewById(R.id.tv_commentcount);
            clickCount = (TextView) itemView.findViewById(R.id.tv_clickcount);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            imageGrid = (ForumPostGridView) itemView.findViewById(R.id.gv_imagegrid);
            // The grid width is fixed before layout so that three imageSide cells fit in one row.
            android.view.ViewGroup.LayoutParams gridLpts = imageGrid.getLayoutParams();
            gridLpts.width = imageAreaWidth;
            joinCountText = (TextView) itemView.findViewById(R.id.tv_joincount);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_singleimage);
            // The height is fixed to one cell side; the width is set on each bind to keep the
            // picture's aspect ratio.
            singleImage.getLayoutParams().height = imageSide;
            // Each holder owns its own grid adapter, which is given new data on every bind.
            imageAdapter = new ForumPostThemeAdapter(context, imageSide);
            imageGrid.setAdapter(imageAdapter);
            levelImage = (ImageView) itemView.findViewById(R.id.iv_level);
            divider = itemView.findViewById(R.id.divider_bottom);
            medalImage = (ImageView) itemView.findViewById(R.id.iv_medal);
            hiddenBar = (LinearLayout) itemView.findViewById(R.id.hidden_bar);
            // This bar stays hidden for every row of this list.
            hiddenBar.setVisibility(View.GONE);
            if (showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            clickArea = (LinearLayout) itemView.findViewById(R.id.ll_clickarea);
            deleteArea = (LinearLayout) itemView.findViewById(R.id.ll_deletearea);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
            // The button itself always shows; whether its surrounding deleteArea shows is decided
            // on each bind from currentUserId.
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for vote posts. It carries both an image grid for choices with pictures and a bar
     * list for text-only choices, and bindVoteHolder shows exactly one of them.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        public RoundedImageView headImage;
        public TextView nickname;
        public TextView commentCount, clickCount;
        public TextView timeText;
        public TextView titleText;
        public TextView contentText;
        public GridView imageGrid;
        public TextView choiceCountText;
        public TextView endTimeText;
        public LinearLayout voteContainer;
        public ForumPostVoteAdapter voteAdapter;

        public ListView voteList;
        public ForumPostVoteBarAdapter voteBarAdapter;
        public ImageView levelImage;
        public ImageView medalImage;

        public View divider;
        public LinearLayout hiddenBar;
        public LinearLayout deleteArea;
        public TextView deleteButton;

        public ViewHolder2(View itemView) {
            super(itemView);
            headImage = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            commentCount = (TextView) itemView.findViewById(R.id.tv_commentcount);
            clickCount = (TextView) itemView.findViewById(R.id.tv_clickcount);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            imageGrid = (GridView) itemView.findViewById(R.id.gv_imagegrid);
            android.view.ViewGroup.LayoutParams gridLpts = imageGrid.getLayoutParams();
            gridLpts.width = imageAreaWidth;
            voteList = (ListView) itemView.findViewById(R.id.lv_votebar);
            choiceCountText = (TextView) itemView.findViewById(R.id.tv_joincount);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_votelefttime);
            voteContainer = (LinearLayout) itemView.findViewById(R.id.ll_votecontainer);
            // The grid adapter handles choices with images and the bar adapter handles text
            // choices; both are created once per holder and refilled on each bind.
            voteAdapter = new ForumPostVoteAdapter(context, imageSide);
            imageGrid.setAdapter(voteAdapter);
            voteBarAdapter = new ForumPostVoteBarAdapter(context);
            voteList.setAdapter(voteBarAdapter);
            levelImage = (ImageView) itemView.findViewById(R.id.iv_level);
            divider = itemView.findViewById(R.id.divider_bottom_vote);
            hiddenBar = (LinearLayout) itemView.findViewById(R.id.hidden_bar);
            hiddenBar.setVisibility(View.GONE);
            if (showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            deleteArea = (LinearLayout) itemView.findViewById(R.id.ll_deletearea);
            medalImage = (ImageView) itemView.findViewById(R.id.iv_medal);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list rather than an error.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ForumBBsListBean itemBean = beans.get(position);
        switch (getItemViewType(position)) {
            case itemTypeTheme:
                themeHolder = (ViewHolder1) holder;
                bindThemeHolder(themeHolder, itemBean, position);
                break;
            case itemTypeVote:
                voteHolder = (ViewHolder2) holder;
                bindVoteHolder(voteHolder, itemBean, position);
                break;
        }
    }

    /**
     * Fills an image-and-text row. Pictures are shown in one of three ways by img_count: more than
     * one goes into the grid, exactly one goes into the sized single view, and zero hides both.
     * Click handlers capture the position at bind time, so listeners get the index the row had
     * when it was last bound.
     */
    private void bindThemeHolder(ViewHolder1 holder, ForumBBsListBean bean, final int position) {
        bitmapManager.loadImage(holder.headImage, bean.headimage);
        bitmapManager.loadImage(holder.medalImage, bean.medal_pic);
        holder.commentCount.setText("" + bean.comment_count);
        holder.clickCount.setText("" + bean.click_count);
        holder.nickname.setText(PhoneUtils.formatPhone(bean.nickname));
        holder.timeText.setText(DateUtils.formatTime(bean.creation_time));
        // Both visibility branches are needed because holders are recycled: a row without content
        // must hide text left visible by an earlier post.
        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(bean.content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        // delete area is hidden only when a user id is known and the post belongs to someone else
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(bean.userid)) {
            holder.deleteArea.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(currentUserId)) {
            holder.deleteArea.setVisibility(View.GONE);
        } else {
            holder.deleteArea.setVisibility(View.VISIBLE);
        }
        bitmapManager.loadImage(holder.levelImage, bean.level_pic);
        if (bean.img_count > 1) {
            holder.imageAdapter.setData(bean.images, bean.img_count);
            // Setting the adapter again after setData makes the grid reload from the new image
            // list.
            holder.imageGrid.setAdapter(holder.imageAdapter);
            // Type 0 tells the grid listener to read bean.images when a cell is tapped.
            holder.imageGrid.setOnItemClickListener(new PostThemeGridClickListener(bean, 0));
            holder.imageGrid.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.VISIBLE);
        } else if (bean.img_count == 1) {
            // Requires bean.images to hold at least one entry whenever img_count is 1.
            ForumBBsImagsEntity entity = bean.images.get(0);
            holder.imageGrid.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.VISIBLE);
            // Scales the width to the fixed imageSide height while keeping the aspect ratio: with
            // tw = 800, th = 600 and imageSide = 156, the width is 800 * 156 / 600 = 208 pixels.
            holder.singleImage.getLayoutParams().width = (int) (entity.tw * imageSide / entity.th);
            holder.singleImage.setOnClickListener(new PostThremePictureClickListener(bean, 0));
            // The placeholder goes in first so a recycled view does not show the previous row's
            // picture while the new one loads.
            holder.singleImage.setImageResource(R.drawable.img_default_bg);
            bitmapManager.loadImage(holder.singleImage, entity.thbpic);
        } else {
            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
        }
        // The participant line is hidden in the else branch so a recycled row does not keep it
        // from an earlier post.
        if (bean.bbs_type == 2 || bean.bbs_type == 3) {
            holder.joinCountText.setText(bean.actual_count + "人参与,报名截止日期还剩");
            holder.joinCountText.setVisibility(View.VISIBLE);
        } else {
            holder.joinCountText.setVisibility(View.GONE);
        }
        // Taps on the body report the row position; until a listener is set, these clicks do
        // nothing.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postItemClickListener != null) {
                    postItemClickListener.onPostClick(position);
                }
            }
        });
        // Avatar and nickname each get a handler that forwards the same position to
        // headClickListener.
        holder.headImage.setOnClickListener(new HeadOnClickListener(position));
        holder.nickname.setOnClickListener(new HeadOnClickListener(position));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectDeleteListener != null) {
                    collectDeleteListener.onDelete(position);
                }
            }
        });
        // For this row type the title is set only here, with its icons.
        applyTitleSpans(bean, holder.titleText);
    }

    /**
     * Fills a vote row: the same header, counts and delete rule as the image-and-text row, then
     * the choices as either a picture grid or a bar list, the choice count, and the time left
     * until the vote closes.
     */
    private void bindVoteHolder(ViewHolder2 holder, ForumBBsListBean bean, final int position) {
        bitmapManager.loadImage(holder.headImage, bean.headimage);
        bitmapManager.loadImage(holder.medalImage, bean.medal_pic);
        holder.nickname.setText(PhoneUtils.formatPhone(bean.nickname));
        holder.timeText.setText(DateUtils.formatTime(bean.creation_time));
        holder.commentCount.setText("" + bean.comment_count);
        holder.clickCount.setText("" + bean.click_count);
        // This plain title is replaced by the version with icons from applyTitleSpans at the end
        // of this method.
        holder.titleText.setText(bean.title);
        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentText.setText(bean.content);
            holder.contentText.setVisibility(View.VISIBLE);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(bean.userid)) {
            holder.deleteArea.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(currentUserId)) {
            holder.deleteArea.setVisibility(View.GONE);
        } else {
            holder.deleteArea.setVisibility(View.VISIBLE);
        }
        bitmapManager.loadImage(holder.levelImage, bean.level_pic);
        // Any attached image switches the choices to the picture grid; otherwise the bar list
        // shows them and also receives vote_count.
        if (bean.img_count > 0) {//文字投票+图片投票
            holder.voteList.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.voteAdapter.setData(bean.vote_choices);
            holder.imageGrid.setAdapter(holder.voteAdapter);
            // Type 1 makes the grid listener open the pictures of the vote choices.
            holder.imageGrid.setOnItemClickListener(new PostThemeGridClickListener(bean, 1));
        } else {//纯文字投票 
            holder.voteList.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.voteBarAdapter.setData(bean.vote_choices, bean.vote_count);
            holder.voteList.setAdapter(holder.voteBarAdapter);
            // A tap on any bar opens the post, forwarding the row position rather than the tapped
            // bar.
            holder.voteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (postItemClickListener != null) {
                        postItemClickListener.onPostClick(position);
                    }
                }
            });
        }
        holder.choiceCountText.setText("共" + bean.choice_count + "个选项");
        // When getDaysLeft returns zero or less, the raw end_time is shown; a positive result such
        // as 3 is shown as a count of days remaining.
        int diffDay = DateUtils.getDaysLeft(bean.end_time);
        if (diffDay <= 0) {
            holder.endTimeText.setText("投票截止日期" + bean.end_time);
        } else {
            holder.endTimeText.setText("距离投票截止还有" + diffDay + "天");
        }
        // A tap anywhere on the vote container opens the post as a whole.
        holder.voteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postItemClickListener != null) {
                    postItemClickListener.onPostClick(position);
                }
            }
        });
        holder.headImage.setOnClickListener(new HeadOnClickListener(position));
        holder.nickname.setOnClickListener(new HeadOnClickListener(position));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectDeleteListener != null) {
                    collectDeleteListener.onDelete(position);
                }
            }
        });
        applyTitleSpans(bean, holder.titleText);
    }

    /**
     * Builds the title as plain text with bracketed placeholder tokens, then covers each token's
     * characters with its icon span so the token is drawn as an image. Prefix tokens come in this
     * order: top, recommend, then sport or vote. For example, isTop 1, bbs_type 2, vote_type 0 and
     * not expired gives [#compe][#vote]Title[#radio][#ing].
     */
    private void applyTitleSpans(ForumBBsListBean bean, TextView textView) {
        titleBuilder.setLength(0);
        if (bean.isTop == 1) {
            titleBuilder.append("[#compe]");
        }
        if (bean.recommend == 1) {
            titleBuilder.append("[#recomm]");
        }
        if (bean.bbs_type == 3) {
            titleBuilder.append("[#sport]");
        } else if (bean.bbs_type == 2) {
            titleBuilder.append("[#vote]");
        }
        titleBuilder.append(bean.title);
        // Type 3 posts end with the over or ongoing token, depending on whether end_time has
        // passed.
        if (bean.bbs_type == 3) {
            if (DateUtils.isExpired(bean.end_time)) {
                titleBuilder.append("[#over]");
            } else {
                titleBuilder.append("[#ing]");
            }
        }
        if (bean.bbs_type == 2) {
            // Type 2 posts add the single-choice token when vote_type is 0 and the multiple-choice
            // token for any other value, then the same over or ongoing token.
            if (bean.vote_type == 0) {//单选
                titleBuilder.append("[#radio]");
                if (DateUtils.isExpired(bean.end_time)) {
                    titleBuilder.append("[#over]");
                } else {
                    titleBuilder.append("[#ing]");
                }
            } else {//多选
                titleBuilder.append("[#multiple]");
                if (DateUtils.isExpired(bean.end_time)) {
                    titleBuilder.append("[#over]");
                } else {
                    titleBuilder.append("[#ing]");
                }
            }
        }
        // Icon positions are found by searching the built text; indexOf returns -1 for a token
        // that was not added, and the checks below skip those.
        SpannableString spannableString = new SpannableString(titleBuilder);
        int compeFrom = titleBuilder.indexOf("[#compe]");
        int compeTo = compeFrom + "[#compe]".length();
        if (compeFrom >= 0) {
            spannableString.setSpan(topIconSpan, compeFrom, compeTo, 1);
        }

        int recommFrom = titleBuilder.indexOf("[#recomm]");
        int recommTo = recommFrom + "[#recomm]".length();
        if (recommFrom >= 0) {
            spannableString.setSpan(recommendSpan, recommFrom, recommTo, 1);
        }

        int sportFrom = titleBuilder.indexOf("[#sport]");
        int sportTo = sportFrom + "[#sport]".length();
        if (sportFrom >= 0) {
            spannableString.setSpan(sportSpan, sportFrom, sportTo, 1);
        }

        int voteFrom = titleBuilder.indexOf("[#vote]");
        int voteTo = voteFrom + "[#vote]".length();
        if (voteFrom >= 0) {
            spannableString.setSpan(voteSpan, voteFrom, voteTo, 1);
        }

        int radioFrom = titleBuilder.indexOf("[#radio]");
        int radioTo = radioFrom + "[#radio]".length();
        if (radioFrom >= 0) {
            spannableString.setSpan(radioSpan, radioFrom, radioTo, 1);
        }

        int multipleFrom = titleBuilder.indexOf("[#multiple]");
        int multipleTo = multipleFrom + "[#multiple]".length();
        if (multipleFrom >= 0) {
            spannableString.setSpan(multipleSpan, multipleFrom, multipleTo, 1);
        }

        int overFrom = titleBuilder.indexOf("[#over]");
        int overTo = overFrom + "[#over]".length();
        if (overFrom >= 0) {
            spannableString.setSpan(overSpan, overFrom, overTo, 1);
        }

        int ingFrom = titleBuilder.indexOf("[#ing]");
        int ingTo = ingFrom + "[#ing]".length();
        if (ingFrom >= 0) {
            spannableString.setSpan(ingSpan, ingFrom, ingTo, 1);
        }
        textView.setText(spannableString);
    }

    /**
     * Scales each drawable to 15dp high while keeping its aspect ratio, then wraps it in a
     * VerticalImageSpan. With targetHeight 30px, a drawable 80 wide and 40 high gets bounds 0, 0,
     * 60, 30, since 80 * 30 / 40 = 60.
     */
    private void loadSpanIcons() {
        Drawable d = context.getResources().getDrawable(R.drawable.forum_top_compete);
        int targetHeight = DensityUtils.dp2px(context, 15);
        d.setBounds(0, 0, d.getMinimumWidth() * targetHeight / d.getMinimumHeight(), targetHeight);
        topIconSpan = new VerticalImageSpan(d);

        Drawable r = context.getResources().getDrawable(R.drawable.forum_recommend);
        r.setBounds(0, 0, r.getMinimumWidth() * targetHeight / r.getMinimumHeight(), targetHeight);
        recommendSpan = new VerticalImageSpan(r);

        Drawable s = context.getResources().getDrawable(R.drawable.forum_flag);
        s.setBounds(0, 0, s.getMinimumWidth() * targetHeight / s.getMinimumHeight(), targetHeight);
        sportSpan = new VerticalImageSpan(s);

        Drawable v = context.getResources().getDrawable(R.drawable.forum_vote);
        v.setBounds(0, 0, v.getMinimumWidth() * targetHeight / v.getMinimumHeight(), targetHeight);
        voteSpan = new VerticalImageSpan(v);

        Drawable p = context.getResources().getDrawable(R.drawable.forum_vote_type1);
        p.setBounds(0, 0, p.getMinimumWidth() * targetHeight / p.getMinimumHeight(), targetHeight);
        radioSpan = new VerticalImageSpan(p);

        Drawable o = context.getResources().getDrawable(R.drawable.forum_over);
        o.setBounds(0, 0, o.getMinimumWidth() * targetHeight / o.getMinimumHeight(), targetHeight);
        overSpan = new VerticalImageSpan(o);

        Drawable i = context.getResources().getDrawable(R.drawable.forum_ing);
        i.setBounds(0, 0, i.getMinimumWidth() * targetHeight / i.getMinimumHeight(), targetHeight);
        ingSpan = new VerticalImageSpan(i);

        Drawable m = context.getResources().getDrawable(R.drawable.forum_vote_type2);
        m.setBounds(0, 0, m.getMinimumWidth() * targetHeight / m.getMinimumHeight(), targetHeight);
        multipleSpan = new VerticalImageSpan(m);
    }

    @Override
    public int getItemViewType(int position) {
        ForumBBsListBean item = beans.get(position);
        if (item.bbs_type == 1 || item.bbs_type == 3) {
            return itemTypeTheme;
        }
        return itemTypeVote;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == itemTypeTheme) {
            View v = LayoutInflater.from(context).inflate(R.layout.forum_main_item_theme_delete, viewGroup, false);
            return new ViewHolder1(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.forum_main_item_vote_delete, viewGroup, false);
        return new ViewHolder2(v);
    }

    /**
     * Builds two parallel arrays in which index i holds the full-size and the thumbnail URL of the
     * same image, and passes the tapped index so the viewer opens at that picture.
     */
    private void showPostImages(int position, List<ForumBBsImagsEntity> imageList) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imageUrls = new String[imageList.size()];
        String[] thumbImageUrls = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            imageUrls[i] = imageList.get(i).pic;
            thumbImageUrls[i] = imageList.get(i).thbpic;
        }
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", thumbImageUrls);
        context.startActivity(intent);
    }

    /**
     * Works like showPostImages but reads the URLs from the vote choices through their getters, so
     * the grid position indexes the same list the vote grid shows.
     */
    private void showVoteImages(int position, List<ForumVoteChoicesEntity> imageList) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imageUrls = new String[imageList.size()];
        String[] thumbImageUrls = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            imageUrls[i] = imageList.get(i).getPic();
            thumbImageUrls[i] = imageList.get(i).getThbpic();
        }
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", thumbImageUrls);
        context.startActivity(intent);
    }

    /**
     * Opens the image viewer at the tapped grid cell: type 0 uses the post's images, type 1 uses
     * the vote choices, and any other type does nothing.
     */
    public class PostThemeGridClickListener implements AdapterView.OnItemClickListener {

        private ForumBBsListBean bean;
        private int type;

        public PostThemeGridClickListener(ForumBBsListBean bean, int type) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            switch (type) {
                case 0:
                    showPostImages(pos, bean.images);
                    break;
                case 1:
                    showVoteImages(pos, bean.vote_choices);
                    break;
            }
        }
    }

    /**
     * Listener for the single-image view; it opens the viewer on bean.images at the stored index,
     * which bindThemeHolder passes as 0.
     */
    public class PostThremePictureClickListener implements View.OnClickListener {

        private ForumBBsListBean bean;
        private int position;

        public PostThremePictureClickListener(ForumBBsListBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            showPostImages(this.position, bean.images);
        }
    }

    /**
     * Forwards the row position captured at bind time to headClickListener when one is set.
     */
    public class HeadOnClickListener implements View.OnClickListener {
        private int position;

        public HeadOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (headClickListener != null) {
                headClickListener.onHeadClick(position);
            }
        }
    }

    /**
     * The click handlers read these fields when a click happens, so a listener set after binding
     * still receives clicks from rows already bound.
     */
    public void setPostItemClickListener(PostItemClickListener postItemClickListener) {
        this.postItemClickListener = postItemClickListener;
    }

    /**
     * Callback for taps on a post's body, its bars or its vote container, given the adapter
     * position.
     */
    public interface PostItemClickListener {
        void onPostClick(int position);
    }

    public void setCollectDeleteListener(ForumCollectDeleteListener collectDeleteListener) {
        this.collectDeleteListener = collectDeleteListener;
    }

    public void setHeadClickListener(ForumHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

}
