/*
 * Finds the activity's four views by id, stores them in its fields and routes the commit button's
 * click to onClick. unbind reverses all of it: it nulls the fields, removes the listener and drops
 * the target, so a second unbind throws.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class YellowPageDiscussActivity_ViewBinding<T extends YellowPageDiscussActivity> implements Unbinder {
    protected  T target;
    /**
     * Kept so unbind can remove the click listener after the target's field has been cleared.
     */
    private View discussCommitView;

    public YellowPageDiscussActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.ac_yellow_discuss_alrv, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
        // findRequiredView throws if the id is not in the layout. The description names both the
        // field and the method for that error.
        View view = finder.findRequiredView(source, R.id.ac_yellow_discuss_commit_tv, "field 'discussCommitTv' and method 'onClick'");
        target.discussCommitTv = finder.castView(view, R.id.ac_yellow_discuss_commit_tv, "field 'discussCommitTv'", TextView.class);
        discussCommitView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks, so a quick double tap
        // does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.discussInputEt = finder.findRequiredViewAsType(source, R.id.ac_yellow_discuss_input_et, "field 'discussInputEt'", EditText.class);
        target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.ac_yellow_discuss_ldv, "field 'mLoadDataView'", LoadDataView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mAutoRefreshLayout = null;
        target.discussCommitTv = null;
        target.discussInputEt = null;
        target.mLoadDataView = null;
        discussCommitView.setOnClickListener(null);
        discussCommitView = null;
        this.target = null;
    }
}
