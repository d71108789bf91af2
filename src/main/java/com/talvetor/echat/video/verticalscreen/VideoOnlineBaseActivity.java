/*
 * Runs the in-call video screen for a conference whose media objects live in a bound service, with
 * subclasses filling in room type, setup and small-window display. onCreate sets the layout,
 * speaker routing and buttons. _initService then wires the service callbacks, moves the shared
 * user-view container and annotation view from the binder into this layout, and either restores a
 * call the service already runs or starts video and joins. Clicks toggle the camera, switch
 * cameras, show or hide the whiteboard, share a whiteboard or picture, or confirm hang-up. Status
 * lines go through a Handler that hides them after 3 seconds, and onDestroy can hand the video
 * back to a small window.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.talvetor.echat.video.AudioUtils;
import com.talvetor.echat.video.HangUpTask;
import com.talvetor.echat.video.VideoConstants;
import com.talvetor.echat.video.VideoUIBaseActivity;
import com.talvetor.echat.video.notify.VideoCloseNotify;
import com.talvetor.echat.video.tool.DialogUtils;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.tool.ToolUtil;
import com.talvetor.echat.video.tool.dialog.BottomMenuDialog;
import com.talvetor.echat.video.verticalscreen.whiteboard.AnnotateContainer;
import com.talvetor.echat.video.verticalscreen.whiteboard.AnnotateController;
import com.talvetor.echat.video.verticalscreen.whiteboard.ConfSharePicModule;
import com.tb.conf.api.struct.CTBUserEx;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.listener.ITBAudioModuleKitListener;

/**
 * Description :视频展示界面基类（视频混频展示、视频选看分屏展示、音频）
 */

public abstract class VideoOnlineBaseActivity extends VideoUIBaseActivity implements View.OnClickListener, VideoUIChangeInterface, BottomMenuDialog.BottomMenuOnClickListener {

    private static final String TAG = VideoOnlineBaseActivity.class.getSimpleName();

    protected String currentActivity;

    /**
     * 分享图片模块
     */
    private ConfSharePicModule mConfSharePicModule = null;

    /**
     * 标注是否全屏
     */
    private boolean mbAnnotateFullScreen = false;

    /**
     * Taken from the binder in _initService, so it is null before that; it is registered there and
     * unregistered in onDestroy.
     */
    private VideoViewController mVideoViewController = null;

    /**
     * Becomes true only in showVideoInActivity, after the video views are attached; until then a
     * Home press does not finish the activity.
     */
    private boolean isFinishShow = false;

    /**
     * Read in _initService to choose between restoring a session the service already holds and
     * starting video and joining from scratch.
     */
    protected Boolean isFromService;

    private LinearLayout ll_video_progressbar;// 加载进度条
    private FrameLayout mflConfContent; // 会议（进入、查看视频、标注）上下文
    private FrameLayout mAntContetnt; // 白板内容
    /**
     * Mirrors whether mAntContetnt is visible; only openWhiteBoard and closeWhiteBoard change it,
     * and a click on the toggle button copies it into the binder.
     */
    private boolean isOpenWhiteBoard = true;// 是否显示白板
    private RelativeLayout rl_button;
    // 镜头，挂机，翻转，白板切换，图片分享，放大缩小
    private ImageView iv_video_camera;
    private ImageView iv_video_handup;
    private ImageView iv_video_flip;
    private ImageView iv_video_whiteboard;
    private ImageView iv_video_pic;
    private ImageView video_iv_whiteboard;
    private ImageView video_iv_narrow;
    // 显示打开/关闭摄像头、不能打开摄像头等信息
    private LinearLayout video_ll_info;
    /**
     * Shared container from the binder; its view count is used as the number of shown users, so
     * audio notices appear only when it is 1 or less.
     */
    private UserViewsContainer mUserViewsContainer;

    /**
     * A new watcher is built on every onResume and stopped in onPause, so one watcher is active
     * only while the screen is in front.
     */
    private HomeWatcher mHomeWatcher;

    // 视频信息
    private final int VIDEO_INFO_INVISIBLE = 100;//不可见
    private TextView video_tv_info_txt;//文本信息
    /**
     * Created with the activity, so it runs on that thread's Looper; it only handles
     * VIDEO_INFO_INVISIBLE, and onDestroy removes pending messages of that kind.
     */
    private VideoInfoHandler mVideoInfoHandler = new VideoInfoHandler();

    //标注容器模块
    private AnnotateController mAnnotateController = null;

    public VideoOnlineBaseActivity() {
        super();
    }


    /**
     * Suppresses the "opponent opened audio" notice for the first UserAudioOpen callback, which
     * comes when the call starts rather than from a user action.
     */
    private boolean isFirstStartVideo = true;

    /**
     * These defaults are overwritten in showVideo by network type: 5 and 4 on WIFI, 4 and 3 on any
     * other network.
     */
    private int maxBitrateType = 5;
    private int initBitrateType = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //点亮屏幕
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.gh_base_video_ui_online_activity);
        // The global start flag is set before _initConf, so subclass setup already sees video as
        // started.
        VideoConstants.IS_VIDEO_START = true;
        // _initConf runs before initView, so the view fields of this class are still null while it
        // runs.
        _initConf();
        initSpeakerModel();
        initView();
    }


    /***
     * 初始化扬声器
     *
     */
    private void initSpeakerModel() {
        // A wired headset routes audio to it by turning the speakerphone off; otherwise the
        // speakerphone is turned on. Any exception is swallowed and routing stays as it was.
        try {
            AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager.isWiredHeadsetOn()) {
                AudioUtils.setSpeakerphoneOn(false, this);
            } else {
                AudioUtils.setSpeakerphoneOn(true, this);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy while the binder and views still exist;
        // showVideoInWindow empties mflConfContent so the shared container is free for the small
        // window.
        if (isChangeToWindowWhenFinish) {
            showVideoInWindow();
        }
        super.onDestroy();
        if (mVideoViewController != null) {
            mVideoViewController.unRegisterActivity(this);
        }
        // Drops a pending auto-hide so the handler does not touch the info bar after the activity
        // is gone.
        mVideoInfoHandler.removeMessages(VIDEO_INFO_INVISIBLE);
        ITBAudioModuleKit audioModuleKit = RENMELIO.getInstance().getAudioModuleKit();
        if (audioModuleKit != null) {
            // Clears the audio listener set in initAudioModule, so audio callbacks stop reaching
            // this destroyed activity.
            audioModuleKit.setAudioModuleListener(null);
        }
        destroyPopWnd();
    }

    /***
     * 监听全局Home键
     */
    @Override
    protected void onResume() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Home finishes the activity only once the video is on screen; before that the
                // press is ignored here.
                if (isFinishShow) {
                    finish();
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

        // The listener is cleared before stopping, so no Home callback can reach this activity
        // while it is paused.
        mHomeWatcher.setOnHomePressedListener(null);
        mHomeWatcher.stopWatch();

        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 初始化View
     */
    private void initView() {
        mflConfContent = (FrameLayout) findViewById(R.id.fl_ds_content);
        mAntContetnt = (FrameLayout) findViewById(R.id.fl_ant_content);
        // Waits for the first layout pass, when widths are known, then sizes the whiteboard to
        // full width at a 1920:1080 ratio, bottom-aligned and lifted by a quarter of the content
        // height. Example: width 1080 in a 1920-high content gives 1080 x 607 with a 480 bottom
        // margin.
        mflConfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams(mAntContetnt.getWidth(), mAntContetnt.getWidth() * 1080 / 1920, Gravity.BOTTOM);
                laParams.bottomMargin = mflConfContent.getHeight() / 4;
                mAntContetnt.setLayoutParams(laParams);
                // Removing the listener after its first run keeps later layout passes, such as the
                // full-screen switch, from resetting these parameters.
                mAntContetnt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        ll_video_progressbar = (LinearLayout) findViewById(R.id.ll_video_progressbar);//视频选看进度条
        // Hidden at start; initVideo shows it and showVideoInActivity hides it again.
        ll_video_progressbar.setVisibility(View.GONE);


        // 隐藏/显示所需进入的按钮
        rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        video_iv_narrow = (ImageView) findViewById(R.id.video_iv_narrow);
        // The narrow button stays hidden and gets no click handler here.
        video_iv_narrow.setVisibility(View.GONE);
        video_iv_whiteboard = (ImageView) findViewById(R.id.video_iv_whiteboard);
        video_iv_whiteboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keeps the button's measured size but moves it to the bottom-right just above the
                // whiteboard: margin = content height / 4 + whiteboard height. Example: 480 + 607
                // gives 1087.
                RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(VideoOnlineBaseActivity.this.video_iv_whiteboard.getWidth(), VideoOnlineBaseActivity.this.video_iv_whiteboard.getHeight());
                laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                laParams.bottomMargin = mflConfContent.getHeight() / 4 + (mAntContetnt.getWidth() * 1080 / 1920);
                VideoOnlineBaseActivity.this.video_iv_whiteboard.setLayoutParams(laParams);
                VideoOnlineBaseActivity.this.video_iv_whiteboard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // All buttons share onClick, which dispatches on the view id.
        video_iv_whiteboard.setOnClickListener(this);

        iv_video_camera = (ImageView) findViewById(R.id.iv_video_camera);
        iv_video_camera.setOnClickListener(this);
        iv_video_handup = (ImageView) findViewById(R.id.iv_video_handup);
        iv_video_handup.setOnClickListener(this);
        iv_video_flip = (ImageView) findViewById(R.id.iv_video_flip);
        iv_video_flip.setOnClickListener(this);
        iv_video_whiteboard = (ImageView) findViewById(R.id.iv_video_whiteboard);
        iv_video_whiteboard.setOnClickListener(this);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);
        iv_video_pic.setOnClickListener(this);
        video_ll_info = (LinearLayout) findViewById(R.id.video_ll_info);
        video_tv_info_txt = (TextView) findViewById(R.id.video_tv_info_txt);
    }

    /**
     * Uses mFloatWindowService and mMybinder from the base class, so both must be ready when this
     * hook runs; everything that needs the service is set up here instead of in onCreate.
     */
    @Override
    protected void _initService() {
        //监听视频服务，处理视频服务的状态改变。
        mFloatWindowService.setOpenWhiteBoardListener(new FloatWindowService.OnOpenWhiteBoardListener() {
            @Override
            public void onOpenWhiteBoard() {
                // The visibility change waits for the next layout pass instead of being applied at
                // once; the listener removes itself so it fires once.
                video_iv_whiteboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        video_iv_whiteboard.setVisibility(View.VISIBLE);
                        video_iv_whiteboard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
        mFloatWindowService.setOnCloseWhiteBoardListener(new FloatWindowService.OnCloseWhiteBoardListener() {
            @Override
            public void onCloseWhiteBoard() {
                video_iv_whiteboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        video_iv_whiteboard.setVisibility(View.INVISIBLE);
                        video_iv_whiteboard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });

        mFloatWindowService.setOnPreJoinSuccessListener(new FloatWindowService.OnPreJoinSuccessListener() {
            @Override
            public void onPreJoinSuccess() {
                // Joining waits until the service reports that pre-join succeeded.
                mMybinder.joinConf();
            }
        });

        mFloatWindowService.setOnCloseActivityWithErrorListener(new FloatWindowService.OnCloseActivityWithErrorListener() {
            @Override
            public void onCloseActivityWithError(String msg, String errorMsg) {
                // Service errors end the call through onVideoError, which hangs up and finishes.
                onVideoError(msg, errorMsg);
            }
        });

        mFloatWindowService.setOnMemberStatusNoticeListener(new FloatWindowService.OnMemberStatusNoticeListener() {
            @Override
            public void onMemberStatusNotice(long roomId, String jid, String action) {
                try {
                    // Failures in the member-status push are ignored, so one failed notice does
                    // not break the call.
                    mPushManager.videoMemberStatusNotice(roomId, jid, action);
                } catch (Exception e) {
                }
            }
        });
        mVideoViewController = mMybinder.getVideoViewController();
        mAnnotateController = mMybinder.getAnnotateController();

        // Needs mAnnotateController, so it must come after the controllers are read from the
        // binder.
        addWhiteboard();
        mMybinder.setLastClickTime();



        if (mVideoViewController != null) {
            // Registers this activity, which implements VideoUIChangeInterface, with the
            // controller; the callbacks below such as closeLocal and oppOpenCamera are that
            // interface.
            mVideoViewController.registerActivity(this);
        }

        // Restoring a session: sets scale type 3, syncs the camera and whiteboard buttons after
        // layout, then attaches the views directly. Otherwise initVideo shows the progress bar and
        // the subclass starts video before joining.
        if (isFromService) {
            if (mVideoViewController != null) {
                mVideoViewController._setVideoScaleType(3);
            }

            iv_video_camera.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    ITBUIVideoModuleKit videoModule = RENMELIO.getInstance().getVideoModuleKit();
                    if (videoModule != null) {
                        // A true result is shown as camera off with flip disabled, matching
                        // onClick, where flip works only while this returns false.
                        if (videoModule.isVideoInputDevice()) {
                            closeLocalDevice();
                            mVideoViewController.showLocalDefaultView();
                        } else {
                            openLocalDevice();
                            mVideoViewController.hideLocalDefaultView();
                        }
                    }
                    iv_video_camera.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });


            video_iv_whiteboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The whiteboard button appears only if the binder says a whiteboard is shown,
                    // and the open or closed state saved in the binder is restored.
                    if (mMybinder.getIsShowWhiteBoard()) {
                        video_iv_whiteboard.setVisibility(View.VISIBLE);


                        if (mMybinder.getIsOpenWhiteBoard()) {
                            openWhiteBoard();
                        } else {
                            closeWhiteBoard();
                        }
                    } else {
                        video_iv_whiteboard.setVisibility(View.INVISIBLE);
                    }
                    video_iv_whiteboard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            showVideoInActivity();
        } else {


            initVideo();
            mMybinder.joinConf();
        }

    }


    /**
     * 关闭摄像头
     */
    private void closeLocalDevice() {
        // Besides swapping the camera icon, the flip button is disabled, so switchCamera cannot be
        // reached through it.
        iv_video_camera.setBackgroundResource(R.drawable.gh_base_selector_video_camera_off);
        iv_video_flip.setBackgroundResource(R.drawable.gh_base_video_flip_enable);
        iv_video_flip.setEnabled(false);
    }

    /**
     * 打开摄像头
     */
    private void openLocalDevice() {
        iv_video_camera.setBackgroundResource(R.drawable.gh_base_selector_video_camera);
        iv_video_flip.setBackgroundResource(R.drawable.gh_base_selector_video_flip);
        iv_video_flip.setEnabled(true);
    }

    /**
     * 开启白板
     */
    private void openWhiteBoard() {
        // Besides showing the whiteboard, the toggle icon is changed and the flag kept in step.
        mAntContetnt.setVisibility(View.VISIBLE);
        video_iv_whiteboard.setBackgroundResource(R.drawable.gh_base_video_whiteboard_hide);
        isOpenWhiteBoard = true;
    }

    /**
     * 关闭白板
     */
    private void closeWhiteBoard() {
        mAntContetnt.setVisibility(View.INVISIBLE);
        video_iv_whiteboard.setBackgroundResource(R.drawable.gh_base_video_whiteboard_show);
        isOpenWhiteBoard = false;
    }

    /**
     * Installed from showVideoInActivity once video is shown and cleared in onDestroy; only
     * user-facing events are handled, the rest are empty.
     */
    private void initAudioModule() {
        ITBAudioModuleKit audioModuleKit = RENMELIO.getInstance().getAudioModuleKit();
        if (audioModuleKit != null) {
            audioModuleKit.setAudioModuleListener(new ITBAudioModuleKitListener() {
                @Override
                public void ITBAudioModuleKitListener_onMyAudioEnabled(boolean enabled) {
                    // Losing own audio opens a one-button dialog whose OK ends the call through
                    // onVideoError with "hasNoVoicePermission" as the reason.
                    if (!enabled) {
                        showHasNoPermission(VideoOnlineBaseActivity.this, getString(R.string.video_detail_dialog_no_voice), "hasNoVoicePermission");
                    }
                }

                @Override
                public void ITBAudioModuleKitListener_OnUserSpeaking(CTBUserEx userEx, int speakVolume) {
                }

                @Override
                public void ITBAudioModuleKitListener_ShowMessage(int type, Object data) {
                }

                @Override
                public void ITBAudioModuleKitListener_UserAudioDeviceFault(CTBUserEx user, int typeTBMediaDevices) {
                    int userCount = 0;
                    if (mUserViewsContainer != null) {
                        userCount = mUserViewsContainer.getViewCount();
                    }
                    // Device types 1 and 2 give the same notice, and only with 1 user or fewer
                    // shown; any other type is ignored.
                    switch (typeTBMediaDevices) {
                        case 1:
                            if (userCount <= 1) {
                                sendInfoMessage(R.string.video_opp_has_not_open_audio, true, false);
                            }
                            break;
                        case 2:
                            if (userCount <= 1) {
                                sendInfoMessage(R.string.video_opp_has_not_open_audio, true, false);
                            }
                            break;
                    }
                }

                @Override
                public void ITBAudioModuleKitListener_UserAudioOpen(CTBUserEx user) {
                    int userCount = 0;
                    if (mUserViewsContainer != null) {
                        userCount = mUserViewsContainer.getViewCount();
                    }
                    // The notice needs both 1 user or fewer shown and a callback after the first;
                    // the first one only clears the flag.
                    if (userCount <= 1 && !isFirstStartVideo) {
                        sendInfoMessage(R.string.video_opp_open_audio, true, false);
                    }
                    isFirstStartVideo = false;
                }

                @Override
                public void ITBAudioModuleKitListener_UserAudioClose(CTBUserEx user, int reason) {
                    int userCount = 0;
                    if (mUserViewsContainer != null) {
                        userCount = mUserViewsContainer.getViewCount();
                    }
                    // Only reason 1 gives a notice, and that one does not auto-hide (second
                    // argument false), so it stays until another message replaces or hides it.
                    switch (reason) {
                        case 1:
                            if (userCount <= 1) {
                                sendInfoMessage(R.string.video_opp_close_audio, false, false);
                            }
                            break;
                    }
                }

                @Override
                public void ITBAudioModuleKitListener_OnUserNetworkDownloadUnstable(CTBUserEx user) {
                }
            });
        }
    }

    /**
     * 显示视频
     */
    private void showVideoInActivity() {

        // The container is shared with the service, so it is detached from any earlier parent
        // before being added; a View with a parent cannot be added to another ViewGroup.
        if (mMybinder != null) {
            mUserViewsContainer = mMybinder.getUserViewsContainer();

            _removeFromParen(mUserViewsContainer);
            mflConfContent.addView(mUserViewsContainer);

            if (mVideoViewController != null) {
                mVideoViewController.showLocalVideoView();
            }
        }

        // From here a Home press finishes the screen, the progress bar is hidden, and tapping the
        // button bar hides it until showButton shows it again.
        isFinishShow = true;
        ll_video_progressbar.setVisibility(View.GONE);

        rl_button.setOnClickListener(this);

        initAudioModule();
    }

    /**
     * 视频小窗显示
     */
    private void showVideoInWindow() {

        // Popups are dismissed and the content emptied first, so the shared container has no
        // parent when the subclass moves it to the small window.
        destroyPopWnd();

        if (mflConfContent != null) {
            mflConfContent.removeAllViews();
        }

        if (mMybinder != null) {

            _showVideoInWindow();

            // After the subclass has moved the views, the controller is put in small-window state
            // with scale type 1.
            if (mVideoViewController != null) {
                mVideoViewController.changeToSmallWindowState(true);
                mVideoViewController._setVideoScaleType(1);
            }
        }


    }

    /**
     * 混频，显示视频
     */
    protected void showVideo() {

        // Any network type other than "WIFI" gets the lower pair: max 4 and initial 3 instead of 5
        // and 4.
        String strNetworkType = ToolUtil.getNetworkType(this);
        if ("WIFI".equals(strNetworkType)) {
            maxBitrateType = 5;
            initBitrateType = 4;
        } else {
            maxBitrateType = 4;
            initBitrateType = 3;
        }

        boolean node_support_muiltVideos = true;
        int autoAdjustBirateLevel = 2;
        // Builds the module config from fixed values: multi-video "true", a null second field, the
        // max bitrate type and auto-adjust level "2".
        String jsonCmdVideoConfig = VideoUtils.toJsonForVideoConfigure(node_support_muiltVideos + "", null, String.valueOf(maxBitrateType), autoAdjustBirateLevel + "");
        // 初始化视频
        ITBUIVideoModuleKit videoModule = RENMELIO.getInstance().getVideoModuleKit();
        if (videoModule != null) {
            // The module is configured before the controller is cleared and set as its listener,
            // and only then are the views attached.
            videoModule.setVideoModuleConfig(jsonCmdVideoConfig);
            videoModule.setVideoCaptureConfig(2, initBitrateType);
            videoModule.setVideoSrcConfig(2);
            if (mVideoViewController != null) {
                mVideoViewController.clearRes();
                videoModule.setTBUIVideoListener(mVideoViewController);
                mVideoViewController.setVideoModule(RENMELIO.getInstance().getVideoModuleKit());
            }
        }
        showVideoInActivity();
    }

    /**
     * 初始化视频
     */
    private void initVideo() {
        // The progress bar stays until showVideoInActivity hides it.
        ll_video_progressbar.setVisibility(View.VISIBLE);
        _initVideo();
    }


    /**
     * 添加白板
     */
    protected void addWhiteboard() {

        View v = null;
        if (mAnnotateController != null) {
            // Double taps on the annotation view toggle full screen through
            // AnnotateSimpleOnGestureListener.
            v = mAnnotateController.getAnnotateContainer();
            ((AnnotateContainer) mAnnotateController.getAnnotateContainer()).setSimpleOnGestureListener(
                    new AnnotateSimpleOnGestureListener());
        }

        // The annotation view is owned by the controller and may still sit in an earlier parent,
        // so it is detached first.
        _removeFromParen(v);

        mAntContetnt.addView(v);
    }

    private void exitVideo() {
        // With a network, a HangUpTask with "close" runs first; if its reply has "f" true, "notes"
        // is passed on. Without a network, or on any exception, the call finishes at once with no
        // extra info.
        if (VideoUtils.isNetworkAvailable(this)) {
            new HangUpTask(this, mRoomId, "close", null, new HangUpTask.HangUpListener() {
                @Override
                public void onSuccess(JSONObject t) {
                    String excuseInfo = null;
                    if (t.optBoolean("f")) {
                        excuseInfo = t.optString("notes");
                    }
                    onFinish(4, excuseInfo);
                }

                @Override
                public void onException(Exception e) {
                    onFinish(4);
                }
            }).execute();
        } else {
            onFinish(4);
        }
    }

    /**
     * 从父类控件中移除
     *
     * @param view
     */
    private void _removeFromParen(View view) {
        // Does nothing for a null view or a view with no parent, so callers can pass views in any
        // state.
        if (view != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_video_camera) {
            ITBUIVideoModuleKit videoModule = RENMELIO.getInstance().getVideoModuleKit();
            if (videoModule != null) {
                try {
                    // Flips the input-device state; any exception from the module is ignored and
                    // the button icon changes only through the controller callbacks.
                    if (videoModule.isVideoInputDevice()) {
                        videoModule.videoInputDevice(false);
                    } else {
                        videoModule.videoInputDevice(true);
                    }
                } catch (Exception e) {
                }
            }

        } else if (id == R.id.iv_video_handup) {
            showExitDialog();
        } else if (id == R.id.iv_video_flip) {
            ITBUIVideoModuleKit module = RENMELIO.getInstance().getVideoModuleKit();
            // Switching is allowed only when isVideoInputDevice is false, the same state that
            // openLocalDevice shows with flip enabled.
            if (module != null && !module.isVideoInputDevice()) {
                try {
                    module.switchCamera();
                } catch (Exception e) {
                }
            }
        } else if (id == R.id.rl_button) {
            // Tapping the button bar hides it; showButton is the only way back to visible.
            rl_button.setVisibility(View.GONE);
        } else if (id == R.id.video_iv_whiteboard) {
            // Toggles the board and saves the state in the binder, so a later restore from the
            // service reopens it the same way.
            if (isOpenWhiteBoard) {
                closeWhiteBoard();
            } else {
                openWhiteBoard();
            }
            if (mMybinder != null) {
                mMybinder.setIsOpenWhiteBoard(isOpenWhiteBoard);
            }
        } else if (id == R.id.iv_video_whiteboard) {
            // Only a user with no own whiteboard (count 0) gets the share dialog; one or more
            // shows the too-many toast.
            int count = RENMELIO.getInstance().getDocBrowseModuleKit().getOwnWBCount();
            if (count < 1) {
                showShareWhiteboardDialog();
            } else {
                ToastUtils.showCenter(this, R.string.gh_base_video_tomuch_whiteboard);
            }
        } else if (id == R.id.iv_video_pic) {
            int count = RENMELIO.getInstance().getDocBrowseModuleKit().getOwnDocCount();

            // Own documents are capped by this check: with 0 or 1 the menu opens, with 2 or more
            // only the toast shows.
            if (count >= 2) {
                ToastUtils.showCenter(this, R.string.gh_base_video_tomuch_pic);
            } else {
                // Created once and kept, so onActivityResult can hand the picked or taken picture
                // to the same module.
                if (mConfSharePicModule == null) {
                    mConfSharePicModule = new ConfSharePicModule(this);
                }

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The two entries come back through onFirstItemClick (camera) and
                // onSecondItemClick (gallery); commitAllowingStateLoss avoids an exception if
                // state is already saved.
                BottomMenuDialog dialog = BottomMenuDialog.newInstance(
                        getResources().getString(R.string.gh_base_video_take_photo),
                        getResources().getString(R.string.gh_base_video_take_photo_from_sd));
                ft.add(dialog, BottomMenuDialog.class.getSimpleName());
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 收到关闭视频通知
     */
    @Override
    public void closeVideo(VideoCloseNotify notify) {
        // Notices for other rooms are ignored.
        if (mRoomId != notify.roomId) {
            return;
        }
        if (!TextUtils.isEmpty(notify.msg)) {
            ToastUtils.show(this, notify.msg);
        }
        try {
            // The hang-up push is tried, and a failure does not stop the screen from finishing.
            mPushManager.hangUpVideo(mRoomId, "sys_close", null);
        } catch (Exception e) {

        }

        // A closed room finishes through onFinishByCloseRoom; otherwise through onFinish, both
        // with the notice's notes.
        if (notify.closeRoom) {
            onFinishByCloseRoom(4, notify.notes);
        } else {
            onFinish(4, notify.notes);
        }
    }

    @Override
    public void netStable() {
        sendInfoMessage(R.string.video_netstable, true, false);
    }

    @Override
    public void closeLocal() {
        closeLocalDevice();
    }

    @Override
    public void openLocalVideoSuccess() {
        openLocalDevice();
    }

    @Override
    public void openLocalVideoFailed() {
        showHasNoPermission(VideoOnlineBaseActivity.this, getString(R.string.video_detail_dialog_no_camera), "hasNoCameraPermission");
    }

    @Override
    public void showButton() {
        rl_button.setVisibility(View.VISIBLE);
    }


    /**
     * 网络不稳定，对方不开摄像头，己方切换语音模式，对方也切换，用于显示对方切换语音的信息
     */
    @Override
    public void closeLocalWhenChange() {
        closeLocalDevice();
        ToastUtils.show(this, "网络通话质量不佳，已切换到语音模式");
    }

    @Override
    public void oppOpenCamera() {
        sendInfoMessage(R.string.video_opp_open_camera, true, false);
    }

    @Override
    public void oppCloseCamera() {
        sendInfoMessage(R.string.video_opp_close_camera, false, false);
    }

    @Override
    public void oppHasNotOpenCamera() {
        sendInfoMessage(R.string.video_opp_has_not_open_camera, true, false);
    }

    @Override
    public void oppNetIsBad() {
        sendInfoMessage(R.string.video_opp_net_bad, true, false);
    }


    /**
     * 发送消息提醒
     *
     * @param text               消息内容
     * @param isSendMessageDelay 是否自动隐藏
     * @param multiIsShow        混频模式是否显示
     */
    private void sendInfoMessage(int text, boolean isSendMessageDelay, boolean multiIsShow) {
        // Shown when multiIsShow is true or the room type is not "multi"; every caller here passes
        // false, so no notices appear in "multi" rooms.
        if (multiIsShow) {
            sendMessage(text, isSendMessageDelay);
        } else if (!"multi".equals(_getVideoRoomType())) {
            sendMessage(text, isSendMessageDelay);
        }
    }

    private void sendMessage(int text, boolean isSendMessageDelay) {
        // Any pending hide is dropped first so each message gets a full 3 seconds. Example: an
        // auto message at 0 s and another at 2 s makes the bar hide at 5 s, not 3 s.
        mVideoInfoHandler.removeMessages(VIDEO_INFO_INVISIBLE);
        video_ll_info.setVisibility(View.VISIBLE);
        video_tv_info_txt.setText(text);
        Message msg = Message.obtain();
        msg.what = VIDEO_INFO_INVISIBLE;
        // Without delay the message is obtained but not sent, so the text stays until a later
        // message's timer or an immediate hide clears it.
        if (isSendMessageDelay) {
            mVideoInfoHandler.sendMessageDelayed(msg, 3000);
        }
    }

    private class VideoInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_INFO_INVISIBLE:
                    // Hides the bar with INVISIBLE rather than GONE, so its space in the layout is
                    // kept.
                    video_ll_info.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it opens the exit dialog, and the screen only closes through
        // exitVideo.
        showExitDialog();
    }


    /***
     * 音量键监听,
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager am = null;
        try {
            am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {

        }
        // Volume keys adjust the voice-call stream with the system UI, after isVideoTooLow has
        // checked the level from before this press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                isVideoTooLow();
                am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                isVideoTooLow();
                am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void isVideoTooLow() {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int current = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Warns below a quarter of the maximum, otherwise hides the bar at once. Example: max 7,
        // current 1 gives 0.14 and a warning; current 2 gives 0.29 and the bar is hidden.
        if (((float) current / maxVolume) < 0.25) {
            sendInfoMessage(R.string.video_audio_too_low, true, false);
        } else {
            Message msg = Message.obtain();
            msg.what = VIDEO_INFO_INVISIBLE;
            mVideoInfoHandler.sendMessage(msg);
        }
    }

    /***
     * 提醒是否获取到麦克风和摄像头权限
     *
     * @param mContext
     */
    private void showHasNoPermission(Context mContext, String msg, final String source) {
        // The dialog has one button; pressing it ends the call through onVideoError, with source
        // given as the hang-up reason.
        String btnConfirm = mContext.getString(R.string.video_detail_dialog_btn_ok);
        DialogUtils.showSingleErrorDialog(mContext, null, msg, btnConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onVideoError(source, null);
            }
        });
    }

    /**
     * 分享白板提醒
     */
    private void showShareWhiteboardDialog() {
        String dialogMsg = getString(R.string.gh_base_video_share_whiteboard);
        String confirm = getString(R.string.video_detail_dialog_btn_ok);
        String cancel = getString(R.string.video_detail_dialog_btn_cancel);

        DialogUtils.showDoubleErrorDialog(this, null, dialogMsg, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The page is added only on confirm; cancel just dismisses.
                int result = RENMELIO.getInstance().getWBUIModuleKit().addNewWhiteBoardPage();
                // 6：白板数量已达上限
                if (result == 6) {
                    ToastUtils.showCenter(VideoOnlineBaseActivity.this, R.string.gh_base_video_tomuch_whiteboard);
                }
            }
        });
    }

    /**
     * 退出视频
     */
    private void showExitDialog() {
        String dialogMsg = getString(R.string.video_exit_conf);
        String confirm = getString(R.string.video_detail_dialog_btn_ok);
        String cancel = getString(R.string.video_detail_dialog_btn_cancel);

        // Only confirm leads to exitVideo; cancel leaves the call running.
        DialogUtils.showDoubleErrorDialog(this, null, dialogMsg, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitVideo();
            }
        });
    }

    @Override
    public void onCallStateChanged(int callstate, String incomingnumber) {
        super.onCallStateChanged(callstate, incomingnumber);
        // After the base handling of a phone-call state change, the video service is stopped.
        stopService(mServiceIntent);
    }


    @Override
    public void closeVideoByEChat() {
        super.closeVideoByEChat();
        // Same as onCallStateChanged: the base handling runs, then the service is stopped.
        stopService(mServiceIntent);
    }

    protected void onVideoError(String info, String msg) {

        // The "error_close" hang-up with info is sent only with a network; the toast and
        // onFinish(5) happen either way.
        if (VideoUtils.isNetworkAvailable(this)) {
            try {
                mPushManager.hangUpVideo(mRoomId, "error_close", info);
            } catch (Exception e) {
            }

        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
        onFinish(5);
    }

    public static String toJsonForVideoConfigure(String bSupportMuiltVideos,
                                                 String bIsMonitorOriention) {
        // Returns an empty string if building the JSON throws.
        String r = "";
        try {
            JSONObject j = new JSONObject();
            j.put("supportMuiltVideos", bSupportMuiltVideos);
            j.put("bIsMonitorOriention", bIsMonitorOriention);
            r = j.toString();
        } catch (JSONException e) {
        }
        return r;
    }

    /**
     * 开始图片分享
     */
    public void startSharePicByCamera() {
        // Audio mode goes to normal before the camera is used for a picture; stopSharePicByCamera
        // sets it back to in-communication mode.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        if (mVideoViewController != null) {
            mVideoViewController.startSharePicByCamera();
        }

    }

    /**
     * 结束图片分享
     */
    public void stopSharePicByCamera() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Handler handler = new Handler();
        // The controller is told to stop sharing 100 ms after the audio mode is restored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewController != null) {
                    mVideoViewController.stopSharePicByCamera();
                }
            }
        }, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0：拍照分享，1：相册选图分享
        if (requestCode == 0) {
            // Runs for request 0 whatever the result code, so communication audio comes back even
            // when the photo is cancelled.
            stopSharePicByCamera();
            if (mConfSharePicModule != null) {
                int nRetSharePic = mConfSharePicModule.sendPic(this, requestCode, resultCode, data);
                // 7：图片数量已达上限
                if (nRetSharePic == 7) {
                    ToastUtils.showCenter(this, R.string.gh_base_video_tomuch_pic);
                }
            }
        } else if (1 == requestCode) {
            if (mConfSharePicModule != null) {
                mConfSharePicModule.sendPic(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onFirstItemClick() {
        // The camera-share state is entered first, and the camera is opened 100 ms later; the
        // photo comes back in onActivityResult with request code 0.
        startSharePicByCamera();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mConfSharePicModule != null) {
                    mConfSharePicModule.sharePicByCamera(VideoOnlineBaseActivity.this);
                }
            }
        }, 100);


    }

    @Override
    public void onSecondItemClick() {
        if (mConfSharePicModule != null) {
            mConfSharePicModule.sharePicByPic(VideoOnlineBaseActivity.this);
        }
    }

    /**
     * 查看视频模式下，标注全屏和取消全屏
     */
    class AnnotateSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Each double tap flips the flag, so taps alternate between full screen and the normal
            // bottom strip; the event is consumed.
            mbAnnotateFullScreen = !mbAnnotateFullScreen;
            if (mbAnnotateFullScreen) {
                _annotateFullScreen();
            } else {
                _cancelAnnotateFullScreen();
            }

            return true;
        }
    }

    private void _annotateFullScreen() {
        // Rotated by 90 degrees with the parent's width and height swapped, so the turned view
        // fills the parent. Example: a 1080 x 1920 parent gives params of 1920 x 1080, centered.
        mAntContetnt.setRotation(90);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                ((ViewGroup) mAntContetnt.getParent()).getHeight(),
                ((ViewGroup) mAntContetnt.getParent()).getWidth(),
                Gravity.CENTER);
        mAntContetnt.setLayoutParams(fp);
        mAntContetnt.requestLayout();

        // 设置标注横屏
        mAnnotateController.setOrientation(1);
    }

    private void _cancelAnnotateFullScreen() {
        mAntContetnt.setRotation(0);
        // Sizes from the display width instead of the current view width, since the view is still
        // sized for rotation. Example: width 1080 gives 1080 x 607 with a bottom margin of a
        // quarter of the content height.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                dm.widthPixels,
                dm.widthPixels * 1080 / 1920,
                Gravity.BOTTOM);
        fp.bottomMargin = (mflConfContent.getHeight() / 4);
        mAntContetnt.setLayoutParams(fp);

        // 设置标注竖屏
        mAnnotateController.setOrientation(0);
    }


    protected abstract void _initConf();

    /**
     * A return of "multi" turns off the status notices in sendInfoMessage.
     */
    protected abstract String _getVideoRoomType();

    protected abstract void _initVideo();

    /**
     * Called from showVideoInWindow after mflConfContent has been emptied, so the shared container
     * can be given a new parent.
     */
    protected abstract void _showVideoInWindow();

    /**
     * Besides dismissing the popup, the annotation is set back to portrait; onDestroy can call
     * this twice, once through showVideoInWindow.
     */
    private void destroyPopWnd() {
        if (mAnnotateController != null) {
            mAnnotateController.dismissPopWnd();
            mAnnotateController.setOrientation(0);
        }
    }

}
