/*
 * Feeds a list of payment methods to a list view, drawing each row as a name with its icon on the
 * left and a tick image that is on only for the row at selectedPosition. The caller picks the
 * starting row in the constructor, moves it later with setSelectedPosition, and reads the choice
 * back with getSelectedPayWay. All three work through the same selectedPosition field.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 支付方式列表
 */

public class OrderPayTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<PayWayEntity> payWays;
    /**
     * -1 means no row is selected; the constructor replaces it with whatever value the caller
     * passes.
     */
    private int selectedPosition = -1;

    private String selectedPayName;

    public OrderPayTypeAdapter(Context context, List<PayWayEntity> payWays, int selectedPosition) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.payWays = payWays;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns null for a null or empty list, or when no row is selected (-1). Otherwise
     * selectedPosition must already be a valid index.
     */
    public PayWayEntity getSelectedPayWay() {
        if (payWays != null && !payWays.isEmpty() && selectedPosition >= 0) {
            return payWays.get(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every visible row so the old tick switches off and the new one switches on.
        notifyDataSetChanged();
    }

    public PayWayEntity getPayWay(int position) {
        return payWays.get(position);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return payWays.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayWay(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; ViewHolder.get then finds the child
        // views on that row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_check_pay_item, parent, false);
        }

        TextView text = (TextView) ViewHolder.get(convertView, R.id.pay_item_text);
        ImageView imageview = (ImageView) ViewHolder.get(convertView, R.id.pay_select_icon);

        text.setText(payWays.get(position).payName);
        // The entity's url field is used as a drawable resource id, not as a web address.
        Drawable drawable = context.getResources().getDrawable(payWays.get(position).url);
        // Compound drawables need explicit bounds; sizing them to the drawable's minimum width and
        // height shows the icon at its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawablePadding(5);
        text.setCompoundDrawables(drawable, null, null, null);

        // Both branches set the image, so a recycled row never keeps the tick from the position it
        // showed before.
        if (selectedPosition == position) {
            imageview.setImageResource(R.drawable.btn_agreement_selected);
            selectedPayName = payWays.get(position).payName;
        } else {
            imageview.setImageResource(R.drawable.btn_agreement_default);
        }
        return convertView;
    }

}
