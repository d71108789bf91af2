/*
 * Contract for the new-address screen. The presenter saves one address from contact details,
 * region codes and names, postal code, street and a default flag, and the view adds nothing beyond
 * BaseView.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

import org.json.JSONException;

public interface NewAddressContract {

    interface Presenter extends BasePresenter{
        /**
         * 保存我的地址
         */
        void saveMyAddress(String contactName, String contactTelephone, Integer provinceCode, Integer cityCode, Integer areaCode, String provinceName, String cityName, String areaName, String zipCode, String street, Boolean setDefault) throws JSONException;
    }

    interface View extends BaseView<Presenter>{

    }
}
