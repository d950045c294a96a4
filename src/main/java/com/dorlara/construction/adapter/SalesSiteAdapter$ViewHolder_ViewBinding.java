/*
 * Binds and releases the five TextView fields of SalesSiteAdapter.ViewHolder. The constructor
 * looks up each view by id inside the given row view and stores it on the holder. unbind clears
 * all of them, so the holder no longer references the views.
 */
package com.dorlara.construction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class SalesSiteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesSiteAdapter.ViewHolder target;

  @UiThread
  public SalesSiteAdapter$ViewHolder_ViewBinding(SalesSiteAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view is not a TextView, and the
    // quoted string names the field in that error.
    target.siteName = Utils.findRequiredViewAsType(source, R.id.site_name, "field 'siteName'", TextView.class);
    target.salesVolume = Utils.findRequiredViewAsType(source, R.id.sales_volume, "field 'salesVolume'", TextView.class);
    target.salesAmount = Utils.findRequiredViewAsType(source, R.id.sales_amount, "field 'salesAmount'", TextView.class);
    target.cumulativePayment = Utils.findRequiredViewAsType(source, R.id.cumulative_payment, "field 'cumulativePayment'", TextView.class);
    target.accumulatedArrears = Utils.findRequiredViewAsType(source, R.id.accumulated_arrears, "field 'accumulatedArrears'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesSiteAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are, so a second unbind call throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siteName = null;
    target.salesVolume = null;
    target.salesAmount = null;
    target.cumulativePayment = null;
    target.accumulatedArrears = null;
  }
}
