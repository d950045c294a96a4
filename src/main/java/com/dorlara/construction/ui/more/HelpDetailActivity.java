/*
 * Shows one help entry. afterCreate registers m_handler, then sends the Id extra from the help
 * list to the server through NetMgr. When the reply arrives on the handler, a null payload is
 * reported as a network failure. A DataSet with no tables is reported as a failed fetch. Any other
 * DataSet is passed to fillControls together with the main container.
 */
package com.dorlara.construction.ui.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineActivity;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;

public class HelpDetailActivity extends SealineActivity {

    private Handler m_handler = null;
    private View m_layoutMain = null;

    @Override
    protected int getContentResourceId() {
        return R.layout.help_detail_activity;
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void afterCreate() {

        super.afterCreate();

        m_layoutMain = findViewById(R.id.layoutMainContainer);

        showTitle("帮助", true, false);
        // Set before the request goes out, so it is already in place when fillControls runs on the
        // reply.
        setTableName("使用帮助");

        //获取handler
        m_handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is not checked and no dialog is closed here, so every message sent to
                // this handler is treated as the detail reply.
                if(msg.obj == null){
                    Toast.makeText(HelpDetailActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                }else if(msg.obj instanceof DataSet){
                    DataSet dsSource = (DataSet)msg.obj;
                    if(dsSource.getTables().getCount() < 1){
                        Toast.makeText(HelpDetailActivity.this, "获取帮助问题失败！", Toast.LENGTH_SHORT).show();
                    }else{
                        fillControls(m_layoutMain, dsSource);
                    }
                }
            }
        };

        // Registered before the request below, so the handler is ready by the time a reply can be
        // posted.
        receiveReplies(m_handler);
        //从前台传递过来的id值
        int nId = getIntent().getIntExtra("Id", 0);

        //从服务器获取帮助内容
        NetMgr net = new NetMgr(1);
        // A missing Id extra reaches the server as 0.
        net.getHelpDetail(nId);
    }
}
