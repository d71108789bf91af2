/*
 * Turns the screen's three actions into Expert requests and sends the replies back to the
 * activity. Each call enqueues its request with a MyCallback that wraps an ICallback, so the
 * method returns at once and the result arrives later. A loaded address goes to
 * view.getAddressDetailSuccess, a successful update finishes the activity, and a successful
 * set-default changes nothing visible. Any failure shows the exception message as a toast on the
 * application instance.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class AddressDetailPresenter implements AddressDetailContract.Presenter {
    /**
     * Serves both as the MyCallback context and as the activity finished after a successful
     * update.
     */
    private Activity context;
    private Expert expert;
    private AddressDetailContract.View view;

    public AddressDetailPresenter(Activity context, Expert expert, AddressDetailContract.View view) {
        this.context = context;
        this.expert = expert;
        this.view = view;
    }

    public void setdefaultMyAddress(Long addressId) throws JSONException {
        // The reply to the set-default request is ignored on success; only a failure shows a
        // toast.
        expert.setdefaultMyAddress(addressId).enqueue(new MyCallback(context, new ICallback() {
            @Override
            public void onSuccess(Object result) throws JSONException {

            }

            @Override
            public void onException(Throwable e) {
                ToastUtils.showToast(BaseApplication.getInstance(), e.getMessage());
            }
        }));
    }

    @Override
    public void getAddressDetail(Long addressId) throws JSONException {
        expert.getAddressDetail(addressId).enqueue(new MyCallback<GetAddressDetailEntity>(context, new ICallback<GetAddressDetailEntity>() {
            @Override
            public void onSuccess(GetAddressDetailEntity getAddressDetailEntity) {
                view.getAddressDetailSuccess(getAddressDetailEntity);
            }

            @Override
            public void onException(Throwable e) {
                ToastUtils.showToast(BaseApplication.getInstance(), e.getMessage());
            }
        }));
    }

    @Override
    public void updateMyAddress(Long addressId, String contactName, String contactTelephone, Integer provinceCode, Integer cityCode,
                                Integer areaCode, String provinceName, String cityName, String areaName, String zipCode, String street) throws JSONException {
        expert.updateMyAddress(addressId, contactName, contactTelephone, provinceCode, cityCode, areaCode, provinceName, cityName, areaName, zipCode, street)
                .enqueue(new MyCallback(context, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                // Closing the screen is the only success signal; no toast or result is sent back.
                context.finish();
            }

            @Override
            public void onException(Throwable e) {
                ToastUtils.showToast(BaseApplication.getInstance(), e.getMessage());
            }
        }));
    }
}
