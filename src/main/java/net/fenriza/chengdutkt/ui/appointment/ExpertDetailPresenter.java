/*
 * Runs the doctor detail screen's requests. getDoctorDetailByDoctorId asks the Expert API for one
 * doctor and hands the result to the view. getH5Url fetches a page URL template by type, puts the
 * doctor id in, and opens it in WebViewActivity with the given title. Failures only show a toast,
 * so the view gets no callback for them.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.app.Activity;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.GetDoctorDetailByIdEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class ExpertDetailPresenter implements ExpertDetailContract.Presenter {

    private ExpertDetailContract.View view;
    /**
     * This must be an Activity, because getH5Url calls startActivity on it.
     */
    private Activity context;
    private Expert expert;


    public ExpertDetailPresenter(ExpertDetailContract.View view, Activity context, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;

    }


    @Override
    public void getDoctorDetailByDoctorId(String doctorId) throws JSONException {

        // Only the doctor id varies. The other arguments are always null and zeros.
        expert.getDoctorDetailByDoctorId(doctorId,null, 0, 0, 0, 0, 0, 0, 0, 0)
                .enqueue(new MyCallback(context, new ICallback<GetDoctorDetailByIdEntity>() {
                    @Override
                    public void onSuccess(GetDoctorDetailByIdEntity getDoctorDetailByIdEntity) {
                        view.getDoctorDetailByDoctorIdSuccess(getDoctorDetailByIdEntity);
                    }

                    @Override
                    public void onException(Throwable t) {
                        // This toast uses the stored activity, while getH5Url's toast uses the
                        // application instance.
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    /**
     * 获取H5地址
     * @param expertId 医生ID
     * @param type H5页面类型
     * @param title 页面标题
     * @throws JSONException
     */
    @Override
    public void getH5Url( String expertId, int type, String title) throws JSONException {
        // Only the type goes to the server. The expert id and title are used locally once the
        // response arrives.
        expert.getH5Url(type)
                .enqueue(new MyCallback(context, new ICallback<H5Url>() {
                    @Override
                    public void onSuccess(H5Url h5Url) {
                        String url = h5Url.getUrl();
                        // String.replace changes every "{expertId}" in the URL. With expertId
                        // "42", "page?id={expertId}" becomes "page?id=42". A URL without the
                        // placeholder is left as it is.
                        url = url.replace("{expertId}",expertId);

                        Intent intent = WebViewActivity.createIntent(context, url, title);
                        // The web page is started from the stored activity, so it joins that
                        // activity's task.
                        context.startActivity(intent);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                    }
                }));
    }


}
