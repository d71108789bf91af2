/*
 * Sends a new address to the server through Expert and closes the calling activity when the
 * request succeeds. The request runs asynchronously, wrapped in MyCallback with the activity as
 * context. On failure the throwable message is shown as a toast on the application context and the
 * screen stays open.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class NewAddressPresenter implements NewAddressContract.Presenter {

    private Activity context;
    private Expert expert;

    public NewAddressPresenter(Activity context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void saveMyAddress(String contactName, String contactTelephone, Integer provinceCode, Integer cityCode,
                              Integer areaCode, String provinceName, String cityName, String areaName, String zipCode,
                              String street, Boolean setDefault) throws JSONException {
        expert.saveMyAddress(contactName, contactTelephone, provinceCode, cityCode, areaCode, provinceName, cityName, areaName, zipCode, street, setDefault)
                .enqueue(new MyCallback<>(context, new ICallback() {
            @Override
            public void onSuccess(Object o) {
                // The context is held as an Activity rather than a plain Context so that finish
                // can close the form after a save.
                context.finish();
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
            }
        }));
    }
}
