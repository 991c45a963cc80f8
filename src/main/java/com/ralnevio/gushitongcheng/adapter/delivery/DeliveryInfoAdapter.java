/*
 * Binds a list of DeliveryOrderItemEntity records into shift_item rows of a RecyclerView, and
 * turns taps on a row or on its action button into position callbacks. onCreateViewHolder inflates
 * a row and caches its views in a DeliveryHolder. onBindViewHolder casts the holder and calls
 * bindHolder, which fills icons, times, rating, distance, fees and the button from the order's
 * type and status and from the adapter-wide mode. bindHolder tags both clickable views with the
 * position, and onClick reads that tag to call whichever listener is set.
 */
package com.ralnevio.gushitongcheng.adapter.delivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

public class DeliveryInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Taken from the parent in createHolder. bindHolder uses it for colors and price formatting,
     * and it is set in time because RecyclerView creates a holder before binding it.
     */
    private Context context;
    /**
     * The list is kept by reference, not copied, so the caller's later changes show after a notify
     * call; a null list gives an item count of zero.
     */
    private List<DeliveryOrderItemEntity> entities;

    /**
     * Display mode of the list, decides the text and visibility of the action button.
     */
    private int mode = 0;

    /**
     * Optional; onClick skips the call when it is null.
     */
    private DeliveryInfoAdapter.OnDeliveryItemListener deliveryItemListener;
    public void setOnDeliveryItemListener(DeliveryInfoAdapter.OnDeliveryItemListener listener) {
        deliveryItemListener = listener;
    }

    public interface OnDeliveryItemListener{
        void onDeliveryItemClick(int position);
    }

    /**
     * Optional listener for the action button; onClick skips the call when it is null.
     */
    private DeliveryInfoAdapter.OnDoingBtnListener doingBtnListener;
    public void setOnDoingBtnListener(DeliveryInfoAdapter.OnDoingBtnListener listener) {
        doingBtnListener = listener;
    }

    public interface OnDoingBtnListener{
        void onDoingBtnClick(int position);
    }

    /**
     * Reads the user's position from Constant.Location once here, so every distance this adapter
     * shows is measured from where the user was when the adapter was built.
     */
    public DeliveryInfoAdapter(List<DeliveryOrderItemEntity> entities) {
        this.entities = entities;
        userLongitude = Constant.Location.longitude;
        userLatitude = Constant.Location.latitude;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Also stores the parent's context in the context field, overwriting it each time a row is
     * created.
     */
    public DeliveryInfoAdapter.DeliveryHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.shift_item, parent, false);
        return new DeliveryInfoAdapter.DeliveryHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DeliveryInfoAdapter.DeliveryHolder) holder, position);
    }

    /**
     * These two values are a snapshot taken in the constructor, passed with the order's clongitude
     * and clatitude to Util.formatDistance.
     */
    private double userLongitude;
    private double userLatitude;
    public void bindHolder(DeliveryInfoAdapter.DeliveryHolder holder, int position) {

        // Rows are recycled, so a view that only some branch shows is reset first. The extra-fee
        // text is hidden here and shown again only for type 2 orders with a positive run_tfee,
        // e.g. run_tfee 5 shows 加急5元.
        DeliveryOrderItemEntity entity = entities.get(position);
        holder.extraFeeText.setVisibility(View.GONE);

        // Types 2 and 1 share the time block with formatted planned and added times and differ
        // only in icon and the optional fee. Any other type hides the icon and the time block and
        // shows add_time unformatted in otherTimeText.
        if (entity.order_type == 2) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.otherTimeText.setVisibility(View.GONE);
            holder.typeIcon.setImageResource(R.drawable.delivery_appointment_icon);
            holder.plannedTime.setText(Util.formatTime(entity.planned_time));
            holder.addTime.setText(Util.formatTime(entity.add_time));

            if (entity.run_tfee > 0) {
                holder.extraFeeText.setVisibility(View.VISIBLE);
                holder.extraFeeText.setText("加急" + entity.run_tfee + "元");
            }
        } else if (entity.order_type == 1) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.otherTimeText.setVisibility(View.GONE);
            holder.typeIcon.setImageResource(R.drawable.delivery_single_icon);
            holder.plannedTime.setText(Util.formatTime(entity.planned_time));
            holder.addTime.setText(Util.formatTime(entity.add_time));
        } else {
            holder.typeIcon.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
            holder.otherTimeText.setVisibility(View.VISIBLE);
            holder.otherTimeText.setText(entity.add_time);
        }

        // The status icon is reset to hidden, and only status 8 or mode 4 shows it again. A status
        // 6 order with is_cmt 1 shows transit minutes and a rating of half the score, rounded:
        // transit_score 7 gives 3.5, which Math.round turns into 4.
        holder.statusIcon.setVisibility(View.GONE);
        if (entity.order_status == 6 && entity.is_cmt == 1) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.transitTime.setText(entity.transit_time + "分钟送达");
            holder.ratingBar.setRating(Math.round(entity.transit_score / 2.0));
        } else if (entity.order_status == 8) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.delivery_refund_icon);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        //distance
        holder.distanceText.setVisibility(View.VISIBLE);
        holder.distanceText.setText(Util.formatDistance(userLongitude, userLatitude, entity.clongitude, entity.clatitude));

        //display per mode
        switch (mode) {
            case 0:
                break;
            case 1:
                holder.actionButton.setText("取件");
                break;
            case 2:
                if (entity.order_type == 2 && entity.order_status == 1) {
                    holder.actionButton.setText("未支付");
                } else {
                    holder.actionButton.setText("送达");
                }
                break;
            case 3:
                holder.actionButton.setVisibility(View.GONE);
                break;
            case 4:
                holder.actionButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Type 2 orders always count down from planned_time using run_time. Other orders show
        // end_time once it is non-empty, and otherwise count down from planned_time with 0 in
        // place of run_time. A countdown is red only when DateUtils returns exactly 超时, and the
        // end-time case is always green.
        if (entity.order_type == 2) {
            holder.timeLabel.setText("剩余时间");
            String remainingTimeStr = DateUtils.getRemainingTime(entity.planned_time, entity.run_time);
            holder.remainingTime.setText(Util.formatTime(remainingTimeStr));
            if (remainingTimeStr.equals("超时")) {
                holder.remainingTime.setTextColor(context.getResources().getColor(R.color.themeRed));
            } else {
                holder.remainingTime.setTextColor(context.getResources().getColor(R.color.btnGreen));
            }
        } else if (!(StringUtils.isEmpty(entity.end_time))) {
            holder.timeLabel.setText("送达时间");
            holder.remainingTime.setText(Util.formatTime(entity.end_time));
            holder.remainingTime.setTextColor(context.getResources().getColor(R.color.btnGreen));
        } else {
            holder.timeLabel.setText("剩余时间");
            String remainingTimeStr = DateUtils.getRemainingTime(entity.planned_time,0);
            holder.remainingTime.setText(Util.formatTime(remainingTimeStr));
            if (remainingTimeStr.equals("超时")) {
                holder.remainingTime.setTextColor(context.getResources().getColor(R.color.themeRed));
            } else {
                holder.remainingTime.setTextColor(context.getResources().getColor(R.color.btnGreen));
            }
        }

        holder.shopName.setText(entity.shop_name);
        holder.shopAddress.setText(entity.shop_addr);
        holder.address.setText(entity.address);

        // Type 2 rows show total_fee and all other rows show shipping_fee, both formatted through
        // the context.
        if (entity.order_type == 2) {
            holder.feeText.setText(Util.formatPrice(context,entity.total_fee));
        } else {
            holder.feeText.setText(Util.formatPrice(context,entity.shipping_fee));
        }

        // One listener, the adapter itself, serves every row, so the position is stored as a view
        // tag; it is the position as of this bind.
        holder.itemLayout.setOnClickListener(this);
        holder.actionButton.setOnClickListener(this);
        holder.itemLayout.setTag(position);
        holder.actionButton.setTag(position);
    }

    /**
     * Takes effect only for rows bound afterwards, so the caller must refresh the list to restyle
     * rows already on screen.
     */
    public void setMode(int model) {
        this.mode = model;
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position set in bindHolder and is unboxed here. The view id picks
        // which listener hears it, and any other id is ignored.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.delivery_item_layout:
                if (deliveryItemListener != null) {
                    deliveryItemListener.onDeliveryItemClick(position);
                }
                break;
            case R.id.delivery_action_button:
                if (doingBtnListener != null) {
                    doingBtnListener.onDoingBtnClick(position);
                }
                break;
        }
    }

    /**
     * Looks up each view of an inflated shift_item row once, so later binds reuse the cached
     * references instead of searching the view tree again.
     */
    public static class DeliveryHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private ImageView typeIcon;
        private TextView shopName;
        private TextView shopAddress;
        private TextView address;
        private TextView plannedTime;
        private TextView addTime;
        private TextView remainingTime;
        private TextView timeLabel;
        private TextView transitTime;
        private RatingBar ratingBar;
        private TextView actionButton;
        private TextView otherTimeText;
        private ImageView statusIcon;
        private TextView feeText;
        private TextView distanceText;
        private LinearLayout timeLayout;
        private RelativeLayout commentLayout;
        private TextView extraFeeText;

        public DeliveryHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.delivery_item_layout);
            typeIcon = (ImageView) itemView.findViewById(R.id.delivery_type_icon);
            shopName = (TextView) itemView.findViewById(R.id.delivery_shop_name);
            feeText = (TextView) itemView.findViewById(R.id.delivery_fee_text);
            distanceText = (TextView) itemView.findViewById(R.id.delivery_distance_text);
            shopAddress = (TextView) itemView.findViewById(R.id.delivery_shop_address);
            address = (TextView) itemView.findViewById(R.id.delivery_address);
            plannedTime = (TextView) itemView.findViewById(R.id.delivery_planned_time);
            remainingTime = (TextView) itemView.findViewById(R.id.delivery_remaining_time);
            timeLabel = (TextView) itemView.findViewById(R.id.delivery_time_label);
            addTime = (TextView) itemView.findViewById(R.id.delivery_add_time);
            statusIcon = (ImageView) itemView.findViewById(R.id.delivery_status_icon);
            actionButton = (TextView) itemView.findViewById(R.id.delivery_action_button);
            transitTime = (TextView) itemView.findViewById(R.id.shift_evaluation_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.shift_evaluation_star_bar);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.delivery_time_layout);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.delivery_comment_layout);
            otherTimeText = (TextView) itemView.findViewById(R.id.delivery_other_time_text);
            extraFeeText = (TextView) itemView.findViewById(R.id.delivery_extra_fee_text);
        }
    }
}
