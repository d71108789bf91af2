/*
 * Pairs the payment screen's presenter with its view: the presenter's pay takes prePayId and
 * payWay and may throw JSONException, and the view adds nothing to BaseView.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

import org.json.JSONException;

public class PayorderContract {
    interface Presenter extends BasePresenter {
        void pay(String prePayId, String payWay) throws JSONException;
    }

    interface View extends BaseView<Presenter> {//Activity类

    }
}
