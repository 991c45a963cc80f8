/*
 * Shows a list dialog of forum category titles and reports which row the user picks. The
 * constructor stores the list, onCreate sizes the dialog and attaches an inner adapter that reads
 * that same list, and a row tap passes its position to the ForumTypeListener from setListener
 * before closing the dialog. The reported position indexes the list given to the constructor.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;

import java.util.List;

public class ForumAdminDialog extends Dialog {

    private Context context;
    private ListView listView;
    private LinearLayout container;
    private AdminTypeAdapter adapter;

    private ForumTypeListener listener;
    /**
     * Shared with the adapter, which reads it on every getCount and getView; null shows as an
     * empty list.
     */
    private List<AppForumCategoryEntity> categories;

    public ForumAdminDialog(Context context, List<AppForumCategoryEntity> strings) {
        super(context, R.style.base_dialog_style);
        this.context = context;
        this.categories = strings;
    }

    public void setListener(ForumTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forum_admin_layout);

        listView = (ListView) findViewById(R.id.forum_admin_list_view);
        container = (LinearLayout) findViewById(R.id.dialog_container);

        int screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
        int screenHeight = DensityUtils.getDisplayMetrics(context).heightPixels;
        // Container and list both take three quarters of the screen width, e.g. 810 px on a 1080
        // px screen, and wrap their content in height.
        int dw = (int) ((float) screenWidth * 3 / 4);
        container.getLayoutParams().width = dw;
        container.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        listView.getLayoutParams().width = dw;
        listView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        adapter = new AdminTypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on any tap, whether or not a listener was set.
                if (listener != null) {
                    listener.onTypeSelected(position);
                }
                dismiss();
            }
        });

    }

    /**
     * Binds each category to a row showing only its title; item ids are the row positions.
     */
    private class AdminTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem and getView are then never asked for a
            // position.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated once and then reused; the holder in the view's tag saves repeated
            // lookups, and the 20 dp top and bottom padding is set only at inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.screen_type_list_item_layout, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.screen_type_label);
                holder.label.setPadding(0, DensityUtils.dip2px(context, 20), 0, DensityUtils.dip2px(context, 20));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(categories.get(position).title);

            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }

    /**
     * Receives the tapped row position, not the category object.
     */
    public interface ForumTypeListener {
        public void onTypeSelected(int position);
    }

}
