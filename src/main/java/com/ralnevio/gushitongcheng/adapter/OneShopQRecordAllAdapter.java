/*
 * Binds a user's participation records into one RecyclerView list that mixes two row kinds,
 * picking the kind from each record's status. Statuses 0 and 1 get the in-progress row with
 * progress, remaining shares, win chance and an action label. Any other status gets the finished
 * row with the winner's nickname, number, buy count, time and avatar. The owner passes the list to
 * the constructor, then sets the listeners and canAdd. Details taps report the bound position to
 * lookCallback, and avatar or nickname taps reach onClick, which reads the winner from a keyed
 * tag.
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
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.callback.AddCartInPadListener;
import com.ralnevio.gushitongcheng.callback.LookDuoBaoCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class OneShopQRecordAllAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Hold the most recently bound holder of each kind; onBindViewHolder overwrites them on every
     * bind and reads them only within that call.
     */
    private InViewHolder inHolder;
    private EndViewHolder endHolder;
    private Context context;
    /**
     * One image loader used by every row for both product pictures and winner avatars.
     */
    private BitmapManager bitmapManager=new BitmapManager();

    /**
     * The constructor stores the caller's list reference without copying it; a null list is
     * treated as empty by getItemCount.
     */
    private List<OneShopMyAddRecordBean> records;
    private View.OnClickListener itemClickListener;
    private AddCartInPadListener addCartListener;
    /**
     * Only decides whether status-0 rows show the add action; it is read at bind time, so a change
     * shows on rows bound afterwards.
     */
    private boolean canAdd;
    private LookDuoBaoCallBack lookCallback;

    public OneShopQRecordAllAdapter(Context context,List<OneShopMyAddRecordBean> records){
        this.context=context;
        this.records=records;
    }
    @Override
    public int getItemViewType(int position) {
        // The status doubles as the view type: 0 and 1 map to the in-progress row, every other
        // value to the finished row. This is never reached for a null list, since getItemCount
        // then returns 0.
        return records.get(position).status;
    }

    @Override
    public int getItemCount() {
        return records==null?0:records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        View contentView;
        // Must map statuses the same way as the switch in onBindViewHolder, or the holder casts
        // there fail.
        switch (viewType){
            case 0:
            case 1:
                contentView= LayoutInflater.from(context).inflate(R.layout.one_shop_p_record_list_item_in,parent,false);
                holder=new InViewHolder(contentView);
                break;
            default:
                contentView= LayoutInflater.from(context).inflate(R.layout.one_shop_p_record_list_item,parent,false);
                holder=new EndViewHolder(contentView);
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        // Recomputes the status so the cast below matches the holder that onCreateViewHolder built
        // for the same status.
        int viewType=getItemViewType(position);
        final OneShopMyAddRecordBean record=records.get(position);
        OneShopMyAddRecordBean.Selcted selcted =record.selcted;
        switch (viewType){
            case 0:
            case 1:
                inHolder= (InViewHolder) hd;
                bitmapManager.displayImage(inHolder.productImage,record.prod_picture);
                inHolder.titleText.setText("(第"+record.term_no+"期)"+record.prod_name);
                inHolder.totalText.setText("总需:"+record.total_count);
                // Remaining shares are total minus already bought, e.g. a total of 100 with an
                // actual count of 40 shows 60.
                inHolder.remainingText.setText(String.valueOf(record.total_count-record.actual_count));
                inHolder.buyCountText.setText(String.valueOf(record.buy_count));
                inHolder.progressBar.setProgress(record.progress);
                // The chance text is whatever MathExtendUtil.percent returns for the user's buy
                // count over the total, with a percent sign appended.
                inHolder.chanceText.setText("您的中奖概率为"+ MathExtendUtil.percent(record.buy_count,record.total_count)+"%");
                // Reset to visible first because a recycled row may have been hidden by an earlier
                // status-0 bind with canAdd off.
                inHolder.actionText.setVisibility(View.VISIBLE);
                switch (record.status){
                    case 0:
                        // With canAdd set, status 0 shows the add label and reports the bound
                        // position to addCartListener, which must be set by then; without canAdd
                        // the label is hidden.
                        if(canAdd){
                            inHolder.actionText.setText("追加");
                            inHolder.actionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addCartListener.onAddCart(position);
                                }
                            });
                        }else inHolder.actionText.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Status 1 shows a fixed label and drops any add listener left from an
                        // earlier bind of this recycled row.
                        inHolder.actionText.setText("揭晓中");
                        inHolder.actionText.setOnClickListener(null);
                        break;
                }
                // Passes the position captured at bind time; lookCallback is called without a null
                // check, so it must be set before rows can be tapped.
                inHolder.detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookCallback.onLook(position);
                    }
                });
                // The position in the container's tag lets the shared itemClickListener tell which
                // row was tapped.
                inHolder.containerLayout.setTag(position);
                break;
            case 2:
            default:
                endHolder= (EndViewHolder) hd;
                bitmapManager.displayImage(endHolder.productImage,record.prod_picture);
                endHolder.titleText.setText("(第"+record.term_no+"期)"+record.prod_name);
                endHolder.totalText.setText("总需:"+record.total_count);
                endHolder.myBuyCountText.setText(String.valueOf(record.buy_count));
                // The winner object is tagged on both the avatar and the nickname so onClick can
                // find it from whichever view was tapped.
                if(selcted!=null){
                    endHolder.nicknameText.setText(PhoneUtils.formatNickname(selcted.nickname));
                    endHolder.openNumberText.setText(selcted.open_number);
                    endHolder.winnerBuyCountText.setText(String.valueOf(selcted.buy_count));
                    endHolder.endTimeText.setText(selcted.end_time);
                    bitmapManager.displayImage(endHolder.avatarImage,selcted.headimage);
                    endHolder.nicknameText.setTag(R.id.one_shopping_all_product,selcted);
                    endHolder.avatarImage.setTag(R.id.one_shopping_all_product,selcted);
                    endHolder.avatarImage.setOnClickListener(this);
                    endHolder.nicknameText.setOnClickListener(this);

                }else{
                    // Texts, avatar and tags are cleared. Listeners from an earlier bind may
                    // remain, but onClick then finds no tag and does nothing.
                    endHolder.nicknameText.setText("");
                    endHolder.openNumberText.setText("");
                    endHolder.winnerBuyCountText.setText("");
                    endHolder.endTimeText.setText("");
                    endHolder.avatarImage.setImageDrawable(null);
                    endHolder.nicknameText.setTag(R.id.one_shopping_all_product,null);
                    endHolder.avatarImage.setTag(R.id.one_shopping_all_product,null);
                }
                endHolder.detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookCallback.onLook(position);
                    }
                });
                endHolder.containerLayout.setTag(position);
                break;
        }
    }
    /**
     * Must be called before the first rows are created, because holders copy this listener in
     * their constructors and later calls do not reach existing holders.
     */
    public void setItemClickListener(View.OnClickListener l){
        this.itemClickListener=l;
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
    /**
     * Holder for status 0 and 1 rows; it attaches itemClickListener to the container only if the
     * listener was already set when the holder is created.
     */
    public class InViewHolder extends RecyclerView.ViewHolder{
        LinearLayout containerLayout;
        ImageView productImage;
        TextView titleText,totalText,remainingText,actionText,buyCountText,detailText,chanceText;
        ProgressBar progressBar;
        public InViewHolder(View contentView) {
            super(contentView);
            productImage= (ImageView) contentView.findViewById(R.id.one_shop_p_list_end_item_title_img);
            titleText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_product_name);
            progressBar= (ProgressBar) contentView.findViewById(R.id.one_shop_p_list_item_progress);
            totalText= (TextView) contentView.findViewById(R.id.one_shop_p_list_item_total);
            remainingText= (TextView) contentView.findViewById(R.id.one_shop_p_list_item_remaining);
            actionText= (TextView) contentView.findViewById(R.id.one_shop_p_list_item_pushcart);
            buyCountText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_my_buy);
            detailText= (TextView) contentView.findViewById(R.id.one_shop_p_list_item_detail);
            chanceText= (TextView) contentView.findViewById(R.id.one_shop_p_list_item_chance);
            containerLayout= (LinearLayout) contentView.findViewById(R.id.one_shop_list_item_layout);
            if(itemClickListener!=null)containerLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Holder for finished rows; it looks up the same view ids as OneShopQRecordEndAdapter's
     * holder.
     */
    public class EndViewHolder extends RecyclerView.ViewHolder{
        LinearLayout containerLayout;
        CircleImageView avatarImage;
        ImageView productImage;
        TextView titleText,totalText,myBuyCountText,nicknameText,openNumberText,winnerBuyCountText,endTimeText,detailText;
        public EndViewHolder(View contentView) {
            super(contentView);
            productImage= (ImageView) contentView.findViewById(R.id.one_shop_p_list_end_item_title_img);
            titleText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_product_name);
            totalText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_total);
            myBuyCountText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_my_buy);
            nicknameText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_puller_nickname);
            openNumberText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_puller_open_number);
            winnerBuyCountText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_puller_buy_count);
            endTimeText= (TextView) contentView.findViewById(R.id.one_shop_p_list_end_item_time);
            avatarImage= (CircleImageView) contentView.findViewById(R.id.one_shop_p_list_end_item_puller_img);
            detailText= (TextView) contentView.findViewById(R.id.one_shop_p_list_item_detail);
            containerLayout= (LinearLayout) contentView.findViewById(R.id.one_shop_list_item_layout);
            if(itemClickListener!=null)containerLayout.setOnClickListener(itemClickListener);

        }
    }

    /**
     * Handles avatar and nickname taps on finished rows; views without a winner tag are ignored.
     */
    @Override
    public void onClick(View v) {
        // the winner is stored under a keyed tag
        if(v.getTag(R.id.one_shopping_all_product)!=null&&v.getTag(R.id.one_shopping_all_product) instanceof OneShopMyAddRecordBean.Selcted){
            // Passes the winner's user id and nickname to ForumSelfActivity.launcher along with
            // the adapter's context.
            OneShopMyAddRecordBean.Selcted selcted=(OneShopMyAddRecordBean.Selcted) v.getTag(R.id.one_shopping_all_product);
            ForumSelfActivity.launcher(context,selcted.userid,selcted.nickname);
        }
    }
}
