/*
 * Company registration screen that takes a company name and code and asks RegisterPresenter to
 * look up the company's private server address. When the presenter restarts this screen after an
 * empty answer, the earlier entries come back through the intent extras.
 */
package com.dorlara.construction.ui.account;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineBaseActivity;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(RegisterPresenter.class)
public class RegisterActivity extends SealineBaseActivity<RegisterPresenter> {

    @BindView(R.id.editTextCompanyName)
    EditText editTextCompanyName;
    @BindView(R.id.editTextCompanyCode)
    EditText editTextCompanyCode;
    @BindView(R.id.buttonSubmit)
    Button buttonSubmit;

    @Override
    protected int getContentResourceId() {
        return R.layout.register_activity;
    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        String strCompanyName = intent.getStringExtra("CompanyName");
        String strCompanyCode = intent.getStringExtra("CompanyCode");
        // Only non-empty extras overwrite the fields, so a plain start leaves them as laid out.
        if (!TextUtils.isEmpty(strCompanyName))
            editTextCompanyName.setText(strCompanyName);
        if (!TextUtils.isEmpty(strCompanyCode))
            editTextCompanyCode.setText(strCompanyCode);
    }

    @OnClick(R.id.buttonSubmit)
    public void onClick() {
        String strCompanyName = editTextCompanyName.getText().toString();
        String strCompanyCode = editTextCompanyCode.getText().toString();

        // Both values must be filled before any request is made.
        if (TextUtils.isEmpty(strCompanyName) || TextUtils.isEmpty(strCompanyCode)) {
            ToastUtils.showShort("请输入企业名和编号");
            return;
        }
        getPresenter().getPrivateUrl(strCompanyName, strCompanyCode);
    }


}
