/*
 * Shows a looping banner of images from a list of entries; it advances on a timer and marks the
 * current image in a row of dots. start stores the entries, builds the dots and installs
 * MyPagerAdapter. With at least two entries and a nonzero interval, it also swaps in a slower
 * scroller and starts the timer. The adapter reports Integer.MAX_VALUE pages and maps each
 * position to an entry by position modulo the entry count, so paging never reaches an end. A
 * Handler runnable advances one page per interval while isSlide is true; touches pause and restart
 * it, and a tap opens the entry's url or mapping.
 */
package com.ralnevio.gushitongcheng.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;

import java.util.List;

public class MyImgScroll extends ViewPager {

    Context context;
    //图片显示的时间
    int mScrollTime = 7000;
    //小圆点当前所处的位置
    int oldIndex = 0, curIndex = 0;
    List<AppAdvEntity> entitys;
    private final BitmapManager mImageLoader = new BitmapManager();
    private FixedSpeedScroller mScroller;
    /**
     * Images are only requested while the view is attached; pages created while it is detached get
     * no image.
     */
    private boolean isAttached = false;
    private Handler mHandler = new Handler();
    /**
     * The runnable reposts itself after each advance, so one post keeps the banner moving until
     * stopTimer clears isSlide and removes the pending post.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (isSlide) {
                setCurrentItem(getCurrentItem() + 1);
                mHandler.postDelayed(this, mScrollTime);
            }
        }
    };
    private boolean isSlide;
    private MyClickListen listen = new MyClickListen();

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurIndex() {
        return curIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch except lifting the finger or a cancel pauses auto-scroll; either restarts it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startTimer();
                break;
            default:
                stopTimer();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void start(Context context, List<AppAdvEntity> entitys,
                      int mScrollTime, final LinearLayout layout, final int itemLayoutId,
                      final int imageViewId, final int focusResId, final int unFocusResId) {
        this.context = context;
        this.entitys = entitys;
        this.mScrollTime = mScrollTime;
        // Cancels any timer left from an earlier call before the adapter and dots are replaced.
        stopTimer();
        //初始化小圆点
        setOvalLayout(layout, itemLayoutId, imageViewId, focusResId, unFocusResId);
        this.setAdapter(new MyPagerAdapter());
        // With a single entry or a zero interval, the pager neither auto-scrolls nor gets the
        // custom scroller.
        if (mScrollTime != 0 && entitys.size() > 1) {
            // Quintic ease-out, (t - 1)^5 + 1: it maps 0 to 0 and 1 to 1 but already reaches
            // 0.96875 at t = 0.5, so a page moves fast and then settles.
            Interpolator sInterpolator = new Interpolator() {
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            };
            mScroller = new FixedSpeedScroller(context, sInterpolator);
            // Every page scroll the pager starts then takes 1000 ms.
            mScroller.attachToViewPager(this, 1000);
            startTimer();
        }
        //设置成初始化的时候就在中间,并且是图片数量的整数倍
        if (this.entitys.size() > 1) {
            // Starting near the middle of the page range leaves room to swipe both ways, and
            // subtracting N % size makes the start a multiple of the entry count, so it maps to
            // entry 0 and dot 0: with 4 entries, N is 1073741823, N % 4 is 3, and the start page
            // is 1073741820.
            int N = Integer.MAX_VALUE / 2;
            this.setCurrentItem(N - N % this.entitys.size());
        }
    }

    private void setOvalLayout(final LinearLayout layout,
                               final int itemLayoutId, final int imageViewId, final int focusResId,
                               final int unFocusResId) {
        if (layout == null) {
            return;
        }

        layout.removeAllViews();//清除所有的小圆点,避免重复添加
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Dots are added only for two or more entries, one per entry, with the first focused to
        // match the start page.
        if (this.entitys.size() > 1) {
            //添加小圆点
            for (int i = 0; i < this.entitys.size(); i++) {
                layout.addView(inflater.inflate(itemLayoutId, null));
            }
            //设置当前圆点
            (layout.getChildAt(0).findViewById(imageViewId)).setBackgroundResource(focusResId);
        }

        this.addOnPageChangeListener(new OnPageChangeListener() {

            public void onPageSelected(int position) {
                try {
                    // Unfocuses the previous dot and focuses the dot for position modulo the entry
                    // count; with fewer than two entries there are no dots, so getChildAt yields
                    // null and the resulting exception is only logged.
                    if (layout != null) {
                        //获得当前的位子
                        curIndex = position % entitys.size();
                        //先显示原来的位子,再显示当前的位子
                        ((layout.getChildAt(oldIndex))
                                .findViewById(imageViewId))
                                .setBackgroundResource(unFocusResId);
                        ((layout.getChildAt(curIndex))
                                .findViewById(imageViewId))
                                .setBackgroundResource(focusResId);
                        oldIndex = curIndex;
                    }
                } catch (Exception e) {
                    OLog.error("ovalLayout is error!!!");
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    public void startTimer() {
        // An interval of 0 means no auto-scroll (see start); posting it would repost at once.
        if (mScrollTime == 0) {
            return;
        }
        // When the timer is not already running, pending posts are cleared first; then the flag is
        // raised and one advance is posted after the interval.
        if (!isSlide) {
            stopTimer();
        }
        isSlide = true;
        mHandler.postDelayed(mRunnable, mScrollTime);
    }

    public void stopTimer() {
        isSlide = false;
        // Removes every pending post on this view's own handler, so the queued advance never runs.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            // An empty list gives no pages and one entry gives a single static page; two or more
            // entries give an effectively endless count for looping.
            if (entitys.size() == 1) {
                return entitys.size();
            } else if (entitys.size() == 0) {
                return 0;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Position modulo the entry count picks the entry, so with 4 entries page 1073741821
            // shows entry 1.
            final AppAdvEntity item = entitys.get(position % entitys.size());
            ImageView imgItem = new ImageView(context);
            imgItem.setOnClickListener(listen);
            // The entry travels on the view's tag, so the one shared click listener can read it
            // back.
            imgItem.setTag(R.id.home_start_entity_key, item);
            imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = 0, height = 0;
            // Width and height are taken from the layout params as declared and handed to the
            // loader with the image URL.
            if (MyImgScroll.this.getLayoutParams() != null) {
                width = MyImgScroll.this.getLayoutParams().width;
                height = MyImgScroll.this.getLayoutParams().height;
            }
            if (isAttached) {
                mImageLoader.display(imgItem, item.imageUrl, width, height);
            }
            container.addView(imgItem, 0);
            return imgItem;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            view.setTag(R.id.home_list_entity_key, true);
            view.setImageBitmap(null);
            ((ViewPager) container).removeView((View) object);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class MyClickListen implements OnClickListener {

        public void onClick(View v) {
            AppAdvEntity adv = (AppAdvEntity) v.getTag(R.id.home_start_entity_key);
            // A non-empty url is opened as a link with the entry's title; otherwise the entry's
            // mapping is opened.
            if (adv != null && adv.url != null && adv.url.length() != 0) {
                MappingUtils.openUrl(context, adv.url, adv.title);
            } else {
                MappingUtils.openMapping(context, adv.mapping);
            }

        }

    }
}
