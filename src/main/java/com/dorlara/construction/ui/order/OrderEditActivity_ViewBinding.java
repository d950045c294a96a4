/*
 * Connects OrderEditActivity's annotated fields and its click handler to views in a layout, and
 * disconnects them again. The constructor looks up each view by ID, stores it on the activity, and
 * routes clicks on both buttons to onViewClick through debounced listeners. unbind clears the same
 * fields and listeners and then hands over to the superclass. The two button views are also kept
 * here so that unbind can still reach them after the activity's fields are nulled.
 */
package com.dorlara.construction.ui.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity_ViewBinding;
import com.dorlara.framework.widget.control.SealineEditText;
import com.dorlara.framework.widget.control.SealineSpinner;

public class OrderEditActivity_ViewBinding extends SealineCustomTitleActivity_ViewBinding {
  private OrderEditActivity target;

  private View buttonOkView;
  private View buttonCancelView;

  @UiThread
  public OrderEditActivity_ViewBinding(OrderEditActivity target) {
    // The one-argument form searches the activity's whole window decor view, so every bound ID
    // must already be in the content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderEditActivity_ViewBinding(final OrderEditActivity target, View source) {
    // The superclass binds its own fields first, from the same source view.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the ID is absent or the view
    // has another type, so dropping or retyping one of these views in the layout stops binding at
    // startup.
    target.textState = Utils.findRequiredViewAsType(source, R.id.textState, "field 'textState'", TextView.class);
    target.textFormula = Utils.findRequiredViewAsType(source, R.id.textFormula, "field 'textFormula'", TextView.class);
    target.spinnerProjectName = Utils.findRequiredViewAsType(source, R.id.spinnerProjectName, "field 'spinnerProjectName'", SealineSpinner.class);
    target.editTextProjectAddress = Utils.findRequiredViewAsType(source, R.id.editTextProjectAddress, "field 'editTextProjectAddress'", SealineEditText.class);
    target.editTextProjectPart = Utils.findRequiredViewAsType(source, R.id.editTextProjectPart, "field 'editTextProjectPart'", SealineEditText.class);
    target.spinnerStrengthGrade = Utils.findRequiredViewAsType(source, R.id.spinnerStrengthGrade, "field 'spinnerStrengthGrade'", SealineSpinner.class);
    target.spinnerSlump = Utils.findRequiredViewAsType(source, R.id.spinnerSlump, "field 'spinnerSlump'", SealineSpinner.class);
    target.spinnerPourMode = Utils.findRequiredViewAsType(source, R.id.spinnerPourMode, "field 'spinnerPourMode'", SealineSpinner.class);
    target.spinnerAddmixture = Utils.findRequiredViewAsType(source, R.id.spinnerAddmixture, "field 'spinnerAddmixture'", SealineSpinner.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'onViewClick'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posted after the previous one, so a fast double tap on OK reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onViewClick'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.layoutMainContainer = Utils.findRequiredViewAsType(source, R.id.layoutMainContainer, "field 'layoutMainContainer'", ScrollView.class);
  }

  @Override
  public void unbind() {
    OrderEditActivity target = this.target;
    // A second unbind is rejected with an exception, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textState = null;
    target.textFormula = null;
    target.spinnerProjectName = null;
    target.editTextProjectAddress = null;
    target.editTextProjectPart = null;
    target.spinnerStrengthGrade = null;
    target.spinnerSlump = null;
    target.spinnerPourMode = null;
    target.spinnerAddmixture = null;
    target.buttonOk = null;
    target.buttonCancel = null;
    target.layoutMainContainer = null;

    // Listeners are removed through the views stored here, because the activity's button fields
    // were set to null above.
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;

    // The superclass unbinds last, after this class's own bindings are cleared.
    super.unbind();
  }
}
