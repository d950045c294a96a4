/*
 * Shares a download message by text message. Tapping the image opens an SMS composer with the
 * message already filled in.
 */
package com.dorlara.construction.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;

public class ShareActivity extends SealineCustomTitleActivity implements View.OnClickListener {
    @Override
    protected int getContentResourceId() {
        return R.layout.share_activity;
    }

    private ImageView m_imageViewMessage = null;

    @Override
    protected void afterCreate() {

        super.afterCreate();

        showTitle("软件分享", true, false);

        m_imageViewMessage = (ImageView)findViewById(R.id.imageViewMessage);
        // The image is the only control wired to onClick, so v is not checked.
        m_imageViewMessage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        String strMessage = "如果您需要示例智慧商砼安卓版软件，请点击以下链接下载：http://www.app-download.example:9080/apk/zhst.apk";
        // With no number after the scheme, the recipient is left for the user to enter.
        Uri uri=Uri.parse("smsto://");
        Intent intent=new Intent(Intent.ACTION_SENDTO, uri);
        // The sms_body extra supplies the prefilled text of the message.
        intent.putExtra("sms_body", strMessage);
        startActivity(intent);
    }
}
