/*
 * Serves the SDK's page thumbnail grid for one document, which DocViewManager opens through
 * showPagesView. ThumbnailItem_DocInfo stores each tile's DataEntity, now including its page id,
 * on the item view. The bind, click and delete code read that tag back. Tapping a page passes its
 * module, document and page to the SDK's setSyncInfo and then closes the activity, and the delete
 * badge removes a single page. As in the document grid, thumbnails are cached by position, so
 * images skipped while scrolling load when scrolling stops.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

public class PageViewManager implements ITBUIDocBrowseThumbnailItemListener {

    /**
     * Uses the same tile layout and child views as the document grid. Every callback casts the
     * SDK's holder to this type.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = (ImageView) itemView.findViewById(R.id.image);
            tvThumbnailName = (TextView) itemView.findViewById(R.id.name);
            flBorder = (FrameLayout) itemView.findViewById(R.id.framelayout);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_dell);
            flContentContainer = (FrameLayout) itemView.findViewById(R.id.content_container);
            ivContainer = (RelativeLayout) itemView.findViewById(R.id.iv_container);

        }

        ImageView ivThumbnail;
        TextView tvThumbnailName;
        FrameLayout flBorder;
        ImageView ivDel;
        RelativeLayout ivContainer;
        FrameLayout flContentContainer;
    }

    /**
     * Filled together in ThumbnailItem_ImageURL, read by notifyImageView, and all three cleared
     * when a page is deleted.
     */
    private HashMap<Integer, String> mUrlMap = new HashMap<Integer, String>();
    private HashMap<Integer, ImageView> mImageViewMap = new HashMap<Integer, ImageView>();
    private HashMap<Integer, Integer> mTypeMap = new HashMap<Integer, Integer>();
    private DisplayImageOptions moptions;
    private DisplayImageOptions moptionsWB;
    private DisplayImageOptions moptionsAS;
    private DisplayImageOptions mInitOptionS;
    private com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.IView mIView;
    /**
     * Starts at 0, which equals RecyclerView.SCROLL_STATE_IDLE, so thumbnails load at once until a
     * scroll is reported.
     */
    private int mScrollState;

    public PageViewManager(com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.IView iView) {
        mIView = iView;
        _initOption();
    }


    @Override
    public RecyclerView.ViewHolder ThumbnailItem_onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tb_doc_browser_gridview_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Requires the DataEntity tag from ThumbnailItem_DocInfo. If the bound page is type 2, the
     * screen title is set to 白板列表, and this is repeated on every such bind.
     */
    @Override
    public void ThumbnailItem_onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DataEntity entity = (DataEntity) holder.itemView.getTag();
        if (entity.moduleType == 2) {
            mIView.getCurrentPageTitle().setText("白板列表");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataEntity dataEntity = (DataEntity) v.getTag();
                // Module, document and page come from the tag at tap time. The activity then
                // finishes, so no page view is opened from this grid.
                RENMELIO.getInstance().getDocBrowseModuleKit().setSyncInfo(dataEntity.moduleType, dataEntity.docID, dataEntity.pageId);
                mIView.finishActivity();
            }
        });

        //可删除时显示删除按钮
        DataEntity dataEntity = (DataEntity) holder.itemView.getTag();
        // Permission is checked for each page through canDelWhiteboard, which takes the page id.
        // When it is refused or delete mode is off, the badge is hidden, which resets recycled
        // views.
        boolean isDelete = mIView.isItemDeleteViewVisible() && RENMELIO.getInstance().getDocBrowseModuleKit().canDelWhiteboard(dataEntity.moduleType, dataEntity.docID, dataEntity.pageId);
        if (isDelete) {
            _showItemDel(true, holder);
        }else{
            _showItemDel(false, holder);
        }
        // Same top-right placement, in raw pixels, as in the document grid.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        layoutParams.topMargin = 5;//top右上坐标贴 这个高度为 topMargine
        layoutParams.rightMargin = 10;
        ((ViewHolder) holder).ivDel.setLayoutParams(layoutParams);
        ((ViewHolder) holder).ivDel.setBackgroundResource(R.drawable.gh_cm_video_delete_doc);
        ((ViewHolder) holder).ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除了就清空之前放置的图片
                mUrlMap.clear();
                // All three caches are cleared so that no stale URL or type is reloaded into
                // positions that shift after delPage.
                mImageViewMap.clear();
                mTypeMap.clear();
                DataEntity dataEntity = (DataEntity) holder.itemView.getTag();
                // The ids are read from the tag at click time, so the page removed is the one the
                // tile shows now.
                RENMELIO.getInstance().getDocBrowseModuleKit().delPage(dataEntity.moduleType, dataEntity.docID, dataEntity.pageId);
                //改变删除的状态
                mIView.changeDelState(false);
            }
        });
    }

    @Override
    public void ThumbnailItem_onEmpty() {
        /****判断文档库是空的，就关闭当前的activity*****/
        mIView.finishActivity();
    }

    @Override
    public void ThumbnailItem_docCurPage(final RecyclerView.ViewHolder holder, boolean select) {
        ((ViewHolder) holder).ivContainer.setSelected(select);
    }

    /**
     * Unlike the document grid, pageID is kept so taps and deletes can target a single page.
     */
    @Override
    public void ThumbnailItem_DocInfo(RecyclerView.ViewHolder holder, int moudleType, int docID, int pageID) {
        DataEntity dataEntity = new DataEntity();
        dataEntity.docID = docID;
        dataEntity.moduleType = (byte) moudleType;
        dataEntity.pageId = pageID;
        holder.itemView.setTag(dataEntity);
    }

    /**
     * Shows the SDK's name for every type. The type 2 title is set in
     * ThumbnailItem_onBindViewHolder instead.
     */
    @Override
    public void ThumbnailItem_docName(RecyclerView.ViewHolder holder, String docName) {
        ((ViewHolder) holder).tvThumbnailName.setText(docName);
    }

    @Override
    public void ThumbnailItem_ImageURL(RecyclerView.ViewHolder holder, String imageUrl, int moudleType, int position) {
        (((ViewHolder) holder).ivThumbnail).setTag(position);
        // Cached before the scroll check so that notifyImageView can load this image once
        // scrolling stops.
        mUrlMap.put(position, imageUrl);
        mTypeMap.put(position, moudleType);
        mImageViewMap.put(position, ((ViewHolder) holder).ivThumbnail);
        // During a drag or fling the load is deferred. For example, position 8 is only cached
        // while scrolling and is loaded when the idle state reports a range that contains 8.
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (moudleType == 3) {
                mInitOptionS = moptionsAS;
            } else if (moudleType == 2) {
                mInitOptionS = moptionsWB;
            } else {
                mInitOptionS = moptions;
            }
            ImageLoader.getInstance().displayImage("file://" + imageUrl, ((ViewHolder) holder).ivThumbnail, mInitOptionS);
        }
    }

    @Override
    public void ThumbnailView_ScrollListener(int scrollState, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Stored first so that later ThumbnailItem_ImageURL calls test the current state.
        mScrollState = scrollState;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyImageView(firstVisibleItemPosition, lastVisibleItemPosition);
        }
    }

    /**
     * Same three option sets as the document grid. moptionsWB and moptionsAS show one image for an
     * empty URI or a failed load and have no loading stub.
     */
    private void _initOption() {
        moptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tb_ic_stub)
                .showImageForEmptyUri(R.drawable.tb_ic_empty).showImageOnFail(R.drawable.tb_ic_error)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        moptionsWB = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tb_white_picture)
                .showImageOnFail(R.drawable.tb_white_picture).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        moptionsAS = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tb_ic_desktop_sharing)
                .showImageOnFail(R.drawable.tb_ic_desktop_sharing).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private void _showItemDel(boolean isShow, RecyclerView.ViewHolder holder) {
        if (isShow) {
            ((ViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
            return;
        }
        ((ViewHolder) holder).ivDel.setVisibility(View.GONE);
    }
    private void notifyImageView(int firstItemPosition, int lastItemPosition) {
        // Inclusive range: first 0 and last 5 visit six positions. Positions with no cached URL,
        // or an empty one, are skipped.
        for (int iCount = firstItemPosition; iCount < lastItemPosition + 1; iCount++) {
            String mUrl = mUrlMap.get(iCount);
            ImageView mIv = mImageViewMap.get(iCount);
            if (mUrl != null && mUrl.length() > 0) {
                ImageLoader.getInstance().displayImage("file://" + mUrl, mIv, _getOptions(mTypeMap.get(iCount)));
            }
        }
    }

    /**
     * Maps a cached type to its option set. A null type, such as one for a position that is not
     * cached, falls back to moptions like any type other than 2 or 3.
     */
    private DisplayImageOptions _getOptions(Integer moudleType) {
        if (moudleType != null && moudleType == 3) {
            return moptionsAS;
        } else if (moudleType != null && moudleType == 2) {
            return moptionsWB;
        }
        return moptions;
    }
}
