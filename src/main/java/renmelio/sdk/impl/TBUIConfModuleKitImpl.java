/*
 * Drives a meeting session for an Android client. It parses an init command, builds the conference
 * API objects and the optional audio, video, annotation, settings, user-list and toolbar
 * sub-modules, then walks a join state machine from a web-service join to a server join and back
 * to idle. Callers invoke initModule once, then createConf or preJoinConf, then joinConf after the
 * web join succeeds, and finally leaveConf; unInitModule tears everything down only after the
 * session's resources have been released. Callbacks from the conference manager, the join and
 * leave events, video bitrate, settings, audio and app foreground state all arrive here and are
 * fanned out to the sub-modules, the registered UI listeners and EventBus. The shared state is the
 * join status integer, the talk mode, the background flag and the released-resources flag.
 */
package renmelio.sdk.impl;

import android.content.Context;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.app.ConfApi;
import com.tb.conf.api.app.ConfBitrateReportModule;
import com.tb.conf.api.app.ConfJoinEvent;
import com.tb.conf.api.app.ConfLeaveEvent;
import com.tb.conf.api.app.TBConfKitErrorCodeInfo;
import com.tb.conf.api.app.struct.TbJoinConfInfo;
import com.tb.conf.api.listener.ITBConfModuleListener;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.webservice.https.TBHttpsUtils;

import de.greenrobot.event.EventBus;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.BackgroundUtils;

import renmelio.base.enumeration.EBConfSynchrChanged;
import renmelio.base.enumeration.EBHostModified;
import renmelio.base.enumeration.EBPresenterModified;
import renmelio.base.enumeration.EBVideoEnable;
import renmelio.core.ant.struct.EBMenuBarChange;
import renmelio.core.confcontrol.ConfInitModule;
import renmelio.core.video.listener.IUIVideoBitrateListener;
import renmelio.core.video.listener.IUIVideoCameraListener;
import renmelio.sdk.impl.confcontrol.TBUIAntInteraction;
import renmelio.sdk.impl.confset.TBUIConfSetMainModuleKitImpl;
import renmelio.sdk.impl.confset.TBUIConfUserListModuleKitImpl;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIConfModuleKit;
import renmelio.sdk.interfacekit.ITBUIConfToolbarModuleKit;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.interfacekit.confset.ITBUIConfSetMainModuleKit;
import renmelio.sdk.interfacekit.confset.ITBUIConfUserListModuleKit;
import renmelio.sdk.listener.ITBUIConfModuleListener;
import renmelio.sdk.listener.ITBUIConfRoleListener;
import renmelio.sdk.listener.ITBUIConfSYNCListener;
import renmelio.sdk.listener.ITBUIConfTalkModeListener;
import renmelio.sdk.listener.ITBUIUserStateChangeListener;

/**
 *         通讯模块,主要处理加入会议,退出会议,会议状态,会议设置,会议消息,会议系统消息通知等,是所有会议交互的基础
 *
 */
public final class TBUIConfModuleKitImpl implements ITBUIConfModuleKit
        ,ITBConfModuleListener, ConfJoinEvent.IWebConfListener, ConfLeaveEvent.ILeaveConfSink, IUIVideoBitrateListener,IUIVideoCameraListener,
        TBUIConfSetMainModuleKitImpl.IConfSetCallback,BackgroundUtils.AppStateChangeListener
        ,TBAudioModuleKitImpl.ITBAudioModuleKitImplListener
{
	//应用相关参数
	private Context mContext=null;
	/**
	 * Handed with the site name to initConfData inside initModule, which is the only place it is
	 * read.
	 */
	private String mAppkey="";
	
	//事件通知回调
	private ITBUIConfModuleListener mlistenerConfNotification =null;
	/**
	 * These listeners, together with the user-state listener below, are nulled by _anferExitConf
	 * when a session ends, so the application has to register them again before each new join;
	 * every callback null-checks them before use.
	 */
	private ITBUIConfSYNCListener mlistenerSYNC =null;
	private ITBUIConfRoleListener mlistenerRole =null;
	private ITBUIConfTalkModeListener mlistenrTalkMode =null;
	private ITBUIUserStateChangeListener mlistenerUserStateChange =null;
	//子模块变量
	private ConfInitModule mconfInitModule =null;
	/**
	 * Both objects come from mconfApi in initModule. The join event carries the web-join and
	 * server-join calls; the leave event sends leave requests and calls LeaveConf_leaveReason once
	 * _preJoinConf registers this class as its sink.
	 */
	private ConfJoinEvent mconfJoinEvent =null;
	private ConfLeaveEvent mconfLeaveEvent =null;
	/**
	 * Receives join, leave, media-state and bitrate events so they can be reported; it is obtained
	 * in initModule and used without null checks afterwards.
	 */
	private ConfBitrateReportModule mconfBitrateRportModule=null;
	//会议接口对象
	private TBConfMgr mtbConfMgr =null;
	private ConfApi mconfApi =null;
	//会议辅助对象
	private TBUIConfSetMainModuleKitImpl mconfSetMainModuleKitImpl =null;
	/**
	 * Always created in initModule, unlike the other helpers, because join and role callbacks read
	 * the self user and uid lookups from it without checks.
	 */
	private TBUIConfUserListModuleKitImpl mconfUserListModuleKitImpl =null;
	/**
	 * Created only when the config enables the toolbar module, so every use is null-checked.
	 */
	private TBUIConfToolbarModuleKitImpl mconfToolbarModuleKitImpl =null;
	//音频模块逻辑
	private TBAudioModuleKitImpl maudioModuleKitImpl =null;
	//视频模块逻辑
	private TBUIVideoModuleKitImpl mvideoModuleKitImpl =null;
	//协作模块逻辑
	private TBUIAntModuleKitImpl mantModuleKitImpl =null;
	/**
	 * Built in _preJoinConf only when the annotation module exists and released in _anferExitConf;
	 * it can receive null video or toolbar kits when those modules are disabled.
	 */
	private TBUIAntInteraction mAntInteraction=null;
	//是否于后台
	private boolean mbIsBackground=false;
	//会议模式
	private int mTalkMode=0;
	
	//是否已经释放资源
	private boolean mbHasReleaseRes=true;
	//是否是主动退出会议
	private boolean mbInitiativeExitConf;
	
	private Logger LOG = LoggerFactory.getLogger(TBUIConfModuleKitImpl.class);
	//初始化module
	private boolean mbInitModule=false;
	//正在创建会议
	private boolean mbCreateConf=false;
	//加入会议状态
	private int mnjoinConfStatus=0;
	
	public TBUIConfModuleKitImpl()
	{ 
		
	}
	
	/**
	 * Must run before initModule: the context is used for the log directory, certificate loading
	 * and every sub-module constructor, and the key is passed to the join event there.
	 */
	public void setAppkey(Context context,String appkey)
	{
		mContext = context;
		mAppkey = appkey;
	}
	
	/**
	 * Returns 1 if already initialised and 2 if the init JSON is rejected, in both cases before
	 * any conference object is built. On 0 every enabled sub-module exists. ConfInitModule is
	 * parsed first because its hasHost, conferenceMode, siteName and moduleType values feed the
	 * join event and decide which sub-modules are created.
	 */
	@Override
	public int initModule(String json_init_cmd)
	{

		if(mbInitModule)
		{
			LOG.error("initModule, has init module");
			return 1;
		}
		else
		{
			LOG.debug("initModule,json = " + json_init_cmd);
			mconfInitModule = new ConfInitModule();
			int nRet = mconfInitModule.initConfModule(json_init_cmd);
			if(nRet!=0)
				return 2;
		}
		
		mconfApi = new ConfApi();
		mconfApi.createResource();
		mtbConfMgr = mconfApi.getTbConfMgr();
		// Registering this object as the sink routes all TbConfSink and media callbacks below
		// through this class.
		mtbConfMgr.setOnConfSinkListener(this);
		mconfUserListModuleKitImpl = new TBUIConfUserListModuleKitImpl(mContext
				,mtbConfMgr);
		mconfJoinEvent = mconfApi.getConfJoinEvent();
		mconfJoinEvent.initConf(mconfInitModule.hasHost
				,		mconfApi.getConfConfig().getLogDir(mContext)
				,		mconfInitModule.conferenceMode
				);
		mconfJoinEvent.initConfData(mAppkey
				,mconfInitModule.siteName);
		//加载服务端证书
		Certificate ca = TBHttpsUtils.getCertificateFromAssets(mContext,"tbserver.crt");
		// When getCertificateFromAssets returns null, setCa is skipped and only the subject log
		// line is omitted.
		if(ca!=null) {
			LOG.debug("ca="+((X509Certificate)ca).getSubjectDN());
			mconfJoinEvent.setCa(ca);
		}
		mconfLeaveEvent=mconfApi.getConfLeaveEvent();
		mconfBitrateRportModule=mconfApi.getConfBitrateReportModule();
		
		// The module type must be set before the hasModule checks below, since they decide which
		// kits are created; a disabled module leaves its field, and its getter, null.
		mconfApi.getConfConfig().setModule(mconfInitModule.moduleType);
		if(mconfApi.getConfConfig().hasModuleAudio()) 
		{
			maudioModuleKitImpl = new TBAudioModuleKitImpl(mContext
					,mtbConfMgr,mconfInitModule.siteName);
			maudioModuleKitImpl.setAudioModuleKitImplListener(this);
		}
		if(mconfApi.getConfConfig().hasModuleAnt()) 
		{
			mantModuleKitImpl = new TBUIAntModuleKitImpl(mContext
					,mtbConfMgr);
		}
		// One video kit serves plain video, app sharing and the video scanner, so any of the three
		// flags creates it.
		if(mconfApi.getConfConfig().hasModuleVideo()||mconfApi.getConfConfig().hasModuleAppShare()
				||mconfApi.getConfConfig().hasModuleVideoScaner()) 
		{
			mvideoModuleKitImpl= new TBUIVideoModuleKitImpl(mContext
					,mtbConfMgr);
		}
		if(mconfApi.getConfConfig().hasModuleSetMainView()) 
		{
			mconfSetMainModuleKitImpl = new TBUIConfSetMainModuleKitImpl(mContext
					,mtbConfMgr);
		}
		if(mconfApi.getConfConfig().hasModuleConfToolbar()) 
		{
			mconfToolbarModuleKitImpl = new TBUIConfToolbarModuleKitImpl(mContext
					,mtbConfMgr);
		}
		
		// Set only after every object exists, so a call that returned 2 can simply be retried.
		mbInitModule=true;
		return 0;
	}

	@Override
	public int unInitModule()
	{

		// Returns 1 when not initialised, and also while a session still holds resources, i.e.
		// between preJoinConf clearing mbHasReleaseRes and _releaseResWithReason setting it again.
		if(!mbHasReleaseRes||!mbInitModule)
		{
			return 1;
		}
		
		if(null!=mantModuleKitImpl)
		{
			mantModuleKitImpl.destroyResource();
			mantModuleKitImpl=null;
		}
		if(null!=mvideoModuleKitImpl)
		{
			mvideoModuleKitImpl.destroyRes();
			mvideoModuleKitImpl=null;
		}
		if(null!=maudioModuleKitImpl)
		{
			maudioModuleKitImpl.destroyRes();
			maudioModuleKitImpl=null;
		}
		if(null!=mconfSetMainModuleKitImpl)
		{
			mconfSetMainModuleKitImpl.destroyRes(true);
			mconfSetMainModuleKitImpl=null;
		}
		if(null!=mconfUserListModuleKitImpl)
		{
			mconfUserListModuleKitImpl.destroyRes(true);
			mconfUserListModuleKitImpl=null;
		}
		if(null!=mconfToolbarModuleKitImpl)
		{
			mconfToolbarModuleKitImpl.destroyRes();
			mconfToolbarModuleKitImpl=null;
		}
		
		mlistenerSYNC=null;
		mlistenerRole=null;
		mlistenrTalkMode=null;
		mlistenerConfNotification=null;
		
		mconfInitModule=null;
		mconfJoinEvent=null;
		mconfLeaveEvent=null;
		mtbConfMgr=null;
		// The API object is destroyed last, after every sub-module built on its conference manager
		// has released its resources and the field references are dropped.
		mconfApi.destroyResource();
		mconfApi=null;
		
		mbInitModule=false;
		return 0;
	}


	/**
	 * Returns 1 when not initialised, while another create is pending, or when the join status is
	 * anything but idle; returns 2 when preWebJoinConf rejects the JSON. Unlike preJoinConf it
	 * neither runs _preJoinConf nor changes the join status.
	 */
	@Override
	public int createConf(String json_cmd)
	{

		if(!mbInitModule)
		{
			LOG.error("createConf, not init module");
			return 1;
		}
		else if(mbCreateConf)
		{
			LOG.error("createConf, has creating conf");
			return 1;
		}
		else if(!_hasNotJoinConf())
		{	
			LOG.error("createConf, has in join conf status");
			return 1;
		}
		
		int nRet = mconfJoinEvent.preWebJoinConf(json_cmd);
		LOG.error("createConf, json = " + json_cmd);
		if(nRet!=0)
		{
			LOG.error("createConf, parms invalid,ret = " + nRet);
			return 2;
		}
		else
		{
			// The listener is set before the web-service call so the created or failed callback
			// reaches this object; mbCreateConf then blocks createConf, preJoinConf and joinConf
			// until one of those callbacks clears it.
			mconfJoinEvent.setWebConfListener(this);
			mconfJoinEvent.createOrJoinConfWebService(mContext);
			mbCreateConf=true;
		}
		return 0;
	}


	/**
	 * Starts a web-service join and uses the same 1 and 2 error returns as createConf. On success
	 * the status moves from idle (0) to webJoin (1), and WebConf_OnMeetingJoinSucess later moves
	 * it to 2 so that joinConf is allowed.
	 */
	@Override
	public int preJoinConf(String json_cmd)
	{

		
		if(!mbInitModule)
		{
			LOG.error("preJoinConf, not init module");
			return 1;
		}
		else if(mbCreateConf)
		{
			LOG.error("preJoinConf, creating conf");
			return 1;
		}
		else if(!_hasNotJoinConf())
		{
			LOG.error("preJoinConf, has in join conf status");
			return 1;
		}
		
		// Cleared here so unInitModule keeps returning 1 until _releaseResWithReason marks this
		// session's resources released again.
		mbHasReleaseRes=false;
		int nRet = mconfJoinEvent.preWebJoinConf(json_cmd);
		if(nRet!=0)
		{	
			LOG.error("preJoinConf, parms invalid,ret = " + nRet);
			return 2;
		}
		else
		{
			//初始化模块信息
			_preJoinConf();
			mconfJoinEvent.createOrJoinConfWebService(mContext);
			mnjoinConfStatus = EJoinConfStatus.EJoinConfStatus_webJoin;
		}
		return 0;
	}
	
	@Override
	public int joinConf()
	{
		if(!mbInitModule)
		{
			LOG.error("joinConf, not init module");
			return 1;
		}
		else if(mbCreateConf)
		{
			LOG.error("joinConf, creating conf");
			return 1;
		}
		else if(EJoinConfStatus.EJoinConfStatus_webJoinSucess!=mnjoinConfStatus)
		{
			LOG.error("joinConf, has not webjoin conf sucess");
			return 1;
		}
		_joinConf();
		mnjoinConfStatus = EJoinConfStatus.EJoinConfStatus_serverJoin;
		return 0;
	}

	@Override
	public int reJoinConf()
	{

		if(!mbInitModule)
		{
			LOG.error("reJoinConf, not init module");
			return 1;
		}
		else if(_hasNotJoinConf())
		{
			LOG.error("reJoinConf, not join conf");
			return 1;
		}
		
		boolean bRet = mconfJoinEvent.reJoinConf();
		if(!bRet)
		{
			return 3;
		}
		return 0;
	}

	/**
	 * Returns 1 when not initialised, already leaving (status 5) or idle. mbInitiativeExitConf
	 * tells TbConfSink_OnMeetingLeft that this leave was requested locally, so it reports and
	 * releases directly instead of sending another leave.
	 */
	@Override
	public int leaveConf(boolean bCloseConf) {

		if(!mbInitModule)
		{
			LOG.error("leaveConf, not init module");
			return 1;
		}
		else if(_leaveConfStatus())
		{
			LOG.error("leaveConf, has leave conf");
			return 1;
		}
		else if(_hasNotJoinConf())
		{
			LOG.error("leaveConf, not join conf");
			return 1;
		}
		
		mbInitiativeExitConf = true;
		// _leaveConf sets status 5 before sending, which makes a repeated leaveConf call return 1.
		_leaveConf(4294967319L,false,bCloseConf);
		//关闭CDN
		if(mconfInitModule.conferenceMode==1)
		{
			_ConfCallCDNGatewayClose();
		}
		// In conferenceMode 1, when this user is presenter, meeting status 3 is sent;
		// TbConfSink_OnRecvModifyPresenter sends status 2 in the matching case.
		if(mtbConfMgr.ConfIsSelfPresenter() && mconfInitModule.conferenceMode==1){
			// 发送CDN推流结束
			mtbConfMgr.ConfSendModifyMtgStatus(3);
		}
		return 0;
	}
	
	/**
	 * Options can be parsed at any time after initModule, but _setOptionParms only pushes the talk
	 * mode once the server join has succeeded; values set earlier are applied by _joinConfSuccess.
	 */
	@Override
	public int setOption(String json_cmd) 
	{
		if(!mbInitModule)
		{
			LOG.error("setOption, not init module");
			return 1;
		}
		mconfInitModule.parseOptionParms(json_cmd);
		_setOptionParms();
		return 0;
	}


	//////////////////////////////////////////setListener/////////////////////////////////////////////////

	@Override
	public void setConfUISYNCListener(ITBUIConfSYNCListener listener)
	{
		mlistenerSYNC=listener;
	}
	@Override
	public void setConfUIListener(ITBUIConfModuleListener listener)
	{
		mlistenerConfNotification =listener;
	}
	@Override
	public void setConfRoleListener(ITBUIConfRoleListener listener)
	{
		mlistenerRole=listener;
	}
	@Override
	public void setConfTalkModeListener(ITBUIConfTalkModeListener listener)
	{
		mlistenrTalkMode=listener;
	}
	@Override
	public void setUserStateChangeListener(ITBUIUserStateChangeListener listener)
	{
		mlistenerUserStateChange=listener;
	}
		
	//////////////////////////////////////////setListener/////////////////////////////////////////////////
	
	
	
	//////////////////////////////////////////get子模块/////////////////////////////////////////////////
	public ITBUIAntModuleKit getAntUIModuleKit() 
	{
		// Each getter returns null when initModule found that module disabled and after
		// unInitModule, so callers must check the result.
		return mantModuleKitImpl;
	}
	public ITBUIVideoModuleKit getVideoModuleKit() 
	{
		return mvideoModuleKitImpl;
	}

	public ITBAudioModuleKit getAudioModuleKit() 
	{
		return maudioModuleKitImpl;
	}

	public ITBUIConfSetMainModuleKit getConfSetMainModuleKit() 
	{
		return mconfSetMainModuleKitImpl;
	}

	public ITBUIConfUserListModuleKit getConfUserListModuleKit() 
	{
		return mconfUserListModuleKitImpl;
	}

	public ITBUIConfToolbarModuleKit getConfToolbarModuleKit() 
	{
		return mconfToolbarModuleKitImpl;
	}
	//////////////////////////////////////////get子模块/////////////////////////////////////////////////



	
	//////////////////////////////////////////ConfJoinManager Notify Msg/////////////////////////////////////////////////
	@Override
	public void WebConf_OnMeetingCreatedSucess(String meetingID)
	{
		LOG.debug("WebConf_OnMeetingCreatedSucess,meetingID,"+meetingID);
		// Clearing the pending flag re-enables createConf and preJoinConf. The JSON below combines
		// the meeting ID with the join info held by the join event; if building it throws, the
		// stack trace is printed and the notification still fires with result 0.
		mbCreateConf = false;
		//发送创建会议成功通知给应用层
		if(null!=mlistenerConfNotification)
		{
			String json_cmd_conf_info="";
			try {
				JSONObject jsonObject=new JSONObject();
				TbJoinConfInfo confInfo = mconfJoinEvent.getJoinConfInfo();
				jsonObject.put("meetingId",meetingID);
				jsonObject.put("username",confInfo.userName);
				jsonObject.put("meetingPassword",confInfo.meetingPassword);
				jsonObject.put("meetingHostPwd",confInfo.meetingHostPwd);
				jsonObject.put("meetingTopic",confInfo.meetingTopic);
				jsonObject.put("createconf_displayname",confInfo.meetingCreatConfDN);
				json_cmd_conf_info = jsonObject.toString();
			}catch (JSONException e) {
				e.printStackTrace();
			}
			mlistenerConfNotification.TbConfNotification_OnMeetingCreated(0,"",json_cmd_conf_info);
		}

	}
	
	@Override
	public void WebConf_OnMeetingCreatedFail(int resultCode)
	{

		// _createConfFail ends the web session and reports the offset code before the pending flag
		// is cleared.
		_createConfFail(resultCode);
		mbCreateConf = false;
	}
	
	@Override
	public void WebConf_OnMeetingJoinSucess(int resultCode,String confInfo)
	{
		// Status 2 is what joinConf checks. Listeners are called in order: meeting info,
		// pre-joined, then the self uid taken from the user-list module.
		mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_webJoinSucess;

		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingInfo(confInfo);
		
		LOG.debug("WebConf_OnMeetingJoinSucess,result,"+resultCode);
		if(null!= mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingPreJoined();
		
		if(null!=mlistenerRole)
			mlistenerRole.TbConfRole_OnRecvSelf(mconfUserListModuleKitImpl.getSelfUserInfo().uid);
	}
	
	@Override
	public void WebConf_OnMeetingJoinFail(int resultCode) 
	{
		
		LOG.error("WebConf_OnMeetingJoinFail,result,"+resultCode);
		// Codes listed below end the attempt: the join event leaves, the status returns to idle
		// and resources are released. Any other code asks the join event to retry the web join and
		// keeps the session. Either way the listener receives 8589934592 plus the code, so 50001
		// becomes 8589984593.
		boolean bReJoin=false;
		//以下错误码不重加入
		switch (resultCode) 
		{
			case 50000:
			case 50001:
			case 50002:
			case 50003:
			case 50004:
			case 50005:
			case 50006:
			case 50007:
			case 50008:
			case 50009:
			case 50010:
			case 50011:
			case 50013:
			case 50015:
			case 51023:
			case 51024:
				bReJoin=false;
				break;
			default:
				bReJoin=true;
				break;
		}
		
		_joinWebConfFail(8589934592L+resultCode,bReJoin);
	}

	//////////////////////////////////////////ConfJoinManager Notify Msg/////////////////////////////////////////////////
	
	
	//////////////////////////////////////////LeaveConfSink Notify Msg/////////////////////////////////////////////////	
	@Override
	public void LeaveConf_leaveReason(long reason,boolean bJoinConfFail,boolean bReJoin,boolean bCloseConf)
	{
		// When the leave closed the whole conference, the callback stops here without notifying
		// the application or releasing resources; otherwise join-stage failures and in-meeting
		// leaves take separate reporting paths.
		if(bCloseConf)
		{
			LOG.error("LeaveConf_leaveReason,clsoe conf");
			return;
		}
		
		if(bJoinConfFail)
			_joinConfFail(reason, bReJoin);
		else
			_leaveConfErrorCode(reason, bReJoin);
	}
	//////////////////////////////////////////LeaveConfSink Notify Msg/////////////////////////////////////////////////	


	//////////////////////////////////////////ConfSink Notify Msg/////////////////////////////////////////////////
	//连接服务器成功/失败
	@Override
	public boolean TbConfSink_OnMeetingJoined(int result, boolean rejoin,int recordPort) {
		LOG.debug("OnMeetingJoined,result,"+result+",rejoin,"+rejoin);
		
		// Result 0 moves the status to 4. Any other result is offset by 12884901888, so result 7
		// gives 12884901895. With rejoin the join event retries and the status returns to 3;
		// without it a leave is sent with the join-stage flag set to true.
		if(result==0)
		{
			_joinConfSuccess();
		}
		else
		{
			if(rejoin)
			{
				LOG.debug("OnMeetingJoined,rejoin conf");
				_joinConfFail(result+12884901888L,rejoin);
			}
			else{
				_leaveConf(result+12884901888L,true,false);
			}
		}
		// The bitrate report module is told of every result, whether the join succeeded or not.
		mconfBitrateRportModule.TbConfSink_OnMeetingJoined(result,rejoin);
		return true;
	}
	/**
	 * 服务器关闭/连接好断开，接受此通知
	 */
	@Override
	public boolean TbConfSink_OnMeetingLeft(int result,boolean rejoin) {
		LOG.debug("OnMeetingLeft,result,"+result+",rejoin,"+rejoin);
		
		// The media kits are stopped first, before the leave is reported or any resources are
		// released.
		if(null!=mvideoModuleKitImpl)
			mvideoModuleKitImpl.TbConfSink_OnMeetingLeft();
		if(null!=maudioModuleKitImpl)
			maudioModuleKitImpl.TbConfSink_OnMeetingLeft();
		if(rejoin)
		{
			_leaveConfErrorCode(result+12884901888L,rejoin);
			LOG.error("TbConfSink_OnMeetingLeft,rejoin conf");
		}
		else{
			// A leave requested through leaveConf is reported and released directly; an unexpected
			// one first sends a leave through _leaveConf, which sets status 5.
			if(mbInitiativeExitConf){
				//接口调用超时
				if(12884902005L == 40024+result)
					LOG.error("TbConfSink_OnMeetingLeft,time out,result="+result);
				
				long errorCode = 12884901888L+result;
				// Result 40024 gives 12884941912 and is reported as 4294967313 instead; every
				// other result keeps its offset value.
				if(12884941912L == errorCode)
					errorCode = 4294967313L;
					
				_leaveConfErrorCode(errorCode,rejoin);
			}
			else
				_leaveConf(result+12884901888L,false,false);
		}
		return false;
	}

	@Override
	public boolean TbConfSink_OnUserJoined(CTBUserEx user_pc) {
		//刷新列表
			
		if(mvideoModuleKitImpl!=null)
			mvideoModuleKitImpl.TbConfSink_OnUserJoined(user_pc);
			
		if(mlistenerConfNotification!=null)
			mlistenerConfNotification.TbConfNotification_OnUserJoined(user_pc);
		return false;
	}
	
	@Override
	public boolean TbConfSink_OnUserLeft(CTBUserEx user_pc, boolean normal) {
		//刷新列表
		if(mvideoModuleKitImpl!=null && !normal)
			mvideoModuleKitImpl.TbConfSink_OnUserLeft(user_pc);
		
		if(mlistenerConfNotification!=null && !normal)
			mlistenerConfNotification.TbConfNotification_OnUserLeft(user_pc);
		return false;
	}
	
	@Override
	public boolean TbConfSink_OnMyKickoutByHost() 
	{
		// Sends a leave with a fixed reason code and the join-stage flag false.
		mconfLeaveEvent.handlerSendLeaveConf(4294967302L, false);
		return false;
	}

	@Override
	public boolean OnMyAudioEnabled() {
		// The audio state goes to both the audio kit and the bitrate report module.
		maudioModuleKitImpl.OnMyAudioEnabled();
		mconfBitrateRportModule.OnMyAudioEnabled();
		return true;
	}

	@Override
	public boolean OnMyAudioDisabled()
	{
		maudioModuleKitImpl.OnMyAudioDisabled();
		mconfBitrateRportModule.OnMyAudioDisabled();
		return true;
	}
	

	@Override
	public boolean OnMyVideoEnabled(byte devType,int channelID) 
	{
		
		// The video kit also receives the conference mode; after the bitrate report,
		// EBVideoEnable(true) is posted on the default EventBus for UI subscribers, mirrored by
		// false in OnMyVideoDisabled.
		mvideoModuleKitImpl.OnMyVideoEnabled(devType,channelID,mconfInitModule.conferenceMode);
		mconfBitrateRportModule.OnMyVideoEnabled(devType,channelID);
		EventBus.getDefault().post(new EBVideoEnable(true));
		return false;
	}
		
	@Override
	public boolean OnMyVideoDisabled(byte devType,int channelID) {
		
		mvideoModuleKitImpl.OnMyVideoDisabled(devType,channelID);
		mconfBitrateRportModule.OnMyVideoDisabled(devType,channelID);
		EventBus.getDefault().post(new EBVideoEnable(false));
		return false;
	}
		
	@Override
	public boolean TbConfSink_OnMyStatusChanged(int oldStatus,int newStatus)
	{
		
		if(mconfToolbarModuleKitImpl!=null)
			mconfToolbarModuleKitImpl.TbConfSink_OnMyStatusChanged(oldStatus,newStatus);
		
		return true;
	}
	@Override
	public boolean TbConfSink_OnMyPermissionChanged(int oldPermission,int newPermission)
	{
		//通知协作UI模块权限发生变化
		int nChangePermission=newPermission^oldPermission;
		// The XOR keeps only the bits that changed, and bit value 4 in the new mask sets
		// annotation permission. For example, old 0 and new 4 give a change of 4 and enable
		// annotation, while old 4 and new 4 give 0 and skip it. The toolbar and menu-bar updates
		// run on every call.
		if(nChangePermission!=0){
			boolean bAntPermission=(newPermission&4)!=0;
			if(mantModuleKitImpl!=null)
				mantModuleKitImpl.setAntPermisson(bAntPermission);
		}
		
		//界面控制
		if(mconfToolbarModuleKitImpl!=null)
			mconfToolbarModuleKitImpl.TbConfSink_OnMyPermissionChanged(oldPermission,newPermission);
		
		
		// EBMenuBarChange carries whether this user is presenter after the change, re-read from
		// the manager each time.
		if(mtbConfMgr.ConfIsSelfPresenter()){
			EventBus.getDefault().post(new EBMenuBarChange(true));
		}
		else
		{
			EventBus.getDefault().post(new EBMenuBarChange(false));
		}

		return true;
	}
	
	@Override
	public boolean OnMyVideoStatusChanged(byte devType,int nChannel, int oldStatus, int newStatus) 
	{
		
		if(mconfToolbarModuleKitImpl!=null)
			mconfToolbarModuleKitImpl.TbConfSink_OnMyVideoStatusChanged(devType,nChannel,oldStatus,newStatus);
		
		if(mvideoModuleKitImpl!=null)
			mvideoModuleKitImpl.OnMyVideoStatusChanged(devType, nChannel, oldStatus, newStatus);
		
		return false;
	}

	@Override
	public boolean OnUserUpdate(CTBUserEx user) {
		
		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnUserUpdate(user);
		return false;
	}

	@Override
	public boolean OnUserVideoEnabled(CTBUserEx user,byte devType,int channelID) {
		if(mvideoModuleKitImpl!=null)
			mvideoModuleKitImpl.OnUserVideoEnabled(user, devType,channelID);
		return false;
	}

	@Override
	public boolean OnUserVideoDisabled(CTBUserEx user,byte devType,int channelID,boolean bUserLeft) {
		if(mvideoModuleKitImpl!=null)
			mvideoModuleKitImpl.OnUserVideoDisabled(user, devType,channelID,bUserLeft);
		return false;
	}

	/**
	 * UI subscribers receive the old and new host uids along with the self record and the new
	 * host's record, then the toolbar is updated, then the role listener.
	 */
	@Override
	public boolean TbConfSink_OnRecvModifyHost(short uid_old, short uid_new) {
		//更新界面角色状态
		EventBus.getDefault().post(new EBHostModified(uid_old,uid_new,mconfUserListModuleKitImpl.getSelfUserInfo(),mconfUserListModuleKitImpl.getConfUserInfoByUid(uid_new)));
		if(mconfToolbarModuleKitImpl!=null)
			mconfToolbarModuleKitImpl.TbConfSink_OnRecvModifyHost(uid_old,uid_new);
		//回调给应用层
		if(null!=mlistenerRole)
			mlistenerRole.TbConfRole_OnRecvModifyHost(uid_old,uid_new);
		return false;
	}
	
	@Override
	public boolean TbConfSink_OnRecvModifyPresenter(short uid_old, short uid_new,int primaryID)
	{
		EventBus.getDefault().post(new EBPresenterModified(uid_old,uid_new,mconfUserListModuleKitImpl.getConfUserInfoByUid(uid_new)));
		if(mconfToolbarModuleKitImpl!=null)
			mconfToolbarModuleKitImpl.TbConfSink_OnRecvModifyPresenter(uid_old,uid_new);
		if(mvideoModuleKitImpl!=null)
			mvideoModuleKitImpl.TbConfSink_OnRecvModifyPresenter(uid_old, uid_new,primaryID,mconfInitModule.conferenceMode);
		if(null!=mlistenerRole)
			mlistenerRole.TbConfRole_OnRecvModifyPresenter(uid_old,uid_new);
		// In conferenceMode 1, when the new presenter is this user, meeting status 2 is sent;
		// leaveConf sends 3 in the same case.
		if(mtbConfMgr.ConfIsSelfPresenter() && mconfInitModule.conferenceMode==1){
			// 发送 CDN 推流开始
			mtbConfMgr.ConfSendModifyMtgStatus(2);
		}
		return true;
	}
	
	@Override
	public boolean OnRecvModifyGlobalControl(int control_old,int control_new)
	{
		// mTalkMode changes only here; a value of 1 sends network-quality messages to the audio
		// kit instead of the video kit and keeps sync changes away from the annotation kit.
		int nTalkMode=0;
		// Talk mode is updated only when bit 0x10 is set in the old or new control and a talk-mode
		// listener is registered. It then follows the new bit and is passed on to the audio module.
		if(((control_old | control_new) & 0x10)!=0 && null!=mlistenrTalkMode) {
			// Example: control_old 0x10 with control_new 0 passes the outer test but clears the
			// bit, so mode 0 is sent to the listener and the audio kit.
			if ((control_new & 0x10)!=0) {
				nTalkMode = 1;
			} else {
				nTalkMode = 0;
			}
			mlistenrTalkMode.TbConfTalkMode_OnRecvTalkMode(nTalkMode);
			mTalkMode=nTalkMode;
			if(null!=maudioModuleKitImpl)
				maudioModuleKitImpl.setTalkMode(mTalkMode);
		}
		return true;
	}
	
	@Override
	public boolean OnRecvConfSynchrChanged()
	{
		//通知界面刷新控件状态
		EventBus.getDefault().post(new EBConfSynchrChanged());
		//如果是示意才处理逻辑(自动切换到文档)
		if(mtbConfMgr.ConfGetConfSynchr()){
			// When synchronisation is on, the manager's sync info is copied into the annotation
			// state and passed to the annotation kit.
			TBSyncInfo syncInfo=mtbConfMgr.ConfGetSyncInfo();
			TBSyncInfo oldSyncInfo=mtbConfMgr.ConfGetSyncInfo();
			mtbConfMgr.AntSetSyncInfo(syncInfo);
			
			if(mantModuleKitImpl!=null)
				mantModuleKitImpl.TbAntSink_OnSyncInfoChanged(syncInfo,oldSyncInfo);
		}
		return true;
	}

	@Override
	public boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo,TBSyncInfo oldSyncInfo) 
	{
		LOG.debug("OnSyncInfoChanged,"+syncInfo);
		// The annotation kit is not updated in talk mode 1. The SYNC listener hears every change,
		// with the module type, the sync flag and whether no documents are loaded.
		if(null!=mantModuleKitImpl && mTalkMode!=1)
			mantModuleKitImpl.TbAntSink_OnSyncInfoChanged(syncInfo,oldSyncInfo);
		
		if(null!=mlistenerSYNC)
			mlistenerSYNC.TbConfNotification_showModule(syncInfo.nModuleType,mtbConfMgr.ConfGetSynchr(),
					mtbConfMgr.AntGetDocCount()==0);
		
		
		return true;
	}

	@Override
	public boolean TbConfSink_OnRecvMsgData(int dwMsg, short uidReceiver,short uidSender, String pName,
			int dwParam1, int dwParam2, int dwParam3, int nDataLen , byte[] pVData) {
		
		//判断消息
		if(45==dwMsg)
		{
			// The sender of message 45 is looked up in the user list, and unknown senders are
			// dropped. In talk mode 1 the message goes to the audio kit, otherwise to the video
			// kit.
			CTBUserEx userSender= mconfUserListModuleKitImpl.getConfUserInfoByUid(uidSender);
			if(null!=userSender)
			{
				if(mTalkMode==1)
				{//语音
					if(null!=maudioModuleKitImpl)
						maudioModuleKitImpl.userNetworkDownloadUnstable(userSender);
				}
				else if(null!=mvideoModuleKitImpl)
				{//视频
					mvideoModuleKitImpl.userNetworkDownloadUnstable(userSender);
				}
			}
		}
		else if(47==dwMsg)//音量回调
		{
			// Message 47 passes its three parameters to userMicVolume; any other message number is
			// ignored and the method returns false.
			CTBUserEx userSender= mconfUserListModuleKitImpl.getConfUserInfoByUid(uidSender);
			if(null!=userSender && null!=maudioModuleKitImpl)
				maudioModuleKitImpl.userMicVolume(userSender,dwParam1, dwParam2,dwParam3);
		}

		return false;
	}

	
	@Override
	public void TbConfSink__OnUserAppBackground(CTBUserEx user)
	{
		//回调给应用层
		if(null!=mlistenerUserStateChange)
			mlistenerUserStateChange.ITBUIUserStateChangeListener_OnBackground(user);
	}
	
	@Override
	public void TbConfSink__OnUserAppForeground(CTBUserEx user) 
	{
		//回调给应用层
		if(null!=mlistenerUserStateChange)
			mlistenerUserStateChange.ITBUIUserStateChangeListener_OnForeground(user);

	}

	//////////////////////////////////////////ConfSink Notify Msg/////////////////////////////////////////////////
	@Override
	public void UIVideoBitrate_OnCameraOpenEnabled(boolean bCameraOpenError)
	{
		// A failed camera open is not reported to the bitrate module.
		if(!bCameraOpenError)
			mconfBitrateRportModule.reportBitrateToServerChangeByLocalVideoOpenEnabled();
	}
	@Override
	public boolean UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(int nCheckIndex,String resolution,int nBitrate)
	{
		mconfBitrateRportModule.UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(nCheckIndex,resolution,nBitrate);
		return true;
	}
	
	@Override
	public boolean UIVideoBitrate_OnCheckUpBitrateChangeBitrate(int uidSender,int uploadwidth,int uploadheight) 
	{
		mconfBitrateRportModule.UIVideoBitrate_OnCheckUpBitrateChangeBitrate(uidSender,uploadwidth,uploadheight);
		return true;
	}
	
	@Override
	public void IUIVideoCamera_OnCameraPreview(int width, int height) 
	{
	}
	
	@Override
	public void IUIVideoCamera_OnCameraStopPreview() 
	{
	}
	
	@Override
	public void IConfSetCallback_adjustVideoBitrate(int checkId)
	{
		if(null!=mvideoModuleKitImpl)
		{
			// checkId 0, 1 and 2 set the capture config to (1,3), (1,4) and (1,5); any other id,
			// or a missing video kit, changes nothing.
			switch (checkId) 
			{
				case 0:
					//流畅
					mvideoModuleKitImpl.setVideoCaptureConfig(1, 3);
					break;
					
				case 1:
					//标准
					mvideoModuleKitImpl.setVideoCaptureConfig(1,4);
					break;
					
				case 2:
					//高清
					mvideoModuleKitImpl.setVideoCaptureConfig(1,5);
					break;
					
				default:
					break;
			}
		}

	}
	
	@Override
	public void AppStateChangeListener_OnBackground() 
	{
		LOG.debug("AppStateChangeListener_OnBackground ");
		// The flag is stored so _joinConfSuccess can apply it to a new session; _setAppBackground
		// ignores the call before initModule.
		mbIsBackground = true;
		_setAppBackground();
		
	}

	@Override
	public void AppStateChangeListener_OnForeground()
	{
		LOG.debug("AppStateChangeListener_OnForeground ");
		mbIsBackground=false;
		_setAppBackground();
	}
	
	
	@Override
	public void ITBAudioModuleKitListener_isAudioConfigInitSuccess()
	{
			// The audio version is added to the bitrate report only when an audio kit exists.
			if(null!=maudioModuleKitImpl)
			mconfBitrateRportModule.addAudioConfigInfo(maudioModuleKitImpl.getAudioVersion());
	}
	
	
	
////////////////////////////////////////private method/////////////////////////////////////////////////

//////////	////////////////////////////加入会议方法/////////////////////////////////////////////////
	/**
	 * 创建会议失败
	 * @param errorCode
	 */
	private void _createConfFail(long errorCode)
	{
		
	    // The web session is left first; the listener then gets 8589934592 plus the code, so 3
	    // becomes 8589934595, with empty strings.
	    mconfJoinEvent.leaveConf();
	    
		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingCreated(8589934592L+errorCode
					,"","");
	}

	/**
	 * 加入服务器会议
	 */
	private void _joinConf()
	{
		//初始化加入会议信息
		mconfUserListModuleKitImpl.modifyselfUserInfo(mconfJoinEvent.getJoinConfInfo());
		// 加入服务器
		int hConf = mconfJoinEvent.joinConfByService();
		// A handle of 0 or less means the server join did not start, and a leave with the
		// join-stage flag set is sent. Otherwise the self count is updated, the annotation kit is
		// bound to the handle and the self uid and name, and the manager is registered last.
		if(hConf > 0)
		{
			// 更新会议用户信息
			mconfUserListModuleKitImpl.modifyselfCount();
			//更新标注模块handleConf
			if(null!=mantModuleKitImpl)
				mantModuleKitImpl.configAntMoudle(false,hConf,
					mconfUserListModuleKitImpl.getSelfUserInfo().uid,
					mconfUserListModuleKitImpl.getSelfUserInfo().name);
			//注册
			mtbConfMgr.ConfRegister();
		}
		else
		{
			mconfApi.getConfLeaveEvent().handlerSendLeaveConf(4294967299L, true);
		}
	}

	/**
	 * 第三方web加入会议失败
	 * @param errorCode 错误码
	 * @param bReJoin 是否重加入
	 */
	private void _joinWebConfFail(long errorCode,boolean bReJoin)
	{
		// A retry leaves the status unchanged and keeps resources; a final failure resets to idle,
		// notifies, then releases.
		if(bReJoin)
		{
			mconfJoinEvent.joinWebConfFail();
		}
		else
		{
			mconfJoinEvent.leaveConf();
			mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_init;
		}
		
		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingJoined(errorCode,"",bReJoin);
		
		if(!bReJoin)
		{
			_releaseResWithReason(errorCode);
		}
	}
	
	/**
	 * 加入服务器会议成功
	 */
	private void _joinConfSuccess()
	{
		// Status 4 must be set before _setOptionParms, which applies the talk mode only in that
		// status.
		mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_serverJoinSucess;
		
		_setOptionParms();
		//通知应用层
		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingJoined(0,"",false);
		
		if(null!=mvideoModuleKitImpl)
			mvideoModuleKitImpl.TbConfSink_OnMeetingJoined(mconfUserListModuleKitImpl.getSelfUserInfo().uid,mconfUserListModuleKitImpl.getSelfUserInfo().name);
		if(null!=maudioModuleKitImpl)
			maudioModuleKitImpl.TbConfSink_OnMeetingJoined();
		if(mconfInitModule.conferenceMode == 1)
			_ConfCallCDNGateway();
		// Re-applies the stored background flag, since the app may have gone to the background
		// during the join.
		_setAppBackground();
	}
	
	/**
	 * 加入会议失败
	 * @param errorCode 错误码
	 * @param bReJoin 是否重连
	 */
	private void _joinConfFail(long errorCode,boolean bReJoin)
	{
		// A retry sets the status back to 3 and keeps resources; a final failure resets to idle
		// and releases them once, after notifying the listener.
		if(bReJoin)
		{
			mconfJoinEvent.joinServerConfFail();
			mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_serverJoin;
		}
		else
		{
			mconfJoinEvent.leaveConf();
			mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_init;
		}
		
		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingJoined(errorCode,"",bReJoin);
		
		if(!bReJoin)
		{
			_releaseResWithReason(errorCode);
		}
	}
		
	/**
	 * 退出会议
	 * @param errorCode 退出会议原因
	 * @param bRejoin 是否重加入
	 */
	private void _leaveConfErrorCode(long errorCode,boolean bRejoin)
	{

		// Same branching as _joinConfFail, but the application is told through
		// TbConfNotification_OnMeetingLeft.
		if(bRejoin)
		{
			mconfJoinEvent.joinServerConfFail();
			mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_serverJoin;
		}
		else
		{
			mconfJoinEvent.leaveConf();
			mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_init;
		}
		
		if(null!=mlistenerConfNotification)
			mlistenerConfNotification.TbConfNotification_OnMeetingLeft(errorCode,"",bRejoin);
		
		if(!bRejoin)
		{
			_releaseResWithReason(errorCode);
		}
	}
		
	
	/**
	 * 发送退出会议
	 * @param errorCode 退出会议原因
	 * @param bJoinServerConfSuccess 是否处于加入会议阶段
	 * @param bCloseConf 是否关闭会议
	 */
	private void _leaveConf(long errorCode,boolean bJoinServerConfSuccess,boolean bCloseConf)
	{	
		// Status 5 is set before the leave is sent, so leaveConf, createConf and preJoinConf
		// reject new calls until a reporting path resets the status to idle.
		mnjoinConfStatus=EJoinConfStatus.EJoinConfStatus_leaveconf;
		mconfApi.getConfLeaveEvent().handlerSendLeaveConf(errorCode, bJoinServerConfSuccess,bCloseConf);
	}
	
	
	/**
	 * 释放资源并回调应用层会议离开消息
	 * @param errorCode 错误原因
	 */
	private void _releaseResWithReason(long errorCode)
	{
		
		// The flag makes the release run once per session even when several failure paths report
		// the same ending.
		if(mbHasReleaseRes){
			LOG.error("_releaseResWithReason,has release resource");
			return;
		}
		else{
			
			// The heartbeat stops before anything is reported or torn down.
			mconfJoinEvent.stopHeartbeat();
			mbHasReleaseRes=true;
			
			// Index 0 of the returned info is parsed as an integer and index 1 is used as text;
			// both go with the raw code to the bitrate module.
			String[] returnMsg = TBConfKitErrorCodeInfo.getErrorCodeInfo(errorCode);
			mconfBitrateRportModule.TbConfSink_OnMeetingLeft(errorCode,returnMsg[1],Integer.valueOf(returnMsg[0]));
			LOG.debug("_releaseResWithReason,reason,"+errorCode);
			_anferExitConf();
		}
			
	}
	
	/**
	 * 加入会议前,初始化各模块资源
	 */
	private void _preJoinConf()
	{
		//初始化会议内部变量
		//初始化会议信息
		mconfApi.initModule();
		//离开会议事件sink
		mconfLeaveEvent.setLeaveConfSink(this);
		//加会sink
		mconfJoinEvent.setWebConfListener(this);
		//初始化视频
		if(null!=mvideoModuleKitImpl)
		{
			// Besides initialising, this class becomes the video kit's bitrate and camera listener
			// so that bitrate checks reach the report module.
			mvideoModuleKitImpl.initModule();
			mvideoModuleKitImpl.setBitrateListener(this);
			mvideoModuleKitImpl.setVideoCameraListener(this);
		}
		//初始化音频
		if(null!=maudioModuleKitImpl)
			maudioModuleKitImpl.initModule();
		//初始化标注
		if(null!=mantModuleKitImpl)
		{
			// The interaction object wraps the manager and the annotation, video and toolbar kits;
			// the latter two can be null.
			mAntInteraction=new TBUIAntInteraction(mtbConfMgr,mantModuleKitImpl,mvideoModuleKitImpl,mconfToolbarModuleKitImpl);
			mantModuleKitImpl.initModule();
			mAntInteraction.initModule();
		}
		//初始化会议设置
		if(null!=mconfSetMainModuleKitImpl)
		{
			mconfSetMainModuleKitImpl.initModule();
			mconfSetMainModuleKitImpl.setConfSetCallbackListener(this);
		}
		//初始化会议中用户列表
		if(null!=mconfUserListModuleKitImpl)
			mconfUserListModuleKitImpl.initModule();
		//初始化会议工具栏
		if(null!=mconfToolbarModuleKitImpl)
		{
			mconfToolbarModuleKitImpl.initModule();
		}
		
		//上报码率
		mconfBitrateRportModule.initModule(mContext);
	}
	
	/**
	 * 反初始化会议信息
	 */
	private void _anferExitConf()
	{
		LOG.debug("_anferExitConf,uninit");
		
		// Reset so that the next session's leave counts as unexpected until leaveConf sets the
		// flag again.
		mbInitiativeExitConf =false;
		
		//UI模块反初始化
		mconfApi.unInitModule();
		//音频模块避免线程退出后数据有效,同时设置回调为null
		if(null!=maudioModuleKitImpl)
		{
			maudioModuleKitImpl.setAudioModuleKitImplListener(null);
			maudioModuleKitImpl.unInitModule();
		}
		//协助模块
		if(null!=mantModuleKitImpl)
		{
			// The interaction object is released before the annotation kit it wraps.
			mAntInteraction.unInitModule();
			mAntInteraction=null;
			mantModuleKitImpl.unInitModule();
			
		}
		//反初始化视频
		if(null!=mvideoModuleKitImpl)
		{
			mvideoModuleKitImpl.unInitModule();
		}
		//设置界面反初始化
		if(null!=mconfSetMainModuleKitImpl)
		{
			mconfSetMainModuleKitImpl.unInitModule();
			mconfSetMainModuleKitImpl.setConfSetCallbackListener(this);
		}
		if(null!=mconfUserListModuleKitImpl)
		{
			mconfUserListModuleKitImpl.unInitModule();
		}

		if(null!=mconfToolbarModuleKitImpl)
		{
			mconfToolbarModuleKitImpl.unInitModule();
		}
		
		// Detaching the sinks stops late join or leave callbacks from reaching this object;
		// _preJoinConf sets them again for the next session.
		mconfJoinEvent.setWebConfListener(null);
		mconfLeaveEvent.setLeaveConfSink(null);

		
		mconfBitrateRportModule.unInitModule();
		
		//反初始化会议信息
		mconfInitModule.unInitModule();
		// Talk mode returns to 0 and every listener is cleared, so the application must register
		// listeners again before the next join.
		mTalkMode=0;
		mlistenerConfNotification =null;
		mlistenerSYNC=null;
		mlistenerRole=null;
		mlistenrTalkMode=null;
		mlistenerUserStateChange=null;
	}
	
//////////	////////////////////////////加入会议方法/////////////////////////////////////////////////
	
//////////	////////////////////////////设置参数方法/////////////////////////////////////////////////
	/**
	 * 设置参数
	 * @return
	 */
	private int _setOptionParms()
	{
		// Returns 1 and skips the media call unless the status is 4.
		if(!_serverJoinConfSucess())
		{ 
			LOG.error("_setOptionParms, not join conf sucess");
			return 1;
		}
		
		//设置会议参数(音频模式)
		mtbConfMgr.MediaSetTalkMode(mconfInitModule.talkMode);
		return 0;
	}
	
	/**
	 *  是否未加入会议
	 */
	private boolean _hasNotJoinConf()
	{
		// True only for status 0; status 5 still counts as joined until a release path resets it.
		if(EJoinConfStatus.EJoinConfStatus_init == mnjoinConfStatus)
			return true;
		return false;
	}
	
	/**
	 *  正在退出会议
	 */
	private boolean _leaveConfStatus()
	{
		if(EJoinConfStatus.EJoinConfStatus_leaveconf == mnjoinConfStatus)
			return true;
		return false;
	}
	/**
	 * 加入会议状态
	 */

	private class EJoinConfStatus
	{
		/**
		 * Transitions: preJoinConf 0 to 1, web join success 1 to 2, joinConf 2 to 3, server
		 * success 3 to 4, server retries back to 3, _leaveConf to 5, and a final failure or
		 * finished leave back to 0.
		 */
		public static final int EJoinConfStatus_init = 0;//初始化未加入状态
		public static final int EJoinConfStatus_webJoin = 1;//正在第三方服务加入会议
		public static final int EJoinConfStatus_webJoinSucess = 2;//第三方服务加入会议成功
		public static final int EJoinConfStatus_serverJoin = 3;//第三方服务器加入成功，正在加入真实会议
		public static final int EJoinConfStatus_serverJoinSucess = 4;//加入服务器真实会议成功
		public static final int EJoinConfStatus_leaveconf = 5;//已经退出会议了
	}
	/**
	 * 是否已经加入服务器
	 */
	private boolean _serverJoinConfSucess()
	{
		if(EJoinConfStatus.EJoinConfStatus_serverJoinSucess == mnjoinConfStatus)
			return true;
		return false;
	}
//////////	////////////////////////////设置参数方法/////////////////////////////////////////////////
	
//////////	////////////////////////////直播相关/////////////////////////////////////////////////

	private void _ConfCallCDNGateway()
	{
		// Called from _joinConfSuccess only in conferenceMode 1; the close counterpart runs from
		// leaveConf in the same mode.
		mtbConfMgr.ConfCallCDNGateway();
	}
	private void _ConfCallCDNGatewayClose()
	{
		mtbConfMgr.ConfCallCDNGatewayClose();
	}
//////////	////////////////////////////直播相关/////////////////////////////////////////////////

	
	private void _setAppBackground() 
	{
		// The null check lets the foreground and background callbacks arrive before initModule or
		// after unInitModule without failing.
		if(null!=mtbConfMgr)
			mtbConfMgr.MediaSetAppBackground(mbIsBackground);
	}
////////////////////////////////////////private method/////////////////////////////////////////////////
}
