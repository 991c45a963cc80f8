/*
 * Shows recommended shops in a RecyclerView list, one row per AppRecommendedShopEntity, and opens
 * the shop's page when a row is tapped. onCreateViewHolder inflates a row whose holder wires its
 * click area to the shared itemClickListener. bindMerchant then fills the row and stores the list
 * index as that area's tag, which the listener reads back to find the entity. Shops with type_id 0
 * open FindMerchantMainActivity by id. Any other shop is copied into a TakeAwayOutShopBean by
 * toTakeAwayBean and opened through IntentUtils. The title icon spans are built once in the
 * constructor and reused for every row, together with one shared StringBuilder.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop list is kept as the caller's own list, not a copy, so getItemCount and click lookups
 * follow whatever that list holds later.
 */
public class RecommendShopAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<AppRecommendedShopEntity> shopList;
    private BitmapManager bitmapManager;
    /**
     * The user position is fixed at construction, and every row's distance is measured from it.
     */
    private double userLatitude;
    private double userLongitude;
    /**
     * Tag text searched for in a title; the first occurrence of each tag is drawn as the matching
     * icon in place of its characters.
     */
    private final String groupBuyTag="[groupbuy]";
    private final String recommendTag="[recommed]";
    private final String fastBuyTag="[fastbuy]";
    private final String limitBuyTag="[limitbuy]";

    /**
     * Icon spans are made once in initIcons and attached to every title that carries the matching
     * tag.
     */
    private VerticalImageSpan groupBuyIcon=null;
    private VerticalImageSpan recommendIcon=null;
    private VerticalImageSpan fastBuyIcon=null;
    private VerticalImageSpan limitBuyIcon=null;
    /**
     * Scratch buffer that setShopTitle clears and refills for each title.
     */
    private StringBuilder textBuilder=null;
    private  SpannableString spannableTitle=null;

    public RecommendShopAdapter(Context context , List<AppRecommendedShopEntity> shopList , double userLatitude , double userLongitude)
    {
        this.shopList=shopList;
        this.userLatitude=userLatitude;
        this.userLongitude=userLongitude;
        this.context=context;
        bitmapManager=new BitmapManager();
        initIcons(context);
    }

    /**
     * Builds the four icon spans from drawables, all sized to the same square of 13dp converted to
     * pixels for the current screen density.
     */
    private  void initIcons(Context context){
        textBuilder=new StringBuilder();
        Drawable groupbuy=context.getResources().getDrawable(R.drawable.groupbuy_icon);
        int imgWidth= DensityUtils.dip2px(context,13.0F);
        // A Drawable's bounds start out empty, so each drawable is given the square before it is
        // wrapped in a span.
        groupbuy.setBounds(0,0,imgWidth,imgWidth);
        groupBuyIcon=new   VerticalImageSpan(groupbuy);

        Drawable recommed=context.getResources().getDrawable(R.drawable.recommed_icon);
        recommed.setBounds(0,0,imgWidth,imgWidth);
        recommendIcon=new VerticalImageSpan(recommed);

        Drawable fastbuy=context.getResources().getDrawable(R.drawable.fastbuy_icon);
        fastbuy.setBounds(0,0,imgWidth,imgWidth);
        fastBuyIcon=new VerticalImageSpan(fastbuy);

        Drawable limitbuy=context.getResources().getDrawable(R.drawable.limitbuy_icon);
        limitbuy.setBounds(0,0,imgWidth,imgWidth);
        limitBuyIcon=new VerticalImageSpan(limitbuy);
    }

    /**
     * Copies a recommended-shop entity into the takeaway bean that the shop screen takes, field by
     * field.
     */
    private TakeAwayOutShopBean toTakeAwayBean(AppRecommendedShopEntity shopBean){
        TakeAwayOutShopBean merchantBean = new TakeAwayOutShopBean();
        merchantBean.id=shopBean.getShopid();
        merchantBean.name=shopBean.getShopname();
        merchantBean.picture=shopBean.getLogoImage();
        merchantBean.userid=shopBean.getUserid();
        merchantBean.nickname=shopBean.getNickname();
        merchantBean.headimage=shopBean.getHeadimage();
        merchantBean.score = shopBean.getScore();
        merchantBean.sale_count = shopBean.getSale_count();
        merchantBean.longitude=shopBean.getLongitude();
        merchantBean.latitude=shopBean.getLatitude();
        merchantBean.transit_time = shopBean.getTransit_time();
        merchantBean.least_money = shopBean.getLeast_money();
        merchantBean.shipping_fee = shopBean.getShipping_fee();
        merchantBean.telephone = shopBean.getPhone();
        merchantBean.from_time = shopBean.getForm_time();
        merchantBean.to_time = shopBean.getTo_time();
        merchantBean.certpicture = shopBean.getCertpicture();
        merchantBean.address = shopBean.getAddress();
        merchantBean.avg_transit_time = shopBean.getAvg_transit_time();
        merchantBean.notice = shopBean.getNotice();
        merchantBean.invoice = shopBean.getInvoice();
        merchantBean.quality_score = shopBean.getQuality_score();
        merchantBean.transit_score = shopBean.getTransit_score();
        // The value is turned into its string form before it is stored in the bean's
        // shipping_scope.
        merchantBean.shipping_scope = shopBean.getShipping_scope()+"";
        merchantBean.collect_flag=shopBean.getCollect_flag();
        merchantBean.isClose=shopBean.getIsClose();
        merchantBean.coupon=shopBean.getCoupon();
        merchantBean.clerk_cnt=shopBean.getClerk_cnt();
        merchantBean.wifilist=shopBean.getWifilist();
        merchantBean.wifi=shopBean.getWifi();
        merchantBean.cash_flag=shopBean.getCash_flag();

        // Each offer list is copied entry by entry and assigned only when the source has at least
        // one entry; for a null or empty source the bean's own field is left untouched.
        List<TakeAwayOutShopBean.DeductEntity> deductList = new ArrayList<TakeAwayOutShopBean.DeductEntity>();
        List<DeductEntity> deductList2 = shopBean.getDeduct();
        if (deductList2 != null && deductList2.size() > 0) {
            for (int i = 0; i < deductList2.size(); i++) {
                // The nested entity types are inner classes and need an enclosing bean, so a
                // throwaway TakeAwayOutShopBean is made for each entry instead of using
                // merchantBean.
                TakeAwayOutShopBean.DeductEntity deductEntity = new TakeAwayOutShopBean().new DeductEntity();
                deductEntity.cost = deductList2.get(i).getCost();
                deductEntity.money = deductList2.get(i).getMoney();
                deductList.add(deductEntity);
            }
            merchantBean.deduct = deductList;
        }
        List<TakeAwayOutShopBean.GiveEntity> giveList = new ArrayList<TakeAwayOutShopBean.GiveEntity>();
        List<GiveEntity> giveList2 = shopBean.getGive();
        if (giveList2 != null && giveList2.size() > 0) {
            for (int i = 0; i < giveList2.size(); i++) {
                TakeAwayOutShopBean.GiveEntity giveEntity = new TakeAwayOutShopBean().new GiveEntity();
                giveEntity.cost = giveList2.get(i).getCost();
                giveEntity.id = giveList2.get(i).getId();
                giveEntity.count = giveList2.get(i).getCount();
                giveEntity.name = giveList2.get(i).getName();
                giveList.add(giveEntity);
            }
            merchantBean.giveEntity = giveList;
        }
        List<TakeAwayOutShopBean.ReturnEntity> returnList = new ArrayList<TakeAwayOutShopBean.ReturnEntity>();
        List<ReturnEntity> returnList2 = shopBean.getRetrunArr();
        if (returnList2 != null && returnList2.size() > 0) {
            for (int i = 0; i < returnList2.size(); i++) {
                TakeAwayOutShopBean.ReturnEntity returnEntity = new TakeAwayOutShopBean().new ReturnEntity();
                returnEntity.cost = returnList2.get(i).getCost();
                returnEntity.max_money = returnList2.get(i).getMax_money();
                returnEntity.money = returnList2.get(i).getMoney();
                returnList.add(returnEntity);
            }
            merchantBean.returnEntity = returnList;
        }
        // An empty collect count keeps the bean's default, and a non-numeric one throws
        // NumberFormatException from Integer.valueOf.
        if(!StringUtils.isEmpty(shopBean.getCollect_count())){
            merchantBean.collect_count=Integer.valueOf(shopBean.getCollect_count());
        }
        return  merchantBean;
    }

    /**
     * Sets the title text with icons in place of tag markers. A shop whose getRecommended() is 1
     * gets " [recommed]" appended, so "Shop A" becomes "Shop A [recommed]" and the recommend icon
     * covers the last ten characters.
     */
    private void setShopTitle(AppRecommendedShopEntity entity,String title, TextView titleTextView){
        // Clears what the previous row left in the shared builder; without this, titles would pile
        // up row after row.
        textBuilder.setLength(0);
        textBuilder.append(title);
        if (entity.getRecommended()==1) {
            textBuilder.append(" ");
            textBuilder.append(recommendTag);
        }

        // tags in the title are replaced by their icons
        spannableTitle=new SpannableString(textBuilder);
        // indexOf gives -1 when the tag is absent, so the end index is used only after the check
        // below. Only the first match of each tag is replaced.
        int groupBuyTagIndex=textBuilder.indexOf(groupBuyTag);
        int groupBuyIndexTemp=groupBuyTagIndex+groupBuyTag.length();
        if(groupBuyTagIndex>=0){
            // Spans are set on spannableTitle while the positions come from textBuilder; both hold
            // the same characters, so the indices agree.
            spannableTitle.setSpan(groupBuyIcon,groupBuyTagIndex,groupBuyIndexTemp,1);
        }
        int recommedTagIndex=textBuilder.indexOf(recommendTag);
        int recommendIndexTemp=recommedTagIndex+recommendTag.length();
        if(recommedTagIndex>=0){
            spannableTitle.setSpan(recommendIcon,recommedTagIndex,recommendIndexTemp,1);
        }

        int fastBuyIndex=textBuilder.indexOf(fastBuyTag);
        int fastBuyIndexTemp=fastBuyIndex+fastBuyTag.length();
        if(fastBuyIndex>=0){
            spannableTitle.setSpan(fastBuyIcon, fastBuyIndex, fastBuyIndexTemp, 1);
        }

        int limitBuyIndex=textBuilder.indexOf(limitBuyTag);
        int limitBuyIndexTemp=limitBuyIndex+limitBuyTag.length();
        if(limitBuyIndex>=0){
            spannableTitle.setSpan(limitBuyIcon, limitBuyIndex, limitBuyIndexTemp, 1);
        }

        titleTextView.setText(spannableTitle);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return shopList==null?0:shopList.size();
    }

    /**
     * Looks up every row view once per inflated row and hooks the click area to the adapter-wide
     * listener, so all holders share one listener that tells rows apart by tag.
     */
    public  class MerchantHolder extends RecyclerView.ViewHolder{
        private LinearLayout clickLayout;
        private ImageView logoView;
        private ImageView levelView;
        private TextView nameView;
        private TextView discountView;
        private TextView perCostView;
        private RatingBar ratingBar;
        private TextView addressView;
        private TextView distanceView;
        private ImageView closedView;
        private LinearLayout extraLayout;
        private LinearLayout deductLayout,giveLayout,returnLayout;
        private TextView deductView,returnView,giveView;
        public MerchantHolder(View itemView) {
            super(itemView);
            logoView=(ImageView)itemView.findViewById(R.id.img_shop_logo);
            levelView=(ImageView)itemView.findViewById(R.id.img_shop_level);
            nameView=(TextView)itemView.findViewById(R.id.tv_shop_name);
            discountView=(TextView)itemView.findViewById(R.id.tv_shop_discount_value);
            perCostView=(TextView)itemView.findViewById(R.id.tv_shop_percost);
            ratingBar=(RatingBar)itemView.findViewById(R.id.shop_ratingBar);
            addressView=(TextView)itemView.findViewById(R.id.tv_address);
            distanceView=(TextView)itemView.findViewById(R.id.tv_distance);
            closedView=(ImageView)itemView.findViewById(R.id.img_shop_close);
            extraLayout=(LinearLayout)itemView.findViewById(R.id.layout_extra);
            deductLayout=(LinearLayout)itemView.findViewById(R.id.layout_discount_deduct);
            giveLayout=(LinearLayout)itemView.findViewById(R.id.layout_shop_give);
            returnLayout=(LinearLayout)itemView.findViewById(R.id.layout_shop_return);
            deductView=(TextView)itemView.findViewById(R.id.tv_discount_deduct);
            giveView=(TextView)itemView.findViewById(R.id.tv_shop_give);
            returnView=(TextView)itemView.findViewById(R.id.tv_shop_return);
            clickLayout=(LinearLayout)itemView.findViewById(R.id.clickLayout);
            // itemClickListener is an instance field set when the adapter is built, so it already
            // exists when holders are created.
            clickLayout.setOnClickListener(itemClickListener);

        }

    }

    /**
     * Reads the row index that bindMerchant stored as the tag and looks the shop up in the current
     * list. Type 0 opens the merchant screen with the shop id as a string, and any other type is
     * converted with toTakeAwayBean first.
     */
    private View.OnClickListener itemClickListener=new  View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int shopIndex=( Integer)v.getTag();
            AppRecommendedShopEntity shopBean=shopList.get(shopIndex);
            if(shopBean.getType_id()==0){
                FindMerchantMainActivity.launcher(context,""+shopBean.getShopid());
            }else{
                TakeAwayOutShopBean shopBean2 = toTakeAwayBean(shopBean);
                // An empty product count leaves the bean's default. A non-numeric value throws.
                if(!StringUtils.isEmpty(shopBean.getProduct_count())){
                    shopBean2.prod_count=Integer.parseInt(shopBean.getProduct_count());
                }
                // The product count goes both inside the bean and as a separate argument.
                IntentUtils.startTakeAwayShop(RecommendShopAdapter.this.context, shopBean2,shopBean2.prod_count,0);
            }
        }
    };

    /**
     * Every row uses the same layout, so viewType is not looked at.
     */
    public MerchantHolder  createMerchantHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.recommend_shop_item,parent,false);
        MerchantHolder merchantHolder=new MerchantHolder(view);
        return  merchantHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMerchant((MerchantHolder)holder,position);
    }

    /**
     * Fills one recycled row. Each optional part is set to shown or hidden in its own branch,
     * because a reused holder keeps the visibility the previous shop left.
     */
    public  void  bindMerchant(MerchantHolder holder,int index){
        AppRecommendedShopEntity shopBean=shopList.get(index);
        bitmapManager.displayImage(holder.logoView,shopBean.getLogoImage());
        // The level badge is shown only when levelpic is non-empty.
        if(!StringUtils.isEmpty(shopBean.levelpic)){
            holder.levelView.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(holder.levelView,shopBean.levelpic);
        }else {
            holder.levelView.setVisibility(View.GONE);
        }
        setShopTitle(shopBean,shopBean.getShopname(),holder.nameView);
        holder.addressView.setText(shopBean.getAddress());
        // Distance needs both coordinates, which are strings parsed with Double.valueOf, so a
        // non-numeric value throws. Util.getDistance takes longitude before latitude for both
        // points. When either coordinate is empty the text is cleared so an old distance does not
        // remain.
        if(!StringUtils.isEmpty(shopBean.getLongitude())&&!StringUtils.isEmpty(shopBean.getLatitude())){
            String distatnce = Util.getDistance(userLongitude,userLatitude,Double.valueOf(shopBean.getLongitude()),Double.valueOf(shopBean.getLatitude()));
            holder.distanceView.setText(distatnce);
        }else{
            holder.distanceView.setText("");
        }
        if(shopBean.isClose == 1){
            holder.closedView.setVisibility(View.VISIBLE);
        }else{
            holder.closedView.setVisibility(View.GONE);
        }
        // All deduct tiers are joined, with ",\t" between tiers and none after the last. Each tier
        // is its cost then its money, each formatted by MathExtendUtil.formatNumber between fixed
        // labels, so two tiers give "满a减b,\t满c减d".
        if(shopBean.deduct!=null&&shopBean.deduct.size()>0){
            holder.deductLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < shopBean.deduct.size(); i++) {
                sb.append("满" + MathExtendUtil.formatNumber( shopBean.deduct.get(i).getCost()+"") + "减" + MathExtendUtil.formatNumber(shopBean.deduct.get(i).getMoney()+""));
                if (i < shopBean.deduct.size() - 1) {
                    sb.append(",\t");
                }
            }
            holder.deductView.setText(sb.toString());
        }else{
            holder.deductLayout.setVisibility(View.GONE);
        }
        if(shopBean.give!=null&&shopBean.give.size()>0){
            holder.giveLayout.setVisibility(View.VISIBLE);
            // Only the first give entry is shown, as its cost, item name and count.
            GiveEntity giveBean = shopBean.give.get(0);
            StringBuilder sb=new StringBuilder();
            sb.append("满" + MathExtendUtil.formatNumber( giveBean.getCost()+"") );
            sb.append("赠送" + giveBean.getName());
            sb.append(giveBean.getCount() + "份");
            holder.giveView.setText(sb.toString());
        }else{
            holder.giveLayout.setVisibility(View.GONE);
        }
        if(shopBean.retrunArr!=null&&shopBean.retrunArr.size()>0){
            holder.returnLayout.setVisibility(View.VISIBLE);
            // Only the first return entry is shown, with its cost, money and max_money.
            ReturnEntity returnBean = shopBean.retrunArr.get(0);
            StringBuilder sb=new StringBuilder();
            sb.append("每满" + MathExtendUtil.formatNumber( returnBean.getCost()+"") );
            sb.append("元返" + MathExtendUtil.formatNumber(returnBean.getMoney()+""));
            sb.append("元优惠券, " + MathExtendUtil.formatNumber(returnBean.getMax_money()+"")+"元封顶");
            holder.returnView.setText(sb.toString());
        }else{
            holder.returnLayout.setVisibility(View.GONE);
        }
        // Per-person cost and discount appear only when positive; zero or a negative value hides
        // them.
        if(shopBean.getPercost()>0){
            holder.perCostView.setVisibility(View.VISIBLE);
            holder.perCostView.setText("人均"+MathExtendUtil.formatNumber(shopBean.getPercost()+"")+context.getResources().getString(R.string.rmb));
        }else {
            holder.perCostView.setVisibility(View.GONE);
        }
        if(shopBean.getDiscount()>0){
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(MathExtendUtil.formatNumber(shopBean.getDiscount()+"")+context.getResources().getString(R.string.zhe));
        }else {
            holder.discountView.setVisibility(View.GONE);
        }
        // The score is halved and rounded to whole stars: a score of 7 gives 3.5 and Math.round
        // makes it 4, while a score of 6 gives 3.
        holder.ratingBar.setRating(Math.round(shopBean.score/2f));
        // Stores the position for itemClickListener. It is set on every bind because the holder
        // may have shown another index before.
        holder.clickLayout.setTag(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMerchantHolder(parent,viewType);
    }
}
