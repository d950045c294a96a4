/*
 * Binds the four TextViews of an approval list row to the fields of an
 * ApproveListAdapter.ViewHolder and clears them again. The constructor looks up each view by id
 * under the given root view; unbind nulls those fields and drops the holder reference, so calling
 * unbind a second time throws.
 */
package com.dorlara.construction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class ApproveListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApproveListAdapter.ViewHolder target;

  @UiThread
  public ApproveListAdapter$ViewHolder_ViewBinding(ApproveListAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view is not a
    // TextView, and the quoted field name goes into that error message.
    target.approveItemTitle = Utils.findRequiredViewAsType(source, R.id.approve_item_title, "field 'approveItemTitle'", TextView.class);
    target.approveUser = Utils.findRequiredViewAsType(source, R.id.approve_user, "field 'approveUser'", TextView.class);
    target.approveType = Utils.findRequiredViewAsType(source, R.id.approve_type, "field 'approveType'", TextView.class);
    target.approveNode = Utils.findRequiredViewAsType(source, R.id.approve_node, "field 'approveNode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApproveListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approveItemTitle = null;
    target.approveUser = null;
    target.approveType = null;
    target.approveNode = null;
  }
}
