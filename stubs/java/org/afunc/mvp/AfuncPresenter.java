/*
 * Stand-in for the org.afunc.mvp library (AfuncMVP), which no registry serves (not on Maven
 * Central). Written from the app's own calls, not from the library's source.
 */
package org.afunc.mvp;

/**
 * Presenter base: holds its view (the activity or fragment that created it).
 */
public class AfuncPresenter<V> {

    private V mView;

    protected void attachView(V mView) {
        this.mView = mView;
    }

    public V getView() {
        return mView;
    }

    /**
     * Runs once, right after attachView.
     */
    protected void init() {
    }
}
