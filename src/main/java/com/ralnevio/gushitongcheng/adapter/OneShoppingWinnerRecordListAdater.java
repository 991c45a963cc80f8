package com.ralnevio.gushitongcheng.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingWinnerRecordeBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓：每行是一期的中奖者、中奖号码、参与人次和揭晓时间。点击头像或昵称打开中奖者主页。
 */
public class OneShoppingWinnerRecordListAdater extends OAdapter<OneShoppingWinnerRecordeBean> {

    private BitmapManager bitmapManager = new BitmapManager();

    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OneShoppingWinnerRecordeBean bean = (OneShoppingWinnerRecordeBean) v.getTag();
            if (bean != null) {
                ForumSelfActivity.launcher(context, bean.getUserid(), bean.getNickname());
            }
        }
    };

    public OneShoppingWinnerRecordListAdater(AbsListView listView, List<OneShoppingWinnerRecordeBean> beans) {
        super(listView, beans, R.layout.item_oneshopping_winner_record);
    }

    public void setData(List<OneShoppingWinnerRecordeBean> beans) {
        this.datas = beans != null ? beans : new ArrayList<OneShoppingWinnerRecordeBean>();
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(AdapterHolder holder, OneShoppingWinnerRecordeBean item, boolean isScrolling) {
        TextView term = holder.getView(R.id.winner_record_term_no);
        ImageView head = holder.getView(R.id.winner_record_head);
        TextView nickname = holder.getView(R.id.winner_record_nickname);
        TextView number = holder.getView(R.id.winner_record_selected_no);
        TextView count = holder.getView(R.id.winner_record_buy_count);
        TextView time = holder.getView(R.id.winner_record_end_time);
        term.setText("第" + item.getTerm_no() + "期");
        bitmapManager.displayWithDefault(head, item.getHeadimage(), R.drawable.list_user_head);
        nickname.setText(PhoneUtils.maskPhone(item.getNickname()));
        number.setText("中奖号码: " + item.getSelected_no());
        count.setText("本期参与: " + item.getBuy_count() + "人次");
        time.setText("揭晓时间: " + item.getEnd_time());
        head.setTag(item);
        nickname.setTag(item);
        head.setOnClickListener(userClickListener);
        nickname.setOnClickListener(userClickListener);
    }
}
