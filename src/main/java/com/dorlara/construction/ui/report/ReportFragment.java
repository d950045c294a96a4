/*
 * Opens a report screen from a button in the report module. afterCreatedView sets moduleName and
 * strSplit and passes layoutMain, with itself as click listener, to initView. onClick picks the
 * target activity from the clicked button's tag and copies the button's settings into the intent.
 */
package com.dorlara.construction.ui.report;

import android.content.Intent;
import android.view.View;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineFragment;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.framework.widget.control.SealineButton;

public class ReportFragment extends SealineFragment implements View.OnClickListener {

    @Override
    protected int setContentResource() {
        return R.layout.report_fragment;
    }

    @Override
    protected void afterCreatedView(View mView) {
        moduleName = "报表";
        strSplit = "";
        initView(mView.findViewById(R.id.layoutMain), this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        if (view instanceof SealineButton) {
            SealineButton button = (SealineButton) view;
            // A tag containing "图" opens ChartTemplateActivity and any other tag opens
            // ReportActivity; the tag also becomes the "ReportName" extra that both screens read.
            if (button.getTag().toString().toLowerCase().contains("图")) {
                intent = new Intent(getContext(), ChartTemplateActivity.class);
            } else {
                intent = new Intent(getContext(), ReportActivity.class);
            }
            if (null != intent) {
                intent.putExtra("ReportName", button.getTag().toString());
                intent.putExtra("dayStart", button.getDayStart());
                intent.putExtra("monthStart", button.getMonthStart());
                intent.putExtra("queryCycle", button.getQueryCycle());
                intent.putExtra("siteId", SealinePublic.SiteID);

                startActivity(intent);
            }
        }
    }
}
