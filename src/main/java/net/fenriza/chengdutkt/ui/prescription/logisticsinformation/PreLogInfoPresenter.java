/*
 * Fetches logistics details for one order through Expert and passes the parsed entity to the view.
 * The call is enqueued with a MyCallback built from the activity, so getInfo returns at once and
 * getSuccess runs later.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import android.app.Activity;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.PreLogInfoEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class PreLogInfoPresenter implements PreLogInfoContract.Presenter {

    /**
     * When PreLogInfoModule builds this presenter, context and view are the same activity.
     */
    private PreLogInfoContract.View view;
    private Activity context;
    private Expert expert;

    public PreLogInfoPresenter(Activity context, PreLogInfoContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getInfo(String orderKey) throws JSONException {
        expert.getPrescriptionLogInfo(orderKey).
                enqueue(new MyCallback<>(context, new ICallback<PreLogInfoEntity>() {
                    @Override
                    public void onSuccess(PreLogInfoEntity preLogInfoEntity) throws JSONException {
                        // The entity is handed over unchanged; the activity reads its status,
                        // carrier, number and items.
                        view.getSuccess(preLogInfoEntity);
                    }

                    @Override
                    public void onException(Throwable t) {
                    }
                }));



    }
}
