/*
 * Defines the contract between the doctor detail screen and its presenter. The view asks for
 * details by doctor id, or for an H5 page by id, type and title. The presenter returns the details
 * through the view's single success method.
 */
package net.fenriza.chengdutkt.ui.appointment;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.GetDoctorDetailByIdEntity;

import org.json.JSONException;

/**
 * 专家详情 契约类
 *
 */

public interface ExpertDetailContract {

    /**
     * Both requests may throw JSONException, so each caller must catch it.
     */
    interface Presenter extends BasePresenter {
        //根据专家ID获取专家详情
        void getDoctorDetailByDoctorId(String doctorId) throws JSONException;

        //获取H5地址
        void getH5Url( String expertId, int type, String title) throws JSONException;
    }


    interface View extends BaseView<ExpertDetailContract.Presenter> {

        //获取专家详情成功
        void getDoctorDetailByDoctorIdSuccess(GetDoctorDetailByIdEntity getDoctorDetailByIdEntity);

    }

}
