/*
 * Runs the personal-center requests through Expert and passes their results on. Each method
 * enqueues an asynchronous call wrapped in MyCallback around an ICallback. On success the result
 * goes to the view or, for page URLs, starts a web screen. Failures are ignored, except a failed
 * upload, which clears the stored avatar path. The activity, view and Expert all come from the
 * constructor.
 */
package net.fenriza.chengdutkt.ui.me;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PersonalInfo;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class MePresenter implements MeContract.Presenter {


    private MeContract.View view;
    private Activity context;
    private Expert expert;

    public MePresenter(Activity context, MeContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }


    /**
     * 根据类型获取h5
     * @param title
     * @throws JSONException
     */
    @Override
    public void getH5Url(int type,final String title) throws JSONException {
        // On success the returned URL and the caller's title open WebViewActivity from the stored
        // activity; title is final so the callback can capture it.
        expert.getH5Url(type).enqueue(new MyCallback<H5Url>(context, new ICallback<H5Url>() {
            @Override
            public void onSuccess(H5Url h5Url) {
                String url=h5Url.getUrl();
                Intent intent = WebViewActivity.createIntent(context, url, title);
                context.startActivity(intent);
            }

            @Override
            public void onException(Throwable t) {

            }
        }));
    }

    /**
     * 获取个人信息
     * @throws JSONException
     */
    @Override
    public void getPersonalInfo() throws JSONException {
        // The returned info goes straight to the view, which sets the name and picks which avatar
        // to display.
        expert.getPersonalInfo(1,1,1).enqueue(new MyCallback<PersonalInfo>(context, new ICallback<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo personalInfo) {
                view.getPersonalInfoSuccess(personalInfo);
            }
            @Override
            public void onException(Throwable t) {

            }
        }));
    }

    @Override
    public void upLodeHeadImage(List<MultipartBody.Part> requestFile,final String imgPath) throws JSONException {
        expert.upLodeHeadImage(requestFile).enqueue(new MyCallback<ResponseBody>(context, new ICallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) throws JSONException {
                // The path is stored before notifying the view, because upLodeHeadImageInfoSuccess
                // reads it from preferences. Reversing the order would make the view miss the new
                // image.
                SharedPreferenceUtils.setUserImagePath(context, imgPath);
                view.upLodeHeadImageInfoSuccess(responseBody);
            }
            @Override
            public void onException(Throwable t) {
                // Clearing the stored path on failure means no earlier local path is reused.
                SharedPreferenceUtils.setUserImagePath(context, null);
            }
        }));
    }

}
