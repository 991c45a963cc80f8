/*
 * Splits a filtered list of product types into pages of eight for a ViewPager and sizes the pager
 * from the screen width. Each page goes to a ProductTypeFragment through a Bundle. The constructor
 * drops entries whose id is 0. setupPages then works out item size, page count and pager height,
 * builds the fragments, and either installs a new adapter or refreshes the one the pager already
 * has. setupIndicators rebuilds one dot per page and swaps the pager's page-change listener,
 * keeping it in a view tag so a later instance on the same pager can remove it.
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
import com.ralnevio.gushitongcheng.activity.find.ProductTypeFragment;
import com.ralnevio.gushitongcheng.adapter.find.MerchantTypeVpAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopStairTypeMode {
    private Context context;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private int previousPosition = 0;
    private BaseApplication app;
    private List<ProdTypeEntity> productTypes;
    private LinearLayout indicatorLayout;
    private View container;

    private int productTypeId;

    public ShopStairTypeMode(Context context, ViewPager viewPager, LinearLayout indicatorLayout, View container,
                             BaseApplication app, FragmentManager fm, List<ProdTypeEntity> productTypes, int productTypeId) {

        this.context = context;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.container = container;
        this.app = app;
        this.productTypeId = productTypeId;
        this.productTypes=new ArrayList<>();

        if(null!=productTypes && productTypes.size()>0){
            for(int i=0;i<productTypes.size();i++){
                // Types with id 0 are skipped, so they never count toward pages or rows.
                if(productTypes.get(i).getId()!=0){
                    this.productTypes.add(productTypes.get(i));
                }
            }
        }

        setupPages(fm);
    }

    private void setupPages(FragmentManager fm) {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int gap = DensityUtils.dip2px(context,20);
        // Four columns share the width left after three gaps of a sixteenth of the screen and the
        // padding gap: at 1080 px wide with a 60 px gap, (1080 - 67*3 - 60) / 4 gives 204.
        int itemWidth = (screenWidth-(int) (screenWidth / 4.0 / 4) * 3 - gap) / 4;

        int pages = 0;
        // Ceiling division by eight: 19 types give 2 full pages plus a remainder of 3, so 3 pages.
        pages = productTypes.size() / 8;
        if ((productTypes.size() % 8) > 0) {
            pages ++;
        }

        int lineCount = 1;
        // A page holds two rows of four, so a second row is needed only past four types.
        if(productTypes.size()>4){
            lineCount = 2;
        }
        // At 1080 px wide, 1080/15 truncates to 72 and 72 * 0.42 truncates to 30.
        int itemHeight = (int) ((int) (screenWidth / 5f / 3f) * 0.42f);

        int lineHeight = 0;
        if (lineCount > 1) {
            lineHeight = DensityUtils.dip2px(context, 10);
        }
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Height is a 24 dp base plus, per row, the item width and the item height with 5 dp, plus
        // 10 dp between two rows.
        layoutParams.height = DensityUtils.dip2px(context, 24) * 1 + lineCount * itemWidth
                + lineCount * (itemHeight + DensityUtils.dip2px(context, 5)) + lineHeight;
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < pages; i++) {

            List<ProdTypeEntity> typeList = new ArrayList<ProdTypeEntity>();
            int endPosition = 0;
            // The last page ends at the list size: with 19 types, page index 2 takes items 16 to
            // 18.
            if (((i + 1) * 8) > productTypes.size()) {
                endPosition = productTypes.size();
            } else {
                endPosition = (i + 1) * 8;
            }
            for (int j = i * 8; j < endPosition; j++) {
                typeList.add(productTypes.get(j));
            }

            ProductTypeFragment pageFragment = new ProductTypeFragment();
            Bundle bundle = new Bundle();

            bundle.putSerializable("PRODUCT_TYPE_LIST", (Serializable) typeList);
            // The fragment receives the column width under the key type_height.
            bundle.putInt("type_height", itemWidth);
            bundle.putInt("PRODUCT_TYPE_ID",productTypeId);
            pageFragment.setArguments(bundle);
            fragments.add(pageFragment);
        }

        // A pager that already has an adapter is cast to MerchantTypeVpAdapter, which gets the new
        // fragments in place.
        if(viewPager.getAdapter()==null){
            MerchantTypeVpAdapter adapter = new MerchantTypeVpAdapter(fm);
            adapter.setFragmentData(fragments);
            viewPager.setAdapter(adapter);
        }else{
            MerchantTypeVpAdapter adapter = (MerchantTypeVpAdapter) viewPager.getAdapter();
            adapter.setFragmentData(fragments);
            adapter.notifyDataSetChanged();
        }
        // The pager's current item decides which dot starts selected.
        setupIndicators(fragments, viewPager.getCurrentItem());
    }

    private void setupIndicators(final List<Fragment> pages, int defCurrent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        indicatorLayout.removeAllViews();
        // Dots are shown only for more than one page; a single page hides the row.
        if (pages.size() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pages.size(); i++) {
                indicatorLayout.addView(inflater.inflate(R.layout.item_indicator, null));
            }
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        if(pages!=null && pages.size()>1) {
            indicatorLayout.getChildAt(defCurrent)
                    .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_select);
            previousPosition = defCurrent;
        }
        // The listener from an earlier call is kept in the pager's tag under R.id.v_indicator and
        // taken off first, so only one set of dots is tracked.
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
                // Reduces the position modulo the page count before indexing the dots.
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
