/*
 * Lists notices with their edit dates and opens the chosen one in NoticeDetailActivity.
 * refreshData shows a loading dialog and asks NetMgr for the list. The reply reaches m_handler,
 * which closes the dialog and keeps the first table of the returned DataSet in m_dataSource. It
 * then builds an adapter that shows Title and a formatted EditTime. Tapping a row passes its ID on
 * as the Id extra. refresh sends the same request again.
 */
package com.dorlara.construction.ui.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.Date;

public class NoticeListActivity extends SealineCustomTitleActivity implements AdapterView.OnItemClickListener {

    private Handler m_handler = null;
    /**
     * First table of the last good reply. It stays null until then, and row clicks read their ID
     * from it.
     */
    private DataTable m_dataSource = null;
    private ListView m_listViewMain = null;

    @Override
    protected void afterCreate() {

        super.afterCreate();

        showTitle("公告");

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
                        // Unlike the other list screens, a null payload here is reported as there
                        // being no notices, not as a network failure.
                        Toast.makeText(NoticeListActivity.this, "暂无公告！", Toast.LENGTH_SHORT).show();
                    }else if(msg.obj instanceof DataSet){
                        DataSet dsSource = (DataSet)msg.obj;
                        if(dsSource.getTables().getCount() < 1){
                            Toast.makeText(NoticeListActivity.this, "获取公告失败！", Toast.LENGTH_SHORT).show();
                        }else{
                            // Only table 0 is used; any further tables in the reply are ignored.
                            m_dataSource = dsSource.getTables().getAt(0);
                            fillListView();
                        }
                    }
                }
            }
        };

        //从服务器获取公告列表
        receiveReplies(m_handler);
        // Runs after receiveReplies, so the handler is in place for the first reply.
        refreshData();
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.notice_list_activity;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Each refresh shows the loading dialog again and sends a new list request.
        refreshData();
    }

    /*
     * 填充ListView
     */
    private void fillListView(){
        if(m_dataSource != null){
            //设置匹配列表
            SealineMatchUp msMatch = new SealineMatchUp();
            msMatch.add("Title", R.id.textViewTitle);
            // EditTime goes to textViewTime, where the binder below formats it instead of using
            // the adapter's default text.
            msMatch.add("EditTime", R.id.textViewTime);

            SealineAdapter sAdapter = new SealineAdapter(this, m_dataSource, R.layout.notice_list_item, msMatch);
            sAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data,
                                            String textRepresentation) {
                    // Returning false for every view except textViewTime leaves those views to the
                    // adapter's own binding.
                    boolean handled = false;
                    switch (view.getId()) {
                        case R.id.textViewTime:
                            TextView textView = (TextView) view;
                            // A Date is shown as a four-digit year, month and day joined by
                            // dashes. Anything else, including null, clears the text, so no raw
                            // value is shown.
                            if (data instanceof Date) {
                                Date date = (Date) data;
                                SealineDateTime sdt = new SealineDateTime(date);
                                textView.setText(sdt.toString("yyyy-MM-dd"));
                            } else {
                                textView.setText("");
                            }
                            // True tells the adapter this view is already filled, so its default
                            // binding does not overwrite the formatted date.
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
            m_listViewMain.setAdapter(sAdapter);
        }
    }
    /**
     * connect with the server to fill in the listView
     */
    private void refreshData(){
        showLoadingDialog("正在加载数据。。");
        NetMgr net = new NetMgr(1);
        net.getNoticeList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the row index, and the ID column value is cast
        // to Integer before it is passed on.
        if(m_dataSource.getRows().getCount() >= 1){
            //从dataTable中取出Id值
            int nId = (Integer)m_dataSource.getRows().getAt(position).getValue("ID");

            Intent intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("Id", nId);
            startActivity(intent);
        }
    }

}
