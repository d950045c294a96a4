/*
 * Shows a DataTable's rows through SimpleAdapter, binding each column named in a SealineMatchUp to
 * its paired view id. getView and getDropDownView wrap the normal binding with an optional
 * listener. It is called before binding with the recycled view and after binding with the filled
 * one, plus a flag telling the two kinds of view apart.
 */
package com.dorlara.framework.widget.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.dorlara.framework.data.dataset.DataTable;

/*******************************************************************************
 '名    称：SealineAdapter类
 '功能描述：
 '    说    明：以 DataTable 的行数据为源的 SimpleAdapter。列名与控件ID由 SealineMatchUp 给出，
 '              每一项填充前后调用 ISealineAdapterListener
 *******************************************************************************/
public class SealineAdapter extends SimpleAdapter {
	private DataTable m_dataSource;
	/**
	 * Optional. While it is null, items are bound without callbacks.
	 */
	private ISealineAdapterListener m_adapterListener = null;

	public SealineAdapter(Context context, DataTable dataSource, int nResource, SealineMatchUp matchUp) {
		// The table's own row maps are the adapter's data, so later changes to the rows show
		// after notifyDataSetChanged.
		super(context, dataSource.getRawData(), nResource, matchUp.getNames(), matchUp.getIds());
		m_dataSource = dataSource;
	}

	public DataTable getDataSource() {
		return m_dataSource;
	}

	public void setAdapterListener(ISealineAdapterListener adapterListener) {
		// Replaces any earlier listener. Passing null turns the callbacks off.
		m_adapterListener = adapterListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_adapterListener != null) {
			// false marks a closed-list item view; getDropDownView passes true instead.
			m_adapterListener.beforeFillItemData(position, convertView, parent, false);
		}
		View view = super.getView(position, convertView, parent);
		if (m_adapterListener != null) {
			m_adapterListener.afterFillItemData(position, view, parent, false);
		}
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (m_adapterListener != null) {
			m_adapterListener.beforeFillItemData(position, convertView, parent, true);
		}
		View view = super.getDropDownView(position, convertView, parent);
		if (m_adapterListener != null) {
			m_adapterListener.afterFillItemData(position, view, parent, true);
		}
		return view;
	}
}
