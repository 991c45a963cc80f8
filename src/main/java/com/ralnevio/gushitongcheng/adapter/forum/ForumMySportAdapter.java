/*
 * Shows a list of saved forum posts, each as a card with author, title badges, text, pictures and
 * activity or vote details. The constructor derives the content width and thumbnail size from the
 * screen width and builds the shared badge spans once. Every row uses one layout:
 * onCreateViewHolder delegates to createSportHolder, and onBindViewHolder delegates to bindSport,
 * which fills the holder from the bean at that position. Taps are forwarded as row positions to
 * listener fields that callers set through the setters; a listener left null makes its tap do
 * nothing. Picture taps open ShowImageActivity through openImageViewer.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.listener.ForumCollectDeleteListener;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.ForumSportLookInfoListener;
import com.ralnevio.gushitongcheng.listener.OnTouchInvalidPositionListener;
import com.ralnevio.gushitongcheng.listener.PostItemClickListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.ForumPostGridView;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

/**
 * 我收藏的体育类别adapter
 */
public class ForumMySportAdapter extends RecyclerView.Adapter {

    private Context context ;
    private List<ForumBBsListBean> beans ;
    /**
     * One loader serves every row, so all image requests from this adapter go through the same
     * BitmapManager instance.
     */
    private BitmapManager bitmapManager = new BitmapManager();
    private int imageSize;
    /**
     * A single builder reused by setTitleSpans on each bind; it is cleared before use, so titles
     * from earlier rows never leak into the next one.
     */
    private StringBuilder textBuilder = new StringBuilder();

    /**
     * Built once in initSpans and shared by all rows, so binding a title does not load drawables
     * again.
     */
    private  VerticalImageSpan recommendSpan,sportSpan,voteSpan,competeSpan,radioSpan,multipleSpan,overSpan,ingSpan;
    /**
     * Pixel width left for a row's text and pictures; the holder uses it as the width of the
     * picture grid.
     */
    private int contentWidth;
    /**
     * Read when a holder is created; while true, the remove-from-collection button is hidden.
     */
    private boolean hideLookCount = false;

    private ForumHeadClickListener headClickListener;

    private ForumSportLookInfoListener sportLookInfoListener;

    //帖子点击
    private PostItemClickListener postItemClickListener;

    //取消收藏点击
    private ForumCollectDeleteListener collectDeleteListener;

    /**
     * The imageSize argument is stored, but the constructor then replaces it with a size derived
     * from the screen, so the derived value is the one rows use.
     */
    public ForumMySportAdapter(Context context, List<ForumBBsListBean> beans, int imageSize){
        this.context = context;
        this.beans = beans;
        this.imageSize = imageSize;

        // The left-side sport image takes 110/640 of the screen width; for example, a 1080 px
        // screen gives (int)(1080 * 110 / 640) = 185 px.
        int sportImgW = (int)(DensityUtils.getScreenWidth(context) * 110.0F / 640.0F);
        // Subtracts a 20 dp margin and that image width. If dip2px(20) returns 60, a 1080 px
        // screen gives 1080 - 60 - 185 = 835 px.
        this.contentWidth=DensityUtils.getScreenWidth(context)-DensityUtils.dip2px(this.context, 20)-sportImgW;
        // Three thumbnails fit in one row after 10 dp of gaps. If dip2px(10) returns 30, this
        // gives (835 - 30) / 3 = 268 px, with integer division dropping the remainder.
        this.imageSize=(contentWidth-DensityUtils.dip2px(this.context, 10))/3;
        // Must run after context is set, because it loads its drawables through
        // context.getResources().
        initSpans();
    }


    /**
     * Copies the full-size and thumbnail URLs into two parallel arrays with the same index order,
     * so initPos selects the same picture in both. An empty list sends two empty arrays.
     */
    private void openImageViewer(int initPos, List<ForumBBsImagsEntity> images){

        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] images1 = new String[images.size()];
        String[] thumimages = new String[images.size()];
        for (int index = 0 ; index < images.size() ; index ++){
            images1[index] = images.get(index).pic;
            thumimages[index] = images.get(index).thbpic;
        }
        // The viewer reads these extra keys, so renaming one here breaks the viewer unless it is
        // renamed there too.
        intent.putExtra("imageUrls", images1);
        intent.putExtra("image_position", initPos);
        intent.putExtra("show_small_img", thumimages);
        context.startActivity(intent);
    }

    /**
     * 根据 状态 :
     * 0.赛事标签添加
     * 1.显示推荐标签
     * 2.体育活动标签
     * 3.[添加投票-单选/多选 进行中/已结束标签]
     */
    private void setTitleSpans(ForumBBsListBean bean, TextView textView){
        // Badges are written as plain marker tokens in the text and then covered by image spans,
        // so each token's position in the text decides where its badge appears.
        textBuilder.setLength(0);
        //有赛事的话就显示赛事标签,有推荐 就显示推荐标签
        if(bean.isTop==1){
            textBuilder.append("[#compe]");
        }
        if(bean.recommend==1){
            textBuilder.append("[#recomm]");
        }
        //体育活动标签
        if(bean.bbs_type== 3){
            textBuilder.append("[#sport]");
        }else if(bean.bbs_type==2){
            textBuilder.append("[#vote]");
        }
        // Example: isTop=1, bbs_type=2, vote_type=0 and a future end_time build
        // "[#compe][#vote]Title[#radio][#ing]".
        textBuilder.append(bean.title);
        // Sport posts (bbs_type 3) get only an ended or ongoing badge; vote posts (bbs_type 2)
        // also get a single-choice or multiple-choice badge first. Any vote_type other than 0
        // counts as multiple.
        if(bean.bbs_type== 3){
            //3.进行中  已结束标签
            if(DateUtils.isOverdue(bean.end_time)){
                textBuilder.append("[#over]");
            }else{
                textBuilder.append("[#ing]");
            }
        }
        if(bean.bbs_type== 2){
            if(bean.vote_type==0){
                textBuilder.append("[#radio]");
                if(DateUtils.isOverdue(bean.end_time)){
                    textBuilder.append("[#over]");
                }else{
                    textBuilder.append("[#ing]");
                }
            }else {
                textBuilder.append("[#multiple]");
                if(DateUtils.isOverdue(bean.end_time)){
                    textBuilder.append("[#over]");
                }else{
                    textBuilder.append("[#ing]");
                }
            }
        }

        // The string is a copy of the builder, so the indexes found in textBuilder below match
        // positions in spannableString.
        SpannableString spannableString = new SpannableString(textBuilder);
        // indexOf returns the first match or -1; each span is set only when its token was found,
        // and it covers exactly the token's length.
        int indexOfCompe = textBuilder.indexOf("[#compe]");
        int indexOfCompeEnd = indexOfCompe + "[#compe]".length();
        if(indexOfCompe>=0){
            spannableString.setSpan(competeSpan,  indexOfCompe, indexOfCompeEnd,1);
        }
        int indexOfRecomm = textBuilder.indexOf("[#recomm]");
        int indexOfRecommEnd = indexOfRecomm + "[#recomm]".length();
        if(indexOfRecomm>=0){
            spannableString.setSpan(recommendSpan,  indexOfRecomm, indexOfRecommEnd,1);
        }
        int indexOfSport = textBuilder.indexOf("[#sport]");
        int indexOfSportEnd = indexOfSport + "[#sport]".length();
        if(indexOfSport>=0){
            spannableString.setSpan(sportSpan,  indexOfSport, indexOfSportEnd,1);
        }
        int indexOfVote = textBuilder.indexOf("[#vote]");
        int indexOfVoteEnd = indexOfVote + "[#vote]".length();
        if(indexOfVote>=0){
            spannableString.setSpan(voteSpan,  indexOfVote, indexOfVoteEnd,1);
        }
        int indexOfRadio = textBuilder.indexOf("[#radio]");
        int indexOfRadioEnd = indexOfRadio + "[#radio]".length();
        if(indexOfRadio>=0){
            spannableString.setSpan(radioSpan,  indexOfRadio, indexOfRadioEnd,1);
        }
        int indexOfMultiple = textBuilder.indexOf("[#multiple]");
        int indexOfMultipleEnd = indexOfMultiple + "[#multiple]".length();
        if(indexOfMultiple>=0){
            spannableString.setSpan(multipleSpan,  indexOfMultiple, indexOfMultipleEnd,1);
        }
        int indexOfOver = textBuilder.indexOf("[#over]");
        int indexOfOverEnd = indexOfOver + "[#over]".length();
        if(indexOfOver>=0){
            spannableString.setSpan(overSpan,  indexOfOver, indexOfOverEnd,1);
        }
        int indexOfIng = textBuilder.indexOf("[#ing]");
        int indexOfIngEnd = indexOfIng + "[#ing]".length();
        if(indexOfIng>=0){
            spannableString.setSpan(ingSpan,  indexOfIng, indexOfIngEnd,1);
        }
        // The same span objects are set on every row's text.
        textView.setText(spannableString);
    }



    /**
     * Every badge is scaled to the same height, maxH, and keeps its own width-to-height ratio.
     */
    private void initSpans(){
        // 赛事
        Drawable d = context.getResources().getDrawable(R.drawable.lable_sport);
        int maxH = DensityUtils.dip2px(context, 15);
        // Multiplying before dividing keeps integer precision. If maxH is 45 and a drawable's
        // minimum size is 60x30, the width is 45*60/30 = 90, giving bounds of 90x45.
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        competeSpan = new VerticalImageSpan(d);

        // 推荐
        d = context.getResources().getDrawable(R.drawable.ic_img_recommend);
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        recommendSpan = new VerticalImageSpan(d);

        // 体育活动
        d = context.getResources().getDrawable(R.drawable.forum_sport_ic_img_sport);
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        sportSpan = new VerticalImageSpan(d);

        //投票帖子 标签
        d = context.getResources().getDrawable(R.drawable.forum_vicvote_ic_img_vote);
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        voteSpan = new VerticalImageSpan(d);
        //单选标签
        d = context.getResources().getDrawable(R.drawable.forum_sport_label_single);
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        radioSpan = new VerticalImageSpan(d);
        //已结束
        d = context.getResources().getDrawable(R.drawable.forum_sport_label_already);
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        overSpan = new VerticalImageSpan(d);
        //进行中
        d = context.getResources().getDrawable(R.drawable.forum_sport_label_peding);
        d.setBounds(0, 0, maxH * d.getMinimumWidth() / d.getMinimumHeight(), maxH);
        ingSpan = new VerticalImageSpan(d);

        //多选
        d= context.getResources().getDrawable(R.drawable.forum_sport_label_multi);
        d.setBounds(0,0,maxH*d.getMinimumWidth()/d.getMinimumHeight(),maxH);
        multipleSpan=new VerticalImageSpan(d);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an error.
        return beans == null ? 0 : beans.size();
    }

    /**
     * viewType is not used, because every row inflates the same layout. Passing parent with
     * attachToRoot=false applies its layout params without attaching the view.
     */
    public SportHolder createSportHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.forum_my_sport_item, parent,false);
        SportHolder holder = new SportHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSport((SportHolder)holder, position);
    }

    /**
     * position is final because the click listeners made below capture it; each tap reports the
     * position the row had when it was bound.
     */
    public void bindSport(SportHolder holder, final int position){
        final ForumBBsListBean bean = beans.get(position);
        bitmapManager.displayImage(holder.medalImageView, bean.medal_pic);

        // The placeholder is set first, so a reused holder shows the default picture rather than
        // the previous row's head image until this row's image is shown.
        holder.headImageView.setImageResource(R.drawable.default_headimg);
        bitmapManager.displayImage(holder.headImageView, bean.headimage);

        // The counts are concatenated with "" to make strings. Passing a bare int to setText would
        // treat it as a string resource id.
        holder.commentCountTextView.setText(""+bean.comment_count);
        holder.lookCountTextView.setText(""+bean.click_count);
        holder.nameTextView.setText(PhoneUtils.maskPhone(bean.nickname));
        holder.sendDateTextView.setText(DateUtils.formatTime(bean.creation_time));
        //设置内容

        if (!TextUtils.isEmpty(bean.content)) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(bean.content);
        }else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        //贴子中的用户等级
        bitmapManager.displayImage(holder.levelImageView, bean.level_pic);

        //设置中间部分内容
        if (bean.img_count > 1) {
            // The holder's own grid adapter is refilled and set again, so the grid shows this
            // bean's pictures.
            holder.themeAdapter.setData(bean.images, bean.img_count);
            holder.imagesGridView.setAdapter(holder.themeAdapter);
            holder.imagesGridView.setOnItemClickListener(new PostThemeGridClickListener(bean));
            // This listener returns false for any touch the grid reports as an invalid position.
            holder.imagesGridView.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int position) {
                    return false;
                }
            });
            holder.singleImageView.setVisibility(View.GONE);
            holder.imagesGridView.setVisibility(View.VISIBLE);
        } else if (bean.img_count == 1) {
            // Relies on images holding at least one entry whenever img_count is 1.
            ForumBBsImagsEntity imageData = bean.images.get(0);
            holder.imagesGridView.setVisibility(View.GONE);//如果是单张图片的话，隐藏要显示的九宫格ImageView
            holder.singleImageView.setVisibility(View.VISIBLE);
            // The height is fixed at imageSize in the holder, so the width keeps the picture's
            // ratio. For example, a 400x300 picture with imageSize 268 gets a width of about 357
            // px.
            holder.singleImageView.getLayoutParams().width = (int)(imageData.tw*this.imageSize/imageData.th);
            holder.singleImageView.setOnClickListener(new PostThremePictureClickListener(bean, 0));
            holder.singleImageView.setImageResource(R.drawable.default_headimg);
            bitmapManager.displayImage(holder.singleImageView, imageData.thbpic);
        }else {
            holder.singleImageView.setVisibility(View.GONE);
            holder.imagesGridView.setVisibility(View.GONE);
        }

        //体育活动或者是投票帖子
        if(bean.bbs_type == 2 || bean.bbs_type == 3){
            // A time left of zero or less counts as closed, so the text shows only the count and a
            // closed notice instead of the end date.
            if(DateUtils.getTimeLeft(bean.end_time)<=0){
                holder.sportInfoTextView.setText(bean.actual_count+"人参与,报名已截止");
            }else{
                holder.sportInfoTextView.setText(bean.actual_count+"人参与,报名截止日期: "+bean.end_time);
            }
            holder.sportInfoTextView.setVisibility(View.VISIBLE);
        }else{
            holder.sportInfoTextView.setVisibility(View.GONE);
        }

        // Taps are forwarded as positions only; the listener must look the post up in its own
        // list.
        holder.lookInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sportLookInfoListener!=null){
                    sportLookInfoListener.onSportLookInfo(position);
                }
            }
        });

        // The avatar and the name both raise the same head-click callback.
        holder.headImageView.setOnClickListener(new HeadOnClickListener(position));
        holder.nameTextView.setOnClickListener(new HeadOnClickListener(position));

        holder.themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(postItemClickListener!=null){
                    postItemClickListener.onPostItemClick(position);
                }
            }
        });

        holder.deleteCollectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(collectDeleteListener!=null){
                    collectDeleteListener.onDelete(position);
                }
            }
        });


        //标题处理
        setTitleSpans(bean, holder.titleTextView);
    }

    public void setCollectDeleteListener(ForumCollectDeleteListener collectDeleteListener) {
        this.collectDeleteListener = collectDeleteListener;
    }

    public void setHeadClickListener(ForumHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void setSportLookInfoListener(ForumSportLookInfoListener sportLookInfoListener) {
        this.sportLookInfoListener = sportLookInfoListener;
    }

    public void setPostItemClickListener(PostItemClickListener postItemClickListener) {
        this.postItemClickListener = postItemClickListener;
    }

    /**
     * Declared as an inner class so the constructor can read contentWidth, imageSize, context and
     * hideLookCount from the adapter when the holder is created.
     */
    public class SportHolder extends RecyclerView.ViewHolder{

        //用户头像
        public RoundedImageView headImageView;
        public LinearLayout themeLayout;
        public ForumPostThemeAdapter themeAdapter;
        public ForumPostGridView imagesGridView;
        public ImageView levelImageView,medalImageView,singleImageView;
        public View stubView;
        public TextView nameTextView,commentCountTextView,lookCountTextView,sendDateTextView,titleTextView,contentTextView,sportInfoTextView,lookInfoTextView,deleteCollectTextView;

        public SportHolder(View itemView) {
            super(itemView);
            headImageView = (RoundedImageView)itemView.findViewById(R.id.forum_header_image);
            themeLayout = (LinearLayout)itemView.findViewById(R.id.forum_theme_layout);
            nameTextView = (TextView)itemView.findViewById(R.id.forum_header_name);
            commentCountTextView = (TextView)itemView.findViewById(R.id.forum_item_comment_view);
            lookCountTextView = (TextView)itemView.findViewById(R.id.forum_item_look_view);
            sendDateTextView = (TextView)itemView.findViewById(R.id.forum_item_send_date_view);
            titleTextView = (TextView)itemView.findViewById(R.id.forum_theme_content);
            contentTextView = (TextView)itemView.findViewById(R.id.forum_theme_content_text);
            imagesGridView = (ForumPostGridView)itemView.findViewById(R.id.forum_theme_images_gridview);
            // The grid width is fixed to the content width computed in the adapter constructor.
            imagesGridView.getLayoutParams().width=contentWidth;
            sportInfoTextView = (TextView)itemView.findViewById(R.id.forum_sport_info_txt);
            singleImageView = (ImageView)itemView.findViewById(R.id.forum_theme_single_image_view);
            // Only the height is fixed here; bindSport sets the width for each picture.
            singleImageView.getLayoutParams().height=imageSize;
            // Each holder owns one grid adapter, and bindSport refills it with new data instead of
            // creating a new one.
            themeAdapter = new ForumPostThemeAdapter(context, imageSize);
            imagesGridView.setAdapter(themeAdapter);

            levelImageView = (ImageView)itemView.findViewById(R.id.forum_header_img_level);
            stubView = itemView.findViewById(R.id.stub_forum_pim_life);
            medalImageView = (ImageView) itemView.findViewById(R.id.forum_theme_medal_iv);

            //查看活动信息
            lookInfoTextView= (TextView) itemView.findViewById(R.id.tv_look_info_sport);

            deleteCollectTextView = (TextView) itemView.findViewById(R.id.tv_delete_collect);

            // hideLookCount is read only at creation, so changing it later affects only holders
            // created after the change.
            if(hideLookCount){
                deleteCollectTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 帖子列表左上角头像点击监听器
     */
    public class HeadOnClickListener implements View.OnClickListener {
        /**
         * Holds the row position captured at bind time, which is reported unchanged on every tap.
         */
        private int position;

        public HeadOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(headClickListener!=null){
                headClickListener.onHeadClick(position);
            }
        }
    }

    /**
     * 帖子main 图片 点击事件 监听器
     */
    public class PostThremePictureClickListener implements View.OnClickListener {
        /**
         * Index within bean.images to open first; the single-picture case passes 0.
         */
        private int position;
        private ForumBBsListBean bean;

        public PostThremePictureClickListener(ForumBBsListBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            openImageViewer(position, bean.images);
        }
    }

    /**
     * 帖子main 图片 点击事件 监听器
     */
    public class PostThemeGridClickListener implements AdapterView.OnItemClickListener {
        /**
         * Holds the bean so a grid tap opens the viewer on that post's own picture list.
         */
        private ForumBBsListBean bean;

        public PostThemeGridClickListener(ForumBBsListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid's item position doubles as the starting index in the viewer, so the grid
            // items must keep the same order as bean.images.
            openImageViewer(position, bean.images);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSportHolder(parent, viewType);
    }
}
