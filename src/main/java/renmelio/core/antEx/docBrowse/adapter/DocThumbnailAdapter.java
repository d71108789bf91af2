/*
 * Binds one document per row. It passes the module and document id, with -1 in the page-id slot,
 * then the name, and then a cover image taken from the document's first page. The cover is the
 * background picture stored under that page's maxStep key. If there are no pages or no picture,
 * null is passed so the listener can show its default image.
 */
package renmelio.core.antEx.docBrowse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.antEx.docBrowse.DocInfoModule.BgPicThumbnailInfo;
import renmelio.core.antEx.docBrowse.DocInfoModule.DocThumbnailInfo;
import renmelio.core.antEx.docBrowse.DocInfoModule.PageThumbnailInfo;

public class DocThumbnailAdapter extends BaseThumnailAdapter<DocThumbnailInfo> {

    private Logger LOG = LoggerFactory.getLogger(DocThumbnailAdapter.class);
    public DocThumbnailAdapter(Context context, List<DocThumbnailInfo> listDocInfoData)
    {
        super(context, listDocInfoData);
    }


    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, DocThumbnailInfo docInfo, int position) {
        // Every step below calls the listener, so without one the row is left unbound and only
        // logged.
        if(mThumbnailItemListener == null)
        {
            LOG.error("doc,bindViewHolderData,null == mThumbnailItemListener");
            return;
        }
        //绑定doc的信息
        mThumbnailItemListener.ThumbnailItem_DocInfo(holder, docInfo.module, docInfo.docID, -1);
        //绑定doc的名称
        mThumbnailItemListener.ThumbnailItem_docName(holder, docInfo.docName);
        List<PageThumbnailInfo> pageList = docInfo.pageList;
        int pageCount = pageList.size();
        // With no pages only the null image is bound; the selection state is bound only in the
        // else branch.
        if(pageCount <= 0)
        {
            //绑定默认的图片地址
            mThumbnailItemListener.ThumbnailItem_ImageURL(holder, null, docInfo.module, position);
            LOG.error("doc,bindViewHolderData,pagelist size <= 0");
        }
        else
        {
            PageThumbnailInfo pageInfo = docInfo.pageList.get(0);
            // For example, maxStep 3 looks up bgpic key 3; a missing entry gives null, and so a
            // null URL is passed.
            BgPicThumbnailInfo bgPicInfo = pageInfo.bgpic.get(pageInfo.maxStep);
            String imageFileURL = null;
            if(bgPicInfo != null)
            {
                imageFileURL = bgPicInfo.fileUrl;
            }
            //绑定pageid的图片
            mThumbnailItemListener.ThumbnailItem_ImageURL(holder, imageFileURL, docInfo.module, position);
            //绑定当前页的状态
            mThumbnailItemListener.ThumbnailItem_docCurPage(holder, docInfo.bSelect);

        }
    }
}
