/*
 * Sends one SOAP 1.0 request over the HTTPS transport to the URL carried by a request DTO. Every
 * outcome is folded into a WebServiceResponse holding either the first property of the reply or an
 * error code and message. Transport and parse failures, SOAP faults and replies without properties
 * each map to one of the codes declared here, while code 0 marks success.
 */
package com.tb.webservice.api;

import android.util.Log;

import com.tb.webservice.https.TBHttpsTransportSE;
import com.tb.webservice.struct.yl.BaseDTO;

import java.io.IOException;
import java.security.cert.Certificate;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * webservice调用的基类
 */
public abstract class BaseWebserviceCaller {
	
	private static final int WEBSERVICE_CONNECT_TIME_OUT = 10000;
	
	/**
	 * Error codes placed in WebServiceResponse.errCode; the success value 0 lies outside this
	 * range.
	 */
	public static final int kConferenceResponseErrorUNKnow 		= 10000;
	public static final int kConferenceResponseConectError 		= 10001;
	public static final int kConferenceResponseXMLParseFail 	= 10002;
	public static final int kConferenceResponseURLErrorDomain 	= 10003;
	public static final int kConferenceResponseOthers 			= 10004;
	
	/**
	 * Inner, non-static class, so each instance is tied to a caller instance. content is filled
	 * only on success.
	 */
	public class WebServiceResponse {
		public String content;
		public int errCode;
		public String errMsg;
	}

	public WebServiceResponse callWebservice(BaseDTO baseDTO, SoapObject soapObject, Certificate ca) {
		WebServiceResponse webResp = new WebServiceResponse();
		
		// A null DTO is reported with its own local error code before any network work starts.
		if (baseDTO == null) {
			// 本地参数错误
			webResp.errCode = 268435457;
			webResp.errMsg = "baseDTO is null";
			return webResp;
		}

		// The endpoint URL comes from the DTO; the timeout constant and the certificate are handed
		// to the transport.
		TBHttpsTransportSE transport = new TBHttpsTransportSE(baseDTO.getWebServiceUrl(), WEBSERVICE_CONNECT_TIME_OUT, ca);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = transport;

		envelope.setOutputSoapObject(soapObject);
		try {
			// No SOAP action is sent. IOException and XmlPullParserException are caught ahead of
			// the general Exception so each kind gets its own code, and the message joins the
			// localized and plain messages with a comma.
			transport.call(null, envelope);
		} catch (IOException e) {
			e.printStackTrace();
			webResp.errCode = kConferenceResponseURLErrorDomain;
			webResp.errMsg = e.getLocalizedMessage() + "," + e.getMessage();
			return webResp;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			webResp.errCode = kConferenceResponseXMLParseFail;
			webResp.errMsg = e.getLocalizedMessage() + "," + e.getMessage();
			return webResp;
		} catch (Exception e) {
			e.printStackTrace();
			webResp.errCode = kConferenceResponseOthers;
			webResp.errMsg = e.getLocalizedMessage() + "," + e.getMessage();
			return webResp;
		}

		if (envelope.bodyIn instanceof SoapObject) {

			SoapObject sb = (SoapObject) envelope.bodyIn;
			int pCount = sb.getPropertyCount();
			// The first property of the reply, as text, becomes content.
			if (pCount > 0) {
				webResp.errCode = 0;
				webResp.errMsg = "sucess";
				webResp.content = sb.getProperty(0).toString();
				return webResp;
			}

		} else if (envelope.bodyIn instanceof SoapFault) {

			// The fault code, string and actor are joined into errMsg, and a fault is always
			// reported as kConferenceResponseOthers.
			SoapFault sf = (SoapFault) envelope.bodyIn;
			webResp.errMsg = "faultcode," + sf.faultcode + "," + "faultstring," + sf.faultstring
					+ "," + "faultactor," + sf.faultactor;
			Log.d("", webResp.errMsg);
			try {
				webResp.errCode = kConferenceResponseOthers;
			} catch (NumberFormatException e) {
				webResp.errCode = kConferenceResponseOthers;
			}
			
			
			return webResp;
		}
		
		// Reached for a SoapObject reply with no properties, or for any other body type.
		webResp.errCode = kConferenceResponseErrorUNKnow;
		webResp.errMsg = "error,unknow";
		return webResp;
	}
}
