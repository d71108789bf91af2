// Stand-in for the conference web service (the SOAP service at <sitename>/common/webService/
// MoblieService.php and the log report service whose address the join hands to the engine), and
// for the site's audio config page (<sitename>/voeconf/mobile.php). A small working replacement on
// loopback (the JDK's com.sun.net.httpserver): the rooms are seeded from a data file (or opened for
// a call by the IM stand-in's VideoRooms) and kept in memory, and every answer is computed from the
// request.
package standin;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ConfWebService {
	public static final String SERVICE_PATH = "/common/webService/MoblieService.php";
	public static final String LOG_PATH = "/common/webService/LogService.php";
	// web service result codes, as the kit reads them (TBConfKitErrorCodeInfo)
	public static final int ROOM_NOT_EXIST = 50000;
	public static final int PASSWORD_EMPTY = 50002;
	public static final int PASSWORD_WRONG = 50003;
	public static final int ROOM_ENDED = 50004;
	// the log service's request numbers: bitrate report, conference log
	private static final int REQUEST_BITRATE = 20001;
	private static final int REQUEST_CONF_LOG = 20002;

	public class Room {
		public final String meetingId;
		public final String topic;
		final String password;
		boolean closed;
		String startTime;
		int nextSeq = 1;
		// userName -> sequence id, and those the log service was told are in the meeting
		final Map<String, Integer> seqs = new HashMap<String, Integer>();
		final List<String> online = new ArrayList<String>();

		/** Those the log service was told are in the meeting. */
		public List<String> online() {
			synchronized (ConfWebService.this) {
				return new ArrayList<String>(online);
			}
		}

		Room(JSONObject o) {
			meetingId = o.optString("meetingId");
			topic = o.optString("topic");
			password = o.optString("password");
			closed = "closed".equals(o.optString("status"));
		}
	}

	private final HttpServer mServer;
	private final Map<String, Room> mRooms = new LinkedHashMap<String, Room>();
	// the options of every report the log service received, in order
	private final List<JSONObject> mReports = new ArrayList<JSONObject>();

	public ConfWebService(File rooms) throws IOException, JSONException {
		JSONArray seed = new JSONArray(new String(_read(new FileInputStream(rooms)), "UTF-8"));
		for (int i = 0; i < seed.length(); i++) {
			Room room = new Room(seed.getJSONObject(i));
			mRooms.put(room.meetingId, room);
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				_handle(ex);
			}
		});
		mServer.start();
	}

	/** The sitename that points the kit here. */
	public String siteUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public synchronized Room room(String meetingId) {
		return mRooms.get(meetingId);
	}

	/** Opens a room without password, as the call that the IM stand-in set up needs it. */
	public synchronized Room open(String meetingId, String topic) throws JSONException {
		Room room = new Room(new JSONObject().put("meetingId", meetingId).put("topic", topic));
		mRooms.put(meetingId, room);
		return room;
	}

	public synchronized List<JSONObject> reports() {
		return new ArrayList<JSONObject>(mReports);
	}

	public void stop() {
		mServer.stop(0);
	}

	private void _handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String answer;
		try {
			if ("/voeconf/mobile.php".equals(path)) {
				// no engine config is kept for any site
				answer = "Unable to open file!";
			} else if (SERVICE_PATH.equals(path) || LOG_PATH.equals(path)) {
				Element call = _body(_read(ex.getRequestBody()));
				Map<String, String> args = _args(call);
				String op = call.getLocalName();
				String result;
				if (SERVICE_PATH.equals(path) && "joinMoblieConference".equals(op)) {
					result = _join(args);
				} else if (LOG_PATH.equals(path) && "execution".equals(op)) {
					result = _execution(args);
				} else {
					throw new IllegalArgumentException("no operation " + op);
				}
				answer = _envelope("<ns1:" + op + "Response xmlns:ns1=\"" + _esc(call.getNamespaceURI()) + "\"><return>"
						+ _esc(result) + "</return></ns1:" + op + "Response>");
			} else {
				status = 404;
				answer = "not found";
			}
		} catch (Exception e) {
			status = 500;
			answer = _envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + _esc(String.valueOf(e.getMessage()))
					+ "</faultstring></SOAP-ENV:Fault>");
		}
		byte[] bytes = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	// joinMoblieConference: the XML answer with the user's sequence id and the engine's command line
	private synchronized String _join(Map<String, String> args) throws JSONException {
		Room room = mRooms.get(args.get("meetingId"));
		String pwd = args.get("meetingPwd") == null ? "" : args.get("meetingPwd");
		int result = 0;
		if (room == null) {
			result = ROOM_NOT_EXIST;
		} else if (room.closed) {
			result = ROOM_ENDED;
		} else if (room.password.length() > 0 && pwd.length() == 0) {
			result = PASSWORD_EMPTY;
		} else if (!room.password.equals(pwd)) {
			result = PASSWORD_WRONG;
		}
		if (result != 0) {
			return "<root><result>" + result + "</result><error>join refused</error></root>";
		}
		String userName = args.get("userName");
		Integer seq = room.seqs.get(userName);
		if (seq == null) {
			seq = room.nextSeq++;
			room.seqs.put(userName, seq);
		}
		if (room.startTime == null) {
			room.startTime = String.valueOf(System.currentTimeMillis() / 1000);
		}
		JSONArray cmd = new JSONArray();
		cmd.put(new JSONObject().put("meetingId", room.meetingId));
		cmd.put(new JSONObject().put("meetingReallyStartTime", room.startTime));
		cmd.put(new JSONObject().put("meetingTopic", Base64.encodeToString(room.topic.getBytes(), Base64.NO_WRAP)));
		cmd.put(new JSONObject().put("userName", userName));
		cmd.put(new JSONObject().put("displayName", new String(Base64.decode(args.get("userDisplayName"), Base64.NO_WRAP))));
		cmd.put(new JSONObject().put("logWsdl", siteUrl() + LOG_PATH + "?wsdl"));
		return "<root><result>0</result><error></error><userSequenceId>" + seq + "</userSequenceId><cmdLineJson>"
				+ _esc(cmd.toString()) + "</cmdLineJson></root>";
	}

	// execution: a bitrate report or a conference log entry (userAction 1 joined, 2 left)
	private synchronized String _execution(Map<String, String> args) throws JSONException {
		int requestNo = Integer.parseInt(args.get("requestNo"));
		JSONObject option = new JSONObject(args.get("option"));
		Room room = mRooms.get(option.optString("meetingId"));
		if (room == null || (requestNo != REQUEST_BITRATE && requestNo != REQUEST_CONF_LOG)) {
			return new JSONObject().put("result", room == null ? ROOM_NOT_EXIST : 10004).put("error", "refused").toString();
		}
		option.put("requestNo", requestNo);
		mReports.add(option);
		if (requestNo == REQUEST_CONF_LOG) {
			String user = option.optString("userName");
			room.online.remove(user);
			if (option.optInt("userAction") == 1 && option.optInt("reason") == 0) {
				room.online.add(user);
			}
		}
		return new JSONObject().put("result", 0).put("error", "").toString();
	}

	private static Element _body(byte[] request) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element env = dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request)).getDocumentElement();
		Element body = _firstElement(env);
		return _firstElement(body);
	}

	private static Map<String, String> _args(Element call) {
		Map<String, String> args = new HashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				args.put(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
			}
		}
		return args;
	}

	private static Element _firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getNodeName());
	}

	private static String _envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static String _esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] _read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}
}
