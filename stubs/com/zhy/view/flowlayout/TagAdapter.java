/*
 * Stand-in for com.zhy.view.flowlayout.TagAdapter of the flowlayout library (not served by Maven
 * Central in the version the app was built with). Written from the app's calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout, one view per data item, and the positions that start out
 * selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<Integer>();
    /** The layout showing this adapter, told when the selection set here changes. */
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Shows these positions as selected, replacing the current selection. The select listener is
     * not called for it.
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        if (mLayout != null) {
            mLayout.onSelectedListChanged();
        }
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }
}
