/*
 * Looks up the list view and date bar in an activity's view tree by id and stores them in its
 * fields, then clears those fields again on unbind; the one-argument constructor searches the
 * window's decor view, and the superclass binding handles the views it declares.
 */
package com.dorlara.construction.ui.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity_ViewBinding;
import com.dorlara.framework.widget.control.SealineDateBar;

public class TaskOrderListActivity_ViewBinding extends SealineCustomTitleActivity_ViewBinding {
  private TaskOrderListActivity target;

  @UiThread
  public TaskOrderListActivity_ViewBinding(TaskOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskOrderListActivity_ViewBinding(TaskOrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listViewMain = Utils.findRequiredViewAsType(source, R.id.listViewMain, "field 'listViewMain'", ListView.class);
    target.dataSelectBar = Utils.findRequiredViewAsType(source, R.id.dataSelectBar, "field 'dataSelectBar'", SealineDateBar.class);
  }

  @Override
  public void unbind() {
    TaskOrderListActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewMain = null;
    target.dataSelectBar = null;

    super.unbind();
  }
}
