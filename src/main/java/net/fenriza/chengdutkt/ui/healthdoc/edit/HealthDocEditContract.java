/*
 * Pairs the edit screen's view and presenter: the presenter sends a SaveHealthDoc record, and the
 * view's success() is called back once a save succeeds.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.SaveHealthDoc;

import org.json.JSONException;

/**
 * mvp模式
 */
public interface HealthDocEditContract {
    interface View extends BaseView<Presenter> {
        void success();
    }

    interface Presenter extends BasePresenter {
        void saveHealthDoc(SaveHealthDoc saveHealthDoc) throws JSONException;
    }
}
