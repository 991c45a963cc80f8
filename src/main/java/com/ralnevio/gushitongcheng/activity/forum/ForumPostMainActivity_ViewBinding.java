/*
 * Looks up the views of a ForumPostMainActivity layout through the Finder, stores them in the
 * activity's fields, and routes clicks on three of them to the activity's onClick. The constructor
 * does all the binding at once. unbind undoes it, clearing the activity's fields and detaching the
 * listeners through the views kept in this object's own fields. unbind may run only once, after
 * the constructor.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class ForumPostMainActivity_ViewBinding<T extends ForumPostMainActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the goto_top view, not the activity's rlayout_newest, so unbind can detach its click
   * listener.
   */
  private View rlayout_newest;

  private View bannedLayout;

  private View addPostView;

  /**
   * Each required lookup fails if its id is missing from source, and the quoted text names the
   * field or method in that failure, so every id listed here must exist in the layout.
   */
  public ForumPostMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.id_auto_refshlayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.postTypeLayout = finder.findRequiredViewAsType(source, R.id.layout_post_type, "field 'postTypeLayout'", LinearLayout.class);
    // goto_top is fetched as a plain View first, so the same reference can be cast into goToTopIv
    // and also be given the click listener.
    view = finder.findRequiredView(source, R.id.goto_top, "field 'goToTopIv' and method 'onClick'");
    target.goToTopIv = finder.castView(view, R.id.goto_top, "field 'goToTopIv'", ImageView.class);
    rlayout_newest = view;
    // DebouncingOnClickListener merges rapid repeated taps into one call; all three clickable
    // views share the activity's single onClick, which receives the tapped view to tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forum_newest_tv = finder.findRequiredViewAsType(source, R.id.forum_newest_tv, "field 'forum_newest_tv'", TextView.class);
    target.forum_red_tv = finder.findRequiredViewAsType(source, R.id.forum_red_tv, "field 'forum_red_tv'", TextView.class);
    target.forum_essence_tv = finder.findRequiredViewAsType(source, R.id.forum_essence_tv, "field 'forum_essence_tv'", TextView.class);
    target.forum_screen_tv = finder.findRequiredViewAsType(source, R.id.forum_screen_tv, "field 'forum_screen_tv'", TextView.class);
    target.rlayout_newest = finder.findRequiredViewAsType(source, R.id.rlayout_newest, "field 'rlayout_newest'", RelativeLayout.class);
    target.rlayout_red = finder.findRequiredViewAsType(source, R.id.rlayout_red, "field 'rlayout_red'", RelativeLayout.class);
    target.rlayout_essence = finder.findRequiredViewAsType(source, R.id.rlayout_essence, "field 'rlayout_essence'", RelativeLayout.class);
    target.rlayout_screen = finder.findRequiredViewAsType(source, R.id.rlayout_screen, "field 'rlayout_screen'", RelativeLayout.class);
    target.view_1 = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.view_2 = finder.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_3 = finder.findRequiredView(source, R.id.view_3, "field 'view_3'");
    target.view_4 = finder.findRequiredView(source, R.id.view_4, "field 'view_4'");
    target.parentTypeLayout = finder.findRequiredViewAsType(source, R.id.parent_layout_post_type, "field 'parentTypeLayout'", LinearLayout.class);
    target.bannedTv = finder.findRequiredViewAsType(source, R.id.banned_post, "field 'bannedTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.banned_layout, "field 'bannedLayout' and method 'onClick'");
    target.bannedLayout = finder.castView(view, R.id.banned_layout, "field 'bannedLayout'", RelativeLayout.class);
    bannedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // add_post gets only a click listener; the activity has no field for it, so addPostView is the
    // only reference.
    view = finder.findRequiredView(source, R.id.add_post, "method 'onClick'");
    addPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after target was cleared, throws instead of dereferencing the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAutoRefreshLayout = null;
    target.postTypeLayout = null;
    target.goToTopIv = null;
    target.forum_newest_tv = null;
    target.forum_red_tv = null;
    target.forum_essence_tv = null;
    target.forum_screen_tv = null;
    target.rlayout_newest = null;
    target.rlayout_red = null;
    target.rlayout_essence = null;
    target.rlayout_screen = null;
    target.view_1 = null;
    target.view_2 = null;
    target.view_3 = null;
    target.view_4 = null;
    target.parentTypeLayout = null;
    target.bannedTv = null;
    target.bannedLayout = null;

    // Listeners are removed through this object's saved references, since the activity's fields
    // were just set to null and add_post never had one.
    rlayout_newest.setOnClickListener(null);
    rlayout_newest = null;
    bannedLayout.setOnClickListener(null);
    bannedLayout = null;
    addPostView.setOnClickListener(null);
    addPostView = null;

    // Clearing target last makes any further unbind call fail the check above.
    this.target = null;
  }
}
