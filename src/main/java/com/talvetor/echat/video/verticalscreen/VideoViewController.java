/*
 * Turns callbacks from the video module into layout and playback changes for a grid of user views.
 * Users joining or leaving, remote videos opening or closing, and the local camera turning on or
 * off all flow through here. Two lists are shared: joined remote users, and open remote streams
 * with a paused flag. The user count picks a split type, which is stored on the container and
 * pushed to the module; the split type then drives scale, orientation monitoring and name display.
 * Double taps toggle full screen, and small-window mode keeps only the first stream playing.
 * setVideoViewContainer and setVideoModule must be called before callbacks arrive, since most
 * paths dereference both.
 */
package com.talvetor.echat.video.verticalscreen;

import android.view.MotionEvent;
import android.view.View;

import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.listener.ITBUIVideoModuleListener;

public class VideoViewController implements
        ITBUIVideoModuleListener, UserView.GestureCallback, UserViewsContainer.TipListener {

    /**
     * Receiver of UI notifications; it may be null, so every call on it here is guarded.
     */
    private VideoUIChangeInterface mActivity;
    private String TAG = "TBdemo Test";
    /**
     * Remote users in join order. Each join appends a new entry even for a uid already present,
     * and this list's size is what selects the split type.
     */
    private List<ConfUser> mUserList = new ArrayList<ConfUser>();
    /**
     * One entry per opened (uid, channel) stream, in open order. isPause mirrors the pause and
     * resume calls made here, and index 0 is the stream that small-window mode keeps playing.
     */
    private List<ConfVideoInfo> mConfVideoInfoList = new ArrayList<ConfVideoInfo>();
    private UserViewsContainer mVideoViewContainer = null;
    private ITBUIVideoModuleKit mVideoModule = null;
    protected Logger LOG = LoggerFactory.getLogger(VideoViewController.class);
    /**
     * Stays true until the first remote video open with a view, so that first open never triggers
     * oppOpenCamera; clearRes sets it back to true.
     */
    private boolean isFirstStartVideo = true;

    public void registerActivity(VideoUIChangeInterface activity) {
        mActivity = activity;
    }

    /**
     * Clears only when the same instance is passed, so a late unregister from an older activity
     * cannot drop a newer registration.
     */
    public void unRegisterActivity(VideoUIChangeInterface activity) {
        if (activity == mActivity) {
            mActivity = null;
        }
    }

    /**
     * The container must already be set, because its clearRes is called without a null check.
     */
    public void clearRes() {
        mUserList.clear();
        mConfVideoInfoList.clear();
        mVideoViewContainer.clearRes();
        isFirstStartVideo = true;
    }

    public void setVideoModule(ITBUIVideoModuleKit module) {
        mVideoModule = module;
    }

    public void setVideoViewContainer(UserViewsContainer container) {
        mVideoViewContainer = container;

        if (mVideoViewContainer != null) {
            // Routes the container's tip() calls back here, where they show the activity's
            // buttons.
            mVideoViewContainer.setTipListener(this);
        }
    }

    /*
     *  小窗模式：true 非小窗模式：false
     */
    public void changeToSmallWindowState(boolean isShow) {
        // When entering small-window mode, the split becomes 1 with no streams or 2 otherwise, the
        // first stream is resumed and every other stream is paused. For example, with three
        // streams stream 0 resumes if it was paused while streams 1 and 2 are paused. Leaving
        // small-window mode restores the container's stored split type and resumes everything.
        if (isShow) {
            mVideoViewContainer.clearFullScreenView();

            int size = mConfVideoInfoList.size();
            if (mVideoModule !=null)
            {
                if (size == 0) {
                    mVideoModule.setVideoSplitMode(1);
                } else if (size > 0) {
                    mVideoModule.setVideoSplitMode(2);
                }
            }

            for (int i = 0; i < size; i++) {
                ConfVideoInfo videoInfo = mConfVideoInfoList.get(i);

                if (i == 0) {
                    if (videoInfo.isPause) {
                        mVideoModule.resumeVideo(videoInfo.uid,
                                videoInfo.channelId);
                        videoInfo.isPause = false;
                    }
                } else {
                    if (!videoInfo.isPause) {
                        mVideoModule.pauseVideo(videoInfo.uid,
                                videoInfo.channelId);
                        videoInfo.isPause = true;
                    }
                }
            }
        } else {
            if (mVideoModule !=null)
            {
                // mVideoSplitType holds the value last computed by _setVideoSplitMode, so the grid
                // layout returns after leaving small-window mode.
                mVideoModule.setVideoSplitMode(mVideoViewContainer.mVideoSplitType);
            }

            _resumeAllVideo();
        }

        // The container switches its own layout only after the module's split and playback state
        // are set.
        mVideoViewContainer.changeToSmallWindowShow(isShow);
    }

    /**
     * 用户加入
     *
     */
    public void TBUIVideoDelegate_OnUserJoined(final short uid, String displayName) {
        // Every join is recorded, but a view is created only while the list holds at most 8 users.
        // A ninth join leaves the split type and views unchanged, even though that user still
        // counts toward later splits.
        LOG.debug("TBUIVideoDelegate_OnUserJoined, uid: " + uid);

        ConfUser user = new ConfUser();
        user.uid = uid;
        user.displayName = displayName;
        mUserList.add(user);

        int mnUserCount = mUserList.size();

        if (mnUserCount <= 8) {
            _setVideoSplitMode(mnUserCount);

            UserView videoViewParent = mVideoViewContainer.addUserView(uid,
                    displayName, this);
            videoViewParent.showDefault();

            // Reapplies scale type 3 to open streams, and the split type just set decides which
            // streams get it.
            _setVideoScaleType(3);

            // Orientation monitoring and name labels both follow the new split type, so they must
            // run after _setVideoSplitMode.
            _isMonitorOriention();
            ishowName();
        }
    }

    /**
     * 用户离开
     *
     */
    public void TBUIVideoDelegate_OnUserLeft(final short uid) {
        LOG.debug("TBUIVideoDelegate_OnUserLeft, uid: " + uid);

        // Only the first entry with this uid is found. If none matches, userLeft stays null and
        // the remove call changes nothing.
        ConfUser userLeft = null;
        for (ConfUser user : mUserList) {
            if (user.uid == uid) {
                userLeft = user;
                break;
            }
        }
        mUserList.remove(userLeft);

        // Recomputes the split from the remaining count; for example, three users down to two
        // gives type 3.
        _setVideoSplitMode(mUserList.size());

        mVideoViewContainer.removeUserView(uid);

        _setVideoScaleType(3);

        _isMonitorOriention();
        ishowName();

    }

    /**
     * 对端用户打开视频/开始共享数据
     *
     */
    public void TBUIVideoDelegate_UserVideoOpen(CTBUserEx user, int channelID) {
        LOG.debug(TAG, "TBUIVideoDelegate_UserVideoOpen: " + user.uid + ", " + channelID);

        // Nothing happens for a uid without a view, such as a user who joined beyond the first 8.
        UserView videoViewParent = mVideoViewContainer.findVideoByUid(user.uid);
        int count = mVideoViewContainer.getViewCount();
        if (videoViewParent != null) {
            // Notifies the activity only in a one-view layout, and never for the first remote
            // video.
            if (mActivity != null&&!isFirstStartVideo &&count <=1) {
                mActivity.oppOpenCamera();
            }

            isFirstStartVideo = false;

            mVideoViewContainer.setHeadPic(user.uid, user.strHeadPortrait);

            ConfVideoInfo videoInfo = new ConfVideoInfo();
            videoInfo.uid = user.uid;
            videoInfo.channelId = channelID;
            // The stream is recorded before binding, so it stays in the list even if bindVideoView
            // fails.
            mConfVideoInfoList.add(videoInfo);

            videoViewParent.hideDefault();

            int bind = mVideoModule.bindVideoView(user.uid, channelID, videoViewParent);
            LOG.debug("TBUIVideoDelegate_UserVideoOpen, bindVideoView: " + bind + ", " + user.uid + ", " + channelID);
            // Play and the layout fix-up that follows run only when the bind returns 0.
            if (bind == 0) {
                int resutl = mVideoModule.playVideo(user.uid, channelID);
                LOG.debug("TBUIVideoDelegate_UserVideoOpen, playVideo: " + resutl + ", " + user.uid + ", " + channelID);

                UserView fullScreenView = (UserView) mVideoViewContainer
                        .getFullScreenView();
                // If another view is already full screen, full screen is reapplied to it so the
                // new stream gets paused. Otherwise, in small-window mode, the small-window rules
                // are reapplied so a stream that is not first gets paused.
                if (fullScreenView != null
                        && videoViewParent != fullScreenView) {
                    _changeToFullScreenState(fullScreenView, true);
                } else {
                    if (mVideoViewContainer.isSmallWindowShow()) {
                        changeToSmallWindowState(true);
                    }
                }

                _setVideoScaleType(3);
            }
        }
    }

    /**
     * 对端用户关闭视频/停止共享数据
     *
     */
    public void TBUIVideoDelegate_UserVideoClose(CTBUserEx user,
                                                 int channelID, int reason) {
        LOG.debug(TAG, "TBUIVideoDelegate_UserVideoClose: " + user.uid + ", " + channelID);
        if (mActivity != null) {
            int count = 0;
            if (mVideoViewContainer != null) {
                count = mVideoViewContainer.getViewCount();
            }
            // Reasons 1 and 2 both report the closed camera in a one-view layout; every other
            // reason only tears the stream down.
            switch (reason) {
                case 1:
                    if (count <= 1) {
                        mActivity.oppCloseCamera();
                    }
                    break;
                case 2:
                    if (count <= 1) {
                        mActivity.oppCloseCamera();
                    }
                    break;
                default:
                    break;
            }
        }
        // Removes the first entry matching both uid and channel; an unknown pair leaves the list
        // unchanged.
        ConfVideoInfo videoInfoRemove = null;
        for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
            if (videoInfo.uid == user.uid && videoInfo.channelId == channelID) {
                videoInfoRemove = videoInfo;
                break;
            }
        }
        mConfVideoInfoList.remove(videoInfoRemove);

        // The stream is stopped before its view is unbound; both results are only logged.
        int result = mVideoModule.stopVideo(user.uid, channelID);
        LOG.debug("TBUIVideoDelegate_UserVideoClose, stopVideo: " + result + ", " + user.uid + ", " + channelID);

        result = mVideoModule.unbindVideoView(user.uid, channelID);
        LOG.debug("TBUIVideoDelegate_UserVideoClose, unbindVideoView: " + result + ", " + user.uid + ", " + channelID);

        UserView videoViewParent = mVideoViewContainer
                .findVideoByUid(user.uid);
        if (videoViewParent != null) {
            videoViewParent.showDefault();
        }

        UserView fullScreenView = (UserView) mVideoViewContainer
                .getFullScreenView();
        // A closed full-screen stream ends full screen, restoring the split and resuming the
        // others. When neither view exists, both are null and compare equal, so this branch also
        // runs.
        if (videoViewParent == fullScreenView) {
            _changeToFullScreenState(fullScreenView, false);
        } else {
            if (mVideoViewContainer.isSmallWindowShow()) {
                changeToSmallWindowState(true);
            }
        }

    }

    public void TBUIVideoDelegate_UserVideoNameChanged(CTBUserEx user,int channelID) {
    }

    /**
     * 视频模块的用户提示
     *
     */
    public void TBUIVideoDelegate_ShowTip(int tipType) {
        // Tip types 1, 2, 3 and 5 map to activity calls; 4 and any other value are ignored.
        switch (tipType) {
            case 1:
                if (mActivity != null) {
                    mActivity.netStable();
                }
                break;
            case 2:
                if (mActivity != null) {
                    mActivity.closeLocalWhenChange();
                }
                break;
            case 3:
                if (mActivity != null) {
                    mActivity.openLocalVideoSuccess();
                }
                break;
            case 5:
                if (mActivity != null) {
                    mActivity.openLocalVideoFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收到打开本地视频通知
     *
     */
    public boolean TBUIVideoDelegate_LocalCameraEnable(final short uid, int channelID) {
        if (mUserList != null) {
            // The split counts only remote users; the local view is not part of that count.
            _setVideoSplitMode(mUserList.size());
        }

        if (mVideoViewContainer != null) {
            UserView view = mVideoViewContainer.addLocalVideoView(this);

            // The bind result is only logged, and the default picture is hidden whatever it
            // returns.
            int resutl = mVideoModule.bindLocalVideoView(view);
            LOG.debug("TBUIVideoDelegate_LocalCameraEnable, bindLocalVideoView: " + resutl);

            view.hideDefault();
        }

        if (mActivity != null) {
            mActivity.openLocalVideoSuccess();
        }
        // Always reports the enable as handled.
        return true;
    }

    /**
     * 收到关闭本地视频通知
     *
     */
    public boolean TBUIVideoDelegate_LocalCameraDisable(final short uid, int channelID) {
        // Unlike the enable path, this one uses the container and module without null checks.
        _setVideoSplitMode(mUserList.size());

        UserView view = mVideoViewContainer.getLocalVideoView();

        int resutl = mVideoModule.unbindLocalVideoView();
        LOG.debug("TBUIVideoDelegate_LocalCameraDisable, unbindLocalVideoView: " + resutl);

        // closeLocal is sent only if a local view existed to show its default picture.
        if (view != null) {
            view.showDefault();
            if (mActivity != null) {
                mActivity.closeLocal();
            }
        }
        return true;
    }

    @Override
    public void TBUIVideoDelegate_UserVideoDeviceFault(CTBUserEx user, int channelID,
                                                       int reason) {
        if (mActivity != null) {
            int count = 0;
            if (mVideoViewContainer != null) {
                count = mVideoViewContainer.getViewCount();
            }
            // Uses the same reason mapping as a video close, but reports a camera that never
            // opened.
            switch (reason) {
                case 1:
                    if (count <= 1) {
                        mActivity.oppHasNotOpenCamera();
                    }
                    break;
                case 2:
                    if (count <= 1) {
                        mActivity.oppHasNotOpenCamera();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void TBUIVideoDelegate__OnUserNetworkDownloadUnstable(CTBUserEx user) {
        int count = 0;
        if (mVideoViewContainer != null) {
            count = mVideoViewContainer.getViewCount();
        }
        // Reported only in a one-to-one layout, where it can concern just the single other user.
        if (mActivity != null && count <= 1) {
            mActivity.oppNetIsBad();
        }
    }

    /*
     *   双击事件回调函数  全屏模式：true 小窗模式：false
     */
    @Override
    public boolean onDoubleTap(MotionEvent e, View v) {
        // Toggles against the container's current full-screen flag. The result is false, and
        // nothing changes, while small-window mode is on.
        return _changeToFullScreenState(v, !mVideoViewContainer.isFullScreenShow());
    }

    /*
     *  单击事件
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, View v) {
        if (mActivity != null)
            mActivity.showButton();
        // Returns false in every case after asking for the buttons.
        return false;
    }

    @Override
    public void tip() {
        // A container tip shows the buttons just as a single tap does.
        if (mActivity != null)
            mActivity.showButton();
    }

    /*
     * 打开本地视频
     */
    public void showLocalVideoView() {
        // Same steps as the local-camera enable, except that an exception from binding leaves the
        // default picture visible.
        _setVideoSplitMode(mUserList.size());

        UserView view = mVideoViewContainer.addLocalVideoView(this);

        // A failure to bind is logged, and the default picture then stays shown.
        try {
            int resutl = mVideoModule.bindLocalVideoView(view);
            LOG.debug("TBUIVideoDelegate_LocalCameraEnable, bindLocalVideoView: " + resutl);
        } catch (Exception e) {
            LOG.error("showLocalVideoView, bindLocalVideoView failed", e);
            return;
        }
        view.hideDefault();
    }

    /*
     * 开始本地照片共享
     */
    public void startSharePicByCamera() {
        // This goes through the RENMELIO singleton's kit rather than mVideoModule and unbinds the
        // local preview while a picture is shared.
        RENMELIO.getInstance().getVideoModuleKit().unbindLocalVideoView();
    }

    /*
     * 结束本地照片共享
     */
    public void stopSharePicByCamera() {
        // Rebinds whatever local view the container holds, undoing the unbind done when sharing
        // started.
        RENMELIO.getInstance().getVideoModuleKit().bindLocalVideoView(
                mVideoViewContainer.getLocalVideoView());
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /*
     * 全屏模式：true 小窗模式：false
     */
    private boolean _changeToFullScreenState(View v, boolean bFullscreen) {
        // Has no effect in small-window mode. Entering full screen sets split 1 and pauses each
        // stream whose uid differs from the tapped view's uid; other channels of that same uid
        // keep playing. For example, with uids 5 and 7 open, tapping 7 pauses 5. Leaving full
        // screen restores the split and resumes every paused stream.
        boolean ret = false;
        if (!mVideoViewContainer.isSmallWindowShow()) {
            if (bFullscreen) {
                if (v == null) {
                    return ret;
                }
                mVideoModule.setVideoSplitMode(1);

                UserView doubleTap = (UserView) v;
                for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
                    if (videoInfo.uid == doubleTap.getUid()) {
                        continue;
                    }
                    if (!videoInfo.isPause) {
                        int resutl = mVideoModule.pauseVideo(
                                videoInfo.uid, videoInfo.channelId);
                        LOG.debug("onDoubleTap, bFullscreen, pauseVideo: " + resutl
                                , ", " + videoInfo.uid + ", " + videoInfo.channelId);
                        videoInfo.isPause = true;
                    }
                }
            } else {
                mVideoModule.setVideoSplitMode(mVideoViewContainer.mVideoSplitType);

                _resumeAllVideo();
            }

            // The container changes its layout only after the module's playback state is set.
            mVideoViewContainer.OnDoubleTap(v, bFullscreen);
            ret = true;
        }
        return ret;
    }

    /**
     * Maps the count to a split type: 0 gives 1, 1 gives 2, 2 or 3 give 3, and 4 or more give 4. A
     * negative count keeps the previous type, and a missing container skips the whole step.
     */
    private void _setVideoSplitMode(int mnUserCount) {
        if (mVideoViewContainer != null) {
            if (mnUserCount == 0) {
                mVideoViewContainer.mVideoSplitType = 1;
            } else if (mnUserCount == 1) {
                mVideoViewContainer.mVideoSplitType = 2;
            } else if (mnUserCount == 2 || mnUserCount == 3) {
                mVideoViewContainer.mVideoSplitType = 3;
            } else if (mnUserCount > 3) {
                mVideoViewContainer.mVideoSplitType = 4;
            }

            if (mVideoModule !=null)
            {
                mVideoModule.setVideoSplitMode(mVideoViewContainer.mVideoSplitType);
            }

        }
    }

     public  void _setVideoScaleType(int scaleType) {
        // In split type 2 the scale is set only when exactly one stream is open; in every other
        // type, each open stream gets it.
        if (mVideoViewContainer.mVideoSplitType == 2) {
            if (mConfVideoInfoList.size() == 1) {
                mVideoModule.setScaleType(
                        mConfVideoInfoList.get(0).uid,
                        mConfVideoInfoList.get(0).channelId, scaleType);
            }
        } else {
            for (ConfVideoInfo info : mConfVideoInfoList) {
                mVideoModule.setScaleType(info.uid, info.channelId,
                        scaleType);
            }
        }
    }

    private void _isMonitorOriention(){
        // Split types 1 and 2 turn orientation monitoring on, and every other type turns it off.
        switch (mVideoViewContainer.mVideoSplitType)
        {
            case 1:
            case 2:
                _MonitorOriention(true);
                break;
            default:
                _MonitorOriention(false);
                break;
        }
    }

    private void _MonitorOriention(boolean node_monitor_oriention) {

        // The flag is passed as the text "true" or "false", and the multi-video field is passed as
        // null.
        String jsonVideoConfig = toJsonForVideoConfigure(null, node_monitor_oriention + "");
        mVideoModule.setVideoModuleConfig(jsonVideoConfig);
    }

    private String toJsonForVideoConfigure(String node_support_muiltVideos, String node_monitor_oriention) {
        String cmdVideoConfig = "";
        try {

            JSONObject jsonObject = new JSONObject();
            // Because org.json's put removes a key when the value is null, the result here is only
            // {"bIsMonitorOriention":"true"} or the "false" form.
            jsonObject.put("supportMuiltVideos", node_support_muiltVideos);
            jsonObject.put("bIsMonitorOriention", node_monitor_oriention);
            cmdVideoConfig = jsonObject.toString();
        } catch (JSONException e) {
        }

        // Yields an empty string if building the JSON throws.
        return cmdVideoConfig;
    }

    /**
     * Resumes only streams this controller marked as paused, then clears their flags.
     */
    private void _resumeAllVideo() {
        for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
            if (videoInfo.isPause) {
                int resutl = mVideoModule.resumeVideo(videoInfo.uid, videoInfo.channelId);
                LOG.debug("_resumeAllVideo, resumeVideo, resutl, uid, channelId: " + resutl
                        + ", " + videoInfo.uid + ", " + videoInfo.channelId);
                videoInfo.isPause = false;
            }
        }
    }

    public void showLocalDefaultView() {
        // Safe when there is no local view, but the container itself must be set.
        UserView view = mVideoViewContainer.getLocalVideoView();
        if (view != null) {
            view.showDefault();
        }
    }

    public void hideLocalDefaultView() {
        UserView view = mVideoViewContainer.getLocalVideoView();
        if (view != null) {
            view.hideDefault();
        }
    }

    private void ishowName() {
        ArrayList<UserView> list = mVideoViewContainer.getUserViewList();
        // Names are hidden in layouts 1 and 2, where a view is large, and shown in types 3 and 4.
        switch (mVideoViewContainer.mVideoSplitType) {
            case 1:
            case 2:
                if (list != null && list.size() > 0) {
                    for (UserView userView : list) {
                        userView.hideDisplayName();
                    }
                }
                break;
            default:
                if (list != null && list.size() > 0) {
                    for (UserView userView : list) {
                        userView.showDisplayName();
                    }
                }
                break;
        }
    }

    /**
     * A joined remote user as recorded by the join callback.
     */
    public class ConfUser {
        public short uid;
        public String displayName;
    }

    /**
     * An open remote stream keyed by uid and channel; isPause changes only through the pause and
     * resume calls in this controller.
     */
    public class ConfVideoInfo {
        public short uid;
        public int channelId;
        public boolean isPause = false;
    }
}
