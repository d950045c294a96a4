package com.dorlara.framework.widget.grid;

import android.view.View;
import android.view.ViewGroup;

/**
 * SealineAdapter 填充每一项前后的回调
 */
public interface ISealineAdapterListener {

	/**
	 * 填充前调用，convertView 为待复用的视图（可能为 null）
	 */
	public void beforeFillItemData(int nPosition, View convertView, ViewGroup parent, boolean bDropDownView);

	/**
	 * 填充后调用，convertView 为已填好数据的视图
	 */
	public void afterFillItemData(int nPosition, View convertView, ViewGroup parent, boolean bDropDownView);
}
