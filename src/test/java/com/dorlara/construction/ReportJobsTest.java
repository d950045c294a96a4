/*
 * Logs in through the shared base class, opens report screens from the main screen's tab buttons,
 * and checks the rows and date ranges they show. It also builds charts both from a hand-made
 * intent and directly through MPChart.Builder. A reload is detected when a new object replaces the
 * old one: a new list adapter, or a new first child in the chart layout. The helpers button,
 * report and pick assume a logged-in main window, and pick clicks a date field before choosing a
 * day, so the picker exists when the day is set.
 */
package com.dorlara.construction;

import android.app.Activity;
import android.app.Application;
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
import com.dorlara.framework.widget.control.SealineDateBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 6 and 7: reports and charts opened from the 报表 tab, and the chart rules. */
public class ReportJobsTest extends LoggedInTestBase {

    /**
     * Robolectric's application context, used to build intents and views that belong to no
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans every descendant that getAllChildViews returns and gives back the first SealineButton
     * whose tag equals name, or null if there is none. Calling equals on name keeps views with a
     * null tag from throwing.
     */
    private static SealineButton button(View view, String name) {
        for (View v : SealinePublic.getAllChildViews(view)) {
            if (v instanceof SealineButton && name.equals(v.getTag())) return (SealineButton) v;
        }
        return null;
    }

    /**
     * Calendar.add rolls over month and year borders, so an offset of -40 from the tenth of March
     * lands on the twenty-ninth of January in a non-leap year.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** Picks a day in the date bar's picker, as a user taps a date field and OK. */
    private void pick(Activity activity, int id, Calendar day) {
        // Clicking the field first opens the picker that pick(day) then acts on; if the order is
        // swapped, there is no dialog to set.
        click(activity, id);
        pick(day);
    }

    private static String text(View view, int id) {
        // The cast fails loudly if the id is missing (NullPointerException) or does not name a
        // TextView (ClassCastException).
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs in as zhangsan and opens the report of the 报表 tab's button. */
    private ReportActivity report(String name) {
        MainActivity main = login();
        View root = main.getWindow().getDecorView();
        // The tab's buttons may not exist yet when login returns, so the click waits until the
        // lookup finds one.
        waitFor(() -> button(root, name) != null, "report button");
        button(root, name).performClick();
        return next(main, ReportActivity.class);
    }

    @Test
    public void reportButtonShowsTodaysRowsAndAPickedBeginDateReloads() {
        ReportActivity report = report("订单明细表");
        assertEquals("订单明细表", text(report.getWindow().getDecorView(), R.id.textViewTitle));
        String today = format(day(0), "yyyy-MM-dd");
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

        // The old adapter is kept so that a reload is detected by identity: the test treats a
        // different adapter object as a finished query.
        ListAdapter first = list.getAdapter();
        // One step back moves both ends of the one-day range, so begin and end both become
        // yesterday.
        click(report, R.id.buttonPrevDate);
        assertEquals(format(day(-1), "yyyy-MM-dd"), text(report.getWindow().getDecorView(), R.id.tv_begin_time));
        assertEquals(format(day(-1), "yyyy-MM-dd"), text(report.getWindow().getDecorView(), R.id.tv_end_time));
        waitFor(() -> list.getAdapter() != first && list.getAdapter().getCount() == 0, "no rows the day before");
        // Only the begin date moves, so the range runs from 40 days ago to yesterday and holds two
        // rows, with DD0002 second.
        pick(report, R.id.tv_begin_time, day(-40));
        waitFor(() -> list.getAdapter().getCount() == 2, "rows of zhangsan's site from the picked begin to yesterday");
        assertEquals("单据编号：DD0002", text(list.getAdapter().getView(1, null, list), R.id.textViewField1));
        // Moving the end forward to today adds today's DD0004, which sorts last as the third row.
        pick(report, R.id.tv_end_time, day(0));
        waitFor(() -> list.getAdapter().getCount() == 3, "rows to the end of the picked day");
        assertEquals("单据编号：DD0004", text(list.getAdapter().getView(2, null, list), R.id.textViewField1));
    }

    @Test
    public void monthlyReportStepsWholeMonths() {
        ReportActivity report = report("工程方量汇总表");
        SealineDateBar bar = report.findViewById(R.id.dataSelectBar);
        ListView list = report.findViewById(R.id.listViewMain);
        waitFor(() -> list.getAdapter() != null, "report rows");
        ListAdapter before = list.getAdapter();
        // After one step forward, the bar is expected to cover the whole current month, from day
        // 01 to getActualMaximum, for example day 30 in a 30-day month.
        click(report, R.id.buttonNextDate);
        Calendar now = day(0);
        assertEquals(format(now, "yyyy-MM-01"), text(bar, R.id.tv_begin_time));
        assertEquals(format(now, "yyyy-MM-") + now.getActualMaximum(Calendar.DAY_OF_MONTH), text(bar, R.id.tv_end_time));
        waitFor(() -> list.getAdapter() != before, "rows of this month");
        assertEquals("订单数：1", text(list.getAdapter().getView(0, null, list), R.id.textViewField2));
        // Twelve steps back cover every month length in a year. On each step the end must lie one
        // second before the next month's begin, so a begin on the 1st at 00:00:00 pairs with an
        // end at 23:59:59 on the last day.
        for (int i = 0; i < 12; i++) {
            click(report, R.id.buttonPrevDate);
            assertEquals(bar.getBeginDate().addMonths(1).toLongString(), bar.getEndDate().addMilliSeconds(1000).toLongString());
        }
    }

    @Test
    public void chartButtonIntentDrawsThePieOfThePickedRange() {
        // Builds by hand the intent a chart button would send; every extra is a string. With
        // monthStart "1", the begin date is expected to end in "-01".
        Intent intent = new Intent(app, ChartTemplateActivity.class);
        intent.putExtra("ReportName", "强度等级占比图");
        intent.putExtra("dayStart", "0");
        intent.putExtra("monthStart", "1");
        intent.putExtra("queryCycle", "月");
        ChartTemplateActivity chart = start(ChartTemplateActivity.class, intent);
        LinearLayout layout = chart.findViewById(R.id.layoutMain);
        // The loaded chart becomes the first child of layoutMain; until then the condition keeps
        // polling.
        waitFor(() -> layout.getChildAt(0) instanceof PieChart, "pie chart");
        assertTrue(text(chart.getWindow().getDecorView(), R.id.tv_begin_time).endsWith("-01"));

        // Each reload replaces the chart view, so the current child is kept and compared by
        // identity after each date pick.
        View before = layout.getChildAt(0);
        pick(chart, R.id.tv_begin_time, day(-40));
        waitFor(() -> layout.getChildAt(0) != before, "reload after begin date");
        View between = layout.getChildAt(0);
        pick(chart, R.id.tv_end_time, day(1));
        waitFor(() -> layout.getChildAt(0) != between, "reload after end date");
        // A single child shows that each reload swaps out the old chart rather than stacking a new
        // one beside it.
        assertEquals(1, layout.getChildCount());
        DataSet<?> slices = (DataSet<?>) ((PieChart) layout.getChildAt(0)).getData().getDataSets().get(0);
        List<String> shown = new ArrayList<>();
        // Joins each slice as "label=value", so one string comparison checks the order, the labels
        // and the values together.
        for (Object e : slices.getValues()) shown.add(((PieEntry) e).getLabel() + "=" + ((PieEntry) e).getValue());
        assertEquals("[C20=45.0, C30=120.0, C40=200.0]", shown.toString());
        assertEquals(0xff009be1, (int) slices.getColors().get(0));
    }

    private static com.dorlara.framework.data.dataset.DataSet ds(String name, String tables) {
        // The name is pasted into the JSON without escaping, so callers pass names without quotes;
        // tables is a ready-made fragment of table entries.
        return SealineJson.jSonToDataSet("{\"name\":\"" + name + "\",\"tables\":{" + tables + "}}");
    }

    @Test
    public void chartTypeComesFromTheSetNameAndServerConfigAndColoursMerge() {
        LinearLayout parent = new LinearLayout(app);
        MPChart.Builder builder = new MPChart.Builder(parent);
        // Tables named "走势$…" are the series and the text after "$" becomes each series label.
        // "标签" maps X values to axis labels, "颜色" lists series colours, and "配置" supplies key and
        // value settings.
        String series = "\"走势$计划\":[{\"X值\":0,\"Y值\":5,\"标签\":\"a\"},{\"X值\":1,\"Y值\":12,\"标签\":\"b\"}],"
                + "\"走势$完成\":[{\"X值\":0,\"Y值\":4,\"标签\":\"a\"},{\"X值\":1,\"Y值\":9,\"标签\":\"b\"}],"
                + "\"标签\":[{\"X值\":1,\"标签\":\"五月\"}],\"颜色\":[{\"色值\":\"#111111\"}]";
        builder.setDataSet(ds("折线图$走势", series + ",\"配置\":[{\"键名\":\"width\",\"键值\":200},"
                + "{\"键名\":\"showAxisRight\",\"键值\":\"0\"},{\"键名\":\"showLegend\",\"键值\":\"1\"}]")).create();
        // The chart type comes from the part of the set name before "$".
        assertEquals(MPChart.ChartType.LINECHART, builder.getChartType());
        LineChart line = (LineChart) parent.getChildAt(0);
        assertEquals(2, line.getData().getDataSetCount());
        DataSet<?> plan = (DataSet<?>) line.getData().getDataSets().get(0);
        assertEquals("计划", plan.getLabel());
        // The first series takes its colour from the "颜色" table. The second has no entry there and
        // is expected to get the builder's default colour instead.
        assertEquals(0xff111111, (int) plan.getColors().get(0));
        assertEquals(0xfffcb157, (int) ((DataSet<?>) line.getData().getDataSets().get(1)).getColors().get(0));
        // X 1.7 shows the label of X 1, so the fraction is dropped before lookup; X 0 has no label
        // and prints as the number "0".
        assertEquals("五月", line.getXAxis().getValueFormatter().getFormattedValue(1.7f, line.getXAxis()));
        assertEquals("0", line.getXAxis().getValueFormatter().getFormattedValue(0f, line.getXAxis()));
        float density = app.getResources().getDisplayMetrics().density;
        // A width of 200 in the config is read as dp and scaled by density, so a density of 2
        // gives 400 px. The height is left at MATCH_PARENT.
        assertEquals((int) (200 * density), parent.getChildAt(0).getLayoutParams().width);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, parent.getChildAt(0).getLayoutParams().height);
        // A key value of "0" turns a feature off and "1" turns it on: the right axis is hidden and
        // the legend is shown.
        assertTrue(!line.getAxisRight().isEnabled() && line.getLegend().isEnabled());

        // The same builder creates again with a bar-chart name. The series tables are renamed so
        // their prefix matches the new set name, and the old chart is replaced.
        builder.setDataSet(ds("柱状图$对比", series.replace("走势", "对比"))).create();
        assertEquals(1, parent.getChildCount());
        BarChart bar = (BarChart) parent.getChildAt(0);
        assertEquals("完成", bar.getData().getDataSets().get(1).getLabel());
        // With X values 0 and 1, the bar chart's axis maximum is 2, one past the last X.
        assertEquals(2f, bar.getXAxis().getAxisMaximum(), 1e-4);

        try {
            // A name prefix that names no chart type is expected to throw a SealineException
            // instead of drawing anything.
            builder.setDataSet(ds("报表$x", "\"x\":[{\"a\":1}]")).create();
            fail("unknown chart type accepted");
        } catch (SealineException e) {
            assertEquals("未知类型的图表", e.getMessage());
        }
    }
}
