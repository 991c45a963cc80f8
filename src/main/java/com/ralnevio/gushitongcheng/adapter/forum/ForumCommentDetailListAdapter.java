/*
 * Renders each comment of a forum thread as a single TextView whose text comes from
 * buildCommentText. The text holds the commenter name, an optional thread-author icon, an optional
 * reply target, the content, a relative time and, for moderators of the thread's type, a delete
 * link. Span objects are created once in initSpans and shared by every row; the clickable spans
 * find their comment through the TextView tag that getView sets on each bind. Taps go to
 * ForumSelfActivity or to the delete and item listeners, and a long press opens a confirm dialog
 * that copies the content. The three-argument constructor is the one that sets context and runs
 * initSpans, and getView relies on both.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailEntity;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.RelativeDateFormat;
import com.ralnevio.gushitongcheng.utils.ViewHolder;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class ForumCommentDetailListAdapter extends BaseAdapter {
    private Context context;
    private List<CommentEntity> comments;
    private DeleteItemListner deleteListener;

    private ForegroundColorSpan replyColorSpan;
    private ForegroundColorSpan authorColorSpan;
    private ForegroundColorSpan timeColorSpan;
    private ForegroundColorSpan deleteColorSpan;
    private ForegroundColorSpan actionColorSpan;

    /**
     * The author and reply icons use separate span instances because both can appear in one
     * SpannableString, and setting the same span object twice would only move it to the second
     * range.
     */
    private VerticalImageSpan authorIconSpan;
    private VerticalImageSpan replyIconSpan;
    private ImageSpan smallIconSpan;
    private ImageSpan smallReplyIconSpan;

    private AbsoluteSizeSpan timeSizeSpan;

    private ForumDetailEntity forumDetail;

    /**
     * Tapping the commenter's name opens that user's page. The comment is read from the tag of the
     * tapped view, which getView sets to the row's CommentEntity.
     */
    private ClickableSpan authorClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            CommentEntity comment = (CommentEntity) v.getTag();
            ForumSelfActivity.launcher(context, comment.getUserid(), comment.getNickname());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the underline the base ClickableSpan draws, so the name is marked only by
            // its color span.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan replyClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            CommentEntity comment = (CommentEntity) v.getTag();

            // A comment with no reply user id does nothing when the reply name is tapped.
            if (!StringUtils.isEmpty(comment.getReuserid())) {
                ForumSelfActivity.launcher(context, comment.getReuserid(), comment.getRenickname());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan deleteClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            CommentEntity comment = (CommentEntity) v.getTag();
            // Deletion is delegated; with no listener set through setDeleteItemListener, the tap
            // is ignored.
            if (deleteListener != null) {
                deleteListener.onDelete(comment);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan actionClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            CommentEntity comment = (CommentEntity) v.getTag();

            // Taps anywhere on the content range forward this row's comment to the listener set
            // through setItemClickListener.
            itemClickListener.onItemClick(comment);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    /**
     * This is the logged-in user, loaded in initSpans. It is used to show the viewer's own name as
     * 我 and to decide whether the delete link appears.
     */
    private LoginBean currentUser;

    /**
     * context is still null when this runs, so initSpans is skipped and the span fields and
     * currentUser stay null.
     */
    public ForumCommentDetailListAdapter() {
        if (context != null)
            initSpans();
    }

    public ForumCommentDetailListAdapter(Context context, List<CommentEntity> comments, ForumDetailEntity forumDetail) {
        super();
        this.context = context;
        this.comments = comments;
        this.forumDetail = forumDetail;
        initSpans();
    }

    /**
     * Builds "nickname[LZ] 回复 reNickname[LZ]: content   time  删除" with click, color and icon spans;
     * "[LZ]" is covered by the thread author icon.
     */
    private SpannableString buildCommentText(String nickname, String nicknameID, String reNickname, String reNicknameID, String content, String time, String authorID, LoginBean currentLoginUser) {
        // Each segment records its start and end in the growing buffer while endIndex tracks the
        // running length. A value of -1 marks a segment that was not added, and only ranges of 0
        // or more get spans later. For example, suppose formatNickname returns names unchanged,
        // author Tom replies to Ann and the content is hi. The text becomes "Tom[LZ] 回复 Ann: hi
        // ", with Tom at 0-3, [LZ] at 3-7, Ann at 11-14 and the content range at 15-21.
        int authoStartIndex = -1;
        int authoEndIndex = -1;
        StringBuffer text = new StringBuffer();
        int startIndex = 0;
        int endIndex = 0;
        if (!StringUtils.isEmpty(nickname)) {
            String title = Utils.formatNickname(nickname);
            // The viewer's own comments show 我 in place of the formatted nickname; the same
            // substitution applies to the reply target below.
            if (currentLoginUser != null && currentLoginUser.id.equals(nicknameID)) {
                title = "我";
            }
            text.append(title);
            authoStartIndex = startIndex;
            authoEndIndex = startIndex + title.length();
            endIndex = startIndex + title.length();
        }

        int authorIconStartIndex = -1;
        int authorIconEndIndex = -1;
        // [LZ] is appended only when the commenter is the thread author; its four characters are
        // later drawn as authorIconSpan.
        if (authorID != null && authorID.equals(nicknameID)) {
            String title = "[LZ]";
            text.append(title);

            authorIconStartIndex = endIndex;
            authorIconEndIndex = endIndex + title.length();
            endIndex = endIndex + title.length();
        }

        int mreAuthoStartIndex = -1;
        int mreAuthoEndIndex = -1;
        int mreAuthorIconStartIndex = -1;
        int mreAuthorIconEndIndex = -1;
        // The reply part needs a non-empty reply name, a non-null commenter id and a reply id that
        // differs from the commenter's. A reply to oneself therefore shows no 回复 segment.
        if (!StringUtils.isEmpty(reNickname) && nicknameID != null) {
            if (!nicknameID.equals(reNicknameID)) {
                String title;
                title = Utils.formatNickname(reNickname);
                if (currentLoginUser != null && currentLoginUser.id.equals(reNicknameID)) {
                    title = "我";
                }
                String message = " 回复 ";
                text.append(message);
                endIndex = endIndex + message.length();

                text.append(title);
                mreAuthoStartIndex = endIndex;
                mreAuthoEndIndex = endIndex + title.length();
                endIndex = endIndex + title.length();
                if (authorID != null && authorID.equals(reNicknameID)) {
                    String reAuthor = "[LZ]";
                    text.append(reAuthor);

                    mreAuthorIconStartIndex = endIndex;
                    mreAuthorIconEndIndex = endIndex + reAuthor.length();
                    endIndex = endIndex + reAuthor.length();
                }
            }
        }
        String commentTitie = ":";
        text.append(commentTitie);
        endIndex = endIndex + commentTitie.length();
        // The content range starts right after the colon, so it also covers the following space
        // and the three trailing spaces; a tap on any of them fires actionClickSpan.
        final int contentStartIndex = endIndex;

        text.append(" ");
        endIndex = endIndex + 1;

        text.append(content);
        endIndex = endIndex + content.length();


        text.append("   ");
        endIndex = endIndex + 3;
        final int contentEndIndex = endIndex;

        String timeStr = null;
        int timeStartIndex = -1;
        int timeEndIndex = -1;
        // timeStr is assigned inside the condition. The raw time must be non-empty, and
        // RelativeDateFormat must return a non-empty string for the date parsed with yyyy-MM-dd
        // HH:mm:ss; otherwise no time segment is added.
        if (!StringUtils.isEmpty(time) && !StringUtils.isEmpty(timeStr = RelativeDateFormat.format(DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss")))) {
            text.append(timeStr);
            timeStartIndex = endIndex;
            timeEndIndex = endIndex + timeStr.length();
            endIndex = endIndex + timeStr.length();
        }

        String action = null;
        int deleteStartIndex = -1;
        int deleteEndIndex = -1;
        // The delete link appears only when the viewer moderates this thread's type: bbs_type_id
        // must be positive and equal the thread's type_id, and moderator_type must be 1. The two
        // separating spaces carry no span.
        if (currentLoginUser != null && currentLoginUser.bbs_type_id > 0 && currentLoginUser.bbs_type_id == forumDetail.getType_id() && currentLoginUser.moderator_type == 1) {
            action = "  ";
            text.append(action);
            endIndex = endIndex + action.length();

            action = "删除";
            text.append(action);
            deleteStartIndex = endIndex;
            deleteEndIndex = endIndex + action.length();
            endIndex = endIndex + action.length();
        }


        // Spans are attached only after the whole text is built, because every recorded range
        // refers to a position in the final string.
        SpannableString spanString = new SpannableString(text);

        if (authoStartIndex >= 0) {
            spanString.setSpan(authorClickSpan, authoStartIndex, authoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(authorColorSpan, authoStartIndex, authoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (authorIconStartIndex >= 0) {
            // The image span draws the thread-author icon in place of the four [LZ] characters.
            spanString.setSpan(authorIconSpan, authorIconStartIndex, authorIconEndIndex, 1);
        }
        if (mreAuthoStartIndex >= 0) {
            spanString.setSpan(replyClickSpan, mreAuthoStartIndex, mreAuthoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(replyColorSpan, mreAuthoStartIndex, mreAuthoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mreAuthorIconStartIndex >= 0) {
            spanString.setSpan(replyIconSpan, mreAuthorIconStartIndex, mreAuthorIconEndIndex, 1);
        }
        if (timeStartIndex >= 0) {
            spanString.setSpan(timeSizeSpan, timeStartIndex, timeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(timeColorSpan, timeStartIndex, timeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (deleteStartIndex >= 0) {
            spanString.setSpan(deleteClickSpan, deleteStartIndex, deleteEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(deleteColorSpan, deleteStartIndex, deleteEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // contentStartIndex is at least 1 because the colon is always appended, so the content
        // click and color spans are always set.
        if (contentStartIndex >= 0) {
            spanString.setSpan(actionClickSpan, contentStartIndex, contentEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(actionColorSpan, contentStartIndex, contentEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    private void initSpans() {
        replyColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_orange));
        authorColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_orange));
        deleteColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_red));
        timeColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray));
        actionColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_bl1e81ac));

        // The author icon is 20dp wide and its height is scaled by 36/57; for example, 60px wide
        // gives (int)(60 * 36 / 57) = 37px high.
        Drawable drawable = context.getResources().getDrawable(R.drawable.create_forum);
        int dw = DensityUtils.dp2px(context, 20);
        drawable.setBounds(0, 0, dw, (int) (dw * 36.0f / 57));

        Drawable smallDrawable = context.getResources().getDrawable(R.drawable.ic_comment_item_small);
        dw = DensityUtils.dp2px(context, 10);
        smallDrawable.setBounds(0, 0, dw, dw);

        authorIconSpan = new VerticalImageSpan(drawable);
        replyIconSpan = new VerticalImageSpan(drawable);
        smallIconSpan = new VerticalImageSpan(smallDrawable);
        smallReplyIconSpan = new VerticalImageSpan(smallDrawable);

        // The time text is drawn at a fixed 12dp size, converted to pixels for AbsoluteSizeSpan.
        timeSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(context, 12));

        // The current user is read once, under APP_USER_KEY, so a login change after construction
        // is not seen until a new adapter is built.
        currentUser = (LoginBean) BaseApplication.getInstance().getUserPreference(context).getObject("APP_USER_KEY");
    }

    public void setDeleteItemListener(DeleteItemListner deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteItemListner {
        void onDelete(CommentEntity comment);
    }

    public interface ItemCLickListen {
        void onItemClick(CommentEntity comment);
    }

    private ItemCLickListen itemClickListener;

    public void setItemClickListener(ItemCLickListen listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which reads comments directly, is never
        // reached in that case.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CommentEntity comment = comments.get(position);

        // A view is inflated only when no recycled one is offered; ViewHolder.get then finds the
        // text view on either kind.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_forum_comment_item1, null);
        }
        final TextView textView = ViewHolder.get(convertView, R.id.item_content);
        // The tag is how the shared clickable spans and the long-click handler find this row's
        // comment. It is refreshed on each bind, so a recycled view points at the current comment.
        textView.setTag(comment);

        // The thread author's id is turned into a string and compared with the comment's user ids
        // to decide where the [LZ] icons go.
        textView.setText(buildCommentText(comment.getNickname(), comment.getUserid(), comment.getRenickname(), comment.getReuserid(), comment.getContent(), comment.getTime(), String.valueOf(forumDetail.getUserid()), currentUser));
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());


        // A long press opens a confirm dialog and returns true to consume the press. The movement
        // method is cleared while the dialog is shown.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                DialogUtils.ComfirmDialog.show(context, new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        CommentEntity comment = (CommentEntity) v.getTag();

                        // On confirm, the comment content goes to the clipboard. Both callbacks
                        // then run Linkify over the text and restore LinkMovementMethod.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(comment.getContent());
                        Linkify.addLinks(textView, Linkify.ALL);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }, new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        Linkify.addLinks(textView, Linkify.ALL);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });

                textView.setMovementMethod(null);
                return true;
            }
        });

        return convertView;
    }
}
