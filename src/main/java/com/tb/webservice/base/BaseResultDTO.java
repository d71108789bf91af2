package com.tb.webservice.base;

import com.tb.webservice.api.IECPMacro;
import com.tb.webservice.api.XMLBaseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import java.io.Serializable;

/**
 * webservice返回结果的基类: result 0 is success, error holds the message otherwise.
 * The answers come in two shapes, both with result and error at the top level:
 * XML such as <root><result>0</result><error></error>...</root> (formatXml), or JSON such as
 * {"result":0,"error":"",...} (formatJson). Subclasses read their own extra fields through
 * onXmlElement or from the object formatJson returns.
 */
public class BaseResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int result = 0;
	private String error = "";

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Called for each element that has text. This one takes result and error; a subclass that
	 * overrides it passes the other tags on to super.
	 */
	protected void onXmlElement(String tag, String text) {
		if ("result".equals(tag)) {
			setResult(Integer.parseInt(text.trim()));
		} else if ("error".equals(tag)) {
			setError(text);
		}
	}

	/**
	 * Fills this object from the XML. On a parse failure (or a non-numeric result) result becomes
	 * 10002 and error holds the XML.
	 */
	protected void formatXml(String szXml) {
		XMLBaseHandler handler = new XMLBaseHandler() {
			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (mstringBuilderParmxmlBuffer != null && mstringBuilderParmxmlBuffer.length() > 0) {
					onXmlElement(getTagName(), mstringBuilderParmxmlBuffer.toString());
				}
				super.endElement(uri, localName, qName);
			}
		};
		// parse reports a non-numeric result thrown from onXmlElement as a failure too.
		if (!handler.parse(szXml)) {
			setResult(IECPMacro.ECP_PARSE_FAIL);
			setError("parse xml fail,xml = " + szXml);
		}
	}

	/**
	 * Fills result and error from the JSON and returns the object for the subclass's own keys, or
	 * null when the text is not a JSON object (then result is 10002 and error holds the text). A
	 * missing result key counts as 0.
	 */
	protected JSONObject formatJson(String szJson) {
		try {
			JSONObject reader = new JSONObject(szJson);
			setResult(reader.optInt("result", 0));
			setError(reader.optString("error", ""));
			return reader;
		} catch (JSONException e) {
			setResult(IECPMacro.ECP_PARSE_FAIL);
			setError("parse json fail,json = " + szJson);
			return null;
		}
	}
}
