/*
 * Creates the ButterKnife binding object for ForumMySportReplyFragment, passing the target, finder
 * and source view straight through.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumMySportReplyFragment_ViewBinder implements ViewBinder<ForumMySportReplyFragment> {
  @Override
  public Unbinder bind(Finder finder, ForumMySportReplyFragment target, Object source) {
    return new ForumMySportReplyFragment_ViewBinding<>(target, finder, source);
  }
}
