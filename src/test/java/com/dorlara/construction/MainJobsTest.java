/*
 * Tests the main screen after a full login: which module tabs appear, how the title follows the
 * selected tab, the heartbeat and back-to-exit path, and how the report and order menus lay out
 * and launch their buttons. Each test logs in through the login screens first. Small helpers read
 * a screen's title, the resource a background drawable was created from, and a button's grid cell.
 */
package com.dorlara.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.construction.ui.order.OrderFragment;
import com.dorlara.construction.ui.order.TaskOrderListActivity;
import com.dorlara.construction.ui.report.ChartTemplateActivity;
import com.dorlara.construction.ui.report.ReportActivity;
import com.dorlara.construction.ui.report.ReportFragment;
import com.dorlara.framework.widget.control.SealineButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: main screen and module menus. */
public class MainJobsTest extends LoggedInTestBase {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString();
    }

    /**
     * Robolectric's shadow of the background drawable reports the drawable resource it was loaded
     * from, so the assertions compare it with R.drawable ids.
     */
    private static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The button's grid cell, spans included; the app fills each cell. */
    private static void assertCell(View button, int row, int column, int columnSpan) {
        // Every button cell spans two rows; the column and its span come from the caller, e.g.
        // spec(0, 2) and spec(2, 1) for the chart button at row 0, column 2.
        GridLayout.LayoutParams expected = new GridLayout.LayoutParams(GridLayout.spec(row, 2), GridLayout.spec(column, columnSpan));
        // setGravity writes FILL alignment into both specs, and Spec equality compares alignment
        // as well as start and span, so the two checks below also require the cell to fill its
        // space.
        expected.setGravity(Gravity.FILL);
        // The grid cell is the button's parent, which on locked buttons also holds the lock icon.
        GridLayout.LayoutParams cell = (GridLayout.LayoutParams) ((View) button.getParent()).getLayoutParams();
        assertEquals(expected.rowSpec, cell.rowSpec);
        assertEquals(expected.columnSpec, cell.columnSpec);
    }

    /** One tab with icon per module the user may see, the title follows the tab, the menu button opens 更多. */
    @Test
    public void tabsShowTheModulesTheUserMaySee() {
        Intent intent = loginIntent();
        MainActivity main = main(intent);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Only two modules are shown to this user; the second tab, 下单, is the one selected when
        // the screen opens, as the title check shows.
        assertEquals(2, tabs.getTabCount());
        assertEquals("报表", tabs.getTabAt(0).getText().toString());
        assertEquals("下单", tabs.getTabAt(1).getText().toString());
        assertEquals(R.drawable.module_report, shadowOf(tabs.getTabAt(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.module_approval, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
        assertEquals("下单", title(main));
        tabs.getTabAt(0).select();
        assertEquals("报表", title(main));
        assertEquals("更多", title(more(main)));

        // Sets the permission column of the fourth row in the shared module table to true; a fresh
        // MainActivity from the same login intent then builds a single 报表 tab and hides the tab
        // bar.
        SealinePublic.g_dtModule.getRows().getAt(3).setValue("是否有权", true);
        tabs = main(intent).findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("报表", tabs.getTabAt(0).getText().toString());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    /** Heartbeats reach the server while online; back asks to exit, confirming sends the exit heartbeat and ends the app on the reply. */
    @Test
    public void heartbeatsWhileOnlineAndBackExitsTheApp() {
        MainActivity main = main(loginIntent());
        // The test server counts heartbeats per user display name; at least two must arrive before
        // back is tested.
        waitFor(() -> server.heartbeats("张三") >= 2, "two heartbeats");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back alone must not finish the activity; it only shows the confirm dialog.
        assertTrue(!main.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出智慧商砼吗?", dialog.getContentView().getText().toString());
        // A one-element array, so the anonymous SecurityManager can record the exit code.
        int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // Allows every permission check so installing it blocks nothing else, and turns
        // System.exit into a SecurityException after recording the code, which keeps the test JVM
        // running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // The exit follows the server's reply to the exit heartbeat, so the test waits for it
            // instead of checking right after the click.
            waitFor(() -> status[0] != -1, "System.exit");
        } finally {
            // Restored in finally, so a failed wait does not leave exits blocked for later tests.
            System.setSecurityManager(old);
        }
        assertEquals(0, status[0]);
        // Besides System.exit(0), the app must kill its own process, which Robolectric records
        // instead of doing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Module menus are built from the Module/Button tables: sections, captions, grid, size, picture, lock; buttons open their screens. */
    @Test
    public void moduleMenusFollowTheServersTables() {
        MainActivity main = main(loginIntent());
        // Lets queued main-thread work run so both fragments have built their menus.
        shadowOf(Looper.getMainLooper()).idle();
        View report = null, order = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) report = f.getView().findViewById(R.id.layoutMain);
            if (f instanceof OrderFragment) order = f.getView().findViewById(R.id.layoutMain);
        }
        // Each entry is one TextView's text followed by '|', in view-tree order; an empty entry,
        // as in '撤销||修改', is a TextView with no text.
        assertEquals("统计报表|订单明细|工程方量汇总|统计图表|强度等级占比|每日方量走势|站点方量对比|", texts(report));
        assertEquals("生产订单|下单|撤销|修改|查询|发车明细|生产计划单|下单|撤销||修改|查询|发车明细|", texts(order));

        SealineButton detail = report.findViewWithTag("订单明细表");
        assertCell(detail, 0, 0, 1);
        assertEquals(2, ((GridLayout) detail.getParent().getParent()).getColumnCount());
        // Worked example: on a 480-pixel-wide display, width is 460, so a button in the two-column
        // grid is 460/2 - 10 = 220 wide and one sized by thirds is 460/3 - 10 = 143 (integer
        // division).
        int width = main.getResources().getDisplayMetrics().widthPixels - 20;
        assertEquals(width / 2 - 10, detail.getLayoutParams().width);
        assertEquals(R.drawable.report, resId(detail));
        View bar = report.findViewWithTag("站点方量对比柱状图");
        assertCell(bar, 0, 2, 1);
        assertEquals(width / 3 - 10, bar.getLayoutParams().width);
        assertEquals(R.drawable.chart, resId(bar));

        View locked = order.findViewWithTag("计划单撤销");
        // A button the user may not use is disabled and its cell gets a second child showing the
        // lock drawable; an allowed button is alone in its cell.
        assertFalse(locked.isEnabled());
        assertEquals(R.drawable.lock, resId(((ViewGroup) locked.getParent()).getChildAt(1)));
        View open = order.findViewWithTag("计划单下单");
        assertTrue(open.isEnabled());
        assertEquals(1, ((ViewGroup) open.getParent()).getChildCount());
        assertEquals(R.drawable.task, resId(open));

        detail.performClick();
        // The report button passes its tag as ReportName and queryCycle "日" in the intent it
        // starts.
        Intent intent = nextIntent(main, ReportActivity.class);
        assertEquals("订单明细表", intent.getStringExtra("ReportName"));
        assertEquals("日", intent.getStringExtra("queryCycle"));
        bar.performClick();
        assertEquals("站点方量对比柱状图", nextIntent(main, ChartTemplateActivity.class).getStringExtra("ReportName"));
        order.findViewWithTag("计划单查询").performClick();
        assertEquals("计划单查询", nextIntent(main, TaskOrderListActivity.class).getStringExtra("Action"));
    }
}
