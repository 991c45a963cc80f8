/*
 * Pages RedPacketAdFragment instances, each created with one RedPlannedEntity in its arguments
 * under "planned". With two or more entries, getCount reports Integer.MAX_VALUE and getItem wraps
 * the position with a modulo, so paging continues past the last entry.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.activity.fragment.RedPacketAdFragment;
import com.ralnevio.gushitongcheng.data.red.RedPlannedEntity;

import java.util.List;

public class RedPacketMainAdAdapter extends FragmentStatePagerAdapter {

    private List<RedPlannedEntity> mPlannedList;
    private RedPacketMainActivity mActivity;
    private int curIndex;

    public RedPacketMainAdAdapter(FragmentManager fm, List<RedPlannedEntity>_planned, RedPacketMainActivity activity) {
        super(fm);
        mPlannedList = _planned;
        mActivity = activity;
    }

    /** Pages the given list from the next data set change on. */
    public void setPlannedList(List<RedPlannedEntity> planned) {
        mPlannedList = planned;
    }

    @Override
    public  void  destroyItem(ViewGroup container, int position, Object object ){
        super.destroyItem(container,position,object);
    }

    @Override
    public Fragment getItem(int position)
    {
        RedPacketAdFragment rf = new RedPacketAdFragment(mActivity);
        Bundle bundle = new Bundle();
        // Position 7 with three entries maps to index 1. An empty list never gets here, because
        // getCount then returns 0.
        curIndex = position%mPlannedList.size();
        bundle.putSerializable("planned", mPlannedList.get(curIndex));
        rf.setArguments(bundle);
        return rf;
    }

    @Override
    public int getCount() {
        // more than one item pages endlessly
        if(mPlannedList.size() == 1)
            return mPlannedList.size();
        else if(mPlannedList.size() == 0)
            return 0;
        else
            return  Integer.MAX_VALUE;
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which is
     * what lets setPlannedList take effect.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

}
