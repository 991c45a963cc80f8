/*
 * Drives a swiping ad pager for red-packet planned entries. It connects the pager to an adapter,
 * swaps in an eased scroller by reflection and moves one page forward every scrollInterval
 * milliseconds through a Handler. It also keeps a row of indicator dots in step with the selected
 * page. setData is where content enters: it swaps the adapter's list, shows or hides the empty
 * image, rebuilds one dot per entry and starts auto-scroll, while the constructor alone builds no
 * dots. A touch pauses the timer and lifting the finger resumes it. Each selected page is reduced
 * modulo the entry count before it marks a dot and reaches the listener.
 */
package com.ralnevio.gushitongcheng.mode;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.adapter.RedPacketMainAdAdapter;
import com.ralnevio.gushitongcheng.data.red.RedPlannedEntity;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.List;

public class RedPacketScrollAdMode {
    private Context context;

    private OnRedPageChangeListener pageChangeListener;

    private WindowStateViewPager viewPager;
    private ImageView emptyView;
    private LinearLayout indicatorLayout;
    private View rootView;

    private List<RedPlannedEntity> plannedEntities;
    private RedPacketMainAdAdapter adapter;

    /**
     * lastPosition is the dot last marked selected, so the next page change can clear it; both
     * fields hold entry indices, not raw pager positions.
     */
    private int lastPosition = 0;
    private int currentPosition = 0;

    /**
     * Delay in milliseconds before each automatic page step, including the first step after a
     * start.
     */
    private int scrollInterval=5000;

    private Handler handler = new Handler();
    /**
     * Each run moves one page forward and reposts itself, so it repeats until running is cleared;
     * the running check stops a run that fires after stopAutoScroll.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if(running) {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                handler.postDelayed(this,scrollInterval);
            }
        }
    };

    private boolean running;

    public RedPacketScrollAdMode(View rootView,RedPacketMainActivity activity, List<RedPlannedEntity> plannedEntities) {

        this.rootView = rootView;
        this.plannedEntities = plannedEntities;

        context = rootView.getContext();

        viewPager = (WindowStateViewPager) rootView.findViewById(R.id.vp_ad);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_indicator);
        emptyView = (ImageView) rootView.findViewById(R.id.noad);

        adapter = new RedPacketMainAdAdapter(activity.getSupportFragmentManager(), plannedEntities, activity);
        initViewPager();
    }

    private void initViewPager() {

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (plannedEntities.size() > 0) {

                    // Raw pager positions keep growing under auto-scroll, so they are folded into
                    // entry indices: with 3 entries, position 7 gives 1.
                    currentPosition = position % plannedEntities.size();
                    indicatorLayout.getChildAt(lastPosition)
                            .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_unselect);
                    indicatorLayout.getChildAt(currentPosition)
                            .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_select);

                    lastPosition = currentPosition;

                    if (pageChangeListener != null) {
                        pageChangeListener.onPageChanged(currentPosition);
                    }
                }
            }
        });

        // Replace the pager's scroller so page changes use the custom easing
        Field field = null;
        // If the field lookup or assignment fails, the error is only printed and the pager keeps
        // its stock scroller.
        try {
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), easeOutInterpolator);
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Any touch event other than a lift or a cancel pauses auto-scroll, and either restarts it.
        // Returning false leaves the swipe itself to the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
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
    }

    private void initIndicators() {
        if(plannedEntities.size()==0){
            return;
        }
        indicatorLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < plannedEntities.size(); i++) {
            // One indicator view is added per entry, so dot index i matches entry index i as used
            // in onPageSelected.
            indicatorLayout.addView(inflater.inflate(R.layout.item_indicator, null));
        }

        indicatorLayout.getChildAt(0)
                .findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.icon_indicator_select);
        lastPosition = 0;
        currentPosition = 0;

        // Auto-scroll starts only here, so an empty list leaves it stopped after the early return
        // above.
        startAutoScroll();
    }

    public void startAutoScroll(){
        // When auto-scroll is not already running, every pending callback and message on the
        // handler is cleared first.
        if(!running){
            stopAutoScroll();
        }
        running=true;
        // Removing any queued task before posting keeps a single pending step, so repeated calls
        // do not stack extra steps.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask,scrollInterval);
    }

    public void setOnRedPageChangeListener(OnRedPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setData(List<RedPlannedEntity> plannedEntities) {
        // The timer is halted before the list is swapped, so no step fires while the content is
        // being replaced.
        stopAutoScroll();
        this.plannedEntities = plannedEntities;
        if(this.plannedEntities.size()>0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            indicatorLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setPlannedList(this.plannedEntities);
        adapter.notifyDataSetChanged();
        initIndicators();
    }

    /**
     * Computes (input - 1)^5 + 1: input 0 gives 0, 1 gives 1 and 0.5 gives 0.96875, so most of the
     * motion happens early and the page settles slowly.
     */
    private static final Interpolator easeOutInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return (input - 1)
                    * (input - 1)
                    * (input - 1)
                    * (input - 1)
                    * (input - 1)
                    + 1;
        }
    };

    public void stopAutoScroll(){
        running=false;
        // Passing null removes every callback and message queued on this handler, not just the
        // scroll task.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnRedPageChangeListener {
        void onPageChanged(int currentPosition);
    }
}
