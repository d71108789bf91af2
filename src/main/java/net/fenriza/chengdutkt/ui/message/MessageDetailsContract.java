/*
 * Pairs the details view and presenter: presenter methods start requests, and the view receives
 * each success through the matching callback, inquiryDetails leading to inquiryDetailsSuccess and
 * getH5Url to getH5UrlSuccess.
 */
package net.fenriza.chengdutkt.ui.message;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;

import org.json.JSONException;

public interface MessageDetailsContract {
    interface View extends BaseView<Presenter> {



        void getH5UrlSuccess(H5Url h5Url);

        void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity);
    }

    interface Presenter extends BasePresenter {


        void getH5Url() throws JSONException;

        void inquiryDetails(String orderKey) throws JSONException;
    }

}
