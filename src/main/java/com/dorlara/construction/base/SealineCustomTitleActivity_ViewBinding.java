/*
 * Connects the title bar views of a SealineCustomTitleActivity to its fields and routes their
 * clicks to target.onViewClick. Construction looks up each view by id, stores it in the matching
 * activity field, and attaches a click listener only when the view exists. The toolbar is looked
 * up as optional and gets no listener. unbind reverses all of this: it nulls the activity's view
 * fields and detaches every listener that was attached. It may be called only once per binding.
 */
package com.dorlara.construction.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlara.construction.R;

public class SealineCustomTitleActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private SealineCustomTitleActivity target;

  /**
   * Views that actually received a listener; each stays null when its view was not found, so
   * unbind detaches only the listeners it attached.
   */
  private View backButtonView;
  private View titleTextView;
  private View addButtonView;
  private View queryButtonView;
  private View dateTimePickerView;
  private View refreshButtonView;
  private View moreButtonView;

  /**
   * Searches the whole window from the decor view, so views in the content layout are found as
   * well as views in the title bar.
   */
  @UiThread
  public SealineCustomTitleActivity_ViewBinding(SealineCustomTitleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SealineCustomTitleActivity_ViewBinding(final SealineCustomTitleActivity target,
      View source) {
    this.target = target;

    // The same steps repeat for each clickable view: look it up, cast it into the activity field,
    // then attach a listener and remember the view only if it was found.
    View view;
    view = source.findViewById(R.id.imageButtonTitleBack);
    target.imageButtonTitleBack = Utils.castView(view, R.id.imageButtonTitleBack, "field 'imageButtonTitleBack'", ImageButton.class);
    if (view != null) {
      backButtonView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap does
      // not fire the hook twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.textViewTitle);
    target.textViewTitle = Utils.castView(view, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    if (view != null) {
      titleTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.imageButtonTitleAdd);
    target.imageButtonTitleAdd = Utils.castView(view, R.id.imageButtonTitleAdd, "field 'imageButtonTitleAdd'", ImageButton.class);
    if (view != null) {
      addButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.imageButtonTitleQuery);
    target.imageButtonTitleQuery = Utils.castView(view, R.id.imageButtonTitleQuery, "field 'imageButtonTitleQuery'", ImageButton.class);
    if (view != null) {
      queryButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.date_time_picker);
    target.dateTimePicker = Utils.castView(view, R.id.date_time_picker, "field 'dateTimePicker'", ImageButton.class);
    if (view != null) {
      dateTimePickerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.imageButtonTitleRefresh);
    target.imageButtonTitleRefresh = Utils.castView(view, R.id.imageButtonTitleRefresh, "field 'imageButtonTitleRefresh'", ImageButton.class);
    if (view != null) {
      refreshButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.imageButtonTitleMore);
    target.imageButtonTitleMore = Utils.castView(view, R.id.imageButtonTitleMore, "field 'imageButtonTitleMore'", ImageButton.class);
    if (view != null) {
      moreButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    // The toolbar is optional and only needs to be assigned, since afterCreate uses it as the
    // action bar and it handles no clicks here.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * The target is cleared before any other work, so a repeated call throws IllegalStateException
   * instead of clearing the bindings again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SealineCustomTitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBack = null;
    target.textViewTitle = null;
    target.imageButtonTitleAdd = null;
    target.imageButtonTitleQuery = null;
    target.dateTimePicker = null;
    target.imageButtonTitleRefresh = null;
    target.imageButtonTitleMore = null;
    target.toolbar = null;

    // Listeners are removed so the views no longer hold references back to the activity through
    // the anonymous listener classes.
    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
    if (titleTextView != null) {
      titleTextView.setOnClickListener(null);
      titleTextView = null;
    }
    if (addButtonView != null) {
      addButtonView.setOnClickListener(null);
      addButtonView = null;
    }
    if (queryButtonView != null) {
      queryButtonView.setOnClickListener(null);
      queryButtonView = null;
    }
    if (dateTimePickerView != null) {
      dateTimePickerView.setOnClickListener(null);
      dateTimePickerView = null;
    }
    if (refreshButtonView != null) {
      refreshButtonView.setOnClickListener(null);
      refreshButtonView = null;
    }
    if (moreButtonView != null) {
      moreButtonView.setOnClickListener(null);
      moreButtonView = null;
    }
  }
}
