package net.fenriza.chengdutkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvetor.echat.core.worker.EChatWorker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.manager.impl.NotificationUtil;
import net.fenriza.chengdutkt.echat.push.manager.impl.PushManagerImpl;
import net.fenriza.chengdutkt.echat.push.manager.impl.PushStorageManagerImpl;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiServer;

/** Drives the app the way a person does: start, sign in, wait for answers, tap what is shown. */
public final class AppDriver {

    public interface Condition {
        boolean holds() throws Exception;
    }

    private AppDriver() {
    }

    /**
     * Stores a signed-in account the way LoginPresenter does after /user/account/login.json
     * (token and userId), with the token known to the API stand-in. The message database of an
     * earlier account is closed, as a log-out does.
     */
    public static String signIn(ApiServer server, String userId) {
        Application app = RuntimeEnvironment.getApplication();
        StorageManager.getInstance(app).closeDB();
        String token = "token-" + userId + "-" + System.nanoTime();
        server.tokens.put(token, userId);
        SharedPreferenceUtils.setToken(app, token);
        SharedPreferenceUtils.setUserId(app, userId);
        return token;
    }

    /**
     * Forgets the account as a log-out does (SharedPreferenceUtils keeps its preferences in a
     * static field, so the next test would otherwise start signed in).
     */
    public static void signOut() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setToken(app, null);
        SharedPreferenceUtils.setUserId(app, null);
        StorageManager.getInstance(app).closeDB();
    }

    /** The launcher activity of the manifest, once its home page (a WebView) is shown. */
    public static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitUntil("the home page", new Condition() {
            @Override
            public boolean holds() {
                return find(main.getWindow().getDecorView(), WebView.class) != null;
            }
        });
        return main;
    }

    /**
     * Runs the main looper, its clock going on with the real one (for layout frames and delayed
     * posts), until the condition holds, for at most 10 s.
     */
    public static void waitUntil(String what, Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The activity that from started (waiting for it), created and shown from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return nextController(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName(), new Condition() {
            @Override
            public boolean holds() {
                started[0] = shadowOf(from).getNextStartedActivity();
                // the system's permission dialog (the me tab asks for the camera) is no app screen
                while (started[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction())) {
                    started[0] = shadowOf(from).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView whose text is text, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the text (its clickable parent when it has no listener). */
    public static void tap(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of a GET of url, as text. */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Robolectric runs every test in one process, where a device would start the app afresh:
     * the SDK's and the app's process-wide singletons are reset to what a new process has.
     */
    public static void freshProcess() {
        Context context = RuntimeEnvironment.getApplication();
        com.talvetor.echat.storage.StorageManager.sm = null;
        ReflectionHelpers.setStaticField(StorageManager.class, "storageManager", null);
        ReflectionHelpers.setStaticField(NotificationUtil.class, "instance", null);
        ReflectionHelpers.setField(PushManagerImpl.getInstance(), "mContext", context);
        ReflectionHelpers.setField(PushStorageManagerImpl.getInstance(), "mContext", context);
    }

    /** Ends the SDK workers that earlier tests left running in this process. */
    public static void stopWorkers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof EChatWorker) {
                ((EChatWorker) t).destory();
                t.interrupt();
            }
        }
    }
}
