/*
 * Declares a View and Presenter pair that adds nothing to BaseView and BasePresenter.
 */
package net.fenriza.chengdutkt.ui.message;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface MessageContract {
    interface View extends BaseView<Presenter> {



    }

    interface Presenter extends BasePresenter {


    }

}
