/*
 * Binds RegisterActivity's company name and company code fields and its submit button by id, and
 * runs the activity's no-argument onClick when the button is clicked. unbind nulls the fields and
 * detaches the listener, and a second call throws.
 */
package com.dorlara.construction.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * This view is held only so that unbind can detach the click listener.
   */
  private View buttonSubmitView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.editTextCompanyName = Utils.findRequiredViewAsType(source, R.id.editTextCompanyName, "field 'editTextCompanyName'", EditText.class);
    target.editTextCompanyCode = Utils.findRequiredViewAsType(source, R.id.editTextCompanyCode, "field 'editTextCompanyCode'", EditText.class);
    // A missing buttonSubmit id, or a view that is not a Button, throws here during binding rather
    // than on first use.
    view = Utils.findRequiredView(source, R.id.buttonSubmit, "field 'buttonSubmit' and method 'onClick'");
    target.buttonSubmit = Utils.castView(view, R.id.buttonSubmit, "field 'buttonSubmit'", Button.class);
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextCompanyName = null;
    target.editTextCompanyCode = null;
    target.buttonSubmit = null;

    // Detaching the listener releases the target it captured.
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
  }
}
