/*
 * Runs the conference kit end to end under Robolectric: each test gets the "tb" video service from
 * VideoManager, initialises it with a module mask and the web service's site address, and joins a
 * room from that service's data file. The listener classes turn each callback they watch into a
 * string in events. waitFor and waitForOnline poll the main looper until an expected string or
 * online list appears, and fail after 500 steps of 10 ms. Peers are extra TBConfMgr engines that
 * join the same room, so members come, leave and open video as another device would. tearDown ends
 * the peers and, if the own user joined and has not left, exits the room and waits for the leave,
 * so the next test finds the kit free.
 */
package renmelio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetor.echat.video.VideoManager;
import com.talvetor.echat.video.WYVideoService;
import com.talvetor.echat.video.WYVideoServiceListener;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.core.confctrl.TBConfModuleMacros;
import com.tb.conf.api.struct.CTBUserEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;
import renmelio.sdk.listener.ITBAudioModuleKitListener;
import renmelio.sdk.listener.ITBUIVideoModuleListener;
import standin.ConfWebService;
import tb.tbconfsdk.R;

/**
 * The conference kit as a call drives it: RENMELIO started by the app, DorraRiaService ("tb") with
 * the init and enter information of a call, against the conference web service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceKitTest {
	/**
	 * The six-module mask that join() uses; the first test expects one sub-kit per bit here, while
	 * a mask of audio and user list alone leaves the video and settings kits null.
	 */
	private static final int MODULES = TBConfModuleMacros.module_audio | TBConfModuleMacros.module_video
			| TBConfModuleMacros.module_whiteboard | TBConfModuleMacros.module_confset
			| TBConfModuleMacros.module_userlist | TBConfModuleMacros.module_conf_toolbar;

	/**
	 * Serves the room data and collects each report the kit posts; reports() and room(id).online()
	 * are read to check what reached it.
	 */
	private ConfWebService web;
	private Application app;
	/**
	 * The service of the current call, replaced by every startCall, so the tests and Recorder act
	 * on the latest one.
	 */
	private WYVideoService server;
	/**
	 * Filled by the listener classes, e.g. "selfJoin 0 true" or "videoOpen 7 1"; waitFor only
	 * tests membership, so an older entry with the same text satisfies it at once unless removed
	 * or cleared.
	 */
	private final List<String> events = new ArrayList<String>();
	private final List<TBConfMgr> peers = new ArrayList<TBConfMgr>();

	// the app's services (the voice engine's among them) are bound as the system binds them
	@BeforeClass
	public static void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@AfterClass
	public static void bindNoServices() {
		// The property is JVM-wide, so it is cleared for the test classes that run after this one.
		System.clearProperty("robolectric.bindRealServices");
	}

	@Before
	public void setUp() throws Exception {
		// A fresh web service for each test, read from the room data file; tearDown stops it.
		web = new ConfWebService(new File("stubs/data/conf_rooms.json"));
		app = RuntimeEnvironment.getApplication();
	}

	// the kit is one per process: a call still in the room is left, as the app leaves it
	@After
	public void tearDown() throws Exception {
		// Peers are terminated first so that their membership does not outlast the test.
		for (TBConfMgr peer : peers) {
			peer.ConfTerm();
		}
		// Only a successful own join with no selfLeft recorded still holds the kit; refused joins,
		// exits and closes have already ended the call.
		if (events.contains("selfJoin 0 true") && !_left()) {
			server.exitRoom();
			waitFor("selfLeft 4294967319 false");
		}
		web.stop();
	}

	@Test
	public void initBuildsTheSubKitsTheModuleMaskSelects() throws Exception {
		assertNotNull("started by EChatSDK.init", RENMELIO.getInstance().getConfUIModuleKit());
		startCall(MODULES);
		assertNotNull(RENMELIO.getInstance().getAudioModuleKit());
		assertNotNull(RENMELIO.getInstance().getVideoModuleKit());
		assertNotNull(RENMELIO.getInstance().getConfSetMainModuleKit());
		assertNotNull(RENMELIO.getInstance().getConfUserListModuleKit());
		assertNotNull(RENMELIO.getInstance().getConfToolbarModuleKit());
		assertNotNull(RENMELIO.getInstance().getWBUIModuleKit());
		// a call that ends (here refused) frees the kit, and the next call's mask builds anew
		assertEquals(0, server.preJoinRoom(enterInfo("60003", "")));
		// The refused join reports its error code with joined false, and this frees the kit for
		// the next startCall.
		waitFor("selfJoin 8589984596 false");
		startCall(TBConfModuleMacros.module_audio | TBConfModuleMacros.module_userlist);
		assertNotNull(RENMELIO.getInstance().getAudioModuleKit());
		assertNull(RENMELIO.getInstance().getVideoModuleKit());
		assertNull(RENMELIO.getInstance().getConfSetMainModuleKit());
		// Cleared so that the second waitFor waits for the new refusal instead of matching the one
		// recorded above.
		events.clear();
		assertEquals(0, server.preJoinRoom(enterInfo("60003", "")));
		waitFor("selfJoin 8589984596 false");
	}

	@Test
	public void joinReachesTheListenersAndMembersComeAndGo() throws Exception {
		join("60001", "");
		// The listener sees the pre-join first and then the join with error 0; Recorder.onPreJoin
		// calls joinRoom between the two.
		assertEquals("[prejoin, selfJoin 0 true]", events.toString());
		// The web service hears of the join only after the callbacks, so its online list is
		// polled.
		waitForOnline("60001", "[doctor01]");
		short self = RENMELIO.getInstance().getConfUserListModuleKit().getSelfUserInfo().uid;
		assertEquals(1, self);

		TBConfMgr nurse = peer((short) 7, "李护士", "60001");
		waitFor("userJoined 7 李护士");
		assertNotNull(RENMELIO.getInstance().getConfUserListModuleKit().getConfUserInfoByUid((short) 7));
		assertTrue(RENMELIO.getInstance().getConfUserListModuleKit().isHostByUid(self));

		// ConfLeave(false) on the peer removes it from the own kit's user list, as onUserLeft
		// shows.
		nurse.ConfLeave(false);
		waitFor("userLeft 7");
		assertNull(RENMELIO.getInstance().getConfUserListModuleKit().getConfUserInfoByUid((short) 7));
	}

	@Test
	public void audioAndVideoInTheRoom() throws Exception {
		// Camera 0 faces back and camera 1 faces front, so the opened ids checked below tell which
		// one the preview uses.
		ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
		ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
		join("60001", "");
		RENMELIO.getInstance().getAudioModuleKit().setAudioModuleListener(new AudioRecorder());
		RENMELIO.getInstance().getVideoModuleKit().setTBUIVideoListener(new VideoRecorder());

		// the microphone, open from the join: it stops, and recording starts again in the voice engine's service
		assertFalse(RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute());
		// Muting sends no listener event, so the test idles 100 ms before reading the state;
		// unmuting is awaited through "myAudio true".
		server.changeMuteModel(true);
		idle(100);
		assertTrue(RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute());
		server.changeMuteModel(false);
		waitFor("myAudio true");
		assertFalse(RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute());

		// the camera, open from the join, its preview and the switch between front and back
		assertFalse(RENMELIO.getInstance().getVideoModuleKit().isVideoInputDevice());
		FrameLayout local = new FrameLayout(app);
		// bindLocalVideoView returns 0 and puts a LocalVideoView as the first child of the given
		// layout.
		assertEquals(0, RENMELIO.getInstance().getVideoModuleKit().bindLocalVideoView(local));
		LocalVideoView preview = (LocalVideoView) local.getChildAt(0);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, preview.getCameraConfig().facing);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		RENMELIO.getInstance().getVideoModuleKit().switchCamera();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, preview.getCameraConfig().facing);
		// the open camera is closed and the back one opened in its place
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// another member's video, subscribed into its view once the view's surface exists
		TBConfMgr nurse = peer((short) 7, "李护士", "60001");
		waitFor("userJoined 7 李护士");
		FrameLayout remote = new FrameLayout(app);
		// While the member's channel 1 is not open, bindVideoView returns 3; the same call returns
		// 0 after videoOpen.
		assertEquals("not open yet", 3, RENMELIO.getInstance().getVideoModuleKit().bindVideoView((short) 7, 1, remote));
		nurse.MediaReqVideo(1);
		waitFor("videoOpen 7 1");
		assertEquals(0, RENMELIO.getInstance().getVideoModuleKit().bindVideoView((short) 7, 1, remote));
		assertEquals(0, RENMELIO.getInstance().getVideoModuleKit().playVideo((short) 7, 1));
		MultyVideoView view = (MultyVideoView) remote.getChildAt(0);
		// Each callback registered on Robolectric's fake surface holder is called by hand, so the
		// view sees its surface created.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		assertTrue(view.isPlaying());
		// the member turns her video off and on again on the same channel: her view plays it again
		nurse.MediaStopVideo(1);
		// The close reason recorded here is 1, against 3 when the member leaves at the end of the
		// test.
		waitFor("videoClose 7 1 1");
		// Removed so that the next waitFor waits for the reopening instead of matching the first
		// open.
		events.remove("videoOpen 7 1");
		nurse.MediaReqVideo(1);
		waitFor("videoOpen 7 1");
		assertTrue(view.isPlaying());
		// While the stream plays, a second playVideo and the unbind both return 5, and the view
		// stays bound.
		assertEquals("already playing", 5, RENMELIO.getInstance().getVideoModuleKit().playVideo((short) 7, 1));
		assertEquals("a subscribed stream keeps its view", 5, RENMELIO.getInstance().getVideoModuleKit().unbindVideoView((short) 7, 1));

		// talk mode voice only closes the camera and keeps it closed
		server.changeMode("voice");
		waitFor("cameraOff 1");
		// In voice mode this call leaves the camera closed: isVideoInputDevice, false while the
		// camera was open from the join, stays true.
		RENMELIO.getInstance().getVideoModuleKit().videoInputDevice(false);
		idle(100);
		assertTrue(RENMELIO.getInstance().getVideoModuleKit().isVideoInputDevice());
		nurse.ConfLeave(false);
		waitFor("videoClose 7 1 3");
	}

	@Test
	public void leaveEndsTheCallAndTheKitJoinsAgain() throws Exception {
		join("60001", "");
		// exitRoom returns 0, and the call ends with onSelfLeft carrying 4294967319 and rejoin
		// false.
		assertEquals(0, server.exitRoom());
		waitFor("selfLeft 4294967319 false");
		waitForOnline("60001", "[]");
		// The last report received is the leave log, with user action 2 and the same reason code
		// the listener got.
		JSONObject leaveLog = web.reports().get(web.reports().size() - 1);
		assertEquals(2, leaveLog.getInt("userAction"));
		assertEquals(4294967319L, leaveLog.getLong("reasonCode"));

		// Cleared so that the second join's events can be compared as a whole list.
		events.clear();
		join("60001", "");
		assertEquals("[prejoin, selfJoin 0 true]", events.toString());
		waitForOnline("60001", "[doctor01]");
	}

	@Test
	public void settingsUserListAndReportsWorkInTheRoom() throws Exception {
		join("60001", "");
		// the user list: the host may mute everyone, the count follows the members
		FrameLayout list = new FrameLayout(app);
		// The user list inflates into list, and its member count and mute-all button are looked up
		// by id.
		RENMELIO.getInstance().getConfUserListModuleKit().setConfUserListParentView(list);
		TextView count = (TextView) list.findViewById(R.id.people_list_tv_user_account);
		Button muteAll = (Button) list.findViewById(R.id.userlist_btn_all_mute);
		assertEquals(View.VISIBLE, muteAll.getVisibility());
		// A click on mute-all by the host switches the button to its cancel-mute text.
		muteAll.performClick();
		assertEquals(app.getString(R.string.tb_conf_set_user_cancel_mute), muteAll.getText().toString());
		String alone = count.getText().toString();
		TBConfMgr nurse = peer((short) 7, "李护士", "60001");
		waitFor("userJoined 7 李护士");
		assertFalse(alone.equals(count.getText().toString()));
		// The mute-all reaches the peer engine, where the lowest bit of its global permission
		// option is clear.
		assertEquals(0, nurse.ConfGetGlobalOption().permission & 1);

		// roles: making the member presenter reaches every member
		assertFalse(RENMELIO.getInstance().getConfUserListModuleKit().isPresenterByUid((short) 7));
		// The peer makes itself presenter; after idling, the own kit sees uid 7 as presenter and
		// itself not.
		nurse.ConfSetPresenter((short) 7);
		idle(100);
		assertTrue(RENMELIO.getInstance().getConfUserListModuleKit().isPresenterByUid((short) 7));
		assertFalse(RENMELIO.getInstance().getConfUserListModuleKit().isSelfPresenter());

		// conference settings: the video quality choice is open only while the own video (on from the join) is on
		RENMELIO.getInstance().getConfSetMainModuleKit().createItems();
		View low = RENMELIO.getInstance().getConfSetMainModuleKit().getLocalVideoQualityChangeView().findViewById(R.id.conf_set_rb_low);
		assertTrue(low.isEnabled());
		// After videoInputDevice(true) and an idle, the low-quality option is disabled.
		RENMELIO.getInstance().getVideoModuleKit().videoInputDevice(true);
		idle(100);
		assertFalse(low.isEnabled());

		// the bitrate report reaches the log web service when the audio opens (at the join)
		JSONObject report = null;
		// Polls for up to 500 steps of 10 ms; the failure message lists every report received.
		for (int i = 0; i < 500 && report == null; i++) {
			idle(10);
			report = _audioReport();
		}
		assertNotNull(web.reports().toString(), report);
		assertEquals("doctor01", report.getString("userName"));
	}

	@Test
	public void refusedJoinsFreeTheKitAndClosingEndsTheCall() throws Exception {
		// unknown room, ended room, wrong and missing password: refused, each freeing the kit
		String[][] refused = {{"60099", "", "8589984592"}, {"60003", "", "8589984596"},
				{"60002", "1234", "8589984595"}, {"60002", "", "8589984594"}};
		// Each row holds the meeting id, the password and the error code expected in onSelfJoin.
		// The four codes differ, so waitFor never matches an earlier row's event, although events
		// is not cleared.
		for (String[] join : refused) {
			startCall(MODULES);
			assertEquals(0, server.preJoinRoom(enterInfo(join[0], join[1])));
			waitFor("selfJoin " + join[2] + " false");
		}
		// No refused join reached onPreJoin, and none produced a web report.
		assertFalse(events.contains("prejoin"));
		assertTrue(web.reports().isEmpty());

		join("60002", "8866");
		peer((short) 7, "李护士", "60002");
		waitFor("userJoined 7 李护士");
		// closing the conference (with another member in it) ends the call as closed by the app
		assertEquals(0, server.closeRoom());
		waitFor("selfLeft 4294967313 false");
		waitForOnline("60002", "[]");
		JSONObject leaveLog = web.reports().get(web.reports().size() - 1);
		assertEquals(4294967313L, leaveLog.getLong("reasonCode"));
	}

	/**
	 * Each call fetches the service again, init must return 0 with the given mask, and a new
	 * Recorder replaces the listener.
	 */
	private void startCall(int modules) throws Exception {
		server = VideoManager.getInstance().getServer("tb");
		// The module mask is sent as its decimal int value in text.
		JSONObject init = new JSONObject().put("sitename", web.siteUrl()).put("module", String.valueOf(modules))
				.put("hasHost", true).put("conferenceMode", 0);
		assertEquals(0, server.init(app, "YOUR_APP_ID", init.toString()));
		server.setListener(new Recorder());
	}

	/**
	 * The meeting id and password vary; display name, user name and user type 1 of the own user
	 * are fixed.
	 */
	private static String enterInfo(String meetingId, String password) throws Exception {
		return new JSONObject().put("meetingId", meetingId).put("displayname", "张医生").put("username", "doctor01")
				.put("meetingPassword", password).put("userType", 1).toString();
	}

	/**
	 * startCall, then preJoinRoom returning 0, then onSelfJoin with error 0 and joined true.
	 */
	private void join(String meetingId, String password) throws Exception {
		startCall(MODULES);
		assertEquals(0, server.preJoinRoom(enterInfo(meetingId, password)));
		waitFor("selfJoin 0 true");
	}

	// another member, as its own engine joins the room
	private TBConfMgr peer(short uid, String name, String meetingId) throws Exception {
		TBConfMgr peer = new TBConfMgr();
		peers.add(peer);
		// The uid and name are set on the engine's own user info before ConfJoin, and the own kit
		// reports them in onUserJoined.
		peer.ConfGetSelfUserInfo().uid = uid;
		peer.ConfGetSelfUserInfo().name = name;
		// ConfJoin with the room's meeting id must return a positive value before ConfRegister.
		assertTrue(peer.ConfJoin((short) 3, new JSONArray().put(new JSONObject().put("meetingId", meetingId)).toString()) > 0);
		peer.ConfRegister();
		return peer;
	}

	private static Camera.CameraInfo cameraInfo(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		return info;
	}

	// the bitrate report sent with the own audio open
	private JSONObject _audioReport() throws Exception {
		for (JSONObject report : web.reports()) {
			// The first report with request number 20001 and audio status 1 is returned; null if
			// none has arrived yet.
			if (report.getInt("requestNo") == 20001 && report.getInt("audioStatus") == 1) {
				return report;
			}
		}
		return null;
	}

	/**
	 * True once any selfLeft was recorded, whatever its code.
	 */
	private boolean _left() {
		for (String event : events) {
			if (event.startsWith("selfLeft")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each step advances the paused main looper by 10 ms and sleeps 10 ms of real time, so other
	 * threads of the kit and the web service can run; an ms below 10 does nothing, and 100 gives
	 * ten steps.
	 */
	private void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/**
	 * Polls for up to 500 steps, then fails with the whole event list in the message.
	 */
	private void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			idle(10);
		}
		assertTrue(event + " in " + events, events.contains(event));
	}

	// the log web service hears of joins and leaves after the callbacks
	private void waitForOnline(String meetingId, String online) throws InterruptedException {
		// Compares the room's online list as text, e.g. "[]" when it is empty.
		for (int i = 0; i < 500 && !online.equals(web.room(meetingId).online().toString()); i++) {
			idle(10);
		}
		assertEquals(online, web.room(meetingId).online().toString());
	}

	// what FloatWindowService does with the callbacks of a call: join once pre-joined
	private class Recorder implements WYVideoServiceListener {
		/**
		 * A failing joinRoom is recorded as an event, so it shows in a later waitFor failure and
		 * does not escape into the kit's callback.
		 */
		public boolean onPreJoin() {
			events.add("prejoin");
			try {
				server.joinRoom("");
			} catch (Exception e) {
				events.add("joinRoom " + e);
			}
			return true;
		}

		public void onSelfJoin(long err, boolean joined) {
			events.add("selfJoin " + err + " " + joined);
		}

		/**
		 * Callbacks that the tests do not watch return false or do nothing.
		 */
		public boolean onRoomCreate(long roomId, String role, String jid) {
			return false;
		}

		public void onUITerminate(long err, String description) {
		}

		public boolean onRoomJoined(long err, String description, boolean isVoice) {
			return false;
		}

		public boolean onRoomLeft(long err, String description, boolean isNeedExit) {
			return false;
		}

		public void onSelfLeft(long code, boolean rejoin) {
			events.add("selfLeft " + code + " " + rejoin);
		}

		public void onOverConversation(android.content.Context ctx) {
		}

		public void onUserJoined(CTBUserEx user) {
			events.add("userJoined " + user.uid + " " + user.name);
		}

		public void onUserLeft(CTBUserEx user) {
			events.add("userLeft " + user.uid);
		}
	}

	private class AudioRecorder implements ITBAudioModuleKitListener {
		public void ITBAudioModuleKitListener_onMyAudioEnabled(boolean enabled) {
			events.add("myAudio " + enabled);
		}

		public void ITBAudioModuleKitListener_OnUserSpeaking(CTBUserEx user, int ndBValue) {
		}

		public void ITBAudioModuleKitListener_ShowMessage(int type, Object data) {
		}

		public void ITBAudioModuleKitListener_UserAudioDeviceFault(CTBUserEx user, int type) {
		}

		public void ITBAudioModuleKitListener_UserAudioOpen(CTBUserEx user) {
		}

		public void ITBAudioModuleKitListener_UserAudioClose(CTBUserEx user, int reason) {
		}

		public void ITBAudioModuleKitListener_OnUserNetworkDownloadUnstable(CTBUserEx user) {
		}
	}

	/**
	 * Records video opens and closes with their channel and reason, and camera enable and disable
	 * with their channel.
	 */
	private class VideoRecorder implements ITBUIVideoModuleListener {
		public void TBUIVideoDelegate_OnUserJoined(short uid, String displayName) {
		}

		public void TBUIVideoDelegate_OnUserLeft(short uid) {
		}

		public void TBUIVideoDelegate_UserVideoOpen(CTBUserEx user, int channelID) {
			events.add("videoOpen " + user.uid + " " + channelID);
		}

		public void TBUIVideoDelegate_UserVideoClose(CTBUserEx user, int channelID, int reason) {
			events.add("videoClose " + user.uid + " " + channelID + " " + reason);
		}

		public void TBUIVideoDelegate_UserVideoNameChanged(CTBUserEx user, int channelID) {
		}

		public void TBUIVideoDelegate_ShowTip(int tipType) {
		}

		/**
		 * ArrayList.add always returns true, so both camera callbacks return true after recording.
		 */
		public boolean TBUIVideoDelegate_LocalCameraEnable(short uid, int channelID) {
			return events.add("cameraOn " + channelID);
		}

		public boolean TBUIVideoDelegate_LocalCameraDisable(short uid, int channelID) {
			return events.add("cameraOff " + channelID);
		}

		public void TBUIVideoDelegate_UserVideoDeviceFault(CTBUserEx user, int channelID, int reason) {
		}

		public void TBUIVideoDelegate__OnUserNetworkDownloadUnstable(CTBUserEx user) {
		}
	}
}
