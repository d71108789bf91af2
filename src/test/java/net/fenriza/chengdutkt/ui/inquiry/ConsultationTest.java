/*
 * Runs the online consultation and its payment in Robolectric against a local ApiServer whose
 * order data ConsultRoutes exposes and changes. signIn writes one token into both the server's
 * token map and the app's preferences. It also mounts external storage and makes ShadowMediaPlayer
 * derive a duration from an AMR file's length. Each test builds a screen and then polls, running
 * the main looper and sleeping, until the UI or the server's stored order reaches the expected
 * state, with deadlines of 5, 10 or 30 seconds. Helpers turn started intents, adapter rows and
 * background replies into values to assert on. Refusals are checked by executing the app's own
 * Retrofit calls and comparing the thrown OperationFailedException messages.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.healthdoc.HealthDocActivity;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.payorder.PayorderActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Call;
import standin.ApiServer;
import standin.ConsultRoutes;

/** The online consultation and its payment, from the program's start, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {
    /**
     * Started anew in signIn; its base URL prefixes every expected file and page address.
     */
    private ApiServer server;
    /**
     * The Robolectric application, cast later to BaseApplication to reach the app's Expert API
     * object.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // what the log-in job leaves: a token the server knows, kept where the app keeps it
        server.tokens.put("tok-10001", "10001");
        SharedPreferenceUtils.setToken(app, "tok-10001");
        SharedPreferenceUtils.setUserId(app, "10001");
        // Voice files are read and written under
        // Environment.getExternalStorageDirectory()/chengdutkt, which the tests check directly.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the host's media player knows no AMR: an AMR-NB 12.2 file has a 6-byte header, then 32 bytes per 20 ms
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // DataSource keeps its path in a private field dataSource, read by reflection.
                // String.valueOf turns a null into the text "null", a path with no file, whose
                // length is 0.
                File file = new File(String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")));
                // Frames are (length − 6) / 32 and each lasts 20 ms. voice1.amr has 3206 bytes:
                // 3200 / 32 = 100 frames, 2000 ms. The recorded file has 4806 bytes: 150 frames,
                // 3000 ms. Files of 6 bytes or fewer give 0. The second argument is the
                // preparation delay, kept at 0.
                return new ShadowMediaPlayer.MediaInfo((int) Math.max(0, (file.length() - 6) / 32 * 20), 0);
            }
        });
    }

    @After
    public void signOut() {
        // Clears both values written in signIn so the next test's setup starts from nothing
        // stored.
        SharedPreferenceUtils.setToken(app, null);
        SharedPreferenceUtils.setUserId(app, null);
    }

    @Test
    public void readConsultationOpenedFromTheWebPage() throws Exception {
        // The launch intent for the app's own package, so MainActivity starts as it would from the
        // home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebView web = null;
        // Polls for up to 10 s until a WebView appears anywhere in the main window.
        for (long end = System.currentTimeMillis() + 10000; web == null && System.currentTimeMillis() < end; ) {
            idle();
            web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
        }
        // The client must return true for this consultation address, meaning the app handles it
        // itself. The order key c1003chat is the last path segment.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base + "/h5/my/bconsult/c1003chat"));
        // MainActivity only recorded the intent it started; the screen is built from that intent
        // and set up by hand.
        ActivityController<InquiryActivity> screen = Robolectric.buildActivity(InquiryActivity.class, next(main, InquiryActivity.class)).setup();
        InquiryActivity inquiry = screen.get();
        RecyclerView rv = (RecyclerView) inquiry.findViewById(R.id.rv_inquiry);
        // the doctor's voice keeps its place in the history while its file is fetched (DownloadAmr)
        waitFor(rv, 12);
        // Each row's visible texts joined with "|". The empty rows are the doctor's image
        // (position 7) and voice (position 9), which show no text.
        assertEquals(Arrays.asList("周大山|男|61|健康档案|咳嗽一周，夜间加重。", "医生已接诊",
                "2024-03-02 08:06:00", "有没有发烧？", "2024-03-02 08:08:00", "没有发烧，有痰。", "2024-03-02 08:10:00", "",
                "2024-03-02 08:12:00", "", "2024-03-02 08:20:00", "诊断单|急性支气管炎"), rows(rv));
        assertEquals("问诊中", text(inquiry, R.id.tv_status));
        assertEquals("结束问诊", text(inquiry, R.id.titlebar_tv_right));
        // Loading the history stores readReplyId on the server's order, here 107.
        assertEquals(107, ConsultRoutes.order("c1003chat").getLong("readReplyId"));

        // the card opens the health record, the diagnosis its prescription, the doctor's image full screen
        shown(rv, 0).findViewById(R.id.tv_info).performClick();
        // The patient card passes the patient id 30002 to the record screen.
        assertEquals("30002", next(inquiry, HealthDocActivity.class).getStringExtra(HealthDocActivity.PATIENTID));
        shown(rv, 11).findViewById(R.id.ll_zhenduan).performClick();
        Intent prescription = next(inquiry, PreDetailActivity.class);
        assertEquals("dg3003", prescription.getStringExtra(PreDetailActivity.DIAGNOSISKEY));
        // The prescription screen is built from the started intent and must load its western
        // diagnosis text from the server.
        waitForText(Robolectric.buildActivity(PreDetailActivity.class, prescription).setup().get(), R.id.pre_diagnosis_west, "急性支气管炎");
        shown(rv, 7).findViewById(R.id.iv_left_chat_image).performClick();
        Intent image = next(inquiry, ImageViewActivity.class);
        assertEquals(server.base + "/newupload/files/reply1.png", image.getStringExtra("uri"));
        Activity full = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
        // The full-screen activity's only content is the ImageView, the first child of
        // android.R.id.content.
        ImageView picture = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 10 s for the image to load into the view.
        for (long end = System.currentTimeMillis() + 10000; picture.getDrawable() == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertNotNull(picture.getDrawable());
        picture.performClick();
        // A tap on the picture closes the full-screen activity.
        assertTrue(full.isFinishing());

        // a new reply arrives (a push tells "flash"): only the replies after the last one are fetched
        ConsultRoutes.doctorReply("c1003chat", "每天三次，饭后服用。");
        app.sendBroadcast(new Intent("flash").putExtra("type", 1).putExtra("message", "医生回复了您"));
        // Two more rows: 12 becomes 14, a time row then the new text.
        waitFor(rv, 14);
        List<String> rows = rows(rv);
        // Only the first 10 characters of the new time row are compared, matched against today in
        // yyyy-MM-dd, because the time part varies from run to run.
        assertEquals(Arrays.asList(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "每天三次，饭后服用。"),
                Arrays.asList(rows.get(12).substring(0, 10), rows.get(13)));

        // the doctor's voice, stored on the phone, plays through MediaPlayerHelp until the screen stops
        File voice = new File(Environment.getExternalStorageDirectory(), "chengdutkt/voice1.amr");
        // The downloaded voice file keeps the server file's size, 3206 bytes, which the media
        // provider above turns into 2000 ms.
        assertEquals(3206, voice.length());
        View voiceRow = shown(rv, 9);
        // The duration label is filled in asynchronously. The looper is advanced in 20 ms steps
        // for up to 5 s until the label has text.
        for (long end = System.currentTimeMillis() + 5000; ((TextView) voiceRow.findViewById(R.id.tv_left_paly)).length() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // 2000 ms from the provider shows as 2 followed by two single quotes.
        assertEquals("2''", ((TextView) voiceRow.findViewById(R.id.tv_left_paly)).getText().toString());
        voiceRow.findViewById(R.id.ll_left_paly).performClick();
        assertTrue(MediaPlayerHelp.getInstance().getMedia().isPlaying());
        // Pausing and stopping the screen must also stop the shared MediaPlayerHelp player that
        // the click started.
        screen.pause().stop();
        assertFalse(MediaPlayerHelp.getInstance().getMedia().isPlaying());

        // still open behind another screen: a notice about the order (a push of type 2) loads it all again, with what came since
        ConsultRoutes.doctorReply("c1003chat", "记得复查血常规。");
        app.sendBroadcast(new Intent("flash").putExtra("type", 2).putExtra("message", "医生更新了问诊"));
        // After the earlier 14 rows, the full reload adds the reply sent just before, giving 16
        // rows. The title button still offers to finish, so the order is still in consultation.
        waitFor(rv, 16);
        assertEquals("结束问诊", text(inquiry, R.id.titlebar_tv_right));
    }

    @Test
    public void replyWithTextImageAndVoice() throws Exception {
        // Opens an order whose history starts with one row.
        InquiryActivity inquiry = open("c1007reply");
        RecyclerView rv = (RecyclerView) inquiry.findViewById(R.id.rv_inquiry);
        waitFor(rv, 1);

        EditText input = (EditText) inquiry.findViewById(R.id.inquiry_input_editor);
        input.setText("今早血压150/95");
        // Enter in the input sends the text; no send button is tapped.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The row count alone is not enough: the new row must also stop showing its progress
        // marker before the server check below.
        waitSent(rv, 2);
        waitForReplies("c1007reply", 1);
        assertEquals("今早血压150/95", reply("c1007reply", 0).getString("content"));

        // a picture from the gallery: the screen uploads it and replies with its URL
        inquiry.findViewById(R.id.iv_bottom_pic).performClick();
        // The image chooser asks for an ACTION_PICK, checked next, whose result the test supplies
        // instead of a gallery app.
        inquiry.findViewById(R.id.btn_choose_img).performClick();
        Intent pick = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "DCIM/bp.jpg");
        photo.getParentFile().mkdirs();
        // A real 8×8 JPEG is written so that the upload carries actual bytes, compared with the
        // uploaded file below.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Gallery answers queries under the MediaStore authority, so resolving the picked content
        // URI yields the file path stored in Gallery.picture.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.picture = photo.getPath();
        shadowOf(inquiry).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitSent(rv, 3);
        waitForReplies("c1007reply", 2);
        String url = server.base + reply("c1007reply", 1).getString("images");
        assertTrue(url, url.contains("/newupload/files/"));
        // The file served at the reply's image URL has the same length as the photo written above.
        assertEquals(photo.length(), get(url).length);

        // a voice message: held down, spoken into the file the recorder writes, released
        inquiry.findViewById(R.id.iv_bottom_mike).performClick();
        View button = inquiry.findViewById(R.id.ib_voice);
        // Touch down starts recording. The recorder is then reached through the private fields
        // mSensor and mRecorder, and its shadow reports where it writes.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Object recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(inquiry, "mSensor"), "mRecorder");
        String recorded = ((ShadowMediaRecorder) org.robolectric.shadow.api.Shadow.extract(recorder)).getOutputPath();
        // 6 header bytes plus 150 frames of 32 bytes: 4806 bytes, which the media provider reads
        // as 3000 ms.
        byte[] amr = new byte[6 + 32 * 150];
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
        write(new File(recorded), amr);
        // Releasing the button ends the recording and sends the file as a reply.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitForReplies("c1007reply", 3);
        String voiceUrl = server.base + reply("c1007reply", 2).getString("voiceFile");
        assertTrue(voiceUrl, voiceUrl.endsWith(".amr"));
        assertEquals(amr.length, get(voiceUrl).length);
        // the sent voice is fetched back (DownloadAmr) and shown as the last row
        File fetched = new File(Environment.getExternalStorageDirectory(), "chengdutkt" + voiceUrl.substring(voiceUrl.lastIndexOf('/')));
        // Polls up to 10 s until the copy reaches the full 4806 bytes.
        for (long end = System.currentTimeMillis() + 10000; fetched.length() < amr.length && System.currentTimeMillis() < end; ) {
            idle();
        }
        // A further 200 ms sleep and one more looper pass before reading the rows, so work posted
        // after the download has run.
        Thread.sleep(200);
        idle();
        // Rows 1 to 3 are the text, the image and the voice; the last two show no visible text.
        assertEquals(Arrays.asList("今早血压150/95", "", ""), rows(rv).subList(1, 4));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void orderActionsAsTheScreenOffersThem() throws Exception {
        // waiting for the doctor: cancel
        InquiryActivity waiting = open("c1002wait");
        // An order waiting for the doctor shows the waiting title and the queue text, checked
        // next.
        waitForText(waiting, R.id.wait_inquiry_start, "等待医生接诊");
        assertEquals("前面还有3人候诊，医生接诊后会发起视频或电话", text(waiting, R.id.tv_start_time));
        waiting.findViewById(R.id.titlebar_tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在等待医生接诊，若取消问诊，医生将无法为您答疑。", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // btn_cancle confirms the cancellation in this dialog; the server then stores orderStatus
        // 4.
        dialog.findViewById(R.id.btn_cancle).performClick();
        waitForText(waiting, R.id.tv_daojishi, "您已取消问诊");
        assertEquals(View.GONE, waiting.findViewById(R.id.titlebar_tv_right).getVisibility());
        assertEquals(4, ConsultRoutes.order("c1002wait").getInt("orderStatus"));

        // the doctor asked to finish: the screen asks at once and cannot be left without an answer
        InquiryActivity alerted = open("c1004alert");
        // The finish request dialog appears without a tap once the order is loaded. The loop waits
        // up to 10 s for the latest dialog to be an InquiryDialog2.
        for (long end = System.currentTimeMillis() + 10000; !(ShadowDialog.getLatestDialog() instanceof InquiryDialog2)
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("医生申请结束本次问诊，是否同意？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Not cancelable, so back or an outside touch cannot dismiss the question.
        assertFalse(shadowOf(dialog).isCancelable());
        // btn_keep here agrees to finish; the server stores finishType 1 and the bottom bar is
        // hidden.
        dialog.findViewById(R.id.btn_keep).performClick();
        waitForText(alerted, R.id.tv_daojishi, "医生已结束本次问诊");
        assertEquals(View.GONE, alerted.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(1, ConsultRoutes.order("c1004alert").getInt("finishType"));

        // in consultation: invite a phone and a video call, then finish
        InquiryActivity chatting = open("c1009act");
        waitForText(chatting, R.id.titlebar_tv_right, "结束问诊");
        // Each icon opens a detail panel whose button sends the request. Once the request goes
        // through, the button reads 已发起申请 and the server stores 2 in phoneApply or videoApply.
        chatting.findViewById(R.id.iv_bottom_phone).performClick();
        chatting.findViewById(R.id.btn_phone_xiangqing).performClick();
        waitForText(chatting, R.id.btn_phone_xiangqing, "已发起申请");
        chatting.findViewById(R.id.iv_bottom_video).performClick();
        chatting.findViewById(R.id.btn_vedio_xiangqing).performClick();
        waitForText(chatting, R.id.btn_vedio_xiangqing, "已发起申请");
        assertEquals(2, ConsultRoutes.order("c1009act").getInt("phoneApply"));
        assertEquals(2, ConsultRoutes.order("c1009act").getInt("videoApply"));
        chatting.findViewById(R.id.titlebar_tv_right).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("结束问诊后无法继续追问哦", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // In this dialog btn_cancle ends the consultation; the server stores finishType 7.
        dialog.findViewById(R.id.btn_cancle).performClick();
        waitForText(chatting, R.id.tv_daojishi, "您已结束问诊");
        assertEquals(7, ConsultRoutes.order("c1009act").getInt("finishType"));

        // the consultation's time ran out: the countdown confirms it with the server
        open("c1006time");
        for (long end = System.currentTimeMillis() + 10000; ConsultRoutes.order("c1006time").getInt("orderStatus") != 2
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(5, ConsultRoutes.order("c1006time").getInt("finishType"));
    }

    @Test
    public void payForConsultation() throws Exception {
        InquiryActivity inquiry = open("c1001pay");
        // An unpaid order shows 待支付 and 30.00元, with the reply bar hidden.
        waitForText(inquiry, R.id.tv_status, "待支付");
        assertEquals("30.00元", text(inquiry, R.id.tv_money));
        assertEquals(View.GONE, inquiry.findViewById(R.id.ll_bottom).getVisibility());
        inquiry.findViewById(R.id.btn_pay).performClick();
        // The payment screen is built from the intent the pay button started.
        PayorderActivity pay = Robolectric.buildActivity(PayorderActivity.class, next(inquiry, PayorderActivity.class)).setup().get();
        ListView ways = (ListView) pay.findViewById(R.id.listView_pay_method);
        // Waits up to 10 s for the list to offer at least two payment methods.
        for (long end = System.currentTimeMillis() + 10000; ways.getAdapter().getCount() < 2 && System.currentTimeMillis() < end; ) {
            idle();
        }
        // The payment screen shows the same price as the order without decimals or unit.
        assertEquals("30", text(pay, R.id.pay_order_price));
        assertTrue(text(pay, R.id.txt_item_pay_order_title).startsWith("图文问诊"));

        // WeChat: the prepay order goes to the WeChat link, which pays nothing
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        pay.findViewById(R.id.pay_order_buy).performClick();
        for (long end = System.currentTimeMillis() + 10000; !"wxpay".equals(ConsultRoutes.order("c1001pay").optString("prepaidWith"))
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals("wxpay", ConsultRoutes.order("c1001pay").getString("prepaidWith"));
        assertFalse(pay.isFinishing());
        // Alipay: the signed order string goes to PayTask, whose unpaid result the screen shows
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        pay.findViewById(R.id.pay_order_buy).performClick();
        for (long end = System.currentTimeMillis() + 30000; !pay.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue(pay.isFinishing());
        assertEquals("alipay", ConsultRoutes.order("c1001pay").getString("prepaidWith"));
        String shown = ShadowToast.getTextOfLatestToast();
        // The result shows a non-empty toast that is not the success text 操作成功.
        assertTrue(shown, shown != null && !shown.isEmpty() && !"操作成功".equals(shown));
        // Drains every intent the payment screen started; none may open PayResult, and the server
        // still stores isPay 0.
        for (Intent started; (started = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), started.getComponent() == null || !PayResult.class.getName().equals(started.getComponent().getClassName()));
        }
        assertEquals(0, ConsultRoutes.order("c1001pay").getInt("isPay"));

        // a paid result opens PayResult, which opens the consultation's page (H5 type 12)
        PayResult result = Robolectric.buildActivity(PayResult.class, PayResult.getinstance(pay, "payorder_aty")).setup().get();
        Intent page = next(result, WebViewActivity.class);
        assertEquals(server.base + "/h5/consult/c1001pay", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(new String(get(page.getStringExtra(WebViewActivity.EXTRA_URL)), "UTF-8").contains("<title>问诊详情</title>"));
    }

    @Test
    public void screenAndServerRefuseWhatTheOrdersStateDoesNotAllow() throws Exception {
        // an empty text is not sent
        InquiryActivity inquiry = open("c1010wait");
        waitForText(inquiry, R.id.wait_inquiry_start, "等待医生接诊");
        EditText input = (EditText) inquiry.findViewById(R.id.inquiry_input_editor);
        // Only spaces: the screen must neither send this text nor add a row.
        input.setText("   ");
        // The toast count before pressing Enter. The 500 ms sleep and looper pass below give any
        // request time to fail, and a refusal would add a toast.
        int toasts = ShadowToast.shownToastCount();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Thread.sleep(500);
        idle();
        // sent, the server's refusal would show as a toast
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The input is cleared and the list keeps its single row.
        assertEquals("", input.getText().toString());
        assertEquals(1, ((RecyclerView) inquiry.findViewById(R.id.rv_inquiry)).getAdapter().getItemCount());

        // The app's Expert interface, so each refusal below comes from the server's own response.
        Expert expert = ((BaseApplication) app).getAppComponent().getExpertImpl();
        refused("回复内容不能为空", expert.inquiryReply("c1010wait", " ", "", ""));
        refused("文件不存在", expert.inquiryReply("c1010wait", "", server.base + "/newupload/files/none.png", ""));
        refused("问诊已结束，不能回复", expert.inquiryReply("c1005done", "还在吗", "", ""));
        refused("问诊未支付，不能回复", expert.inquiryReply("c1008mine", "你好", "", ""));
        refused("问诊单不存在", expert.inquiryDetails("c1008other"));
        // actions by state: waiting, unpaid, finished
        refused("医生接诊后才能结束问诊", expert.patientFinishOrder("c1010wait"));
        refused("医生接诊后，可申请电话问诊", expert.patientStartPhone("c1010wait"));
        refused("医生接诊后，可申请视频问诊", expert.patientStartVideo("c1008mine"));
        refused("医生没有申请结束问诊", expert.isAgressFinish("c1010wait", 1));
        refused("支付时间未到", expert.countDown("c1008mine"));
        refused("问诊已结束，不能取消", expert.cancelOrder("c1005done", "不需要了"));
        refused("当前状态没有倒计时", expert.countDown("c1005done"));
        // in consultation
        refused("医生已接诊，不能取消问诊", expert.cancelOrder("c1003chat", "不需要了"));
        refused("问诊时间未到", expert.countDown("c1003chat"));
        refused("医生没有申请结束问诊", expert.isAgressFinish("c1003chat", 0));
        refused("医生未开通电话问诊", expert.patientStartPhone("c1011nophone"));
        // None of the refused calls changed the orders: the waiting order keeps orderStatus 1, and
        // c1003chat keeps acceptStatus 2 and orderStatus 1.
        assertEquals(1, ConsultRoutes.order("c1010wait").getInt("orderStatus"));
        assertEquals(2, ConsultRoutes.order("c1003chat").getInt("acceptStatus"));
        assertEquals(1, ConsultRoutes.order("c1003chat").getInt("orderStatus"));
    }

    /** The phone's gallery: the picture the user picks. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Set by the test before it hands the picked URI back; static because Robolectric creates
         * the provider instance.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row whose single value is the path, so it fits a projection of exactly one
            // column, whatever the URI or selection.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // The gallery is read-only here: inserts return null, and updates and deletes touch
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void refused(String message, Call<?> call) throws Exception {
        // execute runs the call synchronously. The server's message arrives as the exception's
        // text and must match exactly; a successful call fails the test.
        try {
            call.execute();
            fail("accepted: " + message);
        } catch (com.talvetor.utils.OperationFailedException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private InquiryActivity open(String orderKey) {
        // setup runs create, start and resume. The screen finds its order through the orderKey
        // extra.
        return Robolectric.buildActivity(InquiryActivity.class,
                new Intent(app, InquiryActivity.class).putExtra("orderKey", orderKey)).setup().get();
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = null;
        // getNextStartedActivity removes each intent it returns, so repeated calls walk the
        // started activities in order. Polls up to 10 s and asserts the first one found is the
        // expected class.
        for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; ) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing opened " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static JSONObject reply(String orderKey, int index) throws Exception {
        // The order's replies array, in the order the server stored them.
        return ConsultRoutes.order(orderKey).getJSONArray("replies").getJSONObject(index);
    }

    private static void waitForReplies(String orderKey, int count) throws Exception {
        JSONArray replies = ConsultRoutes.order(orderKey).getJSONArray("replies");
        // Polls up to 10 s, then requires exactly count replies, so an extra reply also fails.
        for (long end = System.currentTimeMillis() + 10000; replies.length() < count && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(count, replies.length());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) throws InterruptedException {
        // Polls up to 10 s for the exact text, then asserts it to report the last value seen.
        for (long end = System.currentTimeMillis() + 10000; !expected.equals(text(activity, id)) && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(expected, text(activity, id));
    }

    private static void waitFor(RecyclerView rv, int count) throws InterruptedException {
        // Waits until at least count rows, then requires exactly count.
        for (long end = System.currentTimeMillis() + 10000; rv.getAdapter().getItemCount() < count && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(count, rv.getAdapter().getItemCount());
    }

    /** Waits until the list has count rows and the last one no longer shows that it is being sent. */
    private static void waitSent(RecyclerView rv, int count) throws InterruptedException {
        // Binds a fresh holder for the last row on every pass. This reads its progress view as the
        // adapter binds it now, whether or not the row is on screen. Fails after 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter.getItemCount() == count) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(count - 1));
                adapter.bindViewHolder(holder, count - 1);
                if (holder.itemView.findViewById(R.id.progress).getVisibility() != View.VISIBLE) {
                    return;
                }
            }
        }
        fail("not sent");
    }

    /** The texts of each row, as its provider binds it. */
    private static List<String> rows(RecyclerView rv) {
        // Binds each position into a new holder, so rows far off screen are read without
        // scrolling.
        List<String> rows = new ArrayList<String>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView, new StringBuilder()).toString());
        }
        return rows;
    }

    /** The row the list shows at position, scrolled into view. */
    private static View shown(RecyclerView rv, int position) throws InterruptedException {
        // Idles the looper in 20 ms steps for up to 5 s until the position has a laid-out holder,
        // whose view can then be clicked like a real row.
        rv.scrollToPosition(position);
        RecyclerView.ViewHolder holder = null;
        for (long end = System.currentTimeMillis() + 5000; holder == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private static StringBuilder texts(View view, StringBuilder sb) {
        // Depth-first over the row's view tree. Each visible TextView with text adds its text,
        // with "|" before all but the first. TextViews are not searched further, and hidden groups
        // are skipped with their children. The patient card thus yields 周大山|男|61|健康档案|咳嗽一周，夜间加重。.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
        return sb;
    }

    private static void idle() throws InterruptedException {
        // Runs the main-looper tasks that are due, then sleeps 20 ms so background threads can
        // post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole response body into memory; the loop stops at end of stream, where read
        // returns −1.
        java.io.InputStream in = new java.net.URL(url).openStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
