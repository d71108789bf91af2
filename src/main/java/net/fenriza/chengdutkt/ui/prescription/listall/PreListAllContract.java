/*
 * Pairs the order-list screen's presenter and view. The presenter starts requests by page index or
 * order key, and the view receives the loaded page, the payment details or a confirmation.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreOrderListAll;

import org.json.JSONException;

public interface PreListAllContract {
    interface Presenter extends BasePresenter {
        /**
         * Every presenter method declares JSONException, so callers such as the activity must
         * catch or rethrow it.
         */
        void getList(int pageIndex) throws JSONException;

        void confirm(String orderKey) throws JSONException;

        void pay(String orderKey, String payWay) throws JSONException;

        void getPayInfo(String orderKey) throws JSONException;
    }

    interface View extends BaseView<Presenter> {

        void getListSuccess(PreOrderListAll preOrderListAll);

        void getPayInfoSuccess(PayInfo payInfo);

        void confirmSuccess();
    }
}
