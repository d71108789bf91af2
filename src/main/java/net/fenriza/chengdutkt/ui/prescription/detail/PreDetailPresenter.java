/*
 * Fetches data for the prescription detail screen: each method starts an asynchronous Expert
 * request wrapped in MyCallback, forwards a successful result to the view and shows any
 * exception's message as a toast. getDetail loads a PreDetail, and getWestUrl loads an H5Url.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PreDetail;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class PreDetailPresenter implements PreDetailContract.Presenter {

    private PreDetailContract.View view;
    private Activity context;
    private Expert expert;

    public PreDetailPresenter(Activity context, PreDetailContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getDetail(String diagnosisKey) throws JSONException {
        // The key goes straight to getPrescriptionDetail, and this presenter calls the view only
        // on success.
        expert.getPrescriptionDetail(diagnosisKey).enqueue(new MyCallback<>(context,
                new ICallback<PreDetail>() {
                    @Override
                    public void onSuccess(PreDetail o) {
                        view.getDetailSuccess(o);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context,t.getMessage());

                    }

        }));
    }

    @Override
    public void getWestUrl(String id, String name) throws JSONException {
        // The constant 11 is the only argument sent; id and name are not part of the request and
        // are only passed on to view.getUrlSuccess with the result.
        expert.getH5Url(11).enqueue(new MyCallback<>(context,
                new ICallback<H5Url>() {
                    @Override
                    public void onSuccess(H5Url o) throws JSONException {
                        view.getUrlSuccess(o,id, name);

                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context,t.getMessage());
                    }

                }));
    }
}
