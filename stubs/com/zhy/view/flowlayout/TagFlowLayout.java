/*
 * Stand-in for com.zhy.view.flowlayout.TagFlowLayout of the flowlayout library (not served by
 * Maven Central in the version the app was built with). Written from the app's calls.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter. A tap toggles the tag; with a select limit of
 * 1 a tap on another tag moves the selection there, with a larger limit further taps are ignored
 * once it is reached (-1, the default, means no limit). After each change the select listener
 * gets the whole set of selected positions. Each tag is wrapped in a checkable frame whose state
 * the tag view shares, so state_checked and state_selected selectors show the selection.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        /**
         * Called after the tap has changed the selection.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView wrapper = new TagView(getContext());
            ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
            MarginLayoutParams wrapperParams = tagParams instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagParams)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margins move to the wrapper; inside it the tag fills the frame.
            tagView.setLayoutParams(new FrameLayout.LayoutParams(wrapperParams.width, wrapperParams.height));
            tagView.setDuplicateParentStateEnabled(true);
            wrapper.addView(tagView);
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(wrapper, position, TagFlowLayout.this);
                    }
                }
            });
            addView(wrapper, wrapperParams);
        }
        onSelectedListChanged();
    }

    /**
     * Takes the adapter's selection as the current one.
     */
    void onSelectedListChanged() {
        mSelectedView.clear();
        mSelectedView.addAll(mTagAdapter.getPreCheckedList());
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(mSelectedView.contains(i));
        }
    }

    private void toggle(int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            ((TagView) getChildAt(position)).setChecked(false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int previous = mSelectedView.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            mSelectedView.clear();
            mSelectedView.add(position);
            ((TagView) getChildAt(position)).setChecked(true);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            mSelectedView.add(position);
            ((TagView) getChildAt(position)).setChecked(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }

    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
        private boolean isChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (isChecked != checked) {
                isChecked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void toggle() {
            setChecked(!isChecked);
        }
    }
}
