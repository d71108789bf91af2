/*
 * Owns the RecyclerView that shows one document's pages as thumbnails and drives a
 * PageThumbnailAdapter. It follows the same life cycle as the documents view: initModule, then
 * setParent, then initItem and the edits, with unInitModule releasing everything. Here initItem
 * reuses an existing adapter by handing it the new page list, so the view can switch documents
 * without building a new adapter. When scrolling stops, it reports the visible position range to
 * the item listener.
 */
package renmelio.core.antEx.docBrowse.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import renmelio.base.ITBBaseModule;
import renmelio.core.antEx.docBrowse.DocInfoModule.PageThumbnailInfo;
import renmelio.core.antEx.docBrowse.ThumbnailDisplayOptions;
import renmelio.core.antEx.docBrowse.adapter.PageThumbnailAdapter;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

public class PagesViewModule implements ViewEditKit<PageThumbnailInfo>, ITBBaseModule {
    private Context mContext;
    private PageThumbnailAdapter mPageThumbnailAdapter;
    private RecyclerView mrecyclerView;
    private ITBUIDocBrowseThumbnailItemListener mThumbnailItemListener;

    public PagesViewModule(Context context){
        mContext = context;
    }

    /**
     * @param root 设置父控件
     */
    public void setParent(ViewGroup root, ThumbnailDisplayOptions displayOptions, ITBUIDocBrowseThumbnailItemListener tmbNailItemListene) {
        // Stored before any checks, so it changes even on the early return; the adapter gets it
        // only when initItem first creates one.
        mThumbnailItemListener = tmbNailItemListene;
        if(mrecyclerView != null)
        {
            ViewGroup vg = (ViewGroup)mrecyclerView.getParent();

            if(vg != null)
            {
                // Already attached here, so the method returns without applying displayOptions,
                // and the previous layout manager stays.
                if(vg == root)
                {
                    return;
                }
                else
                {
                    //父控件和设置的根控件不一致的话，那么移除父亲
                    vg.removeView(mrecyclerView);
                }
            }

            if(root != null)
            {
                root.addView(mrecyclerView);
                if(displayOptions != null)
                {
                    // The grid manager is a LinearLayoutManager subclass, and the scroll
                    // listener's cast depends on that.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, displayOptions.getColumn());
                    mrecyclerView.setLayoutManager(gridLayoutManager);
                }
            }
        }
    }

    public void notifyChanged()
    {
        if(mPageThumbnailAdapter != null)
        {
            mPageThumbnailAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void createResource() {

    }

    @Override
    public void destroyResource() {

    }

    @Override
    public void initModule() {
        mrecyclerView = new RecyclerView(mContext);
        _setScrollListener();
    }

    @Override
    public void unInitModule() {
        // Detaching the listener and adapter before clearing the fields leaves the view with no
        // references into this module; initModule must run before further use.
        mrecyclerView.setOnScrollListener(null);
        mrecyclerView.setAdapter(null);
        mPageThumbnailAdapter = null;
        mrecyclerView = null;
        mThumbnailItemListener = null;
    }

    @Override
    public void initItem(List<PageThumbnailInfo> pageList, int id) {

        if(mPageThumbnailAdapter == null)
        {
            mPageThumbnailAdapter = new PageThumbnailAdapter(mContext, pageList);
            mrecyclerView.setAdapter(mPageThumbnailAdapter);
            mPageThumbnailAdapter.setThumbnailItemListener(mThumbnailItemListener);
        }
        else
        {
            // Swaps in the new list and rebinds all rows; for example, moving from a 12-page to a
            // 5-page document leaves getItemCount at 5 before the scroll.
            mPageThumbnailAdapter.initData(pageList);
        }

        // id is taken as the row position to show, and it is applied after the swap so it refers
        // to the new list.
        mrecyclerView.scrollToPosition(id);
    }

    @Override
    public void addItem(PageThumbnailInfo info, int index) {
        // Only notifies; info must already be at index in the list the adapter holds.
        mPageThumbnailAdapter.addData(info, index);
    }

    @Override
    public void deleteItem(int index) {
        mPageThumbnailAdapter.removeData(index);
    }

    @Override
    public void updateItem(PageThumbnailInfo info, int index) {
        // Rebinds from the list, so info is not read here.
        mPageThumbnailAdapter.updateData(index);
    }

    @Override
    public void updateSelectItem(PageThumbnailInfo info, int index) {
        mPageThumbnailAdapter.updateData(index);
        mrecyclerView.scrollToPosition(index);
    }

    @Override
    public void empty() {
        if(mThumbnailItemListener != null) {
            mThumbnailItemListener.ThumbnailItem_onEmpty();
        }
    }

    private void _setScrollListener()
    {
        mrecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                //当停止滚动的时候,才去获取图片
                switch (newState)
                {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager mlinearLayoutManager;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // The cast holds for the grid manager from setParent. If rows 0 to 5 are
                        // visible when scrolling stops, the listener gets (IDLE, 0, 5).
                        mlinearLayoutManager = (LinearLayoutManager)layoutManager;
                        int firstItem = mlinearLayoutManager.findFirstVisibleItemPosition();
                        int lastItem = mlinearLayoutManager.findLastVisibleItemPosition();
                        mThumbnailItemListener.ThumbnailView_ScrollListener(newState, firstItem, lastItem);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }
}
