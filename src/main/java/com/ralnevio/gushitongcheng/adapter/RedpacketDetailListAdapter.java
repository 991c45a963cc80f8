/*
 * Shows a RecyclerView list of the people who received a red packet, one row per entry: avatar,
 * level image, optional medal, formatted nickname, receive time, amount with the currency string,
 * and badges for the largest and the earliest claim. onCreateViewHolder and onBindViewHolder hand
 * off to createHolder and bindHolder, which inflate the row and fill it from the list entry at
 * that position. The adapter is also the click listener for the avatar and the nickname: each bind
 * tags both views with the row's bean, and onClick reads that tag to open ForumSelfActivity for
 * that user.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.red.GetRedPacketPepoleBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class RedpacketDetailListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference and may be null, in which case getItemCount reports 0 and no row is ever
     * bound.
     */
    private List<GetRedPacketPepoleBean> beans;
    private BitmapManager bitmapManager = new BitmapManager();

    public RedpacketDetailListAdapter(Context context, List<GetRedPacketPepoleBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public RedpacketHolder createHolder(final ViewGroup parent, final int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_redpacket_detail_list_bg, parent, false);
        RedpacketHolder holder = new RedpacketHolder(view);

        return holder;
    }

    /**
     * Expects position to lie within beans. Every view is set on each call because holders are
     * recycled and still show the previous row's state.
     */
    public void bindHolder(final RedpacketHolder holder, final int position){
        final GetRedPacketPepoleBean bean = beans.get(position);

        // The else branch is needed because a recycled row may still have the medal visible from
        // an earlier entry.
        if (!StringUtils.isEmpty(bean.getMedal_pic())) {
            holder.medalImage.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(holder.medalImage,bean.getMedal_pic());
        }else {
            holder.medalImage.setVisibility(View.GONE);
        }

        bitmapManager.displayImage(holder.vipImage,bean.getLevel_pic());
        holder.nicknameText.setText(PhoneUtils.formatPhone(bean.getNickname()));
        holder.timeText.setText(StringUtils.formatTime(bean.getGet_time()));

        // The amount is concatenated directly with the localized currency string, so a money value
        // of 1.5 shows as "1.5" followed by that string.
        holder.moneyText.setText(bean.getMoney() + this.context.getString(R.string.yuan));

        // Each flag counts as set only when it equals 1, which gives four cases. When both are
        // set, the best-king badge goes left and the fastest badge goes right. The right view is
        // made visible again here because the other branches hide it.
        if (bean.getIs_largest() == 1 && bean.getIs_earliest() == 1) {
            holder.rightTitleText.setVisibility(View.VISIBLE);
            holder.leftTitleText.setText(context.getString(R.string.best_king));
            holder.rightTitleText.setText(context.getString(R.string.fastest));
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_redpackget_bestking_icon);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set
            // to its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.leftTitleText.setCompoundDrawables(drawableLeft, null, null, null);

            Drawable drawableRight = context.getResources().getDrawable(R.drawable.shape_redpackget_fastest_icon);
            drawableRight.setBounds(0,0,drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            holder.rightTitleText.setCompoundDrawables(drawableRight,null,null,null);
            holder.leftTitleText.setTextColor(context.getResources().getColor(R.color.t_luckRedtxt));
            holder.rightTitleText.setTextColor(context.getResources().getColor(R.color.t_luckFatedtxt));
        } else if (bean.getIs_largest() == 1 && bean.getIs_earliest() != 1) {
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_redpackget_bestking_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.leftTitleText.setText(context.getString(R.string.best_king));
            holder.leftTitleText.setCompoundDrawables(drawableLeft, null, null, null);
            holder.leftTitleText.setTextColor(context.getResources().getColor(R.color.t_luckRedtxt));
            // The right badge is cleared and hidden so that a recycled row keeps no earlier
            // "fastest" badge.
            holder.rightTitleText.setText("");
            holder.rightTitleText.setCompoundDrawables(null, null, null, null);
            holder.rightTitleText.setVisibility(View.GONE);
        }else if (bean.getIs_earliest() == 1 && bean.getIs_largest() != 1){
            // If only the earliest flag is set, the fastest badge moves into the left slot and the
            // right slot is hidden.
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_redpackget_fastest_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.leftTitleText.setText(context.getString(R.string.fastest));
            holder.leftTitleText.setCompoundDrawables(drawableLeft, null, null, null);
            holder.leftTitleText.setTextColor(context.getResources().getColor(R.color.t_luckFatedtxt));
            holder.rightTitleText.setText("");
            holder.rightTitleText.setCompoundDrawables(null, null, null, null);
            holder.rightTitleText.setVisibility(View.GONE);
        }else {
            // With neither flag set, the left view keeps a single space and loses its icon, and
            // the right view is hidden.
            holder.leftTitleText.setText(" ");
            holder.leftTitleText.setCompoundDrawables(null, null, null, null);
            holder.rightTitleText.setVisibility(View.GONE);
        }

        bitmapManager.displayImage(holder.iconImage,bean.getHeadimage());
        // The bean is stored under R.id.id_key so that onClick can find the tapped row's user from
        // the view alone, without a position lookup.
        holder.iconImage.setTag(R.id.id_key, bean);
        holder.nicknameText.setTag(R.id.id_key,bean);
        holder.iconImage.setOnClickListener(this);
        holder.nicknameText.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RedpacketHolder)holder,position);
    }

    @Override
    public void onClick(View view) {
        // Works for taps on both the avatar and the nickname, since bindHolder tags both with the
        // same bean.
        GetRedPacketPepoleBean bean = (GetRedPacketPepoleBean)view.getTag(R.id.id_key);

        ForumSelfActivity.launcher(context,bean.getUserid(),bean.getNickname());
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so that binds can reuse
     * them.
     */
    public class RedpacketHolder extends RecyclerView.ViewHolder{

        CircleImageView iconImage;
        TextView nicknameText,timeText,moneyText,leftTitleText,rightTitleText;
        ImageView vipImage,medalImage;

        public RedpacketHolder(View itemView) {
            super(itemView);

            iconImage = (CircleImageView)itemView.findViewById(R.id.icon_redpacket_detail_iv);
            nicknameText = (TextView) itemView.findViewById(R.id.nickname_redpacket_detail_tv);
            timeText = (TextView) itemView.findViewById(R.id.getRedTime_redpacket_detail_tv);
            moneyText = (TextView) itemView.findViewById(R.id.money_redpacket_detail_tv);
            leftTitleText = (TextView) itemView.findViewById(R.id.left_title_tv);
            rightTitleText = (TextView) itemView.findViewById(R.id.right_title_tv);

            vipImage = (ImageView) itemView.findViewById(R.id.vip_redpacket_detail_iv);
            medalImage = (ImageView) itemView.findViewById(R.id.vip_medal_redpacket_detail_iv);
        }

    }

}
