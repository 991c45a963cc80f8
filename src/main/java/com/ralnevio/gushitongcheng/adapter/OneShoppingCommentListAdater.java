/*
 * Binds comment entries to list rows through OAdapter's convert callback: avatar, level and medal
 * images, name, time, linkified text and a grid of attached pictures. Taps on the avatar or name
 * open the poster's page through ForumSelfActivity, using the bean stored in the view's tag. Taps
 * on the follow-up area go to a listener the caller supplies through setClickListener. The picture
 * tile size is worked out once in the constructor and shared by every row's grid adapter.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.text.util.Linkify;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.IGridView;

import java.util.Collection;

public class OneShoppingCommentListAdater extends OAdapter<OneShoppingCommentBean> implements View.OnClickListener {

    private BitmapManager bitmapManager = new BitmapManager();
    private BitmapParam imageParam;
    /**
     * Receives taps on the follow-up block and its text, which carry the comment bean as their
     * plain tag; if never set, those views get a null listener.
     */
    private View.OnClickListener clickListener;

    public OneShoppingCommentListAdater(AbsListView absListView, Collection<OneShoppingCommentBean> beans) {
        super(absListView, beans, R.layout.item_listview_shopping_priase_detail);
        initImageParam();
    }

    private void initImageParam() {
        // Four square tiles across the screen after a 25 dp margin; e.g. a 1080 px screen at
        // density 3 gives (1080 - 75) / 4 = 251 px.
        int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 25.0F)) / 4;
        imageParam = new BitmapParam(width, width);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convert(AdapterHolder absListViewHolder,
                  OneShoppingCommentBean commentBean, boolean isScrolling) {
        CircleImageView headImage = (CircleImageView) absListViewHolder
                .getView(R.id.iv_head);
        TextView userName = (TextView) absListViewHolder.getView(R.id.tv_user_name);
        TextView time = (TextView) absListViewHolder.getView(R.id.tv_time);
        TextView content = (TextView) absListViewHolder
                .getView(R.id.tv_content);
        //评论图
        IGridView imgGridView = (IGridView) absListViewHolder.getView(R.id.igv_img_list);
        //追评
        LinearLayout elegant = (LinearLayout) absListViewHolder.getView(R.id.ll_add_praise);
        TextView elegantContent = (TextView) absListViewHolder.getView(R.id.comment_elegant_content_tv);
        ImageView levelView = (ImageView) absListViewHolder.getView(R.id.iv_jingyan);
        ImageView apprentice = (ImageView) absListViewHolder.getView(R.id.iv_apprentice);
        elegant.setTag(commentBean);
        elegant.setOnClickListener(clickListener);
        elegantContent.setTag(commentBean);
        elegantContent.setOnClickListener(clickListener);

        // A new grid adapter is built on each bind, with thumbnails to display and full pictures
        // to open, both from the same bean.
        ForumImgGridViewAdapter imgAdapter = new ForumImgGridViewAdapter(context,
                commentBean.getThb_pictures(), true, imageParam);
        imgAdapter.setSmallUrls(commentBean.getThb_pictures());
        imgAdapter.setFullUrls(commentBean.getPictures());
        imgGridView.setAdapter(imgAdapter);

        // While the list scrolls, the avatar shows a default people icon; otherwise it loads
        // directly.
        if (isScrolling) {
            bitmapManager.displayWithDefault(headImage, commentBean.getHeadimage(), R.drawable.ic_social_people);
        } else {
            bitmapManager.display(headImage, commentBean.getHeadimage());
        }

        bitmapManager.display(levelView, commentBean.getLevel_pic());

        // The medal view is hidden when there is no medal picture, so a recycled row does not keep
        // an earlier medal.
        if (!StringUtils.isEmpty(commentBean.getMedal_pic())) {
            apprentice.setVisibility(View.VISIBLE);
            bitmapManager.display(apprentice, commentBean.getMedal_pic());
        } else {
            apprentice.setVisibility(View.GONE);
        }

        userName.setText(PhoneUtils.hidePhoneNumber(commentBean.getNickname()));
        time.setText(commentBean.getTime());
        content.setText(commentBean.getContent());
        // Linkify runs after setText because it scans the text that is currently set.
        Linkify.addLinks(content, Linkify.ALL);
        // The bean is stored under a tag id rather than the plain tag, and onClick reads that same
        // id for both the avatar and the name.
        headImage.setTag(R.id.tag_item_entity, commentBean);
        userName.setTag(R.id.tag_item_entity, commentBean);
        headImage.setOnClickListener(this);
        userName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and the name register this handler, and both carry the tag read here.
        OneShoppingCommentBean commentBean = (OneShoppingCommentBean) v.getTag(R.id.tag_item_entity);
        ForumSelfActivity.launcher(context, commentBean.getUserid(), commentBean.getNickname());
    }
}
