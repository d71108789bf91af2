/*
 * Pairs a view and a presenter for the inquiry screen. Each Presenter method starts a server
 * request about an order or its replies, and the matching View method receives the result. The
 * presenter attaches itself through the setPresenter method that View inherits from BaseView.
 * Every request except setRead has a success method on the View.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import java.util.List;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.DefultEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyEntity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

public interface InquiryContract {

    interface View extends BaseView<Presenter> {

        void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity);

        void queryListSuccess(DefultEntity defultEntity);

        void cancelOrderSuccess(DefultEntity defultEntity);

        void patientFinishOrderSuccess(DefultEntity defultEntity);

        void inquiryReplySuccess(InquiryReplyEntity inquiryReplyEntity);

        void inquiryReplyDetailesSuccess(InquiryReplyDetailesEntity inquiryReplyDetailesEntity);

        void patientStartPhoneSuccess(DefultEntity defultEntity);

        void patientStartVideoSuccess(DefultEntity defultEntity);

        void countDownSuccess(DefultEntity defultEntity);

        void isAgressFinishSuccess(DefultEntity defultEntity);

        /**
         * Receives the raw okhttp3 response body rather than a parsed entity.
         */
        void upLodeFileSuccess(okhttp3.ResponseBody responseBody);

        void getH5UrlSuccess(H5Url h5Url);
    }

    interface Presenter extends BasePresenter {

        void inquiryDetails(String orderKey) throws JSONException;

        void queryList(int pageNo, int pageSize) throws JSONException;

        void cancelOrder(String orderKey, String cancelReason) throws JSONException;

        void patientFinishOrder(String orderKey) throws JSONException;

        void inquiryReply(String orderKey, String multimediaType, String richTextSummary, String textSummary) throws JSONException;

        /**
         * consultReplyId is a boxed Long, unlike the int paging arguments beside it.
         */
        void inquiryReplyDetailes(String orderKey, Long consultReplyId, int pageNo, int pageSize) throws JSONException;

        void patientStartPhone(String orderKey) throws JSONException;

        void patientStartVideo(String orderKey) throws JSONException;

        void countDown(String orderKey) throws JSONException;

        void isAgressFinish(String orderKey, int operateType) throws JSONException;

        void upLodeFile(List<MultipartBody.Part> file) throws JSONException;

        /**
         * Has no View callback; the presenter reports only failures for this request.
         */
        void setRead(String orderKey) throws JSONException;

        /**
         * Takes no argument; the presenter supplies the fixed value sent with the request.
         */
        void getH5Url() throws JSONException;
    }
}
