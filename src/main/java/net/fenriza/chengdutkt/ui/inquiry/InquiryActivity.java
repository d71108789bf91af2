/*
 * Runs one consultation order's chat screen: it reads the order key from the launching intent,
 * asks the presenter to mark the order read and load its details, then builds the views, the list
 * adapter and the listeners. Each details reply clears and rebuilds the list around a patient
 * card, picks the pay, waiting, in-progress or finished layout, starts the countdown, and on paid
 * orders requests the reply history. The history reply turns each entry into time, chat, diagnosis
 * or notice rows. Typed text is sent to the presenter at once, while photos and recorded voice are
 * first uploaded and the returned path is then sent as a reply. The row list, orderKey,
 * consultReplyId and the countdown state are shared by all of these paths, and the "flash"
 * broadcast receiver and a main-thread Handler drive later refreshes.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsarix.bdcodehelper.utils.DialogUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.talvetor.echat.client.EChatSDK;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.DefultEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.photoUtil.CameraHelper;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.prescription.payorder.PayorderActivity;
import net.fenriza.chengdutkt.utils.FileSizeUtil;
import net.fenriza.chengdutkt.utils.LoginUtils;
import net.fenriza.chengdutkt.utils.PermissionUtils;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onResume as the root layout's change listener, which is how soft-keyboard show and
 * hide are detected. Presenter results arrive through the InquiryContract.View callbacks further
 * down.
 */
public class InquiryActivity extends BaseActivity implements View.OnLayoutChangeListener, InquiryContract.View, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Passed as the request code to PayorderActivity.openActivityForResult when the pay button is
     * tapped.
     */
    public static final int PAYORDER_RESULTCODE = 0x3;

    /**
     * Delay in milliseconds between frames of the recording animation in mPollTask, so roughly
     * three frames a second.
     */
    private static final int POLL_INTERVAL = 300;

    /**
     * Filled, together with mPresenter, by the Dagger injection in setupActivityComponent.
     */
    @Inject
    Expert expert;

    /**
     * Every network request goes through this presenter, and each call declares JSONException,
     * which is why every call site sits in its own try/catch.
     */
    @Inject
    InquiryPresenter mPresenter;

    // 语音类型;
    private String voiceName;
    /**
     * A new meter is made on each press of the voice button, and start() records into the file
     * named by voiceName.
     */
    private SoundMeter mSensor;

    // 底部菜单布局;
    private RelativeLayout rlInquiry;
    private RecyclerView rv;
    private EditText inputEditor;

    /**
     * Holds the four slide-up panels (phone, video, voice, image). While it is visible, setbottom
     * lays llBottom out above it, and setLlBottom hides it and pins llBottom back to the bottom.
     */
    private LinearLayout llXiangQing;
    /**
     * The four checkboxes act as one radio group: each click handler that checks one of them
     * unchecks the other three by hand.
     */
    private CheckBox cbMike;
    private CheckBox cbPic;
    private CheckBox cbPhone;
    private CheckBox cbVideo;

    // 语音相关属性;
    private ImageButton ibVoice;
    /**
     * Drop target for cancelling a recording. The touch handler on ibVoice hit-tests against its
     * bounds and swaps its background while the finger is over it.
     */
    private TextView tvCancle;
    private TextView tvVoiceMsg;
    /**
     * Counts up from the moment the voice button is pressed, and is reset when it is released.
     */
    private Chronometer timedown;

    // 列表适配器;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * The single list behind multiTypeAdapter. Each change is followed by notifyDataSetChanged.
     * inquiryReplySuccess and the upload error path remove the last row, so they expect the
     * pending outgoing row to still be last.
     */
    private Items items;

    /**
     * Last text sent from the editor, kept so that inquiryReplySuccess can re-add it as a
     * confirmed row once the server accepts it.
     */
    private String text;

    // 底部输入栏;
    private LinearLayout llBottom;

    // 底部菜单栏下滑布局;
    private LinearLayout llPhoneXiangQing;
    private LinearLayout llVedioXiangQing;
    private LinearLayout llVoiceXiangQing;
    private LinearLayout llImgXiangQing;

    // 支付
    private LinearLayout llPay;
    private Button btnPay;
    private TextView tvMoney;

    // 等待医生接诊;
    private LinearLayout waitCard1;
    /**
     * The views of the waiting card: doctor photo, status text and start time or queue line.
     * setFinishType and the in-progress and unpaid branches hide this card in favour of rlStatus.
     */
    private TextView waitInquiryStart;
    private TextView tvStartTime;
    private ImageView waitDocterImage;
    private ImageView ivStatus;
    /**
     * Shows the remaining time formatted by MTimerTask on every tick.
     */
    private TextView tvCountTime;
    private RelativeLayout rlStatus;
    private TextView tvStatus;
    private TextView tvDaojishi;
    private ImageView ivWenhao;

    // 下划线按钮;
    private Button btnVedioXiangQing;
    private Button btnPhoneXiangQing;

    // 底部菜单栏
    private ImageButton btnChooseImg;
    private ImageButton btnTakeImg;
    private ImageView ivpalyLeft1;
    private ImageView ivpalyLeft2;
    private ImageView ivpalyLeft3;
    private ImageView ivpalyLeft4;
    private ImageView ivpalyLeft5;
    private ImageView ivpalyLeft6;
    private ImageView ivpalyLeft7;
    private ImageView ivpalyLeft8;
    /**
     * Three frame images. updateDisplay draws one of them at random into a random slot of ivs1 and
     * ivs2.
     */
    private int[] imgIds = new int[]{
            R.mipmap.paly_left_01_1,
            R.mipmap.paly_left_02_1,
            R.mipmap.paly_left_03_1};
    /**
     * ivs1 and ivs2 each hold four of the eight animation images, and the same slot index is
     * updated in both arrays on every frame.
     */
    private ImageView[] ivs1;
    private ImageView[] ivs2;

    // 图片类
    private CameraHelper cameraHelper;

    private LinearLayout llBottomMike;
    private LinearLayout llBottomVideo;
    private LinearLayout llBottomPhone;
    private LinearLayout llBottomPic;

    private View activityRootView;
    /**
     * keyHeight is one third of the screen height, so on a 1920-pixel screen a root-height change
     * of more than 640 pixels counts as the keyboard opening or closing.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;


    // 倒计时;
    private MTimerTask mTimerTask;
    /**
     * A fresh Timer is made on each details load, because stopTimer cancels the old one and a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Remaining countdown in milliseconds. It is set from the details and lowered by 1000 on each
     * tick, always on the UI thread.
     */
    private long time;
    private WindowManager manager = this.getWindowManager();
    /**
     * Path of the latest photo after recompression. inquiryReplySuccess uses it to draw the
     * confirmed image row.
     */
    private String imgPath;
    private int itemSize = 0;// 上传图片时列表的条目数
    /**
     * Replaced in getData by the intent's "orderKey" extra, which is null when the extra is
     * missing.
     */
    private String orderKey = "2135394j0gszbnl";

    private boolean isFirstConsult = false;

    /**
     * Id of the newest known reply. FlashReceiver asks for the history starting just after it.
     */
    private long consultReplyId;//会话单元主键

    /**
     * Values of Message.what that mHandler handles alongside 1, the code for a finished download.
     * doFail sends REQUEST_FAILED.
     */
    private final int REQUEST_FAILED = -1;// 接口请求失败
    private final int NEED_RELOGIN = -2;// 需要重新登录
    private final int REQUEST_DATA_ERROR = -3;// 请求参数错误
    private final int SIGN_ERROR = -5;// 签名错误

    private final int LOGIN_MORE_ERROR = -6;// 账号在其他地方登录

    /**
     * getData starts the requests before the views and the adapter exist, and
     * inquiryDetailsSuccess writes to items and views, so those callbacks must not run before
     * onCreate has returned. setListener also needs cameraHelper from initView and items from
     * setRecyclerViewAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);

        getData();
        initView();
        setRecyclerViewAdapter();
        setListener();
    }

    /**
     * Sets the doctor's name as the title. The right-hand text decides what its confirm dialog
     * does: text containing "结束" ends the consultation, anything else, including an empty string,
     * cancels the order.
     */
    private void setTitle(String rightText, String titleText) {
        initBackTitle(titleText)
                .setRightText(rightText)
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getLayoutInflater().inflate(R.layout.dialog_inquiry2, null);
                        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
                        Button btnKeep = (Button) view.findViewById(R.id.btn_keep);
                        TextView tvMessage = (TextView) view.findViewById(R.id.title);
                        // For "结束问诊" the dialog's message and button labels are swapped in. The
                        // cancel case keeps the button labels from the layout and only changes the
                        // message.
                        if (rightText.contains("结束")) {
                            tvMessage.setText("结束问诊后无法继续追问哦");
                            btnCancle.setText("确定结束");
                            btnKeep.setText("继续问诊");
                        } else {
                            tvMessage.setText("正在等待医生接诊，若取消问诊，医生将无法为您答疑。");
                        }
                        final InquiryDialog1 builder = new InquiryDialog1(InquiryActivity.this, 0, 0, view, R.style.inquiry_dialog);
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (rightText.contains("结束")) {
                                        // Both success callbacks reload the details, and that
                                        // reload redraws the whole screen in its new state. The
                                        // dialog is only dismissed when no JSONException was
                                        // thrown.
                                        mPresenter.patientFinishOrder(orderKey);
                                    } else {
                                        mPresenter.cancelOrder(orderKey, "");
                                    }
                                    builder.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        btnKeep.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                            }
                        });
                        builder.show();
                    }
                }).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like onBackPressed, the back arrow opens MainActivity and finishes this screen
                // instead of returning to whatever screen came before.
                Intent intent = new Intent(InquiryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the order's rule description under the given title. It reads mInquiryDetailsEntity, so
     * it needs a completed details load first.
     */
    private void setDialog(String title) {
        View view = getLayoutInflater().inflate(R.layout.dialog_inquiry, null);
        Button btnYes = (Button) view.findViewById(R.id.btn_yes);

        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);

        tvTitle.setText(title);

        tvMessage.setText(mInquiryDetailsEntity.getConsultRuleDesc());

        final InquiryDialog1 builder = new InquiryDialog1(this, 0, 0, view, R.style.inquiry_dialog);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The latest order details, replaced on each successful details load. Almost every other
     * handler reads its status fields.
     */
    private InquiryDetailsEntity.InquiryDetailsItem mInquiryDetailsEntity;
    /**
     * The last non-empty history reply. addVoice reads reply times and the doctor photo from it by
     * index, and FlashReceiver checks it before asking for newer replies.
     */
    private InquiryReplyDetailesEntity mInquiryReplyDetailesEntity;

    /**
     * The progress dialog shown here is dismissed in inquiryDetailsSuccess and again in
     * inquiryReplyDetailesSuccess.
     */
    private void getData() {
        try {
            orderKey = getIntent().getStringExtra("orderKey");
            showProgressDialog();
            mPresenter.setRead(orderKey);
            mPresenter.inquiryDetails(orderKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        // 问诊聊天主布局
        rv = (RecyclerView) findViewById(R.id.rv_inquiry);
        rlInquiry = (RelativeLayout) findViewById(R.id.rl_inquiry_root);
        inputEditor = (EditText) findViewById(R.id.inquiry_input_editor);

        // 底部菜单栏设置
        llXiangQing = (LinearLayout) findViewById(R.id.ll_xiangqing);
        cbMike = (CheckBox) findViewById(R.id.iv_bottom_mike);
        cbPic = (CheckBox) findViewById(R.id.iv_bottom_pic);
        cbPhone = (CheckBox) findViewById(R.id.iv_bottom_phone);
        cbVideo = (CheckBox) findViewById(R.id.iv_bottom_video);

        // 底部输入栏
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // 底部菜单栏下划详情;
        llPhoneXiangQing = (LinearLayout) findViewById(R.id.ll_phone_xiangqing);
        llVedioXiangQing = (LinearLayout) findViewById(R.id.ll_vedio_xiangqing);
        llVoiceXiangQing = (LinearLayout) findViewById(R.id.ll_voice_xiangqing);
        llImgXiangQing = (LinearLayout) findViewById(R.id.ll_img_xiangqing);

        // 底部支付
        llPay = (LinearLayout) findViewById(R.id.ll_pay);

        // 语音聊天;
        btnVedioXiangQing = (Button) findViewById(R.id.btn_vedio_xiangqing);
        btnPhoneXiangQing = (Button) findViewById(R.id.btn_phone_xiangqing);
        btnChooseImg = (ImageButton) findViewById(R.id.btn_choose_img);
        btnTakeImg = (ImageButton) findViewById(R.id.btn_take_img);
        ivpalyLeft1 = (ImageView) findViewById(R.id.paly_left_01);
        ivpalyLeft2 = (ImageView) findViewById(R.id.paly_left_02);
        ivpalyLeft3 = (ImageView) findViewById(R.id.paly_left_03);
        ivpalyLeft4 = (ImageView) findViewById(R.id.paly_left_04);
        ivpalyLeft5 = (ImageView) findViewById(R.id.paly_left_05);
        ivpalyLeft6 = (ImageView) findViewById(R.id.paly_left_06);
        ivpalyLeft7 = (ImageView) findViewById(R.id.paly_left_07);
        ivpalyLeft8 = (ImageView) findViewById(R.id.paly_left_08);
        llBottomMike = (LinearLayout) findViewById(R.id.ll_bottom_mike);
        llBottomVideo = (LinearLayout) findViewById(R.id.ll_bottom_video);
        llBottomPhone = (LinearLayout) findViewById(R.id.ll_bottom_phone);
        llBottomPic = (LinearLayout) findViewById(R.id.ll_bottom_pic);
        ibVoice = (ImageButton) findViewById(R.id.ib_voice);
        tvCancle = (TextView) findViewById(R.id.tv_cancel);
        // The panel area starts hidden until a bottom checkbox is checked.
        llXiangQing.setVisibility(View.GONE);
        tvVoiceMsg = (TextView) findViewById(R.id.tv_voice_msg);
        timedown = (Chronometer) findViewById(R.id.timedown);


        // 等待医生接诊
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvCountTime = (TextView) findViewById(R.id.tv_daojishi_time);
        rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvDaojishi = (TextView) findViewById(R.id.tv_daojishi);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        waitInquiryStart = (TextView) findViewById(R.id.wait_inquiry_start);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        btnPay = (Button) findViewById(R.id.btn_pay);

        waitDocterImage = (ImageView) findViewById(R.id.wait_docter_image);
        waitCard1 = (LinearLayout) findViewById(R.id.wait_card_1);

        ivWenhao = (ImageView) findViewById(R.id.iv_wenhao);

        // Pins the input bar to the bottom of the root at first. setbottom and setLlBottom later
        // switch this rule as panels open and close.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llBottom.setLayoutParams(params);


        // The threshold is taken once here, so a later change of screen size or rotation does not
        // update it.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //屏幕高度
        keyHeight = screenHeight / 3;//软件盘高度阈值


        // Groups the eight frame images into two rows of four, indexed together by updateDisplay.
        ivs1 = new ImageView[4];
        ivs1[0] = ivpalyLeft1;
        ivs1[1] = ivpalyLeft2;
        ivs1[2] = ivpalyLeft3;
        ivs1[3] = ivpalyLeft4;

        ivs2 = new ImageView[4];
        ivs2[0] = ivpalyLeft5;
        ivs2[1] = ivpalyLeft6;
        ivs2[2] = ivpalyLeft7;
        ivs2[3] = ivpalyLeft8;

        cameraHelper = new CameraHelper(this);

        // Starts the permission chain at code 7. Each grant in mPermissionGrant requests the next
        // code, 7 then 8 then 0, and ends with the contacts request on code 100. A denial stops
        // the chain.
        PermissionUtils.requestPermission(this, 7, mPermissionGrant);
    }

    private void setRecyclerViewAdapter() {
        // 创建一个LinearLayout的LayoutManager
        rv.setLayoutManager(new LinearLayoutManager(this));

        // 创建一个数据源ArrayList
        items = new Items();

        // 创建一个MultiTypeAdapter（数据）
        multiTypeAdapter = new MultiTypeAdapter(items);

        // 需要注册上数据源和ItemViewProvider以及ItemViewType的对应关系
        multiTypeAdapter.register(TimeText.class,
                new TimeTextViewProvider());

        multiTypeAdapter.register(ChatRightText.class,
                new ChatRightViewProvider());

        multiTypeAdapter.register(ChatLeftText.class,
                new ChatLeftViewProvider());

        multiTypeAdapter.register(ItemInquiryCardBean.class,
                new ChatCardProvider());

        multiTypeAdapter.register(TishiView2.class, new TishiViewProvider2());
        multiTypeAdapter.register(TishiView.class, new TishiViewProvider());

        multiTypeAdapter.register(ZhenduanViewBean.class, new ZhenduanViewProvider());
        // 设置RecyclerView的Adapter
        rv.setAdapter(multiTypeAdapter);
        // Scrolls to the end of the list. The list is empty at this point, and later loads repeat
        // this call once rows exist.
        rv.smoothScrollToPosition(items.size());
    }

    private FlashReceiver flashReceiver;

    private void setListener() {

        // The receiver listens for the app's "flash" broadcast and is unregistered in onDestroy.
        flashReceiver = new FlashReceiver();
        IntentFilter intentFilter = new IntentFilter("flash");
        this.registerReceiver(flashReceiver, intentFilter);

        inputEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The Enter key sends the message and is consumed. Input that is blank after
                // trimming, such as "  ", only clears the editor and adds no row.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    text = inputEditor.getText().toString();
                    if ("".equals(text.trim()) || "" == text.trim()) {
                        inputEditor.setText("");
                        return true;
                    } else {
                        // The optimistic row uses true as the second argument. inquiryReplySuccess
                        // later removes the last row and adds a version with false.
                        items.add(new ChatRightText(text, true, "", "", ""));
                    }
                    multiTypeAdapter.notifyDataSetChanged();
                    inputEditor.setText("");
                    try {
                        mPresenter.inquiryReply(orderKey, text, "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rv.smoothScrollToPosition(items.size());
                    return true;
                }
                return false;
            }
        });

        // Checking the picture box opens the image panel and moves the input bar above it.
        // Unchecking it collapses the panel area again.
        cbPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbPic.isChecked()) {
                    cbVideo.setChecked(false);
                    cbMike.setChecked(false);
                    cbPhone.setChecked(false);

                    llXiangQing.setVisibility(View.VISIBLE);
                    llPhoneXiangQing.setVisibility(View.GONE);
                    llVedioXiangQing.setVisibility(View.GONE);
                    llVoiceXiangQing.setVisibility(View.GONE);
                    llImgXiangQing.setVisibility(View.VISIBLE);

                    setbottom(view);
                } else {
                    setLlBottom();
                }
            }
        });
        // Same pattern as cbPic, but it opens the voice panel.
        cbMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbMike.isChecked()) {
                    cbVideo.setChecked(false);
                    cbPhone.setChecked(false);
                    cbPic.setChecked(false);

                    llXiangQing.setVisibility(View.VISIBLE);
                    llPhoneXiangQing.setVisibility(View.GONE);
                    llVedioXiangQing.setVisibility(View.GONE);
                    llImgXiangQing.setVisibility(View.GONE);
                    llVoiceXiangQing.setVisibility(View.VISIBLE);

                    setbottom(view);
                } else {
                    setLlBottom();
                }
            }
        });

        // The press-and-hold recorder. Press starts the animation, the chronometer and recording.
        // Moving updates the hint depending on whether the finger is over tvCancle. Release or
        // cancel either discards the recording or sends it, using the same hit test.
        ibVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按钮按下去的效果;
                        ibVoice.setBackgroundResource(R.mipmap.icon_voice_press);
                        mHandler.postDelayed(mPollTask, 300);
                        // 时间记录;
                        timedown.setBase(SystemClock.elapsedRealtime());
                        //开始计时;
                        timedown.start();

                        if (!Environment.getExternalStorageDirectory().exists()) {
                            Toast.makeText(InquiryActivity.this, "No SDCard", Toast.LENGTH_LONG).show();
                            break;
                        }

                        // Each recording gets a file name from the current time in milliseconds
                        // plus ".amr". addData later looks for that file in the chengdutkt folder
                        // of external storage.
                        voiceName = System.currentTimeMillis() + ".amr";
                        mSensor = new SoundMeter();
                        start(voiceName);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 按钮释放的效果;
                        tvVoiceMsg.setText("松开手指，发送语音");
                        ibVoice.setBackgroundResource(R.mipmap.icon_voice);
                        tvCancle.setBackgroundResource(R.drawable.text_style);
                        mHandler.removeCallbacks(mPollTask);


                        // 时间;
                        timedown.setBase(SystemClock.elapsedRealtime());

                        // Motion coordinates are relative to ibVoice, so tvCancle's horizontal
                        // span is moved into that frame. With ibVoice from 100 to 300 and tvCancle
                        // starting at 350 and 120 wide: x is 50, start2 is 250 and end2 is 370.
                        // The vertical band starts at y2 and is as tall as tvCancle is wide.
                        int x = tvCancle.getLeft() - ibVoice.getRight();
                        int start2 = x + ibVoice.getWidth();
                        int end2 = x + ibVoice.getWidth() + tvCancle.getWidth();
                        int y2 = ibVoice.getBottom() - tvCancle.getBottom();

                        // Releasing over the cancel target only stops recording and adds no row.
                        // Anywhere else, the recording is stopped and passed to addData for the
                        // length check and upload.
                        if (event.getY() > y2 && event.getY() < y2 + tvCancle.getWidth()
                                && start2 < event.getX() && event.getX() < end2) {
                            Log.d(TAG, "onTouch: MotionEvent.ACTION_UP +  -------------   松开手指，取消发送");
                            timedown.stop();
                            stop();
                        } else {
                            Log.d(TAG, "onTouch: MotionEvent.ACTION_UP +  -------------   松开手指，发送语音");

                            timedown.stop();
                            stop();

                            rv.smoothScrollToPosition(items.size());
                            addData(Environment.getExternalStorageDirectory() + "/chengdutkt/" + voiceName);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // 手指是否移到取消按钮上;
                        int x1 = tvCancle.getLeft() - ibVoice.getRight();
                        int start1 = x1 + ibVoice.getWidth();
                        int end1 = x1 + ibVoice.getWidth() + tvCancle.getWidth();
                        int y1 = ibVoice.getBottom() - tvCancle.getBottom();

                        if (event.getY() > y1 && event.getY() < y1 + tvCancle.getWidth()
                                && start1 < event.getX() && event.getX() < end1) {
                            tvVoiceMsg.setText("松开手指，取消发送");
                            tvCancle.setBackgroundResource(R.drawable.text_style_cheked);
                        } else {
                            tvVoiceMsg.setText("松开手指，发送语音");
                            tvCancle.setBackgroundResource(R.drawable.text_style);
                        }
                        break;
                }
                // Returning false lets the ImageButton's own touch handling run as well, and that
                // keeps the later events of the gesture arriving here.
                return false;
            }
        });

        btnChooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto();
            }
        });

        btnTakeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking a photo goes through permission code 4. takePhoto is only called from the
                // grant callback.
                PermissionUtils.requestPermission(InquiryActivity.this, 4, mPermissionGrant);
            }
        });

        // Handles the photo the helper delivers. The first image path is decoded and recompressed
        // as JPEG over the same file. Then an optimistic row is shown and the file is posted as a
        // multipart form with bizType "1". If the recompression throws, the method returns before
        // any row or upload.
        cameraHelper.setOnGetNewPhotoListener(new CameraHelper.OnGetNewPhotoListener() {
            @Override
            public void onGetNewPhoto(CameraHelper cameraHelper) {
                // 图片统一上传;

                final File file = new File(cameraHelper.getImagePaths().get(0));
                imgPath = file.getAbsolutePath();
                //压缩前文件大小
                System.out.println("压缩前的大小为" + FileSizeUtil.getFileOrFilesSize(imgPath, 3));

                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                try {
                    saveFile(bitmap, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                //压缩后文件大小
                System.out.println("压缩后的大小为" + FileSizeUtil.getFileOrFilesSize(imgPath, 3));

                items.add(new ChatRightText("", true, imgPath, "", ""));
                multiTypeAdapter.notifyDataSetChanged();
                rv.smoothScrollToPosition(items.size());

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("bizType", "1");
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                builder.addFormDataPart("file", file.getName(), fileBody);

                List<MultipartBody.Part> parts = builder.build().parts();
                try {
                    itemSize = items.size();
                    mPresenter.upLodeFile(parts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Any touch on the list hides the keyboard and closes every panel. It returns false so
        // that scrolling still works.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                cbMike.setChecked(false);
                cbVideo.setChecked(false);
                cbPhone.setChecked(false);
                cbPic.setChecked(false);
                setLlBottom();
                return false;
            }
        });

        ivWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialog("等待问诊开始的说明");
            }
        });

    }

    /**
     * Overwrites the file with a JPEG at quality 80. The stream is closed in every case, but the
     * bitmap is only recycled after a successful write. A null bitmap throws NullPointerException,
     * which the photo callback's catch of Exception absorbs.
     */
    public void saveFile(Bitmap bm, File file) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                throw new IOException("Bitmap compress failed");
            }
            bos.flush();
        } finally {
            bos.close();
        }
        bm.recycle();
    }

    /**
     * Recording and the animation poll start together, and stop() ends both, so the frames only
     * change while a recording is running.
     */
    private void start(String fileName) {
        mSensor.start(fileName);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
    }


    /**
     * Opens the recording with MediaPlayer just to read its length. Under 1000 ms, for example 800
     * ms, it shows a "too short" toast and sends nothing. Otherwise it adds an optimistic voice
     * row, with the path as the fifth argument, and uploads the file the same way as a photo.
     */
    private void addData(String uri) {
        final String path = uri;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(uri);
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int timeValue = mp.getDuration();
        mp.stop();
        mp.release();
        if (timeValue < 1000) {
            ToastUtils.showToast(this, "录音时间太短");
            timedown.stop();
            stop();
        } else {
            items.add(new ChatRightText("", true, "", "", path));
            multiTypeAdapter.notifyDataSetChanged();

            final File file = new File(path);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("bizType", "1");
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            builder.addFormDataPart("file", file.getName(), fileBody);
            List<MultipartBody.Part> parts = builder.build().parts();
            try {
                mPresenter.upLodeFile(parts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void choosePhoto() {
        cameraHelper.openPicture();
    }

    private void takePhoto() {
        cameraHelper.openCamera();
    }

    /**
     * Opening a panel hides the keyboard and lays the input bar out directly above the panel area,
     * replacing the bottom-aligned rule.
     */
    private void setbottom(View view) {
        rv.smoothScrollToPosition(items.size());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.ll_xiangqing);


        llBottom.setLayoutParams(params);
    }

    /**
     * Undoes setbottom: hides the panel area and pins the input bar to the bottom of the root
     * again.
     */
    private void setLlBottom() {
        llXiangQing.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llBottom.setLayoutParams(params);
    }

    /**
     * Dagger builds the screen's component with this activity as the module's view and fills
     * expert and mPresenter. It has to run before getData uses mPresenter.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerInquiryComponent.builder()
                .appComponent(appComponent)
                .inquiryModule(new InquiryModule(this))
                .build()
                .inject(this);
    }

    /**
     * When the root's bottom edge moves up by more than keyHeight, the keyboard has opened, so the
     * panels close, all boxes are unchecked and the list scrolls to the end. For example, on 1920
     * pixels, a change from 1800 to 1000 is 800, which is more than 640. A bottom of zero, as in
     * the first layout pass, is ignored.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 软键盘弹出
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            llXiangQing.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            llBottom.setLayoutParams(params);

            cbMike.setChecked(false);
            cbPic.setChecked(false);
            cbPhone.setChecked(false);
            cbVideo.setChecked(false);

            rv.smoothScrollToPosition(items.size());
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // 软键盘收起
            rv.smoothScrollToPosition(items.size());
        }
    }

    /**
     * 更新放大缩小的图片;
     */
    private void updateDisplay() {
        // Random is made lazily on the first frame. index is in the range 0 to 2, one of the three
        // frames, and position is in the range 0 to 3, one slot of the row.
        if (ran == null) {
            ran = new Random();
        }
        int index = ran.nextInt(3);
        int position = ran.nextInt(4);

        ivs1[position].setImageResource(imgIds[index]);
        ivs2[position].setImageResource(imgIds[index]);
    }

    //定义一个Random对象;
    private Random ran;


    /**
     * 定时器;
     */
    private Runnable mPollTask = new Runnable() {
        // Posts itself again after each frame, so the animation keeps running until
        // removeCallbacks is called in the release handler or in stop().
        public void run() {
            updateDisplay();
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Registers the keyboard detector on the root layout every time the screen returns to the
        // foreground.
        rlInquiry.addOnLayoutChangeListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            Intent intent = new Intent(InquiryActivity.this, InquiryActivity.class);
            intent.putExtra("orderKey", orderKey);
            startActivity(intent);
            finish();
        } else
            cameraHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * These contract callbacks have empty bodies here, and isActive reports false.
     */
    @Override
    public void setPresenter(InquiryContract.Presenter presenter) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String message) {

    }

    /**
     * Called on each details load, so it replaces the listeners every time. When a video or phone
     * apply flag is not 1, the button is greyed out and only shows a toast while the status text
     * is not "问诊中". When the flag is 1, the button asks the presenter to start the call.
     */
    private void setCommitVidioAndPhoneListener() {
        // 视频按钮
        if (mInquiryDetailsEntity.getVideoApply() != 1) {
            btnVedioXiangQing.setBackgroundResource(R.drawable.bg_inquiry_shiping_button_gray);
            btnVedioXiangQing.setTextColor(Color.parseColor("#ffffff"));
            btnVedioXiangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is compared by its display text, "问诊中", not by a status code.
                    if (!mInquiryDetailsEntity.getOrderStatusDesc().equals("问诊中")) {
                        ToastUtils.showToast(InquiryActivity.this, "医生接诊后，可申请视频问诊");
                    }
                }
            });
            cbVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cbVideo.isChecked()) {
                        setCbVideoChecked();
                        setbottom(view);
                        if (!mInquiryDetailsEntity.getOrderStatusDesc().equals("问诊中")) {
                            ToastUtils.showToast(InquiryActivity.this, "医生接诊后，可申请视频问诊");
                        }
                    } else {
                        setLlBottom();
                        if (!mInquiryDetailsEntity.getOrderStatusDesc().equals("问诊中")) {
                            ToastUtils.showToast(InquiryActivity.this, "医生接诊后，可申请视频问诊");
                        }
                    }
                }
            });
        } else {
            btnVedioXiangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mPresenter.patientStartVideo(orderKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            cbVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cbVideo.isChecked()) {
                        setCbVideoChecked();
                        setbottom(view);
                    } else {
                        setLlBottom();
                    }
                }
            });
        }

//        电话按钮;
        if (mInquiryDetailsEntity.getPhoneApply() != 1) {
            btnPhoneXiangQing.setBackgroundResource(R.drawable.bg_inquiry_shiping_button_gray);
            btnPhoneXiangQing.setTextColor(Color.parseColor("#ffffff"));
            btnPhoneXiangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mInquiryDetailsEntity.getOrderStatusDesc().equals("问诊中")) {
                        ToastUtils.showToast(InquiryActivity.this, "医生接诊后，可申请电话问诊");
                    }
                }
            });

            cbPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cbPhone.isChecked()) {
                        setCbPhoneChecked();
                        setbottom(view);
                        if (!mInquiryDetailsEntity.getOrderStatusDesc().equals("问诊中")) {
                            ToastUtils.showToast(InquiryActivity.this, "医生接诊后，可申请电话问诊");
                        }
                    } else {
                        setLlBottom();
                        if (!mInquiryDetailsEntity.getOrderStatusDesc().equals("问诊中")) {
                            ToastUtils.showToast(InquiryActivity.this, "医生接诊后，可申请电话问诊");
                        }
                    }
                }
            });
        } else {
            btnPhoneXiangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mPresenter.patientStartPhone(orderKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            cbPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cbPhone.isChecked()) {
                        setCbPhoneChecked();
                        setbottom(view);
                    } else {
                        setLlBottom();
                    }
                }
            });
        }
    }

    /**
     * Makes the phone box the only checked one and shows just the phone panel. setbottom is then
     * called by the click handler.
     */
    private void setCbPhoneChecked() {
        cbVideo.setChecked(false);
        cbPic.setChecked(false);
        cbMike.setChecked(false);

        llPhoneXiangQing.setVisibility(View.VISIBLE);
        llVedioXiangQing.setVisibility(View.GONE);
        llVoiceXiangQing.setVisibility(View.GONE);
        llImgXiangQing.setVisibility(View.GONE);
        llXiangQing.setVisibility(View.VISIBLE);
    }

    /**
     * Video counterpart of setCbPhoneChecked.
     */
    private void setCbVideoChecked() {
        cbMike.setChecked(false);
        cbPic.setChecked(false);
        cbPhone.setChecked(false);

        llXiangQing.setVisibility(View.VISIBLE);
        llPhoneXiangQing.setVisibility(View.GONE);
        llVedioXiangQing.setVisibility(View.VISIBLE);
        llVoiceXiangQing.setVisibility(View.GONE);
        llImgXiangQing.setVisibility(View.GONE);
    }

    @Override
    public void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity) {
        // Each details load rebuilds the screen from scratch: the rows are cleared and the running
        // countdown is cancelled, so the history reply that follows fills an empty list.
        items.clear();
        stopTimer();
        timer = new Timer();
        mInquiryDetailsEntity = inquiryDetailsEntity.getItem();

//        视频问诊 和 电话问诊按钮设置;
        setCommitVidioAndPhoneListener();
        Log.d(TAG, mInquiryDetailsEntity.getImages());
        // The default title offers cancellation. The unpaid, in-progress and closed paths below
        // overwrite it.
        setTitle("取消问诊", mInquiryDetailsEntity.getDoctor().getDoctorName());
        dismissProgressDialog();
        // Alert type 4 opens the blocking dialog that asks the patient to agree to end the
        // consultation, the same dialog FlashReceiver shows.
        if (mInquiryDetailsEntity.getIsAlert() == 1) {
            if (mInquiryDetailsEntity.getAlertType() == 4) {
                showDialog2();
            }
        }

        // Sex code 0 shows "未知" (unknown), 1 shows "男" (male), and any other value shows "女"
        // (female).
        String sex = "未知";
        if (mInquiryDetailsEntity.getPatient().getPatientSex() == 0) {
            sex = "未知";
        } else if (1 == mInquiryDetailsEntity.getPatient().getPatientSex()) {
            sex = "男";
        } else {
            sex = "女";
        }


        // imgs stays null for an empty image string. Otherwise it is split on commas, so
        // "a.jpg,b.jpg" gives two entries.
        String[] imgs = null;
        Log.d(TAG, mInquiryDetailsEntity.getImages());
        if (!mInquiryDetailsEntity.getImages().isEmpty()) {
            imgs = mInquiryDetailsEntity.getImages().split(",");
        }

        // The patient card is always the first row, before any history.
        ItemInquiryCardBean card = new ItemInquiryCardBean(
                mInquiryDetailsEntity.getPatient().getPatientName(),
                mInquiryDetailsEntity.getPatient().getPatientAge() + "",
                sex,
                mInquiryDetailsEntity.getContent(),
                imgs,
                mInquiryDetailsEntity.getPatient().getPatientId() + ""
        );
        items.add(card);

        // 待支付 --> 支付;
        if (mInquiryDetailsEntity.getIsPay() == 0) {

            // An unpaid order hides the input and shows the pay bar. The list is stretched between
            // the top card and the pay bar, and no history is requested.
            inputEditor.setVisibility(View.GONE);

            llPay.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.addRule(RelativeLayout.ABOVE, R.id.ll_pay);
            params2.addRule(RelativeLayout.BELOW, R.id.top_wait_card);
            rv.setLayoutParams(params2);


            // The fee is treated as cents: 2500 becomes 25 after dividing by 100, is formatted by
            // Utils.formatFloat, and "元" is added.
            tvMoney.setText(Utils.formatFloat((float) (inquiryDetailsEntity.getItem().getFee()) / 100) + "元");

            waitCard1.setVisibility(View.GONE);
            rlStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(mInquiryDetailsEntity.getOrderStatusDesc());
            // The countdown is given in seconds and converted to milliseconds. The first tick
            // fires after one second and the timer repeats every second.
            time = mInquiryDetailsEntity.getCountDown() * 1000;

            tvDaojishi.setText("内未支付,问诊自动取消");
            if (mTimerTask == null) {
                mTimerTask = new MTimerTask();
            }
            timer.schedule(mTimerTask, 1000, 1000);
            ivStatus.setVisibility(View.GONE);


            setTitle("", inquiryDetailsEntity.getItem().getDoctor().getDoctorName());
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pay screen is opened and this screen finishes at once, so the pay result
                    // never comes back to this instance.
                    PayorderActivity.openActivityForResult(InquiryActivity.this, orderKey, PAYORDER_RESULTCODE);
                    InquiryActivity.this.finish();
                }
            });

        } else {
            // 待开始;
            if (mInquiryDetailsEntity.getOrderStatus() == 1 && mInquiryDetailsEntity.getAcceptStatus() == 3) {
                // Paid but still waiting for its scheduled start: shows the status and start time
                // with the doctor's photo.
                waitInquiryStart.setText(mInquiryDetailsEntity.getOrderStatusDesc());
                tvStartTime.setText("开始时间：" + mInquiryDetailsEntity.getScheduleTime());
                GlideHelper.showImage(this, mInquiryDetailsEntity.getDoctor().getDoctorPhoto(), waitDocterImage);
            }

            // 待接诊
            if (mInquiryDetailsEntity.getOrderStatus() == 1 && mInquiryDetailsEntity.getAcceptStatus() == 0) {
                // Waiting for the doctor to accept. The number ahead is the queue count plus one,
                // and the colour span covers only index 4, the first digit. With a queue count of
                // 2 the text reads "前面还有3人…" and the "3" is coloured.
                waitInquiryStart.setText(mInquiryDetailsEntity.getOrderStatusDesc());

                SpannableString ss = new SpannableString("前面还有" + (mInquiryDetailsEntity.getVideoConsultQueueNum() + 1) + "人候诊，医生接诊后会发起视频或电话");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F37838"));
                ss.setSpan(colorSpan, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvStartTime.setText(ss);

                GlideHelper.showImage(this, mInquiryDetailsEntity.getDoctor().getDoctorPhoto(), waitDocterImage);
            }
            // 问诊中
            if ((mInquiryDetailsEntity.getOrderStatus() == 1 || mInquiryDetailsEntity.getOrderStatus() == 0) && mInquiryDetailsEntity.getAcceptStatus() == 2) {
                // In consultation, meaning order status 0 or 1 with accept status 2. The title
                // switches to ending, the status bar replaces the waiting card, and the countdown
                // runs towards the automatic finish.
                setTitle("结束问诊", mInquiryDetailsEntity.getDoctor().getDoctorName());
                waitCard1.setVisibility(View.GONE);
                rlStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mInquiryDetailsEntity.getOrderStatusDesc());

                time = mInquiryDetailsEntity.getCountDownFinish() * 1000L;
                if (mTimerTask == null) {
                    mTimerTask = new MTimerTask();
                }
                timer.schedule(mTimerTask, 1000, 1000);
                ivStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDialog("问诊中说明");
                    }
                });
            } else {
                // In any state other than in consultation, the status icon explains the waiting
                // rules instead.
                ivStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDialog("等待问诊开始的说明");
                    }
                });
            }

            // Order status 3 combined with the finish type chooses a refund reason, and status 2
            // chooses an ended reason. Each finish type matches at most one of these checks.
            // setFinishType hides the input and shows the text under the status.
            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 2) {
                setFinishType("病情不对症，费用将在3个工作日内退还", "问诊已退诊");
            }

            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 8) {
                setFinishType("医生超时未接诊，费用将在3个工作日内退还", "问诊已退诊");
            }

            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 6) {
                setFinishType("医生超时回复，费用将在3个工作日内退还", "问诊已退诊");
            }
            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 3) {
                setFinishType("缺少诊疗依据，费用将在3个工作日内退还", "问诊已退诊");
            }
            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 17) {
                setFinishType("其他原因退诊，费用将在3个工作日内退还", "问诊已退诊");
            }
            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 12) {
                setFinishType("医生停诊，费用将在3个工作日内退还", "问诊已退诊");
            }
            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 11) {
                setFinishType("客服退诊，费用将在3个工作日内退还", "问诊已退诊");
            }

            if (mInquiryDetailsEntity.getOrderStatus() == 3 && mInquiryDetailsEntity.getFinishType() == 14) {
                setFinishType("医生未开具诊断或处方，系统关闭", "问诊已退诊");
            }
            if (mInquiryDetailsEntity.getOrderStatus() == 2 && mInquiryDetailsEntity.getFinishType() == 5) {
                setFinishType("本次问诊时间已到", "问诊已结束");
            }

            if (mInquiryDetailsEntity.getOrderStatus() == 2 && mInquiryDetailsEntity.getFinishType() == 1) {
                setFinishType("医生已经结束本次诊疗", "问诊已结束");
            }

            if (mInquiryDetailsEntity.getOrderStatus() == 2 && mInquiryDetailsEntity.getFinishType() == 7) {
                setFinishType("您已结束问诊", "问诊已结束");
            }

            try {
                // The whole history is requested at once, page 1 with size 10000, with no starting
                // reply id. This only happens for paid orders.
                mPresenter.inquiryReplyDetailes(orderKey, null, 1, 10000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问诊结束后的界面;
     *
     * @param tips   结束原因提示;
     * @param status 未使用;
     */
    private void setFinishType(String tips, String status) {
        // Puts the screen into its closed state: all input areas are hidden, the status text turns
        // grey, the countdown is hidden, and the reason replaces the countdown label.
        waitCard1.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        inputEditor.setVisibility(View.GONE);
        llXiangQing.setVisibility(View.GONE);
        rlStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(mInquiryDetailsEntity.getOrderStatusDesc());
        tvStatus.setTextColor(Color.parseColor("#7A7A7A"));
        tvCountTime.setVisibility(View.GONE);
        tvDaojishi.setText(tips);
        ivStatus.setVisibility(View.GONE);
    }

    @Override
    public void queryListSuccess(DefultEntity defultEntity) {

    }

    @Override
    public void cancelOrderSuccess(DefultEntity defultEntity) {
        // After a cancel, the details are reloaded, and inquiryDetailsSuccess redraws the screen
        // in its cancelled state.
        ToastUtils.showToast(this, defultEntity.getMessage());
        try {
            mPresenter.inquiryDetails(orderKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void patientFinishOrderSuccess(DefultEntity defultEntity) {
        ToastUtils.showToast(this, defultEntity.getMessage());
        try {
            mPresenter.inquiryDetails(orderKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inquiryReplySuccess(InquiryReplyEntity inquiryReplyEntity) {
        // Replaces the pending row, expected to be the last one, with a confirmed row. The row
        // type follows what the server echoed back: content means the kept text, images means
        // imgPath, and otherwise it is a voice row added through addVoice with position -1, so no
        // time row.
        items.remove(items.size() - 1);
        if (!inquiryReplyEntity.getItem().getContent().isEmpty()) {
            items.add(new ChatRightText(text, false, "", "", ""));
        } else {
            if (!inquiryReplyEntity.getItem().getImages().isEmpty()) {
                items.add(new ChatRightText("", false, imgPath, "", ""));
            } else {
                addVoice(inquiryReplyEntity.getItem().getVoiceFile(), false, -1);
            }
        }

        // Later incremental fetches from FlashReceiver start after this id.
        consultReplyId = inquiryReplyEntity.getItem().getConsultReplyId();

        rv.smoothScrollToPosition(items.size());
        multiTypeAdapter.notifyDataSetChanged();
    }


    @Override
    public void inquiryReplyDetailesSuccess(final InquiryReplyDetailesEntity inquiryReplyDetailesEntity) {
        // An empty history only dismisses the progress dialog. The reply id and the stored entity
        // are kept as they were.
        dismissProgressDialog();
        if (inquiryReplyDetailesEntity.getItems() == null || inquiryReplyDetailesEntity.getItems().size() == 0) {
            return;
        } else {
            mInquiryReplyDetailesEntity = inquiryReplyDetailesEntity;
            int position = mInquiryReplyDetailesEntity.getItems().size() - 1;
            // The last entry's id becomes the starting point for the next incremental fetch.
            consultReplyId = mInquiryReplyDetailesEntity.getItems().get(position).getConsultReplyId();
            // Only entries with firstConsult 0 become rows. Rows are appended, so a full reload
            // relies on inquiryDetailsSuccess having cleared the list first, while incremental
            // fetches add after the existing rows. userType 1 is the doctor, 0 is the patient, and
            // 99 with extBizType 18 or 19 gives a notice row.
            for (int i = 0; i < mInquiryReplyDetailesEntity.getItems().size(); i++) {
                // 普通的消息;
                if (inquiryReplyDetailesEntity.getItems().get(i).getFirstConsult() == 0) {
//                医生----------------------------------------------------------
                    if (inquiryReplyDetailesEntity.getItems().get(i).getUserType() == 1) {
                        // Doctor entries with extBizType 5 or 23 become a time row plus a
                        // diagnosis card carrying the biz description and id.
                        if (inquiryReplyDetailesEntity.getItems().get(i).getExtBizType() == 5 || inquiryReplyDetailesEntity.getItems().get(i).getExtBizType() == 23) {
                            items.add(new TimeText(inquiryReplyDetailesEntity.getItems().get(i).getReplyTime()));

                            items.add(new ZhenduanViewBean(
                                    inquiryReplyDetailesEntity.getItems().get(i).getContent(),
                                    inquiryReplyDetailesEntity.getItems().get(i).getExtBizDesc(),
                                    inquiryReplyDetailesEntity.getItems().get(i).getExtBizId(),
                                    inquiryReplyDetailesEntity.getDoctor().getDoctorPhoto()
                            ));
                        } else {
                            // A doctor entry with a voice file goes through addVoice, which adds
                            // its own time row and starts a download if the file is not stored
                            // yet. Other doctor entries become a time row plus a left chat row.
                            if (!"".equals(inquiryReplyDetailesEntity.getItems().get(i).getVoiceFile())) {
                                //下载到本地
                                addVoice(inquiryReplyDetailesEntity.getItems().get(i).getVoiceFile(), true, i);
                            } else {
                                items.add(new TimeText(inquiryReplyDetailesEntity.getItems().get(i).getReplyTime()));

                                items.add(new ChatLeftText(
                                        inquiryReplyDetailesEntity.getItems().get(i).getContent(),
                                        inquiryReplyDetailesEntity.getItems().get(i).getImages(),
                                        inquiryReplyDetailesEntity.getItems().get(i).getVoiceFile(),
                                        inquiryReplyDetailesEntity.getDoctor().getDoctorPhoto(),
                                        inquiryReplyDetailesEntity.getItems().get(i).getExtBizType()
                                ));
                            }
                        }
                    }

//                患者信息--------------------------------------------------------------
                    else if (inquiryReplyDetailesEntity.getItems().get(i).getUserType() == 0) {

                        // Patient entries follow the same rule, with right-hand rows that are
                        // already confirmed (second argument false).
                        if (!"".equals(inquiryReplyDetailesEntity.getItems().get(i).getVoiceFile())) {
                            //下载到本地
                            addVoice(inquiryReplyDetailesEntity.getItems().get(i).getVoiceFile(), false, i);
                        } else {
                            //                    患者消息
                            items.add(new TimeText(inquiryReplyDetailesEntity.getItems().get(i).getReplyTime()));
                            items.add(new ChatRightText(inquiryReplyDetailesEntity.getItems().get(i).getContent(), false, inquiryReplyDetailesEntity.getItems().get(i).getImages(), "", inquiryReplyDetailesEntity.getItems().get(i).getVoiceFile()));
                        }
                    }

//                其他
                    else if (inquiryReplyDetailesEntity.getItems().get(i).getUserType() == 99 && inquiryReplyDetailesEntity.getItems().get(i).getExtBizType() == 18) {
                        items.add(new TishiView2(inquiryReplyDetailesEntity.getItems().get(i).getContent()));
                    }

//                关闭状态
                    else if (inquiryReplyDetailesEntity.getItems().get(i).getUserType() == 99 && inquiryReplyDetailesEntity.getItems().get(i).getExtBizType() == 19) {
                        // A closing notice whose text contains "结束", "取消" or "退诊" also puts the
                        // screen into the closed state, like setFinishType but using the order's
                        // close description, and clears the title's right-hand action.
                        items.add(new TishiView(inquiryReplyDetailesEntity.getItems().get(i).getContent()));
                        if (inquiryReplyDetailesEntity.getItems().get(i).getContent().contains("结束") || inquiryReplyDetailesEntity.getItems().get(i).getContent().contains("取消") || inquiryReplyDetailesEntity.getItems().get(i).getContent().contains("退诊")) {
                            waitCard1.setVisibility(View.GONE);
                            llBottom.setVisibility(View.GONE);
                            inputEditor.setVisibility(View.GONE);
                            llXiangQing.setVisibility(View.GONE);
                            rlStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText(mInquiryDetailsEntity.getOrderStatusDesc());
                            tvStatus.setTextColor(Color.parseColor("#7A7A7A"));
                            tvCountTime.setVisibility(View.GONE);
                            tvDaojishi.setText(mInquiryDetailsEntity.getOrderCloseDesc());
                            ivStatus.setVisibility(View.GONE);
                            setTitle("", inquiryReplyDetailesEntity.getDoctor().getDoctorName());
                        }
                    }
                }
            }

            rv.smoothScrollToPosition(items.size());
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加语音
     *
     * @param url
     * @param isLeft
     */
    private void addVoice(String url, boolean isLeft, int position) {
        // Turns the URL into a local path in the chengdutkt folder using its last path segment,
        // without any query. For "a/b/abc.amr?x=1" the part before "?" is "a/b/abc.amr", the
        // substring from the last "/" is "/abc.amr", and the path becomes the folder, "/", then
        // "/abc.amr". DownloadAmr derives the same path.
        String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chengdutkt";
        final String urlStr = url;
        String pathName = url;
        File file2 = new File(SDCard);
        if (!file2.exists()) {
            file2.mkdir();
        }
        if (pathName.contains("?")) {
            pathName = SDCard + "/" + urlStr.split("\\?")[0].substring(urlStr.split("\\?")[0].lastIndexOf("/"));
        } else {
            pathName = SDCard + "/" + urlStr.substring(urlStr.lastIndexOf("/"));
        }
        File file1 = new File(pathName);
        if (!file1.exists()) {
            // The rows below take the reply's place at once; the file they play is fetched
            // meanwhile, and the list is drawn again once it is stored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadAmr(urlStr, isLeft, position);
                }
            }).start();
        }
        // Doctor rows need mInquiryReplyDetailesEntity and a valid index, so they only come from
        // the history loop. Patient rows add a time row only when a real index is given, and live
        // replies pass -1 to skip it.
        if (isLeft) {
            //                    医生消息
            items.add(new TimeText(mInquiryReplyDetailesEntity.getItems().get(position).getReplyTime()));
            items.add(new ChatLeftText("", "", pathName, mInquiryReplyDetailesEntity.getDoctor().getDoctorPhoto(), 0));
        } else {
            if (mInquiryReplyDetailesEntity != null && mInquiryReplyDetailesEntity.getItems().size() != 0 && position != -1) {
                items.add(new TimeText(mInquiryReplyDetailesEntity.getItems().get(position).getReplyTime()));
            }
            items.add(new ChatRightText("", false, "", "", pathName));
        }
    }

    @Override
    public void patientStartPhoneSuccess(DefultEntity defultEntity) {
        // Once the call request has been accepted, the button greys out, shows "已发起申请" and stops
        // taking clicks until the next details load replaces its listener.
        btnPhoneXiangQing.setBackgroundResource(R.drawable.bg_inquiry_shiping_button_gray);
        btnPhoneXiangQing.setTextColor(Color.parseColor("#ffffff"));
        btnPhoneXiangQing.setText("已发起申请");
        btnPhoneXiangQing.setClickable(false);
    }

    @Override
    public void patientStartVideoSuccess(DefultEntity defultEntity) {
        // Video counterpart of patientStartPhoneSuccess.
        btnVedioXiangQing.setBackgroundResource(R.drawable.bg_inquiry_shiping_button_gray);
        btnVedioXiangQing.setTextColor(Color.parseColor("#ffffff"));
        btnVedioXiangQing.setText("已发起申请");
        btnVedioXiangQing.setClickable(false);
    }

    @Override
    public void countDownSuccess(DefultEntity defultEntity) {
    }

    @Override
    public void isAgressFinishSuccess(DefultEntity defultEntity) {
        // Either answer in showDialog2 ends up here, and the reload redraws the screen.
        try {
            mPresenter.inquiryDetails(orderKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upLodeFileSuccess(ResponseBody responseBody) {
        // Reads the whole upload reply into one string and parses it as JSON. A code of "-1" shows
        // the server's errorInfo and returns, leaving the pending row in place. Otherwise the
        // relativeFilePath is sent as a voice reply when it contains "amr", and as an image reply
        // when it does not.
        String value = null;
        StringBuilder sb = new StringBuilder();

        BufferedReader in = new BufferedReader(new InputStreamReader(responseBody.byteStream()));
        try {
            while ((value = in.readLine()) != null) {
                sb.append(value);
            }
            JSONObject json = new JSONObject(sb.toString());
            String code = json.getString("code");
            if ("-1".equals(code) || "-1" == code) {
                ToastUtils.showToast(this, json.getString("errorInfo"));
                return;
            }

            String img = json.getString("relativeFilePath");
            if (img.contains("amr")) {
                mPresenter.inquiryReply(orderKey, "", "", img);
            } else {
                mPresenter.inquiryReply(orderKey, "", img, "");
            }
        } catch (Exception e) {
            // Any read, parse or missing-key failure removes the last row, which is the pending
            // upload, and shows "发送失败". The body is closed in every case.
            e.printStackTrace();
            items.remove(items.size() - 1);
            multiTypeAdapter.notifyDataSetChanged();
            ToastUtils.showToast(this, "发送失败");
        } finally {
            responseBody.close();
        }
    }

    @Override
    public void getH5UrlSuccess(H5Url h5Url) {
        // The page URL carries a "{orderKey}" placeholder that is replaced by this order's key
        // before the web view opens.
        String url = h5Url.getUrl().replace("{orderKey}", orderKey);
        startForResultOther(WebViewActivity.createIntent(this, url, "支付"));
    }

    /**
     * Formats a duration in milliseconds as H:mm:ss by formatting it as a UTC date, so the time of
     * day equals the duration. At a day or more, the whole days times 24 are added to the hour.
     * 90,061,000 ms formats as "1970-01-02 01:01:01", the hour becomes 1 + 24, and the result is
     * "25:01:01". 3,725,000 ms gives "01:02:05".
     */
    private String formatTime(long time) {
        String temp = "yyyy-MM-dd HH:mm:ss";//格式化的类型
        SimpleDateFormat formatter = new SimpleDateFormat(temp);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));//时区需要设置一下

        String hms = formatter.format(time);
        if (time > 1000 * 60 * 60 * 24 || time == 1000 * 60 * 60 * 24) {
//            说明大于一天
            String[] arry = hms.split(" ");
            String[] arry1 = arry[1].split(":");
            int hour = Integer.valueOf(arry1[0]);//时
            hour += (int) (time / (1000 * 60 * 60 * 24)) * 24;//将天数转换成时，加到时上
            arry1[0] = String.valueOf(hour);//更新小时
            hms = arry1[0] + ":" + arry1[1] + ":" + arry1[2];

        } else {
            hms = hms.split(" ")[1];
        }
        return hms;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from touching the finished activity, and the receiver
        // registered in setListener is removed.
        super.onDestroy();
        stopTimer();
        unregisterReceiver(flashReceiver);
    }

    @Override
    protected void onStop() {
        // Stops any voice playback when the screen leaves the foreground.
        super.onStop();
        MediaPlayerHelp.getInstance().stopMedia();
    }

    /**
     * Cancels and nulls both objects, so the next details load makes a fresh Timer and MTimerTask.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Ticks on the Timer thread but does all its work on the UI thread, so time and the views are
     * only touched there. Each tick removes 1000 ms and shows minutes and seconds when the hour
     * field is "00", otherwise hours and minutes. 125,000 ms becomes 124,000 ms and shows
     * "02分04秒", while 3,725,000 ms becomes 3,724,000 ms and shows "01小时02分".
     */
    class MTimerTask extends TimerTask {
        public void run() {
            // 更新界面需要切换到主线程

            InquiryActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time -= 1000;
                    String time3 = formatTime(time);
                    String time2;
                    if ("00".equals(time3.split(":")[0]) || "00" == time3.split(":")[0]) {
                        time2 = formatTime(time).split(":")[1] + "分" + formatTime(time).split(":")[2] + "秒";
                    } else {
                        time2 = formatTime(time).split(":")[0] + "小时" + formatTime(time).split(":")[1] + "分";
                    }
                    tvCountTime.setText(time2);
                    // When the time runs out, the countdown stops itself and reports the expiry
                    // through countDown.
                    if (time <= 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                        try {
                            mPresenter.countDown(orderKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread. That lets the download thread report through it. Code 1 marks a finished voice
     * download, and the negative codes are request errors.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    // 语音下载完成: its rows are already in place (addVoice) and now find the file
                    rv.smoothScrollToPosition(items.size());
                    multiTypeAdapter.notifyDataSetChanged();

                    break;
                case REQUEST_FAILED:
                    ToastUtils.showToast(InquiryActivity.this, "接口请求失败");
                    break;
                case LOGIN_MORE_ERROR:
                    // Logging in from another device clears the cookie, logs the user out, logs
                    // out of the chat SDK and finishes this screen once the user confirms.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(InquiryActivity.this)
                            .setTitle("当前账号在其他地方登录")
                            .setMessage("请重新登录")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.clearCookie(InquiryActivity.this);
                                    loginOut();
                                    dialog.dismiss();
                                    if (InquiryActivity.this instanceof Activity) {
                                        EChatSDK.logout();
                                        InquiryActivity.this.finish();
                                    }
                                }
                            });
                    AlertDialog dialog1 = dialog.create();
                    if (!dialog1.isShowing()) {
                        dialog.show();
                    }
                    break;
                case REQUEST_DATA_ERROR:
                    ToastUtils.showToast(InquiryActivity.this, "请求参数错误");
                    break;
                case NEED_RELOGIN:
                    loginOut();
                    break;
                case SIGN_ERROR:
                    ToastUtils.showToast(InquiryActivity.this, "签名错误");
                    break;
            }
        }
    };

    /**
     * Shows the dialog asking the patient to agree to end the consultation. It cannot be dismissed
     * by touching outside or by the back key. Both buttons stop the countdown and send
     * isAgressFinish, with 0 for btnCancle and 1 for btnKeep, and the reply reloads the details.
     */
    private void showDialog2() {
        View v1 = getLayoutInflater().inflate(R.layout.dialog_inquiry3, null);
        Button btnCancle1 = (Button) v1.findViewById(R.id.btn_cancle);
        Button btnKeep1 = (Button) v1.findViewById(R.id.btn_keep);

        TextView tvTitle = (TextView) v1.findViewById(R.id.title);

        final InquiryDialog2 builder = new InquiryDialog2(InquiryActivity.this, 0, 0, v1, R.style.inquiry_dialog);
        builder.setOnKeyListener(keylistener);
        builder.setCancelable(false);
        btnCancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopTimer();
                    mPresenter.isAgressFinish(orderKey, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder.dismiss();
            }
        });
        btnKeep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopTimer();
                    mPresenter.isAgressFinish(orderKey, 1);
                    builder.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Swallows the first back press so that the dialog can only be closed with its
            // buttons. Repeated key events fall through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;// 屏蔽返回键
            }
            return false;

        }
    };

    /**
     * 语音下载;
     *
     * @param urlStr 下载地址;
     */
    private void DownloadAmr(String urlStr, boolean isLeft, int position) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        String pathName = null;
        HttpURLConnection conn = null;
        boolean failed = false;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chengdutkt";
            pathName = urlStr;

            if (pathName.contains("?")) {
                pathName = SDCard + "/" + urlStr.split("\\?")[0].substring(urlStr.split("\\?")[0].lastIndexOf("/"));
            } else {
                pathName = SDCard + "/" + urlStr.substring(urlStr.lastIndexOf("/"));
            }

            File file1 = new File(pathName);

            // The connection is opened before the file check, so the request is made even when the
            // file already exists.
            inputStream = conn.getInputStream();
            if (file1.exists()) {
                System.out.println("exits");
            } else {
                String SDPath = SDCard;
                File file = new File(SDPath);
                if (!file.exists()) {
                    file.mkdir();
                }

                file1.createNewFile();
                fos = new FileOutputStream(file1);
                byte[] voice_bytes = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(voice_bytes)) != -1) {
                    fos.write(voice_bytes, 0, len);
                    fos.flush();
                }
                fos.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Returning inside finally skips the success message. The partial file is deleted
                // only when fos was opened, which leaves files written earlier untouched.
                if (failed) {
                    if (fos != null) {
                        new File(pathName).delete();
                    }
                    doFail();
                    return;
                }
                System.out.println("success");
                // what = 1 tells mHandler on the UI thread to redraw. The bundle repeats the row's
                // side, path and index.
                Message msg = mHandler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putBoolean("isLeft", isLeft);
                data.putString("pathName", pathName);
                data.putInt("position", position);
                msg.setData(data);
                msg.sendToTarget();
            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }
        }
    }


    /**
     * Reacts to the app's "flash" broadcast by its type and message text. An end request of type 2
     * opens the agree dialog, prescription messages are ignored, and an acceptance reloads the
     * details. Any other message, once history exists, reloads the details for type 2 or fetches
     * only the newer replies for type 1. For example, with consultReplyId 41 the fetch starts at
     * 42 and inquiryReplyDetailesSuccess appends the result.
     */
    public class FlashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            String message = intent.getStringExtra("message");
            try {
//                申请结束，直接弹出确认框
                if (type == 2 && message != null && message.contains("申请结束")) {
                    showDialog2();
                }
// 处方消息在此界面不处理
                else if (message != null && message.contains("开具了问诊处方单")) {

                }
                else if (message != null && message.contains("已接诊")) {
                    multiTypeAdapter.notifyDataSetChanged();
                    mPresenter.inquiryDetails(orderKey);
                } else if (message != null && mInquiryReplyDetailesEntity != null && mInquiryReplyDetailesEntity.getItems().size() != 0) {
                    if (type == 2) {
                        mPresenter.inquiryDetails(orderKey);
                    } else if (type == 1) {
                        mPresenter.inquiryReplyDetailes(
                                orderKey,
                                consultReplyId + 1,
                                1,
                                10000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts an empty raw contact, reads its id from the returned URI, then adds a name row and
     * two phone rows that reference that id. data2 "2" is the mobile phone type in
     * ContactsContract. values is cleared between inserts so that fields do not carry over.
     */
    public void addContacts() {
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        long contact_id = ContentUris.parseId(resolver.insert(uri, values));
        uri = Uri.parse("content://com.android.contacts/data");
        values.put("raw_contact_id", contact_id);
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data2", "示例诊所免费电话");
        resolver.insert(uri, values);
        values.clear();

        values.put("raw_contact_id", contact_id);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", "2");
        values.put("data1", "01012345678");
        resolver.insert(uri, values);
        values.clear();

        values.put("raw_contact_id", contact_id);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", "2");
        values.put("data1", "02012345678");
        resolver.insert(uri, values);
    }

    /**
     * Receives the results of the AndPermission contacts request, which uses code 100.
     */
    private PermissionListener listener;
    /**
     * Receives grants for the PermissionUtils codes and moves the startup chain forward.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant;

    /**
     * Code 100 belongs to the AndPermission contacts request. Every other code goes to
     * PermissionUtils, which calls mPermissionGrant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
        } else
            PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    {
        // Instance initializer: it runs during construction, so both listeners exist before
        // initView passes mPermissionGrant to PermissionUtils.
        listener = new PermissionListener() {

            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // 권한 신청 성공
                if (requestCode == 100) {
                    // The "isadd" preference makes the contacts prompt appear only once. Either
                    // answer sets it to true, and a denied permission resets it to false in
                    // onFailed.
                    if ((boolean) SharedPreferenceUtils.getParam(InquiryActivity.this, "isadd", false)) return;
                    DialogUtils.showCommonDialog(
                            InquiryActivity.this,
                            "\"示例诊所\"想访问您的通讯录",
                            "在电话问诊时可直接显示示例诊所号码,以免您漏接示例诊所来电",
                            "确定",
                            "不允许",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addContacts();
                                    SharedPreferenceUtils.setParam(InquiryActivity.this, "isadd", true);
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferenceUtils.setParam(InquiryActivity.this, "isadd", true);
                                    dialog.dismiss();
                                }
                            });
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // 권한 실패
                SharedPreferenceUtils.setParam(InquiryActivity.this, "isadd", false);
                // When the system will no longer ask, AndPermission's default dialog sends the
                // user to the app settings.
                if (AndPermission.hasAlwaysDeniedPermission(InquiryActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(InquiryActivity.this, requestCode).show();
                }
            }

        };

        mPermissionGrant = new PermissionUtils.PermissionGrant() {

            @Override
            public void onPermissionGranted(int requestCode) {
                // Each grant requests the next permission in turn, 7, 8, then 0, and finally the
                // contacts pair on code 100, so only one system prompt is shown at a time. Code 4
                // is the camera path started by btnTakeImg.
                switch (requestCode) {
                    case 7:
                        PermissionUtils.requestPermission(InquiryActivity.this, 8, mPermissionGrant);
                        break;
                    case 8:
                        PermissionUtils.requestPermission(InquiryActivity.this, 0, mPermissionGrant);
                        break;
                    case 0:
                        AndPermission.with(InquiryActivity.this)
                                .requestCode(100)
                                .permission(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                                .send();
                        break;
                    case 4:
                        takePhoto();
                        break;
                }
            }
        };
    }

    /**
     * Shared by the relogin and duplicate-login paths of mHandler.
     */
    private void loginOut() {
        LoginUtils loginUtils = new LoginUtils();
        loginUtils.loginOut(this);
    }

    /**
     * Only posts a message, so it can be called from the download thread, and the toast then
     * appears on the UI thread.
     */
    private void doFail() {
        mHandler.sendEmptyMessage(this.REQUEST_FAILED);
    }
}
