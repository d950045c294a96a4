/*
 * Changes the user's password. onClick checks that the new password and its repeat match, then
 * sends the old and new passwords to NetMgr. The reply reaches m_handler. On the exact success
 * name it confirms and closes the screen; otherwise it shows the returned name as the message. A
 * null payload is reported as a network failure.
 */
package com.dorlara.construction.ui.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;

public class ModifyPasswordActivity extends SealineCustomTitleActivity implements View.OnClickListener {

    private Button m_buttonOk = null;
    private EditText m_editTextOldPassword = null;
    private EditText m_editTextNewPassword = null;
    private EditText m_editTextRepeatPassword = null;

    private Handler m_handler = null;

    @Override
    protected int getContentResourceId() {
        return R.layout.modify_password_activity;
    }

    @Override
    protected void afterCreate() {

        super.afterCreate();

        showTitle("修改密码", true, false);

        m_buttonOk = (Button)findViewById(R.id.buttonOk);
        m_editTextOldPassword = (EditText)findViewById(R.id.editTextOldPassword);
        m_editTextNewPassword = (EditText)findViewById(R.id.editTextNewPassword);
        m_editTextRepeatPassword = (EditText)findViewById(R.id.editTextRepeatPassword);
        m_buttonOk.setOnClickListener(this);

        //获取handler
        m_handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // No loading dialog is shown for this request, so none is closed here.
                if(msg.obj == null){
                    Toast.makeText(ModifyPasswordActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                }else if(msg.obj instanceof DataSet){
                    DataSet dsSource = (DataSet)msg.obj;
                    // Compared exactly, with the literal first, so a null name falls to the else
                    // branch instead of throwing. Any other name is treated as the server's
                    // message and shown as it is.
                    if("修改成功".equals(dsSource.getName())){
                        Toast.makeText(ModifyPasswordActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(ModifyPasswordActivity.this, dsSource.getName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // Registered in afterCreate, so it is in place before the button can send a request.
        receiveReplies(m_handler);
    }

    /**
     * 按钮点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {

        String strOldPassword = m_editTextOldPassword.getText().toString();
        String strNewPassword = m_editTextNewPassword.getText().toString();
        String strRepeatPassword = m_editTextRepeatPassword.getText().toString();

        // Exact comparison, so a difference in case or a trailing space counts as a mismatch and
        // nothing is sent.
        if(!strNewPassword.equals(strRepeatPassword)){
            Toast.makeText(this, "您两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
        }else{
            NetMgr nm = new NetMgr(1);
            // The result comes back through m_handler, not as a return value.
            nm.modifyPassword(strOldPassword,strNewPassword);
        }
    }
}
