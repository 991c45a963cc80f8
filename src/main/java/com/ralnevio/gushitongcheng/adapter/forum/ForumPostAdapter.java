/*
 * Fills a pull-to-refresh forum list with post rows, using one of two row layouts chosen from each
 * post's bbs_type. getView inflates a row and caches its views in a holder only when no recycled
 * view is given, then binds the post's data every time. Post titles are built as text with
 * bracketed tokens, and each token is replaced by one of the image spans prepared once in
 * initSpans. Taps on rows, avatars, images and admin buttons are forwarded to listener fields set
 * through the setters, which may be null. A scroll listener installed in the constructor shows or
 * hides a title bar and a move-to-top control based on how far the list has scrolled.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.callback.ForumMoveTopListener;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.OnTouchInvalidPositionListener;
import com.ralnevio.gushitongcheng.listener.PostAdminItemClickListener;
import com.ralnevio.gushitongcheng.listener.PostTitleShowListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.ForumPostGridView;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ForumPostAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes appear after
     * the list is redrawn.
     */
    private List<ForumBBsListBean> beans;
    private Context context;
    /**
     * One loader shared by all rows, used for avatars, medals, level icons and thumbnails.
     */
    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * Declared final with literal values, so they are constant expressions that getView can use as
     * switch case labels.
     */
    private final int normalViewType = 0;
    private final int voteViewType = 1;
    private PostItemClickListener itemClickListener;
    private PostAdminItemClickListener adminItemClickListener;
    private ForumHeadClickListener headClickListener;

    private PostTitleShowListener titleShowListener;
    private ForumMoveTopListener moveTopListener;

    /**
     * Side length in pixels of one thumbnail cell; the constructor overwrites the passed value
     * with one derived from the screen width.
     */
    private int imageSide;
    /**
     * Built once by initSpans and shared by every title this adapter formats.
     */
    private VerticalImageSpan recommendSpan, sportSpan, compeSpan, voteSpan, radioSpan, multipleSpan,
            overSpan, ingSpan;
    /**
     * Width in pixels of the area right of the avatar column; grids are set to this width.
     */
    private int contentWidth;
    private boolean showDivider = false;
    private boolean loadHeadWithPlaceholder = false;

    private boolean showSource = false;
    private PullToRefreshListView listView;
    private boolean showAdminPanel = false;

    /**
     * Sizes the content area from the screen width before any row is built. For example, on a 720
     * px wide screen where 20 dp is 40 px, headWidth is 720 * 110 / 640 = 123, contentWidth is 720
     * - 40 - 123 = 557, and imageSide is (557 - 20) / 3 = 179, with 20 being the 10 dp gap at that
     * density.
     */
    public ForumPostAdapter(Context context, List<ForumBBsListBean> beans, int imageSide, PullToRefreshListView listView, boolean showAdminPanel) {
        this.context = context;
        this.beans = beans;
        this.imageSide = imageSide;
        int headWidth = (int) (DensityUtils.getScreenWidth(context) * 110f / 640);
        contentWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(this.context, 20f) - headWidth;

        // Takes the 10 dp gap from the content width and splits the remainder into three equal
        // cells, so three thumbnails fit in one grid row.
        this.imageSide = (int) ((float) contentWidth - DensityUtils.dip2px(this.context, 10f)) / 3;

        this.listView = listView;
        this.showAdminPanel = showAdminPanel;
        // Reads positions from the wrapped ListView on every scroll event, so both indicators
        // follow the current scroll state.
        listView.setMyScrollListener(new PullToRefreshAdapterViewBase.MyScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (titleShowListener != null) {
                    // The title bar shows once the first visible row is at index 2 or later.
                    if (ForumPostAdapter.this.listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
                        titleShowListener.onPostTitleShow(View.VISIBLE);
                    } else {
                        titleShowListener.onPostTitleShow(View.GONE);
                    }
                }
                // The move-to-top control appears once the last visible row index passes 15, e.g.
                // at 16, and hides again below that.
                if (moveTopListener != null) {
                    if (ForumPostAdapter.this.listView.getRefreshableView().getLastVisiblePosition() > 15) {
                        moveTopListener.onMoveTopShow(View.VISIBLE);
                    } else {
                        moveTopListener.onMoveTopShow(View.GONE);
                    }
                }
            }
        });
        // Runs last because initSpans reads resources through the context set above.
        initSpans();
    }

    /**
     * Scales each tag drawable to 15 dp tall and keeps its aspect ratio. With size 30 px and a
     * drawable 48 wide by 24 high, the bounds become 0, 0, 30 * 48 / 24 = 60, 30. Multiplying
     * before dividing keeps integer precision.
     */
    private void initSpans() {
        Drawable compeDraw = context.getResources().getDrawable(R.drawable.forum_pin);
        int size = DensityUtils.dip2px(context, 15f);
        compeDraw.setBounds(0, 0, size * compeDraw.getMinimumWidth() / compeDraw.getMinimumHeight(), size);
        compeSpan = new VerticalImageSpan(compeDraw);

        Drawable reDraw = context.getResources().getDrawable(R.drawable.forum_recommend);
        reDraw.setBounds(0, 0, size * reDraw.getMinimumWidth() / reDraw.getMinimumHeight(), size);
        recommendSpan = new VerticalImageSpan(reDraw);

        Drawable sportDraw = context.getResources().getDrawable(R.drawable.forum_tag);
        sportDraw.setBounds(0, 0, size * sportDraw.getMinimumWidth() / sportDraw.getMinimumHeight(), size);
        sportSpan = new VerticalImageSpan(sportDraw);

        Drawable voteDraw = context.getResources().getDrawable(R.drawable.forum_vote_tag);
        voteDraw.setBounds(0, 0, size * voteDraw.getMinimumWidth() / voteDraw.getMinimumHeight(), size);
        voteSpan = new VerticalImageSpan(voteDraw);

        Drawable radioDraw = context.getResources().getDrawable(R.drawable.forum_radio);
        radioDraw.setBounds(0, 0, size * radioDraw.getMinimumWidth() / radioDraw.getMinimumHeight(), size);
        radioSpan = new VerticalImageSpan(radioDraw);

        Drawable overDraw = context.getResources().getDrawable(R.drawable.forum_over);
        overDraw.setBounds(0, 0, size * overDraw.getMinimumWidth() / overDraw.getMinimumHeight(), size);
        overSpan = new VerticalImageSpan(overDraw);

        Drawable ingDraw = context.getResources().getDrawable(R.drawable.forum_ing);
        ingDraw.setBounds(0, 0, size * ingDraw.getMinimumWidth() / ingDraw.getMinimumHeight(), size);
        ingSpan = new VerticalImageSpan(ingDraw);

        Drawable mutipleDraw = context.getResources().getDrawable(R.drawable.forum_multiple);
        mutipleDraw.setBounds(0, 0, size * mutipleDraw.getMinimumWidth() / mutipleDraw.getMinimumHeight(), size);
        multipleSpan = new VerticalImageSpan(mutipleDraw);
    }

    /**
     * 显示大图
     *
     * @param position
     * @param images
     */
    private void showImages(int position, List<ForumBBsImagsEntity> images) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imageUrls = new String[images.size()];
        String[] showSmallImg = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            imageUrls[i] = images.get(i).pic;
            showSmallImg[i] = images.get(i).thbpic;
        }
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", showSmallImg);
        context.startActivity(intent);
    }

    /**
     * Runs once per newly inflated normal row; values set here are kept when the row is recycled,
     * and the holder is stored in the view's tag so getView can get it back.
     */
    private void initImageHolder(ViewHolder1 holder, View convertView) {
        holder.headImage = (RoundedImageView) convertView.findViewById(R.id.forum_user_head);
        holder.nameText = (TextView) convertView.findViewById(R.id.forum_user_name);
        holder.commentCountText = (TextView) convertView.findViewById(R.id.forum_comment_count);
        holder.readCountText = (TextView) convertView.findViewById(R.id.forum_read_count);
        holder.timeText = (TextView) convertView.findViewById(R.id.forum_time_tv);

        holder.titleText = (TextView) convertView.findViewById(R.id.forum_item_title_tv);

        holder.contentText = (TextView) convertView.findViewById(R.id.forum_content_tv);
        holder.imageGrid = (ForumPostGridView) convertView.findViewById(R.id.forum_content_grid);
        // Fixes the grid to the content width so its three columns line up with imageSide.
        holder.imageGrid.getLayoutParams().width = contentWidth;

        holder.activityEndText = (TextView) convertView.findViewById(R.id.forum_activity_end_tv);

        holder.singleImage = (ImageView) convertView.findViewById(R.id.forum_content_img);
        // Height is fixed at imageSide here; bindImageHolder later sets the width from the
        // picture's aspect ratio.
        holder.singleImage.getLayoutParams().height = imageSide;

        // Each row has its own thumbnail adapter, which bindImageHolder refills with the current
        // post's images.
        holder.themeAdapter = new ForumPostThemeAdapter(context, imageSide);
        holder.imageGrid.setAdapter(holder.themeAdapter);

        holder.levelImage = (ImageView) convertView.findViewById(R.id.forum_user_level);
        holder.dividerView = convertView.findViewById(R.id.forum_item_divider);
        holder.medalImage = (ImageView) convertView.findViewById(R.id.forum_medal_level);
        holder.sourceText = (TextView) convertView.findViewById(R.id.forum_source_name);

        // showDivider is checked only at inflation, so a later change affects only rows inflated
        // after it.
        if (showDivider) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.forum_post_root_lay);

        holder.adminLayout = (LinearLayout) convertView.findViewById(R.id.forum_admib_root_lay);

        holder.topText = (TextView) convertView.findViewById(R.id.forum_item_top_tv);
        holder.recommendText = (TextView) convertView.findViewById(R.id.forum_item_recommend_tv);
        holder.bannedText = (TextView) convertView.findViewById(R.id.forum_banned_tv);
        holder.deleteText = (TextView) convertView.findViewById(R.id.forum_item_delete_tv);

        convertView.setTag(holder);
    }

    /**
     * Rewrites every view that depends on the post, because the row may have shown a different
     * post before. Click listeners are created again on every bind so they carry the current
     * position instead of the one from the row's earlier use.
     */
    private void bindImageHolder(ViewHolder1 holder, ForumBBsListBean bean, final int position) {
        // Nickname passes through PhoneUtils.maskPhone before display.
        holder.nameText.setText(PhoneUtils.maskPhone(bean.nickname));
        holder.timeText.setText(DateUtils.formatTime(bean.creation_time));
        holder.commentCountText.setText(bean.comment_count + "");
        holder.readCountText.setText(bean.click_count + "");

        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(bean.content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        if (showAdminPanel) {
            holder.adminLayout.setVisibility(View.VISIBLE);
        } else {
            holder.adminLayout.setVisibility(View.GONE);
        }

        // Puts the default avatar in place first, so a recycled row shows the placeholder and not
        // the earlier post's avatar until the loader sets the new image.
        holder.headImage.setImageResource(R.drawable.list_user_head);
        if (loadHeadWithPlaceholder) {
            bitmapManager.displayWithDefault(holder.headImage, bean.headimage, R.drawable.list_user_head);
        } else {
            bitmapManager.display(holder.headImage, bean.headimage);
        }
        bitmapManager.display(holder.medalImage, bean.medal_pic);
        bitmapManager.display(holder.levelImage, bean.level_pic);

        // Two or more images go in the grid, exactly one uses the single scaled ImageView, and
        // zero or fewer hide both.
        if (bean.img_count > 1) {
            holder.themeAdapter.setImages(bean.images, bean.img_count);
            // Setting the adapter again makes the grid rebuild its cells for the new image set.
            holder.imageGrid.setAdapter(holder.themeAdapter);
            // Type 0 makes a tap on a cell open the post's images at that cell's index.
            holder.imageGrid.setOnItemClickListener(new PostThemeGridClickListener(bean, 0));
            holder.imageGrid.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int touchPosition) {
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
            // Keeps the thumbnail's aspect ratio at the fixed height. With tw 400, th 300 and
            // imageSide 179, the width is about 400 * 179 / 300 = 238 px.
            holder.singleImage.getLayoutParams().width = (int) (entity.tw * imageSide / entity.th);

            // Index 0 makes the viewer open on the post's only image.
            holder.singleImage.setOnClickListener(new PostThremePictureClickListener(bean, 0));
            holder.singleImage.setImageResource(R.drawable.list_user_head);
            if (loadHeadWithPlaceholder) {
                bitmapManager.displayWithDefault(holder.singleImage, entity.thbpic, R.drawable.list_user_head);
            } else {
                bitmapManager.display(holder.singleImage, entity.thbpic);
            }
        } else {
            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
        }

        // A compareWithNow result of zero or less counts as a passed deadline, and only the
        // participant count plus a closed notice is shown; otherwise the deadline is also shown.
        if (bean.bbs_type == 2 || bean.bbs_type == 3) {
            if (DateUtils.compareWithNow(bean.end_time) <= 0) {
                holder.activityEndText.setText(bean.actual_count + "人参与,报名已截止");
            } else {
                holder.activityEndText.setText(bean.actual_count + "人参与,报名截止日期: " + bean.end_time);
            }
            holder.activityEndText.setVisibility(View.VISIBLE);
        } else {
            holder.activityEndText.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPostClick(position);
                }
            }
        });

        // One listener class serves all four admin buttons; it picks the action from the clicked
        // view's id.
        holder.topText.setOnClickListener(new AdminItemClickListener(position));
        holder.deleteText.setOnClickListener(new AdminItemClickListener(position));
        holder.recommendText.setOnClickListener(new AdminItemClickListener(position));
        holder.bannedText.setOnClickListener(new AdminItemClickListener(position));

        holder.headImage.setOnClickListener(new HeadOnClickListener(position));
        holder.nameText.setOnClickListener(new HeadOnClickListener(position));

        // Each admin label reads from the post's current flag, so a zero flag offers the action
        // and any other value offers to undo it.
        if (bean.forbid_flag_owner == 0) {
            holder.bannedText.setText("禁言");
        } else {
            holder.bannedText.setText("取消禁言");
        }
        if (bean.isTop == 0) {
            holder.topText.setText("加精");
        } else {
            holder.topText.setText("取消加精");
        }
        if (bean.recommend == 0) {
            holder.recommendText.setText("推荐");
        } else {
            holder.recommendText.setText("取消推荐");
        }
        // A single space takes the place of the source text when it is hidden.
        if (showSource) {
            holder.sourceText.setText(Html.fromHtml(Util.buildColorHtml("来自", bean.type_name, context.getResources().getColor(R.color.BBS_theme_text_color))));
        } else {
            holder.sourceText.setText(" ");
        }
        // Runs last and replaces the title text with the tokenised, span-decorated version.
        applyTitleSpans(bean, holder.titleText);
    }

    /**
     * Runs once per newly inflated vote row; it sets up both the image-choice grid and the bar
     * list, because bindVoteHolder shows one or the other per post.
     */
    private void initVoteHolder(ViewHolder2 holder, View convertView) {
        holder.headImage = (RoundedImageView) convertView.findViewById(R.id.forum_user_head);
        holder.nameText = (TextView) convertView.findViewById(R.id.forum_user_name);
        holder.commentCountText = (TextView) convertView.findViewById(R.id.forum_comment_count);
        holder.readCountText = (TextView) convertView.findViewById(R.id.forum_read_count);
        holder.timeText = (TextView) convertView.findViewById(R.id.forum_time_tv);

        holder.titleText = (TextView) convertView.findViewById(R.id.forum_item_title_tv);

        holder.contentText = (TextView) convertView.findViewById(R.id.forum_content_tv);
        holder.imageGrid = (GridView) convertView.findViewById(R.id.forum_content_grid);
        holder.voteList = (ListView) convertView.findViewById(R.id.forum_vote_section);
        // The choice-count text uses the same view id that normal rows use for the activity
        // deadline.
        holder.choiceCountText = (TextView) convertView.findViewById(R.id.forum_activity_end_tv);
        holder.voteEndText = (TextView) convertView.findViewById(R.id.forum_vote_ingover);
        holder.voteLayout = (LinearLayout) convertView.findViewById(R.id.forum_vote_lay);

        holder.voteAdapter = new ForumPostVoteAdapter(context, imageSide);
        holder.imageGrid.getLayoutParams().width = contentWidth;
        holder.imageGrid.setAdapter(holder.voteAdapter);
        holder.voteBarAdapter = new ForumPostVoteBarAdapter(context);
        holder.voteList.setAdapter(holder.voteBarAdapter);

        holder.levelImage = (ImageView) convertView.findViewById(R.id.forum_user_level);
        holder.dividerView = convertView.findViewById(R.id.forum_vote_divider);
        holder.sourceText = (TextView) convertView.findViewById(R.id.forum_source_name);

        if (showDivider) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        holder.adminLayout = (LinearLayout) convertView.findViewById(R.id.forum_admib_root_lay);

        holder.topText = (TextView) convertView.findViewById(R.id.forum_item_top_tv);
        holder.recommendText = (TextView) convertView.findViewById(R.id.forum_item_recommend_tv);
        holder.bannedText = (TextView) convertView.findViewById(R.id.forum_banned_tv);
        holder.deleteText = (TextView) convertView.findViewById(R.id.forum_item_delete_tv);
        holder.medalImage = (ImageView) convertView.findViewById(R.id.forum_medal_level);

        convertView.setTag(holder);
    }

    /**
     * Fills a vote row; as in bindImageHolder, every post-specific view and listener is reset
     * because the row may be recycled.
     */
    private void bindVoteHolder(ViewHolder2 holder, ForumBBsListBean bean, final int position) {
        holder.nameText.setText(PhoneUtils.maskPhone(bean.nickname));
        holder.commentCountText.setText(bean.comment_count + "");
        holder.readCountText.setText(bean.click_count + "");
        // Plain title set first; applyTitleSpans at the end replaces it with the decorated one.
        holder.titleText.setText(bean.title);
        holder.timeText.setText(DateUtils.formatTime(bean.creation_time));

        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(bean.content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        holder.headImage.setImageResource(R.drawable.list_user_head);
        if (loadHeadWithPlaceholder) {
            bitmapManager.displayWithDefault(holder.headImage, bean.headimage, R.drawable.list_user_head);
        } else {
            bitmapManager.display(holder.headImage, bean.headimage);
        }

        if (showAdminPanel) {
            holder.adminLayout.setVisibility(View.VISIBLE);
        } else {
            holder.adminLayout.setVisibility(View.GONE);
        }

        bitmapManager.display(holder.medalImage, bean.medal_pic);
        bitmapManager.display(holder.levelImage, bean.level_pic);

        // Votes with any images show their choices as a picture grid; votes with no images show
        // them as bars built from each choice and the total vote_count.
        if (bean.img_count > 0) {
            holder.voteList.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.VISIBLE);

            holder.voteAdapter.setChoices(bean.vote_choices);
            holder.imageGrid.setAdapter(holder.voteAdapter);
            // Type 1 makes a tapped cell open the vote choices' pictures rather than the post
            // images.
            holder.imageGrid.setOnItemClickListener(new PostThemeGridClickListener(bean, 1));
        } else {
            holder.voteList.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.GONE);

            holder.voteBarAdapter.setChoices(bean.vote_choices, bean.vote_count);
            holder.voteList.setAdapter(holder.voteBarAdapter);
            // A tap on any bar opens the post itself, using the row's position instead of the
            // bar's index.
            holder.voteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View
                        view, int position1, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onPostClick(position);
                    }
                }
            });
        }
        holder.choiceCountText.setText("共" + bean.choice_count + "个选项");
        // Zero or less from compareWithNow means voting has closed, so the date is left out.
        if (DateUtils.compareWithNow(bean.end_time) <= 0) {
            holder.voteEndText.setText("投票已截止");
        } else {
            holder.voteEndText.setText("投票截止日期: " + bean.end_time);
        }
        holder.voteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPostClick(position);
                }
            }
        });
        holder.topText.setOnClickListener(new AdminItemClickListener(position));
        holder.deleteText.setOnClickListener(new AdminItemClickListener(position));

        holder.recommendText.setOnClickListener(new AdminItemClickListener(position));
        holder.bannedText.setOnClickListener(new AdminItemClickListener(position));

        holder.headImage.setOnClickListener(new HeadOnClickListener(position));
        holder.nameText.setOnClickListener(new HeadOnClickListener(position));

        if (bean.forbid_flag_owner == 0) {
            holder.bannedText.setText("禁言");
        } else {
            holder.bannedText.setText("取消禁言");
        }
        if (bean.isTop == 0) {
            holder.topText.setText("加精");
        } else {
            holder.topText.setText("取消加精");
        }
        if (bean.recommend == 0) {
            holder.recommendText.setText("推荐");
        } else {
            holder.recommendText.setText("取消推荐");
        }
        if (showSource) {
            holder.sourceText.setText(Html.fromHtml(Util.buildColorHtml("来自", bean.type_name, context.getResources().getColor(R.color.BBS_theme_text_color))));
        } else {
            holder.sourceText.setText(" ");
        }
        applyTitleSpans(bean, holder.titleText);
    }

    /**
     * Shared by every applyTitleSpans call to avoid a new builder per row.
     */
    private StringBuilder titleBuilder = new StringBuilder();

    /**
     * 动态改变话题标题
     *
     * @param bean
     * @param textView
     */
    private void applyTitleSpans(ForumBBsListBean bean, TextView textView) {
        // Clears what the previous row left, because the builder is shared.
        titleBuilder.setLength(0);
        if (bean.isTop == 1) {
            titleBuilder.append("[#compe]");
        }
        if (bean.recommend == 1) {
            titleBuilder.append("[#recomm]");
        }
        // bbs_type 3 gets the sport tag and 2 the vote tag; both also get an open or closed tag
        // after the title below.
        if (bean.bbs_type == 3) {
            titleBuilder.append("[#sport]");
        } else if (bean.bbs_type == 2) {
            titleBuilder.append("[#vote]");
        }

        titleBuilder.append(bean.title);

        if (bean.bbs_type == 3) {
            if (DateUtils.isPast(bean.end_time)) {
                titleBuilder.append("[#over]");
            } else {
                titleBuilder.append("[#ing]");
            }
        }
        if (bean.bbs_type == 2) {
            // vote_type 0 marks single choice; any other value is shown as multiple choice.
            if (bean.vote_type == 0) {
                titleBuilder.append("[#radio]");
                if (DateUtils.isPast(bean.end_time)) {
                    titleBuilder.append("[#over]");
                } else {
                    titleBuilder.append("[#ing]");
                }
            } else {
                titleBuilder.append("[#multiple]");
                if (DateUtils.isPast(bean.end_time)) {
                    titleBuilder.append("[#over]");
                } else {
                    titleBuilder.append("[#ing]");
                }
            }
        }

        // SpannableString copies the builder's characters, so reusing the builder later leaves
        // titles already set unchanged.
        SpannableString style = new SpannableString(titleBuilder);
        int start = titleBuilder.indexOf("[#compe]");
        int end = start + "[#compe]".length();
        // indexOf returns -1 for a missing token, so end is only valid when start is zero or more,
        // and each check skips tokens this post did not add.
        if (start >= 0) {
            style.setSpan(compeSpan, start, end, 1);
        }
        int start1 = titleBuilder.indexOf("[#recomm]");
        int end1 = start1 + "[#recomm]".length();
        if (start1 >= 0) {
            style.setSpan(recommendSpan, start1, end1, 1);
        }
        int start2 = titleBuilder.indexOf("[#sport]");
        int end2 = start2 + "[#sport]".length();
        if (start2 >= 0) {
            style.setSpan(sportSpan, start2, end2, 1);
        }
        int start3 = titleBuilder.indexOf("[#vote]");
        int end3 = start3 + "[#vote]".length();
        if (start3 >= 0) {
            style.setSpan(voteSpan, start3, end3, 1);
        }

        int start4 = titleBuilder.indexOf("[#radio]");
        int end4 = start4 + "[#radio]".length();
        if (start4 >= 0) {
            style.setSpan(radioSpan, start4, end4, 1);
        }

        int start5 = titleBuilder.indexOf("[#multiple]");
        int end5 = start5 + "[#multiple]".length();
        if (start5 >= 0) {
            style.setSpan(multipleSpan, start5, end5, 1);
        }

        int start6 = titleBuilder.indexOf("[#over]");
        int end6 = start6 + "[#over]".length();
        if (start6 >= 0) {
            style.setSpan(overSpan, start6, end6, 1);
        }

        int start7 = titleBuilder.indexOf("[#ing]");
        int end7 = start7 + "[#ing]".length();
        if (start7 >= 0) {
            style.setSpan(ingSpan, start7, end7, 1);
        }
        textView.setText(style);
    }

    /**
     * 显示大图
     *
     * @param position
     * @param images
     */
    private void showVoteImages(int position, List<ForumVoteChoicesEntity> images) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imageUrls = new String[images.size()];
        String[] showSmallImg = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            imageUrls[i] = images.get(i).getPic();
            showSmallImg[i] = images.get(i).getThbpic();
        }
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", showSmallImg);
        context.startActivity(intent);
    }

    public void setItemClickListener(PostItemClickListener
                                             itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeadClickListener(ForumHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void setAdminItemClickListener(PostAdminItemClickListener adminItemClickListener) {
        this.adminItemClickListener = adminItemClickListener;
    }

    /**
     * Read during each bind, so existing rows change only when they are bound again.
     */
    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }

    /**
     * Receives the list index of the post whose row, vote area or bar was tapped.
     */
    public interface PostItemClickListener {
        void onPostClick(int position);
    }

    /**
     * Forwards a tap on one of the four admin buttons together with the post index captured at
     * bind time. Ids other than the four listed are ignored, as is any tap when no admin listener
     * is set.
     */
    public class AdminItemClickListener implements View.OnClickListener {
        private int position;

        public AdminItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Top, recommend, banned and delete buttons map in that order to flags one through
                // four, always with true.
                case R.id.forum_item_top_tv:
                    if (adminItemClickListener != null) {
                        adminItemClickListener.onAdminFlagOne(position, true);
                    }
                    break;
                case R.id.forum_item_recommend_tv:
                    if (adminItemClickListener != null) {
                        adminItemClickListener.onAdminFlagTwo(position, true);
                    }
                    break;
                case R.id.forum_banned_tv:
                    if (adminItemClickListener != null) {
                        adminItemClickListener.onAdminFlagThree(position, true);
                    }
                    break;
                case R.id.forum_item_delete_tv:
                    if (adminItemClickListener != null) {
                        adminItemClickListener.onAdminFlagFour(position, true);
                    }
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * bbs_type 1 or 3 uses the normal layout; any other value, including 2, uses the vote layout.
     */
    @Override
    public int getItemViewType(int position) {
        ForumBBsListBean bean = beans.get(position);
        int type;
        if (bean.bbs_type == 1 || bean.bbs_type == 3) {
            type = normalViewType;
        } else {
            type = voteViewType;
        }
        return type;
    }

    /**
     * Must be greater than every value getItemViewType returns, here 0 and 1, so the list keeps a
     * separate recycle pool per layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Inflates and caches a holder only when no recycled view is passed, otherwise takes it from
     * the tag, then binds the post at this position every time. The casts depend on the list
     * recycling a view only into rows of the same view type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case normalViewType:
                    convertView = LayoutInflater.from(context).inflate(R.layout.forum_reply_list_item_lay, parent, false);
                    holder1 = new ViewHolder1();
                    initImageHolder(holder1, convertView);
                    break;
                case voteViewType:
                    convertView = LayoutInflater.from(context).inflate(R.layout.forum_vote_list_item_lay, parent, false);
                    holder2 = new ViewHolder2();
                    initVoteHolder(holder2, convertView);
                    break;
            }
        } else {
            switch (viewType) {
                case normalViewType:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case voteViewType:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        ForumBBsListBean bean = beans.get(position);
        switch (viewType) {
            case normalViewType:
                bindImageHolder(holder1, bean, position);
                break;
            case voteViewType:
                bindVoteHolder(holder2, bean, position);
                break;
        }
        return convertView;
    }

    /**
     * 头像和昵称的点击事件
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
     * Opens the post's images in the viewer, starting at the stored index.
     */
    public class PostThremePictureClickListener implements
            View.OnClickListener {
        private ForumBBsListBean bean;
        private int position;

        public PostThremePictureClickListener(ForumBBsListBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            showImages(position, bean.images);
        }
    }

    /**
     * type 0 opens the post's images and type 1 the vote choices' pictures; either way the tapped
     * cell index becomes the start picture.
     */
    public class PostThemeGridClickListener implements
            AdapterView.OnItemClickListener {
        private ForumBBsListBean bean;
        private int type;

        public PostThemeGridClickListener(ForumBBsListBean bean, int type) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View
                view, int position, long id) {
            switch (type) {
                case 0:
                    showImages(position, bean.images);
                    break;
                case 1:
                    showVoteImages(position, bean.vote_choices);
                    break;
            }
        }
    }

    /**
     * Cached views of a normal post row, filled by initImageHolder and stored in the row's tag.
     */
    public class ViewHolder1 {
        public LinearLayout rootLayout;
        public RoundedImageView headImage;
        public TextView nameText, commentCountText, readCountText, timeText;
        public TextView sourceText;
        public TextView titleText, contentText;
        public ForumPostGridView imageGrid;
        public ImageView singleImage;
        public TextView activityEndText;
        public View dividerView;
        public ImageView levelImage;
        public ImageView medalImage;
        public ForumPostThemeAdapter themeAdapter;
        public LinearLayout adminLayout;
        public TextView topText, recommendText, bannedText, deleteText;
    }

    /**
     * Cached views of a vote post row, filled by initVoteHolder; it holds both the image-choice
     * grid and the bar list, since only one shows per post.
     */
    public class ViewHolder2 {
        public RoundedImageView headImage;
        public TextView nameText, commentCountText, readCountText, timeText, titleText, contentText;
        public GridView imageGrid;
        public ListView voteList;
        public TextView choiceCountText, voteEndText;
        public ImageView medalImage;
        public LinearLayout voteLayout;
        public ForumPostVoteAdapter voteAdapter;
        public ForumPostVoteBarAdapter voteBarAdapter;
        public LinearLayout adminLayout;
        public TextView topText, recommendText, bannedText, deleteText;
        public ImageView levelImage;
        public TextView sourceText;
        public View dividerView;
    }

}
