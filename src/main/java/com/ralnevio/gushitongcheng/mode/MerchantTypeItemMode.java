/*
 * Lays out shop categories in pages of ten, each page a MerchantTypeFragment in a ViewPager, with
 * one indicator dot per page. The constructor does all the work: it copies the categories, derives
 * a cell height and a pager height, and slices the list. It then installs or refreshes a
 * MerchantTypeVpAdapter and rebuilds the dots. The page-change listener is kept in the pager's
 * tag, so a rebuild on the same pager replaces the old listener instead of adding another.
 */
package com.ralnevio.gushitongcheng.mode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.MerchantTypeFragment;
import com.ralnevio.gushitongcheng.adapter.find.MerchantTypeVpAdapter;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchantTypeItemMode {

    private int previousIndex = 0, currentIndex = 0;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Context context;
    private int itemWidth;
    private View headerView;
    private List<AppShopCategoryEntity> categories;

    public MerchantTypeItemMode(Context context, ViewPager viewPager, LinearLayout indicatorLayout,
                                View headerView, int width, FragmentManager supportFragmentManager, List<AppShopCategoryEntity> cateGories) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.headerView = headerView;
        this.itemWidth = width;
        this.categories = cateGories;

        setupViewPager(supportFragmentManager);
    }

    private void setupViewPager(FragmentManager supportFragmentManager) {
        // Copying into a fresh list makes null categories behave as an empty list, which gives
        // zero pages and a hidden indicator.
        List<AppShopCategoryEntity> list = new ArrayList<AppShopCategoryEntity>();
        if (categories != null)
            list.addAll(categories);
        int width = DensityUtils.getScreenWidth(context);
        // Cell height for a five-column grid: the screen width, minus four gaps of a twentieth of
        // the width, minus 20dp of padding, divided by five. Example: a 1080px screen with 20dp =
        // 60px gives (1080 - 216 - 60) / 5 = 160.
        int typeHeight = (int) ((width - (int) (width / 5.0 / 4.0) * 4 - DensityUtils.dip2px(context, 20)) / 5.0);
        // The page count is the ceiling of size over ten: 23 categories give 2 plus 1 = 3 pages,
        // and 20 give exactly 2.
        int count = list.size() / 10;
        if (list.size() % 10 > 0) {
            count += 1;
        }

        // The row count depends on the total number of categories, so with more than five every
        // page is sized for two rows, even a short last page.
        int row = 1;
        if (list.size() > 5)
            row = 2;

        // Example: an itemWidth of 1080 gives 1080 / 15 = 72, then 72 * 0.42 = 30.24, truncated to
        // 30.
        int typeHeadHeight = (int) (itemWidth / 5.0f / 3.0f);
        typeHeadHeight = (int) (typeHeadHeight * 0.42f);
        int space = 0;
        if (row > 1) {
            space = DensityUtils.dip2px(context, 10);
        }
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();

        // For each row the height adds the cell height, the head height and 5dp. Then 24dp is
        // added once, plus the 10dp row gap when there are two rows.
        layoutParams.height = typeHeight * row + typeHeadHeight * row + DensityUtils.dip2px(context, 5) * row
                + DensityUtils.dip2px(context, 24) + space;
        List<Fragment> datas = new ArrayList<Fragment>();
        for (int i = 0; i < count; i++) {
            List<AppShopCategoryEntity> l = new ArrayList<AppShopCategoryEntity>();

            // Each page takes the half-open range from i*10 up to the smaller of (i+1)*10 and
            // size. For 23 items, page 2 gets indices 20 to 22.
            int size = (i + 1) * 10 > list.size() ? list.size() : (i + 1) * 10;
            for (int j = i * 10; j < size; j++) {
                l.add(list.get(j));
            }
            MerchantTypeFragment fragment = new MerchantTypeFragment();
            Bundle b = new Bundle();
            b.putSerializable("merchant_type", (Serializable) l);
            b.putInt("type_height", typeHeight);
            fragment.setArguments(b);
            datas.add(fragment);
        }
        if (viewPager.getAdapter() == null) {
            MerchantTypeVpAdapter adapter = new MerchantTypeVpAdapter(supportFragmentManager);
            adapter.setFragmentData(datas);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // An existing adapter is cast to MerchantTypeVpAdapter; an adapter of any other type
            // throws ClassCastException here.
            MerchantTypeVpAdapter adapter = (MerchantTypeVpAdapter) viewPager.getAdapter();
            adapter.setFragmentData(datas);
            adapter.notifyDataSetChanged();
        }

        setupIndicator(datas, viewPager.getCurrentItem());
    }

    private void setupIndicator(final List<Fragment> datas, int currentItem) {
        LayoutInflater inflater = LayoutInflater.from(context);
        indicatorLayout.removeAllViews();

        if (datas.size() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < datas.size(); i++) {
                indicatorLayout.addView(inflater.inflate(R.layout.appmsg_local_indecytor_item_layout, null));
            }
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        if (indicatorLayout.getChildCount() > 1) {
            indicatorLayout.getChildAt(currentItem).findViewById(R.id.local_indecytor_item)
                    .setBackgroundResource(R.drawable.shape_white_indecytor);
        }
        // Removing the listener saved by the previous call keeps exactly one indicator listener on
        // the pager.
        Object oldListener = viewPager.getTag(R.id.local_indecytor_item);
        if (oldListener instanceof ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position % datas.size();
                indicatorLayout.getChildAt(previousIndex).findViewById(R.id.local_indecytor_item)
                        .setBackgroundResource(R.drawable.shape_scrim_indecytor);
                indicatorLayout.getChildAt(currentIndex).findViewById(R.id.local_indecytor_item)
                        .setBackgroundResource(R.drawable.shape_white_indecytor);
                previousIndex = currentIndex;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.setTag(R.id.local_indecytor_item, listener);
        viewPager.addOnPageChangeListener(listener);

    }

}
