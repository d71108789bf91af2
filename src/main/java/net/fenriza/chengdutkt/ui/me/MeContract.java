/*
 * Pairs the personal-center view with its presenter. The presenter methods start network requests,
 * and the view methods receive their results: personal info for display and the response of an
 * avatar upload.
 */
package net.fenriza.chengdutkt.ui.me;

import java.util.List;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.PersonalInfo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

public interface MeContract {

    interface View extends BaseView<Presenter> {
        void getPersonalInfoSuccess(PersonalInfo personalInfo);
        /**
         * Called after the presenter has stored the uploaded image's local path, so the view can
         * read that path here.
         */
        void upLodeHeadImageInfoSuccess(ResponseBody responseBody);
    }

    interface Presenter extends BasePresenter {
        /**
         * 根据类型获取h5
         * @param type
         * @param title
         * @throws JSONException
         */
        void getH5Url(int type,String title) throws JSONException;

        /**
         * 个人中心获取信息接口
         * @throws JSONException
         */
        void getPersonalInfo() throws JSONException;

        /**
         * 上传头像
         * @param file
         * @param path
         * @throws JSONException
         */
        void upLodeHeadImage(List<MultipartBody.Part> file,String path) throws JSONException;


    }
}
