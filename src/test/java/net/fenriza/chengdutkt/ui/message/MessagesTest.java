/*
 * Tests the message tab, which reads pushed messages from the app's local message store, shows
 * unread counts and opens a details screen for each kind. push() writes a message the way the push
 * path does and broadcasts "flash" so the open screens refresh. The first test checks the tab
 * badge, the grouping of several modules under one row and that opening a row marks its messages
 * read. The second test opens appointment messages, which offer no click, and swipes a row open to
 * delete a whole kind from the store and the list.
 */
package net.fenriza.chengdutkt.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Messages: the message tab over the local message database, its badge and details. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Started before each test and passed to signIn so the app talks to it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    @Test
    public void pushedMessagesShowWithTheBadgeAndOpeningThemMarksThemRead() throws Exception {
        AppDriver.signIn(server, "u-msg");
        final MainActivity main = AppDriver.startMain();
        final GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // With nothing stored for this user the badge on tab 1 is hidden.
        assertEquals(View.INVISIBLE, badge(tabs).getVisibility());

        // Message ids and insert times are the dates given, so each push is a separate stored row;
        // diagnosisConsult and txtExpert end up in one row below.
        push("diagnosisConsult", 1700000001000L, "医生已回复", "C-1");
        push("txtExpert", 1700000002000L, "医生又回复了", "C-2");
        push("push_order_notify", 1700000003000L, "预约成功", null);
        // The badge updates after the "flash" broadcast is handled, hence the wait rather than a
        // direct assert.
        AppDriver.waitUntil("the unread badge", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return badge(tabs).getVisibility() == View.VISIBLE;
            }
        });

        tabs.performItemClick(tabs.getChildAt(1), 1, tabs.getItemIdAtPosition(1));
        ListView list = rows(main);
        // Three messages form two rows: both consultation modules under 在线问诊提醒 and the order
        // notice under 预约挂号提醒.
        assertEquals(2, list.getChildCount());
        // the newest stored message of each kind, with the kind's unread count
        View consult = row(list, "在线问诊提醒");
        assertEquals("医生又回复了", ((TextView) consult.findViewById(R.id.tv_remind_msg)).getText().toString());
        // The count is 2 because both consultation messages are unread.
        assertEquals("2", ((TextView) consult.findViewById(R.id.unread_num)).getText().toString());
        assertEquals("1", ((TextView) row(list, "预约挂号提醒").findViewById(R.id.unread_num)).getText().toString());

        list.performItemClick(consult, list.getPositionForView(consult), 0);
        MessageDetailsActivity details = AppDriver.next(main, MessageDetailsActivity.class);
        ListView detailList = (ListView) details.findViewById(R.id.lv);
        assertEquals(2, detailList.getAdapter().getCount());
        // readState 1 is the unread state push() writes, so this counts unread messages left in
        // the store.
        int unread = 0;
        for (MessageEntity m : stored()) {
            unread += m.getReadState() == 1 ? 1 : 0;
        }
        // Opening the consultation row marked its two messages read and left only the appointment
        // message unread.
        assertEquals(1, unread);
        // Draining the looper lets the list and badge refresh after the read marks.
        shadowOf(Looper.getMainLooper()).idle();
        // The badge stays visible because one unread message remains.
        assertEquals(View.VISIBLE, badge(tabs).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "在线问诊提醒").findViewById(R.id.unread_num).getVisibility());

        // tapping a consultation message asks the server about its order (the consultation
        // stand-in answers; without it the call fails with a toast)
        final int toasts = ShadowToast.shownToastCount();
        final MessageDetailsActivity shown = details;
        detailList.performItemClick(detailList.getChildAt(0), 0, 0);
        AppDriver.waitUntil("the consultation or its page", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Either outcome passes: a failed order lookup shows a toast, a successful one
                // starts another screen.
                return ShadowToast.shownToastCount() > toasts || shadowOf(shown).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void swipingDeletesAKindOfMessagesAndAppointmentsOpenWithoutLinks() throws Exception {
        AppDriver.signIn(server, "u-msg2");
        // Messages are stored before the main screen starts, so the badge must already be visible
        // on start without any broadcast wait.
        push("push_order_notify", 1700000004000L, "预约成功", null);
        // policlinicConsult also falls under the 在线问诊提醒 row, which the swipe below deletes.
        push("policlinicConsult", 1700000005000L, "门诊回复", "C-3");
        MainActivity main = AppDriver.startMain();
        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        assertEquals(View.VISIBLE, badge(tabs).getVisibility());
        tabs.performItemClick(tabs.getChildAt(1), 1, tabs.getItemIdAtPosition(1));
        ListView list = rows(main);

        View appointments = row(list, "预约挂号提醒");
        list.performItemClick(appointments, list.getPositionForView(appointments), 0);
        MessageDetailsActivity details = AppDriver.next(main, MessageDetailsActivity.class);
        ListView detailList = (ListView) details.findViewById(R.id.lv);
        assertEquals("预约成功", ((TextView) detailList.getChildAt(0).findViewById(R.id.tv_msg_details)).getText().toString());
        // The appointment message carries no link, and its details list sets no item click
        // listener at all.
        assertNull(detailList.getOnItemClickListener());

        // a swipe to the left uncovers the row's delete button, which removes every consultation
        // message, stored and shown
        View consult = row(list, "在线问诊提醒");
        final View delete = AppDriver.text(consult, "删除");
        final int width = list.getWidth();
        float y = consult.getTop() + consult.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The swipe starts 10 px from the right edge and moves left in 20 px steps from width - 30
        // to width - 250, twelve moves, ending 250 px left.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, y, 0));
        for (int x = width - 30; x >= width - 250; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, width - 250, y, 0));
        AppDriver.waitUntil("the delete button", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The delete button's parent reaches the list's right edge once the row's hidden
                // menu has slid fully into view.
                return ((View) delete.getParent()).getRight() == width;
            }
        });
        assertTrue(delete.performClick());
        List<MessageEntity> left = stored();
        // Only the appointment message survives, so the delete removed the policlinicConsult
        // message from the store.
        assertEquals(1, left.size());
        assertEquals("push_order_notify", left.get(0).getModule());
        // The list drops the deleted row at once, leaving one adapter item.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** What the IM push path does with a message: store it unread, then broadcast "flash". */
    private static void push(String module, long date, String brief, String orderKey) {
        // The message starts unread (readState 1) and carries the order key as its link, or null
        // when there is none.
        MessageEntity me = new MessageEntity();
        me.setId(date);
        me.setInsertTime(date);
        me.setModule(module);
        me.setTitle(brief);
        me.setBrief(brief);
        me.setMessage(brief);
        me.setLink(orderKey);
        me.setReadState(1);
        StorageManager.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateMessageList(me);
        // The "flash" broadcast is what makes the badge and the list reload from the store.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("flash"));
    }

    private static List<MessageEntity> stored() {
        // Reads the messages back from the same store that push() writes to, passing the current
        // time and 0.
        return StorageManager.getInstance(RuntimeEnvironment.getApplication()).getMessageList(System.currentTimeMillis(), 0L);
    }

    /** The message tab's list, once it shows rows. */
    private static ListView rows(final MainActivity main) throws Exception {
        AppDriver.waitUntil("the message rows", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                ListView list = (ListView) main.findViewById(R.id.listView);
                // The list view may not exist until the tab's fragment is shown, so a null list
                // counts as not ready.
                return list != null && list.getChildCount() > 0;
            }
        });
        return (ListView) main.findViewById(R.id.listView);
    }

    private static View badge(GridView tabs) {
        // The badge is the unread_num view inside the tab at position 1, the message tab.
        return tabs.getChildAt(1).findViewById(R.id.unread_num);
    }

    private static View row(ListView list, String kind) {
        // Only rows on screen are searched, since it walks the list's children and not its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (kind.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_remind)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test naming the missing kind instead of returning null.
        throw new AssertionError("no row " + kind);
    }
}
