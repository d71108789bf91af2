/*
 * Fetches a patient's health document through Expert and passes it to the view. The call is queued
 * with a MyCallback that wraps an ICallback, and a success goes straight to view.getSuccess.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import android.app.Activity;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.HealthDoc;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class HealthDocPresenter implements HealthDocContract.Presenter {
    private HealthDocContract.View view;
    private Activity context;
    private Expert expert;

    public HealthDocPresenter(Activity context, HealthDocContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getHealthDoc(String patientId) throws JSONException {
        // enqueue returns at once, so getHealthDoc finishes before any result comes back; the
        // result arrives later through the callback.
        expert.getHealthDoc(patientId).enqueue(new MyCallback<>(context, new ICallback<HealthDoc>() {
            @Override
            public void onSuccess(HealthDoc o) {
                view.getSuccess(o);

            }

            @Override
            public void onException(Throwable t) {

            }
        }));

    }
}
