/*
 * Shows a fixed chat screen: it supplies the chat_activity layout to the base class and, after the
 * base setup in afterCreate, sets the screen title.
 */
package com.dorlara.construction.ui.more;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;

public class ChatActivity extends SealineCustomTitleActivity {
    @Override
    protected int getContentResourceId() {
        return R.layout.chat_activity;
    }
    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle("即时通信");
    }
}
