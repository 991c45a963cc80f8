/*
 * Lists the cost tiers of a forum item, one row per ForumCostItem, each with a title and a value
 * text. With a single item, the row reads as a flat price or as free. With several items, each row
 * is labelled by its tier number and shows the cost with a minimum head count or no limit. Rows
 * are recycled, and both texts are rewritten on every bind.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumCostItem;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class ForumDetailCostListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private BitmapParam bitmapParam;

    private List<ForumCostItem> costItems;

    /**
     * The joinUsers parameter is the list of cost tiers kept as costItems.
     */
    public ForumDetailCostListAdapter(Context context, List<ForumCostItem> joinUsers, BitmapParam bitmapParam) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bitmapParam = bitmapParam;
        this.costItems = joinUsers;
    }

    @Override
    public int getCount() {
        return costItems == null ? 0 : costItems.size();
    }

    @Override
    public Object getItem(int position) {
        return costItems == null ? null : costItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumCostItem user = costItems.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_forum_detail_cost_item, null);
        }

        final TextView titleView = ViewHolder.get(convertView, R.id.tv_cost_title);
        final TextView valueView = ViewHolder.get(convertView, R.id.tv_cost_value);
        // The mode depends on the size of the whole list, so every row switches between
        // single-price and tier display together.
        if (getCount() == 1) {

            // A cost that parses to zero or less, such as 0 or -1, shows 免费 (free) with an empty
            // value. An empty cost falls to the else branch, and a non-numeric one makes
            // parseFloat throw NumberFormatException.
            if (!StringUtils.isEmpty(user.getCost())
                    && Float.parseFloat(user.getCost()) <= 0) {
                titleView.setText("免费");
                valueView.setText(null);
            } else {
                titleView.setText(null);
                // For example, cost 15 gives "(费用:", then the yuan_about string formatted with 15,
                // then ")".
                String value = "(费用:" + String.format(context.getString(R.string.yuan_about), user.getCost()) + ")";
                valueView.setText(value);
            }
        } else {
            // Tiers are numbered from one, so position 0 reads 第1档次.
            titleView.setText("第" + (position + 1) + "档次");

            // A count above zero adds the minimum number of people; for example, cost 20 and count
            // 5 give (费用:20,最少5人). An empty or zero count shows 不限人数 (no limit) instead, and a
            // non-numeric count makes parseInt throw NumberFormatException.
            if (!StringUtils.isEmpty(user.getCount()) &&
                    Integer.parseInt(user.getCount()) > 0) {
                valueView.setText("(费用:" + user.getCost() + ",最少" + user.getCount() + "人" + ")");
            } else {
                valueView.setText("(费用:" + user.getCost() + ",不限人数)");
            }
        }
        return convertView;
    }
}
