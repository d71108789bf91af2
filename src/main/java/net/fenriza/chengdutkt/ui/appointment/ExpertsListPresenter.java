/*
 * Requests one page of doctors from the Expert service filtered by query and department, reporting
 * failures as a toast through the application instance.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.DoctorSearchListEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class ExpertsListPresenter implements ExpertsListContract.Presenter {

    /**
     * Passed to MyCallback with each request; the module supplies the activity here.
     */
    private Context context;
    private Expert expert;

    public ExpertsListPresenter(Context context, Expert exp){
        this.context=context;
        this.expert=exp;
    }

    @Override
    public void getDoctorList(Integer pageNo, Integer pageSize, String q, String department) throws JSONException {

        // Only page, size, query and department are set; the remaining filters are sent as null,
        // matching the activity's own request.
        expert.searchDoctorList(pageNo,pageSize,null,q,null,null,department,null,null,null,null,null,null,null,null,null,null)
                .enqueue(new MyCallback<DoctorSearchListEntity>(context, new ICallback<DoctorSearchListEntity>() {
                    @Override
                    public void onSuccess(DoctorSearchListEntity doctorSearchListEntity) {

                    }

                    @Override
                    public void onException(Throwable t) {
                        // Uses the application instance for the toast, not the stored context.
                        ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
                    }
                }));
    }




}
