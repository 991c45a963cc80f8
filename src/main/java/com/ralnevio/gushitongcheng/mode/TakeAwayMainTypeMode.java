/*
 * Lays out take-away menu entries in pages of ten on a ViewPager, as a grid of five columns and up
 * to two rows, with an indicator dot per page. setupPages sizes items from the screen width and
 * rows from the given container height, then sets the pager's height. It builds one
 * TakeAwayTypeFragment per page and loads them into the adapter passed in. setupIndicators
 * rebuilds the dots from the pager's current item and replaces the page-change listener kept in
 * the pager's tag.
 */
package com.ralnevio.gushitongcheng.mode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayTypeFragment;
import com.ralnevio.gushitongcheng.adapter.find.MerchantTypeVpAdapter;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainMenuBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeAwayMainTypeMode {
    private Context context;
    private int currentPosition = 0;
    private int previousPosition = 0;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<TakeAwayMainMenuBean> menus;
    private MerchantTypeVpAdapter adapter;
    private View container;
    private int containerHeight;

    public TakeAwayMainTypeMode(Context context, ViewPager viewPager,
                                LinearLayout indicatorLayout, LinearLayout container,
                                int containerHeight, List<TakeAwayMainMenuBean> menus, MerchantTypeVpAdapter adapter) {

        this.context = context;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.container = container;
        this.containerHeight = containerHeight;
        this.menus = menus;
        this.adapter = adapter;
        setupPages();
    }

    private void setupPages() {
        List<TakeAwayMainMenuBean> list = new ArrayList<>();
        if (null != list) {
            menus.addAll(list);
        }
        int screenWidth = DensityUtils.getScreenWidth(context);
        // Gaps are a twentieth of the screen width: at 1080 px the gap is 54, and with 20 dp as 60
        // px the width is (1080 - 216 - 60) / 5 = 160.
        int gap = (int) (screenWidth / 5.0 / 4.0);
        int itemWidth = (screenWidth - gap * 4 - DensityUtils.dip2px(context, 20)) / 5;

        int pages = 0;
        // Ceiling division by ten: 23 menus give 2 pages plus a remainder, so 3.
        pages = menus.size() / 10;
        if ((menus.size() % 10) > 0) {
            pages++;
        }

        int lineCount = 1;
        // Five entries fill one row, so a sixth entry needs the second row.
        if (menus.size() > 5) {
            lineCount = 2;
        }

        // Unlike item width, item height comes from containerHeight: 600 gives 600/15 = 40, then
        // 40 * 0.42 truncated to 16.
        int itemHeight = (int) ((int) (containerHeight / 5f / 3f) * 0.42f);
        int lineHeight = 0;
        if (lineCount > 1) {
            lineHeight = DensityUtils.dip2px(context, 10);
        }
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Pager height adds a 24 dp base, the item width and the item height plus 5 dp per row,
        // and 10 dp when there are two rows.
        layoutParams.height = DensityUtils.dip2px(context, 24) * 1 + lineCount * itemWidth
                + lineCount * (itemHeight + DensityUtils.dip2px(context, 5)) + lineHeight;

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < pages; i++) {

            List<TakeAwayMainMenuBean> typeList = new ArrayList<TakeAwayMainMenuBean>();
            int endPosition = 0;
            // The last page stops at the list end: 23 menus put items 20 to 22 on page index 2.
            if (((i + 1) * 10) > menus.size()) {
                endPosition = menus.size();
            } else {
                endPosition = (i + 1) * 10;
            }
            for (int j = i * 10; j < endPosition; j++) {
                typeList.add(menus.get(j));
            }

            TakeAwayTypeFragment pageFragment = new TakeAwayTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("takeaway_type", (Serializable) typeList);
            // The column width is passed under the key type_height.
            bundle.putInt("type_height", itemWidth);
            pageFragment.setArguments(bundle);
            fragments.add(pageFragment);
        }

        // The adapter given to the constructor gets the whole new fragment list and is told to
        // refresh.
        adapter.setFragmentData(fragments);
        adapter.notifyDataSetChanged();

        // The pager's current item chooses the first selected dot.
        setupIndicators(fragments, viewPager.getCurrentItem());
    }

    private void setupIndicators(final List<Fragment> pages, int defCurrent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        indicatorLayout.removeAllViews();
        // More than one page shows one dot per page; otherwise the row is hidden.
        if (pages.size() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pages.size(); i++) {
                indicatorLayout.addView(inflater.inflate(R.layout.item_indicator, null));
            }
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        // The selected dot is set only when dots exist, and previousPosition records it for the
        // next page change.
        if (indicatorLayout.getChildCount() > 1) {
            indicatorLayout.getChildAt(defCurrent)
                    .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_select);
            previousPosition = defCurrent;
        }
        // The caller builds a new mode on the same pager for each refresh: the listener of the
        // mode before is taken off, so no listener of removed dots is left on it.
        Object oldListener = viewPager.getTag(R.id.v_indicator);
        if (oldListener instanceof ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Folds the position into a dot index by the page count.
                currentPosition = currentPosition % pages.size();
                indicatorLayout.getChildAt(previousPosition)
                        .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_unselect);
                indicatorLayout.getChildAt(currentPosition)
                        .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_select);
                previousPosition = currentPosition;
            }
        };
        viewPager.addOnPageChangeListener(listener);
        viewPager.setTag(R.id.v_indicator, listener);
    }
}
