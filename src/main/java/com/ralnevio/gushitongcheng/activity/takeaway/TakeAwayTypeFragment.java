/*
 * Shows a grid of takeaway categories taken from the fragment arguments, and opens
 * TakeAwayInTypeActivity for the one tapped. onAttach reads the list from the arguments.
 * onCreateView inflates the layout, and init then measures the screen, sets the grid spacing and
 * icon size, and attaches the adapter and click listener. TypeAdapter reads the shared list and
 * the sizes init computed. It draws each entry as a remote picture or, when there is no picture,
 * as a placeholder showing the title's first character.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

public class TakeAwayTypeFragment extends Fragment {
    /**
     * Argument keys. The list must be stored as a Serializable under TAKEAWAY_TYPE_LIST, because
     * onAttach reads it back with getSerializable.
     */
    public static final String TAKEAWAY_TYPE_LIST = "takeaway_type";
    public static final String TAKEAWAY_TYPE_HEIGHT = "type_height";
    /**
     * Set once in onAttach and read by both the adapter and the click listener. Without arguments
     * it stays null, which getCount reports as zero cells.
     */
    private List<TakeAwayMainMenuBean> categoryEntityList;
    private MyGridView merchantTypeGv;
    private BitmapManager mImageLoader = new BitmapManager();
    private Context mContext;
    /**
     * Side in pixels of each square picture and placeholder. init computes it, and it is applied
     * only when a cell is first inflated.
     */
    private int iconWH;
    private int height;
    /**
     * One fifth of the display width. The adapter uses it only to derive the title text size.
     */
    private int txtCalcutaWidth;

    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoryEntityList == null ? 0 : categoryEntityList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds a new cell or reuses a recycled one through the TypeHolder kept in the view's
         * tag, then fills it from the entry at position i.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TypeHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_typelist_item, viewGroup, false);
                holder = new TypeHolder();
                holder.titleView = (TextView) view.findViewById(R.id.type_title);
                holder.pictureView = (ImageView) view.findViewById(R.id.main_typepic);
                holder.initialView = (TextView) view.findViewById(R.id.main_typename);
                holder.placeholderView = view.findViewById(R.id.main_typeph_view);

                // Sizes are set only at inflation because recycled cells keep them. With iconWH
                // 164 the initial text is 164 * 2 / 5 = 65.6, cast to 65 px. With txtCalcutaWidth
                // 216 the title is (int)(216 / 3) * 0.42 = 30.24 px.
                holder.placeholderView.getLayoutParams().width = iconWH;
                holder.placeholderView.getLayoutParams().height = iconWH;
                holder.pictureView.getLayoutParams().width = iconWH;
                holder.pictureView.getLayoutParams().height = iconWH;

                holder.initialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (iconWH * 2.0 / 5.0));
                float size = (int)(txtCalcutaWidth / 3.0f) * 0.42f;
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                view.setTag(holder);
            } else {
                holder = (TypeHolder) view.getTag();
            }
            TakeAwayMainMenuBean mainMenuMdl = categoryEntityList.get(i);
            holder.titleView.setText(mainMenuMdl.getTitle());

            // The bean holds the colour as hex digits without '#'. A blank value falls back to
            // txt_black. Color.parseColor throws IllegalArgumentException for a string it cannot
            // read.
            if(!StringUtils.isBlank(mainMenuMdl.getColor())){
                holder.titleView.setTextColor(Color.parseColor("#" + mainMenuMdl.getColor()));
            }else {
                holder.titleView.setTextColor(mContext.getResources().getColor(R.color.txt_black));
            }

            // Clear the bitmap and hide both views first, because a recycled cell may still show
            // the previous entry's picture or placeholder.
            holder.pictureView.setImageBitmap(null);
            holder.pictureView.setVisibility(View.GONE);
            holder.placeholderView.setVisibility(View.GONE);
            if (!StringUtils.isBlank(mainMenuMdl.getPicture())) {
                holder.pictureView.setVisibility(View.VISIBLE);
                mImageLoader.display(holder.pictureView, mainMenuMdl.getPicture());
            } else {
                holder.placeholderView.setVisibility(View.VISIBLE);
                // A null or empty title leaves the initial blank instead of calling substring on
                // it.
                if (mainMenuMdl.getTitle() != null && mainMenuMdl.getTitle().length() > 0) {
                    holder.initialView.setText(mainMenuMdl.getTitle().substring(0, 1));
                } else {
                    holder.initialView.setText("");
                }
            }
            return view;
        }

        /**
         * Caches a cell's child views so that reused cells skip findViewById.
         */
        private class TypeHolder {
            ImageView pictureView;
            View placeholderView;
            TextView titleView, initialView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, the list stays null and height stays zero.
        if (getArguments() != null) {
            categoryEntityList = (List<TakeAwayMainMenuBean>) getArguments().getSerializable(TAKEAWAY_TYPE_LIST);
            height = getArguments().getInt(TAKEAWAY_TYPE_HEIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_takeaway_typebottom, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mContext = view.getContext();
        // One fifth of the width reported by DensityUtils.getDisplayMetrics, e.g. 1080 gives 216.
        int width = DensityUtils.getDisplayMetrics(mContext).widthPixels/5;
        txtCalcutaWidth = width;
        merchantTypeGv = (MyGridView) view.findViewById(R.id.takeaway_merchanttypegv);
        final TypeAdapter adapter = new TypeAdapter();
        merchantTypeGv.setAdapter(adapter);

        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Gap between cells is a quarter of a fifth of the screen width. For example, 1080 gives
        // 1080 / 5 / 4 = 54 px.
        int txtWidth = (int) ((screenWidth / 5.0) / 4.0);
        merchantTypeGv.setHorizontalSpacing(txtWidth);

        // Five icons share what is left after four gaps and the DensityUtils.dip2px(mContext, 20.0F)
        // margin. With 1080, gaps of 54 and a margin of 40: (1080 - 216 - 40) / 5 = 164.8,
        // truncated to 164.
        iconWH = (int) ((screenWidth - (txtWidth * 4) - DensityUtils.dip2px(mContext, 20.0F)) / 5.0);

        merchantTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter drew from, so the tapped cell's
                // id is passed under "TAKEAWAY_TYPE_ID".
                bundle.putInt("TAKEAWAY_TYPE_ID", categoryEntityList.get(position).getId());
                IntentUtils.startActivity(mContext, TakeAwayInTypeActivity.class, bundle);
            }
        });
    }
}
