/*
 * Binds finished participation records into a RecyclerView, using one row kind for every record.
 * Each row shows the product, the term, the total, the user's buy count and, when the record
 * carries a winner, that winner's nickname, number, buy count, end time and avatar. Avatar and
 * nickname taps come back to onClick, which reads the winner from a keyed tag, and details taps
 * report the bound position to lookCallback. The item click listener must be set before rows are
 * created because each holder reads it only once, in its constructor.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.callback.LookDuoBaoCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class OneShopQRecordEndAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<OneShopMyAddRecordBean> records;
    /**
     * One image loader used for both product pictures and winner avatars.
     */
    private BitmapManager bitmapManager=new BitmapManager();

    private View.OnClickListener itemClickListener;
    private LookDuoBaoCallBack lookCallback;


    public OneShopQRecordEndAdapter(Context context,List<OneShopMyAddRecordBean> records){
        this.context=context;
        this.records=records;
    }

    @Override
    public int getItemCount() {
        return records==null?0:records.size();
    }

    /**
     * Always inflates the finished-row layout and ignores viewType, so every row is a
     * RecordEndHolder.
     */
    public RecordEndHolder createRecordEndHolder(ViewGroup parent, int viewType){
        View contentView= LayoutInflater.from(context).inflate(R.layout.one_shop_p_record_list_item,parent,false);
        return  new RecordEndHolder(contentView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createRecordEndHolder(parent,viewType);
    }
    public class RecordEndHolder extends RecyclerView.ViewHolder{
        LinearLayout containerLayout;
        CircleImageView avatarImage;
        TextView titleText,totalText,myBuyCountText,nicknameText,openNumberText,winnerBuyCountText,endTimeText,detailText;
        ImageView productImage;
        public RecordEndHolder(View itemView) {
            super(itemView);
            productImage= (ImageView) itemView.findViewById(R.id.one_shop_p_list_end_item_title_img);
            titleText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_product_name);
            totalText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_total);
            myBuyCountText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_my_buy);
            nicknameText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_puller_nickname);
            openNumberText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_puller_open_number);
            winnerBuyCountText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_puller_buy_count);
            endTimeText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_time);
            avatarImage= (CircleImageView) itemView.findViewById(R.id.one_shop_p_list_end_item_puller_img);
            detailText= (TextView) itemView.findViewById(R.id.one_shop_p_list_item_detail);
            containerLayout= (LinearLayout) itemView.findViewById(R.id.one_shop_list_item_layout);
            // Attached only if setItemClickListener ran before this holder was built; later calls
            // do not reach it.
            if(itemClickListener!=null)containerLayout.setOnClickListener(itemClickListener);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds RecordEndHolder.
        bindRecordEndHolder((RecordEndHolder) holder,position);
    }
    public void setItemClickListener(View.OnClickListener l){
        this.itemClickListener=l;
    }
    /**
     * Fills one row from the record at position; records is non-null here, because getItemCount
     * returns 0 for a null list and then no row is bound.
     */
    public void bindRecordEndHolder(RecordEndHolder endHolder, final int position){
        final OneShopMyAddRecordBean record=records.get(position);
        OneShopMyAddRecordBean.Selcted myFshopSelcted =record.selcted;

        bitmapManager.displayImage(endHolder.productImage,record.prod_picture);
        endHolder.titleText.setText("(第"+record.term_no+"期)"+record.prod_name);
        endHolder.totalText.setText("总需:"+record.total_count);
        endHolder.myBuyCountText.setText(String.valueOf(record.buy_count));
        // Without a winner, the winner fields and the profile taps are cleared.
        if(myFshopSelcted !=null){
            endHolder.nicknameText.setText(PhoneUtils.formatNickname(myFshopSelcted.nickname));
            endHolder.openNumberText.setText(myFshopSelcted.open_number);
            endHolder.winnerBuyCountText.setText(String.valueOf(myFshopSelcted.buy_count));
            endHolder.endTimeText.setText(myFshopSelcted.end_time);
            bitmapManager.displayImage(endHolder.avatarImage, myFshopSelcted.headimage);
            endHolder.avatarImage.setTag(R.id.one_shopping_all_product, myFshopSelcted);
            // The same winner object sits on both views, so a tap on either reaches onClick with
            // the same winner.
            endHolder.nicknameText.setTag(R.id.one_shopping_all_product, myFshopSelcted);
            endHolder.nicknameText.setOnClickListener(this);
            endHolder.avatarImage.setOnClickListener(this);
        }else{
            endHolder.nicknameText.setText("");
            endHolder.openNumberText.setText("");
            endHolder.winnerBuyCountText.setText("");
            endHolder.endTimeText.setText("");
            endHolder.avatarImage.setImageDrawable(null);
            endHolder.avatarImage.setTag(R.id.one_shopping_all_product, null);
            endHolder.nicknameText.setTag(R.id.one_shopping_all_product, null);
            // Needed because a recycled row may still carry listeners from a record that had a
            // winner.
            endHolder.nicknameText.setOnClickListener(null);
            endHolder.avatarImage.setOnClickListener(null);
        }
        // lookCallback is invoked without a null check, so setLookCallback must run before details
        // can be tapped; the position is the one captured at bind time.
        endHolder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookCallback.onLook(position);
            }
        });
        // The container tag carries the position for the shared item click listener.
        endHolder.containerLayout.setTag(position);
    }

    public void setLookCallback(LookDuoBaoCallBack lookCallback) {
        this.lookCallback = lookCallback;
    }


    @Override
    public void onClick(View v) {
        // the winner is stored under a keyed tag
        if(v.getTag(R.id.one_shopping_all_product)!=null&&v.getTag(R.id.one_shopping_all_product) instanceof OneShopMyAddRecordBean.Selcted){
            OneShopMyAddRecordBean.Selcted myFshopSelcted =(OneShopMyAddRecordBean.Selcted) v.getTag(R.id.one_shopping_all_product);
            // Passes the winner's user id and nickname to ForumSelfActivity.launcher using the
            // adapter's context.
            ForumSelfActivity.launcher(context, myFshopSelcted.userid, myFshopSelcted.nickname);
        }
    }
}
