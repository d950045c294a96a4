/*
 * Lists help topics and opens the chosen one in HelpDetailActivity. refreshData shows a loading
 * dialog and asks NetMgr for the list. The reply reaches m_handler, which closes the dialog, keeps
 * the first table of the returned DataSet in m_dataSource and binds its Title column into the
 * list. Tapping a row passes that row's ID on as the Id extra. refresh sends the same request
 * again.
 */
package com.dorlara.construction.ui.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

public class HelpListActivity extends SealineCustomTitleActivity implements AdapterView.OnItemClickListener {

    private Handler m_handler = null;
    /**
     * First table of the last good reply. It stays null until then, and row clicks read their ID
     * from it.
     */
    private DataTable m_dataSource = null;
    private ListView m_listViewMain = null;

    @Override
    protected int getContentResourceId() {
        return R.layout.help_list_activity;
    }

    @Override
    protected void afterCreate() {

        super.afterCreate();

        showTitle("帮助");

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
                        Toast.makeText(HelpListActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    }else if(msg.obj instanceof DataSet){
                        DataSet dsSource = (DataSet)msg.obj;
                        if(dsSource.getTables().getCount() < 1){
                            Toast.makeText(HelpListActivity.this, "获取帮助问题失败！", Toast.LENGTH_SHORT).show();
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
        //从服务器获取帮助内容
        refreshData();
    }


    @Override
    protected void refresh() {
        super.refresh();
        // Each refresh shows the loading dialog again and sends a new list request, and the
        // handler then replaces m_dataSource.
        refreshData();
    }

    /*
     * 填充ListView
     */
    private void fillListView(){

        if(m_dataSource != null){

            //设置匹配列表
            SealineMatchUp msMatch = new SealineMatchUp();
            // Only the Title column is shown, in textViewTitle of each help_list_item row.
            msMatch.add("Title", R.id.textViewTitle);

            // The adapter is built straight from m_dataSource, so a list position matches a row
            // index in that table.
            SealineAdapter sAdapter = new SealineAdapter(this, m_dataSource, R.layout.help_list_item, msMatch);
            m_listViewMain.setAdapter(sAdapter);
        }
    }

    /**
     * connect with the server to fill in the listView
     */
    private void refreshData(){
        showLoadingDialog("正在获取数据。。");
        NetMgr net = new NetMgr(1);
        net.getHelpList();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped position is used directly as the row index, and the ID column value is cast
        // to Integer before it is passed on.
        if(m_dataSource.getRows().getCount() >= 1){

            //从dataTable中取出Id值
            int nId = (Integer)m_dataSource.getRows().getAt(position).getValue("ID");

            Intent intent = new Intent(this, HelpDetailActivity.class);
            // HelpDetailActivity reads this back with getIntExtra under the same key.
            intent.putExtra("Id", nId);
            startActivity(intent);
        }
    }
}
