/*
 * Shows guide images from drawables named page_1 to page_4 in a pager with a circle indicator, and
 * offers a go button on the last page that records the guide as seen and opens MainActivity.
 * initData keeps only the ids that exist, so the page count and the last-page index follow that
 * list. The adapter decodes each bitmap once and caches its ImageView, and onDestroy recycles
 * them. The push extra, "from" and "type" from the starting intent are passed on to MainActivity.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.view.imageviewpager.indicator.CirclePageIndicator;
import com.ralnevio.gushitongcheng.view.imageviewpager.indicator.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseActivity{

    @BindView(id = R.id.indicator)
    private CirclePageIndicator mIndicator;

    @BindView(id = R.id.pager)
    private HackyViewPager pager;

    private ImagePagerAdapter adapter;
    /**
     * Position last reported by onPageSelected. It starts at 0 to match setCurrentItem(0), and the
     * go button checks it.
     */
    private int selposition;
    private List<Integer> resoursImage = new ArrayList<>();

    @BindView(id = R.id.go_rbtn,click = true)
    private Button mBtnGo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_userguide);
    }

    @Override
    public void initData() {
        super.initData();
        Resources resources = getResources();
        // getIdentifier returns 0 for a missing drawable, and the > 0 checks below skip that. For
        // example, with only page_1 and page_3 present, the list holds two ids and the pager has
        // two pages.
        int bitmapId = resources.getIdentifier("page_1", "drawable",
                getPackageName());
        int bitmapId2 = resources.getIdentifier("page_2", "drawable",
                getPackageName());
        int bitmapId3 = resources.getIdentifier("page_3", "drawable",
                getPackageName());
        int bitmapId4 = resources.getIdentifier("page_4", "drawable",
                getPackageName());
        if (bitmapId > 0) {
            resoursImage.add(bitmapId);
        }
        if (bitmapId2 > 0) {
            resoursImage.add(bitmapId2);
        }
        if (bitmapId3 > 0) {
            resoursImage.add(bitmapId3);
        }
        if (bitmapId4 > 0) {
            resoursImage.add(bitmapId4);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pager.setAdapter(adapter = new ImagePagerAdapter(this));
        pager.setCurrentItem(0);
        mIndicator.setViewPager(pager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selposition = position;
                // The button shows only on the last page; with four images, position 3 shows it
                // and positions 0 to 2 hide it.
                if (position == resoursImage.size()-1) {
                    mBtnGo.setVisibility(View.VISIBLE);
                } else {
                    mBtnGo.setVisibility(View.GONE);
                }
            }
        });
        // With one image or none, no page change ever reveals the button, so it is shown at once
        // and the indicator is hidden.
        if (resoursImage.size() <= 1) {
            mBtnGo.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.go_rbtn:
                // Math.max keeps the index at 0 for an empty list, so a click still matches the
                // starting selposition. With four images the index is 3, so only a click on the
                // fourth page counts.
                int indext = Math.max(resoursImage.size()-1, 0);
                if(selposition == indext){
                    String deviceId = BaseApplication.getInstance().getDeviceIdString();
                    // Stored under the device id followed by "_first_open", where false marks the
                    // guide as seen on this device.
                    mSplashPreference.putBoolean(deviceId + "_first_open", false);
                    jumpToMain();
                }
                break;
        }
    }

    private void jumpToMain(){
        Intent intent =new Intent();
        // Copies the three extras so MainActivity receives the same ones. Missing extras are
        // passed on as null, 0 and -1.
        String extra = getIntent().getStringExtra("INTENT_JPUSH_EXTRA_KEY");
        intent.putExtra("INTENT_JPUSH_EXTRA_KEY",extra);
        int from = getIntent().getIntExtra("from", 0);
        intent.putExtra("from",from);
        int type = getIntent().getIntExtra("type", -1);
        intent.putExtra("type",type);
        intent.setClass(mActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }
    private class ImagePagerAdapter extends PagerAdapter {
        private Context context;

        private LayoutInflater inflater;

        private ArrayList<ImageView> imageViews = new ArrayList<>();

        private ArrayList<Bitmap> bitmaps =new ArrayList<>();

        ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = getLayoutInflater();
        }

        /**
         * imageViews and bitmaps are appended together in instantiateItem, so index i in both
         * belongs to the same page. Null or already recycled bitmaps are skipped.
         */
        public void recycleBitmaps(){
            if(!imageViews.isEmpty()){
                for(int i = 0 ; i < imageViews.size() ; i++){
                    imageViews.get(i).setImageBitmap(null);
                    Bitmap bitmap = bitmaps.get(i);
                    if(bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return resoursImage.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The ImageView and its bitmap are built the first time a position is requested and
            // reused afterwards, so paging back and forth decodes each image once.
            if(imageViews.size() <= position){
                ImageView tempImageView = new ImageView(BaseApplication.getInstance());
                tempImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bitmap=BitmapFactory.decodeResource(getResources(), resoursImage.get(position));
                tempImageView.setImageBitmap(bitmap);
                imageViews.add(tempImageView);
                bitmaps.add(bitmap);
            }
            // destroyItem only removes the view from the container and keeps it cached, which is
            // why the same view can be added again here.
            view.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is set in initWidget; recycling here frees every bitmap the pager decoded.
        adapter.recycleBitmaps();
    }
}
