/*
 * Pairs the web view screen's view and presenter: the presenter loads inquiry details by doctor
 * id, and the view receives the result.
 */
package net.fenriza.chengdutkt.base;

import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;

import org.json.JSONException;

public interface WebViewContract {

    interface View extends BaseView<Presenter> {
        void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity);
    }

    interface Presenter extends BasePresenter {
        void inquiryDetails(String doctorId) throws JSONException;
    }

}
