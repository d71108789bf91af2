/*
 * Launches the app from its manifest under Robolectric and checks the first screen against a
 * server that ApiServer starts fresh before each test, with AppDriver signing out after each. The
 * first test polls the main looper until the home WebView exists, then checks that its URL is on
 * the server, the three bottom tabs, and that without a token the two right tabs lead to
 * LoginActivity. The second signs in and delivers a message-tab intent to the resumed but not yet
 * visible screen, and still expects the home page to appear. The third checks that failed API
 * calls throw OperationFailedException with the app's code and message.
 */
package net.fenriza.chengdutkt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.talvetor.utils.OperationFailedException;
import com.talvetor.utils.RetrofitUtils;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.net.ExpertApi;
import net.fenriza.chengdutkt.ui.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/** The program's start: the application from the manifest, then the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /**
     * Replaced before each test; its base URL is the prefix every expected page address is checked
     * against.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    /**
     * Drops any stored token so that the next test starts signed out, which is what makes the
     * message and me tabs ask for a log-in.
     */
    @After
    public void signOut() {
        AppDriver.signOut();
    }

    @Test
    public void launcherShowsTheTabsAndLoadsTheHomePageNamedByTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The third test casts the application to BaseApplication to reach its app component, so
        // the manifest must name that class.
        assertTrue(app instanceof BaseApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and visible in that order.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        WebView web = null;
        // Each pass runs the main looper's queued tasks, looks for a WebView anywhere in the
        // window, then sleeps 20 ms so the background request that names the home page can answer;
        // the loop gives up after ten seconds, leaving web null.
        for (long end = System.currentTimeMillis() + 10000; web == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
            Thread.sleep(20);
        }
        assertNotNull("the home page never opened", web);
        String home = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is fixed because the server chooses the page path; the failure message
        // is the URL itself.
        assertTrue(home, home.startsWith(server.base + "/"));
        // Fetching the URL shows that it names a real page and not only a well-formed address.
        assertTrue(AppDriver.get(home).contains("<title>首页</title>"));

        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // Exactly three tab cells; the loop below reads indexes 0 to 2 and relies on this count.
        assertEquals(3, tabs.getChildCount());
        int[] texts = {R.string.order, R.string.message, R.string.me};
        // Entry i of texts and of icons describes tab i: the first tab is expected with
        // ic_order_select, the other two with their plain icons.
        int[] icons = {R.mipmap.ic_order_select, R.mipmap.ic_message, R.mipmap.ic_me};
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.btn1);
            assertEquals(main.getString(texts[i]), tab.getText().toString());
            // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon drawn
            // above the tab text.
            Drawable icon = tab.getCompoundDrawables()[1];
            assertEquals(icons[i], shadowOf(icon).getCreatedFromResId());
        }

        // no token stored: the message and me tabs ask for a log-in
        for (int i = 1; i < 3; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click; tab 0 is never clicked here.
            tabs.performItemClick(tabs.getChildAt(i), i, tabs.getItemIdAtPosition(i));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void messageTabIntentBeforeTheHomePageIsNamedStillLetsTheHomePageLoad() throws Exception {
        // Signed in as u-start, so opening the message tab needs no log-in.
        AppDriver.signIn(server, "u-start");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // the message notification reopens the single-task screen before the server's H5 answer is handled
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).create().start().resume();
        // Delivered through onNewIntent while the home page request may still be pending, which is
        // the order the test is about.
        c.newIntent(MainActivity.createIntent(app, MainActivity.TAB_MESSAGE));
        final MainActivity main = c.visible().get();
        // The test has no assertion after this wait: it passes once some WebView appears in the
        // window.
        AppDriver.waitUntil("the home page", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return AppDriver.find(main.getWindow().getDecorView(), WebView.class) != null;
            }
        });
    }

    @Test
    public void failedCallsReachTheCallerAsOperationFailedException() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        try {
            // execute() runs the Retrofit call synchronously on this thread, so the mapped
            // exception is thrown here; fail() is reached only if the call returns normally.
            app.getAppComponent().getExpertImpl().getH5Url(99).execute();
            fail();
        } catch (OperationFailedException e) {
            assertEquals("没有类型为99的页面", e.getMessage());
        }
        // a known code gets the app's own message, not the server's
        try {
            // A second route to the same API, built through RetrofitUtils instead of the app
            // component, must map a failure in the same way: code -5 with the app's message 签名错误.
            RetrofitUtils.createApi(ExpertApi.class).getH5Url("0", null, new JSONObject().put("type", 14)).execute();
            fail();
        } catch (OperationFailedException e) {
            assertEquals(-5, e.getCode());
            assertEquals("签名错误", e.getMessage());
        }
    }
}
