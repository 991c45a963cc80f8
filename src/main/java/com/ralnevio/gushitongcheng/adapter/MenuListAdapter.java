/*
 * Binds bottom-menu shortcut entries into square cells sized from a width passed in by the caller,
 * each with a URL-loaded icon, an optional colored title and a "new" badge. It sets no click
 * handling. The badge reads the same per-entry click counter key in the platform preferences that
 * MenuItemAdapter writes when a shortcut is tapped, so a tapped entry loses its badge here once
 * these views are bound again.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;

import java.util.List;

public class MenuListAdapter extends BaseAdapter {
    private List<AppShortcutEntity> entities;

    private BitmapManager bitmapManager = new BitmapManager();
    private PreferenceUtils preferences;

    /***
     * 底部菜单列数
     */
    private int columns;
    private Context context;
    private int totalWidth;

    /**
     * totalWidth is the pixel width the cells are sized from; the caller supplies it instead of
     * the screen metrics being read here.
     */
    public MenuListAdapter(Context context, List<AppShortcutEntity> entities, int totalWidth, int columns) {
        this.context = context;
        this.entities = entities;
        this.columns = columns;
        this.totalWidth = totalWidth;
        preferences = BaseApplication.getInstance()
                .getPlateformPreference(context);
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
        // Ids are positions, so they change when the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppShortcutEntity entity = entities.get(position);
        Viewhodler viewhodler;
        if (convertView == null) {
            viewhodler = new Viewhodler();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_bottom_menu_item, null);
            viewhodler.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewhodler.badge = (ImageView) convertView.findViewById(R.id.badge);
            viewhodler.title = (TextView) convertView.findViewById(R.id.title);
            viewhodler.container = (RelativeLayout) convertView.findViewById(R.id.container);

            // Example: totalWidth 1080 gives 270 px square cells, a badge (1080/4.0)/4 = 67.5
            // truncated to 67 wide and 67*28/57 = 32 high, and a 90 px title with 37.8 px text.
            int cellW = totalWidth / 4;
            viewhodler.container.getLayoutParams().width = cellW;
            viewhodler.container.getLayoutParams().height = cellW;

            int badgeW = (int) ((totalWidth / 4.0f) / 4);
            int badgeH = badgeW * 28 / 57;
            viewhodler.badge.getLayoutParams().width = badgeW;
            viewhodler.badge.getLayoutParams().height = badgeH;

            int textH = (int) (cellW / 3.0f);
            viewhodler.title.getLayoutParams().height = textH;
            viewhodler.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textH * 0.42f);
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (Viewhodler) convertView.getTag();
        }

        //setting data
        viewhodler.icon.setImageBitmap(null);
        // The icon is cleared first so a recycled cell does not show the previous entry's icon
        // while this one loads.
        bitmapManager.displayImage(viewhodler.icon, entity.getImageUrl());
        if (entity.getShow_name() == 1) {
            viewhodler.title.setVisibility(View.VISIBLE);
            viewhodler.title.setText(entity.getTitle());
        } else {
            viewhodler.title.setVisibility(View.GONE);
        }

        // The color is stored without '#'; an invalid value makes Color.parseColor throw
        // IllegalArgumentException.
        if (!StringUtils.isEmpty(entity.getColor())) {
            viewhodler.title.setTextColor(Color.parseColor("#" + entity.getColor()));
        } else {
            viewhodler.title.setTextColor(context.getResources().getColor(R.color.hc_text_color_font_normal));
        }

        // A missing key reads as 0, so an entry with new_flag 1 keeps its badge until its counter
        // is set elsewhere.
        final int clickCount = preferences.getInt(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", entity.getId()), 0);
        if (entity.getNew_flag() == 1 && clickCount == 0) {
            viewhodler.badge.setVisibility(View.VISIBLE);
        } else {
            viewhodler.badge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views; it is stored as the convert view's tag, so recycled cells
     * skip findViewById and keep their first-computed sizes.
     */
    class Viewhodler {
        ImageView icon;
        ImageView badge;
        TextView title;
        RelativeLayout container;
    }


}
