/*
 * Shows every item of an adapter as a child of this LinearLayout, with no scrolling or view
 * recycling. setAdapter rebuilds all children from getView on each call, and the stored click
 * listener is attached to each item rather than to the layout, so it must be set before
 * setAdapter.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class SealineListView extends LinearLayout {
    private ListAdapter m_adapter = null;
    private OnClickListener m_onClickListener = null;

    public SealineListView(Context context) {
        super(context);
    }

    public SealineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        m_onClickListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        m_adapter = adapter;
        int nCount = m_adapter.getCount();
        removeAllViews();

        for (int i = 0; i < nCount; i++) {
            View v = adapter.getView(i, null, this);
            if(m_onClickListener != null){
                v.setOnClickListener(m_onClickListener);
            }
            addView(v, i);
        }
    }
}
