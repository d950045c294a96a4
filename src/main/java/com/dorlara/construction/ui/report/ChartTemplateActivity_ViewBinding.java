/*
 * Finds layoutMain and the date bar in an activity's view tree by id and writes them into its
 * fields; unbind nulls them again before the superclass clears its own. When only an activity is
 * given, the search starts from the window's decor view.
 */
package com.dorlara.construction.ui.report;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity_ViewBinding;
import com.dorlara.framework.widget.control.SealineDateBar;

public class ChartTemplateActivity_ViewBinding extends SealineCustomTitleActivity_ViewBinding {
  private ChartTemplateActivity target;

  @UiThread
  public ChartTemplateActivity_ViewBinding(ChartTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChartTemplateActivity_ViewBinding(ChartTemplateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", LinearLayout.class);
    target.dataSelectBar = Utils.findRequiredViewAsType(source, R.id.dataSelectBar, "field 'dataSelectBar'", SealineDateBar.class);
  }

  @Override
  public void unbind() {
    ChartTemplateActivity target = this.target;
    // Guards against a second unbind, which finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.dataSelectBar = null;

    super.unbind();
  }
}
