/*
 * Shared base for the chart builders. init stores the parent layout and its context, then
 * setDataSet takes the optional tables named "配置", "颜色" and "标签" out of the incoming DataSet, so
 * only series tables remain in it. The configuration and colour tables start from built-in
 * defaults and are merged with those incoming tables. Subclasses read them through the getConf*
 * and getColor helpers while building their chart in setView. A subclass must assign chart before
 * it calls addChart, which sizes the chart, adds it to the layout, animates it and redraws it.
 */
package com.dorlara.framework.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

public abstract class BaseChart implements MPChart.MPChartBuilder {
    private MPChart.ChartType chartType;
    protected LinearLayout parentView;
    /**
     * Assigned by the subclass in setView and null until then, which is why
     * setOnChartValueSelectedListener checks it.
     */
    protected Chart chart;
    /**
     * Holds one column "色值"; row i gives the colour of series i.
     */
    protected DataTable colorTable;
    protected DataTable confTable;
    /**
     * Null when the incoming data has no "标签" table; the X axis formatter then prints plain
     * indexes.
     */
    protected DataTable labelTable;
    protected DataSet mDataSet;
    protected Context mContext;

    @Override
    public void init(LinearLayout parentView, DataSet dataSet) {
        this.parentView = parentView;
        mContext = parentView.getContext();
        setDataSet(dataSet);
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // A listener passed before setView has assigned chart is dropped without notice.
        if (chart != null) {
            chart.setOnChartValueSelectedListener(listener);
        }
    }

    protected void addChart() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The default width and height are empty, so they parse to the fallback -1 and
        // MATCH_PARENT stays. A configured "200" becomes 200 dp, converted to pixels.
        if (getConfFloat("width", -1) != -1) {
            params.width = (int) Utils.convertDpToPixel(getConfFloat("width", -1));
        }
        if (getConfFloat("height", -1) != -1) {
            params.height = (int) Utils.convertDpToPixel(getConfFloat("height", -1));
        }
        parentView.addView(chart, params);

        // These locals are only fallbacks. The default config already holds "3000" for both keys,
        // so both axes animate for 3000 ms unless the incoming table overrides them. A non-integer
        // value brings back 3000 for X or 1000 for Y.
        int millisX = 3000;
        int millisY = 1000;
        millisX = getConfInt("animateX", millisX);
        millisY = getConfInt("animateY", millisY);
        chart.animateXY(millisX, millisY);

        chart.setNoDataText("暂无数据");

        chart.invalidate();
    }

    /**
     * Runs for both init and reload. The defaults are rebuilt on each call, so settings from an
     * earlier DataSet do not carry into the next one. Removing the three special tables changes
     * the caller's DataSet, and that removal keeps them out of the series loops and the
     * extreme-value scans.
     */
    private void setDataSet(DataSet dataSet) {
        mDataSet = dataSet;
        initConfTable();
        DataTable serverConfTable = mDataSet.getTables().get("配置");
        if (serverConfTable != null) {
            mDataSet.getTables().remove(serverConfTable);
            mergeConfTable(serverConfTable);
        }

        initColorTable();
        DataTable serverColorTable = mDataSet.getTables().get("颜色");
        if (serverColorTable != null) {
            mDataSet.getTables().remove(serverColorTable);
            mergeColorTable(serverColorTable);
        }

        labelTable = mDataSet.getTables().get("标签");
        if (labelTable != null) {
            mDataSet.getTables().remove(labelTable);
        }
    }

    /**
     * Seven default colours, used in row order when the incoming data has no "颜色" table, or after
     * that table's own rows.
     */
    private void initColorTable() {
        colorTable = new DataTable("颜色");
        colorTable.getColumns().add(colorTable.newColumn("色值"));
        DataRow dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#fcb157");
        colorTable.getRows().add(dataRow);
        dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#009be1");
        colorTable.getRows().add(dataRow);
        dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#a9db62");
        colorTable.getRows().add(dataRow);
        dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#dbdbdb");
        colorTable.getRows().add(dataRow);
        dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#ff2d70");
        colorTable.getRows().add(dataRow);
        dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#49b0c3");
        colorTable.getRows().add(dataRow);
        dataRow = colorTable.newRow();
        dataRow.setValue("色值", "#809940");
        colorTable.getRows().add(dataRow);
    }

    /**
     * Starts from colorTable.clone(), adds the incoming colours first, then the defaults. Series 0
     * takes the first incoming colour, and the defaults take over once the incoming rows run out:
     * with two incoming rows, series 2 gets the first default colour.
     */
    private void mergeColorTable(DataTable serverColorTable) {
        DataTable dataTable = colorTable.clone();
        for (DataRow dataRow : serverColorTable.getRows()) {
            dataTable.getRows().add(dataRow);
        }
        for (DataRow dataRow : colorTable.getRows()) {
            dataTable.getRows().add(dataRow);
        }
        colorTable = dataTable;
    }

    /**
     * A two-column key/value layout in which every value is a string.
     */
    private void initConfTable() {
        confTable = new DataTable("配置");
        confTable.getColumns().add(confTable.newColumn("键名"));
        confTable.getColumns().add(confTable.newColumn("键值"));
        initConfTableData();
    }

    /**
     * Booleans are stored as "1" or "0", and an empty value means unset, so the typed getters fall
     * back to their def. Because this method is protected, a subclass can override it to replace
     * these default rows.
     */
    protected void initConfTableData() {
        DataRow dataRow = confTable.newRow();
        dataRow.setValue("键名", "width");
        dataRow.setValue("键值", "");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "height");
        dataRow.setValue("键值", "");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "showLegend");
        dataRow.setValue("键值", "1");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "showName");
        dataRow.setValue("键值", "1");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "textColor");
        dataRow.setValue("键值", "#3e3e3e");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "circleRadius");
        dataRow.setValue("键值", "2.5");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "drawGridBackground");
        dataRow.setValue("键值", "0");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "spaceTop");
        dataRow.setValue("键值", "30");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "pinchZoom");
        dataRow.setValue("键值", "1");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "drawInsideLegend");
        dataRow.setValue("键值", "1");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "legendTextSize");
        dataRow.setValue("键值", "12");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "showAxisRight");
        dataRow.setValue("键值", "1");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "showAxisLeft");
        dataRow.setValue("键值", "0");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "animateX");
        dataRow.setValue("键值", "3000");
        confTable.getRows().add(dataRow);

        dataRow = confTable.newRow();
        dataRow.setValue("键名", "animateY");
        dataRow.setValue("键值", "3000");
        confTable.getRows().add(dataRow);
    }

    /**
     * Walks the default rows in order. For each key it adds the incoming row when that row's value
     * differs, and the default row otherwise. Keys that the defaults lack are not carried over, so
     * getConf returns "" for them and the typed getters use their def. If the incoming table
     * repeats a key, one row is added per match, and getConf reads the first of them.
     */
    private void mergeConfTable(DataTable serverConfTable) {
        DataTable dataTable = confTable.clone();
        boolean hasAdd;
        for (DataRow dataRow : confTable.getRows()) {
            hasAdd = false;
            String key = dataRow.getValue("键名").toString();
            String value = dataRow.getValue("键值").toString();
            for (DataRow serverRow : serverConfTable.getRows()) {
                // Compares the default key String with the raw cell object, so a match needs that
                // cell to hold an equal String.
                if (key.equals(serverRow.getValue("键名"))) {
                    if (value.equals(serverRow.getValue("键值"))) {
                        dataTable.getRows().add(dataRow);
                        hasAdd = true;
                    } else {
                        dataTable.getRows().add(serverRow);
                        hasAdd = true;
                    }
                }
            }
            if (!hasAdd) {
                dataTable.getRows().add(dataRow);
            }
        }
        confTable = dataTable;
    }


    @Override
    public void reload(DataSet dataSet) {
        setDataSet(dataSet);
    }

    /**
     * A linear scan that returns the value of the first row with the key, or "" when no row has
     * it; the typed getters treat "" as missing.
     */
    private String getConf(String key) {
        String conf = "";
        for (DataRow dataRow : confTable.getRows()) {
            if (key.equals(dataRow.getValue("键名"))) {
                conf = dataRow.getValue("键值").toString();
                break;
            }
        }
        return conf;
    }


    /**
     * Accepts any form Color.parseColor takes, such as "#3e3e3e". An unparsable value is logged
     * and replaced by def instead of being thrown.
     */
    protected int getConfColor(String key, int def) {
        int color;
        String conf = getConf(key);
        try {
            if (!"".equals(conf)) {
                color = Color.parseColor(conf);
            } else {
                color = def;
            }
        } catch (Exception e) {
            color = def;
            Log.d("color 转换出错", conf);
        }
        return color;
    }

    /**
     * Only the exact string "1" yields true. Any other value, including "0", returns def, so a key
     * read with def true cannot be switched off through configuration.
     */
    protected boolean getConfBool(String key, boolean def) {
        String conf = getConf(key);
        boolean b = def;
        if ("1".equals(conf)) {
            b = true;
        }
        return b;
    }

    /**
     * "3000" gives 3000, and "" or a missing key gives def. "2.5" fails Integer.parseInt and also
     * gives def, with a debug log.
     */
    protected int getConfInt(String key, int def) {
        int n;
        String conf = getConf(key);
        try {
            if (!"".equals(conf)) {
                n = Integer.parseInt(conf);
            } else {
                n = def;
            }
        } catch (Exception e) {
            n = def;
            Log.d("int 转换出错", conf);
        }
        return n;
    }

    /**
     * An empty or missing value returns def unchanged.
     */
    protected String getConfString(String key, String def) {
        String conf = getConf(key);
        if ("".equals(conf)) {
            conf = def;
        }
        return conf;
    }

    /**
     * "2.5" gives 2.5f; an empty, missing or unparsable value gives def.
     */
    protected float getConfFloat(String key, float def) {
        float f;
        String conf = getConf(key);
        try {
            if (!"".equals(conf)) {
                f = Float.parseFloat(conf);
            } else {
                f = def;
            }
        } catch (Exception e) {
            f = def;
            Log.d("float 转换出错", conf);
        }
        return f;
    }

    /**
     * Reads row i of the merged colour table, where i is the series index, so incoming colours
     * apply to the first series. An empty or bad value falls back to def.
     */
    protected int getColor(int i, int def) {
        int color;
        String conf = colorTable.getRows().getAt(i).getValue("色值").toString();
        try {
            if (!"".equals(conf)) {
                color = Color.parseColor(conf);
            } else {
                color = def;
            }
        } catch (Exception e) {
            color = def;
            Log.d("color 转换出错", conf);
        }
        return color;
    }

    /**
     * Scans every row of every series table left in mDataSet and returns {max, min} of "Y值". Both
     * start at 0, so the range always includes zero: values 5 and 12 give {12, 0}, while values -3
     * and 4 give {4, -3}. A non-numeric cell throws NumberFormatException.
     */
    protected float[] getYExtremeValue() {
        float max = 0;
        float min = 0;
        for (DataTable dataTable : mDataSet.getTables()) {
            for (DataRow row : dataTable.getRows()) {
                float value = Float.parseFloat(row.getValue("Y值").toString());
                if (max < value) {
                    max = value;
                }
                if (min > value) {
                    min = value;
                }
            }
        }
        return new float[]{max, min};
    }

    /**
     * The same scan over "X值". The bar chart uses index 1 as its group start, which is therefore
     * never above 0.
     */
    protected float[] getXExtremeValue() {
        float max = 0;
        float min = 0;
        for (DataTable dataTable : mDataSet.getTables()) {
            for (DataRow row : dataTable.getRows()) {
                float value = Float.parseFloat(row.getValue("X值").toString());
                if (max < value) {
                    max = value;
                }
                if (min > value) {
                    min = value;
                }
            }
        }
        return new float[]{max, min};
    }

    /**
     * Truncates the axis value to an int, so 2.7 becomes 2. It returns the "标签" of the first label
     * row whose "X值" parses to that int, and otherwise the int itself as text. Every label row's
     * "X值" must parse as an integer.
     */
    class SealineXAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index = (int) value;
            if (labelTable != null) {
                for (DataRow dataRow : labelTable.getRows()) {
                    if (index == Integer.parseInt(dataRow.getValue("X值").toString())) {
                        return dataRow.getValue("标签").toString();
                    }
                }
            }
            return String.valueOf(index);
        }
    }
}
