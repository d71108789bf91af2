/*
 * Wraps another RecyclerView adapter and places fixed header views before its items and footer
 * views after them. Positions fall into three ranges: headers first, then the wrapped items
 * shifted by the header count, then footers. Headers and footers get reserved negative view types
 * (-100 downward, -200 downward) that onCreateViewHolder maps back to the stored view inside a new
 * RelativeLayout; every other type goes to the wrapped adapter. Only wrapped items are bound, so
 * header and footer views show whatever content the caller gave them.
 */
package net.fenriza.chengdutkt.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HeadFootAdapter extends RecyclerView.Adapter{

    private List<View> mHeaders;
    private List<View> mFooters;

    private RecyclerView.Adapter mAdapter;

    private Context mContext;
    public HeadFootAdapter(Context context, RecyclerView.Adapter adapter){
        this.mContext = context;
        this.mAdapter = adapter;

        mHeaders = new ArrayList<>();
        mFooters = new ArrayList<>();
    }

    /**
     * Detaches each view from its current parent first, since a view can have only one parent; no
     * change notification is sent, so attach before the list is displayed.
     */
    public void attachHeaders(View... headers){
        for (View v : headers){
            if (v.getParent() != null){
                ((ViewGroup) v.getParent()).removeView(v);
            }
            mHeaders.add(v);
        }
    }

    public void attachFooters(View... footers){
        for (View v : footers){
            if (v.getParent() != null){
                ((ViewGroup) v.getParent()).removeView(v);
            }
            mFooters.add(v);
        }
    }

    /**
     * Takes a position in the wrapped adapter and shifts it past the headers, e.g. with 2 headers
     * item 3 refreshes row 5; negative positions are ignored.
     */
    public void notifyDataChanged(int pos){
        if (pos >= 0){
            super.notifyItemChanged(mHeaders.size() + pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()){
            // Header 0 gets type -100, header 1 gets -101; the wrapped adapter's own view types
            // must stay clear of these values.
            return -100 - position;
        }
        if (position >= mAdapter.getItemCount() + mHeaders.size()){
            // With 2 headers and 5 items, row 7 is footer 0 with type -200 and row 8 is footer 1
            // with type -201.
            return -200 - (position - mAdapter.getItemCount() - mHeaders.size());
        }
        return mAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Footer types are tested first because every value at or below -200 is also at or below
        // -100.
        if (viewType <= -200){
            View v = mFooters.get(-200 - viewType);
            if (v.getParent() != null){
                ((ViewGroup) v.getParent()).removeView(v);
            }
            RelativeLayout layout = new RelativeLayout(mContext);

            // The cast requires the view's existing layout params to be MarginLayoutParams; only
            // top and bottom margins carry over, while width becomes match_parent.
            ViewGroup.MarginLayoutParams oldP = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            RelativeLayout.LayoutParams newP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            newP.topMargin = oldP.topMargin;
            newP.bottomMargin = oldP.bottomMargin;
            layout.addView(v, newP);
            holder = new InnerHolder(layout);
        }else if (viewType <= -100){
            View v = mHeaders.get(-100 - viewType);
            if (v.getParent() != null){
                ((ViewGroup) v.getParent()).removeView(v);
            }
            RelativeLayout layout = new RelativeLayout(mContext);

            ViewGroup.MarginLayoutParams oldP = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            RelativeLayout.LayoutParams newP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            newP.topMargin = oldP.topMargin;
            newP.bottomMargin = oldP.bottomMargin;
            layout.addView(v, newP);
            holder = new InnerHolder(layout);
        }else{
            holder = mAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows fall outside this range and are never rebound.
        if (position >= mHeaders.size() && position < mHeaders.size() + mAdapter.getItemCount()){
            mAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mFooters.size() + mAdapter.getItemCount();
    }

    /**
     * Plain holder for the RelativeLayout wrapper around a header or footer view.
     */
    class InnerHolder extends RecyclerView.ViewHolder{
        public InnerHolder(View itemView) {
            super(itemView);
        }
    }
}
