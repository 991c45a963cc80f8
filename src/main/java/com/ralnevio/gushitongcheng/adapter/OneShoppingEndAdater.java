/*
 * Binds draw items to grid cells, showing name, picture and either a status label or a live
 * countdown. resetTimers is run with the loaded results: it stops old timers and starts one
 * MyCountTimer for each item that has a left time, keyed by id and term_id. convert then hands the
 * matching timer the cell's status view, so timers keep ticking through scrolling while only
 * visible cells show them. convert finds only timers that resetTimers or an earlier bind created,
 * and shows a fixed zero time otherwise.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OneShoppingEndAdater extends OAdapter<OneShoppingEndBean> {

    private BitmapManager bitmapManager = new BitmapManager();
    private BitmapParam imageParam;
    /**
     * Live countdowns keyed "id_termId", e.g. id 12 and term 3 give "12_3".
     */
    private HashMap<String, MyCountTimer> timers = new HashMap<String, MyCountTimer>();
    private Map<String, String> handledKeys = new HashMap<String, String>();

    public OneShoppingEndAdater(AbsListView absListView, Collection<OneShoppingEndBean> beans) {
        super(absListView, beans, R.layout.item_gridview_one_shopping);
        initImageParam();
    }

    private void initImageParam() {
        // Three square tiles across after 60 dp of spacing; e.g. 1080 px at density 3 gives (1080
        // - 180) / 3 = 300 px.
        int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60.0F)) / 3;
        imageParam = new BitmapParam(width, width);
    }

    @Override
    public void convert(AdapterHolder absListViewHolder,
                  OneShoppingEndBean endBean, boolean isScrolling) {
        ImageView image = (ImageView) absListViewHolder.getView(R.id.iv_image);
        TextView name = (TextView) absListViewHolder.getView(R.id.tv_commodity_name);
        TextView status = (TextView) absListViewHolder.getView(R.id.tv_status);

        name.setText(endBean.getName());
        long leftTime = 0;
        // A missing left time counts as 0, so the item shows a status label instead of a
        // countdown; parseLong throws on non-numeric text.
        if (!StringUtils.isEmpty(endBean.getLeft_time())) {
            leftTime = Long.parseLong(endBean.getLeft_time());
        }
        //倒计时结束
        if (leftTime <= 0) {
            // Status "2" shows the revealed label; any other value shows the waiting label.
            if ("2".equals(endBean.getStatus())) {
                status.setText("已揭晓");
            } else {
                status.setText("等待揭晓");
            }
        } else {
            String tag = endBean.getId() + "_" + endBean.getTerm_id();
            // Every bind attaches the key's timer to the current view, so recycled views stay live.
            // A key with no timer shows a static zero time.
            {
                status.setTag(tag);
                MyCountTimer timer = timers.get(tag);
                if (timer != null) {
                    if (leftTime <= 0) {
                        status.setText("00分00秒00");
                        timer.setTextView((TextView) null);
                    } else {
                        // A finished timer is replaced by a new one started from this bean's
                        // left_time and stored under the same key.
                        if (timer.isFinished()) {
                            timer = new MyCountTimer(leftTime, 10L, tag);
                            timer.startTimer();
                            timers.put(tag, timer);
                        }
                        // Giving the timer this view lets it write into whichever cell now shows
                        // the item.
                        timer.setTextView(status);
                    }
                } else {
                    status.setText("00分00秒00");
                }
            }
            handledKeys.put(tag, tag);
        }
        // Cell images are sized to the square worked out in initImageParam.
        image.getLayoutParams().width = imageParam.getWidth();
        image.getLayoutParams().height = imageParam.getHeight();
        if (isScrolling) {
            bitmapManager.displayWithDefault(image, endBean.getMiddle_image(), R.drawable.default_image);
        } else {
            bitmapManager.display(image, endBean.getMiddle_image());
        }
    }

    /**
     * Stops and drops every current timer, then starts a new one for each result with a non-empty
     * left_time, multiplied by 1000 before being passed to MyCountTimer; a null list just clears
     * everything.
     */
    public void resetTimers(List<OneShoppingEndBean> results) {
        if (!timers.isEmpty()) {
            Set<String> timerKeys = timers.keySet();
            for (String key : timerKeys) {
                timers.get(key).stopTimer();
            }
        }
        timers.clear();
        handledKeys.clear();
        if (results != null) {
            for (OneShoppingEndBean bean : results) {
                if (!StringUtils.isEmpty(bean.getLeft_time())) {
                    String key = bean.getId() + "_" + bean.getTerm_id();
                    MyCountTimer tm = new MyCountTimer(Long.parseLong(bean.getLeft_time()) * 1000L, 10L, key);
                    tm.startTimer();
                    timers.put(key, tm);
                }
            }
        }
    }

}
