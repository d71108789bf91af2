/*
 * Asks the Expert service for a consultation's details and passes the outcome back to the web view
 * screen. The request is enqueued, so inquiryDetails returns at once. A success calls the view's
 * inquiryDetailsSuccess. A failure closes the progress dialog and shows the error message as a
 * toast.
 */
package net.fenriza.chengdutkt.ui;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class WebFragmentPresenter implements WebFragmentContract.Presenter {
    private WebFragmentContract.View view;
    private Activity context;
    private Expert expert;

    public WebFragmentPresenter(Activity context, WebFragmentContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void inquiryDetails(String orderKey) throws JSONException {
        // MyCallback takes the activity and the ICallback, and the success and failure paths go
        // through the ICallback methods below. Either path leaves the view with its progress
        // dialog closed.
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
}
