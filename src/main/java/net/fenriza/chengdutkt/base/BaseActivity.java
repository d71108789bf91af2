/*
 * Base class for screens. On creation it either finishes at once, when started with an "exit"
 * extra, or registers itself in the application's activity list and asks the subclass to inject
 * its dependencies from the app component. It tracks visibility between onStart and onStop and
 * offers an optional press-back-twice-to-exit mode. It also defines a CLOSE/OTHER result protocol:
 * a child that finishes with CLOSE makes each parent in the chain finish in turn through
 * onActivityResult. Each registered activity removes itself from the list in onDestroy.
 */
package net.fenriza.chengdutkt.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ScrollView;

import com.obsarix.bdcodehelper.base.BoreBaseActivity;

import java.util.concurrent.TimeUnit;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.ui.MainActivity;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseActivity extends BoreBaseActivity {
    /**
     * True between onStart and onStop.
     */
    protected boolean isActive;

    /**
     * Used both as a request code and as a result code.
     */
    public static final int CLOSE = 1000;
    public static final int OTHER = 1001;

    public boolean exit;

    public BaseApplication application;
    public Activity context;
    public SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With exit=true the activity finishes before registering. application stays null, so
        // onDestroy skips removal and setupActivityComponent is never called.
        exit = getIntent().getBooleanExtra("exit", false);
        if (exit) {
            finish();
        } else {
            application = BaseApplication.getInstance();
            application.addActivity(this);

            setupActivityComponent(application.getAppComponent());
        }
    }

    public void getContext() {
        this.context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only layouts that contain a view with id scorllview are scrolled, to 20 pixels from the
        // top, on every resume.
        if (null != findViewById(R.id.scorllview)) {
            ScrollView sv = (ScrollView) findViewById(R.id.scorllview);
            sv.smoothScrollTo(0, 20);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * 子类覆写，注入对当前界面有用的对象
     *
     * @param appComponent
     */
    protected abstract void setupActivityComponent(AppComponent appComponent);

    private boolean couldDoubleBackExit;

    public void setCouldDoubleBackExit(boolean couldDoubleBackExit) {
        this.couldDoubleBackExit = couldDoubleBackExit;
    }

    private boolean doubleBackExitPressedOnce;

    @Override
    public void onBackPressed() {
        // Back behaves normally unless a subclass has turned on the double-back mode.
        if (!couldDoubleBackExit) {
            super.onBackPressed();
            return;
        }

        if (doubleBackExitPressedOnce) {// 连续点击两次返回键退出
            exit();
        } else {// 第一次点击返回键，提示再按一次，2秒后重置
            this.doubleBackExitPressedOnce = true;
            showToast("再按一次返回键关闭程序");
            // The flag resets after 2 seconds on the delay's scheduler thread. A second press
            // within that window calls exit(), which ends the process.
            Observable.just(null).delay(2, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    doubleBackExitPressedOnce = false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (application != null) {
            application.removeActivity(this);
        }
    }

    /**
     * Requires application, which onCreate sets only when no exit extra was given.
     */
    protected void exit() {
        application.exit();
    }

    protected void startForResult(Class<? extends Activity> tarActivity) {
        Intent intent = new Intent(this, tarActivity);
        startActivityForResult(intent, CLOSE);
    }

    protected void startForResultClose(Intent intent) {
        startActivityForResult(intent, CLOSE);
    }

    protected void startForResultOther(Intent intent) {
        startActivityForResult(intent, OTHER);
    }

    protected void setClose() {
        this.setResult(CLOSE);
        finish();
    }

    protected void setOther(Intent intent) {
        this.setResult(OTHER, intent);
        finish();
    }

    protected void setOther() {
        this.setResult(OTHER);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes CLOSE upward whatever the requestCode. For example, A starts B with
        // startForResult and B calls setClose; A receives CLOSE, calls setClose too, and the same
        // result reaches A's own parent.
        if (resultCode == CLOSE) {
            setClose();
        }
    }

    /**
     * finish() returns before onDestroy runs, so entries leave the shared list afterwards and not
     * while this loop is iterating it.
     */
    protected void closeExceptMain() {
        for (Activity a : application.getmList()) {
            if (!(a instanceof MainActivity)) {
                a.finish();
            }
        }
    }

    public void closeAllActivity() {
        for (Activity a : application.getmList()) {
            a.finish();
        }
    }
}
