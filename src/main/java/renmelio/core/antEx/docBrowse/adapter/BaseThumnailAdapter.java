/*
 * Base RecyclerView adapter that shows a list of thumbnail records and leaves both view creation
 * and binding to an external item listener. onCreateViewHolder asks the listener for a holder.
 * onBindViewHolder takes the record at the position, passes it to the subclass's
 * bindViewHolderData, and then gives the listener a last bind call. The list is held by reference,
 * and the add, remove and update methods only send change notifications, so callers must change
 * the list first.
 */
package renmelio.core.antEx.docBrowse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import renmelio.core.antEx.docBrowse.struct.BaseThumbnailInfo;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

public abstract class BaseThumnailAdapter<T extends BaseThumbnailInfo> extends RecyclerView.Adapter {

    /**
     * Row source for getItemCount and onBindViewHolder; it must be non-null before the
     * RecyclerView asks for rows, since getItemCount calls size() on it.
     */
    private List<T> mlistData = null;

    protected IThumbnailClickListener mThumbnailClickListener;
    protected ITBUIDocBrowseThumbnailItemListener mThumbnailItemListener;
    protected SparseBooleanArray msparseBgState = new SparseBooleanArray();

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    //接口：定义各种事件下都可以触发你设定的选中事件
    public interface IThumbnailClickListener {
        void onItemClickListener(View view);
        void onItemIvDelClickListener(View view);
        void onItemLongClickListener(View view);
    }

    public BaseThumnailAdapter(Context mcontext, List<T> listData) {
        mlistData = listData;
    }

    //初始化数据
    public void initData(List<T> list) {
        // Swaps in the new list and asks for a full rebind, because the old positions may no
        // longer match the new list.
        mlistData = list;
        notifyDataSetChanged();
    }

    //添加数据
    public void addData(T ltem, int index) {
        // Only notifies; the item must already sit at index in the list, because binding reads
        // mlistData.get(index).
        notifyItemInserted(index);
    }

    //删除数据源
    public void removeData(int index) {
        // The entry must already be gone from the list; for example, removing index 2 of 5 leaves
        // size 4, and rows 3 and 4 shift to 2 and 3.
        notifyItemRemoved(index);
    }

    //更新数据源
    public void updateData(int index) {
        notifyItemChanged(index);
    }

    public void setThumbnailClickListener(IThumbnailClickListener thumbnailClickListener) {
        this.mThumbnailClickListener = thumbnailClickListener;
    }

    public void setThumbnailItemListener(ITBUIDocBrowseThumbnailItemListener thumbnailItemListener) {
        this.mThumbnailItemListener = thumbnailItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(this.mThumbnailItemListener != null)
        {
            // Holder creation is delegated entirely; without a listener the result is null.
            holder = this.mThumbnailItemListener.ThumbnailItem_onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T info = mlistData.get(position);
        // Subclass binding runs first, so the listener's bind hook sees the row after the subclass
        // has set it.
        this.bindViewHolderData(holder, info, position);
        if(this.mThumbnailItemListener != null)
        {
            this.mThumbnailItemListener.ThumbnailItem_onBindViewHolder(holder, position);
        }
    }
    //设置 RecyclerView 的数量，
    @Override
    public int getItemCount() {
        return mlistData.size();
    }

    //绑定item中的数据，以及item id
    public abstract void bindViewHolderData(RecyclerView.ViewHolder holder, T info, int position);
}
