/*
 * Holds the binding attributes of one control and converts between the control's display and its
 * bound value. initControl reads the attributes from the "sealine" styleable and parses the
 * comparisons string into a SealineMatchUp. getValue and setValue choose by value source. With
 * text or tag, the control's text or tag is used directly. With foreignKey, the selected index
 * maps to a row of the data source and its foreign-key column. With comparisonKey, it maps to a
 * name/id pair. The selected index is kept here, or in an IPositionManager when one is set.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dorlara.construction.mobile.R;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.util.SealineUtils;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * APP通用控件属性管理
 */
class SealineControlData {

	//字段名称
	private String m_strFieldName = "";
	//是否是唯一字段
	private boolean m_bUnique = false;
	//是否允许为空值
	private boolean m_bAllowEmpty = true;
	//数字格式化
	private String m_strDigitFormat = "";
	//操作模式
	private SleOperateMode m_eOperatorMode = SleOperateMode.none;
	//值来源
	private SleValueFrom m_eValueFrom = SleValueFrom.text;
	//显示字段
	private String m_strDisplayField = "";
	//外键
	private String m_strForeignKey = "";
	//外键的表
	private String m_strForeignTable = "";

	/*私有控件属性*/
	//内容匹配集合
	private SealineMatchUp m_comparisonCollection = null;
	//数据源
	private DataTable m_dataSource = null;
	//格式化
	private String m_strFormat = "";
	//当前点击了数据的位置，多选或者单选,非内容显示
	private int m_nPosition = -1;
	
	/**
	 * When set, it owns the selection index and m_nPosition is no longer read or written.
	 */
	private IPositionManager m_positionMgr = null;
	
	public void setPositionMgr(IPositionManager positionMgr){
		m_positionMgr = positionMgr;		
	}

	/**
	 * 获取索引值
	 @return
	 */
	public int getPosition(){
		// Delegating means the index can change outside this object, so it is read fresh on every
		// call.
		return m_positionMgr != null ? m_positionMgr.getCurrentPosition() : m_nPosition;
	}

	/**
	 * 设置索引值
	 @param nPosition
	 */
	public void setPosition(int nPosition){
		if (m_positionMgr != null){
			m_positionMgr.setCurrentPosition(nPosition);
		} else {
			m_nPosition = nPosition;
		}
	}

	/**
	 * 格式化字符串
	 @return
	 */
	public String getFormat(){
		return m_strFormat;
	}

	/**
	 * 设置格式化字符串
	 @param strFormat
	 */
	public void setFormat(String strFormat){
		m_strFormat = strFormat;
	}

	/**
	 * 初始化控件
	 @param context
	 @param attrs
	 */
	public void initControl( Context context, AttributeSet attrs ){
		// Every attribute must be read before a.recycle() below, which is why the comparisons
		// string is captured first.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.sealine);

		//字段名
		m_strFieldName = a.getString(R.styleable.sealine_fieldName);

		//是否唯一
		m_bUnique = a.getBoolean(R.styleable.sealine_unique, false);

		//是否可以为空
		m_bAllowEmpty = a.getBoolean(R.styleable.sealine_allowEmpty, true);

		//数字格式
		m_strDigitFormat = a.getString(R.styleable.sealine_digitFormat);

		//操作模式
		int nOperatorMode  =  a.getInt(R.styleable.sealine_operateMode, SleOperateMode.readWrite.value());
		// When the attribute is absent the mode defaults to readWrite, not to the none held by the
		// field before initControl.
		int nValueFrom   =  a.getInt(R.styleable.sealine_valueFrom, SleValueFrom.text.value());
		m_eOperatorMode = SleOperateMode.valueOf(nOperatorMode);
		m_eValueFrom = SleValueFrom.valueOf(nValueFrom);

		//显示字段
		m_strDisplayField = a.getString(R.styleable.sealine_displayField);

		//外键
		m_strForeignKey = a.getString(R.styleable.sealine_foreignKey);

		//外键表
		m_strForeignTable = a.getString(R.styleable.sealine_foreignTable);

		//格式化
		m_strFormat = a.getString(R.styleable.sealine_format);

		// TypedArray.getString returns null for absent attributes, so this and the string fields
		// above may become null rather than "".
		String strComparisons = a.getString(R.styleable.sealine_comparisons);

		a.recycle();

		// A fresh collection is always created, so after initControl it is never null even when no
		// comparisons are given.
		m_comparisonCollection = new SealineMatchUp();

		// 解析 "名称=编号;名称=编号" 形式的匹配项
		if (!TextUtils.isEmpty(strComparisons)){
			// For example, "open=1;closed=2" yields the pairs (open, 1) at position 0 and (closed,
			// 2) at position 1.
			String[] strItems = strComparisons.split(";");
			for (String strItem : strItems) {
				if (!TextUtils.isEmpty(strItem)){
					strItem = strItem.trim();

					// The last '=' is used, so a name may contain '=': "a=b=3" gives name "a=b"
					// and id "3". nPos > 0 also rejects items that start with '='.
					int nPos = strItem.lastIndexOf('=');
					if (nPos > 0){
						String strName = strItem.substring(0, nPos);
						String strId = strItem.substring(nPos + 1);
						// Items with an empty name or id, or an id that SealineUtils.isInteger
						// rejects, are skipped silently.
						if (TextUtils.isEmpty(strName) || TextUtils.isEmpty(strId)) continue;
						if (SealineUtils.isInteger(strId) == false) continue;

						m_comparisonCollection.add(strName.trim(), Integer.parseInt(strId.trim()));
					}
				}
			}
		}
	}

	/**
	 * 获取字段名
	 @return
	 */
	public String getFieldName() {
		return m_strFieldName;
	}

	/**
	 * 设置字段名
	 @param strFieldName
	 */
	public void setFieldName(String strFieldName) {
		this.m_strFieldName = strFieldName;
	}

	/**
	 * 是否唯一
	 @return
	 */
	public boolean isUnique() {
		return m_bUnique;
	}

	/**
	 * 设置是否唯一
	 @param bUnique
	 */
	public void setUnique(boolean bUnique) {
		this.m_bUnique = bUnique;
	}

	/**
	 * 是否允许为空
	 @return
	 */
	public boolean isAllowEmpty() {
		return m_bAllowEmpty;
	}

	/**
	 * 设置是否允许为空
	 @param bAllowEmpty
	 */
	public void setAllowEmpty(boolean bAllowEmpty) {
		this.m_bAllowEmpty = bAllowEmpty;
	}

	/**
	 * 获取数字格式化
	 @return
	 */
	public String getDigitFormat() {
		return m_strDigitFormat;
	}

	/**
	 * 设置数字格式化
	 @param strDigitFormat
	 */
	public void setDigitFormat(String strDigitFormat) {
		this.m_strDigitFormat = strDigitFormat;
	}

	/**
	 * 获取操作模式
	 @return
	 */
	public SleOperateMode getOperatorMode() {
		return m_eOperatorMode;
	}

	/**
	 * 设置操作模式
	 @param nOperatorMode
	 */
	public void setOperatorMode(int nOperatorMode) {
		this.m_eOperatorMode = SleOperateMode.valueOf(nOperatorMode);
	}

	/**
	 * 设置操作模式
	 @param operatorMode
	 */
	public void setOperatorMode(SleOperateMode operatorMode) {
		this.m_eOperatorMode = operatorMode;
	}

	/**
	 * 获取值来源
	 @return
	 */
	public SleValueFrom getValueFrom() {
		return m_eValueFrom;
	}

	/**
	 * 设置值来源
	 @param valueFrom
	 */
	public void setValueFrom(SleValueFrom valueFrom) {
		this.m_eValueFrom = valueFrom;
	}

	/**
	 * 设置值来源
	 @param nValueFrom
	 */
	public void setValueFrom(int nValueFrom) {
		this.m_eValueFrom = SleValueFrom.valueOf(nValueFrom);
	}

	/**
	 * 获取显示字段
	 @return
	 */
	public String getDisplayField() {
		return m_strDisplayField;
	}

	/**
	 * 设置显示字段
	 @param strDisplayField
	 */
	public void setDisplayField(String strDisplayField) {
		this.m_strDisplayField = strDisplayField;
	}

	/**
	 * 获取外键
	 @return
	 */
	public String getForeignKey() {
		return m_strForeignKey;
	}

	/**
	 * 设置外键
	 @param strForeignKey
	 */
	public void setForeignKey(String strForeignKey) {
		this.m_strForeignKey = strForeignKey;
	}

	/**
	 * 获取外键表
	 @return
	 */
	public String getForeignTable() {
		return m_strForeignTable;
	}

	/**
	 * 设置外键表
	 @param strForeignTable
	 */
	public void setForeignTable(String strForeignTable) {
		this.m_strForeignTable = strForeignTable;
	}

	/**
	 * 获取比较搜索
	 @return
	 */
	public SealineMatchUp getComparisonCollection() {
		return m_comparisonCollection;
	}

	/**
	 * 设置比较搜索
	 @param comparisonCollection
	 */
	public void setComparisonCollection(SealineMatchUp comparisonCollection) {
		this.m_comparisonCollection = comparisonCollection;
	}

	/**
	 * 获取数据源
	 @return
	 */
	public DataTable getDataSource() {
		return m_dataSource;
	}

	/**
	 * 设置数据源
	 @param dataSource
	 */
	public void setDataSource(DataTable dataSource) {
		this.m_dataSource = dataSource;
	}

	/**
	 * 获取对象值
	 @param control
	 @return
	 */
	public Object getValue(ISealineControl control) {
		Object value;
		// Chooses by this object's own value source, while setValue asks the control for it.
		switch (m_eValueFrom) {
			case text:
				value = control.getSealineText();
				break;
			case tag:
				value = control.getSealineTag();
				break;
			case foreignKey:
				int nPosition = getPosition();
				// An index out of range, including the default -1 before any selection, yields ""
				// instead of throwing.
				if (m_dataSource != null && m_dataSource.getRows().getCount() > nPosition  && nPosition >= 0){
					DataRow dr = m_dataSource.getRows().getAt(nPosition);
					// The raw column value is returned, not converted to a string.
					value = dr.getValue(m_strForeignKey);
				} else{
					value = "";
				}
				break;
			case comparisonKey:
				int nKeyPosition = getPosition();
				// Same bounds rule as above: with two pairs, only indexes 0 and 1 return an id.
				if (m_comparisonCollection != null && m_comparisonCollection.getCount() > nKeyPosition && nKeyPosition >= 0){
					SealineMatchUp.NameIdPair pair = m_comparisonCollection.getAt(nKeyPosition);
					value = pair.m_nId;
				} else {
					value = "";
				}
				break;
			default:
				value = "";
				break;
		}

		return value;
	}

	/**
	 * 设置值
	 @param control
	 @param value
	 */
	public void setValue(ISealineControl control, Object value) {
		// setValue chooses by control.getValueFrom(), so the control and this object must agree on
		// the value source.
		if (control.getValueFrom() == SleValueFrom.text) {
			//赋值的时候，格式化
			String strFormat = this.getFormat();
			// null clears the text rather than showing "null".
			if (value==null) {
				control.setSealineText("");
			} else if (value instanceof java.util.Date){
				SealineDateTime dateTime = new SealineDateTime((Date)value);

				// A date-time picker takes the value as is, and other controls get text in
				// m_strFormat or in the default "yyyy-MM-dd HH:mm:ss".
				if (control instanceof SealineDateTimePicker) {
					((SealineDateTimePicker) control).setDateTimeValue(dateTime);
                }else{
						if (TextUtils.isEmpty(strFormat)) {
							control.setSealineText(dateTime.toString("yyyy-MM-dd HH:mm:ss"));
						} else {
							control.setSealineText(dateTime.toString(strFormat));
						}
                }
			} else if (value instanceof Double || value instanceof Float ||
					   value instanceof Integer || value instanceof Short ||
					   value instanceof Long || value instanceof Byte   ){

				// Boxed numbers use DecimalFormat when a format is given; with "0.00", 3.14159 is
				// shown as "3.14".
				if ( TextUtils.isEmpty(strFormat) ){
					control.setSealineText(String.valueOf(value));
				} else {
					DecimalFormat df = new DecimalFormat(strFormat);
					control.setSealineText(df.format(value));
				}
			} else {
				control.setSealineText(value.toString());
			}
		} else if (control.getValueFrom() == SleValueFrom.tag) {
			control.setSealineTag(value);
		} else if (control.getValueFrom() == SleValueFrom.foreignKey){
			String strForeignKeyField = control.getForeignKey();

			// In foreign-key mode, a missing key field, display field, data source or value leaves
			// the control unchanged.
			if (TextUtils.isEmpty(strForeignKeyField)) return;

			String strDisplayField    = control.getDisplayField();

			if (TextUtils.isEmpty(strDisplayField)) return;
			if (m_dataSource == null) return;
			if (value == null) return;

			int nCount = m_dataSource.getRows().getCount();
			// A linear scan that compares string forms, so Integer 5 matches a row whose key cell
			// prints as "5". The first match wins, and when nothing matches, the position and text
			// stay as they were.
			for (int i = 0; i<nCount; i++){
				DataRow dr = m_dataSource.getRows().getAt(i);

    		    String strForeignKeyValue = dr.getValue(strForeignKeyField).toString();

    		    if ( value.toString().equals(strForeignKeyValue) ) {
    		    	control.setSealinePosition(i);
    		    	// SealineSpinner only gets the position; other controls also get the display
    		    	// column's text.
    		    	if (!(control instanceof SealineSpinner)){
                        control.setSealineText( dr.getValue(strDisplayField).toString() );
                    }
    		    	return;
    		    }
			}
		} else if (control.getValueFrom() == SleValueFrom.comparisonKey){
			if (value != null) {
				SealineMatchUp matchUp = control.getComparisonCollection();
				// Uses the control's collection, not necessarily m_comparisonCollection.
				if (matchUp == null) return;

				int nCount = matchUp.getCount();
				for (int i = 0; i<nCount; i++){
					SealineMatchUp.NameIdPair pair = matchUp.getAt(i);

					// Comparing string forms lets both "2" and Integer 2 select the pair with id
					// 2, which sets both position and name.
					if ( value.toString().equals(String.valueOf(pair.m_nId)) ){
						control.setSealinePosition(i);
						control.setSealineText( pair.m_strName );
						return;
					}
				}
			}
		}
	}
}
