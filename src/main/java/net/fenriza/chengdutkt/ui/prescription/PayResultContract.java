/*
 * Pairs the pay-result screen with its presenter: the presenter requests a web page URL and
 * reports failure back through doFail.
 */
package net.fenriza.chengdutkt.ui.prescription;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

import org.json.JSONException;

public interface PayResultContract
{
    interface View extends BaseView<Presenter>
    {
        void doFail();
    }

    interface Presenter extends BasePresenter
    {
        void getH5Url(int type, String title) throws JSONException;
    }
}
