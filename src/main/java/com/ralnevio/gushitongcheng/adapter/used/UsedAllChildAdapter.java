/*
 * Fills one category's grid of second-level entries and folds long lists to nine cells until the
 * user asks for the rest. When a category has more than nine entries and the ninth is not flagged
 * with isMore, only the first nine are visible and the ninth cell reads "更多". Tapping that cell
 * sets the entry's more flag, swaps in the full list and refreshes the grid. The flag lives on the
 * shared entity, so an adapter built later for the same category starts unfolded. Taps on any
 * other cell go to UsedAllTypeAdapter.dispatchSubClick with the category and the entry.
 */
package com.ralnevio.gushitongcheng.adapter.used;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;

import java.util.ArrayList;
import java.util.List;

public class UsedAllChildAdapter extends BaseAdapter implements View.OnClickListener{
    private static class ViewHolder {
        TextView label;
        View dividerLeft;
        View dividerRight;
    }

    private Context context;
    /**
     * Owning expandable adapter that receives taps on ordinary cells.
     */
    private UsedAllTypeAdapter parent;
    private AppUsedSortEntity sortEntity;
    private List<UsedSecondSortEntity> allItems;
    private List<UsedSecondSortEntity> visibleItems;

    public UsedAllChildAdapter(UsedAllTypeAdapter parent, AppUsedSortEntity sortEntity) {
        this.parent = parent;
        this.sortEntity = sortEntity;
        this.allItems = this.sortEntity.getSub();
        // Example: 12 entries with entry 8 not flagged give 9 visible cells. Exactly 9 entries, or
        // a flagged entry 8, shows the list as it is. A null list leaves visibleItems null, so
        // getCount returns 0.
        if (allItems != null && allItems.size() > 9 && allItems.get(8).isMore() == false) {
            visibleItems = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                visibleItems.add(this.sortEntity.getSub().get(i));
            }
        } else {
            visibleItems = this.sortEntity.getSub();
        }
    }

    /**
     * Reached from onClick only once the list is known to hold more than nine entries, so index 8
     * exists. The flag set here keeps the list unfolded for any new adapter on the same category.
     */
    public void showAll() {
        allItems.get(8).setMore(true);
        this.visibleItems = allItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            context = parent.getContext();
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_type_grid, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.all_type_label);
            // The background is set once at inflation because every cell uses white.
            holder.label.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.dividerLeft = convertView.findViewById(R.id.all_type_left_divider);
            holder.dividerRight = convertView.findViewById(R.id.all_type_right_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses the same conditions as the constructor's fold. The "更多" label therefore appears
        // only in the ninth cell of a folded list, in the indicator color; every other cell shows
        // its entry title in the key text color.
        if (visibleItems.size() == 9 && position == 8 && allItems.size() > 9 && allItems.get(position).isMore() == false) {
            holder.label.setText("更多");
            holder.label.setTextColor(context.getResources().getColor(R.color.common_indicator_color));
        } else {
            holder.label.setText(visibleItems.get(position).getTitle());
            holder.label.setTextColor(context.getResources().getColor(R.color.common_text_key));
        }
        // The tag carries the entry so onClick can compare it by identity with the ninth visible
        // entry.
        holder.label.setTag(R.id.position_one, visibleItems.get(position));
        holder.label.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        UsedSecondSortEntity sub = (UsedSecondSortEntity) v.getTag(R.id.position_one);
        if (visibleItems.size() == 9 && allItems.size() > 9 && sub == visibleItems.get(8) && sub.isMore() == false) {
            showAll();
        } else {
            // Every entry other than the "更多" cell goes up to the parent adapter's listener.
            parent.dispatchSubClick(sortEntity, sub);
        }
    }
}
