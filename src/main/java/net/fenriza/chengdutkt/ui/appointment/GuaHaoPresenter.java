/*
 * Drives the appointment screen's two network calls through the Expert service. getDoctorShiftCase
 * passes its result straight back to the view, while getH5Url fetches a URL template, fills in the
 * hospital and shift-case ids and opens it in WebViewActivity. Both show failures as a toast
 * through the application instance.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Context;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.DoctorShiftCaseListEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class GuaHaoPresenter implements GuaHaoContract.Presenter{

    private GuaHaoContract.View view;
    private Context context;
    private Expert expert;

    public GuaHaoPresenter(GuaHaoContract.View view, Context context, Expert exp){
        this.view=view;
        this.context=context;
        this.expert=exp;
    }

    @Override
    public void getDoctorShiftCase(int type, String doctorId, String hospDeptId) throws JSONException {
        // type, doctorId and hospDeptId are forwarded unchanged; the view is only called on
        // success.
        expert.getDoctorShiftCase(type,doctorId,hospDeptId).enqueue(new MyCallback<DoctorShiftCaseListEntity>(context,new ICallback<DoctorShiftCaseListEntity>(){

            @Override
            public void onSuccess(DoctorShiftCaseListEntity doctorShiftCaseListEntity) {
                view.getDoctorShiftCaseSuccess(doctorShiftCaseListEntity);

            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
            }
        }));
    }
    @Override
    public void getH5Url(String doctorId,String hospitalId,String shiftCaseId,int type, String title) throws JSONException {
        expert.getH5Url(type).enqueue(new MyCallback<H5Url>(context,new ICallback<H5Url>(){

            @Override
            public void onSuccess(H5Url h5Url) {
                String url = h5Url.getUrl();
                // Every {hospitalId} and {scId} placeholder is replaced, e.g. a template
                // a/{hospitalId}/{scId} with ids H1 and S9 becomes a/H1/S9; String.replace throws
                // NullPointerException if either id is null.
                url = url.replace("{hospitalId}",hospitalId).replace("{scId}",shiftCaseId);
                Intent intent = WebViewActivity.createIntent(context, url, title);
                // doctorId is added as an extra on the intent returned by createIntent before the
                // context starts it.
                intent.putExtra("doctorId",doctorId);
                context.startActivity(intent);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
            }
        }));

    }

}
