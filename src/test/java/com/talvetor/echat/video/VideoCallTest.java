/*
 * Drives the app's video and voice calls end to end under Robolectric, against in-process
 * ImServer, ConfWebService and VideoRooms servers. The doctor's side is played either through
 * VideoRooms requests and pushes or through a second TBConfMgr engine joined to the same
 * conference. Each test begins in startApp, which resets process-wide state, starts the servers,
 * logs the patient in over the IM connection and sets Wi-Fi. stopServers makes a call still held
 * by the float window leave its conference, then stops everything. Time moves only through
 * waitFor, later and idle, which also keep FloatWindowService bound between screens. Each screen
 * is built from the intent the app itself started, found through waitForStarted.
 */
package com.talvetor.echat.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.talvetor.echat.client.EChatResponse;
import com.talvetor.echat.client.EChatSDK;
import com.talvetor.echat.client.ResponseHandler;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.video.echat.EChat;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.tool.PhoneStateListenerManager;
import com.talvetor.echat.video.verticalscreen.AudioOnlineActivity;
import com.talvetor.echat.video.verticalscreen.AudioOnlineReceiveActivity;
import com.talvetor.echat.video.verticalscreen.FloatWindowManager;
import com.talvetor.echat.video.verticalscreen.FloatWindowService;
import com.talvetor.echat.video.verticalscreen.VideoOnlineActivity;
import com.talvetor.echat.video.verticalscreen.VideoOnlineReceiveActivity;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.listener.ITBAudioModuleListener;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.inquiry.InquiryActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import renmelio.core.video.view.LocalVideoView;
import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ApiServer;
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

    /**
     * The logged-in patient; startApp maps TOKEN to this id in the API server's token table, and
     * the IM server checks logins against that same map.
     */
    private static final String PATIENT = "10086";
    private static final String TOKEN = "tk-10086";
    /**
     * The doctor every test calls or is called by; the id 20008, written out in several tests, is
     * used as a second callee.
     */
    private static final String DOCTOR = "20007";

    private BaseApplication app;
    /**
     * Built again by startApp for every test, and stopped again by stopServers.
     */
    private ImServer im;
    private ConfWebService conf;
    private VideoRooms rooms;

    /**
     * A condition polled by waitFor; an exception thrown from ok is not caught there, so it ends
     * the wait and fails the test at once.
     */
    private abstract static class Until {
        abstract boolean ok() throws Exception;
    }

    @BeforeClass
    public static void bindRealServices() {
        // Makes Robolectric bind the app's real services, so the binding made in idle reaches an
        // actual FloatWindowService and its MyBinder.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void plainBinds() {
        // Cleared after the class so later test classes get Robolectric's default binding again.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void startApp() throws Exception {
        // Workers are stopped before the process-wide state is reset, so none left from the
        // previous test runs against half-reset singletons.
        AppDriver.stopWorkers();
        freshProcess();
        // The token must be in the API server's map before logIn, because the IM server is built
        // on the same map and checks the login against it.
        ApiServer api = ApiServer.start();
        api.tokens.put(TOKEN, PATIENT);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The IM server listens on the port the app reads from its own manifest meta-data, so the
        // app's push connection reaches it without any other setting.
        int port = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("PUSH_ECHAT_PORT");
        im = new ImServer(port, api.tokens).start();
        conf = new ConfWebService(new File("stubs/data/conf_rooms.json"));
        // VideoRooms sits on both the IM server and the conference web service; its rooms, members
        // and recorded pushes are what the tests assert on.
        rooms = VideoRooms.install(im, conf);
        // Runs what the application queued on the main looper while starting, before the login
        // depends on it.
        idle();
        logIn();
        // Wi-Fi by default, since accepting on mobile data first asks in a dialog; only the
        // ringing-screen test switches to TYPE_MOBILE, to see that dialog.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The conference kit is one per process: a call still in its conference leaves it, as the app would. */
    @After
    public void stopServers() throws Exception {
        // started is non-null only while idle sees FloatWindowService running; exitRoom through
        // its binder leaves the conference, and a second of looper time lets the leave and what it
        // schedules run before the servers go away.
        if (started != null && started.service != null) {
            ((FloatWindowService.MyBinder) started.service.onBind(null)).exitRoom();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Workers are stopped before the servers they talk to.
        AppDriver.stopWorkers();
        im.stop();
        conf.stop();
        rooms.stop();
    }

    @Test
    public void aCallPushedToThePatientRingsAndAcceptingJoinsTheConference() throws Exception {
        // rooms.call plays the doctor inviting the patient; the resulting push makes the app start
        // VideoUIReceiveActivity, which open then waits for and builds.
        long roomId = rooms.call(DOCTOR, PATIENT, "video", "consult", "c-1").getLong("roomId");

        ActivityController<VideoUIReceiveActivity> ring = open(VideoUIReceiveActivity.class);
        final VideoUIReceiveActivity screen = ring.get();
        assertEquals("王医生邀请您加入视频", text(screen, R.id.tv_video_receive_name));
        // The avatar is set after setup returns, so it is polled until the ImageView holds a
        // bitmap.
        waitFor(new Until() {
            boolean ok() {
                return ((ImageView) screen.findViewById(R.id.iv_video_receive_avator)).getDrawable() instanceof BitmapDrawable;
            }
        });
        // The ring tone plays only once the SoundPool reports its resource loaded, and
        // Robolectric's SoundPool never loads by itself, so the load is signalled by hand.
        SoundPool sound = ReflectionHelpers.getField(screen, "mSoundPool");
        shadowOf(sound).notifyResourceLoaded(R.raw.audio, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.audio));
        // The ringing screen already counts as being in a call, before any accept.
        assertTrue(VideoConstants.IS_IN_CALL);

        // Accepting tells the IM server, which marks the member accepted and pushes ACCEPT to the
        // doctor, and starts the call screen.
        screen.findViewById(R.id.ll_video_receive_agree).performClick();
        final Intent online = waitForStarted(VideoOnlineReceiveActivity.class);
        assertTrue(screen.isFinishing());
        // The ringing controller is taken through pause, stop and destroy, so its teardown runs
        // before the call screen opens, as on a device.
        ring.pause().stop().destroy();
        assertEquals("accepted", rooms.room(roomId).members.get(PATIENT).state);
        assertEquals(VideoRooms.ACCEPT, last(DOCTOR).getInt("type"));

        // The call screen is built from the very intent the app started, so it gets the room from
        // those extras.
        open(VideoOnlineReceiveActivity.class, online);
        // waitForConference reads what the IM server was told; the poll below checks the
        // conference web service's own list of who is online.
        waitForConference(roomId, PATIENT, true);
        final String meeting = String.valueOf(roomId);
        waitFor(new Until() {
            boolean ok() {
                return conf.room(meeting).online().contains(PATIENT);
            }
        });
    }

    @Test
    public void askingForAVideoConsultationHasTheDoctorCallThePatient() throws Exception {
        // The inquiry screen is opened for one order key; the two clicks ask for the video
        // consultation from its bottom bar.
        Intent chat = new Intent(app, InquiryActivity.class).putExtra("orderKey", "c1011video");
        InquiryActivity screen = open(InquiryActivity.class, chat).get();
        screen.findViewById(net.fenriza.chengdutkt.R.id.iv_bottom_video).performClick();
        screen.findViewById(net.fenriza.chengdutkt.R.id.btn_vedio_xiangqing).performClick();

        // The doctor answers the request by calling, so the ringing screen opens; its room id
        // lives only in the screen's mRoomId, read by reflection to check the room's model.
        VideoUIReceiveActivity ring = open(VideoUIReceiveActivity.class).get();
        assertEquals("林知远邀请您加入视频", text(ring, R.id.tv_video_receive_name));
        assertEquals("video", rooms.room(ReflectionHelpers.<Long>getField(ring, "mRoomId")).model);
    }

    @Test
    public void aCallPlacedThroughVideoSdkRingsAndOpensTheCallWhenAccepted() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // VideoSDK.sendVideo places the patient's call; VideoRooms records the invite as the
        // doctor's first push.
        VideoSDK.sendVideo(main, DOCTOR, "tb", "c-2", "consult", "王医生", rooms.photoOf(DOCTOR));

        ActivityController<VideoUILaunchActivity> ringing = open(VideoUILaunchActivity.class);
        final VideoUILaunchActivity screen = ringing.get();
        // The room id exists only inside the screen, so it is read by reflection and matched
        // against the invite's body.
        long roomId = ReflectionHelpers.getField(screen, "mRoomId");
        JSONObject invite = rooms.pushes(DOCTOR).get(0);
        assertEquals(VideoRooms.INVITE, invite.getInt("type"));
        assertEquals(roomId, invite.getJSONObject("body").getLong("roomId"));
        assertEquals("等待对方接听...", text(screen, R.id.video_ui_tv_wait));
        assertEquals("王医生", text(screen, R.id.video_ui_launch_name));
        waitFor(new Until() {
            boolean ok() {
                return ((ImageView) screen.findViewById(R.id.video_ui_launch_photo)).getDrawable() instanceof BitmapDrawable;
            }
        });
        SoundPool sound = ReflectionHelpers.getField(screen, "mSoundPool");
        shadowOf(sound).notifyResourceLoaded(R.raw.audio, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.audio));

        // the doctor's app accepts: 7101 opens the call, which joins the conference
        rooms.request(DOCTOR, VideoRooms.ACCEPT, new JSONObject().put("roomId", roomId));
        // The calling screen answers ACCEPT by starting VideoOnlineActivity and finishing itself.
        Intent online = waitForStarted(VideoOnlineActivity.class);
        assertTrue(screen.isFinishing());
        ringing.pause().stop().destroy();
        open(VideoOnlineActivity.class, online);
        waitForConference(roomId, PATIENT, true);
    }

    @Test
    public void inAVideoCallTheCameraTheFloatWindowAndHangingUpWork() throws Exception {
        // A back camera at index 0 and a front one at index 1 give the flip button a second camera
        // to switch to.
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        long roomId = acceptedCall("video");
        ActivityController<VideoOnlineReceiveActivity> call = open(VideoOnlineReceiveActivity.class, waitForStarted(VideoOnlineReceiveActivity.class));
        waitForConference(roomId, PATIENT, true);

        // the doctor's engine joins and leaves: the screen tells the IM server of both
        TBConfMgr doctor = doctorJoins(roomId);
        waitForConference(roomId, DOCTOR, true);
        // Leaving and joining again checks that the screen reports both directions, not only the
        // first join.
        doctor.ConfLeave(false);
        waitForConference(roomId, DOCTOR, false);
        doctor = doctorJoins(roomId);
        waitForConference(roomId, DOCTOR, true);
        // the doctor hears the patient without a tap (the video call has no mute button)
        waitForPatientAudio(true);

        // already in this call: a second call is not placed
        VideoOnlineReceiveActivity screen = call.get();
        // A second invitation while the call is on: the app only shows the toast, pushes nothing
        // to 20008 and starts no screen.
        VideoManager.sendVideoInvitation(screen, "20008", "tb", "c-5", "consult", "", "");
        // A second of looper time lets anything the invitation scheduled run before the three
        // checks.
        later();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.gh_base_video_is_speaking)));
        assertTrue(rooms.pushes("20008").isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // the camera on as the screen shows it, the switch between the cameras, the camera off and on
        ITBUIVideoModuleKit video = RENMELIO.getInstance().getVideoModuleKit();
        View camera = screen.findViewById(R.id.iv_video_camera);
        View flip = screen.findViewById(R.id.iv_video_flip);
        // Here isVideoInputDevice reads false while the camera is on and true once it is off; the
        // flip button is enabled only while it reads false.
        assertFalse("open", video.isVideoInputDevice());
        assertTrue(flip.isEnabled());
        // The local preview is found in the view tree by type, since its camera config holds the
        // facing the flip changes.
        LocalVideoView preview = AppDriver.find(screen.getWindow().getDecorView(), LocalVideoView.class);
        int facing = preview.getCameraConfig().facing;
        flip.performClick();
        // CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so 1 - facing names the other
        // camera: a back preview (0) must become front (1).
        assertEquals(1 - facing, preview.getCameraConfig().facing);
        camera.performClick();
        // Toggling the camera works through the looper, so the state is read only after idle.
        idle();
        assertTrue(video.isVideoInputDevice());
        assertFalse(flip.isEnabled());
        camera.performClick();
        idle();
        assertFalse(video.isVideoInputDevice());
        assertTrue(flip.isEnabled());

        // Home: the call goes to the float window; a tap on it brings the call screen back
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(screen.isFinishing());
        call.pause().stop().destroy();
        // idle after the destroy lets the bound service add its window to the WindowManager, where
        // floatWindow looks for it.
        idle();
        View window = floatWindow();
        assertNotNull("float window", window);
        // tap sends raw touch events, as a finger would, instead of calling performClick on the
        // window's view.
        tap(window.findViewById(R.id.rl_video_onclick));
        Intent back = waitForStarted(VideoOnlineReceiveActivity.class);
        // The returning intent carries IS_FROM_SERVICE, and the window is removed as the call
        // screen comes back.
        assertTrue(back.getBooleanExtra("VideoOnlineReceiveActivity.IS_FROM_SERVICE", false));
        assertEquals(null, floatWindow());
        call = open(VideoOnlineReceiveActivity.class, back);
        screen = call.get();
        // Coming back through the window keeps the patient in the conference without a new join.
        assertTrue(conf.room(String.valueOf(roomId)).online().contains(PATIENT));

        // hanging up (confirmed) ends the call for the doctor and leaves the conference
        screen.findViewById(R.id.iv_video_handup).performClick();
        // Hanging up asks for confirmation; only the positive button ends the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForConference(roomId, PATIENT, false);
        assertFalse(rooms.room(roomId).open);
        // The doctor's last push must be the hang-up, with closeRoom set, since the room is now
        // closed.
        JSONObject closed = last(DOCTOR);
        assertEquals(VideoRooms.HANG_UP, closed.getInt("type"));
        assertTrue(closed.getJSONObject("body").getBoolean("closeRoom"));
        assertTrue(screen.isFinishing());
        // The screen returns the call's length in its result under KEY_ACTIVITY_RESULT_MSG; the
        // call here is short, so the text must start with the asserted prefix ending in 00:.
        String notes = shadowOf(screen).getResultIntent().getStringExtra(VideoUIBaseActivity.KEY_ACTIVITY_RESULT_MSG);
        assertTrue(notes, notes.startsWith("通话时长00:"));
        assertFalse(VideoConstants.IS_IN_CALL);
        // The doctor's engine leaves too, so it holds nothing into the next test.
        doctor.ConfLeave(false);
    }

    @Test
    public void inAVoiceCallMuteSpeakerAndTheFloatWindowWorkAndTheDoctorsHangUpEndsIt() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // sendAudioInvitation opens a room whose model is voice rather than video.
        VideoManager.sendAudioInvitation(main, DOCTOR, "tb", "c-3", "consult", "王医生", rooms.photoOf(DOCTOR));
        ActivityController<VideoUILaunchActivity> ringing = open(VideoUILaunchActivity.class);
        long roomId = ReflectionHelpers.getField(ringing.get(), "mRoomId");
        assertEquals("voice", rooms.room(roomId).model);
        rooms.request(DOCTOR, VideoRooms.ACCEPT, new JSONObject().put("roomId", roomId));
        Intent online = waitForStarted(AudioOnlineActivity.class);
        ringing.pause().stop().destroy();
        ActivityController<AudioOnlineActivity> call = open(AudioOnlineActivity.class, online);
        AudioOnlineActivity screen = call.get();
        waitForConference(roomId, PATIENT, true);
        assertEquals("王医生", text(screen, R.id.tv_name));
        // switched to voice: the camera stays closed
        assertTrue(RENMELIO.getInstance().getVideoModuleKit().isVideoInputDevice());
        TBConfMgr doctor = doctorJoins(roomId);
        // The doctor's engine must learn that the patient's audio is open without any tap on the
        // voice screen.
        waitForPatientAudio(true);

        // already in this call: a second call is not placed
        VideoManager.sendVideoInvitation(screen, "20008", "tb", "c-5", "consult", "", "");
        later();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.gh_base_voice_is_speaking)));
        assertTrue(rooms.pushes("20008").isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // mute (the first tap closes the open microphone) and unmute, speakerphone on and off
        assertFalse(RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute());
        screen.findViewById(R.id.btn_mute).performClick();
        idle();
        assertTrue(RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.gh_base_voice_close)));
        waitForPatientAudio(false);
        screen.findViewById(R.id.btn_mute).performClick();
        idle();
        assertFalse(RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker state is read first and compared after each tap, so the check holds
        // whichever state the AudioManager starts in.
        boolean speaker = audio.isSpeakerphoneOn();
        screen.findViewById(R.id.btn_speaker).performClick();
        assertEquals(!speaker, audio.isSpeakerphoneOn());
        screen.findViewById(R.id.btn_speaker).performClick();
        assertEquals(speaker, audio.isSpeakerphoneOn());

        // minimized the first time: a tip over a blurred picture of the screen, then the float window
        screen.findViewById(R.id.btn_minimize).performClick();
        idle();
        assertNotNull(((ImageView) screen.findViewById(R.id.img_blur)).getDrawable());
        DialogFragment tip = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        tip.getDialog().findViewById(R.id.btn_finish).performClick();
        idle();
        assertTrue(screen.isFinishing());
        call.pause().stop().destroy();
        assertNotNull(floatWindow());

        // the doctor hangs up: 7103 reaches the float window's service, which ends the call
        unblockSendOf(VideoRooms.HANG_UP);
        rooms.request(DOCTOR, VideoRooms.HANG_UP, new JSONObject().put("roomId", roomId).put("action", "close"));
        waitForConference(roomId, PATIENT, false);
        // The app's own hang-up request carries action sys_close when the doctor ended the call.
        assertEquals("sys_close", new JSONObject(lastReceived(VideoRooms.HANG_UP)).getString("action"));
        // Ending the call stops FloatWindowService, and idle sees the stop and unbinds, which
        // removes the window.
        waitFor(new Until() {
            boolean ok() {
                return floatWindow() == null;
            }
        });
        assertFalse(VideoConstants.IS_IN_CALL);
        doctor.ConfLeave(false);
    }

    @Test
    public void aRingingPhoneEndsTheVideoCall() throws Exception {
        long roomId = acceptedCall("video");
        ActivityController<VideoOnlineReceiveActivity> call = open(VideoOnlineReceiveActivity.class, waitForStarted(VideoOnlineReceiveActivity.class));
        waitForConference(roomId, PATIENT, true);

        // Set up before the call state changes, because the call state change below leads to the
        // same blocking hang-up send.
        unblockSendOf(VideoRooms.HANG_UP);
        // ShadowTelephonyManager.setCallState notifies the registered phone state listeners, and
        // the app's listener ends the call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "10010");
        waitForConference(roomId, PATIENT, false);
        // A call ended by the phone carries action tel_close, unlike sys_close when the doctor
        // ends it.
        assertEquals("tel_close", new JSONObject(lastReceived(VideoRooms.HANG_UP)).getString("action"));
        assertTrue(call.get().isFinishing());
        assertTrue(ShadowToast.showedToast("手机通话中，视频中断"));
        assertFalse(rooms.room(roomId).open);
        assertEquals(VideoRooms.HANG_UP, last(DOCTOR).getInt("type"));
    }

    @Test
    public void callQueriesAnswerFromTheRoomsTheServerKeeps() throws Exception {
        long roomId = rooms.call(DOCTOR, PATIENT, "video", "consult", "c-4").getLong("roomId");
        // The started intent is only consumed, which shows the invite was delivered; the ringing
        // screen itself is never built.
        waitForStarted(VideoUIReceiveActivity.class);

        // Each query goes through the logged-in EChat and its answer is the response's string data
        // parsed as JSON.
        JSONObject status = ask(new Ask() {
            void send(Answers a) {
                EChat.get().videoStateQuery(DOCTOR, a);
            }
        });
        // The doctor has just opened this room, so the state query answers busy with that room's
        // id.
        assertEquals("busy", status.getString("status"));
        assertEquals(roomId, status.getLong("roomId"));
        assertEquals("offline", ask(new Ask() {
            void send(Answers a) {
                EChat.get().videoStateQuery("20008", a);
            }
        }).getString("status"));
        final long id = roomId;
        JSONObject info = ask(new Ask() {
            void send(Answers a) {
                EChat.get().videoMeetingInfoQuery(id, a);
            }
        });
        assertEquals("p2p", info.getString("roomType"));
        assertEquals("c-4", info.getString("bizId"));
        assertEquals(0, info.getInt("members"));
        assertEquals(roomId, ask(new Ask() {
            void send(Answers a) {
                EChat.get().getExistVideoInfo("consult", "c-4", a);
            }
        }).getLong("roomId"));
        // A bizId with no open room answers roomId 0 rather than an error.
        assertEquals(0, ask(new Ask() {
            void send(Answers a) {
                EChat.get().getExistVideoInfo("consult", "c-5", a);
            }
        }).getLong("roomId"));
        // Entering the existing meeting answers f true and an enterInfo JSON string naming the
        // patient as the one entering.
        JSONObject enter = ask(new Ask() {
            void send(Answers a) {
                EChat.get().videoAddExistMeeting(id, a);
            }
        });
        assertTrue(enter.getBoolean("f"));
        assertEquals(PATIENT, new JSONObject(enter.getString("enterInfo")).getString("username"));

        // once the doctor has cancelled, the call can no longer be entered and the doctor is free
        rooms.request(DOCTOR, VideoRooms.OPS, new JSONObject().put("roomId", roomId).put("action", "cancel"));
        JSONObject late = ask(new Ask() {
            void send(Answers a) {
                EChat.get().videoAddExistMeeting(id, a);
            }
        });
        // After the cancel, entering answers f false with a message, and the bizId lookup finds no
        // room again.
        assertFalse(late.getBoolean("f"));
        assertEquals("通话已结束", late.getString("msg"));
        assertEquals(0, ask(new Ask() {
            void send(Answers a) {
                EChat.get().getExistVideoInfo("consult", "c-4", a);
            }
        }).getLong("roomId"));
    }

    @Test
    public void theRingingScreenRefusesIsCancelledTimesOutAsksOnMobileDataAndAnswersBusy() throws Exception {
        // refused: the doctor hears 7104
        long roomId = rooms.call(DOCTOR, PATIENT, "video", "consult", "c-6").getLong("roomId");
        ActivityController<VideoUIReceiveActivity> ring = open(VideoUIReceiveActivity.class);
        ring.get().findViewById(R.id.ll_video_receive_refuse).performClick();
        waitForPush(DOCTOR, VideoRooms.REFUSE);
        assertEquals(PATIENT, last(DOCTOR).getJSONObject("body").getString("jid"));
        assertFalse(rooms.room(roomId).open);
        // The ringing screen's result code on refusal is 8; the cancel and timeout cases below
        // assert 1 and 3.
        assertEquals(8, shadowOf(ring.get()).getResultCode());
        ring.pause().stop().destroy();
        // A second of looper time between calls lets what the closed screen scheduled run before
        // the next invite arrives.
        later();

        // the doctor cancels: 7102 close_r_invote closes the screen
        roomId = rooms.call(DOCTOR, PATIENT, "video", "consult", "c-7").getLong("roomId");
        ring = open(VideoUIReceiveActivity.class);
        // The doctor cancels while the screen rings; the screen finishes itself, so its finishing
        // is polled.
        rooms.request(DOCTOR, VideoRooms.OPS, new JSONObject().put("roomId", roomId).put("action", "cancel"));
        final Activity cancelled = ring.get();
        waitFor(new Until() {
            boolean ok() {
                return cancelled.isFinishing();
            }
        });
        assertEquals(1, shadowOf(cancelled).getResultCode());
        assertTrue(ShadowToast.showedToast("王医生已取消通话"));
        ring.pause().stop().destroy();
        later();

        // no answer in a minute: the screen closes by itself
        rooms.call(DOCTOR, PATIENT, "video", "consult", "c-8");
        ring = open(VideoUIReceiveActivity.class);
        // 61 s of looper time pass the ringing screen's timeout without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(ring.get().isFinishing());
        assertEquals(3, shadowOf(ring.get()).getResultCode());
        ring.pause().stop().destroy();
        later();

        // a voice call on mobile data: accepting asks first, continuing opens the voice call
        network(ConnectivityManager.TYPE_MOBILE);
        roomId = rooms.call(DOCTOR, PATIENT, "voice", "consult", "c-9").getLong("roomId");
        ring = open(VideoUIReceiveActivity.class);
        assertEquals("王医生", text(ring.get(), R.id.tv_video_receive_name));
        ring.get().findViewById(R.id.ll_video_receive_agree).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // While the dialog is open the member is still invited; only the positive button accepts
        // and opens AudioOnlineReceiveActivity for the voice model.
        assertEquals(app.getString(R.string.video_detail_dialog_msg_net_mobile), shadowOf(ask).getMessage().toString());
        assertEquals("invited", rooms.room(roomId).members.get(PATIENT).state);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent voice = waitForStarted(AudioOnlineReceiveActivity.class);
        ring.pause().stop().destroy();
        AudioOnlineReceiveActivity call = open(AudioOnlineReceiveActivity.class, voice).get();
        waitForConference(roomId, PATIENT, true);
        assertEquals("王医生", text(call, R.id.tv_name));

        // in a call, a second invite opens no screen and is answered busy
        long second = rooms.call("20008", PATIENT, "video", "consult", "c-10").getLong("roomId");
        waitForPush("20008", VideoRooms.OPS);
        assertEquals("close_s_invote", last("20008").getJSONObject("body").getString("action"));
        assertEquals("refused", rooms.room(second).members.get(PATIENT).state);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCallingScreenRingsOnForOthersAndEndsOnRefusalBusyCancelAndTimeout() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // two called: one refusal takes that one off the screen, the other's accept opens the call
        VideoManager.sendMultiVideoInvitation(main, DOCTOR + ",20008", "tb", "g-1", "consult", "", false);
        ActivityController<VideoUILaunchActivity> ringing = open(VideoUILaunchActivity.class);
        long roomId = ReflectionHelpers.getField(ringing.get(), "mRoomId");
        assertEquals("等待接听...", text(ringing.get(), R.id.video_ui_tv_wait));
        assertEquals(VideoRooms.INVITE, last("20008").getInt("type"));
        // The doctor rejects while 20008 still rings, so the screen stays open.
        rooms.request(DOCTOR, VideoRooms.OPS, new JSONObject().put("roomId", roomId).put("action", "reject"));
        final VideoInfoNotify shown = ReflectionHelpers.getField(ringing.get(), "mInfoNotify");
        // The screen's member list is polled until it holds two entries.
        waitFor(new Until() {
            boolean ok() {
                return shown.memberInfos.size() == 2;
            }
        });
        assertFalse(ringing.get().isFinishing());
        rooms.request("20008", VideoRooms.ACCEPT, new JSONObject().put("roomId", roomId));
        waitForStarted(VideoOnlineActivity.class);
        ringing.pause().stop().destroy();
        ((FloatWindowService.MyBinder) started.service.onBind(null)).exitRoom();
        later();

        // refused: 7104 ends the call
        String[][] ends = {{"reject", "2"}, {"onvideo", "2"}, {"", "1"}, {"timeout", "3"}};
        for (String[] end : ends) {
            VideoSDK.sendVideo(main, DOCTOR, "tb", "c-10", "consult", "王医生", "");
            ringing = open(VideoUILaunchActivity.class);
            final Activity screen = ringing.get();
            roomId = ReflectionHelpers.getField(screen, "mRoomId");
            // Only reject and onvideo are doctor ops; the empty action stands for the patient's
            // cancel tap, and anything else lets the screen time out.
            if (end[0].equals("reject") || end[0].equals("onvideo")) {
                rooms.request(DOCTOR, VideoRooms.OPS, new JSONObject().put("roomId", roomId).put("action", end[0]));
            } else if (end[0].isEmpty()) {
                screen.findViewById(R.id.video_ui_launch_cancel).performClick();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            }
            waitFor(new Until() {
                boolean ok() {
                    return screen.isFinishing();
                }
            });
            // The action is the assertion's message, so a failure names the round.
            assertEquals(end[0], Integer.parseInt(end[1]), shadowOf(screen).getResultCode());
            // The room closes on the server after the screen finishes, so that is polled as well.
            final VideoRooms.Room room = rooms.room(roomId);
            waitFor(new Until() {
                boolean ok() {
                    return !room.open;
                }
            });
            ringing.pause().stop().destroy();
            later();
        }
        // ShadowToast keeps every toast shown, so the toasts from earlier rounds can be checked
        // after the loop.
        assertTrue(ShadowToast.showedToast("王医生正在通话中"));
        assertTrue(ShadowToast.showedToast("对方无应答"));
        // the cancel and the timeout reached the doctor as the end of the invite
        assertEquals("close_r_invote", last(DOCTOR).getJSONObject("body").getString("action"));
    }

    // ---- helpers ----

    /** A ResponseHandler that keeps the answer. */
    private static class Answers implements ResponseHandler {
        /**
         * May be set on whatever thread the SDK answers on, while ask polls it from the test
         * thread, hence volatile.
         */
        volatile JSONObject answer;

        @Override
        public void handleResponse(EChatResponse response) {
            try {
                answer = new JSONObject(response.getStrData());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void handleException(EChatException e) {
            throw new IllegalStateException(e);
        }
    }

    private abstract static class Ask {
        abstract void send(Answers a);
    }

    /**
     * Sends one query with a fresh Answers and polls the looper until its answer is set, failing
     * after waitFor's 10 s.
     */
    private JSONObject ask(Ask ask) throws Exception {
        final Answers a = new Answers();
        ask.send(a);
        waitFor(new Until() {
            boolean ok() {
                return a.answer != null;
            }
        });
        return a.answer;
    }

    /**
     * On a device the IM connection lives in the ":push" process, so a blocking EChat send made on
     * the main thread gets its answer there; here the answer comes through the very looper the send
     * blocks, and the send would wait out its 30 s. Once the IM server has the request of the type,
     * the wait is cut short, as that timeout would end it.
     */
    private void unblockSendOf(final int type) {
        // The test thread is captured before the helper starts, since the blocked send runs on it.
        final Thread main = Thread.currentThread();
        // Only requests received after this call count, so earlier ones of the same type don't end
        // the wait.
        final int before = im.received(type).size();
        new Thread() {
            @Override
            public void run() {
                // 500 checks 20 ms apart give up after about 10 s, like waitFor, leaving the send
                // to its own timeout.
                for (int i = 0; i < 500; i++) {
                    boolean sending = false;
                    for (StackTraceElement e : main.getStackTrace()) {
                        // The send counts as in progress when the main thread's stack has
                        // EChatInterfaceStub.send in it.
                        sending |= e.getClassName().endsWith("EChatInterfaceStub") && "send".equals(e.getMethodName());
                    }
                    if (sending && im.received(type).size() > before) {
                        // Waiting for both conditions means the request has already reached the IM
                        // server, so the interrupt only ends the wait for its answer.
                        main.interrupt();
                        return;
                    }
                    SystemClock.sleep(20);
                }
            }
        }.start();
    }

    /**
     * The newest request of the type as its raw string data; with none received, get(-1) throws.
     */
    private String lastReceived(int type) {
        List<Packet<?>> list = im.received(type);
        return list.get(list.size() - 1).getStrData();
    }

    private void waitForPush(final String user, final int type) throws Exception {
        waitFor(new Until() {
            boolean ok() {
                // The emptiness check comes first because last fails on an empty list; optInt
                // gives 0 for a push without a type.
                return !rooms.pushes(user).isEmpty() && last(user).optInt("type") == type;
            }
        });
    }

    /** The doctor calls the patient, who accepts on the ringing screen; returns the room. */
    private long acceptedCall(String model) throws Exception {
        // Every call made here uses bizId c-1; the call screen's start is left unconsumed for the
        // caller to take with waitForStarted.
        long roomId = rooms.call(DOCTOR, PATIENT, model, "consult", "c-1").getLong("roomId");
        ActivityController<VideoUIReceiveActivity> ring = open(VideoUIReceiveActivity.class);
        ring.get().findViewById(R.id.ll_video_receive_agree).performClick();
        final Activity screen = ring.get();
        waitFor(new Until() {
            boolean ok() {
                return screen.isFinishing();
            }
        });
        ring.pause().stop().destroy();
        return roomId;
    }

    /** The patient's audio as the doctor's engine was last told of it (null before). */
    private Boolean patientAudio;

    /** The doctor's own engine in the call's conference; it keeps what it hears of the patient's audio. */
    private TBConfMgr doctorJoins(long roomId) throws Exception {
        TBConfMgr doctor = new TBConfMgr();
        // These fields identify the doctor inside the conference: uid 7 and the doctor's id as its
        // registered user name.
        doctor.ConfGetSelfUserInfo().uid = 7;
        doctor.ConfGetSelfUserInfo().name = "王医生";
        doctor.ConfGetSelfUserInfo().szRegUsername = DOCTOR;
        // A dynamic proxy answers every listener method: only the audio status change is kept, its
        // second argument being the on/off flag; methods returning boolean get false, all others
        // null.
        doctor.setAudioSinkListener((ITBAudioModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITBAudioModuleListener.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("TbConfMobileMediaEv_OnConfAudioStatusChanged")) {
                            patientAudio = (Boolean) args[1];
                        }
                        return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        // The meetingId is the room id as text, the same key conf.room is looked up by.
        doctor.ConfJoin((short) 3, new JSONArray().put(new JSONObject().put("meetingId", String.valueOf(roomId))).toString());
        doctor.ConfRegister();
        return doctor;
    }

    /** Waits until the doctor's engine has been told that the patient's audio is open (or closed). */
    private void waitForPatientAudio(final boolean open) throws Exception {
        waitFor(new Until() {
            boolean ok() {
                // Boolean.valueOf(open).equals keeps a null patientAudio, meaning no status yet,
                // from matching either way.
                return Boolean.valueOf(open).equals(patientAudio);
            }
        });
    }

    /** Waits until the IM server has been told that the user is in (or out of) the conference. */
    private void waitForConference(final long roomId, final String user, final boolean in) throws Exception {
        waitFor(new Until() {
            boolean ok() {
                // members.get(user) must already exist: a user not in the room gives a
                // NullPointerException, which ends the wait at once.
                return rooms.room(roomId).members.get(user).inConference == in;
            }
        });
    }

    /** The float window shown through the WindowManager, or null. */
    private View floatWindow() {
        // Robolectric's WindowManager shadow lists every view added to it; the float window is
        // recognised by either of its two ids.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View v : views) {
            if (v.findViewById(R.id.rl_video_onclick) != null || v.findViewById(R.id.chronometer) != null) {
                return v;
            }
        }
        return null;
    }

    private void tap(View v) {
        // Down and up 50 ms apart at (5, 5) inside the view, then idle so what the tap starts
        // runs.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static Camera.CameraInfo camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        // Waits for the app to start an activity of this type and builds it from that intent.
        return open(type, waitForStarted(type));
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // those steps queued and handles service starts.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** The next activity the app starts, which must be of the type. */
    private Intent waitForStarted(final Class<?> type) throws Exception {
        // A one-element array lets the anonymous Until hand the intent back out.
        final Intent[] started = new Intent[1];
        waitFor(new Until() {
            boolean ok() {
                started[0] = shadowOf(app).getNextStartedActivity();
                // a permission request is started without a component: not a screen of the app
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        // Checked after the wait, so a start of another screen fails the test instead of being
        // skipped; getNextStartedActivity consumes each intent it returns.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The next call comes a second later: what the app had scheduled after the last one runs. */
    private void later() {
        // The looper clock moves a full second, then idle also handles any services started or
        // stopped meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    private JSONObject last(String user) {
        List<JSONObject> list = rooms.pushes(user);
        // Fails when the user has no pushes, so callers check emptiness or wait first.
        return list.get(list.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type, which is what the
        // app reads to decide whether to ask about mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** What LoginPresenter does once the API has accepted the user: store, then EChatSDK.login. */
    private void logIn() throws Exception {
        // Token and user id are stored before the SDK login, then the wait lasts until the IM
        // server reports the patient online.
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
        // Every service start is drained; only a FloatWindowService start while none is held gets
        // bound, so a repeated start doesn't add a second binding.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (FloatWindowService.class.getName().equals(i.getComponent().getClassName()) && started == null) {
                started = new Started();
                // Binding creates the real service; idling again delivers onServiceConnected,
                // which fills in started.service.
                app.bindService(i, started, Context.BIND_AUTO_CREATE);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The service counts as stopped once it has called stopSelf, or once a stopService for it
        // was recorded.
        boolean stopped = started != null && started.service != null && shadowOf(started.service).isStoppedBySelf();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped |= FloatWindowService.class.getName().equals(i.getComponent().getClassName());
        }
        if (stopped && started != null) {
            // Dropping the test's own binding is what ends the service under Robolectric; started
            // is cleared so a later start can be bound again.
            app.unbindService(started);
            started = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the ActivityManager reports the FloatWindowService while it runs
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatWindowService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(started == null
                ? new ArrayList<ActivityManager.RunningServiceInfo>() : Collections.singletonList(running));
    }

    /**
     * The binding that keeps FloatWindowService alive, or null when none runs; idle sets and
     * clears it.
     */
    private Started started;

    private static class Started implements ServiceConnection {
        FloatWindowService service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The service comes from the binder's getService; until this runs, service stays null
            // and the checks that need it are skipped.
            service = ((FloatWindowService.MyBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (10 s at most). */
    private void waitFor(Until until) throws Exception {
        // Each round gives the looper 20 ms of its clock, then sleeps 20 ms of real time so server
        // and SDK threads can answer; after 10 s of real time the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
        // The call flags are cleared too, since a value left from a previous test would make new
        // invites look like calls made while one is in progress.
        AppDriver.freshProcess();
        VideoConstants.IS_IN_CALL = false;
        VideoConstants.IS_VIDEO_START = false;
        VideoConstants.IS_VOICE_START = false;
        // Each singleton's private static holder is cleared, so nothing from the previous test's
        // screens or listeners is kept.
        ReflectionHelpers.setStaticField(PhoneStateListenerManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(VideoPushManager.class, "mActivity", null);
        ReflectionHelpers.setStaticField(com.fedorvlasov.lazylist.ImageLoader.class, "mInstance", null);
    }
}
