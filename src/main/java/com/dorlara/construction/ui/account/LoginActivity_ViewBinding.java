/*
 * Connects LoginActivity to its layout: it looks up the user name field, the password field, the
 * remember-password box and two buttons by id, stores them in the activity's fields, and sends
 * both button clicks to onViewClicked. unbind reverses this by clearing the fields and detaching
 * the listeners, and it may run only once.
 */
package com.dorlara.construction.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The button views are kept here only so that unbind can remove their listeners.
   */
  private View buttonEnterpriseView;
  private View buttonLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.editTextUserName = Utils.findRequiredViewAsType(source, R.id.editTextUserName, "field 'editTextUserName'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.checkBoxRememberPassword = Utils.findRequiredViewAsType(source, R.id.checkBoxRememberPassword, "field 'checkBoxRememberPassword'", CheckBox.class);
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.buttonEnterprise, "field 'buttonEnterprise' and method 'onViewClicked'");
    target.buttonEnterprise = Utils.castView(view, R.id.buttonEnterprise, "field 'buttonEnterprise'", Button.class);
    buttonEnterpriseView = view;
    // DebouncingOnClickListener ignores clicks that arrive again before the main thread has moved
    // past the first one, so a quick double tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both buttons share onViewClicked, which must tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'onViewClicked'");
    target.buttonLogin = Utils.castView(view, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextUserName = null;
    target.editTextPassword = null;
    target.checkBoxRememberPassword = null;
    target.buttonEnterprise = null;
    target.buttonLogin = null;

    // Removing the listeners drops their reference to target, because each anonymous listener
    // captures it.
    buttonEnterpriseView.setOnClickListener(null);
    buttonEnterpriseView = null;
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
  }
}
