/*
 * Lists a control's fill and read mode with integer codes 0 to 3. valueOf(int) turns any unknown
 * code into none.
 */
package com.dorlara.framework.widget.control;

/**
 * 控件操作模式：无、只读（填充）、只写（取值）、读写
 */
public enum SleOperateMode {
	none(0),
	read(1),
	write(2),
	readWrite(3);

	private final int m_nValue;

	SleOperateMode(int nValue) {
		m_nValue = nValue;
	}

	public int value() {
		return m_nValue;
	}

	/**
	 * 由整数值取得枚举，未知值返回 none
	 */
	public static SleOperateMode valueOf(int nValue) {
		for (SleOperateMode item : values()) {
			if (item.m_nValue == nValue) {
				return item;
			}
		}
		return none;
	}
}
