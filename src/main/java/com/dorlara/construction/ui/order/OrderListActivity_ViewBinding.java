/*
 * Binds OrderListActivity's date bar, main list and add-task button by id on top of the
 * superclass's bindings, and routes button clicks to onClick with the clicked view. unbind clears
 * the fields, detaches the listener and then calls the superclass.
 */
package com.dorlara.construction.ui.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity_ViewBinding;
import com.dorlara.framework.widget.control.SealineDateBar;

public class OrderListActivity_ViewBinding extends SealineCustomTitleActivity_ViewBinding {
  private OrderListActivity target;

  /**
   * This view is held only so that unbind can detach the listener.
   */
  private View btnAddTaskView;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // dataSelectBar must be a SealineDateBar and listViewMain a ListView, or binding throws.
    target.dataSelectBar = Utils.findRequiredViewAsType(source, R.id.dataSelectBar, "field 'dataSelectBar'", SealineDateBar.class);
    target.listViewMain = Utils.findRequiredViewAsType(source, R.id.listViewMain, "field 'listViewMain'", ListView.class);
    // The field is required, so the view must exist even though the click method is @Optional.
    view = Utils.findRequiredView(source, R.id.btnAddTask, "field 'btnAddTask' and method 'onClick'");
    target.btnAddTask = Utils.castView(view, R.id.btnAddTask, "field 'btnAddTask'", Button.class);
    btnAddTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so onClick can branch on its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataSelectBar = null;
    target.listViewMain = null;
    target.btnAddTask = null;

    // The listener is detached after the fields are cleared; it captured target, so it must not
    // stay on the button.
    btnAddTaskView.setOnClickListener(null);
    btnAddTaskView = null;

    super.unbind();
  }
}
