/*
 * Drives the app's EChat SDK end to end under Robolectric against an ImServer that listens on the
 * manifest's PUSH_ECHAT_PORT. The tests cover log-in, stored and notified pushes, pings and
 * reconnects, log-in conflicts, log-out, offline paging, answers and time-outs. Each test starts
 * from a fresh process in which the server accepts one token for USER, and most tests then pass
 * through logIn. Asynchronous results are awaited by waitFor, which idles the main looper and
 * polls an Until condition. Connection states are read back from the client's log lines, and
 * broadcasts and notifications are read from Robolectric shadows.
 */
package com.talvetor.echat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.echat.base.constants.ExcCode;
import com.talvetor.echat.base.util.NetworkUtil;
import com.talvetor.echat.client.EChatResponse;
import com.talvetor.echat.client.EChatSDK;
import com.talvetor.echat.client.ResponseHandler;
import com.talvetor.echat.core.channel.ClientDecoder;
import com.talvetor.echat.core.channel.ClientEncoder;
import com.talvetor.echat.core.worker.EChatWorker;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.ss.common.protocol.biz.chat.ChatDO;
import com.talvetor.echat.ss.common.protocol.biz.chat.FamilyDoctorChatDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendListDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;
import com.talvetor.echat.ss.common.protocol.constant.QosLevel;
import com.talvetor.echat.ss.server.netty.PacketUtil;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.echat.push.manager.IPushManager;
import net.fenriza.chengdutkt.echat.push.manager.impl.PushManagerImpl;
import net.fenriza.chengdutkt.echat.push.message.InstantMessage;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;
import standin.ApiServer;
import standin.ImServer;

/**
 * The EChat SDK as BaseApplication starts it (EChatSDK.init binds EChatService, which runs in this
 * process under Robolectric), against the IM stand-in on the manifest's port.
 */
@RunWith(RobolectricTestRunner.class)
public class EChatImTest {

    /**
     * USER is the only account the server accepts at the start of each test, because startApp maps
     * TOKEN to it in tokens.
     */
    private static final String USER = "10086";
    private static final String TOKEN = "tk-10086";

    /**
     * Maps token to user id and is handed to ImServer in startApp. Any token that is not in this
     * map, such as "stolen", is refused at log-in.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private ImServer server;
    private BaseApplication app;
    /**
     * Read from the manifest's metadata, so the server listens on the same port the SDK connects
     * to.
     */
    private int port;

    /**
     * A polled condition for waitFor. If ok throws, the exception ends the wait and fails the
     * test.
     */
    private abstract static class Until {
        abstract boolean ok() throws Exception;
    }

    /** A ResponseHandler that keeps what reaches it. */
    private static class Answers implements ResponseHandler {
        /**
         * Both lists fill in arrival order. Tests read them only after waitFor or after idling the
         * looper.
         */
        final List<EChatResponse> responses = new ArrayList<EChatResponse>();
        final List<EChatException> errors = new ArrayList<EChatException>();

        @Override
        public void handleResponse(EChatResponse response) {
            responses.add(response);
        }

        @Override
        public void handleException(EChatException e) {
            errors.add(e);
        }
    }

    @BeforeClass
    public static void bindRealServices() {
        // Read when BaseApplication.onCreate binds EChatService: the bind then reaches the real
        // service, as on a device, instead of handing the client a null binder.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void plainBinds() {
        // Clears the property so that other test classes in the same JVM get the plain bind again.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void startApp() throws Exception {
        AppDriver.stopWorkers();
        AppDriver.freshProcess();
        // Registered before the server starts, so the very first log-in with TOKEN is accepted for
        // USER.
        tokens.put(TOKEN, USER);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // where the manifest sends the SDK: PUSH_ECHAT_SERVER 127.0.0.1, PUSH_ECHAT_PORT
        port = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("PUSH_ECHAT_PORT");
        // Started before the idle below, so the connect that EChatService makes during the bind
        // finds a listening port.
        server = new ImServer(port, tokens).start();
        idle(); // the bind made by BaseApplication.onCreate: EChatService starts and connects
    }

    @After
    public void stopServer() {
        AppDriver.stopWorkers();
        server.stop();
    }

    @Test
    public void logInMovesTheSdkToConnected() throws Exception {
        logIn(USER, TOKEN);

        // This is the first USER_FAST_LOGIN the server saw. Its JSON body carries the jid, which
        // is USER plus the /d_android_client resource, and the token passed to EChatSDK.login.
        Packet<?> login = server.received(MsgType.USER_FAST_LOGIN.getVal()).get(0);
        JSONObject body = new JSONObject(login.getStrData());
        assertEquals(USER + "/d_android_client", body.getString("jid"));
        assertEquals(TOKEN, body.getString("token"));
        // Status 1 is the state that logIn waits for, logged by the client once the server has
        // accepted it.
        assertTrue(statuses().contains(1));
    }

    @Test
    public void aPushIsStoredFlashedAndNotifiedInTheBackground() throws Exception {
        logIn(USER, TOKEN);
        // Puts only this process into the shadow ActivityManager's list, at background importance.
        // This is the case in which a push also raises a notification.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);

        // push returns the id of the packet it sent, and acked checks that id later. consult
        // builds a txtExpert body whose link becomes c- followed by the date.
        int id = server.push(USER, MsgType.PUSH_RESULT.getVal(), consult(1700000000000L, "王医生回复了您的咨询"));
        waitFor(new Until() {
            boolean ok() {
                return notifications().size() == 1;
            }
        });

        assertTrue(server.acked(id));
        List<MessageEntity> rows = StorageManager.getInstance(app).getMessageList(System.currentTimeMillis(), 0);
        assertEquals(1, rows.size());
        assertEquals("txtExpert", rows.get(0).getModule());
        assertEquals("王医生回复了您的咨询", rows.get(0).getMessage());
        // The link comes from data.orderKey, "c-" + 1700000000000, and the insert time comes from
        // the push's date field rather than from its arrival time.
        assertEquals("c-1700000000000", rows.get(0).getLink());
        assertEquals(1700000000000L, rows.get(0).getInsertTime());
        // The flash broadcast carries the count of new rows, here 1, and the link of the stored
        // push. Exactly one flash is sent for one push.
        Intent flash = flashes().get(0);
        assertEquals(1, flash.getIntExtra("size", 0));
        assertEquals("c-1700000000000", flash.getStringExtra("link"));
        assertEquals(1, flashes().size());
        List<Notification> shown = notifications();
        assertEquals("王医生回复了您的咨询", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(shown.get(0)).getContentTitle().toString());
    }

    @Test
    public void aPushShowsInTheMessageTabOfTheStartedApp() throws Exception {
        ApiServer.start(); // the launcher's home page
        logIn(USER, TOKEN);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity up to resumed. The test then waits for the controller field to
        // become non-null before it clicks a tab.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor(new Until() {
            boolean ok() {
                return ReflectionHelpers.getField(main, "controller") != null;
            }
        });
        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // Clicks the tab at position 1, the message tab. No row is stored yet, so nodata_tip is
        // visible.
        tabs.performItemClick(tabs.getChildAt(1), 1, tabs.getItemIdAtPosition(1));
        idle();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata_tip).getVisibility());

        // The push arrives while the list is already shown. The adapter gains the row, and
        // nodata_tip hides, without the tab being clicked again.
        server.push(USER, MsgType.PUSH_RESULT.getVal(), consult(1700000000000L, "王医生回复了您的咨询"));
        waitFor(new Until() {
            boolean ok() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.nodata_tip).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // tv_remind shows the label for the txtExpert module rather than the push's title field.
        assertEquals("在线问诊提醒", ((TextView) row.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals("医生回复", ((TextView) row.findViewById(R.id.tv_remind_msg)).getText().toString()); // the push's msg
    }

    @Test
    public void thePingIsAnsweredAndASilentChannelIsReopened() throws Exception {
        logIn(USER, TOKEN);
        // The server's name for the app's connection, kept so it can be compared after the
        // reconnect.
        final String first = server.connectionOf(USER);

        // The server sends a ping, and pongs counts the client's replies. One reply is expected
        // for one ping.
        server.ping(USER);
        waitFor(new Until() {
            boolean ok() {
                return server.pongs(USER) == 1;
            }
        });

        // What the IdleStateHandler fires after 190 s without anything read.
        clientChannel().pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_READER_IDLE_STATE_EVENT);
        // After a reader-idle event the client is expected to drop the channel and log in again.
        // The server then counts a second log-in on a new connection.
        waitFor(new Until() {
            boolean ok() {
                return server.logins(USER) == 2 && server.isOnline(USER);
            }
        });
        assertNotEquals(first, server.connectionOf(USER));
        // Status 2 is logged while the channel is down, and status 1 must be the last one logged,
        // since the client is connected again.
        List<Integer> states = statuses();
        assertTrue(states.contains(2));
        assertEquals(1, (int) states.get(states.size() - 1));
    }

    @Test
    public void aLogInElsewhereSendsTheAppToLogIn() throws Exception {
        logIn(USER, TOKEN);
        final List<String> errors = new ArrayList<String>();
        // Records the text of every InstantMessage that reaches the app's listener, so the
        // conflict message can be found among them.
        IPushManager.IPushListener listener = new IPushManager.IPushListener() {
            @Override
            public boolean onPushMessage(InstantMessage message) {
                errors.add(message.getMessage());
                return true;
            }
        };
        PushManagerImpl.getInstance().registerPushListener(listener);

        // A plain socket logs in as USER with another resource, /pc_client. The server answers
        // with f set to true and moves USER's connection to this socket.
        Socket other = new Socket("127.0.0.1", port);
        try {
            JSONObject answer = rawLogIn(other, USER + "/pc_client", TOKEN);
            assertTrue(answer.getBoolean("f"));
            waitFor(new Until() {
                boolean ok() {
                    // The app reacts to the conflict by clearing the stored token and user id,
                    // opening LoginActivity, showing a toast and closing StorageManager.
                    return SharedPreferenceUtils.getToken(app).isEmpty();
                }
            });
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("", SharedPreferenceUtils.getUserId(app));
            assertEquals("权限异常", ShadowToast.getTextOfLatestToast());
            assertNull(ReflectionHelpers.getStaticField(StorageManager.class, "storageManager")); // closed
            waitFor(new Until() {
                boolean ok() {
                    return errors.contains(app.getString(R.string.token_failed_conflict));
                }
            });
            // connectionOf gives "/host:port" of the peer, so this shows that the raw socket now
            // holds USER's channel.
            assertEquals("/" + other.getLocalAddress().getHostAddress() + ":" + other.getLocalPort(),
                    server.connectionOf(USER));
            // the SDK has dropped its log-in: it sends no more requests
            Answers answers = new Answers();
            // After the conflict the SDK has dropped its log-in, so this send must not produce a
            // CHAT. The sleep gives the worker thread time to write one if it tried.
            EChatSDK.send(chat("doctor7", "still there?"), answers);
            idle();
            Thread.sleep(300);
            assertTrue(server.received(MsgType.CHAT.getVal()).isEmpty());

            // logging in again reaches the server: the user's channel is the app's once more
            logIn(USER, TOKEN);
            // Once the app logs in again, the server's connection for USER is no longer the raw
            // socket.
            assertNotEquals("/" + other.getLocalAddress().getHostAddress() + ":" + other.getLocalPort(),
                    server.connectionOf(USER));
        } finally {
            // Closing the socket and unregistering in finally keeps this listener out of the
            // PushManagerImpl singleton that later tests use.
            other.close();
            PushManagerImpl.getInstance().unregisterPushListener(listener);
        }
    }

    @Test
    public void logOutUnbindsTheUser() throws Exception {
        logIn(USER, TOKEN);

        EChatSDK.logout();
        waitFor(new Until() {
            boolean ok() {
                return !server.isOnline(USER);
            }
        });

        // Exactly one USER_LOGOUT reached the server.
        assertEquals(1, server.received(MsgType.USER_LOGOUT.getVal()).size());
        // With USER offline, push returns 0 and the server keeps the message as USER's single
        // pending one.
        assertEquals(0, server.push(USER, MsgType.PUSH_RESULT.getVal(), consult(1L, "kept")));
        assertEquals(1, server.pending(USER));

        // the next log-in reaches the server again, and the kept push reaches the app
        logIn(USER, TOKEN);
        // logins counts every log-in for USER: the first one plus this one.
        assertEquals(2, server.logins(USER));
        waitFor(new Until() {
            boolean ok() {
                return flashes().size() == 1;
            }
        });
    }

    @Test
    public void offlineMessagesArePagedOutAfterLogIn() throws Exception {
        for (int i = 1; i <= 25; i++) {
            server.push(USER, MsgType.PUSH_RESULT.getVal(), consult(1700000000000L + i, "notice " + i));
        }
        for (int i = 1; i <= 21; i++) {
            server.push(USER, MsgType.CHAT.getVal(), "{\"sid\":\"doctor7\",\"content\":\"chat " + i + "\"}");
        }
        server.push(USER, MsgType.GROUP_MSG.getVal(), "{\"gid\":7,\"content\":\"group\"}");
        server.push(USER, MsgType.BUSINESS_CHAT.getVal(), "{\"sid\":\"doctor7\",\"content\":\"family\"}");
        // 25 notices, 21 chats, 1 group message and 1 business chat give 25+21+1+1 = 48 pending
        // messages.
        assertEquals(48, server.pending(USER));

        logIn(USER, TOKEN);
        waitFor(new Until() {
            boolean ok() {
                // Only the 25 PUSH_RESULT notices become message rows. The chats, the group
                // message and the business chat leave the server without adding rows.
                return server.pending(USER) == 0 && storedRows() == 25;
            }
        });

        // The 25 notices and the 21 chats each take two queries, so the client fetches them in
        // more than one page. The single group message and the single business chat each fit in
        // one query.
        assertEquals(2, server.received(MsgType.NOTICE_OFFLINE_QUERY.getVal()).size());
        assertEquals(2, server.received(MsgType.CHAT_OFFLINE_QUERY.getVal()).size());
        assertEquals(1, server.received(MsgType.GROUP_OFFLINE_MSG_QUERY.getVal()).size());
        assertEquals(1, server.received(MsgType.BUSINESS_CHAT_OFFLINE_QUERY.getVal()).size());
        // Besides status 1, the client logs statuses 4 and 5 while the offline messages are
        // fetched.
        assertTrue(statuses().contains(4));
        assertTrue(statuses().contains(5));
    }

    @Test
    public void sendAndAsyncSendGetTheAnswerWithTheirMessageId() throws Exception {
        logIn(USER, TOKEN);

        final Answers answers = new Answers();
        EChatSDK.send(chat("doctor7", "hello"), answers);
        FamilyDoctorChatDO family = new FamilyDoctorChatDO();
        family.setRid("doctor8");
        family.setContent("family");
        EChatSDK.asyncSend(family, answers);
        waitFor(new Until() {
            boolean ok() {
                return answers.responses.size() == 2;
            }
        });

        Packet<?> chat = server.received(MsgType.CHAT.getVal()).get(0);
        Packet<?> business = server.received(MsgType.BUSINESS_CHAT.getVal()).get(0);
        // send goes out with QosLevel ONCE, and asyncSend goes out with ONCE_SECCUSS.
        assertEquals(QosLevel.ONCE.getVal(), chat.getHeader().getQosLevel().byteValue());
        assertEquals(QosLevel.ONCE_SECCUSS.getVal(), business.getHeader().getQosLevel().byteValue());
        for (EChatResponse r : answers.responses) {
            // The two answers may arrive in either order. Each one is matched to its request by
            // msg type, and its message id must equal that request's header id.
            Packet<?> asked = r.getMsgType() == MsgType.CHAT.getVal() ? chat : business;
            assertEquals(asked.getHeader().getMessageId().longValue(), r.getMessageId());
            assertEquals(asked == chat ? "doctor7" : "doctor8", new JSONObject(r.getStrData()).getString("rid"));
        }
        // doctor7 and doctor8 never log in, so the server keeps each chat as one pending message
        // for its receiver.
        assertEquals(1, server.pending("doctor7"));
        assertEquals(1, server.pending("doctor8"));

        // the blocking send, from a worker thread as the video code calls it
        final JSONObject[] got = new JSONObject[1];
        Thread caller = new Thread() {
            public void run() {
                try {
                    // The blocking form returns the answer's JSON directly instead of calling a
                    // handler.
                    got[0] = EChatSDK.send(chat("doctor9", "blocking"));
                } catch (EChatException e) {
                    e.printStackTrace();
                }
            }
        };
        caller.start();
        waitFor(new Until() {
            boolean ok() {
                return got[0] != null;
            }
        });
        assertEquals("doctor9", got[0].getString("rid"));
        // The join is bounded at 1 s, so a caller that is still blocked cannot hang the test.
        caller.join(1000);

        // a blocking request the server leaves unanswered, and a blocking chat while it waits:
        // the chat's answer reaches the chat alone, the other times out
        final IBizDO[] asks = {new FriendListDO(), chat("doctor10", "meanwhile")};
        final Object[] told = new Object[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            new Thread() {
                public void run() {
                    try {
                        told[n] = EChatSDK.send(asks[n]);
                    } catch (EChatException e) {
                        told[n] = e;
                    }
                }
            }.start();
            waitFor(new Until() { // the chat goes out once the friend list is waiting (2 chats above)
                boolean ok() {
                    // The friend list counts as sent at the first FRIEND_LIST. The chat counts as
                    // sent at the third CHAT, after those to doctor7 and doctor9.
                    return server.received(asks[n].supportMsgType().getVal()).size() == (n == 0 ? 1 : 3);
                }
            });
        }
        waitFor(new Until() {
            boolean ok() {
                return told[0] != null || told[1] != null;
            }
        });
        // The friend list is still waiting, yet the chat's answer reached its own caller.
        assertNull(told[0]);
        assertEquals("doctor10", ((JSONObject) told[1]).getString("rid"));
        // Looper time is moved 31 s ahead, past the request time-out. The next test shows that the
        // time-out lies above 29 s and within 31 s.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        waitFor(new Until() {
            boolean ok() {
                return told[0] != null;
            }
        });
        // The unanswered request ends with an EChatException carrying MSG_TIMEOUT_EXC instead of a
        // JSON answer.
        assertEquals(ExcCode.MSG_TIMEOUT_EXC.getVal(), ((EChatException) told[0]).getCode());
    }

    @Test
    public void aFrameWhoseLengthArrivesAloneIsStillDecoded() {
        EmbeddedChannel ch = new EmbeddedChannel(new ClientEncoder(), new ClientDecoder());
        Packet<IBizDO> sent = PacketUtil.createDefaultPacket(MsgType.CHAT.getVal(), "{}");
        sent.getHeader().setMessageId(7);
        ch.writeOutbound(sent);
        ByteBuf frame = (ByteBuf) ch.readOutbound();

        // readRetainedSlice moves frame's reader index past the 4-byte length. The second write
        // therefore carries only the remaining bytes, and the decoder must wait for them instead
        // of failing on the short first read.
        ch.writeInbound(frame.readRetainedSlice(4)); // the length header alone, then the rest
        ch.writeInbound(frame);
        Packet<?> got = (Packet<?>) ch.readInbound();
        assertNotNull("the frame is decoded", got);
        assertEquals(7, got.getHeader().getMessageId().intValue());
        assertEquals("{}", got.getStrData());
    }

    @Test
    public void aWorkerWaitingForAJobEndsWhenDestroyed() throws Exception {
        NetworkUtil.setIsConnected(false); // no connect or log-in: the worker goes straight to its queue
        try {
            // Starting the worker with the network marked down lets it skip the connect and block
            // on its job queue.
            EChatWorker worker = new EChatWorker("idle-worker", null);
            worker.start();
            // Polls for up to 5 s until the thread is in WAITING. This way destory is exercised on
            // a worker that is parked on its queue.
            for (long end = System.currentTimeMillis() + 5000; worker.getState() != Thread.State.WAITING
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            worker.destory();
            worker.join(5000);
            assertFalse(worker.isAlive());
        } finally {
            // setIsConnected is static, so the flag outlives this test. It is restored in finally
            // so that later tests can connect.
            NetworkUtil.setIsConnected(true);
        }
    }

    @Test
    public void aRefusedLogInDisconnectsAndADroppedChannelIsReconnected() throws Exception {
        // "stolen" is not in tokens, so the server refuses it, while the client stores it as a
        // real log-in would.
        SharedPreferenceUtils.setToken(app, "stolen");
        SharedPreferenceUtils.setUserId(app, USER);
        EChatSDK.login(USER, "stolen");
        // A refused log-in only gets as far as status 2 and never reaches status 1.
        waitFor(new Until() {
            boolean ok() {
                return statuses().contains(2);
            }
        });
        assertFalse(server.isOnline(USER));
        assertFalse(statuses().contains(1));

        logIn(USER, TOKEN);
        final String first = server.connectionOf(USER);
        // drop closes USER's channel from the server side. The client then reconnects and logs in
        // again on its own, which the second log-in on a new connection shows.
        server.drop(USER);
        waitFor(new Until() {
            boolean ok() {
                return server.logins(USER) == 2 && server.isOnline(USER);
            }
        });
        assertNotEquals(first, server.connectionOf(USER));
    }

    @Test
    public void aRequestNoOneAnswersTimesOutWith121() throws Exception {
        logIn(USER, TOKEN);

        Answers answers = new Answers();
        EChatSDK.send(new FriendListDO(), answers);
        EChatSDK.asyncSend(new FriendListDO(), answers);
        waitFor(new Until() {
            boolean ok() {
                return server.received(MsgType.FRIEND_LIST.getVal()).size() == 2;
            }
        });
        // 29 s of looper time stay below the time-out, so no error has arrived yet. Two more
        // seconds pass it, and both requests fail with code 121, one sent with send and one with
        // asyncSend.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertTrue(answers.errors.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals(2, answers.errors.size());
        assertEquals(121, answers.errors.get(0).getCode());
        assertEquals(121, answers.errors.get(1).getCode());
        assertTrue(answers.responses.isEmpty());
    }

    @Test
    public void onlyTheFourModulesAreStoredAndTheForegroundGetsNoNotification() throws Exception {
        logIn(USER, TOKEN);
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        // consultRefresh only sends a flash with type 1 and no size. broadcast leaves no row.
        // push_order_notify carries its payload as a JSON string inside context: orderNo becomes
        // the row's title and message becomes its text. That gives two flashes and one row.
        server.push(USER, MsgType.PUSH_RESULT.getVal(), "{\"module\":\"consultRefresh\"}");
        server.push(USER, MsgType.PUSH_RESULT.getVal(), "{\"module\":\"broadcast\",\"date\":5,\"msg\":\"ad\"}");
        server.push(USER, MsgType.PUSH_RESULT.getVal(), "{\"module\":\"push_order_notify\",\"date\":6,"
                + "\"context\":\"{\\\"message\\\":\\\"挂号成功\\\",\\\"orderNo\\\":\\\"NO-6\\\"}\"}");
        waitFor(new Until() {
            boolean ok() {
                return flashes().size() == 2;
            }
        });

        assertEquals(1, flashes().get(0).getIntExtra("type", 0)); // consultRefresh only refreshes
        assertFalse(flashes().get(0).hasExtra("size"));
        List<MessageEntity> rows = StorageManager.getInstance(app).getMessageList(System.currentTimeMillis(), 0);
        assertEquals(1, rows.size());
        assertEquals("NO-6", rows.get(0).getTitle());
        assertEquals("挂号成功", rows.get(0).getMessage());
        Thread.sleep(200); // the notification would follow the broadcast
        // At foreground importance the stored push raises no notification.
        assertTrue(notifications().isEmpty());
    }

    // ---- helpers ----

    /** What LoginPresenter does once the API has accepted the user: store, then EChatSDK.login. */
    private void logIn(String user, String token) throws Exception {
        final String u = user;
        // Counting log-ins before the call lets logIn wait for a new one, even when USER had
        // logged in earlier in the same test.
        final int before = server.logins(user);
        SharedPreferenceUtils.setToken(app, token);
        SharedPreferenceUtils.setUserId(app, user);
        EChatSDK.login(user, token);
        waitFor(new Until() {
            boolean ok() {
                // Both conditions are required: the server counted a new log-in, and the client
                // logged status 1.
                return server.logins(u) > before && statuses().contains(1);
            }
        });
    }

    /**
     * Builds a txtExpert PUSH_RESULT body. For example, date 1700000000000 gives orderKey
     * c-1700000000000, which becomes the stored link, and content becomes the stored message.
     */
    private static String consult(long date, String content) throws Exception {
        return new JSONObject().put("module", "txtExpert").put("title", "在线问诊").put("msg", "医生回复")
                .put("date", date).put("businessType", 2)
                .put("data", new JSONObject().put("consultId", "c1").put("orderKey", "c-" + date)
                        .put("content", content)).toString();
    }

    private static IBizDO chat(String to, String text) {
        ChatDO chat = new ChatDO();
        chat.setRid(to);
        chat.setContent(text);
        return chat;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void importance(int importance) {
        // Replaces the shadow's process list with just this process at the given importance. The
        // app checks this to choose between foreground and background handling.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    private List<Intent> flashes() {
        List<Intent> list = new ArrayList<Intent>();
        // Covers every broadcast the application sent during the test, keeping only those whose
        // action is "flash".
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("flash".equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    private int storedRows() {
        return StorageManager.getInstance(app).getMessageList(System.currentTimeMillis(), 0).size();
    }

    /** The connection states EChatClient handed to the app, as it logs them. */
    private static List<Integer> statuses() {
        List<Integer> list = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ECHAT_EChatClient")) {
            if (item.msg.startsWith("echat status : ")) {
                // substring(15) skips the 15-character prefix "echat status : ", so "echat status
                // : 1" gives 1.
                list.add(Integer.valueOf(item.msg.substring(15)));
            }
        }
        return list;
    }

    private static JSONObject rawLogIn(Socket s, String jid, String token) throws Exception {
        byte[] body = new JSONObject().put("jid", jid).put("token", token).toString().getBytes("UTF-8");
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // Writes one frame by hand: a 4-byte length that counts HEAD_LENGTH plus the body, a
        // 2-byte type, a 4-byte message id of 1, one byte 0, then the UTF-8 JSON body.
        out.writeInt(PacketUtil.HEAD_LENGTH + body.length);
        out.writeShort(MsgType.USER_FAST_LOGIN.getVal());
        out.writeInt(1);
        out.writeByte(0);
        out.write(body);
        out.flush();
        DataInputStream in = new DataInputStream(s.getInputStream());
        int length = in.readInt();
        byte[] frame = new byte[length];
        // The reply's length field counts its own 4 bytes, so length-4 bytes follow. They are read
        // into frame from offset 4, and the length is written back into the first 4 bytes before
        // PacketUtil.parse reads the whole frame.
        in.readFully(frame, 4, length - 4);
        Packet<?> answer = PacketUtil.parse(Unpooled.wrappedBuffer(frame).setInt(0, length));
        return new JSONObject(answer.getStrData());
    }

    /** The Netty channel of the running SDK. */
    private static Channel clientChannel() {
        // Looks for a live EChatWorker and reaches its Netty channel through the mChannel field's
        // channel field. A worker whose channel is null or not active is skipped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof EChatWorker && t.isAlive()) {
                Channel channel = ReflectionHelpers.getField(ReflectionHelpers.getField(t, "mChannel"), "channel");
                if (channel != null && channel.isActive()) {
                    return channel;
                }
            }
        }
        throw new AssertionError("no connected EChat channel");
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock. Time-outs only
        // fire through idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    private static void waitFor(Until until) throws Exception {
        // The limit is 10 s of real time. The 20 ms sleeps between polls let the server and worker
        // threads make progress while the main looper is idled.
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
}
