/*
 * Stand-in for com.zhy.adapter.recyclerview.CommonAdapter of the base-adapter library (not served
 * by Maven Central in the version the app was built with). Written from the app's calls.
 */
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter with one layout for every item. Subclasses fill an item in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
