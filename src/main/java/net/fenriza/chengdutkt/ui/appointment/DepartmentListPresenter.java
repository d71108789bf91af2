/*
 * Loads the hospital department list for a view. The presenter keeps the view, a context and the
 * Expert API object given to its constructor. getHospDepartmentsList queues one asynchronous
 * request. A successful response goes to the view, and a failure's message is shown as a toast.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.HospDepartmentsListEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public  class DepartmentListPresenter implements DepartmentListContract.Presenter {

    private DepartmentListContract.View view;
    private Context context;
    private Expert expert;


    public DepartmentListPresenter(DepartmentListContract.View view, Context context, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }


    @Override
    public void getHospDepartmentsList() throws JSONException {
        // All three request arguments are null, so no filter is passed. MyCallback wraps the
        // ICallback and picks which of its two methods to call.
        expert.getHospDepartmentsList(null,null,null)
                .enqueue(new MyCallback(context, new ICallback<HospDepartmentsListEntity>() {
                    @Override
                    public void onSuccess(HospDepartmentsListEntity hospDepartmentsListEntity) {
                        view.getHospDepartmentsListSuccess(hospDepartmentsListEntity);
                    }

                    @Override
                    public void onException(Throwable t) {
                        // The toast uses the application instance rather than the stored context,
                        // and the view is not told about the failure.
                        ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                    }
                }));
    }

}
