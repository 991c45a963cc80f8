/*
 * Binds eleven views from a ProductOrdinaryCommentInfoFragment's layout into that fragment's
 * fields when it is constructed, and sets the same fields back to null in unbind. The instance
 * keeps the fragment in target until it is unbound. Each instance can be unbound only once.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductOrdinaryCommentInfoFragment_ViewBinding<T extends ProductOrdinaryCommentInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so an id missing from the layout fails here, with the quoted field
   * name in the message, instead of leaving a field null. The typed lookups also check the view's
   * class.
   */
  public ProductOrdinaryCommentInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.product_comment_rg, "field 'mRadioGroup'", RadioGroup.class);
    target.mAllRG = finder.findRequiredViewAsType(source, R.id.rb_y_product_detail_special_all, "field 'mAllRG'", RadioButton.class);
    target.mGoodRG = finder.findRequiredViewAsType(source, R.id.rb_y_product_detail_special_good, "field 'mGoodRG'", RadioButton.class);
    target.mBadRG = finder.findRequiredViewAsType(source, R.id.rb_y_product_detail_special_bad, "field 'mBadRG'", RadioButton.class);
    target.mPicRG = finder.findRequiredViewAsType(source, R.id.rb_y_product_detail_special_showimg, "field 'mPicRG'", RadioButton.class);
    target.mQualityScoreTv = finder.findRequiredViewAsType(source, R.id.quality_score_tv, "field 'mQualityScoreTv'", TextView.class);
    target.mServiceScoreTv = finder.findRequiredViewAsType(source, R.id.service_score_tv, "field 'mServiceScoreTv'", TextView.class);
    target.mLogisticsScoreTv = finder.findRequiredViewAsType(source, R.id.logistics_score_tv, "field 'mLogisticsScoreTv'", TextView.class);
    target.mpPerformanceScoreTv = finder.findRequiredViewAsType(source, R.id.performanceScoreTv, "field 'mpPerformanceScoreTv'", TextView.class);
    // The two performance views are looked up as plain View, with no type check, because their
    // fields need no particular widget class.
    target.mpPerformanceMainView = finder.findRequiredView(source, R.id.performanceView, "field 'mpPerformanceMainView'");
    target.mpPerformanceSecondMainView = finder.findRequiredView(source, R.id.performanceSecondView, "field 'mpPerformanceSecondMainView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails because the first call cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.mAllRG = null;
    target.mGoodRG = null;
    target.mBadRG = null;
    target.mPicRG = null;
    target.mQualityScoreTv = null;
    target.mServiceScoreTv = null;
    target.mLogisticsScoreTv = null;
    target.mpPerformanceScoreTv = null;
    target.mpPerformanceMainView = null;
    target.mpPerformanceSecondMainView = null;

    // Dropping the reference also stops this binding from keeping the fragment alive.
    this.target = null;
  }
}
