/*
 * Hides the platform action bars, adopts the layout's toolbar as the support action bar, and
 * drives a custom title bar whose back, add, query, refresh, date-picker and more buttons may or
 * may not be in the layout. Subclasses call one of the chained showTitle overloads to set the
 * title text and which buttons are visible. The more and date-picker buttons are instead shown
 * according to the setMenu and setDateTimePicker hooks. Each button click is routed through
 * onViewClick to an overridable hook, so a subclass only overrides the actions it needs.
 */
package com.dorlara.construction.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorlara.construction.R;
import com.dorlara.construction.ui.more.MoreActivity;

public abstract class SealineCustomTitleActivity<P extends SealinePresenter>  extends SealineBaseActivity<P> {
    @Nullable @BindView(R.id.imageButtonTitleBack) ImageButton imageButtonTitleBack;
    @Nullable @BindView(R.id.textViewTitle) TextView textViewTitle;
    @Nullable @BindView(R.id.imageButtonTitleAdd) ImageButton imageButtonTitleAdd;
    @Nullable @BindView(R.id.imageButtonTitleQuery) ImageButton imageButtonTitleQuery;
    @Nullable @BindView(R.id.date_time_picker) ImageButton dateTimePicker;
    @Nullable @BindView(R.id.imageButtonTitleRefresh) ImageButton imageButtonTitleRefresh;
    @Nullable @BindView(R.id.imageButtonTitleMore) ImageButton imageButtonTitleMore;
    @Nullable @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Title bar layout resource, R.layout.title_bar unless a subclass passes another one to
     * setTitleBarResource.
     */
    @LayoutRes protected int titleBarResource = R.layout.title_bar;
    protected void setTitleBarResource(@LayoutRes int titleBarResource){
        this.titleBarResource = titleBarResource;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    /**
     * Both the framework and the support action bar are hidden before the toolbar is installed;
     * hiding after setSupportActionBar would hide the toolbar-backed bar just put in place.
     */
    @Override
    protected void afterCreate() {
        super.afterCreate();
        //隐藏掉系统默认Actionbar
        if (getActionBar() != null){
            getActionBar().hide();
        }

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        if (toolbar != null){
            setSupportActionBar(toolbar);
        }
    }

    /**
     * The overloads chain with defaults: the back button is visible, and refresh, add and query
     * are hidden unless passed. Note that refresh comes before add in the argument order.
     */
    public void showTitle(String strTitle){
        showTitle(strTitle, true);
    }

    public void showTitle(String strTitle, boolean bBackVisible){
        showTitle(strTitle, bBackVisible, false);
    }

    public void showTitle(String strTitle, boolean bBackVisible, boolean bRefreshVisible){
        showTitle(strTitle, bBackVisible, bRefreshVisible, false);
    }

    public void showTitle(String strTitle, boolean bBackVisible, boolean bRefreshVisible, boolean bAddVisible){
        showTitle(strTitle, bBackVisible, bRefreshVisible, bAddVisible, false);
    }

    /**
     * Each button is skipped when its view is absent from the layout. The more and date-picker
     * buttons ignore the arguments and follow setMenu() and setDateTimePicker(), which both return
     * false unless overridden.
     */
    public void showTitle(String strTitle, boolean bBackVisible, boolean bRefreshVisible, boolean bAddVisible, boolean bQueryVisible){
        if (imageButtonTitleBack != null){
            imageButtonTitleBack.setVisibility(bBackVisible ? View.VISIBLE: View.GONE);
        }
        if (imageButtonTitleAdd != null){
            imageButtonTitleAdd.setVisibility(bAddVisible ? View.VISIBLE: View.GONE);
        }
        if (imageButtonTitleRefresh != null){
            imageButtonTitleRefresh.setVisibility(bRefreshVisible ? View.VISIBLE: View.GONE);
        }
        if (imageButtonTitleQuery != null){
            imageButtonTitleQuery.setVisibility(bQueryVisible ? View.VISIBLE: View.GONE);
        }

        if (imageButtonTitleMore != null){
            imageButtonTitleMore.setVisibility(setMenu() ? View.VISIBLE: View.GONE);
        }

        if (dateTimePicker != null){
            dateTimePicker.setVisibility(setDateTimePicker() ? View.VISIBLE: View.GONE);
        }
        // A null or empty title leaves the previous text in place. The toolbar's own title is
        // blanked so only the custom TextView shows a title.
        if (strTitle != null && strTitle.length()>0 && textViewTitle != null){
            if (toolbar != null){
                toolbar.setTitle("");
            }
            textViewTitle.setText(strTitle);
        }
    }

    /**
     * Override to return true to show the more button on the next showTitle call.
     */
    protected boolean setMenu(){
        return false;
    }

    /**
     * Default back action closes the activity; overriding it changes what the back button does.
     */
    protected void back(){
        finish();
    }

    protected void refresh(){}
    protected void query(){}
    /**
     * Override to return true to show the date-picker button on the next showTitle call.
     */
    protected boolean setDateTimePicker(){
        return false;
    }
    protected void timePickerClick(){}
    protected void newAdd(){}

    /**
     * Default more action passes MoreActivity.class to doIntent; override it to show a different
     * menu.
     */
    protected void moreMenu(){
        doIntent(MoreActivity.class);
    }

    @Optional
    @OnClick({R.id.imageButtonTitleBack, R.id.textViewTitle, R.id.imageButtonTitleAdd, R.id.imageButtonTitleQuery, R.id.date_time_picker, R.id.imageButtonTitleRefresh, R.id.imageButtonTitleMore})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.imageButtonTitleBack:
                back();
                break;
            // Clicks on the title text are received but do nothing.
            case R.id.textViewTitle:
                break;
            case R.id.imageButtonTitleAdd:
                newAdd();
                break;
            case R.id.imageButtonTitleQuery:
                query();
                break;
            case R.id.date_time_picker:
                timePickerClick();
                break;
            case R.id.imageButtonTitleRefresh:
                refresh();
                break;
            case R.id.imageButtonTitleMore:
                moreMenu();
                break;
            default:
                break;
        }
    }

}
