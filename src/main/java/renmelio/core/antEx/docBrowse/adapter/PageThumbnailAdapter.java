/*
 * Binds one page per row: module, document id and page id, the document name, the selection flag,
 * and then the page's background image. The image is the bgpic entry keyed by maxStep. When that
 * key is absent, a null URL is passed so the listener can fall back to its default picture. Unlike
 * the document adapter, this one binds selection on every path.
 */
package renmelio.core.antEx.docBrowse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.antEx.docBrowse.DocInfoModule.BgPicThumbnailInfo;
import renmelio.core.antEx.docBrowse.DocInfoModule.PageThumbnailInfo;

public class PageThumbnailAdapter extends BaseThumnailAdapter<PageThumbnailInfo> {

    private Logger LOG = LoggerFactory.getLogger(PageThumbnailAdapter.class);
    public PageThumbnailAdapter(Context context, List<PageThumbnailInfo> listPageInfoData)
    {
        super(context, listPageInfoData);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, PageThumbnailInfo pageInfo, int position) {
        if(mThumbnailItemListener == null)
        {
            LOG.error("page,bindViewHolderData,null == mThumbnailItemListener");
            return;
        }
        mThumbnailItemListener.ThumbnailItem_DocInfo(holder, pageInfo.module, pageInfo.docID, pageInfo.pageID);
        //绑定doc的名称
        mThumbnailItemListener.ThumbnailItem_docName(holder, pageInfo.docName);

        //绑定doc的是否是当前的文档
        mThumbnailItemListener.ThumbnailItem_docCurPage(holder, pageInfo.bSelect);

        // containsKey is checked before get, so an absent step takes the default-image path
        // instead of reading a missing entry.
        if(!pageInfo.bgpic.containsKey(pageInfo.maxStep)){
            //绑定默认的图片地址
            mThumbnailItemListener.ThumbnailItem_ImageURL(holder, null, pageInfo.module, position);
            LOG.error("page,bindViewHolderData,not contain step ");
        }
        else
        {
            String imageFileURL = null;
            BgPicThumbnailInfo bgPicInfo = pageInfo.bgpic.get(pageInfo.maxStep);
            imageFileURL = bgPicInfo.fileUrl;

            //绑定pageid的图片
            mThumbnailItemListener.ThumbnailItem_ImageURL(holder, imageFileURL, pageInfo.module, position);
        }
    }
}
