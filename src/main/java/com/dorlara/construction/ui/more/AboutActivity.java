/*
 * Shows a fixed about screen: it supplies the about_activity layout to the base class and, after
 * the base setup in afterCreate, sets the screen title.
 */
package com.dorlara.construction.ui.more;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;

public class AboutActivity extends SealineCustomTitleActivity {
    @Override
    protected int getContentResourceId() {
        return R.layout.about_activity;
    }
    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle("关于我们");
    }
}
