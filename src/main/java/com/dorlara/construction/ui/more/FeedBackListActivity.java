/*
 * Lists feedback entries and leads either to one entry's detail or to a new-feedback form.
 * refreshData shows a loading dialog and asks NetMgr for the list. The reply reaches m_handler,
 * which closes the dialog, keeps the first table of the returned DataSet in m_dataSource and binds
 * its Title column into the list. Tapping a row passes that row's ID to FeedBackDetailActivity.
 * The button opens FeedBackNowActivity. refresh sends the same request again.
 */
package com.dorlara.construction.ui.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

public class FeedBackListActivity extends SealineCustomTitleActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private Handler m_handler = null;
    /**
     * First table of the last good reply. It stays null until a reply arrives, and row clicks read
     * their ID from it.
     */
    private DataTable m_dataSource = null;
    private ListView m_listViewMain = null;
    private Button m_buttonFeedBack = null;

    @Override
    protected int getContentResourceId() {
        return R.layout.feed_back_list_activity;
    }


    @Override
    protected void afterCreate() {

        super.afterCreate();

        showTitle("反馈");

        m_buttonFeedBack = (Button)findViewById(R.id.buttonFeedBack);
        m_buttonFeedBack.setOnClickListener(this);

        m_listViewMain = (ListView)findViewById(R.id.listViewMain);
        //Listener
        m_listViewMain.setOnItemClickListener(this);

        //获取handler
        m_handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Closed before the what check, so a message with any code still clears the
                // loading dialog.
                dismissDialog();

                // Only code 1 is handled; any other code is ignored apart from closing the dialog.
                if(msg.what == 1){
                    if(msg.obj == null){
                        Toast.makeText(FeedBackListActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    }else if(msg.obj instanceof DataSet){
                        DataSet dsSource = (DataSet)msg.obj;
                        if(dsSource.getTables().getCount() < 1){
                            Toast.makeText(FeedBackListActivity.this, "获取反馈问题失败！", Toast.LENGTH_SHORT).show();
                        }else{
                            // Only table 0 is used; any further tables in the reply are ignored.
                            m_dataSource = dsSource.getTables().getAt(0);
                            fillListView();
                        }
                    }
                }
            }
        };

        // Registered before refreshData sends the first request, so the handler is in place for
        // its reply.
        receiveReplies(m_handler);
        //从服务器获取反馈列表
        refreshData();
    }


    @Override
    protected void refresh() {
        super.refresh();
        // Each refresh shows the loading dialog again and sends a new list request. The handler
        // then replaces m_dataSource and builds a new adapter.
        refreshData();
    }

    /*
     * 填充ListView
     */
    private void fillListView(){

        if(m_dataSource != null){

            //设置匹配列表
            SealineMatchUp msMatch = new SealineMatchUp();
            // Only the Title column is shown, in textViewTitle of each feedback_list_item row.
            msMatch.add("Title", R.id.textViewTitle);

            // The adapter is built from m_dataSource itself, so a list position matches a row
            // index in that table.
            SealineAdapter sAdapter = new SealineAdapter(this, m_dataSource, R.layout.feedback_list_item, msMatch);
            m_listViewMain.setAdapter(sAdapter);
        }
    }

    /**
     * connect with the server to fill in the listView
     */
    private void refreshData(){
        showLoadingDialog("正在加载数据");
        NetMgr net = new NetMgr(1);
        net.getFeedBackList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the row index. The ID column value is cast to
        // Integer before it is passed on.
        if(m_dataSource.getRows().getCount() >= 1){

            //从dataTable中取出Id值
            int nId = (Integer)m_dataSource.getRows().getAt(position).getValue("ID");

            Intent intent = new Intent(this, FeedBackDetailActivity.class);
            // FeedBackDetailActivity reads the value back under this same key.
            intent.putExtra("Id", nId);
            startActivity(intent);

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, FeedBackNowActivity.class);
        startActivity(intent);
    }
}
