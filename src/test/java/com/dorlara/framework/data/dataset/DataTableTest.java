/*
 * Builds small two-column tables and checks the table behaviour that screens and list adapters
 * depend on. New cells hold DbNull, and row lookup past the end gives null. clone copies only the
 * schema while Copy keeps the rows. getMergeDataTable keeps the rows both tables share, and
 * getRawData feeds a SimpleAdapter with values that follow later edits.
 */
package com.dorlara.framework.data.dataset;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** DataTable and DataRow rules the screens and adapters rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataTableTest {

    /**
     * Defines column id as Integer and name with the default type, then fills each row by index.
     * An array shorter than two leaves the remaining cells at their initial value.
     */
    private static DataTable table(String name, Object[]... rows) {
        DataTable dt = new DataTable(name);
        dt.getColumns().add(dt.newColumn("id", Integer.class));
        dt.getColumns().add(dt.newColumn("name"));
        for (Object[] values : rows) {
            DataRow dr = dt.newRow();
            for (int i = 0; i < values.length; i++) {
                dr.setValue(i, values[i]);
            }
            dt.getRows().add(dr);
        }
        return dt;
    }

    @Test
    public void newRowsHoldDbNullAndGetAtPastTheEndIsNull() {
        // The single empty array is one row with no values set, so row 0 exists and both its cells
        // hold the DbNull singleton.
        DataTable dt = table("T", new Object[0]);
        assertSame(DbNull.getValue(), dt.getValue(0, 0));
        assertSame(DbNull.getValue(), dt.getValue(0, "name"));
        // Index 1 is past the only row and gives null instead of throwing.
        assertNull(dt.getRows().getAt(1));
    }

    @Test
    public void cloneCopiesSchemaOnlyAndCopyKeepsRows() {
        DataTable dt = table("T", new Object[]{1, "a"}, new Object[]{2, "b"});
        // Hiding a column first lets the test check that clone carries column visibility as well
        // as names and types.
        dt.getColumns().get("id").setVisible(false);
        DataTable clone = dt.clone();
        assertEquals("T", clone.getTableName());
        // The columns' text is each name followed by a tab.
        assertEquals("id\tname\t", clone.getColumns().toString());
        assertEquals(Integer.class, clone.getColumns().getAt(0).getDataType());
        assertFalse(clone.getColumns().getAt(0).getVisible());
        assertEquals(0, clone.getRows().getCount());
        DataTable copy = dt.Copy();
        assertEquals(2, copy.getRows().getCount());
        assertEquals("b", copy.getValue(1, "name"));
    }

    @Test
    public void mergeKeepsRowsOfTheFirstTableFoundInTheSecond() {
        DataTable t1 = table("A", new Object[]{1, "a"}, new Object[]{2, "b"}, new Object[]{3, "c"});
        // The second table's row 1 stores the string "1", and its row 2 has a different name. Rows
        // 1 and 3 still match, so the text "1" counts as equal to the integer 1, while row 2 is
        // dropped.
        DataTable t2 = table("B", new Object[]{"1", "a"}, new Object[]{2, "x"}, new Object[]{3, "c"});
        DataTable merged = DataTable.getMergeDataTable(t1, t2);
        assertEquals("B", merged.getTableName());
        // The result takes the second table's name; each cell is tab-terminated and each row
        // newline-terminated.
        assertEquals("1\ta\t\n3\tc\t\n", merged.getRows().toString());
    }

    @Test
    public void rawDataFeedsSimpleAdapterWithLiveValues() {
        DataTable dt = table("T", new Object[]{7});
        SimpleAdapter adapter = new SimpleAdapter(RuntimeEnvironment.getApplication(), dt.getRawData(),
                android.R.layout.simple_list_item_2, new String[]{"id", "name"},
                new int[]{android.R.id.text1, android.R.id.text2});
        View view = adapter.getView(0, null, null);
        assertEquals("7", ((TextView) view.findViewById(android.R.id.text1)).getText().toString());
        // Row 0 has only an id, so its DbNull name shows as empty text.
        assertEquals("", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
        // The adapter was built before this edit, yet the next getView shows the new value.
        // getRawData's maps therefore reflect the table's current values, not a copy.
        dt.setValue(0, "name", "混凝土");
        view = adapter.getView(0, null, null);
        assertEquals("混凝土", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
    }
}
