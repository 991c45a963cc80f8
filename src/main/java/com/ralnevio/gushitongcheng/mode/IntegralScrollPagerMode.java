/*
 * Runs a looping, auto-advancing banner of AppAdvEntity images on a WindowStateViewPager, with one
 * indicator dot per ad. setData replaces the list, shows or hides the container, refreshes the
 * adapter and rebuilds the dots, and rebuilding the dots restarts the timer. With two or more ads
 * the adapter reports Integer.MAX_VALUE pages and maps each position back by modulo.
 * autoScrollTask advances one page per interval until a touch or stopAutoScroll halts it. Images
 * load only while the window has focus.
 */
package com.ralnevio.gushitongcheng.mode;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IntegralScrollPagerMode {
    private WindowStateViewPager viewPager;
    private ScrollPagerAdapter adapter;
    private List<AppAdvEntity> advList;
    private LinearLayout indicatorLayout;
    private RelativeLayout container;
    /**
     * These are dot indices from 0 to size minus 1. previousIndex names the dot currently drawn
     * white, so the next selection can revert it.
     */
    private int previousIndex = 0, currentIndex = 0;
    private boolean autoPlaying;
    private int intervalMillis = 5000;
    private BitmapManager bitmapManager = new BitmapManager();
    private Handler handler = new Handler();
    private Context context;
    private MyClickListenr clickListener;
    /**
     * Set from the pager's window-focus callback; pages created while it is false get no image
     * request.
     */
    private boolean windowVisible = false;
    /**
     * Reposts itself after each advance, so one start keeps the banner moving until autoPlaying
     * turns false or the handler queue is cleared.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public IntegralScrollPagerMode(WindowStateViewPager viewPager, LinearLayout indicatorLayout, RelativeLayout container) {
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.container = container;
        this.context = viewPager.getContext();
        clickListener = new MyClickListenr();

        initPager();
    }

    private void initPager() {
        advList = new ArrayList<>();
        adapter = new ScrollPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The guard keeps the modulo below from dividing by zero and skips a single ad,
                // which has no dots.
                if (advList.size() > 1) {
                    currentIndex = position % advList.size();
                    // Example with three ads: selecting position 7 gives index 1, so dot
                    // previousIndex reverts to the scrim drawable and dot 1 turns white.
                    indicatorLayout.getChildAt(previousIndex).findViewById(R.id.local_indecytor_item)
                            .setBackgroundResource(R.drawable.shape_scrim_indecytor);
                    indicatorLayout.getChildAt(currentIndex).findViewById(R.id.local_indecytor_item)
                            .setBackgroundResource(R.drawable.shape_white_indecytor);
                    previousIndex = currentIndex;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller driven by
        // SCROLL_INTERPOLATOR. If the field cannot be found or set, the stack trace is printed and
        // the default scroller stays.
        Field mScroller = null;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), SCROLL_INTERPOLATOR);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Any touch except ACTION_UP or ACTION_CANCEL pauses auto-scroll, and lifting the finger
        // or a cancelled gesture restarts it.
        // Returning false leaves swipe handling to the ViewPager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                    default:
                        stopAutoScroll();
                        break;
                }
                return false;
            }
        });

        viewPager.setWindowListener(new WindowStateViewPager.ViewPagerWindowListener() {
            @Override
            public void onWindowStateChanged(boolean hasWindowFocus) {
                windowVisible = hasWindowFocus;
            }
        });
    }

    /**
     * An empty list returns before touching the dots or the timer; setData has already stopped the
     * timer in that case. A single ad gets no dots but still restarts auto-scroll. Two or more ads
     * get one dot each, with dot 0 white to match previousIndex 0.
     */
    private void refreshIndicator() {
        if (advList.size() == 0) {
            return;
        }
        indicatorLayout.removeAllViews();
        previousIndex = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (advList.size() > 1) {
            for (int i = 0; i < advList.size(); i++) {
                indicatorLayout.addView(inflater.inflate(R.layout.appmsg_local_indecytor_item_layout, null));
            }
            indicatorLayout.getChildAt(0).findViewById(R.id.local_indecytor_item).setBackgroundResource(R.drawable.shape_white_indecytor);
        }
        startAutoScroll();
    }

    /**
     * Removes any pending task before posting a fresh one, so repeated calls keep at most one task
     * queued and each call restarts the full interval.
     */
    public void startAutoScroll() {
        if (!autoPlaying) {
            stopAutoScroll();
        }
        autoPlaying = true;
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, intervalMillis);
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list appear when
     * pages are next created. A null list throws NullPointerException at size.
     */
    public void setData(List<AppAdvEntity> advList) {
        stopAutoScroll();
        this.advList = advList;

        if (this.advList.size() > 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

        // Because getItemPosition returns POSITION_NONE, this notify discards every existing page
        // and builds them again from the new list.
        adapter.notifyDataSetChanged();
        refreshIndicator();
    }

    public void stopAutoScroll() {
        autoPlaying = false;
        // Passing null removes every callback and message on this handler, not only
        // autoScrollTask.
        handler.removeCallbacksAndMessages(null);
    }


    public void clearPages() {
        viewPager.removeAllViews();
    }

    // 五次方缓出插值
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        // Quintic ease-out, f(t) = (t-1)^5 + 1. It gives f(0)=0, f(0.5)=0.96875 and f(1)=1, so the
        // scroll covers most of the distance early and settles slowly.
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private class ScrollPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            imageView.setTag(R.id.tag_is_image, true);
            imageView.setImageBitmap(null);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero ads give 0 pages and one ad gives 1, so a single banner cannot be swiped. Two
            // or more ads give Integer.MAX_VALUE pages, so forward swiping and auto-advance never
            // reach an end.
            return advList.size() == 1 ? advList.size() : advList.size() == 0 ? 0 : Integer.MAX_VALUE;

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with three ads, position 1000 maps to 1000 % 3 = 1, the second ad. The
            // entity is stored on the view so the click listener can read it back.
            AppAdvEntity bean = advList.get(position % advList.size());
            ImageView imageView = new ImageView(context);
            imageView.setTag(R.id.net_image_url, bean);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(clickListener);
            if (windowVisible) {
                bitmapManager.displayImage(imageView, bean.imageUrl);
            }
            container.addView(imageView, 0);
            return imageView;
        }
    }

    class MyClickListenr implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AppAdvEntity entity = (AppAdvEntity) view.getTag(R.id.net_image_url);
            // A non-empty url goes to MappingUtils.openUrl with the entity title; a null or empty
            // url falls back to the entity's mapping.
            if (entity != null && entity.url != null && entity.url.length() != 0) {
                MappingUtils.openUrl(context, entity.url, entity.title);

            } else {
                MappingUtils.openMapping(context, entity.mapping);
            }

        }
    }
}
