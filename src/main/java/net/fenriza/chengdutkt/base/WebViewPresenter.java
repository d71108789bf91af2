/*
 * Presenter that asks the Expert service for an order's inquiry details and passes the outcome to
 * the view. The constructor registers this instance with the view through setPresenter, so the
 * view already holds its presenter when construction ends. The request is queued asynchronously. A
 * successful entity goes to inquiryDetailsSuccess, while an exception dismisses the view's
 * progress indicator and shows the throwable's message as a toast.
 */
package net.fenriza.chengdutkt.base;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class WebViewPresenter implements WebViewContract.Presenter {
    private final WebViewContract.View view;
    private Context context;
    private Expert expert;

    public WebViewPresenter(WebViewContract.View view, Context context, Expert expert) {
        this.view = view;
        this.view.setPresenter(this);
        this.context = context;
        this.expert = expert;
    }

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
}
