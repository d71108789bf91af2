/*
 * Connects the SDK's document thumbnail grid to this screen by answering its item-listener
 * callbacks for each document tile. The SDK makes holders in ThumbnailItem_onCreateViewHolder and
 * stores a DataEntity on each item view in ThumbnailItem_DocInfo. The name, bind and click code
 * read that tag back, so it must be set before they run. Tapping a tile hides the document grid,
 * shows the page grid and passes the chosen document to PageViewManager through showPagesView.
 * Thumbnail URLs, image views and module types are cached by position, so images skipped during a
 * scroll are loaded once scrolling stops.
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

import renmelio.core.antEx.docBrowse.ThumbnailDisplayOptions;
import renmelio.sdk.RENMELIO;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

public class DocViewManager implements ITBUIDocBrowseThumbnailItemListener {

    /**
     * Holds the child views of one tb_doc_browser_gridview_item tile. Every callback casts the
     * SDK's holder to this type, so holders must come from ThumbnailItem_onCreateViewHolder.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = (ImageView) itemView.findViewById(R.id.image);
            tvThumbnailName = (TextView) itemView.findViewById(R.id.name);
            flBorder = (FrameLayout) itemView.findViewById(R.id.framelayout);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_dell);
            ivContainer = (RelativeLayout) itemView.findViewById(R.id.iv_container);
            flContentContainer = (FrameLayout) itemView.findViewById(R.id.content_container);
        }

        ImageView ivThumbnail;
        TextView tvThumbnailName;
        FrameLayout flBorder;
        ImageView ivDel;
        RelativeLayout ivContainer;
        FrameLayout flContentContainer;
    }

    /**
     * The three position-keyed maps are filled together in ThumbnailItem_ImageURL and read by
     * _notifyImageView. A position that is bound again overwrites its earlier entries.
     */
    private HashMap<Integer, String> mDocUrlMap = new HashMap<Integer, String>();
    private HashMap<Integer, ImageView> mImageViewMap = new HashMap<Integer, ImageView>();
    private HashMap<Integer, Integer> mModuleTypeMap = new HashMap<Integer, Integer>();
    private PageViewManager mPageViewManager;
    /**
     * Built once in _initOption: moptions is for ordinary documents, moptionsWB for module type 2
     * and moptionsAS for module type 3.
     */
    private DisplayImageOptions moptions;
    private DisplayImageOptions moptionsWB;
    private DisplayImageOptions moptionsAS;
    private DisplayImageOptions mInitOptionS;
    private com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.IView mIView;
    private ThumbnailDisplayOptions.Builder mBuilder;
    /**
     * Last scroll state reported by the thumbnail view. It starts at 0, which equals
     * RecyclerView.SCROLL_STATE_IDLE, so thumbnails load at once before any scroll is reported.
     */
    private int mScrollState;

    public DocViewManager(com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.IView iView, ThumbnailDisplayOptions.Builder builder, PageViewManager pageViewManager) {
        mIView = iView;
        mBuilder = builder;
        mPageViewManager = pageViewManager;
        // The option sets must exist before the SDK's first ThumbnailItem_ImageURL call, which
        // passes them to ImageLoader.
        _initOption();
    }


    @Override
    public RecyclerView.ViewHolder ThumbnailItem_onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tb_doc_browser_gridview_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Wires the tile's tap and delete actions. The item view's tag must already hold the
     * DataEntity from ThumbnailItem_DocInfo, because the delete check below dereferences it
     * straight away.
     */
    @Override
    public void ThumbnailItem_onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time, so a recycled view acts on the document it
                // currently shows, not the one it showed when it was bound.
                DataEntity dataEntity = (DataEntity) v.getTag();
                mIView.getDocView().setVisibility(View.GONE);
                mIView.getPageView().setVisibility(View.VISIBLE);
                mIView.getIvDelete().setVisibility(View.GONE);
                mIView.setModuleType(dataEntity.moduleType);
                // The title is copied from the tile's label, so a type 2 tile carries the fixed
                // text set in ThumbnailItem_docName.
                mIView.getCurrentPageTitle().setText(((ViewHolder) holder).tvThumbnailName.getText()
                        .toString());

                //白板且为主讲人时显示删除按钮
                if (dataEntity.moduleType == 2 &&  mIView.isPresenter()) {
                    mIView.getIvDelete().setVisibility(View.VISIBLE);
                    }else {
                    mIView.getIvDelete().setVisibility(View.GONE);
                    }
                // The type 2 check is repeated here so setIsPageView can switch the view into
                // whiteboard page mode.
                boolean isWhiteBoard = false;
                if (dataEntity.moduleType == 2) {
                    isWhiteBoard = true;
                }
                mIView.setIsPageView(true, isWhiteBoard);
                // The document view is closed in the SDK before the page view opens. From then on,
                // thumbnail callbacks go to mPageViewManager, and mBuilder.build() makes display
                // options for that grid.
                RENMELIO.getInstance().getDocBrowseModuleKit().closeDocumentsView();
                RENMELIO.getInstance().getDocBrowseModuleKit().showPagesView(mIView.getPageView(), mBuilder.build(), mPageViewManager, dataEntity.moduleType, dataEntity.docID);
            }
        });

        //可删除时显示删除按钮
        DataEntity dataEntity = (DataEntity) holder.itemView.getTag();
        // The badge needs both delete mode turned on in the view and the SDK's permission for this
        // document. If either is false, the badge is hidden, which also clears a badge left
        // visible on a recycled view.
        boolean isDelete = mIView.isItemDeleteViewVisible() && RENMELIO.getInstance().getDocBrowseModuleKit().canDelDoc(dataEntity.moduleType, dataEntity.docID);
        if (isDelete) {
            _showItemDel(true, holder);
        }else{
            _showItemDel(false, holder);
        }
        // Pins the delete badge to the right edge of its FrameLayout parent. The margins are raw
        // pixels, not dp.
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
                mDocUrlMap.clear();
                // Clearing the position caches stops _notifyImageView from loading old URLs into
                // positions that shift after a document is removed.
                mImageViewMap.clear();
                // The tag is read again at click time so that docID matches the tile as it is now
                // bound.
                DataEntity dataEntity = (DataEntity) holder.itemView.getTag();
                RENMELIO.getInstance().getDocBrowseModuleKit().delDocument(dataEntity.moduleType, dataEntity.docID);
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

    /**
     * Toggles ivContainer's selected state for the tile of the document currently shown.
     */
    @Override
    public void ThumbnailItem_docCurPage(final RecyclerView.ViewHolder holder, boolean select) {
        ((ViewHolder) holder).ivContainer.setSelected(select);
    }

    @Override
    public void ThumbnailItem_DocInfo(RecyclerView.ViewHolder holder, int moudleType, int docID, int pageID) {
        // A new DataEntity is made for each call and stored as the item view's tag. pageID is not
        // kept, because these tiles stand for whole documents. The module type is cast to byte.
        DataEntity dataEntity = new DataEntity();
        dataEntity.docID = docID;
        dataEntity.moduleType = (byte) moudleType;
        holder.itemView.setTag(dataEntity);
    }

    @Override
    public void ThumbnailItem_docName(RecyclerView.ViewHolder holder, String docName) {
        // Needs the tag from ThumbnailItem_DocInfo. Type 2 tiles show the fixed label 白板列表 in
        // place of the SDK name.
        DataEntity dataEntity = (DataEntity) holder.itemView.getTag();

        if (dataEntity.moduleType == 2) {
            ((ViewHolder) holder).tvThumbnailName.setText("白板列表");
        }else {
            ((ViewHolder) holder).tvThumbnailName.setText(docName);
        }
    }

    @Override
    public void ThumbnailItem_ImageURL(RecyclerView.ViewHolder holder, String imageUrl, int moudleType, int position) {
        (((ViewHolder) holder).ivThumbnail).setTag(position);
        // Position, URL and type are cached even when the image is not loaded now, so
        // _notifyImageView can load it later.
        mImageViewMap.put(position, ((ViewHolder) holder).ivThumbnail);
        mDocUrlMap.put(position, imageUrl);
        mModuleTypeMap.put(position, moudleType);

        // Images load at once only when the list is idle. For example, during a fling position 12
        // is only cached; when the idle state later reports 10 to 15, _notifyImageView loads it.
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
        // The state is stored before the check so later ThumbnailItem_ImageURL calls see the
        // current state.
        mScrollState = scrollState;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            _notifyImageView(firstVisibleItemPosition, lastVisibleItemPosition);
        }
    }

    private void _notifyImageView(int firstItemPosition, int lastItemPosition) {
        // The range includes the last position: first 3 and last 7 visit positions 3 to 7.
        // Positions with no cached URL, or an empty one, are skipped.
        for (int iCount = firstItemPosition; iCount < lastItemPosition + 1; iCount++) {
            String mUrl = mDocUrlMap.get(iCount);
            ImageView mIv = mImageViewMap.get(iCount);
            if (mUrl != null && mUrl.length() > 0) {
                // Picks the option set by the same rule as ThumbnailItem_ImageURL: 3 gives
                // moptionsAS, 2 gives moptionsWB and any other type gives moptions.
                int type = mModuleTypeMap.get(iCount);
                ImageLoader.getInstance().displayImage("file://" + mUrl, mIv,
                        type == 3 ? moptionsAS : (type == 2 ? moptionsWB : moptions));
            }
        }
    }

    private void _showItemDel(boolean isShow, RecyclerView.ViewHolder holder) {
        if (isShow) {
            ((ViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
            return;
        }
        ((ViewHolder) holder).ivDel.setVisibility(View.GONE);
    }

    /**
     * The three sets differ only in placeholders. moptions shows a loading stub and separate empty
     * and error images, while the other two show a single image for an empty URI or a failed load.
     * All three cache in memory and on disk, honour EXIF orientation, decode as RGB_565 (2 bytes
     * per pixel, no alpha) and scale down to the exact target size.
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
}
