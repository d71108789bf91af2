/*
 * Pairs the screen's presenter and view. The presenter starts a fetch of one patient's health
 * document, and the view receives the loaded document through getSuccess.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.HealthDoc;

import org.json.JSONException;

public interface HealthDocContract {
    interface Presenter extends BasePresenter {
        void getHealthDoc(String patientId) throws JSONException;
    }

    interface View extends BaseView<Presenter> {
        void getSuccess(HealthDoc healthDoc);
    }
}
