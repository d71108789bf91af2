/*
 * Pairs the order purchase screen with its presenter. Each presenter request runs asynchronously
 * and, on success, reports back through the matching View callback: getTcm leads to getTcmSuccess,
 * getWest to getWestSuccess, getBuy to getBuySuccess and getAddress to getAddressSuccess.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import java.util.List;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.OrderBuy;

import org.json.JSONException;

public interface PreBuyContract {
    interface View extends BaseView<Presenter> {
        void getTcmSuccess(PreTcmOrder o);

        void getWestSuccess(PreWestOrder o);

        void getBuySuccess(PreOrderBuy o);

        void getAddressSuccess(GetAddressDetailEntity o);

        void getPayTypeSuccess(PayInfo payInfo);

    }

    interface Presenter extends BasePresenter {
        void getTcm(String orderKey) throws JSONException;

        void getWest(String orderKey) throws JSONException;

        void getBuy(String orderKey) throws JSONException;

        /**
         * In PreBuyPresenter, orderbuyStatus decides whether a new order is created first. The
         * boolean then chooses between requesting payment info and going straight to the result
         * screen.
         */
        void creat(String orderKey, String pharmacyAddressCode, List<PrescriptionOrderParam> pack,
                   boolean isPickUp, OrderBuy orderbuyStatus) throws JSONException;

        void getAddress() throws JSONException;

        void pay(String orderKey, String payWay) throws JSONException;

        void confirm(String orderKey) throws JSONException;
    }
}
