/*
 * Keeps an ordered list of SealineSoftControl items that callers can add to, remove from, look up
 * by index or by field name, and iterate.
 */
package com.dorlara.framework.widget.control;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SealineOtherFields implements Iterable<SealineSoftControl> {
    private List<SealineSoftControl> m_otherFields = new ArrayList<>();

    public int getCount() {
        return m_otherFields.size();
    }

    public void clear() {
        m_otherFields.clear();
    }

    public boolean add(SealineSoftControl item) {
        return m_otherFields.add(item);
    }

    public void add(int index, SealineSoftControl item) {
         m_otherFields.add(index, item);
    }

    /**
     * Removes only the first equal item and reports whether one was present.
     */
    public boolean remove(SealineSoftControl item) {
        if (m_otherFields.contains(item)) {
            m_otherFields.remove(item);
            return true;
        }

        return false;
    }

    /**
     * An index at or past the end gives null instead of throwing, but a negative index still
     * reaches ArrayList and throws.
     */
    public SealineSoftControl removeAt(int index) {
        if (m_otherFields.size() > index) {
            return m_otherFields.remove(index);
        }

        return null;
    }

    /**
     * Returns the first control whose field name equals the argument; a null name or no match
     * gives null.
     */
    public SealineSoftControl get(String strFieldName) {
        if (strFieldName != null) {
            for (SealineSoftControl control : m_otherFields) {
                if (strFieldName.equals(control.getFieldName())) {
                    return control;
                }
            }
        }

        return null;
    }

    public SealineSoftControl getAt(int index) {
        if (m_otherFields.size() > index) {
            return m_otherFields.get(index);
        }

        return null;
    }

    public boolean contains(SealineSoftControl softControl) {
        return m_otherFields.contains(softControl);
    }

    @Override
    public Iterator<SealineSoftControl> iterator() {
        // This iterates the live list, so adding or removing during a for-each loop makes the
        // iterator throw ConcurrentModificationException.
        return m_otherFields.iterator();
    }
}
