/*
 * Pages forum ad entries in a ViewPager, creating a new ForumMainModule2Fragment for each position
 * and handing it its ForumBBsOneBean through arguments; FragmentStatePagerAdapter saves and
 * destroys pages that scroll out of range.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.forum.ForumMainModule2Fragment;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsOneBean;

import java.util.List;

public class ForumMainAdAdapter extends FragmentStatePagerAdapter {

    private List<ForumBBsOneBean> oneBeanList;

    public ForumMainAdAdapter(FragmentManager fm,List<ForumBBsOneBean> oneBeanList) {
        super(fm);
        this.oneBeanList = oneBeanList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return oneBeanList == null ? 0 : oneBeanList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The bean is passed as a Serializable under the key "ad", so it stays in the fragment's
        // arguments when the fragment is recreated.
        Fragment fragment = new ForumMainModule2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("ad", oneBeanList.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
