package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.CommentPictureAdapter;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;

import java.util.List;

/**
 * 外卖/超市店铺评价列表：头像、昵称、时间、评分、内容、评价图片（每张边长 imageSize）和商家回复。
 */
public class TakeAwayDiscussListAdapter extends OAdapter<TakeAwayDiscussBean> {

    private BitmapManager bitmapManager = new BitmapManager();
    private int imageSize;

    public TakeAwayDiscussListAdapter(Context context, AbsListView listView, List<TakeAwayDiscussBean> beans, int imageSize) {
        super(listView, beans, R.layout.item_takeaway_discuss);
        this.imageSize = imageSize;
    }

    @Override
    public void bindItem(AdapterHolder holder, TakeAwayDiscussBean item, boolean isScrolling) {
        ImageView head = holder.getView(R.id.takeaway_discuss_head);
        TextView nickname = holder.getView(R.id.takeaway_discuss_nickname);
        TextView time = holder.getView(R.id.takeaway_discuss_time);
        RatingBar score = holder.getView(R.id.takeaway_discuss_score);
        TextView content = holder.getView(R.id.takeaway_discuss_content);
        GridView images = holder.getView(R.id.takeaway_discuss_images);
        TextView reply = holder.getView(R.id.takeaway_discuss_reply);

        bitmapManager.displayWithDefault(head, item.getHeadimage(), R.drawable.list_user_head);
        nickname.setText(PhoneUtils.maskPhone(item.getNickname()));
        time.setText(StringUtils.formatTime(item.getTime()));
        score.setRating(parseScore(item.getScore()));
        content.setText(item.getContent());
        if (item.getThb_pictures() != null && item.getThb_pictures().length > 0) {
            images.setVisibility(View.VISIBLE);
            images.setAdapter(new CommentPictureAdapter(context, item.getThb_pictures(), item.getPictures(), imageSize));
        } else {
            images.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(item.getReply())) {
            reply.setVisibility(View.GONE);
        } else {
            reply.setVisibility(View.VISIBLE);
            reply.setText("商家回复：" + item.getReply());
        }
    }

    /**
     * Scores are sent out of 10 (two per star), so 8 shows four stars.
     */
    private float parseScore(String score) {
        try {
            return Float.parseFloat(score) / 2f;
        } catch (Exception e) {
            return 0;
        }
    }
}
