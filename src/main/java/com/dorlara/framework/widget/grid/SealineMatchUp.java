/*
 * Keeps name-to-number pairs in the order they were added, appending each pair even when its name
 * or number repeats. getNames and getIds copy the names or numbers into new arrays in that same
 * order, so index i in either array matches getAt(i).
 */
package com.dorlara.framework.widget.grid;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 '名    称：SealineMatchUp类
 '功能描述：
 '    说    明：名称与编号的有序对照表。用作列名与控件ID的对应（SealineAdapter），
 '              或控件的比对列表（名称=编号）
 *******************************************************************************/
public class SealineMatchUp {

	/**
	 * 名称与编号对
	 */
	public static class NameIdPair {
		public String m_strName;
		public int m_nId;

		public NameIdPair(String strName, int nId) {
			m_strName = strName;
			m_nId = nId;
		}
	}

	/**
	 * Insertion order is the only order kept; nothing is sorted or deduplicated, so a name may map
	 * to several numbers.
	 */
	private List<NameIdPair> m_pairs = new ArrayList<>();

	/**
	 * 按加入顺序保存，名称或编号重复也会加入
	 */
	public void add(String strName, int nId) {
		m_pairs.add(new NameIdPair(strName, nId));
	}

	public int getCount() {
		return m_pairs.size();
	}

	public NameIdPair getAt(int nIndex) {
		// Valid indexes run from 0 to getCount() - 1; ArrayList.get throws
		// IndexOutOfBoundsException outside that range.
		return m_pairs.get(nIndex);
	}

	/**
	 * 所有名称，按加入顺序
	 */
	public String[] getNames() {
		String[] strNames = new String[m_pairs.size()];
		for (int i = 0; i < strNames.length; i++) {
			strNames[i] = m_pairs.get(i).m_strName;
		}
		return strNames;
	}

	/**
	 * 所有编号，按加入顺序
	 */
	public int[] getIds() {
		int[] nIds = new int[m_pairs.size()];
		for (int i = 0; i < nIds.length; i++) {
			nIds[i] = m_pairs.get(i).m_nId;
		}
		return nIds;
	}
}
