package net.fenriza.chengdutkt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.ApiServer;
import standin.ConfWebService;
import standin.ImServer;
import standin.VideoRooms;

/**
 * The program's start (README, "Start"), not a test: its name keeps it out of the normal run.
 * Starts the stand-in servers, lets Robolectric create the application and the launcher activity
 * from the manifest, prints the visible texts of the screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @BeforeClass
    public static void startServers() throws Exception {
        ApiServer api = ApiServer.start();
        System.out.println("API stand-in: " + api.base);
        int port = Integer.parseInt(ApiServer.manifestValue("PUSH_ECHAT_PORT"));
        ImServer im = new ImServer(port, api.tokens).start();
        System.out.println("IM stand-in: 127.0.0.1:" + port);
        // The path is relative to the working directory.
        ConfWebService conf = new ConfWebService(new File("stubs/data/conf_rooms.json"));
        VideoRooms.install(im, conf);
        System.out.println("IM video rooms, conference web service stand-in: " + conf.siteUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the resolved launch intent, so this follows whatever
        // the manifest declares; asSubclass throws if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View decor = activity.getWindow().getDecorView();
        // the screen is ready when its web page is there (or after 10 s)
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !hasWebView(decor); ) {
            // idle() runs only tasks that are already due, and the sleep gives background threads
            // time to post their answers to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout does not fail the run: the screen is printed and drawn as it stands, after one
        // more idle for anything still queued.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen of " + app.getClass().getName() + " / " + launcher.getName() + ":");
        print(decor);
        // With the qualifiers above, 360 x 640 dp at xhdpi's factor of 2 gives 720 x 1280 px;
        // createBitmap throws if layout has left the decor at a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static boolean hasWebView(View view) {
        if (view instanceof WebView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWebView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isShown also requires every ancestor to be visible. A WebView is printed by the last URL its
     * shadow recorded, not by its content, and a TextView only when its text is not empty.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  [web page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
