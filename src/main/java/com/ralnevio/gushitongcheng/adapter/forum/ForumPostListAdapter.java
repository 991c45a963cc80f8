/*
 * Shows a forum post list in a RecyclerView, picking one of two row layouts from each post's
 * bbs_type: one for types 1 and 3, with image thumbnails, and one for all other types, with vote
 * choices. onCreateViewHolder and onBindViewHolder both branch on the same view-type constants, so
 * each holder cast matches the layout it was inflated from. Both bind paths end in applyTypeSpans,
 * which builds the title from bracketed marker tags and swaps each tag for an icon span made once
 * in the constructor. Clicks go to the outer listeners set through the setters, and each one is
 * null-checked when it fires, so listeners may be set or left unset at any time. selectMode is
 * read only when a holder is built, while adminMode and showSource are read on every bind.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.OnTouchInvalidPositionListener;
import com.ralnevio.gushitongcheng.listener.PostAdminItemClickListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.ForumPostGridView;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class ForumPostListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ForumBBsListBean> beans;
    private int imageSize;
    private BitmapManager bitmapManager;
    /**
     * View-type ids returned by getItemViewType and tested again in onCreateViewHolder and
     * onBindViewHolder; the three must agree or the holder casts fail.
     */
    private final int sportViewType = 0;
    private final int voteViewType = 1;
    /**
     * Icon spans built once in initTypeSpans and shared by every row's title, so binding a row
     * allocates no drawables.
     */
    private VerticalImageSpan topSpan;
    private VerticalImageSpan recommendSpan;
    private VerticalImageSpan sportSpan;
    private VerticalImageSpan voteSpan;
    private VerticalImageSpan radioSpan;
    private VerticalImageSpan overSpan;
    private VerticalImageSpan ingSpan;
    private VerticalImageSpan multipleSpan;
    private PostItemClickListener itemClickListener;
    private ForumHeadClickListener headClickListener;
    private PostAdminItemClickListener adminItemClickListener;
    /**
     * Read only inside the holder constructors, so a change reaches just the holders created after
     * it.
     */
    private boolean selectMode = false;
    /**
     * Read on every bind, so a change shows once rows are bound again.
     */
    private boolean showSource = false;
    /**
     * Set once by the constructor; it decides whether each row's admin button bar is shown.
     */
    private boolean adminMode = false;
    /**
     * Pixel width given to the image and choice grids in both holders; set in the constructor
     * before any holder can exist.
     */
    private int contentWidth;
    private boolean expanded = false;
    /**
     * One builder reused by every applyTypeSpans call to avoid allocating per bind; it is cleared
     * at the start of each call.
     */
    private StringBuilder spanBuilder = new StringBuilder();

    /**
     * Derives the row content width and the thumbnail size from the screen width. Example: on a
     * 720 px screen where dip2px gives 40 px for 20 dp and 20 px for 10 dp, sportLevelWidth is
     * (int)(720 * 110 / 640) = 123, contentWidth is 720 - 40 - 123 = 557, and imageSize is (557 -
     * 20) / 3 = 179. The spans are built last, once the context is stored.
     */
    public ForumPostListAdapter(Context context, List<ForumBBsListBean> beans, int imageWidth, boolean adminMode) {
        this.context = context;
        this.beans = beans;
        this.imageSize = imageWidth;
        bitmapManager = new BitmapManager();
        int marginWidth = DensityUtils.dip2px(context, 20.0F);
        int sportLevelWidth = (int) (DensityUtils.getScreenWidth(context) * 110.0F / 640.0F);
        contentWidth = DensityUtils.getScreenWidth(context) - marginWidth - sportLevelWidth;
        // three thumbnails share one row of the content width
        this.imageSize = (int) ((float) contentWidth - DensityUtils.dip2px(this.context, 10.0F)) / 3;
        this.adminMode = adminMode;
        initTypeSpans();
    }

    /**
     * Scales each tag drawable to a 15 dp height and keeps its aspect ratio: width = minWidth *
     * height / minHeight. Example: an 80x40 drawable with a 30 px icon height gets bounds 60x30.
     * Integer math truncates, and a drawable must report a non-zero minimum height.
     */
    private void initTypeSpans() {
        Drawable topDrawable = context.getResources().getDrawable(R.drawable.forum_tag_top);
        int typeIconHeight = DensityUtils.dip2px(context, 15.0F);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth() * typeIconHeight / topDrawable.getMinimumHeight(), typeIconHeight);
        topSpan = new VerticalImageSpan(topDrawable);
        Drawable recommendDrawable = context.getResources().getDrawable(R.drawable.forum_tag_recommend);
        recommendDrawable.setBounds(0, 0, recommendDrawable.getMinimumWidth() * typeIconHeight / recommendDrawable.getMinimumHeight(), typeIconHeight);
        recommendSpan = new VerticalImageSpan(recommendDrawable);
        Drawable sportDrawable = context.getResources().getDrawable(R.drawable.forum_tag_sport);
        sportDrawable.setBounds(0, 0, sportDrawable.getMinimumWidth() * typeIconHeight / sportDrawable.getMinimumHeight(), typeIconHeight);
        sportSpan = new VerticalImageSpan(sportDrawable);
        Drawable voteDrawable = context.getResources().getDrawable(R.drawable.forum_tag_vote);
        voteDrawable.setBounds(0, 0, voteDrawable.getMinimumWidth() * typeIconHeight / voteDrawable.getMinimumHeight(), typeIconHeight);
        voteSpan = new VerticalImageSpan(voteDrawable);
        Drawable radioDrawble = context.getResources().getDrawable(R.drawable.forum_tag_single_choice);
        radioDrawble.setBounds(0, 0, radioDrawble.getMinimumWidth() * typeIconHeight / radioDrawble.getMinimumHeight(), typeIconHeight);
        radioSpan = new VerticalImageSpan(radioDrawble);
        Drawable overDrawble = context.getResources().getDrawable(R.drawable.forum_tag_over);
        overDrawble.setBounds(0, 0, overDrawble.getMinimumWidth() * typeIconHeight / overDrawble.getMinimumHeight(), typeIconHeight);
        overSpan = new VerticalImageSpan(overDrawble);
        Drawable ingDrawable = context.getResources().getDrawable(R.drawable.forum_tag_ongoing);
        ingDrawable.setBounds(0, 0, ingDrawable.getMinimumWidth() * typeIconHeight / ingDrawable.getMinimumHeight(), typeIconHeight);
        ingSpan = new VerticalImageSpan(ingDrawable);
        Drawable multipleDrawable = context.getResources().getDrawable(R.drawable.forum_tag_multiple_choice);
        multipleDrawable.setBounds(0, 0, multipleDrawable.getMinimumWidth() * typeIconHeight / multipleDrawable.getMinimumHeight(), typeIconHeight);
        multipleSpan = new VerticalImageSpan(multipleDrawable);
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty list, so no bind or view-type lookup runs until a list is
        // supplied.
        return null == beans ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ForumBBsListBean bean = beans.get(position);
        switch (getItemViewType(position)) {
            case sportViewType:
                bindSportAndThemeHolder((SportAndThemeHolder)holder, bean, position);
                break;
            case voteViewType:
                bindVoteHolder((VoteHolder)holder, bean, position);
                break;
        }
    }

    /**
     * Fills a row whose bbs_type is 1 or 3: author, counters, optional body text, admin bar,
     * images, deadline line and tagged title. Each visibility is set in both directions, because
     * recycled holders keep whatever state their previous row left.
     */
    private void bindSportAndThemeHolder(SportAndThemeHolder holder, final ForumBBsListBean bean, final int position) {
        holder.nicknameText.setText(PhoneUtils.formatNickname(bean.nickname));
        holder.timeText.setText(DateUtils.formatDisplayTime(bean.creation_time));
        holder.commentCountText.setText(bean.comment_count+"");
        holder.clickCountText.setText(bean.click_count+"");
        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(bean.content);
        }else {
            holder.contentText.setVisibility(View.GONE);
        }
        if (adminMode) {
            holder.adminLayout.setVisibility(View.VISIBLE);
        }else {
            holder.adminLayout.setVisibility(View.GONE);
        }
        // The placeholder goes in first so a recycled row does not show the previous post's avatar
        // while the new one loads.
        holder.headImage.setImageResource(R.drawable.default_image);
        bitmapManager.displayImage(holder.headImage, bean.headimage);
        bitmapManager.displayImage(holder.medalIcon, bean.medal_pic);
        bitmapManager.displayImage(holder.levelIcon, bean.level_pic);
        // The image layout is chosen by img_count, not by the list size: more than one uses the
        // three-column grid, exactly one uses a single scaled image, and zero hides both.
        if (bean.img_count > 1) {
            holder.imageAdapter.setData(bean.images, bean.img_count);
            holder.imageGrid.setAdapter(holder.imageAdapter);
            holder.imageGrid.setOnItemClickListener(new PostThemeGridClickListener(bean, 0));
            holder.imageGrid.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.VISIBLE);
        }else if (bean.img_count == 1) {
            // With img_count == 1, images must hold at least one entry, or get(0) throws.
            ForumBBsImagsEntity entity = bean.images.get(0);
            holder.imageGrid.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.VISIBLE);
            // The single image's height is fixed to imageSize in the holder, so its width keeps
            // the thumbnail's aspect ratio. Example: tw 400, th 300 and imageSize 179 give a width
            // of about 238.
            holder.singleImage.getLayoutParams().width = (int) (entity.tw * imageSize / entity.th);
            // Passes index 0, so tapping the single image always opens the viewer at the first
            // image.
            holder.singleImage.setOnClickListener(new PostThremePictureClickListener(bean, 0));
            holder.singleImage.setImageResource(R.drawable.default_image);
            bitmapManager.displayImage(holder.singleImage, entity.thbpic);
        }else {
            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
        }
        // Only types 2 and 3 show the participant line. A remaining time of zero or less picks the
        // closed label; otherwise the end_time string is appended to the open label.
        if (bean.bbs_type == 3 || bean.bbs_type == 2) {
            if (DateUtils.getRemainingTime(bean.end_time) <= 0) {
                holder.participantCountText.setText(bean.actual_count+"\u4eba\u53c2\u4e0e,\u62a5\u540d\u5df2\u622a\u6b62");
            }else {
                holder.participantCountText.setText(bean.actual_count+"\u4eba\u53c2\u4e0e,\u62a5\u540d\u622a\u6b62\u65e5\u671f: "+ bean.end_time);
            }
            holder.participantCountText.setVisibility(View.VISIBLE);
        }else {
            holder.participantCountText.setVisibility(View.GONE);
        }
        // The position is captured at bind time, so the callback gets the adapter position the row
        // had when it was last bound.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener)
                    itemClickListener.onPostItemClick(position);
            }
        });
        // All four admin buttons share one listener type, which tells them apart by view id; a new
        // instance is made on every bind so it carries the current position.
        holder.topButton.setOnClickListener(new AdminItemClickListener(position));
        holder.extraAdminButton.setOnClickListener(new AdminItemClickListener(position));
        holder.recommendButton.setOnClickListener(new AdminItemClickListener(position));
        holder.forbidButton.setOnClickListener(new AdminItemClickListener(position));

        holder.headImage.setOnClickListener(new HeadOnClickListener(position));
        holder.nicknameText.setOnClickListener(new HeadOnClickListener(position));
        // Each admin label toggles on its flag: 0 picks the first fixed label and any other value
        // picks the second, reversing one.
        if (bean.forbid_flag_owner == 0) {
            holder.forbidButton.setText("\u7981\u8a00");
        }else {
            holder.forbidButton.setText("\u53d6\u6d88\u7981\u8a00");
        }
        if (bean.isTop == 0) {
            holder.topButton.setText("\u52a0\u7cbe");
        }else {
            holder.topButton.setText("\u53d6\u6d88\u52a0\u7cbe");
        }
        if (bean.recommend == 0) {
            holder.recommendButton.setText("\u63a8\u8350");
        }else {
            holder.recommendButton.setText("\u53d6\u6d88\u63a8\u8350");
        }
        // With showSource on, Util.buildColoredHtml builds the post's type_name after a fixed
        // prefix in the highlight colour, and Html.fromHtml renders it. Otherwise a single space
        // is set, which replaces any text left by a recycled row.
        if (this.showSource) {
            holder.sourceText.setText(Html.fromHtml(Util.buildColoredHtml("\u6765\u81ea", bean.type_name, context.getResources().getColor(R.color.forum_source_highlight))));
        }else {
            holder.sourceText.setText(" ");
        }
        // Runs last and sets the title text itself, so titleText needs no separate setText here.
        applyTypeSpans(bean, holder.titleText);
    }

    /**
     * Builds the title as marker tags around bean.title, then covers each tag with its icon span.
     * Leading tags come in this order: top, recommend, then sport or vote. Trailing tags give the
     * vote mode and the ended or ongoing state. Example: isTop 1, bbs_type 3, title "Run", not
     * expired gives "[#compe][#sport]Run[#ing]", with spans at 0–8, 8–16 and 19–25.
     */
    private void applyTypeSpans(ForumBBsListBean bean, TextView titleText) {
        // Clears what the previous bind left in the shared builder.
        spanBuilder.setLength(0);
        if (bean.isTop == 1) {
            spanBuilder.append("[#compe]");
        }
        if (bean.recommend == 1) {
            spanBuilder.append("[#recomm]");
        }
        if (bean.bbs_type == 3) {
            spanBuilder.append("[#sport]");
        }else if (bean.bbs_type == 2) {
            spanBuilder.append("[#vote]");
        }
        spanBuilder.append(bean.title);
        // Sport posts show their ended or ongoing state from DateUtils.isExpired on end_time.
        if (bean.bbs_type == 3) {
            if (DateUtils.isExpired(bean.end_time)) {
                spanBuilder.append("[#over]");
            }else {
                spanBuilder.append("[#ing]");
            }
        }
        // Vote posts get a mode tag first and then the same ended or ongoing tag, so the state
        // icon follows the mode icon.
        if (bean.bbs_type == 2) {
            if (bean.vote_type == 0) { //单选投票
                spanBuilder.append("[#radio]");
                if (DateUtils.isExpired(bean.end_time)) {
                    spanBuilder.append("[#over]");
                }else {
                    spanBuilder.append("[#ing]");
                }
            }else { //多选投票
                spanBuilder.append("[#multiple]");
                if (DateUtils.isExpired(bean.end_time)) {
                    spanBuilder.append("[#over]");
                }else {
                    spanBuilder.append("[#ing]");
                }
            }
        }

        // replace each tag with its icon span
        SpannableString ss = new SpannableString(spanBuilder);
        // indexOf finds only the first match. Each tag is appended at most once per call, because
        // the over and ing tags sit in branches for different bbs_type values.
        int topIndex = spanBuilder.indexOf("[#compe]");
        int topSrcLength = "[#compe]".length();
        int topLength = topIndex + topSrcLength;
        if (topIndex >= 0) {
            ss.setSpan(topSpan, topIndex, topLength, 1);
        }
        int recommendIndex = spanBuilder.indexOf("[#recomm]");
        int recommendSrcLength = "[#recomm]".length();
        int recommendLength = recommendIndex + recommendSrcLength;
        if (recommendIndex >= 0) {
            ss.setSpan(recommendSpan, recommendIndex, recommendLength, 1);
        }
        int sportIndex = spanBuilder.indexOf("[#sport]");
        int sportSrcLength = "[#sport]".length();
        int sportLength = sportIndex + sportSrcLength;
        if (sportIndex >= 0) {
            ss.setSpan(sportSpan, sportIndex, sportLength, 1);
        }
        int voteIndex = spanBuilder.indexOf("[#vote]");
        int voteSrcLength = "[#vote]".length();
        int voteLength = voteIndex + voteSrcLength;
        if (voteIndex >= 0) {
            ss.setSpan(voteSpan, voteIndex, voteLength, 1);
        }
        int radioIndex = spanBuilder.indexOf("[#radio]");
        int radioSrcLength = "[#radio]".length();
        int radioLength = radioIndex + radioSrcLength;
        if (radioIndex >= 0) {
            ss.setSpan(radioSpan, radioIndex, radioLength, 1);
        }
        int multipleIndex = spanBuilder.indexOf("[#multiple]");
        int multipleSrcLength = "[#multiple]".length();
        int multipleLength = multipleIndex + multipleSrcLength;
        if (multipleIndex >= 0) {
            ss.setSpan(multipleSpan, multipleIndex, multipleLength, 1);
        }
        int overIndex = spanBuilder.indexOf("[#over]");
        int overSrcLength = "[#over]".length();
        int overLength = overIndex + overSrcLength;
        if (overIndex >= 0) {
            ss.setSpan(overSpan, overIndex, overLength, 1);
        }
        int ingIndex = spanBuilder.indexOf("[#ing]");
        int ingSrcLength = "[#ing]".length();
        int ingLength = ingIndex + ingSrcLength;
        if (ingIndex >= 0) {
            ss.setSpan(ingSpan, ingIndex, ingLength, 1);
        }
        // The tags stay in the text, and the spans draw an icon over each one.
        titleText.setText(ss);
    }

    /**
     * Fills a row for any bbs_type other than 1 and 3. Choices show either as an image grid or as
     * a list of vote bars, followed by the choice count, the deadline line and the same admin,
     * source and title handling as the other layout.
     */
    private void bindVoteHolder(final VoteHolder holder, final ForumBBsListBean bean, final int position) {
        holder.nicknameText.setText(PhoneUtils.formatNickname(bean.nickname));
        holder.commentCountText.setText(bean.comment_count+"");
        holder.clickCountText.setText(bean.click_count+"");
        holder.titleText.setText(bean.title);
        holder.timeText.setText(DateUtils.formatDisplayTime(bean.creation_time));
        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(bean.content);
        }else {
            holder.contentText.setVisibility(View.GONE);
        }
        // The avatar placeholder is reset before loading, as in the other holder, so a recycled
        // row does not show the old image.
        holder.headImage.setImageResource(R.drawable.default_image);
        bitmapManager.displayImage(holder.headImage, bean.headimage);
        if (adminMode) {
            holder.adminLayout.setVisibility(View.VISIBLE);
        }else {
            holder.adminLayout.setVisibility(View.GONE);
        }
        bitmapManager.displayImage(holder.medalIcon, bean.medal_pic);
        bitmapManager.displayImage(holder.levelIcon, bean.level_pic);
        // Any image count above zero switches to the choice image grid fed from vote_choices;
        // otherwise the bar list gets the choices together with vote_count.
        if (bean.img_count > 0) {
            holder.voteBarList.setVisibility(View.GONE);
            holder.choiceGrid.setVisibility(View.VISIBLE);
            holder.voteImageAdapter.setData(bean.vote_choices);
            holder.choiceGrid.setAdapter(holder.voteImageAdapter);
            // Passes from = 1, so a grid tap opens the viewer over the vote choice pictures rather
            // than the post images.
            holder.choiceGrid.setOnItemClickListener(new PostThemeGridClickListener(bean, 1));
        }else {
            holder.voteBarList.setVisibility(View.VISIBLE);
            holder.choiceGrid.setVisibility(View.GONE);
            holder.voteBarAdapter.setData(bean.vote_choices, bean.vote_count);
            holder.voteBarList.setAdapter(holder.voteBarAdapter);
            // Tapping a vote bar does the same as tapping the card: it reports the row position to
            // itemClickListener.
            holder.voteBarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    if (null != itemClickListener)
                        itemClickListener.onPostItemClick(position);
                }
            });
        }
        // The choice count goes between two fixed label parts.
        holder.choiceCountText.setText("\u5171"+bean.choice_count+"\u4e2a\u9009\u9879");
        // Uses the same remaining-time test as the participant line in the other layout: zero or
        // less shows the closed label, otherwise the end_time string follows the open label.
        if (DateUtils.getRemainingTime(bean.end_time) <= 0) {
            holder.voteEndText.setText("\u6295\u7968\u5df2\u622a\u6b62");
        }else {
            holder.voteEndText.setText("\u6295\u7968\u622a\u6b62\u65e5\u671f: "+ bean.end_time);
        }
        holder.voteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener)
                    itemClickListener.onPostItemClick(position);
            }
        });

        //管理员操作
        holder.topButton.setOnClickListener(new AdminItemClickListener(position));
        // Same id-based admin dispatch as in the other holder, with a new listener per bind so it
        // carries the current position.
        holder.extraAdminButton.setOnClickListener(new AdminItemClickListener(position));
        holder.recommendButton.setOnClickListener(new AdminItemClickListener(position));
        holder.forbidButton.setOnClickListener(new AdminItemClickListener(position));

        holder.headImage.setOnClickListener(new HeadOnClickListener(position));
        holder.nicknameText.setOnClickListener(new HeadOnClickListener(position));
        if (bean.forbid_flag_owner == 0) {
            holder.forbidButton.setText("\u7981\u8a00");
        }else {
            holder.forbidButton.setText("\u53d6\u6d88\u7981\u8a00");
        }
        if (bean.isTop == 0) {
            holder.topButton.setText("\u52a0\u7cbe");
        }else {
            holder.topButton.setText("\u53d6\u6d88\u52a0\u7cbe");
        }
        if (bean.recommend == 0) {
            holder.recommendButton.setText("\u63a8\u8350");
        }else {
            holder.recommendButton.setText("\u53d6\u6d88\u63a8\u8350");
        }
        if (this.showSource) {
            holder.sourceText.setText(Html.fromHtml(Util.buildColoredHtml("\u6765\u81ea", bean.type_name, context.getResources().getColor(R.color.forum_source_highlight))));
        }else {
            holder.sourceText.setText(" ");
        }
        // Replaces the plain title set at the start of this method with the tagged, iconized one.
        applyTypeSpans(bean, holder.titleText);
    }

    public void setPostItemClickListener(PostItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the adapter position of a tapped card or vote bar.
     */
    public interface PostItemClickListener{
        void onPostItemClick(int position);
    }

    public void setHeadClickListener(ForumHeadClickListener listener) {
        this.headClickListener = listener;
    }

    /**
     * Forwards avatar and nickname taps with the position captured at bind; it does nothing while
     * no headClickListener is set.
     */
    public class HeadOnClickListener implements View.OnClickListener {
        private int position;
        public HeadOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != headClickListener) {
                headClickListener.onHeadClick(position);
            }
        }
    }

    public void setAdminItemClickListener(PostAdminItemClickListener listener) {
        this.adminItemClickListener = listener;
    }

    /**
     * One class serves all four admin buttons: the clicked view's id picks the callback, with top,
     * recommend, forbid and extra mapping to flags One, Two, Three and Four. Every call passes
     * true, whatever the current flag state. Clicks from any other id are ignored.
     */
    public class AdminItemClickListener implements View.OnClickListener {
        private int position;
        public AdminItemClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //置顶
                case R.id.post_item_top:
                    if (null != adminItemClickListener) adminItemClickListener.onAdminFlagOne(position, true);
                    break;
                //推荐
                case R.id.post_item_recommend:
                    if (null != adminItemClickListener) adminItemClickListener.onAdminFlagTwo(position, true);
                    break;
                //禁言
                case R.id.post_item_forbid:
                    if (null != adminItemClickListener) adminItemClickListener.onAdminFlagThree(position, true);
                    break;
                case R.id.post_item_admin_extra:
                    if (null != adminItemClickListener) adminItemClickListener.onAdminFlagFour(position, true);
                    break;
            }
        }
    }

    // normal and sport posts share one layout, all other types use the vote layout
    @Override
    public int getItemViewType(int position) {
        // bbs_type 1 and 3 map to the thumbnail layout; every other value, including unknown ones,
        // maps to the vote layout.
        ForumBBsListBean bean = beans.get(position);
        if (bean.bbs_type == 1 || bean.bbs_type == 3) {
            return sportViewType;
        }else {
            return voteViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view-type check mirrors getItemViewType, so any value other than sportViewType
        // inflates the vote layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == sportViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_forum_post_sport, parent, false);
            holder = new SportAndThemeHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_forum_post_vote, parent, false);
            holder = new VoteHolder(view);
        }
        return holder;
    }

    /**
     * Affects only holders created after the call, because the select marker's visibility is set
     * once in each holder constructor.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Inner class, so its constructor reads contentWidth, imageSize, selectMode and context from
     * the adapter, all of which the adapter constructor sets.
     */
    public class SportAndThemeHolder extends RecyclerView.ViewHolder {
        public RoundedImageView headImage;
        public TextView nicknameText;
        public ImageView levelIcon;
        public TextView titleText;
        public TextView timeText;
        public TextView commentCountText;
        public TextView clickCountText;
        public TextView contentText;
        public ForumPostGridView imageGrid;
        public ForumPostThemeAdapter imageAdapter;
        public TextView participantCountText;
        public View selectView;
        public ImageView medalIcon;
        public TextView sourceText;
        public ImageView singleImage;
        public LinearLayout itemContainer;
        //管理员管理菜单
        public LinearLayout adminLayout;
        public TextView topButton;
        public TextView recommendButton;
        public TextView forbidButton;
        public TextView extraAdminButton;

        public SportAndThemeHolder(View itemView) {
            super(itemView);
            headImage = (RoundedImageView) itemView.findViewById(R.id.post_item_sport_theme_head);
            nicknameText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_nickname);
            commentCountText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_comment_count);
            clickCountText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_click_count);
            timeText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_time);
            titleText = (TextView) itemView.findViewById(R.id.post_item_title);
            contentText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_content);
            imageGrid = (ForumPostGridView) itemView.findViewById(R.id.post_item_sport_theme_list);
            // The grid gets the full content width so that three cells of imageSize, plus spacing,
            // fill one row.
            imageGrid.getLayoutParams().width = contentWidth;
            participantCountText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_participant);
            singleImage = (ImageView) itemView.findViewById(R.id.post_item_sport_theme_single_pic);
            // The fixed height lets bindSportAndThemeHolder derive the single image's width from
            // the thumbnail's aspect ratio.
            singleImage.getLayoutParams().height = imageSize;
            // Created once per holder and refilled on each bind through setData.
            imageAdapter = new ForumPostThemeAdapter(context, imageSize);
            imageGrid.setAdapter(imageAdapter);

            levelIcon = (ImageView) itemView.findViewById(R.id.post_item_nick_level_icon);

            selectView = itemView.findViewById(R.id.forum_post_item_select);
            medalIcon = (ImageView)itemView.findViewById(R.id.post_item_sport_theme_medal_icon);
            sourceText = (TextView)itemView.findViewById(R.id.post_item_sport_theme_source);

            // selectMode is read here once, and binding never changes this visibility.
            if (selectMode) selectView.setVisibility(View.VISIBLE);
            else selectView.setVisibility(View.GONE);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.post_item_content);
            adminLayout = (LinearLayout) itemView.findViewById(R.id.post_item_admin);
            topButton = (TextView) itemView.findViewById(R.id.post_item_top);
            recommendButton = (TextView) itemView.findViewById(R.id.post_item_recommend);
            forbidButton = (TextView) itemView.findViewById(R.id.post_item_forbid);
            extraAdminButton = (TextView) itemView.findViewById(R.id.post_item_admin_extra);
        }
    }

    /**
     * Opens the image viewer over all of the post's images, starting at the index given to the
     * constructor.
     */
    public class PostThremePictureClickListener implements View.OnClickListener {
        private ForumBBsListBean bean;
        private int position;
        public PostThremePictureClickListener(ForumBBsListBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            showPostImages(position, bean.images);
        }
    }

    /**
     * from chooses the image source: 0 means the post's images and 1 means the vote choices. The
     * tapped grid position becomes the viewer's start index, and any other from value ignores the
     * tap.
     */
    public class PostThemeGridClickListener implements AdapterView.OnItemClickListener {
        private ForumBBsListBean bean;
        private int from;
        public PostThemeGridClickListener(ForumBBsListBean bean, int from) {
            this.bean = bean;
            this.from = from;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (from) {
                case 0:
                    showPostImages(position, bean.images);
                    break;
                case 1:
                    showVoteImages(position, bean.vote_choices);
                    break;
            }
        }
    }

    /**
     * Copies the full and thumbnail URLs into parallel arrays, so index j refers to the same
     * picture in both, and starts ShowImageActivity at the tapped index. An empty list starts it
     * with empty arrays.
     */
    private void showPostImages(int position, List<ForumBBsImagsEntity> images) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imgs = new String[images.size()];
        String[] smallImgs = new String[images.size()];
        for (int j=0; j<images.size(); j++) {
            imgs[j] = images.get(j).pic;
            smallImgs[j] = images.get(j).thbpic;
        }
        // The viewer is started with these three extra keys, which hold the full URLs, the start
        // index and the thumbnails.
        intent.putExtra("imageUrls", imgs);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", smallImgs);
        context.startActivity(intent);
    }

    /**
     * Same as showPostImages, but reads the URLs from vote choices through their getters and uses
     * the same extra keys.
     */
    private void showVoteImages(int position, List<ForumVoteChoicesEntity> images) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imgs = new String[images.size()];
        String[] smallImgs = new String[images.size()];
        for (int j=0; j<images.size(); j++) {
            imgs[j] = images.get(j).getPic();
            smallImgs[j] = images.get(j).getThbpic();
        }
        intent.putExtra("imageUrls", imgs);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", smallImgs);
        context.startActivity(intent);
    }

    /**
     * Inner class like SportAndThemeHolder. Many ids are shared with the other layout, so both
     * holders find their views under the same names.
     */
    public class VoteHolder extends RecyclerView.ViewHolder {
        public RoundedImageView headImage;
        public TextView nicknameText;
        public ImageView levelIcon;
        public TextView titleText;
        public TextView timeText;
        public TextView commentCountText;
        public TextView clickCountText;
        public TextView contentText;
        public GridView choiceGrid;
        public ListView voteBarList;
        public TextView choiceCountText;
        public TextView voteEndText;
        public LinearLayout voteContainer;
        public ForumPostVoteAdapter voteImageAdapter;
        public ForumPostVoteBarAdapter voteBarAdapter;
        public View selectView;
        public ImageView medalIcon;
        public TextView sourceText;
        //管理员管理菜单
        public LinearLayout adminLayout;
        public TextView topButton;
        public TextView recommendButton;
        public TextView forbidButton;
        public TextView extraAdminButton;
        public VoteHolder(View itemView) {
            super(itemView);
            headImage = (RoundedImageView) itemView.findViewById(R.id.post_item_sport_theme_head);
            nicknameText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_nickname);
            commentCountText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_comment_count);
            clickCountText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_click_count);
            timeText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_time);
            titleText = (TextView) itemView.findViewById(R.id.post_item_title);
            contentText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_content);
            choiceGrid = (GridView) itemView.findViewById(R.id.post_item_sport_theme_list);
            voteBarList = (ListView) itemView.findViewById(R.id.post_item_vote_bar_list);
            // The choice-count label uses the view id that holds the participant line in the other
            // layout.
            choiceCountText = (TextView) itemView.findViewById(R.id.post_item_sport_theme_participant);
            voteEndText = (TextView) itemView.findViewById(R.id.post_item_vote_end);
            voteContainer = (LinearLayout) itemView.findViewById(R.id.post_item_vote_bar_container);

            // Two adapters are made up front because bindVoteHolder switches between the image
            // grid and the bar list on each bind.
            voteImageAdapter = new ForumPostVoteAdapter(context, imageSize);
            choiceGrid.getLayoutParams().width = contentWidth;
            choiceGrid.setAdapter(voteImageAdapter);

            voteBarAdapter = new ForumPostVoteBarAdapter(context);
            voteBarList.setAdapter(voteBarAdapter);

            levelIcon = (ImageView) itemView.findViewById(R.id.post_item_nick_level_icon);

            selectView = itemView.findViewById(R.id.forum_post_vote_item_select);
            sourceText = (TextView)itemView.findViewById(R.id.post_item_sport_theme_source);

            // As in the other holder, select visibility is fixed when the holder is created.
            if (selectMode) selectView.setVisibility(View.VISIBLE);
            else selectView.setVisibility(View.GONE);

            adminLayout = (LinearLayout) itemView.findViewById(R.id.post_item_admin);
            topButton = (TextView) itemView.findViewById(R.id.post_item_top);
            recommendButton = (TextView) itemView.findViewById(R.id.post_item_recommend);
            forbidButton = (TextView) itemView.findViewById(R.id.post_item_forbid);
            extraAdminButton = (TextView) itemView.findViewById(R.id.post_item_admin_extra);
            medalIcon = (ImageView) itemView.findViewById(R.id.post_item_sport_theme_medal_icon);
        }
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }
}
