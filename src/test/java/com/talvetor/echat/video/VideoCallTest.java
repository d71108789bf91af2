package com.talvetor.echat.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.talvetor.echat.client.EChatSDK;
import com.talvetor.echat.core.worker.EChatWorker;
import com.talvetor.echat.video.tool.PhoneStateListenerManager;
import com.talvetor.echat.video.verticalscreen.FloatWindowManager;
import com.talvetor.echat.video.verticalscreen.FloatWindowService;
import com.talvetor.echat.video.verticalscreen.VideoOnlineReceiveActivity;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.manager.impl.NotificationUtil;
import net.fenriza.chengdutkt.echat.push.manager.impl.PushManagerImpl;
import net.fenriza.chengdutkt.echat.push.manager.impl.PushStorageManagerImpl;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import standin.ConfWebService;
import standin.ImServer;
import standin.VideoRooms;

/**
 * Video and voice calls as the app joins them: the EChat SDK started by BaseApplication and logged
 * in, the IM stand-in with its video rooms (VideoRooms), the conference web service stand-in and
 * the engine stand-in's rooms. The doctor's side is played through VideoRooms.request, as the
 * doctor's app would send its requests.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    private static final String PATIENT = "10086";
    private static final String TOKEN = "tk-10086";
    private static final String DOCTOR = "20007";

    private final ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<String, String>();
    private BaseApplication app;
    private ImServer im;
    private ConfWebService conf;
    private VideoRooms rooms;

    private abstract static class Until {
        abstract boolean ok() throws Exception;
    }

    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void plainBinds() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void startApp() throws Exception {
        stopWorkers();
        freshProcess();
        tokens.put(TOKEN, PATIENT);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        int port = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("PUSH_ECHAT_PORT");
        im = new ImServer(port, tokens).start();
        conf = new ConfWebService(new File("stubs/data/conf_rooms.json"));
        rooms = VideoRooms.install(im, conf);
        idle();
        logIn();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopServers() {
        stopWorkers();
        im.stop();
        conf.stop();
        rooms.stop();
    }

    @Test
    public void aCallPushedToThePatientRingsAndAcceptingJoinsTheConference() throws Exception {
        long roomId = rooms.call(DOCTOR, PATIENT, "video", "consult", "c-1").getLong("roomId");

        ActivityController<VideoUIReceiveActivity> ring = open(VideoUIReceiveActivity.class);
        final VideoUIReceiveActivity screen = ring.get();
        assertEquals("王医生邀请您加入视频", text(screen, R.id.tv_video_receive_name));
        waitFor(new Until() {
            boolean ok() {
                return ((ImageView) screen.findViewById(R.id.iv_video_receive_avator)).getDrawable() instanceof BitmapDrawable;
            }
        });
        SoundPool sound = ReflectionHelpers.getField(screen, "mSoundPool");
        shadowOf(sound).notifyResourceLoaded(R.raw.audio, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.audio));
        assertTrue(VideoConstants.IS_IN_CALL);

        screen.findViewById(R.id.ll_video_receive_agree).performClick();
        final Intent online = waitForStarted(VideoOnlineReceiveActivity.class);
        assertTrue(screen.isFinishing());
        ring.pause().stop().destroy();
        assertEquals("accepted", rooms.room(roomId).members.get(PATIENT).state);
        assertEquals(VideoRooms.ACCEPT, last(DOCTOR).getInt("type"));

        open(VideoOnlineReceiveActivity.class, online);
        final VideoRooms.Member me = rooms.room(roomId).members.get(PATIENT);
        waitFor(new Until() {
            boolean ok() {
                return me.inConference;
            }
        });
        assertTrue(conf.room(String.valueOf(roomId)).online().contains(PATIENT));
    }

    // ---- helpers ----

    private <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        return open(type, waitForStarted(type));
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** The next activity the app starts, which must be of the type. */
    private Intent waitForStarted(final Class<?> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Until() {
            boolean ok() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private JSONObject last(String user) {
        List<JSONObject> list = rooms.pushes(user);
        return list.get(list.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** What LoginPresenter does once the API has accepted the user: store, then EChatSDK.login. */
    private void logIn() throws Exception {
        SharedPreferenceUtils.setToken(app, TOKEN);
        SharedPreferenceUtils.setUserId(app, PATIENT);
        EChatSDK.login(PATIENT, TOKEN);
        waitFor(new Until() {
            boolean ok() {
                return im.isOnline(PATIENT);
            }
        });
    }

    /**
     * Idles the main looper. Robolectric ends a real bound service with its last unbind, where a
     * device keeps a started one until it is stopped: the test holds the started FloatWindowService
     * with a binding of its own, as the system would, until stopService or stopSelf.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (FloatWindowService.class.getName().equals(i.getComponent().getClassName()) && started == null) {
                started = new Started();
                app.bindService(i, started, Context.BIND_AUTO_CREATE);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        boolean stopped = started != null && started.service != null && shadowOf(started.service).isStoppedBySelf();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped |= FloatWindowService.class.getName().equals(i.getComponent().getClassName());
        }
        if (stopped && started != null) {
            app.unbindService(started);
            started = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Started started;

    private static class Started implements ServiceConnection {
        FloatWindowService service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((FloatWindowService.MyBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    private void waitFor(Until until) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (until.ok()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /**
     * Robolectric runs every test in one process, where a device would start the app afresh: the
     * process-wide singletons of the SDK, the app and the call screens are reset.
     */
    private void freshProcess() {
        Context context = RuntimeEnvironment.getApplication();
        com.talvetor.echat.storage.StorageManager.sm = null;
        ReflectionHelpers.setStaticField(StorageManager.class, "storageManager", null);
        ReflectionHelpers.setStaticField(NotificationUtil.class, "instance", null);
        ReflectionHelpers.setField(PushManagerImpl.getInstance(), "mContext", context);
        ReflectionHelpers.setField(PushStorageManagerImpl.getInstance(), "mContext", context);
        VideoConstants.IS_IN_CALL = false;
        VideoConstants.IS_VIDEO_START = false;
        VideoConstants.IS_VOICE_START = false;
        ReflectionHelpers.setStaticField(PhoneStateListenerManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(VideoPushManager.class, "mActivity", null);
        ReflectionHelpers.setStaticField(com.fedorvlasov.lazylist.ImageLoader.class, "mInstance", null);
    }

    private static void stopWorkers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof EChatWorker) {
                ((EChatWorker) t).destory();
                t.interrupt();
            }
        }
    }
}
