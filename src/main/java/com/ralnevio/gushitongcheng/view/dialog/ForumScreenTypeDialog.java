/*
 * Shows a list dialog of the names from ForumScreenType.getTypeNames and reports the tapped row.
 * onCreate sizes the dialog to three quarters of the screen width and attaches an inner adapter; a
 * tap passes the row position to the listener's onPostClick. The listener is a
 * ForumPostAdapter.PostItemClickListener rather than an interface of this dialog.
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
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostAdapter;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;

public class ForumScreenTypeDialog extends Dialog {

    private Context context;
    private ListView listView;
    private LinearLayout container;
    private ScreenTypeAdapter adapter;

    private ForumPostAdapter.PostItemClickListener listener;

    public ForumScreenTypeDialog(Context context) {
        super(context, R.style.base_dialog_style);
        this.context = context;
    }

    public void setListener(ForumPostAdapter.PostItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter reads these names once, when onCreate creates it.
     */
    public String[] getScreenTypes() {
        return ForumScreenType.getTypeNames();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forum_admin_layout);

        listView = (ListView) findViewById(R.id.forum_admin_list_view);
        container = (LinearLayout) findViewById(R.id.dialog_container);

        int screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
        int screenHeight = DensityUtils.getDisplayMetrics(context).heightPixels;
        // Width is three quarters of the screen, e.g. 810 px on 1080 px, applied to both container
        // and list; heights wrap their content.
        int dw = (int) ((float) screenWidth * 3 / 4);
        container.getLayoutParams().width = dw;
        container.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        listView.getLayoutParams().width = dw;
        listView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        adapter = new ScreenTypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing and the dialog stays open; with one, the
                // position is reported before the dialog closes.
                if (listener != null) {
                    listener.onPostClick(position);
                    dismiss();
                }
            }
        });

    }

    private class ScreenTypeAdapter extends BaseAdapter {

        /**
         * Filled by the field initializer when onCreate builds the adapter; a null array shows no
         * rows.
         */
        private String[] types = getScreenTypes();

        @Override
        public int getCount() {
            return types == null ? 0 : types.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a name, so callers get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row keeps its holder in the tag; the 20 dp top and bottom padding is set
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.screen_type_list_item_layout, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.screen_type_label);
                holder.label.setPadding(0, DensityUtils.dip2px(context, 20), 0, DensityUtils.dip2px(context, 20));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(types[position]);

            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }
}
