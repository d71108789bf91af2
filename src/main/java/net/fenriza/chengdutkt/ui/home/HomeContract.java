/*
 * Pairs the home screen's view and presenter. The presenter fetches the banner, the last-visited
 * doctor, the hot departments and one page of hot doctors, and each result reaches the matching
 * view callback. getHotDoc takes a page number, which HomeFragment starts at 0.
 */
package net.fenriza.chengdutkt.ui.home;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.HomeBanner;
import net.fenriza.chengdutkt.entity.HotDept;
import net.fenriza.chengdutkt.entity.HotDoctor;
import net.fenriza.chengdutkt.entity.LastDoctor;

import org.json.JSONException;

/**
 * mvp模式
 */
public interface HomeContract {
    interface View extends BaseView<Presenter> {
        void bannerSuccess(HomeBanner banners);
        void lastDocSuccess(LastDoctor lastDoctor);
        void hotDocSuccess(HotDoctor hotDoctor);
        void hotDeptSuccess(HotDept hotDept);
    }

    interface Presenter extends BasePresenter {
        void getBanner() throws JSONException;
        void getLastDoc() throws JSONException;
        void getHotDept() throws JSONException;
        void getHotDoc(int page) throws JSONException;
    }
}
