/*
 * Binds the seven TextViews of a site production row to the fields of a
 * ProduceSiteAdapter.ViewHolder and clears them again. The constructor looks each view up by id
 * under the source view and assigns it; unbind nulls every field and drops the holder reference.
 */
package com.dorlara.construction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class ProduceSiteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProduceSiteAdapter.ViewHolder target;

  @UiThread
  public ProduceSiteAdapter$ViewHolder_ViewBinding(ProduceSiteAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the inflated layout or the view there is not
    // a TextView, naming the field in the message.
    target.siteName = Utils.findRequiredViewAsType(source, R.id.site_name, "field 'siteName'", TextView.class);
    target.todayTotalPlanAmount = Utils.findRequiredViewAsType(source, R.id.today_total_plan_amount, "field 'todayTotalPlanAmount'", TextView.class);
    target.todayCompleteAmount = Utils.findRequiredViewAsType(source, R.id.today_complete_amount, "field 'todayCompleteAmount'", TextView.class);
    target.monthTotalPlanAmount = Utils.findRequiredViewAsType(source, R.id.month_total_plan_amount, "field 'monthTotalPlanAmount'", TextView.class);
    target.monthCompleteAmount = Utils.findRequiredViewAsType(source, R.id.month_complete_amount, "field 'monthCompleteAmount'", TextView.class);
    target.monthCompletedPercent = Utils.findRequiredViewAsType(source, R.id.month_completed_percent, "field 'monthCompletedPercent'", TextView.class);
    target.yearCompleteAmount = Utils.findRequiredViewAsType(source, R.id.year_complete_amount, "field 'yearCompleteAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProduceSiteAdapter.ViewHolder target = this.target;
    // this.target is cleared before the fields, so an unbind that has already run is reported
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siteName = null;
    target.todayTotalPlanAmount = null;
    target.todayCompleteAmount = null;
    target.monthTotalPlanAmount = null;
    target.monthCompleteAmount = null;
    target.monthCompletedPercent = null;
    target.yearCompleteAmount = null;
  }
}
