package com.dorlara.construction;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.construction.ui.report.ChartTemplateActivity;
import com.dorlara.construction.ui.report.ReportActivity;
import com.dorlara.framework.util.SealineException;
import com.dorlara.framework.util.SealineJson;
import com.dorlara.framework.widget.chart.MPChart;
import com.dorlara.framework.widget.control.SealineButton;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 6 and 7: reports and charts opened from the 报表 tab, and the chart rules. */
public class ReportJobsTest extends LoggedInTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SealineButton button(View view, String name) {
        for (View v : SealinePublic.getAllChildViews(view)) {
            if (v instanceof SealineButton && name.equals(v.getTag())) return (SealineButton) v;
        }
        return null;
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** Picks a day in the date bar's picker, as a user taps a date field and OK. */
    private void pick(Activity activity, int id, Calendar day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void reportButtonShowsTodaysRowsAndAPickedBeginDateReloads() {
        MainActivity main = login();
        View root = main.getWindow().getDecorView();
        waitFor(() -> button(root, "订单明细表") != null, "report button");
        button(root, "订单明细表").performClick();
        ReportActivity report = next(main, ReportActivity.class);
        assertEquals("订单明细表", text(report.getWindow().getDecorView(), R.id.textViewTitle));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day(0).getTime());
        assertEquals(today, text(report.getWindow().getDecorView(), R.id.tv_begin_time));
        assertEquals(today, text(report.getWindow().getDecorView(), R.id.tv_end_time));

        ListView list = report.findViewById(R.id.listViewMain);
        waitFor(() -> list.getAdapter() != null, "report rows");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("滨江花园三期", text(row, R.id.textViewField0));
        assertEquals("单据编号：DD0004", text(row, R.id.textViewField1));
        assertEquals("强度等级：C20", text(row, R.id.textViewField2));
        assertEquals("状态：未审核", text(row, R.id.textViewField7));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutFieldLine4).getVisibility());

        ListAdapter first = list.getAdapter();
        pick(report, R.id.tv_begin_time, day(-40));
        waitFor(() -> list.getAdapter() != first, "reload");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("状态：已撤销", text(list.getAdapter().getView(2, null, list), R.id.textViewField7));
    }

    @Test
    public void chartButtonIntentDrawsThePieOfThePickedRange() {
        Intent intent = new Intent(app, ChartTemplateActivity.class);
        intent.putExtra("ReportName", "强度等级占比图");
        intent.putExtra("dayStart", "0");
        intent.putExtra("monthStart", "1");
        intent.putExtra("queryCycle", "月");
        ChartTemplateActivity chart = start(ChartTemplateActivity.class, intent);
        LinearLayout layout = chart.findViewById(R.id.layoutMain);
        waitFor(() -> layout.getChildAt(0) instanceof PieChart, "pie chart");
        assertTrue(text(chart.getWindow().getDecorView(), R.id.tv_begin_time).endsWith("-01"));

        View before = layout.getChildAt(0);
        pick(chart, R.id.tv_begin_time, day(-40));
        waitFor(() -> layout.getChildAt(0) != before, "reload after begin date");
        View between = layout.getChildAt(0);
        pick(chart, R.id.tv_end_time, day(1));
        waitFor(() -> layout.getChildAt(0) != between, "reload after end date");
        assertEquals(1, layout.getChildCount());
        DataSet<?> slices = (DataSet<?>) ((PieChart) layout.getChildAt(0)).getData().getDataSets().get(0);
        List<String> shown = new ArrayList<>();
        for (Object e : slices.getValues()) shown.add(((PieEntry) e).getLabel() + "=" + ((PieEntry) e).getValue());
        assertEquals("[C20=45.0, C30=120.0, C40=200.0]", shown.toString());
        assertEquals(0xff009be1, (int) slices.getColors().get(0));
    }

    private static com.dorlara.framework.data.dataset.DataSet ds(String name, String tables) {
        return SealineJson.jSonToDataSet("{\"name\":\"" + name + "\",\"tables\":{" + tables + "}}");
    }

    @Test
    public void chartTypeComesFromTheSetNameAndServerConfigAndColoursMerge() {
        LinearLayout parent = new LinearLayout(app);
        MPChart.Builder builder = new MPChart.Builder(parent);
        String series = "\"走势$计划\":[{\"X值\":0,\"Y值\":5,\"标签\":\"a\"},{\"X值\":1,\"Y值\":12,\"标签\":\"b\"}],"
                + "\"走势$完成\":[{\"X值\":0,\"Y值\":4,\"标签\":\"a\"},{\"X值\":1,\"Y值\":9,\"标签\":\"b\"}],"
                + "\"标签\":[{\"X值\":1,\"标签\":\"五月\"}],\"颜色\":[{\"色值\":\"#111111\"}]";
        builder.setDataSet(ds("折线图$走势", series + ",\"配置\":[{\"键名\":\"width\",\"键值\":200},"
                + "{\"键名\":\"showAxisRight\",\"键值\":\"0\"},{\"键名\":\"showLegend\",\"键值\":\"1\"}]")).create();
        assertEquals(MPChart.ChartType.LINECHART, builder.getChartType());
        LineChart line = (LineChart) parent.getChildAt(0);
        assertEquals(2, line.getData().getDataSetCount());
        DataSet<?> plan = (DataSet<?>) line.getData().getDataSets().get(0);
        assertEquals("计划", plan.getLabel());
        assertEquals(0xff111111, (int) plan.getColors().get(0));
        assertEquals(0xfffcb157, (int) ((DataSet<?>) line.getData().getDataSets().get(1)).getColors().get(0));
        assertEquals("五月", line.getXAxis().getValueFormatter().getFormattedValue(1.7f, line.getXAxis()));
        assertEquals("0", line.getXAxis().getValueFormatter().getFormattedValue(0f, line.getXAxis()));
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (200 * density), parent.getChildAt(0).getLayoutParams().width);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, parent.getChildAt(0).getLayoutParams().height);
        assertTrue(!line.getAxisRight().isEnabled() && line.getLegend().isEnabled());

        builder.setDataSet(ds("柱状图$对比", series.replace("走势", "对比"))).create();
        assertEquals(1, parent.getChildCount());
        BarChart bar = (BarChart) parent.getChildAt(0);
        assertEquals("完成", bar.getData().getDataSets().get(1).getLabel());
        assertEquals(2f, bar.getXAxis().getAxisMaximum(), 1e-4);

        try {
            builder.setDataSet(ds("报表$x", "\"x\":[{\"a\":1}]")).create();
            fail("unknown chart type accepted");
        } catch (SealineException e) {
            assertEquals("未知类型的图表", e.getMessage());
        }
    }
}
