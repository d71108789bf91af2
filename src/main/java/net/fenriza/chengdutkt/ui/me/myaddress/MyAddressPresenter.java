/*
 * Loads the user's address list and deletes addresses through Expert, then hands results to the
 * view or shows errors as a toast. Both methods queue an asynchronous request wrapped in
 * MyCallback with the stored context. A successful delete starts a fresh getAddressList call, so
 * the view is refreshed through getAddressListSuccess rather than by removing the item locally.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.GetAddressListEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class MyAddressPresenter implements MyAddressContract.Presenter{

    private Context context;
    private Expert expert;
    private MyAddressContract.View view;

    public MyAddressPresenter(Context context, Expert expert, MyAddressContract.View view) {
        this.context = context;
        this.expert = expert;
        this.view = view;
    }

    @Override
    public void getAddressList() throws JSONException {
        expert.getAddressList().enqueue(new MyCallback<>(context, new ICallback<GetAddressListEntity>() {
            @Override
            public void onSuccess(GetAddressListEntity getAddressListEntity) {
                view.getAddressListSuccess(getAddressListEntity);
            }

            @Override
            public void onException(Throwable t) {
                // Failures only show the throwable message as a toast on the application context
                // and never touch the view, so the view keeps its previous list.
                ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
            }
        }));
    }

    @Override
    public void deleteMyAddress(Long addressId) throws JSONException {
        expert.deleteMyAddress(addressId).enqueue(new MyCallback<>(context, new ICallback() {
            @Override
            public void onSuccess(Object o) {
                // getAddressList declares a checked JSONException that onSuccess cannot throw, so
                // it is caught here and only printed.
                try {
                    getAddressList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
            }
        }));
    }
}
