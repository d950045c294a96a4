/*
 * Lists a page's edit state with fixed integer codes 0 to 3. valueOf(int) maps a code back, and an
 * unknown code such as 7 reads as noneFlag.
 */
package com.dorlara.framework.widget.control;

/**
 * 页面编辑标志：无（查看/查询）、新增、修改、撤销
 */
public enum SleEditFlag {
	noneFlag(0),
	newFlag(1),
	modifyFlag(2),
	revertFlag(3);

	private final int m_nValue;

	SleEditFlag(int nValue) {
		m_nValue = nValue;
	}

	public int value() {
		return m_nValue;
	}

	/**
	 * 由整数值取得枚举，未知值返回 noneFlag
	 */
	public static SleEditFlag valueOf(int nValue) {
		for (SleEditFlag item : values()) {
			if (item.m_nValue == nValue) {
				return item;
			}
		}
		return noneFlag;
	}
}
