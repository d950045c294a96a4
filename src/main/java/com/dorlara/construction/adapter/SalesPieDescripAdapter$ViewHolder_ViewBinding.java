/*
 * Binds the colour swatch and the two TextViews of a sales pie description row to the fields of a
 * SalesPieDescripAdapter.ViewHolder and clears them again. unbind nulls each field and drops the
 * holder, so a second call throws.
 */
package com.dorlara.construction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class SalesPieDescripAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesPieDescripAdapter.ViewHolder target;

  @UiThread
  public SalesPieDescripAdapter$ViewHolder_ViewBinding(SalesPieDescripAdapter.ViewHolder target, View source) {
    this.target = target;

    // itemColor is looked up with findRequiredView, without a type check, because the field is a
    // plain View.
    target.itemColor = Utils.findRequiredView(source, R.id.item_color, "field 'itemColor'");
    target.salesPieKey = Utils.findRequiredViewAsType(source, R.id.sales_pie_key, "field 'salesPieKey'", TextView.class);
    target.salesPieValue = Utils.findRequiredViewAsType(source, R.id.sales_pie_value, "field 'salesPieValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesPieDescripAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemColor = null;
    target.salesPieKey = null;
    target.salesPieValue = null;
  }
}
