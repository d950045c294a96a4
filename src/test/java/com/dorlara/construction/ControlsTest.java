/*
 * Tests the form controls inside an OrderEditActivity that is opened for a new bill. fillControls
 * loads a JSON data set into the controls under a container. getData and getQueryInfo read them
 * back, and checkData validates them and names a failing control by the label in its row. Other
 * tests check how SealineEditText and SealineSoftControl convert values for each value source, the
 * ranges SealineDateBar sets for each period, parsing and arithmetic in SealineDateTime, and the
 * picker, selector and list view. Dialogs are answered with AppTestBase.pick, which runs the main
 * looper between the date dialog and the time dialog.
 */
package com.dorlara.construction;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlara.construction.ui.order.OrderEditActivity;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.util.SealineJson;
import com.dorlara.framework.widget.control.DateTimeSelector;
import com.dorlara.framework.widget.control.SealineDateBar;
import com.dorlara.framework.widget.control.SealineDateTimePicker;
import com.dorlara.framework.widget.control.SealineEditText;
import com.dorlara.framework.widget.control.SealineListView;
import com.dorlara.framework.widget.control.SealineSoftControl;
import com.dorlara.framework.widget.control.SealineSpinner;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.dorlara.framework.widget.control.SleOperateMode;
import com.dorlara.framework.widget.control.SleValueFrom;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 13: the form controls, the date bar and SealineActivity's fill, check and collect. */
public class ControlsTest extends AppTestBase {

    /** The order form, opened as OrderFragment opens it, hosts the controls. */
    private OrderEditActivity form() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEditActivity.class);
        // The flag travels as its value() and marks the form as a new bill.
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        intent.putExtra("title", "下单");
        return start(OrderEditActivity.class, intent);
    }

    /**
     * Arguments alternate attribute id and string value; an odd count fails on pairs[i + 1], and
     * wrong types fail the casts.
     */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        return builder.build();
    }

    /** A form row as the layouts have it: the label, then the control. */
    private static <T extends View> T row(LinearLayout container, String label, T control) {
        // The label sits before the control in the same row; the checkData toast at the end of the
        // first test names the control by this label with its colon dropped.
        LinearLayout row = new LinearLayout(container.getContext());
        TextView text = new TextView(container.getContext());
        text.setText(label);
        row.addView(text);
        row.addView(control);
        container.addView(row);
        return control;
    }

    @Test
    public void formFillsFromTheBillChecksLabelsAndCollectsValuesAndForeignTables() throws Exception {
        OrderEditActivity activity = form();
        LinearLayout container = new LinearLayout(activity);
        // With a foreignKey source, the field value is the "ID" of a row in the "工程清单" table and
        // the shown text is that row's "工程名称".
        SealineSpinner project = row(container, "工程名称：", new SealineSpinner(activity, attrs(R.attr.fieldName, "工程ID",
                R.attr.valueFrom, "foreignKey", R.attr.foreignTable, "工程清单", R.attr.foreignKey, "ID", R.attr.displayField, "工程名称")));
        // Comparison pairs have the form name=number and are separated by semicolons.
        SealineSpinner state = row(container, "状态：", new SealineSpinner(activity, attrs(R.attr.fieldName, "状态",
                R.attr.valueFrom, "comparisonKey", R.attr.comparisons, "未审核=0;已审核=1;已撤销=2")));
        SealineEditText amount = row(container, "计划方量：", new SealineEditText(activity, attrs(R.attr.fieldName, "计划方量",
                R.attr.format, "0.##", R.attr.allowEmpty, "false")));
        SealineDateTimePicker time = row(container, "供货时间：", new SealineDateTimePicker(activity, attrs(R.attr.fieldName, "供货时间",
                R.attr.format, "yyyy-MM-dd HH:mm")));
        // A read mode control and a write mode control; the typed text of the write one must
        // survive the fill below.
        SealineEditText note = row(container, "备注：", new SealineEditText(activity, attrs(R.attr.fieldName, "备注", R.attr.operateMode, "read")));
        SealineEditText part = row(container, "施工部位：", new SealineEditText(activity, attrs(R.attr.fieldName, "施工部位", R.attr.operateMode, "write")));
        part.setText("二层楼板");
        // Has no view, so it is added through getOtherFields for fill and collect to reach it.
        SealineSoftControl maker = new SealineSoftControl();
        maker.setFieldName("制单人");
        maker.setOperatorMode(SleOperateMode.readWrite);
        activity.getOtherFields().add(maker);

        // The supply time in milliseconds goes into the JSON in the /Date(milliseconds)/ form.
        long supply = SealineDateTime.parse("2019-05-01 08:30").get().getTime();
        // The first table holds the bill, and its name later becomes the query's name; "工程清单"
        // supplies the project spinner's rows.
        activity.fillControls(container, SealineJson.jSonToDataSet("{\"name\":\"单据\",\"tables\":{\"任务单订单\":[{\"工程ID\":\"2\","
                + "\"状态\":1,\"计划方量\":120.5,\"供货时间\":\"/Date(" + supply + ")/\",\"备注\":\"加急\",\"施工部位\":\"顶板\",\"制单人\":\"张三\"}],"
                + "\"工程清单\":[{\"ID\":1,\"工程名称\":\"滨江花园三期\"},{\"ID\":2,\"工程名称\":\"城北地铁站\"}]}}"));
        // Three entries are expected from a two-row project table.
        assertEquals(3, project.getAdapter().getCount());
        // The string ID "2" in the bill has to match the numeric ID 2 in the foreign table.
        assertEquals("城北地铁站", project.getSealineText());
        // The stored state 1 is shown as its comparison name.
        assertEquals("已审核", state.getSealineText());
        // With the format "0.##", 120.5 stays "120.5".
        assertEquals("120.5", amount.getSealineText());
        assertEquals("2019-05-01 08:30", time.getSealineText());
        assertEquals("加急", note.getSealineText());
        // The write mode control keeps its typed text instead of the bill's value.
        assertEquals("二层楼板", part.getSealineText());
        assertEquals("张三", maker.getSealineText());

        List<String> data = new ArrayList<>();
        for (DataRow row : activity.getData(container).getRows()) data.add(row.getValue("字段名") + "=" + row.getValue("字段值"));
        // The collected order must match exactly: the read mode note is missing, the write mode
        // part brings its typed text, and 状态 appears twice.
        assertEquals("[工程ID=2, 状态=1, 计划方量=120.5, 供货时间=2019-05-01 08:30, 施工部位=二层楼板, 状态=1, 制单人=张三]", data.toString());

        // The query info is expected to hold one row per foreign-key control, which here is only
        // the project spinner.
        DataSet query = activity.getQueryInfo(container, "基础信息");
        assertEquals("任务单订单", query.getName());
        DataTable info = query.getTables().get("基础信息");
        assertEquals(1, info.getRows().getCount());
        assertEquals("工程清单 ID 工程名称 false", info.getValue(0, "表名") + " " + info.getValue(0, "字段一") + " "
                + info.getValue(0, "字段二") + " " + info.getValue(0, "使用指定"));

        // Clearing the required amount, which was set with allowEmpty false, must fail the check
        // and toast its label.
        assertTrue(activity.checkData(container));
        amount.setText("");
        assertFalse(activity.checkData(container));
        assertEquals("请核对信息，计划方量 不能为空！", lastToast());
    }

    @Test
    public void controlDataParsesComparisonsAndConvertsValuesByTheirSource() throws Exception {
        OrderEditActivity activity = form();
        // Only three pairs are expected from this string: empty entries, "=4", "x=y" and "无" add
        // nothing, and " a=b=3 " gives the name "a=b" with number 3.
        SealineEditText edit = new SealineEditText(activity, attrs(R.attr.comparisons, "未审核=0;;已审核=1; a=b=3 ;=4;x=y;无"));
        // With no mode, source or allowEmpty attribute, the control defaults to readWrite, text
        // and allowing empty input, as the two bare constructors below do for the mode.
        assertEquals(SleOperateMode.readWrite, edit.getOperatorMode());
        assertEquals(SleValueFrom.text, edit.getValueFrom());
        assertTrue(edit.isAllowEmpty());
        assertEquals(3, edit.getComparisonCollection().getCount());
        assertEquals("a=b", edit.getComparisonCollection().getAt(2).m_strName);
        assertEquals(SleOperateMode.readWrite, new SealineEditText(activity).getOperatorMode());
        assertEquals(SleOperateMode.readWrite, new SealineSpinner(activity).getOperatorMode());

        edit.setValueFrom(SleValueFrom.comparisonKey);
        // Before any value is set, a comparison source returns "".
        assertEquals("", edit.getValue());
        // The string "3" selects the pair named "a=b", and getValue gives back the Integer 3.
        edit.setValue("3");
        assertEquals("a=b", edit.getSealineText());
        assertEquals(3, edit.getValue());

        edit.setValueFrom(SleValueFrom.text);
        // With no format, the double 1.0 is shown as "1.0".
        edit.setValue(1.0);
        assertEquals("1.0", edit.getSealineText());
        edit.setFormat("0.00");
        // With the format "0.00", 3.14159 comes back as the String "3.14".
        edit.setValue(3.14159);
        assertEquals("3.14", edit.getValue());
        edit.setFormat("yyyy/MM/dd");
        // A date pattern as the format is applied to a date value.
        edit.setValue(SealineDateTime.parse("2019-05-01 08:30").get());
        assertEquals("2019/05/01", edit.getSealineText());
        // A null value clears the shown text to "".
        edit.setValue(null);
        assertEquals("", edit.getSealineText());

        SealineSoftControl soft = new SealineSoftControl();
        // A tag source returns "" until a value is set and then gives back the value as a String,
        // so 7 becomes "7".
        soft.setValueFrom(SleValueFrom.tag);
        assertEquals("", soft.getValue());
        soft.setValue(7);
        assertEquals("7", soft.getValue());

        soft.setValueFrom(SleValueFrom.foreignKey);
        soft.setForeignKey("ID");
        soft.setDisplayField("名称");
        soft.setDataSource(SealineJson.jSonToDataSet("{\"name\":\"x\",\"tables\":{\"坍落度\":[{\"ID\":1,\"名称\":\"120±20\"},"
                + "{\"ID\":2,\"名称\":\"180±20\"}]}}").getTables().get("坍落度"));
        assertEquals("", soft.getValue());
        // "2" matches the row with ID 2, whose name becomes the shown text, and getValue returns
        // the Integer 2.
        soft.setValue("2");
        assertEquals("180±20", soft.getSealineText());
        assertEquals(2, soft.getValue());
        // 9 matches no row, so the position stays at 1, which is the row that "2" selected.
        soft.setValue(9);
        assertEquals(1, soft.getSealinePosition());
    }

    @Test
    public void dateBarCyclesSetTheRangeAndStepsMoveIt() {
        // Built with a null AttributeSet, as when it is created in code.
        SealineDateBar bar = new SealineDateBar(form(), null);
        int[] reloads = {0};
        // Counts each time the bar asks for a reload; calls to initDate alone do not add to it, as
        // the count of 1 after one click shows.
        bar.setSelectDateListener(() -> reloads[0]++);
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();

        // Hour "8", day "5", period month: the range runs from 08:00:00 on the 5th of last month
        // to 07:59:59 on the 5th of this month.
        bar.initDate("8", "5", "月");
        c.add(Calendar.MONTH, -1);
        assertEquals(format(c, "yyyy-MM") + "-05 08:00:00", bar.getBeginDate().toLongString());
        assertEquals(format(now, "yyyy-MM") + "-05 07:59:59", bar.getEndDate().toLongString());
        assertEquals(format(c, "yyyy-MM") + "-05", ((TextView) bar.findViewById(R.id.tv_begin_time)).getText().toString());
        // Previous moves both ends back one month.
        bar.findViewById(R.id.buttonPrevDate).performClick();
        assertEquals(format(c, "yyyy-MM") + "-05 07:59:59", bar.getEndDate().toLongString());
        c.add(Calendar.MONTH, -1);
        assertEquals(format(c, "yyyy-MM") + "-05 08:00:00", bar.getBeginDate().toLongString());
        assertEquals(1, reloads[0]);

        // With a year period and null hour and day, the range is the whole of the last calendar
        // year.
        bar.initDate(null, null, "年");
        int year = now.get(Calendar.YEAR);
        assertEquals((year - 1) + "-01-01 00:00:00", bar.getBeginDate().toLongString());
        assertEquals((year - 1) + "-12-31 23:59:59", bar.getEndDate().toLongString());
        // Next moves the range to the current year, which makes the second reload.
        bar.findViewById(R.id.buttonNextDate).performClick();
        assertEquals(year + "-01-01 00:00:00", bar.getBeginDate().toLongString());
        assertEquals(year + "-12-31 23:59:59", bar.getEndDate().toLongString());

        // Day period with hour 6: the range runs from 06:00:00 today to 05:59:59 tomorrow.
        bar.initDate("6", null, "日");
        String today = format(now, "yyyy-MM-dd");
        assertEquals(today + " 06:00:00", bar.getBeginDate().toLongString());
        c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        assertEquals(format(c, "yyyy-MM-dd") + " 05:59:59", bar.getEndDate().toLongString());
        // Previous moves both ends back one day, which makes the third reload.
        bar.findViewById(R.id.buttonPrevDate).performClick();
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        assertEquals(format(c, "yyyy-MM-dd") + " 06:00:00", bar.getBeginDate().toLongString());
        assertEquals(today + " 05:59:59", bar.getEndDate().toLongString());

        // The week period's range is expected to begin yesterday and end today, compared by day
        // only.
        bar.initDate(null, null, "周");
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        assertEquals(format(c, "yyyy-MM-dd"), bar.getBeginDate().toString("yyyy-MM-dd"));
        assertEquals(today, bar.getEndDate().toString("yyyy-MM-dd"));

        // Clicking the end label opens a date picker, and pick then answers both the date dialog
        // and the time dialog.
        bar.findViewById(R.id.tv_end_time).performClick();
        // Calendar months start at zero, so 1 is February; 29 makes it the leap day.
        c.set(2020, 1, 29);
        pick(c);
        // The pick makes the fourth reload, after the three button clicks.
        waitFor(() -> reloads[0] == 4, "picked end date");
        // The end becomes the last second of the picked day, whatever time was picked.
        assertEquals("2020-02-29 23:59:59", bar.getEndDate().toLongString());
        assertEquals("2020-02-29", ((TextView) bar.findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void dateTimeParsesKnownFormatsOnlyAndAddsIntoNewValues() throws Exception {
        // Surrounding spaces are trimmed, and a time without seconds gets :00.
        assertEquals("2019-05-01 08:30:00", SealineDateTime.parse(" 2019-05-01 08:30 ").toLongString());
        // A date with slashes and no time parses as midnight.
        assertEquals("2019-05-01 00:00:00", SealineDateTime.parse("2019/05/01").toLongString());
        // A day the month does not have, trailing text and a dotted day-first date must all throw
        // ParseException; fail runs only if parse returns.
        for (String bad : new String[]{"2019-02-30", "2019-05-01 08:30 x", "01.05.2019"}) {
            try {
                SealineDateTime.parse(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
        SealineDateTime d = SealineDateTime.parse("2020-01-31 23:59:59");
        // Adding a month clamps to the last day of a shorter month: the 31st of January becomes
        // the 29th of February in this leap year.
        assertEquals("2020-02-29 23:59:59", d.addMonths(1).toLongString());
        assertEquals("2021-01-31 23:59:59", d.addYears(1).toLongString());
        // 1000 ms past 23:59:59 rolls over into the next day and month.
        assertEquals("2020-02-01 00:00:00", d.addMilliSeconds(1000).toLongString());
        assertEquals("2020-01-30 23:59:59", d.addDays(-1).toLongString());
        // Each add returns a new value and leaves d unchanged.
        assertEquals("2020-01-31 23:59:59", d.toLongString());
        // getMonth counts from zero, so January is 0; getDay is the day of the month.
        assertEquals(0, d.getMonth());
        assertEquals(31, d.getDay());
    }

    @Test
    public void pickerSelectorAndListViewShowTheirValues() throws Exception {
        OrderEditActivity activity = form();
        SealineDateTimePicker picker = new SealineDateTimePicker(activity, attrs(R.attr.defaultValue, "2019-05-01 08:30",
                R.attr.format, "yyyy-MM-dd HH:mm"));
        TextView shower = picker.findViewById(R.id.textViewDataTimeShower);
        // The default value is shown in the control's format.
        assertEquals("2019-05-01 08:30", shower.getText().toString());
        SealineDateTime held = picker.getDateTimeValue();
        picker.findViewById(R.id.buttonSelector).performClick();
        // The date dialog opens on the year of the held value.
        assertEquals(2019, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
        Calendar when = Calendar.getInstance();
        when.set(2020, 1, 29, 21, 45);
        pick(when);
        waitFor(() -> shower.getText().toString().equals("2020-02-29 21:45"), "picked date and time");
        // The picker keeps the same SealineDateTime object and updates it in place.
        assertSame(held, picker.getDateTimeValue());
        picker.setSealineText("");
        // Empty text resets the value to now; only the day is compared.
        assertEquals(SealineDateTime.getNow().toString("yyyy-MM-dd"), picker.getSealineText("yyyy-MM-dd"));

        View layout = LayoutInflater.from(activity).inflate(R.layout.date_time_selector, null);
        DateTimeSelector selector = new DateTimeSelector();
        selector.init(layout, SealineDateTime.parse("2019-05-01 08:30"));
        TextView text = layout.findViewById(R.id.textViewDataTimeShower);
        // The selector shows its value in the long form with seconds.
        assertEquals("2019-05-01 08:30:00", text.getText().toString());
        ((DatePicker) layout.findViewById(R.id.datePickerMain)).updateDate(2020, 1, 29);
        ((TimePicker) layout.findViewById(R.id.timePickerMain)).setCurrentHour(21);
        // Changing the date and the hour updates the text at once, and the minutes stay at 30.
        assertEquals("2020-02-29 21:30:00", text.getText().toString());
        assertEquals("2020-02-29 21:30:00", selector.getCurrentDateTime().toLongString());

        SealineListView list = new SealineListView(activity);
        List<View> clicked = new ArrayList<>();
        // The listener receives the child view that was clicked.
        list.setOnClickListener(clicked::add);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"甲", "乙", "丙"}));
        // Children exist straight after setAdapter, one per item, and setting a new adapter
        // replaces them.
        assertEquals(3, list.getChildCount());
        assertEquals("乙", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals(list.getChildAt(2), clicked.get(0));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"丁"}));
        assertEquals(1, list.getChildCount());
    }
}
