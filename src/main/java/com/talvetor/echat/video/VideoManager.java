/*
 * Maps provider keys to WYVideoService classes and starts one-to-one or multi-party video and
 * voice invitations. getServer builds a new service object from the registered class on each call.
 * The four static send methods share one shape. If VideoUtils reports neither a video nor a voice
 * session running, they check permissions and run an invitation task. On success they open
 * VideoUILaunchActivity with the server reply as a JSON string. If exactly one session type is
 * running, they show a toast naming it.
 */
package com.talvetor.echat.video;

import android.app.Activity;

import com.talvetor.echat.R;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.verticalscreen.VideoUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoManager {

    private static final String TAG = "VideoManager";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static VideoManager videoManager;
    /**
     * Shared by every sendVideoInvitation call. It is set when a one-to-one video invitation
     * starts and cleared in either callback, so further calls are ignored while a request is
     * pending. No other send method reads it.
     */
    private static boolean isInvitation = false;
    private final HashMap<String, Class<? extends WYVideoService>> mInstants = new HashMap<>();

    public static VideoManager getInstance() {
        if (videoManager == null) {
            videoManager = new VideoManager();
        }
        return videoManager;
    }

    /**
     * register all WYVideoService implementations
     */
    public VideoManager() {
        // "tb" is the only registered key; callers pass it as wvProvider to get a DorraRiaService.
        mInstants.put("tb" , DorraRiaService.class);
    }

    /**
     * Get a WYVideoService
     * @param wvProvider the provider key of the service
     * @return a WYVideoService
     */
    public WYVideoService getServer(String wvProvider){
        // Returns null for a null key, for an unregistered key, or when construction throws
        // InstantiationException or IllegalAccessException.
        WYVideoService phonePresenter = null;
        if(wvProvider != null) {
            Class<? extends WYVideoService> phonePresenterClas = mInstants.get(wvProvider);

            if (phonePresenterClas != null) {
                try {
                    // newInstance needs an accessible no-argument constructor and builds a fresh
                    // object on each call.
                    phonePresenter = phonePresenterClas
                            .newInstance();
                } catch (InstantiationException |
                        IllegalAccessException e) {
                }
            }
        }
        return phonePresenter;
    }

    public static void sendVideoInvitation(final Activity context, final String rid, final String provider, final String bizId,
                                           final String bizType, final String patientName, final String patientUserHeadImage) {
        if (!VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            // If permissions are missing or an invitation is already pending, the method returns
            // without feedback.
            if (VideoUtils.checkHasPermissions(context) && !isInvitation) {
                isInvitation = true;
                // "video" is sent as the model; rid, provider, bizId and bizType are passed
                // through unchanged.
                new VideoInvitationTask(context, rid, provider, bizId, bizType,"video", new VideoInvitationTask.VideoInvitationListener() {
                    @Override
                    public void onSuccess(JSONObject t) {
                        isInvitation = false;
                        // The launch intent carries the mode, rid, the whole reply as a string,
                        // the patient name and the head image.
                        context.startActivity(VideoUILaunchActivity.newIntent(context,"video", rid, t.toString(), patientName,patientUserHeadImage));
                    }

                    @Override
                    public void onException(Exception e) {
                        // On failure the flag is only cleared and no message is shown, unlike in
                        // the multi-party methods.
                        isInvitation = false;
                    }
                }).execute();
            }
        } else if(VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            // Reached only when video runs and voice does not. If both report running, no branch
            // matches and nothing is shown.
            ToastUtils.showCenter(context, R.string.gh_base_video_is_speaking);

        } else if(!VideoUtils.checkIsVideoStart(context) && VideoUtils.checkIsVoiceStart(context)){
            ToastUtils.showCenter(context, R.string.gh_base_voice_is_speaking);
        }
    }

    public static void sendAudioInvitation(final Activity context, final String rid, final String provider, final String bizId,
                                           final String bizType, final String patientName, final String patientUserHeadImage) {
        if (!VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            // Needs only audio permissions and has no pending-invitation guard, so repeated calls
            // each send an invitation.
            if (VideoUtils.checkHasAudioPermissions(context)) {
                new VideoInvitationTask(context, rid, provider, bizId, bizType,"voice", new VideoInvitationTask.VideoInvitationListener() {
                    @Override
                    public void onSuccess(JSONObject t) {
                        context.startActivity(VideoUILaunchActivity.newIntent(context,"voice", rid, t.toString(), patientName,patientUserHeadImage));
                    }

                    @Override
                    public void onException(Exception e) {

                    }
                }).execute();
            }
        } else if(VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            ToastUtils.showCenter(context, R.string.gh_base_video_is_speaking);

        } else if(!VideoUtils.checkIsVideoStart(context) && VideoUtils.checkIsVoiceStart(context)){
            ToastUtils.showCenter(context, R.string.gh_base_voice_is_speaking);
        }
    }

    public static void sendMultiVideoInvitation(final Activity context, final String rid, final String provider, final String bizId,
                                                final String bizType, final String roomInfo, final boolean isFinishActivity) {
        if (!VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            if (VideoUtils.checkHasPermissions(context)) {
                // The multi-party task also gets roomInfo. On success the patient name and head
                // image are passed as null.
                new VideoMultiInvitationTask(context, rid, provider, bizId, bizType,roomInfo,"video", new VideoMultiInvitationTask.VideoMultiInvitationListener() {
                    @Override
                    public void onSuccess(JSONObject t) {
                        context.startActivity(VideoUILaunchActivity.newIntent(context,"video", rid, t.toString(), null,null));
                        // When isFinishActivity is true, the calling activity is finished right
                        // after the call screen starts, so it is gone when that screen closes.
                        if(isFinishActivity){
                            context.finish();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Shows the exception's message as a toast.
                        ToastUtils.show(context,e.getMessage());
                    }
                }).execute();
            }
        } else if(VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            ToastUtils.showCenter(context, R.string.gh_base_video_is_speaking);

        } else if(!VideoUtils.checkIsVideoStart(context) && VideoUtils.checkIsVoiceStart(context)){
            ToastUtils.showCenter(context, R.string.gh_base_voice_is_speaking);
        }
    }

    /**
     * Voice version of sendMultiVideoInvitation: it checks only audio permissions and sends the
     * model "voice".
     */
    public static void sendMultiAudioInvitation(final Activity context, final String rid, final String provider, final String bizId,
                                                final String bizType, final String roomInfo, final boolean isFinishActivity) {
        if (!VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            if (VideoUtils.checkHasAudioPermissions(context)) {
                new VideoMultiInvitationTask(context, rid, provider, bizId, bizType,roomInfo,"voice", new VideoMultiInvitationTask.VideoMultiInvitationListener() {
                    @Override
                    public void onSuccess(JSONObject t) {
                        context.startActivity(VideoUILaunchActivity.newIntent(context,"voice", rid, t.toString(), null,null));
                        if(isFinishActivity){
                            context.finish();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.show(context,e.getMessage());
                    }
                }).execute();
            }
        } else if(VideoUtils.checkIsVideoStart(context) && !VideoUtils.checkIsVoiceStart(context)) {
            ToastUtils.showCenter(context, R.string.gh_base_video_is_speaking);

        } else if(!VideoUtils.checkIsVideoStart(context) && VideoUtils.checkIsVoiceStart(context)){
            ToastUtils.showCenter(context, R.string.gh_base_voice_is_speaking);
        }
    }

}
