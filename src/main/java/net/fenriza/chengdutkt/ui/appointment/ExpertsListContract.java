/*
 * Pairs the doctor-list screen with its presenter: the presenter fetches a page for a query and
 * department, and the view receives the resulting entity.
 */
package net.fenriza.chengdutkt.ui.appointment;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.DoctorSearchListEntity;

import org.json.JSONException;

public interface ExpertsListContract {
    interface View extends BaseView<Presenter> {
        void getDoctorListSuccess(DoctorSearchListEntity doctorListEntity);
    }

    interface Presenter extends BasePresenter {
        void getDoctorList(Integer pageNo, Integer pageSize, String q, String department) throws JSONException;
    }


}
