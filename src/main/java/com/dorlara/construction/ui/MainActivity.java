/*
 * Hosts the main screen as a tab strip over a ViewPager whose pages come from the module table
 * that login stores in SealinePublic.g_dtModule. afterCreate builds the adapter, adds one page per
 * shown, permitted module, binds the pager to the tabs and opens the middle page. Page changes
 * then set the title bar. Back and Home go to the presenter's exit prompt instead of closing the
 * screen.
 */
package com.dorlara.construction.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.dorlara.construction.R;
import com.dorlara.construction.adapter.ViewPagerAdapter;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.ui.order.OrderFragment;
import com.dorlara.construction.ui.report.ReportFragment;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DbNull;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(MainPresenter.class)
public class MainActivity extends SealineCustomTitleActivity<MainPresenter> implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ViewPagerAdapter adapter;

    @Override
    protected int getContentResourceId() {
        return R.layout.main_activity;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle("云砼途工地版", false);
        // The adapter gets the TabLayout so setTabIcons can reach the tabs later; pages must be
        // added before setAdapter below.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout);

        initModule();
        setModule();

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Icons are set only after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter and would drop icons set earlier.
        adapter.setTabIcons();

        viewPager.addOnPageChangeListener(this);
        if (adapter.getCount() < 2) {
            tabLayout.setVisibility(View.GONE);
        }
        // Opens the middle page: 2 pages gives 2 / 2 = index 1, 1 page gives 0, and 0 pages gives
        // 0.
        viewPager.setCurrentItem(adapter.getCount() / 2, false);
    }

    private void initModule() {
        // With no module table or an empty one, no page is added.
        if ((SealinePublic.g_dtModule != null) && (SealinePublic.g_dtModule.getRows().getCount() > 0)) {
            for (DataRow item : SealinePublic.g_dtModule.getRows()) {
                // Skips hidden top-level modules, meaning rows with isHide true and parentID "0";
                // hidden rows with any other parent go on.
                if ((Boolean.parseBoolean(item.getValue("isHide").toString())) && (item.getValue("parentID").toString().equals("0")))
                    continue;
                if ((!DbNull.isDbNull(item.getValue("showTitle"))) && (!item.getValue("showTitle").toString().isEmpty()))
                    item.getValue("showTitle").toString();
                //(bool)dr["是否有权"]为true表示无权查看
                if (Boolean.parseBoolean(item.getValue("是否有权").toString())) {
                    continue;
                } else {
                    // Only the names "报表" and "下单" create pages, and any other name is ignored;
                    // row order decides page order.
                    switch (item.getValue("name").toString()) {
                        case "报表":
                            adapter.addItem("报表", R.drawable.module_report, ReportFragment.class);
                            break;
                        case "下单":
                            adapter.addItem("下单", R.drawable.module_approval, OrderFragment.class);
                            break;
                    }
                }
            }
        }
    }

    private void setModule() {
        switch (SealinePublic.g_strUserType) {
            case "领导用户":
                break;
        }
    }


    @Override
    protected boolean setMenu() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so the activity never closes directly and the presenter asks for
        // confirmation first.
        if (keyCode == event.KEYCODE_BACK || keyCode == event.KEYCODE_HOME) {
            getPresenter().ExitPrompt();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showTitle(adapter.getPageTitle(position), false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
