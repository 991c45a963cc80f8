/*
 * Binds in-progress participation records into a RecyclerView with a single row kind. Each row
 * shows the product, total and remaining shares, progress, the user's buy count and win chance,
 * plus an action label chosen by status: an add action for status 0 when canAdd is set, and a
 * fixed label for status 1. Add taps go to addCartListener and details taps go to lookCallback,
 * both with the position captured at bind time. The item click listener must be set before rows
 * are created, since holders read it once.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.callback.AddCartInPadListener;
import com.ralnevio.gushitongcheng.callback.LookDuoBaoCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

public class OneShopQRecordInAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<OneShopMyAddRecordBean> records;
    private BitmapManager bitmapManager=new BitmapManager();
    private View.OnClickListener itemClickListener;
    private AddCartInPadListener addCartListener;
    /**
     * Read when each row is bound; rows already on screen keep their old action until they are
     * bound again.
     */
    private boolean canAdd;
    private LookDuoBaoCallBack lookCallback;

    public OneShopQRecordInAdapter(Context context,List<OneShopMyAddRecordBean> records){
        this.context=context;
        this.records=records;
    }
    @Override
    public int getItemCount() {
        return records==null?0:records.size();
    }

    /**
     * Ignores viewType and always inflates the in-progress layout.
     */
    public RecordInHolder createRecordInHolder(ViewGroup parent, int viewType){
        View contentView= LayoutInflater.from(context).inflate(R.layout.one_shop_p_record_list_item_in,parent,false);
        return  new RecordInHolder(contentView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createRecordInHolder(parent,viewType);
    }

    public class RecordInHolder extends RecyclerView.ViewHolder{
        LinearLayout containerLayout;
        ImageView productImage;
        TextView titleText,totalText,remainingText,actionText,buyCountText,detailText,chanceText;
        ProgressBar progressBar;
        public RecordInHolder(View itemView) {
            super(itemView);
            productImage= (ImageView) itemView.findViewById(R.id.one_shop_p_list_end_item_title_img);
            titleText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_product_name);
            progressBar= (ProgressBar) itemView.findViewById(R.id.one_shop_p_list_item_progress);
            totalText= (TextView) itemView.findViewById(R.id.one_shop_p_list_item_total);
            remainingText= (TextView) itemView.findViewById(R.id.one_shop_p_list_item_remaining);
            actionText= (TextView) itemView.findViewById(R.id.one_shop_p_list_item_pushcart);
            buyCountText= (TextView) itemView.findViewById(R.id.one_shop_p_list_end_item_my_buy);
            detailText= (TextView) itemView.findViewById(R.id.one_shop_p_list_item_detail);
            chanceText= (TextView) itemView.findViewById(R.id.one_shop_p_list_item_chance);
            containerLayout= (LinearLayout) itemView.findViewById(R.id.one_shop_list_item_layout);
            // Only attached when setItemClickListener was called before this holder was built.
            if(itemClickListener!=null)containerLayout.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The cast holds because onCreateViewHolder only builds RecordInHolder.
       bindRecordInHolder((RecordInHolder) holder,position);
    }
    public void setItemClickListener(View.OnClickListener l){
        this.itemClickListener=l;
    }
    public void bindRecordInHolder(RecordInHolder inHolder,final int position){
        final OneShopMyAddRecordBean record=records.get(position);
        bitmapManager.displayImage(inHolder.productImage,record.prod_picture);
        inHolder.titleText.setText("(第"+record.term_no+"期)"+record.prod_name);
        inHolder.totalText.setText("总需:"+record.total_count);
        // Remaining equals total_count minus actual_count, e.g. 200 total with 150 bought shows
        // 50.
        inHolder.remainingText.setText(String.valueOf(record.total_count-record.actual_count));
        inHolder.buyCountText.setText(String.valueOf(record.buy_count));
        // The record's progress value is passed to the bar unchanged.
        inHolder.progressBar.setProgress(record.progress);
        inHolder.chanceText.setText("您的中奖概率为"+ MathExtendUtil.percent(record.buy_count,record.total_count)+"%");
        // Made visible first, since a recycled row may have been hidden by a status-0 bind with
        // canAdd off.
        inHolder.actionText.setVisibility(View.VISIBLE);
        // Any status other than 0 or 1 leaves the label's text and listener as the layout or an
        // earlier bind left them.
        switch (record.status){
            case 0:
                if(canAdd){
                    inHolder.actionText.setText("追加");
                    inHolder.actionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // addCartListener is called without a null check, so it must be set
                            // whenever canAdd is true.
                            addCartListener.onAddCart(position);
                        }
                    });
                }else inHolder.actionText.setVisibility(View.GONE);
                break;
            case 1:
                inHolder.actionText.setText("揭晓中");
                // Clears an add listener that a recycled row may still carry from a status-0 bind.
                inHolder.actionText.setOnClickListener(null);
                break;
        }
        // lookCallback is called without a null check, so it must be set before rows can be
        // tapped.
        inHolder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookCallback.onLook(position);
            }
        });
        // Position tag used by the shared item click listener to identify the tapped row.
        inHolder.containerLayout.setTag(position);
    }

    public void setAddCartListener(AddCartInPadListener addCartListener){
        this.addCartListener=addCartListener;
    }

    public void setLookCallback(LookDuoBaoCallBack lookCallback) {
        this.lookCallback = lookCallback;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }
}
