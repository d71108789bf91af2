/*
 * Owns the RecyclerView that lists documents as thumbnails and drives a DocThumbnailAdapter. The
 * calls must come in order: initModule creates the view and its scroll listener, setParent
 * attaches it to a container with a grid layout, and the first initItem creates the adapter. The
 * edit methods forward positions to the adapter, which only notifies, so the shared list must
 * change first. unInitModule drops the view, adapter and listener, and initModule is needed again
 * after it.
 */
package renmelio.core.antEx.docBrowse.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import renmelio.base.ITBBaseModule;
import renmelio.core.antEx.docBrowse.DocInfoModule.DocThumbnailInfo;
import renmelio.core.antEx.docBrowse.ThumbnailDisplayOptions;
import renmelio.core.antEx.docBrowse.adapter.DocThumbnailAdapter;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

public class DocumentsViewModule implements ViewEditKit<DocThumbnailInfo>, ITBBaseModule {

    private Context mContext;

    /**
     * Set from the last setParent that reached the attach step; it supplies the grid column count.
     */
    private ThumbnailDisplayOptions mConfig;
    private DocThumbnailAdapter mDocThumnailAdapter;
    private RecyclerView mrecyclerView;
    private ITBUIDocBrowseThumbnailItemListener mTumbnailItemListener;

    public DocumentsViewModule(Context context){
        mContext = context;

    }

    /**
     * @param root 设置父控件
     */
    public void setParent(ViewGroup root, ThumbnailDisplayOptions displayOptions, ITBUIDocBrowseThumbnailItemListener tmbNailItemListene) {

        // Stored before any checks, so it changes even when the early return is taken; it reaches
        // the adapter only when initItem creates one.
        mTumbnailItemListener = tmbNailItemListene;

        // Nothing is attached before initModule has created the view.
        if(mrecyclerView != null)
        {
            ViewGroup vg = (ViewGroup)mrecyclerView.getParent();

            if(vg != null)
            {
                // Already in this container, so the method returns without reading displayOptions,
                // and the column count stays as it was.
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
                mConfig = displayOptions;
                if(mConfig != null)
                {
                    // GridLayoutManager extends LinearLayoutManager, and the scroll listener's
                    // cast relies on that.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mConfig.getColumn());
                    mrecyclerView.setLayoutManager(gridLayoutManager);
                }
            }
        }
    }

    public void notifyChanged()
    {
        if(mDocThumnailAdapter != null)
        {
            mDocThumnailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initModule(){
        mrecyclerView = new RecyclerView(mContext);
        _setScrollListener();
    };

    @Override
    public void unInitModule(){

        // The listener and adapter are detached before the fields are cleared, so the view keeps
        // no references back into this module.
        mrecyclerView.setOnScrollListener(null);
        mrecyclerView.setAdapter(null);
        mDocThumnailAdapter = null;
        mrecyclerView = null;
        mTumbnailItemListener = null;
    };


    @Override
    public void createResource(){

    }

    @Override
    public void destroyResource(){

    }

    @Override
    public void initItem(List<DocThumbnailInfo> listData, int docID) {

        // The adapter is made once; later calls keep the list it was first given and only scroll.
        if(mDocThumnailAdapter == null)
        {
            mDocThumnailAdapter = new DocThumbnailAdapter(mContext, listData);
            mrecyclerView.setAdapter(mDocThumnailAdapter);
            mDocThumnailAdapter.setThumbnailItemListener(mTumbnailItemListener);
        }
        mrecyclerView.scrollToPosition(docID);
    }

    @Override
    public void addItem(DocThumbnailInfo docInfo, int position) {

       mDocThumnailAdapter.addData(docInfo, position);
    }

    @Override
    public void deleteItem(int docID){

         mDocThumnailAdapter.removeData(docID);
    }

    @Override
    public void updateItem(DocThumbnailInfo info, int index) {
         mDocThumnailAdapter.updateData(index);
    }

    @Override
    public void updateSelectItem(DocThumbnailInfo info, int index) {
        // Rebinds the row, then brings it on screen; info is not read, so the list entry must
        // already be current.
        mDocThumnailAdapter.updateData(index);
        mrecyclerView.scrollToPosition(index);
    }

    @Override
    public void empty() {
        if(mTumbnailItemListener != null) {
            mTumbnailItemListener.ThumbnailItem_onEmpty();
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
                        // The cast holds for the GridLayoutManager set in setParent. With rows 4
                        // to 11 on screen, the listener receives (IDLE, 4, 11), or -1 when no row
                        // is visible.
                        mlinearLayoutManager = (LinearLayoutManager)layoutManager;
                        int firstItem = mlinearLayoutManager.findFirstVisibleItemPosition();
                        int lastItem = mlinearLayoutManager.findLastVisibleItemPosition();
                        mTumbnailItemListener.ThumbnailView_ScrollListener(newState, firstItem, lastItem);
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
