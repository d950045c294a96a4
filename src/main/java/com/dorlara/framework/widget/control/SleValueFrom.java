/*
 * Lists where a control's value comes from, coded 1 to 4. valueOf(int) maps codes back and treats
 * 0 or any other unknown code as text.
 */
package com.dorlara.framework.widget.control;

/**
 * 控件值来源：文本、Tag、外键、比对列表
 */
public enum SleValueFrom {
	text(1),
	tag(2),
	foreignKey(3),
	comparisonKey(4);

	private final int m_nValue;

	SleValueFrom(int nValue) {
		m_nValue = nValue;
	}

	public int value() {
		return m_nValue;
	}

	/**
	 * 由整数值取得枚举，未知值返回 text
	 */
	public static SleValueFrom valueOf(int nValue) {
		for (SleValueFrom item : values()) {
			if (item.m_nValue == nValue) {
				return item;
			}
		}
		return text;
	}
}
