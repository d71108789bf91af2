/*
 * Issues network requests through Expert and sends the results to MainContract.View. Each method
 * enqueues an asynchronous call wrapped in MyCallback together with the Activity. Success is
 * forwarded to the matching view method, and any exception is shown to the user as a toast. The
 * Activity, view and Expert are fixed at construction and shared by both requests.
 */
package net.fenriza.chengdutkt.ui;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class MainPresenter implements MainContract.Presenter {
    private Activity context;
    private Expert expert;
    private MainContract.View view;

    public MainPresenter(Activity context, MainContract.View view, Expert expert){
        this.context = context;
        this.expert = expert;
        this.view = view;
    }

    @Override
    public void getH5Url(final int type) throws JSONException {
        // type is final so the anonymous callback can capture it. It is handed back with the
        // result so the view can tell which request answered when several are in flight.
        expert.getH5Url(type).enqueue(new MyCallback<H5Url>(context, new ICallback<H5Url>() {
            @Override
            public void onSuccess(H5Url o) {
                view.getH5UrlSuccess(type,o);
            }

            @Override
            public void onException(Throwable t) {
                // Failures only show a toast with the throwable's message. The view gets no error
                // callback, so any loading state it holds is not cleared here.
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }

    @Override
    public void inquiryReplyDetailes(String orderKey, Long consultReplyId, int pageNo, int pageSize) throws JSONException {
        // The paging arguments go to Expert unchanged; no range check is done on pageNo or
        // pageSize before sending.
        expert.inquiryReplyDetailes(orderKey, consultReplyId, pageNo, pageSize).enqueue(new MyCallback<InquiryReplyDetailesEntity>(context,new ICallback<InquiryReplyDetailesEntity>() {
            @Override
            public void onSuccess(InquiryReplyDetailesEntity o) {
                view.inquiryReplyDetailesSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }
}
