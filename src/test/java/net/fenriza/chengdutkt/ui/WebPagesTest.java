/*
 * Checks the app's WebViews after AppDriver signs in against a server that ApiServer starts for
 * each test: the stored token as the __wyt__ cookie on page URLs, the appBridge JavaScript
 * interface and its goLogin, and the WebViewClient that turns certain /h5 paths into native
 * screens. The tests call shouldOverrideUrlLoading and the chrome client directly, then read the
 * started intent back with getNextStartedActivity, which removes it, so each assertion sees only
 * the intent of the call just before it. refusedAndLoaded covers the consultation link, which
 * shows a loading dialog and then a toast; read fetches a page over HTTP so that its title can be
 * checked.
 */
package net.fenriza.chengdutkt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.obsarix.bdcodehelper.activity.JSCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.ui.appointment.DepartmentListActivity;
import net.fenriza.chengdutkt.ui.appointment.ExpertDetailActivity;
import net.fenriza.chengdutkt.ui.appointment.ExpertsListActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.payorder.PayorderActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Web pages: WebFragment (order tab) and WebViewActivity, their cookie, bridge and URL hooks. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Started again before each test; its base URL prefixes every /h5 address used below.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    /**
     * Clears the token so that one test's sign-in cannot make a later test's log-in links behave
     * as signed in.
     */
    @After
    public void signOut() {
        AppDriver.signOut();
    }

    @Test
    public void homeTabAndMeTabPagesLoadWithTheTokenCookieAndTheLoginBridge() throws Exception {
        // signIn returns the stored token, which must come back as the cookie value.
        String token = AppDriver.signIn(server, "u-web");
        MainActivity main = AppDriver.startMain();
        WebView web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
        String home = shadowOf(web).getLastLoadedUrl();
        assertTrue(read(home).contains("<title>首页</title>"));
        // The whole cookie string for the URL must be this single pair, so any other cookie set
        // for that host would also fail the check.
        assertEquals("__wyt__=" + token, CookieManager.getInstance().getCookie(home));

        // me tab -> 问诊记录: the page of H5 type 1 opens in WebViewActivity, with the cookie
        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // Position 2 is the me tab; idling lets its content attach before the wenzhenjilu view is
        // looked up in the main window.
        tabs.performItemClick(tabs.getChildAt(2), 2, tabs.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.wenzhenjilu).performClick();
        WebViewActivity page = AppDriver.next(main, WebViewActivity.class);
        WebView pageWeb = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        String records = shadowOf(pageWeb).getLastLoadedUrl();
        // The record page's address must be exactly this path on the server, with no query added.
        assertEquals(server.base + "/h5/my/consults", records);
        assertTrue(read(records).contains("<title>问诊记录</title>"));
        assertEquals("__wyt__=" + token, CookieManager.getInstance().getCookie(records));

        // the page's goLogin opens the log-in screen in place of the page
        ((JSCallBack) shadowOf(pageWeb).getJavascriptInterface("appBridge")).goLogin();
        // The LoginActivity intent is started from the page's own activity, and the page finishes
        // rather than staying beneath the log-in screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void homePageLinksOpenTheAppScreens() throws Exception {
        AppDriver.signIn(server, "u-web2");
        MainActivity main = AppDriver.startMain();
        WebView web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
        // The title reported here is what the experts link passes on as departmentName: title 内科
        // followed by deptId=12 gives departmentId "12" and departmentName "内科".
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "内科");
        WebViewClient client = shadowOf(web).getWebViewClient();
        String h5 = server.base + "/h5";

        // true means the client handled the URL itself and the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/hospital/experts?deptId=12"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpertsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("departmentId"));
        assertEquals("内科", next.getStringExtra("departmentName"));

        // The department list path is matched with its trailing slash.
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/hospital/depts/"));
        assertEquals(DepartmentListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The last path segment, D-7, becomes the PreDetailActivity key.
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/my/drugorder/D-7"));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D-7", next.getStringExtra(PreDetailActivity.DIAGNOSISKEY));

        // with and without a query the order key is the path's last part
        String[] payments = {h5 + "/cpayment/jumptopayment/P-1?from=h5", h5 + "/cpayment/jumptopayment/P-1"};
        for (String url : payments) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(PayorderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("P-1", next.getStringExtra(PayorderActivity.ORDER_KEY));
        }

        // a consultation link is kept from the page and asked about (answered by the consultation
        // stand-in); its "ask" and "list" pages load as pages
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/my/bconsult/C-1"));
        refusedAndLoaded();
        // false means the WebView loads these addresses itself: the consultation ask and list
        // pages, and a path no rule matches.
        assertFalse(client.shouldOverrideUrlLoading(web, h5 + "/my/bconsult/ask?doctor=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, h5 + "/my/bconsult/list"));
        assertFalse(client.shouldOverrideUrlLoading(web, h5 + "/answers"));

        // the page's log-in link drops the token and opens the log-in screen
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/user/login?from=home"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferenceUtils.getToken(main));

        // so does the page's goLogin, in place of the whole main screen
        ((JSCallBack) shadowOf(web).getJavascriptInterface("appBridge")).goLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void webViewActivityOpensExpertsAndOrdersAndLogsInOnlyWhenSignedOut() throws Exception {
        AppDriver.signIn(server, "u-web3");
        MainActivity main = AppDriver.startMain();
        // A WebViewActivity on the home page, opened from the main screen while signed in.
        main.startActivity(WebViewActivity.createIntent(main, server.base + "/h5/home", "首页"));
        WebViewActivity page = AppDriver.next(main, WebViewActivity.class);
        WebView web = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String h5 = server.base + "/h5";

        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/my/bconsult/C-2"));
        refusedAndLoaded();

        // an expert's page opens the native expert screen; its consult page stays a page
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(h5 + "/com/expert/77/consult");
        shadowOf(Looper.getMainLooper()).idle();
        // An expert path with a further /consult segment starts no screen and stays a page.
        assertNull(shadowOf(page).getNextStartedActivity());
        web.loadUrl(h5 + "/com/expert/77");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
        // The doctor id is the segment after /com/expert/, here 77.
        assertEquals("77", next.getStringExtra("doctorId"));

        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/my/drugorder/D-8"));
        assertEquals("D-8", shadowOf(page).getNextStartedActivity().getStringExtra(PreDetailActivity.DIAGNOSISKEY));
        // The query ?x=1 is dropped and the last path segment P-2 becomes the order key.
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/cpayment/jumptopayment/P-2?x=1"));
        assertEquals("P-2", shadowOf(page).getNextStartedActivity().getStringExtra(PayorderActivity.ORDER_KEY));

        // signed in, the log-in link is an ordinary page; signed out it opens the log-in screen
        assertFalse(client.shouldOverrideUrlLoading(web, h5 + "/user/login?from=page"));
        // A null token counts as signed out, so the same URL is now handled natively.
        SharedPreferenceUtils.setToken(page, null);
        assertTrue(client.shouldOverrideUrlLoading(web, h5 + "/user/login?from=page"));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a page opened signed out asks about a consultation link too; the server's answer leads to the log-in screen
        main.startActivity(WebViewActivity.createIntent(main, h5 + "/home", "首页"));
        WebViewActivity out = AppDriver.next(main, WebViewActivity.class);
        WebView outWeb = AppDriver.find(out.getWindow().getDecorView(), WebView.class);
        // Opened signed out, the consultation link is still handled by the client and not loaded
        // as a page.
        assertTrue(shadowOf(outWeb).getWebViewClient().shouldOverrideUrlLoading(outWeb, h5 + "/my/bconsult/C-3"));
        AppDriver.next(out, LoginActivity.class);
        // The toast text arrives with the server's answer, on the way to LoginActivity.
        assertEquals("权限异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageWithoutAUrlSaysSoAndCloses() {
        // An empty URL with an ordinary title reaches the activity's own check during setup.
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "", "首页")).setup();
        assertEquals("未获取到url", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
        // Destroyed explicitly so the finished activity's WebView is released before the next
        // test.
        c.destroy();
    }

    /** The stand-in knows no such consultation: its refusal shows and the loading dialog closes. */
    private static void refusedAndLoaded() throws Exception {
        // Read before waiting: the dialog shown by the consultation request is at this moment the
        // latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Polls until the toast with this text has been shown, whatever has been shown since.
        AppDriver.waitUntil("the refusal", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast("问诊单不存在");
            }
        });
        // The same dialog must be dismissed once the answer has been handled.
        assertFalse(loading.isShowing());
    }

    /**
     * Fetches the whole body in 4096-byte chunks and decodes it as UTF-8, which the Chinese titles
     * need in order to compare equal.
     */
    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream; testing > 0 also stops on a read of zero
        // bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
