/*
 * Walks the appointment screens starting from the home WebView of MainActivity. link() launches
 * the app from its manifest, waits for the home page, feeds that page's title to the chrome client
 * and has the WebViewClient handle a server path; next() then builds the screen that was started
 * from its own intent. From there the tests check the department lists, the paged expert list,
 * expert detail, and the GuaHaoActivity schedule with its toggles, against the data of a server
 * that ApiServer starts per test. Every wait polls the main looper through idle() for up to ten
 * seconds, because the screens fill from background requests. main and home are set by link() and
 * reused by later steps of the same test.
 */
package net.fenriza.chengdutkt.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.GetDoctorDetailByIdEntity;
import net.fenriza.chengdutkt.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Appointments from the program's start: departments, experts, expert detail, schedule and booking. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /**
     * Started before each test; its base URL is joined with the link paths and is the prefix of
     * the expected page URLs.
     */
    private ApiServer server;
    /**
     * Set by link(); later steps start further screens from it, as next(main, ...) does.
     */
    private MainActivity main;
    /**
     * The home page WebView found by link(), kept so that a test can follow more of its links.
     */
    private WebView home;

    /**
     * A condition that waitFor polls on the test thread after each looper pass.
     */
    interface Check {
        boolean done();
    }

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @Test
    public void departmentsShowTheirChildDepartmentsAndOpenTheExpertsOfOne() throws Exception {
        DepartmentListActivity depts = link("/hospital/depts/", DepartmentListActivity.class);
        final ListView general = (ListView) depts.findViewById(R.id.dept_list_general);
        final ListView detail = (ListView) depts.findViewById(R.id.dept_list_detail);
        // The detail list fills after the general list, so waiting for its three rows covers both.
        waitFor(new Check() {
            public boolean done() {
                return detail.getChildCount() == 3;
            }
        });
        // Parent rows show their name in R.id.data and child rows in android.R.id.text1.
        assertEquals("内科|外科|中医科", texts(general, R.id.data));
        assertEquals("心血管内科|消化内科|呼吸内科", texts(detail, android.R.id.text1));

        // Selects the second parent department; position and id are both 1.
        general.performItemClick(general.getChildAt(1), 1, 1);
        waitFor(new Check() {
            public boolean done() {
                return texts(detail, android.R.id.text1).equals("骨科|普外科");
            }
        });
        assertEquals("骨科|普外科", texts(detail, android.R.id.text1));
        // blue_array marks the selected parent: it is shown on row 1 and gone on row 0.
        assertEquals(View.VISIBLE, general.getChildAt(1).findViewById(R.id.blue_array).getVisibility());
        assertEquals(View.GONE, general.getChildAt(0).findViewById(R.id.blue_array).getVisibility());

        detail.performItemClick(detail.getChildAt(1), 1, 1);
        Intent next = shadowOf(depts).getNextStartedActivity();
        assertEquals(ExpertsListActivity.class.getName(), next.getComponent().getClassName());
        // The second child of the second department carries id 202 and its name to the experts
        // screen.
        assertEquals("202", next.getStringExtra("departmentId"));
        assertEquals("普外科", next.getStringExtra("departmentName"));
    }

    @Test
    public void expertsListLoadsMoreAndOpensTheTappedDoctor() throws Exception {
        ExpertsListActivity experts = link("/hospital/experts?deptId=101", ExpertsListActivity.class);
        final XListView list = (XListView) experts.findViewById(R.id.expert_list);
        // Ten doctors are the first page; waitForRows also counts the list's header and footer.
        waitForRows(list, 10);
        assertEquals("医生列表", ((TextView) experts.findViewById(R.id.titlebar_tv)).getText().toString());
        // Child 0 is the list header, so the first doctor is child 1.
        View first = list.getChildAt(1);
        assertEquals("王建国", text(first, R.id.expert_name));
        assertEquals("主任医师", text(first, R.id.expert_rank));
        assertTrue(text(first, R.id.goodAt).startsWith("擅长：高血压、冠心病"));
        // The first doctor is expected with the green point and the second with the gray one.
        assertEquals(R.mipmap.point_green, shadowOf(((ImageView) first.findViewById(R.id.hasYuyue)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.point_gray, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.hasYuyue)).getDrawable()).getCreatedFromResId());

        loadMore(list);
        // The second page adds two doctors, twelve in all.
        waitForRows(list, 12);
        // row() looks only at the children that are laid out; loadMore has scrolled to the end, so
        // the last doctor is among them.
        View last = row(list, "孙强");
        assertNotNull("the second page's last doctor is not shown", last);
        int position = list.getPositionForView(last);
        list.performItemClick(last, position, list.getItemIdAtPosition(position));
        Intent next = shadowOf(experts).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's doctor id, D12, is passed on as doctorId.
        assertEquals("D12", next.getStringExtra("doctorId"));
    }

    @Test
    public void expertDetailShowsTheDoctorAndLeadsToVideoConsultAndBooking() throws Exception {
        final ExpertDetailActivity detail = doctor("王建国");
        // The name stays empty until the detail request answers, so a non-empty name marks the
        // screen as loaded.
        waitFor(new Check() {
            public boolean done() {
                return text(detail, R.id.doctorName).length() > 0;
            }
        });
        assertEquals("王建国", text(detail, R.id.doctorName));
        assertEquals("主任医师", text(detail, R.id.doctorTechnicalTitle));
        assertEquals("心血管内科,消化内科", text(detail, R.id.departmentName));
        assertEquals("蓉城示范医院", text(detail, R.id.hospitalName));
        // The full feature text is checked only after unfold is clicked.
        detail.findViewById(R.id.unfold).performClick();
        assertEquals("擅长：高血压、冠心病、心力衰竭的诊治，兼顾胃食管反流引起的胸痛", text(detail, R.id.feature));

        detail.findViewById(R.id.shipinwenzhen).performClick();
        WebViewActivity video = next(detail, WebViewActivity.class);
        // The video page is addressed by the doctor id D01 under /h5/video.
        assertEquals(server.base + "/h5/video/D01", shadowOf(web(video)).getLastLoadedUrl());
        assertEquals("视频问诊", text(video, R.id.titlebar_tv));
        // a link in the page to another doctor's page opens that doctor natively
        WebView page = web(video);
        // Calling onPageStarted directly acts as the page navigating to another expert's path: the
        // screen opens ExpertDetailActivity for D14 and finishes itself.
        shadowOf(page).getWebViewClient().onPageStarted(page, server.base + "/h5/com/expert/D14", null);
        Intent other = shadowOf(video).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("D14", other.getStringExtra("doctorId"));
        assertTrue(video.isFinishing());

        detail.findViewById(R.id.yuyueguahao).performClick();
        Intent booking = shadowOf(detail).getNextStartedActivity();
        assertEquals(GuaHaoActivity.class.getName(), booking.getComponent().getClassName());
        // The doctor is passed as a Serializable extra; its hospital id later becomes the h
        // parameter of the booking URL.
        GetDoctorDetailByIdEntity doctor = (GetDoctorDetailByIdEntity) booking.getSerializableExtra("getDoctorDetailByIdEntity");
        assertEquals("D01", doctor.getDoctorId());
        assertEquals("125369370584301000", doctor.getHospitalId());
    }

    @Test
    public void scheduleShowsTheShiftsByDateAndBooksABookableOne() throws Exception {
        final ExpertDetailActivity detail = doctor("王建国");
        waitFor(new Check() {
            public boolean done() {
                return text(detail, R.id.doctorName).length() > 0;
            }
        });
        detail.findViewById(R.id.yuyueguahao).performClick();
        GuaHaoActivity guahao = next(detail, GuaHaoActivity.class);
        final RecyclerView days = (RecyclerView) guahao.findViewById(R.id.list);
        waitFor(new Check() {
            public boolean done() {
                return days.getAdapter() != null && days.getChildCount() > 0;
            }
        });
        // The wait needed only one drawn child; the adapter holds six days.
        assertEquals(6, days.getAdapter().getItemCount());
        // The second department name keeps its leading slash as the list shows it.
        assertEquals("心血管内科|/消化内科", texts((ViewGroup) guahao.findViewById(R.id.depertment_list), R.id.depertment_name));

        View day1 = days.getChildAt(0);
        // day(1, "MM-dd") is tomorrow's date, the first scheduled day.
        assertEquals(day(1, "MM-dd"), text(day1, R.id.paiban_date));
        assertEquals("专家门诊", text(day1, R.id.yuyue_leixing));
        assertEquals("15.0元", text(day1, R.id.yuyue_price));
        // the afternoon is full
        assertEquals(View.GONE, day1.findViewById(R.id.hasYuyue2).getVisibility());
        assertEquals(View.VISIBLE, day1.findViewById(R.id.yueman2).getVisibility());
        assertEquals(R.mipmap.yiman, shadowOf(((ImageView) day1.findViewById(R.id.yueman2)).getDrawable()).getCreatedFromResId());

        // The morning shift is bookable and opens the booking page.
        day1.findViewById(R.id.hasYuyue1).performClick();
        WebViewActivity booking = next(guahao, WebViewActivity.class);
        String url = shadowOf(web(booking)).getLastLoadedUrl();
        // h is the doctor's hospital id and s is the id of the shift, S101.
        assertEquals(server.base + "/h5/booking?h=125369370584301000&s=S101", url);
        assertEquals("预约下单", text(booking, R.id.titlebar_tv));
        // The doctor id travels as an extra so that the page can lead back to the doctor.
        assertEquals("D01", booking.getIntent().getStringExtra("doctorId"));
        assertTrue(AppDriver.get(url).contains("<title>预约下单</title>"));

        // once the page reports the booking done, its 返回 opens the doctor's page again
        WebView page = web(booking);
        shadowOf(page).getWebViewClient().onPageStarted(page, server.base + "/h5/my/reservation/succ", null);
        // The right-hand title button reads 返回 only after the page reaches the reservation success
        // path.
        assertEquals("返回", text(booking, R.id.titlebar_tv_right));
        booking.findViewById(R.id.titlebar_tv_right).performClick();
        Intent back = shadowOf(booking).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("D01", back.getStringExtra("doctorId"));
        // The booking page finishes after starting the detail screen, so it does not stay behind
        // it.
        assertTrue(booking.isFinishing());
    }

    @Test
    public void searchTextEmptyResultLastPageAndUnknownDoctor() throws Exception {
        // the search text of the link filters the doctors: three of department 101 treat 高血压
        ExpertsListActivity experts = link("/hospital/experts?deptId=101&q=高血压", ExpertsListActivity.class);
        XListView list = (XListView) experts.findViewById(R.id.expert_list);
        waitForRows(list, 3);
        // The three doctors are the whole result; with header and footer the adapter holds five
        // entries.
        assertEquals("王建国|杨帆|孙强", texts(list, R.id.expert_name));
        // all found: load-more asks no more
        loadMore(list);
        // With every match shown, load-more shows the last-page toast, and after idling the count
        // is still five, so no new request added rows.
        assertEquals("已加载到最后", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(5, list.getAdapter().getCount());

        // Neither the return value nor a department id is checked here; next() still needs an
        // ExpertsListActivity intent from main.
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, server.base + "/hospital/experts?q=无此医生");
        ExpertsListActivity none = next(main, ExpertsListActivity.class);
        final XListView empty = (XListView) none.findViewById(R.id.expert_list);
        waitFor(new Check() {
            public boolean done() {
                return empty.getAdapter() != null;
            }
        });
        assertEquals(2, empty.getAdapter().getCount()); // header and footer only

        // a doctor id the server doesn't know: its message reaches the screen, which shows no doctor
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("doctorId", "D99");
        final ExpertDetailActivity unknown = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return "医生不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the error toast, the name and hospital fields stay empty instead of keeping stale
        // values.
        assertEquals("", text(unknown, R.id.doctorName));
        assertEquals("", text(unknown, R.id.hospitalName));
    }

    @Test
    public void scheduleTogglesBetweenAllAndBookableShiftsAndByDepartment() throws Exception {
        GuaHaoActivity guahao = schedule("D01");
        final RecyclerView days = (RecyclerView) guahao.findViewById(R.id.list);
        TextView toggle = (TextView) guahao.findViewById(R.id.doctor_schedule_switch);
        // The list starts out showing every shift, and the switch text names the other mode.
        assertEquals("显示可预约排班", toggle.getText().toString());
        View day3 = days.getChildAt(2);
        assertEquals(View.VISIBLE, day3.findViewById(R.id.yueman1).getVisibility()); // morning: 停诊
        assertEquals(R.mipmap.tingzhen, shadowOf(((ImageView) day3.findViewById(R.id.yueman1)).getDrawable()).getCreatedFromResId());
        assertEquals("夜间门诊", text(day3, R.id.yuyue_leixing3));

        // bookable only: the full and closed shifts are not drawn, the bookable ones still are
        toggle.performClick();
        idle();
        assertEquals("显示全部排班", toggle.getText().toString());
        View day1 = days.getChildAt(0);
        day3 = days.getChildAt(2);
        assertEquals(View.GONE, day1.findViewById(R.id.yueman2).getVisibility());
        assertEquals(View.VISIBLE, day1.findViewById(R.id.hasYuyue2).getVisibility());
        // In the bookable-only mode the full afternoon's price text is cleared, while the morning
        // keeps 15.0元.
        assertEquals("", text(day1, R.id.yuyue_price2));
        assertEquals("15.0元", text(day1, R.id.yuyue_price));
        assertEquals(View.GONE, day3.findViewById(R.id.yueman1).getVisibility());
        assertEquals("10.0元", text(day3, R.id.yuyue_price3));
        toggle.performClick();
        idle();
        assertEquals("显示可预约排班", toggle.getText().toString());
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.yueman2).getVisibility());

        // the second department: its one all-day shift, two days from now
        RecyclerView deptList = (RecyclerView) guahao.findViewById(R.id.depertment_list);
        // The click goes to the name view inside row 1, not to the row itself.
        deptList.getChildAt(1).findViewById(R.id.depertment_name).performClick();
        waitFor(new Check() {
            public boolean done() {
                // The schedule has reloaded when the first day shown is two days from now.
                return days.getChildCount() > 0 && day(2, "MM-dd").equals(text(days.getChildAt(0), R.id.paiban_date));
            }
        });
        View allDay = days.getChildAt(0);
        // An all-day shift fills both the morning and the afternoon type fields with the same
        // clinic type.
        assertEquals("特需门诊|特需门诊", text(allDay, R.id.yuyue_leixing) + "|" + text(allDay, R.id.yuyue_leixing2));
        assertEquals("50.0元", text(allDay, R.id.yuyue_price2));
        assertEquals("", text(days.getChildAt(1), R.id.yuyue_price)); // the days after it are padding

        // a doctor with no shifts
        GuaHaoActivity none = schedule("D12");
        assertEquals(View.VISIBLE, none.findViewById(R.id.zanwupaiban).getVisibility());
        assertFalse(none.findViewById(R.id.doctor_schedule_switch).isShown());
        assertTrue(none.findViewById(R.id.doctorName).isShown());
    }

    // ---- the program's start and its screens ----

    /** Starts the app from its manifest, waits for the home page and follows a link of it. */
    private <T extends Activity> T link(String path, Class<T> type) throws Exception {
        // The same launch intent the launcher would use, so MainActivity starts as it does for a
        // user.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor(new Check() {
            public boolean done() {
                // home is assigned inside the check, so once the wait ends the field holds the
                // WebView it found.
                home = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
                return home != null;
            }
        });
        // Takes the text between the title tags of the fetched home page; (?s) lets .* match
        // across line breaks, and with no title tag replaceAll would return the whole page.
        String title = AppDriver.get(shadowOf(home).getLastLoadedUrl()).replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        // A real page load would report this title; the experts link passes it on as the
        // department name.
        shadowOf(home).getWebChromeClient().onReceivedTitle(home, title);
        // The path is appended to the server base, not to /h5, and the client must claim the URL
        // rather than load it.
        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, server.base + path));
        return next(main, type);
    }

    /** The detail of the doctor of department 101 named name, opened from the experts list. */
    private ExpertDetailActivity doctor(String name) throws Exception {
        ExpertsListActivity experts = link("/hospital/experts?deptId=101", ExpertsListActivity.class);
        XListView list = (XListView) experts.findViewById(R.id.expert_list);
        waitForRows(list, 10);
        View row = row(list, name);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return next(experts, ExpertDetailActivity.class);
    }

    /** The schedule screen as the detail screen opens it, with the doctor as the server describes it. */
    private GuaHaoActivity schedule(String doctorId) throws Exception {
        // Run synchronously with execute(); the entity goes under the extra key
        // getDoctorDetailByIdEntity that the booking intent was seen to carry.
        GetDoctorDetailByIdEntity doctor = ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent()
                .getExpertImpl().getDoctorDetailByDoctorId(doctorId, null, 0, 0, 0, 0, 0, 0, 0, 0).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuaHaoActivity.class)
                .putExtra("doctorId", doctorId).putExtra("getDoctorDetailByIdEntity", doctor);
        final GuaHaoActivity guahao = Robolectric.buildActivity(GuaHaoActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                RecyclerView days = (RecyclerView) guahao.findViewById(R.id.list);
                // Done when days are drawn or the no-schedule view shows, so the same wait serves
                // doctors with and without shifts.
                return days.getChildCount() > 0 || guahao.findViewById(R.id.zanwupaiban).getVisibility() == View.VISIBLE;
            }
        });
        return guahao;
    }

    /**
     * Polls for up to ten seconds for the intent that from started, checks its class, then builds
     * the screen from that very intent so that its extras arrive; the intent is removed once read,
     * so each call waits for a new one.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; ) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " never opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Scrolls to the end of the list and taps its footer, "查看更多". */
    private static void loadMore(XListView list) {
        // Selecting the last adapter position, the footer, scrolls it into view so that it is laid
        // out and can be found.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals("查看更多", ((TextView) footer).getText().toString());
        // The hint text has no click listener itself; the loop climbs to the first ancestor that
        // has one and clicks that.
        while (!footer.hasOnClickListeners()) {
            footer = (View) footer.getParent();
        }
        footer.performClick();
    }

    private static void waitForRows(final XListView list, final int rows) {
        waitFor(new Check() {
            public boolean done() {
                // rows + 2 because the adapter also counts the header and the footer.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows + 2;
            }
        });
        // One more pass so that the new rows are laid out before they are read.
        idle();
    }

    private static void waitFor(Check check) {
        // A ten-second deadline, with each pass running the looper, checking, then sleeping 20 ms
        // for background requests.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (check.done()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of silently ending the wait early.
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline, so that a condition met at the end still passes and a
        // failure reads "timed out".
        assertTrue("timed out", check.done());
    }

    /** Runs the main looper's due tasks and the next frame (layout of what changed). */
    private static void idle() {
        // idleFor advances the looper's clock by 20 ms, so tasks posted with a delay up to then
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Returns null when no laid-out row has that doctor's name, including rows scrolled out of
     * view.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.expert_name);
            if (t != null && name.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the views with id id in the rows shown, joined with |. */
    private static String texts(ViewGroup list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            // Rows without such a view, such as a header or footer, are skipped, and the separator
            // goes only between texts.
            if (t instanceof TextView) {
                sb.append(sb.length() > 0 ? "|" : "").append(((TextView) t).getText());
            }
        }
        return sb.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Today plus the given number of days in the default zone and locale; Calendar.add carries
     * over into the next month or year.
     */
    private static String day(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * The first WebView in the activity's window, or null if it has none.
     */
    private static WebView web(Activity activity) {
        return AppDriver.find(activity.getWindow().getDecorView(), WebView.class);
    }
}
