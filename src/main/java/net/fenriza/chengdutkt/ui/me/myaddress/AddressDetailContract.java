/*
 * Declares both sides of the address screen. The view receives a loaded address through
 * getAddressDetailSuccess, and the presenter loads, marks default and updates an address by id;
 * each presenter method declares JSONException.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;

import org.json.JSONException;

public interface AddressDetailContract {
    interface View extends BaseView<Presenter> {

        void getAddressDetailSuccess(GetAddressDetailEntity getAddressDetailEntity);

    }

    interface Presenter extends BasePresenter {

        void setdefaultMyAddress(Long addressId) throws JSONException;

        void getAddressDetail(Long addressId) throws JSONException;

        /**
         * Parameters are passed by position, so callers must keep this order, with areaCode
         * between cityCode and provinceName.
         */
        void updateMyAddress(Long addressId, String contactName, String contactTelephone, Integer provinceCode, Integer cityCode,
                             Integer areaCode, String provinceName, String cityName, String areaName, String zipCode, String street) throws JSONException;
    }
}
