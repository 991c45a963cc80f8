/*
 * Feeds a grid of home shortcut entries. Each cell gets an icon loaded from a URL, an optional
 * title and a "new" badge. Tapping a cell either opens MenuItemMoreActivity or opens the entry's
 * URL or mapping through MappingUtils. Cell sizes are computed once per inflated view from the
 * screen width divided by the column count and kept in a ViewHolder stored as the view's tag. The
 * badge state lives in the platform preferences: getView reads a per-entry click count, and the
 * click handler writes it and calls notifyDataSetChanged so the badge disappears on the next bind.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MenuItemMoreActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {

    private Context context;
    private List<AppShortcutEntity> entities;
    private LayoutInflater inflater;
    private BitmapManager bitmapManager;
    private PreferenceUtils preferenceUtils;
    /**
     * Number of grid columns; the screen width is divided by it with integer division, so it must
     * be non-zero or getView throws ArithmeticException.
     */
    private int columns;

    public MenuItemAdapter(Context context, List<AppShortcutEntity> entities, int columns) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
        this.bitmapManager = new BitmapManager();
        // The same preference store is read for the badge in getView and written by the click
        // handler.
        this.preferenceUtils = BaseApplication.getInstance().getPlateformPreference(context);
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AppShortcutEntity entity = entities.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.home_menu_item_item, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            viewHolder.badge = (ImageView) view.findViewById(R.id.badge_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.title_tv);
            // init view size
            int normalWidth = DensityUtils.getDisplayMetrics(context).widthPixels / columns;
            viewHolder.icon.getLayoutParams().width = normalWidth;
            viewHolder.icon.getLayoutParams().height = normalWidth;

            int badgeW = (int) (normalWidth/3.0f);
            // Integer math truncates, so the badge keeps only roughly a 57:28 width-to-height
            // ratio.
            int badgeH = badgeW * 28 / 57;
            viewHolder.badge.getLayoutParams().width = badgeW;
            viewHolder.badge.getLayoutParams().height = badgeH;

            int textH = (int) (normalWidth / 3.0f);
            viewHolder.name.getLayoutParams().height = textH;
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textH * 0.42f);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // setting data
        final int clickCount = preferenceUtils.getInt(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", entity.getId()), 0);
        if (entity.getNew_flag() == 1 && clickCount == 0) {
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        // Clearing first stops a recycled view from showing the previous entry's icon until the
        // new one loads.
        viewHolder.icon.setImageBitmap(null);
        bitmapManager.displayImage(viewHolder.icon, entity.getImageUrl());
        // The "more" entry uses its own visibility flag and name field instead of show_name and
        // title.
        if (entity.isMore()) {
            if (entity.getIndex_set_more_show() == 1) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(entity.getIndex_set_more_name());
            } else {
                viewHolder.name.setVisibility(View.GONE);
            }
        } else {
            if (entity.getShow_name() == 1) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(entity.getTitle());
            }else{
                viewHolder.name.setVisibility(View.GONE);
            }

        }
        // The stored color has no leading '#', so one is added; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid color.
        if (!StringUtils.isEmpty(entity.getColor())) {
            viewHolder.name.setTextColor(Color.parseColor("#" + entity.getColor()));
        } else {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.hc_text_color_font_normal));
        }
        // A new listener is set on every bind so it captures the entity for this position, not the
        // one from the view's earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if is more item
                if (entity.isMore()) {
                    Intent intent = new Intent(context, MenuItemMoreActivity.class);
                    context.startActivity(intent);
                } else {// others
                    // Setting the counter to 1 and refreshing hides this entry's badge; the "more"
                    // entry never records a click.
                    preferenceUtils.put(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", entity.getId()), 1);
                    notifyDataSetChanged();
                    // A non-empty URL takes precedence over the mapping.
                    if (entity != null &&  entity.getUrl() != null && entity.getUrl().length() != 0) {
                        MappingUtils.openUrl(context, entity.getUrl(), entity.getTitle());
                    } else {
                        MappingUtils.openMapping(context, entity.getMapping());
                    }
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView icon;
        ImageView badge;
        TextView name;
    }
}
