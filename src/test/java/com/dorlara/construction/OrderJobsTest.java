/*
 * Tests the order module against the test server: creating a production order, opening existing
 * ones for change, revert and query, browsing the dispatch list by date, and creating or viewing
 * plan orders with their mixer checkboxes. Every test logs in and selects the 下单 tab first, then
 * opens forms through the tagged menu buttons. Controls are found by walking the whole window and
 * matching a tag, a field name or a checkbox caption, and form values are read and written through
 * ISealineControl. Some tests point SealinePublic.g_strPrivateURL at another endpoint to cause a
 * network failure, then set it back to the server's URL.
 */
package com.dorlara.construction;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.construction.ui.order.OrderEditActivity;
import com.dorlara.construction.ui.order.OrderListActivity;
import com.dorlara.construction.ui.order.TaskOrderEditActivity;
import com.dorlara.construction.ui.order.TaskOrderListActivity;
import com.dorlara.framework.widget.control.ISealineControl;
import com.dorlara.framework.widget.control.SealineButton;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 11: production orders and plan orders, opened from the 下单 tab, on a phone-sized screen. */
public class OrderJobsTest extends LoggedInTestBase {

    /** Logs in as zhangsan and selects the 下单 tab of the main screen. */
    private MainActivity orderTab() {
        MainActivity main = login();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tabs are matched by text, not position; String.valueOf turns a missing text into "null",
        // which never matches.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("下单".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // The 下单 menu appears after selection, so the test waits until the 订单下单 button exists.
        waitFor(() -> find(main, v -> "订单下单".equals(v.getTag())) != null, "order buttons");
        return main;
    }

    /** Clicks the menu button with the tag and follows to the screen it opens. */
    private <T extends Activity> T open(MainActivity main, String tag, Class<T> cls) {
        // If no SealineButton carries the tag, find returns null and performClick throws
        // NullPointerException, failing the test.
        find(main, v -> v instanceof SealineButton && tag.equals(v.getTag())).performClick();
        return next(main, cls);
    }

    private static View find(Activity a, java.util.function.Predicate<View> p) {
        // Returns the first match in the order getAllChildViews lists the views, or null if none
        // matches.
        for (View v : SealinePublic.getAllChildViews(a.getWindow().getDecorView())) {
            if (p.test(v)) return v;
        }
        return null;
    }

    private static ISealineControl field(Activity a, String name) {
        // A missing field gives null; casting null succeeds, and the caller's next call on it
        // fails.
        return (ISealineControl) find(a, v -> v instanceof ISealineControl && name.equals(((ISealineControl) v).getFieldName()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newOrderIsFilledCheckedAndSaved() throws Exception {
        OrderEditActivity edit = open(orderTab(), "订单下单", OrderEditActivity.class);
        assertEquals("下单", text(edit, R.id.textViewTitle));
        Spinner project = edit.findViewById(R.id.spinnerProjectName);
        // The project spinner is filled asynchronously; three entries are expected before one is
        // picked.
        waitFor(() -> project.getAdapter() != null && project.getAdapter().getCount() == 3, "projects");
        // Project selection 1 is later saved as 工程ID "2", and strength grade selection 2 as 强度等级
        // "3".
        project.setSelection(1);
        ((Spinner) edit.findViewById(R.id.spinnerStrengthGrade)).setSelection(2);
        // With 施工部位 still empty, the save is refused with a toast.
        click(edit, R.id.buttonOk);
        waitForToast("请核对信息，施工部位 不能为空！");
        field(edit, "施工部位").setSealineText("三层梁板");
        field(edit, "计划方量").setSealineText("80");
        ((View) field(edit, "供货时间")).findViewById(R.id.buttonSelector).performClick();
        // Tomorrow at 14:30, which pick enters in the date selector opened just above.
        Calendar supply = Calendar.getInstance();
        supply.add(Calendar.DATE, 1);
        supply.set(Calendar.HOUR_OF_DAY, 14);
        supply.set(Calendar.MINUTE, 30);
        pick(supply);
        // Points the app at the endpoint that answering("") provides, so the save fails with the
        // network toast; the line after the toast restores the real server.
        SealinePublic.g_strPrivateURL = answering("");
        click(edit, R.id.buttonOk);
        waitForToast("网络连接失败，请检查网络后重试！");
        SealinePublic.g_strPrivateURL = server.url();
        // The new order is appended, so its index equals the count before saving.
        int before = server.orders().size();
        click(edit, R.id.buttonOk);
        waitFor(edit::isFinishing, "saved order closes the form");
        assertEquals("ok下单成功：DD0005", lastToast());
        JsonObject o = server.orders().get(before);
        assertEquals("2", o.get("工程ID").getAsString());
        assertEquals("3", o.get("强度等级").getAsString());
        assertEquals("三层梁板", o.get("施工部位").getAsString());
        assertEquals("80", o.get("计划方量").getAsString());
        // A new order is stored with state 0.
        assertEquals("0", o.get("状态").getAsString());
        // The expected value is tomorrow's date with the fixed 14:30 time.
        assertEquals(format(supply, "yyyy-MM-dd 14:30"), o.get("供货时间").getAsString());
    }

    private static String rowText(ListView list, int position, int id) {
        // Inflates a fresh row view for the position, with no recycled view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView rows(Activity a, int count) {
        ListView list = a.findViewById(R.id.listViewMain);
        // Waits for the exact row count before the list is used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, count + " rows");
        return list;
    }

    @Test
    public void modifyListOpensTheFilledBillAndSavesTheChange() {
        OrderListActivity list = open(orderTab(), "订单修改", OrderListActivity.class);
        assertEquals("修改", text(list, R.id.textViewTitle));
        ListView rows = rows(list, 1);
        assertEquals("DD0004 一层柱", rowText(rows, 0, R.id.textViewTitle));
        shadowOf(rows).performItemClick(0);
        Intent intent = nextIntent(list, OrderEditActivity.class);
        // The row passes the bill id as a string extra; the test then starts the form from this
        // intent itself.
        assertEquals("4", intent.getStringExtra("单据ID"));
        OrderEditActivity edit = start(OrderEditActivity.class, intent);
        assertEquals("修改", text(edit, R.id.textViewTitle));
        waitFor(() -> "一层柱".equals(field(edit, "施工部位").getSealineText()), "bill in the form");
        assertEquals("滨江花园三期", field(edit, "工程ID").getSealineText());
        assertEquals("C20", field(edit, "强度等级").getSealineText());
        assertEquals("45", field(edit, "计划方量").getSealineText());
        field(edit, "施工部位").setSealineText("一层柱和梁");
        click(edit, R.id.buttonOk);
        waitFor(edit::isFinishing, "saved bill closes the form");
        assertEquals("ok修改成功：DD0004", lastToast());
        // The bill with id 4 is the fourth stored order, at index 3; the count stays 4, so saving
        // a modified bill updates it in place.
        JsonObject o = server.orders().get(3);
        assertEquals("一层柱和梁", o.get("施工部位").getAsString());
        assertEquals("0", o.get("状态").getAsString());
        assertEquals(4, server.orders().size());
    }

    @Test
    public void revertListOpensTheBillAndRevertWritesState2() {
        OrderListActivity list = open(orderTab(), "订单撤销", OrderListActivity.class);
        ListView rows = rows(list, 1);
        shadowOf(rows).performItemClick(0);
        OrderEditActivity edit = next(list, OrderEditActivity.class);
        assertEquals("撤销", text(edit, R.id.textViewTitle));
        waitFor(() -> "一层柱".equals(field(edit, "施工部位").getSealineText()), "bill in the form");
        click(edit, R.id.buttonOk);
        waitFor(edit::isFinishing, "reverted bill closes the form");
        assertEquals("ok撤销成功：DD0004", lastToast());
        // Reverting writes state 2 to the stored bill.
        assertEquals("2", server.orders().get(3).get("状态").getAsString());
        // The reverted bill is still listed; opening it again and saving is refused with a toast,
        // and the form stays open.
        shadowOf(rows).performItemClick(0);
        OrderEditActivity again = next(list, OrderEditActivity.class);
        waitFor(() -> "一层柱".equals(field(again, "施工部位").getSealineText()), "bill in the form");
        click(again, R.id.buttonOk);
        waitForToast("单据已撤销，不能再修改");
        assertTrue(!again.isFinishing());
    }

    @Test
    public void queryAndDispatchListsShowOrdersByDateAndOpenBills() {
        MainActivity main = orderTab();
        OrderListActivity query = open(main, "订单查询", OrderListActivity.class);
        ListView rows = rows(query, 1);
        assertEquals("C20", rowText(rows, 0, R.id.textViewMain));
        assertEquals("滨江花园三期", rowText(rows, 0, R.id.textViewField2));
        // Quantities are shown with one decimal, e.g. 45 as "45.0".
        assertEquals("45.0", rowText(rows, 0, R.id.textViewField3));
        assertEquals("18.0", rowText(rows, 0, R.id.textViewField4));
        assertEquals("2", rowText(rows, 0, R.id.textViewField5));
        assertEquals("未审核", rowText(rows, 0, R.id.textViewState));
        shadowOf(rows).performItemClick(0);
        Intent bill = nextIntent(query, OrderEditActivity.class);
        // The default of -1 makes a missing EditFlag fail; a query row opens the bill with
        // noneFlag.
        assertEquals(SleEditFlag.noneFlag.value(), bill.getIntExtra("EditFlag", -1));
        OrderEditActivity view = start(OrderEditActivity.class, bill);
        assertEquals("查询", text(view, R.id.textViewTitle));
        waitFor(() -> "一层柱".equals(field(view, "施工部位").getSealineText()), "bill in the form");
        assertEquals("滨江花园三期", field(view, "工程ID").getSealineText());
        click(view, R.id.imageButtonTitleBack);
        assertTrue(view.isFinishing());
        // The add button starts a new-order form with newFlag and the title 下单.
        click(query, R.id.btnAddTask);
        Intent add = nextIntent(query, OrderEditActivity.class);
        assertEquals(SleEditFlag.newFlag.value(), add.getIntExtra("EditFlag", -1));
        assertEquals("下单", add.getStringExtra("title"));

        OrderListActivity dispatch = open(main, "订单发车明细", OrderListActivity.class);
        assertEquals("发车明细", text(dispatch, R.id.textViewTitle));
        ListView dispatched = rows(dispatch, 1);
        // Steps the dispatch list back one date step; the wait ends once no row starts with
        // DD0004, which an empty list also satisfies.
        click(dispatch, R.id.buttonPrevDate);
        waitFor(() -> {
            for (int i = 0; i < dispatched.getAdapter().getCount(); i++) {
                if (rowText(dispatched, i, R.id.textViewTitle).startsWith("DD0004")) return false;
            }
            return true;
        }, "list of a month before");
    }

    private static CheckBox mixer(Activity a, String name) {
        // Matches a checkbox by its caption, e.g. '3号机'; returns null until the grid has built
        // that cell.
        return (CheckBox) find(a, v -> v instanceof CheckBox && name.equals(((CheckBox) v).getText().toString()));
    }

    @Test
    public void newPlanOrderTakesProjectDetailsAndTickedMixers() throws Exception {
        TaskOrderEditActivity edit = open(orderTab(), "计划单下单", TaskOrderEditActivity.class);
        // On opening, the form fills in the next plan number, RW0004, from the server.
        waitFor(() -> "RW0004".equals(field(edit, "任务单号").getSealineText()), "new bill number");
        assertEquals("新增", text(edit, R.id.buttonOk));
        Spinner project = edit.findViewById(R.id.spinnerProjectName);
        project.setSelection(1);
        // Choosing a project fills its unit and site from that project's details.
        waitFor(() -> "城轨建设集团".equals(field(edit, "施工单位").getSealineText()), "project unit");
        assertEquals("北环大道与长兴路交叉口", field(edit, "工程地点").getSealineText());
        field(edit, "施工部位").setSealineText("站台层顶板");
        field(edit, "计划方量").setSealineText("260");
        click(edit, R.id.buttonOk);
        // No mixer is ticked yet, so saving is refused.
        waitForToast("请选择搅拌机！");
        waitFor(() -> mixer(edit, "3号机") != null, "mixer grid");
        mixer(edit, "1号机").performClick();
        mixer(edit, "3号机").performClick();
        GridView grid = edit.findViewById(R.id.gridViewMixer);
        // The saved 搅拌机ID "1,3" below shows that rebinding a reused cell must keep the ticked set.
        grid.getAdapter().getView(1, mixer(edit, "1号机"), grid); // the grid scrolled and reuses the cell
        // A number already used by a stored plan is refused and the form stays open.
        field(edit, "任务单号").setSealineText("RW0001");
        click(edit, R.id.buttonOk);
        waitForToast("任务单号重复：RW0001");
        assertTrue(!edit.isFinishing());
        field(edit, "任务单号").setSealineText("RW0004");
        SealinePublic.g_strPrivateURL = answering("");
        click(edit, R.id.buttonOk);
        waitForToast("网络连接失败，请检查网络后重试！");
        SealinePublic.g_strPrivateURL = server.url();
        click(edit, R.id.buttonOk);
        waitFor(edit::isFinishing, "saved plan closes the form");
        assertEquals("ok新增成功：RW0004", lastToast());
        // Three plans exist before, so the new one is at index 3; ticked mixers 1 and 3 are saved
        // joined as "1,3".
        JsonObject t = server.taskOrders().get(3);
        assertEquals("RW0004", t.get("任务单号").getAsString());
        assertEquals("2", t.get("工程ID").getAsString());
        assertEquals("城轨建设集团", t.get("施工单位").getAsString());
        assertEquals("1,3", t.get("搅拌机ID").getAsString());
        // 制单人 is filled with the logged-in user's display name.
        assertEquals("张三", t.get("制单人").getAsString());
    }

    @Test
    public void newPlanOrderWithoutMixersAsksForOne() throws Exception {
        MainActivity main = orderTab();
        // Set before the form opens, so the form's requests go to this endpoint and its number
        // comes back as RW0009; the URL is not set back within this test.
        SealinePublic.g_strPrivateURL = answering("{\"name\":\"新单号\",\"tables\":{\"任务单\":[{\"任务单号\":\"RW0009\"}]}}");
        TaskOrderEditActivity edit = open(main, "计划单下单", TaskOrderEditActivity.class);
        waitFor(() -> "RW0009".equals(field(edit, "任务单号").getSealineText()), "new bill number");
        click(edit, R.id.buttonOk);
        // With no mixer ticked, the save asks for one.
        waitForToast("请选择搅拌机！");
    }

    @Test
    public void planListOpensTheBillForViewingOnly() {
        TaskOrderListActivity list = open(orderTab(), "计划单查询", TaskOrderListActivity.class);
        ListView rows = rows(list, 1);
        assertEquals("RW0003", rowText(rows, 0, R.id.tv_field_0));
        assertEquals("工程名称:第二人民医院门诊楼", rowText(rows, 0, R.id.tv_field_1));
        shadowOf(rows).performItemClick(0);
        Intent intent = nextIntent(list, TaskOrderEditActivity.class);
        // A query row opens the plan form titled 查询.
        assertEquals("查询", intent.getStringExtra("title"));
        TaskOrderEditActivity view = start(TaskOrderEditActivity.class, intent);
        waitFor(() -> "RW0003".equals(field(view, "任务单号").getSealineText()), "bill in the form");
        assertEquals("第二人民医院门诊楼", field(view, "工程ID").getSealineText());
        assertEquals("健康路12号", field(view, "工程地点").getSealineText());
        waitFor(() -> mixer(view, "4号机") != null, "mixer grid");
        // Mixers 2 and 4 are ticked from the stored plan, while 1 and 3 stay clear.
        assertTrue(mixer(view, "2号机").isChecked() && mixer(view, "4号机").isChecked());
        assertTrue(!mixer(view, "1号机").isChecked() && !mixer(view, "3号机").isChecked());
        // When viewing, the save button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.buttonOk).getVisibility());
    }

    @Test
    public void planModifyAndRevertOpenTheFormOnly() {
        MainActivity main = orderTab();
        TaskOrderEditActivity modify = open(main, "计划单修改", TaskOrderEditActivity.class);
        assertEquals("修改", text(modify, R.id.textViewTitle));
        waitFor(() -> "修改".equals(text(modify, R.id.buttonOk)), "form");
        // The 计划单撤销 menu button is disabled for this user, but performClick still runs its
        // listener, so open below reaches the revert form anyway.
        assertTrue(!find(main, v -> "计划单撤销".equals(v.getTag())).isEnabled());
        TaskOrderEditActivity revert = open(main, "计划单撤销", TaskOrderEditActivity.class);
        assertEquals("撤销", text(revert, R.id.textViewTitle));
        waitFor(() -> "撤销".equals(text(revert, R.id.buttonOk)), "form");
        click(modify, R.id.buttonOk);
        click(revert, R.id.buttonOk);
        // Neither save button finishes its form.
        assertTrue(!modify.isFinishing() && !revert.isFinishing());
        // No plan was added; the server still holds its three.
        assertEquals(3, server.taskOrders().size());
    }
}
