/*
 * Binds and releases the three TextView fields of WorkbenchListItemAdapter.ViewHolder. The
 * constructor finds each one by id within the row view and assigns it, and unbind sets them back
 * to null.
 */
package com.dorlara.construction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class WorkbenchListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkbenchListItemAdapter.ViewHolder target;

  @UiThread
  public WorkbenchListItemAdapter$ViewHolder_ViewBinding(WorkbenchListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup fail, with the field named in the
    // message.
    target.workbenchItemTitle = Utils.findRequiredViewAsType(source, R.id.workbench_item_title, "field 'workbenchItemTitle'", TextView.class);
    target.workbenchValue1 = Utils.findRequiredViewAsType(source, R.id.workbench_value1, "field 'workbenchValue1'", TextView.class);
    target.workbenchValue2 = Utils.findRequiredViewAsType(source, R.id.workbench_value2, "field 'workbenchValue2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchListItemAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workbenchItemTitle = null;
    target.workbenchValue1 = null;
    target.workbenchValue2 = null;
  }
}
