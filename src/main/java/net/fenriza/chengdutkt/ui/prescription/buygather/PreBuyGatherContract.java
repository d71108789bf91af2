/*
 * Defines the contract between the buy-and-gather screen and its presenter: the view calls
 * Presenter methods, which issue network requests, and results come back through the matching View
 * callbacks.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import java.util.List;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreGatherOrder;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.OrderBuy;

import org.json.JSONException;

public class PreBuyGatherContract {
    interface Presenter extends BasePresenter {

        /**
         * The implementation treats this key as the order key and passes it straight to the server
         * call.
         */
        void getGather(String diagnosisKey) throws JSONException;

        void getBuy(String diagnosisKey) throws JSONException;

        void delete(String diagnosisKey) throws JSONException;

        /**
         * orderBuy decides whether a new order is created first; isPay decides between fetching
         * payment options and going straight to the result screen.
         */
        void creat(String diagnosisKey, String shippingAddressId, List<PrescriptionOrderParam> orderList, boolean isPay, OrderBuy orderBuy) throws JSONException;

        void getAddress() throws JSONException;

        void pay(String prePayId, String payChannel) throws JSONException;

        void confirm(String orderKey) throws JSONException;

        void getWestUrl(String url, String desc) throws JSONException;
    }

    interface View extends BaseView<PreBuyGatherContract.Presenter> {
        void getGatherSuccess(PreGatherOrder preGatherOrder);

        void getBuySuccess(PreOrderBuy preOrderBuy);

        void deleteSuccess(Object data);

        void getPayWaySuccess(PayInfo payInfo);

        void getAddressSuccess(GetAddressDetailEntity getAddressDetailEntity);

        /**
         * url and desc are the caller's own arguments to getWestUrl, returned unchanged alongside
         * the fetched H5Url.
         */
        void getUrlSuccess(H5Url h5url, String url, String desc);
    }
}
