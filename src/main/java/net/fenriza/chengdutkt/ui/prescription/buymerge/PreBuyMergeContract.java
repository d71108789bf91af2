/*
 * Pairs the screen's view callbacks with the presenter requests that trigger them. Each presenter
 * call starts a request whose result comes back through the matching View method, such as getMerge
 * to getSuccess, getBuy to getBuySuccess and getAddress to getAddressSuccess.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import java.util.List;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreMergeOrder;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.OrderBuy;

import org.json.JSONException;

public interface PreBuyMergeContract {

    interface View extends BaseView<Presenter> {

        void getSuccess(PreMergeOrder entity);
        void getBuySuccess(PreOrderBuy entity);
        void getPayTypeSuccess(PayInfo entity);
        void getAddressSuccess(GetAddressDetailEntity entity);

    }

    interface Presenter extends BasePresenter {

        void getMerge(String diagnosisKey) throws JSONException;
        void getBuy(String diagnosisKey) throws JSONException;
        void pay(String id, String payChannel) throws JSONException;
        void confirm(String id) throws JSONException;

        /**
         * The OrderBuy value decides whether a new order is created first or the id is used as an
         * existing order key.
         */
        void creat(String id, String addessid, List<PrescriptionOrderParam> prescriptions, boolean isupTakeDrug, OrderBuy oderbuy) throws JSONException;
        void getAddress() throws JSONException;

    }
}
