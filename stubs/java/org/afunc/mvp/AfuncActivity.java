/*
 * Stand-in for the org.afunc.mvp library (AfuncMVP), which no registry serves (not on Maven
 * Central). Written from the app's own calls, not from the library's source.
 */
package org.afunc.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity base with lifecycle hooks. onCreate runs: beforeCreate -> super.onCreate ->
 * beforeSetContentView -> setContentView(setContentResource()) -> afterSetContentView ->
 * handIntent(getIntent()) -> presenter from @RequirePresenter (attachView, init) -> afterCreate.
 */
public abstract class AfuncActivity<P extends AfuncPresenter> extends AppCompatActivity {

    private P mPresenter;

    @LayoutRes
    protected abstract int setContentResource();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(setContentResource());
        afterSetContentView();
        handIntent(getIntent());
        RequirePresenter require = getClass().getAnnotation(RequirePresenter.class);
        if (require != null) {
            try {
                mPresenter = (P) require.value().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            mPresenter.attachView(this);
            mPresenter.init();
        }
        afterCreate();
    }

    @Override
    protected void onDestroy() {
        beforeDestroy();
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected void beforeCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void beforeSetContentView() {
    }

    protected void afterSetContentView() {
    }

    protected void handIntent(@NonNull Intent intent) {
    }

    protected void afterCreate() {
    }

    protected void beforeDestroy() {
    }
}
