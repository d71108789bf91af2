/*
 * Runs the screen of an audio call whose connection lives in a bound floating-window service.
 * onCreate calls the subclass hook _initConf, reads the mute and speaker extras, then binds the
 * controls and shows either one peer's header or a grid of member avatars. Once the service binder
 * is ready, _initService registers join, leave, headset and error listeners, then either takes
 * back a call already running (isFromService) or starts one with _initVideo, changeModel("voice")
 * and joinConf. The members, mCurrentUser and mProgressBarMap collections are shared state: join
 * and leave callbacks edit them and resetMultiAvatar rebuilds the grid from them. The call ends
 * through exitVoice, closeVideo or onVideoError, while minimize hands the call to the window
 * through _showVideoInWindow.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talvetor.echat.R;
import com.talvetor.echat.video.AudioUtils;
import com.talvetor.echat.video.HangUpTask;
import com.talvetor.echat.video.VideoConstants;
import com.talvetor.echat.video.VideoUIBaseActivity;
import com.talvetor.echat.video.notify.VideoCloseNotify;
import com.talvetor.echat.video.notify.VideoMemberInfoEntity;
import com.talvetor.echat.video.notify.VideoRefuseNotify;
import com.talvetor.echat.video.tool.BlurBuilder;
import com.talvetor.echat.video.tool.DialogUtils;
import com.talvetor.echat.video.tool.ImageDecoratorUtils;
import com.talvetor.echat.video.tool.SharePerfenceManager;
import net.fenriza.chengdutkt.utils.StringUtils;
import com.talvetor.echat.video.tool.ThumbnailUtils;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.tool.dialog.AudioBaseDialogFragment;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.listener.ITBAudioModuleKitListener;

/**
 * Subclasses supply the conference setup, call start and window hand-off through the three
 * abstract hooks, and through getRoomType they choose between the single-peer header ("p2p") and
 * the avatar grid. The base getRoomType returns null, which matches neither string.
 */
public abstract class AudioOnlineBaseActivity extends VideoUIBaseActivity implements View.OnClickListener,
        VideoUIChangeInterface {

    /**
     * Intent extra keys read in initCommonData. A missing extra reads as false, which means
     * unmuted and earpiece routing.
     */
    protected static final String  MUTE                         = "AudioOnlineBaseActivity.MUTE";
    protected static final String  SPEAKER                      = "AudioOnlineBaseActivity.SPEAKER";
    /**
     * Avatars per grid row. initMultiAvator starts a new row after this many, and
     * speakerUserChanged divides a member's index by it to find that member's row.
     */
    public static final int        ICON_NUMBER                  = 4;
    private static final String    TAG                          = "AudioOnlineBaseActivity";

    private LinearLayout           btnMinimize;
    private Button                 btnHangup;
    private Button                 btnMute;
    private Button                 btnSpeaker;
    private LinearLayout           ll_video_progressbar;
    private BorderView             borderView;
    private ImageView              imgIcon;
    private TextView               tvName;
    private LinearLayout           llSingleContainer;
    private LinearLayout           llMultiContainer;
    private Chronometer            chronometer;
    private TextView               tvMessage;
    private ImageView              imgBlur;
    private FrameLayout            blurLayout;

    /**
     * Speaker route flag. It starts from the SPEAKER extra, and changeSpeakerModel keeps it equal
     * to btnSpeaker's selected state.
     */
    protected boolean              isSpeaker;

    protected String               currentActivity;
    protected String               groupId;
    /**
     * Read in initView, which onCreate runs after _initConf, so it has to be assigned by then.
     * When true, the chronometer starts at once and _initService re-attaches to the running call
     * instead of joining a new one.
     */
    protected Boolean              isFromService;
    /**
     * Elapsed call time in milliseconds carried into the screen. The chronometer base becomes
     * elapsedRealtime minus this value, so 65000 makes the display resume at 01:05 instead of
     * 00:00.
     */
    public long                    chronometerTime;

    protected boolean              isMute;
    /**
     * Keeps the chronometer from being started twice: it is set either in initView for a resumed
     * call or on the first onAudioUserJoin of a new call.
     */
    private boolean                isStartChronometerTime;

    /**
     * Seeded from AudioManager in initCommonData and updated by the headset callback. While true,
     * minimizing skips both the switch to speaker and the first-time tip dialog.
     */
    protected boolean              isWiredHeadsetOn;
    private AudioManager           mAudioManager;
    /**
     * While false, audio device faults of types 1 and 2 show the opponent-audio message. No code
     * in this class sets it to true.
     */
    protected boolean              isInitiative                 = false;

    /**
     * Called first in onCreate, before initCommonData and initView, so the fields those methods
     * read (isFromService, members, chronometerTime) can be set here.
     */
    protected abstract void _initConf();

    /**
     * Called from initVideo for a new call, right after the loading bar is made visible.
     */
    protected abstract void _initVideo();

    /**
     * Reached through showVideoInWindow, and only when mMybinder is non-null: on minimize, and in
     * onDestroy while isChangeToWindowWhenFinish is set.
     */
    protected abstract void _showVideoInWindow();

    private VideoViewController    mVideoViewController         = null;
    /**
     * Set by showVideoInActivity. The Home key finishes the activity only after this is set, so
     * pressing Home while a call is still starting leaves the screen alive.
     */
    private boolean                isFinishShow                 = false;
    /**
     * Message code for the handler that hides tvMessage. sendInfoMessage removes pending copies
     * first, so only the newest message's timer counts.
     */
    private final int              VIDEO_INFO_INVISIBLE         = 100;
    private VideoInfoHandler       mVideoInfoHandler            = new VideoInfoHandler();
    /**
     * Cleared by the first UserAudioOpen callback.
     */
    private boolean                isFirstStartVideo            = true;
    private HomeWatcher            mHomeWatcher;

    /**
     * Maps a member uid to the waiting spinner on that member's avatar. addVoiceAvatar refills it
     * on every grid rebuild, and a repeat join hides the spinner found by this key.
     */
    private Map<String, ProgressBar> mProgressBarMap                = new HashMap<String, ProgressBar>();
    /**
     * Members in display order. An entry's index decides its avatar's row and column, p2p mode
     * reads entry 0, and addMember and removeMember change the list.
     */
    public List<VideoMemberInfoEntity> members                      = new ArrayList<VideoMemberInfoEntity>();
    /**
     * Usernames that have actually joined the audio. Avatars for these are built without the
     * waiting spinner.
     */
    public ArrayList<String> mCurrentUser                   = new ArrayList<String>();

    private UserViewsContainer     mUserViewsContainer;

    /**
     * Set once our own hang-up finishes. From then on, join and leave callbacks leave the member
     * grid alone.
     */
    private boolean                isHangUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window turn the display on when it appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.gh_base_activity_voice);
        VideoConstants.IS_VOICE_START = true;
        // Fetched before initCommonData, which reads the wired-headset state from it.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The order matters: _initConf may set fields that initCommonData and initView read, and
        // initView needs the content view set above.
        _initConf();
        initCommonData();
        initView();
    }

    private void initCommonData() {
        isMute = getIntent().getBooleanExtra(MUTE, false);
        isSpeaker = getIntent().getBooleanExtra(SPEAKER, false);
        // Applies the requested audio route as soon as the extras are read.
        initSpeakerModel();
        isWiredHeadsetOn = mAudioManager.isWiredHeadsetOn();
    }

    private void initSpeakerModel() {
        AudioUtils.setSpeakerphoneOn(isSpeaker, this);
    }

    @Override
    protected void onDestroy() {
        // minimize clears this flag and calls showVideoInWindow itself, so the hand-off to the
        // window runs here only when the screen closes some other way.
        if (isChangeToWindowWhenFinish) {
            showVideoInWindow();
        }
        super.onDestroy();

        // Unregisters from the controller, stops the timer and detaches the audio SDK listener, so
        // no later callback reaches this destroyed activity's views.
        if (mVideoViewController != null) {
            mVideoViewController.unRegisterActivity(this);
        }
        stopChronometer();
        ITBAudioModuleKit audioModuleKit = RENMELIO.getInstance().getAudioModuleKit();
        if (audioModuleKit != null) {
            audioModuleKit.setAudioModuleListener(null);
        }
    }

    @Override
    protected void onResume() {
        // A new watcher is made on each resume and stopped in onPause, so Home presses are watched
        // only while the screen is in front.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Synchronizes on the class object and finishes only after the call has been shown
                // here (isFinishShow).
                synchronized (AudioOnlineBaseActivity.class) {
                    if (isFinishShow) {
                        finish();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The listener is cleared before the watcher stops, so a late callback cannot reach this
        // activity.
        mHomeWatcher.setOnHomePressedListener(null);
        mHomeWatcher.stopWatch();
        super.onPause();
    }

    /**
     * The buttons' selected states mirror isMute and isSpeaker. From here on, the toggles read the
     * selected state back (isSpeakerModel, isMuteModel) as the current value.
     */
    private void initView() {
        btnMinimize = (LinearLayout) findViewById(R.id.btn_minimize);
        btnMinimize.setOnClickListener(this);
        btnHangup = (Button) findViewById(R.id.btn_hang_up);
        btnHangup.setOnClickListener(this);
        btnMute = (Button) findViewById(R.id.btn_mute);
        btnMute.setOnClickListener(this);
        btnMute.setSelected(isMute);
        btnSpeaker = (Button) findViewById(R.id.btn_speaker);
        btnSpeaker.setOnClickListener(this);
        btnSpeaker.setSelected(isSpeaker);
        llSingleContainer = (LinearLayout) findViewById(R.id.ll_single_container);
        llMultiContainer = (LinearLayout) findViewById(R.id.ll_multi_container);
        borderView = (BorderView) findViewById(R.id.img_icon);
        imgIcon = borderView.getImageView();
        imgIcon.setBackgroundResource(R.drawable.gh_cm_ghw_default_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // A resumed call keeps counting from chronometerTime. A new call leaves the timer stopped
        // until the first user joins.
        if (isFromService) {
            startChronometer(SystemClock.elapsedRealtime() - chronometerTime);
            isStartChronometerTime = true;
        } else {
            isStartChronometerTime = false;
        }

        // For "p2p", the header shows the first member's name and photo. Any other room type,
        // including the null returned by the base getRoomType, hides the header and builds the
        // avatar grid instead.
        if(members != null) {
            if(TextUtils.equals("p2p", getRoomType())) {
                tvName.setText(members.get(0).name);
                ImageLoader.getInstance(this).displayImage(
                        ThumbnailUtils.getThumbnailUrlForHeadImage(members.get(0).photo),
                        imgIcon, ImageDecoratorUtils.getHeadPictureDecorator(this));
            } else {
                llSingleContainer.setVisibility(View.GONE);
                llMultiContainer.setVisibility(View.VISIBLE);
                initMultiAvator();
            }
        }
           
        ll_video_progressbar = (LinearLayout) findViewById(R.id.ll_video_progressbar);
        // Hidden here; initVideo shows it again for a new call and showVideoInActivity hides it
        // once the call is shown.
        ll_video_progressbar.setVisibility(View.GONE);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setVisibility(View.GONE);
        imgBlur = (ImageView) findViewById(R.id.img_blur);
        blurLayout = (FrameLayout) findViewById(R.id.blurLayout);
        blurLayout.setVisibility(View.GONE);

        // The entry toast appears only for a fresh call, not when returning from the window.
        if (!isFromService) {
            ToastUtils.showCenter(AudioOnlineBaseActivity.this, R.string.gh_base_voice_enter_voice);
        }

    }

    /**
     * Builds one row per ICON_NUMBER members. Each row is a full-width RelativeLayout whose child
     * 0 is a centred LinearLayout filled with avatars from left to right, so 6 members give a row
     * of 4 and a row of 2. speakerUserChanged depends on this nesting.
     */
    private void initMultiAvator() {
        int padding60Dip = (int) getResources().getDimension(R.dimen.common_padding_60dip);
        int imageMargin = (int) getResources().getDimension(R.dimen.padding_large);
        RelativeLayout subContainer = new RelativeLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llMultiContainer.addView(subContainer, lp);
        RelativeLayout.LayoutParams innerlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        innerlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout subInner1 = new LinearLayout(this);
        subContainer.addView(subInner1, innerlp1);

        int count = 0;
        for (VideoMemberInfoEntity member : members) {
            // Starts a new row once the current one holds ICON_NUMBER avatars. Rows after the
            // first get a top margin of imageMargin.
            if (count >= ICON_NUMBER) {
                count = 0;
                subContainer = new RelativeLayout(this);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llMultiContainer.addView(subContainer, lp);
                lp.topMargin = imageMargin;
                innerlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                innerlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                subInner1 = new LinearLayout(this);
                subContainer.addView(subInner1, innerlp1);
            }

            View groupVoiceItem = addVoiceAvatar(member);
            subInner1.addView(groupVoiceItem);
            count++;
        }
    }

    /**
     * Inflates one avatar tile with a placeholder image, then has the loader draw the member's
     * head thumbnail over it. The tile's spinner is stored under member.uid, replacing any spinner
     * kept from an earlier build of the grid.
     */
    private View addVoiceAvatar(VideoMemberInfoEntity member) {
        View groupVoiceItem = LayoutInflater.from(this).inflate(R.layout.gh_base_item_multi_voice_people_icon,
                null, false);
        BorderView borderView = (BorderView) groupVoiceItem.findViewById(R.id.video_ui_launch_photo);
        ImageView avatarView = borderView.getImageView();
        avatarView.setImageResource(R.drawable.gh_cm_doct_pic);
        ImageLoader.getInstance(this).displayImage(
                ThumbnailUtils.getThumbnailUrlForHeadImage(member.photo),
                avatarView, ImageDecoratorUtils.getHeadPictureDecorator(this));
        TextView tvName = (TextView)groupVoiceItem.findViewById(R.id.video_ui_launch_name);
        tvName.setText(member.name);
        ProgressBar progressBar = (ProgressBar) groupVoiceItem.findViewById(R.id.img_loading);
        // API 22 and above use a separate indeterminate drawable for the waiting spinner.
        if (Build.VERSION.SDK_INT >= 22){
            Drawable waitingDrawable = getApplicationContext().getResources().getDrawable(R.drawable.gh_base_mutil_voice_waiting_over_22);
            progressBar.setIndeterminateDrawable(waitingDrawable);
        }
        mProgressBarMap.put(member.uid, progressBar);
        // The spinner means this member has not joined yet. It is hidden only for uids already in
        // mCurrentUser.
        if (mCurrentUser != null && mCurrentUser.contains(member.uid)) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        return groupVoiceItem;
    }

    /**
     * base is an elapsedRealtime timestamp. Passing now minus an elapsed duration makes the
     * display start at that duration.
     */
    public void startChronometer(long base) {
        chronometer.setBase(base);
        chronometer.start();
    }

    private void stopChronometer() {
        chronometer.stop();
    }

    /**
     * Parses the display as mm:ss into milliseconds, so "03:25" gives (3*60+25)*1000 = 205000.
     * Text that does not split into exactly two parts, such as an h:mm:ss display, gives 0.
     */
    public long getChronometerTime() {
        String time = chronometer.getText().toString();
        String[] strs = time.split(":");
        long millis = 0;
        if (strs.length != 2) {
            millis = 0;
        } else {
            long minute = Integer.parseInt(strs[0]);
            long second = Integer.parseInt(strs[1]);
            millis = (minute * 60 + second) * 1000;
        }
        return millis;
    }

    /**
     * Runs once the base class has the service (mFloatWindowService) and its binder (mMybinder).
     * All listeners are registered before the controller is taken and the call is re-attached or
     * joined, so no event from the join is missed.
     */
    @Override
    protected void _initService() {
        mFloatWindowService.setOnPreJoinSuccessListener(new FloatWindowService.OnPreJoinSuccessListener() {

            @Override
            public void onPreJoinSuccess() {
                // Joins only after the service reports that its pre-join step succeeded.
                mMybinder.joinConf();
            }
        });
        mFloatWindowService.setOnCloseActivityWithErrorListener(new FloatWindowService.OnCloseActivityWithErrorListener() {
            @Override
            public void onCloseActivityWithError(String error, String msg) {
                // Reports the error and finishes with code 13. The toast uses the application
                // context because the activity is finishing.
                onVideoError(error);
                ToastUtils.showCenter(AudioOnlineBaseActivity.this.getApplicationContext(), msg);
            }
        });

        mFloatWindowService.setOnMemberStatusNoticeListener(new FloatWindowService.OnMemberStatusNoticeListener() {

            @Override
            public void onMemberStatusNotice(long roomId, String type, String status) {
                try {
                    // Forwards the status to the push manager. A failure there is printed and
                    // swallowed so that it cannot break the call.
                    mPushManager.videoMemberStatusNotice(roomId, type, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mFloatWindowService.setAudioUserStatusListener(new FloatWindowService.AudioUserStatusListener() {

            @Override
            public void onAudioUserJoin(CTBUserEx ctbUserEx) {
                // In "multi" rooms, the first join of a username records it and updates the grid.
                // Repeat joins of the same name are skipped here.
                if(TextUtils.equals("multi", getRoomType()) && !mCurrentUser.contains(ctbUserEx.szRegUsername)) {
                    mCurrentUser.add(ctbUserEx.szRegUsername);
                    updateUserWaitingStatusIfIsMulti(false, ctbUserEx);
                }
                // Re-applies earpiece routing on every join while speaker mode is off.
                if(!isSpeaker){
                    AudioUtils.setSpeakerphoneOn(false, AudioOnlineBaseActivity.this);
                }
                // For a new call, the first join of any user starts the call timer.
                if (!isStartChronometerTime) {
                    isStartChronometerTime = true;
                    startChronometer(SystemClock.elapsedRealtime() - chronometerTime);
                }
            }

            @Override
            public void onAudioUserLeft(CTBUserEx ctbUserEx) {
                // The name is dropped from mCurrentUser whatever the room type. The helper then
                // removes the member and rebuilds the grid unless we have already hung up.
                mCurrentUser.remove(ctbUserEx.szRegUsername);
                updateUserWaitingStatusIfIsMulti(true, ctbUserEx);
            }
        });
        mFloatWindowService.setHeadsetPlugListener(new FloatWindowService.HeadsetPlugListener() {

            @Override
            public void wiredHeadsetOnCallBack(boolean isHeadsetOn) {
                // Plugging in a headset turns speaker mode off, toggling the button if it was on.
                // Unplugging leaves the route unchanged.
                isWiredHeadsetOn = isHeadsetOn;
                if (isHeadsetOn) {
                    if (isSpeaker) {
                        changeSpeakerModel();
                    }
                    isSpeaker = false;
                }
            }
        });

        mVideoViewController = mMybinder.getVideoViewController();
        mMybinder.setLastClickTime();
        if (mVideoViewController != null) {
            mVideoViewController.registerActivity(this);
        }
        if (isFromService) {
            if (mVideoViewController != null) {
                mVideoViewController._setVideoScaleType(3);
            }
            // A call is already running, so its views are taken back from the service rather than
            // starting a new join.
            showVideoInActivity();
        } else {
            // For a new call, the order is: show the loading bar and run the subclass setup,
            // switch the service to voice, then join.
            initVideo();
            mMybinder.changeModel("voice");
            mMybinder.joinConf();
        }
    }

    /**
     * Makes this screen the SDK's audio listener; onDestroy detaches it. It is called only from
     * showVideoInActivity, so audio callbacks start once the call is shown here.
     */
    private void initAudioModule() {
        final ITBAudioModuleKit audioModuleKit = RENMELIO.getInstance().getAudioModuleKit();
        audioModuleKit.setAudioModuleListener(new ITBAudioModuleKitListener() {
            @Override
            public void ITBAudioModuleKitListener_onMyAudioEnabled(boolean enabled) {
                // If local audio could not be enabled, an error dialog appears. Its OK button ends
                // the call through onVideoError with "hasNoVoicePermission".
                if (!enabled) {
                    showHasNoPermission(AudioOnlineBaseActivity.this, AudioOnlineBaseActivity.this.getString(R.string.video_detail_dialog_no_voice), "hasNoVoicePermission");
                }
            }

            @Override
            public void ITBAudioModuleKitListener_UserAudioDeviceFault(CTBUserEx tbUserEx, int deviceType) {
                // Device types 1 and 2 show the same message, which hides after 3 seconds.
                switch (deviceType) {
                    case 1:
                        if (!isInitiative) {
                            sendInfoMessage(R.string.video_opp_has_not_open_audio, true);
                        }
                        break;
                    case 2:
                        if (!isInitiative) {
                            sendInfoMessage(R.string.video_opp_has_not_open_audio, true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void ITBAudioModuleKitListener_UserAudioOpen(CTBUserEx ctbUserEx) {
                if (!isInitiative&&!isFirstStartVideo) {
                }
                isFirstStartVideo = false;
            }

            @Override
            public void ITBAudioModuleKitListener_UserAudioClose(CTBUserEx ctbUserEx, int event) {
                switch (event) {
                    case 1:
                        if (!isInitiative) {
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void ITBAudioModuleKitListener_OnUserNetworkDownloadUnstable(CTBUserEx ctbUserEx) {

            }

            @Override
            public void ITBAudioModuleKitListener_OnUserSpeaking(CTBUserEx userEx, int powerLevel) {
                // Outside "p2p", a power level above 33 counts as speaking. A level of 40 shows
                // the member's speaking icon and a level of 33 hides it.
                if(!TextUtils.equals("p2p", getRoomType())) {
                    boolean isSpeaking = false;
                    if (powerLevel > 33) {
                        isSpeaking = true;
                    }
                    if (isSpeaking) {
                        speakerUserChanged(userEx.szRegUsername, true);
                    } else {
                        speakerUserChanged(userEx.szRegUsername, false);
                    }
                }
            }

            @Override
            public void ITBAudioModuleKitListener_ShowMessage(int messageType, Object object) {
                Integer soundLevel = (Integer) object;
                if (soundLevel > 33) {
                    if (soundLevel > 33 && soundLevel <= 55) {
                    } else {
                    }
                } else {
                }
            }
        });
    }

    /**
     * Takes the service's user views container and detaches it from whatever parent holds it. Then
     * it checks the foreground, marks the screen shown, hides the loading bar and attaches the
     * audio listener.
     */
    private void showVideoInActivity() {
        if (mMybinder != null) {
            mUserViewsContainer = mMybinder.getUserViewsContainer();
            _removeFromParen(mUserViewsContainer);
        }
        // If the activity named by currentActivity is not in front, finish is requested, but the
        // remaining steps still run.
        if (!VideoUtils.isForeground(AudioOnlineBaseActivity.this, currentActivity)) {
            finish();
        }
        isFinishShow = true;
        ll_video_progressbar.setVisibility(View.GONE);
        initAudioModule();
    }

    private void showVideoInWindow() {
        if (mMybinder != null) {
            _showVideoInWindow();
        }
    }

    protected void showVoice() {
        showVideoInActivity();
    }

    private void initVideo() {
        ll_video_progressbar.setVisibility(View.VISIBLE);
        _initVideo();
    }

    /**
     * Asks the server to close the room through HangUpTask with "close". Success and failure both
     * end in onExitVoice. Only when the result's "f" flag is true is its "notes" string passed on.
     */
    private void exitVoice() {
        new HangUpTask(this, mRoomId, "close", null,
                new HangUpTask.HangUpListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String notes = null;
                        if (result.optBoolean("f")) {
                            notes = result.optString("notes");
                        }
                        onExitVoice(notes);
                    }

                    @Override
                    public void onException(Exception exception) {
                        onExitVoice(null);
                    }
                }
        ).execute();
    }

    private void onExitVoice(String notes) {
        // Set before onFinish, so callbacks arriving during shutdown stop rebuilding the grid.
        isHangUp = true;
        onFinish(12, notes);
        if(TextUtils.equals("multi", getRoomType()) && !TextUtils.isEmpty(notes)) {
            saveGroupVoiceFinish(notes);
        }
    }

    private void saveGroupVoiceFinish(String notes) {
    }

    /**
     * Detaches the view from its parent if it has one. A null view or a view with no parent is
     * left as it is.
     */
    private void _removeFromParen(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Hang-up and back both ask for confirmation first. Minimize goes straight to the window when
     * a headset is plugged in or the tip was shown before; otherwise it shows the one-time tip,
     * whose button then minimizes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_hang_up) {
            showExitDialog();
        } else if (id == R.id.btn_minimize) {
            // isFirstMinimize writes its flag as a side effect. The || skips that call while a
            // headset is on, so the tip stays pending for a later minimize without a headset.
            if (isWiredHeadsetOn || !isFirstMinimize()) {
                minimize();
            } else {
                showMinimizeTipDialogIfIsFirst();
            }
        } else if (id == R.id.btn_speaker) {
            changeSpeakerModel();
        } else if (id == R.id.btn_mute) {
            changeMuteModule();
        }
    }

    /**
     * The button's selected state holds the value: it is flipped, read back into isSpeaker, and
     * then applied to the audio route.
     */
    private void changeSpeakerModel() {
        btnSpeaker.setSelected(!isSpeakerModel());
        isSpeaker = isSpeakerModel();
        AudioUtils.setSpeakerphoneOn(isSpeaker, this);
    }

    /**
     * The mute state is flipped on the button, shown in a toast, and sent to the service binder.
     */
    private void changeMuteModule() {
        btnMute.setSelected(!isMuteModel());
        isMute = isMuteModel();
        if (isMute) {
            ToastUtils.showCenter(getApplicationContext(), R.string.gh_base_voice_close);
        } else {
            ToastUtils.showCenter(getApplicationContext(), R.string.gh_base_voice_open);
        }
        mMybinder.changeMuteModel(isMute);
    }

    private boolean isSpeakerModel() {
        return btnSpeaker.isSelected();
    }

    private boolean isMuteModel() {
        return btnMute.isSelected();
    }

    /**
     * Returns true only on the first read: that read stores false with a synchronous commit, so
     * every later call returns false.
     */
    private boolean isFirstMinimize() {
        boolean b = true;
        SharedPreferences prefs = SharePerfenceManager.getInstance(this).appAudio();
        if (prefs.getBoolean("app_audio_first_minimize", true)) {
            prefs.edit().putBoolean("app_audio_first_minimize", false).commit();
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Shows a blurred screenshot behind a dialog that cannot be cancelled, so the tip must be
     * acknowledged, and acknowledging it minimizes.
     */
    private void showMinimizeTipDialogIfIsFirst() {
        Bitmap bmp = takeScreenShot();
        Bitmap blurBmp = BlurBuilder.convert2Blur(this, bmp);
        blurLayout.setVisibility(View.VISIBLE);
        imgBlur.setImageBitmap(blurBmp);

        AudioBaseDialogFragment dialog = AudioBaseDialogFragment.newInstance(
                "\u6700\u5c0f\u5316\u540e\uff0c\n\u58f0\u97f3\u4f1a\u901a\u8fc7\u626c\u58f0\u5668\u64ad\u653e", true);
        dialog.setmListener(new AudioBaseDialogFragment.AudioDialogOnClickListener() {
            @Override
            public void onClick() {
                minimize();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Takes the decor view's drawing cache and crops away the status bar. On a 1920-pixel-high
     * display with frame.top of 72, the result is 1848 rows high. The crop is made before
     * destroyDrawingCache releases the cache.
     */
    private Bitmap takeScreenShot() {
        View view = getWindow().getDecorView();

        // 以下代码用于弹出框的高斯模糊背景
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap darkened = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                width, getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        view.destroyDrawingCache();
        return darkened;
    }

    /**
     * Switches to speaker when neither speaker nor a headset is in use, then clears
     * isChangeToWindowWhenFinish so onDestroy does not hand the call over a second time. Only then
     * does it show the window and finish.
     */
    private void minimize() {
        if (!isSpeaker && !isWiredHeadsetOn) {
            changeSpeakerModel();
        }
        isChangeToWindowWhenFinish = false;
        getChronometerTime();
        showVideoInWindow();
        finish();
    }

    /**
     * Acts only on notices for this room. It shows the notice text, reports "sys_close", passes
     * the notes along for "multi" rooms, and then finishes through the close-room path or the
     * plain path, both with code 12.
     */
    @Override
    public void closeVideo(VideoCloseNotify notify) {
        if (mRoomId == notify.roomId) {
            if (!TextUtils.isEmpty(notify.msg)) {
                ToastUtils.show(AudioOnlineBaseActivity.this, notify.msg);
            }
            try {
                mPushManager.hangUpVideo(mRoomId, "sys_close", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(TextUtils.equals("multi", getRoomType()) && !TextUtils.isEmpty(notify.notes)) {
                saveGroupVoiceFinish(notify.notes);
            }

            if (notify.closeRoom) {
                onFinishByCloseRoom(12, notify.notes);
            } else {
                onFinish(12, notify.notes);
            }
        }
    }

    @Override
    public void closeLocal() {

    }

    @Override
    public void netStable() {
        // The "network stable" text hides after 3 seconds.
        sendInfoMessage(R.string.video_netstable, true);
    }

    @Override
    public void closeLocalWhenChange() {

    }

    @Override
    public void openLocalVideoSuccess() {

    }

    @Override
    public void openLocalVideoFailed() {

    }

    @Override
    public void showButton() {

    }

    @Override
    public void oppOpenCamera() {
    }

    @Override
    public void oppCloseCamera() {
    }

    @Override
    public void oppHasNotOpenCamera() {
    }

    @Override
    public void oppNetIsBad() {
        sendInfoMessage(R.string.video_opp_net_bad, true);
    }

    /**
     * Drops the refusing member and rebuilds the grid. Once no member remains, the call is hung
     * up.
     */
    @Override
    public void refuseInvitation(VideoRefuseNotify notify) {
        if(notify.roomId == this.mRoomId) {
            removeMember(notify.jid, notify.msg);
            resetMultiAvatar();
            if(members.size() == 0) {
                this.exitVoice();
            }
        }
    }

    /**
     * Any pending hide is cancelled first, so a new text gets its full 3000 ms. With
     * isSendMessageDelayed false, the text stays until another hide message arrives.
     */
    private void sendInfoMessage(int resId, boolean isSendMessageDelayed) {
        mVideoInfoHandler.removeMessages(VIDEO_INFO_INVISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(resId);
        Message msg = Message.obtain();
        msg.what = VIDEO_INFO_INVISIBLE;
        if (isSendMessageDelayed) {
            mVideoInfoHandler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * Created at field initialisation with the no-argument constructor, so it runs on the looper
     * of the thread that constructs the activity.
     */
    private class VideoInfoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_INFO_INVISIBLE:
                    tvMessage.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The volume keys adjust the voice-call stream with the system volume UI shown, after checking
     * the current level; the event is then passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = null;
        try {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }catch(Exception e){
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The check runs before the adjustment, so it sees the volume as it was before
                // this key press.
                isVideoTooLow();
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                isVideoTooLow();
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares the current voice-call volume with its maximum as floats. A ratio below 0.25 shows
     * the low-volume warning, so 1 of 5 (0.2) warns, while 2 of 5 (0.4) sends an immediate hide.
     */
    private void isVideoTooLow() {
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float max = 0;
        float current = 0;
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        current = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        if (current / max < 0.25) {
            sendInfoMessage(R.string.gh_base_voice_low, true);
        } else {
            Message msg = Message.obtain();
            msg.what = VIDEO_INFO_INVISIBLE;
            mVideoInfoHandler.sendMessage(msg);
        }
    }

    /**
     * Error dialog with a single OK button, which dismisses it and ends the call with the given
     * close type.
     */
    private void showHasNoPermission(Context mContext, String error, final String closeType) {
        String ok = mContext.getString(R.string.video_detail_dialog_btn_ok);
        DialogUtils.showSingleErrorDialog(mContext, null, error, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onVideoError(closeType);
            }
        });
    }

    /**
     * The dialog helper gets the cancel label and its listener first, then the OK label, whose
     * listener calls exitVoice.
     */
    private void showExitDialog() {
        String message = getString(R.string.gh_base_voice_exit_conf);
        String leftMessage = getString(R.string.video_detail_dialog_btn_ok);
        String rightMessage = getString(R.string.video_detail_dialog_btn_cancel);
        DialogUtils.showDoubleErrorDialog(AudioOnlineBaseActivity.this,
                null,
                message,
                rightMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                leftMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitVoice();
                    }
                }
        );
    }

    /**
     * After the base handling, any reported phone call state change stops the call service.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        stopService(mServiceIntent);
    }

    @Override
    public void closeVideoByEChat() {
        super.closeVideoByEChat();
        stopService(mServiceIntent);
    }

    /**
     * Reports "error_close" with the error text, then finishes with code 13 even if the report
     * throws.
     */
    protected void onVideoError(String error) {
        try {
            mPushManager.hangUpVideo(mRoomId, "error_close", error);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onFinish(13);
    }

    /**
     * Puts the two strings into a JSON object and returns its text. If a put throws, the initial
     * value of cmdVideoConfig is returned.
     */
    public static String toJsonForVideoConfigure(String mSupportMuiltVideos, String node_monitor_oriention) {
        String cmdVideoConfig = "";
        JSONObject jsConfigure = new JSONObject();
        try {
            jsConfigure.put("supportMuiltVideos", mSupportMuiltVideos);
            jsConfigure.put("bIsMonitorOriention", node_monitor_oriention);
            cmdVideoConfig = jsConfigure.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmdVideoConfig;
    }

    /**
     * Does nothing after our own hang-up. A leave removes the member and shows an exit toast. On a
     * join, an unknown uid is appended to members, while a known uid only has its spinner hidden.
     * Unless the activity is finishing, the grid is then rebuilt and spinners are set again from
     * mCurrentUser.
     */
    private void updateUserWaitingStatusIfIsMulti(boolean isRefuse, CTBUserEx ctbUserEx) {
        if(!isHangUp) {
            if(isRefuse) {
                removeMember(ctbUserEx.szRegUsername, getResources().getString(R.string.gh_base_voice_exit));
            } else {
                if (isNewUser(ctbUserEx.szRegUsername)) {
                    addMember(ctbUserEx.szRegUsername, ctbUserEx);
                } else {
                    if(!isFinishing()) {
                        mProgressBarMap.get(ctbUserEx.szRegUsername).setVisibility(View.GONE);
                    }
                }
                if(ctbUserEx != null) {
                    ToastUtils.showCenter(this, ctbUserEx.szSortName + getResources().getString(R.string.gh_base_voice_enter));
                }
            }
            if(!isFinishing()) {
                resetMultiAvatar();
            }
        }
    }

    /**
     * Rebuilds the grid from members, so positions stay contiguous after a removal, as
     * speakerUserChanged's index maths expects.
     */
    protected void resetMultiAvatar() {
        llMultiContainer.removeAllViews();
        initMultiAvator();
    }

    /**
     * Linear scan of members by uid; an empty list counts every name as new.
     */
    private boolean isNewUser(String szRegUsername) {
        boolean isNewUser = true;
        for (VideoMemberInfoEntity member : members) {
            if(TextUtils.equals(szRegUsername, member.uid)) {
                isNewUser = false;
                break;
            }
        }
        return isNewUser;
    }

    /**
     * A null user adds nothing. No duplicate check is made here; callers test isNewUser first.
     */
    protected void addMember(String uid, CTBUserEx user) {
        if(user != null) {
            VideoMemberInfoEntity member = new VideoMemberInfoEntity();
            member.uid = uid;
            member.name = user.szSortName;
            member.photo = user.strHeadPortrait;
            members.add(member);
        }
    }

    /**
     * Removes the first entry with this uid. When StringUtils.isNull(msg) is false, a toast shows
     * msg alone if it already contains the member's name, and otherwise the name followed by msg:
     * name "A" with " has left" shows "A has left".
     */
    protected void removeMember(String uid, String msg) {
        if(members == null || members.size() == 0) {
            return;
        }
        int position = -1;
        for (int i = 0; i < members.size(); i++) {
            if(TextUtils.equals(uid, members.get(i).uid)) {
                position = i;
                if(!StringUtils.isNull(msg)) {
                    if(msg.contains(members.get(i).name)) {
                        ToastUtils.showCenter(this, msg);
                    } else {
                        ToastUtils.showCenter(this, members.get(i).name + msg);
                    }
                }
                break;
            }
        }
        if(position != -1) {
            members.remove(position);
        }
    }

    /**
     * Callers compare this with "p2p" and "multi". A null result selects the grid in initView but
     * skips the multi-only join bookkeeping and notes saving.
     */
    protected String getRoomType() {
        return null;
    }

    /**
     * Finds the member's index and toggles the speaking icon in the matching avatar row. Index 0-3
     * reads row 0 and each further four indices read the next row; the child is index % 4. For example, index 5 is
     * row 1, child 1.
     */
    private void speakerUserChanged(String szRegUsername, boolean isSpeaking) {
        int position = -1;
        RelativeLayout subContainer = null;
        LinearLayout subInner = null;
        for (int i = 0; i < members.size(); i++) {
            if(TextUtils.equals(szRegUsername, members.get(i).uid)) {
                position = i;
                break;
            }
        }
        // Runs only while the grid is on screen; in "p2p" the container is GONE, so nothing
        // changes.
        if(position != -1 && llMultiContainer.isShown()) {
            if(position <= ICON_NUMBER - 1) {
                subContainer = (RelativeLayout) llMultiContainer.getChildAt(0);
            } else {
                subContainer = (RelativeLayout) llMultiContainer.getChildAt(position / ICON_NUMBER);
            }
            subInner = (LinearLayout) subContainer.getChildAt(0);
            // The literal 4 here matches ICON_NUMBER, so the column agrees with the row chosen
            // above.
            View v = subInner.getChildAt(position % 4);
            if(v != null) {
                ImageView imgSpeaker = (ImageView) v.findViewById(R.id.img_speaking);
                if(imgSpeaker != null) {
                    imgSpeaker.setVisibility(isSpeaking ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
