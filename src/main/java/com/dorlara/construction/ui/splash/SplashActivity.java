/*
 * Splash screen activity that shows the splash_activity layout and leaves the startup decisions to
 * SplashPresenter, which the RequirePresenter annotation attaches to it.
 */
package com.dorlara.construction.ui.splash;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineBaseActivity;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(SplashPresenter.class)
public class SplashActivity extends SealineBaseActivity<SplashPresenter> {

    @Override
    protected int getContentResourceId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
    }
}
