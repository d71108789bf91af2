/*
 * Runs the caller's waiting screen for an outgoing voice or video call. It reads intent extras
 * into a VideoInfoNotify and shows either one callee or rows of multi-party avatars. It plays a
 * sound only while the screen is visible. Inherited callbacks decide the outcome: enterVideo hands
 * the call to an online activity, while closeInvitation and refuseInvitation finish with a result
 * code. A broadcast receiver starts and stops the reconnection timeout, and a delayed handler
 * shows a reminder toast after 20 seconds in p2p rooms. When the screen is destroyed without
 * isNormalFinish set, a cancel is pushed to the server.
 */
package com.talvetor.echat.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talvetor.echat.R;
import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.notify.VideoMemberInfoEntity;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoRefuseNotify;
import com.talvetor.echat.video.tool.ImageDecoratorUtils;
import com.talvetor.echat.video.tool.ThumbnailUtils;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.tool.view.WaveView;
import com.talvetor.echat.video.verticalscreen.AudioOnlineActivity;
import com.talvetor.echat.video.verticalscreen.BorderView;
import com.talvetor.echat.video.verticalscreen.VideoOnlineActivity;

import java.util.Iterator;

/**
 * 拨打等待
 */
public class VideoUILaunchActivity extends VideoUIBaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoUILaunchActivity";

    /**
     * Assigned only in voice mode, where the photo view in the layout is a BorderView wrapping the
     * real ImageView.
     */
    private BorderView borderView;

    /**
     * In voice mode this is the ImageView taken from borderView; in video mode it is looked up
     * directly by the same id.
     */
    private ImageView vPhoto;
    private TextView vName;
    private View vCancel;

    private TextView tvWait;

    private WaveView mWaveView;
    private LinearLayout llSingleContainer;
    private LinearLayout llMultiContainer;
    
    /**
     * Shown by sendInfoMessage and hidden again by VideoInfoHandler after a delay.
     */
    private TextView tvMessage;
    
    
    /**
     * Stays empty if the StorageManager lookup throws, because initConf swallows that exception.
     */
    private String mUid = "";
    /**
     * Built in initConf from the KEY_ORI_STRING extra; onCreate, initView and the invitation
     * callbacks all read it without a null check.
     */
    private VideoInfoNotify mInfoNotify;
    
    /**
     * Passed on unchanged to the online activities, and parsed as a long by getSendId.
     */
    private String mRid = "";
    private String mOri_str;
    private static final String KEY_ORI_RID = "VideoUILaunchActivity.KEY_ORI_RID";
    private static final String KEY_ORI_STRING = "VideoUILaunchActivity.KEY_ORI_STRING";
    private static final String KEY_MODEL = "VideoUILaunchActivity.KEY_MODEL";
    
    private static final String KEY_PATIENTNAME = "VideoUILaunchActivity.KEY_PATIENTNAME";
    private static final String KEY_PATIENTUSERHEADIMAGE = "VideoUILaunchActivity.KEY_PATIENTUSERHEADIMAGE";
    
    /**
     * In p2p rooms a non-empty patient name takes precedence over the member list for the callee's
     * name and photo.
     */
    private String mPatientName = "";
    private String mPatientUserHeadImage= "";
    

    /**
     * Builds the intent that starts this screen; onCreate reads back KEY_MODEL and initConf reads
     * back the other four extras.
     */
    public static Intent newIntent(Context context, final String model, final String oriRid, final String oriString, final String patientName, final String patientUserHeadImage) {
        final Intent intent = new Intent(context, VideoUILaunchActivity.class);
        intent.putExtra(KEY_ORI_RID, oriRid);
        intent.putExtra(KEY_ORI_STRING, oriString);
        intent.putExtra(KEY_PATIENTNAME, patientName);
        intent.putExtra(KEY_PATIENTUSERHEADIMAGE, patientUserHeadImage);
        intent.putExtra(KEY_MODEL, model);
        return intent;
    }

    /**
     * 超时与连接断开处理
     */
    private EChatReConnectionTimeoutHandler mHandler = new EChatReConnectionTimeoutHandler(
            new EChatReConnectionTimeoutHandler.EChatConnectionListener() {
                @Override
                public void onDisconnected() {
                    ToastUtils.show(VideoUILaunchActivity.this, "与服务器的连接断开");
                    onFinish(isVoiceModel(model) ? 12 : 4);
                }
            });

    /**
     * 20秒等待回调
     */
    private WaitingHandler mWaitingHandler = new WaitingHandler();
    /**
     * Order matters here: model must be read before the layout is picked, and initConf must run
     * before initView because initView reads mInfoNotify.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the waiting screen switch the display on when its window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.gh_base_activity_video_ui_launch);

        isLaunch = true;
        model = getIntent().getStringExtra(KEY_MODEL);

        if (isVoiceModel(model)) {
            setContentView(R.layout.gh_base_activity_voice_ui_launch);
        } else {
            setContentView(R.layout.gh_base_activity_video_ui_launch);
        }

        initConf();
        initView();
        //过滤多方
        if(TextUtils.equals("p2p", mInfoNotify.roomType)){        	
        	startWaitingHandler();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        endSound();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startSound();
    }

    @Override
    protected void onDestroy() {
    	// A false isNormalFinish means the call was neither entered nor timed out, so the
    	// invitation is withdrawn on the server before teardown.
    	if(isNormalFinish == false){
    		pushCancel();
    		onNotNormalFinish(isVoiceModel(model) ? 9 : 1);
    	}
        super.onDestroy();
        unRegisterBroadCase();
        endSound();
        
        if (mWaveView != null) {
            mWaveView.cancel();
        }
        
        // Drops any pending 20-second reminder so it cannot show a toast after the screen is gone.
        removeWaitingHandler();
        
        //取消超时
        stopEChatTimeoutHandler();
    }

    /**
     * On a parse failure this shows a toast and finishes with code 5. The receiver is registered
     * in either case, so onDestroy always has a receiver to unregister.
     */
    private void initConf() {
        try {
            // Failures here are ignored and mUid keeps its empty default.
            mUid = StorageManager.getInstance().getName();
        } catch (Exception e) {
        }

        try {

            mRid = getIntent().getStringExtra(KEY_ORI_RID);
            mOri_str = getIntent().getStringExtra(KEY_ORI_STRING);
            
            mPatientName = getIntent().getStringExtra(KEY_PATIENTNAME);
            mPatientUserHeadImage = getIntent().getStringExtra(KEY_PATIENTUSERHEADIMAGE);
            
            mInfoNotify = new VideoInfoNotify();
            mInfoNotify.parse(mOri_str);
            mRoomId = mInfoNotify.roomId;

        } catch (final Exception ee) {
            ToastUtils.show(this, "参数异常");
            onFinish(5);
        }
        registerBroadCast();
    }

    private EChatReceiver eChatReceiver;

    private void registerBroadCast(){
        // Listens for the SDK's send-status broadcast, which drives the connection timeout in
        // EChatReceiver.
        IntentFilter filter = new IntentFilter("com.talvetor.echat.sdk.action.SEND_STATUS_BROAD");
        eChatReceiver = new EChatReceiver();
        registerReceiver(eChatReceiver, filter);
    }
    
    private void unRegisterBroadCase(){
        unregisterReceiver(eChatReceiver);
    }
    
    /**
     * Status 1 stops the reconnection timeout and status 2 starts it; any other status value is
     * ignored.
     */
    class EChatReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.talvetor.echat.sdk.action.SEND_STATUS_BROAD".equals(action)){
                int status = intent.getExtras().getInt("STATUS");
                switch(status){
                case 1:
                {
                    stopEChatTimeoutHandler();
                }
                break;
                
                case 2:
                {
                    mHandler.startEChatTimeOut();
                }
                break;
                
                }
            }
        }
        
    }
    
    
    
    private void initView() {
        mWaveView = (WaveView) findViewById(R.id.waveview);
        
        vCancel = findViewById(R.id.video_ui_launch_cancel);
        vCancel.setOnClickListener(this);
        
        // The voice layout wraps the photo in a BorderView, so the ImageView has to be taken from
        // inside it.
        if(isVoiceModel(model)){
            borderView = (BorderView) findViewById(R.id.video_ui_launch_photo);
            vPhoto = borderView.getImageView();
            
        }else{
            vPhoto = (ImageView) findViewById(R.id.video_ui_launch_photo);
        }

        tvMessage = (TextView) findViewById(R.id.tv_message);
        
        vName = (TextView) findViewById(R.id.video_ui_launch_name);
        
        tvWait = (TextView) findViewById(R.id.video_ui_tv_wait);
        
        llSingleContainer = (LinearLayout) findViewById(R.id.ll_single_container);
        llMultiContainer = (LinearLayout) findViewById(R.id.ll_multi_container);
        
        // Only p2p and multi are handled; any other roomType leaves both containers as the layout
        // defines them.
        if("p2p".equals(mInfoNotify.roomType)){
            tvWait.setText("等待对方接听...");
            llSingleContainer.setVisibility(View.VISIBLE);
            llMultiContainer.setVisibility(View.GONE);
            // Sets the default portrait as the background, so something shows until the loaded
            // head image arrives.
            vPhoto.setBackgroundResource(R.drawable.gh_cm_doct_pic);
            if(!TextUtils.isEmpty(mPatientName)){
                ImageLoader.getInstance(this).displayImage(ThumbnailUtils.getThumbnailUrlForHeadImage(
                        mPatientUserHeadImage), vPhoto, ImageDecoratorUtils.getHeadPictureDecorator(this));
                vName.setText(mPatientName);
            }else if(mInfoNotify.memberInfos != null && mInfoNotify.memberInfos.size() > 0){
                // Each slave entry overwrites the photo and name, so with two slaves the second
                // one is shown.
                for(final VideoMemberInfoEntity entity : mInfoNotify.memberInfos){
                    if("slave".equals(entity.role)){
                        ImageLoader.getInstance(this).displayImage(ThumbnailUtils.getThumbnailUrlForHeadImage(
                                entity.photo), vPhoto, ImageDecoratorUtils.getHeadPictureDecorator(this));
                        vName.setText(entity.name);
                    }
                }
            }
            
        }else if("multi".equals(mInfoNotify.roomType)){
            tvWait.setText("等待接听...");
            llSingleContainer.setVisibility(View.GONE);
            llMultiContainer.setVisibility(View.VISIBLE);
            initMultiAvator();
        }
    }

    /**
     * Lays out every non-master member in rows of at most four. Each row is a full-width
     * RelativeLayout that centres a horizontal LinearLayout. For example, six non-master members
     * give a row of four and then a row of two, with the second row pushed down by margin.
     */
    private void initMultiAvator(){
        int size = (int)getResources().getDimension(R.dimen.common_padding_60dip);
        int margin = (int)getResources().getDimension(R.dimen.padding_large);
        if(isVoiceModel(model)){
            // getDimension returns pixels and the cast truncates, so voice mode simply uses 10
            // fewer pixels between rows.
            margin -= 10;
        }
        // Width equals size, so video avatars are square.
        int width = size;
        int avatorCount = 0;
        LinearLayout.LayoutParams layoutParams = null;
        
        // The first row is created before the loop, so the container holds a row even when there
        // are no members.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llMultiContainer.addView(relativeLayout, layoutParams);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        relativeLayout.addView(linearLayout, params);
        
        if(mInfoNotify.memberInfos != null && mInfoNotify.memberInfos.size() > 0){
            for(VideoMemberInfoEntity entity : mInfoNotify.memberInfos){
                // The master is skipped, which in practice leaves the caller out of the grid.
                if(!"master".equals(entity.role)){                    
                    
                    // 每行最多4个头像
                    if(avatorCount >= 4){
                        // Starting a new row resets the count, and only rows after the first get a
                        // top margin.
                        avatorCount = 0;
                        relativeLayout = new RelativeLayout(this);
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = margin;
                        llMultiContainer.addView(relativeLayout, layoutParams);
                        
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        linearLayout = new LinearLayout(this);
                        relativeLayout.addView(linearLayout, params);
                    }
                    
                    // Voice avatars are inflated items added with default params, so they get no
                    // left margin; video avatars get margin before every item except the first in
                    // a row.
                    if(isVoiceModel(model)){
                        linearLayout.addView(addVoiceAvator(entity));
                    }else{
                        ImageView imageView = new ImageView(this);
                        layoutParams = new LinearLayout.LayoutParams(width, size);
                        if(avatorCount != 0){
                            layoutParams.leftMargin = margin;
                        }
                        imageView.setImageResource(R.drawable.gh_cm_doct_pic);
                        linearLayout.addView(imageView, layoutParams);
                        ImageLoader.getInstance(this).displayImage(ThumbnailUtils.getThumbnailUrlForHeadImage(
                                entity.photo), imageView, ImageDecoratorUtils.getHeadPictureDecorator(this));
                    }
                    avatorCount++;
                }
            }
            
        }
        
    }
    
    /**
     * Inflates with a null parent, so the returned view receives LinearLayout's default params
     * when addView is called without params.
     */
    private View addVoiceAvator(final VideoMemberInfoEntity entity){
        View view = LayoutInflater.from(this).inflate(R.layout.gh_base_item_voice_people_icon, null, false);
        BorderView borderView = (BorderView) view.findViewById(R.id.video_ui_launch_photo);
        ImageView imageView = borderView.getImageView();
        imageView.setBackgroundResource(R.drawable.gh_cm_doct_pic);
        ImageLoader.getInstance(this).displayImage(ThumbnailUtils.getThumbnailUrlForHeadImage(
                entity.photo), imageView, ImageDecoratorUtils.getHeadPictureDecorator(this));
        
        TextView tvName = (TextView) view.findViewById(R.id.video_ui_launch_name);
        tvName.setText(entity.name);
        return view;
    }
    
    /**
     * Runs with the inherited binder. When the binder is present, it passes the parsed provider,
     * init and enter info with the room id and model to preJoinConf, then sets audio to normal.
     */
    @Override
    protected void _initService() {
        if (mMybinder != null) {
            mMybinder.preJoinConf(mInfoNotify.provider, mInfoNotify.initInfo,
                    mInfoNotify.enterInfo, mRoomId, model);
            
            setAudioNormal();
            
        }
    }

    /**
     * The volume keys adjust STREAM_SYSTEM with a feedback sound and are consumed by returning
     * true; all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	AudioManager am = null;
    	try{
    		am = (AudioManager) getSystemService(AUDIO_SERVICE);
        }catch(Exception e){}
        
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(
                        AudioManager.STREAM_SYSTEM,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND);
                	return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(
                        AudioManager.STREAM_SYSTEM,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND);
                	return true;
            default:
                return super.onKeyDown(keyCode, event);
	    }
	}

    @Override
    public void enterVideo(VideoEntryNotify entity) {
        // Ignores entry notices that belong to another room.
        if (mRoomId == entity.roomId) {
            endFinishHandler();
            removeWaitingHandler();
            // Once the invitation has been closed, a late entry notice only stops the timers and
            // does not open the call screen.
            if (!isCloseInvitation) {
            	// Setting this before finish() stops onDestroy from pushing a cancel for a call
            	// that was actually entered.
            	isNormalFinish = true;
                endSound();

                if (isVoiceModel(model)) {
                    startActivity(AudioOnlineActivity.newIntent(this, mRid, mOri_str, false));
                } else {
                    startActivity(VideoOnlineActivity
                            .newIntent(this, mRid, mOri_str, false));
                }
                //取消超时
                stopEChatTimeoutHandler();
                finish();

            }
        }
    }

    @Override
    public void closeInvitation(VideoOpsNotify videoNotify) {
        // isCloseInvitation is set for any action on this room, which blocks a later enterVideo,
        // but only close_s_invote finishes the screen.
        if (mRoomId == videoNotify.roomId) {
            isCloseInvitation = true;
            if ("close_s_invote".equals(videoNotify.action)) {
                onFinish(isVoiceModel(model) ? 10 : 2);

                if (!TextUtils.isEmpty(videoNotify.msg)) {
                    ToastUtils.show(this, videoNotify.msg);
                }
            }
        }
    }
    
    /**
     * Removes every member whose uid matches the refuser's jid and rebuilds the avatars. Fewer
     * than two remaining members ends the wait; for example, master plus two invitees stays open
     * after one refusal and finishes after the second.
     */
    @Override
    public void refuseInvitation(VideoRefuseNotify notify) {
    	//过滤多方
    	Iterator<VideoMemberInfoEntity> iter = mInfoNotify.memberInfos.iterator(); 
    	while(iter.hasNext()){
    		VideoMemberInfoEntity entity = iter.next();
    		if (entity.uid.equals(notify.jid)) {
    			iter.remove();
    		}
    	}
    	// initMultiAvator only appends rows, so the old rows must be cleared first or the avatars
    	// would be duplicated.
    	llMultiContainer.removeAllViews();
    	initMultiAvator();
    	if(isVoiceModel(model)) {
    		// In voice mode the refusal message also appears in tvMessage and hides after three
    		// seconds.
    		sendInfoMessage(notify.msg, true);
    	}
    	
    	if(mInfoNotify.memberInfos.size() < 2 ) {
    		onFinish(isVoiceModel(model) ? 10 : 2);
    		ToastUtils.showCenter(getApplicationContext(), notify.msg);
    	}
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_ui_launch_cancel){
            onCancel();
        }
    }
    
    /**
     * Back behaves exactly like the cancel button.
     */
    @Override
    public void onBackPressed() {
        onCancel();
    }

    private void onCancel() {
        pushCancel();
        onFinish(1);
    }
    
    /**
     * Asks the push manager to cancel the invitation for this room and ignores any exception. It
     * then shows a voice-only toast and finishes with the voice or video cancel code.
     */
    private void pushCancel() {
        try {
            mPushManager.cancelInvitation(mRoomId);
        } catch (Exception e) {
        }
        if(isVoiceModel(model)){
            ToastUtils.showCenter(this, R.string.gh_base_cancel_voice);
        }
        onFinish(isVoiceModel(model) ? 9 : 1);
    }

    /**
     * isMyOperation makes getStatus report 5, and isNormalFinish keeps onDestroy from pushing a
     * cancel. The toast text depends on the room type, and the base class then performs its own
     * timeout handling.
     */
    @Override
    protected void onTimeOut() {
        isMyOperation = true;
        isNormalFinish = true;
        if(TextUtils.equals("p2p", mInfoNotify.roomType)){
        	ToastUtils.showCenter(this, "对方无应答");
        }else{
        	ToastUtils.showCenter(this, R.string.gh_base_voice_no_people);
        }
        super.onTimeOut();
    }
    
    @Override
    protected int getStatus() {
        if (isMyOperation) {
            return 5;
        }
        return super.getStatus();
    }
    
    @Override
    protected String getBizType() {
        // The base value is used only if reading mInfoNotify throws, for example when it is null;
        // a null bizType field is returned as it is.
        String bizType = null;
        try{
            bizType = mInfoNotify.bizType;
        }catch(Exception e){
            bizType = super.getBizType();
        }
        return bizType;
    }
    
    @Override
    protected long getSendId() {
        // A numeric mRid such as "123" gives 123; a null or non-numeric mRid throws, and the base
        // class value is used instead.
        long sendId = 0;
        try{
            sendId = Long.parseLong(mRid);
        }catch(Exception e){
            sendId = super.getSendId();
        }
        return sendId;
    }
    
    private void stopEChatTimeoutHandler() {
    	mHandler.stopEChatTimeOut();
    }

    //等待20秒无应答逻辑
    private class WaitingHandler extends Handler{
        /**
         * Message code for the 20-second reminder, used both to post the message and to remove it.
         */
        public static final int WHAT_WAITING = 2000;
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case WHAT_WAITING:
                ToastUtils.showCenter(getApplicationContext(), R.string.gh_base_voice_waiting_20s);
                break;
            }
        }
    }
    
    private void startWaitingHandler(){
        Message msg = mWaitingHandler.obtainMessage(WaitingHandler.WHAT_WAITING);
        // Posts the reminder 20000 ms after onCreate.
        mWaitingHandler.sendMessageDelayed(msg, 20000);
    }
    
    private void removeWaitingHandler(){
        mWaitingHandler.removeMessages(WaitingHandler.WHAT_WAITING);
    }
    
    
    
    //消息发送逻辑
    private VideoInfoHandler mVideoInfoHandler = new VideoInfoHandler();
    private class VideoInfoHandler extends Handler {
        /**
         * Message code that hides tvMessage.
         */
        public static final int VIDEO_INFO_INVISIBLE = 100;
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_INFO_INVISIBLE:
                    tvMessage.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * 提示消息
     */
    private void sendInfoMessage(String msgResId, boolean showDelayInvisible) {
        // Cancelling the pending hide first means each new message gets its full delay. For
        // example, messages at 0 s and 2 s hide at 5 s rather than 3 s.
        mVideoInfoHandler.removeMessages(VideoInfoHandler.VIDEO_INFO_INVISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(msgResId);
        Message msg = Message.obtain();
        msg.what = VideoInfoHandler.VIDEO_INFO_INVISIBLE;
        // When showDelayInvisible is false, no hide is scheduled, and the text stays visible until
        // a later call hides it.
        if (showDelayInvisible) {
            mVideoInfoHandler.sendMessageDelayed(msg, 3000);
        }
    }

    
}
