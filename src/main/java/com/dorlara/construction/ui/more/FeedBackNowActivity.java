package com.dorlara.construction.ui.more;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;

/**
 * Form for new feedback, with a title and a content field.
 */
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
    public void onClick(View v) {
        String strTitle = m_editTextTitle.getText().toString();
        String strContent = m_editTextContent.getText().toString();

        // Whitespace-only text counts as empty. The title is checked first, so at most one warning
        // shows per click.
        if(TextUtils.isEmpty(strTitle.trim())){
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        }else if((TextUtils.isEmpty(strContent.trim()))){
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
