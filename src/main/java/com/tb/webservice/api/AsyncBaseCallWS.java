/*
 * Runs one web-service request off the UI thread and reports the outcome back on it. The caller
 * executes the task with a request object. doInBackground then picks the WebServiceApi call by the
 * request's runtime type and passes along the certificate given at construction. Around the call,
 * the task first runs its own overridable hook and then the listener. Subclasses and listeners
 * therefore see the same sequence: pre-execute, then success or failure, decided by a result code
 * of 0.
 */
package com.tb.webservice.api;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamObtainReturnDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.BitStreamRecordReturnDTO;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.LogRecordDTO;
import com.tb.webservice.struct.conf.LogRecordReturnDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoReturnDTO;
import com.tb.webservice.struct.conf.edu.EduLoginDTO;
import com.tb.webservice.struct.conf.edu.EduLoginReturnDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlReturnDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.RegisterDTO;
import com.tb.webservice.struct.im.RegisterReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.yl.BaseDTO;

import java.security.cert.Certificate;

public class AsyncBaseCallWS<R extends BaseDTO> extends AsyncTask<R, String, BaseResultDTO> {

	/**
	 * Receives the pre-execute, success and failure callbacks, each right after the matching
	 * overridable hook of this class.
	 */
	private ITbWebListener mlistenerWeb = null;
	/**
	 * Certificate handed to whichever WebServiceApi call doInBackground makes.
	 */
	private Certificate mCa = null;

	/**
	 * 构造方法 ,发送会议操作异步消息
	 * 
	 * @param listener
	 * @param ca
	 */
	public AsyncBaseCallWS(ITbWebListener listener, Certificate ca) {
		mlistenerWeb = listener;
		mCa = ca;
	}

	@Override
	protected BaseResultDTO doInBackground(R... arg0) {

		BaseResultDTO response = null;

		// Only the first argument is examined. The checks run in order and the first match wins,
		// so a request that is an instance of several listed types goes to the earliest one. A new
		// request type must be placed before any listed type it extends.
		if (arg0[0] instanceof SiteConfInfoDTO) {
			// 查询会议列表信息
			response = WebServiceApi.getInstants().getSiteConferencegList((SiteConfInfoDTO) arg0[0], mCa);
		} else if(arg0[0] instanceof JoinConfDTO) {
			// 加入会议
			response = WebServiceApi.getInstants().joinMoblieConference((JoinConfDTO) arg0[0], mCa);
		} else if(arg0[0] instanceof CreateConfInfo) {
		    // 创建会议
		    response = WebServiceApi.getInstants().createConf((CreateConfInfo) arg0[0], mCa);
		} else if(arg0[0] instanceof JoinVirtualRoomInfo) {
			response = WebServiceApi.getInstants().joinVirtualRoom((JoinVirtualRoomInfo) arg0[0], mCa);
		} else if(arg0[0] instanceof ConfBaseDTO) {
			// Being checked after the branches above, this one receives any ConfBaseDTO that none
			// of them matched.
			response = WebServiceApi.getInstants().getVirtualRoomList((ConfBaseDTO) arg0[0], mCa);
		} else if(arg0[0] instanceof SiteControlDTO) {
			response = WebServiceApi.getInstants().siteControl((SiteControlDTO) arg0[0], mCa);
		} else if(arg0[0] instanceof LoginDTO) {
			response = WebServiceApi.getInstants().loginForWeb((LoginDTO) arg0[0], mCa);
		} else if(arg0[0] instanceof RegisterDTO) {
			RegisterReturnDTO returnDTO = WebServiceApi.getInstants().userRegister((RegisterDTO) arg0[0], mCa);
			response = returnDTO;
		} else if(arg0[0] instanceof EduLoginDTO) {
			EduLoginReturnDTO returnDTO = WebServiceApi.getInstants().eduLoginForWeb((EduLoginDTO) arg0[0], mCa);
			response = returnDTO;
		} else if(arg0[0] instanceof EduGetClassInfoDTO) {
			EduGetClassInfoReturnDTO returnDTO = WebServiceApi.getInstants().eduGetClassInfo((EduGetClassInfoDTO) arg0[0], mCa);
			response = returnDTO;
		} else if(arg0[0] instanceof EduSiteControlDTO) {
			EduSiteControlReturnDTO returnDTO = WebServiceApi.getInstants().eduSiteControl((EduSiteControlDTO) arg0[0], mCa);
			response = returnDTO;
		} else if(arg0[0] instanceof BitStreamRecordDTO) {
			BitStreamRecordReturnDTO returnDTO = WebServiceApi.getInstants().bitStreamRecord((BitStreamRecordDTO) arg0[0], mCa);
			response = returnDTO;
		} else if(arg0[0] instanceof BitStreamObtainDTO) {
			BitStreamObtainReturnDTO returnDTO = WebServiceApi.getInstants().bitStreamObtain((BitStreamObtainDTO) arg0[0], mCa);
			response = returnDTO;
		} else if(arg0[0] instanceof LogRecordDTO) {
		    LogRecordReturnDTO returnDTO = WebServiceApi.getInstants().logRecord((LogRecordDTO) arg0[0], mCa);
		    response = returnDTO;
		}
		
		// Stays null when no branch matched the request type.
		return response;
	}

	/**
	 * On cancellation AsyncTask calls these instead of onPostExecute, so neither the hooks nor the
	 * listener hear about a cancelled request.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@TargetApi(11)
	@Override
	protected void onCancelled(BaseResultDTO result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(BaseResultDTO result) {

		super.onPostExecute(result);
		// A result code of 0 counts as success and any other value as failure. In both cases the
		// subclass hook runs before the listener.
		if(result.getResult() == 0){
			onWSPostExecuteSuc(result);
			mlistenerWeb.onWSPostExecuteSuc(result);
		}else{
			onWSPostExecuteFail(result);
			mlistenerWeb.onWSPostExecuteFail(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Runs on the UI thread before doInBackground starts; the subclass hook goes first, then
		// the listener.
		onWSPreExecute();
		mlistenerWeb.onWSPreExecute();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	// 可重写的功能函数 - 在后台方法执行之前调用
	public void onWSPreExecute() {

	}

	// 可重写的功能函数 - 调用后台方法成功后回调
	public void onWSPostExecuteSuc(BaseResultDTO rst) {

	}

	// 可重写的功能函数 - 调用后台方法失败后回调
	public void onWSPostExecuteFail(BaseResultDTO rst) {
	}

}
