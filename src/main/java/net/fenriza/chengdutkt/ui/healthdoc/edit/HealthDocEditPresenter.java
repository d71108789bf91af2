/*
 * Sends an edited health document to the backend through the Expert service and reports the
 * outcome. The request is queued, and its reply is handled in a callback: success shows a toast
 * and calls the view's success(), while failure shows the exception's message as a toast.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.DefultEntity;
import net.fenriza.chengdutkt.entity.SaveHealthDoc;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class HealthDocEditPresenter implements HealthDocEditContract.Presenter {
    private HealthDocEditContract.View view;
    private android.app.Activity context;
    private Expert expert;

    public HealthDocEditPresenter(Activity context,HealthDocEditContract.View view,Expert expert) {
        this.view = view;
        this.context = context;
        this.expert=expert;
    }
    @Override
    public void saveHealthDoc(SaveHealthDoc saveHealthDoc) throws JSONException {
        // The reply is handled only inside this callback. The view learns of a save only through
        // success(); on failure it gets nothing beyond the toast.
        expert.saveHealthDoc(saveHealthDoc).enqueue(new MyCallback<DefultEntity>(context, new ICallback<DefultEntity>() {
            @Override
            public void onSuccess(DefultEntity o) {
                ToastUtils.showToast(context,"设置成功");
                view.success();
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context,t.getMessage());
            }
        }));

    }
}
