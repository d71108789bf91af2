package renmelio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvetor.echat.video.VideoManager;
import com.talvetor.echat.video.WYVideoService;
import com.talvetor.echat.video.WYVideoServiceListener;
import com.tb.conf.api.struct.CTBUserEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ConfWebService;

@RunWith(RobolectricTestRunner.class)
public class ConferenceKitTest {
	private ConfWebService web;
	private Application app;
	private final List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@AfterClass
	public static void bindNoServices() {
		System.clearProperty("robolectric.bindRealServices");
	}

	@Before
	public void setUp() throws Exception {
		web = new ConfWebService(new File("stubs/data/conf_rooms.json"));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void probe() throws Exception {
		assertNotNull(RENMELIO.getInstance().getConfUIModuleKit());
		WYVideoService server = VideoManager.getInstance().getServer("tb");
		JSONObject init = new JSONObject().put("sitename", web.siteUrl()).put("module", "1427").put("hasHost", true);
		assertEquals(0, server.init(app, "YOUR_APP_ID", init.toString()));
		server.setListener(new Recorder());
		JSONObject enter = new JSONObject().put("meetingId", "60001").put("displayname", "张医生").put("username", "doctor01")
				.put("meetingPassword", "").put("userType", 1);
		assertEquals(0, server.preJoinRoom(enter.toString()));
		waitFor("prejoin");
		server.joinRoom("");
		waitFor("selfJoin 0 true");
		System.out.println(events);
		assertEquals(1, server.exitRoom() == 0 ? 1 : 0);
		idle(500);
		System.out.println(events);
		System.out.println(web.reports);
	}

	private void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	private void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(event + " in " + events, events.contains(event));
	}

	private class Recorder implements WYVideoServiceListener {
		public boolean onPreJoin() {
			events.add("prejoin");
			return true;
		}

		public void onSelfJoin(long err, boolean ok) {
			events.add("selfJoin " + err + " " + ok);
		}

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
}
