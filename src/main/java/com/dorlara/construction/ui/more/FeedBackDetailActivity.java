package com.dorlara.construction.ui.more;

import android.os.Handler;
import android.view.View;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;

/**
 * Detail screen opened from the feedback list, which passes the row ID as an int "Id" extra.
 */
public class FeedBackDetailActivity extends SealineCustomTitleActivity {

    private Handler m_handler = null;
    private View m_layoutMain = null;

    @Override
    protected int getContentResourceId() {
        return R.layout.feed_back_detail_activity;
    }
}
