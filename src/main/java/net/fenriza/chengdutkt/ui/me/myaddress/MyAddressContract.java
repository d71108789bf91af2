/*
 * Pairs the address screen's callback for a loaded list with its presenter's load and delete
 * calls; both presenter calls may throw JSONException, which callers must catch.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.GetAddressListEntity;

import org.json.JSONException;

public interface MyAddressContract {
    interface View extends BaseView<Presenter>{
        void getAddressListSuccess(GetAddressListEntity addressList);
    }
    interface Presenter extends BasePresenter{
        /**
         * 获取我的所有地址列表
         */
        void getAddressList() throws JSONException;

        /**
         * The id comes from the addressId of the tapped list entry.
         */
        void deleteMyAddress(Long addressId) throws JSONException;
    }
}
