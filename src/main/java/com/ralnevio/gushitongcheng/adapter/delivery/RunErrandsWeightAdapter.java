package com.ralnevio.gushitongcheng.adapter.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.delivery.RunerParams;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 跑腿下单时的重量（type 0）或加急时间（type 1）选项列表：名称和费用，行高固定为 itemHeight。
 * selected 为当前已选的选项（可为 null），其行高亮。
 */
public class RunErrandsWeightAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int itemHeight;
    private List<RunerParams> params;
    private RunerParams selected;
    private int type;

    public RunErrandsWeightAdapter(Context context, int itemHeight, List<RunerParams> params, RunerParams selected, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemHeight = itemHeight;
        this.params = params;
        this.selected = selected;
        this.type = type;
    }

    @Override
    public int getCount() {
        return params == null ? 0 : params.size();
    }

    @Override
    public Object getItem(int position) {
        return params.get(position);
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
        TextView name = ViewHolder.get(convertView, R.id.run_errands_option_name);
        TextView fee = ViewHolder.get(convertView, R.id.run_errands_option_fee);
        RunerParams param = params.get(position);
        name.setText(param.getName());
        String feeText = context.getResources().getString(R.string.ship_fee) + MathExtendUtil.formatNumber("" + param.getFee());
        fee.setText(type == 1 ? "+" + feeText : feeText);
        boolean isSelected = selected != null && selected.getId() != null && selected.getId().equals(param.getId());
        name.setSelected(isSelected);
        fee.setSelected(isSelected);
        return convertView;
    }
}
