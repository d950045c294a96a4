/*
 * Common contract for bindable form controls. SealineControlData reads and writes through it: it
 * gets text, tag, foreign key, display field and comparison collection from the control. It also
 * pushes results back with setSealineText, setSealineTag and setSealinePosition. The
 * Sealine-prefixed accessors give that helper one shared way to reach text, tag and selection
 * index on any control that implements it.
 */
package com.dorlara.framework.widget.control;

import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineMatchUp;

/**
 * 通用控件接口
 */
public interface ISealineControl {

	public String getFieldName();

	public void setFieldName(String strFieldName);

	public boolean isUnique();

	public void setUnique(boolean bUnique);

	public boolean isAllowEmpty();

	public void setAllowEmpty(boolean bAllowEmpty);

	public String getDigitFormat();

	public void setDigitFormat(String strDigitFormat);

	public SleOperateMode getOperatorMode();

	public void setOperatorMode(SleOperateMode eOperatorMode);

	public SleValueFrom getValueFrom();

	public void setValueFrom(SleValueFrom eValueFrom);

	public String getDisplayField();

	public void setDisplayField(String strDisplayField);

	public String getForeignKey();

	public void setForeignKey(String strForeignKey);

	public String getForeignTable();

	public void setForeignTable(String strForeignTable);

	public SealineMatchUp getComparisonCollection();

	public void setComparisonCollection(SealineMatchUp comparisonCollection);

	public DataTable getDataSource();

	public void setDataSource(DataTable dataSource);

	public String getFormat();

	public void setFormat(String strFormat);

	public Object getValue();

	public void setValue(Object value);

	public void setSealineText(String strText);

	public String getSealineText();

	/**
	 * Selection index used for foreign-key rows and comparison pairs.
	 */
	public int getSealinePosition();
	public void setSealinePosition(int nPosition);

	public double getDouble();

	public Object getSealineTag();

	public void setSealineTag(Object tag);

	public int getInt();
}
