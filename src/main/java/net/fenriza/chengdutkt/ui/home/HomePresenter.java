/*
 * Loads the four parts of the home screen for its view. Each get method enqueues one asynchronous
 * request on the Expert passed to the constructor, wraps an ICallback in MyCallback, and on
 * success hands the parsed entity to the matching view method. The methods share only the three
 * references set in the constructor, and they need no call order among them. On failure, the
 * banner shows a toast and falls back to an empty HomeBanner, while the latest-doctor call reports
 * only an OperationFailedException.
 */
package net.fenriza.chengdutkt.ui.home;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.talvetor.utils.OperationFailedException;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.HomeBanner;
import net.fenriza.chengdutkt.entity.HotDept;
import net.fenriza.chengdutkt.entity.HotDoctor;
import net.fenriza.chengdutkt.entity.LastDoctor;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class HomePresenter implements HomeContract.Presenter {
    private Expert expert;
    /**
     * Sent as the page size on every getHotDocs request, so each page asks for two doctors.
     */
    private static final int PAGE_SIZE = 2;
    private Activity context;
    private HomeContract.View view;


    public HomePresenter(Activity context, HomeContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }


    @Override
    public void getBanner() throws JSONException {
        expert.getHomeBanner().enqueue(new MyCallback<HomeBanner>(context, new ICallback<HomeBanner>() {
            @Override
            public void onSuccess(HomeBanner homeBanner) {
                view.bannerSuccess(homeBanner);
            }

            @Override
            public void onException(Throwable t) {
                // The toast shows the throwable's own message, and the view is still handed a
                // banner object afterwards.
                ToastUtils.showToast(context, t.getMessage());
                // fall back to an empty banner
                view.bannerSuccess(new HomeBanner());

            }
        }));


    }

    @Override
    public void getLastDoc() throws JSONException {
        // This callback gets the application instance as its context, where the other three
        // requests pass the activity.
        expert.getLaststDoc().enqueue(new MyCallback<LastDoctor>(BaseApplication.getInstance(), new ICallback<LastDoctor>() {
            @Override
            public void onSuccess(LastDoctor o) {
                view.lastDocSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                LastDoctor last = new LastDoctor();
                // Only this exception type reaches the view. Its flag is turned into text and set
                // on a fresh LastDoctor, so a flag of 3 arrives as "3", and any other failure
                // leaves the view untouched.
                if (t instanceof OperationFailedException) {
                    last.setFlag(((OperationFailedException) t).getFlag() + "");
                    view.lastDocSuccess(last);
                }
            }
        }));

    }

    @Override
    public void getHotDoc(int page) throws JSONException {
        expert.getHotDocs(page, PAGE_SIZE).enqueue(new MyCallback<HotDoctor>(context, new ICallback<HotDoctor>() {
            @Override
            public void onSuccess(HotDoctor o) {
                view.hotDocSuccess(o);
            }

            @Override
            public void onException(Throwable t) {

            }
        }));
    }

    @Override
    public void getHotDept() throws JSONException {
        expert.getHotDept().enqueue(new MyCallback<HotDept>(context, new ICallback<HotDept>() {
            @Override
            public void onSuccess(HotDept o) {
                view.hotDeptSuccess(o);
            }

            @Override
            public void onException(Throwable t) {

            }
        }));
    }
}
