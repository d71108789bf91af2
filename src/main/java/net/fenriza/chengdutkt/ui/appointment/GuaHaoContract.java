/*
 * Ties the appointment screen to its presenter: the presenter loads a doctor's shift cases and
 * opens a web page for a chosen case, and the view receives the shift case list.
 */
package net.fenriza.chengdutkt.ui.appointment;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.DoctorShiftCaseListEntity;

import org.json.JSONException;

public interface GuaHaoContract {

  interface View extends BaseView<Presenter> {


      void getDoctorShiftCaseSuccess(DoctorShiftCaseListEntity doctorShiftCaseListEntity);
  }

  interface Presenter extends BasePresenter {

      void getDoctorShiftCase(int type, String doctorId, String hospDeptId) throws JSONException;

      void getH5Url(String doctorId, String hospitalId, String shiftCaseId, int subordinateType, String canYuTongKuangShu) throws JSONException;
  }

}
