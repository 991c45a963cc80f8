/*
 * Renders each sub-comment of a forum post as one TextView line built by buildContent: the author
 * name with an optional LZ badge, an optional reply target with its badge, the content, a relative
 * time and, for matching moderators, a red delete link. initSpans must run after context is set,
 * because it creates the shared colour, size and image spans and reads the logged-in user that
 * buildContent compares ids against. getView tags each TextView with its comment, so the shared
 * clickable spans and the long-press handler read the comment back from the view they receive.
 * Name taps open ForumSelfActivity, delete taps go to the DeleteItemListner, and a long press
 * offers to copy the content.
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

public class ForumSubCommentListAdapter extends BaseAdapter {
    private Context context;
    private List<CommentEntity> comments;
    private ForumDetailEntity forumDetail;
    private ForegroundColorSpan replyUserColorSpan;
    private ForegroundColorSpan authorColorSpan;
    private ForegroundColorSpan deleteColorSpan;
    private ForegroundColorSpan timeColorSpan;
    private VerticalImageSpan authorLzIconSpan;
    private VerticalImageSpan replyLzIconSpan;

    private ImageSpan iconSpan;
    private ImageSpan altIconSpan;
    private AbsoluteSizeSpan timeSizeSpan;
    private DeleteItemListner deleteListener;
    private LoginBean loginUser;

    /**
     * The context field has not been assigned yet, so this constructor creates no spans and reads
     * no login user; only the three-argument constructor prepares the adapter for getView.
     */
    public ForumSubCommentListAdapter() {
        if (context != null)
            initSpans();
    }

    /**
     * comments may be null, in which case getCount reports 0 rows; forumDetail is read by getView
     * and buildContent, so it must be set once any row is shown.
     */
    public ForumSubCommentListAdapter(Context context, List<CommentEntity> comments, ForumDetailEntity forumDetail) {
        this.context = context;
        this.comments = comments;
        this.forumDetail = forumDetail;
        initSpans();
    }

    /**
     * A single instance is shared by every row, so it finds the tapped comment through the tag
     * that getView puts on the TextView rather than holding one itself.
     */
    private ClickableSpan authorClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            CommentEntity clickComment = (CommentEntity) view.getTag();
            ForumSelfActivity.launcher(context,
                    clickComment.getUserid(), clickComment.getNickname());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };
    /**
     * The target profile opens only when the comment has a non-empty reuserid, so a tap on a reply
     * name without an id does nothing.
     */
    private ClickableSpan replyClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            CommentEntity clickComment = (CommentEntity) view.getTag();
            if (!StringUtils.isEmpty(clickComment.getReuserid()))
                ForumSelfActivity.launcher(context,
                        clickComment.getReuserid(), clickComment.getRenickname());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    /**
     * The tap is passed on only if setDeleteItemListner was called; otherwise the red text does
     * nothing.
     */
    private ClickableSpan deleteClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            CommentEntity clickComment = (CommentEntity) view.getTag();
            if (deleteListener != null)
                deleteListener.onDelete(clickComment);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    // Builds "author[LZ] 回复 replyTo[LZ]: content   time  删除"; position tracks the text length so far
    private SpannableString buildContent(String author, String authorId,
                                         String replyTo, String replyId, String content, String commentTime,
                                         String lzId, LoginBean loginUser) {
        StringBuffer text = new StringBuffer();
        // Each start offset stays -1 when its piece is not appended, and the span block below uses
        // that to skip it. For example, with a 3-character shown author who is the LZ, replying to
        // someone else: name 0-3, "[LZ]" 3-7, " 回复 " 7-11, and replyUserStart = 7 + 1 + 2 + 1 =
        // 11.
        int position = 0;
        int authorStart = -1;
        int authorEnd = -1;
        int authorLzStart = -1;
        int authorLzEnd = -1;
        int replyUserStart = -1;
        int replyUserEnd = -1;
        int replyLzStart = -1;
        int replyLzEnd = -1;
        int timeStart = -1;
        int timeEnd = -1;
        int deleteStart = -1;
        int deleteEnd = -1;
        if (!StringUtils.isEmpty(author)) {
            String showName = "";
            // loginUser.id must be non-null here; the logged-in user sees "我" instead of their own
            // nickname.
            if (loginUser != null && loginUser.id.equals(authorId)) {
                showName = "我";
            } else
                showName = Utils.formatNickname(author);
            text.append(showName);
            authorStart = 0;
            authorEnd = (authorStart) + showName.length();
            position = authorEnd;
        }
        // This check does not depend on the author being present, so with an empty author the
        // badge starts at offset 0.
        if (lzId != null && lzId.equals(authorId)) {
            text.append("[LZ]");
            authorLzStart = position;
            authorLzEnd = (position) + "[LZ]".length();
            position = authorLzEnd;
        }
        // The reply part is added only when authorId is non-null and differs from replyId, so a
        // reply to oneself shows no "回复" target.
        if (!StringUtils.isEmpty(replyTo) && authorId != null && !authorId.equals(replyId)) {
            String showName = "";
            if (loginUser != null && loginUser.id.equals(replyId)) {
                showName = "我";
            } else
                showName = Utils.formatNickname(replyTo);
            text.append(" ");
            text.append("回复");
            text.append(" ");
            // The offset skips the two spaces and "回复" so that only the target name becomes
            // clickable and coloured.
            replyUserStart = (position) + " ".length() + "回复".length() + " ".length();
            text.append(showName);
            replyUserEnd = (replyUserStart) + showName.length();
            position = replyUserEnd;
            if (lzId != null && lzId.equals(replyId)) {
                text.append("[LZ]");
                replyLzStart = replyUserEnd;
                replyLzEnd = (replyUserEnd) + "[LZ]".length();
                position = replyLzEnd;
            }
        }
        text.append(":");
        text.append(" ");
        text.append(content);
        text.append("   ");
        // content must not be null, because its length is read here to advance position past ": ",
        // the content and the three trailing spaces.
        position = ((position) + ":".length() + " ".length())
                + content.length() + "   ".length();
        if (!StringUtils.isEmpty(commentTime)) {
            // commentTime must match the "yyyy-MM-dd HH:mm:ss" pattern; the time text is added
            // only when the formatter returns a non-empty string.
            String relativeTime = RelativeDateFormat.format(DateUtils.parseDate(commentTime, "yyyy-MM-dd HH:mm:ss"));
            if (!StringUtils.isEmpty(relativeTime)) {
                text.append(relativeTime);
                timeStart = position;
                timeEnd = (timeStart) + relativeTime.length();
                position = timeEnd;
            }
        }
        // forumDetail is read only after loginUser is known to be non-null with a positive
        // bbs_type_id. The delete link appears only when that type id matches the post's type and
        // moderator_type is 1.
        if (loginUser != null
                && loginUser.bbs_type_id > 0
                && forumDetail.getType_id() == loginUser.bbs_type_id
                && loginUser.moderator_type == 1) {
            text.append("  ");
            // The offset skips the two separating spaces, so only "删除" is clickable and red.
            deleteStart = (position) + "  ".length();
            text.append("删除");
            deleteEnd = (deleteStart) + "删除".length();
        }

        // Spans go onto the finished text in one pass, using the recorded offsets; clickable spans
        // only react because getView installs LinkMovementMethod.
        SpannableString ss = new SpannableString(text);
        if (authorStart >= 0) {
            ss.setSpan(authorClickSpan, authorStart, authorEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(authorColorSpan, authorStart, authorEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (authorLzStart >= 0) {
            ss.setSpan(authorLzIconSpan, authorLzStart, authorLzEnd, 1);
        }
        if (replyUserStart >= 0) {
            ss.setSpan(replyClickSpan, replyUserStart, replyUserEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(replyUserColorSpan, replyUserStart, replyUserEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (replyLzStart >= 0) {
            ss.setSpan(replyLzIconSpan, replyLzStart, replyLzEnd, 1);
        }
        if (timeStart >= 0) {
            ss.setSpan(timeSizeSpan, timeStart, timeEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(timeColorSpan, timeStart, timeEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (deleteStart >= 0) {
            ss.setSpan(deleteClickSpan, deleteStart, deleteEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(deleteColorSpan, deleteStart, deleteEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private void initSpans() {
        // Author and reply target share one colour but need separate span objects, since one span
        // object can cover only one range in a SpannableString.
        this.replyUserColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333));
        this.authorColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333));
        this.deleteColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5373b));
        this.timeColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_666666));

        Drawable authorLzDraw = context.getResources().getDrawable(R.drawable.user_icon_lz);
        int authorLzDrawW = DensityUtils.dp2px(context, 20);
        // The badge is 20dp wide, and its height keeps a 36:57 ratio; for example, 40px wide gives
        // (int)(40 * 36 / 57) = 25px high.
        authorLzDraw.setBounds(0, 0, authorLzDrawW, (int) (authorLzDrawW * 36F / 57F));
        Drawable messageDraw = context.getResources().getDrawable(R.drawable.user_icon_alt);
        int messageDrawW = DensityUtils.dp2px(context, 10);
        messageDraw.setBounds(0, 0, messageDrawW, messageDrawW);

        this.authorLzIconSpan = new VerticalImageSpan(authorLzDraw);
        this.replyLzIconSpan = new VerticalImageSpan(authorLzDraw);
        this.iconSpan = new VerticalImageSpan(messageDraw);
        this.altIconSpan = new VerticalImageSpan(messageDraw);
        // AbsoluteSizeSpan takes pixels here, so 12dp is converted first to keep the time size the
        // same across screen densities.
        this.timeSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(context, 12));

        // The user is read once, when the adapter is built; it may be null when nobody is logged
        // in, and buildContent then skips the "我" naming and the delete link.
        this.loginUser = (LoginBean) BaseApplication.getInstance().getUserPreference(context).getObject("APP_USER_KEY");
    }

    public void setDeleteItemListner(DeleteItemListner deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentEntity comment = comments.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_fourm_sub_comment_list, null);
        }
        // The comment must be set as the tag before any tap, because every span handler and the
        // long-press handler cast the view's tag back to a CommentEntity.
        final TextView textView = (TextView) ViewHolder.get(convertView, R.id.item_forum_sub_comment_content_tv);
        textView.setTag(comment);
        textView.setText(buildContent(comment.getNickname(), comment.getUserid(),
                comment.getRenickname(), comment.getReuserid(),
                comment.getContent(), comment.getTime(),
                String.valueOf(forumDetail.getUserid()), loginUser));
        // Linkify adds URL spans next to the name spans, and LinkMovementMethod is what makes any
        // clickable span in the text respond to taps.
        Linkify.addLinks(textView, Linkify.ALL);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A listener is set on every bind, so a recycled row replaces the previous one and the
        // handler always reads the current tag.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final View longClicked = v;
                DialogUtils.ComfirmDialog.show(context, new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        CommentEntity clickComment = (CommentEntity) longClicked.getTag();
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(clickComment.getContent());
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
                // Clearing the movement method stops span taps while the dialog is open; both
                // dialog callbacks restore Linkify and LinkMovementMethod. Returning true consumes
                // the long press.
                textView.setMovementMethod(null);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Receives the comment whose delete link was tapped; the adapter itself removes nothing from
     * its list.
     */
    public interface DeleteItemListner {
        public void onDelete(CommentEntity comment);
    }
}
