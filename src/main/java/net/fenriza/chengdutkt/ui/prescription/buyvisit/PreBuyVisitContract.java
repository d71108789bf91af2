/*
 * Pairs each asynchronous presenter request, keyed by an order key, with the view callback that
 * receives its result. getTcm, getWest and getMerge feed getTcmSuccess, getWestSuccess and
 * getMergeSuccess, and getPayInfo feeds getPayTypeSuccess. getDeleteOrder and pay have no view
 * callback, and every presenter method may throw JSONException.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreMergeOrder;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;

import org.json.JSONException;

public interface PreBuyVisitContract {

    interface View extends BaseView<Presenter> {

        void getTcmSuccess(PreTcmOrder tcmOrder);

        void getWestSuccess(PreWestOrder westOrder);

        void getMergeSuccess(PreMergeOrder mergeOrder);

        void getPayTypeSuccess(PayInfo payInfo);
    }

    interface Presenter extends BasePresenter {

        void getTcm(String orderKey) throws JSONException;

        void getWest(String orderKey) throws JSONException;

        void getMerge(String orderKey) throws JSONException;

        void getDeleteOrder(String orderKey) throws JSONException;

        void getPayInfo(String orderKey) throws JSONException;

        void pay(String key, String payway) throws JSONException;
    }
}
