/*
 * Lists the limited-time sale goods with the sale price, the struck-through original price, a
 * sold-count progress bar and a status line that depends on how many days remain until time_date.
 * When one day remains, the countdown block is shown and filled in two steps. getMillisUntil
 * parses time_date into milliseconds left, and setCountdownText splits those into hours, minutes
 * and seconds. The bound position is stored as a tag on the row and on the buy button, and one
 * shared listener reads it back to open the product detail page for that item.
 */
package com.ralnevio.gushitongcheng.adapter.limittime;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.NumberDisplyFormat;
import com.ralnevio.gushitongcheng.view.progressbar.SaleProgeress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 限时购商品列表
 */
public class LimmittimeGoodsAdapter extends RecyclerView.Adapter<LimmittimeGoodsAdapter.LimittimeHolder>{
    private Context context;
    private List<FindProdListBean> goods;
    private BitmapManager bitmapManager=new BitmapManager();
    public LimmittimeGoodsAdapter(Context context,List<FindProdListBean> goods){
        this.context=context;
        this.goods=goods;
    }

    @Override
    public int getItemCount() {
        return goods==null?0:goods.size();
    }

    /**
     * 获得当前时间距离目标时间的差值(ms)
     */
    public long getMillisUntil(String endTime){
        // Parses endTime as "yyyy-MM-dd HH:mm:ss" in the default time zone and subtracts the
        // current time, so a past date gives a negative result. If parsing fails, millis stays 0
        // and the result is minus the current time.
        long curTime=System.currentTimeMillis();
        long millis=0l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate=sdf.parse(endTime);
            millis=endDate.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return millis-curTime;
    }

    @Override
    public LimittimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.limittime_goods_item, parent, false);
        return new LimittimeHolder(holderView);
    }

    @Override
    public void onBindViewHolder(LimittimeHolder holder, int position) {
        FindProdListBean goodsInfo=goods.get(position);
        holder.titleText.setText(goodsInfo.name);
        String timePrice=String.format(context.getString(R.string.yuan_value),NumberDisplyFormat.formatPrice(goodsInfo.time_price));
        holder.timeSalePriceText.setText(timePrice);
        String originPrice=String.format(context.getString(R.string.yuan_value),NumberDisplyFormat.formatPrice(goodsInfo.price));
        holder.originalPriceText.setText(originPrice);
        // Paint.setFlags replaces all of the paint's flags, which is why anti-aliasing is switched
        // back on right after it.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
        holder.originalPriceText.getPaint().setAntiAlias(true); //抗锯齿

        int timeDiff= DateUtils.getDaysUntil(goodsInfo.time_date);
        // With onhand -1 the bar uses a fixed maximum of 9999. Otherwise the maximum is stock left
        // plus sold, so onhand 30 and sale_count 70 show 70 of 100.
        if (goodsInfo.onhand==-1){
            holder.progressBar.setMax(9999);
            holder.progressBar.setProgress(goodsInfo.sale_count);
        }else {
            holder.progressBar.setMax(goodsInfo.onhand + goodsInfo.sale_count);
            // When nothing is left and nothing is sold, the bar is drawn as 1 of 1, which is full,
            // instead of using a zero maximum.
            if (goodsInfo.onhand + goodsInfo.sale_count==0){
                holder.progressBar.setProgress(1);
                holder.progressBar.setMax(1);
            }else {
                holder.progressBar.setProgress(goodsInfo.sale_count);
            }
        }
        // A timeDiff of 0 or less shows the hot-sale text in orange, exactly 1 shows the live
        // countdown, and more shows the day count. Each branch resets visibility and color because
        // holders are recycled.
        if (timeDiff<=0){
            holder.saleTagLayout.setVisibility(View.GONE);
            holder.statusText.setText("火热抢购中...");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_orange));
        }else if (timeDiff==1){
            holder.saleTagLayout.setVisibility(View.VISIBLE);
            holder.statusText.setText("优惠截止还剩");
            holder.statusText.setTextColor(holder.defaultStatusColors);
            // The countdown is computed once per bind and nothing here updates it, so it only
            // changes when the row is bound again.
            setCountdownText(getMillisUntil(goodsInfo.time_date),holder.hourText, holder.minuteText, holder.secondText);
        }else {
            holder.saleTagLayout.setVisibility(View.GONE);
            holder.statusText.setText("优惠截止还剩" + timeDiff + "天");
            holder.statusText.setTextColor(holder.defaultStatusColors);
        }
        holder.soldCountText.setText("已抢"+ goodsInfo.sale_count +"件");
        bitmapManager.loadImage(holder.image,goodsInfo.image);

        // itemClickListener reads these position tags to find the goods entry.
        holder.buyButton.setTag(position);
        holder.rootView.setTag(position);
    }

    /**
     * An inner rather than a static class, so it can attach the adapter's itemClickListener. That
     * field is already set, because field initializers run when the adapter is constructed.
     */
    public class LimittimeHolder extends RecyclerView.ViewHolder{
        View rootView;
        RelativeLayout saleTagLayout;	//倒计时布局
        TextView hourText;
        TextView minuteText;
        TextView secondText;
        ImageView image;		//图片
        TextView titleText;
        TextView timeSalePriceText;	//限时价格
        TextView originalPriceText;		//原价
        TextView statusText;//抢购状态
        ColorStateList defaultStatusColors;
        TextView soldCountText;			//已售件数
        SaleProgeress progressBar;
        TextView buyButton;
        public LimittimeHolder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.list_item_view);
            saleTagLayout= (RelativeLayout) itemView.findViewById(R.id.sale_tag_layout);
            hourText= (TextView) itemView.findViewById(R.id.hour_text);
            minuteText= (TextView) itemView.findViewById(R.id.minute_text);
            secondText= (TextView) itemView.findViewById(R.id.second_text);

            image= (ImageView) itemView.findViewById(R.id.goods_image);
            titleText= (TextView) itemView.findViewById(R.id.goods_title_text);
            timeSalePriceText= (TextView) itemView.findViewById(R.id.time_sale_price_text);
            originalPriceText= (TextView) itemView.findViewById(R.id.original_price_text);
            statusText= (TextView) itemView.findViewById(R.id.sale_status_text);
            // Saved from the layout so the non-orange states can restore the original color after
            // a recycled row has shown the orange one.
            defaultStatusColors=statusText.getTextColors();
            soldCountText= (TextView) itemView.findViewById(R.id.sold_count_text);
            progressBar= (SaleProgeress) itemView.findViewById(R.id.progressBar);
            buyButton= (TextView) itemView.findViewById(R.id.buy_button);
            buyButton.setOnClickListener(itemClickListener);
            rootView.setOnClickListener(itemClickListener);

            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
            originalPriceText.getPaint().setAntiAlias(true); //抗锯齿
        }
    }
    /**
     * 设置倒计时
     */
    public void setCountdownText(Long total,TextView hourText,TextView minuteText,TextView secondsText){
        // Whole days are computed and subtracted but not shown, and each remaining unit is padded
        // to two digits. For 3,725,000 ms the result is 1 hour, 2 minutes and 5 seconds, shown as
        // 01, 02 and 05.
        Integer perSecond=1*1000;//1秒
        Integer perMinute=perSecond*60;//1分钟
        Integer perHour=perMinute*60;//1小时
        Integer perDay=perHour*24;//1天

        Long day=total/perDay;
        Long hour=(total-day*perDay)/perHour;
        Long minute=(total-day*perDay-hour*perHour)/perMinute;
        Long second=(total-day*perDay-hour*perHour-minute*perMinute)/perSecond;
        if (hour==0){
            hourText.setText("00");
        }else if(hour>0 && hour<10){
            hourText.setText("0"+hour);
        }else{
            hourText.setText(""+hour);
        }
        if (minute==0){
            minuteText.setText("00");
        }else if(minute>0 && minute<10){
            minuteText.setText("0"+minute);
        }else {
            minuteText.setText("" + minute);
        }
        if (second==0){
            secondsText.setText("00");
        }else if(second>0 && second<10){
            secondsText.setText("0"+second);
        }else {
            secondsText.setText("" + second);
        }
    }

    /**
     * Shared by every row and every buy button. The int tag set in onBindViewHolder picks the
     * goods entry whose id opens the detail page.
     */
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position= (int) v.getTag();
            ProductDetailsActivity.laucnher(context, String.valueOf(goods.get(position).id));
        }
    };
}
