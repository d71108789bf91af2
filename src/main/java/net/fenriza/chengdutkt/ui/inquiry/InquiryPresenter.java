/*
 * Turns each screen action into a server request through Expert and routes the outcome back to the
 * view. Each method builds a request and passes it to enqueue, wrapped in MyCallback with the
 * stored Context. The ICallback passes the parsed result to the view's matching success method,
 * and on failure it shows the exception message as a toast. The constructor registers the
 * presenter with the view, so building it is enough to connect the two. All requests share the
 * same view, context and Expert.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.util.List;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.DefultEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyEntity;
import net.fenriza.chengdutkt.net.Expert;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class InquiryPresenter implements InquiryContract.Presenter {

    /**
     * Receives every result; in InquiryModule the same activity is passed as both this view and
     * the context.
     */
    private final InquiryContract.View view;
    private Expert expert;
    private Context context;

    /**
     * setPresenter runs before context and expert are stored, so the view must not call presenter
     * methods from inside setPresenter.
     */
    public InquiryPresenter(InquiryContract.View view, Context context, Expert expert) {
        this.view = view;
        this.view.setPresenter(this);
        this.context = context;
        this.expert = expert;
    }

    /**
     * Only this request also calls dismissProgress on failure; every other method here just shows
     * the toast.
     */
    @Override
    public void inquiryDetails(String orderKey) throws JSONException {
        expert.inquiryDetails(orderKey).enqueue(new MyCallback<>(context, new ICallback<InquiryDetailsEntity>() {
            @Override
            public void onSuccess(InquiryDetailsEntity o) {
                view.inquiryDetailsSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                view.dismissProgress();
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * pageNo and pageSize are passed to Expert unchecked.
     */
    @Override
    public void queryList(int pageNo, int pageSize) throws JSONException {
        expert.queryList(pageNo, pageSize).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.queryListSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Sends the order key with the reason text; success reaches the view only through
     * cancelOrderSuccess, and failure calls nothing on the view.
     */
    @Override
    public void cancelOrder(String orderKey, String cancelReason) throws JSONException {
        expert.cancelOrder(orderKey, cancelReason).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.cancelOrderSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Success goes to patientFinishOrderSuccess with the DefultEntity unchanged; failure only
     * shows a toast.
     */
    @Override
    public void patientFinishOrder(String orderKey) throws JSONException {
        expert.patientFinishOrder(orderKey).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.patientFinishOrderSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Passes the four reply strings to Expert in the same order; the result type here is
     * InquiryReplyEntity rather than DefultEntity.
     */
    @Override
    public void inquiryReply(String orderKey, String multimediaType, String richTextSummary, String textSummary) throws JSONException {
        expert.inquiryReply(orderKey, multimediaType, richTextSummary, textSummary).enqueue(new MyCallback<>(context, new ICallback<InquiryReplyEntity>() {
            @Override
            public void onSuccess(InquiryReplyEntity o) {
                view.inquiryReplySuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Forwards consultReplyId as the boxed Long it arrives as, together with the paging values.
     */
    @Override
    public void inquiryReplyDetailes(String orderKey, Long consultReplyId, int pageNo, int pageSize) throws JSONException {
        expert.inquiryReplyDetailes(orderKey, consultReplyId, pageNo, pageSize).enqueue(new MyCallback<>(context, new ICallback<InquiryReplyDetailesEntity>() {
            @Override
            public void onSuccess(InquiryReplyDetailesEntity o) {
                view.inquiryReplyDetailesSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Same flow as the other order requests: the order key in, a DefultEntity to
     * patientStartPhoneSuccess out.
     */
    @Override
    public void patientStartPhone(String orderKey) throws JSONException {
        expert.patientStartPhone(orderKey).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.patientStartPhoneSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Mirrors patientStartPhone, but calls the video request and patientStartVideoSuccess.
     */
    @Override
    public void patientStartVideo(String orderKey) throws JSONException {
        expert.patientStartVideo(orderKey).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.patientStartVideoSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Each call sends one request; the view receives the DefultEntity through countDownSuccess.
     */
    @Override
    public void countDown(String orderKey) throws JSONException {
        expert.countDown(orderKey).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.countDownSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * operateType is forwarded unchanged alongside the order key.
     */
    @Override
    public void isAgressFinish(String orderKey, int operateType) throws JSONException {
        expert.isAgressFinish(orderKey, operateType).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                view.isAgressFinishSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Sends all multipart parts in one request and gives the view the raw ResponseBody without
     * parsing it.
     */
    @Override
    public void upLodeFile(List<MultipartBody.Part> file) throws JSONException {
        expert.upLodeFile(file).enqueue(new MyCallback<>(context, new ICallback<okhttp3.ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody responseBody) {
                view.upLodeFileSuccess(responseBody);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * The empty onSuccess means the view hears nothing on success; only a failure produces a
     * toast.
     */
    @Override
    public void setRead(String orderKey) throws JSONException {
        expert.setRead(orderKey).enqueue(new MyCallback<>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    /**
     * Always sends the fixed argument 15; on success the view receives the parsed H5Url.
     */
    @Override
    public void getH5Url() throws JSONException {
        expert.getH5Url(15).enqueue(new MyCallback<>(context, new ICallback<H5Url>() {
            @Override
            public void onSuccess(H5Url o) {
                view.getH5UrlSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }
}
