/*
 * Stand-in for the org.afunc.mvp library (AfuncMVP), which no registry serves (not on Maven
 * Central). Written from the app's own calls, not from the library's source.
 */
package org.afunc.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base with lifecycle hooks: onAttach -> beforeAttach; onCreate -> presenter from
 * @RequirePresenter (attachView, init) -> afterCreate; onCreateView inflates setContentResource()
 * -> afterCreatedView; onDestroy -> beforeDestroy.
 */
public abstract class AfuncFragment<P extends AfuncPresenter> extends Fragment {

    private P mPresenter;

    @LayoutRes
    protected abstract int setContentResource();

    @Override
    public void onAttach(Context context) {
        beforeAttach(context);
        super.onAttach(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentResource(), container, false);
        afterCreatedView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        beforeDestroy();
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected AppCompatActivity getHoldingActivity() {
        return (AppCompatActivity) getActivity();
    }

    protected void beforeAttach(Context context) {
    }

    protected void afterCreate() {
    }

    protected void afterCreatedView(View mView) {
    }

    protected void beforeDestroy() {
    }
}
