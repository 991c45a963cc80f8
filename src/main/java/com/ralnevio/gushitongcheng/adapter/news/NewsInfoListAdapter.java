/*
 * Shows news items in three row layouts. Position 0 is a wide banner image, items missing any of
 * their three images get one small picture, and items with all three get a row of three
 * thumbnails. getItemViewType picks the layout, onCreateViewHolder inflates the matching holder
 * and onBindViewHolder fills it, using banner and thumbnail sizes worked out from the screen width
 * in the constructor. Each row stores its position as a tag, and the shared listener uses that tag
 * to open the detail screen with the item's id and the bean itself.
 */
package com.ralnevio.gushitongcheng.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.NewsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表适配器
 */
public class NewsInfoListAdapter extends RecyclerView.Adapter {
    private List<NewsBean> news;
    private BitmapParam imageParam=null;
    private BitmapManager bitmapManager=new BitmapManager();
    private Context context;
    private final int viewTypeOne=1;//大图片
    private final int viewTypeTwo=2;//一张小图
    private final int viewTypeThree=3;//三张图片平行
    /**
     * Screen width minus 20dp; the three-image layout divides it by three for each thumbnail.
     */
    private int contentWidth;

    /**
     * Each field holds the holder last bound for its type; it is overwritten on every bind and
     * only used within that bind.
     */
    private ViewHolder1 cachedHolder1=null;
    private ViewHolder2 cachedHolder2=null;
    private ViewHolder3 cachedHolder3=null;

    public NewsInfoListAdapter(Context context,List<NewsBean> news){
        this.context=context;
        this.news=news;
        int width= DensityUtils.getDisplayMetrics(context).widthPixels;
        contentWidth=width-DensityUtils.dip2px(context,20);

        // The banner is the screen width minus 10dp wide with a 2.3:1 ratio. A 1080px screen at
        // density 3 gives 1050 by 456.
        int imageWith=width-DensityUtils.dip2px(context,10);
        imageParam=new BitmapParam(imageWith, (int) ((float)imageWith/2.3));
    }

    @Override
    public int getItemCount() {
        return news==null?0:news.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType=getItemViewType(position);
        NewsBean newsBean=news.get(position);
        switch (itemType){
            case viewTypeOne:
                cachedHolder1= (ViewHolder1) holder;
                cachedHolder1.titleText.setText(newsBean.getTitle());
                // The default picture is set first, so a recycled holder does not show the
                // previous item's image while the new one loads.
                cachedHolder1.image.setImageResource(R.drawable.news_default_img);
                bitmapManager.loadImage(cachedHolder1.image,newsBean.getImage());
                cachedHolder1.itemLayout.setTag(position);
                break;
            case viewTypeTwo:
                cachedHolder2= (ViewHolder2) holder;
                cachedHolder2.titleText.setText(newsBean.getTitle());
                cachedHolder2.dateText.setText(newsBean.getDate());
                if (newsBean.getIsTop()==1){
                    cachedHolder2.topTag.setVisibility(View.VISIBLE);
                    cachedHolder2.topTag.setText("荐");
                }else{
                    cachedHolder2.topTag.setVisibility(View.GONE);
                }
                cachedHolder2.image.setImageResource(R.drawable.news_default_img);
                bitmapManager.loadImage(cachedHolder2.image,newsBean.getImage());
                cachedHolder2.itemLayout.setTag(position);
                break;
            case viewTypeThree:
                cachedHolder3= (ViewHolder3) holder;
                cachedHolder3.titleText.setText(newsBean.getTitle());
                cachedHolder3.dateText.setText(newsBean.getDate());
                if (newsBean.getIsTop()==1){
                    cachedHolder3.topTag.setVisibility(View.VISIBLE);
                    cachedHolder3.topTag.setText("荐");
                }else{
                    cachedHolder3.topTag.setVisibility(View.GONE);
                }
                // Cleared first because a recycled holder would otherwise still contain the
                // earlier item's thumbnails.
                cachedHolder3.imageContainer.removeAllViews();
                //每个图片宽高比为5:3
                int space=DensityUtils.dip2px(context,5);
                // Only non-empty image values get a view, so the row holds as many thumbnails as
                // the item has images. The first and third thumbnails get 5dp margins on both
                // sides and the middle one gets none.
                if (!StringUtils.isEmpty(newsBean.getImage())){
                    ImageView image=new ImageView(context);
                    // Integer math gives contentWidth/3 wide and 3/5 of that tall; a contentWidth
                    // of 1020 gives 340 by 204.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(contentWidth/3, contentWidth/3*3/5);
                    params.leftMargin=space;
                    params.rightMargin=space;
                    image.setLayoutParams(params);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bitmapManager.loadImage(image,newsBean.getImage());
                    cachedHolder3.imageContainer.addView(image);
                }
                if (!StringUtils.isEmpty(newsBean.getImage2())){
                    ImageView image=new ImageView(context);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(contentWidth/3, contentWidth/3*3/5);
                    image.setLayoutParams(params);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bitmapManager.loadImage(image,newsBean.getImage2());
                    cachedHolder3.imageContainer.addView(image);
                }
                if (!StringUtils.isEmpty(newsBean.getImage3())){
                    ImageView image=new ImageView(context);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(contentWidth/3, contentWidth/3*3/5);
                    params.leftMargin=space;
                    params.rightMargin=space;
                    image.setLayoutParams(params);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bitmapManager.loadImage(image,newsBean.getImage3());
                    cachedHolder3.imageContainer.addView(image);
                }
                cachedHolder3.itemLayout.setTag(position);
                break;
            default:
                break;
        }

    }

    /**
     * 是否缺少任意一张图片
     */
    public boolean hasImages(NewsBean news){
        // getItemViewType treats a true result here, meaning at least one image value is empty, as
        // the single small-picture case.
        return StringUtils.isEmpty(news.getImage()) || StringUtils.isEmpty(news.getImage2()) || StringUtils.isEmpty(news.getImage3());
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean newsBean=news.get(position);
        // Position 0 always uses the banner, whatever images it has. Any later item missing an
        // image uses type two. The last branch is reached only when all three images are present,
        // so its first test holds and type three is returned.
        if (position==0){
            return viewTypeOne;
        }else if(hasImages(newsBean)){
            return viewTypeTwo;
        }else {
            if ((!StringUtils.isEmpty(newsBean.getImage()) && !StringUtils.isEmpty(newsBean.getImage2()))
                    || (!StringUtils.isEmpty(newsBean.getImage()) && !StringUtils.isEmpty(newsBean.getImage3()))){
                return viewTypeThree;
            }else {
                return 0;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType in practice yields only 1, 2 or 3, and each of these has a matching
        // branch below.
        RecyclerView.ViewHolder holder=null;
        if (viewType==viewTypeOne){
            View holderView= LayoutInflater.from(context).inflate(R.layout.item_view_news_one,parent,false);
            holder=new ViewHolder1(holderView);
        }else if(viewType==viewTypeTwo){
            View holderView= LayoutInflater.from(context).inflate(R.layout.item_view_news_two,parent,false);
            holder=new ViewHolder2(holderView);
        }else if(viewType==viewTypeThree){
            View holderView= LayoutInflater.from(context).inflate(R.layout.item_view_news_three,parent,false);
            holder=new ViewHolder3(holderView);
        }
        return holder;
    }

    /**
     * 大图片
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder{
        RelativeLayout imageContainer;
        ImageView image;
        TextView titleText;
        LinearLayout itemLayout;
        public ViewHolder1(View itemView) {
            super(itemView);
            imageContainer= (RelativeLayout) itemView.findViewById(R.id.image_container);
            image= (ImageView) itemView.findViewById(R.id.ad_image);
            titleText= (TextView) itemView.findViewById(R.id.title_text);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.item_layout);

            // Sized from the imageParam computed in the constructor, so every banner has the same
            // fixed width and height.
            imageContainer.getLayoutParams().height=imageParam.getHeight();
            imageContainer.getLayoutParams().width=imageParam.getWidth();

            itemLayout.setOnClickListener(itemClickListener);
        }
    }
    /**
     * 1张小图
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;
        ImageView image;
        TextView dateText;
        TextView topTag;
        TextView titleText;
        public ViewHolder2(View itemView) {
            super(itemView);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.item_layout);
            image= (ImageView) itemView.findViewById(R.id.preview_image);
            dateText= (TextView) itemView.findViewById(R.id.date_text);
            topTag= (TextView) itemView.findViewById(R.id.top_tag);
            titleText= (TextView) itemView.findViewById(R.id.title_text);
            itemLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * 3张小图
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;
        TextView titleText;
        LinearLayout imageContainer;
        TextView dateText;
        TextView topTag;
        public ViewHolder3(View itemView) {
            super(itemView);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.item_layout);
            titleText= (TextView) itemView.findViewById(R.id.title_text);
            imageContainer= (LinearLayout) itemView.findViewById(R.id.image_container);
            dateText= (TextView) itemView.findViewById(R.id.date_text);
            topTag= (TextView) itemView.findViewById(R.id.top_tag);
            itemLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Reads the position tag from the clicked row and starts the detail screen. The item's id goes
     * as a string under "intent.detailId" and the bean itself goes under "news".
     */
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position= (int) v.getTag();
            //跳转资讯详情
            Intent intent=new Intent(context, NewsdetailsActivity.class);
            intent.putExtra("intent.detailId",String.valueOf(news.get(position).getId()));
            intent.putExtra("news", (Serializable) news.get(position));
            context.startActivity(intent);
        }
    };
}
