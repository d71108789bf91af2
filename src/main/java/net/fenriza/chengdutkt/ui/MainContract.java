package net.fenriza.chengdutkt.ui;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;

import org.json.JSONException;

public interface MainContract {
    interface View extends BaseView<Presenter> {
        void getH5UrlSuccess(int key,H5Url h5UrlEntity);

        void inquiryReplyDetailesSuccess(InquiryReplyDetailesEntity sickDetailes);
    }

    interface Presenter extends BasePresenter {
        /**
         * 获取H5Url的方法
         *
         */
        void getH5Url(int type) throws JSONException;

        /**
         * 获取回复数据
         *
         * @throws JSONException
         */
        void inquiryReplyDetailes(String inquiryId, Long replyId, int pageIndex, int pageSize) throws
                JSONException;
    }
}
