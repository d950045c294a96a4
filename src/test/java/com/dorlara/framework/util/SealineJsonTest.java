/*
 * Checks SealineJson's wire format in both directions on one fixture. Reading gives per-value Java
 * types, DbNull for null, Date for the "/Date(ms)/" form, and keeps column and table order and the
 * set name. Writing the parsed set must give the same text as re-serialising the input, and a map
 * is written with its insertion order and escaping intact.
 */
package com.dorlara.framework.util;

import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The wire format both ways: value types, column and table order, set name. */
@RunWith(RobolectricTestRunner.class)
public class SealineJsonTest {

    /**
     * The fixture mixes integer and fractional numbers, booleans, null, a date string and plain
     * text in one table, plus an empty table that must keep its position.
     */
    private static final String JSON = "{\"name\":\"登录\",\"tables\":{\"用户\":[{\"用户ID\":5,\"站点ID\":2.5,"
            + "\"是否集团版\":true,\"职员姓名\":null,\"日期\":\"/Date(1514736000000)/\",\"用户类型\":\"工地用户\"},"
            + "{\"用户ID\":6,\"站点ID\":3,\"是否集团版\":false,\"职员姓名\":\"张三\",\"日期\":null,\"用户类型\":\"x\"}],"
            + "\"Power\":[]}}";

    @Test
    public void readsTypesNamesAndOrder() {
        DataSet ds = SealineJson.jSonToDataSet(JSON);
        assertEquals("登录", ds.getName());
        assertEquals(2, ds.getTables().getCount());
        assertEquals("Power", ds.getTables().getAt(1).getTableName());
        DataTable dt = ds.getTables().get("用户");
        assertEquals("用户ID\t站点ID\t是否集团版\t职员姓名\t日期\t用户类型\t", dt.getColumns().toString());
        assertEquals(5, dt.getValue(0, 0));
        assertEquals(2.5, dt.getValue(0, 1));
        // The same column holds a Double in one row and an Integer in the next, so each value
        // keeps its own type.
        assertEquals(3, dt.getValue(1, 1));
        assertEquals(true, dt.getValue(0, 2));
        assertSame(DbNull.getValue(), dt.getValue(0, 3));
        // Row 0's name cell is null, but the column type is String, matching the other row's text;
        // the date column stays Date even with a null in row 1.
        assertEquals(String.class, dt.getColumns().getAt(3).getDataType());
        assertEquals(new Date(1514736000000L), dt.getValue(0, 4));
        assertEquals(Date.class, dt.getColumns().getAt(4).getDataType());
        assertEquals("工地用户", dt.getValue(0, 5));
    }

    @Test
    public void writesWhatItReads() throws Exception {
        String written = SealineJson.dataSetToJson(SealineJson.jSonToDataSet(JSON)).toString();
        // The parser's output is compared with JSONObject's own re-serialisation of the fixture,
        // so the date form, the nulls and the key order must all come back as they went in.
        assertEquals(new JSONObject(JSON).toString(), written);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("用户名", "zhangsan");
        map.put("用户密码", "1\"2");
        // A LinkedHashMap keeps key order in the output, and the quote inside the password is
        // escaped as \".
        assertEquals("{\"用户名\":\"zhangsan\",\"用户密码\":\"1\\\"2\"}", SealineJson.mapToJson(map).toString());
    }
}
