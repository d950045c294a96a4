/*
 * Collects a title and a body for new feedback and submits them. onClick rejects blank fields,
 * packs both values into a one-row DataTable and shows a loading dialog before passing the table
 * to NetMgr. The reply reaches m_handler, which closes the dialog and shows the DataSet name as a
 * toast. It closes the screen only when that name signals success.
 */
package com.dorlara.construction.ui.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

public class FeedBackNowActivity extends SealineCustomTitleActivity implements View.OnClickListener {

    private Button m_buttonSubmit = null;
    private View m_layoutMain = null;
    private Handler m_handler = null;
    private EditText m_editTextTitle = null;
    private EditText m_editTextContent = null;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_feed_back_now;
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void afterCreate() {
        super.afterCreate();

        showTitle("反馈", true, false);

        m_layoutMain = findViewById(R.id.layoutMainContainer);
        m_editTextTitle = (EditText)findViewById(R.id.editTextTitle);
        m_editTextContent = (EditText)findViewById(R.id.editTextContent);
        m_buttonSubmit = (Button)findViewById(R.id.buttonSubmit);
        m_buttonSubmit.setOnClickListener(this);

        //显示服务器的答复，保存成功后关闭
        m_handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closed first, so the dialog shown in onClick is dismissed whatever the reply
                // holds.
                dismissDialog();
                if(msg.obj == null){
                    Toast.makeText(FeedBackNowActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                }else if(msg.obj instanceof DataSet){
                    // The server's result text is carried in the DataSet name, not in its tables.
                    String strName = ((DataSet)msg.obj).getName();
                    Toast.makeText(FeedBackNowActivity.this, strName, Toast.LENGTH_SHORT).show();
                    // Case-insensitive match: a name such as "Saved OK" closes the screen. A name
                    // without "ok" only shows the toast and leaves the form filled in for another
                    // try.
                    if(strName.toLowerCase().contains("ok")){
                        finish();
                    }
                }
            }
        };
        // Registered in afterCreate, before any submit can be made.
        receiveReplies(m_handler);
    }

    @Override
    public void onClick(View v) {
        String strTitle = m_editTextTitle.getText().toString();
        String strContent = m_editTextContent.getText().toString();

        // Uses the trimmed text, so input made only of spaces is rejected, but the untrimmed text
        // is what gets sent. The title is checked first, so when both fields are empty only the
        // title message appears.
        if(TextUtils.isEmpty(strTitle.trim())){
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        }else if((TextUtils.isEmpty(strContent.trim()))){
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        }else{
            // Builds a table with Title and Content columns and a single row holding the two
            // entered values.
            DataTable dt = new DataTable("意见建议");
            dt.getColumns().add(dt.newColumn("Title"));
            dt.getColumns().add(dt.newColumn("Content"));
            DataRow dr = dt.newRow();
            dr.setValue("Title", strTitle);
            dr.setValue("Content", strContent);
            dt.getRows().add(dr);
            showLoadingDialog("正在提交。。");
            new NetMgr(1).saveFeedBackData(dt);
        }
    }
}
