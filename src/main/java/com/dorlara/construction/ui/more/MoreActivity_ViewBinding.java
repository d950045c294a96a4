/*
 * Attaches a click listener to each of nine menu rows found by id, after the superclass has run
 * its own binding, without storing the rows in activity fields. Each row view is kept in its own
 * field here so that unbind can detach its listener before handing over to the superclass.
 */
package com.dorlara.construction.ui.more;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity_ViewBinding;

/**
 * Routes the clicks on every menu row to onViewClick.
 */
public class MoreActivity_ViewBinding extends SealineCustomTitleActivity_ViewBinding {
  private MoreActivity target;

  /**
   * These nine fields exist only for unbind; the activity itself receives no references to the
   * rows.
   */
  private View tableRowModifyPasswordView;
  private View tableRowRegisterView;
  private View tableRowLogoutView;
  private View tableRowChatView;
  private View tableRowNoticeView;
  private View tableRowAboutView;
  private View tableRowHelpView;
  private View tableRowShareView;
  private View tableRowFeedBackView;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    // The superclass constructor runs first and its unbind runs last, so this class's bindings sit
    // inside the superclass's.
    super(target, source);

    this.target = target;

    View view;
    // The message names only the method because there is no field; a missing id throws during
    // binding with that text.
    view = Utils.findRequiredView(source, R.id.tableRowModifyPassword, "method 'onViewClick'");
    tableRowModifyPasswordView = view;
    // Every row uses the same handler, so onViewClick must switch on the clicked view's id to tell
    // the nine rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowRegister, "method 'onViewClick'");
    tableRowRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowLogout, "method 'onViewClick'");
    tableRowLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowChat, "method 'onViewClick'");
    tableRowChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowNotice, "method 'onViewClick'");
    tableRowNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowAbout, "method 'onViewClick'");
    tableRowAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowHelp, "method 'onViewClick'");
    tableRowHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tableRowShare, "method 'onViewClick'");
    tableRowShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This is the last of the nine rows; adding a row means adding a field, a lookup here and a
    // matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.tableRowFeedBack, "method 'onViewClick'");
    tableRowFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is nulled; the anonymous listeners capture target,
    // so leaving them attached would keep the activity reachable from the rows.
    tableRowModifyPasswordView.setOnClickListener(null);
    tableRowModifyPasswordView = null;
    tableRowRegisterView.setOnClickListener(null);
    tableRowRegisterView = null;
    tableRowLogoutView.setOnClickListener(null);
    tableRowLogoutView = null;
    tableRowChatView.setOnClickListener(null);
    tableRowChatView = null;
    tableRowNoticeView.setOnClickListener(null);
    tableRowNoticeView = null;
    tableRowAboutView.setOnClickListener(null);
    tableRowAboutView = null;
    tableRowHelpView.setOnClickListener(null);
    tableRowHelpView = null;
    tableRowShareView.setOnClickListener(null);
    tableRowShareView = null;
    tableRowFeedBackView.setOnClickListener(null);
    tableRowFeedBackView = null;

    // This runs last so that the superclass releases its views after this class's rows.
    super.unbind();
  }
}
