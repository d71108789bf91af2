/*
 * Pairs the logistics screen's presenter, which requests details by order key, with the view that
 * receives the loaded PreLogInfoEntity.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.PreLogInfoEntity;

import org.json.JSONException;

public interface PreLogInfoContract {
    interface Presenter extends BasePresenter {

        void getInfo(String orderKey) throws JSONException;
    }

    interface View extends BaseView<Presenter> {

        void getSuccess(PreLogInfoEntity preLogInfoEntity);
    }
}
