/*
 * Pairs the department list view with its presenter: the presenter loads the department list,
 * which may throw JSONException, and reports the result through getHospDepartmentsListSuccess.
 */
package net.fenriza.chengdutkt.ui.appointment;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.HospDepartmentsListEntity;

import org.json.JSONException;

public class DepartmentListContract {

    interface  View extends BaseView<Presenter> {
        void getHospDepartmentsListSuccess(HospDepartmentsListEntity hospDepartmentsListEntity);

    }

    interface Presenter extends BasePresenter {
        void getHospDepartmentsList() throws JSONException;

    }
}
