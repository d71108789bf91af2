/*
 * Sends two requests through Expert and hands the results to the view: inquiryDetails fetches an
 * order's details and getH5Url fetches a page address. Both run asynchronously via enqueue with
 * MyCallback, so the view hears back later, and only on success. The constructor registers this
 * presenter with the view through setPresenter.
 */
package net.fenriza.chengdutkt.ui.message;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class MessageDetailsPresenter implements MessageDetailsContract.Presenter {
    private final MessageDetailsContract.View view;
    private Context context;
    private Expert expert;


    public MessageDetailsPresenter(MessageDetailsContract.View view, Context context, Expert expert){
        this.view = view;
        this.view.setPresenter(this);
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getH5Url() throws JSONException {
        // The argument 12 is passed to Expert unchanged. A failure leads to no view call at all.
        expert.getH5Url(12).enqueue(new MyCallback<>(context, new ICallback<H5Url>() {
            @Override
            public void onSuccess(H5Url data) {
                view.getH5UrlSuccess(data);
            }

            @Override
            public void onException(Throwable e) {

            }
        }));
    }

    @Override
    public void inquiryDetails(String orderKey) throws JSONException {
        expert.inquiryDetails(orderKey).enqueue(new MyCallback<>(context, new ICallback<InquiryDetailsEntity>() {
            @Override
            public void onSuccess(InquiryDetailsEntity data) {
                view.inquiryDetailsSuccess(data);
            }

            @Override
            public void onException(Throwable e) {
                // On failure the view is told to dismiss its progress, and the exception message
                // is shown as a toast.
                view.dismissProgress();
                ToastUtils.showToast(context, e.getMessage());
            }
        }));
    }
}
