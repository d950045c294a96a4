/*
 * Lets a control share its current selection index with an outside owner.
 */
package com.dorlara.framework.widget.control;

/**
 * 位置管理
 */
public interface IPositionManager {

	public int getCurrentPosition();
	public void setCurrentPosition(int nPosition);
}
