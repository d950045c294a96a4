/*
 * Renders each list adapter's rows with getView into a throwaway FrameLayout and compares the
 * shown text and colours with the data that fed it. The dashboard tests get their tables from the
 * server through NetMgr. fetch registers the test on EventBus, makes the call, then pumps the main
 * looper through waitFor until onReply has stored the reply under its request code. The price,
 * approval and workbench tests build their tables locally with table(), column by column and row
 * by row. Each fetch in a test uses a different request code so that replies never overwrite one
 * another.
 */
package com.dorlara.construction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlara.construction.adapter.ApproveListAdapter;
import com.dorlara.construction.adapter.PriceRangeListAdapter;
import com.dorlara.construction.adapter.ProducePieDescripAdapter;
import com.dorlara.construction.adapter.ProduceSiteAdapter;
import com.dorlara.construction.adapter.SalesPieDescripAdapter;
import com.dorlara.construction.adapter.SalesSiteAdapter;
import com.dorlara.construction.adapter.WorkbenchListItemAdapter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;

/** Job 14: the list adapters, the dashboard ones fed with the server's 经营看板/生产看板 replies. */
public class AdapterJobsTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A concurrent map, because EventBus calls a default subscriber on the thread that posts the
     * event, which need not be the test thread.
     */
    private final Map<Integer, DataSet> replies = new ConcurrentHashMap<>();
    /**
     * Three distinct opaque colours; checkLegend expects legend row i to be painted with
     * colors.get(i).
     */
    private final ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(0xff0000ff, 0xff00ff00, 0xffff0000));

    @Subscribe
    public void onReply(MessageEvent<DataSet> event) {
        // Keyed by request code, so each fetch waits only for its own reply; a later reply with
        // the same code replaces the earlier one.
        replies.put(event.getRequestCode(), event.getServerData());
    }

    /** First table of the reply to the NetMgr call. */
    private DataTable fetch(int code, Consumer<NetMgr> call) {
        // Registered only once per test instance, because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The NetMgr carries the request code, which the reply must bring back in its MessageEvent
        // for waitFor to see it.
        call.accept(new NetMgr(code));
        waitFor(() -> replies.containsKey(code), "reply " + code);
        // Only the first table of the reply is used.
        return replies.get(code).getTables().getAt(0);
    }

    private View item(ArrayAdapter<?> adapter, int position) {
        // A null convertView makes the adapter inflate a new row, and the FrameLayout gives it a
        // parent to inflate against.
        return adapter.getView(position, null, new FrameLayout(context));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static double number(DataRow row, String column) {
        // Goes through toString, so Integer, Double or String cells all parse; a cell holding 120
        // becomes 120.0.
        return Double.parseDouble(row.getValue(column).toString());
    }

    /** Checks the type, count and colour of each legend row against the reply. */
    private void checkLegend(ArrayAdapter<?> adapter, DataTable table, String... types) {
        assertEquals(types.length, adapter.getCount());
        for (int i = 0; i < types.length; i++) {
            View item = item(adapter, i);
            assertEquals(types[i], text(item, R.id.sales_pie_key));
            // The count is expected as the raw text of the "数目" cell, with no formatting.
            assertEquals(table.getValue(i, "数目").toString(), text(item, R.id.sales_pie_value));
            // The row's swatch must have a ColorDrawable background; the cast to int unboxes the
            // Integer so that assertEquals compares numbers.
            assertEquals((int) colors.get(i), ((ColorDrawable) item.findViewById(R.id.item_color).getBackground()).getColor());
        }
    }

    @Test
    public void salesBoardShowsTheServersPieAndSites() {
        DataTable pie = fetch(1, NetMgr::getSalesPieChartData);
        checkLegend(new SalesPieDescripAdapter(context, colors, R.layout.sales_pie_item, pie), pie, "C20", "C30", "C40");

        DataTable sites = fetch(2, NetMgr::getSalesData);
        SalesSiteAdapter adapter = new SalesSiteAdapter(context, R.layout.sales_site_item, sites);
        assertEquals(2, adapter.getCount());
        DataRow east = sites.getRows().getAt(0);
        View item = item(adapter, 0);
        assertEquals("东区站", text(item, R.id.site_name));
        // Built with String.valueOf(double), so the adapter must show amounts in Java's double
        // form, for example "120.0" and not "120".
        assertEquals(String.valueOf(number(east, "销售方量")), text(item, R.id.sales_volume));
        assertEquals(String.valueOf(number(east, "销售金额")), text(item, R.id.sales_amount));
        assertEquals(String.valueOf(number(east, "收款金额")), text(item, R.id.cumulative_payment));
        // Arrears are expected as received minus sold; with sales of 100.0 and receipts of 80.0
        // the row shows "-20.0".
        assertEquals(String.valueOf(number(east, "收款金额") - number(east, "销售金额")), text(item, R.id.accumulated_arrears));
        assertEquals("西区站", text(item(adapter, 1), R.id.site_name));
        // The second site's arrears are expected to be exactly "0.0".
        assertEquals("0.0", text(item(adapter, 1), R.id.accumulated_arrears));
    }

    @Test
    public void productionBoardShowsTheServersPieAndSites() {
        DataTable pie = fetch(3, NetMgr::getProducePieChartData);
        checkLegend(new ProducePieDescripAdapter(context, colors, R.layout.produce_pie_item, pie), pie, "未审核", "已审核", "已撤销");

        DataTable sites = fetch(4, NetMgr::getProduceData);
        ProduceSiteAdapter adapter = new ProduceSiteAdapter(context, R.layout.produce_site_item, sites);
        assertEquals(2, adapter.getCount());
        DataRow east = sites.getRows().getAt(0);
        View item = item(adapter, 0);
        assertEquals("东区站", text(item, R.id.site_name));
        // Today's planned and completed amounts are compared with fixed text rather than with
        // values read from the reply.
        assertEquals("45.0", text(item, R.id.today_total_plan_amount));
        assertEquals("18.0", text(item, R.id.today_complete_amount));
        assertEquals(String.valueOf(number(east, "本月计划")), text(item, R.id.month_total_plan_amount));
        assertEquals(String.valueOf(number(east, "本月累计")), text(item, R.id.month_complete_amount));
        assertEquals(String.valueOf(number(east, "本年累计")), text(item, R.id.year_complete_amount));
        // Month completion is cumulative times 100 over plan, cut to one decimal: 37 of 90 gives
        // 41.111…, which setScale with RoundingMode.DOWN turns into "41.1%".
        BigDecimal percent = BigDecimal.valueOf(number(east, "本月累计") * 100 / number(east, "本月计划"));
        assertEquals(percent.setScale(1, RoundingMode.DOWN) + "%", text(item, R.id.month_completed_percent));
        View west = item(adapter, 1);
        assertEquals("西区站", text(west, R.id.site_name));
        // The second site's completion is expected to show "0.0%".
        assertEquals("0.0%", text(west, R.id.month_completed_percent));
    }

    private static DataTable table(String[] columns, Object[]... rows) {
        DataTable table = new DataTable();
        // Columns are added in array order, so setValue(i, …) below fills the column at index i.
        for (String column : columns) table.getColumns().add(table.newColumn(column));
        for (Object[] values : rows) {
            DataRow row = table.newRow();
            // A row with fewer values than columns leaves its last cells unset, as the first bill
            // below does.
            for (int i = 0; i < values.length; i++) row.setValue(i, values[i]);
            table.getRows().add(row);
        }
        return table;
    }

    @Test
    public void priceListPutsADateHeaderBeforeEachChangeOfDate() {
        DataTable prices = table(new String[]{"名称", "单价", "生效时间"},
                new Object[]{"C20", 380.0, "2024-01-01"}, new Object[]{"C30", 420.0, "2024-01-01"},
                new Object[]{"C20", 390.0, "2024-03-01"}, new Object[]{"C30", 430.0, "2024-01-01"});
        PriceRangeListAdapter adapter = new PriceRangeListAdapter(context, prices);
        // A header is expected before the first row and whenever a row's date differs from the one
        // before it, even if that date came earlier: four prices plus three headers make seven
        // items.
        String[] shown = {"2024-01-01", "C20 380.0", "C30 420.0", "2024-03-01", "C20 390.0", "2024-01-01", "C30 430.0"};
        assertEquals(shown.length, adapter.getCount());
        for (int i = 0; i < shown.length; i++) {
            View item = item(adapter, i);
            // Header items are bare TextViews whose own id is list_item_date; every other item is
            // a row holding a name view and a value view.
            String got = item.getId() == R.id.list_item_date ? ((TextView) item).getText().toString()
                    : text(item, R.id.list_item_name) + " " + text(item, R.id.list_item_value);
            assertEquals(shown[i], got);
        }
    }

    @Test
    public void approvalAndWorkbenchListsShowTheirRows() {
        DataTable bills = table(new String[]{"单据编号", "业务类型", "流程节点", "制单人"},
                new Object[]{"DD0001", "订单", "审核"}, new Object[]{"DD0002", "计划单", "审批", "张三"});
        ApproveListAdapter approve = new ApproveListAdapter(context, R.layout.approve_list_item, bills);
        assertEquals(2, approve.getCount());
        View first = item(approve, 0);
        // The first bill has no value for the last column, so its user view must be empty, which
        // leaves the trailing space in the expected text.
        assertEquals("DD0001 订单 审核 ", text(first, R.id.approve_item_title) + " " + text(first, R.id.approve_type)
                + " " + text(first, R.id.approve_node) + " " + text(first, R.id.approve_user));
        assertEquals("张三", text(item(approve, 1), R.id.approve_user));

        DataTable board = table(new String[]{"站点", "计划", "签收"}, new Object[]{"东区站", 120, 96.5});
        View row = item(new WorkbenchListItemAdapter(context, board), 0);
        // The integer plan is expected as "120" and the decimal as "96.5", so this adapter shows
        // cell values as they are, unlike the sales board's doubles.
        assertEquals("东区站 120 96.5", text(row, R.id.workbench_item_title) + " " + text(row, R.id.workbench_value1)
                + " " + text(row, R.id.workbench_value2));
    }
}
