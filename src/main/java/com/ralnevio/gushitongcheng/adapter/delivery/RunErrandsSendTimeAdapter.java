package com.ralnevio.gushitongcheng.adapter.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.delivery.RunnerSendTimeEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 跑腿下单时的配送时间段列表：时间和该时间段的费用，行高固定为 itemHeight。
 */
public class RunErrandsSendTimeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int itemHeight;
    private List<RunnerSendTimeEntity> entities;

    public RunErrandsSendTimeAdapter(Context context, int itemHeight, List<RunnerSendTimeEntity> entities) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemHeight = itemHeight;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_run_errands_option, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        }
        TextView time = ViewHolder.get(convertView, R.id.run_errands_option_name);
        TextView fee = ViewHolder.get(convertView, R.id.run_errands_option_fee);
        RunnerSendTimeEntity entity = entities.get(position);
        time.setText(entity.getTime());
        if (StringUtils.isEmpty(entity.getFee())) {
            fee.setText("");
        } else {
            fee.setText(context.getResources().getString(R.string.ship_fee) + MathExtendUtil.formatNumber(entity.getFee()));
        }
        return convertView;
    }
}
