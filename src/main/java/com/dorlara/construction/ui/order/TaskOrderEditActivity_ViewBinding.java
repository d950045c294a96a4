/*
 * Fills TaskOrderEditActivity's view fields from a source view, by default the window's decor
 * view. It routes clicks on the OK and cancel buttons to onViewClicked through debouncing
 * listeners. Both button views are kept so unbind can detach their listeners. unbind also nulls
 * every field and may run only once.
 */
package com.dorlara.construction.ui.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity_ViewBinding;
import com.dorlara.framework.widget.control.SealineEditText;
import com.dorlara.framework.widget.control.SealineSpinner;

public class TaskOrderEditActivity_ViewBinding extends SealineCustomTitleActivity_ViewBinding {
  private TaskOrderEditActivity target;

  /**
   * The OK button's view, kept so unbind can remove its click listener.
   */
  private View view2131230776;

  /**
   * The cancel button's view, kept for the same reason.
   */
  private View view2131230771;

  @UiThread
  public TaskOrderEditActivity_ViewBinding(TaskOrderEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskOrderEditActivity_ViewBinding(TaskOrderEditActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field when the view is missing or has another
    // type.
    target.layoutMainContainer = Utils.findRequiredViewAsType(source, R.id.layoutMainContainer, "field 'layoutMainContainer'", LinearLayout.class);
    target.gridViewMixer = Utils.findRequiredViewAsType(source, R.id.gridViewMixer, "field 'gridViewMixer'", GridView.class);
    View view;
    // OK needs both a field and a listener, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'onViewClicked'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spinnerProjectName = Utils.findRequiredViewAsType(source, R.id.spinnerProjectName, "field 'spinnerProjectName'", SealineSpinner.class);
    target.editTextProjectAddress = Utils.findRequiredViewAsType(source, R.id.editTextProjectAddress, "field 'editTextProjectAddress'", SealineEditText.class);
    target.editTextConstructedUnit = Utils.findRequiredViewAsType(source, R.id.editTextConstructedUnit, "field 'editTextConstructedUnit'", SealineEditText.class);
    // Cancel has no field and is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onViewClicked'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskOrderEditActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMainContainer = null;
    target.gridViewMixer = null;
    target.buttonOk = null;
    target.spinnerProjectName = null;
    target.editTextProjectAddress = null;
    target.editTextConstructedUnit = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;

    // The parent's bindings are cleared after this class's own.
    super.unbind();
  }
}
