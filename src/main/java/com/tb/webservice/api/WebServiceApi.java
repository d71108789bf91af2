/*
 * Builds SOAP requests for account, conference, site-permission, education and stream/log
 * reporting calls, sends each through the inherited callWebservice with the caller's input object
 * and certificate, and turns the reply into a typed result object. Every public call follows the
 * same path: reject a null input with an error-coded result, fill a SoapObject with named
 * properties, call the service, then either parse the response content or copy the response's
 * error code and message into the result. Three request shapes appear. Most calls use a
 * method-specific SOAP operation whose reply is parsed as XML. The education calls use a shared
 * tbRequest operation that carries a JSON body and a requestNo, and the reporting calls use an
 * execution operation whose namespace comes from the input object; both of these parse their
 * replies as JSON. The class keeps no per-call state, and one lazily created instance is reached
 * through getInstants.
 */
package com.tb.webservice.api;

import android.util.Base64;

import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamObtainReturnDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.BitStreamRecordReturnDTO;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.GetVirtulRoomListReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfoReturnDTO;
import com.tb.webservice.struct.conf.LogRecordDTO;
import com.tb.webservice.struct.conf.LogRecordReturnDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.conf.SiteConfReturnDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoReturnDTO;
import com.tb.webservice.struct.conf.edu.EduLoginDTO;
import com.tb.webservice.struct.conf.edu.EduLoginReturnDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlReturnDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.LoginReturnDTO;
import com.tb.webservice.struct.im.RegisterDTO;
import com.tb.webservice.struct.im.RegisterReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.im.SiteControlReturnDTO;
import com.tb.webservice.struct.yl.CheckCodeDTO;
import com.tb.webservice.struct.yl.CheckCodeReturnDTO;
import com.tb.webservice.struct.yl.ForgetPwdDTO;
import com.tb.webservice.struct.yl.ForgetPwdReturnDTO;
import com.tb.webservice.struct.yl.GetVerifyCodeDTO;
import com.tb.webservice.struct.yl.GetVerifyCodeReturnDTO;
import com.tb.webservice.struct.yl.ModifyPwdDTO;
import com.tb.webservice.struct.yl.ModifyPwdReturnDTO;
import com.tb.webservice.struct.yl.RegistDTO;
import com.tb.webservice.struct.yl.RegistReturnDTO;

import java.security.cert.Certificate;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * WebService总接口类，提供了与服务器交互的所有接口
 * @note  单例
 */
public class WebServiceApi extends BaseWebserviceCaller implements IECPMacro
{
	
	/**
	 * 成功
	 */
	public static final int SUCCESS = 0;
	public static final int PDU_NULL = -100;
	
	/**
	 * 服务器未返回结果
	 */
	public static final int WEBSERVICE_CALL_NO_RESULT = -9000;;
	
	/**
	 * 通信故障
	 */
	public static final int WEBSERVICE_CONNECT_FAILURE = -9999;
	
	
	/**
	 * 得到验证码
	 * @param info
	 * @return
	 */
	public GetVerifyCodeReturnDTO getVerifyCode(GetVerifyCodeDTO info,Certificate ca){

		// Starts null and is assigned on every path below, so the method returns either an
		// error-coded result or whatever the parser produced.
		GetVerifyCodeReturnDTO dto = null;
		// A null input returns at once with code 10001 and no network call, because every property
		// below is read from info.
		if(info == null){
			dto = new GetVerifyCodeReturnDTO(10001,"info is null");
			return dto;
		}
		// The first argument is used as the SoapObject namespace and the second as the operation
		// name; property names added next must match the service's parameter names exactly.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Reg_GetCaptchaByMobile");
		soapObject.addProperty("mobileUser", info.getPhoneNumber());
		soapObject.addProperty("option", info.getOption());
		
        // The input DTO and certificate go to the inherited call together with the request; the
        // response object supplies errCode, errMsg and content.
        WebServiceResponse server20066Return = super.callWebservice(info,soapObject,ca);
        // Only errCode equal to SUCCESS (0) leads to parsing, with content treated as the XML
        // reply body.
        if(server20066Return.errCode == SUCCESS){
        	dto = new GetVerifyCodeReturnDTO().formatFromXml(server20066Return.content);
        }else{
        	// On any other code the error code and message are copied into the same result type,
        	// so callers read errors and successes from one object.
        	dto = new GetVerifyCodeReturnDTO(server20066Return.errCode,server20066Return.errMsg);
        }
		return dto;
	}
	
	/**
	 * 用户注册
	 * @param info
	 * @return
	 */
	public RegistReturnDTO regist(RegistDTO info,Certificate ca){

		RegistReturnDTO dto = null;
		if(info == null){
			dto = new RegistReturnDTO(10001,"info is null");
			return dto;
		}
		// Same flow as getVerifyCode; only the operation name and the extra pwd property differ.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Reg_AddUserInfo");
		soapObject.addProperty("mobileUser", info.getPhoneNumber());
		soapObject.addProperty("pwd", info.getPassword());
		soapObject.addProperty("option", info.getOption());
		
        WebServiceResponse serverResponse = super.callWebservice(info,soapObject,ca);
        if(serverResponse.errCode == SUCCESS){
        	dto = new RegistReturnDTO().formatFromXml(serverResponse.content);
        }else{
        	dto = new RegistReturnDTO(serverResponse.errCode,serverResponse.errMsg);
        }
		return dto;
	}
	
	/**
	 * 修改密码
	 * @param info
	 * @return
	 */
	public ModifyPwdReturnDTO modifyPwd(ModifyPwdDTO info,Certificate ca){

		ModifyPwdReturnDTO dto = null;
		if(info == null){
			dto = new ModifyPwdReturnDTO(10001,"info is null");
			return dto;
		}
		// Four properties are added in the order mobileUser, pwdOld, pwdNew, option; SoapObject
		// keeps insertion order, so they appear in that order in the request.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Edit_UserPwd");
		soapObject.addProperty("mobileUser", info.getPhoneNumber());
		soapObject.addProperty("pwdOld", info.getOldPwd());
		soapObject.addProperty("pwdNew", info.getNewPwd());
		soapObject.addProperty("option", info.getOption());
		
        WebServiceResponse serverResponse = super.callWebservice(info,soapObject,ca);
        if(serverResponse.errCode == SUCCESS){
        	dto = new ModifyPwdReturnDTO().formatFromXml(serverResponse.content);
        }else{
        	dto = new ModifyPwdReturnDTO(serverResponse.errCode,serverResponse.errMsg);
        }
		return dto;
	}
	
	/**
	 * 忘记密码
	 * @param info
	 * @return
	 */
	public ForgetPwdReturnDTO fogetPwd(ForgetPwdDTO info,Certificate ca){

		ForgetPwdReturnDTO dto = null;
		if(info == null){
			dto = new ForgetPwdReturnDTO(10001,"info is null");
			return dto;
		}
		// Only the new password is sent, as userPwd under Reset_UserPwd; no old password is
		// included, unlike modifyPwd.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Reset_UserPwd");
		soapObject.addProperty("mobileUser", info.getPhoneNumber());
		soapObject.addProperty("userPwd", info.getPassword());
		soapObject.addProperty("option", info.getOption());
		
        WebServiceResponse serverResponse = super.callWebservice(info,soapObject,ca);
        if(serverResponse.errCode == SUCCESS){
        	dto = new ForgetPwdReturnDTO().formatFromXml(serverResponse.content);
        }else{
        	dto = new ForgetPwdReturnDTO(serverResponse.errCode,serverResponse.errMsg);
        }
		return dto;
	}
	
	/**
	 * Sends a phone number and an entered code under the Get_Captcha operation, with the same null
	 * check, call and XML parsing as the calls above.
	 */
	public CheckCodeReturnDTO checkVerifyCode(CheckCodeDTO info,Certificate ca){
		
		CheckCodeReturnDTO dto = null;
		if(info == null){
			dto = new CheckCodeReturnDTO(10001,"info is null");
			return dto;
		}
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Get_Captcha");
		soapObject.addProperty("mobileUser", info.getPhoneNumber());
		soapObject.addProperty("cap", info.getVerifyCode());
		// Unlike every other call, option goes out as an Integer named type. For example "1"
		// becomes 1, while "a" or a null option makes parseInt throw NumberFormatException, which
		// leaves this method instead of turning into an error result.
		soapObject.addProperty("type", Integer.parseInt(info.getOption()));
		
		WebServiceResponse serverResponse = super.callWebservice(info,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new CheckCodeReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new CheckCodeReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 得到可以登录网站的会议列表
	 * @param infoDTO
	 * @return
	 */
	public SiteConfReturnDTO getSiteConferencegList(SiteConfInfoDTO infoDTO,Certificate ca){
		
		SiteConfReturnDTO dto = null;
		if(infoDTO == null){
			dto = new SiteConfReturnDTO(10001,"info is null");
			return dto;
		}
		// siteUrl is read as a public field while uid and option come through getters; the
		// operation name is used exactly as spelled.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "getSiteConferencegList");
		soapObject.addProperty("siteUrl", infoDTO.siteUrl);
		soapObject.addProperty("userId", infoDTO.getUid());
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new SiteConfReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new SiteConfReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 用于参加指定编码和密码的会议
	 * @param infoDTO
	 * @return
	 */
	public JoinConfReturnDTO joinMoblieConference(JoinConfDTO infoDTO,Certificate ca){
		
		JoinConfReturnDTO dto = null;
		if(infoDTO == null){
			dto = new JoinConfReturnDTO(10001,"info is null");
			return dto;
		}
		// The display name is Base64-encoded with NO_WRAP so that no line breaks enter the SOAP
		// property, and getBytes uses the platform default charset; for example "ab" becomes
		// "YWI=". A null meetingDN throws NullPointerException here, before any request is built.
		String newDN = Base64.encodeToString(infoDTO.meetingDN.getBytes(),
				Base64.NO_WRAP);
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "joinMoblieConference");
		soapObject.addProperty("siteUrl", infoDTO.siteUrl);
		soapObject.addProperty("userName", infoDTO.userName);
		soapObject.addProperty("meetingId", infoDTO.meetingId);
		soapObject.addProperty("meetingPwd", infoDTO.meetingPwd);
		// The encoded value, not the raw meetingDN, is what the service receives as
		// userDisplayName.
		soapObject.addProperty("userDisplayName", newDN);
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new JoinConfReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new JoinConfReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 用于创建会议
	 * @param infoDTO
	 * @return
	 */
	public CreateConfReturnDTO createConf(CreateConfInfo infoDTO,Certificate ca){
		
		CreateConfReturnDTO dto = null;
		if(infoDTO == null){
			dto = new CreateConfReturnDTO(10001,"info is null");
			return dto;
		}
		// Display name and topic are both encoded the same way as in joinMoblieConference, and a
		// null value in either throws before the call.
		String newDN = Base64.encodeToString(infoDTO.meetingDN.getBytes(),
				Base64.NO_WRAP);
		String newTopic = Base64.encodeToString(infoDTO.meetingTopic.getBytes(),
				Base64.NO_WRAP);
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "createMoblieConference");
		soapObject.addProperty("siteUrl", infoDTO.siteUrl);
		soapObject.addProperty("userName", infoDTO.userName);
		soapObject.addProperty("userDisplayName", newDN);
		soapObject.addProperty("meetingTopic", newTopic);
		soapObject.addProperty("meetingPwd", infoDTO.meetingPwd);
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new CreateConfReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new CreateConfReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	
	/**
	 * 用于获取虚拟房间列表
	 * 
	 * @param infoDTO
	 * @return
	 */
	public GetVirtulRoomListReturnDTO getVirtualRoomList(ConfBaseDTO infoDTO,Certificate ca){
		
		GetVirtulRoomListReturnDTO dto = null;
		if(infoDTO == null){
			dto = new GetVirtulRoomListReturnDTO(10001,"info is null");
			return dto;
		}
		// Only siteUrl and option are sent, both taken from the base ConfBaseDTO fields.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "VirtualRoomList");
		soapObject.addProperty("siteUrl", infoDTO.siteUrl);
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new GetVirtulRoomListReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new GetVirtulRoomListReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 用于参加指定虚拟房间列表
	 * @param infoDTO
	 * @return
	 */
	public JoinVirtualRoomInfoReturnDTO joinVirtualRoom(JoinVirtualRoomInfo infoDTO,Certificate ca){
		
		JoinVirtualRoomInfoReturnDTO dto = null;
		if(infoDTO == null){
			dto = new JoinVirtualRoomInfoReturnDTO(10001,"info is null");
			return dto;
		}
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "joinVirtualRoom");
		soapObject.addProperty("siteUrl", infoDTO.siteUrl);
		soapObject.addProperty("vRoomId", infoDTO.vrID);
		soapObject.addProperty("vRoomPwd", infoDTO.vrPwd);
		soapObject.addProperty("userName", infoDTO.username);
		soapObject.addProperty("userPwd", infoDTO.userPwd);
		// Here the display name is sent as it is, without the Base64 step used by
		// joinMoblieConference and createConf.
		soapObject.addProperty("userDisplayName", infoDTO.meetingDN);
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new JoinVirtualRoomInfoReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new JoinVirtualRoomInfoReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	
    /**
     * 获取站点权限
     * @param infoDTO
     * @param ca
     * @return
     */
	public SiteControlReturnDTO siteControl(SiteControlDTO infoDTO,Certificate ca){
		
		SiteControlReturnDTO dto = null;
		if(infoDTO == null){
			dto = new SiteControlReturnDTO(10001,"info is null");
			return dto;
		}
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "getSitePermission");
		// The DTO's site name is sent under the parameter name siteUrl.
		soapObject.addProperty("siteUrl", infoDTO.getSiteName());
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new SiteControlReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new SiteControlReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 教育版获取站点配置
	 * 
	 * @param infoDTO
	 * @return
	 */
	public EduSiteControlReturnDTO eduSiteControl(EduSiteControlDTO infoDTO,Certificate ca) {
		EduSiteControlReturnDTO dto = null;
		if (infoDTO == null) {
			// The education calls report a null input with WEBSERVICE_CONNECT_FAILURE (-9999) and
			// a descriptive message instead of the 10001 code used by the other methods.
			dto = new EduSiteControlReturnDTO(WEBSERVICE_CONNECT_FAILURE,
					"接口调用错误:获取会议信息接口输入参数为空");
			return dto;
		}
		
		// The request fields are gathered into one JSON object and serialized into a single string
		// property, so the service receives them as JSON text rather than as separate SOAP
		// parameters.
		JSONObject jsonRequestContent = new JSONObject();
		try {
			jsonRequestContent.put("siteName", infoDTO.getSiteName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestContent = jsonRequestContent.toString();

		// All three education calls share the tbRequest operation and are told apart by requestNo:
		// 10000 here, 10001 for login and 10002 for class info.
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "tbRequest");
		soapObject.addProperty("code", "YOUR_REQUEST_CODE");
		soapObject.addProperty("requestNo", "10000");
		soapObject.addProperty("format", "json");// 指定解析方式
		soapObject.addProperty("requestContent", requestContent);

		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);

		if (serverResponse.errCode == SUCCESS) {
			// The reply is parsed with json2Object, matching the json format property, instead of
			// the XML parser used by the SOAP-parameter calls.
			dto = new EduSiteControlReturnDTO().json2Object(serverResponse.content);
		} else {
			dto = new EduSiteControlReturnDTO(serverResponse.errCode, serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 网站登录
	 * 
	 * @param infoDTO
	 * @return
	 */
	public LoginReturnDTO loginForWeb(LoginDTO infoDTO,Certificate ca) {
		
		// Uses the XML style again, with five separate properties; the device type is sent under
		// the name type.
		LoginReturnDTO dto = null;
		if (infoDTO == null) {
			dto = new LoginReturnDTO(10001, "info is null");
			return dto;
		}
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "mobileUserLoginIn");
		soapObject.addProperty("siteUrl", infoDTO.getSiteName());
		soapObject.addProperty("userName", infoDTO.getUserName());
		soapObject.addProperty("password", infoDTO.getPassword());
		soapObject.addProperty("type", infoDTO.getDeviceType());
		soapObject.addProperty("option", infoDTO.getOption());

		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if (serverResponse.errCode == SUCCESS) {
			dto = new LoginReturnDTO().formatFromXml(serverResponse.content);
		} else {
			dto = new LoginReturnDTO(serverResponse.errCode,
					serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 教育版登录接口
	 * 
	 * @param infoDTO
	 * @return
	 */
	public EduLoginReturnDTO eduLoginForWeb(EduLoginDTO infoDTO,Certificate ca) {
		EduLoginReturnDTO dto = null;
		if (infoDTO == null) {
			dto = new EduLoginReturnDTO(WEBSERVICE_CONNECT_FAILURE,
					"接口调用错误:获取会议信息接口输入参数为空");
			return dto;
		}
		
		JSONObject jsonRequestContent = new JSONObject();
		try {
			// JSON keys are case-sensitive, so userName and passWord go into the body exactly as
			// written here.
			jsonRequestContent.put("userName", infoDTO.getUserName());
			jsonRequestContent.put("passWord", infoDTO.getPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestContent = jsonRequestContent.toString();

		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "tbRequest");
		soapObject.addProperty("code", "YOUR_REQUEST_CODE");
		// requestNo 10001 is what separates login from the site-configuration (10000) and
		// class-info (10002) requests on the same operation.
		soapObject.addProperty("requestNo", "10001");
		soapObject.addProperty("format", "json");// 指定解析方式
		soapObject.addProperty("requestContent", requestContent);

		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);

		if (serverResponse.errCode == SUCCESS) {
			dto = new EduLoginReturnDTO().json2Object(serverResponse.content);
		} else {
			dto = new EduLoginReturnDTO(serverResponse.errCode, serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * 获取会议信息
	 * 
	 * @param infoDTO
	 * @return
	 */
	public EduGetClassInfoReturnDTO eduGetClassInfo(EduGetClassInfoDTO infoDTO,Certificate ca) {
		
		EduGetClassInfoReturnDTO dto = null;
		if (infoDTO == null) {
			dto = new EduGetClassInfoReturnDTO(WEBSERVICE_CONNECT_FAILURE,
					"接口调用错误:获取会议信息接口输入参数为空");
			return dto;
		}
		
		JSONObject jsonRequestContent = new JSONObject();
		try {
			// The class-info query body is built from three fields, and JSONObject keeps each
			// value with the type its getter returns.
			jsonRequestContent.put("userId", infoDTO.getUserId());
			jsonRequestContent.put("userType", infoDTO.getUserType());
			jsonRequestContent.put("meetingStartTime", infoDTO.getMeetingStartTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestContent = jsonRequestContent.toString();

		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "tbRequest");
		soapObject.addProperty("code", "YOUR_REQUEST_CODE");
		soapObject.addProperty("requestNo", "10002");
		soapObject.addProperty("format", "json");// 指定解析方式
		soapObject.addProperty("requestContent", requestContent);

		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);

		if (serverResponse.errCode == SUCCESS) {
			// The reply content is parsed as JSON into the class-info result.
			dto = new EduGetClassInfoReturnDTO().json2Object(serverResponse.content);
		} else {
			dto = new EduGetClassInfoReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	/**
	 * Registers a user on a given site through the userRegister operation, using the same 10001
	 * null check and XML parsing as the other account calls.
	 */
	public RegisterReturnDTO userRegister(RegisterDTO infoDTO,Certificate ca){
		
		RegisterReturnDTO dto = null;
		if(infoDTO == null){
			dto = new RegisterReturnDTO(10001,"info is null");
			return dto;
		}
		SoapObject soapObject = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "userRegister");
		soapObject.addProperty("siteUrl", infoDTO.getSiteUrl());
		soapObject.addProperty("userName", infoDTO.getUserName());
		soapObject.addProperty("userPwd", infoDTO.getPassword());
		soapObject.addProperty("option", infoDTO.getOption());
		
		WebServiceResponse serverResponse = super.callWebservice(infoDTO,soapObject,ca);
		if(serverResponse.errCode == SUCCESS){
			dto = new RegisterReturnDTO().formatFromXml(serverResponse.content);
		}else{
			dto = new RegisterReturnDTO(serverResponse.errCode,serverResponse.errMsg);
		}
		return dto;
	}
	
	
	/**
	 * 提交码率信息
	 * 
	 * @return
	 */
	public BitStreamRecordReturnDTO bitStreamRecord(BitStreamRecordDTO recordDTO,Certificate ca){
		
		BitStreamRecordReturnDTO dto = null;
		if(recordDTO == null){
			dto = new BitStreamRecordReturnDTO(10001,"info is null");
			return dto;
		}
		// Here the namespace comes from the DTO's getWebServiceUrl, so the caller chooses it; the
		// operation name is execution in all three reporting calls.
		SoapObject soapObject = new SoapObject(recordDTO.getWebServiceUrl(),
				"execution");
		// key, requestNo and option are all read from the DTO, and the same three-property layout
		// is repeated in bitStreamObtain and logRecord.
		soapObject.addProperty("key", recordDTO.getKey());
		soapObject.addProperty("requestNo", recordDTO.getRequestNo());
		soapObject.addProperty("option", recordDTO.getOption());
		WebServiceResponse serverResponse = super.callWebservice(recordDTO,soapObject,ca);
		if (serverResponse.errCode == SUCCESS) {
			// The execution replies are parsed with json2Object rather than formatFromXml.
			dto = new BitStreamRecordReturnDTO().json2Object(serverResponse.content);
		} else {
			dto = new BitStreamRecordReturnDTO(serverResponse.errCode, serverResponse.errMsg);
		}
		return dto;
	}

	/**
	 * 获取码率信息
	 * 
	 * @return
	 */
	public BitStreamObtainReturnDTO bitStreamObtain(BitStreamObtainDTO obtainDTO,Certificate ca){
		
		BitStreamObtainReturnDTO dto = null;
		if(obtainDTO == null){
			dto = new BitStreamObtainReturnDTO(10001,"info is null");
			return dto;
		}
		// Only the DTO values and the result type differ from bitStreamRecord; the namespace again
		// comes from the caller's DTO.
		SoapObject soapObject = new SoapObject(obtainDTO.getWebServiceUrl(),
				"execution");
		soapObject.addProperty("key", obtainDTO.getKey());
		soapObject.addProperty("requestNo", obtainDTO.getRequestNo());
		soapObject.addProperty("option", obtainDTO.getOption());
		WebServiceResponse serverResponse = super.callWebservice(obtainDTO,soapObject,ca);
		if (serverResponse.errCode == SUCCESS) {
			dto = new BitStreamObtainReturnDTO().json2Object(serverResponse.content);
		} else {
			dto = new BitStreamObtainReturnDTO(serverResponse.errCode, serverResponse.errMsg);
		}
		return dto;
	}

	/**
	 * 获取日志相关信息
	 * 
	 * @param recordDTO
	 * @return
	 */
	public LogRecordReturnDTO logRecord(LogRecordDTO recordDTO,Certificate ca){
		
		LogRecordReturnDTO dto = null;
		if(recordDTO == null){
			dto = new LogRecordReturnDTO(10001,"info is null");
			return dto;
		}
		// Same execution layout as the two bit-stream calls, with key, requestNo and option read
		// from the log DTO.
		SoapObject soapObject = new SoapObject(recordDTO.getWebServiceUrl(),
				"execution");
		soapObject.addProperty("key", recordDTO.getKey());
		soapObject.addProperty("requestNo",recordDTO.getRequestNo());
		soapObject.addProperty("option", recordDTO.getOption());
		WebServiceResponse serverResponse = super.callWebservice(recordDTO,soapObject,ca);
		if (serverResponse.errCode == SUCCESS) {
			// A successful reply is parsed as JSON into the log result.
			dto = new LogRecordReturnDTO().json2Object(serverResponse.content);
		} else {
			dto = new LogRecordReturnDTO(serverResponse.errCode, serverResponse.errMsg);
		}
		return dto;
	}

    /** 此方法禁止new **/
    private WebServiceApi() { }
	
    /**
     * Holds the single instance once getInstants has run and is null before that; being public and
     * non-final, it can also be read or assigned directly.
     */
    public static WebServiceApi client;
	
	/**
	 * Creates the instance lazily with a double check: the unsynchronized test skips the lock once
	 * client is set, and the second test inside the lock stops two threads that both saw null from
	 * each creating one.
	 */
	public static  WebServiceApi getInstants(){
		if(client == null){
			synchronized (WebServiceApi.class) {
				if(client == null){
					client = new WebServiceApi();
					
				}
			}
		}
		// Every later call returns the same object.
		return client;
		
	}

	
	
}
