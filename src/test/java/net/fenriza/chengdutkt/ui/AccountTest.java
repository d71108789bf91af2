package net.fenriza.chengdutkt.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.ui.findpwd.FindPwdCommitCodeActivity;
import net.fenriza.chengdutkt.ui.findpwd.FindPwdFinishActivity;
import net.fenriza.chengdutkt.ui.findpwd.FindPwdInputPhoneActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.ui.me.myaddress.MyAddressActivity;
import net.fenriza.chengdutkt.ui.me.setting.SettingActivity;
import net.fenriza.chengdutkt.ui.prescription.listall.PreListAllActivity;
import net.fenriza.chengdutkt.ui.register.RegisterCommitCodeActivity;
import net.fenriza.chengdutkt.ui.register.RegisterFinishActivity;
import net.fenriza.chengdutkt.ui.register.RegisterInputPhoneActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.ApiServer;

/** The account jobs from the program's start: log in, register, reset the password, the Me tab, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Position in the btn_grid GridView that clickTab taps for the Me tab, counting from 0.
     */
    private static final int TAB_ME = 2;
    private ApiServer server;
    private BaseApplication app;

    /** The app keeps its preferences in a static instance that outlives a test: each test starts and ends signed out. */
    @Before
    @After
    public void signedOut() throws Exception {
        // Runs before and after every test, so server is fetched again each time; tests read
        // server.base and server.tokens from it.
        server = ApiServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setToken(app, null);
        SharedPreferenceUtils.setUserId(app, null);
        SharedPreferenceUtils.setUserImagePath(app, null);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        MainActivity main = main();
        // logIn returns once the login screen is finishing; the token stored by the app must then
        // map to user 10001 on the server.
        logIn(main, "13800000001", "abc12345");
        String token = SharedPreferenceUtils.getToken(app);
        assertEquals("10001", server.tokens.get(token));
        assertEquals("10001", SharedPreferenceUtils.getUserId(app));
        // MainActivity was alive, so the login screen just closed over it; the me tab now opens the Me page
        assertNull(shadowOf(app).getNextStartedActivity());
        clickTab(main, TAB_ME);
        // personName is found only once the Me tab's views are in MainActivity's window.
        assertNotNull(main.findViewById(R.id.personName));
    }

    @Test
    public void registerInThreeScreens() throws Exception {
        LoginActivity login = loginScreen(main());
        login.findViewById(R.id.new_user_register).performClick();
        // started asserts that exactly one new screen, of this class, was started; open then
        // builds that screen from the captured intent.
        RegisterInputPhoneActivity phone = open(started(RegisterInputPhoneActivity.class), RegisterInputPhoneActivity.class);
        type(phone, R.id.input_phone, "13900000003");
        phone.findViewById(R.id.get_verify_code).performClick();
        RegisterCommitCodeActivity code = open(started(RegisterCommitCodeActivity.class), RegisterCommitCodeActivity.class);
        // The middle four digits are masked: 13900000003 is shown as 139****0003.
        assertEquals("139****0003", ((TextView) code.findViewById(R.id.register_phoneNumber)).getText().toString());
        // The register chain reads codes from messages with the prefix "type 1", and the reset
        // chain below uses "type 2".
        type(code, R.id.input_code, sms("13900000003 type 1"));
        code.findViewById(R.id.commit_verify_code).performClick();
        RegisterFinishActivity finish = open(started(RegisterFinishActivity.class), RegisterFinishActivity.class);
        type(finish, R.id.input_pwd, "new12345");
        finish.findViewById(R.id.finish_register).performClick();

        // After registering, the app goes to MainActivity, and the user id it stores must be the
        // one the server maps its stored token to.
        started(MainActivity.class);
        assertEquals(SharedPreferenceUtils.getUserId(app), server.tokens.get(SharedPreferenceUtils.getToken(app)));
        for (Activity a : new Activity[] {login, phone, code, finish}) {
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void resetThePasswordInThreeScreens() throws Exception {
        LoginActivity login = loginScreen(main());
        login.findViewById(R.id.find_pwd).performClick();
        FindPwdInputPhoneActivity phone = open(started(FindPwdInputPhoneActivity.class), FindPwdInputPhoneActivity.class);
        type(phone, R.id.input_phone, "13800000002");
        phone.findViewById(R.id.get_verify_code).performClick();
        FindPwdCommitCodeActivity code = open(started(FindPwdCommitCodeActivity.class), FindPwdCommitCodeActivity.class);
        type(code, R.id.input_code, sms("13800000002 type 2"));
        code.findViewById(R.id.commit_verify_code).performClick();
        FindPwdFinishActivity finish = open(started(FindPwdFinishActivity.class), FindPwdFinishActivity.class);
        type(finish, R.id.input_pwd, "fresh123");
        finish.findViewById(R.id.finish_register).performClick();
        // toast waits until this text is the latest toast, then resets the toast record, so a
        // later check cannot match an old toast.
        toast("重置密码成功，请重新登录");
        // This moves the looper's clock 2 s forward; waitFor's idle() runs only tasks that are
        // already due, so work posted with a delay runs only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent again = started(LoginActivity.class);
        // The extra goToMain carries its own name as its value.
        assertEquals("goToMain", again.getStringExtra("goToMain"));
        assertTrue(login.isFinishing() && phone.isFinishing() && code.isFinishing() && finish.isFinishing());

        LoginActivity second = open(again, LoginActivity.class);
        // After the reset, the old password is refused and the new one logs in as user 10002.
        submit(second, "13800000002", "old12345");
        toast("用户名或密码错误");
        submit(second, "13800000002", "fresh123");
        started(MainActivity.class);
        assertEquals("10002", server.tokens.get(SharedPreferenceUtils.getToken(app)));
    }

    @Test
    public void meTabShowsTheProfileUploadsTheHeadImageAndOpensItsRows() throws Exception {
        final MainActivity main = main();
        logIn(main, "13800000001", "abc12345");
        clickTab(main, TAB_ME);
        final TextView name = (TextView) main.findViewById(R.id.personName);
        // The profile name arrives from the server asynchronously, so the test polls the text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张晓明".equals(name.getText().toString());
            }
        });

        // rows and pages are parallel: row i must start WebViewActivity with server.base +
        // pages[i]; opening each one checks that the screen can be created from that intent.
        int[] rows = {R.id.guahaojilu, R.id.wenzhenjilu, R.id.jiatinglianxiren};
        String[] pages = {"/h5/my/registrations", "/h5/my/consults", "/h5/my/contacts"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent web = started(WebViewActivity.class);
            assertEquals(server.base + pages[i], web.getStringExtra(WebViewActivity.EXTRA_URL));
            open(web, WebViewActivity.class);
        }
        // These rows start native screens instead; opened[i] is the class expected for screens[i].
        int[] screens = {R.id.gouyaodingdan, R.id.shezhi, R.id.wodedizhi};
        Class<?>[] opened = {PreListAllActivity.class, SettingActivity.class, MyAddressActivity.class};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(screens[i]).performClick();
            open(started(opened[i]), opened[i].asSubclass(Activity.class));
        }

        // the head image: the dialog's gallery choice, the picture picked from the media store, the upload
        main.findViewById(R.id.my_image).performClick();
        // The choosePhoto button in the dialog that my_image shows leads to an ACTION_PICK started
        // for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        // The inserted row's DATA column gives the file path behind the returned Uri. The parent
        // directory may not exist yet, hence mkdirs, and a real PNG is written so the app has a
        // file to upload.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor cursor = main.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        final File stored = new File(cursor.getString(0));
        cursor.close();
        stored.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(stored);
        out.write(Files.readAllBytes(new File(ApiServer.root(), "src/main/res/mipmap-xhdpi/ic_me.png").toPath()));
        out.close();
        // Delivers the result as a gallery would, with the picked Uri as data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload counts as done once the app has stored the picked file's path as the user
        // image path.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored.getAbsolutePath().equals(SharedPreferenceUtils.getUserImagePath(app));
            }
        });
        // Fetches the profile synchronously through the app's own API client; the head image URL
        // it returns must serve exactly the bytes of the picked file.
        String head = app.getAppComponent().getExpertImpl().getPersonalInfo(1, 1, 1).execute().body().getHeadImage();
        assertArrayEquals(Files.readAllBytes(stored.toPath()), get(head));
    }

    @Test
    public void settingsShowTheMobileOpenTheirPagesAndLogOut() throws Exception {
        MainActivity main = main();
        logIn(main, "13800000001", "abc12345");
        // Kept so the test can check afterwards that logging out removes the token on the server.
        String token = SharedPreferenceUtils.getToken(app);
        clickTab(main, TAB_ME);
        main.findViewById(R.id.shezhi).performClick();
        SettingActivity setting = open(started(SettingActivity.class), SettingActivity.class);
        assertEquals("设置", ((TextView) setting.findViewById(R.id.titlebar_tv)).getText().toString());
        final TextView account = (TextView) setting.findViewById(R.id.account);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13800000001".equals(account.getText().toString());
            }
        });
        // Same parallel-array scheme as on the Me tab, but only the started intents are checked
        // here.
        int[] rows = {R.id.identification, R.id.change_pwd, R.id.phone_binding};
        String[] pages = {"/h5/my/realname", "/h5/my/password", "/h5/my/mobile"};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            assertEquals(server.base + pages[i], started(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
        }

        setting.findViewById(R.id.exit_btn).performClick();
        // The exit button asks for confirmation in an AlertDialog, and the positive button
        // confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(LoginActivity.class);
        // After log-out, both preferences read as empty strings, the server has forgotten the
        // token, and both MainActivity and the settings screen are finishing.
        assertEquals("", SharedPreferenceUtils.getToken(app));
        assertEquals("", SharedPreferenceUtils.getUserId(app));
        assertFalse(server.tokens.containsKey(token));
        assertTrue(main.isFinishing() && setting.isFinishing());
    }

    @Test
    public void wrongPasswordEmptyFieldWrongOrExpiredCodeAndNoTokenAreRefused() throws Exception {
        MainActivity main = main();
        LoginActivity login = loginScreen(main);
        // These two toasts are asserted right after the click, without waitFor, so they must show
        // synchronously; a password of only a space counts as empty.
        submit(login, "", "abc12345");
        assertEquals(login.getString(R.string.user_name_not_null), ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", " ");
        assertEquals(login.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());
        // One character short of the real password.
        submit(login, "13800000001", "abc1234");
        toast("用户名或密码错误");
        assertEquals("", SharedPreferenceUtils.getToken(app));

        // a wrong code, then an expired one, keep the register chain on its code screen
        login.findViewById(R.id.new_user_register).performClick();
        RegisterInputPhoneActivity phone = open(started(RegisterInputPhoneActivity.class), RegisterInputPhoneActivity.class);
        type(phone, R.id.input_phone, "13900000004");
        phone.findViewById(R.id.get_verify_code).performClick();
        RegisterCommitCodeActivity code = open(started(RegisterCommitCodeActivity.class), RegisterCommitCodeActivity.class);
        String sent = sms("13900000004 type 1");
        // Picks a code that is sure to differ from the one sent: "000001" only when the sent code
        // is "000000".
        type(code, R.id.input_code, sent.equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.commit_verify_code).performClick();
        toast("验证码错误");
        long lifetime = AccountRoutes.codeMillis;
        AccountRoutes.codeMillis = 0;
        try {
            // The phone screen is still alive behind the code screen. started consumes the new
            // intent for the code screen, but the code is typed into the existing one.
            phone.findViewById(R.id.get_verify_code).performClick();
            started(RegisterCommitCodeActivity.class);
            type(code, R.id.input_code, sms("13900000004 type 1"));
            // The short sleep lets the real clock pass the zero lifetime before the code is
            // checked.
            Thread.sleep(5);
            code.findViewById(R.id.commit_verify_code).performClick();
            toast("验证码已过期，请重新获取");
        } finally {
            AccountRoutes.codeMillis = lifetime;
        }
        // Neither refused code moved the chain on, so no screen is left unconsumed.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a token the server no longer knows: the next signed-in call sends the user to log in again
        logIn(main, "13800000001", "abc12345");
        // The app still holds the token, but the server no longer knows it.
        server.tokens.remove(SharedPreferenceUtils.getToken(app));
        clickTab(main, TAB_ME);
        started(LoginActivity.class);
        assertEquals("", SharedPreferenceUtils.getToken(app));
        assertTrue(main.isFinishing());
    }

    /** The launcher screen from the manifest, once the home page has come. */
    private MainActivity main() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // main_content gets a child once the home page has been attached.
                return ((ViewGroup) main.findViewById(R.id.main_content)).getChildCount() > 0;
            }
        });
        return main;
    }

    private static void clickTab(MainActivity main, int position) {
        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // performItemClick calls the grid's item click listener as a tap would, and idle runs what
        // that listener posted.
        tabs.performItemClick(tabs.getChildAt(position), position, tabs.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** While signed out, the me tab opens the login screen. */
    private LoginActivity loginScreen(MainActivity main) throws Exception {
        clickTab(main, TAB_ME);
        return open(started(LoginActivity.class), LoginActivity.class);
    }

    /** Logs in through the login screen that the me tab opens; the screen closes over MainActivity. */
    private void logIn(MainActivity main, String mobile, String password) throws Exception {
        final LoginActivity login = loginScreen(main);
        submit(login, mobile, password);
        // Success is recognised by the login screen finishing, since the screen closes over
        // MainActivity.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    private void submit(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_account, mobile);
        type(login, R.id.login_pwd, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen started, once the server's answer has come (runtime-permission requests are passed over). */
    private Intent started(Class<?> type) throws Exception {
        final List<Intent> seen = new ArrayList<Intent>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drains every intent started so far and skips permission requests. Exactly one
                // other intent must remain, so an extra screen fails the test, and the failure
                // message lists all of them.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        seen.add(next);
                    }
                }
                return !seen.isEmpty();
            }
        });
        assertEquals(seen.toString(), 1, seen.size());
        assertEquals(type.getName(), seen.get(0).getComponent().getClassName());
        return seen.get(0);
    }

    private void toast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** The check code of the stand-in's newest "SMS" that starts with prefix. */
    private static String sms(String prefix) {
        // Searches newest first and returns the last six characters of the text: a text ending in
        // 123456 gives 123456.
        for (int i = AccountRoutes.sms.size() - 1; i >= 0; i--) {
            String text = AccountRoutes.sms.get(i);
            if (text.startsWith(prefix)) {
                return text.substring(text.length() - 6);
            }
        }
        throw new AssertionError("no check code for " + prefix);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // idle() does not advance the looper's clock, so this only waits for work that is already
        // due or that other threads post in the meantime.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Reads until read returns 0 or less and keeps raw bytes, so image data can be compared
     * exactly.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
