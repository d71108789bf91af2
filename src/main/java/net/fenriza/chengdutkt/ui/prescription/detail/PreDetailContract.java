/*
 * Pairs the detail screen with its presenter. getDetail is answered through getDetailSuccess and
 * getWestUrl through getUrlSuccess. Both requests may throw JSONException, which the activity
 * catches and logs.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PreDetail;

import org.json.JSONException;

public interface PreDetailContract {

    interface View extends BaseView<Presenter> {

        void getDetailSuccess(PreDetail preDetail);

        /**
         * The activity uses druglistkey as the last URL path segment and name as the page title.
         */
        void getUrlSuccess(H5Url url,String druglistkey,String name);
    }

    interface Presenter extends BasePresenter{
        void getDetail(String diagnosisKey) throws JSONException;
        void getWestUrl(String druglistkey,String name) throws JSONException;
    }
}
